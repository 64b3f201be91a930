/*
 * Adds a current-time formatter to the Apache Commons Lang date utilities.
 */
package com.garnedor.idp.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtils extends org.apache.commons.lang3.time.DateUtils {

    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getTime() {
        // SimpleDateFormat is not thread-safe, so one is made per call; the default time zone
        // applies.
        return new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS).format(new Date());
    }
}
