/*
 * Collects either a Trun text or a cancel text, each picked from preset radio labels or typed, and
 * hands the chosen kind and text to an OnChengListener. Each kind has a pair of radio groups that
 * act as one list, and the checked label is copied into the matching edit text. Text watchers keep
 * at most one of the two edit texts filled. setType must come before init and setTypePage after
 * it, because init both reads mType and binds LLCancel01.
 */
package com.jalvavan.master.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseDialog;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.MeasureUtil;

import java.util.HashMap;
import java.util.Map;

public class TrunCancelOrderDialog extends BaseDialog implements View.OnClickListener {

    private TextView mCancel;
    private TextView mComfirm;
    private RadioGroup mRgTrun1;
    private RadioGroup mRgTrun2;
    private RadioGroup mRgCancel1;
    private RadioGroup mRgCancel2;
    private EditText mEditTrunContext,mEditCancelContext;
    private String mOrderID;
    private View LLCancel00,LLCancel01;
    private RadioGroup mRgCancel3;
    /**
     * Read only in init: 1 selects the alternative Trun labels and hides LLCancel01, and any other
     * value keeps the layout as inflated.
     */
    private int mType = 0;

    private Map<String,String> mTrunMap = new HashMap();
    private Map<String,String> mCancelMap = new HashMap();

    /**
     * Makes mRgTrun1 and mRgTrun2 behave as one list: checking a button in one group clears the
     * other, and the checked label replaces the Trun text.
     */
    private RadioGroup.OnCheckedChangeListener mTrunOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            LogUtils.d("group1:"+group.getId());
            // The listener is detached around clearCheck because clearing fires it again with id
            // -1. That call would clear the group just checked and then look up a button that does
            // not exist.
            if (group.getId() == mRgTrun1.getId() ){
                mRgTrun2.setOnCheckedChangeListener(null);
                mRgTrun2.clearCheck();
                mRgTrun2.setOnCheckedChangeListener(this);
            }else if (group.getId() == mRgTrun2.getId()){
                mRgTrun1.setOnCheckedChangeListener(null);
                mRgTrun1.clearCheck();
                mRgTrun1.setOnCheckedChangeListener(this);
            }


            String allTrunStr = "";
            // Setting this text also empties the cancel text through the watcher added in init.
            RadioButton tr1RadioButton = (RadioButton)view.findViewById(checkedId);
            allTrunStr = allTrunStr + tr1RadioButton.getText().toString();

