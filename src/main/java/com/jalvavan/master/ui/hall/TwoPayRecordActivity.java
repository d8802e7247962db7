/*
 * Shows the master's submitted charge records in a paged pull-to-refresh list. pageIndex is shared
 * by refresh, load-more, the empty-view retry and onRestart. All of these except load-more reset
 * it to 1, and each successful page advances it. httpRequest posts the page number with the master
 * id and token parameters. The response then decides whether mList is replaced or appended and
 * which MultiStateView state (loading, content, empty or error) is shown. The view starts in the
 * loading state, and initData triggers the first request.
 */
package com.jalvavan.master.ui.hall;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.TwoPayRecordAdapter;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.info.TwoPayRecordBean;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.views.MultiStateView;

import java.util.ArrayList;
import java.util.List;

public class TwoPayRecordActivity extends BaseUI {


    private MultiStateView mStateView;
    private XListView mListView;
    /**
     * Backing list shared with the adapter; it is changed in place and then notifyDataSetChanged
     * is called, so the adapter must keep this same instance.
     */
    private List<TwoPayRecordBean> mList = new ArrayList<>();
    private TwoPayRecordAdapter mAdapter;
    /**
     * Page the next httpRequest asks for, starting at 1; after pages 1 and 2 have loaded it holds
     * 3.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_pay_record);
        initTitle("发起记录");

        mStateView = (MultiStateView) findViewById(R.id.state_view);
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        mListView = (XListView) findViewById(R.id.lv_two_pay_record);

        initEvents();
        initData();
    }

    @Override
    protected void initEvents() {
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        // The adapter gets mList, which the field initializer has already created, so the list is
        // never null here.
        mAdapter = new TwoPayRecordAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                httpRequest();
            }

            @Override
            public void onLoadMore() {
                httpRequest();
            }
        });
        mStateView.setOnEmptyClickListener(new MultiStateView.OnEmptyClickListener() {
            @Override
            public void onClick() {
                pageIndex = 1;
                httpRequest();
            }
        });
    }

    /**
     * Reloads from page 1 each time the activity returns to the foreground, e.g. after coming back
     * from another screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        pageIndex = 1;
        httpRequest();
    }

    private void httpRequest() {
        // The page number travels in the query string, while master_id and the token parameters go
        // in the request body.
        OkGo.<String>post("http://www.service-backend.example/app.php/master/agent_log?p=" + pageIndex)
                .tag(this)
                .params("master_id", DataInfo.UID)
                .params(HttpParamsUtils.getParamsToken(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Results results = Results.fromJson(response.body(), new TypeToken<List<TwoPayRecordBean>>() {
                        }.getType());
                        if (results == null) {
                            mListView.stopRefresh();
                            mStateView.setViewState(MultiStateView.ViewState.ERROR);
                            mListView.setPullLoadEnable(false);
                            return;
                        }
                        if (results.isStatus() && results.data != null) {
                            // Page 1 replaces the list rather than appending to it, so a refresh
                            // does not duplicate earlier rows.
                            if (pageIndex == 1) {
                                mList.clear();
                                mListView.stopRefresh();
                            }
                            // An empty page turns load-more off; any non-empty page keeps it on,
                            // even one with only a few rows.
                            if (((List) results.data).size() > 0) {
                                mListView.setPullLoadEnable(true);
                            } else {
                                mListView.setPullLoadEnable(false);
                            }
                            mList.addAll((List) results.data);
                            mAdapter.notifyDataSetChanged();
                            // Advanced after every successful page, including an empty one, so the
                            // next load-more asks for the following page.
                            pageIndex++;
                            mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        } else {
                            // On page 1, a false status whose message equals the server's fixed
                            // no-data text is shown as the empty state, whose click retries from
                            // page 1. This replaces the error toast.
                            if (pageIndex == 1 && "暂无数据".equals(results.getMessage())) {
                                mListView.stopRefresh();
                                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                                mListView.setPullLoadEnable(false);
                                return;
                            }
                            showToast(results.getMessage());
                            mListView.stopRefresh();
                            mListView.setPullLoadEnable(false);
                            // A later page failing keeps the rows already loaded visible; only an
                            // empty list switches to the error state.
                            mStateView.setViewState(mList.isEmpty() ? MultiStateView.ViewState.ERROR : MultiStateView.ViewState.CONTENT);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast(response.message());
                        mListView.stopRefresh();
                        // Network errors replace the view with the error state only on page 1; on
                        // later pages the rows stay and only the toast appears.
                        if (pageIndex == 1) {
                            mStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        httpRequest();
    }
}
