/*
 * Base activity. Overriding setContentView also binds ButterKnife fields, and initTitle sets up
 * the title bar's text and back button. showLoading and dismissLoading manage one progress dialog
 * per activity, and onClick gives the title bar's back button to every subclass. Only the String
 * and View-based showLoading calls share the same dialog field.
 */
package com.jalvavan.master.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvavan.master.R;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.XTitleBar;

import butterknife.ButterKnife;

/**
 * 界面基类
 * Subclasses set their content, then call initTitle, initEvents and initData themselves (in the
 * order they need) from onCreate.
 */
public abstract class BaseUI extends AppCompatActivity implements View.OnClickListener {

    /**
     * The single progress dialog of this activity; null when none is open.
     */
    private ProgressDialog loadingDialog;

    protected abstract void initData();

    /**
     * Binds the screen's ButterKnife views (its generated _ViewBinding) once the content is set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Bound after super so the views exist; content set through the View overloads is not
        // bound here.
        ButterKnife.bind(this);
    }

    protected abstract void initEvents();

    /**
     * Fills the shared title bar (layout_title_bar) of the content view: sets the title and shows
     * the back button, which finishes the activity. Call after setContentView.
     */
    protected XTitleBar initTitle(String title) {
        return initTitle(this, title);
    }

    /**
     * The title set-up shared by every activity base (BaseUI and activitys.BaseActivity).
     */
    public static XTitleBar initTitle(final Activity activity, String title) {
        // Returned so callers can keep configuring the same bar.
        return XTitleBar.build(activity)
                .setTitle(title)
                .setLeftImgBtn(R.drawable.ic_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the activity passed in rather than this, so the static form works
                        // for any Activity.
                        activity.finish();
                    }
                });
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        showLoading("加载中...");
    }

    /**
     * Shows the progress dialog with msg; while it is already showing only the text changes.
     */
    public void showLoading(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMessage(msg);
            return;
        }
        // No new dialog on an activity that is already closing.
        if (isFinishing()) {
            return;
        }
        loadingDialog = DialogUtil.showProgressDialog(this, msg, null);
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared in every case, so the next showLoading creates a fresh dialog.
        loadingDialog = null;
    }

    /**
     * Handles the views every screen shares: the title bar's back button finishes the activity.
     * Subclasses that route their own clicks here call super.onClick first.
     */
    @Override
    public void onClick(View v) {
        // Other ids are left to subclasses.
        if (v.getId() == R.id.title_ib_left) {
            finish();
        }
    }
}
