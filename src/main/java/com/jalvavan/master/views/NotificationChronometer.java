/*
 * Chronometer that starts counting up from the moment it is created and pads its display to hours,
 * minutes and seconds. On each tick it measures elapsed time since the base and adjusts the format
 * prefix to suit that time.
 */
package com.jalvavan.master.views;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

import com.jalvavan.master.utils.LogUtils;

import java.text.SimpleDateFormat;

public class NotificationChronometer extends Chronometer {
    private long nextTime;

    private long time;
    /**
     * 监听器
     */
    private OnChronometerTickListener listener = new OnChronometerTickListener() {

        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Elapsed milliseconds since the base set in the constructor; this local shadows the
            // time field.
            long time = SystemClock.elapsedRealtime() - getBase();
            LogUtils.d("Chronometer ticking:" + time);
            // 60 * 60 * 1000 is one hour and 36000 * 1000 is ten hours. Between them the default
            // H:MM:SS text such as 1:05:00 becomes 01:05:00; below an hour, 05:00 becomes
            // 00:05:00. Exactly one hour takes the else branch.
            if (time > 60 * 60 * 1000 && time < 36000 * 1000) {
                setFormat("0%s");//超过一个小时且不足十小时 前面补0
            } else {
                setFormat("00:%s");//其余情况 前面补00:
            }

        }
    };
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");

    public NotificationChronometer(Context context) {
        this(context, null);
    }

    public NotificationChronometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationChronometer(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnChronometerTickListener(listener);
        // setCountDown exists only from API 24 (N), so older devices keep the default count-up
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setCountDown(false);
        }
        // Counting begins from construction time because the base is set to now and start is
        // called right away.
        setBase(SystemClock.elapsedRealtime());
        start();
    }



}
