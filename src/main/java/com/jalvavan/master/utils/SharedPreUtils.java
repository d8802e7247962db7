/*
 * Gives static access to one private SharedPreferences file through the application context. Saves
 * use apply, which updates the in-memory values at once and writes the file in the background, so
 * a read right after a save sees the new value. getObj turns a Base64 string back into a Java
 * object.
 */
package com.jalvavan.master.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * 本地存储工具类
 * The app's one preference store (file FILE_NAME); SharedPreferenceUtil reads and writes the same
 * file, so a value saved through one class is read through the other.
 */
public class SharedPreUtils {

    public static final String FILE_NAME = "jalvavan_master";

    private SharedPreUtils() {
    }

    /**
     * Package-private so that SharedPreferenceUtil opens the same file and mode through it.
     */
    static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /**
     * Reads an object stored under key as a String: the Base64 (android.util.Base64.DEFAULT) of
     * its Java serialization (ObjectOutputStream), which is how a Serializable such as UserInfo
     * is kept. Returns null when nothing is stored or the text cannot be read back.
     */
    public static Object getObj(Context context, String key) {
        // A null context, a missing key or an empty string all read as null.
        if (context == null) {
            return null;
        }
        String text = sp(context).getString(key, null);
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            // Bad Base64, unreadable data or an unknown class all land in the catch below; they
            // are logged with the key and read as null.
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try {
                return in.readObject();
            } finally {
                // Closes the stream whether readObject succeeds or throws.
                in.close();
            }
        } catch (Exception e) {
            LogUtils.e("getObj " + key, e);
            return null;
        }
    }
}
