// Stand-in for Tencent LiteAV (native library, can't run here): SDK-wide settings. The licence is
// only remembered (there is nothing here to check it against).
package com.tencent.rtmp

import android.content.Context

class TXLiveBase private constructor() {
    private var licenceUrl = ""
    private var licenceKey = ""

    fun setLicence(context: Context, url: String?, key: String?) {
        licenceUrl = url ?: ""
        licenceKey = key ?: ""
    }

    fun getLicenceInfo(context: Context): String = if (licenceUrl.isEmpty()) "" else "{\"url\":\"$licenceUrl\"}"

    companion object {
        private val INSTANCE = TXLiveBase()

        @JvmStatic
        fun getInstance(): TXLiveBase = INSTANCE

        @JvmStatic
        fun getSDKVersionStr(): String = "stand-in"
    }
}
