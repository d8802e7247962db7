/*
 * Instance wrapper over the same preference file as SharedPreUtils, held as one SharedPreferences
 * reference. Each setter writes with apply, and the getters supply fixed defaults instead of
 * taking one.
 */
package com.jalvavan.master.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储工具类 (instance form). Uses the same preference file as SharedPreUtils.
 * Missing values read as "", 0 and false.
 */
public class SharedPreferenceUtil {

    private final SharedPreferences sp;

    private SharedPreferenceUtil(Context context) {
        // Going through SharedPreUtils.sp gives the same file name, mode and application context.
        sp = SharedPreUtils.sp(context);
    }

    /**
     * A light wrapper over the context's preference file; the framework keeps the file itself
     * cached, so nothing is held here across calls.
     */
    public static SharedPreferenceUtil getInstance(Context context) {
        // Every call builds a new wrapper. All of them share the file, so values written through
        // one are seen by the others.
        return new SharedPreferenceUtil(context);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    /**
     * Removes one value.
     */
    public void delete_item(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * Clears the whole store (both classes' values), as on logout or a disabled device.
     */
    public void delete() {
        // Also removes keys written with SharedPreUtils, including the objects read by getObj.
        sp.edit().clear().apply();
    }
}
