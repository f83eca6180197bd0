/*
 * Formats dates with a caller-supplied SimpleDateFormat pattern, in the JVM's default time zone
 * and locale.
 */
package com.syrizo.skynet.manager.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtil {

    /**
     * 按pattern格式化日期，日期为空时返回null
     */
    public static String dateToDateString(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        // An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 按pattern格式化当前时间
     */
    public static String getCurTimeString(String pattern) {
        return dateToDateString(new Date(), pattern);
    }
}
