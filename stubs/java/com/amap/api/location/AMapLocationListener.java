// 替身 (stand-in)：高德定位 SDK com.amap.api.location.AMapLocationListener（定位设备不重建，见 AMapLocationClient）
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation amapLocation);
}
