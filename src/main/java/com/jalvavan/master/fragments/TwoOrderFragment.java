/*
 * Shows second-level referral orders, either for referred users or for referred masters depending
 * on mParam1, in a paged pull-to-refresh list with a MultiStateView for loading, content, empty
 * and error. httpRequest picks the endpoint from mParam1 and sends level 2, the one-based page and
 * the mDateYM filter, then hands the body to pareData. pareData alone clears, appends and advances
 * mPageNo. Pull-to-refresh and screenData reset paging to 1, while load-more continues from
 * mPageNo. initEvents binds the views that initData and every response depend on.
 */
package com.jalvavan.master.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.PromoteUserOrderAdapter;
import com.jalvavan.master.base.BaseFragment;
import com.jalvavan.master.bean.PromoteUser;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.views.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级订单
 */
public class TwoOrderFragment extends BaseFragment {

    /**
     * Bundle keys under which newInstance stores the two string arguments that onCreate reads
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 chooses the endpoint: "master" selects the master-order endpoint, and any other
     * value, including null, selects the user-order endpoint.
     */
    private String mParam1;
    private String mParam2;

    private RecyclerView mRvTwo;

    private SmartRefreshLayout mRefreshLayout;
    private PromoteUserOrderAdapter mAdapter;
    private List<PromoteUser> mList = new ArrayList<>();
    /**
     * One-based page sent as "pageno", advanced only after a non-empty page is appended.
     */
    private int mPageNo = 1;

    /**
     * Filter sent as "createtime" on every request; set by screenData and kept across later
     * refreshes.
     */
    private String mDateYM = "";

    MultiStateView mMultiStateView;

    public TwoOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both values in the argument Bundle, so they are restored when the system recreates
     * the fragment.
     */
    public static TwoOrderFragment newInstance(String param1, String param2) {
        TwoOrderFragment fragment = new TwoOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_two_order, container, false);
    }

    @Override
    protected void initData() {
        // Needs initEvents to have run first, because mRvTwo and mMultiStateView are bound there.
        mAdapter = new PromoteUserOrderAdapter(mList);
        mRvTwo.setAdapter(mAdapter);
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        httpRequest();
    }

    @Override
    protected void initEvents(View view) {
        mRvTwo = (RecyclerView) view.findViewById(R.id.rv_two);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.state_view);
        mRvTwo.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Refresh resets to page 1 before requesting, while load-more asks for the page mPageNo
        // already holds.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                httpRequest();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNo = 1;
                httpRequest();
            }
        });
    }

    private void httpRequest() {
        String url;
        if ("master".equals(mParam1)) {
            url = "https://jalvavan123.com/api.php/Master/extension_master_order";
        } else {
            url = "https://jalvavan123.com/api.php/Master/extension_order";
        }

        // Tagging with this fragment lets the request be cancelled by tag; the token parameters
        // from HttpParamsUtils are appended.
        OkGo.<String>get(url)
                .params("level", 2)
                .params("pageno", mPageNo)
                .params("createtime", mDateYM) // 筛选
                .params(HttpParamsUtils.getParamsToken(getActivity()))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        pareData(body);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after either outcome and stops both indicators, since this callback
                        // serves refresh and load-more alike.
                        super.onFinish();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only a first-page network failure shows ERROR; a later failure keeps the
                        // loaded rows.
                        if (mPageNo == 1) {
                            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }
                });
    }

    private void pareData(String body) {
        try {
            Results<List<PromoteUser>> results = Results.fromJson(body, new TypeToken<List<PromoteUser>>() {
            }.getType());
            if (results.isStatus()) {
                // On page 1 old rows are cleared and the no-more-data flag is reset; an empty
                // first page shows EMPTY with mPageNo still 1.
                if (mPageNo == 1) {
                    mList.clear();
                    mRefreshLayout.setNoMoreData(false);
                    if (results.data == null || results.data.size() == 0) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        return;
                    }
                } else if (results.data == null || results.data.size() == 0) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                // Example: page 1 with 8 rows sets mPageNo to 2 and the list to 8 rows; page 2
                // with 3 rows sets it to 3 and the list to 11.
                mPageNo++;
                mList.addAll(results.data);
                mAdapter.notifyDataSetChanged();
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            } else {
                // A false status shows the server message and switches to ERROR on any page.
                Toast.makeText(getActivity(), results.getMessage(), Toast.LENGTH_SHORT).show();
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        } catch (Exception e) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    /**
     * 筛选
     */
    public void screenData(String ym) {
        // Replaces the filter, shows LOADING and restarts from page 1; old rows stay until the
        // first filtered page succeeds.
        mDateYM = ym;
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        mPageNo = 1;
        httpRequest();
    }
}
