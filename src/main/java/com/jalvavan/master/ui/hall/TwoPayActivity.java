/*
 * Collects an added charge for one retailer order (amount, service item and description),
 * validates it, and posts it to the backend together with the logged-in master's id. onCreate
 * binds the views through ButterKnife, reads the order id from the launching Intent under
 * RETAILERS_ID_KEY and wires the character counter. The submit button goes through onViewClicked
 * to httpRequest. A successful response opens TwoPayRecordActivity and closes this form, and the
 * title bar's right action opens the same record list without submitting anything.
 */
package com.jalvavan.master.ui.hall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.callback.StringDialogCallback;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.utils.AppValidationMgr;

import java.util.HashMap;
import java.util.Map;

public class TwoPayActivity extends BaseUI {

    @BindView(R.id.et_twopay_money)
    EditText etTwopayMoney;
    @BindView(R.id.et_twopay_add)
    EditText etTwopayAdd;
    @BindView(R.id.et_twopay_content)
    EditText etTwopayContent;
    @BindView(R.id.tv_twopay_size)
    TextView tvTwopaySize;
    @BindView(R.id.btn_twopay_submit)
    Button btnTwopaySubmit;

    /**
     * Order id read from the launching Intent and sent unchanged as retailers_order_id with every
     * submit.
     */
    private String mReailersID;
    /**
     * Intent extra key that callers must use when starting this screen; the same text is used as
     * the request parameter name.
     */
    public static final String RETAILERS_ID_KEY = "retailers_order_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_pay);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout, and the annotated fields stay null until this call.
        ButterKnife.bind(this);
        initTitle("新增费用").setRightText("新增记录").setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwoPayActivity.this.startActivity(new Intent(TwoPayActivity.this, TwoPayRecordActivity.class));
            }
        });
        mReailersID = getIntent().getStringExtra(RETAILERS_ID_KEY);

        initEvents();
        initData();
    }

    /**
     * Checks run in order and stop at the first failure with a single toast: empty amount, then
     * amount format via AppValidationMgr.isMoney, then empty item, then empty content. Text is not
     * trimmed, so a field holding only spaces passes the empty checks.
     */
    private void httpRequest() {
        String money = etTwopayMoney.getText().toString();
        String add = etTwopayAdd.getText().toString();
        String content = etTwopayContent.getText().toString();
        if (TextUtils.isEmpty(money)) {
            showToast("请输入支付金额");
            return;
        }
        if (!AppValidationMgr.isMoney(money)) {
            showToast("请输入正确金额");
            return;
        }
        if (TextUtils.isEmpty(add)) {
            showToast("请输入服务项目");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请输入服务内容");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("baojia_price", money);
        params.put("content", content);
        params.put("master_id", DataInfo.UID);
        params.put("project", add);
        params.put("retailers_order_id", mReailersID);
        // The request is tagged with this activity so it can be found by tag later, and the
        // callback is given this activity as its context.
        OkGo.<String>post("http://www.service-backend.example/app.php/master/baojia_agent")
                .tag(this)
                .params(params)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Parses the body with String as the data type; a null parse result ends
                        // the callback with no toast and the form stays open.
                        Results results = Results.fromJson(response.body(), String.class);
                        if (results == null) {
                            return;
                        }
                        // On a true status the server message is shown, the record list is opened
                        // and finish removes this form, so pressing back does not return to the
                        // filled-in fields.
                        if (results.isStatus()) {
                            showToast(results.getMessage());
                            startActivity(new Intent(TwoPayActivity.this, TwoPayRecordActivity.class));
                            finish();
                        } else {
                            showToast(results.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast(response.message());
                    }
                });
    }

    @Override
    protected void initEvents() {
        etTwopayContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 50, e.g. 12 typed characters display "12/50"; the
                // watcher only reports the length and never cuts the text itself.
                int length = s.length();
                tvTwopaySize.setText(length + "/50");
            }
        });
    }

    @Override
    protected void initData() {

    }


    /**
     * Click handler that the binding class attaches to the submit button.
     */
    @OnClick(R.id.btn_twopay_submit)
    public void onViewClicked() {
        httpRequest();
    }
}
