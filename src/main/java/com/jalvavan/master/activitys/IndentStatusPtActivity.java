/*
 * Shows one group-buy order to the service worker and drives its lifecycle: arrival, hang-up,
 * transfer, cancellation, rescheduling, log entries and the hand-off to completion. onCreate
 * requests the detail through HttpRequest.orderDetail2 and keeps the returned long in flag_indent.
 * Every later request also keeps its returned long in a flag field, and onHttpSuccess matches the
 * incoming flag against those fields to post the raw JSON to the matching Handler. indentHandler
 * parses the detail into shared fields such as json, data, id, order_id, phone, status_1 and
 * orderLat/orderLng, and setIndentActivity fills the screen and button states from them. Most
 * click actions read those fields, so they assume a detail reply has already arrived, and each
 * successful status change requests the detail again.
 */
package com.jalvavan.master.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossDatePicker;
import com.aigestudio.wheelpicker.widget.cross.CrossTimePicker;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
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

public class IndentStatusPtActivity extends BaseActivity implements
        OnClickListener {
    private ImageButton btn_back;
    private LinearLayout layout_address;
    /**
     * Filled by setIndentActivity. Some are read back later: tv_ddbh becomes a SharedPreferences
     * key and bill extra, and tv_fwlx and tv_khxm also become bill extras.
     */
    private TextView tv_title, tv_ddbh, tv_xdsj, tv_yysj, tv_fwlx, tv_fwsl, tv_khsj, tv_khxm, tv_fwdz, tv_wtms;
    private ImageView iv_yysj, iv_fwdz, iv_khsj;
    /**
     * setIndentActivity sets the background and the enabled or clickable state of these buttons
     * from the status fields of the detail JSON.
     */
    private Button btn_reach, btn_revoke, btn_complete, btn_guaqi, btn_bill,
            btn_indent_need;

    private LinearLayout layout_phone;
    private TextView tv_rizhi;
    private LinearLayout mLL_add_log;

    /**
     * Built once in initView and reused on every tap. Repeated putExtra calls overwrite the same
     * keys, so each launch carries the latest values.
     */
    private Intent billSendActivity, gaoDeMapActivity, billDetailsActivity;
    private DisplayImageOptions options = null;

    private String cancel_content;
    private String phone;
    /**
     * intent_id comes from the launching Intent and is used to request the detail. id is parsed
     * from the detail's "id" and used by the status 9 report and the time update. id stays 0 until
     * the first detail reply.
     */
    private int id;
    private int intent_id;

    private String cancel_content_which;

    /**
     * The pattern letter k is hour-in-day from 1 to 24, so midnight formats as 24 rather than 00.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat(
            "yyyy年MM月dd日 kk点mm");
    /**
     * Shows the chosen date and sends it through the four-argument update_ordertime. The returned
     * flag is kept so that the reply is routed to up_time_handler.
     */
    private SlideDateTimeListener slideDateTimeListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            tv_yysj.setText(mFormatter.format(date));
            ordertime = date.toString();
            flag_update_time = HttpRequest.update_ordertime(mActivity, String.valueOf(id), DataInfo.UID,
                    new SimpleDateFormat("yyyy-MM-dd kk:mm").format(date));
        }
    };
    private String[] cancel_content_list = {"用户不能接受维修价格", "预约时间师傅无法上门服务",
            "缺少专业维修工具", "没有适合的配件", "其他原因", "撤销订单"};
    private Dialog dialog_order;
    /**
     * Flag fields pair each request with its handler in onHttpSuccess: flag_status goes to
     * up_status_handler, flag_indent to indentHandler, flag_update_time to up_time_handler and
     * flag_addlog to addlog_handler. Each new request overwrites the flag of the same kind.
     */
    private long flag_status;
    private long flag_indent, flag_order, flag_update_time;
    long flag_addlog;
    private String ordertime;
    private String orderaddress;

    private Bundle savedInstanceState;
    AlertDialog alertDialogGps;

    /**
     * Map point of the order after GpsUtils.gd2bd. It is the target for the arrival distance
     * check, the 1000-metre circle in showGpsDialog and the navigation extras.
     */
    private double orderLat, orderLng;
    private android.app.AlertDialog dialog;
    List<String> lists;
    String status_1, order_id;
    JSONObject json;
    private Dialog dialog_indent;
    JSONObject data;
    ImageView iv_dialog;
    private int dialog_which;

    @SuppressLint("HandlerLeak")
    Handler indentHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            switch (what) {
                // The loading dialog is dismissed first. That way it closes even when the status
                // is neither 200 nor -100, and even when the JSON fails to parse.
                case 1001:
                    if (dialog_indent != null)
                        dialog_indent.dismiss();
                    String result = (String) msg.obj;
                    LogUtil.d("拼团单明细======================" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.optInt("status");
                        if (status == 200) {
                            // 获取成功
                            String createtime = jsonObject.optString("createtime");
                            json = jsonObject.getJSONObject("data");
                            // Kept as a string because setPlaygroupOrderStatus and AddDiaryDialog
                            // take the order id in this form.
                            order_id = json.optString("id");
                            String name = json.optString("name");
                            name = CommonUtil.unicodeToChinese(name);
                            phone = json.optString("phone");
                            String orderid = json.optString("orderid");
                            String type = json.optString("type");
                            String orderdes = json.optString("orderdes");
                            orderdes = CommonUtil.unicodeToChinese(orderdes);
                            // phone, ordertime and orderaddress set here are reassigned by
                            // setIndentActivity from the same object. ordertime is then read from
                            // "order_time" and address is taken undecoded, so setIndentActivity's
                            // values are the ones that remain.
                            ordertime = json.optString("ordertime");
                            String address = json.optString("address");
                            address = CommonUtil.unicodeToChinese(address);
                            orderaddress = address;
                            String gototime = json.optString("gototime");
                            String completetime = json.optString("completetime");
                            int orderstatus = json.optInt("orderstatus");
                            // status_1 gates the add-log row in onClick, where "2" and "3" block
                            // adding a log.
                            status_1 = json.optString("status");
                            final String log = jsonObject.optString("log");

                            String lat = json.optString("lat");
                            String lng = json.optString("lng");
                            // Empty or non-numeric lat/lng go through CalculateUtils.string2Double
                            // first. gd2bd returns a two-element array, with index 0 used as
                            // latitude and index 1 as longitude.
                            double[] gd2bd = GpsUtils.gd2bd(
                                    CalculateUtils.string2Double(lat),
                                    CalculateUtils.string2Double(lng));
                            orderLat = gd2bd[0];
                            orderLng = gd2bd[1];

                            // The log passed here is the top-level "log" of the reply, not a field
                            // of data.
                            setIndentActivity(json, log);
                        } else if (status == -100) {
                            String errmsg = CommonUtil.unicodeToChinese(jsonObject.optString("errmsg"));
                            CommonUtil.myToastA(mActivity, errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // onHttpFail posts this code for any failed request, so it only closes the loading
                // dialog.
                case 1002:// 请求失败
                    if (dialog_indent != null)
                        dialog_indent.dismiss();
                    break;

                default:
                    break;
            }
        }

        ;
    };
    /**
     * Reads orderstatus from a "detail" object. -1 closes the screen, and 3 greys out the arrive
     * button and makes the complete button clickable. Code 1003 opens the bill screen.
     */
    Handler orderHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            String result;
            switch (msg.what) {
                case 1001:
                    result = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(result);
                        int status = json.optInt("status");
                        if (status == 200)// 获取成功
                        {
                            Log.e("order_handler_6", json.toString());
                            JSONObject jsonObject = json.getJSONObject("detail");
                            int orderstatus = jsonObject.optInt("orderstatus");
                            String status3 = jsonObject.optString("status");
                            System.out.println("订单状态：" + orderstatus);
                            if (orderstatus == -1) {
                                finish();
                            } else if (orderstatus == 3) {
                                btn_reach
                                        .setBackgroundResource(R.drawable.btn_gray_bg);
                                btn_reach.setClickable(false);

                                btn_complete.setClickable(true);
                                btn_complete
                                        .setBackgroundResource(R.drawable.btn_set_bg);
                            }
                        } else if (status == -100) {// 操作失败
                            String errmsg = CommonUtil.unicodeToChinese(json
                                    .optString("errmsg"));
                            CommonUtil.myToastA(mActivity, errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Dismissal comes after the try block, so it runs on success, on an error
                    // status and on a parse failure alike.
                    if (dialog_order != null)
                        dialog_order.dismiss();
                    break;

                case 1002:
                    if (dialog_order != null)
                        dialog_order.dismiss();
                    break;
                // Posted by the confirm of sendOrderStatus(6). Extras come from the on-screen
                // text, and the screen finishes so Back does not return to it.
                case 1003:
                    billSendActivity.putExtra("id", id + "");
                    billSendActivity.putExtra("number", tv_ddbh.getText()
                            .toString());
                    billSendActivity.putExtra("type", tv_fwlx.getText()
                            .toString());
                    // The current time from TimeUtil is formatted with the same longToTime code,
                    // 2005, that dialog_time uses for the rescheduled time.
                    billSendActivity.putExtra("time",
                            CommonUtil.longToTime(TimeUtil.getTime(mActivity),
                                    2005)
                                    + "");
                    billSendActivity.putExtra("name", tv_khxm.getText()
                            .toString());
                    startActivity(billSendActivity);
                    finish();
                    break;
            }
        }
    };
    /**
     * Records which button started the latest status request: 1 arrive, 2 hang-up, 3 revoke or
     * transfer, 4 complete. up_status_handler reads it to decide whether to stay or leave.
     */
    private int curType;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread for field initialisers. Only what 1001 is handled. The message is toasted
     * and the detail reloaded whatever the status value is; other codes, including 1002 from
     * onHttpFail, are ignored.
     */
    private Handler addHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.optInt("status");
                    result = json.optString("message");
                    CommonUtil.myToastA(mActivity, result);
                    dialog_indent = DialogUtil.showProgressDialog(mActivity, "",
                            "正在加载订单状态...", null);
                    flag_indent = HttpRequest.orderDetail2(mActivity, DataInfo.UID, intent_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_status_pt);
        this.savedInstanceState = savedInstanceState;
        initView();
        initEvents();
        Intent intent = getIntent();
        intent_id = intent.getIntExtra("id", 0);
        // indent defaults to 1002 when the extra is absent, and only 1001 changes the title.
        int indent = intent.getIntExtra("indent", 1002);
        // 页面设置
        if (indent == 1001) {
            tv_title.setText("拼团详情");
        }
        /** 订单状态接口 */
        dialog_indent = DialogUtil.showProgressDialog(mActivity, "",
                "正在加载订单状态...", null);
        flag_indent = HttpRequest.orderDetail2(mActivity, DataInfo.UID,
                intent_id);
        btn_complete.setClickable(false);
        btn_complete.setBackgroundResource(R.drawable.btn_gray_bg);
    }

    /**
     * Image loader options show the same placeholder while loading and on failure and cache in
     * memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4, with no alpha channel.
     */
    private void initOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.indent_status_default)
                .showImageOnFail(R.drawable.indent_status_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * The image loader is initialised before any image work, and the intents are prepared once.
     * navigationType 1 is a fixed extra on every map launch.
     */
    private void initView() {
        ImgDispose.initImageLoader(getApplicationContext());// 获得图片缓存
        initOptions();

        billSendActivity = new Intent(mActivity, BillSendActivity.class);
        gaoDeMapActivity = new Intent(mActivity, BaiduMapActivity.class);
        gaoDeMapActivity.putExtra("navigationType", 1);
        billDetailsActivity = new Intent(mActivity, BillDetailsActivity.class);

        btn_back = (ImageButton) findViewById(R.id.btn_indent_status_back);
        layout_address = (LinearLayout) findViewById(R.id.layout_indent_status_address);
        tv_title = (TextView) findViewById(R.id.tv_indent_status_title);
        tv_ddbh = (TextView) findViewById(R.id.tv_ddbh);
        tv_xdsj = (TextView) findViewById(R.id.tv_xdsj);
        tv_yysj = (TextView) findViewById(R.id.tv_yysj);
        tv_fwlx = (TextView) findViewById(R.id.tv_fwlx);
        tv_fwsl = (TextView) findViewById(R.id.tv_fwsl);
        tv_khsj = (TextView) findViewById(R.id.tv_khsj);
        tv_khxm = (TextView) findViewById(R.id.tv_khxm);
        tv_fwdz = (TextView) findViewById(R.id.tv_fwdz);
        tv_wtms = (TextView) findViewById(R.id.tv_wtms);

        iv_yysj = (ImageView) findViewById(R.id.iv_yysj);
        iv_fwdz = (ImageView) findViewById(R.id.iv_fwdz);
        iv_khsj = (ImageView) findViewById(R.id.iv_khsj);

        btn_reach = (Button) findViewById(R.id.btn_indent_status_reach);
        btn_revoke = (Button) findViewById(R.id.btn_indent_status_revoke);
        btn_complete = (Button) findViewById(R.id.btn_indent_status_complete);
        btn_guaqi = (Button) findViewById(R.id.btn_indent_status_guaqi);
        btn_bill = (Button) findViewById(R.id.btn_indent_status_bill);
        btn_indent_need = (Button) findViewById(R.id.btn_indent_need);

        layout_phone = (LinearLayout) findViewById(R.id.layout_indent_status_phone);
        tv_rizhi = (TextView) findViewById(R.id.tv_rizhi);
        mLL_add_log = (LinearLayout) findViewById(R.id.mLL_add_log);
        btn_complete.setClickable(false);
    }

    private void initEvents() {
        btn_back.setOnClickListener(this);
        iv_yysj.setOnClickListener(this);
        iv_fwdz.setOnClickListener(this);
        iv_khsj.setOnClickListener(this);

        btn_reach.setOnClickListener(this);
        btn_revoke.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        btn_guaqi.setOnClickListener(this);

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

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_indent_status_back:
                finish();
                break;
            case R.id.btn_indent_need:
                order_need_dialog();
                break;
            case R.id.iv_yysj:
                // Rescheduling is allowed only while btn_reach reports clickable. Otherwise a
                // toast explains that the worker has already arrived.
                if (!btn_reach.isClickable()) {
                    toast("已到达不可修改预约时间");
                    return;
                }
                dialog_time();
                break;
            case R.id.mLL_add_log:
                // Nothing happens before the first detail reply has set status_1 and data.
                if (status_1 == null || data == null) {
                    return;
                }
                // Paid statuses "2" and "3" also make the row unclickable, so later taps no longer
                // reach this branch.
                if (status_1.equals("2") || status_1.equals("3")) {
                    mLL_add_log.setClickable(false);
                    CommonUtil.myToastA(mActivity, "订单已付款，不能添加订单日志");
                } else {
                    // A transferred order (changeorder_status 1) cannot take log entries.
                    if (data.optInt("changeorder_status") == 1) {
                        CommonUtil.myToastA(mActivity, "已转单，不能添加订单日志");
                        return;
                    }
                    addLogDialog();
                }
                break;
            case R.id.btn_indent_status_reach:
                curType = 1;
                LogUtils.d("HUANGHUANG :" + orderaddress);
                // With no address there is no point to measure against, so the distance check is
                // skipped and the arrive confirmation opens directly. Otherwise the current
                // location is fetched first.
                if (AppValidationMgr.isEmpty(orderaddress)) {// 请求API
                    sendOrderStatus(4);
                } else {// 启动定位
                    initGPS();
                }
                break;
            case R.id.btn_indent_status_revoke:
                curType = 3;
                // The revoke dialog also offers transfer. Both paths leave curType at 3, so a 200
                // reply finishes the screen.
                cancelDialog("撤销订单？", "放弃", "点错了", 5);
                break;
            case R.id.btn_indent_status_complete:
                curType = 4;
                // Opens the completion screen directly without a status request. It relies on data
                // having been set by setIndentActivity.
                intent = new Intent(mActivity, PtHeYanActivity.class);
                intent.putExtra("data", data.toString());
                startActivity(intent);
                finish();
                break;
            case R.id.btn_indent_status_guaqi:
                // 挂起
                curType = 2;
                // The reply goes to up_status_handler, which finishes the screen on status 200
                // because curType is 2.
                flag_status = HttpRequest.setPlaygroupOrderStatus(mActivity,
                        order_id, "hangup_status", "1", null, null);
                break;
            case R.id.iv_fwdz:
                // Reuses the prepared map intent, overwriting the previous point and address with
                // the current order's.
                gaoDeMapActivity.putExtra("lat", orderLat);
                gaoDeMapActivity.putExtra("lng", orderLng);
                gaoDeMapActivity.putExtra("address", tv_fwdz.getText().toString());
                startActivity(gaoDeMapActivity);
                break;
            case R.id.iv_khsj:
                // Reports status 9 for the order id before dialling. ACTION_VIEW with a tel: Uri
                // opens the dialer with the number filled in rather than placing the call. The
                // dialer opens only when CommonUtil.isNull(phone) is false.
                HttpRequest.orderstatus(mActivity, DataInfo.UID, id, 9);
                if (!CommonUtil.isNull(phone)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("tel:" + phone)));
                }
                break;
            case R.id.iv_indent_status_image_a:
                // Opens the image viewer at the first photo, and only when lists holds at least
                // one entry.
                if (lists == null || lists.size() <= 0) {
                    return;
                }
                intent = new Intent(this, MultiImgShowActivity.class);
                intent.putStringArrayListExtra("photos", (ArrayList<String>) lists);
                intent.putExtra("position", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, 0);
                break;
            case R.id.iv_indent_status_image_b:
                if (lists == null || lists.size() < 0) {
                    return;
                }
                // Same viewer as above, opened at index 1.
                intent = new Intent(this, MultiImgShowActivity.class);
                intent.putStringArrayListExtra("photos", (ArrayList<String>) lists);
                intent.putExtra("position", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, 0);
                break;

            default:
                break;
        }
    }

    /**
     * 启动定位
     */
    private void initGPS() {
        LogUtils.d("HUANGHUANG:initGPS");
        // If the GPS provider is off, the worker is sent to the location settings screen and no
        // arrival is sent from this tap. With GPS on, one location fix is requested and checked
        // against the order point.
        LocationManager lm = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!ok) {// 没有开启GPS
            new AlertDialog(this).builder().setTitle("提醒")
                    .setMsg("请打开您的GPS，获取当前位置")
                    .setPositiveButton("去设置", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 0);
                        }
                    }).setNegativeButton("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        } else {
            BaiduMapUtils.getsInstance().initOnceSite(new BaiduMapUtils.OnceSiteCallBack() {
                @Override
                public void onBDLocation(BDLocation bdLocation) {
                    LatLng mStartLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    LatLng toLatLng = new LatLng(orderLat, orderLng);
                    // DistanceUtil returns metres, so dividing by 1000 gives kilometres. For
                    // example, 1500 m becomes 1.5, which is over 1 and opens the warning. 800 m
                    // becomes 0.8, which goes on to the arrive confirmation. Exactly 1000 m gives
                    // 1.0, which is not greater than 1 and is accepted.
                    double distance = DistanceUtil.getDistance(mStartLatLng, toLatLng) / 1000;
                    LogUtil.d("huanghuang 距离：" + distance);
                    if (distance > 1) {
                        showGpsDialog(distance, toLatLng);
                    } else {
                        sendOrderStatus(4);
                    }
                }
            });
        }
    }

    /**
     * 显示GPS定位距离弹框
     *
     * @param distance
     * @param mToLatLng
     */
    private void showGpsDialog(double distance, LatLng mToLatLng) {
        // Closes any warning still on screen before building a new one, so repeated arrive taps do
        // not stack dialogs.
        if (alertDialogGps != null && alertDialogGps.isShowing()) {
            alertDialogGps.dismiss();
            alertDialogGps = null;
        }
        // The current address falls back to "--" when DataInfo.GPS_ADDRESS is empty. Html.fromHtml
        // turns the font and strong tags into spans for the dialog text.
        String content = "您当前位于"
                + "<strong><font color=#333333>"
                + AppValidationMgr.isEmptyValue(DataInfo.GPS_ADDRESS, "--")
                + "</font></strong>，<font color='#FF3030'>不符合系统规则，不能确定到达！</font>";

        String html = content;
        CharSequence charSequence = Html.fromHtml(html);
        SpannableStringBuilder spannableString = SpannableStringUtils.getBuilder(charSequence)
                .create();
        alertDialogGps = new AlertDialog(this)
                .builder()
                .setTitle("到达确认")
                .setMsg(spannableString)
                .setMapview();
        BaiduMap mBaiduMap = alertDialogGps.getBaiduMap();
        // The circle radius of 1000 is in metres, matching the 1 km arrival threshold in initGPS,
        // so the map shows the accepted zone around the order point.
        CircleOptions ooCircle = new CircleOptions().center(mToLatLng)
                .fillColor(0x8001ACFE).radius(1000);
        mBaiduMap.addOverlay(ooCircle);
        LatLng point = new LatLng(DataInfo.LAT, DataInfo.LNG);
        View vMarker = LayoutInflater.from(this).inflate(R.layout.mapview_marker_layout, null);
        TextView tv_distance = (TextView) vMarker.findViewById(R.id.tv_marker_dist);
        // The distance is rounded to two decimals by CalculateUtils.round, so 1.23456 km is shown
        // as 1.23. The info window sits at DataInfo.LAT/LNG, raised by 40 on the y offset.
        tv_distance.setText("距离用户" + CalculateUtils.round(distance, 2) + "公里");
        mBaiduMap.showInfoWindow(new InfoWindow(vMarker, point, 40));
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_zhong);
        OverlayOptions oo = new MarkerOptions().position(mToLatLng).icon(bitmap);
        mBaiduMap.addOverlay(oo);

        point = new LatLng(DataInfo.LAT, DataInfo.LNG);
        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_dingwei_lan);
        oo = new MarkerOptions().position(point).icon(bitmap);
        // Navigation reuses the iv_fwdz click branch, so it gets the same map intent and extras as
        // tapping the address icon.
        alertDialogGps.setPositiveButton("导航", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 导航
                iv_fwdz.performClick();
            }
        });
        alertDialogGps.setNegativeButton("知道了", new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        alertDialogGps.show();
    }

    /**
     * Shows the order requirements. Closing the dialog stores true under the order number text as
     * the SharedPreferences key.
     */
    private void order_need_dialog() {
        View view = getLayoutInflater().inflate(R.layout.order_need, null);
        show_dialog(view);
        TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreUtils
                        .saveBoolean(mActivity, tv_ddbh.getText().toString(), true);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * These hold the last selections of the date and hour wheels. As fields, they keep their
     * values across openings of the dialog. Only end is checked for emptiness before use.
     */
    String start = "", end = "";//选择的日期和小时

    // 修改预约时间
    private void dialog_time() {
        // Collects a new appointment hour and a required reason. It checks the hour range and the
        // 7-day window, then sends the time update and posts the reason as an order log.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_date_time, null);
        show_bottom_dialog(view);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the reason EditText
        // inside the dialog.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        CrossDatePicker date = (CrossDatePicker) view.findViewById(R.id.wheel_str_date);
        CrossTimePicker time = (CrossTimePicker) view.findViewById(R.id.wheel_str_time);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        EditText edit = (EditText) view.findViewById(R.id.edit);

        edit.setVisibility(View.VISIBLE);
        view.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        // ==== 初始化
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        int curMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

        date.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float scrollOffsetY, float speed) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                start = data;
                LogUtil.e(data);
            }
        });
        time.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float scrollOffsetY, float speed) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                end = data;
                LogUtil.e(data);
            }
        });

        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(end)) {
                    CommonUtil.myToastA(mActivity, "请选择时间");
                    return;
                }
                // The parse pattern expects the date wheel text to end with 日 and the hour text to
                // end with 点. For example, a date ending 日 followed by "14点" forms one string that
                // matches "yyyy年MM月dd日HH点".
                String startDate = start + end;
                long longDate = CommonUtil.getMillisFromDate(startDate, "yyyy年MM月dd日HH点");
                long currentTimeMillis = System.currentTimeMillis()/1000;//当前时间
                // The hour is taken by dropping the last character of end. "14点" gives 14, which
                // is accepted. "8点" gives 8 and "22点" gives 22, which are both rejected. 9 and 21
                // are inclusive limits.
                int time = Integer.valueOf(end.substring(0,end.length()-1));
                if (time < 9 || time > 21) {
                    CommonUtil.myToastA(mActivity, "时间选择只能选择9:00-21:00之间");
                } else  {
                    if (longDate > currentTimeMillis){
                        // 60 * 60 * 24 * 7 = 604800 seconds. A time more than seven days ahead is
                        // refused, and a time not after now falls through to the select_date_big
                        // message.
                        if (longDate > currentTimeMillis + 60 * 60 * 24 * 7) {
                            CommonUtil.myToastA(mActivity, "不能大于7天后的时间");
                        }else {

                            String content = edit.getText().toString().trim();
                            if (StringUtils.isEmpty(content)) {
                                CommonUtil.myToastA(mActivity, "请输入修改原因");
                                return;
                            }

                            // The screen is updated before the server answers. The five-argument
                            // update_ordertime sends "2", the order id and the time in seconds,
                            // and its flag routes the reply to up_time_handler.
                            ordertime = start + end;
                            tv_yysj.setText(CommonUtil.longToTime(longDate*1000, 2005));

                            flag_update_time = HttpRequest.update_ordertime(mActivity, "2", String.valueOf(id), DataInfo.UID, String.valueOf(longDate));

                            // The reason is posted separately as an order log, and the request is
                            // tagged with the activity. On success the detail is reloaded so the
                            // new log text appears; otherwise the response message is toasted.
                            Map<String, String> params = new HashMap<>();
                            params.put("order_id", String.valueOf(id));
                            params.put("content", content);
                            OkGo.<String>post("http://api.master-service.example/app.php/Master/master_add_order_log")
                                    .tag(mActivity)
                                    .params(params)
                                    .execute(new StringDialogCallback(mActivity) {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            Results<String> result = Results.fromJson(response.body(), String.class);
                                            LogUtils.d("json:" + response.toString());
                                            if (result != null && result.isStatus()) {
                                                flag_indent = HttpRequest.orderDetail2(mActivity, DataInfo.UID, intent_id);
                                            } else {
                                                toast(response.message());
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            LogUtils.d("onError response:" + response);
                                        }
                                    });

                            // The dialog closes as soon as both requests are sent, without waiting
                            // for either reply.
                            alertDialog.dismiss();

                        }
                    }else {
                        CommonUtil.myToastA(mActivity, getResources().getString(R.string.select_date_big));
                    }
                }
            }
        });

    }

    private void addLogDialog() {
        // The dialog is typed 2 and given order_id. Its onLoad callback shows the loading dialog
        // and sends the text with intent_id. The reply reaches addlog_handler through flag_addlog.
        final AddDiaryDialog dialog = new AddDiaryDialog(mActivity);
        dialog.show();
        dialog.setType(2);
        dialog.setOrderID(order_id);
        dialog.setOnChengListener(new AddDiaryDialog.OnChengListener() {
            @Override
            public void onLoad(String msg) {
                dialog_indent = DialogUtil.showProgressDialog(mActivity, "",
                        "正在加载订单状态...", null);
                flag_addlog = HttpRequest.add_playgroup_order_log(mActivity, msg, intent_id);
                dialog.dismiss();
            }
        });
    }

    /**
     * 订单到达。。。
     */
    private void sendOrderStatus(int which) {
        LogUtils.d("HUANGHUANG:" + which);
        final MyAlertDialog myAlertDialog = new MyAlertDialog(this);
        myAlertDialog.show();
        if (which == 4) {
            myAlertDialog.setContext("确认到达？");
        } else if (which == 6) {
            myAlertDialog.setContext("确认完工？");
        } else if (which == 1001) {
            myAlertDialog.setContext("拨打：" + phone);
        }
        myAlertDialog.setOnChengListener(new MyAlertDialog.OnChengListener() {

            @Override
            public void comfirm() {
                if (which == 4) {
                    /** 到达接口 */
                    dialog_order = DialogUtil.showProgressDialog(mActivity, "", "正在加载订单状态。。", null);
                    flag_status = HttpRequest.setPlaygroupOrderStatus(mActivity, order_id, "arrive_status", "1", null, null);
                } else if (which == 6) {
                    orderHandler.sendEmptyMessage(1003);
                }
            }
        });
    }

    /**
     * 取消订单
     *
     * @param title      主标题
     * @param btn_ok     确认
     * @param btn_cancel 取消
     */
    public void cancelDialog(String title, String btn_ok, String btn_cancel,
                             int which) {
        TrunCancelOrderDialog dialogTrunCancelOrder = new TrunCancelOrderDialog(this);
        dialogTrunCancelOrder.setType(1);
        dialogTrunCancelOrder.show();
        dialogTrunCancelOrder.setOnChengListener(new TrunCancelOrderDialog.OnChengListener() {
            @Override
            public void onHttpLoad(int type, String content) {
                if (type == 0) {
                    /** 改单接口 */
                    dialog_order = DialogUtil.showProgressDialog(mActivity, "", "正在转单。。", null);
                    flag_status = HttpRequest.setPlaygroupOrderStatus(mActivity, order_id, "changeorder_status", "1", content, null);
                } else {
                    /** 撤销接口 */
                    dialog_order = DialogUtil.showProgressDialog(mActivity, "", "正在撤销订单。。", null);
                    flag_status = HttpRequest.setPlaygroupOrderStatus(mActivity, order_id, "cancel_status", "1", null, content);
                }
            }
        });
    }


    @Override
    public void onHttpSuccess(String result, long flag) {
        android.os.Message msg = null;
        if (flag == flag_indent) {// 订单状态
            msg = android.os.Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            indentHandler.sendMessage(msg);
        } else if (flag == flag_order) {// 订单状态
            msg = android.os.Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            orderHandler.sendMessage(msg);
        } else if (flag == flag_update_time) {// 预约时间
            msg = android.os.Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            up_time_handler.sendMessage(msg);
        } else if (flag == flag_status) {// 订单状态设置
            msg = android.os.Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            up_status_handler.sendMessage(msg);
        } else if (flag == flag_addlog) {// 添加订单日志状态
            msg = android.os.Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            addlog_handler.sendMessage(msg);
        }
    }

    @Override
    public void onHttpFail(int errorNo, long flag) {
        indentHandler.sendEmptyMessage(1002);
        orderHandler.sendEmptyMessage(1002);
        addHandler.sendEmptyMessage(1002);
    }

    /**
     * Keeps data for later clicks and fills the text views. Each status field equal to "1" greys
     * out and disables its button. Once disabled, the arrive, hang-up and revoke buttons stay
     * disabled for the life of the screen; only complete is switched both ways by finish_status.
     */
    private void setIndentActivity(JSONObject data, String indent_log) {
        this.data = data;
        // A written-off or transferred order can no longer be rescheduled from the time icon.
        if (data.optInt("write_off_status") == 1 || data.optInt("changeorder_status") == 1) {
            iv_yysj.setEnabled(false);
        }
        // id must hold digits, because Integer.parseInt accepts nothing else.
        id = Integer.parseInt(data.optString("id"));
        // The log text is HTML from the server and is rendered with its markup as spans.
        tv_rizhi.setText(Html.fromHtml(indent_log));
        // 订单
        tv_xdsj.setText(data.optString("createtime"));
        tv_ddbh.setText(data.optString("orderid"));
        tv_fwlx.setText(data.optString("type"));
        tv_fwsl.setText(data.optString("number"));
        ordertime = data.optString("order_time");
        tv_yysj.setText(ordertime);
        tv_khxm.setText(data.optString("name"));
        orderaddress = data.optString("address");
        tv_fwdz.setText(orderaddress);
        tv_wtms.setText(data.optString("remarks"));
        phone = data.optString("phone");
        tv_khsj.setText(data.optString("show_phone"));


        // 设置当前button内容
        if (data.optString("arrive_status").equals("1")) {
            btn_reach.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_reach.setEnabled(false);
        } else {
            btn_reach.setBackgroundResource(R.drawable.btn_set_bg);
        }
        if (data.optString("hangup_status").equals("1")) {
            btn_guaqi.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_guaqi.setEnabled(false);
        } else {
            btn_guaqi.setBackgroundResource(R.drawable.btn_set_bg);
        }
        if (data.optString("changeorder_status").equals("1")) {
            btn_revoke.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_revoke.setEnabled(false);
        } else {
            btn_revoke.setBackgroundResource(R.drawable.btn_set_bg);
        }
        if (data.optString("finish_status").equals("1")) {
            btn_complete.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_complete.setClickable(false);
        } else {
            btn_complete.setBackgroundResource(R.drawable.btn_set_bg);
            btn_complete.setClickable(true);
        }

    }

    /**
     * 设置拼团单状态
     */
    Handler up_status_handler = new Handler() {
        // The progress dialog is dismissed first for every message. On status 200 the detail is
        // always reloaded; then curType 4 opens the completion screen, 3 and 2 close this screen,
        // and 1 (arrive) stays so the reload refreshes the buttons. Any other status toasts the
        // server message.
        public void handleMessage(android.os.Message msg) {
            if (dialog_order != null)
                dialog_order.dismiss();
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                LogUtils.d("设置拼团状态result=====" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.optInt("status");
                    if (status == 200) {
                        flag_indent = HttpRequest.orderDetail2(mActivity,
                                DataInfo.UID, intent_id);
                        if (curType == 4) {
                            Intent intent = new Intent(mActivity, PtHeYanActivity.class);
                            intent.putExtra("data", data.toString());
                            startActivity(intent);
                            finish();
                        } else if (curType == 3) {
                            // 撤销
                            finish();
                        } else if (curType == 2) {
                            // 挂起
                            finish();
                        }
                    } else {
                        toast(json.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        ;
    };
    Handler addlog_handler = new Handler() {
        // The progress dialog shown by addLogDialog is dialog_indent, not dialog_order. On success
        // the detail reload's reply closes it in indentHandler; on failure it is closed here
        // before the toast.
        public void handleMessage(android.os.Message msg) {
            if (dialog_order != null)
                dialog_order.dismiss();
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                LogUtils.d("拼团单添加日志result=====" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.optInt("status");
                    if (status == 200) {
                        toast(json.optString("message"));
                        flag_indent = HttpRequest.orderDetail2(mActivity, DataInfo.UID, intent_id);
                    } else {
                        if (dialog_indent != null)
                            dialog_indent.dismiss();
                        toast(json.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        ;
    };
    /**
     * 改期
     */
    Handler up_time_handler = new Handler() {
        // Success is only logged, and failure toasts errmsg. The time text set on screen before
        // the request stays as it is either way.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.optInt("status");
                    if (status == 200) {
                        Log.e("updatetime", result);
                    } else {
                        Log.e("errors_time", result);
                        String errmsg = json.optString("errmsg");
                        toast(errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        ;
    };


}
