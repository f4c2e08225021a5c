/*
 * Supplies an XUpdate prompter that answers each update prompt by showing a ShowUpdateDialog built
 * from the found update and its proxy.
 */
package app.sytadex.shop.utils

import android.content.Context

import app.sytadex.shop.widget.ShowUpdateDialog

import com.xuexiang.xupdate.entity.PromptEntity
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.proxy.IUpdatePrompter
import com.xuexiang.xupdate.proxy.IUpdateProxy

/**
 * Each dialog is created with the Context held here.
 */
class CustomUpdatePrompter(private val mContent: Context) : IUpdatePrompter {
    override fun showPrompt(updateEntity: UpdateEntity, updateProxy: IUpdateProxy, promptEntity: PromptEntity) {
        ShowUpdateDialog(mContent, updateEntity, updateProxy).show()

    }

}
