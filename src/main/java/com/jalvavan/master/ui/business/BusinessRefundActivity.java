/*
 * Merchant refund confirmation screen. It reads a refund id from the intent, fetches that refund's
 * order number, amount, remark and creation time, and shows them. A countdown of 24 hours from the
 * creation time keeps the confirm button enabled and shows the time left on it; when the countdown
 * ends, the button is disabled. Confirming posts the refund_id taken from the first reply, so
 * confirming depends on that request having succeeded. The timer is cancelled on destroy and when
 * the server reports the refund as already agreed.
 */
package com.jalvavan.master.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.callback.StringDialogCallback;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家申请退款确认
 * <p>
 * 在详情上，点击确认，退款同意申请
 */
public class BusinessRefundActivity extends BaseUI {
    /**
     * Intent extra keys: callers put the refund id under REFUND_ORDER_ID and a page type string
     * under REFUND_PAGE_TYPE.
     */
    public static final String REFUND_ORDER_ID = "refund_refund_id_key";
    public static final String REFUND_PAGE_TYPE = "refund_page_type_key";
    @BindView(R.id.btn_confirm_money)
    Button btnConfirmMoney;
    @BindView(R.id.tv_refund_des)
    TextView tvRefundDes;
    @BindView(R.id.tv_refund_money)
    TextView tvRefundMoney;
    @BindView(R.id.tv_refund_orderno)
    TextView tvRefundOrderno;
    private String mID;
    /**
     * Overwritten in initData by the extra, which becomes null if the caller set none.
     */
    private String mPageType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_refund);
        ButterKnife.bind(this);
        initTitle("商家退款确认");
        initEvents();
        initData();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // mID is sent as refund_id in the detail request; a missing extra leaves it null.
        mID = intent.getStringExtra(REFUND_ORDER_ID);
        mPageType = intent.getStringExtra(REFUND_PAGE_TYPE);
        httpRequest();
    }

    /**
     * 请求网络数据
     */
    private void httpRequest() {
        // Posts refund_id plus the token params from HttpParamsUtils; StringDialogCallback gets
        // this activity, and onSuccess parses the body by hand.
        Map<String, String> params = new HashMap<>();
        params.put("refund_id", mID);
        OkGo.<String>post("http://www.app-backend.example/app.php/master/refund")
                .tag(this)
                .params(params)
                .params(HttpParamsUtils.getParamsToken(this))
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int status = jsonObject.optInt("status");
                            String msg = jsonObject.optString("msg");

                            // On status 200 the data fields fill the views, and the ids and
                            // createtime are stored for the confirm request and the timer; other
                            // statuses toast the errmsg field.
                            if (status == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String odd_numbers = data.optString("odd_numbers");//订单编号
                                String price = data.optString("price"); // 10.00
                                String remark = data.optString("remark");
                                retailers_order_id = data.optString("retailers_order_id");  //订单id
                                refund_id = data.optString("refund_id");  //退款id
                                // createtime is read in seconds; the timer maths multiplies it by
                                // 1000.
                                createtime = data.optLong("createtime");

                                //更新数据
                                tvRefundOrderno.setText(AppValidationMgr.isEmptyValue(odd_numbers, "--"));
                                tvRefundMoney.setText(AppValidationMgr.isEmptyValue(price, "--"));
                                tvRefundDes.setText(AppValidationMgr.isEmptyValue(remark, "--"));

                                //倒计时--------------------------------------
                                if (myCountDownTimer == null) {
                                    // 距创建时间 24 小时截止的剩余毫秒数
                                    long expire_time = 1000 * 60 * 60 * 24 - (System.currentTimeMillis() - createtime * 1000);
                                    // Worked example: 24 h is 86,400,000 ms. A refund created 20
                                    // hours ago gives 86,400,000 − 72,000,000 = 14,400,000 ms, so
                                    // the countdown starts at 04:00:00. One created 25 hours ago
                                    // gives a negative value, and the button is disabled.
                                    LogUtils.d("tttt:" + expire_time);
                                    if (expire_time > 0) {
                                        btnConfirmMoney.setEnabled(true);
                                        // Ticks every 1000 ms; a new timer is made only when none
                                        // exists, so repeated loads never stack timers.
                                        myCountDownTimer = new MyCountDownTimer(expire_time, 1000);
                                        myCountDownTimer.start();
                                    } else {
                                        btnConfirmMoney.setEnabled(false);
                                    }
                                } else {
                                    // A later successful reply while a timer exists only cancels
                                    // it; the button keeps its last tick text and no new countdown
                                    // starts.
                                    myCountDownTimer.cancel();
                                }

                            } else {
                                String errmsg = jsonObject.optString("errmsg");
                                showToast(errmsg);
                            }
                        } catch (JSONException e) {
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast(response.message());
                    }
                });
    }

    /**
     * Splits seconds into hours, minutes and seconds, pads each below 10 with a leading zero and
     * fills the three %s slots of format. Example: 3725 s gives hour 1, minute 62 − 60 = 2 and
     * second 3725 − 3600 − 120 = 5, so "%s:%s:%s" yields 01:02:05. Hours are not capped.
     */
    private String getTimeStr(long diffSecond, String format) {
        long hour = diffSecond / 3600;
        long minute = diffSecond / 60 - 60 * hour;
        long second = diffSecond - 3600 * hour - 60 * minute;
        String mHour = hour + "";
        String mMinute = minute + "";
        String mSecond = second + "";
        //格式化成2位时间
        mHour = (hour < 10) ? "0" + hour : mHour;
        mMinute = (minute < 10) ? "0" + minute : mMinute;
        mSecond = (second < 10) ? "0" + second : mSecond;
        return String.format(format, mHour, mMinute, mSecond);
    }

    private MyCountDownTimer myCountDownTimer;
    /**
     * Filled by the detail request; refund_id stays null until that request succeeds, and the
     * confirm request sends whatever it holds.
     */
    private long createtime;
    private String retailers_order_id;
    private String refund_id;


    @OnClick(R.id.btn_confirm_money)
    public void onViewClicked() {
        httpRequestConfirm();
    }

    /**
     * 提交确认
     */
    private void httpRequestConfirm() {
        // Posts the stored refund_id with the token params; a null Results shows the HTTP message
        // and stops.
        Map<String, String> params = new HashMap<>();
        params.put("refund_id", refund_id);

        OkGo.<String>post("http://www.app-backend.example/app.php/master/confirm_refund")
                .tag(this)
                .params(params)
                .params(HttpParamsUtils.getParamsToken(this))
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Results<String> results = Results.fromJson(body, String.class);

                        if (results == null) {
                            showToast(response.message());
                            return;
                        }

                        // Success closes the screen, and the server message is still toasted after
                        // the branch.
                        if (results.isStatus()) { //成功，关闭页面
                            finish();
                        } else {
                            //失败处理-------------------
                            if (results.getMessage().contains("同意退款")) {
                                // A failure whose message contains 同意退款 is treated as already
                                // agreed. The button is disabled, relabelled and greyed, and the
                                // timer is cancelled so onTick cannot overwrite the new label.
                                btnConfirmMoney.setEnabled(false);
                                btnConfirmMoney.setText("已同意退款");
                                btnConfirmMoney.setBackgroundColor(ContextCompat.getColor(BusinessRefundActivity.this, R.color.btn_gray));
                                //关闭定时器
                                if (myCountDownTimer != null) {
                                    myCountDownTimer.cancel();
                                }
                            }
                        }
                        showToast(results.getMessage());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast(response.message());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here stops further onTick and onFinish calls once the screen is gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }

    /**
     * 倒计时工具类
     */
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 时间间隔
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //millisUntilFinished 毫秒
            long diff_second = millisUntilFinished / 1000;

            // millisUntilFinished is cut to whole seconds, so 14,399,500 ms shows as 03:59:59.
            LogUtils.d("time:" + diff_second);
            String textStr = getTimeStr(diff_second, "%s:%s:%s");
            btnConfirmMoney.setText("确认退款" + " (" + textStr + ")");
        }

        //结束的时候执行
        @Override
        public void onFinish() {
            // Runs when the 24-hour window ends; nothing in this class enables the button again
            // afterwards.
            btnConfirmMoney.setEnabled(false);
            btnConfirmMoney.setText("操作超时");
        }
    }

}
