/*
 * Lists system messages with a title, a formatted time and HTML-rendered content, showing "--"
 * when the content is empty.
 */
package com.jalvavan.master.adapters;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.activitys.SystemMessageInfo;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CommonUtil;

import java.util.List;

public class NoticeAdapter extends CommonAdapter<SystemMessageInfo> {
    public NoticeAdapter(Context context, List<SystemMessageInfo> mDatas) {
        super(context, mDatas, R.layout.adapter_notice);
    }

    @Override
    public void convert(ViewHolder holder, SystemMessageInfo systemMessageInfo) {
        holder.setText(R.id.tv_item_notice_title,systemMessageInfo.getTitle());
        // The time is treated as seconds, and appending "000" turns "1600000000" into the
        // milliseconds value "1600000000000". A null time becomes "null000", so a null or
        // non-numeric time makes parseLong throw NumberFormatException.
        holder.setText(R.id.tv_item_notice_time, CommonUtil.longToTime(Long.parseLong(systemMessageInfo.getTime() + "000"), 2005));
        TextView tv_item_notice_content = (TextView) holder.getView(R.id.tv_item_notice_content);
        tv_item_notice_content.setText(Html.fromHtml(AppValidationMgr.isEmptyValue(systemMessageInfo.getContent(),"--")));
    }

}
