/*
 * Loads the master's balance each time the screen is shown and submits withdrawal requests through
 * HttpRequest, matching each reply by the code the call returned. Replies arrive off the main
 * thread, so onHttpSuccess and onHttpFail only post a message to accountHandler: 1001 for the
 * balance reply, 1002 for the withdrawal reply and 1003 for a failed withdrawal. The handler
 * updates views and closes the progress dialog on the main looper. A successful withdrawal opens
 * DrawProgressActivity with the returned draw_id, and the other rows simply start their screens.
 */
package com.jalvavan.master.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.ui.business.BalanceRechargeActivity;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包：余额、已提现金额与绑定的银行卡（myaccount），提现申请（drawmoney，成功后打开提现进度），
 * 以及余额充值、银行卡、待结算、提现记录的入口。余额在每次回到本页时重新加载。
 */
public class AccountActivity extends BaseActivity {

    private TextView tv_account_money, tv_account_gotmoney, tv_account_bank;
    private EditText et_draw_money;
    private Button btn_draw;
    /**
     * Codes returned by the latest myAccount and drawMoney calls; a reply is handled only when its
     * code equals one of them, so replies to other screens' requests are ignored.
     */
    private long flag_myAccount, flag_drawMoney;
    /**
     * Progress dialog shown from submit until the withdrawal reply or failure message closes it.
     */
    private Dialog dialog_draw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initTitle("我的钱包");
        initView();
    }

    private void initView() {
        tv_account_money = (TextView) findViewById(R.id.tv_account_money);
        tv_account_gotmoney = (TextView) findViewById(R.id.tv_account_gotmoney);
        et_draw_money = (EditText) findViewById(R.id.et_draw_money);
        btn_draw = (Button) findViewById(R.id.btn_draw);
        btn_draw.setOnClickListener(this);
        findViewById(R.id.tv_account_recharge).setOnClickListener(this);
        tv_account_bank = (TextView) findViewById(R.id.tv_account_bank);
        tv_account_bank.setOnClickListener(this);
        findViewById(R.id.tv_account_djs).setOnClickListener(this);
        findViewById(R.id.tv_account_cash_record).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume has made this screen the callback again, so coming back from
        // recharge, bank card or a withdrawal shows the new balance.
        flag_myAccount = HttpRequest.myAccount(mActivity, DataInfo.UID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_draw:
                // The trimmed text, not the parsed number, is what drawMoney sends: for input
                // "50.5" the check passes with 50.5 and "50.5" goes to the server.
                String money = et_draw_money.getText().toString().trim();
                double moneyD = 0;
                // An empty field or non-numeric text parses as 0 and reaches the prompt below, as
                // "0" or "-3" do.
                try {
                    moneyD = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    moneyD = 0;
                }
                if (moneyD <= 0) {
                    toast("请输入提现金额");
                    return;
                }
                dialog_draw = DialogUtil.showProgressDialog(mActivity, "", "正在提交提现申请..", null);
                // The returned code is how onHttpSuccess and onHttpFail recognise this
                // withdrawal's reply.
                flag_drawMoney = HttpRequest.drawMoney(mActivity, DataInfo.UID, money);
                break;
            case R.id.tv_account_recharge:
                startActivity(new Intent(mActivity, BalanceRechargeActivity.class));
                break;
            case R.id.tv_account_bank:
                startActivity(new Intent(mActivity, BindBankActivity.class));
                break;
            case R.id.tv_account_djs:
                startActivity(new Intent(mActivity, DjsjeActivity.class));
                break;
            case R.id.tv_account_cash_record:
                startActivity(new Intent(mActivity, CashRecordActivity.class));
                break;
            default:
                // Any other view, such as the title bar's back button, goes to BaseActivity's
                // handling.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onHttpSuccess(String json, long flag) {
        // Runs on the thread that delivered the reply, so the JSON is handed to the main-looper
        // handler instead of touching views here.
        if (flag == flag_myAccount) {
            Message msg = Message.obtain();
            msg.what = 1001;
            msg.obj = json;
            accountHandler.sendMessage(msg);
        } else if (flag == flag_drawMoney) {
            Message msg = Message.obtain();
            msg.what = 1002;
            msg.obj = json;
            accountHandler.sendMessage(msg);
        }
    }

    @Override
    public void onHttpFail(int errorCode, long flag) {
        // Only a failed withdrawal is reported; when the balance request fails, the fields keep
        // what they showed before.
        if (flag == flag_drawMoney) {
            accountHandler.sendEmptyMessage(1003);
        }
    }

    /**
     * Bound to the main looper, so its cases may update views and dismiss dialogs whichever thread
     * sent the message.
     */
    Handler accountHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    showAccount((String) msg.obj);
                    break;
                case 1002:
                    if (dialog_draw != null)
                        dialog_draw.dismiss();
                    showDrawResult((String) msg.obj);
                    break;
                case 1003:
                    if (dialog_draw != null)
                        dialog_draw.dismiss();
                    toast("提现申请失败，请稍后重试");
                    break;
            }
        }
    };

    /**
     * Status 200 fills the balance, the withdrawn amount and the bank card row; -100 shows the
     * server's errmsg after unicodeToChinese; any other status or unparsable text changes nothing.
     */
    private void showAccount(String result) {
        LogUtils.d("myaccount result:" + result);
        try {
            JSONObject json = new JSONObject(result);
            int status = json.optInt("status");
            if (status == 200) {
                tv_account_money.setText(formatMoney(json.optString("money")));//现金
                tv_account_gotmoney.setText(formatMoney(json.optString("gotmoney")));//已提现
                // The bound card as the bank card screen shows it: bank name and the last four digits.
                String card = json.optString("account_card");
                // Example: with bindbank 1 and account_card "12345678" the row ends in "（尾号5678）"
                // after the bank name; a card shorter than four characters counts as not bound
                // even when bindbank is 1.
                if (json.optInt("bindbank") == 1 && card.length() >= 4) {
                    tv_account_bank.setText("银行卡  " + json.optString("bank_name") + "（尾号" + card.substring(card.length() - 4) + "）");
                } else {
                    tv_account_bank.setText("银行卡  未绑定");
                }
            } else if (status == -100) {
                CommonUtil.myToastA(mActivity, CommonUtil.unicodeToChinese(json.optString("errmsg")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On status 200 this clears the amount field, shows the message if there is one and opens the
     * progress screen; a missing draw_id makes optInt send 0. On status -100 it shows errmsg and
     * leaves the typed amount in place.
     */
    private void showDrawResult(String result) {
        LogUtils.d("drawmoney result:" + result);
        try {
            JSONObject json = new JSONObject(result);
            int status = json.optInt("status");
            if (status == 200) {
                et_draw_money.setText("");
                String message = json.optString("message");
                if (!TextUtils.isEmpty(message)) {
                    CommonUtil.myToastA(mActivity, CommonUtil.unicodeToChinese(message));
                }
                // The progress screen loads the new withdrawal by its id.
                startActivity(new Intent(mActivity, DrawProgressActivity.class)
                        .putExtra("draw_id", json.optInt("draw_id")));
            } else if (status == -100) {
                CommonUtil.myToastA(mActivity, CommonUtil.unicodeToChinese(json.optString("errmsg")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Yuan with two decimals, as the worker centre shows them; an empty or non-numeric value shows
     * as "0.00".
     */
    private String formatMoney(String money) {
        try {
            // Example: "12.5" gives "12.50" and "3" gives "3.00".
            return String.format("%.2f", Double.parseDouble(money));
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }
}
