/*
 * Shows the promotion hub. One GET to the promotion details endpoint fills the user, master and
 * merchant counts and the top image, and records whether the current master is validated. Each of
 * the four TitleLayout rows forwards both of its tap callbacks to onClick, which picks a
 * destination by view id. The validation flag is written only by the response handler and read
 * only by the master row, so it stays false until a successful response says otherwise.
 */
package com.jalvavan.master.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.ShareInfo;
import com.jalvavan.master.ui.WebActivity;
import com.jalvavan.master.views.AlertDialog;
import com.jalvavan.master.views.TitleLayout;
import com.jalvavan.master.utils.XTitleBar;

import org.json.JSONObject;

/**
 * 推广赚钱界面
 */
public class PromoteActivity extends BaseUI {

    private TitleLayout mTLSeller;
    private TitleLayout mTLSellerTT;
    private TitleLayout mTLSH;
    private TitleLayout mTLUser;
    /**
     * Set from the validate field of the details response. Only the exact value "0" marks the
     * master as unvalidated, and any other value counts as validated. Until a successful response
     * arrives it stays false, so tapping the master row early shows the not-validated dialog.
     */
    private boolean isValidate = false;
    private ImageView mIvTopLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote);
        //设置title
        XTitleBar titleLayout = initTitle("推广赚钱");
        // The title bar's right text opens the promotion rules page through goTggz.
        titleLayout.setRightText("推广规则").setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTggz();
            }
        });
        //初始化view
        mTLUser = findViewById(R.id.tl_promote_user);
        // All rows and the image must be found here before initEvents and initData run, because
        // both dereference these fields.
        mTLSH = findViewById(R.id.tl_promote_sh);
        mTLSeller = findViewById(R.id.tl_promote_seller);
        mTLSellerTT = findViewById(R.id.tl_promote_seller_tt);
        mIvTopLogin = findViewById(R.id.iv_tg);
        //初始化事件
        initEvents();
        //初始化数据
        initData();
    }

    //初始化事件
    @Override
    protected void initEvents() {
        //推广用户
        mTLUser.setOnTextViewClickListener(new TitleLayout.OnTextViewClickListener() {
            @Override
            public void OnTextViewClick() {
                // Both callbacks pass the row itself to onClick, so the row's id decides the
                // destination. The same pattern repeats for each row below.
                super.OnRightImgClick();
                onClick(mTLUser);
            }

            @Override
            public void OnRightTvClick() {
                super.OnRightTvClick();
                onClick(mTLUser);
            }
        });
        //推广师傅
        mTLSH.setOnTextViewClickListener(new TitleLayout.OnTextViewClickListener() {
            @Override
            public void OnTextViewClick() {
                super.OnRightImgClick();
                onClick(mTLSH);
            }

            @Override
            public void OnRightTvClick() {
                super.OnRightTvClick();
                onClick(mTLSH);
            }
        });
        //推广代理商家
        mTLSeller.setOnTextViewClickListener(new TitleLayout.OnTextViewClickListener() {
            @Override
            public void OnTextViewClick() {
                super.OnRightImgClick();
                onClick(mTLSeller);
            }

            @Override
            public void OnRightTvClick() {
                super.OnRightTvClick();
                onClick(mTLSeller);
            }
        });
        //我的推广
        mTLSellerTT.setOnTextViewClickListener(new TitleLayout.OnTextViewClickListener() {
            @Override
            public void OnTextViewClick() {
                super.OnRightImgClick();
                onClick(mTLSellerTT);
            }

            @Override
            public void OnRightTvClick() {
                super.OnRightTvClick();
                onClick(mTLSellerTT);
            }
        });
    }

    //初始化数据
    @Override
    protected void initData() {
        //发送网络请求
        showLoading();
        // The showLoading call above is paired with dismissLoading in the callback's onFinish.
        httpRequest();
    }

    //自定义点击事件
    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so each view passed in must carry one of the four ids handled
        // here. Any other view falls to default and does nothing.
        switch (v.getId()) {
            case R.id.tl_promote_user:
                startActivity(new Intent(this, PromoteUserActivity.class));
                break;
            case R.id.tl_promote_sh:
                //判断师傅是否验证
                if (!isValidate) {
                    //未验证提示
                    AlertDialog alertDialog = new AlertDialog(PromoteActivity.this).builder().setTitle("提示").setMsg("对不起，您还未通过验证，不能进行推广").setPositiveButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Acknowledging the dialog closes this whole screen, not just the
                            // dialog.
                            PromoteActivity.this.finish();
                        }
                    });
                    alertDialog.show();
                    // Returning here skips starting PromoteMasterActivity for an unvalidated
                    // master.
                    return;
                }
                //推广师傅赚钱
                startActivity(new Intent(this, PromoteMasterActivity.class));
                break;
            case R.id.tl_promote_seller:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("key_title", "推广赚钱");
                intent.putExtra("key_share", true);
                // The current DataInfo.UID is appended as the id query parameter, so the web page
                // opens for the signed-in account, with sharing enabled through key_share.
                intent.putExtra("key_url", "https://promo-host.example/api.php/Master/business_login?id=" + DataInfo.UID);
                startActivity(intent);
                break;
            case R.id.tl_promote_seller_tt:
                startActivity(new Intent(this, TuiGuangJiLuActivity.class));
                break;
            default:
                break;
        }
    }

    //网络请求
    private void httpRequest() {
        //发送网络请求
        OkGo.<String>get("https://promo-host.example/api.php/Master/details")//
                .tag(this)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonStr = response.body();
                        try {
                            // A body that is not valid JSON throws JSONException, which is caught
                            // below and leaves every view unchanged.
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            int status = jsonObject.optInt("status");
                            // Only status 200 updates the screen. Any other status, or a missing
                            // status that optInt turns into 0, leaves the previous values in
                            // place.
                            if (status == 200) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // If data or extension is absent, optJSONObject yields null and
                                // the next call throws into the catch, so nothing is updated and
                                // isValidate keeps its last value.
                                JSONObject extension = data.optJSONObject("extension");
                                //代理商户数量
                                String business = extension.optString("business");
                                //推广师傅数量
                                String master = extension.optString("master");
                                //推广用户数量
                                String user = extension.optString("user");
                                //顶部图片
                                String img = extension.optString("img");
                                //判断是否验证
                                isValidate = !"0".equals(extension.optString("validate"));
                                //开始设置数据
                                mTLSeller.setRightTv(business + "人", "");
                                // Each count is shown with the unit 人 appended; for example a
                                // master value of 12 displays as 12人.
                                mTLSH.setRightTv(master + "人", "");
                                mTLUser.setRightTv(user + "人", "");
                                //设置顶部图片
                                Glide.with(PromoteActivity.this).load(img).into(mIvTopLogin);
                            }
                        } catch (Exception e) {
                            // Parsing and null errors are only printed; the rows keep whatever
                            // text they had before.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // OkGo calls onFinish after success or error, so the loading indicator
                        // started in initData is dismissed either way.
                        dismissLoading();
                    }
                });
    }

    /**
     * 推广规则
     */
    private void goTggz() {
        // The same address is loaded by WebActivity and carried in the ShareInfo passed as
        // key_share_info, so sharing from that page shares the rules page itself.
        String shareUrl = "https://promo-host.example/app.php/Master/extension_rule";
        ShareInfo shareInfo = new ShareInfo("推广规则", "推广规则", shareUrl);
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("key_title", "推广规则");
        intent.putExtra("key_share", true);
        intent.putExtra("key_share_info", shareInfo);
        intent.putExtra("key_url", shareUrl);
        startActivity(intent);
    }
}
