/*
 * Turns the server's version JSON into XUpdate's UpdateEntity: an update is offered only when the
 * server's number is higher than the installed version code, for example 12 against 11, and the
 * force flag, name, notes and download URL are copied over.
 */
package app.sytadex.shop.utils

import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.AppVersionBean

import com.google.gson.Gson
import com.vondear.rxtool.RxAppTool
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.proxy.IUpdateParser

/**
 * desc：检查更新
 */
class CustomUpdateParser : IUpdateParser {
    override fun parseJson(json: String?): UpdateEntity? {
        val updateInfo = Gson().fromJson(json, AppVersionBean::class.java)
        return if (updateInfo.data!=null) {
            UpdateEntity()
                    .setHasUpdate(updateInfo.data.number> RxAppTool.getAppVersionCode(MyApp.instance))
                    .setForce(updateInfo.data.is_force)
                    .setVersionCode(updateInfo.data.number)
                    .setVersionName(updateInfo.data.name)
                    .setUpdateContent(updateInfo.data.updates)
                    .setDownloadUrl(updateInfo.data.url)
        } else {
            // With no data the entity reports no update, which sends CusUpdateChecker down its
            // onNoNewAppClick path.
            UpdateEntity().setHasUpdate(false)
        }
    }

}
