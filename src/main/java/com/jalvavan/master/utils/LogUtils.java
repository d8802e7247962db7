/*
 * Static wrappers over android.util.Log at debug, info, verbose and error levels. The error level
 * can also carry a Throwable and its stack trace.
 */
package com.jalvavan.master.utils;

import android.util.Log;

/**
 * 日志工具类
 * All messages share one tag unless a tag is given; a null message is logged as the text "null".
 * LogUtil is the same helper under its other name.
 */
public class LogUtils {

    private static final String TAG = "jalvavan";

    /**
     * Protected rather than private so that LogUtil can extend this class.
     */
    protected LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        // The throwable's own text becomes the message, and its stack trace is logged with it.
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
