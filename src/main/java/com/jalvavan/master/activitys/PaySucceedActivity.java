/*
 * Shows the outcome screen after a payment, with its wording and button chosen by the global
 * DataInfo.payType. The values 2 and 3 replace the title and intro text, and their button simply
 * closes the screen. Any other value keeps the layout's text, and its button moves on to
 * ShareFeeActivity. The screen makes no requests, so both HTTP callbacks are empty.
 */
package com.jalvavan.master.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.info.DataInfo;

/**
 * 支付成功的界面
 */
public class PaySucceedActivity extends BaseActivity {
	private ImageButton btn_worker_back;
	private Button btn_enter;
	private TextView tv_intro;
	private TextView tv_intro_1;
	private TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_succeed);
		
		btn_worker_back = (ImageButton) findViewById(R.id.btn_worker_back);
		btn_enter = (Button) findViewById(R.id.btn_enter);
		tv_intro = (TextView) findViewById(R.id.tv_intro);
		tv_intro_1 = (TextView) findViewById(R.id.tv_intro_1);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		// The back button always just closes this screen, whatever the pay type.
		btn_worker_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// payType is read once, at creation. A later change to it does not update an open screen.
		if (DataInfo.payType==2) {
			tv_intro.setText("恭喜您已代付成功");
			tv_intro_1.setText("如有疑问请咨询：400-0000-000");
			btn_enter.setText("完   成");
			tv_title.setText("代付成功");
			btn_enter.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}else if (DataInfo.payType==3) {
			tv_intro.setText("恭喜您已缴纳成功");
			tv_intro_1.setText("如有疑问请咨询：400-0000-000");
			btn_enter.setText("完    成");
			tv_title.setText("缴纳成功");
			btn_enter.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}else {
			// For any other pay type, the button opens ShareFeeActivity and then finishes. Going
			// back from there therefore skips this screen.
			btn_enter.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(mActivity,ShareFeeActivity.class));
					finish();
				}
			});
		}
	}

	/**
	 * Left empty because this screen issues no HTTP requests.
	 */
	@Override
	public void onHttpSuccess(String json, long id) {
		
	}

	@Override
	public void onHttpFail(int code, long id) {
		
	}

}
