// Stand-in for the AMap location SDK (needs AMap's positioning service, not here): fix callback.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
