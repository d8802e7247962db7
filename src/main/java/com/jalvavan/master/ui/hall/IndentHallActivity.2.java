package com.jalvavan.master.ui.hall;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;
import com.google.gson.reflect.TypeToken;
import com.jalvavan.master.BaseApplication;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.activitys.IndentConfirmActivity;
import com.jalvavan.master.adapters.HallCtAdapter;
import com.jalvavan.master.adapters.HallMyAdapter;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.JDHallInfo;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.IFlyTTS;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.utils.SpannableStringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order hall screen holding three lists: bid orders (ctListView), kept personal orders
 * (myListView) and group orders (myListView2). Every server reply arrives on one of the
 * main-thread Handlers below, and those Handlers update these lists and views in place.
 */
public class IndentHallActivity extends BaseActivity implements View.OnClickListener, MyReceiver.JpushInter {

    private XListView myListView;
    private XListView myListView2;
    private int page;
    /**
     * Kept-order rows for tabAdapter. indentHandler clears this list only when the reply reports
     * pageno 0, so any later page is appended.
     */
    private List<IndentInfo> myList = new ArrayList<>();//个人订单
    private HallMyAdapter tabAdapter;
    private HallMyAdapter tabAdapter2;
    private View iv_no_indent;
    /**
     * Status filter sent again with every group-order request. It is reused when
     * setPlaygroupOrderStatusHandler reloads page 0.
     */
    private int myIndentStatus2;//拼团订单的状态
    private long flag_indent2;
    private boolean myTostShow;
    private boolean isUpdate;
    private Dialog dialog_indent;
    private Dialog grab_dialog;
    private IFlyTTS mIFlyTTS = null;
    /**
     * Group-order page counter. It starts at 0, like page, and it is not 1-based like pageIndexJd.
     */
    int page2 = 0;
    // 竞单
    private XListView ctListView;
    private HallCtAdapter ctAdapter;
    private List<JDHallInfo> mJdList = new ArrayList<>();
    /**
     * Bid-list page is 1-based. jdHandler treats 1 as a refresh, clearing the list, and increments
     * this value after each successful page.
     */
    private int pageIndexJd = 1;
    private TextView mTextJDNumber;
    private List<IndentInfo> myList2 = new ArrayList<>();

    // 竞单列表请求回调
    Handler jdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String result = (String) msg.obj;
                    LogUtils.d("result竞单列表==================" + result);

                    // Parses data as a List<JDHallInfo>, so the casts of results.data to List and
                    // Collection below depend on this TypeToken.
                    Results results = Results.fromJson(result, new TypeToken<List<JDHallInfo>>() {
                    }.getType());
                    if (results.isStatus() && results.data != null) {
                        // Removes any pending post before rescheduling, so repeated replies keep
                        // only one runnable queued, one second out.
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 1000);

                        String count = results.getCount();

                        // On the first page the old rows are dropped before the new ones are
                        // appended. Later pages only append.
                        if (pageIndexJd == 1) {
                            mJdList.clear();
                            ctListView.stopRefresh();
                        }
                        // Paging stops as soon as a page comes back empty. A non-empty last page
                        // still leaves pull-load on, and the next pull then gets the empty or
                        // failing reply.
                        if (((List) results.data).size() > 0) {
                            ctListView.setPullLoadEnable(true);
                        } else {
                            ctListView.setPullLoadEnable(false);
                        }
                        mJdList.addAll((Collection) results.data);
                        ctAdapter.notifyDataSetChanged();
                        // Incremented only on success. A failed load leaves the index unchanged,
                        // so the same page is requested again.
                        pageIndexJd++;

