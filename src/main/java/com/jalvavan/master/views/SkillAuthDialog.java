/*
 * Shows a dialog that lists skill-auth entries in a vertical RecyclerView. Its cancel button only
 * closes the dialog, and its confirm button opens SkillListActivity and then closes it. BaseDialog
 * supplies the layout id, the width and the init hook. In init the views are bound and a
 * SkillAuthAdapter is built over the dialog's own mList. setData refills that same list, and
 * setTitle and setTips write straight to views that init binds, so those two must be called after
 * it.
 */
package com.jalvavan.master.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvavan.master.R;
import com.jalvavan.master.activitys.SkillListActivity;
import com.jalvavan.master.adapters.SkillAuthAdapter;
import com.jalvavan.master.base.BaseDialog;
import com.jalvavan.master.info.SkillAuthBean;
import com.jalvavan.master.utils.MeasureUtil;

import java.util.ArrayList;
import java.util.List;

public class SkillAuthDialog extends BaseDialog implements View.OnClickListener {

    private boolean isAuth = false;
    private TextView mTitle;
    private TextView mTextTips;
    private TextView mCancel;
    private TextView mComfirm;
    private RecyclerView mRvList;
    private SkillAuthAdapter mAdapter;
    /**
     * The adapter is built over this instance, so the list is cleared and refilled in place, never
     * replaced, and the adapter keeps seeing the current entries.
     */
    private List<SkillAuthBean.SkillAuth> mList = new ArrayList<>();
    private OnAuthCallback onAuthCallback;

    public interface OnAuthCallback {
        void cancel();
    }

    public SkillAuthDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }

    @Override
    public int getGravity() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_skill_auth;
    }

    @Override
    public int getDialogWidth() {
        // The width is 83% of the screen width, cut down to an int, so a 1080-pixel screen gives
        // 896.
        return (int)(MeasureUtil.getScreenWidth(context) * 0.83);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        mTitle.setText(title);
    }

    public void setTips(String tips) {
        mTextTips.setText(tips);
    }

    public void setData(List<SkillAuthBean.SkillAuth> list) {
        // A null list fails at addAll after the old entries are already cleared.
        mList.clear();
        mList.addAll(list);
        // Before init there is no adapter yet. The copied items still appear, because init later
        // builds the adapter over mList.
        if(mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void init() {
        super.init();
        mTitle = (TextView)view.findViewById(R.id.tv_sill_auth_title);
        mTextTips = (TextView)view.findViewById(R.id.tv_sill_auth_tips);
        mRvList = (RecyclerView)view.findViewById(R.id.rv_list);

        mCancel = (TextView)view.findViewById(R.id.tv_sill_auth_cancel);
        mComfirm = (TextView)view.findViewById(R.id.tv_sill_auth_comfirm);

        mCancel.setOnClickListener(this);
        mComfirm.setOnClickListener(this);

        mAdapter = new SkillAuthAdapter(mList);

        mRvList.setLayoutManager(new LinearLayoutManager(context));
        mRvList.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sill_auth_cancel:
                dismiss();
                break;
            case R.id.tv_sill_auth_comfirm:
                context.startActivity(new Intent(context, SkillListActivity.class));
                break;
        }
        // This runs for every click, so the dialog closes after the activity starts, and the
        // cancel branch's dismiss is repeated here.
        dismiss();
    }

    public void setOnAuthCallback(OnAuthCallback onAuthCallback) {
        this.onAuthCallback = onAuthCallback;
    }
}
