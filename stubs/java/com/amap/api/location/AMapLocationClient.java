// 替身 (stand-in)：高德定位 SDK com.amap.api.location.AMapLocationClient —— 定位设备不重建。
// 它报告运行/测试用 AMapLocationClient.setLocation(...) 设定的位置；没有设定时，报告没有定位权限的手机
// 得到的失败（errorCode 12，“缺少定位权限”）。结果在主线程异步回调，每次 startLocation 一次。
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static volatile AMapLocation sLocation;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    /**
     * The context is ignored here, whereas the AMap client uses it to reach the device's location
     * services.
     */
    public AMapLocationClient(Context context) {
    }

    /** 设定“设备”所在的位置（运行/测试用）；null 表示没有定位 */
    public static void setLocation(AMapLocation location) {
        sLocation = location == null ? null : new AMapLocation(location);
    }

    /** 设定“设备”所在的位置（运行/测试用），定位类型 GPS，精度 10 米 */
    public static void setLocation(String province, String city, String cityCode, String district,
                                   String address, double latitude, double longitude) {
        AMapLocation location = new AMapLocation("gps");
        location.setProvince(province);
        location.setCity(city);
        location.setCityCode(cityCode);
        location.setDistrict(district);
        location.setAddress(address);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        setLocation(location);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mStarted = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted || mListener == null) {
                    return;
                }
                // With once-location turned off, this stub still reports only once per
                // startLocation, unlike AMap, which keeps reporting at the option's interval until
                // stopLocation is called.
                if (mOption == null || mOption.isOnceLocation()) {
                    mStarted = false;
                }
                mListener.onLocationChanged(current());
            }
        });
    }

    /** 释放：不再回调 */
    public void onDestroy() {
        mStarted = false;
        mListener = null;
    }

    private static AMapLocation current() {
        AMapLocation location = sLocation;
        if (location != null) {
            return new AMapLocation(location);
        }
        AMapLocation failure = new AMapLocation("");
        failure.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        return failure;
    }
}
