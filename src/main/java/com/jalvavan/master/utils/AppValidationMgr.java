/*
 * Collects checks and masks for user text: empty tests that treat the literal text "null" as
 * empty, a money format check, masking of names, phone numbers and identity numbers for display,
 * and a comparison of an expiry date with today. phoneNoHide and idHide share mask, which keeps a
 * head and a tail and stars the middle. All of them return "" or a fixed answer for empty input
 * instead of throwing.
 */
package com.jalvavan.master.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 校验工具类
 */
public class AppValidationMgr {

    private AppValidationMgr() {
    }

    /**
     * True for null, blank text and the text "null".
     */
    public static boolean isEmpty(String str) {
        // "null" is matched ignoring case and surrounding blanks, so " NULL " also counts as
        // empty.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * The value itself, or defValue when the value is empty in the sense of isEmpty.
     */
    public static String isEmptyValue(String value, String defValue) {
        return isEmpty(value) ? defValue : value;
    }

    /**
     * An amount of money: digits without a leading zero (or a single 0), with at most two decimals,
     * e.g. "12", "0.5", "99.90".
     */
    public static boolean isMoney(String str) {
        // The whole text must match, so "01", "1.", "1.234" and any sign are rejected.
        return str != null && str.matches("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");
    }

    /**
     * Keeps the first character of a name and masks the rest: "张三丰" gives "张**".
     */
    public static String uerNameHide(String name) {
        if (isEmpty(name)) {
            return "";
        }
        // One star for each remaining character, so the length still shows: "李四" gives "李*".
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /**
     * Masks the middle four digits of a mobile number: "13812345678" gives "138****5678". Shorter
     * text keeps only its first and last characters visible.
     */
    public static String phoneNoHide(String phone) {
        if (isEmpty(phone)) {
            return "";
        }
        // Eleven or more characters always show exactly four stars; a longer text loses its middle
        // characters beyond those.
        if (phone.length() >= 11) {
            return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        }
        // Shorter text such as "12345" gives "1***5".
        return mask(phone, 1, 1);
    }

    /**
     * Masks an identity card number except its first four and last four characters.
     */
    public static String idHide(String id) {
        if (isEmpty(id)) {
            return "";
        }
        return mask(id, 4, 4);
    }

    private static String mask(String text, int head, int tail) {
        // Text no longer than head plus tail comes back unmasked: idHide of "12345678" returns it
        // whole.
        if (text.length() <= head + tail) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }

    /**
     * Compares a date (as on an identity card: "20301231", "2030.12.31" or "2030-12-31") with
     * today: below 0 when it is before today, 0 for today, above 0 when later. Text that is no
     * such date, like "长期" (no expiry), counts as later.
     */
    public static int compareDate(String date) {
        if (isEmpty(date)) {
            return 1;
        }
        // Separators are stripped first, so the dotted, dashed and plain forms all become eight
        // digits.
        String digits = date.replaceAll("[^0-9]", "");
        // Anything but eight digits, such as "长期", is treated as not expired.
        if (digits.length() != 8) {
            return 1;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            // Non-lenient, so an impossible date such as month 13 fails to parse and counts as
            // later instead of rolling over.
            format.setLenient(false);
            Date day = format.parse(digits);
            Calendar today = Calendar.getInstance();
            // Today is cut back to midnight, so a date equal to today compares as 0 rather than
            // below 0.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return day.compareTo(today.getTime());
        } catch (ParseException e) {
            return 1;
        }
    }
}
