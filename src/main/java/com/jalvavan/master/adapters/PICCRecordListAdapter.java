/*
 * Lists purchased insurance records with the product name, price, validity period and a status
 * icon.
 */
package com.jalvavan.master.adapters;

import android.content.Context;

import com.jalvavan.master.R;
import com.jalvavan.master.bean.PICCRecordBean;
import com.jalvavan.master.utils.AppDateMgr;

import java.util.Date;
import java.util.List;

public class PICCRecordListAdapter extends CommonAdapter<PICCRecordBean.PICCRecord> {
    public PICCRecordListAdapter(Context mContext, List<PICCRecordBean.PICCRecord> mDatas) {
        super(mContext, mDatas, R.layout.adapter_picc_record_list);
    }

    @Override
    public void convert(final ViewHolder holder, PICCRecordBean.PICCRecord piccRecord) {
        holder.setText(R.id.tv_item_picc_title, piccRecord.picc_produc_name);
        holder.setText(R.id.tv_item_picc_money, "¥" + piccRecord.money);
        // Effective times are treated as seconds and are turned into milliseconds by appending
        // "000" before AppDateMgr.long2Date.
        Date endTime = AppDateMgr.long2Date(piccRecord.end_effective_time + "000");
        // beginTime holds both dates in YYYYMMDD_FORMAT joined by "-", and it is what
        // tv_item_picc_date shows.
        String beginTime = AppDateMgr.date2String(AppDateMgr.long2Date(piccRecord.begin_effective_time + "000"),AppDateMgr.YYYYMMDD_FORMAT) + "-" +
                AppDateMgr.date2String(endTime,AppDateMgr.YYYYMMDD_FORMAT);

        // The icon is made visible first so that a recycled row hidden earlier shows it again.
        // Status "1" and "2" pick their icons, and any other status hides it.
        holder.setVisible(R.id.iv_item_icon,true);
        if ("1".equals(piccRecord.status)) {
            holder.setImageResource(R.id.iv_item_icon,R.drawable.ic_picc_youxiao);
        }else if ("2".equals(piccRecord.status)){
            holder.setImageResource(R.id.iv_item_icon,R.drawable.ic_picc_wuxiao);
        }else{
            holder.setVisible(R.id.iv_item_icon,false);
        }

        holder.setText(R.id.tv_item_picc_date,beginTime);
    }

}
