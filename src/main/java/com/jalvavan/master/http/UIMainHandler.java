/*
 * Android Handler that keeps the context it was created with and defines message codes numbered
 * consecutively from 10001: gold 10001, share 10002, slider ad 10003 and the register error 10004.
 */
package com.jalvavan.master.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Description：更新UI类
 */
public class UIMainHandler extends Handler {

    /**
     * 金币
     */
    public static final int COMMON_HANDLER_GOLD = 10001;
    /**
     * 业务
     */
    public static final int COMMON_HANDLER_SHARE = COMMON_HANDLER_GOLD + 1;
    /**
     * 轮播图片
     */
    public static final int COMMON_SLIDER_AD = COMMON_HANDLER_GOLD + 2;
    /**
     * 环信erroe
     */
    public static final int COMMON_HXREGISTER = COMMON_HANDLER_GOLD + 3;


    private Context context;

    public UIMainHandler(Context context) {
        this.context = context;
    }

    /**
     * Binds the handler to the given looper. Passing Looper.getMainLooper() delivers messages on
     * the UI thread, while the one-argument constructor uses the looper of the calling thread.
     */
    public UIMainHandler(Looper looper, Context context) {
        super(looper);
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // Reads the message code that would select one of the constants above.
        final int what = msg.what;
    }
}
