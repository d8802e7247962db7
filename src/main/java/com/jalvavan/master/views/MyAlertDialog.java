/*
 * Reusable two-button alert with a title, a message and cancel and confirm buttons. Callers set
 * the text through setTitle and setContext after init has found the views, and pass an
 * OnChengListener subclass to receive the button press. Either button calls its listener method,
 * if one is set, and then closes the dialog.
 */
package com.jalvavan.master.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseDialog;
import com.jalvavan.master.utils.MeasureUtil;

public class MyAlertDialog extends BaseDialog implements View.OnClickListener {
    private TextView mTitle, mCancel, mComfirm,mTextContext;
    private OnChengListener mOnChengListener;

    public MyAlertDialog(@NonNull Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    public int getDialogWidth() {
        // 83% of the screen width, truncated to an int, matching the other centred alerts.
        return (int) (MeasureUtil.getScreenWidth(context) * 0.83);
    }

    @Override
    public void setTitle(String title) {
        // An empty or null title keeps the text from the layout rather than clearing it.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
    }

    /**
     * Sets the message body; as with the title, empty input leaves the current text unchanged.
     */
    public void setContext(String context){
        if (!TextUtils.isEmpty(context)) {
            mTextContext.setText(context);
        }
    }

    public void setOnChengListener(OnChengListener onChengListener) {
        mOnChengListener = onChengListener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_my_alert;
    }

    @Override
    protected void init() {
        super.init();
        // view comes from BaseDialog, and super.init runs first because these lookups read it.
        mTitle = view.findViewById(R.id.tv_myalert_title);
        mCancel = view.findViewById(R.id.tv_myalert_cancel);
        mComfirm = view.findViewById(R.id.tv_myalert_comfirm);
        mTextContext = view.findViewById(R.id.tv_myalert_context);

        mCancel.setOnClickListener(this);
        mComfirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_myalert_cancel:
                if (mOnChengListener!=null){
                    mOnChengListener.cancel();
                }
                // The dialog closes even without a listener, so both buttons always close it.
                dismiss();
                break;
            case R.id.tv_myalert_comfirm:
                if (mOnChengListener!=null){
                    mOnChengListener.comfirm();
                }
                dismiss();
                break;
        }
    }

    @Override
    public int getGravity() {
        return Gravity.NO_GRAVITY;
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the button
     * they care about.
     */
    public static class OnChengListener {
        public void cancel() {
        }

        public void comfirm() {
        }
    }
}
