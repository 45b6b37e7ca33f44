/*
 * Decides whether a press came within 1.5 seconds of the previous one, using a static uptime-based
 * timestamp.
 */
package com.brirono.carework.helper;

import android.os.SystemClock;

/**
 * 防双击判断（如按两次返回键退出）
 */
public final class DoubleClickHelper {

    /** 两次点击的间隔 */
    private static final long TIME = 1500;
    /** 上一次点击的时间 */
    private static long sLastTime = -TIME;

    private DoubleClickHelper() {
    }

    /**
     * 是否在短时间内点击了两次
     */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (now - sLastTime < TIME) {
            // Reset after a hit, so a third quick press counts as a new first press.
            sLastTime = -TIME;
            return true;
        }
        sLastTime = now;
        return false;
    }
}
