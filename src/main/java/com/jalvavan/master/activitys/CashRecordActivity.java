/*
 * Gives RecordListActivity what a withdrawal list needs: the title, the empty text, the billrecord
 * request for a page, the Gson type of a page of records and the row adapter. Each row shows
 * amount, time and status, and a tap opens DrawProgressActivity for that record's id.
 */
package com.jalvavan.master.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseRecycleAdapter;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.views.MyItemClickListener;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 提现记录：分页加载本人的提现申请（billrecord），点一行打开它的提现进度。
 * A push (type 13) can open this screen while the app is not running, so the master id is read
 * back from the saved login when DataInfo.UID is empty.
 */
public class CashRecordActivity extends RecordListActivity<CashRecordActivity.DrawRecord> {

    /**
     * 一条提现申请
     */
    public static class DrawRecord {
        public String id;
        /**
         * 金额(分)
         */
        public String money;
        /**
         * 申请时间(秒)
         */
        public String createtime;
        /**
         * 提现状态，1为完成
         */
        public String status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate, so a page request made while the base class sets up
        // already sends the saved id.
        if (CommonUtil.isNull(DataInfo.UID)) {
            DataInfo.UID = SharedPreferenceUtil.getInstance(this).getString("master_uid");
        }
        super.onCreate(savedInstanceState);
        // mAdapter is used only after super.onCreate has run.
        mAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                int drawId = 0;
                // An id that is not a whole number opens the progress screen with draw_id 0.
                try {
                    drawId = Integer.parseInt(mList.get(position).id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(mActivity, DrawProgressActivity.class).putExtra("draw_id", drawId));
            }
        });
    }

    @Override
    protected String title() {
        return "提现记录";
    }

    @Override
    protected String emptyText() {
        return "暂无提现记录";
    }

    @Override
    protected long request(int page) {
        return HttpRequest.billRrecord(mActivity, DataInfo.UID, page);
    }

    @Override
    protected Type listType() {
        return new TypeToken<List<DrawRecord>>() {
        }.getType();
    }

    @Override
    protected BaseRecycleAdapter<DrawRecord> adapter(List<DrawRecord> records) {
        return new CashRecordAdapter(records);
    }

    private static class CashRecordAdapter extends BaseRecycleAdapter<DrawRecord> {

        CashRecordAdapter(List<DrawRecord> datas) {
            super(datas);
        }

        @Override
        protected void bindData(BaseViewHolder holder, int position) {
            DrawRecord record = datas.get(position);
            // money is in cents and createtime in seconds, as on the progress screen.
            String money;
            try {
                // Example: money "12345" shows "123.45"; a null or non-numeric value shows "--".
                money = String.format("%.2f", Double.parseDouble(record.money) / 100);
            } catch (Exception e) {
                money = "--";
            }
            String time;
            try {
                // Seconds become milliseconds by appending three zeros, so "1600000000" gives
                // 1600000000000; a null createtime becomes "null000", fails to parse and leaves
                // the time blank.
                time = CommonUtil.longToTime(Long.parseLong(record.createtime + "000"), 2005);
            } catch (NumberFormatException e) {
                time = "";
            }
            holder.setText(R.id.tv_cash_record_money, money);
            holder.setText(R.id.tv_cash_record_time, time);
            // Any status other than "1", null included, shows as still being processed.
            holder.setText(R.id.tv_cash_record_status, "1".equals(record.status) ? "已到账" : "处理中");
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_cash_record;
        }
    }
}
