/*
 * Loads and shows promotion statistics, and opens the promotion pages. onCreate starts one
 * extension request and keeps its flag. onHttpSuccess sends the matching response to indentHandler
 * as message 1001. The handler parses the JSON, keeps the "data" object and fills the image and
 * three totals through setdata. Clicks open web pages with share details, two other activities, or
 * close the screen. The merchant-promotion click works only after that data has arrived.
 */
package com.jalvavan.master.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.ShareInfo;
import com.jalvavan.master.ui.WebActivity;
import com.jalvavan.master.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直推客户
 */

public class PromotionCustormerActivity extends BaseActivity {

    /**
     * Flag returned by the extension request; onHttpSuccess compares against it so responses to
     * other requests are ignored.
     */
    private long flag_gme;
    ImageView iv_tg;
    TextView tv_tgze,tv_tgyj,tv_tgkh, tv_tggz;
    private LinearLayout lay_sjtg, lay_grtg, lay_tgjl;

    /**
     * The "data" object of the last status-200 response, which stays null until one arrives.
     */
    private JSONObject data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_custormer);
        initView();
        initEvent();
        // The request is made after the views are bound, so setdata always has views to fill.
        flag_gme = HttpRequest.get_mastercenter_extension(this, "0");
    }

    private void initView(){
        lay_sjtg = (LinearLayout)findViewById(R.id.lay_sjtg);
        lay_grtg = (LinearLayout)findViewById(R.id.lay_grtg);
        lay_tgjl = (LinearLayout)findViewById(R.id.lay_tgjl);

        iv_tg=(ImageView) findViewById(R.id.iv_tg);
        tv_tgze=(TextView) findViewById(R.id.tv_tgze);
        tv_tgyj=(TextView) findViewById(R.id.tv_tgyj);
        tv_tgkh=(TextView) findViewById(R.id.tv_tgkh);
        tv_tggz=(TextView) findViewById(R.id.tv_tggz);
        tv_tggz.setOnClickListener(this);

        findViewById(R.id.btn_worker_back).setOnClickListener(this);
    }

    private void initEvent(){
        lay_sjtg.setOnClickListener(this);
        lay_grtg.setOnClickListener(this);
        lay_tgjl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.lay_sjtg){
            if(data==null){
                return;
            }
            // The link carries the loaded data's "id" field, which is why this branch returns
            // early while data is null.
            String sjtg_url="https://service.example/api.php/Master/business_login?id="+data.optString("id");


            ShareInfo shareInfo = new ShareInfo("我为一号师傅代言，快速找优质安装师傅就上一号师傅！",
                    "商家注册即可获得50元代金券！",sjtg_url);

            Intent intent=new Intent(this, WebActivity.class);
            intent.putExtra("key_title","我为一号师傅代言，快速找优质安装师傅就上一号师傅！");
            intent.putExtra("key_share",true);
            intent.putExtra("key_share_info",shareInfo);
            intent.putExtra("key_url",sjtg_url);
            startActivity(intent);
        }
        else if(view.getId()==R.id.lay_grtg){
            startActivity(new Intent(mActivity, PersonalPromotionActivity.class));
        }
        else if(view.getId()==R.id.lay_tgjl){
            startActivity(new Intent(mActivity, TuiGuangJiLuActivity.class));
        }
        else if(view.getId()==R.id.tv_tggz){
            //推广规则分享
            ShareInfo shareInfo = new ShareInfo("推广规则","推广规则","https://service.example/app.php/Master/extension_rule");

            Intent intent=new Intent(this, WebActivity.class);
            intent.putExtra("key_title","推广规则");
            intent.putExtra("key_share",true);
            intent.putExtra("key_share_info",shareInfo);
            intent.putExtra("key_url","https://service.example/app.php/Master/extension_rule");
            startActivity(intent);
        }
        else if(view.getId()==R.id.btn_worker_back){
            finish();
        }
    }

    /**
     * Needs data to be set. Each getString throws JSONException on a missing key, and the handler
     * catches it. If only "extension_total" is missing, the image loads but all three texts stay
     * unchanged.
     */
    private void setdata() throws JSONException {

        Glide.with(this).load(data.getString("extension_img")).into(iv_tg);
        tv_tgze.setText(data.getString("extension_total"));
        tv_tgyj.setText(data.getString("extension_commission"));
        tv_tgkh.setText(data.getString("extension_customer"));
    }


    @Override
    public void onHttpSuccess(final String result, final long flag) {
        // Only the response to the extension request started in onCreate is passed on.
        if(flag == flag_gme){
            // Parsing and view updates run in indentHandler, on the thread that created the
            // activity, rather than inside the HTTP callback.
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            indentHandler.sendMessage(msg);
        }
    }

    /**
     * Failures are dropped, so data stays null and the totals stay as laid out.
     */
    @Override
    public void onHttpFail(int type, long flag) {

    }


    Handler indentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1001){
                // This local string shadows the data field, hence the qualified assignment below.
                String data = (String) msg.obj;
                try {
                    JSONObject obj = new JSONObject(data);
                    // optInt gives 0 when "status" is absent, so such a response is neither stored
                    // nor shown.
                    int status = obj.optInt("status");
                    if (status == 200) {
                        PromotionCustormerActivity.this.data = obj.getJSONObject("data");
                        setdata();
                    }
                    else if (status == -100){
                        // errmsg is converted from unicode escapes before the toast shows it.
                        String errmsg = CommonUtil.unicodeToChinese(obj.optString("errmsg"));
                        CommonUtil.myToastA(mActivity, errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };
}
