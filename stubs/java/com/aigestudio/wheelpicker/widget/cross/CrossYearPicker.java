// Stand-in for AigeStudio WheelPicker's CrossYearPicker (com.aigestudio.wheelpicker.widget.cross):
// picks a year, as text "yyyy", from ten years ago to this year.
package com.aigestudio.wheelpicker.widget.cross;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CrossYearPicker extends AbstractWheelPicker {

    private static final int YEARS_BACK = 10;

    public CrossYearPicker(Context context) {
        this(context, null);
    }

    public CrossYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        for (int y = thisYear - YEARS_BACK; y <= thisYear; y++) {
            years.add(String.valueOf(y));
        }
        setData(years, YEARS_BACK);
    }
}
