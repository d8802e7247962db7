// Stand-in for AigeStudio WheelPicker's CrossMinutePointPicker
// (com.aigestudio.wheelpicker.widget.cross): picks a minute, as text "mm" (the caller appends it
// after the hour's "点").
package com.aigestudio.wheelpicker.widget.cross;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CrossMinutePointPicker extends AbstractWheelPicker {

    public CrossMinutePointPicker(Context context) {
        this(context, null);
    }

    public CrossMinutePointPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> minutes = new ArrayList<>();
        for (int m = 0; m < 60; m++) {
            minutes.add(String.format(Locale.CHINA, "%02d", m));
        }
        setData(minutes, Calendar.getInstance().get(Calendar.MINUTE));
    }
}
