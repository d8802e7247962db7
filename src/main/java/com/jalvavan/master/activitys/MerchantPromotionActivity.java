/*
 * Shows the master's promotion profile (QR code, portrait, name, experience, services, acceptance
 * rate and invitation code) and offers to share a registration link. initview starts the extension
 * request and keeps its returned flag; onHttpSuccess forwards only the response matching that flag
 * to indentHandler as message 1001. The handler parses the JSON, stores the data object in data
 * and fills the views through setdata; the share action depends on data having been set.
 */
package com.jalvavan.master.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvavan.master.R;
import com.jalvavan.master.fragments.RegisterActivity;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.ShareInfo;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.views.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantPromotionActivity extends BaseActivity {

    private Button but;
    private ImageView iv_qr;
    private ImageView iv_worker_head_portrait;
    private TextView tv_name;
    private TextView tv_fwlx;
    private TextView tv_jnjy;
    private TextView tv_jdl;
    private TextView tv_yqm;
    private JSONObject data;
    /**
     * Matched against the flag passed to onHttpSuccess so only this request's response is handled.
     */
    private long flag_gme;//请求的标志
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_promotion);
        initview();
    }

    private void initview() {
        but =  findViewById(R.id.but);
        iv_qr =  findViewById(R.id.iv_qr);
        iv_worker_head_portrait =  findViewById(R.id.iv_worker_head_portrait);
        tv_name =  findViewById(R.id.tv_name);
        tv_fwlx =  findViewById(R.id.tv_fwlx);
        tv_jnjy =  findViewById(R.id.tv_jnjy);
        tv_jdl =  findViewById(R.id.tv_jdl);
        tv_yqm =  findViewById(R.id.tv_yqm);
        but.setOnClickListener(this);
        findViewById(R.id.fl_share).setOnClickListener(this);
        findViewById(R.id.btn_worker_back).setOnClickListener(this);
        flag_gme=HttpRequest.get_mastercenter_extension(this,"0");
    }

    @Override
    public void onClick(View v) {
        if (but.getId() == v.getId()) {
            startActivity(new Intent(mActivity, RegisterActivity.class));
        } else if (R.id.btn_worker_back == v.getId()) {
            finish();
        } else if (R.id.fl_share == v.getId()) {
            // data stays null until a status 200 response is parsed, so sharing before then does
            // nothing.
            if (data == null) {
                return;
            }
           // The link embeds the id field of the loaded profile; optString returns an empty string
           // if that field is absent, rather than throwing.
           String shareUrl = "https://repairapp.example/api.php/Master/business_login?id=" + data.optString("id");
           ShareInfo shareInfo = new ShareInfo("商家推广注册分享", "商家推广注册分享", shareUrl);
            new ShareDialog(this, shareInfo).builder().show();
        }
    }

    @Override
    public void onHttpSuccess(String result, long flag) {
        if (flag == flag_gme) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            indentHandler.sendMessage(msg);
        }
    }

    @Override
    public void onHttpFail(int arg1, long flag) {

    }
    Handler indentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // status 200 stores the data object and fills the views; status -100 converts the
            // unicode-escaped errmsg and shows it as a toast. Other statuses are ignored, and a
            // JSONException is only logged.
            if (msg.what == 1001) {
                String s = (String) msg.obj;
                try {
                    JSONObject jsonob = new JSONObject(s);
                    int status = jsonob.optInt("status");
                    if (status == 200) {
                        data = jsonob.getJSONObject("data");
                        setdata();
                    } else if (status == -100) {
                        String errmsg = CommonUtil.unicodeToChinese(jsonob.optString("errmsg"));
                        CommonUtil.myToastA(mActivity, errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Each getString throws JSONException on a missing key, which the handler catches, so views
     * set before the missing field keep their new values and the later ones stay unchanged.
     */
    private void setdata() throws JSONException {
        Glide.with(this).load(data.getString("extension_qrcode")).into(iv_qr);
        Glide.with(this).load(data.getString("icon")).into(iv_worker_head_portrait);
        tv_name.setText(data.getString("username"));
        tv_jnjy.setText(data.getString("experience"));
        tv_fwlx.setText(data.getString("services"));
        tv_jdl.setText(data.getString("acceptrate"));
        tv_yqm.setText("专属邀请码："+data.getString("invitation_code"));
    }
}
