// Stand-in for XUpdate (not served): asks the update URL through the app's IUpdateHttpService and
// hands the answer to the proxy's parser; a newer version goes to the prompter, else "no new version".
package com.xuexiang.xupdate.proxy.impl

import com.xuexiang.xupdate.proxy.IUpdateChecker
import com.xuexiang.xupdate.proxy.IUpdateHttpService
import com.xuexiang.xupdate.proxy.IUpdateProxy

open class DefaultUpdateChecker : IUpdateChecker {

    override fun checkVersion(isGet: Boolean, url: String, params: Map<String, Any>, updateProxy: IUpdateProxy) {
        val service = updateProxy.iUpdateHttpService
        if (service == null) {
            updateProxy.noNewVersion(IllegalStateException("no IUpdateHttpService: call XUpdate.get().setIUpdateHttpService(..)"))
            return
        }
        val callback = object : IUpdateHttpService.Callback {
            override fun onSuccess(result: String?) {
                if (result.isNullOrEmpty()) updateProxy.noNewVersion(IllegalStateException("empty version answer"))
                else processCheckResult(result, updateProxy)
            }

            override fun onError(error: Throwable?) {
                updateProxy.noNewVersion(error ?: IllegalStateException("version check failed"))
            }
        }
        if (isGet) service.asyncGet(url, params, callback) else service.asyncPost(url, params, callback)
    }

    override fun processCheckResult(result: String, updateProxy: IUpdateProxy) {
        val entity = updateProxy.parseJson(result)
        when {
            entity == null -> updateProxy.noNewVersion(IllegalStateException("could not parse the version answer"))
            // XUpdate's own checker first drops a version the user chose to ignore; this stub
            // sends every entity with an update straight to the prompter.
            entity.isHasUpdate -> updateProxy.findNewVersion(entity, updateProxy)
            else -> updateProxy.noNewVersion(null)
        }
    }
}
