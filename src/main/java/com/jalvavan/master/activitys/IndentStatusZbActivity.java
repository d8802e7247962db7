/*
 * Shows one order's detail screen and drives its state changes. onCreate requests the detail, and
 * every HTTP reply comes back through onHttpSuccess, which matches the returned request flag
 * against the stored flag_* fields and posts the body to the matching Handler. indentHandler
 * parses the detail into fields and calls setIndentActivity, which fills the views and enables,
 * greys out or hides the action buttons according to orderstatus and status. Button taps open
 * confirm dialogs, pickers or other screens that send further requests, and most successful
 * changes reload the detail with the same orderDetail call. The numeric id parsed from the detail,
 * not intent_id, is the one that order actions send.
 */
package com.jalvavan.master.activitys;

import android.Manifest;
import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvavan.master.R;
import com.jalvavan.master.datetimepicker.SlideDateTimeListener;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单状态界面
 */
public class IndentStatusZbActivity extends BaseActivity implements OnClickListener {

    private LinearLayout layout_phone, layout_address;

    /**
     * Holds the latest parsed detail object; indentHandler assigns it the same object as json on
     * every successful load.
     */
    private JSONObject data;

    /**
     * Picture URLs from the detail's orderpic array; indentHandler only replaces it when orderpic
     * is not the string "false", and the two thumbnails and the full-screen viewer read from it.
     */
    List<String> lists;

    private TextView tv_title, tv_number, tv_type, tv_time, tv_name, tv_address, tv_voice_time, tv_problem, tv_phone, tv_rizhi;

    private ImageView iv_image_a, iv_image_b, iv_music;

    private Button btn_reach, btn_revoke, btn_complete, btn_hangup, btn_bill, btn_indent_need;

    private ImageButton btn_back;
    /**
     * Decoded order address from the detail; when it is empty, tapping reach skips the GPS
     * distance check and goes straight to the arrival confirmation.
     */
    private String orderaddress;
    /**
     * Built once in initView and reused on every click, so each click overwrites the extras before
     * startActivity.
     */
    private Intent billSendActivity, gaoDeMapActivity, billDetailsActivity;
    /**
     * Raw phone from the detail, used by the call action and by the REACH confirm text; the
     * displayed number comes from show_phone instead.
     */
    private String phone;
    /**
     * Set from the detail as a seconds string, and overwritten by the reschedule pickers with the
     * chosen text.
     */
    private String ordertime;
    private ImageView iv_yysj;
    private ImageView iv_fwdz;
    private ImageView iv_khsj;
    /**
     * Built by initOptions before any displayImage call, so thumbnails get the placeholder,
     * failure image and memory and disk caching.
     */
    private DisplayImageOptions options = null;
    private String placeholder = "";
    /**
     * Kept from onCreate for later use by the activity.
     */
    private Bundle savedInstanceState;


