/*
 * Loads one service order's details from the server, using the id passed in the launching intent,
 * and fills the screen with them. It then shows, hides, enables or greys out the action buttons
 * according to the order's status codes. Every server call made through HttpRequest returns a long
 * request flag, which is stored in a field. onHttpSuccess compares the incoming flag with those
 * fields to route the response string to the matching main-looper Handler. Arrival, completion,
 * hang-up, cancel, rescheduling and log actions all end by reloading the details, so
 * setIndentActivity is the one place where button state is rebuilt from the server's answer.
 */
package com.jalvavan.master.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossDatePicker;
import com.aigestudio.wheelpicker.widget.cross.CrossMinutePointPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossTimePicker;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvavan.master.R;
import com.jalvavan.master.callback.StringDialogCallback;
import com.jalvavan.master.datetimepicker.SlideDateTimeListener;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.map.BaiduMapActivity;
import com.jalvavan.master.map.GpsUtils;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.BaiduMapUtils;
import com.jalvavan.master.utils.CalculateUtils;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.ImgDispose;
import com.jalvavan.master.utils.LogUtil;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.utils.SpannableStringUtils;
import com.jalvavan.master.utils.StringUtils;
import com.jalvavan.master.utils.TimeUtil;
import com.jalvavan.master.utils.imageselector.MultiImgShowActivity;
import com.jalvavan.master.views.AddDiaryDialog;
import com.jalvavan.master.views.AlertDialog;
import com.jalvavan.master.views.MyAlertDialog;
import com.jalvavan.master.views.TrunCancelOrderDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses inherited members such as mActivity, toast, requestPermission, show_dialog,
 * show_bottom_dialog, alertDialog, and the onHttpSuccess and onHttpFail callbacks that it
 * overrides below.
 */
