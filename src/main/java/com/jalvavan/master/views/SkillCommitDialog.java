/*
 * Shows a confirmation dialog with a title, tip text and a confirm button, plus a cancel button
 * and divider that can be hidden together. Each button dismisses the dialog and then reports the
 * choice through OnDialogCallback, when one is set. BaseDialog supplies the layout id, the width
 * and the init hook that binds the views. setTitle and setTips write to those views directly, so
 * they must be called after init.
 */
package com.jalvavan.master.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseDialog;
import com.jalvavan.master.utils.MeasureUtil;

public class SkillCommitDialog extends BaseDialog implements View.OnClickListener {

    private boolean isAuth = false;
    private TextView mTitle;
    private TextView mTextTips;
    private TextView mCancel;
    private TextView mComfirm;
    private View viewLine;
    private OnDialogCallback onDialogCallback;

    public interface OnDialogCallback {
        void cancel();
        void ok();
    }

    public SkillCommitDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    public int getGravity() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_skill_commit;
    }

    @Override
    public int getDialogWidth() {
        // The width is 83% of the screen width, cut down to an int, so a 720-pixel screen gives
        // 597.
        return (int)(MeasureUtil.getScreenWidth(context) * 0.83);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        mTitle.setText(title);
    }

    public void setTips(String tips) {
        mTextTips.setText(tips);
    }

    public void setCancel(boolean isCancel) {
        // This returns quietly before init has bound the views, so a call made then has no effect
        // and is not applied later.
        if (mCancel == null) return;
        // The divider is shown and hidden together with the cancel button. GONE, unlike INVISIBLE,
        // also gives up the space the two views take.
        if (isCancel) {
            mCancel.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        } else {
            mCancel.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void init() {
        super.init();
        mTitle = (TextView)view.findViewById(R.id.tv_sill_auth_title);
        mTextTips = (TextView)view.findViewById(R.id.tv_sill_auth_tips);

        mCancel = (TextView)view.findViewById(R.id.tv_sill_auth_cancel);
        viewLine = (View)view.findViewById(R.id.view_line);
        mComfirm = (TextView)view.findViewById(R.id.tv_sill_auth_comfirm);

        mCancel.setOnClickListener(this);
        mComfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sill_auth_cancel:
                // The dialog is dismissed before the callback runs. With no callback set, the
                // click only closes the dialog.
                dismiss();
                if (onDialogCallback != null)
                    onDialogCallback.cancel();
                break;
            case R.id.tv_sill_auth_comfirm:
                dismiss();
                if (onDialogCallback != null) 
                    onDialogCallback.ok();
                break;
        }
        // This is reached after either branch, so dismiss is called again once the callback has
        // returned.
        dismiss();
    }

    public void setOnDialogCallback(OnDialogCallback onDialogCallback) {
        this.onDialogCallback = onDialogCallback;
    }
}
