/*
 * Parses numeric text leniently: surrounding spaces are trimmed, and null or unparsable text gives
 * 0 instead of an exception.
 */
package com.jalvavan.master.utils;

import java.math.BigDecimal;

/**
 * 数值工具类: reads numbers from the server's text fields, where a missing or malformed value
 * counts as 0.
 */
public class CalculateUtils {

    private CalculateUtils() {
    }

    public static double string2Double(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    public static float string2Float(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A decimal text such as "3.0" gives its whole part.
     */
    public static int string2Int(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            // Falls back to the double parse and truncates toward zero. "3.7" gives 3, "-3.7"
            // gives -3, null gives 0, and text beyond the int range such as "3000000000" saturates
            // to Integer.MAX_VALUE.
            return (int) string2Double(value);
        }
    }

    /**
     * A decimal text such as "1700000000.0" gives its whole part.
     */
    public static long string2Long(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return (long) string2Double(value);
        }
    }

    /**
     * 四舍五入保留 scale 位小数, e.g. round(2.345, 2) gives 2.35.
     */
    public static double round(double value, int scale) {
        // BigDecimal cannot hold NaN or infinity, so those are returned untouched.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // Going through Double.toString keeps the short decimal "2.345". new BigDecimal(2.345)
        // would see the binary value just below it and round to 2.34.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
