/*
 * Shows an invite page whose share button opens ShareDialog with a fixed title, description and an
 * invite link carrying the current master's UID. The back button finishes the activity. Results
 * from permission requests and started activities go straight to the superclass.
 */
package com.jalvavan.master.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.jalvavan.master.R;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.ShareInfo;
import com.jalvavan.master.views.ShareDialog;

public class ShareFeeActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton iv_share;
	private ImageButton btn_data_alter_back;
	private ShareInfo mShareInfo;
	/**
	 * Built during field initialisation, so DataInfo.UID is read once when the activity instance
	 * is created. Later changes to it are not reflected.
	 */
	private String url = "http://www.master-app.example/app.php/Index/master_share?master_id=" + DataInfo.UID;
	private String discription = "师傅立即注册并成为会员（小一），邀请其他师傅成为会员可赚佣金。";
	private String shareTitle = "师傅端APP注册，成为会员赚佣金";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_fee);
		// The share content is created once per onCreate and reused for every dialog opened from
		// this screen.
		mShareInfo = new ShareInfo(shareTitle, discription, url);
		initViews();
		initEvent();
	}

	private void initViews() {
		iv_share = (ImageButton) findViewById(R.id.iv_share);
		btn_data_alter_back = (ImageButton) findViewById(R.id.btn_data_alter_back);
	}

	private void initEvent() {
		iv_share.setOnClickListener(this);
		btn_data_alter_back.setOnClickListener(this);
	}

	@Override
	public void onHttpSuccess(String response, long flag) {

	}

	@Override
	public void onHttpFail(int httpCode, long flag) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_share:
				showShareWindow();
				break;
			case R.id.btn_data_alter_back:
				finish();
				break;
		}
	}

	private void showShareWindow() {
		// A new dialog is built on each tap of the share button.
		ShareDialog dialog = new ShareDialog(this, mShareInfo);
		dialog.builder().show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
