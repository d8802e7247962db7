package com.jalvavan.master.ui.hall;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.adapters.HallCtAdapter;
import com.jalvavan.master.adapters.HallEBAdapter;
import com.jalvavan.master.adapters.HallMyAdapter;
import com.jalvavan.master.fragments.RegisterActivity;
import com.jalvavan.master.info.EBIndentInfo;
import com.jalvavan.master.info.JDHallInfo;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.BaiduMapUtils;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.RxTimerUtil;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.utils.SpannableStringUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单大厅
 */
public class IndentHallActivity extends BaseActivity implements View.OnClickListener, MyReceiver.JpushInter {
    private Button btn_rest;
    //默认选中项
    private int tab;
    //准时优选带确定的布局List
    private List<EBIndentInfo.DataBean> ebList = new ArrayList<>();
    private boolean isUpdate;
    private boolean VOICE_OPEN = true;

    private XListView myListView3;
    int page3 = 0;
    private boolean myTostShow;
    //声明适配器
    private HallMyAdapter tabAdapter3;
    private List<IndentInfo> myList3 = new ArrayList<>();
    private Dialog dialog_indent;
    private HallEBAdapter ebAdapter;
    private XListView ebListView;
    private int ebPage;
    private View iv_no_indent;
    private TextView mTvAddress;
    private TextView mTvAddressQd;
    private HallCtAdapter ctAdapter;
    private List<JDHallInfo> mJdList = new ArrayList<>();
    private View iv_eb_indent;
    private int push_tab;
    private int push_type; // 0: 不进行操作  1: 恢复挂起

    private TextView tv_jinrishouru, tv_jinrishouru_qd, tv_jiedanlv_qd, tv_jinridingdan_qd, tv_jingdanlv_qd;
    private TextView tv_jiedanlv, tv_jinridingdan, tv_jingdanlv, tv_jdLv, tv_acceptrate;

