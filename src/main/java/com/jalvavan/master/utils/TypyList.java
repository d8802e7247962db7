/*
 * Wraps an ArrayList of strings with set-like adding, so callers can read entries by position
 * while each text appears only once.
 */
package com.jalvavan.master.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 技能类型 id / 名称 集合: a list of texts in the order added that holds each text once, so adding a
 * selected type again (e.g. each time its row is bound) does not count it twice.
 */
public class TypyList {

    private final List<String> list = new ArrayList<>();

    /**
     * Adds text unless it is already there. The context is the caller's screen; it is not kept.
     */
    public void add(Context context, String text) {
        add(text);
    }

    public void add(String text) {
        // contains() compares with equals and scans the whole list; a null text is also stored at
        // most once.
        if (!list.contains(text)) {
            list.add(text);
        }
    }

    public void remove(String text) {
        // Removes the first equal entry, which is the only one because add keeps texts unique; an
        // absent text changes nothing.
        list.remove(text);
    }

    public String get(int index) {
        // Throws IndexOutOfBoundsException outside 0 to size() - 1.
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }
}
