package com.jalvavan.master.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseRecycleAdapter;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.views.MultiStateView;
import com.jalvavan.master.views.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录：分页加载本人的提现申请（billrecord），点一行打开它的提现进度。
 * A push (type 13) can open this screen while the app is not running, so the master id is read
 * back from the saved login when DataInfo.UID is empty.
 */
public class CashRecordActivity extends BaseActivity {

    private MultiStateView mStateView;
    private SmartRefreshLayout mRefreshLayout;
    private CashRecordAdapter mAdapter;
    private List<DrawRecord> mList = new ArrayList<>();
    private int pageIndex = 0;
    private long flag_record;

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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_record);
        initTitle("提现记录");
        if (CommonUtil.isNull(DataInfo.UID)) {
            DataInfo.UID = SharedPreferenceUtil.getInstance(this).getString("master_uid");
        }
        initView();
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        loadData();
    }

    private void initView() {
        mStateView = (MultiStateView) findViewById(R.id.state_view);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CashRecordAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                int drawId = 0;
                try {
                    drawId = Integer.parseInt(mList.get(position).id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(mActivity, DrawProgressActivity.class).putExtra("draw_id", drawId));
            }
        });

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 0;
                loadData();
            }
        });
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                pageIndex = 0;
                mStateView.setViewState(MultiStateView.ViewState.LOADING);
                loadData();
            }
        });
    }

    private void loadData() {
        flag_record = HttpRequest.billRrecord(mActivity, DataInfo.UID, pageIndex);
    }

    @Override
    public void onHttpSuccess(String json, long flag) {
        if (flag == flag_record) {
            Message msg = Message.obtain();
            msg.what = 1001;
            msg.obj = json;
            recordHandler.sendMessage(msg);
        }
    }

    @Override
    public void onHttpFail(int errorCode, long flag) {
        if (flag == flag_record) {
            recordHandler.sendEmptyMessage(1002);
        }
    }

    Handler recordHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            if (msg.what == 1001) {
                showRecords((String) msg.obj);
            } else if (msg.what == 1002) {
                if (pageIndex == 0) {
                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }
        }
    };

    private void showRecords(String json) {
        Results<List<DrawRecord>> results = Results.fromJson(json, new TypeToken<List<DrawRecord>>() {
        }.getType());
        if (results == null) {
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
            return;
        }
        if (!results.isStatus()) {
            toast(CommonUtil.unicodeToChinese(results.getMessage()));
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
            return;
        }
        if (pageIndex == 0) {
            mRefreshLayout.setNoMoreData(false);
            mList.clear();
            if (results.data == null || results.data.size() == 0) {
                mAdapter.notifyDataSetChanged();
                mStateView.setTextEmptyContent("暂无提现记录");
                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                return;
            }
        }
        if (results.data != null && results.data.size() > 0) {
            pageIndex++;
            mList.addAll(results.data);
            mAdapter.notifyDataSetChanged();
            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            mRefreshLayout.setNoMoreData(true);
        }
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
                money = String.format("%.2f", Double.parseDouble(record.money) / 100);
            } catch (Exception e) {
                money = "--";
            }
            String time;
            try {
                time = CommonUtil.longToTime(Long.parseLong(record.createtime + "000"), 2005);
            } catch (NumberFormatException e) {
                time = "";
            }
            holder.setText(R.id.tv_cash_record_money, money);
            holder.setText(R.id.tv_cash_record_time, time);
            holder.setText(R.id.tv_cash_record_status, "1".equals(record.status) ? "已到账" : "处理中");
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_cash_record;
        }
    }
}
