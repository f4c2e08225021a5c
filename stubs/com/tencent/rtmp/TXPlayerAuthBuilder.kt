// Stand-in for Tencent LiteAV (native library, can't run here): names a VOD file by app id + file id.
package com.tencent.rtmp

class TXPlayerAuthBuilder {
    var appId: Int = 0
        private set
    var fileId: String = ""
        private set

    fun setAppId(appId: Int) { this.appId = appId }
    fun setFileId(fileId: String?) { this.fileId = fileId ?: "" }
}
