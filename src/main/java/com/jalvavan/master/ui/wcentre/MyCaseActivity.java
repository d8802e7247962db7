/*
 * Shows the current master's cases as a paged list, with pull-to-refresh, pull-to-load-more and a
 * state view that switches between loading, content, empty and error. Every trigger funnels into
 * httpRequest, which sends the current pageIndex: first open, refresh, error reload, load more,
 * and a successful return from NewCaseActivity. pageIndex and mList hold the paging state, so
 * resetting pageIndex to 1 makes the next successful response replace the list instead of
 * appending to it.
 */
package com.jalvavan.master.ui.wcentre;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.MyCaseAdapter;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.MasterCaseBean;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.views.MultiStateView;

import java.util.ArrayList;
import java.util.List;

public class MyCaseActivity extends BaseUI {

    /**
     * Request code for NewCaseActivity; only this code coming back with RESULT_OK triggers a
     * reload.
     */
    private static final int CODE_RE = 1002;
    private XListView mListView;
    private MultiStateView mStateView;
    private MyCaseAdapter mAdapter;
    /**
     * Next page to request, counted from 1; it advances only after a successful response and stays
     * unchanged after a failure.
     */
    private int pageIndex = 1;
    /**
     * Shared with mAdapter and only cleared and refilled in place, so the adapter always sees the
     * same list.
     */
    private List<MasterCaseBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_case);
        initTitle("我的案例").setRightText("新增").setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MyCaseActivity.this,NewCaseActivity.class),CODE_RE);
            }
        });
        mStateView = (MultiStateView) findViewById(R.id.state_view);
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        mListView = (XListView) findViewById(R.id.lv_mycase);

        initEvents();
        initData();
    }

    @Override
    public void initEvents() {
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        // The adapter must exist before initData starts the first request, because onSuccess calls
        // notifyDataSetChanged on it.
        mAdapter = new MyCaseAdapter(this,mList);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the next success clear mList first, so a refresh
                // replaces the rows instead of appending.
                pageIndex = 1;
                httpRequest();
            }

            @Override
            public void onLoadMore() {
                // Uses the page the last success advanced to, e.g. after page 1 loads, pageIndex
                // is 2 and this requests p=2.
                httpRequest();
            }
        });
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                pageIndex = 1;
                httpRequest();
            }
        });
    }

    @Override
    public void initData() {
        httpRequest();
    }

    private void httpRequest() {
        OkGo.<String>post("http://www.service.example/app.php/master/master_case?p="+ pageIndex)
                .tag(this)
                .params("master_id", DataInfo.UID)
                .params(HttpParamsUtils.getParamsToken(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Results<List<MasterCaseBean>> results = Results.fromJson(response.body(),new TypeToken<List<MasterCaseBean>>(){}.getType());
                        if (results != null && results.isStatus() && results.data != null) {
                            // Only the first page clears old rows and ends the refresh animation;
                            // later pages append.
                            if (pageIndex == 1) {
                                mList.clear();
                                mListView.stopRefresh();
                            }
                            // An empty page turns load-more off because there is nothing further
                            // to fetch; any non-empty page turns it back on.
                            if (results.data.size()>0)
                                mListView.setPullLoadEnable(true);
                            else
                                mListView.setPullLoadEnable(false);
                            mList.addAll(results.data);
                            mAdapter.notifyDataSetChanged();
                            pageIndex++;
                            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        }else {
                            // A no-data message on page 1 means the master has no cases yet, so
                            // the empty state with the case icon is shown instead of an error.
                            if (results != null && "暂无数据".equals(results.getMessage()) && pageIndex==1){
                                mStateView.setImgEmptyIcon(R.drawable.ic_sf_case_empty);
                                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                                mListView.stopRefresh();
                            }else {
                                // After page 1 a failure only stops further load-more and keeps
                                // the rows already shown.
                                mListView.setPullLoadEnable(false);
                                if (pageIndex==1){
                                    mListView.stopRefresh();
                                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast(response.message());
                        // Only a failed first page swaps in the error view; an appended list stays
                        // visible.
                        if (pageIndex==1){
                            mListView.stopRefresh();
                            mStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case CODE_RE:
                    // RESULT_OK here means a case was uploaded, so the list is reloaded from page
                    // 1 to include it.
                    pageIndex = 1;
                    httpRequest();
                    break;
            }
        }
    }
}
