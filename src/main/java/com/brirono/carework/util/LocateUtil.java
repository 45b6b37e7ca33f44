/*
 * Requests one location fix from the AMap SDK and passes it to the caller's listener. Each call
 * builds its own client with the once-location option. The client is destroyed when the first
 * result arrives, and that result is then forwarded.
 */
package com.brirono.carework.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位：单次定位
 */
public final class LocateUtil {

    private LocateUtil() {
    }

    /**
     * 开始一次定位，结果回调给 listener
     */
    public static void startLocate(Context context, AMapLocationListener listener) {
        // The client is built on the application context, so it does not hold the caller's
        // activity while a fix is pending.
        AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 只定位一次
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // 单次定位有了结果就释放定位客户端
                client.onDestroy();
                // Forwarded after the client is released, so the listener receives exactly one
                // callback per call.
                listener.onLocationChanged(location);
            }
        });
        client.startLocation();
    }
}
