/*
 * Holds one selectable calendar entry: a key, a display value, its year, a flag for whether the
 * year is shown and a selection flag that starts false in both constructors.
 */
package com.jalvavan.master.bean;

import java.io.Serializable;

/**
 * 功能描述:日历bean
 */
public class CalendarBean implements Serializable {

    /*键值*/
    public String dateKey;
    /*是否被选中*/
    public boolean isChecked;
    /*值*/
    public String dateValue, yearValue;

    /*用来判断是否显示年*/
    public boolean isYear;


    public CalendarBean(String dateKey, String dateValue, String yearValue, boolean isYear) {
        this.dateKey = dateKey;
        this.dateValue = dateValue;
        this.yearValue = yearValue;
        this.isYear = isYear;
    }

    public CalendarBean() {
    }
    //返回 年-月
    public String getDateYM() {
        // Joins the year and the value with a dash, so "a" and "b" give "a-b"; a null field
        // appears as the text null.
        return yearValue + "-" + dateValue;
    }


    @Override
    public String toString() {
        return "CalendarBean{" +
                "dateKey='" + dateKey + '\'' +
                ", dateValue='" + dateValue + '\'' +
                ", yearValue='" + yearValue + '\'' +
                ", isYear=" + isYear +
                '}';
    }
}
