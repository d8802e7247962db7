/*
 * Balance top-up screen. On create it fetches two tip strings. The user then picks WeChat or
 * Alipay, types an amount and an optional remark, and posts them to the matching backend endpoint.
 * mRechargeType, set by the two option rows, decides both the URL and how the reply is parsed. A
 * WeChat reply becomes a WeiXinPayBean and is sent as a PayReq through msgApi. An Alipay reply
 * yields an order string in orderInfo; it is paid on a worker thread, and the result comes back to
 * mHandler on the main thread.
 */
package com.jalvavan.master.ui.business;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.PayResult;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.info.WeiXinPayBean;
import com.jalvavan.master.pay.weixin.Constants;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.views.TitleLayout;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额充值界面
 */
public class BalanceRechargeActivity extends BaseUI {
    /**
     * Values of mRechargeType; in httpBalancePay any value other than ALI_TYPE is treated as
     * WeChat.
     */
    private static final int ALI_TYPE = 1;
    private static final int WECHAT_TYPE = 0;
    @BindView(R.id.edit_money)
    EditText mEditMoney;
    @BindView(R.id.tl_recharge_wechat)
    TitleLayout mTLWechat;
    @BindView(R.id.tl_recharge_ali)
    TitleLayout mTLAli;
    @BindView(R.id.tv_tips_1)
    TextView mTvTips1;
    @BindView(R.id.tv_tips_2)
    TextView mTvTips2;
    @BindView(R.id.ib_del_edit)
    ImageView mIvDel;
    @BindView(R.id.et_remarks)
    EditText mEditRemark;
    /**
     * Starts at 0 (WeChat), matching WECHAT_TYPE; onClick assigns the literals 0 and 1 rather than
     * the constants, so both must stay in step.
     */
    private int mRechargeType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_recharge);
        initTitle("余额充值");
        // msgApi and req are created once here and must exist before toWxPay runs; the same req
        // object is reused for every WeChat payment.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        req = new PayReq();
        initEvents();
        initData();
    }

    @Override
    protected void initData() {
        httpInformation();
    }

    @Override
    protected void initEvents() {
        // Clicks on a row's right image are routed to onClick with the row itself, so tapping the
        // check icon selects the same way as tapping the row.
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

        mEditMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear button shows only while the amount field has text; ib_del_edit sets empty
            // text, which hides it again.
            @Override
            public void afterTextChanged(Editable s) {
                //显示清空按钮
                if (TextUtils.isEmpty(s.toString())) {
                    mIvDel.setVisibility(View.GONE);
                } else {
                    mIvDel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    @OnClick({R.id.btn_confirm_money, R.id.tl_recharge_wechat, R.id.tl_recharge_ali, R.id.ib_del_edit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_money: //确认
                httpBalancePay();
                break;
            // Each option row swaps the selected and unselected icons between the two rows and
            // stores its type.
            case R.id.tl_recharge_wechat:
                mTLWechat.setRightImg(getResources().getDrawable(R.drawable.ic_selected));
                mTLAli.setRightImg(getResources().getDrawable(R.drawable.ic_select));
                mRechargeType = 0;
                break;
            case R.id.tl_recharge_ali:
                mTLWechat.setRightImg(getResources().getDrawable(R.drawable.ic_select));
                mTLAli.setRightImg(getResources().getDrawable(R.drawable.ic_selected));
                mRechargeType = 1;
                break;
            case R.id.ib_del_edit:
                mEditMoney.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 查询信息
     */
    private void httpInformation() {
        // Posts type=1 and expects a Results wrapper whose data is a list of strings; the first
        // two entries fill the two tip views.
        OkGo.<String>post("http://www.app-backend.example/app.php/master2/get_information")
                .tag(this)
                .params("type", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();

                        // The anonymous TypeToken subclass carries the full List<String> type past
                        // erasure, so Gson gets the element type for data.
                        Results<List<String>> results = Results.fromJson(body, new TypeToken<List<String>>() {
                        }.getType());

                        boolean xStatus = results.isStatus();
                        // A false status shows the server message and leaves the tips unchanged.
                        if (!xStatus) {
                            showToast(results.getMessage());
                            return;
                        }

                        try {
                            if (results.data != null && results.data.size() > 0) {
                                mTvTips1.setText(results.data.get(0));
                                mTvTips2.setText(results.data.get(1));
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Picks the endpoint from mRechargeType and requires a non-empty amount. It then posts money,
     * notes and DataInfo.UID. The amount text is sent as typed; there is no numeric check here.
     */
    private void httpBalancePay() {
        String url = "";
        if (mRechargeType == ALI_TYPE) {
            url = "http://www.app-backend.example/app.php/alipay/al_master_balance_pay";
        } else {
            url = "http://www.app-backend.example/app.php/master2/wx_master_balance_pay";
        }

        String moneyStr = mEditMoney.getText().toString();
        // An empty amount stops here with a toast, before any request or loading dialog.
        if (TextUtils.isEmpty(moneyStr)) {
            showToast("请输入金额");
            return;
        }

        //拼接请求参数：
        String editRemark = mEditRemark.getText().toString();

        OkGo.<String>post(url)
                .tag(this)
                .params("money", moneyStr)
                .params("notes ", editRemark)
                .params("id", DataInfo.UID)
                .execute(new StringCallback() {
                    // showLoading runs when the request starts and dismissLoading runs in
                    // onFinish, which OkGo calls after both success and error.
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();

                        // mRechargeType is read when the reply arrives, not when it was sent, so
                        // it must still match the endpoint chosen above.
                        if (mRechargeType == ALI_TYPE) {
                            toAliPay(body);
                        } else {
                            // The WeChat reply goes through Results with WeiXinPayBean as the data
                            // type; only a true status proceeds to toWxPay.
                            Results<WeiXinPayBean> results = Results.fromJson(body, WeiXinPayBean.class);
                            boolean xStatus = results.isStatus();
                            if (!xStatus) {
                                showToast(results.getMessage());
                                return;
                            }

                            WeiXinPayBean wxpay_data = results.data;
                            toWxPay(wxpay_data);
                        }
                    }
                });
    }

    // ------------微信支付-----------------------
    PayReq req;
    private IWXAPI msgApi = null; // IWXAPI 是第三方app和微信通信的openapi接口

    /**
     * 微信支付
     */
    private void toWxPay(WeiXinPayBean xPayBean) {
        // Fills the shared req; appId comes from Constants, while every other field comes from the
        // server reply.
        req.appId = Constants.APP_ID;
        req.partnerId = xPayBean.getPartnerid();
        req.prepayId = xPayBean.getPrepayid();
        req.nonceStr = xPayBean.getNoncestr();
        req.timeStamp = xPayBean.getTimestamp();
        req.packageValue = xPayBean.getPackages();
        req.sign = xPayBean.getSign();
        req.extData = "app data"; // optional

        // 在支付之前，如果应用没有注册到微信，应该先调用 IWXMsg.registerApp 将应用注册到微信
        msgApi.registerApp(Constants.APP_ID);
        // Sets the shared DataInfo.payType to 3 before sending; this class neither reads nor
        // resets it.
        DataInfo.payType = 3;

        // sendReq only hands the request to WeChat; nothing in this class receives its result.
        msgApi.sendReq(req);
    }

    // -----------支付宝支付-----------------------
    public String orderInfo = "";
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Parses the raw reply with org.json. Status 200 stores data.orderStr in orderInfo and starts
     * payRunnable on a new thread; any other status toasts message. A parse error is only logged,
     * so the user sees nothing.
     */
    private void toAliPay(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            int status = jsonObject.optInt("status");

            if (status == 200) {
                JSONObject jo = jsonObject.optJSONObject("data");
                orderInfo = jo.optString("orderStr");
                // payV2 blocks, so it runs off the main thread; orderInfo is set before start so
                // the new thread reads the fresh value.
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else {
                final String message = jsonObject.optString("message");
                showToast(message);
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
    }

    /**
     * 支付宝支付调用
     */
    private Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            // 构造PayTask 对象
            LogUtils.d("orderInfo:" + orderInfo);

            // PayTask needs the activity to open the Alipay payment page; payV2 with true shows
            // the SDK's loading UI and returns a result map when the user is done.
            PayTask alipay = new PayTask(BalanceRechargeActivity.this);
            // 调用支付宝支付接口
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i("msp", result.toString());

            // The result map is wrapped in a message so mHandler handles it on the main looper,
            // where toasts and finish can run.
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Bound explicitly to the main looper. Only SDK_PAY_FLAG is handled, and its obj must be the
     * Map from payV2, as the unchecked cast assumes.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Status 9000 toasts success and closes the screen, 6001 toasts a cancel, and
                    // any other code is reported as a failure.
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.d("resultStatus:" + resultStatus + " resultInfo:" + resultInfo);

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("支付成功");
                        // Only the success branch finishes; the other branches keep the screen
                        // open so the user can try again.
                        finish();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        //取消支付
                        showToast("取消支付");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
