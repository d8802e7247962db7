/*
 * Time arithmetic in the device's default time zone. It builds a fixed-length list of local
 * midnights going back from today, and gives the hour, minute or second part of a remaining time
 * as two-digit text.
 */
package com.jalvavan.master.utils;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期工具类 for the day list of the daily detail screen and the quote countdowns.
 */
public class DateMillis {

    /** 日期列表的天数, today included */
    private static final int DAYS = 30;

    private DateMillis() {
    }

    /**
     * 最近 30 天, today first and then each day before it, each as the time in milliseconds of that
     * day's start (00:00 local time). The daily detail screen opens on position 0, today.
     */
    public static long[] getMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long[] millis = new long[DAYS];
        for (int i = 0; i < DAYS; i++) {
            millis[i] = calendar.getTimeInMillis();
            // Calendar.add rolls across month and year starts and keeps local midnight across
            // daylight-saving changes, where a day is not exactly 24 hours.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return millis;
    }

    /**
     * One part of the time left from now until end (both in milliseconds), as two digits:
     * "hour" the whole hours, "min" the minutes of the hour, "s" the seconds of the minute.
     * Once end has passed every part is "00".
     */
    public static String getTimeFromInt(long now, long end, String unit) {
        // A negative remainder clamps to 0. With 3,725,000 ms left, seconds is 3725, giving "01"
        // hours, "02" minutes (3725 % 3600 = 125, then / 60) and "05" seconds.
        long seconds = Math.max(0, end - now) / 1000;
        long value;
        if ("hour".equals(unit)) {
            value = seconds / 3600;
        } else if ("min".equals(unit)) {
            value = seconds % 3600 / 60;
        } else {
            // Any unit other than "hour" or "min" gives seconds.
            value = seconds % 60;
        }
        // %02d only sets a minimum width, so 100 hours or more print with three or more digits.
        return String.format(Locale.CHINA, "%02d", value);
    }
}
