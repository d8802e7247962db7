/*
 * Shows a prompt telling the worker that orders now need an insurance plan, either basic or
 * premium, before they can be taken. On init it fills the content TextView with a styled,
 * multi-paragraph message and routes both buttons to this dialog's click handler. Cancel only
 * closes the dialog, while confirm opens PICCActivity and then closes it. Layout, gravity and
 * width come from the overrides that BaseDialog asks for.
 */
package com.jalvavan.master.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.activitys.PICCActivity;
import com.jalvavan.master.base.BaseDialog;
import com.jalvavan.master.utils.MeasureUtil;
import com.jalvavan.master.utils.SpannableStringUtils;

/**
 * 保险方案选择提示 Dialog
 */
@SuppressLint("NonConstantResourceId")
public class PiccDialog extends BaseDialog implements View.OnClickListener {

    private OnChengListener mOnChengListener;


    private TextView mTextDesc;

    public PiccDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.picc_dialog;
    }

    @Override
    public int getGravity() {
        return Gravity.NO_GRAVITY;
    }

    @Override
    public int getDialogWidth() {
        // Width is 92% of the screen width, truncated to an int; for example, a 1080 px screen
        // gives 993.6, stored as 993.
        return (int) (MeasureUtil.getScreenWidth(context) * 0.92);
    }

    public void setOnChengListener(OnChengListener mOnChengListener) {
        this.mOnChengListener = mOnChengListener;
    }
    @Override
    protected void init() {
        // The base setup runs first, so the view lookups below happen after the base dialog is
        // prepared.
        super.init();
        mTextDesc = findViewById(R.id.tv_content);
        SpannableStringBuilder builder = SpannableStringUtils.getBuilder("尊敬的师傅，您好：")
                .append("\n\n")
                .append("       为保障您的接单安全，即日起，平台所有的订单已由太平洋保险承保，您需选择基础版或尊享版")
                .append("方可接单").setForegroundColor(Color.parseColor("#D43030")).append("。")
                .append("\n\n")
                .append("请选择适合的保险方案，以确保服务期间的风险保障！")
                .setBold().append("\n")
                .append("·点击 “立即前往“ ，即可进行方案选择。\n")
                .setForegroundColor(Color.parseColor("#019DE8"))
                .append("·如需修改方案，可随时在 “师傅中心” > “未投保” 中进行更改。")
                .setForegroundColor(Color.parseColor("#019DE8")).append("\n")
                .append(" 您的安全，我们共同守护。感谢您的理解与支持！")
                .create();
        mTextDesc.setText(builder);
        // Both buttons go to onClick; any other view id falls through the switch and does nothing.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The activity is launched from the dialog's context, and the dialog is dismissed
                // only after that launch request.
                getContext().startActivity(new Intent(getContext(), PICCActivity.class));
                dismiss();
                break;
        }
    }

    public interface OnChengListener {
        void onClick(int content);
    }
}
