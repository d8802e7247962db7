/*
 * Lists the users (or masters) credited to the current account's promotion. Rows are paged from
 * the server into a pull-to-refresh RecyclerView, and a month filter is picked from a calendar
 * popup. The launching screen supplies promote_type and promote_user as intent extras, and the
 * type picks both the endpoint and the response parser. Every fetch goes through httpRequest,
 * which reads the shared mPageNo and mDateYM. The parsers advance mPageNo only after a page is
 * accepted, and each refresh path resets it to 1 so the list is cleared and refilled.
 * MultiStateView switches between loading, content, empty and error to match each outcome.
 */
package com.jalvavan.master.activitys;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.CalendarAdapter;
import com.jalvavan.master.adapters.PromoteUserAdapter;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.bean.CalendarBean;
import com.jalvavan.master.bean.PromoteBean;
import com.jalvavan.master.bean.PromoteUser;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.views.MultiStateView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 类说明：成功推广部分
 */
public class PromoteSuccessActivity extends BaseUI {

    @BindView(R.id.tv_promote_user_num)
    TextView tvPromoteUserNum;
    @BindView(R.id.tv_promote_type_name)
    TextView tvPromoteTypeName;
    @BindView(R.id.rv_user_list)
    RecyclerView rvUserList;
    @BindView(R.id.state_view)
    MultiStateView mMultiStateView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * The adapter holds the same mList instance, so the parsers change mList in place and then
     * call notifyDataSetChanged rather than handing over a new list.
     */
    private PromoteUserAdapter mAdapter;
    /**
     * Next page to request, counting from 1. Refresh, an empty-view click, a month pick and
     * onRestart all reset it to 1, and it only increases when a page is accepted. For example,
     * once page 1 returns 15 rows it becomes 2, so the next load-more asks for page 2.
     */
    private int mPageNo = 1;
    List<PromoteUser> mList = new ArrayList<>();
    /**
     * Only the literal "master" is special-cased throughout; any other value, such as the "user"
     * sent by PromoteUserActivity, takes the other branch.
     */
    private String mPromoteType;
    private String mPromoteUserNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_success);
        ButterKnife.bind(this);
        // The title bar's right-hand "筛选" (filter) action opens the month picker popup, anchored
        // to the tapped view.
        initTitle("成功推广")
                .setRightText("筛选")
                .setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindow(v);
                    }
                });
        mPromoteType = getIntent().getStringExtra("promote_type");
        mPromoteUserNum = getIntent().getStringExtra("promote_user");
        // Shows the count passed in by the launching screen, with "0" given as the fallback
        // argument to isEmptyValue.
        tvPromoteUserNum.setText(AppValidationMgr.isEmptyValue(mPromoteUserNum,"0"));
        // The column header switches between master name and user nickname depending on the type.
        tvPromoteTypeName.setText("master".equals(mPromoteType)?"师傅姓名":"用户昵称");
        initEvents();
        initData();
    }

    @Override
    protected void initEvents() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps mPageNo as the last successful parse left it, so it fetches the
                // following page.
                httpRequest();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the parser clear mList before adding rows, instead of
                // appending to the old ones.
                mPageNo = 1;
                httpRequest();
            }
        });

        mMultiStateView.setOnEmptyClickListener(new MultiStateView.OnEmptyClickListener() {
            @Override
            public void onClick() {
                mPageNo = 1;
                httpRequest();
            }
        });
        mMultiStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                // Retries with the current mPageNo. After a failed first load this is still 1,
                // because the counter only advances after a parse succeeds.
                httpRequest();
            }
        });
    }

    @Override
    protected void initData() {
        rvUserList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PromoteUserAdapter(mList);
        rvUserList.setAdapter(mAdapter);
        // The loading state covers the list until the first response has been parsed.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        httpRequest();
    }

    private void httpRequest() {
        // Non-master types build the endpoint path from the type value, while the master type uses
        // the separate endpoint chosen on the next line.
        String strUrl="http://app.example/api.php/Master/extension_"+mPromoteType;
        // Sends the page number, a fixed page size of 15, the selected month as createtime and the
        // token parameters, and tags the request with this activity.
        GetRequest<String> request = OkGo.<String>get(
                "master".equals(mPromoteType)?"http://app.example/appapi.php/extension_master/extension_master_for_personnel":strUrl)
                .params("pageno", mPageNo)
                .params("size", 15)
                .params("createtime",mDateYM)
                .params(HttpParamsUtils.getParamsToken(this)).tag(this);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                // The response shape differs by type, so the same check on mPromoteType picks the
                // parser.
                if ("master".equals(mPromoteType)){
                    pareDataMaster(body);
                }else {
                    pareData(body);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // One callback serves both refresh and load-more, so both finish calls run
                // whichever gesture started the request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Only a failed first page replaces the screen with the error view; a failed
                // load-more leaves the rows already shown.
                if (mPageNo == 1) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }
        });
    }

    /**
     * Parses a Results wrapper whose data is the list itself. When status is true and this is page
     * 1, the old rows are cleared; a null or empty list then shows the empty view and returns
     * without advancing mPageNo. Otherwise the rows are appended and the page counter moves on. A
     * false status shows the server message and the error view, and any exception during parsing
     * also shows the error view.
     */
    private void pareData(String body) {
        try {
            Results<List<PromoteUser>> info = Results.fromJson(body, new TypeToken<List<PromoteUser>>() {
            }.getType());
            if (info.isStatus()) {
                if (mPageNo == 1) {
                    mList.clear();
                    if (info.data == null || info.data.size() == 0) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        return;
                    }
                }
                // Advanced as soon as a page is accepted, so the next load-more requests the page
                // after this one.
                mPageNo++;
                mList.addAll(info.data);
                mAdapter.notifyDataSetChanged();
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            } else {
                showToast(info.getMessage());
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        } catch (Exception e) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    /**
     * Follows the same flow as pareData, but the rows sit one level deeper, in data.data of a
     * PromoteBean, so the emptiness check covers both levels.
     */
    private void pareDataMaster(String body) {
        try {
            Results<PromoteBean> info = Results.fromJson(body, PromoteBean.class);
            if (info.isStatus()) {
                if (mPageNo == 1) {
                    mList.clear();
                    if (info.data == null || info.data.data== null||info.data.data.size() == 0) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        return;
                    }
                }
                mPageNo++;
                mList.addAll(info.data.data);
                mAdapter.notifyDataSetChanged();
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            } else {
                showToast(info.getMessage());
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        } catch (Exception e) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }
    //日历筛选部分
    private List<CalendarBean> mCList = new ArrayList<>();
    private CalendarAdapter mCAdapter;
    private PopupWindow mPopupWindow;
    private RecyclerView recyclerView;

    /**
     * Rebuilds mCList each time the popup opens. It holds the current year and the one before,
     * newest first, each as a year header followed by its twelve months. For year Y that gives Y,
     * 01月 to 12月, Y-1, 01月 to 12月: 26 items in all.
     */
    private void initRV() {
        // The year is read from a fixed UTC+8 clock, not the device's zone, so around New Year it
        // can differ from the local calendar year.
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        int year = instance.get(Calendar.YEAR);
        //只显示今年和前一年的月份
        mCList.clear();
        for (int i = year; i >= year - 1; i--) {
            CalendarBean yearB = new CalendarBean(String.valueOf(i), String.valueOf(i), String.valueOf(i), true);
            mCList.add(yearB);
            for (int j = 0; j < 12; j++) {
                // Each month item gets a display label such as "03月", the two-digit month "03",
                // the year string, and isYear set to false.
                CalendarBean monthB = new CalendarBean(String.format("%02d月",j+1), String.format("%02d",j+1), String.valueOf(i), false);
                mCList.add(monthB);
            }
        }
        // The grid has six columns and a year header spans all six, so each year's twelve months
        // fill exactly two rows beneath it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6, RecyclerView.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mCList.get(position).isYear) {
                    return 6;
                }
                return 1;
            }
        });
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        mCAdapter = new CalendarAdapter(this);
        mCAdapter.addAll(mCList);
        mCAdapter.setOnItemClickListener(new CalendarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CalendarBean bean) {
                // The picked value replaces mDateYM and is sent as createtime, and the list
                // restarts at page 1 under a loading view. Dismissing the popup also brings the
                // window back to full brightness through the dismiss listener.
                Log.e("onItemClick", "onItemClick: "+bean.getDateYM());
                mDateYM = bean.getDateYM();
                mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                mPageNo = 1;
                httpRequest();
                mPopupWindow.dismiss();
            }
        });
        recyclerView.setAdapter(mCAdapter);
    }

    /**
     * Month filter sent as createtime. It keeps its initial empty value until a month is picked,
     * and after that it persists across refreshes and load-more.
     */
    private String mDateYM = "";

    /**
     * Builds a fresh popup on every call. It inflates the calendar layout, fills its RecyclerView
     * through initRV, dims the activity window to 0.4 alpha, and registers a dismiss listener that
     * sets the alpha back to 1. The last constructor argument, true, makes the popup focusable
     * while it is shown.
     */
    private void showPopupWindow(View v) {
        mPopupWindow = null;
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_calendar_popup_window, null);
            recyclerView = view.findViewById(R.id.cale_rv);
            initRV();
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(true); // 设置popupwindow可点击
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                    // 这里如果返回true的话，touch事件将被拦截  // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                }
            });
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.touming)));//要为popWindow设置一个背景才有效
            //设置popupWindow显示的时候，整个页面变暗一些
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.4f;
            getWindow().setAttributes(params);
            //监听popupWindow的消失事件
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
        }

        //这里是位置显示方式在按钮的左下角
        mPopupWindow.showAsDropDown(v, 0, 10);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mPageNo = 1;
        httpRequest();
    }
}
