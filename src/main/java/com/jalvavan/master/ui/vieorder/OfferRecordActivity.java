/*
 * Shows the master's quote records as a paged, pull-to-refresh list. initEvents sets up the
 * XListView, the adapter over the shared mList and the listeners, and then initData asks for the
 * first page. Refresh and a tap on the empty view reset pageIndex to 1 before asking again, while
 * load-more asks for whichever page pageIndex holds. Each successful answer fills mList and
 * advances pageIndex. initEvents must run before the first answer arrives, because the callback
 * uses the adapter.
 */
package com.jalvavan.master.ui.vieorder;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.OfferRecordAdapter;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.OfferRecordBean;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.views.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 报价记录
 */
public class OfferRecordActivity extends BaseUI {

    private MultiStateView mStateView;
    private XListView mListView;
    private List<OfferRecordBean> mList = new ArrayList<>();
    private OfferRecordAdapter mAdapter;
    /**
     * The next page to ask for, starting at 1; it only grows after a successful answer, so a
     * failed load-more asks for the same page again.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_record);
        initTitle("报价记录");

        mStateView = (MultiStateView) findViewById(R.id.state_view);
        // Starts in LOADING; only the answers for page 1 move it to CONTENT, EMPTY or ERROR.
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        mListView = (XListView) findViewById(R.id.lv_offer_record);

        initEvents();
        initData();
    }

    @Override
    protected void initEvents() {
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mAdapter = new OfferRecordAdapter(this, mList);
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
     * 获取报价记录，按页（p）加载
     */
    private void httpRequest() {
        // The page number travels in the query string, and the master id and the token parameters
        // travel as form fields.
        OkGo.<String>post("http://www.service-app.example/app.php/master/baojia_log?p=" + pageIndex)
                .tag(this)
                .params("master_id", DataInfo.UID)
                .params(HttpParamsUtils.getParamsToken(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed into a Results whose data is a List<OfferRecordBean>;
                        // a null result is handled like a failed request.
                        Results results = Results.fromJson(response.body(), new TypeToken<List<OfferRecordBean>>() {
                        }.getType());
                        if (results == null) {
                            mListView.stopRefresh();
                            mStateView.setViewState(MultiStateView.ViewState.ERROR);
                            mListView.setPullLoadEnable(false);
                            return;
                        }
                        if (results.isStatus() && results.data != null) {
                            // Only a first-page answer replaces the list, and it also ends the
                            // pull-to-refresh; later pages are appended.
                            if (pageIndex == 1) {
                                mList.clear();
                                mListView.stopRefresh();
                            }
                            // An empty page turns load-more off: if page 3 returns no records,
                            // mList stays as it was and paging stays off until an answer with
                            // records turns it back on.
                            mListView.setPullLoadEnable(((List) results.data).size() > 0);
                            mList.addAll((List) results.data);
                            mAdapter.notifyDataSetChanged();
                            // Advances even after an empty page; paging is off by then because
                            // load-more was just disabled.
                            pageIndex++;
                            mStateView.setViewState(mList.size() > 0 ? MultiStateView.ViewState.CONTENT
                                    : MultiStateView.ViewState.EMPTY);
                        } else {
                            mListView.stopRefresh();
                            // A first page answered with the message 暂无数据 counts as an empty list,
                            // not an error, so it shows EMPTY and stops paging without a toast.
                            if (pageIndex == 1 && "暂无数据".equals(results.getMessage())) {
                                mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                                mListView.setPullLoadEnable(false);
                                return;
                            }
                            // On later pages the records already shown stay in CONTENT, and only
                            // the toast reports the failure.
                            if (pageIndex == 1) {
                                mStateView.setViewState(MultiStateView.ViewState.ERROR);
                            }
                            showToast(results.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast(response.message());
                        mListView.stopRefresh();
                        // A network failure on a later page keeps the loaded records on screen.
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
