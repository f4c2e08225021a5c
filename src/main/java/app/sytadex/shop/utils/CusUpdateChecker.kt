/*
 * Runs XUpdate's default check flow only when the parsed result reports an update; otherwise it
 * calls onNoNewAppClick, and if parsing yields null it does neither.
 */
package app.sytadex.shop.utils

import com.xuexiang.xupdate.proxy.IUpdateProxy
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker

/**
 * desc：自定义更新版本提示
 */
class CusUpdateChecker (private val onNoNewAppClick: () -> Unit): DefaultUpdateChecker() {


    override fun processCheckResult(result: String, updateProxy: IUpdateProxy) {
        val entity = updateProxy.parseJson(result)
        if (entity != null) {
            if (entity.isHasUpdate) {
                super.processCheckResult(result, updateProxy)
            } else {
                onNoNewAppClick()
            }
        }
    }



}
