/*
 * Lists the current user's insurance records, ten per page, and opens PICCDetailsActivity for a
 * tapped row. pageIndex is the shared cursor. Refresh and error-reload reset it to 1, and every
 * successful response advances it, so load-more always asks for the next page. A first page clears
 * the old rows, and an empty page turns load-more off.
 */
package com.jalvavan.master.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.PICCRecordListAdapter;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.bean.PICCRecordBean;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.views.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:投保记录
 */
public class PICCRecordActivity extends BaseUI {
    private MultiStateView mStateView;
    private XListView mListView;
    private PICCRecordListAdapter mAdapter;
    /**
     * The adapter is built on this same list instance. Rows change through clear and addAll
     * followed by notifyDataSetChanged, so the field must not be reassigned.
     */
    private List<PICCRecordBean.PICCRecord> mList = new ArrayList<>();
    /**
     * The 1-based page to request next. Because it advances only after success, a failed load-more
     * retries the same page.
     */
    private int pageIndex = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picc_record);
        initTitle("投保记录");
        mStateView = (MultiStateView) findViewById(R.id.state_view);
        mListView = (XListView) findViewById(R.id.lv_picc_record);
        mAdapter = new PICCRecordListAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        initEvents();
        initData();
    }


    @Override
    protected void initEvents() {
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                httpRequest();
            }
        });

        // Load-more starts enabled and is later toggled by whether the last page had any rows.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and the success path then clears the list before
                // adding rows.
                pageIndex = 1;
                httpRequest();
            }

            @Override
            public void onLoadMore() {
                // Uses pageIndex exactly as the last success left it, which is already the next
                // page.
                httpRequest();
            }
        });

        mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view,
                                    int position, long id) {
                // 列表带有下拉刷新头，位置需减一
                Intent intent = new Intent(PICCRecordActivity.this, PICCDetailsActivity.class);
                // For example, the first data row arrives as position 1 and reads mList index 0.
                // The extra key matches the one PICCDetailsActivity reads.
                intent.putExtra("picc_produc_id", mList.get(position - 1).id);
                startActivity(intent);
            }
        });

        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                pageIndex = 1;
                // Retrying from the error state always refetches the first page.
                httpRequest();
            }
        });
    }

    @Override
    protected void initData() {
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        httpRequest();
    }

    private void httpRequest() {
        OkGo.<String>get("http://api.example/appapi.php/master_picc_product/get_data")
                .tag(this)
                .params("size", "10")
                .params("pageno", pageIndex)
                .params("master_id", DataInfo.UID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The content state is set before parsing, and the empty state may
                        // override it below.
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        Results<PICCRecordBean> results = Results.fromJson(response.body(), PICCRecordBean.class);
                        if (results == null) {
                            return;
                        }
                        if (results.isStatus()) {
                            // Only the first page wipes the old rows and closes the refresh
                            // header. Later pages append.
                            if (pageIndex == 1) {
                                mList.clear();
                                mListView.stopRefresh();
                            }
                            // An empty page disables further load-more. For example, with 25
                            // records, pages 1 to 3 return 10, 10 and 5 rows, and page 4 returns
                            // none.
                            if (results.data.result.size() > 0) {
                                mListView.setPullLoadEnable(true);
                            } else {
                                mListView.setPullLoadEnable(false);
                                // The empty state appears only when the first page has no rows. An
                                // empty later page keeps the rows already shown.
                                if (pageIndex == 1) {
                                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                                }
                            }
                            mList.addAll(results.data.result);
                            mAdapter.notifyDataSetChanged();
                            // The cursor advances only here, after a successful page has been
                            // added.
                            pageIndex++;
                        } else {
                            // When the server rejects the request, its message is toasted and
                            // pageIndex stays the same.
                            showToast(results.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // After a failed load-more, pulling up is allowed again so the same page
                        // can be retried.
                        if (pageIndex > 1) {
                            mListView.setPullLoadEnable(true);
                        }
                        showToast(response.message());
                        // A failed first page stops the refresh header and shows the error state,
                        // whose reload handler starts again at page 1.
                        if (pageIndex == 1) {
                            mListView.stopRefresh();
                            mStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }
                });
    }
}
