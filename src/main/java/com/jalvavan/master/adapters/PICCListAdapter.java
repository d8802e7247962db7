/*
 * Lists insurance plans with a check icon, name, price and a bulleted description of the coverage
 * amounts.
 */
package com.jalvavan.master.adapters;

import android.content.Context;

import com.jalvavan.master.R;
import com.jalvavan.master.bean.PICCBean;

import java.util.List;

public class PICCListAdapter extends CommonAdapter<PICCBean.PICCInfo> {
    public PICCListAdapter(Context mContext, List<PICCBean.PICCInfo> mDatas) {
        super(mContext, mDatas, R.layout.adapter_picc_list);
    }

    @Override
    public void convert(final ViewHolder holder, PICCBean.PICCInfo piccInfo) {
        // The icon follows isCheck on each bind, so a changed flag only shows after the list is
        // redrawn.
        holder.setImageResource(R.id.iv_item_picc, piccInfo.isCheck ? R.drawable.ic_picc_check : R.drawable.ic_picc_uncheck);
        String open_region = "·" + piccInfo.open_region;
        String third = "\n·第三者责任保额：" + piccInfo.third;

        String emoyer = "\n·雇主责任保额：" + piccInfo.employer;
        String medical = "\n·医疗费用责任额度：" + piccInfo.medical;
        String overtime_allowance = "\n·误工津贴：" + piccInfo.overtime_allowance;
        String desc = "\n·" + piccInfo.desc;

        holder.setText(R.id.tv_item_picc_title, piccInfo.name);
        // Each coverage line starts on a new line with a "·" bullet. The three amounts get a "万元"
        // suffix and the allowance gets "/天", so a third value of "50" reads "第三者责任保额：50万元".
        holder.setText(R.id.tv_item_picc_content, open_region + third+"万元" +
                emoyer+"万元" + medical+"万元" + overtime_allowance+"/天" + desc);

        holder.setText(R.id.tv_item_picc_money, "¥" + piccInfo.money);

    }

}
