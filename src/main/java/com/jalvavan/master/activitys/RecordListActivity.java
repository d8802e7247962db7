/*
 * Runs a paged record list: onCreate builds the views and asks for page 0, and each pull,
 * load-more or error reload calls the subclass's request with the current page and keeps the flag
 * it returns. Replies from the base class's HTTP callbacks are matched on that flag and handed to
 * a main-looper Handler. That handler ends the pull animations and parses the reply with the
 * subclass's listType. A non-empty page is appended and moves the page on by one; page 0 first
 * clears the list, and an empty later page marks that there is no more data.
 */
package com.jalvavan.master.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseRecycleAdapter;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.views.MultiStateView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录列表：the master's records of one kind, asked page by page (from 0) through HttpRequest, shown
 * in a pull-to-refresh list (layout activity_record_list). Subclasses say which records and how a
 * row shows.
 */
public abstract class RecordListActivity<T> extends BaseActivity {

    private MultiStateView mStateView;
    private SmartRefreshLayout mRefreshLayout;
    protected BaseRecycleAdapter<T> mAdapter;
    protected final List<T> mList = new ArrayList<>();
    /**
     * The next page to ask for. It only moves on after a non-empty page arrives, and 0 means the
     * next reply replaces the whole list.
     */
    private int pageIndex = 0;
    /**
     * Flag of the latest request. Replies with any other flag are dropped, so a refresh started
     * during a load-more makes the older reply count for nothing.
     */
    private long flag_record;

    /** The title. */
    protected abstract String title();

    /** The text shown when there are none. */
    protected abstract String emptyText();

    /** Asks for one page; returns the request's flag. */
    protected abstract long request(int page);

    /** The type of the reply's data: a list of records. */
    protected abstract Type listType();

    protected abstract BaseRecycleAdapter<T> adapter(List<T> records);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        initTitle(title());
        // Views and the adapter must exist before the first request, since its reply is shown
        // through them.
        initView();
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        loadData();
    }

    private void initView() {
        mStateView = (MultiStateView) findViewById(R.id.state_view);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = adapter(mList);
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
                // A pull starts over at page 0; showRecords then clears the list and lets loading
                // more resume.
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
        flag_record = request(pageIndex);
    }

    @Override
    public void onHttpSuccess(String json, long flag) {
        if (flag == flag_record) {
            // The reply goes through the main-looper handler so the views are only touched on the
            // main thread.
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
            // Both are ended because either a pull or a load-more may have led to this request.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            if (msg.what == 1001) {
                showRecords((String) msg.obj);
            } else if (msg.what == 1002) {
                // A failed later page keeps the rows already shown; only a failed first page turns
                // the screen to the error view.
                if (pageIndex == 0) {
                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }
        }
    };

    private void showRecords(String json) {
        Results<List<T>> results = Results.fromJson(json, listType());
        // A reply that does not parse shows the error view, on any page.
        if (results == null) {
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
            return;
        }
        if (!results.isStatus()) {
            toast(CommonUtil.unicodeToChinese(results.getMessage()));
            mStateView.setViewState(MultiStateView.ViewState.ERROR);
            return;
        }
        // Example: page 0 with 10 records gives 10 rows and pageIndex 1. Page 1 with none then
        // sets no more data and pageIndex stays 1, so a later load-more asks for page 1 again.
        if (pageIndex == 0) {
            // Reset so that a refresh after reaching the end can load more again.
            mRefreshLayout.setNoMoreData(false);
            mList.clear();
            if (results.data == null || results.data.size() == 0) {
                mAdapter.notifyDataSetChanged();
                mStateView.setTextEmptyContent(emptyText());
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
}
