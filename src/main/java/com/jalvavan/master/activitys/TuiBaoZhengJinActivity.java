/*
 * Shows the details of a guarantee-money refund request and lets the user submit it. On open, the
 * activity requests the details (flag_dgm); btn_pay sends the refund request (flag_rgm).
 * onHttpSuccess routes each response by flag to dgmHandler or rgmHandler, which parse the JSON on
 * the main looper. Status 200 fills the views or confirms the refund and moves on to the record
 * screen. Status -100 shows the server's errmsg as a toast. onHttpFail takes no action, so after a
 * failure the screen keeps its current contents.
 */
package com.jalvavan.master.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TuiBaoZhengJinActivity extends BaseActivity{
    private TextView tv_description,tv_time,tv_num,tv_name,tv_money;
    private Button btn_pay;
    /**
     * Request ids returned by HttpRequest, compared in onHttpSuccess to tell the details response
     * from the refund response.
     */
    private long flag_rgm,flag_dgm;
    private ImageView iv_yh;
    private TextView tv_thjl;
    private ImageButton btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_bao_zheng_jin);
        initview();
    }
    private void initview() {
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        iv_yh = (ImageView) findViewById(R.id.iv_yh);
        tv_thjl = (TextView) findViewById(R.id.tv_thjl);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        // The activity itself is the click listener; onClick below tells the three views apart by
        // id.
        btn_back.setOnClickListener(this);
        tv_thjl.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        // The details load starts at once from initview, with no progress dialog or empty state.
        flag_dgm = HttpRequest.details_guarantee_money(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap sends a new refund request and replaces flag_rgm.
        if (v.getId()==btn_pay.getId()) {
            flag_rgm = HttpRequest.retreat_guarantee_money(this);
        }else if (v.getId()==btn_back.getId()) {
            finish();
        }else if (v.getId()==tv_thjl.getId()) {
            startActivity(new Intent(this,TuiHuanJiLuActivity.class));
        }
    }

    @Override
    public void onHttpSuccess(String result, long flag) {
        if (flag_dgm==flag) {
            Message message = Message.obtain();
            message.what = 1001;
            message.obj = result;
            dgmHandler.sendMessage(message);
        }else if (flag_rgm==flag) {
            Message message = Message.obtain();
            message.what = 1001;
            message.obj = result;
            rgmHandler.sendMessage(message);
        }
    }

    @Override
    public void onHttpFail(int errorNo, long flag) {

    }
    Handler dgmHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1001) {
                String result = (String) msg.obj;
                LogUtils.d("详情-申退保证金 result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when "status" is missing, so such a body falls through both
                    // branches and changes nothing.
                    int status = jsonObject.optInt("status");
                    if (status==200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        tv_description.setText(data.optString("return_note"));
                        // The full-width parentheses split across two views form "name（number）",
                        // for example "A（1234）".
                        tv_name.setText(data.optString("account_name")+"（");
                        tv_num.setText(data.optString("account_num")+"）");
                        tv_time.setText(data.optString("apply_time"));
                        tv_money.setText(data.optString("guarantee_money"));
                        // Glide loads the account_img URL into iv_yh, tied to this activity's
                        // lifecycle.
                        Glide.with(TuiBaoZhengJinActivity.this).load(data.optString("account_img")).into(iv_yh);
                    }else if (status==-100) {
                        String errormsg = jsonObject.optString("errmsg");
                        // The error text is converted with unicodeToChinese before being shown as
                        // a toast.
                        String msgpwd = CommonUtil.unicodeToChinese(errormsg);
                        CommonUtil.myToastA(mActivity, msgpwd);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };
    Handler rgmHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1001) {
                String result = (String) msg.obj;
                LogUtils.d("申退保证金 result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    if (status==200) {
                        String msg_string = jsonObject.optString("message");
                        String msgpwd = CommonUtil.unicodeToChinese(msg_string);
                        CommonUtil.myToastA(mActivity,msgpwd);
                        // finish is called before startActivity, so the back button from the
                        // record screen does not return to this form.
                        finish();
                        startActivity(new Intent(TuiBaoZhengJinActivity.this,TuiHuanJiLuActivity.class));
                    }else if (status==-100) {
                        String errormsg = jsonObject.optString("errmsg");
                        String msgpwd = CommonUtil.unicodeToChinese(errormsg);
                        CommonUtil.myToastA(mActivity, msgpwd);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };
}
