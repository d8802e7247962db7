/*
 * Fills each notice-layout row from a SystemMsgBean, one row per message in the list it is given.
 */
package com.jalvavan.master.activitys;

import android.content.Context;

import com.jalvavan.master.R;
import com.jalvavan.master.adapters.CommonAdapter;
import com.jalvavan.master.adapters.ViewHolder;
import com.jalvavan.master.info.SystemMsgBean;
import com.jalvavan.master.utils.AppValidationMgr;

import java.util.List;

/**
 * 系统消息列表: title, time and content of each message, in the same row layout as the notices
 * (NoticeAdapter).
 */
public class SystemMessageAdapter extends CommonAdapter<SystemMsgBean> {

    public SystemMessageAdapter(Context context, List<SystemMsgBean> datas) {
        super(context, datas, R.layout.adapter_notice);
    }

    @Override
    public void convert(ViewHolder holder, SystemMsgBean msg) {
        // Each field goes through isEmptyValue with a fallback: empty for title and time, "--" for
        // content.
        holder.setText(R.id.tv_item_notice_title, AppValidationMgr.isEmptyValue(msg.title, ""));
        // createtime comes as the server writes it and is shown unchanged.
        holder.setText(R.id.tv_item_notice_time, AppValidationMgr.isEmptyValue(msg.createtime, ""));
        holder.setText(R.id.tv_item_notice_content, AppValidationMgr.isEmptyValue(msg.content, "--"));
    }
}
