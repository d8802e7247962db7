/*
 * Static helpers shared by screens: toasts that can be shown from any thread, decoding of
 * backslash-u escapes, and blank checks for server text. It also formats and parses times with
 * Locale.CHINA in the default time zone, writes numbers as one-decimal text and reads the app's
 * version name. All three toast methods go through toast, which does the thread switch.
 */
package com.jalvavan.master.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具类
 */
public class CommonUtil {

    private CommonUtil() {
    }

    /**
     * 短提示。Safe from any thread: off the main thread the toast is posted to it. No message (null):
     * no toast (Android refuses a text toast without text).
     */
    public static void myToastA(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 长提示，for longer messages.
     */
    public static void myToastB(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * Same as myToastA.
     */
    public static void showToast(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    private static void toast(final Context context, final String msg, final int duration) {
        if (context == null || msg == null) {
            return;
        }
        // Toast.makeText needs a Looper thread. Comparing loopers shows whether this already is
        // the main thread; otherwise the work is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }

    /**
     * Decodes the \\uXXXX escapes the server leaves in its JSON text, e.g. "\\u6210\\u529f" gives
     * "成功". Everything else, including a malformed escape, is kept as it is; null stays null.
     */
    public static String unicodeToChinese(String str) {
        // Text without any backslash-u is returned as the same object, with no copying.
        if (str == null || str.indexOf("\\u") < 0) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            // An escape needs a backslash, a 'u' and four hex digits right after. Backslash-u
            // followed by 0041 becomes 'A', and the scan skips all six characters.
            if (c == '\\' && i + 1 < str.length() && str.charAt(i + 1) == 'u' && isHex(str, i + 2)) {
                // Only four hex digits are read, so the value fits in one char (at most 0xFFFF).
                sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String str, int start) {
        // Rejects escapes cut off by the end of the text, which would otherwise make substring(i +
        // 2, i + 6) run past the end.
        if (start + 4 > str.length()) {
            return false;
        }
        for (int i = start; i < start + 4; i++) {
            if (Character.digit(str.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for null, blank text and the text "null" (what optString gives for a JSON null).
     */
    public static boolean isNull(String str) {
        // The trimmed text is compared case-insensitively, so " NULL " also counts.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * Formats a time in milliseconds. type 5: yyyy-MM-dd; 2005: yyyy-MM-dd HH:mm; 2006: HH:mm;
     * 1001: MM-dd HH:mm; any other type: yyyy-MM-dd HH:mm:ss.
     */
    public static String longToTime(long millis, int type) {
        String pattern;
        switch (type) {
            case 5:
                pattern = "yyyy-MM-dd";
                break;
            case 2005:
                pattern = "yyyy-MM-dd HH:mm";
                break;
            case 2006:
                pattern = "HH:mm";
                break;
            case 1001:
                pattern = "MM-dd HH:mm";
                break;
            default:
                pattern = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        // A new SimpleDateFormat is made per call, since that class keeps mutable state and cannot
        // be shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Parses date with format and returns the time in seconds (callers compare it with
     * System.currentTimeMillis() / 1000); 0 when the text does not match the format.
     */
    public static long getMillisFromDate(String date, String format) {
        try {
            // parse reads from the start only as much text as the format needs, so extra text
            // after a match is ignored. Dividing by 1000 drops the milliseconds.
            return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            LogUtils.e(e);
            return 0;
        }
    }

    /**
     * Same as getMillisFromDate, as text (seconds); "" when the text does not match the format.
     */
    public static String date2TimeStamp(String date, String format) {
        try {
            return String.valueOf(new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime() / 1000);
        } catch (ParseException | NullPointerException e) {
            LogUtils.e(e);
            return "";
        }
    }

    /**
     * Rounds to one decimal place and drops a trailing zero: 850.0 gives "850", 2.54 gives "2.5".
     */
    public static String convert(double value) {
        // stripTrailingZeros turns 850.0 into 8.5E+2, which toString would print in exponent form;
        // toPlainString prints "850". BigDecimal.valueOf goes through the double's shortest text,
        // so 2.45 rounds half up to "2.5".
        return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * The app's versionName from the package manager; "" if it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be absent from the manifest, so null becomes "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
            return "";
        }
    }
}
