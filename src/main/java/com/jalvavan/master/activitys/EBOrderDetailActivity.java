/*
 * Shows one retailer install order and moves it through booking, pickup, arrival and finishing.
 * onResume requests the order detail through HttpRequest and keeps the returned long id in
 * flag_init. onHttpSuccess and onHttpFail compare each reply's id against the stored flags and
 * forward the raw JSON to one Handler per request kind. initHandler parses the detail with Gson
 * into dataBean, and setData redraws the views and switches the stage buttons on according to the
 * status string. Each stage handler, on status 200, flips the buttons and requests the detail
 * again under a new flag_init, so the same parse-and-redraw path runs after every change. Arrival
 * first checks the device's GPS fix against the customer's coordinates and refuses beyond one
 * kilometre.
 */
package com.jalvavan.master.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.CommonAdapter;
import com.jalvavan.master.adapters.ViewHolder;
import com.jalvavan.master.callback.StringDialogCallback;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.EBIndentInfo;
import com.jalvavan.master.info.EBInfoDetail;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.map.BaiduMapActivity;
import com.jalvavan.master.map.GpsUtils;
import com.jalvavan.master.ui.business.BusinessRefundActivity;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.ui.hall.TwoPayActivity;
import com.jalvavan.master.ui.vieorder.LogisticsQueryActivity;
import com.jalvavan.master.ui.vieorder.MasterOfferActivity;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.BaiduMapUtils;
import com.jalvavan.master.utils.CalculateUtils;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.IFlyTTS;
import com.jalvavan.master.utils.LogUtil;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.MeasureUtil;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.utils.SpannableStringUtils;
import com.jalvavan.master.utils.StringUtils;
import com.jalvavan.master.utils.imageselector.MultiImgShowActivity;
import com.jalvavan.master.views.AddDiaryDialog;
import com.jalvavan.master.views.AlertDialog;
import com.jalvavan.master.views.MyAlertDialog;
import com.jalvavan.master.views.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every view it registers in onCreate, initView and initEvent,
 * and onClick tells them apart by view id. The server's replies arrive through onHttpSuccess and
 * onHttpFail, which BaseActivity overrides here.
 */
