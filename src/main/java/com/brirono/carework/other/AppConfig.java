/*
 * Application-wide helpers that clear all locally stored user values and report whether the build
 * is a debug build.
 */
package com.brirono.carework.other;

import com.brirono.carework.BuildConfig;
import com.brirono.carework.util.SpUtil;

/**
 *    desc   : 应用配置写在这里
 */
public final class AppConfig {

    public static void cleanUserData(){
        SpUtil.removeAll();
    }

    /**
     * 是否为 Debug 模式
     */
    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

}
