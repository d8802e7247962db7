/*
 * Shows the registration rewards for a promotion type as a paged list. The total is shown in a
 * header that the server response keeps updated. initData sets up the list and loads page 1.
 * Pull-to-refresh, the empty view and onRestart reset to page 1, while load-more and the error
 * reload fetch the page in mPageNo. Every request goes through httpRequest, and pareData handles
 * the reply. pareData appends rows, advances mPageNo and switches MultiStateView between loading,
 * empty, error and content. The "筛选" popup picks a month. That month is stored in mDateYM, sent as
 * createtime on every later request, and triggers a reload from page 1.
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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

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
import com.jalvavan.master.adapters.CalendarAdapter;
import com.jalvavan.master.adapters.PromoteRegAdapter;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.bean.CalendarBean;
import com.jalvavan.master.bean.PromoteUser;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.views.MultiStateView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class PromoteRegisterActivity extends BaseUI {

    /**
     * Both come from intent extras. mPromoteType chooses the title texts and is appended to the
     * request path, so the endpoint depends on it.
     */
    private String promote_reg,mPromoteType;
    /**
     * These package-private fields are filled by PromoteRegisterActivity_ViewBinding from the view
     * ids given here. They must not be private.
     */
    @BindView(R.id.tv_promote_money)
    TextView tvPromoteMoney;
    @BindView(R.id.tv_promote_card_title)
    TextView tvPromoteTitle;
    @BindView(R.id.rv_register_list)
    RecyclerView rvRegisterList;

    @BindView(R.id.state_view)
    MultiStateView mMultiStateView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private PromoteRegAdapter mAdapter;
    /**
     * Backs mAdapter directly. pareData clears and appends to this same instance and then notifies
     * the adapter.
     */
    List<PromoteUser> mList = new ArrayList<>();
    /**
     * The next page to request. It starts at 1 and is raised only after a successful reply that
     * has rows or is not page 1.
     */
    private int mPageNo = 1;

    private CalendarAdapter mCAdapter;
    private RecyclerView recyclerView;
    private List<CalendarBean> mCList = new ArrayList<>();

    private PopupWindow mPopupWindow;
    /**
     * Sent as createtime on every request. It keeps the last month picked until the activity ends.
     */
    private String mDateYM="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_register);

        promote_reg = getIntent().getStringExtra("promote_reg");
        mPromoteType = getIntent().getStringExtra("promote_type");


        // Shows the amount passed in until a reply replaces it with the server's figure.
        tvPromoteMoney.setText(AppValidationMgr.isEmptyValue(promote_reg,"0"));

        initTitle("user".equals(mPromoteType)?"用户注册奖励":"师傅注册奖励").setRightText("筛选").setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }
        });

        tvPromoteTitle.setText("user".equals(mPromoteType)?"用户注册奖励(元)":"师傅注册奖励(元)");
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
                // Load-more requests mPageNo as it stands, which pareData already advanced past
                // the last page received.
                httpRequest();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over. pareData clears mList when the reply for page 1 arrives,
                // not before, so old rows stay visible while it loads.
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
                // Retries the same page without resetting mPageNo.
                httpRequest();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads the first page, with the current month filter still
        // applied.
        mPageNo = 1;
        httpRequest();
    }

    @Override
    protected void initData() {
        rvRegisterList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PromoteRegAdapter(mList);
        rvRegisterList.setAdapter(mAdapter);
        // Shows the loading state before the first reply. pareData or onError later replace it.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        httpRequest();
    }

    /**
     * http请求
     */
    private void httpRequest() {
        // The query carries the page number, the month filter and the params from
        // HttpParamsUtils.getParamsToken. tag(this) marks the request with this activity.
        OkGo.<String>get("https://service.example/api.php/Master/extension_" + mPromoteType)
                .params("pageno", mPageNo)
                .params("createtime", mDateYM)
                .params(HttpParamsUtils.getParamsToken(this))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        pareData(data);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish ends both the refresh and the load-more indicators, whichever
                        // started the request.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network failure on the first page replaces the list with the error
                        // view; earlier pages already shown stay.
                        if (mPageNo == 1) {
                            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }
                });
    }

    /**
     * 解析数据
     * @param data
     */
    private void pareData(String data) {
        try {
            Log.d("=============","json:"+data);

            // Parses the whole body into a Results holding a list of PromoteUser. Malformed JSON
            // throws and lands in the catch, which shows the error view.
            Results<List<PromoteUser>> results = Results.fromJson(data, new TypeToken<List<PromoteUser>>(){}.getType());
            if (results.isStatus()) {
                // The body is parsed again as a plain JSONObject to read the top-level
                // income_master_register total, which is not part of the typed result.
                JSONObject jsonObject = new JSONObject(data);
                String income = jsonObject.optString("income_master_register");
                tvPromoteMoney.setText(AppValidationMgr.isEmptyValue(income,"0"));
                // Only a page-1 reply replaces the list. For example, page 1 with 10 rows leaves
                // 10 rows and mPageNo at 2. Page 1 with no rows shows the empty view and keeps
                // mPageNo at 1.
                if (mPageNo == 1) {
                    mList.clear();
                    if (results.data == null || results.data.size() == 0) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        return;
                    }
                }
                // Later pages are appended. For example, page 2 with 10 more rows gives 20 rows
                // and sets mPageNo to 3.
                mPageNo += 1;

                mList.addAll(results.data);
                mAdapter.notifyDataSetChanged();
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);

            } else {
                // A reply with a false status shows its message and switches to the error view,
                // whatever page was asked for.
                showToast(results.getMessage());
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }

        }catch (Exception e) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    /**
     * Builds the same 26-entry grid for this year and the year before, in the GMT+8 zone, as a
     * header row plus two rows of six months per year. A click applies that month as the list
     * filter.
     */
    private void initRV() {
        int i = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.YEAR);
        mCList.clear();

        for (int k=i;k>=i-1;k--) {
            CalendarBean bean = new CalendarBean(String.valueOf(k), String.valueOf(k), String.valueOf(k), true);
            mCList.add(bean);
            for(int j = 0; j<12; j++) {
                bean = new CalendarBean(String.format("%02d月",j+1), String.format("%02d",j+1), String.valueOf(k), false);
                mCList.add(bean);
            }

        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,6, OrientationHelper.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mCList.get(position).isYear?6:1;
            }
        });
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        mCAdapter = new CalendarAdapter(this);
        mCAdapter.addAll(mCList);
        mCAdapter.setOnItemClickListener(new CalendarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CalendarBean calendarBean) {
                Log.e("onItemClick", "onItemClick: "+calendarBean.getDateYM() );
                // Stores the picked month, then reloads from page 1 behind a loading view, so the
                // filtered rows replace the old ones.
                mDateYM = calendarBean.getDateYM();

                mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    mPageNo = 1;
                    httpRequest();

                mPopupWindow.dismiss();
            }
        });
        recyclerView.setAdapter(mCAdapter);
    }
    /***
     * 显示PopupWindow
     */
    private void showPopupWindow(View view) {
        // Clearing the field first means every call inflates a new layout and builds a new grid
        // and popup.
        mPopupWindow = null;
        if (mPopupWindow == null){
            View v = LayoutInflater.from(this).inflate(R.layout.layout_calendar_popup_window,null);
            recyclerView = (RecyclerView) v.findViewById(R.id.cale_rv);
            initRV();
            // 创建一个PopupWindow
            // 参数1：contentView 指定PopupWindow的内容
            // 参数2：width 指定PopupWindow的width
            // 参数3：height 指定PopupWindow的height
            mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //设置PopupWindow可触摸
            mPopupWindow.setTouchable(true);
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                }
            });
            // 设置PopupWindow的背景
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.touming)));
            //设置背景半透明
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the activity window to 40% while the popup is shown. The dismiss listener
            // restores full opacity.
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    //恢复背景不透明
                    getWindow().setAttributes(lp);
                }
            });
        }
        // Drops below the clicked view, shifted 10 px down.
        mPopupWindow.showAsDropDown(view,0, 10);
    }


}
