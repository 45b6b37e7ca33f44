// 替身 (stand-in)：高德搜索 SDK com.amap.api.services.core.PoiItem —— 一个兴趣点（省、市、区、商圈名）
package com.amap.api.services.core;

public class PoiItem {

    /**
     * No code sets these fields, so every getter returns null, unlike PoiItem objects returned by
     * AMap searches.
     */
    private String provinceName;
    private String cityName;
    private String adName;
    private String businessArea;

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getBusinessArea() {
        return businessArea;
    }
}
