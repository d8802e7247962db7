/*
 * Shows a paged list of guarantee-detail records in a pull-to-refresh RecyclerView, with a
 * MultiStateView that switches between loading, content, empty and error. Every load goes through
 * httpRequest, and its callback hands the response body to pareData. Only pareData appends rows
 * and advances mPageNo, so the page sent next always equals the number of non-empty pages received
 * since the last reset. Refresh, the empty-state click and screenData reset mPageNo to 0 before
 * requesting, while load-more and error reload reuse the current page. initEvents binds the views
 * and listeners that initData and every later call depend on.
 */
package com.jalvavan.master.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.jalvavan.master.adapters.BondAdapter;
import com.jalvavan.master.base.BaseFragment;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.info.BeforeDetail;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.views.MultiStateView;
import com.jalvavan.master.views.MyDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 保证金页界面
 */
public class BondListFragment extends BaseFragment {

    /**
     * Bundle keys under which newInstance stores the two string arguments that onCreate reads
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 is sent as the "type" query parameter of every request.
     */
    private String mParam1;
    private String mParam2;

    private RecyclerView mRvOne;
    private SmartRefreshLayout mRefreshLayout;
    private BondAdapter mAdapter;
    /**
     * Rows shown by the adapter. They are cleared only when a page-0 response succeeds, so a
     * refresh keeps the old rows visible until the new first page arrives.
     */
    private List<BeforeDetail.DataBean> mList = new ArrayList<>();
    /**
     * Zero-based page index sent as "page". It is incremented only after a non-empty page is
     * appended, so an empty or failed response leaves it unchanged and a retry asks for the same
     * page.
     */
    private int mPageNo = 0;

    private String mDateYM = "";

    MultiStateView mMultiStateView;

    public BondListFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both values in the argument Bundle, so they are restored when the system recreates
     * the fragment through the empty constructor.
     */
    public static BondListFragment newInstance(String param1, String param2) {
        BondListFragment fragment = new BondListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor instead of
        // newInstance, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bond_list, container, false);
    }

    @Override
    protected void initData() {
        // Needs initEvents to have run first, because mRvOne and mMultiStateView are bound there;
        // LOADING stays up until pareData or onError replaces it.
        mAdapter = new BondAdapter(mList);
        mRvOne.setAdapter(mAdapter);
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        httpRequest();
    }

    @Override
    protected void initEvents(View view) {
        mRvOne = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.state_view);
        mRvOne.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvOne.addItemDecoration(new MyDividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        // One listener serves both gestures: refresh restarts from page 0, while load-more
        // requests whatever page mPageNo already points to.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                httpRequest();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNo = 0;
                httpRequest();
            }
        });

        // Tapping the empty view restarts from the first page, the same as a pull-to-refresh.
        mMultiStateView.setOnEmptyClickListener(new MultiStateView.OnEmptyClickListener() {
            @Override
            public void onClick() {
                mPageNo = 0;
                httpRequest();
            }
        });

        // Reload keeps mPageNo, so it repeats whichever page failed: a network error reaches ERROR
        // only on page 0, but a false status or a parse error on a later page makes reload
        // re-request that later page.
        mMultiStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                httpRequest();
            }
        });

        // Keeps the footer attached below the last row once setNoMoreData(true) is set, so the
        // end-of-list footer stays visible.
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void httpRequest() {
        // Tagging with this fragment lets the request be cancelled by tag; the token parameters
        // from HttpParamsUtils are added next to master_id, page and type.
        OkGo.<String>get("https://www.jalvavan123.com/app.php/master2/master_guarantee_details")
                .params("master_id", DataInfo.UID)
                .params("page", mPageNo)
                .params("type", mParam1)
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
                        // onFinish runs after either onSuccess or onError. Both finish calls are
                        // made because the same callback serves refresh and load-more without
                        // recording which one started it.
                        super.onFinish();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed later page leaves the loaded rows and the content state in
                        // place; onFinish still stops the load-more spinner so the user can pull
                        // again.
                        if (mPageNo == 0) {
                            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }
                });
    }

    private void pareData(String body) {
        try {
            Results<List<BeforeDetail.DataBean>> results = Results.fromJson(body, new TypeToken<List<BeforeDetail.DataBean>>() {
            }.getType());
            if (results.isStatus()) {
                // On page 0 the no-more-data flag is cleared and the old rows are dropped before
                // appending, so refreshing after the end was reached makes load-more available
                // again.
                if (mPageNo == 0) {
                    mRefreshLayout.setNoMoreData(false);
                    mList.clear();
                    // An empty first page notifies the adapter so the cleared rows disappear, then
                    // shows EMPTY and returns with mPageNo still 0.
                    if (results.data == null || results.data.size() == 0) {
                        mAdapter.notifyDataSetChanged();
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        return;
                    }
                }

                // Example: a first response of 10 rows moves mPageNo from 0 to 1 and the list to
                // 10 rows; load-more then sends page=1, and if that returns no rows the else
                // branch flags no more data while mPageNo stays 1.
                if (results.data != null && results.data.size() > 0) {
                    mPageNo++;
                    mList.addAll(results.data);
                    mAdapter.notifyDataSetChanged();
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                } else {
                    mRefreshLayout.setNoMoreData(true);
                }
            } else {
                // A false status shows the server message and switches to ERROR even on later
                // pages, covering rows that were already loaded.
                Toast.makeText(getActivity(), results.getMessage(), Toast.LENGTH_SHORT).show();
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        } catch (Exception e) {
            // Any exception while parsing or applying the body, such as malformed JSON, ends in
            // the ERROR state.
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    public void screenData(String date) {
        // Shows LOADING and restarts from page 0; as with a refresh, the old rows stay in mList
        // until the new first page succeeds.
        mDateYM = date;
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        mPageNo = 0;
        httpRequest();
    }

}
