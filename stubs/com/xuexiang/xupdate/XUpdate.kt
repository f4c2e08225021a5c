// Stand-in for XUpdate (not served): the app-wide setup and the entry point. The app must install
// its network layer once, e.g. XUpdate.get().setIUpdateHttpService(UpdateAppHttpUtil()).init(app);
// optionally its downloader with setIUpdateDownloader(..). newBuild(..)...update() runs a check.
package com.xuexiang.xupdate

import android.app.Application
import android.content.Context
import com.xuexiang.xupdate.proxy.IUpdateDownloader
import com.xuexiang.xupdate.proxy.IUpdateHttpService

class XUpdate private constructor() {
    @Volatile
    internal var appContext: Context? = null
    internal var useGet = true
    internal var httpService: IUpdateHttpService? = null
    internal var downloader: IUpdateDownloader? = null

    fun isGet(get: Boolean): XUpdate = apply { useGet = get }
    fun setIUpdateHttpService(service: IUpdateHttpService): XUpdate = apply { httpService = service }
    fun setIUpdateDownloader(downloader: IUpdateDownloader): XUpdate = apply { this.downloader = downloader }
    fun init(application: Application) { appContext = application }

    companion object {
        private val INSTANCE = XUpdate()

        @JvmStatic
        fun get(): XUpdate = INSTANCE

        @JvmStatic
        fun newBuild(context: Context): UpdateManager.Builder {
            if (INSTANCE.appContext == null) INSTANCE.appContext = context.applicationContext
            return UpdateManager.Builder(context)
        }
    }
}
