/*
 * Extends the JSON callback with a modal, untitled spinner dialog that shows when a request starts
 * and closes when it finishes. Subclasses supply the result handling.
 */
package com.jalvavan.master.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.lzy.okgo.request.base.Request;

/**
 * 功能描述:网络请求的实现回调
 */

public abstract class DialogCallback<T> extends JsonCallback<T> {
    private ProgressDialog dialog;

    private void initDialog(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(0);
        dialog.setMessage("请求网络中...");
    }

    /**
     * The dialog is built right away from the given Activity, so that activity must be usable when
     * the callback is created.
     */
    public DialogCallback(Activity activity) {
        initDialog(activity);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // The isShowing check stops a second show if onStart runs again on the same callback.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    @Override
    public void onFinish() {
        // Only a showing dialog is dismissed, so onFinish after an earlier dismissal does nothing.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
