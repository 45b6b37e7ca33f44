/*
 * Looks up the platform's status_bar_height dimension by name at runtime and returns its pixel
 * size, or 0 when the resource id is not found.
 */
package com.brirono.carework.other;

import android.content.Context;

/**
 * 状态栏工具
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * 状态栏高度（系统 status_bar_height 尺寸），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
