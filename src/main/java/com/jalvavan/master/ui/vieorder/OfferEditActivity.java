/*
 * Lets the master enter a quote amount and a remark for an order and post them to the server. The
 * reference price passed in from MasterOfferActivity is shown at the top and sets the accepted
 * range for the amount. The input is checked before sending: the amount format, then its presence,
 * then the range, then the remark. A successful reply closes MasterOfferActivity, opens
 * OfferRecordActivity and finishes this screen.
 */
package com.jalvavan.master.ui.vieorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.callback.StringDialogCallback;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.ui.WebActivity;
import com.jalvavan.master.utils.ActivityTack;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CalculateUtils;

import java.util.HashMap;
import java.util.Map;

public class OfferEditActivity extends BaseUI {
    /**
     * Extra keys that callers use to pass the order id and the reference price as a string.
     */
    public final static String ORDER_ID_KEY = "retailers_order_id";
    public final static String ORDER_CK_PRICE_KEY = "retailers_ck_price";
    private String orderID;
    /**
     * Allowed distance of the quote from mCkPrice in either direction.
     */
    private float mAreaPrice = 200.0f;
    private float mCkPrice;

    private TextView mTextTopDes;
    private TextView mTextEditSize;
    private EditText mEditOfferMoney;
    private EditText mEditOfferDes;
    private Button mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_edit);
        initTitle("师傅报价").setRightText("报价说明").setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OfferEditActivity.this, WebActivity.class);
                intent.putExtra("key_title", "报价说明");
                intent.putExtra("key_share", true);
                intent.putExtra("key_url", "http://www.service-app.example/app.php/master/baojia_remark");
                startActivity(intent);
            }
        });
        orderID = getIntent().getStringExtra(ORDER_ID_KEY);
        // The reference price arrives as a string and is parsed to a float once, before any check
        // uses it.
        mCkPrice = CalculateUtils.string2Float(getIntent().getStringExtra(ORDER_CK_PRICE_KEY));
        initView();
        initEvents();
        initData();
    }

    private void initView() {
        mTextTopDes = (TextView) findViewById(R.id.tv_offer_des);
        mTextEditSize = (TextView) findViewById(R.id.tv_offer_des_size);
        mEditOfferMoney = (EditText) findViewById(R.id.ed_offer_money);
        mEditOfferDes = (EditText) findViewById(R.id.ed_offer_des);
        mBtnSubmit = (Button) findViewById(R.id.btn_offer_submit);
    }

    @Override
    public void initData() {
        String strPrice = getResources().getString(R.string.offer_price);
        // Fills the offer_price template with the reference price and the text "20%".
        mTextTopDes.setText(Html.fromHtml(String.format(strPrice, String.valueOf(mCkPrice), "20%")));
    }

    /**
     * <p/>
     * describe：提交报价信息
     */
    private void httpRequest() {
        String strPrice = mEditOfferMoney.getText().toString();
        String strBZ = mEditOfferDes.getText().toString();

        // The format check runs before the empty check, so an empty amount shows the format
        // message if isMoney rejects it.
        if(!AppValidationMgr.isMoney(strPrice)){
            showToast("请输入正确金额");
            return;
        }

        if (TextUtils.isEmpty(strPrice)) {
            showToast("请输入报价金额!");
            return;
        }

        float inputPrice = CalculateUtils.string2Float(strPrice);//用户输入的数字
        // The accepted range includes its ends. With mCkPrice 500 and mAreaPrice 200, any amount
        // from 300 to 700 passes, while 250 shakes the top text and is rejected.
        if (inputPrice < (mCkPrice - mAreaPrice) || inputPrice > (mCkPrice + mAreaPrice)) {
            swayAnimation(mTextTopDes);
            showToast("请输入合理的报价金额!");
            return;
        }

        if (TextUtils.isEmpty(strBZ)) {
            showToast("请输入报价备注!");
            return;
        }

        // The amount is sent exactly as typed, not as the parsed float.
        Map<String, String> maps = new HashMap<>();
        maps.put("baojia_price", strPrice);
        maps.put("master_id", DataInfo.UID);
        maps.put("remark", strBZ);
        maps.put("retailers_order_id", orderID);

        PostRequest postDatas = OkGo.post("http://www.service-app.example/app.php/master/baojia").tag(this).params(maps);

        postDatas.execute(new StringDialogCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                Results<String> results = Results.fromJson(response.body(), String.class);
                // When the body cannot be parsed into Results, the HTTP response message is shown
                // instead.
                if (results == null) {
                    showToast(response.message());
                    return;
                }
                if (results.isStatus()) {
                    // The order screen is removed from the activity stack so that going back does
                    // not return to an order that already has a quote.
                    ActivityTack.getInstanse().removeActivity(MasterOfferActivity.class);//关闭父 Activity
                    startActivity(new Intent(OfferEditActivity.this, OfferRecordActivity.class));
                    finish();
                }
                // Runs for both success and failure statuses, so the server message is shown in
                // every case.
                showToast(results.getMessage());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showToast(response.message());
            }
        });

    }

    /**
     * <p/>
     * describe：View晃动动画
     */
    private void swayAnimation(View view) {
        // Moves the view 10 px to the left and back. The cycle interpolator repeats this twice
        // within 300 ms to make it shake.
        TranslateAnimation animation = new TranslateAnimation(0, -10, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(300);
        animation.setInterpolator(new CycleInterpolator(2));
        view.startAnimation(animation);
    }

    @Override
    public void initEvents() {
        mBtnSubmit.setOnClickListener(this);
        mEditOfferDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current remark length against 30, for example "12/30", after every
                // edit.
                int length = s.toString().length();
                mTextEditSize.setText(String.valueOf(length) + "/30");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_offer_submit:
                httpRequest();
                break;
            default:
                break;
        }
    }
}
