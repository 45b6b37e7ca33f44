/*
 * Static wrapper over one private SharedPreferences file for strings, booleans and ints. The
 * handle is cached in a static field that init sets. Every accessor goes through sp(), which
 * initialises from the application instance on first use if init was never called. Writes use
 * apply, so they reach disk asynchronously but later reads see them at once.
 */
package com.brirono.carework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirono.carework.common.MyApplication;

/**
 * SharedPreferences 工具：保存登录用户信息等本地数据
 */
public final class SpUtil {

    private static final String NAME = "carework";
    private static SharedPreferences sp;

    private SpUtil() {
    }

    /**
     * 在 Application 中初始化
     */
    public static void init(Context context) {
        // Uses the application context so the static field never holds on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        if (sp == null) {
            // 未初始化时使用 Application 的 Context
            init(MyApplication.getInstance());
        }
        return sp;
    }

    /**
     * 不存在时返回 ""
     */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        // A missing key gives false.
        return sp().getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * 不存在时返回 0
     */
    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * 清空所有数据（退出登录）
     */
    public static void removeAll() {
        sp().edit().clear().apply();
    }
}
