// Stand-in for XUpdate (not served): one update run. update() lets the checker ask the URL
// through the app's IUpdateHttpService; the proxy hands the answer to the app's parser, shows the
// app's prompter for a newer version (or logs "no new version"), and downloads through the
// downloader (XUpdate.get().setIUpdateDownloader(..), else DefaultUpdateDownloader).
package com.xuexiang.xupdate

import android.content.Context
import android.util.Log
import com.xuexiang.xupdate.entity.PromptEntity
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.proxy.IUpdateChecker
import com.xuexiang.xupdate.proxy.IUpdateHttpService
import com.xuexiang.xupdate.proxy.IUpdateParser
import com.xuexiang.xupdate.proxy.IUpdatePrompter
import com.xuexiang.xupdate.proxy.IUpdateProxy
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateDownloader
import com.xuexiang.xupdate.service.OnFileDownloadListener
import java.io.File

class UpdateManager private constructor(b: Builder) : IUpdateProxy {
    private val context = b.context
    private val url = b.url
    private val isGet = b.isGet
    private val params = HashMap(b.params)
    private val httpService = XUpdate.get().httpService
    private val parser = b.parser
    private val checker = b.checker ?: DefaultUpdateChecker()
    private val prompter = b.prompter
    private val downloader = XUpdate.get().downloader ?: DefaultUpdateDownloader()

    fun update() {
        if (url.isEmpty()) { noNewVersion(IllegalStateException("no update URL")); return }
        checker.checkVersion(isGet, url, params, this)
    }

    override fun getContext(): Context = context
    override fun getUrl(): String = url
    override fun getIUpdateHttpService(): IUpdateHttpService? = httpService

    override fun parseJson(json: String?): UpdateEntity? = try {
        parser?.parseJson(json)
    } catch (e: Exception) {
        Log.e(TAG, "update answer could not be parsed", e)
        null
    }

    override fun findNewVersion(updateEntity: UpdateEntity, updateProxy: IUpdateProxy) {
        updateEntity.setIUpdateHttpService(httpService)
        if (updateEntity.apkCacheDir == null) {
            updateEntity.setApkCacheDir(File(context.externalCacheDir ?: context.cacheDir, "xupdate").path)
        }
        val p = prompter
        if (p != null) p.showPrompt(updateEntity, updateProxy, PromptEntity())
        else Log.i(TAG, "new version ${updateEntity.versionName}, but no prompter set")
    }

    override fun noNewVersion(throwable: Throwable?) {
        if (throwable == null) Log.i(TAG, "no new version") else Log.w(TAG, "update check failed", throwable)
    }

    override fun startDownload(updateEntity: UpdateEntity, downloadListener: OnFileDownloadListener?) =
        downloader.startDownload(updateEntity, downloadListener)

    override fun cancelDownload() = downloader.cancelDownload()

    class Builder internal constructor(context: Context) {
        internal val context: Context = context
        internal var url = ""
        internal var isGet = XUpdate.get().useGet
        internal val params = HashMap<String, Any>()
        internal var parser: IUpdateParser? = null
        internal var checker: IUpdateChecker? = null
        internal var prompter: IUpdatePrompter? = null

        fun updateUrl(url: String): Builder = apply { this.url = url }
        fun updateParser(parser: IUpdateParser): Builder = apply { this.parser = parser }
        fun updateChecker(checker: IUpdateChecker): Builder = apply { this.checker = checker }
        fun updatePrompter(prompter: IUpdatePrompter): Builder = apply { this.prompter = prompter }
        fun build(): UpdateManager = UpdateManager(this)
        fun update() = build().update()
    }

    private companion object {
        const val TAG = "XUpdate"
    }
}
