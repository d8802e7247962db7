/*
 * Form for binding a new bank card or editing the bound one, with the mode taken from the "type"
 * extra. In mode 0 it submits through bindBank; in mode 1 it prefills from the intent extras and
 * submits through editBank with the stored bank_id. onCreate also requests the bank list, and
 * tapping the bank row swaps the form for that list; picking an entry fills bank_name and bank_id
 * and swaps back. HTTP results are routed by comparing their flag with flag_bindbank or flag_bank
 * and posted to the matching main-looper handler. A successful submit caches the card number in
 * DataInfo and closes the screen.
 */
package com.jalvavan.master.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.CommonAdapter;
import com.jalvavan.master.adapters.ViewHolder;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.BankInfo;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.CommonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CashDebitCardActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton btn_back;// 返回键
	private Button btn_complete;// 完成键

	private EditText et_number, et_name;
	private TextView  tv_bank,tv_title;
	private LinearLayout mLL_bank,mLL_bind;
	private ListView mListView;
	/**
	 * Flags for the submit and bank-list requests; onHttpSuccess and onHttpFail compare incoming
	 * flags with these to choose a handler.
	 */
	private long flag_bindbank, flag_bank;

	Intent accountActivity;

	/**
	 * These start empty but onCreate overwrites them with intent extras, which are null when the
	 * sender leaves the keys out. The add button in BindBankActivity does that when no card is
	 * bound.
	 */
	private String number = "", name = "", bank_name = "", bank_id = "";

	private int type;

	private Dialog dialog_bindbank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cash_debit_card_activity);
		// A missing "type" extra falls back to 0, the bind mode.
		type = getIntent().getIntExtra("type", 0);
		name = getIntent().getStringExtra("account_name");
		number = getIntent().getStringExtra("account_card");
		bank_name = getIntent().getStringExtra("bank_name");
		bank_id = getIntent().getStringExtra("bank_id");
		initView();
		initEvents();
		// Limits the card number field to digit entry.
		et_number.setInputType(InputType.TYPE_CLASS_NUMBER);
		flag_bank = HttpRequest.getBankInfo(mActivity);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Whenever this activity comes back after being stopped, it closes, so the form is not
		// kept across leaving and returning.
		finish();
	}

	private void initView() {
		accountActivity = new Intent(this, AccountActivity.class);
		btn_back = (ImageButton) findViewById(R.id.btn_cash_debit_back);
		btn_complete = (Button) findViewById(R.id.btn_cash_debit_complete);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_number = (EditText) findViewById(R.id.et_cash_debit_card_number);
		et_name = (EditText) findViewById(R.id.et_cash_debit_name);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		mLL_bank  = (LinearLayout) findViewById(R.id.mLL_bank);
		mListView = (ListView) findViewById(R.id.mListView);
		mLL_bind = (LinearLayout) findViewById(R.id.mLL_bind);
		if (type == 1) {
			et_name.setText(name);
			et_number.setText(number);
			tv_bank.setText(bank_name);
		}
	}

	private void initEvents() {
		btn_back.setOnClickListener(this);
		btn_complete.setOnClickListener(this);
		mLL_bank.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cash_debit_back:
			//返回
			if(mListView.getVisibility()== View.VISIBLE){
				setMListView();
			}else{
				finish();
				startActivity(accountActivity);
			}
			
			break;

		case R.id.btn_cash_debit_complete:
			number = et_number.getText().toString();
			name = et_name.getText().toString();
			bank_name = tv_bank.getText().toString();
			// Checks run in order: the name must be at least two characters, then the bank name
			// must pass CommonUtil.isNull. The first failure shows a toast and returns before any
			// dialog or request.
			if (name.length() < 2) {
				CommonUtil.myToastA(mActivity, "您的名称长度不符！");
				return;
			}
			if(CommonUtil.isNull(bank_name)){
				CommonUtil.myToastA(mActivity, "银行名称长度不服");
				return;
			}
			// bindbankHandler dismisses this dialog on both success (1001) and failure (1002) of
			// the submit request.
			dialog_bindbank = DialogUtil.showProgressDialog(mActivity, "", "正在提交账户信息..", null);
			if (type == 0) {
				flag_bindbank = HttpRequest.bindBank(mActivity, DataInfo.UID, name, number, bank_name);
			} else if (type == 1) {
				flag_bindbank = HttpRequest.editBank(mActivity, DataInfo.UID, name, number, bank_name, bank_id);
			}

			break;
		case R.id.mLL_bank:
			// Hides the form and shows the bank list with its own title; setMListView restores the
			// form.
			mLL_bind.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			tv_title.setText("银行卡");
			break;
		}
	}

	

	@Override
	public void onHttpSuccess(String t, long flag) {
		// Both branches use message code 1001, but each goes to its own handler, so the two
		// responses never share parsing code.
		if (flag == flag_bindbank) {
			Message msg = Message.obtain();
			msg.what = 1001;
			msg.obj = t;
			bindbankHandler.sendMessage(msg);
		} else if (flag == flag_bank) {
			Message msg = Message.obtain();
			msg.what = 1001;
			msg.obj = t;
			bankHandler.sendMessage(msg);
		}
	}

	Handler bindbankHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1001:
				if (dialog_bindbank != null)
					dialog_bindbank.dismiss();
				String t = (String) msg.obj;
				System.out.println(t);
				try {
					JSONObject json = new JSONObject(t);
					int status = json.optInt("status");
					// On 200, the submitted number is cached in DataInfo.BANK_CARD and the screen
					// closes. On -100, the server's errmsg is converted by
					// CommonUtil.unicodeToChinese and shown. Any other status only dismisses the
					// dialog.
					if (status == 200) {
						CommonUtil.myToastA(mActivity, "成功绑定银行卡");
						System.out.println("成功绑定银行卡");
						DataInfo.BANK_CARD = number;
						finish();
					} else if (status == -100) {
						String errmsg = json.optString("errmsg");
						String cn = CommonUtil.unicodeToChinese(errmsg);
						CommonUtil.myToastA(mActivity, cn);
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
				break;

			// Posted by onHttpFail for the submit request; it only closes the progress dialog.
			case 1002:
				if (dialog_bindbank != null)
					dialog_bindbank.dismiss();
				break;
			}
		};
	};

	Handler bankHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1001) {
				String t = (String) msg.obj;
				Gson gson = new Gson();
				// Gson maps the response onto BankInfo, and the adapter gets one row for each
				// entry in getData.
				BankInfo bankInfo = gson.fromJson(t, BankInfo.class);
				mListView.setAdapter(new BankAdapter(mActivity, bankInfo.getData(), R.layout.bank_list_item));
			}
		}
	};

	private class BankAdapter extends CommonAdapter<BankInfo.DataBean> {

		public BankAdapter(Context context, List<BankInfo.DataBean> bankInfo, int layoutID) {
			super(context, bankInfo, layoutID);
		}

		@Override
		public void convert(ViewHolder helper, final BankInfo.DataBean bankInfo) {
			helper.setText(R.id.tv_bank_name, bankInfo.getName());
			ImageLoader.getInstance().displayImage(bankInfo.getIcon(), (ImageView)helper.getView(R.id.iv_bank));
			helper.setOnClickListener(R.id.mLL_bank, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					bank_name=bankInfo.getName();
					bank_id=bankInfo.getId();
					tv_bank.setText(bankInfo.getName());
					tv_title.setText("添加银行卡");
					setMListView();
				}
			});
		}
	}

	@Override
	public void onHttpFail(int errorNo, long flag) {
		// Only a failure of the submit request is acted on.
		if (flag == flag_bindbank)
			bindbankHandler.sendEmptyMessage(1002);
	}
	
	/**
	 * Hides the bank list and shows the form again, attaching the left_enter animation to the list
	 * and right_exit to the form.
	 */
	private void setMListView(){
		mListView.setVisibility(View.GONE);
		mLL_bind.setVisibility(View.VISIBLE);
		mListView.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.left_enter));
		mLL_bind.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.right_exit));
	}
	
	@Override
	public void onBackPressed() {
		//返回
		if(mListView.getVisibility()== View.VISIBLE){
			setMListView();
		}else{
			finish();
		}
	}
}
