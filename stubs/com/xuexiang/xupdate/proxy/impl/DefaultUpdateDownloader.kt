// Stand-in for XUpdate (not served): downloads the new version through the app's
// IUpdateHttpService.download into the update folder, reporting to the listener on the main
// thread; when the listener's onCompleted answers true it asks the system to install the file.
package com.xuexiang.xupdate.proxy.impl

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.proxy.IUpdateDownloader
import com.xuexiang.xupdate.proxy.IUpdateHttpService
import com.xuexiang.xupdate.service.OnFileDownloadListener
import java.io.File

/**
 * XUpdate runs the download in its own DownloadService with a progress notification; this stub
 * calls the http service directly and reports only to the listener.
 */
open class DefaultUpdateDownloader : IUpdateDownloader {
    private val main = Handler(Looper.getMainLooper())
    @Volatile
    private var current: Pair<IUpdateHttpService, String>? = null

    override fun startDownload(updateEntity: UpdateEntity, downloadListener: OnFileDownloadListener?) {
        val service = updateEntity.iUpdateHttpService
        val url = updateEntity.downloadUrl
        val dir = updateEntity.apkCacheDir ?: XUpdate.get().appContext?.cacheDir?.path
        if (service == null || url.isNullOrEmpty() || dir == null) {
            main.post { downloadListener?.onError(IllegalStateException("nothing to download")) }
            return
        }
        val fileName = url.substringBefore('?').substringAfterLast('/').ifEmpty { "update_${updateEntity.versionCode}.apk" }
        current = service to url
        main.post { downloadListener?.onStart() }
        service.download(url, dir, fileName, object : IUpdateHttpService.DownloadCallback {
            override fun onProgress(progress: Float, total: Long) {
                main.post { downloadListener?.onProgress(progress, total) }
            }

            override fun onSuccess(file: File) {
                current = null
                main.post { if (downloadListener?.onCompleted(file) != false) install(file) }
            }

            override fun onError(throwable: Throwable) {
                current = null
                main.post { downloadListener?.onError(throwable) }
            }
        })
    }

    override fun cancelDownload() {
        current?.let { (service, url) -> service.cancelDownload(url) }
        current = null
    }

    private fun install(file: File) {
        val context = XUpdate.get().appContext ?: return
        try {
            // XUpdate installs through its own FileProvider on newer Android versions; this stub
            // passes a plain file URI.
            context.startActivity(Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            Log.w("XUpdate", "cannot start the installer for $file", e)
        }
    }
}
