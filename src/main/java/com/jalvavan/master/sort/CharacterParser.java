/*
 * getSelling walks the text one char at a time and asks initialOf for each. initialOf encodes the
 * char in GB2312 and, when it gets a two-byte code inside the first level, finds the last table
 * start that is not above that code. The shared instance is created lazily under a lock and holds
 * no state.
 */
package com.jalvavan.master.sort;

import java.nio.charset.Charset;

/**
 * 汉字转拼音: turns Chinese text into the pinyin initial of each character, which is what the
 * A-Z lists sort and index by. It uses the GB2312 layout: its first-level characters (0xB0A1 to
 * 0xD7F9) are ordered by pinyin, so the code at which each initial starts tells the initial.
 * Second-level (rarer) characters and other symbols are kept as they are.
 */
public class CharacterParser {

    /**
     * The charset is looked up once, when the class loads; forName throws if the platform lacks
     * GB2312.
     */
    private static final Charset GB2312 = Charset.forName("GB2312");

    /** GB2312 code of the first character of each initial; the last entry ends the first level. */
    private static final int[] INITIAL_START = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /** The initial that starts at the code of the same index in INITIAL_START. */
    private static final char[] INITIALS = "abcdefghjklmnopqrstwxyz".toCharArray();

    private static CharacterParser instance;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * Returns the text with every first-level Chinese character replaced by its lower-case pinyin
     * initial, e.g. "北京" gives "bj"; a null text gives "".
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            char initial = initialOf(c);
            // A 0 from initialOf means the original char is kept, so mixed text such as "A北" gives
            // "Ab".
            buffer.append(initial != 0 ? initial : c);
        }
        return buffer.toString();
    }

    /** The initial of one character, or 0 when it is not a first-level GB2312 character. */
    private char initialOf(char c) {
        // ASCII never maps to an initial, so letters and digits skip the encoding step and stay as
        // they are.
        if (c < 0x80) {
            return 0;
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        // A char GB2312 cannot encode becomes a single replacement byte, so any length other than
        // 2 means there is no code.
        if (bytes.length != 2) {
            return 0;
        }
        // Masks with 0xFF because Java bytes are signed, then puts the first byte in the upper 8
        // bits; for example, bytes 0xB3 and 0xA0 give 0xB3A0.
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        if (code < INITIAL_START[0] || code >= INITIAL_START[INITIAL_START.length - 1]) {
            return 0;
        }
        // Scans from the end for the first start that is not above the code. 0xB3A0 fails against
        // 0xB4EE at index 3 and stops at 0xB2C1 at index 2, giving 'c'. The 23 letters pair with
        // the first 23 starts; the 24th start only bounds the range.
        for (int i = INITIALS.length - 1; i >= 0; i--) {
            if (code >= INITIAL_START[i]) {
                return INITIALS[i];
            }
        }
        return 0;
    }
}
