// Stand-in for the AMap location SDK (needs AMap's positioning service, not here): client options.
package com.amap.api.location

class AMapLocationClientOption {
    enum class AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    var locationMode: AMapLocationMode = AMapLocationMode.Hight_Accuracy
    /** Milliseconds between results when not in once mode. */
    var interval: Long = 2000
    var isOnceLocation: Boolean = false
}
