/*
 * Shows one day's order list and totals in one of two modes: the user's own orders (type 0) or
 * merchant orders (type 1). A horizontal date strip and the start Intent pick the day, stored in
 * now_second, and the mode button switches between the two. loadData and loadDataEB each send a
 * request and keep its id in flag_indent or flag_eb. onHttpSuccess and onHttpFail compare the
 * callback flag with those ids and pass the result to indentHandler or ebHandler. Those handlers
 * run on the main looper, close the shared progress dialog, fill the list adapter and totals, and
 * set the MultiStateView state.
 */
package com.jalvavan.master.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.DateAdapter;
import com.jalvavan.master.adapters.HallEBDetailAdapter;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.DateDetail;
import com.jalvavan.master.info.EBIndentInfo;
import com.jalvavan.master.info.TodayDetailInfo;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.DateMillis;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.views.MultiStateView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class TodayActivity extends BaseActivity{

    private ListView myListView;
    private ImageButton back;
    private LinearLayout lin_today;
    private TextView  tv_today_cash, tv_today_order, tv_today_come;
    private HListView hListView;
    private DateAdapter dateAdapter;
    private TodayDetailAdapter tabAdapter;

    private HallEBDetailAdapter hallEBAdapter;
    private Button bt_change;

    /**
     * Index into DateMillis.getMillis() and into the date strip's items. It starts at 0 and is
     * replaced by dateAdapter.initPositon() or by a date from the Intent.
     */
    private int selectPostion=0;
    private MultiStateView mStateView;

    private List<DateDetail.RequirementEntity> myList = new ArrayList<>();
    private List<EBIndentInfo.DataBean> ebList = new ArrayList<>();
    /**
     * Ids returned by HttpRequest for the latest request of each kind. A callback whose flag
     * matches neither id is dropped without being handled.
     */
    private long flag_indent,flag_eb;
    /**
     * One progress dialog field is shared by both loads. Each load overwrites it, and whichever
     * handler receives a result dismisses the one stored there.
     */
    private Dialog dialog_indent;
    private int myIndentStatus;
    private boolean myTostShow;
    private int page;
    String now_second;
    private String count;
    private String money_count;
    private Intent indentStatusActivity;
    private TodayDetailInfo.RequirementEntity entity;
    private TextView tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_detail);
        initView();
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPostion=position;
                dateAdapter.setSeclection(position);
                dateAdapter.notifyDataSetChanged();
                // The selected day's millis are formatted with CommonUtil pattern 5 and then
                // parsed back with "yyyy-MM-dd". now_second is the date argument of every request,
                // so it must be recomputed before either load runs.
                String tzDate = CommonUtil.longToTime(DateMillis.getMillis()[selectPostion], 5);
                now_second = CommonUtil.date2TimeStamp(tzDate, "yyyy-MM-dd");
                if (myList != null) {
                    // Passing a list to its own removeAll empties it. The handlers later replace
                    // these fields with the lists the server returns.
                    myList.removeAll(myList);
                }
                if (ebList != null) {
                    ebList.removeAll(ebList);
                }
                // Reloads only the current mode; the other mode's list stays cleared until it is
                // loaded again.
                if (type == 0) {
                    loadData();
                } else if (type == 1) {
                    loadDataEB();
                }
            }
        });
        myListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                //我的订单
                indentStatusActivity = new Intent(mActivity, IndentStatusActivity.class);
                // The list is read by position, which only holds while the adapter was built from
                // this same myList. In merchant mode the view shows ebList rows, so taps are only
                // handled while the own-order adapter is shown.
                if (myListView.getAdapter() != tabAdapter) {
                    return;
                }
                indentStatusActivity.putExtra("id",Integer.valueOf(myList.get(position).getId()));
                indentStatusActivity.putExtra("indent",1001);
                startActivity(indentStatusActivity);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 0 selects own orders and 1 selects merchant orders. As an int field it starts at 0, and only
     * bt_change's listener changes it.
     */
    private int type;
    @RequiresApi(api = 19)
    private void initView() {
        myListView = (ListView) findViewById(R.id.lv_today_detail);
        back = (ImageButton) findViewById(R.id.btn_data_alter_back);
        lin_today = (LinearLayout) findViewById(R.id.lin_today);
        tv_today_come = (TextView) findViewById(R.id.tv_today_come);
        tv_today_cash = (TextView) findViewById(R.id.tv_today_cash);
        tv_today_order = (TextView) findViewById(R.id.tv_today_order);
        bt_change = (Button) findViewById(R.id.bt_change);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mStateView = (MultiStateView) findViewById(R.id.state_view);
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        // Gives now_second a value from position 0 before the date strip is created. The Intent
        // branches below recompute it only when a tzdate extra is present.
        String tzDate = CommonUtil.longToTime(DateMillis.getMillis()[selectPostion], 5);
        now_second = CommonUtil.date2TimeStamp(tzDate, "yyyy-MM-dd");
            bt_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request for the other mode is sent before type flips. Results are routed
                    // by flag, not by type, so this order does not affect which handler receives
                    // the response.
                    if (type == 0) {
                        loadDataEB();
                        type = 1;
                        bt_change.setText("个人");
                        tv_title.setText("商家订单明细");
                        tv_today_come.setText("当日收入：");
                    } else {
                        loadData();
                        type = 0;
                        bt_change.setText("商家");
                        tv_title.setText("个人订单明细");
                        tv_today_come.setText("当日收入：");
                    }
                }
            });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hListView = (HListView) findViewById(R.id.hlv_date);
        dateAdapter = new DateAdapter(mActivity, DateMillis.getMillis());
        hListView.setAdapter(dateAdapter);
        // The strip's adapter chooses the initially highlighted day. The strip is scrolled to it,
        // but now_second is not recomputed here.
        selectPostion = dateAdapter.initPositon();
        hListView.setSelection(selectPostion);
        hListView.setSelector(R.color.white);
        //个人与商家传递
        Intent intent = getIntent();
        String tzdate = intent.getStringExtra("tzdate");
        // Extra type -1 opens merchant mode. performClick runs bt_change's listener synchronously,
        // which sets type to 1 and calls loadDataEB with a dialog. With a tzdate, the date is then
        // reselected and a second merchant request overwrites flag_eb.
        if (intent.getIntExtra("type",0)==-1) {
            // 切换到商家订单明细
             bt_change.performClick();
            if (tzdate != null) {
                selectPostion = dateAdapter.getTzPosition(tzdate);
                dateAdapter.setSeclection(selectPostion);
                dateAdapter.notifyDataSetChanged();
                tzDate = CommonUtil.longToTime(DateMillis.getMillis()[selectPostion], 5);
                now_second = CommonUtil.date2TimeStamp(tzDate, "yyyy-MM-dd");
                myList.removeAll(myList);
                ebList.removeAll(ebList);
                if (type == 0) {
                    // These direct calls show no progress dialog, unlike loadData and loadDataEB.
                    flag_indent = HttpRequest.TodayDetail(mActivity, Integer.valueOf(DataInfo.UID),"6", now_second);
                } else if (type == 1) {
                    flag_eb = HttpRequest.TodayDetailEB(mActivity, Integer.valueOf(DataInfo.UID), now_second);
                }
                hListView.setSelection(selectPostion);
            }
        } else if (intent.getIntExtra("type",0)==1) {
            if (tzdate != null) {
                selectPostion = dateAdapter.getTzPosition(tzdate);
                dateAdapter.setSeclection(selectPostion);
                dateAdapter.notifyDataSetChanged();
                tzDate = CommonUtil.longToTime(DateMillis.getMillis()[selectPostion], 5);
                now_second = CommonUtil.date2TimeStamp(tzDate, "yyyy-MM-dd");
                myList.removeAll(myList);
                ebList.removeAll(ebList);
                if (type == 0) {
                    flag_indent = HttpRequest.TodayDetail(mActivity, Integer.valueOf(DataInfo.UID),"6", now_second);
                } else if (type == 1) {
                    flag_eb = HttpRequest.TodayDetailEB(mActivity, Integer.valueOf(DataInfo.UID), now_second);
                }
                hListView.setSelection(selectPostion);
            } else {
                loadData();
            }
        } else {
            loadData();
        }
        // The empty view and the error view both retry the mode currently selected by type.
        mStateView.setOnEmptyClickListener(new MultiStateView.OnEmptyClickListener() {
            @Override
            public void onClick() {
                if (type == 0) {
                    loadData();
                } else {
                    loadDataEB();
                }
            }
        });
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                if (type == 0) {
                    loadData();
                } else {
                    loadDataEB();
                }
            }
        });
    }

    /**
     * 我的订单明细
     */
    private void loadData() {
        dialog_indent = DialogUtil.showProgressDialog(mActivity, "", "数据加载中...", null);
        flag_indent = HttpRequest.TodayDetail(mActivity, Integer.valueOf(DataInfo.UID),"6", now_second);
    }
    /**
     * 商家订单明细
     */
    private void loadDataEB() {
        dialog_indent = DialogUtil.showProgressDialog(mActivity, "", "数据加载中...", null);
        flag_eb = HttpRequest.TodayDetailEB(mActivity, Integer.valueOf(DataInfo.UID), now_second);
    }

    /**
     * Runs on the main looper because onHttpSuccess may arrive on a worker thread and the views
     * can only be touched here. The 1002 sent by onHttpFail closes the progress dialog and shows
     * the error view.
     */
    Handler indentHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1001 carries the raw response string from onHttpSuccess.
            if (msg.what==1001) {
                if (dialog_indent != null) {
                    dialog_indent.dismiss();
                }
                String result = (String) msg.obj;
                LogUtils.d("我的今日明细列表获取result:" + result);
                DateDetail dateDetail = new Gson().fromJson(result, DateDetail.class);
                    // Only status 200 replaces myList and the totals. Any other status zeroes the
                    // totals and keeps whatever myList already held.
                    if (dateDetail.getStatus() == 200) {
                        // The server list may be null; the size checks below treat null the same
                        // as empty.
                        myList = dateDetail.getRequirement();
                        count = String.valueOf(dateDetail.getCount());
                        money_count = String.valueOf(dateDetail.getMoney_count());
                        if (myList != null && myList.size() > 0) {
                            Log.e("mylist---->",myList.get(0).getRequirement_type());
                        }
                    } else {
                        count = "0";
                        money_count = "0.00";
                    }
                if (myList != null && myList.size() > 0) {
                    mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    // A new adapter is built on each success. The row tap guard compares the
                    // list's adapter with this tabAdapter reference.
                    tabAdapter = new TodayDetailAdapter(myList, mActivity);
                    myListView.setDivider(null);
                    myListView.setAdapter(tabAdapter);
                } else {
                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
                // money_count is null only if no response has ever set it. Otherwise it must be
                // numeric text, because parseDouble throws on anything else.
                if (money_count==null) {
                    tv_today_cash.setText("0.0");
                    tv_today_order.setText("0单");
                }else{
                    // Formats to two decimals, so "12.5" is shown as "12.50".
                    tv_today_cash.setText(""+String.format("%.2f",Double.parseDouble(money_count)));
                    tv_today_order.setText(count+"单");
                }
            } else if (msg.what == 1002) {
                if (dialog_indent != null) {
                    dialog_indent.dismiss();
                }
                mStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        }
    };
    Handler ebHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1001) {
                if (dialog_indent != null) {
                    dialog_indent.dismiss();
                }
                String result = (String) msg.obj;
                LogUtils.d("商家今日明细列表获取result:" + result);
                EBIndentInfo ebInfo = new Gson().fromJson(result, EBIndentInfo.class);
                // The merchant totals are written before the status check, so they appear even
                // when the list part reports an error.
                tv_today_cash.setText(""+String.format("%.2f",Double.parseDouble(String.valueOf(ebInfo.getToday_money()))));
                tv_today_order.setText(ebInfo.getToday_count()+"单");
                // Unlike the own-order handler, a non-200 status here shows the error view instead
                // of zeroed content.
                if(ebInfo.getStatus() == 200) {
                    ebList = ebInfo.getData();
                    if (ebList != null && ebList.size() > 0) {
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        // The merchant adapter receives ebList, the row layout and the fixed
                        // argument 1. Because it is not tabAdapter, row taps do nothing in this
                        // mode.
                        hallEBAdapter = new HallEBDetailAdapter(mActivity, ebList, R.layout.eb_order_detail_list_item, 1);
                        myListView.setDivider(null);
                        myListView.setAdapter(hallEBAdapter);
                    } else {
                        mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                } else {
                    mStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            } else if (msg.what == 1002) {
                if (dialog_indent != null) {
                    dialog_indent.dismiss();
                }
                mStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        }
    };
    @Override
    public void onHttpSuccess(String result, long flag) {
        // Both branches reuse code 1001; which handler is used, chosen by the matching flag,
        // decides how the body is parsed.
        if (flag == flag_indent ) {
            Message message = Message.obtain();
            message.obj = result;
            message.what = 1001;
            indentHandler.sendMessage(message);
        } else if (flag == flag_eb) {
            Message message = Message.obtain();
            message.obj = result;
            message.what = 1001;
            ebHandler.sendMessage(message);
        }
    }

    @Override
    public void onHttpFail(int errorNo, long flag) {
        // Failures are forwarded to the handler that matches the request, which closes the dialog
        // and shows the error view.
        if (flag == flag_indent) {
            indentHandler.sendEmptyMessage(1002);
        } else if (flag == flag_eb) {
            ebHandler.sendEmptyMessage(1002);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