public class EBOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton btn_back;
    /**
     * setData fills these from dataBean. tv_install_address and tv_distance are first given
     * address values and are then overwritten later in the same pass by the arrival state, so
     * their final text is the arrival information.
     */
    private TextView tv_order_num, tv_time, tv_yuyue_time, tv_money, tv_wg_time, tv_dianshang, tv_pickup_address;
    private TextView tv_install_address, tv_distance, tv_wljs, tv_volume, tv_client_name, tv_link_phone, tv_client_address;
    private TextView tv_building, tv_remarks, tv_pickup_phone, tv_wuliu, tv_rizhi, mTextRefundMoney;

    private LinearLayout mLL_pickup_address, mLL_install_address, mLL_add_log;
    private View ll_status;
    /**
     * The four stage buttons. setButton switches the enabled state and the background together.
     * Only setData, the stage result handlers and onActivityResult change them.
     */
    private Button btn_yuyue, btn_pickup, btn_arrive, btn_finish;

    private ImageView iv_fwfy;
    private MyListView mListView;
    private Dialog dialog;
    /**
     * The "data" part of the latest detail response. It stays null until initHandler has parsed a
     * reply, which is why most click cases return early when it is null.
     */
    private EBInfoDetail.DataBean dataBean;
    /**
     * Each field holds the id that HttpRequest returned for the latest request of that kind.
     * onHttpSuccess and onHttpFail match incoming replies against these ids. Starting a new
     * request of a kind overwrites the stored id.
     */
    private long flag_init, flag_yuyue, flag_pickup, flag_arrive,flag_finish;
    private String orderID;
    /**
     * Taken from every detail response, including one whose data part is missing. It is passed to
     * BusinessRefundActivity from both the refund text view and the title menu, and it stays null
     * until the first reply arrives.
     */
    public String refund_id;
    private IFlyTTS mIFlyTTS;
    private Bundle savedInstanceState;
    private PopupWindow mPopupWindow;
    private ImageView mImgUpdateTimm;
    private TextView mTextUpdateTimm;
    private TextView mTextRight;
    /**
     * Image URLs of the order's category rows, in the same order as the list given to
     * InstallAdapter. A row's position therefore selects that row's image when the viewer opens.
     */
    private ArrayList<String> imgesUrl = new ArrayList<>();

    /**
     * Binds the views and registers the listeners once. Loading the order is left to onResume, so
     * onCreate makes no request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_eborder_detail);
        mTextRight = findViewById(R.id.tv_title_right);
        mTextRight.setOnClickListener(this);
        // initView has to run before initEvent, because initEvent calls setOnClickListener on the
        // fields that initView assigns.
        initView();
        initEvent();
        // The speech engine is created and initialised once here. onActivityResult later uses it
        // to read out the amount paid when an order is finished.
        mIFlyTTS = IFlyTTS.getInstance(EBOrderDetailActivity.this);

        // 初始化语音
        mIFlyTTS.init();
    }


    /**
     * Runs on every return to this screen, so coming back from the finish, refund, map or dialling
     * screens reloads and redraws the order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The order id always comes from the launching intent's "id" extra. Every later request in
        // this class reads the same extra again instead of using this field.
        orderID = getIntent().getStringExtra("id");
        LogUtils.d("orderID:" + orderID);
        // The progress dialog stays up until initHandler handles either the success message 1001
        // or the failure message 1002 for this request.
        dialog = DialogUtil.showProgressDialog(mActivity, "", "加载中...", null);
        flag_init = HttpRequest.ebOrderDetail(mActivity, orderID);
    }

    /**
     * Binds the layout's views to fields. It must run after setContentView. The customer-address
     * navigation icon, iv_khdz, gets its listener here rather than in initEvent.
     */
    private void initView() {
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_time = (TextView) findViewById(R.id.tv_time);
        mTextUpdateTimm = (TextView) findViewById(R.id.tv_order_update_date);
        mImgUpdateTimm = (ImageView) findViewById(R.id.iv_order_update_date);
        mTextRefundMoney = (TextView) findViewById(R.id.tv_order_refund_money);

        tv_yuyue_time = (TextView) findViewById(R.id.tv_yuyue_time);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_wg_time = (TextView) findViewById(R.id.tv_wg_time);
        tv_dianshang = (TextView) findViewById(R.id.tv_dianshang);
        tv_pickup_address = (TextView) findViewById(R.id.tv_pickup_address);
        tv_install_address = (TextView) findViewById(R.id.tv_install_address);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_wljs = (TextView) findViewById(R.id.tv_wljs);
        tv_volume = (TextView) findViewById(R.id.tv_volume);
        tv_client_name = (TextView) findViewById(R.id.tv_client_name);
        tv_link_phone = (TextView) findViewById(R.id.tv_link_phone);
        tv_client_address = (TextView) findViewById(R.id.tv_client_address);
        tv_building = (TextView) findViewById(R.id.tv_building);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);
        tv_pickup_phone = (TextView) findViewById(R.id.tv_pickup_phone);
        tv_wuliu = (TextView) findViewById(R.id.tv_wuliu);
        mLL_pickup_address = (LinearLayout) findViewById(R.id.mLL_pickup_address);
        mLL_install_address = (LinearLayout) findViewById(R.id.mLL_install_address);
        btn_yuyue = (Button) findViewById(R.id.btn_yuyue);
        btn_pickup = (Button) findViewById(R.id.btn_pickup);
        btn_arrive = (Button) findViewById(R.id.btn_arrive);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        mListView = (MyListView) findViewById(R.id.mListView);
        tv_rizhi = (TextView) findViewById(R.id.tv_rizhi);
        mLL_add_log = (LinearLayout) findViewById(R.id.mLL_add_log);
        findViewById(R.id.iv_khdz).setOnClickListener(this);
        ll_status = findViewById(R.id.ll_status);
        iv_fwfy = findViewById(R.id.iv_fwfy);
    }

    /**
     * Registers this activity as the click listener on every action view. Some views are looked up
     * by id here and never kept in a field.
     */
    private void initEvent() {
        mLL_pickup_address.setOnClickListener(this);
        mLL_install_address.setOnClickListener(this);
        btn_yuyue.setOnClickListener(this);
        btn_pickup.setOnClickListener(this);
        btn_arrive.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_pickup_phone.setOnClickListener(this);
        tv_link_phone.setOnClickListener(this);
        findViewById(R.id.iv_khsj).setOnClickListener(this);
        findViewById(R.id.iv_xddh).setOnClickListener(this);
        findViewById(R.id.iv_khdh).setOnClickListener(this);
        findViewById(R.id.iv_fwdz).setOnClickListener(this);
        findViewById(R.id.iv_azdz).setOnClickListener(this);
        findViewById(R.id.tv_wuliu_query).setOnClickListener(this);
        findViewById(R.id.tv_order_num_copy).setOnClickListener(this);
        mImgUpdateTimm.setOnClickListener(this);
        mTextRefundMoney.setOnClickListener(this);
        mLL_add_log.setOnClickListener(this);
        iv_fwfy.setOnClickListener(this);
        findViewById(R.id.iv_title_right).setOnClickListener(this);
        findViewById(R.id.img_xcwgtp1).setOnClickListener(this);
        findViewById(R.id.img_xcwgtp2).setOnClickListener(this);
        findViewById(R.id.img_xcwgtp3).setOnClickListener(this);
        findViewById(R.id.img_hzdtp).setOnClickListener(this);
    }

    /**
     * Copies dataBean into the views. It assumes dataBean is non-null, which initHandler checks
     * before calling it. Several branches only ever set a view VISIBLE and never set it back to
     * GONE, so on a reload a view such as iv_dian stays shown once an earlier response revealed
     * it.
     */
    private void setData() {
        if (dataBean.getShow_refund() == 1){
            findViewById(R.id.iv_dian).setVisibility(View.VISIBLE);
        }
        // The copy link is set visible on every pass and hidden again when the order number is
        // empty, so it always follows the current value.
        findViewById(R.id.tv_order_num_copy).setVisibility(View.VISIBLE);
        if(AppValidationMgr.isEmpty(dataBean.getOdd_numbers())){
            findViewById(R.id.tv_order_num_copy).setVisibility(View.GONE);
        }

        if (dataBean.getIs_cooperation() == 1) {
            findViewById(R.id.iv_hezuo).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.tv_xddh)).setText(dataBean.getShow_phone());

        // isEmptyValue puts the placeholder "--" in place of an empty field. Every plain text
        // field below uses the same fallback.
        tv_order_num.setText(AppValidationMgr.isEmptyValue(dataBean.getOdd_numbers(), "--"));
        tv_dianshang.setText(AppValidationMgr.isEmptyValue(dataBean.getType_name(), "--"));
        tv_pickup_address.setText(AppValidationMgr.isEmptyValue(dataBean.getPickup_address(), "--"));
        tv_install_address.setText(AppValidationMgr.isEmptyValue(dataBean.getInstall_address(), "--"));
        tv_distance.setText(AppValidationMgr.isEmptyValue(dataBean.getAddress_distance(), "--"));
        tv_wljs.setText(AppValidationMgr.isEmptyValue(dataBean.getWljs(), "--"));
        tv_volume.setText(AppValidationMgr.isEmptyValue(dataBean.getVolume(), "--"));

        // While the status is "0", the contact name and phone are shown through the hide helpers,
        // and the pickup phone and logistics number become asterisks. onClick refuses calls and
        // the logistics query for the same status.
        if ("0".equals(dataBean.getStatus())) {
            tv_client_name.setText(AppValidationMgr.uerNameHide(dataBean.getContacts()));
            tv_link_phone.setText(AppValidationMgr.phoneNoHide(dataBean.getPhone()));
            tv_pickup_phone.setText("*********");
            tv_wuliu.setText("*********");
        } else {
            tv_client_name.setText(AppValidationMgr.isEmptyValue(dataBean.getContacts(), "--"));
            tv_link_phone.setText(AppValidationMgr.isEmptyValue(dataBean.getPhone(), "--"));
            tv_pickup_phone.setText(AppValidationMgr.isEmptyValue(dataBean.getPickup_phone(), "--"));
            tv_wuliu.setText(AppValidationMgr.isEmptyValue(dataBean.getLogistics_numbers(), "--"));
        }
        tv_client_address.setText(AppValidationMgr.isEmptyValue(dataBean.getAddress(), "--"));
        // Building types "0" and "1" put one of two fixed labels before the floor. Any other value
        // shows the floor alone, or "--" when it is empty. The building type must be non-null,
        // because equals is called on it directly.
        if (dataBean.getBuilding_type().equals("0")) {
            tv_building.setText("电梯房/" + dataBean.getFloor());
        } else if (dataBean.getBuilding_type().equals("1")) {
            tv_building.setText("楼梯房/" + dataBean.getFloor());
        } else {
            tv_building.setText(AppValidationMgr.isEmptyValue(dataBean.getFloor(), "--"));
        }
        tv_remarks.setText(AppValidationMgr.isEmptyValue(dataBean.getExplain(), "--"));
        tv_time.setText(AppValidationMgr.isEmptyValue(dataBean.getDistribution_time(), "--"));

        // make_time is a count of seconds held as a string, and "0" means no booking yet.
        // Appending "000" multiplies it by 1000 as text, so "1234" becomes 1234000 milliseconds
        // before CommonUtil formats it with style 2005.
        if (dataBean.getMake_time().equals("0")) {
            tv_yuyue_time.setText("未预约");
        } else {
            tv_yuyue_time.setText(CommonUtil.longToTime(Long.parseLong(dataBean.getMake_time() + "000"), 2005));
        }

        tv_money.setText(AppValidationMgr.isEmptyValue(dataBean.getPrice(), "--"));
        String status = dataBean.getStatus();

        //===========================服务记录
        if (dataBean.getFinished_time() != null && !dataBean.getFinished_time().equals("0")) {
            findViewById(R.id.lay_wgsj).setVisibility(View.VISIBLE);
            tv_wg_time.setText(CommonUtil.longToTime(Long.parseLong(dataBean.getFinished_time() + "000"), 2005));
        }
        LogUtils.d("dataBean.refund_id:" + refund_id);
        LogUtils.d("status:" + status);
        // The date-edit icon and the status bar are reset to their defaults here, before the
        // status branches below decide what to show.
        mImgUpdateTimm.setVisibility(View.GONE);
        ll_status.setVisibility(View.VISIBLE);

        // Maps status to buttons: "6" enables finish, "5" arrive, "4" pickup and arrive plus the
        // date-edit icon, and "-1" or "1" booking. "7", "8" and "0" hide the whole bar. These
        // branches only switch buttons on, and any status not listed leaves the bar visible with
        // the buttons as they were.
        if (status.equals("6")) {
            setButton(btn_finish, true);
        } else if (status.equals("5")) {
            setButton(btn_arrive, true);
        } else if (status.equals("4")) {
            mImgUpdateTimm.setVisibility(View.VISIBLE);
            setButton(btn_pickup, true);
            setButton(btn_arrive, true);
        } else if (status.equals("-1") || status.equals("1")) {
            setButton(btn_yuyue, true);
        } else if (status.equals("7") || status.equals("8") || status.equals("0")) {
            ll_status.setVisibility(View.GONE);
        }

        // Feeds the category rows to InstallAdapter. initHandler built imgesUrl from this same
        // list, so a row's index matches its image URL.
        mListView.setAdapter(new InstallAdapter(mActivity, dataBean.getRetailers_order_category(), R.layout.eb_detail_list_item));
        String data = "";
        // Joins the log records with one newline after each, including the last one. An empty
        // record list leaves the text empty. The list itself must be non-null for the loop to run.
        for (EBInfoDetail.DataBean.RetailersOrderRecordBean rec : dataBean.getRetailers_order_record()) {
            data += rec.getIos_record() + "\n";
        }
        tv_rizhi.setText(data);

        // Arrival type 0 makes the install-address view show the not-arrived text in red and
        // clears the distance view. Any other value shows the arrived text in green, puts the
        // arrive time into tv_distance and reveals the lay_dhsj row.
        if (dataBean.getArrival_type() == 0) {
            tv_install_address.setText("未到货");
            tv_install_address.setTextColor(getResources().getColor(R.color.red_dd));
            tv_distance.setText("");
            findViewById(R.id.lay_dhsj).setVisibility(View.GONE);
        } else {
            tv_install_address.setText("已到货");
            tv_install_address.setTextColor(getResources().getColor(R.color.green));
            tv_distance.setText(dataBean.getArrive_time());
            findViewById(R.id.lay_dhsj).setVisibility(View.VISIBLE);
        }
        // Write-off type 0 shows the "no" label, clears the number and hides its row. Any other
        // value shows the "yes" label and the write-off number.
        if (dataBean.getWriteoff_type() == 0) {
            ((TextView) findViewById(R.id.tv_sfhx)).setText("否");
            ((TextView) findViewById(R.id.tv_hxdh)).setText("");
            findViewById(R.id.lay_hxdh).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_sfhx)).setText("是");
            ((TextView) findViewById(R.id.tv_hxdh)).setText(dataBean.getWriteoff_number());
            findViewById(R.id.lay_hxdh).setVisibility(View.VISIBLE);
        }
        // The service-fee icon is shown only when HTML for it is present. That is the only route
        // to showPopupWindow_fwfy, which renders that HTML.
        if (!StringUtils.isEmpty(dataBean.getServer_price_html())) {
            iv_fwfy.setVisibility(View.VISIBLE);
        }
        //=========================物流
        if (StringUtils.isEmpty(dataBean.getPickup_address())) {
            findViewById(R.id.lay_wl).setVisibility(View.GONE);
        }
        // A receipt image switches the screen to its completed form. It shows lay_wghy and hides
        // the log section, the phone icons, the menu icon and the refund dot. It then loads up to
        // four images, and each empty image hides its lay_imgN row.
        if(!StringUtils.isEmpty(dataBean.getReceipt_img())){
            findViewById(R.id.lay_wghy).setVisibility(View.VISIBLE);
            findViewById(R.id.lay_ddrz).setVisibility(View.GONE);
            findViewById(R.id.iv_xddh).setVisibility(View.GONE);
            findViewById(R.id.iv_khdh).setVisibility(View.GONE);
            findViewById(R.id.iv_title_right).setVisibility(View.GONE);
            findViewById(R.id.iv_khsj).setVisibility(View.GONE);
            findViewById(R.id.iv_dian).setVisibility(View.GONE);

            if(StringUtils.isEmpty(dataBean.getReceipt_img())){
                findViewById(R.id.lay_img1).setVisibility(View.GONE);
            }else {
                ImageLoader.getInstance().displayImage(dataBean.getReceipt_img(),(ImageView) findViewById(R.id.img_hzdtp));
            }
            if(StringUtils.isEmpty(dataBean.getFinished_img0())){
                findViewById(R.id.lay_img2).setVisibility(View.GONE);
            }else {
                ImageLoader.getInstance().displayImage(dataBean.getFinished_img0(),(ImageView) findViewById(R.id.img_xcwgtp1));
            }
            if(StringUtils.isEmpty(dataBean.getFinished_img1())){
                findViewById(R.id.lay_img3).setVisibility(View.GONE);
            }else {
                ImageLoader.getInstance().displayImage(dataBean.getFinished_img1(),(ImageView) findViewById(R.id.img_xcwgtp2));
            }
            if(StringUtils.isEmpty(dataBean.getFinished_img2())){
                findViewById(R.id.lay_img4).setVisibility(View.GONE);
            }else {
                ImageLoader.getInstance().displayImage(dataBean.getFinished_img2(),(ImageView) findViewById(R.id.img_xcwgtp3));
            }
        }

        // Runs after the status branches, so show_status 1 hides the status bar even when a status
        // branch above had kept it visible.
        if(dataBean.getShow_status() == 1){
            //隐藏订单状态信息（相关信息一并隐藏）
            findViewById(R.id.ll_status).setVisibility(View.GONE);
        }

        // iv_xddh dials the business phone, so the icon is hidden when there is no business phone.
        if(StringUtils.isEmpty(dataBean.getBusiness_phone())){
            findViewById(R.id.iv_xddh).setVisibility(View.GONE);
        }

        // Rebuilt on every load in a fixed order: the receipt image, then finished images 0, 1 and
        // 2. Empty entries are kept, so indices 0 to 3 always match the four image click cases in
        // onClick.
        lists = new ArrayList<>();
        lists.add(dataBean.getReceipt_img());
        lists.add(dataBean.getFinished_img0());
        lists.add(dataBean.getFinished_img1());
        lists.add(dataBean.getFinished_img2());
    }

    private List<String> lists;


    /**
     * Finds which stored id the reply belongs to and posts the raw JSON as message 1001 to that
     * request kind's handler. Replies whose id matches none of the four checked flags are dropped.
     */
    @Override
    public void onHttpSuccess(String result, long flag) {
        if (flag == flag_init) {
            Message message = Message.obtain();
            message.obj = result;
            message.what = 1001;
            initHandler.sendMessage(message);
        } else if (flag == flag_yuyue) {
            Message message = Message.obtain();
            message.obj = result;
            message.what = 1001;
            yuyueHandler.sendMessage(message);
        } else if (flag == flag_pickup) {
            Message message = Message.obtain();
            message.obj = result;
            message.what = 1001;
            pickupHandler.sendMessage(message);
        } else if (flag == flag_arrive) {
            Message message = Message.obtain();
            message.obj = result;
            message.what = 1001;
            arriveHandler.sendMessage(message);
        }
    }

    /**
     * Booking, pickup and arrival failures all use initHandler's 1002 path as well. That path
     * dismisses the progress dialog and shows the network-failure toast.
     */
    @Override
    public void onHttpFail(int status, long flag) {
        if (flag == flag_init || flag == flag_yuyue || flag == flag_pickup || flag == flag_arrive) {
            initHandler.sendEmptyMessage(1002);
        }
    }


    /**
     * Handles detail replies. Message 1001 parses the JSON and redraws the screen; message 1002
     * reports a failed request.
     */
    Handler initHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                // The progress dialog opened by onResume or by a log reload is closed by this
                // path, or by a failure (1002) below.
                dialog.dismiss();
                String result = (String) msg.obj;
                LogUtils.d("ebInfoDetail result:" + result);
                // A response without "data" leaves dataBean null, and the screen is left as it
                // was, since the later getters here assume it is present.
                EBInfoDetail ebInfoDetail = new Gson().fromJson(result, EBInfoDetail.class);
                // refund_id is read before the null check on data, so it is updated even by a
                // response that carries no order data.
                refund_id = ebInfoDetail.refund_id;
                dataBean = ebInfoDetail.getData();
                if (dataBean == null) return;
                List<EBIndentInfo.DataBean.RetailersOrderCategoryBean> list = dataBean.getRetailers_order_category();
                // imgesUrl is replaced only when the new category list has rows. A null or empty
                // list keeps the URLs from the previous load.
                if (list != null && list.size() > 0) {
                    imgesUrl.clear();
                    for (int i = 0; i < list.size(); i++) {
                        imgesUrl.add(list.get(i).getImages());
                    }
                }
                setData();
            } else if (msg.what == 1002) {
                dialog.dismiss();
                toast("网络连接失败，请稍后重试");
            }
        }
    };

    /**
     * Handles the booking reply. On status 200 it turns booking off, turns pickup and arrival on,
     * and reloads the detail under a new flag_init, so initHandler redraws the screen. Other
     * status values change nothing, and a parse error is only printed.
     */
    Handler yuyueHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("status");
                    if (code == 200) {
                        setButton(btn_yuyue, false);
                        setButton(btn_pickup, true);
                        setButton(btn_arrive, true);
                        flag_init = HttpRequest.ebOrderDetail(mActivity, getIntent().getStringExtra("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Handles the pickup reply. Status 200 turns pickup off, keeps arrival on and reloads the
     * detail. Status -100 shows the server's message after CommonUtil.unicodeToChinese converts
     * it. Any other status is ignored.
     */
    Handler pickupHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                LogUtils.d("提货result================================：" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("status");
                    if (code == 200) {
                        setButton(btn_pickup, false);
                        setButton(btn_arrive, true);
                        flag_init = HttpRequest.ebOrderDetail(mActivity, getIntent().getStringExtra("id"));
                    } else if (code == -100) {
                        String str = CommonUtil.unicodeToChinese(jsonObject.optString("message"));
                        CommonUtil.myToastA(mActivity, str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Handles the arrival reply. Status 200 turns arrival off, turns finish on and reloads the
     * detail, and the reload's reply goes to initHandler because flag_init is reassigned.
     */
    Handler arriveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("status");
                    if (code == 200) {
                        setButton(btn_arrive, false);
                        setButton(btn_finish, true);
                        flag_init = HttpRequest.ebOrderDetail(mActivity, getIntent().getStringExtra("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        // Dispatches by view id. The cases that need order data return early while dataBean is
        // null, because before the first reply there is nothing to navigate to, call or show.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            // Opens the map with the customer address. When the coordinates parse, it also adds
            // the latitude and longitude converted by GpsUtils.gd2bd. A conversion or parse
            // failure is caught, and the map still opens with only the address.
            case R.id.iv_khdz:
                if (dataBean == null) return;
                if (AppValidationMgr.isEmpty(dataBean.getAddress())) {
                    toast("未填写地址，开启导航失败");
                    return;
                }
                Intent intent = new Intent(mActivity, BaiduMapActivity.class).putExtra("address", dataBean.getAddress());
                intent.putExtra("navigationType", 0);
                try {
                    double[] gaodeLL = GpsUtils.gd2bd(CalculateUtils.string2Double(dataBean.getAddress_latitude()),
                            CalculateUtils.string2Double(dataBean.getAddress_longitude()));
                    intent.putExtra("lat", gaodeLL[0]);
                    intent.putExtra("lng", gaodeLL[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                break;
            // The date-edit icon opens the same date and time picker as the booking button, so
            // both paths send the booking request.
            case R.id.iv_order_update_date:
                if (dataBean == null) return;
                dialog_time();
                break;
            case R.id.mLL_pickup_address:
                if (dataBean == null) return;
                if (AppValidationMgr.isEmpty(dataBean.getPickup_address())) {
                    toast("未填写地址，开启导航失败");
                    return;
                }
                intent = new Intent(mActivity, BaiduMapActivity.class).putExtra("address", dataBean.getPickup_address());
                intent.putExtra("navigationType", 0);
                startActivity(intent);
                break;
            case R.id.mLL_install_address:
                if (dataBean == null) return;
                if (AppValidationMgr.isEmpty(dataBean.getInstall_address())) {
                    toast("未填写地址，开启导航失败");
                    return;
                }
                intent = new Intent(mActivity, BaiduMapActivity.class).putExtra("address", dataBean.getInstall_address());
                intent.putExtra("navigationType", 0);
                startActivity(intent);
                break;
            case R.id.btn_yuyue://预约时间
                dialog_time();
                break;
            // Sends the pickup request with the current time in whole seconds as a string, for
            // example 1234567 milliseconds becomes "1234". The reply goes to pickupHandler.
            case R.id.btn_pickup:
                flag_pickup = HttpRequest.eb_pickup(mActivity, getIntent().getStringExtra("id"), DataInfo.UID, System.currentTimeMillis() / 1000 + "");
                break;
            // With no order data or no customer address there is nothing to measure against, so
            // only a confirmation dialog is shown. Otherwise initGPS checks the distance before
            // the arrival request is sent.
            case R.id.btn_arrive:
                if (dataBean == null || AppValidationMgr.isEmpty(dataBean.getAddress())) {
                    sendOrderStatus(4);
                } else {
                    initGPS();
                }
                break;
            // Starts the finish screen with request code 100. onActivityResult acts only when that
            // screen returns result code 100.
            case R.id.btn_finish:
                startActivityForResult(new Intent(mActivity, EBFinishedActivity.class).putExtra("id", getIntent().getStringExtra("id")), 100);
                break;
            case R.id.iv_khsj://客户电话

                if (dataBean == null) return;
                if ("0".equals(dataBean.getStatus())) {
                    toast("您还未报价，不能拨打电话");
                } else {
                    if (AppValidationMgr.isEmpty(dataBean.getPickup_phone())) {
                        toast("手机号码为空，不可操作");
                    } else {
                        // requestPermission takes request code 1, a task to run once CALL_PHONE is
                        // granted, and an empty task for refusal. The task checks the grant again
                        // because ACTION_CALL dials directly and fails without that permission.
                        requestPermission(1, Manifest.permission.CALL_PHONE, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!CommonUtil.isNull(dataBean.getPickup_phone())) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dataBean.getPickup_phone()));
                                            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                return;
                                            }
                                            startActivity(intent);
                                        }
                                    }
                                }
                                , new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });


                    }
                }
                break;
            case R.id.iv_xddh://下单电话

                if (dataBean == null) return;
                if ("0".equals(dataBean.getStatus())) {
                    toast("您还未报价，不能拨打电话");
                } else {
                    if (AppValidationMgr.isEmpty(dataBean.getPhone())) {
                        toast("手机号码为空，不可操作");
                    } else {
                        requestPermission(1, Manifest.permission.CALL_PHONE, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!CommonUtil.isNull(dataBean.getPhone())) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dataBean.getBusiness_phone()));
                                            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                return;
                                            }
                                            startActivity(intent);
                                        }
                                    }
                                }
                                , new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });

                    }
                }
                break;
            case R.id.iv_khdh://客户电话

                if (dataBean == null) return;

                if ("0".equals(dataBean.getStatus())) {
                    toast("您还未报价，不能拨打电话");
                } else {
                    if (AppValidationMgr.isEmpty(dataBean.getPhone())) {
                        toast("手机号码为空，不可操作");
                    } else {
                        requestPermission(1, Manifest.permission.CALL_PHONE, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!CommonUtil.isNull(dataBean.getPhone())) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dataBean.getPhone()));
                                            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                                return;
                                            }
                                            startActivity(intent);
                                        }
                                    }
                                }
                                , new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });

                    }
                }
                break;
            // Both install-address entries, this icon and mLL_install_address, open the same
            // navigation with the install address.
            case R.id.iv_azdz:
                if (dataBean == null) return;
                if (AppValidationMgr.isEmpty(dataBean.getInstall_address())) {
                    toast("未填写地址，开启导航失败");
                    return;
                }
                intent = new Intent(mActivity, BaiduMapActivity.class).putExtra("address", dataBean.getInstall_address());
                intent.putExtra("navigationType", 0);
                startActivity(intent);

                break;
            // Opens the map with the pickup address. showGpsDialog's navigation button also
            // triggers this case through performClick.
            case R.id.iv_fwdz:
                if (dataBean == null) return;
                if (AppValidationMgr.isEmpty(dataBean.getPickup_address())) {
                    toast("未填写地址，开启导航失败");
                    return;
                }
                intent = new Intent(mActivity, BaiduMapActivity.class).putExtra("address", dataBean.getPickup_address());
                intent.putExtra("navigationType", 0);
                startActivity(intent);
                break;
            // Copies the order number to the system clipboard. It does nothing when the number is
            // empty, matching setData, which hides the copy link in that case.
            case R.id.tv_order_num_copy://复制按钮

                if (dataBean == null || AppValidationMgr.isEmpty(dataBean.getOdd_numbers())) return;
                ClipboardManager cm2 = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cm2.setText(dataBean.getOdd_numbers());
                toast("已复制订单号");

                break;
            case R.id.iv_fwfy://服务费用
                if (dataBean == null) return;
                showPopupWindow_fwfy(v);
                break;
            // The logistics query needs a status other than "0" and a logistics number, and it
            // passes that number to LogisticsQueryActivity.
            case R.id.tv_wuliu_query://物流查询
                if (dataBean == null) return;
                if ("0".equals(dataBean.getStatus())) {
                    toast("您还未报价，不能查询物流");
                } else {
                    if (AppValidationMgr.isEmpty(dataBean.getLogistics_numbers())) {
                        toast("未填写单号，不可操作");
                    } else {
                        startActivity(new Intent(mActivity, LogisticsQueryActivity.class).putExtra("logist_order_no", dataBean.getLogistics_numbers()));
                    }
                }
                break;
            // Statuses "7" and "8" refuse new log entries and also make the row unclickable for
            // the rest of this screen's life. Any other status opens addLogDialog.
            case R.id.mLL_add_log://添加订单日志
                if (dataBean == null) return;
                if (dataBean.getStatus().equals("7") || dataBean.getStatus().equals("8")) {
                    mLL_add_log.setClickable(false);
                    CommonUtil.myToastA(mActivity, "订单已完工，不能添加订单日志");
                } else {
                    addLogDialog();
                }
                break;

            case R.id.iv_title_right:
                if (dataBean == null) return;
                showPopupWindow(v);

                break;

            // Opens the refund page with page type "0", while the title menu's entry uses "1".
            // refund_id may still be null if no detail has loaded yet.
            case R.id.tv_order_refund_money://订单退款

                intent = new Intent(mActivity, BusinessRefundActivity.class);
                intent.putExtra("refund_refund_id_key", refund_id);
                intent.putExtra("refund_page_type_key", "0");
                startActivity(intent);
                break;

            // The four image cases open the viewer on lists at fixed positions 0 to 3. lists is
            // set only in setData, so these cases assume the detail has already loaded.
            case R.id.img_hzdtp:
                intent = new Intent(this, MultiImgShowActivity.class);
                intent.putStringArrayListExtra("photos", (ArrayList<String>) lists);
                intent.putExtra("position", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, 0);
                break;

            case R.id.img_xcwgtp1:
                intent = new Intent(this, MultiImgShowActivity.class);
                intent.putStringArrayListExtra("photos", (ArrayList<String>) lists);
                intent.putExtra("position", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, 0);
                break;

            case R.id.img_xcwgtp2:
                intent = new Intent(this, MultiImgShowActivity.class);
                intent.putStringArrayListExtra("photos", (ArrayList<String>) lists);
                intent.putExtra("position", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, 0);
                break;

            case R.id.img_xcwgtp3:
                intent = new Intent(this, MultiImgShowActivity.class);
                intent.putStringArrayListExtra("photos", (ArrayList<String>) lists);
                intent.putExtra("position", 3);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, 0);
                break;

            default:
                break;
        }
    }

    /**
     * Shows a confirmation dialog. Only the value 4 is handled: it sets the arrival question and,
     * on confirm, sends the arrival request with its id stored in flag_arrive, so arriveHandler
     * receives the reply.
     */
    private void sendOrderStatus(final int flag) {
        MyAlertDialog alertDialog = new MyAlertDialog(this);
        alertDialog.show();
        if (flag == 4)
            alertDialog.setContext("确认到达？");
        alertDialog.setOnChengListener(new MyAlertDialog.OnChengListener() {
            @Override
            public void comfirm() {
                if (flag == 4)
                    flag_arrive = HttpRequest.eb_arrive(mActivity, getIntent().getStringExtra("id"), DataInfo.UID);
            }
        });
    }

    /**
     * Kept in a field so that a repeated arrival check can dismiss the previous map dialog before
     * building a new one.
     */
    AlertDialog alertDialogGps;

    /**
     * When the GPS provider is off, it offers the system location settings with request code 0.
     * onActivityResult handles only code 100, so the user has to tap arrival again afterwards.
     * When GPS is on, it asks BaiduMapUtils for a single location fix.
     */
    private void initGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);//用户没开启GPS
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            new AlertDialog(EBOrderDetailActivity.this).builder().setTitle("提醒").setMsg("请打开您的GPS，获取当前位置")
                    .setPositiveButton("去设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            EBOrderDetailActivity.this.startActivityForResult(intent, 0);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        } else {
            BaiduMapUtils.getsInstance().initOnceSite(new BaiduMapUtils.OnceSiteCallBack() {

                String addressOne;

                @Override
                public void onBDLocation(BDLocation location) {
                    addressOne = location.getAddrStr();

                    // The device fix is the start point. The end point is the customer's
                    // coordinates, converted by GpsUtils.gd2bd in the same way as for customer
                    // navigation.
                    LatLng startLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    try {
                        double gaodeLL[] = GpsUtils.gd2bd(CalculateUtils.string2Double(dataBean.getAddress_latitude()),
                                CalculateUtils.string2Double(dataBean.getAddress_longitude()));
                        LatLng endLatLng = new LatLng(gaodeLL[0], gaodeLL[1]);
                        // DistanceUtil returns metres, and dividing by 1000 gives kilometres. For
                        // example, 1500 m gives 1.5, which is over 1, so the map dialog appears.
                        // 800 m gives 0.8, so the arrival request is sent at once without a
                        // confirmation. Exactly 1000 m gives 1.0, which is not over 1, so it is
                        // also sent.
                        double distance = DistanceUtil.getDistance(startLatLng, endLatLng);

                        double dis = distance / 1000;
                        LogUtil.d("huanghuang 距离：" + dis);
                        if (dis > 1) {
                            showGpsDialog(dis, endLatLng);
                        } else {
                            flag_arrive = HttpRequest.eb_arrive(mActivity, getIntent().getStringExtra("id"), DataInfo.UID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds a map dialog showing why arrival was refused. It draws a 1000 m circle around the
     * customer point, which matches the one-kilometre rule in initGPS, a marker on the customer
     * point and a distance label.
     */
    private void showGpsDialog(double dist, LatLng endLatLng) {

        if (alertDialogGps != null && alertDialogGps.isShowing()) {
            alertDialogGps.dismiss();
            alertDialogGps = null;
        }

        // The message names DataInfo.GPS_ADDRESS, with "--" as fallback, rather than the address
        // from the fix that was just taken.
        Spanned spanned = Html.fromHtml("您当前位于<strong><font color=#333333>" + AppValidationMgr.isEmptyValue(DataInfo.GPS_ADDRESS, "--") + "</font></strong>，<font color='#FF3030'>不符合系统规则，不能确定到达！</font>");
        SpannableStringBuilder builder = SpannableStringUtils.getBuilder(spanned).create();
        alertDialogGps = new AlertDialog(EBOrderDetailActivity.this).builder().setTitle("到达确认").setMsg(builder).setMapview();


        BaiduMap baiduMap = alertDialogGps.getBaiduMap();

        baiduMap.addOverlay(new CircleOptions().center(endLatLng).fillColor(0x8001ACFE).radius(1000));
        // The distance label is anchored at DataInfo.LAT and DataInfo.LNG, with a vertical offset
        // of 40 passed to InfoWindow.
        LatLng laln = new LatLng(DataInfo.LAT, DataInfo.LNG);


        View viewMarkerDistView = LayoutInflater.from(this).inflate(R.layout.mapview_marker_layout, null);
        TextView textViewDist = viewMarkerDistView.findViewById(R.id.tv_marker_dist);
        // The distance in kilometres is passed to CalculateUtils.round with two as the number of
        // places.
        textViewDist.setText("距离用户" + CalculateUtils.round(dist, 2) + "公里");

        InfoWindow mInfoWindow = new InfoWindow(viewMarkerDistView, laln, 40);
        baiduMap.showInfoWindow(mInfoWindow);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_zhong);
        baiduMap.addOverlay(new MarkerOptions().position(endLatLng).icon(bitmap));
        BitmapDescriptor bitmap2 = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_dingwei_lan);
        new MarkerOptions().position(laln).icon(bitmap2);


        // Reuses the iv_fwdz click case through performClick, so that case's null and
        // empty-address checks apply here as well.
        alertDialogGps.setPositiveButton("导航", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启导航
                findViewById(R.id.iv_fwdz).performClick();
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
     * Builds the title-bar menu again on every open, so the entries always reflect the current
     * status and refund flag. It reads dataBean, so it is opened only once the detail has loaded.
     */
    private void showPopupWindow(View view) {
        // The menu view is built again on every open, so the pay, transfer, dispatch and refund
        // entries follow the order data at that moment.
        mPopupWindow = null;
        if (mPopupWindow == null) {
            View pop = LayoutInflater.from(this).inflate(R.layout.pop_window_eborder, null);
            // The pay entry opens TwoPayActivity with the order's id as "retailers_order_id".
            pop.findViewById(R.id.tv_pop_eborder_pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dataBean == null) return;
                    Intent intent = new Intent(EBOrderDetailActivity.this, TwoPayActivity.class);
                    intent.putExtra("retailers_order_id", dataBean.getId());
                    startActivity(intent);
                    mPopupWindow.dismiss();
                }
            });

            // The transfer entry calls httpRequestZd, which finishes this screen when the server
            // reports success.
            pop.findViewById(R.id.tv_pop_eborder_zd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    httpRequestZd();
                    mPopupWindow.dismiss();
                }
            });
            // The dispatch entry and its divider are shown only while the status is "0", the same
            // status that masks the contact details in setData.
            if ("0".equals(dataBean.getStatus())) {
                pop.findViewById(R.id.v_pop_eborder_pd_line).setVisibility(View.VISIBLE);
                pop.findViewById(R.id.tv_pop_eborder_pd).setVisibility(View.VISIBLE);
            } else {
                pop.findViewById(R.id.v_pop_eborder_pd_line).setVisibility(View.GONE);
                pop.findViewById(R.id.tv_pop_eborder_pd).setVisibility(View.GONE);
            }

            // The refund dot and the refund entry's listener are set only when show_refund is 1.
            // The entry opens the refund page with page type "1".
            if (dataBean.getShow_refund() == 1) {
                pop.findViewById(R.id.iv_dian).setVisibility(View.VISIBLE);
                pop.findViewById(R.id.tv_tkqr).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(EBOrderDetailActivity.this, BusinessRefundActivity.class);
                        LogUtils.d("refund_id===========================================" + refund_id);
                        intent.putExtra("refund_refund_id_key", refund_id);
                        intent.putExtra("refund_page_type_key", "1");
                        startActivity(intent);
                        mPopupWindow.dismiss();
                    }
                });

            }

            pop.findViewById(R.id.tv_pop_eborder_pd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(EBOrderDetailActivity.this, MasterOfferActivity.class).putExtra("jd_order_id", dataBean.getId()));
                    mPopupWindow.dismiss();
                }
            });

            // The popup is 90 dp wide, focusable, and has a background drawable set so that it can
            // be dismissed by touching outside it. The touch interceptor returns false, so touches
            // reach the popup's own views.
            mPopupWindow = new PopupWindow(pop, MeasureUtil.dip2px(90), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.touming)));
        }
        // Drops the menu 23 pixels below the title icon it was opened from.
        mPopupWindow.showAsDropDown(view, 0, 23);
    }

    /**
     * Shows the server-supplied fee HTML in a 150 dp wide popup under the fee icon. The icon is
     * visible only when that HTML is non-empty, so this opens only with content to show. A new
     * popup is built on each open.
     */
    private void showPopupWindow_fwfy(View view) {
        mPopupWindow = null;
        if (mPopupWindow == null) {
            View pop = LayoutInflater.from(this).inflate(R.layout.layout_text, null);
            TextView textView = pop.findViewById(R.id.tv);
            textView.setText(Html.fromHtml(dataBean.getServer_price_html()));
            mPopupWindow = new PopupWindow(pop, MeasureUtil.dip2px(150), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.touming)));
        }
        mPopupWindow.showAsDropDown(view, 0, 0);
    }


    /**
     * Posts the master id and the order id. The request is tagged with this activity. A reply that
     * Results.fromJson cannot parse shows the HTTP message. A successful status shows the server
     * message and closes this screen. Errors are only logged.
     */
    private void httpRequestZd(){
        OkGo.<String>post("https://www.masterservice.example/app.php/master/make_over")
                .tag(this)
                .params("master_id", DataInfo.UID)
                .params("retailers_order_id", dataBean.getId())
                .execute(new StringDialogCallback(EBOrderDetailActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Results<String> results = Results.fromJson(response.body(),String.class);
                        LogUtils.d("json:" + response.toString());
                        if (results == null) {
                            toast(response.message());
                            return;
                        }
                        if (results.isStatus()) {
                            toast(results.getMessage());
                            finish();
                        }

                        toast(results.getMessage());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        LogUtils.d("onError response:" + response);
                    }
                });
    }

    /**
     * start holds the last value selected on the date wheel and end the last on the hour wheel.
     * Both start empty and are fields, so a value picked in one opening of the picker carries over
     * to the next.
     */
    String start = "", end = "";

    /**
     * Opens a bottom dialog with the date and hour wheels. The wheels only record their selection,
     * and tv_ok turns the pair into a booking request.
     */
    private void dialog_time() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_date_time, null);
        show_bottom_dialog(contentView);

        CrossDatePicker wheelStr = (CrossDatePicker) contentView.findViewById(R.id.wheel_str_date);
        CrossTimePicker wheelStrs = (CrossTimePicker) contentView.findViewById(R.id.wheel_str_time);

        TextView tvok = (TextView) contentView.findViewById(R.id.tv_ok);
        Calendar.getInstance().get(Calendar.YEAR);
        Calendar.getInstance().get(Calendar.MONTH);


        wheelStr.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float offset, float totalOffset) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                start = data;

            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        wheelStrs.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float offset, float totalOffset) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                end = data;
                LogUtil.e(data);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        tvok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the date and hour text into one string, parsed with a pattern whose date
                // part ends in 日 and whose hour part ends in 点. The code treats the parsed result
                // as seconds: it compares it with the current time in seconds and multiplies it by
                // 1000 only to display it.
                long time = CommonUtil.getMillisFromDate(start + end, "yyyy年MM月dd日HH点");
                long millis = System.currentTimeMillis() / 1000;
                LogUtil.e(millis + "");
                // Only a time later than now is accepted. An earlier time shows the
                // select_date_big string and keeps the picker open.
                if (time > millis) {
                    tv_time.setText(CommonUtil.longToTime(time * 1000, 2005));
                    if (dataBean != null) {
                        // Increments a per-order counter in shared preferences on every accepted
                        // pick, keyed by the fixed prefix plus the order id and starting from 0.
                        int count = SharedPreUtils.getInt(EBOrderDetailActivity.this, "update_date_three" + dataBean.getId(), 0);
                        count = count + 1;
                        SharedPreUtils.saveInt(EBOrderDetailActivity.this, "update_date_three" + dataBean.getId(), count);
                    }

                    // Sends the booking time in seconds as a string, and yuyueHandler receives the
                    // reply. tv_time shows the new time at once, before the server answers.
                    flag_yuyue = HttpRequest.eb_yuyue(mActivity, getIntent().getStringExtra("id"), DataInfo.UID, time + "");
                    alertDialog.dismiss();
                } else {
                    CommonUtil.myToastA(mActivity, getResources().getString(R.string.select_date_big));
                }
            }
        });
    }

    /**
     * Passing true enables the button with the active background, and false disables it with the
     * gray background, so the look always matches whether it can be pressed.
     */
    private void setButton(Button button, boolean b) {
        if (b) {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.btn_set_bg);
        } else {
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.btn_gray_bg);
        }
    }

    /**
     * Acts only when the finish screen returns code 100 for request 100, and then the result
     * intent must be present. The paid amount is read out through speech. Type 1 disables all four
     * stage buttons, and the reload from onResume then redraws them from the server status.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 100) {
            String money = data.getStringExtra("money");
            if (mIFlyTTS != null)
                mIFlyTTS.playText("一号师傅余额到账" + money + "元");
            if (data.getIntExtra("type", 0) == 1) {
                setButton(btn_finish, false);
                setButton(btn_arrive, false);
                setButton(btn_pickup, false);
                setButton(btn_yuyue, false);
            }
        }

    }

    /**
     * 添加订单日志
     */
    private void addLogDialog() {
        // Opens the log entry dialog for this order with type 1. The dialog's onLoad callback
        // reloads the detail with a progress dialog, and initHandler redraws the screen, including
        // the log text.
        AddDiaryDialog addDiaryDialog = new AddDiaryDialog(mActivity);
        addDiaryDialog.show();
        addDiaryDialog.setType(1);
        addDiaryDialog.setOrderID(getIntent().getStringExtra("id"));
        //确定
        addDiaryDialog.setOnChengListener(new AddDiaryDialog.OnChengListener() {
            @Override
            public void onLoad(String msg) {
                dialog = DialogUtil.showProgressDialog(mActivity, "", "加载中...", null);
                flag_init = HttpRequest.ebOrderDetail(mActivity, getIntent().getStringExtra("id"));
            }
        });
    }

    /**
     * Reads a reply's message, shows it as a toast and reloads the detail under a new flag_init.
     */
    private Handler addHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    CommonUtil.myToastA(mActivity, message);
                    flag_init = HttpRequest.ebOrderDetail(mActivity, getIntent().getStringExtra("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Lists the order's category rows with an image, the specifications and the install price
     * name. Tapping an image opens the viewer over all category images.
     */
    private class InstallAdapter extends CommonAdapter<EBIndentInfo.DataBean.RetailersOrderCategoryBean> {

        /**
         * Shared by every row. The constructor adds the failure image, and convert builds display
         * options from it for each image load.
         */
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public InstallAdapter(Context context, List<EBIndentInfo.DataBean.RetailersOrderCategoryBean> datas, int layoutId) {
            super(context, datas, layoutId);
            builder.showImageOnFail(R.drawable.start_house);
        }

        @Override
        public void convert(ViewHolder holder, final EBIndentInfo.DataBean.RetailersOrderCategoryBean data) {
            ImageLoader.getInstance().displayImage(data.getImages(),
                    (ImageView) holder.getView(R.id.iv_anzhuang), builder.build());

            holder.setText(R.id.tv_num, data.getSpecifications());
            holder.setText(R.id.tv_type, data.getInstall_price_name());
            // Skips rows without an image. Otherwise the viewer opens on imgesUrl at the holder's
            // position, which lines up with imgesUrl because both come from the same category
            // list.
            holder.setOnClickListener(R.id.iv_anzhuang, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtil.isNull(data.getImages())) return;
                    Intent intent = new Intent(InstallAdapter.this.mContext, MultiImgShowActivity.class);
                    intent.putStringArrayListExtra("photos", imgesUrl);
                    intent.putExtra("position", holder.getPosition());
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_in, 0);
                }
            });
        }
    }
}
