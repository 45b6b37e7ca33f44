/*
 * Loads the raw area resource once into a tree of Area nodes for province, city and district, and
 * answers lookups over it. Every public method goes through data(), which parses lazily under the
 * class lock and falls back to an empty list, so callers never get null. The returned lists are
 * new ArrayLists that callers may change without touching the cached tree, but the Area objects
 * inside them are shared.
 */
package com.brirono.carework.util;

import android.text.TextUtils;

import com.brirono.carework.R;
import com.brirono.carework.common.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据（res/raw/area.json：省 → 市 → 区，6 位行政区划代码）
 */
public final class AddressHelper {

    /**
     * 省 / 市 / 区
     */
    public static class Area {
        public String code;
        public String name;
        /**
         * Filled by Gson from the JSON. It may be null, and every reader checks for that.
         */
        private List<Area> children;
    }

    private static List<Area> provinces;

    private AddressHelper() {
    }

    /**
     * 读取一次地区数据
     */
    private static synchronized List<Area> data() {
        // If reading or parsing fails, provinces stays null and is then replaced by an empty list,
        // so later calls do not try again.
        if (provinces == null) {
            try (InputStream in = MyApplication.getInstance().getResources().openRawResource(R.raw.area)) {
                provinces = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<List<Area>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (provinces == null) {
                provinces = new ArrayList<>();
            }
        }
        return provinces;
    }

    /**
     * Returns a copy of the children of the first node whose code matches. An unmatched or
     * childless code gives an empty list.
     */
    private static List<Area> childrenOf(List<Area> list, String code) {
        for (Area area : list) {
            if (TextUtils.equals(area.code, code) && area.children != null) {
                return new ArrayList<>(area.children);
            }
        }
        return new ArrayList<>();
    }

    /**
     * 所有省（返回副本，调用方可自行增删）
     */
    public static List<Area> getProvinces() {
        return new ArrayList<>(data());
    }

    /**
     * 某省的市
     */
    public static List<Area> getCities(String provinceCode) {
        return childrenOf(data(), provinceCode);
    }

    /**
     * 某市的区
     */
    public static List<Area> getAreas(String cityCode) {
        // Only a city code is passed, so cities in every province are searched, and the first
        // province with a non-empty match wins.
        for (Area province : data()) {
            if (province.children != null) {
                List<Area> areas = childrenOf(province.children, cityCode);
                if (!areas.isEmpty()) {
                    return areas;
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * 按名称（省、市或区）查代码，依次查找省、市、区，找不到返回 ""
     */
    public static String getAreaCodeByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // 逐级查找：先省，再市，再区
        List<Area> level = data();
        // Searches breadth-first by level: all provinces, then all cities, then all districts. A
        // name shared by a province and a city therefore returns the province's code. Example: a
        // city name that matches nothing on the first pass is found on the second.
        while (!level.isEmpty()) {
            List<Area> next = new ArrayList<>();
            for (Area area : level) {
                if (name.equals(area.name)) {
                    return area.code;
                }
                if (area.children != null) {
                    next.addAll(area.children);
                }
            }
            level = next;
        }
        return "";
    }
}