            mEditTrunContext.setText(allTrunStr);
        }
    };

    /**
     * Uses the same scheme for the two cancel groups but writes into the cancel text, which in
     * turn empties the Trun text.
     */
    private RadioGroup.OnCheckedChangeListener mCancelOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            LogUtils.d("group1:"+group.getId());
            if (group.getId() == mRgCancel2.getId() ){
                mRgCancel1.setOnCheckedChangeListener(null);
                mRgCancel1.clearCheck();
                mRgCancel1.setOnCheckedChangeListener(this);
            }else if (group.getId() == mRgCancel1.getId()){
                mRgCancel2.setOnCheckedChangeListener(null);
                mRgCancel2.clearCheck();
                mRgCancel2.setOnCheckedChangeListener(this);
            }


            String allCancelStr = "";
            RadioButton tr1RadioButton = (RadioButton)view.findViewById(checkedId);
            allCancelStr = allCancelStr + tr1RadioButton.getText().toString();

            mEditCancelContext.setText(allCancelStr);
        }
    };

    public TrunCancelOrderDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    public int getGravity() {
        return 0;
    }

    @Override
    public int getDialogWidth() {
        // This is 83 percent of the screen width, truncated, so a 1080-pixel screen gives 896.
        return (int) (MeasureUtil.getScreenWidth(context) * 0.83) ;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_trun_cancel_order;
    }

    public void setOrderID(String orderID){
        this.mOrderID = orderID;
    }

    /**
     * LLCancel01 is bound in init, so call this afterwards; only page 1 hides the block.
     */
    public void setTypePage(int page){
        if (page == 1){
            LLCancel01.setVisibility(View.GONE);
        }

    }

    /**
     * init is the only reader of this value, so set it before init runs.
     */
    public void setType(int type){
        this.mType = type;
    }

    /**
     * Receives type 0 with the Trun text or type 1 with the cancel text, trimmed and never empty.
     */
    public interface OnChengListener {
        void onHttpLoad(int type,String content);
    }

    private OnChengListener mOnChengListener;

    public void setOnChengListener(OnChengListener listener) {
        mOnChengListener = listener;
    }

    public View getLLCancel00() {
        return LLCancel00;
    }

    public void setLLCancel00(View LLCancel00) {
        this.LLCancel00 = LLCancel00;
    }

    public View getLLCancel01() {
        return LLCancel01;
    }

    public void setLLCancel01(View LLCancel01) {
        this.LLCancel01 = LLCancel01;
    }

    /**
     * Binds views, wires both radio-group pairs and both buttons, applies mType, then links the
     * two edit texts.
     */
    @Override
    protected void init() {
        super.init();
        mCancel = (TextView) view.findViewById(R.id.tv_trun_cancel);
        mComfirm = (TextView) view.findViewById(R.id.tv_trun_comfirm);

        mEditTrunContext = (EditText) view.findViewById(R.id.et_trun_context);
        mEditCancelContext = (EditText) view.findViewById(R.id.et_cancel_context);

        mRgTrun1 = (RadioGroup)view.findViewById(R.id.rg_trun_1);
        mRgTrun2 = (RadioGroup)view.findViewById(R.id.rg_trun_2);

        mRgTrun1.setOnCheckedChangeListener(mTrunOnCheckedChangeListener);
        mRgTrun2.setOnCheckedChangeListener(mTrunOnCheckedChangeListener);

        mRgCancel1 = (RadioGroup)view.findViewById(R.id.rg_cancel_1);
        mRgCancel2 = (RadioGroup)view.findViewById(R.id.rg_cancel_2);

        mRgCancel1.setOnCheckedChangeListener(mCancelOnCheckedChangeListener);
        mRgCancel2.setOnCheckedChangeListener(mCancelOnCheckedChangeListener);

        LLCancel00 = (View)view.findViewById(R.id.ll_trun_cancel_00);
        LLCancel01 = (View)view.findViewById(R.id.ll_trun_cancel_01);

        mCancel.setOnClickListener(this);
        mComfirm.setOnClickListener(this);

        // Type 1 hides the third Trun button and relabels the other four with fixed texts.
        if (mType ==1){
            LLCancel01.setVisibility(View.GONE);
            RadioButton tr1RadioButton1 = (RadioButton)view.findViewById(R.id.rb_trun_1);
            RadioButton tr1RadioButton2 = (RadioButton)view.findViewById(R.id.rb_trun_2);
            RadioButton tr1RadioButton3 = (RadioButton)view.findViewById(R.id.rb_trun_3);
            RadioButton tr1RadioButton4 = (RadioButton)view.findViewById(R.id.rb_trun_4);
            RadioButton tr1RadioButton5 = (RadioButton)view.findViewById(R.id.rb_trun_5);

            tr1RadioButton3.setVisibility(View.GONE);

            tr1RadioButton1.setText("预约时间更改造成冲突");
            tr1RadioButton2.setText("多次联系不上用户");
            tr1RadioButton4.setText("用户要求更换师傅");
            tr1RadioButton5.setText("现场不具备作业条件");
        }

        // Non-empty Trun text clears the cancel text. That clear reaches the cancel watcher as
        // empty text, which returns early, so the two watchers never bounce.
        mEditTrunContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The empty check also lets the user erase one field without wiping the other.
                if (AppValidationMgr.isEmpty(s.toString())){
                    return;
                }
                mEditCancelContext.setText("");
            }
        });

        mEditCancelContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (AppValidationMgr.isEmpty(s.toString())){
                    return;
                }
                mEditTrunContext.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_trun_cancel:
                dismiss();
                break;
            case R.id.tv_trun_comfirm:
                // Trun text wins if both are filled: Trun "abc" with cancel "xyz" gives type 0 and
                // "abc".
                String turnContect = mEditTrunContext.getText().toString().trim();
                String cancelContect = mEditCancelContext.getText().toString().trim();

                String content = "";
                int type = 1;
                if (!AppValidationMgr.isEmpty(turnContect)){
                    type = 0;
                    content = turnContect;
                }else {
                    // Trimmed text that is empty counts as missing, so the toast shows and the
                    // dialog stays open.
                    if (AppValidationMgr.isEmpty(cancelContect)){
                        toast("请输入内容");
                        return;
                    }
                    type = 1;
                    content = cancelContect;
                }

                // Without a listener the result is dropped, but the dialog still closes.
                if (mOnChengListener!=null){
                    mOnChengListener.onHttpLoad(type,content);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

}
