/*
 * Draws a row of day cells from an array of millis, copied into a list at construction. convert
 * writes the date and the weekday or 今天, and colours the cell at mSelection. initPositon,
 * getTzPosition and setSeclection choose that position, defaulting to today's cell, or the first
 * cell when today is absent. Today is judged by year and day of year in the device's default time
 * zone.
 */
package com.jalvavan.master.adapters;

import android.content.Context;

import com.jalvavan.master.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期横向列表: one cell per day (given as the millis of the day's start) showing the weekday, or
 * 今天, over the date "MM月dd日". The selected day is drawn in the main colour.
 */
public class DateAdapter extends CommonAdapter<Long> {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Shared by convert and getTzPosition, so the text a caller matches is the text the cells
     * show.
     */
    private final SimpleDateFormat mDayFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    /**
     * Starts at 0, the first day, until a caller picks another.
     */
    private int mSelection = 0;

    public DateAdapter(Context context, long[] millis) {
        super(context, toList(millis), R.layout.date_adapter_item);
    }

    private static List<Long> toList(long[] millis) {
        List<Long> days = new ArrayList<>();
        // A null array gives an empty list, so no cells are drawn.
        if (millis != null) {
            for (long day : millis) {
                days.add(day);
            }
        }
        return days;
    }

    @Override
    public void convert(ViewHolder holder, Long millis) {
        holder.setText(R.id.tv_date_adapter_day, mDayFormat.format(new Date(millis)));
        holder.setText(R.id.tv_date_adapter_week, isToday(millis) ? "今天" : weekDay(millis));
        // Only the mSelection position is coloured; after it changes, the caller must refresh for
        // the cells to redraw.
        boolean selected = holder.getPosition() == mSelection;
        holder.setTextColorRes(R.id.tv_date_adapter_day, selected ? R.color.main_color : R.color.text_nomal);
        holder.setTextColorRes(R.id.tv_date_adapter_week, selected ? R.color.main_color : R.color.gray_99);
    }

    /**
     * Marks this position as the selected day; the caller refreshes the list.
     */
    public void setSeclection(int position) {
        mSelection = position;
    }

    /**
     * Selects the default day, today (the first day when today is not in the list), and returns
     * its position.
     */
    public int initPositon() {
        mSelection = todayPosition();
        return mSelection;
    }

    /**
     * Position of the day written "MM月dd日" (as 03月08日); today's position when no day matches.
     */
    public int getTzPosition(String tzdate) {
        for (int i = 0; i < getCount(); i++) {
            if (mDayFormat.format(new Date(getItem(i))).equals(tzdate)) {
                return i;
            }
        }
        // Unmatched text falls back to today, or to 0 when today is not in the list.
        return todayPosition();
    }

    private int todayPosition() {
        for (int i = 0; i < getCount(); i++) {
            if (isToday(getItem(i))) {
                return i;
            }
        }
        // 0 when no day is today, as with a list starting tomorrow.
        return 0;
    }

    private boolean isToday(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        // Year and day of year are compared together, so the same date in another year is not
        // today.
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    private String weekDay(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        // Calendar counts Sunday as 1 and Saturday as 7, so minus one indexes WEEK_DAYS: Sunday
        // gives 0, which is 周日.
        return WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
