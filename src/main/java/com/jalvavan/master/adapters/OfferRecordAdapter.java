/*
 * Renders a master's quote records: order type, order number, install type and count, quoted price
 * and time, plus a status tag and an icon for single or multiple orders. Any missing field shows
 * "--" through isEmptyValue.
 */
package com.jalvavan.master.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvavan.master.R;
import com.jalvavan.master.info.OfferRecordBean;

import java.util.List;

public class OfferRecordAdapter extends CommonAdapter<OfferRecordBean> {
    private int type;

    public OfferRecordAdapter(Context context, List<OfferRecordBean> mDatas) {
        super(context, mDatas, R.layout.adapter_offer_item);
    }

    @Override
    public void convert(ViewHolder holder, OfferRecordBean offerRecord) {
        holder.setText(R.id.tv_item_offerrecord_ordertype, isEmptyValue(offerRecord.type));
        holder.setText(R.id.tv_item_offerrecord_orderno, "订单号 : " + isEmptyValue(offerRecord.odd_numbers));
        holder.setText(R.id.tv_item_offerrecord_type, "安装类型 : " + isEmptyValue(offerRecord.install_name));

        TextView tv_item_offerrecord_number = (TextView) holder.getView(R.id.tv_item_offerrecord_number);
        tv_item_offerrecord_number.setText("安装数量 : " + isEmptyValue(offerRecord.amount));


        holder.setText(R.id.tv_item_offerrecord_money, "报价金额 : " + isEmptyValue(offerRecord.baojia_price));
        holder.setText(R.id.tv_item_offerrecord_time, "报价时间 : " + isEmptyValue(offerRecord.createtime));
        TextView tv_item_offerrecord_status = (TextView) holder.getView(R.id.tv_item_offerrecord_status);
        tv_item_offerrecord_status.setText(isEmptyValue(offerRecord.remark));
        // Status "2" gets the gray border and gray text, and any other status, including null,
        // gets the themed border and main color. Both branches set both styles, so recycled views
        // are reset.
        if ("2".equals(offerRecord.status)){
            tv_item_offerrecord_status.setBackgroundResource(R.drawable.gray_border);
            tv_item_offerrecord_status.setTextColor(ContextCompat.getColor(mContext, R.color.gray_99));
        }else {
            tv_item_offerrecord_status.setBackgroundResource(R.drawable.theme_border);
            tv_item_offerrecord_status.setTextColor(ContextCompat.getColor(mContext,R.color.main_color));
        }


        // The single-order icon is the default. It is replaced whenever is_more lacks "单", and
        // that includes an empty value, since it becomes "--".
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_hall_jd_one);
        if(!isEmptyValue(offerRecord.is_more).contains("单")){
            drawable = mContext.getResources().getDrawable(R.drawable.ic_hall_jd_more);
        }
        // setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
        // width and height before it is placed to the right of the count text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());

        tv_item_offerrecord_number.setCompoundDrawables(null,null,drawable,null);

    }

    private String isEmptyValue(String str) {
        return TextUtils.isEmpty(str)
                ? "--" : str;
    }
}
