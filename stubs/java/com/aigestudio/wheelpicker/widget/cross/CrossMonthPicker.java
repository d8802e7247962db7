// Stand-in for AigeStudio WheelPicker's CrossMonthPicker (com.aigestudio.wheelpicker.widget.cross):
// picks a month, as text "1" to "12" without zero padding (the caller builds "yyyy-M" from it).
package com.aigestudio.wheelpicker.widget.cross;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CrossMonthPicker extends AbstractWheelPicker {

    public CrossMonthPicker(Context context) {
        this(context, null);
    }

    public CrossMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(String.valueOf(m));
        }
        setData(months, Calendar.getInstance().get(Calendar.MONTH));
    }
}
