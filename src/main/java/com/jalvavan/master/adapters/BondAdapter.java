/*
 * Fills one row per deposit record: a three-line date block, the amount, a description, the
 * balance after a 余额： label and a bank icon loaded with Glide. Records come from the list passed
 * to the constructor and are read by position in bindData.
 */
package com.jalvavan.master.adapters;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseRecycleAdapter;
import com.jalvavan.master.info.BeforeDetail;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CalendarUtils;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.SpannableStringUtils;

import java.util.List;

/**
 * 保证金适配器
 */

public class BondAdapter extends BaseRecycleAdapter<BeforeDetail.DataBean> {
    public BondAdapter(List<BeforeDetail.DataBean> data) {
        super(data);
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        holder.getView(R.id.item_main);
        final BeforeDetail.DataBean data=datas.get(position);
        // A null entry returns early, so the reused holder keeps whatever it showed last.
        if(data == null) return;
        // createtime is held as seconds in text; adding "000" turns it into milliseconds, e.g.
        // "1600000000" becomes 1600000000000. A value that is not numeric throws
        // NumberFormatException. The same millisecond value feeds the weekday line and both
        // longToTime formats.
        holder.setText(R.id.tv_date,
                CalendarUtils.weekDay(Long.parseLong(data.getCreatetime()+"000")) + "\n"+
                        CommonUtil.longToTime(Long.parseLong(data.getCreatetime()+"000"),5)+"\n"
                        +CommonUtil.longToTime(Long.parseLong(data.getCreatetime()+"000"),2006));
        holder.setText(R.id.tv_money,data.getMoney());
        holder.setText(R.id.tv_content,data.getContent());
        // A balance passed to isEmptyValue gets "--" as its fallback before the orange color and
        // the 余额： label are applied.
        holder.setText(R.id.tv_balance, SpannableStringUtils.getBuilder("余额：")
                .append(AppValidationMgr.isEmptyValue(data.getBalance(),"--"))
                .setForegroundColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.orange))
                .create());
        Glide.with(holder.itemView.getContext()).load(data.getIcon()).into((ImageView)holder.getView(R.id.iv_bank));
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_bond_item;
    }
}
