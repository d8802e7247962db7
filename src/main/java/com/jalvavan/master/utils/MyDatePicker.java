/*
 * Builds a bottom-anchored dialog of NumberPicker wheels in code and keeps one Calendar,
 * mSelected, as the single source of the chosen time. Every wheel change runs readWheels, which
 * rebuilds mSelected from the wheels and clamps it between mStart and mEnd. It then runs refresh,
 * which re-ranges every wheel from that clamped time so only reachable values can be scrolled to.
 * show sets mSelected from text before the first refresh, and the confirm button reads the wheels
 * once more and formats mSelected for the handler.
 */
package com.jalvavan.master.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期（时间）选择对话框 at the bottom of the screen, limited to the time between a start and an end
 * ("yyyy-MM-dd HH:mm"). The chosen time goes to the ResultHandler as "yyyy-MM-dd", or as
 * "yyyy-MM-dd HH:mm" when the time of day is shown (showSpecificTime(true)).
 */
public class MyDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private final ResultHandler mHandler;
    /**
     * mStart and mEnd are the inclusive bounds, to the minute; after clamp, mSelected always lies
     * between them.
     */
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private final Calendar mSelected = Calendar.getInstance();
    private final Dialog mDialog;
    private final NumberPicker mYear, mMonth, mDay, mHour, mMinute;
    private final View mTimePart;
    /**
     * When false, readWheels ignores the hour and minute wheels and uses midnight, and confirm
     * formats only the date.
     */
    private boolean mShowTime = true;
    private boolean mIsLoop = true;

    /**
     * @param startDate 最早可选时间 "yyyy-MM-dd HH:mm"
     * @param endDate   最晚可选时间 "yyyy-MM-dd HH:mm"
     */
    public MyDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        mHandler = handler;
        // Unparseable text falls back to the Calendar's own time, which is the current time, so a
        // bad start or end becomes now.
        mStart.setTime(parse(startDate, mStart));
        mEnd.setTime(parse(endDate, mEnd));
        // A reversed range collapses to the single start time instead of leaving an empty range.
        if (mEnd.before(mStart)) {
            mEnd.setTimeInMillis(mStart.getTimeInMillis());
        }
        // Seconds and milliseconds are zeroed so that a time on the start or end minute, which
        // readWheels builds with zero seconds, compares equal to the bound instead of before or
        // after it.
        mStart.set(Calendar.SECOND, 0);
        mStart.set(Calendar.MILLISECOND, 0);
        mEnd.set(Calendar.SECOND, 0);
        mEnd.set(Calendar.MILLISECOND, 0);

        int padding = MeasureUtil.dip2px(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setPadding(padding, padding, padding, padding);
        TextView cancel = barButton(context, "取消", Gravity.START);
        TextView confirm = barButton(context, "确定", Gravity.END);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(0, 0, 0, padding);
        mYear = wheel(context, wheels, "年");
        mMonth = wheel(context, wheels, "月");
        mDay = wheel(context, wheels, "日");
        LinearLayout timePart = new LinearLayout(context);
        timePart.setOrientation(LinearLayout.HORIZONTAL);
        timePart.setGravity(Gravity.CENTER_VERTICAL);
        mHour = wheel(context, timePart, "时");
        mMinute = wheel(context, timePart, "分");
        // The hour and minute wheels share one container so that showSpecificTime can hide both at
        // once.
        wheels.addView(timePart);
        mTimePart = timePart;
        root.addView(wheels);

        // Any wheel can change what the others may show; for example, leaving the start year
        // widens the month range. So every change re-reads all wheels and refreshes all ranges.
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
                refresh();
            }
        };
        mYear.setOnValueChangedListener(listener);
        mMonth.setOnValueChangedListener(listener);
        mDay.setOnValueChangedListener(listener);
        mHour.setOnValueChangedListener(listener);
        mMinute.setOnValueChangedListener(listener);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            // Placed at the bottom edge and stretched to full width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the wheels again so the result matches what is shown, already clamped to
                // the range.
                readWheels();
                String pattern = mShowTime ? FORMAT_DATE_TIME : FORMAT_DATE;
                String time = new SimpleDateFormat(pattern, Locale.CHINA).format(mSelected.getTime());
                // The dialog closes before the handler runs. Cancelling closes it without calling
                // the handler at all.
                mDialog.dismiss();
                if (mHandler != null) {
                    mHandler.handle(time);
                }
            }
        });
    }

    /**
     * 是否显示时、分 (and return them).
     */
    public void showSpecificTime(boolean show) {
        mShowTime = show;
        mTimePart.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否循环滚动 (after the last value comes the first again).
     */
    public void setIsLoop(boolean isLoop) {
        mIsLoop = isLoop;
        // Re-applies the ranges so the new wrap setting takes effect at once.
        refresh();
    }

    /**
     * 显示 with time ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd") selected, kept within the start and end;
     * text that is not a time selects the end.
     */
    public void show(String time) {
        // A date-only text selects midnight of that day, which clamp then lifts to the start time
        // when that day is the start day.
        mSelected.setTime(parse(time, mEnd));
        clamp();
        refresh();
        mDialog.show();
    }

    private void readWheels() {
        // The day is set to 1 first so that changing the year or month cannot roll over. Without
        // it, 31 January with the month wheel at 2 would become early March.
        mSelected.set(Calendar.DAY_OF_MONTH, 1);
        mSelected.set(Calendar.YEAR, mYear.getValue());
        mSelected.set(Calendar.MONTH, mMonth.getValue() - 1);
        // A day past the month's end is cut to its last day; for example, 31 in February 2023
        // becomes 28.
        mSelected.set(Calendar.DAY_OF_MONTH, Math.min(mDay.getValue(),
                mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        mSelected.set(Calendar.HOUR_OF_DAY, mShowTime ? mHour.getValue() : 0);
        mSelected.set(Calendar.MINUTE, mShowTime ? mMinute.getValue() : 0);
        mSelected.set(Calendar.SECOND, 0);
        mSelected.set(Calendar.MILLISECOND, 0);
        // With the time hidden, the built 00:00 can fall before the start. With start 2024-03-15
        // 14:30 and that day chosen, 00:00 is before the start and becomes 14:30.
        clamp();
    }

    /**
     * Moves a time outside the range to the nearer bound.
     */
    private void clamp() {
        if (mSelected.before(mStart)) {
            mSelected.setTimeInMillis(mStart.getTimeInMillis());
        } else if (mSelected.after(mEnd)) {
            mSelected.setTimeInMillis(mEnd.getTimeInMillis());
        }
    }

    /**
     * Sets each wheel's range from the start, the end and the wheels before it, and its value
     * from the selected time.
     */
    private void refresh() {
        int year = mSelected.get(Calendar.YEAR);
        int month = mSelected.get(Calendar.MONTH) + 1;
        int day = mSelected.get(Calendar.DAY_OF_MONTH);
        int hour = mSelected.get(Calendar.HOUR_OF_DAY);

        // Each flag holds only if every larger unit also sits on the bound, so a wheel is narrowed
        // only when all wheels before it are at the start or end.
        boolean startYear = year == mStart.get(Calendar.YEAR);
        boolean endYear = year == mEnd.get(Calendar.YEAR);
        boolean startMonth = startYear && month == mStart.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == mEnd.get(Calendar.MONTH) + 1;
        boolean startDay = startMonth && day == mStart.get(Calendar.DAY_OF_MONTH);
        boolean endDay = endMonth && day == mEnd.get(Calendar.DAY_OF_MONTH);
        boolean startHour = startDay && hour == mStart.get(Calendar.HOUR_OF_DAY);
        boolean endHour = endDay && hour == mEnd.get(Calendar.HOUR_OF_DAY);

        // With start 2024-03-15 09:40, a later end year and 2024-03-15 09:xx selected, months run
        // 3..12, days 15..31, hours 9..23 and minutes 40..59. Moving to 10:xx frees the minutes to
        // 0..59.
        setRange(mYear, mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR), year);
        setRange(mMonth, startYear ? mStart.get(Calendar.MONTH) + 1 : 1,
                endYear ? mEnd.get(Calendar.MONTH) + 1 : 12, month);
        // Outside the end month, the day wheel runs to the selected month's real length, so
        // February shows 28 or 29.
        setRange(mDay, startMonth ? mStart.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? mEnd.get(Calendar.DAY_OF_MONTH) : mSelected.getActualMaximum(Calendar.DAY_OF_MONTH), day);
        setRange(mHour, startDay ? mStart.get(Calendar.HOUR_OF_DAY) : 0,
                endDay ? mEnd.get(Calendar.HOUR_OF_DAY) : 23, hour);
        setRange(mMinute, startHour ? mStart.get(Calendar.MINUTE) : 0,
                endHour ? mEnd.get(Calendar.MINUTE) : 59, mSelected.get(Calendar.MINUTE));
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        // Dropping the minimum to 0 first keeps it from ever exceeding the maximum while the range
        // moves, for example from 20..31 to 1..5.
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        // The value is clamped into the new range before it is set.
        picker.setValue(Math.max(min, Math.min(max, value)));
        // Applied on every refresh so that the setIsLoop choice holds for each new range.
        picker.setWrapSelectorWheel(mIsLoop);
    }

    private static NumberPicker wheel(Context context, LinearLayout parent, String unit) {
        NumberPicker picker = new NumberPicker(context);
        // Blocks focus on the picker's inner text field, so tapping a wheel does not open the
        // keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads to two digits, so 5 shows as 05, while a year such as 2024 is unchanged.
                return String.format(Locale.CHINA, "%02d", value);
            }
        });
        parent.addView(picker);
        TextView label = new TextView(context);
        label.setText(unit);
        label.setPadding(MeasureUtil.dip2px(2), 0, MeasureUtil.dip2px(8), 0);
        parent.addView(label);
        return picker;
    }

    private static TextView barButton(Context context, String text, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setGravity(gravity | Gravity.CENTER_VERTICAL);
        return button;
    }

    /**
     * The time in text ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), or fallback's time when it is
     * neither.
     */
    private static java.util.Date parse(String text, Calendar fallback) {
        if (text != null) {
            String value = text.trim();
            // Date with time is tried first. A plain date fails that pattern and matches the
            // second one at midnight. DateFormat.parse ignores any text after a match.
            for (String pattern : new String[]{FORMAT_DATE_TIME, FORMAT_DATE}) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                    // Strict parsing rejects impossible dates such as 2024-02-30, which then fall
                    // back.
                    format.setLenient(false);
                    return format.parse(value);
                } catch (ParseException e) {
                    // try the next pattern
                }
            }
        }
        return fallback.getTime();
    }
}
