/*
 * Shows a registration step screen with a three-title step indicator and handles its back and help
 * buttons. onCreate runs initView, initData and initEvents in that order, so the views exist
 * before any listener is attached. Clicks come in through the BaseUI onClick override. The back
 * button closes the activity, and the help button opens a dialog with the registration notice.
 * initView also inflates two step layouts only to start their arrow animations.
 */
package com.jalvavan.master.ui.login;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.jalvavan.master.R;
import com.jalvavan.master.adapters.SkillBigAdapter;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.utils.SpannableStringUtils;
import com.jalvavan.master.views.AlertDialog;
import com.jalvavan.master.views.StepsView;

public class RegisterAuthActivity extends BaseUI {

    private ListView mListView;

    private StepsView stepsView;
    private SkillBigAdapter mSillAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_auth);

        initView();
        initData();
        initEvents();
    }

    private void initView() {
        stepsView = (StepsView) findViewById(R.id.stepsView);
        // The three strings are the step labels, in the order the StepsView shows them.
        stepsView.setTitle(new String[]{"服务项目", "个人信息", "账号设置"});

        LayoutInflater mInflater= LayoutInflater.from(this);
        View view1 = mInflater.inflate(R.layout.register_step_1, null);
        mListView = (ListView) view1.findViewById(R.id.mListView);

        ImageView view = (ImageView) view1.findViewById(R.id.iv_right);
        // The cast needs the iv_right background to be an AnimationDrawable, or a
        // ClassCastException is thrown; start() then runs its frame animation.
        AnimationDrawable drawable = (AnimationDrawable) view.getBackground();
        drawable.start();

        View view2 = mInflater.inflate(R.layout.register_step_2, null);
        ImageView view_step = (ImageView) view2.findViewById(R.id.iv_right);
        AnimationDrawable drawable2 = (AnimationDrawable) view_step.getBackground();
        drawable2.start();

    }

    @Override protected void initEvents() {
        findViewById(R.id.btn_register_back).setOnClickListener(this);
        findViewById(R.id.iv_help).setOnClickListener(this);
    }

    @Override protected void initData() {

    }

    @Override public void onClick(View view) {
        // BaseUI handling runs first, and then this switch picks the action for the view that was
        // clicked.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_register_back:
                finish();
                break;
            case R.id.iv_help://帮助
                help();
                break;
        }
    }


    private void help() {
        getResources();
        CharSequence span = Html.fromHtml("1、请按自身实际情况选择注册类别，不可虚假注册，一经核查取消接单资格。<br>2、注册资料真实有效，技能类别不能超过三个板块。<br>3、注册时请熟记平台管理规则，符合条件将在五个工作日内审核，请保持手机畅通。<br>4、如收不到验证码或有疑问请致电400-0000-000");
        // Html.fromHtml turns each <br> into a line break, then the text is coloured gray_5b and
        // scaled to 0.86 of its normal size.
        SpannableStringBuilder shenfenzs = SpannableStringUtils.getBuilder(span).setForegroundColor(ContextCompat.getColor(this, R.color.gray_5b)).setProportion(0.86f).create();
        AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setTitle("注册须知");
        dialog.setMsg(shenfenzs);
        dialog.setMsgGravity(Gravity.LEFT);
        // The listener body is empty, so this button adds no action beyond what the dialog does on
        // its own for a button press.
        dialog.setPositiveButton("知道了", new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });
        dialog.show();
    }


}
