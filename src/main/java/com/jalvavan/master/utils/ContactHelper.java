/*
 * Builds the data behind the A-Z index lists from ContactInfo entries, using each entry's getCom()
 * name and CharacterParser's pinyin. setupContactInfoList assigns sort letters and orders the
 * list. setupLetterIndexList must then read that ordered list to build the side index.
 * contactsFilter narrows a list for the search box without touching the sort letters.
 */
package com.jalvavan.master.utils;

import com.jalvavan.master.info.ContactInfo;
import com.jalvavan.master.sort.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 字母索引列表助手 (the logistics companies, the city lists): pinyin letters, A-Z order, the index
 * letters and the search filter. Text without a Latin or pinyin first letter goes under "#",
 * after Z.
 */
public class ContactHelper {

    private static final String OTHER = "#";

    private ContactHelper() {
    }

    /**
     * 汉字转换成拼音: the upper-case pinyin initials of name (latin letters kept), e.g. "北京" gives
     * "BJ"; "#" for a missing or empty name.
     */
    public static String setupSortLetters(String name) {
        // Whenever this method returns, the result has at least one character: empty pinyin
        // becomes "#", and upper-casing does not empty a string.
        String pinyin = CharacterParser.getInstance().getSelling(name == null ? null : name.trim());
        if (pinyin.length() == 0) {
            return OTHER;
        }
        return pinyin.toUpperCase(Locale.ENGLISH);
    }

    /**
     * Sets each entry's sort letter (its first pinyin letter, or "#") and returns the entries in
     * a new list ordered A-Z by pinyin, "#" last.
     */
    public static List<ContactInfo> setupContactInfoList(List<ContactInfo> list) {
        List<ContactInfo> sorted = new ArrayList<>();
        if (list == null) {
            return sorted;
        }
        for (ContactInfo info : list) {
            // Taking the first character cannot fail, because setupSortLetters never returns an
            // empty string. Anything but A-Z, such as a digit, goes under "#".
            String first = setupSortLetters(info.getCom()).substring(0, 1);
            info.setSortLetters(first.matches("[A-Z]") ? first : OTHER);
            sorted.add(info);
        }
        Collections.sort(sorted, new Comparator<ContactInfo>() {
            @Override
            public int compare(ContactInfo a, ContactInfo b) {
                // "#" entries go after every lettered entry. Within each group the full pinyin
                // strings decide, so "BJ" sorts before "BZ". The pinyin is recomputed on every
                // comparison.
                boolean aOther = OTHER.equals(a.getSortLetters());
                boolean bOther = OTHER.equals(b.getSortLetters());
                if (aOther != bOther) {
                    return aOther ? 1 : -1;
                }
                return setupSortLetters(a.getCom()).compareTo(setupSortLetters(b.getCom()));
            }
        });
        return sorted;
    }

    /**
     * 字母索引: the distinct sort letters of a list prepared by setupContactInfoList, in its order
     * (A-Z, "#" last).
     */
    public static List<String> setupLetterIndexList(List<ContactInfo> list) {
        List<String> letters = new ArrayList<>();
        if (list == null) {
            return letters;
        }
        for (ContactInfo info : list) {
            String letter = info.getSortLetters();
            // contains keeps only the first occurrence, so the index follows the list's order with
            // no repeats. Entries without a sort letter are skipped.
            if (letter != null && !letters.contains(letter)) {
                letters.add(letter);
            }
        }
        return letters;
    }

    /**
     * 搜索过滤: the entries whose name contains the query, or whose pinyin initials start with it
     * (letters in any case). An empty query gives the whole list.
     */
    public static List<ContactInfo> contactsFilter(String query, List<ContactInfo> list) {
        List<ContactInfo> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        // The query is trimmed first, so spaces alone count as an empty query and return a copy of
        // the whole list.
        String key = query == null ? "" : query.trim();
        if (key.length() == 0) {
            result.addAll(list);
            return result;
        }
        String upperKey = key.toUpperCase(Locale.ENGLISH);
        for (ContactInfo info : list) {
            String name = info.getCom() == null ? "" : info.getCom();
            // Three tests apply. A plain contains covers Chinese text, an upper-cased contains
            // covers Latin names in any case, and a pinyin prefix test means "bj" matches "北京"
            // through "BJ".
            if (name.contains(key) || name.toUpperCase(Locale.ENGLISH).contains(upperKey)
                    || setupSortLetters(name).startsWith(upperKey)) {
                result.add(info);
            }
        }
        return result;
    }
}
