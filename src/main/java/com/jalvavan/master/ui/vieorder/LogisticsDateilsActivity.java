/*
 * Looks up the tracking records for one logistics number and shows them in a list inside a
 * multi-state view. The number arrives in the LOGIST_ORDER_KEY extra. The same POST request is
 * sent on start, on pull-to-refresh and on reload from the error state. Each reply ends the
 * refresh and moves the view to CONTENT when there are records, EMPTY when there are none or the
 * status is false, or ERROR when the request fails.
 */
package com.jalvavan.master.ui.vieorder;

import android.os.Bundle;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.LogisticsAdapter;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.info.WuLiuDetailsBean;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.views.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流详情
 */
public class LogisticsDateilsActivity extends BaseUI {

    private XListView mListView;
    private MultiStateView mStateView;
    private LogisticsAdapter mAdapter;
    /**
     * Shared with mAdapter and replaced in place on each successful reply that has records.
     */
    private List<WuLiuDetailsBean.WuLiuDetails> mList = new ArrayList<>();
    private String mNu, mCompanyCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_dateils);
        initTitle("物流详情");
        mStateView = (MultiStateView) findViewById(R.id.state_view);
        // LOADING covers the first request until a reply sets another state.
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        mListView = (XListView) findViewById(R.id.lv_logistics_record);


        mNu = getIntent().getStringExtra(LogisticsQueryActivity.LOGIST_ORDER_KEY);

        initEvents();
        initData();
    }

    @Override
    protected void initEvents() {
        // Only pull-down refresh is enabled, and onLoadMore below does nothing.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);

        mAdapter = new LogisticsAdapter(this, mList);
        mListView.setAdapter(mAdapter);

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                httpRequest();
            }

            @Override
            public void onLoadMore() {
            }
        });

        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                httpRequest();
            }
        });
    }

    @Override
    protected void initData() {
        httpRequest();
    }

    private void httpRequest() {
        OkGo.<String>post("http://www.app-server.example/app.php/master/search_wuliu")
                .tag(this)
                .params("nu", mNu)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        LogUtils.d("查询物流 json：" + json);
                        Gson gson = new Gson();
                        WuLiuDetailsBean rs = gson.fromJson(json, WuLiuDetailsBean.class);
                        // The refresh is stopped before the status is checked, so it ends both on
                        // success and on a false status. onError stops it too.
                        mListView.stopRefresh();
                        if (rs.isStatus()) {
                            LogUtils.d("查询物流 isStatus：" + rs.isStatus());
                            mList.clear();
                            // A missing or empty list counts as no data and shows the hint to
                            // check the number and the company.
                            if (null == rs.result.list || rs.result.list.size() == 0) {
                                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                                mStateView.setTextEmptyContent("暂无数据\n请核实物流单号和物流公司！");
                            } else {
                                mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                                mList.addAll(rs.result.list);
                                mAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // A false status also shows the server's msg as a toast.
                            mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                            mStateView.setTextEmptyContent("查询不到数据");
                            showToast(rs.msg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast(response.message());
                        mListView.stopRefresh();
                        // The ERROR state offers reload, which resends the same number.
                        mStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                });
    }
}
