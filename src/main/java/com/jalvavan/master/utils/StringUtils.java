/*
 * Static text helper with a private constructor, so it is only ever called statically.
 */
package com.jalvavan.master.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, "" and text of spaces only.
     */
    public static boolean isEmpty(String str) {
        // trim() strips every leading and trailing char up to U+0020, so text of only tabs or line
        // breaks is also empty.
        return str == null || str.trim().length() == 0;
    }
}