    private TextView tvJDJdLv;
    private TextView tvJDAcceptrate;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indent_hall_activity);
        Intent intent = getIntent();
        tab = intent.getIntExtra("tab", 0);
        // push_tab defaults to 1 and push_type to 0, where 0 means no action and 1 means resume a
        // hung-up order.
        push_tab = intent.getIntExtra("push_tab", 1);
        push_type = intent.getIntExtra("push_type", 0);
        setIntent();
        initIFlyTTS();
        initView();
        initEvents();
        initJpush();
        initListView();
        setTime();
        getTime();
        // This is read after initView and before voiceOpt, so voiceOpt sees the stored setting
        // rather than the default of true.
        VOICE_OPEN = SharedPreferenceUtil.getInstance(mActivity).getBoolean("VOICE_OPEN");

        voiceOpt();
        pageTab();
        xUpdate();
        httpRequestRemind();
        //每隔5秒去刷新页面
        RxTimerUtil.interval(5 * 1000, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                LogUtils.d("==========doNext:" + number);
                httpRequestPush();
            }
        });

        // 处理 request 请求
        boolean is_Permi_Disagree = SharedPreUtils.getBoolean(this, "location_Permi_Disagree", false);
        // The permission prompt is skipped once the user has declined location access, based on
        // the flag saved in onDenied.
        if (!is_Permi_Disagree) {
            requestPermission();
        }

    }

    /**
     * 检查注册审核状态
     */
    private void showRegisterAuth() {
        int is_register_audit = SharedPreUtils.getInt(this, "is_register_audit", 0);
        int registration_review = SharedPreUtils.getInt(this, "registration_review", 0);
        // The audit prompt appears when the registration audit flag is unset or when the review
        // has been rejected with -1.
        if (is_register_audit == 0 || registration_review == -1) {

            SpannableStringBuilder char_info = SpannableStringUtils.getBuilder("请填写以下信息进行审核，审核通过后才能接单\n")
                    .setProportion(0.80f)
                    .append(" · ")
                    .setForegroundColor(Color.RED)
                    .setBold()
                    .append("服务类型\n")
                    .append(" · ")
                    .setForegroundColor(Color.RED)
                    .setBold()
                    .append("服务信息\n")
                    .create();
            new com.jalvavan.master.views.AlertDialog(this).builder()
                  .setTitle("审核认证").setMsg(char_info, 3)
                  .setCancelable(false)
                  .setNegativeButton("取消", new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {

                      }
                  }).setPositiveButton("去认证", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, RegisterActivity.class);
                    intent.putExtra("register_type", "auth");
                    startActivity(intent);
                }
            }).show();
        }

        // Any review state other than 1 switches off order taking by simulating a click on the
        // rest button. This runs whether or not the dialog above was shown.
        if (registration_review != 1) {  // 审核不通过 就关闭接单
            btn_rest.performClick();
        }

    }

    /**
     * 申请定位权限
     */
    private void requestPermission() {
        if (XXPermissions.isGranted(mActivity, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
            httpRequestNote();
            BaiduMapUtils.getsInstance().initContinuousSite(new BaiduMapUtils.ContinuousSiteCallBack() {
                @Override
                public void onContinuousSite(BDLocation bdLocation) {

                    String addrStr = bdLocation.getAddrStr();
                    List<Poi> poiList = bdLocation.getPoiList();

                    String pionName = "";
                    // Only the first POI name is used. When there are no POIs, nothing is appended
                    // to the address.
                    if (poiList != null && poiList.size() > 0) {
                        Poi poi = poiList.get(0);
                        pionName = poi.getName();
                    }
                    // An empty address leaves both labels unchanged. The country name is removed
                    // from the address before the POI name is appended.
                    if (!TextUtils.isEmpty(addrStr)) {
                        addrStr = bdLocation.getAddrStr().replace("中国", "");
                        addrStr = addrStr + AppValidationMgr.isEmptyValue(pionName, "");
                        mTvAddress.setText(addrStr); // 更新 页面 
                        mTvAddressQd.setText(addrStr); // 更新 签单界面
                    }
                }
            });
        } else {
            // Both address labels show the failure text until location permission is granted.
            mTvAddress.setText("获取失败，请重新获取");
            mTvAddressQd.setText("获取失败，请重新获取");

            String char_info = "请求访问您的位置信息，以提供以下服务：\n\n"
                    + "精确地定位您当前的服务区域。\n"
                    + "方便您快速抢单，提高您的接单效率。\n"
                    + "请授权权限以继续。";
            new com.jalvavan.master.views.AlertDialog(mActivity).builder()
                    .setTitle("权限申请")
                    .setMsg(char_info, 3)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveButton("授权开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XXPermissions.with(mActivity)
                            .permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(@NonNull List<String> permissions, boolean all) {
                                    // A partial grant is ignored. Only a full grant re-enters
                                    // requestPermission, which then takes the granted branch and
                                    // starts locating.
                                    if (!all) {
                                        return;
                                    }
                                    requestPermission();
                                }

                                @Override
                                public void onDenied(@NonNull List<String> permissions, boolean never) {

                                    // The refusal is saved, so onCreate will not ask again on
                                    // later launches. The dialog does not clear this flag.
                                    SharedPreUtils.saveBoolean(IndentHallActivity.this, "location_Permi_Disagree", true);

                                    if (never) {
                                        // 被永久否定禁止了, 提示用户跳转到设置界面开启权限
                                        XXPermissions.startPermissionActivity(mActivity, permissions);
                                    } else {
                                        // 提示用户必须要授权
                                        toast("获取权限失败");
                                    }
                                }
                            });
                }
            }).show();

        }
    }

    @SuppressLint("HandlerLeak")
    Handler indentHandler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:

                    if (dialog_indent != null) {
                        dialog_indent.dismiss();
                    }
                    String get3 = (String) msg.obj;
                    try {
                        JSONObject obj = new JSONObject(get3);
                        int status = obj.optInt("status");
                        // -100：失败 200：成功 -200：服务器错误
                        if (status == 200) {
                            int pageidIndex = obj.optInt("pageno");
                            int pagetotal = obj.optInt("totalpage");

                            // Pull-to-load stays enabled while the server reports more pages than
                            // the current page number. Page numbers start at 0.
                            if (pagetotal > pageidIndex) {
                                myListView3.setPullLoadEnable(true);
                            } else {
                                myListView3.setPullLoadEnable(false);
                            }
                            // A response for page 0 is treated as a refresh. It ends the refresh
                            // spinner and clears the old rows before the new rows are appended, so
                            // later pages only append.
                            if (0 == pageidIndex) {
                                myListView3.stopRefresh();
                                myList3.clear();
                            }
                            // The success toast is shown once after it is requested, and the flag
                            // then resets.
                            if (myTostShow) {
                                CommonUtil.myToastA(mActivity, "数据加载成功");
                                myTostShow = false;
                            }

                            JSONArray opers = obj.getJSONArray("data");
                            if (opers.length() > 0) {
                                iv_no_indent.setVisibility(View.GONE);
                            } else {
                                // The empty placeholder is shown only on the first page. An empty
                                // later page keeps the rows that were already loaded visible.
                                if (page3 == 0) {
                                    iv_no_indent.setVisibility(View.VISIBLE);
                                }
                            }

                            for (int i = 0; i < opers.length(); i++) {
                                JSONObject child = (JSONObject) opers.get(i);
                                int id = child.optInt("id");

                                String orderid = child.optString("orderid");
                                String ordertime = child.optString("ordertime");
                                String createtime_str = child.optString("createtime_str");  //创建时间
                                String order_status = child.optString("order_status");//获取订单状态
                                String is_sign = child.optString("is_sign");
                                String type = child.optString("type");
                                int finish_status = child.optInt("finish_status");
                                int is_top = child.optInt("is_top");//是否置顶
                                int write_off_status = child.optInt("write_off_status");
                                int hangup_status = child.optInt("hangup_status");//是否挂起
                                int changeorder_status = child.optInt("changeorder_status");//是否为改约
                                int arrive_status = child.optInt("arrive_status");
                                int confirm_status = child.optInt("confirm_status");
                                String status1 = child.optString("status");//获取订单状态
                                System.out.println("订单状态：" + order_status);
                                String overtext = child.optString("overtext");
                                String ly = child.optString("ly");
                                String lyicon = child.optString("lyicon");
                                // ordertime is appended with "000", which turns a seconds value
                                // into milliseconds by text, e.g. "1700000000" becomes
                                // "1700000000000". An empty ordertime yields just "000".
                                myList3.add(new IndentInfo(id, orderid, ordertime + "000", createtime_str, type, is_sign, finish_status, is_top, write_off_status, hangup_status, changeorder_status, arrive_status, confirm_status, status1, ly, lyicon, overtext));

                            }
                            //刷新或者加载更多是对比时间
                            chaoshi();
                            tabAdapter3.notifyDataSetChanged();
                        } else if (status == -100) {
                            String errmsg = obj.optString("errmsg");
                            String ssString = CommonUtil.unicodeToChinese(errmsg);
                            CommonUtil.myToastA(mActivity, ssString);
                        } else if (status == -200) {
                            String errmsg = obj.optString("errmsg");
                            String ssString = CommonUtil.unicodeToChinese(errmsg);
                            CommonUtil.myToastA(mActivity, ssString);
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

                default:
                    break;
            }
        }

    };

    Handler ebHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The loading dialog is closed for every message, whatever its what value.
            if (dialog_indent != null && dialog_indent.isShowing()) {
                dialog_indent.dismiss();
            }

            switch (msg.what) {
                case 1001:
                    String get = (String) msg.obj;
                    // Gson returns null for an empty body, so a null or empty msg.obj makes
                    // bean.getStatus() throw.
                    EBIndentInfo bean = new Gson().fromJson(get, EBIndentInfo.class);

                    if (bean.getStatus() == 200) {
                        // Pageno arrives as a string here. A non-numeric value throws
                        // NumberFormatException out of handleMessage.
                        int pageno = Integer.valueOf(bean.getPageno());
                        // The extra null check on data turns off load-more when a page comes back
                        // without a data list, even if totalpage is higher.
                        if (bean.getTotalpage() > pageno && bean.getData() != null) {
                            ebListView.setPullLoadEnable(true);
                        } else {
                            ebListView.setPullLoadEnable(false);
                        }

                        if (0 == pageno) {
                            ebListView.stopRefresh();
                            ebList.clear();
                        }
                        if (bean.getData() != null) {
                            ebList.addAll(bean.getData());
                            ebAdapter.notifyDataSetChanged();
                        }
                        // The placeholder depends on the whole accumulated list rather than on
                        // this page, so it only appears when nothing has been loaded.
                        if (ebList.size() > 0) {
                            iv_eb_indent.setVisibility(View.GONE);
                        } else {
                            if (ebPage == 0) {
                                iv_eb_indent.setVisibility(View.VISIBLE);
                            }
                        }

                        initBugMenu(bean);
                    }

                    break;
            }
        }
    };

    Boolean mflag = false;

    // 师傅在线信息：接单率、竞单率、今日订单与收入
    @SuppressLint("HandlerLeak")
    Handler ShiFuInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String get = (String) msg.obj;
            System.out.println("更新师傅在线信息response=============================" + get);
            try {
                JSONObject obj = new JSONObject(get);
                int status = obj.optInt("status");
                System.out.println(status);
                if (status == 200) {
                    // This parses the same response a second time. All rate fields are read from
                    // the top level of the response, not from a nested object.
                    JSONObject info = new JSONObject(get);
                    String competerate = info.optString("competerate");
                    String order_count = info.optString("order_count");
                    String applauserate = info.optString("applauserate");
                    String income = info.optString("income");
                    // Empty rate strings fall back to "0", so the labels show "0%" rather than a
                    // bare "%".
                    String acceptRate = AppValidationMgr.isEmptyValue(applauserate, "0");
                    String competeRate = AppValidationMgr.isEmptyValue(competerate, "0");
                    tv_acceptrate.setText("接单率：" + acceptRate + "%");
                    tvJDAcceptrate.setText("接单率：" + acceptRate + "%");
                    tvJDJdLv.setText("竞单率：" + competeRate + "%");
                    tv_jdLv.setText("竞单率：" + competeRate + "%");
                    // The whole part and the fraction are kept separate so that
                    // setProportion(0.65F) shrinks only the tail. For example, "85.5" shows "85"
                    // at full size and ".5%" smaller. indexOf > 0 leaves a leading dot such as
                    // ".5" to the else branch.
                    if (competeRate.indexOf(".") > 0) {
                        String[] parts = competeRate.split("\\.");
                        SpannableStringBuilder builder = SpannableStringUtils.getBuilder(parts[0]).append(".")
                                .append(parts[1] + "%").setProportion(0.65F).create();
                        tv_jingdanlv.setText(builder);
                        tv_jingdanlv_qd.setText(builder);
                    } else {
                        SpannableStringBuilder builder = SpannableStringUtils.getBuilder(competeRate).append("%")
                                .setProportion(0.65F).create();
                        tv_jingdanlv.setText(builder);
                        tv_jingdanlv_qd.setText(builder);
                    }
                    // Income is only written when it contains a dot past the first character. A
                    // whole value like "120" leaves both income views showing their previous text.
                    if (income.indexOf(".") > 0) {
                        String[] parts = income.split("\\.");
                        SpannableStringBuilder builder = SpannableStringUtils.getBuilder(parts[0]).append(".")
                                .append(parts[1]).setProportion(0.65F).create();
                        tv_jinrishouru.setText(builder);
                        tv_jinrishouru_qd.setText(builder);
                    }
                    // The builder defaults to the plain "rate%" form and is replaced only when a
                    // dot follows at least one digit. Only parts[0] and parts[1] are used, so
                    // "1.2.3" shows "1.2%".
                    int dotIndex = acceptRate.indexOf(".");
                    SpannableStringBuilder builder = SpannableStringUtils.getBuilder(acceptRate).append("%")
                            .setProportion(0.65F).create();
                    if (dotIndex > 0) {
                        String[] parts = acceptRate.split("\\.");
                        builder = SpannableStringUtils.getBuilder(parts[0]).append(".").append(parts[1] + "%")
                                .setProportion(0.65F).create();
                    }
                    tv_jiedanlv.setText(builder);
                    tv_jiedanlv_qd.setText(builder);
                    tv_jinridingdan.setText(order_count);
                    tv_jinridingdan_qd.setText(order_count);
                    refreshOnlineTime();
                } else if (status == -100) {
                    String errmsg = obj.optString("errmsg");
                    String ssString = CommonUtil.unicodeToChinese(errmsg);
                    CommonUtil.myToastA(mActivity, ssString);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    // 账单检查，未处于改约状态时弹出账单发送框
    @SuppressLint("HandlerLeak")
    Handler billHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                String get = (String) msg.obj;
                try {
                    JSONObject obj = new JSONObject(get);
                    int status = obj.optInt("status");
                    LogUtils.d("===========billcheck=====================" + obj.toString());
                    if (status == 200) {
                        String id = obj.optString("id");
                        String order_id = obj.optString("order_id");
                        String requirement_type = obj.optString("requirement_type");
                        String complete_time = obj.optString("complete_time");
                        String username = obj.optString("username");
                        String message = obj.optString("message");
                        String placeholder = obj.optString("placeholder");
                        String goto_text = obj.optString("goto_text");
                        String component_text = obj.optString("component_text");
                        String component_name_text = obj.optString("component_name_text");
                        String other_text = obj.optString("other_text");
                        Log.i("name", username);
                        Log.i("time", complete_time);
                        Log.i("id", id);
                        Log.i("order_id", order_id);
                        // The bill dialog is shown only while isUpdate is false, so a pending
                        // update suppresses it.
                        if (!isUpdate) {
                            // complete_time is treated as seconds and padded to milliseconds in
                            // the same way before formatting. If complete_time is empty or not
                            // numeric, Long.parseLong throws NumberFormatException, which the
                            // JSONException catch does not handle.
                            toBillSendDialog(id, order_id, requirement_type,
                                    CommonUtil.longToTime(Long.parseLong(complete_time + "000"), 2005), username, message,
                                    placeholder, goto_text, component_text, component_name_text, other_text);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private int recLen = 0;
    private Handler handler = new Handler();
    // 每秒刷新列表，每30秒检查一次是否停止
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen++;
            LogUtils.d("recLen:" + recLen);
            boolean stop;
            // checkTime() runs only on every 30th tick. With a 1000 ms delay this is about once
            // every 30 seconds, while the adapter is refreshed on every other tick.
            if (recLen % 30 == 0) {
                stop = checkTime();
            } else {
                stop = false;
            }
            // An empty or null mJdList always stops the loop, even if checkTime() would keep it
            // going. Restarting the loop needs a new post to handler.
            if (mJdList == null || mJdList.size() == 0) {
                stop = true;
            }
            LogUtils.d("recLen isPost:" + stop);
            if (stop) {
                handler.removeCallbacks(this);
            } else {
                if (mJdList != null && mJdList.size() > 0) {
                    ctAdapter.notifyDataSetChanged();
                }
                // The runnable reschedules itself, so it keeps running each second until stop
                // becomes true. Posting it a second time would make two chains tick in parallel
                // and double recLen's rate.
                handler.postDelayed(this, 1000L);
            }
        }
    };
}
