/*
 * Shows a paged list of the master's account transactions, filtered by income or expense kind, by
 * transaction type and by year-month. The three filter TextViews open popups; choosing a value
 * there changes iae_type, transaction_type_id or mYearMonth, resets pageIndex to 0 and calls
 * httpDetails. httpDetails posts the current filters and page, and pareData either replaces (page
 * 0) or extends the shared lists backing BondAdapter. httpTypes separately fills listPops, which
 * the transaction-type popup reads, so that popup shows only what the last successful type request
 * returned.
 */
package com.jalvavan.master.activitys;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossMonthPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossYearPicker;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.BondAdapter;
import com.jalvavan.master.adapters.LaiwangPopAdapter;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.bean.LaiwangPopBean;
import com.jalvavan.master.info.BeforeDetail;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.MeasureUtil;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.utils.StringUtils;
import com.jalvavan.master.views.MultiStateView;
import com.jalvavan.master.views.MyDividerItemDecoration;
import com.jalvavan.master.views.MyItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LaiwangActivity extends BaseUI {
    private RecyclerView mRecyclerView;
    private BondAdapter adapter;

    private List<BeforeDetail.DataBean> lists = new ArrayList<>();
    private MultiStateView multiStateView;
    private SmartRefreshLayout refreshLayout;

    private ImageButton btn_back;
    private int page;

    private long flag_detail;

    /**
     * DataInfo.UID is restored from shared preferences before initData runs, because every
     * httpDetails call sends it as master_id. initView must come before initEvents, since the
     * listeners are set on views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laiwang);
        initTitle("账户来往明细");

        if (StringUtils.isEmpty(DataInfo.UID)) {
            DataInfo.UID = SharedPreferenceUtil.getInstance(this).getString("master_uid");
        }

        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initEvents() {
        mTvType.setOnClickListener(this);
        mTvOrderType.setOnClickListener(this);
        mTvOrderDate.setOnClickListener(this);

        // Reload keeps the current pageIndex, which is still 0 whenever the error view came from a
        // first-page failure or a failed response on page 0.
        multiStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                httpDetails();
            }
        });
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // Load-more sends the current pageIndex, which pareData has already advanced past the last
        // non-empty page; refresh restarts at page 0 so pareData clears the list first.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                httpDetails();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 0;
                httpDetails();
            }
        });
    }

    /**
     * The month is 1-based and not zero-padded, so a Calendar.MONTH of 2 gives "3" and mYearMonth
     * becomes the year followed by "-3". mYearMonth is set before httpDetails, which sends it as
     * the yearMonth parameter.
     */
    @Override
    protected void initData() {
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR) + "";
        mMonth = String.valueOf((cal.get(Calendar.MONTH))+1);
        mYearMonth = mYear + "-" + mMonth;
        mTvOrderDate.setText(mYearMonth);
        httpTypes();
        httpDetails();
    }

    /**
     * pageIndex counts the pages already loaded for the current filters; 0 means the next response
     * replaces the list instead of appending to it.
     */
    private int iae_type = 0, transaction_type_id = 0, pageIndex = 0;
    private String mYear;
    private String mMonth = "";
    private String mYearMonth = "";
    /**
     * listPops is filled by httpTypes with an extra leading id 0 entry and is read by the
     * transaction-type popup.
     */
    private List<LaiwangPopBean> listPops = new ArrayList<>();
    private TextView mTvType, mTvOrderType, mTvOrderDate;

    private void initView() {
        multiStateView = findViewById(R.id.state_view);
        mTvType = findViewById(R.id.tv_type_0);
        mTvOrderType = findViewById(R.id.tv_type_order);
        mTvOrderDate = findViewById(R.id.tv_order_date);
        refreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The adapter is built over lists, and every later update mutates that same list in place
        // and then calls notifyDataSetChanged.
        mRecyclerView.setAdapter(adapter = new BondAdapter(lists));

        httpTypes();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_type_order:
                showPopupWindow(view, 1);
                break;
            case R.id.tv_type_0:
                showPopupWindow(view, 0);
                break;
            case R.id.tv_order_date:
                showPopupWindowDate(view);
                break;
        }
    }

    /**
     * type 0 builds the fixed three-entry income/expense list and sizes the popup to its content;
     * any other type shows listPops at half the screen height, because that list comes from the
     * server and can be long.
     */
    private void showPopupWindow(View view, int type) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_laiwang_type, null);
        int popHeight = type == 0 ?
                ViewGroup.LayoutParams.WRAP_CONTENT :
                (int) (0.5f * MeasureUtil.getScreenHeight(this));
        final PopupWindow mPopupWindow = new PopupWindow(contentView,
                MeasureUtil.dip2px(90), popHeight, true);
        List<LaiwangPopBean> list = new ArrayList<>();
        list.add(new LaiwangPopBean(0, "全部"));
        list.add(new LaiwangPopBean(1, "收入"));
        list.add(new LaiwangPopBean(2, "支出"));
        // For the transaction-type popup the local list is dropped and listPops is shown directly,
        // so an empty listPops (types not loaded yet) gives an empty popup.
        if (type != 0) list = listPops;
        RecyclerView recyclerView = contentView.findViewById(R.id.tv_pop_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LaiwangPopAdapter adapter = new LaiwangPopAdapter(list);
        recyclerView.setAdapter(adapter);
        // finalList is needed because the click listener is an anonymous class and can only
        // capture an effectively final variable.
        final List<LaiwangPopBean> finalList = list;
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (type == 0) {
                    iae_type = finalList.get(position).id;
                    mTvType.setText(finalList.get(position).name);
                } else {
                    transaction_type_id = finalList.get(position).id;
                    mTvOrderType.setText(finalList.get(position).name);
                }
                // A new filter value invalidates the loaded pages, so paging restarts at 0 and
                // pareData will clear lists before adding.
                pageIndex = 0;
                showLoading();
                httpDetails();
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setTouchable(true);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().
                getColor(R.color.touming)));
        mPopupWindow.showAsDropDown(view, 0, dp2px(10));
    }

    private void showPopupWindowDate(View view) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_laiwang_date, null);
        final PopupWindow mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);

        CrossYearPicker crossYearPicker = contentView.findViewById(R.id.wheel_str_year);
        CrossMonthPicker crossMonthPicker = contentView.findViewById(R.id.wheel_str_month);
        // Wheel changes only update mYear and mMonth; nothing is requested until the popup is
        // dismissed.
        crossYearPicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override

            public void onWheelSelected(int position, String data) {
                super.onWheelSelected(position, data);
                LogUtils.e("crossYearPicker:" + data);
                mYear = data;
            }
        });
        crossMonthPicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                super.onWheelSelected(position, data);
                LogUtils.e("onWheelSelected:" + data);
                mMonth = data;
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The request is sent only when the year-month shown by the wheels differs from
                // mYearMonth, so closing the popup without a change does not reload.
                String current = mYear + "-" + mMonth;
                if (!current.equals(mYearMonth)) {
                    mYearMonth = mYear + "-" + mMonth;
                    mTvOrderDate.setText(mYearMonth);
                    pageIndex = 0;
                    showLoading();
                    httpDetails();
                }
            }
        });

        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().
                getColor(R.color.touming)));
        mPopupWindow.showAsDropDown(view, 0, dp2px(10));
    }

    /**
     * Rounds to the nearest pixel: at density 3.0, 10dp gives 30.0 + 0.5 = 30.5, truncated to 30.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /* 获取类型列表  */
    private void httpTypes() {
        OkGo.<String>post("https://www.repairapp.example/app.php/master2/get_transaction_type").tag(this)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Results result = Results.fromJson(response.body(), new TypeToken<List<LaiwangPopBean>>() {
                        }.getType());
                        if (result == null) {
                            return;
                        }
                        // listPops is cleared before refilling, so repeated calls (initView and
                        // initData both call this) leave one leading id 0 entry followed by the
                        // server's types.
                        if (result.isStatus()) {
                            listPops.clear();
                            listPops.add(new LaiwangPopBean(0, "全部"));
                            listPops.addAll((List<LaiwangPopBean>) result.data);
                        }
                    }
                });
    }

    private void httpDetails() {
        OkGo.<String>post("https://www.repairapp.example/app.php/master2/get_master_contact_details").tag(this)//
                .params("master_id", DataInfo.UID)//
                .params("page", pageIndex)//
                .params("iae_type", iae_type)//
                .params("transaction_type_id", transaction_type_id)//
                .params("yearMonth", mYearMonth)//
                .execute(new StringCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String Data = response.body();
                        pareData(Data);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure on the first page switches to the error view, whose
                        // reload listener calls httpDetails again with the same pageIndex; a later
                        // page's failure keeps the rows shown.
                        if (pageIndex == 0) {
                            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }
                });
    }

    /**
     * On a successful status with page 0, lists is cleared and the no-more flag reset; an empty
     * first page shows the EMPTY view and stops. Any non-empty page is appended and advances
     * pageIndex by one. An empty later page only marks no more data. A false status shows the
     * server message and the ERROR view, and a parse failure or a null result also ends in ERROR
     * through the catch.
     */
    private void pareData(String Data) {
        try {
            Results result = Results.fromJson(Data, new TypeToken<List<BeforeDetail.DataBean>>() {
            }.getType());
            if (result.isStatus()) {
                if (pageIndex == 0) {
                    refreshLayout.setNoMoreData(false);
                    lists.clear();
                    if (result.data == null || ((List<BeforeDetail.DataBean>) result.data).size() == 0) {
                        adapter.notifyDataSetChanged();
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        return;
                    }
                }
                if (result.data != null && ((List<BeforeDetail.DataBean>) result.data).size() > 0) {
                    pageIndex++;
                    lists.addAll((List<BeforeDetail.DataBean>) result.data);
                    adapter.notifyDataSetChanged();
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                showToast(result.getMessage());
                multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        } catch (Exception e) {
            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

}
