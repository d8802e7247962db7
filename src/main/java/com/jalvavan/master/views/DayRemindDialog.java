/*
 * Shows a daily reminder dialog with an optional description line and four tappable rows of order
 * counts. The caller fills the rows with setOrderNumber and the description with setDesc, and
 * registers an OnChengListener to learn which row was tapped. Both setters write to views that
 * init looks up, so they are meant for use after init has run. Tapping a row reports a code from 0
 * to 3 and closes the dialog; the confirm button only closes it.
 */
package com.jalvavan.master.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseDialog;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.MeasureUtil;
import com.jalvavan.master.utils.SpannableStringUtils;

public class DayRemindDialog extends BaseDialog implements View.OnClickListener {
    private TextView mComfirm, mTextDesc;
    private TextView mTextPerOrder,mTextEBOrder,mTextJDOrder,mTextOverTimeOrder;
    private OnChengListener mOnChengListener;

    public DayRemindDialog(@NonNull Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    public int getDialogWidth() {
        // Takes 83% of the screen width, truncated by the int cast; on a 1080 px wide screen that
        // is 1080 * 0.83 = 896.4, so 896 px.
        return (int) (MeasureUtil.getScreenWidth(context) * 0.83);
    }

    /**
     * A null or empty description hides the line with GONE instead of leaving a blank gap, so the
     * layout closes up around it.
     */
    public void setDesc(String desc) {
        if (!TextUtils.isEmpty(desc)){
            mTextDesc.setText(desc);
            mTextDesc.setVisibility(View.VISIBLE);
        }else {
            mTextDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Each row is built as a fixed label followed by the count passed through
     * AppValidationMgr.isEmptyValue with "0". The labels read personal orders, merchant orders,
     * orders awaiting a quote, and overtime orders.
     */
    public void setOrderNumber(String order_person,String order_eb,String order_jd,String hide_order){
        mTextPerOrder.setText(getSpan("个人订单：",AppValidationMgr.isEmptyValue(order_person,"0"),R.color.main_color));
        mTextEBOrder.setText(getSpan("商家订单：",AppValidationMgr.isEmptyValue(order_eb,"0"),R.color.main_color));
        mTextJDOrder.setText(getSpan("待报价订单：",AppValidationMgr.isEmptyValue(order_jd,"0"),R.color.main_color));
        // The overtime count uses red_dd rather than main_color, which sets it apart from the
        // other three rows.
        mTextOverTimeOrder.setText(getSpan("超时订单：",AppValidationMgr.isEmptyValue(hide_order,"0"),R.color.red_dd));
    }

    public void setOnChengListener(OnChengListener onChengListener) {
        mOnChengListener = onChengListener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_day_remind;
    }

    @Override
    protected void init() {
        // The lookups below read the inherited view field, so super.init runs before them.
        super.init();
        mComfirm = view.findViewById(R.id.tv_remind_comfirm);
        mTextDesc = view.findViewById(R.id.tv_remind_desc);
        mTextPerOrder = view.findViewById(R.id.tv_remind_personal_order);
        mTextEBOrder = view.findViewById(R.id.tv_remind_eb_order);
        mTextJDOrder = view.findViewById(R.id.tv_remind_bj_order);
        mTextOverTimeOrder = view.findViewById(R.id.tv_remind_overtime_order);

        // The confirm button and all four order rows share this dialog as their click handler, and
        // onClick tells them apart by view id.
        mComfirm.setOnClickListener(this);
        mTextPerOrder.setOnClickListener(this);
        mTextEBOrder.setOnClickListener(this);
        mTextJDOrder.setOnClickListener(this);
        mTextOverTimeOrder.setOnClickListener(this);
    }

    /**
     * Builds label plus value as one styled sequence: descStr starts the builder, priceStr is
     * appended, and the colour from resource idStr and a 1.3 size proportion are set right after
     * that append.
     */
    private CharSequence getSpan(String descStr,String priceStr,int idStr){
        return SpannableStringUtils.getBuilder(descStr)
                .append(priceStr)
                .setForegroundColor(ContextCompat.getColor(context, idStr))
                .setProportion(1.3f)
                .create();
    }

    @Override
    public void onClick(View v) {
        // Confirm closes the dialog without notifying anyone, while each order row maps to a fixed
        // code: personal 0, merchant 1, awaiting quote 2, overtime 3.
        switch (v.getId()) {
            case R.id.tv_remind_comfirm:
                dismiss();
                break;
            case R.id.tv_remind_personal_order:
                // With no listener registered, tapping a row does nothing at all and the dialog
                // stays open; it closes only after the listener has been called.
                if (mOnChengListener!=null){
                    mOnChengListener.onClick(0);
                    dismiss();
                }
                break;
            case R.id.tv_remind_eb_order:
                if (mOnChengListener!=null){
                    mOnChengListener.onClick(1);
                    dismiss();
                }
                break;
            case R.id.tv_remind_bj_order:
                if (mOnChengListener!=null){
                    mOnChengListener.onClick(2);
                    dismiss();
                }
                break;
            case R.id.tv_remind_overtime_order:
                if (mOnChengListener!=null){
                    mOnChengListener.onClick(3);
                    dismiss();
                }
                break;
        }
    }

    @Override
    public int getGravity() {
        return Gravity.NO_GRAVITY;
    }

    /**
     * Receives the row code from onClick, always one of 0, 1, 2 or 3.
     */
    public interface OnChengListener {
        void onClick(int code);

    }
}
