// Stand-in for the AMap location SDK (needs AMap's positioning service, not here): a location
// result; errorCode 0 means a fix, anything else an error described by errorInfo.
package com.amap.api.location

class AMapLocation(
    val errorCode: Int,
    val errorInfo: String,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val city: String? = null,
    val cityCode: String? = null,
    val address: String? = null
) {
    companion object {
        const val LOCATION_SUCCESS = 0
        /** No positioning source answered (there is none here). */
        const val ERROR_CODE_FAILURE_LOCATION = 6
    }
}
