/*
 * Shows the progress of one withdrawal: the id comes from the launching intent, and if it is
 * non-zero a loading dialog is shown and a request is sent. The request returns a mark that is
 * stored. onHttpSuccess and onHttpFail compare that mark and post a message to a main-looper
 * handler. The handler closes the dialog and fills in the amount, the times, the status image and
 * the bank line. initView must run before the request is sent, because the handler writes to the
 * views that initView looks up.
 */
package com.jalvavan.master.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现进度
 */
public class DrawProgressActivity extends BaseActivity {

    /**
     * Mark returned by HttpRequest.drawProgress; both HTTP callbacks compare against it so that
     * only this request's responses reach the handler. It stays 0 if no request is made.
     */
    private long flag_drawProgress;
    /**
     * Only created when draw_id is non-zero, so the handler checks it for null before dismissing.
     */
    private Dialog dialog_draw_progress;
    //数据类
    private int draw_id;
    private TextView tv_draw_money, tv_drawing_time, tv_success_time;
    private TextView tv_arrive_time, tv_arrive_bank;
    private TextView tv_create_time;
    private ImageView iv_draw_status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_progress);
        //获取提现ID
        draw_id = getIntent().getIntExtra("draw_id", 0);
        Log.e("draw_id", String.valueOf(draw_id));
        // Views are looked up before the request goes out, so they already exist when the response
        // arrives.
        initView();//初始化视图

        //提现进度
        if (draw_id != 0){
            // getIntExtra returns the default 0 when the extra is absent, so a missing id sends no
            // request and leaves the page blank.
            dialog_draw_progress = DialogUtil.showProgressDialog(mActivity, "", "提现进度加载中", null);
            flag_drawProgress = HttpRequest.drawProgress(mActivity,draw_id);
        }



        findViewById(R.id.btn_data_alter_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回按钮
                finish();
            }
        });
    }

    private void initView() {
        tv_draw_money = (TextView) findViewById(R.id.tv_draw_money);
        tv_drawing_time = (TextView) findViewById(R.id.tv_drawing_time);
        tv_success_time = (TextView) findViewById(R.id.tv_success_time);
        iv_draw_status = (ImageView) findViewById(R.id.iv_draw_status);
        tv_arrive_bank = (TextView) findViewById(R.id.tv_arrive_bank);
        tv_arrive_time = (TextView) findViewById(R.id.tv_arrive_time);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
    }

    //设置当前状态进度
    private void setActivityView() {
        // Switches the status image to the completed stage; it is only called when the withdrawal
        // status is "1".
        Drawable drawable = getResources().getDrawable(R.drawable.draw_progress_four);
        iv_draw_status.setBackgroundDrawable(drawable);
    }

    @Override
    public void onHttpSuccess(String json, long mark) {
        // Responses for other requests of this activity are ignored here.
        if (mark == flag_drawProgress) {
            Message msg = Message.obtain();
            msg.obj = json;
            msg.what = 1001;
            drawProgressHandler.sendMessage(msg);
        }
    }


    @SuppressLint("SimpleDateFormat")
    Handler drawProgressHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (dialog_draw_progress != null)
                        dialog_draw_progress.dismiss();
                    String response = (String) msg.obj;
                    JSONObject jsonRoot = null;
                    try {
                        jsonRoot = new JSONObject(response);
                        // optInt gives 0 when "status" is missing, so neither branch runs and only
                        // the dialog is closed.
                        int status = jsonRoot.optInt("status");
                        if (status == -100) {
                            String errmsg = jsonRoot.optString("errmsg");
                            errmsg = CommonUtil.unicodeToChinese(errmsg);
                            CommonUtil.myToastA(mActivity, errmsg);
                        } else if (status == 200) {
                            // getJSONObject throws JSONException when "draw_money" is absent; the
                            // outer catch logs it and no view is updated.
                            JSONObject jsonMoney = jsonRoot.getJSONObject("draw_money");
                            String money = jsonMoney.optString("money");
                            String createtime = jsonMoney.optString("createtime");//申请时间
                            // Appending three zeros turns a timestamp in seconds into milliseconds
                            // for Date, e.g. "123" becomes "123000". An empty field becomes "000",
                            // which parses as 0.
                            createtime = createtime + "000";
                            String complete_time = jsonMoney.optString("complete_time");//完成时间
                            complete_time = complete_time + "000";
                            String draw_status = jsonMoney.optString("status");//提现状态，1为完成
                            String bank_name = jsonMoney.optString("bank_name");//银行卡名称
                            String account_name = jsonMoney.optString("account_name");//名字
                            String account_num = jsonMoney.optString("account_num");//银行卡号
                            double mouneyD = Double.parseDouble(money);
                            // The amount arrives in cents and is shown with two decimals, e.g.
                            // "12345" / 100 = 123.45, shown as "123.45".
                            double mMoneyD = mouneyD / 100;
                            tv_draw_money.setText("" + String.format("%.2f", mMoneyD));
                            // Status "1" means completed: the completion and arrival times are
                            // shown. Any other value hides the success time and blanks the arrival
                            // time.
                            if (draw_status.equals("1")) {
                                setActivityView();
                                tv_drawing_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(createtime))) + " " + new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(createtime))));
                                tv_success_time.setVisibility(View.VISIBLE);
                                tv_success_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(complete_time))) + " " + new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(complete_time))));
                                tv_arrive_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(complete_time))));
                            } else {
                                tv_drawing_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(createtime))) + " " + new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(createtime))));
                                tv_success_time.setVisibility(View.GONE);
                                tv_arrive_time.setText("");
                            }
                            try {
                                // Only the last four characters of a card number longer than four
                                // are shown, e.g. "12345678" gives "(5678)". Shorter or empty
                                // numbers are shown whole.
                                if (!TextUtils.isEmpty(account_num) && account_num.length() > 4) {
                                    String str2 = account_num.substring(account_num.length() - 4, account_num.length());
                                    tv_arrive_bank.setText(bank_name + "(" + str2 + ")" + account_name);
                                } else {
                                    tv_arrive_bank.setText(bank_name + "(" + account_num + ")" + account_name);
                                }

                                // This parse sits inside the generic catch, so a non-numeric
                                // createtime here is logged rather than thrown.
                                tv_create_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(createtime))));
                                String long_time = ((Long.parseLong(complete_time) - Long.parseLong(complete_time)) / (60 * 60 * 1000 * 24)) + "";
                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // A failed request only closes the dialog; no message is shown to the user.
                case 1002: {
                    if (dialog_draw_progress != null)
                        dialog_draw_progress.dismiss();
                }
                break;
            }
        }
    };

    @Override
    public void onHttpFail(int code, long mark) {
        if (mark == flag_drawProgress) {
            drawProgressHandler.sendEmptyMessage(1002);
        }
    }
}
