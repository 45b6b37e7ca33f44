// Replacement for CityPicker 2.x (com.zaaach.citypicker.model.City)：城市名、省份、城市编码（高德 citycode，即电话区号）
package com.zaaach.citypicker.model;

public class City {

    private final String name;
    private final String province;
    private final String code;

    public City(String name, String province, String code) {
        this.name = name;
        this.province = province;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
