/*
 * Null-tolerant wrappers around SimpleDateFormat for formatting and parsing with a pattern the
 * caller supplies. A new formatter is created on each call, so the methods share no state.
 */
package com.brirono.carework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * 按格式输出日期，日期为空时返回 ""
     */
    public static String dateFormat(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 按格式解析日期，失败时返回 null
     */
    public static Date dateParse(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            // Parsing starts at the beginning of the text. Trailing text after a valid match is
            // ignored, and a mismatch returns null.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
