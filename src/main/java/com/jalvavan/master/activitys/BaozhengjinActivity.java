/*
 * Shows the master's guarantee deposit and lets them pay part or all of it by WeChat Pay or
 * Alipay. Each onResume requests the current figures through HttpRequest.getGuarantee.
 * onHttpSuccess matches the reply by task id, Gson parses it on the main thread, and the result is
 * kept in dataBean, which later caps the amount paid. Paying posts the amount and DataInfo.UID
 * with OkGo to an endpoint chosen by mRechargeType. The reply then goes either to the WeChat SDK
 * through a PayReq, or to the Alipay SDK on a background thread whose outcome returns through
 * mHandler.
 */
package com.jalvavan.master.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.BaoZhengjin;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.PayResult;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.info.WeiXinPayBean;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.CalculateUtils;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.views.TitleLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaozhengjinActivity extends BaseActivity {
    private Dialog dialog;
    private EditText mEditMoney;
    private TextView tv_money;
    private TextView tv_name;
    private TextView tv_description;
    private TextView tv_account;
    private long flag_init;
    private long flag_pay;
    private TitleLayout mTLWechat;
    private TitleLayout mTLAli;
    private TextView mTvBaoDate;
    private Button mBtnPay;
    /**
     * Set by initHandler from the guarantee reply; httpGuaranteePay reads its balance, so it must
     * be loaded before the pay button is used.
     */
    private BaoZhengjin.DataBean dataBean;
    /**
     * Starts at 0, which equals WECHAT_TYPE, so WeChat is the default method until the Alipay row
     * is tapped; onClick switches it together with the selection icons.
     */
    private int mRechargeType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao);
        initTitle("缴纳详情").setRightText("保证金明细").setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaozhengjinActivity.this, BondListActivity.class));
            }
        });
        // The WeChat API object and one reusable PayReq are created once and shared by sendPayReq
        // and toWxPay, which overwrite every request field on each payment.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        req = new PayReq();
        tv_money = (TextView) findViewById(R.id.tv_money);
        mEditMoney = (EditText) findViewById(R.id.et_money);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_description = (TextView) findViewById(R.id.tv_description);
        mTLWechat = findViewById(R.id.tl_recharge_wechat);
        mTLAli = findViewById(R.id.tl_recharge_ali);
        mTvBaoDate = findViewById(R.id.tv_bao_date);
        // Today's date is formatted with the device's default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mTvBaoDate.setText(simpleDateFormat.format(new Date()));
        mBtnPay = (Button) findViewById(R.id.btn_pay);
        mBtnPay.setOnClickListener(this);
        mTLAli.setOnClickListener(this);
        mTLWechat.setOnClickListener(this);
        // Taps on a row's right icon are routed to onClick with the row itself, so the icon and
        // the row select the method the same way.
        mTLAli.setOnTextViewClickListener(new TitleLayout.OnTextViewClickListener() {
            @Override
            public void OnRightImgClick() {
                onClick(mTLAli);
            }
        });
        mTLWechat.setOnTextViewClickListener(new TitleLayout.OnTextViewClickListener() {
            @Override
            public void OnRightImgClick() {
                onClick(mTLWechat);
            }
        });
    }

    /**
     * Bound to the main looper so the TextViews can be set from the parsed reply; 1001 is the only
     * what value onHttpSuccess sends here.
     */
    Handler initHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                LogUtils.d("result:" + result);
                BaoZhengjin baoZhengjin = new Gson().fromJson(result, BaoZhengjin.class);
                dataBean = baoZhengjin.getData();
                // Appending an empty string turns the balance into text, so setText receives a
                // CharSequence rather than a number.
                tv_money.setText(dataBean.getGuarantee_balance() + "");
                tv_name.setText("示例平台保证金（" + dataBean.getId() + "）");
                tv_account.setText(dataBean.getPhone());
                tv_description.setText(dataBean.getEquity_description());
            }
        }
    };

    /**
     * For what 1001, a status 200 reply carries WeChat order fields under data; they are copied
     * into a WeiXinPayBean and passed to sendPayReq. Any other what value only closes the progress
     * dialog.
     */
    private Handler payHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1001) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                String result = (String) msg.obj;
                try {
                    LogUtils.i("hhhhhh---result:" + result);
                    JSONObject json = new JSONObject(result);
                    int status = json.optInt("status");
                    if (status == 200) {
                        JSONObject data = json.optJSONObject("data");
                        if (data == null) {
                            toast("支付失败：支付信息为空");
                            return;
                        }
                        String appid = data.optString("partnerid");
                        String prepay_id = data.optString("prepayid");
                        Log.e("prepay_id--->", prepay_id);
                        String nonceStr = data.optString("noncestr");
                        Log.e("nonceStr--->", nonceStr);
                        String timeStamp = data.optString("timestamp");
                        Log.e("timeStamp--->", timeStamp);
                        String packages = data.optString("package");
                        Log.e("package--->", packages);
                        String parterKey = data.optString("sign");
                        Log.e("sign--->", parterKey);
                        WeiXinPayBean payBean = new WeiXinPayBean();
                        payBean.setNoncestr(nonceStr);
                        payBean.setPartnerid(appid);
                        payBean.setPackages(packages);
                        payBean.setPrepayid(prepay_id);
                        payBean.setSign(parterKey);
                        payBean.setTimestamp(timeStamp);
                        Log.e("weixinpay", payBean.toString());
                        sendPayReq(req, msgApi, payBean);
                    } else if (status == -100) {
                        String errmsg = json.optString("message");
                        CommonUtil.myToastA(mActivity, errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    };
    PayReq req;
    private IWXAPI msgApi = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-requested on every resume, so the figures refresh after returning from the bond list
        // or a payment. The new task id replaces the old one, so a reply to an earlier request is
        // then ignored.
        flag_init = HttpRequest.getGuarantee(mActivity, DataInfo.UID);
    }

    public void onHttpSuccess(String result, long taskId) {
        // Both replies carry what 1001; the handler they go to depends on which stored task id
        // matches.
        if (taskId == flag_init) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            initHandler.sendMessage(msg);
        } else if (taskId == flag_pay) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            payHandler.sendMessage(msg);
        }
    }

    public void onHttpFail(int errorCode, long taskId) {

    }

    /**
     * Fills the shared PayReq from the bean, registers the app id with the WeChat API, sets the
     * static DataInfo.payType to 3 and then sends the request through msgApi.
     */
    public static void sendPayReq(PayReq req, IWXAPI msgApi, WeiXinPayBean weiXinPayBean) {
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = weiXinPayBean.getPartnerid();
        req.prepayId = weiXinPayBean.getPrepayid();
        req.nonceStr = weiXinPayBean.getNoncestr();
        req.timeStamp = weiXinPayBean.getTimestamp();
        req.packageValue = weiXinPayBean.getPackages();
        req.sign = weiXinPayBean.getSign();
        req.extData = "app data";
        Log.e("req.partnerId--->", req.partnerId);
        Log.e("req.prepayId--->", req.prepayId);
        Log.e("req.nonceStr--->", req.nonceStr);
        Log.e("req.timeStamp--->", req.timeStamp);
        Log.e("req.packageValue--->", req.packageValue);
        Log.e("req.sign--->", req.sign);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        DataInfo.payType = 3;
        msgApi.sendReq(req);
    }

    /**
     * Values for mRechargeType; only ALI_TYPE is ever tested, so any other value takes the WeChat
     * path.
     */
    private static final int ALI_TYPE = 1;
    private static final int WECHAT_TYPE = 0;
    private String mAlipaTradeNo;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                httpGuaranteePay();
                break;
            case R.id.tl_recharge_wechat:
                mTLWechat.setRightImg(getResources().getDrawable(R.drawable.ic_selected));
                mTLAli.setRightImg(getResources().getDrawable(R.drawable.ic_select));
                mRechargeType = WECHAT_TYPE;
                break;
            case R.id.tl_recharge_ali:
                mTLWechat.setRightImg(getResources().getDrawable(R.drawable.ic_select));
                mTLAli.setRightImg(getResources().getDrawable(R.drawable.ic_selected));
                mRechargeType = ALI_TYPE;
                break;
            default:
                break;
        }
    }

    private void httpGuaranteePay() {
        String urlString = "";
        if (mRechargeType == ALI_TYPE) {
            urlString = "https://www.service-app.example/app.php/alipay/al_master_guarantee_pay";
        } else {
            urlString = "https://www.service-app.example/app.php/master2/wx_master_guarantee_pay";
        }
        // Only an empty string is rejected here; whitespace or non-digits are left to
        // CalculateUtils.string2Int.
        String trim = mEditMoney.getText().toString();
        if (TextUtils.isEmpty(trim)) {
            toast("请输入金额");
            return;
        }
        // The amount may not exceed the outstanding balance: with a balance of 500, entering 600
        // shows a toast and sends nothing, while 300 is posted as money=300.
        int money = CalculateUtils.string2Int(trim);
        if (money > dataBean.getGuarantee_balance()) {
            toast("输入金额不能超过待支付的金额");
            return;
        }
        OkGo.<String>post(urlString).tag(this)
                .params("money", money)
                .params("id", DataInfo.UID)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The progress dialog shown here is closed in onFinish, whether the
                        // request succeeds or not.
                        dialog = DialogUtil.showProgressDialog(mActivity, "", "支付请求中...", null);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // Alipay bodies go to toAliPay as raw JSON. WeChat bodies are parsed into
                        // Results, and when its status flag is false only the message is shown.
                        if (mRechargeType == ALI_TYPE) {
                            toAliPay(body);
                        } else {
                            Results<WeiXinPayBean> results = Results.fromJson(body, WeiXinPayBean.class);
                            if (!results.isStatus()) {
                                toast(results.getMessage());
                                return;
                            }
                            toWxPay(results.data);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Same steps as sendPayReq without the logging, using the WeChat order that httpGuaranteePay
     * received.
     */
    private void toWxPay(WeiXinPayBean weiXinPayBean) {
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = weiXinPayBean.getPartnerid();
        req.prepayId = weiXinPayBean.getPrepayid();
        req.nonceStr = weiXinPayBean.getNoncestr();
        req.timeStamp = weiXinPayBean.getTimestamp();
        req.packageValue = weiXinPayBean.getPackages();
        req.sign = weiXinPayBean.getSign();
        req.extData = "app data";
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        DataInfo.payType = 3;
        msgApi.sendReq(req);
    }

    /**
     * On status 200 takes data.orderStr as the order string and starts payRunnable on a new
     * thread, because payV2 waits for the user to finish and then returns the result. Any other
     * status shows message. A parse failure is only logged, so the user sees no toast.
     */
    private void toAliPay(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                JSONObject data = jsonObject.optJSONObject("data");
                orderInfo = data.optString("orderStr");
                new Thread(payRunnable).start();

            } else {
                String message = jsonObject.optString("message");
                toast(message);
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
    }

    private void httpRequestAlipay() {
        OkGo.<String>post("https://www.service-app.example/app.php/Alipay/index").tag(this)
                .params("id", DataInfo.UID)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        String result = response.body();
                        try {
                            LogUtils.d("result:" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            int status = jsonObject.optInt("status");
                            if (status == 200) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                orderInfo = data.optString("orderStr");
                                new Thread(payRunnable).start();

                            } else {
                                String message = jsonObject.optString("message");
                                toast(message);
                            }
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        toast(response.message());
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Order string written by the request callbacks and read by payRunnable; each new order
     * overwrites it.
     */
    public String orderInfo = "";


    /**
     * 支付宝支付业务
     */
    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {

            // The result map from payV2 is sent to mHandler with SDK_PAY_FLAG so the outcome is
            // handled on the main thread.
            LogUtils.d("orderInfo:" + orderInfo);
            PayTask alipay = new PayTask(BaozhengjinActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i("msp", result.toString());
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Only SDK_PAY_FLAG messages are acted on. Success shows a toast and closes the
            // screen, 6001 shows a cancel message and keeps it open, and every other code counts
            // as failure.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    LogUtils.d("resultStatus:" + resultStatus + " resultInfo:" + resultInfo);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                        finish();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        toast("取消支付");
                    } else {
                        toast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };


}
