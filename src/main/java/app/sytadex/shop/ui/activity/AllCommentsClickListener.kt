/*
 * Opens the all-comments screen on a click, inside checkSingleClick, and passes the activity's
 * current goods id under the key "goods_id".
 */
package app.sytadex.shop.ui.activity

import android.view.View

import app.sytadex.shop.ext.checkSingleClick

import org.jetbrains.anko.startActivity

internal class AllCommentsClickListener(private val act:GoodsDetailAct) :View.OnClickListener {
    override fun onClick(v: View) {
        v.checkSingleClick {
            act.startActivity<AllGoodsCommentAct>(
                "goods_id" to act.mGoodsId
            )
        }

    }
}
