/*
 * Reads the login values saved in shared preferences. It gives the current time on the server's
 * clock, and the time online since login as short text whose suffix or separator marks its unit.
 * getLoginTime1 builds on getTime, so both use the same clock correction.
 */
package com.jalvavan.master.utils;

import android.content.Context;

import java.math.BigDecimal;

/**
 * 时间工具类 on the server's clock. At login the app stores the server time ("time", ms) and its
 * difference from this device's clock ("time_sub", ms, server minus device); both are read here.
 */
public class TimeUtil {

    /**
     * Durations in milliseconds: HOUR is 3,600,000 and DAY is 86,400,000.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private TimeUtil() {
    }

    /**
     * 当前时间（毫秒）, the device's clock corrected by the difference to the server saved at
     * login; without a saved difference, the device's clock.
     */
    public static long getTime(Context context) {
        String sub = SharedPreferenceUtil.getInstance(context).getString("time_sub");
        // Example: a device clock of 1,000,000 and a time_sub of 5,000 give 1,005,000.
        return System.currentTimeMillis() + CalculateUtils.string2Long(sub);
    }

    /**
     * 在线时长 since the login time saved at login, as text the hall formats: under an hour
     * minutes followed by "=" ("30="), under a day hours with one decimal ("3.5"), otherwise
     * days and hours joined by "-" ("2-5"). Null when no login time is saved.
     */
    public static String getLoginTime1(Context context) {
        String login = SharedPreferenceUtil.getInstance(context).getString("time");
        if (StringUtils.isEmpty(login)) {
            return null;
        }
        long online = getTime(context) - CalculateUtils.string2Long(login);
        // A login time ahead of the corrected clock would give a negative duration; it is clamped
        // to 0, which reports "0=".
        if (online < 0) {
            online = 0;
        }
        if (online < HOUR) {
            // Integer division floors: 90,000 ms (1.5 minutes) gives "1=".
            return (online / MINUTE) + "=";
        }
        if (online < DAY) {
            // ROUND_DOWN truncates: 5,399,999 ms (1.4999... h) gives "1.4", never the next tenth
            // up.
            return new BigDecimal(online).divide(new BigDecimal(HOUR), 1, BigDecimal.ROUND_DOWN).toPlainString();
        }
        // Example: 2 days 5 h 30 min gives online / DAY = 2, and the remaining 5.5 h floors to 5,
        // so "2-5"; minutes are dropped.
        return (online / DAY) + "-" + (online % DAY / HOUR);
    }
}
