// Stand-in for AigeStudio WheelPicker's CrossDatePicker (com.aigestudio.wheelpicker.widget.cross):
// picks a day from today on, as text "yyyy年MM月dd日" (the callers append the hour and parse the whole).
package com.aigestudio.wheelpicker.widget.cross;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CrossDatePicker extends AbstractWheelPicker {

    /** 可选的天数：今天起两年 */
    private static final int DAYS = 731;

    public CrossDatePicker(Context context) {
        this(context, null);
    }

    public CrossDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) {
            dates.add(format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        setData(dates, 0);
    }
}
