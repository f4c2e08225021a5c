// Stand-in for the AMap location SDK (needs AMap's positioning service, not here): there is no
// fix here, so every result the listener gets is an AMapLocation with errorCode
// ERROR_CODE_FAILURE_LOCATION (6): once after startLocation, then every interval unless in once
// mode, until stopLocation. Results come on the main thread.
package com.amap.api.location

import android.content.Context
import android.os.Handler
import android.os.Looper

class AMapLocationClient(context: Context) {
    private val main = Handler(Looper.getMainLooper())
    private var listener: AMapLocationListener? = null
    private var option = AMapLocationClientOption()
    private var session = 0

    var isStarted: Boolean = false
        private set

    fun setLocationListener(listener: AMapLocationListener?) { this.listener = listener }

    fun setLocationOption(option: AMapLocationClientOption) { this.option = option }

    fun startLocation() {
        isStarted = true
        val s = ++session
        report(s, 0)
    }

    private fun report(s: Int, delay: Long) {
        main.postDelayed({
            if (s == session && isStarted) {
                listener?.onLocationChanged(AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location source available"))
                if (option.isOnceLocation) isStarted = false
                else report(s, maxOf(option.interval, 1000))
            }
        }, delay)
    }

    fun stopLocation() {
        isStarted = false
        session++
    }

    fun onDestroy() = stopLocation()
}
