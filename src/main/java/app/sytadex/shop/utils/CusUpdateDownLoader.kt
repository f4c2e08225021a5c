/*
 * Lets XUpdate's default downloader cancel first, then runs onCancelInstallAppClick.
 */
package app.sytadex.shop.utils

import com.xuexiang.xupdate.proxy.impl.DefaultUpdateDownloader

/**
 * desc：自定义监听强制升级取消
 */
class CusUpdateDownLoader (private val onCancelInstallAppClick: () -> Unit):DefaultUpdateDownloader() {

    override fun cancelDownload() {
        super.cancelDownload()

        onCancelInstallAppClick()

    }
}