    /**
     * Order matters here: views and listeners are set up before the detail request, because the
     * reply handlers write into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_status_zb);
        this.savedInstanceState = savedInstanceState;
        initView();
        initEvents();
        Intent intent = getIntent();
        // intent_id is only used to request the detail; the id that later actions send is parsed
        // from the reply.
        intent_id = intent.getIntExtra("id", 0);
        // An extra of 1001 retitles the screen; the default 1002 keeps the layout's title.
        int indent = intent.getIntExtra("indent", 1002);
        if (indent == 1001) {
            tv_title.setText("订单详情");
        }
        // The progress dialog is dismissed by indentHandler on both success (1001) and failure
        // (1002).
        dialog_indent = DialogUtil.showProgressDialog(mActivity, "", "正在加载订单状态...", null);
        // The returned flag is stored so onHttpSuccess can tell this reply apart from the others
        // and route it to indentHandler.
        flag_indent = HttpRequest.orderDetail(mActivity, DataInfo.UID, intent_id);
        // Completion stays disabled and grey until setIndentActivity or orderHandler sees an
        // arrived state (orderstatus 3 or 10).
        btn_complete.setClickable(false);
        btn_complete.setBackgroundResource(R.drawable.btn_gray_bg);
    }

    /**
     * Thumbnails decode as RGB_565, which uses less memory than the default config; the same
     * indent_status_default drawable shows while loading and on failure.
     */
    private void initOptions() {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.indent_status_default) // 设置图片加载或解码过程中的图片
                .showImageOnFail(R.drawable.indent_status_default) // 设置图片加载失败后的图片显示
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();// 构建完成
    }

    private void initView() {
        // ImageLoader has to be initialised before setIndentActivity calls
        // ImageLoader.getInstance().displayImage.
        ImgDispose.initImageLoader(getApplicationContext());
        initOptions();
        tv_phone = (TextView) findViewById(R.id.tv_indent_status_phone);
        billSendActivity = new Intent(mActivity, BillSendActivity.class);
        gaoDeMapActivity = new Intent(mActivity, BaiduMapActivity.class);
        // navigationType never changes, so it is set once; lat, lng and address are added on each
        // click.
        gaoDeMapActivity.putExtra("navigationType", 1);
        billDetailsActivity = new Intent(mActivity, BillDetailsActivity.class);

        btn_back = (ImageButton) findViewById(R.id.btn_indent_status_back);
        layout_address = (LinearLayout) findViewById(R.id.layout_indent_status_address);
        tv_title = (TextView) findViewById(R.id.tv_indent_status_title);
        tv_number = (TextView) findViewById(R.id.tv_indent_status_number);
        tv_type = (TextView) findViewById(R.id.tv_indent_status_vindicate_type);
        tv_time = (TextView) findViewById(R.id.tv_indent_status_subscribe_time);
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
        btn_reach = (Button) findViewById(R.id.btn_indent_status_reach);// 到达
        btn_revoke = (Button) findViewById(R.id.btn_indent_status_revoke);// 撤销
        btn_complete = (Button) findViewById(R.id.btn_indent_status_complete);// 完成
        btn_hangup = (Button) findViewById(R.id.btn_indent_status_hangup);// 挂起
        btn_bill = (Button) findViewById(R.id.btn_indent_status_bill);// 发送账单
        btn_indent_need = (Button) findViewById(R.id.btn_indent_need);// 预约需求弹出框
        layout_phone = (LinearLayout) findViewById(R.id.layout_indent_status_phone);
        tv_rizhi = (TextView) findViewById(R.id.tv_rizhi);
        mLL_add_log = (LinearLayout) findViewById(R.id.mLL_add_log);
        // Disabled here as well as in onCreate, where the grey background is also applied.
        btn_complete.setClickable(false);
    }

    /**
     * Every view routes to the single onClick switch below, which dispatches on the view id.
     */
    private void initEvents() {
        btn_back.setOnClickListener(this);
        iv_yysj.setOnClickListener(this);
        iv_fwdz.setOnClickListener(this);
        iv_khsj.setOnClickListener(this);
        iv_music.setOnClickListener(this);
        iv_image_a.setOnClickListener(this);
        iv_image_b.setOnClickListener(this);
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
     * Dispatches each tap by view id; most cases either open a dialog or send a request whose
     * reply returns through onHttpSuccess.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_indent_need:
                order_need_dialog();
                break;
            case R.id.btn_indent_status_back:
                finish();
                break;
            case R.id.btn_indent_status_bill:// 发送账单
                // id is the numeric order id parsed from the detail, so the bill screen only gets
                // a real value after the first successful load.
                billDetailsActivity.putExtra("id", id);
                billDetailsActivity.putExtra("name", tv_name.getText().toString());
                billDetailsActivity.putExtra("number", tv_number.getText().toString());
                billDetailsActivity.putExtra("type", tv_type.getText().toString());
                // The completion time is the current time from TimeUtil.getTime, formatted with
                // the same style code used for the order time.
                billDetailsActivity.putExtra("complete_time", "" + CommonUtil.longToTime(TimeUtil.getTime(mActivity), 2005));
                startActivity(billDetailsActivity);
                break;
            case R.id.btn_indent_status_complete:// 完成
                // Completion goes through the confirm dialog, which sends status 6 and then opens
                // the inspection screen.
                sendOrderStatus(6);
                break;
            case R.id.btn_indent_status_hangup:// 挂起
                dialog_order = DialogUtil.showProgressDialog(mActivity, "", "正在加载订单状态。。", null);
                // The hangup reply is routed to hangup_handler, which dismisses dialog_order and
                // on status 200 reloads the detail.
                flag_hangup = HttpRequest.assurance_order_hangup(mActivity, DataInfo.UID, "" + id);
                break;
            case R.id.btn_indent_status_reach:// 到达
                // Without an address there is no location to check against, so the arrival
                // confirmation is shown directly.
                if (AppValidationMgr.isEmpty(orderaddress)) {
                    sendOrderStatus(4);
                } else {
                    initGPS();
                }
                break;
            case R.id.btn_indent_status_revoke:// 撤销
                // Only starts the request for cancel reasons; the reason dialog is built in
                // text_handler once the list arrives.
                cancelDialog("撤销订单？", "放弃", "点错了", 5);
                break;
            case R.id.iv_fwdz:
                // orderLat and orderLng have already been converted by GpsUtils.gd2bd when the
                // detail was parsed.
                gaoDeMapActivity.putExtra("lat", orderLat);
                gaoDeMapActivity.putExtra("lng", orderLng);
                gaoDeMapActivity.putExtra("address", tv_address.getText().toString());
                startActivity(gaoDeMapActivity);
                break;
            case R.id.iv_indent_status_image_a:// 大图
                // The viewer opens at position 0, the first picture, only when at least one URL is
                // loaded.
                if (lists != null && lists.size() > 0) {
                    Intent intent = new Intent(this, MultiImgShowActivity.class);
                    intent.putStringArrayListExtra("photos", (ArrayList<String>) lists);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_in, 0);
                }
                break;
            case R.id.iv_indent_status_image_b:
                // Opens the same viewer at position 1, the second picture.
                if (lists != null && lists.size() >= 0) {
                    Intent intent = new Intent(this, MultiImgShowActivity.class);
                    intent.putStringArrayListExtra("photos", (ArrayList<String>) lists);
                    intent.putExtra("position", 1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_in, 0);
                }
                break;
            case R.id.iv_khsj:
                // Sends status 9 before the call; its flag is not kept, so onHttpSuccess routes
                // its reply to no handler.
                HttpRequest.orderstatus(mActivity, DataInfo.UID, id, 9);
                requestPermission(1, Manifest.permission.CALL_PHONE, new Runnable() {
                    @Override
                    public void run() {
                        if (!CommonUtil.isNull(phone)) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            // ACTION_CALL needs CALL_PHONE, so the call is only started when the
                            // permission is actually granted; otherwise nothing happens.
                            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                break;
            case R.id.iv_yysj:
                dialog_time();
                break;
            case R.id.mLL_add_log:
                // is_write_log starts at 1, so adding a log is refused until a loaded detail
                // reports 0.
                if (is_write_log == 0) {
                    addLogDialog();
                } else {
                    // Once refused, the row stays unclickable until the activity is recreated.
                    mLL_add_log.setClickable(false);
                    CommonUtil.myToastA(mActivity, "当前状态不能添加订单日志");
                    return;
                }
                break;
        }
    }

    /**
     * Confirms arrival only after a location fix: a fix within 1 km of the order goes to the
     * confirmation dialog, anything farther shows the map dialog, and with GPS off the user is
     * sent to the system location settings instead.
     */
    private void initGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则开启
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            // A one-shot location request; the callback compares the fix with the order position
            // stored from the detail.
            BaiduMapUtils.getsInstance().initOnceSite(new BaiduMapUtils.OnceSiteCallBack() {
                @Override
                public void onBDLocation(BDLocation bdLocation) {
                    // 用户当前位置
                    final LatLng userLaLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    // 订单位置
                    final LatLng orderLnt = new LatLng(orderLat, orderLng);
                    // 两坐标点的距离
                    double distance = DistanceUtil.getDistance(userLaLng, orderLnt) / 1000;
                    // 如果>1公里
                    if (distance > 1) {
                        // Example: a getDistance result of 1500 becomes 1.5 after the division,
                        // which is above 1, so arrival is refused and the map dialog is shown.
                        showGpsDialog(distance, orderLnt);
                    } else {
                        // Within the limit, for example 800 becoming 0.8, the normal arrival
                        // confirmation with status 4 appears.
                        sendOrderStatus(4);
                    }
                }
            });
        } else {
            // Shown only when the GPS provider is off; neither button re-runs the check, so the
            // user has to tap reach again.
            new AlertDialog(this).builder().setTitle("提醒").setMsg("请打开您的GPS，获取当前位置")
                    .setPositiveButton("去设置", new OnClickListener() {
                        @Override
                        public void onClick(View v) {// 跳转到系统设置界面
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Opens the system location source settings screen with request code
                            // 0.
                            startActivityForResult(intent, 0);
                        }
                    }).setNegativeButton("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }

    }

    /**
     * Kept in a field so a second tap can close the previous map dialog before building a new one.
     */
    private AlertDialog alertDialogGps;

    /**
     * Builds the refusal dialog with an embedded map that shows the allowed circle around the
     * order, a marker at the order and a distance label at the engineer's stored position.
     */
    private void showGpsDialog(final double distance, final LatLng orderLnt) {
        // Dismissing first keeps repeated reach taps from stacking several map dialogs.
        if (alertDialogGps != null && alertDialogGps.isShowing()) {
            alertDialogGps.dismiss();
            alertDialogGps = null;
        }
        // The HTML puts the current GPS address in bold, using "--" as the value passed to
        // isEmptyValue for the empty case, and the refusal text in red.
        SpannableStringBuilder builder = SpannableStringUtils.getBuilder(Html.fromHtml("您当前位于<strong><font color=#333333>" + AppValidationMgr.isEmptyValue(DataInfo.GPS_ADDRESS, "--") + "</font></strong>，<font color='#FF3030'>不符合系统规则，不能确定到达！</font>")).create();
        // setMapview adds the map to the dialog, so getBaiduMap below returns a map that overlays
        // can be drawn on.
        alertDialogGps = new AlertDialog(this).builder().setTitle("到达确认").setMsg(builder).setMapview();
        // 获取百度地图
        BaiduMap baiduMap = alertDialogGps.getBaiduMap();
        // 创建颜色资源
        CircleOptions circleOptions = new CircleOptions();
        // 颜色
        circleOptions.fillColor(0x8001ACFE);
        // 设置半径
        circleOptions.radius(1000);
        // 设置位置
        circleOptions.center(orderLnt);
        // The 1000 radius matches the 1 km limit checked in initGPS, so the circle shows the area
        // where arrival would be accepted.
        baiduMap.addOverlay(circleOptions);


        // 自己位置
        LatLng me = new LatLng(DataInfo.LAT, DataInfo.LNG);

        // 提示信息
        View inflate = LayoutInflater.from(this).inflate(R.layout.mapview_marker_layout, null);
        ((TextView) inflate.findViewById(R.id.tv_marker_dist)).setText("距离用户" + CalculateUtils.round(distance, 2) + "公里");
        // The label is anchored at DataInfo.LAT and DataInfo.LNG with a vertical offset of 40 and
        // shows the distance rounded to two decimals.
        baiduMap.showInfoWindow(new InfoWindow(inflate, me, 40));

        // 添加“圈圈”标记
        BitmapDescriptor bdA = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_zhong);
        MarkerOptions ooSend = new MarkerOptions().position(orderLnt).icon(bdA);
        // Only the order marker is added to the map; the position marker built below is never
        // passed to addOverlay.
        baiduMap.addOverlay(ooSend);

        // “自定义标记”（未添加到地图）
        BitmapDescriptor locationDate = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_dingwei_lan);
        MarkerOptions markerOptions = new MarkerOptions().position(me).icon(locationDate);
        // 跳转导航
        alertDialogGps.setPositiveButton("导航", new OnClickListener() {
            // Navigate reuses iv_fwdz's click case, so the map screen opens with the order
            // coordinates and address.
            @Override
            public void onClick(View v) {
                // 导航
                iv_fwdz.performClick();
            }
        });
        // 关闭弹窗
        alertDialogGps.setNegativeButton("知道了", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭弹窗
            }
        });
        // The dialog is shown only after all overlays and buttons are set.
        alertDialogGps.show();
    }

    /**
     * 预约需求弹出框
     */
    private void order_need_dialog() {
        // The layout is inflated fresh on each call, so the close listener below is bound to this
        // particular dialog's view.
        View view = getLayoutInflater().inflate(R.layout.order_need, null);

        show_dialog(view);

        TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing stores true under the order number, which setIndentActivity reads so the
                // dialog does not pop up again on its own for that order.
                SharedPreUtils.saveBoolean(mActivity, tv_number.getText().toString(), true);
                alertDialog.dismiss();
            }
        });
    }


    /**
     * 时间弹出框
     */
    private void dialog_time() {
        // Lets the user reschedule: date and hour wheels fill start and end, and tv_ok checks the
        // hour range and the seven-day window before sending the new time.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_date_time, null);
        show_bottom_dialog(view);
        final CrossDatePicker wheelDate = (CrossDatePicker) view.findViewById(R.id.wheel_str_date);
        final CrossTimePicker wheelTime = (CrossTimePicker) view.findViewById(R.id.wheel_str_time);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);

        Calendar calendar = Calendar.getInstance();
        final int yearY = calendar.get(Calendar.YEAR);
        final int monthM = calendar.get(Calendar.MONTH);

        wheelDate.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float distance, float scale) {
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int index, String date) {
                // start holds only the last date the wheel reported, so it stays empty until the
                // user moves the date wheel.
                start = date;
                LogUtil.e(date);
            }

        });
        wheelTime.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float distance, float scale) {
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int index, String time) {
                // end is expected to look like "10点", an hour followed by one unit character,
                // which the check below strips.
                end = time;
                LogUtil.e(time);
            }
        });

        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unset end is empty, so this rejects a confirm before the hour wheel has
                // moved, reusing the hour-range message.
                if (end.length() < 2) {
                    CommonUtil.myToastA(mActivity, "时间选择只能选择9:00-21:00之间");
                    return;
                }
                // start and end concatenated match the pattern, a Chinese date followed by the
                // hour; the result is handled as seconds, as the comparison with l and the later
                // multiplication by 1000 show.
                long time = CommonUtil.getMillisFromDate(start + end, "yyyy年MM月dd日HH点");
                long l = System.currentTimeMillis();
                // Converts now to seconds so it can be compared with time.
                l = l / 1000;
                LogUtil.e(l + "");
                // Drops the trailing unit character, for example "21点" becomes "21".
                String time2 = end.substring(0, end.length() - 1);
                int t = Integer.valueOf(time2);
                // Accepts hours 9 to 21 inclusive, so "9点" and "21点" pass and "22点" is refused.
                if (t < 9 || t > 21) {
                    CommonUtil.myToastA(mActivity, "时间选择只能选择9:00-21:00之间");
                } else if (time > l) {
                    // 7 * 24 * 3600 is 604800 seconds; with now at 1000000, a time of 1604801 is
                    // refused and 1604800 is accepted.
                    if (time > l + 7 * 24 * 3600) {
                        CommonUtil.myToastA(mActivity, "不能大于7天后的时间");
                    } else {
                        // Only reached for a future time inside the window; the screen is updated
                        // before the reply, which up_time_handler handles.
                        ordertime = start + end;
                        tv_time.setText(CommonUtil.longToTime(time * 1000, 2005));
                        // Unlike slideDateTimeListener, this path sends the time as a seconds
                        // string.
                        flag_update_time = HttpRequest.update_ordertime(mActivity, String.valueOf(id), DataInfo.UID, String.valueOf(time));
                        alertDialog.dismiss();
                    }
                } else {
                    CommonUtil.myToastA(mActivity, getResources().getString(R.string.select_date_big));
                }
            }
        });
    }

    /**
     * Shared between the wheel listeners and tv_ok in dialog_time; both start empty.
     */
    String start = "";
    String end = "";
    /**
     * kk is the 1 to 24 hour field, so midnight prints as 24.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy年MM月dd日 kk点mm");
    private SlideDateTimeListener slideDateTimeListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            tv_time.setText(mFormatter.format(date));
            // Stores Date.toString(), a different format from the detail's seconds string held in
            // the same field.
            ordertime = date.toString();
            flag_update_time = HttpRequest.update_ordertime(mActivity, String.valueOf(id), DataInfo.UID,
                    new SimpleDateFormat("yyyy-MM-dd kk:mm").format(date));
        }
    };
    JSONObject json;
    String order_id;
    /**
     * 拨打电话确认
     */
    private static final int REACH = 1001;

    /**
     * 弹出确认操作框
     */
    private void sendOrderStatus(final int flag) {
        // A new dialog for each call; flag picks the text, and only 4 and 6 send anything on
        // confirm.
        final MyAlertDialog alertDialog = new MyAlertDialog(this);
        alertDialog.show();

        // For REACH only the call prompt text is set; comfirm has no branch for it.
        if (flag == 4) {
            alertDialog.setContext("确认到达？");
        } else if (flag == 6) {
            alertDialog.setContext("确认完工？");
        } else if (flag == REACH) {
            alertDialog.setContext("拨打：" + phone);
        }
        alertDialog.setOnChengListener(new MyAlertDialog.OnChengListener() {
            @Override
            public void comfirm() {
                // Arrival shows a progress dialog that orderHandler dismisses once the reply for
                // flag_order arrives.
                if (flag == 4) {
                    dialog_order = DialogUtil.showProgressDialog(mActivity, "", "正在加载订单状态。。", null);
                    flag_order = HttpRequest.orderstatus(mActivity, DataInfo.UID, id, 4);
                } else if (flag == 6) {
                    flag_order = HttpRequest.orderstatus(mActivity, DataInfo.UID, id, 6);
                    // 1003 is posted right after the request is started, so the inspection screen
                    // opens without waiting for the status-6 reply.
                    orderHandler.sendEmptyMessage(1003);
                }

            }
        });

    }

    /**
     * 弹出撤销订单操作框
     */
    public void cancelDialog(final String content, final String timeOut, final String cancel, final int flag) {
        // 从连接获取类型的数组,第一次 请求
        flag_text = HttpRequest.assurance_order_text(mActivity);

    }

    /**
     * 撤销/转单原因选择框
     */
    Handler text_handler = new Handler(Looper.getMainLooper()) {
        // Builds the reason dialog once the cancel-reason list arrives, fills the radio buttons
        // from it, and sends the chosen reason as a transfer or a cancellation.
        public void handleMessage(Message msg) {
            // A new dialog is shown for each message, before the reply is parsed.
            final TrunCancelOrderDialog alertDialog = new TrunCancelOrderDialog(IndentStatusZbActivity.this);
            alertDialog.show();
            // Only the second option group is used; the first is hidden.
            alertDialog.getLLCancel00().setVisibility(View.GONE);
            final View viewCancel = alertDialog.getLLCancel01();
            alertDialog.setOnChengListener(new TrunCancelOrderDialog.OnChengListener() {
                @Override
                public void onHttpLoad(int type, String cancel_word) {
                    // Type 0 sends cancelOrder with 5 and any other type sends 3, each with the
                    // selected reason text; the reply is routed to orderHandler through
                    // flag_order.
                    if (type == 0) {// 转单
                        dialog_order = DialogUtil.showProgressDialog(mActivity, "", "正在转单。。", null);
                        flag_order = HttpRequest.cancelOrder(mActivity, DataInfo.UID, id, 5, cancel_word);
                    } else {// 撤销
                        dialog_order = DialogUtil.showProgressDialog(mActivity, "", "正在撤销订单。。", null);
                        flag_order = HttpRequest.cancelOrder(mActivity, DataInfo.UID, id, 3, cancel_word);
                    }
                }
            });
            // For 1002 there is no body, so obj is null and only the dismiss branch runs.
            String obj = (String) msg.obj;
            switch (msg.what) {
                case 1001:
                    try {
                        LogUtils.d("撤单输入信息text_handler======" + obj);

                        JSONObject object = new JSONObject(obj);
                        // Only status 200 fills the reasons and -100 shows the decoded errmsg; any
                        // other status leaves the layout's default texts.
                        int status = object.optInt("status");
                        // The first four entries of data go to buttons 1, 2, 4 and 5 in that
                        // order; with fewer entries, getString throws a JSONException, which is
                        // caught and leaves the remaining buttons unchanged.
                        if (status == 200) {
                            // 成功，列表，数据处理
                            JSONArray jsonarray = object.getJSONArray("data");
                            ((RadioButton) viewCancel.findViewById(R.id.rb_cancel_1)).setText(jsonarray.getString(0));
                            ((RadioButton) viewCancel.findViewById(R.id.rb_cancel_2)).setText(jsonarray.getString(1));
                            ((RadioButton) viewCancel.findViewById(R.id.rb_cancel_4)).setText(jsonarray.getString(2));
                            ((RadioButton) viewCancel.findViewById(R.id.rb_cancel_5)).setText(jsonarray.getString(3));

                        } else if (status == -100) {
                            // errmsg is passed through unicodeToChinese before it is shown, as
                            // every error message in this class is.
                            String message = object.optString("errmsg");
                            String content = CommonUtil.unicodeToChinese(message);
                            CommonUtil.myToastA(mActivity, content);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Any progress dialog still open from a cancel or transfer is closed after the
                    // list is handled.
                    if (dialog_order != null) {
                        dialog_order.dismiss();
                    }
                    break;
                case 1002:
                    if (dialog_order != null) {
                        dialog_order.dismiss();
                    }
                    break;
            }

        }

        ;
    };

    /**
     * 保单挂起
     */
    Handler hangup_handler = new Handler(Looper.getMainLooper()) {
        // Handles the hangup reply: the progress dialog is always closed, and on 200 the detail is
        // reloaded so the buttons reflect the new state.
        public void handleMessage(Message msg) {
            if (dialog_order != null) {
                dialog_order.dismiss();
            }
            String obj = (String) msg.obj;
            switch (msg.what) {
                case 1001:
                    try {

                        JSONObject object = new JSONObject(obj);
                        int status = object.optInt("status");
                        // On success the screen is refreshed through the same orderDetail request
                        // onCreate uses.
                        if (status == 200) {
                            // 成功  状态和提示

                            Log.d("质保单挂起hangup_handler", object.toString());

                            dialog_indent = DialogUtil.showProgressDialog(mActivity, "", "正在加载订单状态...", null);
                            flag_indent = HttpRequest.orderDetail(mActivity, DataInfo.UID, intent_id);
                        }
                        // errmsg is shown whether or not the hangup succeeded.
                        String message = object.optString("errmsg");
                        String content = CommonUtil.unicodeToChinese(message);
                        CommonUtil.myToastA(mActivity, content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 1002:
                    break;
            }

        }

        ;
    };


    /**
     * Handles replies to arrival, completion, cancel and transfer requests, plus the 1003 message
     * that moves on to the inspection screen.
     */
    Handler orderHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            String obj = (String) msg.obj;
            switch (msg.what) {
                case 1001:
                    try {
                        JSONObject object = new JSONObject(obj);
                        int status = object.optInt("status");
                        if (status == 200) {
                            Log.e("order_handler_6", object.toString());

                            // The new state is read from the detail object in the reply; only -1
                            // and 3 change the screen.
                            JSONObject jsonObject = object.getJSONObject("detail");
                            int orderstatus = jsonObject.optInt("orderstatus");
                            String message = jsonObject.optString("status");
                            System.out.println("订单状态：" + orderstatus);
                            // -1 closes this screen.
                            if (orderstatus == -1) {
                                //订单已被手动取消或被取消
                                finish();
                            } else if (orderstatus == 0) {
                                //等待派发。。
                            } else if (orderstatus == 1) {
                                //等待就绪。。
                            } else if (orderstatus == 2) {
                                //等待处理。。
                            } else if (orderstatus == 3) {
                                //到达
                                btn_reach.setBackgroundResource(R.drawable.btn_gray_bg);
                                // After arrival, reach is disabled and completion enabled,
                                // matching what setIndentActivity does for orderstatus 3.
                                btn_reach.setClickable(false);
                                btn_complete.setClickable(true);
                                btn_complete.setBackgroundResource(R.drawable.btn_set_bg);
                            } else if (orderstatus == 4) {
                                //完成
                            }
                        } else if (status == -100) {
                            String message = object.optString("errmsg");
                            String content = CommonUtil.unicodeToChinese(message);
                            CommonUtil.myToastA(mActivity, content);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The progress dialog is closed after parsing, whether or not parsing threw.
                    if (dialog_order != null) {
                        dialog_order.dismiss();
                    }
                    break;
                case 1002:
                    if (dialog_order != null) {
                        dialog_order.dismiss();
                    }
                    break;
                case 1003:
                    //提交质检单
                    Intent intent = new Intent(mActivity, ZbHeYanActivity.class);
                    // Passes the numeric id and indent 1002 to the inspection screen, then this
                    // screen finishes.
                    intent.putExtra("id", id);
                    intent.putExtra("indent", 1002);
                    startActivity(intent);
                    finish();
                    break;
            }

        }

        ;
    };
    private LinearLayout mLL_add_log;
    /**
     * Starts at 1 so log entry is blocked until the detail reports 0.
     */
    private int is_write_log = 1;

    /**
     * Parses the detail reply into the class fields and hands the display values to
     * setIndentActivity; failure messages only close the progress dialog.
     */
    Handler indentHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // Dismissed before parsing, so a parse failure still clears the loading
                    // dialog.
                    if (dialog_indent != null) {
                        dialog_indent.dismiss();
                    }
                    String obj = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(obj);
                        int status = object.optInt("status");

                        if (status == 200) {
                            String order_log = object.optString("order_log");
                            // 成功  状态和提示
                            json = object.getJSONObject("detail");
                            // data and json are the same object; order_id keeps the raw id string
                            // for the log dialog.
                            data = json;
                            order_id = json.optString("id");
                            String username = json.optString("username");
                            username = CommonUtil.unicodeToChinese(username);
                            phone = json.optString("phone");
                            String orderid = json.optString("orderid");
                            String ordertype = json.optString("ordertype");
                            ordertype = CommonUtil.unicodeToChinese(ordertype);
                            String orderdes = json.optString("orderdes");
                            orderdes = CommonUtil.unicodeToChinese(orderdes);
                            // Stored in seconds; setIndentActivity appends "000" to turn it into
                            // milliseconds.
                            ordertime = json.optString("ordertime");
                            // Decoded before storage, so the reach check and the navigation dialog
                            // use the readable address.
                            orderaddress = json.optString("orderaddress");
                            orderaddress = CommonUtil.unicodeToChinese(orderaddress);
                            String gototime = json.optString("gototime");
                            String completetime = json.optString("completetime");
                            String show_phone = json.optString("show_phone");
                            int orderstatus = json.optInt("orderstatus");
                            status_1 = json.optString("status");
                            String lat = json.optString("lat");
                            String lng = json.optString("lng");
                            // The stored coordinates are the converted pair from GpsUtils.gd2bd;
                            // both the distance check and navigation use them.
                            double[] gd2bd = GpsUtils.gd2bd(CalculateUtils.string2Double(lat), CalculateUtils.string2Double(lng));
                            orderLat = gd2bd[0];
                            orderLng = gd2bd[1];
                            placeholder = json.optString("placeholder");
                            // Read on every load, so a reload after adding a log can change
                            // whether more logs are allowed.
                            is_write_log = json.optInt("is_write_log");
                            int if_hangup = json.optInt("if_hangup");
                            int if_cancel = json.optInt("if_cancel");
                            int if_finish = json.optInt("if_finish");

                            // The string "false" marks an order without pictures; otherwise
                            // orderpic is read as an array, and a JSONException from a non-array
                            // value is caught below.
                            if (!json.optString("orderpic").equals("false")) {
                                lists = new ArrayList<>();
                                System.out.println("加入图片");
                                for (int i = 0; i < json.getJSONArray("orderpic").length(); i++) {
                                    String aPic = json.getJSONArray("orderpic").getString(i);
                                    lists.add(aPic);
                                }
                            }

                            // getString throws when either key is missing, which skips
                            // setIndentActivity and leaves the screen unfilled.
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
                            // Passes the raw id string; setIndentActivity parses it into the
                            // numeric id field.
                            setIndentActivity(order_log, order_id, orderid, ordertype, ordertime,
                                    username, orderaddress, status_1, orderdes, orderstatus,
                                    show_phone, if_hangup, if_cancel, if_finish);

                        } else if (status == -100) {
                            String message = object.optString("errmsg");
                            String content = CommonUtil.unicodeToChinese(message);
                            CommonUtil.myToastA(mActivity, content);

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

        ;
    };
    /**
     * Request flags returned by HttpRequest; onHttpSuccess compares each reply's flag against
     * these to choose the handler.
     */
    private long flag_indent;
    /**
     * The id from the launching intent, used only for detail requests.
     */
    private int intent_id;
    String status_1;
    private long flag_order;
    private double orderLat;
    private double orderLng;
    /**
     * Numeric order id parsed in setIndentActivity; it stays 0 until the first detail load
     * succeeds.
     */
    private int id;
    private long flag_hangup;
    private long flag_update_time;
    private String cancel_content;
    private int dialog_which;
    private long flag_text;
    /**
     * 编辑日志
     */
    private void addLogDialog() {
        // The log dialog gets order_id, the raw id string from the detail; onLoad reloads the
        // detail so the refreshed log text and is_write_log are shown.
        final AddDiaryDialog alertDialog = new AddDiaryDialog(mActivity);
        alertDialog.show();
        alertDialog.setType(0);
        alertDialog.setOrderID(order_id);
        alertDialog.setOnChengListener(new AddDiaryDialog.OnChengListener() {
            @Override
            public void onLoad(String log_msg) {
                // 重新加载订单状态和日志
                dialog_indent = DialogUtil.showProgressDialog(mActivity, "", "正在加载订单状态...", null);
                // Reloads with intent_id, the same request onCreate sends.
                flag_indent = HttpRequest.orderDetail(mActivity, DataInfo.UID, intent_id);
            }
        });
    }

    private android.app.AlertDialog dialog;
    private Dialog dialog_order;
    private String cancel_content_which;

    private String[] cancel_content_list = {"用户不能接受维修价格", "预约时间师傅无法上门服务", "缺少专业维修工具", "没有适合的配件", "其他原因", "撤销订单"};
    private Dialog dialog_indent;

    /**
     * Shows the reply's message field and reloads the detail for any parsable reply, whatever its
     * status.
     */
    private Handler addHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String obj = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(obj);
                        int status = object.optInt("status");
                        // Reads message rather than errmsg, unlike the other handlers.
                        String message = object.optString("message");
                        CommonUtil.myToastA(mActivity, message);
                        dialog_indent = DialogUtil.showProgressDialog(mActivity, "", "正在加载订单状态...", null);
                        flag_indent = HttpRequest.orderDetail(mActivity, DataInfo.UID, intent_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    break;
            }

        }

        ;
    };

    /**
     * 改约
     */
    Handler up_time_handler = new Handler() {
        // Handles the reschedule reply: success is only logged, and any other status shows errmsg
        // through toast.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String obj = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(obj);
                        int status = object.optInt("status");
                        // The screen already shows the new time, set before the request.
                        if (status == 200) {
                            Log.e("updatetime", obj);
                        } else {
                            String message = object.optString("errmsg");
                            toast(message);
                            Log.e("errors_time", obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    break;
            }

        }

        ;
    };

    /**
     * Routes each reply by its flag to a main-looper handler, so parsing and view updates run on
     * the main thread whichever thread delivers the callback; the first matching flag wins.
     */
    @Override
    public void onHttpSuccess(String result, long flag) {
        // The indent flag is checked first, so a reload reply always reaches indentHandler.
        if (flag == flag_indent) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            indentHandler.sendMessage(msg);
        } else if (flag == flag_order) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            orderHandler.sendMessage(msg);
        } else if (flag == flag_update_time) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            up_time_handler.sendMessage(msg);
        } else if (flag == flag_hangup) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            hangup_handler.sendMessage(msg);
        } else if (flag == flag_text) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            text_handler.sendMessage(msg);
        }
    }

    /**
     * A failure is not routed by flag: indentHandler and orderHandler close their progress
     * dialogs, and addHandler ignores 1002.
     */
    @Override
    public void onHttpFail(int errorNo, long flag) {
        indentHandler.sendEmptyMessage(1002);
        orderHandler.sendEmptyMessage(1002);
        addHandler.sendEmptyMessage(1002);
    }

    /**
     * Fills the views from the parsed detail, then sets the buttons in two passes: first by
     * orderstatus, then a status of "9" overrides reach, hangup, revoke, complete and bill.
     */
    private void setIndentActivity(String order_log, String id, String orderid, String ordertype, String ordertime, String username,
                                   String address, String status, String orderdes, int orderstatus, String show_phone,
                                   int if_hangup, int if_cancel, int if_finish) {

        // Integer.parseInt throws NumberFormatException on a non-numeric id, which indentHandler's
        // JSONException catch does not handle.
        this.id = Integer.parseInt(id);
        tv_rizhi.setText(Html.fromHtml(order_log));
        tv_number.setText(orderid);
        tv_type.setText(ordertype);
        // Appending "000" turns seconds into milliseconds, for example "1700000000" becomes
        // 1700000000000.
        tv_time.setText(CommonUtil.longToTime(Long.parseLong(ordertime + "000"), 2005));
        tv_name.setText(username);
        tv_address.setText(address);
        tv_voice_time.setText("20");
        tv_problem.setText(orderdes);
        tv_phone.setText(show_phone);

        // Only the first two URLs are shown; an empty entry leaves that thumbnail unchanged.
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                if (!CommonUtil.isNull(lists.get(i)) && i == 0) {
                    ImageLoader.getInstance().displayImage(lists.get(i), iv_image_a, options);
                } else if (!CommonUtil.isNull(lists.get(i)) && i == 1) {
                    ImageLoader.getInstance().displayImage(lists.get(i), iv_image_b, options);
                }
            }
        }


        // A cancelled order greys out and disables all four action buttons and hides the
        // reschedule icon.
        if (orderstatus == -1) {//订单已经被手动取消或者被取消
            //到达、挂起、撤销、完成按钮不可点击，灰色背景

            btn_reach.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_reach.setClickable(false);

            btn_hangup.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_hangup.setClickable(false);

            btn_revoke.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_revoke.setClickable(false);

            btn_complete.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_complete.setClickable(false);
            iv_yysj.setVisibility(View.GONE);

        } else if (orderstatus == 0) {
            //等待派发
        } else if (orderstatus == 1) {
            //等待就绪。。
        } else if (orderstatus == 2) {
            //等待处理。。
        } else if (orderstatus == 3) {
            //到达
            btn_reach.setBackgroundResource(R.drawable.btn_gray_bg);
            // Arrival turns reach off and completion on.
            btn_reach.setClickable(false);
            btn_complete.setBackgroundResource(R.drawable.btn_set_bg);
            btn_complete.setClickable(true);
        } else if (orderstatus == 4) {
            //完成
            btn_reach.setVisibility(View.GONE);
            btn_hangup.setVisibility(View.GONE);
            btn_revoke.setVisibility(View.GONE);
            btn_complete.setVisibility(View.GONE);
            // A completed order hides the action buttons and shows only the bill button.
            btn_bill.setVisibility(View.VISIBLE);
            iv_yysj.setVisibility(View.GONE);

        } else if (orderstatus == 5) {
            // 已转单

        } else if (orderstatus == 10) {
            // 已派发
            btn_reach.setBackgroundResource(R.drawable.btn_gray_bg);
            // 10 greys out reach and hangup and enables completion.
            btn_reach.setClickable(false);
            btn_hangup.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_hangup.setClickable(false);
            btn_complete.setBackgroundResource(R.drawable.btn_set_bg);
            btn_complete.setClickable(true);
        }

        // Runs after the orderstatus block, so status "9" shows every action button again;
        // completion stays visible but not clickable.
        if (status.equals("9")) {
            btn_reach.setVisibility(View.VISIBLE);
            btn_reach.setClickable(true);
            btn_reach.setBackgroundResource(R.drawable.btn_set_bg);
            btn_hangup.setVisibility(View.VISIBLE);
            btn_hangup.setClickable(true);
            btn_hangup.setBackgroundResource(R.drawable.btn_set_bg);
            btn_complete.setVisibility(View.VISIBLE);
            btn_complete.setClickable(false);
            btn_complete.setBackgroundResource(R.drawable.btn_set_bg);
            btn_revoke.setVisibility(View.VISIBLE);
            btn_revoke.setClickable(true);
            btn_revoke.setBackgroundResource(R.drawable.btn_set_bg);
            btn_bill.setVisibility(View.VISIBLE);
            iv_yysj.setVisibility(View.VISIBLE);
        }

        // （5，9，1，2展示一次）
        if (orderstatus == 9 || orderstatus == 5 || orderstatus == 1 || orderstatus == 2) {
            // For orderstatus 9, 5, 1 or 2 the needs button is shown, and the needs dialog opens
            // on its own until it has been closed once for this order.
            btn_indent_need.setVisibility(View.VISIBLE);
            // The key is the order number text set earlier in this method, which is the same key
            // order_need_dialog saves when it is closed.
            boolean aBoolean = SharedPreUtils.getBoolean(mActivity, tv_number.getText().toString(), false);
            if (!aBoolean) {
                order_need_dialog();
            }
        }


    }
}
