/*
 * A string-result callback that shows a modal, untitled spinner dialog while a request runs. It
 * opens the dialog in onStart and closes it in onFinish, and subclasses handle the response text.
 */
package com.jalvavan.master.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;

/**
 * 请求期间显示进度框的字符串回调
 */
public abstract class StringDialogCallback extends StringCallback {

    private ProgressDialog dialog;

    /**
     * Builds the dialog at once from the given Activity, with no title and no cancel on outside
     * touch.
     */
    public StringDialogCallback(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(0);
        dialog.setMessage("请求网络中...");
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        // Skips show when the dialog is already visible, so a repeated onStart keeps just one
        // dialog open.
        if (dialog!=null&&!dialog.isShowing())
        dialog.show();
    }



    @Override
    public void onFinish() {
        // Dismisses only when the dialog is visible, so a late or repeated onFinish does nothing.
        if (dialog!=null&&dialog.isShowing())
        dialog.dismiss();
    }
}
