/*
 * Shows a dialog for entering a customer's name and phone and marking them as new or old, then
 * saves the entry on the server. When an ID has been set, it edits that existing customer;
 * otherwise it adds one under the master ID. init finds the views and draws the two option icons.
 * The option clicks and setType both set mType, which is sent as the relation field. After a
 * successful save the listener is told, a message is shown and the dialog closes.
 */
package com.jalvavan.master.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseDialog;
import com.jalvavan.master.callback.StringDialogCallback;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.MeasureUtil;

import java.util.LinkedHashMap;

public class CustomerDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTitle, mCancel, mComfirm;
    private TextView mTextNew, mTextOld;
    private EditText mEditName;
    private EditText mEditPhone;
    private String mMasterID;
    private String mID;
    private int mType = 0; // 类型：0 = 新客户 1 = 老客户
    /**
     * Two icons that the new/old options swap between to show which one is chosen. Both are given
     * 40×40 bounds in init.
     */
    private Drawable drawableSelected, drawableSelect;
    private OnHttpClickListener mOnHttpClickListener;

    public CustomerDialog(Context context) {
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
        return R.layout.dialog_alert_customer;
    }

    public void setMasterID(String masterID) {
        this.mMasterID = masterID;
    }

    public void setID(String ID) {
        this.mID = ID;
    }

    /**
     * These setters write to views found in init, so they must be called after init has run.
     */
    @Override
    public void setTitle(String str) {
        mTitle.setText(str);
    }

    public void setEditName(String str) {
        mEditName.setText(str);
    }

    public void setPhone(String phone) {
        mEditPhone.setText(phone);
    }

    /**
     * Runs performClick so onClick updates both mType and the icons. Any value other than 0
     * selects "old" and stores 1.
     */
    public void setType(int type) {
        this.mType = type;
        if (this.mType == 0){
            mTextNew.performClick();
        }else {
            mTextOld.performClick();
        }
    }

    @Override
    protected void init() {
        super.init();

        mTitle = view.findViewById(R.id.tv_customer_title);
        mCancel = view.findViewById(R.id.tv_customer_cancel);
        mComfirm = view.findViewById(R.id.tv_customer_comfirm);
        mCancel.setOnClickListener(this);
        mComfirm.setOnClickListener(this);

        mEditName = view.findViewById(R.id.et_customer_name);
        mEditPhone = view.findViewById(R.id.et_customer_phone);

        mTextNew = view.findViewById(R.id.rb_customer_new);
        mTextOld = view.findViewById(R.id.rb_customer_old);
        mTextNew.setOnClickListener(this);
        mTextOld.setOnClickListener(this);

        // The bounds are in raw pixels, so the icon's size on screen depends on screen density.
        int px = 40;
        drawableSelected = ContextCompat.getDrawable(context, R.drawable.ic_selected);
        drawableSelected.setBounds(0, 0, px, px);
        mTextNew.setCompoundDrawables(drawableSelected, null, null, null);
        drawableSelect = ContextCompat.getDrawable(context, R.drawable.ic_select);
        drawableSelect.setBounds(0, 0, px, px);
        mTextOld.setCompoundDrawables(drawableSelect, null, null, null);
    }

    /**
     * Name is checked before phone. Both are trimmed, so input that is only spaces is rejected
     * with a toast and nothing is sent.
     */
    private void httpAddCustomer() {
        final String name = mEditName.getText().toString().trim();
        final String phone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("请输入客户姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            toast("请输入客户手机号");
            return;
        }

        String url = "https://www.service-host.example/app.php/Master/add_master_client";
        // The parameters are kept in insertion order: name, phone, relation, then either id or
        // master_id.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("name", name);
        map.put("phone", phone);
        map.put("relation", String.valueOf(mType));
        // A non-empty mID switches to the edit endpoint and sends id instead of master_id.
        if (!TextUtils.isEmpty(mID)){
            map.put("id", mID);
            url = "https://www.service-host.example/app.php/Master//edit_master_client";
        }else {
            map.put("master_id", mMasterID);
        }

        OkGo.<String>post(url).tag(context).params(map, false).execute(new StringDialogCallback((Activity) context) {
            @Override
            public void onSuccess(Response<String> response) {
                Results results = Results.fromJson(response.body(), String.class);
                LogUtils.d("json:" + response.toString());
                // An unparsable body leaves results null, so it is checked before any use.
                if (results != null && results.isStatus()) {
                    // The listener is notified before the toast and before dismiss.
                    if (mOnHttpClickListener != null){
                        mOnHttpClickListener.onSuccess();
                    }
                    toast(results.getMessage());
                    dismiss();
                } else if (results != null) {
                    toast(results.getMessage());
                }
            }

            // Network or server errors are only logged. The user gets no toast, and the dialog
            // stays open.
            @Override
            public void onError(Response<String> response) {
                LogUtils.d("onError response:" + response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_customer_cancel:
                this.dismiss();
                break;
            case R.id.tv_customer_comfirm:
                httpAddCustomer();
                break;
            // The two options act as a pair: selecting one shows the selected icon on it and the
            // plain icon on the other.
            case R.id.rb_customer_new:
                mType = 0;
                mTextNew.setCompoundDrawables(drawableSelected, null, null, null);
                mTextOld.setCompoundDrawables(drawableSelect, null, null, null);
                break;
            case R.id.rb_customer_old:
                mType = 1;
                mTextNew.setCompoundDrawables(drawableSelect, null, null, null);
                mTextOld.setCompoundDrawables(drawableSelected, null, null, null);
                break;
        }
    }

    public void setOnHttpClickListener(OnHttpClickListener listener) {
        mOnHttpClickListener = listener;
    }

    /**
     * Called only when a save succeeds, not when it fails or errors.
     */
    public interface OnHttpClickListener {
        void onSuccess();
    }
}
