/*
 * Shows a dialog where the user writes a short note of up to 12 characters for an order, then
 * either posts it to one of two server endpoints or hands the text straight back to the caller.
 * The caller sets an order ID, a type and a listener before the dialog is shown. init wires the
 * two buttons, and confirm runs httpAddLog. httpAddLog validates the input, fills the shared
 * parameter map and chooses a URL by type. The shared callback reports the result and then
 * notifies the listener with null.
 */
package com.jalvavan.master.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseDialog;
import com.jalvavan.master.callback.StringDialogCallback;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.MeasureUtil;

import java.util.HashMap;
import java.util.Map;

public class AddDiaryDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTitle, mCancel, mComfirm;
    private EditText mEditContext;
    private String mOrderID;
    private int mType = 0; // 类型：0 = 接单日记 1 = 配件单日记 2 = 只回调输入内容
    private OnChengListener mOnChengListener;

    public AddDiaryDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    public int getDialogWidth() {
        return (int) (MeasureUtil.getScreenWidth(context) * 0.83);
    }

    @Override
    public int getGravity() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_alert_diary;
    }

    public void setOrderID(String orderID) {
        this.mOrderID = orderID;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setOnChengListener(OnChengListener listener) {
        mOnChengListener = listener;
    }

    @Override
    protected void init() {
        super.init();

        mTitle = view.findViewById(R.id.tv_diary_title);
        mCancel = view.findViewById(R.id.tv_diary_cancel);
        mComfirm = view.findViewById(R.id.tv_diary_comfirm);
        mEditContext = view.findViewById(R.id.et_diary_context);

        mCancel.setOnClickListener(this);
        mComfirm.setOnClickListener(this);
    }

    /**
     * Shared across submissions and cleared at the start of each one, so it only ever holds the
     * current request's parameters.
     */
    Map<String, String> map = new HashMap<>();

    /**
     * Checks run in a fixed order: order ID, then empty content, then length. The first failure
     * shows a toast and stops, and nothing is sent.
     */
    private void httpAddLog() {
        if (TextUtils.isEmpty(mOrderID)) {
            toast("订单id不能为空!");
            return;
        }

        // Trimming comes before both checks, so input that is only spaces counts as empty. "  abc
        // " is measured as 3 characters.
        final String content = mEditContext.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("请输入内容");
            return;
        }

        // The limit is on String.length(), so 12 Chinese characters pass and a 13th is rejected.
        if (content.length() > 12) {
            toast("最多只能输入12个字");
            return;
        }

        // Clearing matters because types 0 and 1 use different ID keys. Without it, a retry after
        // switching type would send both order_id and retailers_order_id.
        map.clear();
        // 接单日记地址
        String url = "https://www.service-host.example/app.php/Master/master_add_order_log";
        // Type 2 matches no case, so it leaves the map empty and keeps the default URL, which is
        // never used.
        switch (mType) {
            case 0:
                map.put("order_id", mOrderID);
                map.put("content", content);
                break;
            case 1: // 配件单日记地址
                map.put("retailers_order_id", mOrderID);
                map.put("content", content);
                url = "https://www.service-host.example/app.php/Master/add_retailers_order_record";
                break;
        }

        // For type 2 no request is made and the dialog stays open. The trimmed, validated text
        // goes to the listener.
        if (mType == 2) {
            mOnChengListener.onLoad(content);
        } else {
            OkGo.<String>post(url).tag(context).params(map).execute(callback);
        }
    }

    /**
     * On a status-true result, the server message is shown and the dialog closes. Otherwise it
     * stays open for another try. The listener gets onLoad(null) after success and after error
     * alike.
     */
    Callback callback = new StringDialogCallback((Activity) context) {
        @Override
        public void onSuccess(Response<String> response) {
            Results results = Results.fromJson(response.body(), String.class);
            LogUtils.d("json:" + response.toString());
            if (results != null && results.isStatus()) {
                toast(results.getMessage());
                dismiss();
            } else {
                // Shows the HTTP response's own message, not a field parsed from the body.
                toast(response.message());
            }

            if (mOnChengListener != null) {
                mOnChengListener.onLoad(null);
            }
        }

        @Override
        public void onError(Response<String> response) {
            LogUtils.d("onError response:" + response);
            if (mOnChengListener != null) {
                mOnChengListener.onLoad(null);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_diary_cancel:
                this.dismiss();
                break;
            case R.id.tv_diary_comfirm:
                httpAddLog();
                break;
        }
    }


    /**
     * Receives the entered text for type 2, or null once a posted request has finished.
     */
    public interface OnChengListener {
        void onLoad(String content);
    }

}
