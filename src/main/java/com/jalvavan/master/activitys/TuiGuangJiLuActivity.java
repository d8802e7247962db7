package com.jalvavan.master.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
import com.jalvavan.master.adapters.PromoteUserAdapter;
import com.jalvavan.master.bean.PromoteUser;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.views.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广记录：分页列出本人推广的人（getlist_promotion_recording，不带姓名和时间筛选）。
 */
public class TuiGuangJiLuActivity extends BaseActivity {

    private MultiStateView mStateView;
    private SmartRefreshLayout mRefreshLayout;
    private PromoteUserAdapter mAdapter;
    private List<PromoteUser> mList = new ArrayList<>();
    private int page = 0;
    private long flag_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_guang_ji_lu);
        initTitle("推广记录");
        initView();
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        loadData();
    }

    private void initView() {
        mStateView = (MultiStateView) findViewById(R.id.state_view);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PromoteUserAdapter(mList);
        recyclerView.setAdapter(mAdapter);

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
                page = 0;
                loadData();
            }
        });
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                page = 0;
                mStateView.setViewState(MultiStateView.ViewState.LOADING);
                loadData();
            }
        });
    }

    private void loadData() {
        flag_record = HttpRequest.getlist_promotion_recording(mActivity, null, null, String.valueOf(page));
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
                if (page == 0) {
                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }
        }
    };

    private void showRecords(String json) {
        Results<List<PromoteUser>> results = Results.fromJson(json, new TypeToken<List<PromoteUser>>() {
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
        if (page == 0) {
            mRefreshLayout.setNoMoreData(false);
            mList.clear();
            if (results.data == null || results.data.size() == 0) {
                mAdapter.notifyDataSetChanged();
                mStateView.setTextEmptyContent("暂无推广记录");
                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                return;
            }
        }
        if (results.data != null && results.data.size() > 0) {
            page++;
            mList.addAll(results.data);
            mAdapter.notifyDataSetChanged();
            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            mRefreshLayout.setNoMoreData(true);
        }
    }
}
