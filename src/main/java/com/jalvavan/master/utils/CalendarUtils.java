/*
 * Names the weekday of an instant in the device's default time zone.
 */
package com.jalvavan.master.utils;

import java.util.Calendar;

/**
 * 日历工具类
 */
public class CalendarUtils {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private CalendarUtils() {
    }

    /**
     * 星期几 of a time in milliseconds, e.g. "星期一".
     */
    public static String weekDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes WEEK_DAYS,
        // which starts with Sunday.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
