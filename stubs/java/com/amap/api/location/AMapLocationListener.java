// Stand-in for AMap's AMapLocationListener (the location client is a device): receives every
// fix or failure of an AMapLocationClient, on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
