/*
 * Alias of LogUtils; its private constructor prevents instances, and all logging is static.
 */
package com.jalvavan.master.utils;

/**
 * 日志工具类：the same helper as LogUtils under the name part of the code uses; every method is
 * inherited from there.
 */
public class LogUtil extends LogUtils {

    private LogUtil() {
    }
}
