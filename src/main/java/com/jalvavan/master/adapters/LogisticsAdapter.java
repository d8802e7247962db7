/*
 * Renders a logistics tracking timeline with one row per WuLiuDetails entry, showing a date, a
 * time and a status text. Row position decides the connector lines: view_logst_line is hidden on
 * the first row and view_logst_line1 on the last. The first row is also tinted with the main color
 * while the others stay gray.
 */
package com.jalvavan.master.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvavan.master.R;
import com.jalvavan.master.http.GlideLoader;
import com.jalvavan.master.info.WuLiuDetailsBean;
import com.jalvavan.master.utils.AppValidationMgr;

import java.util.List;

public class LogisticsAdapter extends CommonAdapter<WuLiuDetailsBean.WuLiuDetails> {
    private GlideLoader mGlideLoader = new GlideLoader();

    public LogisticsAdapter(Context mContext, List<WuLiuDetailsBean.WuLiuDetails> mDatas) {
        super(mContext, mDatas, R.layout.adapter_logistics);
    }

    @Override
    public void convert(ViewHolder holder, WuLiuDetailsBean.WuLiuDetails logist) {
        TextView tv_item_logistcs_time = (TextView) holder.getView(R.id.tv_item_logistcs_time);
        TextView tv_item_logistcs_context = (TextView) holder.getView(R.id.tv_item_logistcs_context);
        View view_logst_line = holder.getView(R.id.view_logst_line);
        View view_logst_line1 = holder.getView(R.id.view_logst_line1);

        // Gray is reset on every bind before the position check, because a recycled view may still
        // carry the first row's main color.
        tv_item_logistcs_time.setTextColor(ContextCompat.getColor(mContext, R.color.gray_5b));
        tv_item_logistcs_context.setTextColor(ContextCompat.getColor(mContext, R.color.gray_5b));

        // With a single entry, position 0 is also the last, but only this branch runs, so
        // view_logst_line1 stays visible.
        if (holder.getPosition() == 0) {
            view_logst_line.setVisibility(View.INVISIBLE);
            view_logst_line1.setVisibility(View.VISIBLE);

            tv_item_logistcs_time.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
            tv_item_logistcs_context.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
        } else if (holder.getPosition() == getCount() - 1) {
            view_logst_line.setVisibility(View.VISIBLE);
            view_logst_line1.setVisibility(View.INVISIBLE);
        } else {
            view_logst_line.setVisibility(View.VISIBLE);
            view_logst_line1.setVisibility(View.VISIBLE);
        }
        // Takes the first 10 characters as the date, e.g. "2020-01-02 10:00" gives "2020-01-02"; a
        // shorter time is shown whole, and a missing one as "--".
        holder.setText(R.id.tv_item_logistcs_date, isEmptyValue(logist.time == null ? null
                : logist.time.substring(0, Math.min(10, logist.time.length()))));
        tv_item_logistcs_time.setText(isEmptyValue(logist.time));
        tv_item_logistcs_context.setText(isEmptyValue(logist.status));

    }

    /**
     * Maps whatever AppValidationMgr.isEmpty treats as empty to "--" and returns any other string
     * unchanged.
     */
    private String isEmptyValue(String str) {
        return AppValidationMgr.isEmpty(str) ? "--" : str;
    }
}
