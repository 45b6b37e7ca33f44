/*
 * Static string checks used across the app: a lenient emptiness test and an 11-digit mobile number
 * pattern.
 */
package com.brirono.carework.util;

import java.util.regex.Pattern;

/**
 * 通用工具
 */
public final class CommonUtils {

    /**
     * Example: 13800000000 matches, while a 12-digit number or one starting with 2 does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private CommonUtils() {
    }

    /**
     * 为 null、空串或 "null" 时为空
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty. The literal "null" in any letter case also counts,
        // but " null " with spaces around it does not.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str);
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobile(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }
}
