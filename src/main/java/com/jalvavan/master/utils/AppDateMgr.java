/*
 * Converts between time text and Date values, returning null or "" instead of throwing when the
 * input cannot be read.
 */
package com.jalvavan.master.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class AppDateMgr {

    public static final String YYYYMMDD_FORMAT = "yyyy-MM-dd";

    private AppDateMgr() {
    }

    /**
     * Milliseconds as text to a Date; null when the text is not a number.
     */
    public static Date long2Date(String millis) {
        try {
            // Blanks around the number are trimmed first; null text and non-numeric text both end
            // in the catch and give null.
            return new Date(Long.parseLong(millis.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            LogUtils.e("long2Date: " + millis);
            return null;
        }
    }

    /**
     * Formats date with the pattern; "" for a null date.
     */
    public static String date2String(Date date, String format) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat is made for each call, because that class keeps state while
        // formatting and is not thread-safe.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * Reads a time given to the second: a timestamp in seconds, or a date text
     * "yyyy-MM-dd HH:mm:ss" (also without the seconds or without the time). Null when neither fits.
     */
    public static Date tempDateSecond(String time) {
        if (time == null) {
            return null;
        }
        String text = time.trim();
        // All digits means seconds since the epoch, so "90" becomes 90000 ms.
        if (text.matches("\\d+")) {
            return new Date(Long.parseLong(text) * 1000);
        }
        // The longest pattern comes first because parse ignores trailing text: tried first, the
        // date-only pattern would accept a full date-time text and drop its time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", YYYYMMDD_FORMAT};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them into the next year.
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