public class IndentStatusActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layout_address;
    private TextView tv_title, tv_xdsj, tv_number, tv_type, tv_time, tv_name, tv_address, tv_voice_time, tv_problem, tv_phone,
            tv_rizhi;
    private ImageView iv_music, iv_image_a, iv_image_b, iv_fz, iv_yysj, iv_fwdz, iv_khsj;
    private LinearLayout layout_phone, mLL_add_log;
    private Button btn_reach, btn_revoke, btn_complete, btn_hangup, btn_bill, btn_indent_need;
    private ImageButton btn_back;
    private Intent billSendActivity, billDetailsActivity, gaoDeMapActivity;
    private Dialog dialog_order;
    private Dialog dialog_indent;
    private Bundle savedInstanceState;
    /**
     * Filled from the detail response. An empty orderaddress makes the arrival button skip the GPS
     * distance check and go straight to the confirmation dialog.
     */
    private String phone, ordertime, orderaddress;
    /**
     * id is the order id parsed from the detail's "id" in setIndentActivity and is used by every
     * status, cancel and time request. It stays 0 until the first detail response arrives, while
     * intent_id is what the detail request itself uses.
     */
    private int id, dialog_which;
    /**
     * Coordinates after GpsUtils.gd2bd conversion. They are used both for the one-kilometre
     * arrival check and as the destination extras for the map screen.
     */
    private double orderLat, orderLng;
    private String cancel_content, cancel_content_which;
    /**
     * Each holds the flag returned by the latest request of its kind. flag_order is shared by
     * status changes and cancellations, so both kinds of response land in orderHandler.
     */
    private long flag_order, flag_hangup;
    private long flag_indent, flag_update_time;
    private android.app.AlertDialog dialog;
    private int intent_id;
    /**
     * Image URLs from the detail's "orderpic" array. It stays null when the server sends the
     * literal "false", and a reload that sends "false" leaves the earlier list in place.
     */
    List<String> lists;
    String status_1;
    /**
     * Last "detail" object received. setIndentActivity reads its "bill" child, so it must be
     * assigned before that call, as indentHandler does.
     */
    JSONObject json;
    private DisplayImageOptions options = null;

    /**
     * Copied from the detail response and forwarded unchanged to BillSendActivity.
     */
    private String placeholder = "";
    /**
     * Last strings chosen on the date, hour and minute wheels. The confirm button concatenates
     * them and parses the result with the pattern yyyy年MM月dd日HH点mm, so each wheel's data must
     * carry its own unit characters. Each stays empty until its wheel reports a selection.
     */
    String start = "";
    String end = "";
    String minute = "";
    /**
     * The pattern letter kk gives hours 1 to 24, unlike HH.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy年MM月dd日 kk点mm");
    /**
     * Writes the chosen date to tv_time with mFormatter and sends it to the server as a yyyy-MM-dd
     * kk:mm string. The response is routed to up_time_handler through flag_update_time.
     */
    private SlideDateTimeListener slideDateTimeListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            tv_time.setText(mFormatter.format(date));
            ordertime = date.toString();
            flag_update_time = HttpRequest.update_ordertime(mActivity, String.valueOf(id), DataInfo.UID,
                    new SimpleDateFormat("yyyy-MM-dd kk:mm").format(date));
        }
    };
    private String[] cancel_content_list = {"用户不能接受维修价格", "预约时间师傅无法上门服务", "缺少专业维修工具", "没有适合的配件", "其他原因", "撤销订单"};

    AlertDialog alertDialogGps;
    ImageView iv_dialog;
    /**
     * Handles the hang-up response. The progress dialog is dismissed before parsing, so it closes
     * even when the JSON is invalid.
     */
    Handler hangup_handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (dialog_order != null) {
                dialog_order.dismiss();
            }
            String result = (String) msg.obj;
            switch (msg.what) {

                case 1001:
                    try {
                        JSONObject json = new JSONObject(result);
                        int status = json.optInt("status");
                        String errmsg = json.optString("errmsg");
                        // On success a fresh detail request is issued, and its answer rebuilds the
                        // buttons through indentHandler and setIndentActivity.
                        if (status == 200) {
                            Log.d("预约单挂起hangup_handler", json.toString());
                            dialog_indent = DialogUtil.showProgressDialog(mActivity, "", "正在加载订单状态...", null);
                            flag_indent = HttpRequest.orderDetail(mActivity, DataInfo.UID, intent_id);

                        }
                        // The decoded errmsg is shown as a toast for every parsed response,
                        // successful or not.
                        final String message = CommonUtil.unicodeToChinese(errmsg);
                        CommonUtil.myToastA(mActivity, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * what 1001 carries a status-change or cancel response, 1002 comes from onHttpFail, and 1003
     * is posted directly by sendOrderStatus(6) without any server response.
     */
    Handler orderHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 1001:
                    try {
                        JSONObject json = new JSONObject(result);
                        int status = json.optInt("status");
                        final String errmsg = CommonUtil.unicodeToChinese(json.optString("errmsg"));
                        if (status == 200) {
                            JSONObject detail = json.getJSONObject("detail");
                            int orderstatus = detail.optInt("orderstatus");
                            // orderstatus -1 closes the screen. Status 3 applies the same button
                            // change setIndentActivity would make, without reloading the details.
                            if (orderstatus == -1) {
                                finish();
                            } else if (orderstatus == 3) {

                                btn_reach.setBackgroundResource(R.drawable.btn_gray_bg);
                                btn_reach.setClickable(false);
                                btn_complete.setClickable(true);
                                btn_complete.setBackgroundResource(R.drawable.btn_set_bg);

                            }

                        } else if (status == -100) {
                            String error_msg = json.optString("errmsg");
                            String message = CommonUtil.unicodeToChinese(error_msg);
                            CommonUtil.myToastA(mActivity, message);
                        } else {
                            toast(errmsg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        toast("json 解析错误：" + e.getMessage());
                    }
                    // Runs after the try block, so the dialog is dismissed whether parsing
                    // succeeded or threw.
                    if (dialog_order != null) {
                        dialog_order.dismiss();
                    }
                    break;

                case 1002:
                    if (dialog_order != null) {
                        dialog_order.dismiss();
                    }
                    break;

                // Builds the BillSendActivity extras from the text already on screen, so the
                // details must have loaded first. "time" is the current time from TimeUtil
                // formatted by CommonUtil.longToTime with style 2005, and the screen closes after
                // launching.
                case 1003:
                    billSendActivity.putExtra("id", "" + id);
                    billSendActivity.putExtra("number", tv_number.getText().toString());
                    billSendActivity.putExtra("type", tv_type.getText().toString());
                    billSendActivity.putExtra("time", "" + CommonUtil.longToTime(TimeUtil.getTime(mActivity), 2005));
                    billSendActivity.putExtra("name", tv_name.getText().toString());
                    billSendActivity.putExtra("placeholder", placeholder);
                    startActivity(billSendActivity);
                    finish();
                    break;
            }
        }
    };
    String order_id;
    /**
     * The detail field "is_write_log" must be 0 for the add-log row to open its dialog. The
     * default of 1 blocks it until the first detail response.
     */
    private int is_write_log = 1;
    /**
     * Parses the detail response, stores the fields the click handlers need, and hands the display
     * values to setIndentActivity.
     */
    Handler indentHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1001://成功
                    if (dialog_indent != null) {
                        dialog_indent.dismiss();
                    }
                    String result = (String) msg.obj;
                    LogUtils.d("xiangqing result=====" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.optInt("status");
                        if (status == 200) {
                            // order_log is HTML text that setIndentActivity renders into tv_rizhi.
                            String order_log = jsonObject.optString("order_log");
                            json = jsonObject.getJSONObject("detail");
                            order_id = json.optString("id");
                            String username = CommonUtil.unicodeToChinese(json.optString("username"));
                            phone = json.optString("phone");
                            String orderid = json.optString("orderid");
                            String ordertype = CommonUtil.unicodeToChinese(json.optString("ordertype"));
                            String orderdes = CommonUtil.unicodeToChinese(json.optString("orderdes"));
                            ordertime = json.optString("ordertime");
                            orderaddress = CommonUtil.unicodeToChinese(json.optString("orderaddress"));
                            String gototime = json.optString("gototime");
                            String completetime = json.optString("completetime");
                            String show_phone = json.optString("show_phone");
                            int orderstatus = json.optInt("orderstatus");
                            status_1 = json.optString("status");
                            String lat = json.optString("lat");
                            String lng = json.optString("lng");

                            // The string coordinates go through CalculateUtils.string2Double and
                            // then GpsUtils.gd2bd. Element 0 of the returned array is taken as
                            // latitude and element 1 as longitude.
                            double[] gdPoint = GpsUtils.gd2bd(CalculateUtils.string2Double(lat), CalculateUtils.string2Double(lng));
                            orderLat = gdPoint[0];
                            orderLng = gdPoint[1];

                            LogUtil.d("坐标：" + lng + "," + lat);
                            LogUtil.d("orderLat 坐标：" + orderLng + "," + orderLat);

                            placeholder = json.optString("placeholder");
                            is_write_log = json.optInt("is_write_log");

                            // "orderpic" is either the literal string "false" or a JSON array. Any
                            // other type makes getJSONArray throw JSONException, which skips the
                            // rest of this block.
                            if (!json.optString("orderpic").equals("false")) {
                                lists = new ArrayList<String>();
                                System.out.println("加入图片");
                                // getJSONArray is called again on every pass. Each entry is stored
                                // as a string URL in list order, so index 0 and 1 later map to the
                                // two thumbnails.
                                for (int i = 0; i < json.getJSONArray("orderpic").length(); i++) {
                                    String sn = json.getJSONArray("orderpic").getString(i);
                                    lists.add(sn);
                                }
                            }
                            // getString throws when the key is missing, so a detail without these
                            // two fields never reaches setIndentActivity. Their values are only
                            // printed.
                            String orderdes_vedio = json.getString("orderdes_vedio");
                            String goto_charge = json.getString("goto_charge");

                            System.out.println("==============================");
                            System.out.println("id:" + id);
                            System.out.println("username:" + username);
                            System.out.println("phone:" + phone);
                            System.out.println("orderid:" + orderid);
                            System.out.println("ordertype:" + ordertype);
                            System.out.println("orderdes:" + orderdes);
                            System.out.println("ordertime:" + ordertime);
                            System.out.println("orderaddress:" + orderaddress);
                            System.out.println("gototime:" + gototime);
                            System.out.println("completetime:" + completetime);
                            System.out.println("orderstatus:" + orderstatus);
                            System.out.println("lat:" + orderLat);
                            System.out.println("lng:" + orderLng);
                            System.out.println("orderpic:" + lists);
                            System.out.println("orderdes_vedio:" + orderdes_vedio);
                            System.out.println("goto_charge:" + goto_charge);
                            // The string "status" (status_1) and the integer "orderstatus" are
                            // separate fields, and setIndentActivity applies rules for both.
                            setIndentActivity(order_log, order_id, orderid, ordertype, ordertime, username, orderaddress, status_1, orderdes,
                                    orderstatus, show_phone);
                        } else if (status == -100) {
                            String error_msg = jsonObject.optString("errmsg");
                            String message = CommonUtil.unicodeToChinese(error_msg);
                            CommonUtil.myToastA(mActivity, message);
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
    /**
     * Shows the response's "message" and reloads the details. The what 1002 that onHttpFail posts
     * here has no case, so it is ignored.
     */
    private Handler addHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String result = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(result);
                        int status = json.optInt("status");
                        String message = json.optString("message");
                        CommonUtil.myToastA(mActivity, message);
                        //获取订单的状态
                        dialog_indent = DialogUtil.showProgressDialog(mActivity, "", "正在加载订单状态...", null);
                        flag_indent = HttpRequest.orderDetail(mActivity, DataInfo.UID, intent_id);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Only logs a successful time update. A failure shows the raw errmsg, which is not passed
     * through unicodeToChinese as the other handlers do.
     */
    Handler up_time_handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    final String result = (String) msg.obj;
                    try {
                        final JSONObject json = new JSONObject(result);
                        int status = json.optInt("status");
                        if (status == 200) {
                            Log.e("updatetime", result);
                        } else {
                            final String errmsg = json.optString("errmsg");
                            toast(errmsg);
                            Log.e("errors_time", result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Reads the order id (default 0) and the "indent" extra (default 1002), and shows the details
     * title only for 1001. The complete button is greyed and made unclickable until a detail
     * response enables it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indent_status_activity);
        this.savedInstanceState = savedInstanceState;
        initView();
        initEvents();
        Intent intent = getIntent();
        intent_id = intent.getIntExtra("id", 0);
        int int_indent = intent.getIntExtra("indent", 1002);
        if (int_indent == 1001) {
            tv_title.setText("订单详情");
        }
        dialog_indent = DialogUtil.showProgressDialog(mActivity, "", "正在加载订单状态...", null);
        flag_indent = HttpRequest.orderDetail(mActivity, DataInfo.UID, intent_id);
        btn_complete.setClickable(false);
        btn_complete.setBackgroundResource(R.drawable.btn_gray_bg);
    }

    /**
     * Thumbnails show indent_status_default while loading and on failure, are cached in memory and
     * on disk, and decode as RGB_565.
     */
    private void initOptions() {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.indent_status_default)
                .showImageOnFail(R.drawable.indent_status_default).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Reloads the details on return from another screen, for example after the map or bill
     * screens. No progress dialog is shown here, so indentHandler's dismiss acts on whatever
     * dialog_indent last held.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        flag_indent = HttpRequest.orderDetail(mActivity, DataInfo.UID, intent_id);
    }

    /**
     * The image loader is initialised before initOptions. The three intents are built once and
     * reused, with their extras overwritten on each launch.
     */
    private void initView() {
        ImgDispose.initImageLoader(getApplicationContext());
        initOptions();
        tv_phone = (TextView) findViewById(R.id.tv_indent_status_phone);
        billSendActivity = new Intent(mActivity, BillSendActivity.class);
        gaoDeMapActivity = new Intent(mActivity, BaiduMapActivity.class);
        gaoDeMapActivity.putExtra("navigationType", 1);


        billDetailsActivity = new Intent(mActivity, BillDetailsActivity.class);
        btn_back = (ImageButton) findViewById(R.id.btn_indent_status_back);
        layout_address = (LinearLayout) findViewById(R.id.layout_indent_status_address);
        tv_title = (TextView) findViewById(R.id.tv_indent_status_title);
        tv_xdsj = (TextView) findViewById(R.id.tv_indent_status_xdsj);
        tv_number = (TextView) findViewById(R.id.tv_indent_status_number);
        tv_type = (TextView) findViewById(R.id.tv_indent_status_vindicate_type);
        tv_time = (TextView) findViewById(R.id.tv_indent_status_subscribe_time);
        tv_time.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_indent_status_user_name);
        tv_address = (TextView) findViewById(R.id.tv_indent_status_address);
        tv_voice_time = (TextView) findViewById(R.id.tv_indent_status_voice_time);
        tv_problem = (TextView) findViewById(R.id.tv_indent_status_solve_problem);
        iv_music = (ImageView) findViewById(R.id.iv_indent_status_music);
        iv_image_a = (ImageView) findViewById(R.id.iv_indent_status_image_a);
        iv_image_b = (ImageView) findViewById(R.id.iv_indent_status_image_b);
        iv_yysj = (ImageView) findViewById(R.id.iv_yysj);
        iv_fwdz = (ImageView) findViewById(R.id.iv_fwdz);
        iv_khsj = (ImageView) findViewById(R.id.iv_khsj);
        iv_fz = (ImageView) findViewById(R.id.iv_fz);
        btn_reach = (Button) findViewById(R.id.btn_indent_status_reach);
        btn_revoke = (Button) findViewById(R.id.btn_indent_status_revoke);
        btn_complete = (Button) findViewById(R.id.btn_indent_status_complete);
        btn_hangup = (Button) findViewById(R.id.btn_indent_status_hangup);
        btn_bill = (Button) findViewById(R.id.btn_indent_status_bill);
        btn_indent_need = (Button) findViewById(R.id.btn_indent_need);
        layout_phone = (LinearLayout) findViewById(R.id.layout_indent_status_phone);
        tv_rizhi = (TextView) findViewById(R.id.tv_rizhi);
        mLL_add_log = (LinearLayout) findViewById(R.id.mLL_add_log);
        // onCreate repeats this and also greys the background, so the button starts both disabled
        // and visibly inactive.
        btn_complete.setClickable(false);
    }

    private void initEvents() {
        btn_back.setOnClickListener(this);
        iv_yysj.setOnClickListener(this);
        iv_fwdz.setOnClickListener(this);
        iv_khsj.setOnClickListener(this);
        iv_music.setOnClickListener(this);
        iv_image_a.setOnClickListener(this);
        iv_image_b.setOnClickListener(this);
        iv_fz.setOnClickListener(this);
        btn_reach.setOnClickListener(this);
        btn_revoke.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        btn_hangup.setOnClickListener(this);
        layout_address.setOnClickListener(this);
        layout_phone.setOnClickListener(this);
        btn_bill.setOnClickListener(this);
        btn_indent_need.setOnClickListener(this);
        mLL_add_log.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * All click listeners registered in initEvents and initView are handled here by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_indent_status_back:
                finish();
                break;

            // Opens the full-screen viewer at the first image, but only when at least one URL was
            // parsed.
            case R.id.iv_indent_status_image_a:
                if (lists != null && lists.size() > 0) {
                    Intent intent = new Intent(IndentStatusActivity.this, MultiImgShowActivity.class);
                    intent.putStringArrayListExtra("photos", (ArrayList<String>) lists);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_in, 0);
                }
                break;

            // Opens the same viewer starting at index 1.
            case R.id.iv_indent_status_image_b://多张图片页面点击
                if (lists != null && lists.size() >= 0) {
                    Intent intent = new Intent(IndentStatusActivity.this, MultiImgShowActivity.class);
                    intent.putStringArrayListExtra("photos", (ArrayList<String>) lists);
                    intent.putExtra("position", 1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_in, 0);
                }
                break;

            // The calendar icon and the time text both open the rescheduling wheel dialog.
            case R.id.iv_yysj:
            case R.id.tv_indent_status_subscribe_time:
                dialog_time();
                break;

            // First reports status 9 for the order through HttpRequest.orderstatus. Its flag is
            // not stored, so onHttpSuccess routes its response nowhere. Then CALL_PHONE is
            // requested: the first runnable places a direct call after re-checking the permission
            // and a non-empty phone, and the second opens the dialer with the number filled in,
            // which needs no permission.
            case R.id.iv_khsj:
                HttpRequest.orderstatus(mActivity, DataInfo.UID, id, 9);

                requestPermission(1, Manifest.permission.CALL_PHONE,
                        new Runnable() {
                            @Override
                            public void run() {
                                if (!CommonUtil.isNull(phone)) {
                                    Intent intent = new Intent(
                                            Intent.ACTION_CALL, Uri.parse("tel:"
                                            + phone));
                                    if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }
                                    startActivity(intent);
                                }

                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(
                                        Intent.ACTION_DIAL, Uri.parse("tel:"
                                        + phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(intent);
                            }
                        });
                break;

            // Passes the converted order coordinates and the displayed address to
            // BaiduMapActivity.
            case R.id.iv_fwdz:
                gaoDeMapActivity.putExtra("lat", orderLat);
                gaoDeMapActivity.putExtra("lng", orderLng);
                gaoDeMapActivity.putExtra("address", tv_address.getText().toString());
                startActivity(gaoDeMapActivity);
                break;
            // Copies the trimmed order number as plain text and confirms with a toast.
            case R.id.iv_fz://复制
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", tv_number.getText().toString().trim());
                clipboardManager.setPrimaryClip(clipData);
                toast("复制成功");
                break;

            // With no address there is nothing to compare against, so arrival goes straight to the
            // confirmation dialog. Otherwise the GPS check decides.
            case R.id.btn_indent_status_reach:
                if (AppValidationMgr.isEmpty(orderaddress)) {
                    sendOrderStatus(4);
                } else {
                    initGPS();
                }

                break;

            // Opens the dialog that either transfers or revokes the order; the branch is chosen in
            // cancelDialog.
            case R.id.btn_indent_status_revoke:
                cancelDialog("撤销订单？", "放弃", "点错了", 5);
                break;

            case R.id.btn_indent_status_complete:


                // Asks for confirmation; on confirm, sendOrderStatus sends status 6 and moves to
                // the bill-sending screen.
                sendOrderStatus(6);

                break;

            // Sends status 10 behind a progress dialog. The flag goes to flag_hangup, so the
            // answer lands in hangup_handler, which reloads the details on success.
            case R.id.btn_indent_status_hangup:///挂起
                dialog_order = DialogUtil.showProgressDialog(mActivity, "", "正在加载订单状态。。", null);
                flag_hangup = HttpRequest.orderstatus(mActivity, DataInfo.UID, id, 10);
                break;

            // The completion time passed on is the current time, not a value from the order.
            case R.id.btn_indent_status_bill:
                billDetailsActivity.putExtra("id", id);
                billDetailsActivity.putExtra("name", tv_name.getText().toString());
                billDetailsActivity.putExtra("number", tv_number.getText().toString());
                billDetailsActivity.putExtra("type", tv_type.getText().toString());
                billDetailsActivity.putExtra("complete_time", "" + CommonUtil.longToTime(TimeUtil.getTime(mActivity), 2005));
                startActivity(billDetailsActivity);
                break;

            case R.id.btn_indent_need: //需求
                order_need_dialog();
                break;
            // Opens the log dialog only when the last detail response set is_write_log to 0.
            // Otherwise the row is made unclickable, and nothing in this class makes it clickable
            // again.
            case R.id.mLL_add_log://添加日志
                if (is_write_log == 0) {
                    addLogDialog();
                } else {
                    mLL_add_log.setClickable(false);
                    CommonUtil.myToastA(mActivity, "当前状态不能添加订单日志");
                }

                break;
        }
    }

    /**
     * Requires the GPS provider to be on; if it is off, offers the system location settings and
     * stops. If it is on, it takes one location fix and measures the straight-line distance to the
     * order point.
     */
    private void initGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean locationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!locationEnabled) {
            new AlertDialog(this).builder()
                    .setTitle("提醒")
                    .setMsg("请打开您的GPS，获取当前位置")
                    .setPositiveButton("去设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Request code 0 is not handled by any onActivityResult in this class,
                            // so the user must press the arrival button again after enabling GPS.
                            startActivityForResult(i, 0);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        } else {
            BaiduMapUtils.getsInstance().initOnceSite(new BaiduMapUtils.OnceSiteCallBack() {
                @Override
                public void onBDLocation(BDLocation location) {
                    LogUtil.e("initOnceSite:" + location.getLatitude() +","+location.getLongitude());
                    LatLng point1 = new LatLng(location.getLatitude(), location.getLongitude());
                    LatLng point2 = new LatLng(orderLat, orderLng);
                    // DistanceUtil.getDistance returns metres, so dividing by 1000 gives
                    // kilometres. For example, 1500 m becomes 1.5 and opens the map dialog, while
                    // 800 m becomes 0.8 and leads to the arrival confirmation.
                    double distance = DistanceUtil.getDistance(point1, point2) / 1000;
                    LogUtil.d("devuser 距离：" + distance);
                    // Exactly 1.00 km still counts as arrived, because the test is strictly
                    // greater than.
                    if (distance > 1.00) {
                        showGpsDialog(distance, point2);
                    } else {
                        sendOrderStatus(4);
                    }
                }
            });
        }
    }

    /**
     * Shows a map dialog explaining that arrival cannot be confirmed from the current spot. Any
     * previous copy still showing is dismissed first, so repeated presses never stack two dialogs.
     */
    private void showGpsDialog(final double distance, LatLng orderPoint) {
        if (alertDialogGps != null && alertDialogGps.isShowing()) {
            alertDialogGps.dismiss();
            alertDialogGps = null;
        }
        // Uses the cached DataInfo.GPS_ADDRESS, with "--" as the fallback when it is empty.
        String addr = AppValidationMgr.isEmptyValue(DataInfo.GPS_ADDRESS, "--");
        SpannableStringBuilder builder = SpannableStringUtils.getBuilder(Html.fromHtml("您当前位于<strong><font color=#333333>" + addr + "</font></strong>，<font color='#FF3030'>不符合系统规则，不能确定到达！</font>")).create();
        alertDialogGps = new AlertDialog(this).builder()
                .setTitle("到达确认")
                .setMsg(builder)
                .setMapview();
        BaiduMap baiduMap = alertDialogGps.getBaiduMap();
        // The shaded circle has a 1000 m radius around the order, matching the one-kilometre
        // threshold in initGPS.
        baiduMap.addOverlay(new CircleOptions().center(orderPoint).fillColor(0x8001ACFE).radius(1000));
        // The user's marker uses the cached DataInfo.LAT and LNG, not the fix just received in
        // initGPS, so the two can differ.
        LatLng userLatlng = new LatLng(DataInfo.LAT, DataInfo.LNG);
        //自定义InfoWindow的布局
        View infoWindow;
        infoWindow = LayoutInflater.from(this).inflate(R.layout.mapview_marker_layout, null);
        TextView tv_dist = infoWindow.findViewById(R.id.tv_marker_dist);
        // The distance is rounded to two places, so 1.2345 km shows as 1.23.
        tv_dist.setText("距离用户" + CalculateUtils.round(distance, 2) + "公里");
        // The integer argument is the InfoWindow's vertical pixel offset from the user's position.
        final InfoWindow mInfoWindow = new InfoWindow(infoWindow, userLatlng, 40);
        baiduMap.showInfoWindow(mInfoWindow);//显示此InfoWindow

        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_zhong);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(orderPoint)
                .icon(bitmap);
        baiduMap.addOverlay(option);

        BitmapDescriptor user_pic = BitmapDescriptorFactory.fromResource(R.drawable.ic_dingwei_lan);
        MarkerOptions options2 = new MarkerOptions().position(userLatlng).icon(user_pic);
        // The navigation button reuses the address icon's click handler, which opens the map
        // screen with the order's coordinates.
        alertDialogGps.setPositiveButton("导航", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_fwdz.performClick();
            }
        });
        alertDialogGps.setNegativeButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        alertDialogGps.show();
    }

    /**
     * 订单需求弹窗
     */
    private void order_need_dialog() {
        View view = getLayoutInflater().inflate(R.layout.order_need, null);
        show_dialog(view);
        TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreUtils.saveBoolean(mActivity, tv_number.getText().toString(), true);
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Builds the rescheduling sheet from three wheel pickers and a reason box. Clearing
     * FLAG_ALT_FOCUSABLE_IM lets the EditText bring up the soft keyboard inside the dialog.
     */
    private void dialog_time() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_date_time, null);
        show_bottom_dialog(view);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final CrossDatePicker mWheelStr1 = view.findViewById(R.id.wheel_str_date);
        final CrossTimePicker mWheelStr2 = view.findViewById(R.id.wheel_str_time);
        final CrossMinutePointPicker mWheelStr3 = view.findViewById(R.id.wheel_str_minute);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        final EditText edit = view.findViewById(R.id.edit);
        edit.setVisibility(View.VISIBLE);
        view.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        int personNumberC = Calendar.getInstance().get(Calendar.YEAR);
        int personNumberM = Calendar.getInstance().get(Calendar.MONTH);

        // Each wheel listener only records the selected string in start, end or minute. Nothing is
        // validated until the confirm button is pressed.
        mWheelStr1.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float offset, float velocity) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                start = data;
                LogUtil.e(data);
            }
        });
        mWheelStr2.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float offset, float velocity) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                end = data;
                LogUtil.e(data);
            }
        });
        mWheelStr3.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float offset, float velocity) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                minute = data;
                LogUtil.e("devuser:" + position + " data:" + data);
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parsed value is treated as seconds: it is compared with
                // currentTimeMillis()/1000 and multiplied by 1000 for display. If a wheel was
                // never touched, its empty string goes into the parse.
                long millts = CommonUtil.getMillisFromDate(start + end + minute, "yyyy年MM月dd日HH点mm");
                LogUtil.e("devuser:" + millts);
                long cutsamp = System.currentTimeMillis() / 1000;
                LogUtil.e(cutsamp + "");
                // The hour comes from dropping the last character of the hour wheel's string, so
                // "14点" gives 14, and an empty string gives -1, which fails the range check. Only
                // the hour is tested, so 21 with any minute is still accepted.
                int ent = end.isEmpty() ? -1 : Integer.valueOf(end.substring(0, end.length() - 1));
                if(ent >= 9 && ent<=21){
                    if (millts > cutsamp) {
                        // Seven days is 604800 seconds. A time more than that beyond now is
                        // refused.
                        if (millts > cutsamp + 7 * 24 * 60 * 60) {
                            CommonUtil.myToastA(mActivity, "不能大于7天后的时间");
                            return;
                        }
                        String content = edit.getText().toString().trim();
                        // A non-empty reason is required because it is sent as the order-log
                        // content below.
                        if (StringUtils.isEmpty(content)) {
                            CommonUtil.myToastA(mActivity, "请输入修改原因");
                            return;
                        }
                        // ordertime becomes the wheel text, not the server's seconds value stored
                        // by indentHandler.
                        ordertime = start + end;
                        tv_time.setText(CommonUtil.longToTime(millts * 1000, 2005));
                        //发送到服务器预约时间
                        flag_update_time = HttpRequest.update_ordertime(mActivity, String.valueOf(id), DataInfo.UID, String.valueOf(millts));

                        // Posts the reason as an order-log entry with OkGo, tagged with the
                        // activity. On a true status the details are reloaded; otherwise the HTTP
                        // response message is shown.
                        Map<String,String> map = new HashMap<>();
                        map.put("order_id", String.valueOf(id));
                        map.put("content", content);
                        OkGo.<String>post("http://api.example/app.php/Master/master_add_order_log")
                                .tag(mActivity)
                                .params(map)
                                .execute(new StringDialogCallback(mActivity) {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        Results<String> re = Results.fromJson(response.body(), String.class);
                                        LogUtils.d("json:" + response.toString());
                                        if (re != null && re.isStatus()) {
                                            flag_indent = HttpRequest.orderDetail(mActivity, DataInfo.UID, intent_id);
                                        } else {
                                            toast(response.message());
                                        }
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        LogUtils.d("onError response:" + response);
                                    }
                                });

                        // The sheet closes as soon as both requests are sent, without waiting for
                        // either answer.
                        alertDialog.dismiss();
                    } else {
                        CommonUtil.myToastA(mActivity, getResources().getString(R.string.select_date_big));
                    }
                }else{
                    CommonUtil.myToastA(mActivity, "只能选择9:00-21:00的时间");
                }

            }
        });

    }

    /**
     * 添加订单日志
     */
    private void addLogDialog() {
        // Type 0 and the string order_id from the last detail response are passed in. The
        // listener's onLoad reloads the details behind a progress dialog.
        AddDiaryDialog addDiaryDialog = new AddDiaryDialog(mActivity);
        addDiaryDialog.show();
        addDiaryDialog.setType(0);
        addDiaryDialog.setOrderID(order_id);
        addDiaryDialog.setOnChengListener(new AddDiaryDialog.OnChengListener() {
            @Override
            public void onLoad(String content) {
                //获取订单的状态
                dialog_indent = DialogUtil.showProgressDialog(mActivity, "", "正在加载订单状态...", null);
                flag_indent = HttpRequest.orderDetail(mActivity, DataInfo.UID, intent_id);
            }
        });
    }

    /**
     * Shows a confirmation whose text depends on flag. Confirming 4 sends the arrival status
     * behind a progress dialog, and its answer reaches orderHandler. Confirming 6 sends status 6
     * and immediately posts 1003, which opens BillSendActivity and closes this screen without
     * waiting for the server. Flag 1001 only sets the text, and its confirm does nothing.
     */
    private void sendOrderStatus(final int flag) {
        MyAlertDialog myAlertDialog = new MyAlertDialog(this);
        myAlertDialog.show();
        if (flag == 4)
            myAlertDialog.setContext("确认到达？");
        else if (flag == 6)
            myAlertDialog.setContext("确认完工？");
        else if (flag == 1001)
            myAlertDialog.setContext("拨打：" + phone);
        myAlertDialog.setOnChengListener(new MyAlertDialog.OnChengListener() {
            @Override
            public void comfirm() {
                if (flag == 4) {
                    dialog_order = DialogUtil.showProgressDialog(mActivity, "", "正在加载订单状态。。", null);
                    flag_order = HttpRequest.orderstatus(mActivity, DataInfo.UID, id, 4);
                } else if (flag == 6) {
                    flag_order = HttpRequest.orderstatus(mActivity, DataInfo.UID, id, 6);
                    orderHandler.sendEmptyMessage(1003);
                }
            }
        });
    }

    /**
     * State 0 from the dialog sends cancelOrder with code 5 and the progress text for
     * transferring. Any other state sends code 3 with the revoking text. Both pass the user's
     * reason, and both answers are routed to orderHandler through flag_order.
     */
    public void cancelDialog(String msg, String left_btn, String right_bt, final int flag_1) {

        TrunCancelOrderDialog trunCancelOrderDialog = new TrunCancelOrderDialog(this);
        trunCancelOrderDialog.show();
        trunCancelOrderDialog.setOnChengListener(new TrunCancelOrderDialog.OnChengListener() {
            @Override
            public void onHttpLoad(int state, String reason) {
                if (state == 0) {
                    dialog_order = DialogUtil.showProgressDialog(mActivity, "", "正在转单。。", null);
                    flag_order = HttpRequest.cancelOrder(mActivity, DataInfo.UID, id, 5, reason);
                } else {
                    dialog_order = DialogUtil.showProgressDialog(mActivity, "", "正在撤销订单。。", null);
                    flag_order = HttpRequest.cancelOrder(mActivity, DataInfo.UID, id, 3, reason);
                }
            }
        });
    }

    /**
     * Routes each successful response by comparing its flag with the stored request flags, in this
     * fixed order. A flag matching none of them, such as the call-status request, is dropped.
     */
    @Override
    public void onHttpSuccess(String objects, long flag) {
        if (flag == flag_indent) {
            Message msg = Message.obtain();
            msg.obj = objects;
            msg.what = 1001;
            indentHandler.sendMessage(msg);
        } else if (flag == flag_order) {
            Message msg = Message.obtain();
            msg.obj = objects;
            msg.what = 1001;
            orderHandler.sendMessage(msg);
        } else if (flag == flag_update_time) {
            Message msg = Message.obtain();
            msg.obj = objects;
            msg.what = 1001;
            up_time_handler.sendMessage(msg);
        } else if (flag == flag_hangup) {
            Message msg = Message.obtain();
            msg.obj = objects;
            msg.what = 1001;
            hangup_handler.sendMessage(msg);
        }
    }

    /**
     * Every failure, whatever its flag, posts 1002 to three handlers so any open progress dialog
     * is dismissed. addHandler has no 1002 case.
     */
    @Override
    public void onHttpFail(int cid, long flag) {
        indentHandler.sendEmptyMessage(1002);
        orderHandler.sendEmptyMessage(1002);
        addHandler.sendEmptyMessage(1002);
    }

    /**
     * Rebuilds the whole screen from one detail response. Later rules override earlier ones, so
     * the order of the status blocks matters.
     */
    private void setIndentActivity(String orderlog, String order_id, String orderid, String ordertype, String ordertime,
                                   String username, String orderaddress, String status, String orderdes, int orderstatus,
                                   String show_phone) {
        // Integer.parseInt throws NumberFormatException on a non-numeric id, which the caller's
        // JSONException catch does not cover.
        id = Integer.parseInt(order_id);
        tv_rizhi.setText(Html.fromHtml(orderlog));
        tv_number.setText(orderid);
        // Requires the detail to contain a "bill" object, because its createtime is read on the
        // next line without a null check.
        JSONObject jsonObject = json.optJSONObject("bill");
        String createtime = jsonObject.optString("createtime");
        // Server times are in seconds, and appending "000" turns them into milliseconds, so "123"
        // becomes 123000 before formatting with style 2005.
        tv_xdsj.setText(CommonUtil.longToTime(Long.parseLong(createtime + "000"), 2005));
        tv_type.setText(ordertype);
        tv_time.setText(CommonUtil.longToTime(Long.parseLong(ordertime + "000"), 2005));
        tv_name.setText(username);
        tv_address.setText(orderaddress);
        // The voice duration is always shown as "20", whatever the response contains.
        tv_voice_time.setText("20");
        tv_problem.setText(orderdes);
        tv_phone.setText(show_phone);
        // Only the first two URLs are shown, index 0 in iv_image_a and index 1 in iv_image_b.
        // Blank entries are skipped, and a longer list is still available to the full-screen
        // viewer.
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                if (!CommonUtil.isNull(lists.get(i))) {
                    if (i == 0) {
                        ImageLoader.getInstance().displayImage(lists.get(i), iv_image_a, options);
                    } else if (i == 1) {
                        ImageLoader.getInstance().displayImage(lists.get(i), iv_image_b, options);
                    }
                }
            }
        }

        // orderstatus -1 disables all four action buttons and hides the reschedule icon. The
        // layout drawables btn_gray_bg and btn_set_bg mark the inactive and active states.
        if (orderstatus == -1) {
            btn_reach.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_reach.setClickable(false);
            btn_hangup.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_hangup.setClickable(false);
            btn_revoke.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_revoke.setClickable(false);
            btn_complete.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_complete.setClickable(false);
            iv_yysj.setVisibility(View.GONE);
        } else if (orderstatus == -3) {
            btn_hangup.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_hangup.setClickable(false);
            btn_complete.setBackgroundResource(R.drawable.btn_set_bg);
            btn_complete.setClickable(true);
        } else if (orderstatus == 3) {
            btn_reach.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_reach.setClickable(false);
            btn_complete.setBackgroundResource(R.drawable.btn_set_bg);
            btn_complete.setClickable(true);
        } else if (orderstatus == 4 || orderstatus == 6) {
            btn_reach.setVisibility(View.GONE);
            btn_hangup.setVisibility(View.GONE);
            btn_revoke.setVisibility(View.GONE);
            btn_complete.setVisibility(View.GONE);
            btn_bill.setVisibility(View.VISIBLE);
            iv_yysj.setVisibility(View.GONE);
        } else if (orderstatus == 10) {//挂起
            btn_reach.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_reach.setClickable(false);
            btn_hangup.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_hangup.setClickable(false);
            btn_complete.setBackgroundResource(R.drawable.btn_set_bg);
            btn_complete.setClickable(true);
        }
        // The string "status" field comes from "status", not "orderstatus". When it is "9", this
        // block runs after the branches above and re-enables and shows every action button, the
        // bill button and the reschedule icon.
        if (status.equals("9")) {
            btn_reach.setVisibility(View.VISIBLE);
            btn_reach.setClickable(true);
            btn_reach.setBackgroundResource(R.drawable.btn_set_bg);
            btn_hangup.setVisibility(View.VISIBLE);
            btn_hangup.setClickable(true);
            btn_hangup.setBackgroundResource(R.drawable.btn_set_bg);
            btn_complete.setVisibility(View.VISIBLE);
            btn_complete.setClickable(true);
            btn_complete.setBackgroundResource(R.drawable.btn_set_bg);
            btn_revoke.setVisibility(View.VISIBLE);
            btn_revoke.setClickable(true);
            btn_revoke.setBackgroundResource(R.drawable.btn_set_bg);
            btn_bill.setVisibility(View.VISIBLE);
            iv_yysj.setVisibility(View.VISIBLE);
        }
        // Status -4 runs after the "9" block and wins over it: arrival and revoke are enabled,
        // while hang-up and completion are greyed.
        if (orderstatus == -4) {
            btn_reach.setVisibility(View.VISIBLE);
            btn_reach.setClickable(true);
            btn_reach.setBackgroundResource(R.drawable.btn_set_bg);
            btn_revoke.setVisibility(View.VISIBLE);
            btn_revoke.setClickable(true);
            btn_revoke.setBackgroundResource(R.drawable.btn_set_bg);
            btn_hangup.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_hangup.setClickable(false);
            btn_complete.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_complete.setClickable(false);
        }

        // For orderstatus 9, 5, 1 or 2 the requirements button is shown. The requirements dialog
        // also opens on its own unless its close button was pressed before for this order number,
        // which is the key set into tv_number above.
        if (orderstatus == 9 || orderstatus == 5 || orderstatus == 1 || orderstatus == 2) {
            btn_indent_need.setVisibility(View.VISIBLE);
            boolean show = SharedPreUtils.getBoolean(mActivity, tv_number.getText().toString(), false);
            if (!show) {
                //显示订单需求
                order_need_dialog();
            }
        }
    }
}
