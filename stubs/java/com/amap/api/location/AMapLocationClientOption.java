// 替身 (stand-in)：高德定位 SDK com.amap.api.location.AMapLocationClientOption（定位设备不重建，见 AMapLocationClient）
package com.amap.api.location;

public class AMapLocationClientOption {

    private boolean onceLocation;

    /** 只定位一次（替身每次 startLocation 都只回调一次） */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }
}
