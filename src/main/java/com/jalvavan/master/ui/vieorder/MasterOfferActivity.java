/*
 * Shows the details of one order so a master can quote on it. The order is loaded from the server,
 * its fields are written into the views, and the list of goods is filled. From this screen the
 * master can open OfferEditActivity to submit a quote, open BaiduMapActivity for an address, or
 * cancel a dispatched quote. The intent extra "type" controls the flow: when it is 1, a cancel
 * button and a countdown on the quote button are added. Every click handler waits until the loaded
 * order has been stored in mDetalis.
 */
package com.jalvavan.master.ui.vieorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.adapters.OfferShopAdapter;
import com.jalvavan.master.callback.StringDialogCallback;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.JDDetalisBean;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.map.BaiduMapActivity;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.SpannableStringUtils;
import com.jalvavan.master.views.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MasterOfferActivity extends BaseActivity {

    private MyListView lvOfferShop;
    /**
     * Filled in by initview and later written by pareData. tv_hxdh receives text only when the
     * order is written off.
     */
    TextView tvOfferTopType, tvOfferTopOrderno, tvOfferTopTime,
            tvOfferTransporPickupAddress, tvOfferTransporInstallAddress,
            tvOfferTransporAddressDistance, tvOfferTransporVolume, tvOfferTransporWljs,
            tvOfferCustomerFloor, tvOfferCustomerDes, tvOfferCustomerName, tvOfferCustomerPhone, tvOfferCustomerAddress,tv_hxdh;
    Button btnMasterOfferSubmit,btn_finish;
    /**
     * Order id read from the "jd_order_id" extra. It is sent to the detail request and passed on
     * to OfferEditActivity.
     */
    private String orderId;
    private OfferShopAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<JDDetalisBean.PDate> mPList = new ArrayList<>();
    /**
     * Stays null until the detail request succeeds, which is why onClick ignores every click
     * before then.
     */
    private JDDetalisBean mDetalis;
    /**
     * The title uses only whether this is 0, but the value 1 also turns on the cancel button and
     * the countdown in pareData.
     */
    private int type;
    /**
     * Tag returned by HttpRequest.baojia_cancle. onHttpSuccess compares it with the tag of each
     * response so that only the cancel reply is handled.
     */
    private long flag_zc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_offer);
        orderId = getIntent().getStringExtra("jd_order_id");
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {//0普通
            initTitle("师傅报价");
        } else {
            initTitle("派单报价");
        }

        // Views must be looked up before initEvents binds the adapter to lvOfferShop and before
        // the data request can write into them.
        initview();
        initEvents();
        initData();
    }

    /**
     * <p/>
     * describe：初始化控件
     */
    private void initview() {
        tvOfferTopType = (TextView) findViewById(R.id.tv_offer_top_type);
        lvOfferShop = (MyListView) findViewById(R.id.lv_offer_shop);
        tvOfferTopOrderno = (TextView) findViewById(R.id.tv_offer_top_orderno);
        tvOfferTopTime = (TextView) findViewById(R.id.tv_offer_top_time);
        tvOfferTransporPickupAddress = (TextView) findViewById(R.id.tv_offer_transpor_pickup_address);
        tvOfferTransporInstallAddress = (TextView) findViewById(R.id.tv_offer_transpor_install_address);
        tvOfferTransporAddressDistance = (TextView) findViewById(R.id.tv_offer_transpor_address_distance);
        tvOfferTransporVolume = (TextView) findViewById(R.id.tv_offer_transpor_volume);
        tvOfferTransporWljs = (TextView) findViewById(R.id.tv_offer_transpor_wljs);
        tvOfferCustomerName = (TextView) findViewById(R.id.tv_offer_customer_name);
        tvOfferCustomerPhone = (TextView) findViewById(R.id.tv_offer_customer_phone);
        tvOfferCustomerAddress = (TextView) findViewById(R.id.tv_offer_customer_address);
        tvOfferCustomerFloor = (TextView) findViewById(R.id.tv_offer_customer_floor);
        tvOfferCustomerDes = (TextView) findViewById(R.id.tv_offer_customer_des);
        tv_hxdh = (TextView) findViewById(R.id.tv_hxdh);
        btnMasterOfferSubmit = (Button) findViewById(R.id.btn_master_offer_submit);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        findViewById(R.id.iv_fwdz).setOnClickListener(this);
        findViewById(R.id.iv_fwdz3).setOnClickListener(this);
        findViewById(R.id.btn_master_offer_submit).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    /**
     * Posts the master's UID and the order id. On a good status with data, pareData fills the
     * screen; otherwise the server or network message is shown as a toast.
     */
    public void initData() {
        PostRequest postData = OkGo.post("http://www.service-app.example/app.php/master/baojia_show").tag(this)
                .params("master_id", DataInfo.UID)
                .params("id", orderId);

        postData.execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                Results<JDDetalisBean> results = Results.fromJson(response.body(), JDDetalisBean.class);
                if (results.isStatus() && results.data != null) {
                    pareData(results.data);
                } else {
                    toast(results.getMessage());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                toast(response.message());
            }
        });
    }

    /**
     * Binds the adapter to mPList once; later changes to the data go through notifyDataSetChanged.
     */
    public void initEvents() {
        //listview
        mAdapter = new OfferShopAdapter(this, mPList);
        lvOfferShop.setAdapter(mAdapter);
    }

    /**
     * Builds first followed by second, with the builder's foreground colour set after second is
     * appended. A negative value falls back to R.color.black21; any other value is used as a
     * colour resource id. Callers here pass -1 or R.color.black21, so both paths give the same
     * colour.
     */
    private CharSequence getTextValue(String first, String second, int value) {
        int color = value < 0 ? R.color.black21 : value;
        return SpannableStringUtils.getBuilder(first).append(second)
                .setForegroundColor(ContextCompat.getColor(this, color))
                .create();
    }

    /**
     * Copies every field of the order into its view, with null or empty strings shown as "--". It
     * then refreshes the goods list and its image URLs and, for dispatched orders, starts the
     * countdown.
     */
    private void pareData(JDDetalisBean data) {
        this.mDetalis = data;
        tvOfferTopType.setText(isEmptyValue(data.type));
        tvOfferTopOrderno.setText(getTextValue("订单编号: ", isEmptyValue(data.odd_numbers), -1));
        tvOfferTopTime.setText(getTextValue("下单时间: ", isEmptyValue(data.createtime), -1));
        // The install address view is reused here to show the logistics number.
        tvOfferTransporInstallAddress.setText(getTextValue("物流单号 : ", isEmptyValue(data.logistics_numbers), -1));
        tvOfferTransporPickupAddress.setText(isEmptyValue(data.pickup_address));
        // Arrival is shown as plain text when the status is "1"; any other value gets the "not
        // arrived" text in red HTML.
        if (data.arrival_status.equals("1")) {
            tvOfferTransporAddressDistance.setText("是否到货 : 已到货");
        } else {
            tvOfferTransporAddressDistance.setText(Html.fromHtml("是否到货 : <font color= '#ff0000'>未到货</font>"));
        }
        tvOfferTransporWljs.setText(getTextValue("物流件数 : ", isEmptyValue(data.wljs) + "件", -1));
        tvOfferTransporVolume.setText(getTextValue("包裹立方: 约", isEmptyValue(data.volume) + "立方", -1));
        tvOfferCustomerName.setText(getTextValue("客户姓名 : ", AppValidationMgr.uerNameHide(data.contacts), -1));
        // The write-off number is set only in the "1" branch, so otherwise tv_hxdh keeps its
        // layout text.
        if (data.writeoff_status.equals("1")) {
            tvOfferCustomerPhone.setText("是否核销 : 是");
            tv_hxdh.setText(getTextValue("核销单号 : ", isEmptyValue(data.writeoff_number), R.color.black21));
        } else {
            tvOfferCustomerPhone.setText("是否核销 : 否");
        }

        tvOfferCustomerAddress.setText(isEmptyValue(data.address));
        tvOfferCustomerFloor.setText(getTextValue("搬楼信息 : ", isEmptyValue(data.floor), R.color.black21));
        SpannableStringBuilder builder = SpannableStringUtils.getBuilder(Html.fromHtml("特别说明 :<strong>" + isEmptyValue(data.explain) + "</strong>"))
                .setForegroundColor(ContextCompat.getColor(this, R.color.black21))
                .setProportion(1.0f)
                .create();
        tvOfferCustomerDes.setText(builder);
        // A quote already exists when is_baojia is "1", and then the submit button is hidden.
        btnMasterOfferSubmit.setVisibility("1".equals(data.is_baojia) ? View.GONE : View.VISIBLE);
        mPList.clear();
        mPList.addAll(data.plist);
        mAdapter.notifyDataSetChanged();
        // Image URLs are collected by index, so entry i belongs to mPList item i.
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < mPList.size(); i++) {
            strings.add(mPList.get(i).images);
        }
        mAdapter.setImagesUrl(strings);
        if (type == 1) {//显示我的派单---有时间限制
            btn_finish.setVisibility(View.VISIBLE);
            // effectivetime is taken as seconds left. The first tick runs one second after
            // scheduling and then once every second.
            if(this.mDetalis.effectivetime > 0){
                count = this.mDetalis.effectivetime;
                timer = new Timer();
                timer.schedule(timerTask, 1000, 1000);
            }
        }
        // Shows the cooperation badge only when is_cooperation equals 1.
        if(mDetalis.is_cooperation==1){
            findViewById(R.id.iv_hezuo).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.iv_hezuo).setVisibility(View.GONE);
        }
    }

    private Timer timer;
    /**
     * 倒计时器
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Thread() {
                public void run() {
                    if (count > 0) {
                        String timer;
                        // Splits count into hours, minutes and seconds, each padded to two digits.
                        // For example, 3725 gives 1 h, (3725-3600)/60 = 2 min and 3725 % 60 = 5 s,
                        // shown as "01:02:05". Hours above 99 print with more digits.
                        int gethour = count / 3600;
                        int getminutes = (count - gethour * 3600) / 60;
                        int getSeconds = count % 60;
                        String sgethour = gethour < 10 ? "0" + gethour : String.valueOf(gethour);
                        String sgetminutes = getminutes < 10 ? "0" + getminutes : String.valueOf(getminutes);
                        String sgetSeconds = getSeconds < 10 ? "0" + getSeconds : String.valueOf(getSeconds);
                        timer = sgethour + ":" + sgetminutes + ":" + sgetSeconds;// 显示时间
                        btnMasterOfferSubmit.setText("立即报价" + "(" + timer + ")");
                        count--;
                    } else {
                        // Here timer is the Timer field, since the local String is declared only
                        // in the other branch. When count reaches 0, ticking stops and the plain
                        // label comes back.
                        timer.cancel();
                        btnMasterOfferSubmit.setText("立即报价");
                    }
                }
            });
        }
    };

    /**
     * Seconds left on the countdown. It is set from effectivetime and lowered by one each tick.
     */
    private int count;

    @Override
    protected void onDestroy() {
        // Stops the ticks so the task does not update views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Maps both null and "" to "--", so the views never show an empty value.
     */
    private String isEmptyValue(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    @Override
    public void onClick(View v) {
        if (mDetalis == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_finish:
                // Sends the cancel request and keeps its tag. The reply comes back through
                // onHttpSuccess.
                flag_zc = HttpRequest.baojia_cancle(this, mDetalis.id);
                break;
            case R.id.btn_master_offer_submit://我要报价
                Intent offer = new Intent(MasterOfferActivity.this, OfferEditActivity.class);
                offer.putExtra(OfferEditActivity.ORDER_ID_KEY, orderId);
                // The reference price ck_price is passed on so the edit screen can check the quote
                // against it.
                offer.putExtra(OfferEditActivity.ORDER_CK_PRICE_KEY, mDetalis.ck_price);
                startActivity(offer);
                break;
            case R.id.iv_fwdz:
                //取货地址
                if (AppValidationMgr.isEmpty(mDetalis.pickup_address)) {
                    toast("未填写地址，开启导航失败");
                    return;
                }
                Intent intent = new Intent(this, BaiduMapActivity.class);//百度地图
                intent.putExtra("address", mDetalis.pickup_address);
                startActivity(intent);
                break;
            case R.id.iv_fwdz2:
                //安装地址
                if (AppValidationMgr.isEmpty(mDetalis.install_address)) {
                    toast("未填写地址，开启导航失败");
                    return;
                }
                intent = new Intent(this, BaiduMapActivity.class);//百度地图
                intent.putExtra("address", mDetalis.install_address);
                startActivity(intent);
                break;
            case R.id.iv_fwdz3:
                //客户地址
                if (AppValidationMgr.isEmpty(mDetalis.address)) {
                    toast("未填写地址，开启导航失败");
                    return;
                }
                intent = new Intent(this, BaiduMapActivity.class);//百度地图
                intent.putExtra("address", mDetalis.address);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpSuccess(final String result, long tag) {
        // Any response whose tag differs from flag_zc is ignored here.
        if (flag_zc == tag) {
            runOnUiThread(new Thread() {
                public void run() {
                    try {
                        JSONObject object = new JSONObject(result);
                        int status = object.optInt("status");
                        // Status 200 returns RESULT_OK to the caller and closes the screen. Status
                        // -100 shows the unicode-decoded errmsg. Other statuses, and JSON that
                        // fails to parse, change nothing on screen.
                        if (status == 200) {
                            setResult(RESULT_OK);
                            finish();
                        } else if (status == -100) {
                            String errmsg = CommonUtil.unicodeToChinese(object.optString("errmsg"));
                            CommonUtil.myToastA(MasterOfferActivity.this, errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onHttpFail(int code, long tag) {

    }
}