                        // count is the server's total and can differ from mJdList.size(). For
                        // example, count "37" shows "您当前共有 37 个订单可报价" while only the first page is
                        // loaded.
                        SpannableStringBuilder mBuilder = SpannableStringUtils.getBuilder("您当前共有")
                                .append(" " + count + " ").setProportion(1.5f).setForegroundColor(getResources().getColor(R.color.main_color))
                                .append("个订单可报价").create();
                        mTextJDNumber.setText(mBuilder);
                    } else {
                        // 第一页刷新，没有数据，提示
                        if (pageIndexJd == 1 && "暂无数据".equals(results.getMessage())) {
                            mJdList.clear();
                            ctAdapter.notifyDataSetChanged();

                            SpannableStringBuilder mBuilder = SpannableStringUtils.getBuilder("您当前共有")
                                    .append(" " + 0 + " ").setProportion(1.5f).setForegroundColor(getResources().getColor(R.color.main_color))
                                    .append("个订单可报价").create();
                            mTextJDNumber.setText(mBuilder);

                        }
                        // Every failure ends the refresh and disables load-more, so a failed later
                        // page also ends paging.
                        ctListView.stopRefresh();
                        ctListView.setPullLoadEnable(false);
                    }
                    break;
            }
        }
    };
    private Handler handler = new Handler();

    private String ebStatus = "";

    @SuppressWarnings("static-access")
    // 监听禁用终端回调
    @SuppressLint("HandlerLeak")
    private Handler exitHandler = new Handler() {
        @Override
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            try {
                LogUtils.d("exitHandler:" + result);
                JSONObject object = new JSONObject(result);
                int status = object.optInt("status");
                // Status 200 here means the device was disabled. Stored preferences and
                // notifications are cleared first, and then the whole app exits.
                if (status == 200) {
                    // 清除数据
                    SharedPreferenceUtil.getInstance(mActivity).delete();
                    // 清除消息通知
                    if (MyReceiver.mNotificationManager != null) {
                        MyReceiver.mNotificationManager.cancelAll();
                    }
                    BaseApplication.getInstance().exit(mActivity);
                } else if (status == -100) {
                    String errmsg = CommonUtil.unicodeToChinese(object.optString("errmsg"));
                    CommonUtil.myToastA(mActivity, errmsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /*****
     * 及时上传地理位置start
     */
    NotificationManager mNotificationManager;
    Handler gpsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            try {
                // An empty reply is ignored silently, so no toast appears when the location upload
                // returns nothing.
                if (AppValidationMgr.isEmpty(result)) {
                    return;
                }
                JSONObject object = new JSONObject(result);
                int status = object.optInt("status");
                if (status == 200) {
                    System.out.println("#####GPS####上传成功");
                } else if (status == -100) {
                    String errmsg = CommonUtil.unicodeToChinese(object.optString("errmsg"));
                    CommonUtil.myToastA(mActivity, errmsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /*
     * gps上传--over
     *****/

    // 1. 查询拼团订单列表回调
    @SuppressLint("HandlerLeak")
    Handler indentHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (dialog_indent != null) {
                        dialog_indent.dismiss();
                    }
                    String result = (String) msg.obj;
                    LogUtils.d("个人订单拼团result:" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int status = object.optInt("status");
                        if (status == 200) {
                            // pageno is the page the server just returned, counted from 0. pageno
                            // 0 is a refresh that clears myList2, and load-more stays enabled
                            // while totalpage is greater than pageno. For example, pageno 1 with
                            // totalpage 3 keeps it on.
                            int last_page = object.optInt("pageno");
                            int page_total = object.optInt("totalpage");
                            if (page_total > last_page) {
                                myListView2.setPullLoadEnable(true);
                            } else {
                                myListView2.setPullLoadEnable(false);
                            }
                            if (last_page == 0) {
                                myListView2.stopRefresh();
                                myList2.clear();
                            }
                            // The success toast is shown once, after a reload that
                            // setPlaygroupOrderStatusHandler started, and then the flag is reset.
                            if (myTostShow) {
                                CommonUtil.myToastA(mActivity, "数据加载成功");
                                myTostShow = false;
                            }
                            JSONArray array = object.getJSONArray("data");
                            if (array.length() > 0) {
                                iv_no_indent.setVisibility(View.GONE);
                            } else if (page2 == 0) {
                                iv_no_indent.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = (JSONObject) array.get(i);

                                int indent_id = obj.optInt("id");
                                String indent_number = obj.optString("orderid");
                                String indent_gotime = obj.optString("ordertime");
                                String indent_status = obj.optString("order_status");
                                String is_sign = obj.optString("is_sign");
                                String type = obj.optString("type");
                                int finish_status = obj.optInt("finish_status");
                                String add_time = obj.optString("createtime_str");
                                int is_top = obj.optInt("is_top");
                                int write_off_status = obj.optInt("write_off_status");
                                int hangup_status = obj.optInt("hangup_status");
                                int changeorder_status = obj.optInt("changeorder_status");
                                int arrive_status = obj.optInt("arrive_status");
                                int confirm_status = obj.optInt("confirm_status");
                                System.out.println("订单状态：" + indent_status);
                                String overtext = obj.optString("overtext");
                                String ly = obj.optString("ly");
                                String lyIcon = obj.optString("lyicon");
                                // ordertime is in seconds, and appending "000" turns it into a
                                // millisecond string. For example, "1600000000" becomes
                                // "1600000000000".
                                myList2.add(new IndentInfo(indent_id, indent_number, indent_gotime + "000", add_time, type,
                                        is_sign, finish_status, is_top, write_off_status, hangup_status, changeorder_status,
                                        arrive_status, confirm_status, ly, lyIcon,
                                        overtext));
                            }
                            chaoshi();
                            tabAdapter2.notifyDataSetChanged();
                        } else if (status == -100) {
                            String errmsg = CommonUtil.unicodeToChinese(object.optString("errmsg"));
                            CommonUtil.myToastA(mActivity, errmsg);
                        } else if (status == -200) {
                            String errmsg = CommonUtil.unicodeToChinese(object.optString("errmsg"));
                            CommonUtil.myToastA(mActivity, errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 1002 only dismisses the loading dialog. The list and paging state stay as they
                // were.
                case 1002:
                    if (dialog_indent != null) {
                        dialog_indent.dismiss();
                    }
                    break;
            }
        }
    };
    /******
     * 拼团订单处理完成后执行请求---查询拼团订单列表 over
     ******/

    Handler setPlaygroupOrderStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            try {
                JSONObject object = new JSONObject(result);
                int status = object.optInt("status");
                // After the server accepts a status change, the group list is reloaded from page 0
                // with the current filter, and the success toast is armed.
                if (status == 200) {
                    toast(object.optString("message"));
                    myTostShow = true;
                    page2 = 0;
                    // The returned value is kept in flag_indent2. Nothing in this class reads it.
                    flag_indent2 = HttpRequest.myOrder2(mActivity, DataInfo.UID, page2, myIndentStatus2);
                } else if (status == -100) {
                    String errmsg = CommonUtil.unicodeToChinese(object.optString("errmsg"));
                    CommonUtil.myToastA(mActivity, errmsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    // 请求停单语音回调
    @SuppressLint("HandlerLeak")
    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String result = (String) msg.obj;
                    LogUtils.d("videoHandler result==================================================" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int status = object.optInt("status");
                        if (status == 200) {
                            try {
                                // A new MediaPlayer is created for each 200 reply, with the URL
                                // taken from data. prepare() blocks the main thread while the
                                // source loads.
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setDataSource(object.optString("data"));
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    private MediaPlayer mediaPlayer;

    /**
     * app检查更新回调
     */
    private Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // App检测更新回调
                    String result = (String) msg.obj;
                    LogUtils.d("app检查更新result==================================================" + result);
                    try {
                        JSONObject object = new JSONObject(result);

                        int status = object.optInt("status");
                        int isnew = object.optInt("isnew");
                        // The update dialog appears only when both status 200 and isnew 1 are
                        // present. Any other reply clears isUpdate.
                        if (status == 200 && isnew == 1) {
                            // 新的版本
                            String contents = object.optString("content");
                            String version = object.optString("version_name");
                            String url = object.optString("url");
                            String size = object.optString("size");
                            isUpdate = true;
                            updateDialog(mActivity, contents, version, url, size);
                        } else {
                            isUpdate = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler grabHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (grab_dialog != null) {
                        grab_dialog.dismiss();
                    }
                    String result = (String) msg.obj;
                    LogUtils.d("抢单 result=======" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int status = object.optInt("status");
                        if (status == 200) {
                            // 抢单成功之后停止报讯
                            int indent = object.getJSONObject("detail").optInt("id");
                            Intent intent = new Intent(mActivity, IndentConfirmActivity.class);
                            intent.putExtra("id", indent);
                            startActivity(intent);
                            mIFlyTTS.pauseSpeak();
                        } else if (status == -100) {
                            String errmsg = CommonUtil.unicodeToChinese(object.optString("errmsg"));
                            CommonUtil.myToastA(mActivity, errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 1002:
                    if (grab_dialog != null) {
                        grab_dialog.dismiss();
                    }
                    break;
            }
        }

    };

    /**
     * This is static, so the dialog reference is shared across instances and outlives this
     * activity.
     */
    public static AlertDialog updateDialog;

    // 1. 查询留单列表回调
    @SuppressLint("HandlerLeak")
    Handler indentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (dialog_indent != null) {
                        dialog_indent.dismiss();
                    }
                    String result = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(result);
                        int status = object.optInt("status");
                        if (status == 200) {
                            // Same paging rules as the group list: pageno counts from 0 and
                            // totalpage is compared with it. Here the rows come from "lists"
                            // rather than "data".
                            int last_page = object.optInt("pageno");
                            int page_total = object.optInt("totalpage");
                            if (page_total > last_page) {
                                myListView.setPullLoadEnable(true);
                            } else {
                                myListView.setPullLoadEnable(false);
                            }
                            if (last_page == 0) {
                                myListView.stopRefresh();
                                myList.clear();
                            }
                            if (myTostShow) {
                                CommonUtil.myToastA(mActivity, "数据加载成功");
                                myTostShow = false;
                            }
                            JSONArray array = object.getJSONArray("lists");
                            if (array.length() > 0) {
                                iv_no_indent.setVisibility(View.GONE);
                            } else if (page == 0) {
                                iv_no_indent.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = (JSONObject) array.get(i);

                                int indent_id = obj.optInt("id");
                                // When order_source is missing it defaults to "1", and a missing
                                // total_amount defaults to 0.0.
                                String order_source = obj.optString("order_source", "1");
                                double total_amount = obj.optDouble("total_amount", 0.00);
                                String indent_number = obj.optString("orderid");

                                String order_type = CommonUtil.unicodeToChinese(obj.optString("ordertype"));
                                String indent_gotime = obj.optString("ordertime");
                                long go_time = obj.optLong("gototime");
                                String indent_status = obj.optString("orderstatus");
                                String indent_name = obj.optString("username");
                                String order_grab_finish_time = obj.optString("completetime");
                                String order_grab_time = obj.optString("createtime_str");
                                String placeholder = obj.optString("placeholder");
                                String cancel_status = obj.optString("status");
                                String is_flag = obj.optString("is_flag");// 是否超时
                                int order_type_status = obj.optInt("type");// 订单类型
                                int stick_limit_time = obj.optInt("top_time");
                                int status_hangup = obj.optInt("hangup_status");
                                System.out.println("订单状态：" + indent_status);
                                String overtext = obj.optString("overtext");
                                String ly = obj.optString("ly");
                                String lyIcon = obj.optString("lyicon");
                                // indent_gotime is converted from seconds to milliseconds in the
                                // same way. gototime is passed through as a long, unconverted.
                                myList.add(new IndentInfo(indent_id, indent_number, order_type, indent_gotime + "000", indent_status,
                                        cancel_status, order_type_status, indent_name, order_grab_finish_time,
                                        go_time, is_flag, stick_limit_time, placeholder, ly, lyIcon,
                                        status_hangup, overtext, order_grab_time, order_source, total_amount));
                            }
                            // Runs after all rows are appended and before the adapter refresh, so
                            // it sees the complete list.
                            chaoshi();
                            tabAdapter.notifyDataSetChanged();
                        } else if (status == -100) {
                            String errmsg = CommonUtil.unicodeToChinese(object.optString("errmsg"));
                            CommonUtil.myToastA(mActivity, errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    if (dialog_indent != null) {
                        dialog_indent.dismiss();
                    }
                    break;
            }
        }
    };
}
