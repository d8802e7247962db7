package com.jalvavan.master.datetimepicker;

import java.util.Date;

/**
 * 功能描述: 日历选择监听
 */
public abstract class SlideDateTimeListener {
    /**
     * Called when the user click finished button
     */
    public abstract void onDateTimeSet(Date date);

    /**
     * Called when the user click cancel button
     */
    public void onDateTimeCancel() {

    }
}
