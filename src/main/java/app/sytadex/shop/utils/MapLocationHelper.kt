/*
 * Wraps an AMap location client to get one high-accuracy position fix and pass it to the
 * LocationCallBack given to the constructor. Setup runs in init, so startMapLocation can be called
 * as soon as the object exists. The client reports to onLocationChanged, which picks the success
 * or failure callback by error code and then stops the client.
 */
package app.sytadex.shop.utils

import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.vondear.rxtool.RxTool

/**
 * 描述 ：高德地图定位帮助类
 *
 */
class MapLocationHelper
(private var locationCallback: LocationCallBack) : AMapLocationListener {
    private lateinit var mLocationClient: AMapLocationClient
    private lateinit var mLocationOption: AMapLocationClientOption
    interface LocationCallBack {
        fun onCallLocationSuc(location: AMapLocation?)
        fun onCallFailed()
    }



    init {
        initLocation()
    }

    //初始化定位
    private fun initLocation() {
        //初始化client
        mLocationClient = AMapLocationClient(RxTool.getContext())
        //设置定位参数
        mLocationOption = AMapLocationClientOption();
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //设置高精度定位模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        // Sets 2000 ms between fixes, while the next line asks for a single fix.
        mLocationOption.interval = 2000;
        mLocationOption.isOnceLocation = true
        //给定位客户端设置定位参数
        mLocationClient.setLocationOption(mLocationOption)

    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        Log.e("shit","定位结果" + aMapLocation?.city)
        // A null result reaches neither callback; the client is only stopped.
        if (aMapLocation != null) {

            // Zero means a valid fix; any other code goes to onCallFailed.
            if (aMapLocation.errorCode == 0) {
                locationCallback.onCallLocationSuc(aMapLocation)
            } else {
                //定位失败
                Log.e("shit", ("location Error, ErrCode:"
                        + aMapLocation.errorCode + ", errInfo:"
                        + aMapLocation.errorInfo))

                locationCallback.onCallFailed()
            }
            stopMapLocation()
        } else {
            stopMapLocation()
        }
    }

    //开始定位
    fun startMapLocation() {
        Log.e("shit","startMapLocation")
        // The isStarted check keeps a second call from restarting a request already running;
        // stopMapLocation has the same guard.
        if (!mLocationClient.isStarted) {
            mLocationClient.startLocation()
        }
    }

    /**
     * 停止定位
     */
    fun stopMapLocation() {
        if (mLocationClient.isStarted) {
            mLocationClient.stopLocation()
        }
    }
}
