// Stand-in for AigeStudio WheelPicker's CrossTimePicker (com.aigestudio.wheelpicker.widget.cross):
// picks an hour of the day, as text "HH点" (the callers append it to the date and read the number
// before "点").
package com.aigestudio.wheelpicker.widget.cross;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CrossTimePicker extends AbstractWheelPicker {

    public CrossTimePicker(Context context) {
        this(context, null);
    }

    public CrossTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            hours.add(String.format(Locale.CHINA, "%02d点", h));
        }
        setData(hours, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }
}
