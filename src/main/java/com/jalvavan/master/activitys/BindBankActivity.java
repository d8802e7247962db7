/*
 * Shows the user's bound bank card and leads to the screen that binds or edits it. Each time the
 * screen resumes, it sends an account request and keeps the returned flag. onHttpSuccess matches
 * responses against that flag and posts the body to a main-looper handler. The handler parses the
 * JSON and either fills the card row or switches the state view to its empty or error look.
 * onClick later reads the bindbank value and card fields that the handler stored, so a click
 * before the first response passes type 0 and no card details.
 */
package com.jalvavan.master.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.views.AlertDialog;
import com.jalvavan.master.views.MultiStateView;

import org.json.JSONException;
import org.json.JSONObject;

public class BindBankActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_jia, iv_help;

	private ImageButton btn_cash_debit_back;

	private TextView tv_bank_name, tv_bank_num;
	private MultiStateView mStateView;
	private View mLL_bank;
	String account_name, bank_name, account_card, bank_icon, bank_id;
	/**
	 * Flag of the latest account request; a response carrying any other flag is ignored.
	 */
	private long flag_myAccount;

	/**
	 * 1 when a response reported a bound card; it starts at 0 and is only changed by a status-200
	 * response.
	 */
	int bindbank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_bank);
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		mStateView = (MultiStateView) findViewById(R.id.state_view);
		tv_bank_num = (TextView) findViewById(R.id.tv_bank_num);
		mLL_bank = findViewById(R.id.mLL_bank);
		iv_jia = (ImageView) findViewById(R.id.iv_jia);
		iv_help = (ImageView) findViewById(R.id.iv_help);
		btn_cash_debit_back = (ImageButton) findViewById(R.id.btn_cash_debit_back);
		findViewById(R.id.iv_bank_del).setOnClickListener(this);
		findViewById(R.id.fl_bank_del).setOnClickListener(this);
		iv_jia.setOnClickListener(this);
		iv_help.setOnClickListener(this);
		btn_cash_debit_back.setOnClickListener(this);
		mLL_bank.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting here rather than in onCreate reloads the card whenever the user comes back
		// from CashDebitCardActivity after binding or editing.
		flag_myAccount = HttpRequest.myAccount(mActivity, DataInfo.UID);
	}

	@Override
	public void onHttpSuccess(String t, long flag) {
		// The body is posted to a handler on the main looper, so the view updates below run on the
		// UI thread whatever thread delivers this callback.
		if (flag == flag_myAccount) {
			Message msg = Message.obtain();
			msg.what = 1001;
			msg.obj = t;
			myAccountHandler.sendMessage(msg);
		}
	}

	Handler myAccountHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1001) {
				String result = (String) msg.obj;

				try {
					LogUtils.d("result:" + result);
					JSONObject json = new JSONObject(result);
					int status = json.optInt("status");
					// With any other status, bindbank and the card fields keep their earlier
					// values and the row keeps its visibility, so the check below decides whether
					// the empty state appears.
					if (status == 200) {
						mStateView.setViewState(MultiStateView.ViewState.CONTENT);
						bindbank = json.optInt("bindbank");
						if (bindbank == 1) {
							account_name = json.optString("account_name");
							bank_name = json.optString("bank_name");
							account_card = json.optString("account_card");
							bank_icon = json.optString("bank_icon");
							bank_id = json.optString("bank_id");
							ImageLoader.getInstance().displayImage(bank_icon, (ImageView) findViewById(R.id.iv_bank));
							// An empty card number hides the row even when bindbank is 1, which
							// sends the screen to the empty state below.
							if (!account_card.equals("")) {
								// Keeps only the last four digits, so "6222021234567890" shows as
								// "**** **** **** 7890"; a number shorter than four characters
								// is shown whole.
								String s = "**** **** **** " + account_card.substring(Math.max(0, account_card.length() - 4), account_card.length());
								tv_bank_num.setText(s);
								mLL_bank.setVisibility(View.VISIBLE);
								tv_bank_name.setText(bank_name);
							} else {
								mLL_bank.setVisibility(View.GONE);
							}

						}
					}
					// This runs for every parsed response: no bound card, a non-200 status, or an
					// empty card number all leave the row hidden and show the empty placeholder
					// instead.
					if (mLL_bank.getVisibility() != View.VISIBLE) {
						mStateView.setImgEmptyIcon(R.drawable.ic_bing_entype);
						mStateView.setTextEmptyContent("暂无银行卡");
						mStateView.setViewState(MultiStateView.ViewState.EMPTY);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// Only unparsable JSON reaches the error state; a parsed response with a bad
					// status shows the empty state instead.
					mStateView.setViewState(MultiStateView.ViewState.ERROR);
				}
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cash_debit_back:
			finish();
			break;
		case R.id.iv_help:
			help();
			break;
		case R.id.fl_bank_del:
		case R.id.iv_bank_del:
			new AlertDialog(mActivity).builder().setMsg("确定要删除此银行卡?").setPositiveButton("确认", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toast("解绑");
				}
			}).setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
			break;
		case R.id.iv_jia:
			// The current bindbank value becomes the editor's type, which picks bindBank for 0 or
			// editBank for 1 on submit.
			startActivity(new Intent(mActivity, CashDebitCardActivity.class).putExtra("type", bindbank));
			break;
		case R.id.mLL_bank:
			// The row opens a prefilled editor only when a card is bound. CashDebitCardActivity
			// reads the account_name, account_card, bank_name and bank_id extras in its onCreate.
			if (bindbank == 1) {
				startActivity(new Intent(mActivity, CashDebitCardActivity.class).putExtra("type", bindbank)
						.putExtra("account_name", account_name).putExtra("bank_name", bank_name).putExtra("account_card", account_card)
						.putExtra("bank_id", bank_id).putExtra("bank_icon", bank_icon));
			}

			break;
		}

	}

	/**
	 * Shows the help text in a dialog; neither button does anything beyond closing it.
	 */
	private void help() {
		new AlertDialog(mActivity).builder().setTitle("提示")
				.setMsg("1.必须绑定本人银行储蓄卡，请确保银行卡信息的准确性和真实性。\n" + "2.点击银行卡可编辑已有银行卡信息。\n" + "绑定银行储蓄卡后方可申请提现。\n" + "当前仅可绑定一张银行卡，有疑问请咨询：400-0000-000")
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
	}

	@Override
	public void onHttpFail(int errorNo, long flag) {

	}

}
