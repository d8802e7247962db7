/*
 * Renders second-payment records as labelled lines: order number, amount, payment status, service
 * project, service content and creation time. Each value is substituted with "--" when empty.
 */
package com.jalvavan.master.adapters;

import android.content.Context;

import com.jalvavan.master.R;
import com.jalvavan.master.info.TwoPayRecordBean;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.SpannableStringUtils;

import java.util.List;

public class TwoPayRecordAdapter extends CommonAdapter<TwoPayRecordBean> {
    public TwoPayRecordAdapter(Context mContext, List<TwoPayRecordBean> mDatas) {
        super(mContext, mDatas, R.layout.adapter_two_pay_record_item);
    }

    @Override
    public void convert(ViewHolder holder, TwoPayRecordBean data) {
        holder.setText(R.id.tv_item_pay_record_odd_numbers,  "订单号 : "+isEmptyValue(data.odd_numbers));
        // Only the amount is coloured. The label stays plain, and the appended value is spanned in
        // the orange colour through SpannableStringUtils.
        holder.setText(R.id.tv_item_pay_record_money,  SpannableStringUtils.getBuilder("发起金额 : ").append(isEmptyValue(data.baojia_price))
                .setForegroundColor(mContext.getResources().getColor(R.color.orange)).create());
        holder.setText(R.id.tv_item_pay_status,  "支付状态 : "+isEmptyValue(data.pay_status));
        holder.setText(R.id.tv_item_pay_project, "服务项目 : "+ isEmptyValue(data.project));
        holder.setText(R.id.tv_item_pay_content, "服务内容 : "+ isEmptyValue(data.content));
        holder.setText(R.id.tv_item_pay_createtime,"发起时间 : "+  isEmptyValue(data.createtime));


    }


    /**
     * Returns "--" for any value AppValidationMgr.isEmpty rejects, so every labelled line always
     * has text after its label.
     */
    private String isEmptyValue(String value) {
        if (AppValidationMgr.isEmpty(value)) {
            value = "--";
        }
        return value;
    }


}
