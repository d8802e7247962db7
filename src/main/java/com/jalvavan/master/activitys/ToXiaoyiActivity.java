/*
 * Lets the user pay to become "小一" through WeChat Pay. Tapping the pay button opens a phone-number
 * dialog. Confirming it shows a progress dialog and calls HttpRequest.payXiaoyi, whose returned id
 * is kept in flag_pay. onHttpSuccess forwards the matching response to payHandler as message 1001.
 * The handler parses the JSON and, on status 200, copies the pay fields into a WeiXinPayBean.
 * sendPayReq then fills a PayReq from that bean and hands it to the WeChat API.
 */
package com.jalvavan.master.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.WeiXinPayBean;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.views.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：申请成为小一
 */
public class ToXiaoyiActivity extends BaseActivity implements OnClickListener {

	private AlertDialog dialog;
	/**
	 * Id of the pending pay request. onHttpSuccess compares against it so that responses to other
	 * requests are ignored.
	 */
	private long flag_pay;
	private Button btn_pay;
	private TextView tv_xiaoyi_intr;
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static ToXiaoyiActivity instance;
	PayReq req; // 微信支付API

	private IWXAPI msgApi = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_to_xiaoyi);
		// Created with the application context and a null app id. Registration with the app id
		// happens later, in sendPayReq.
		msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
		initTitle("成为小一");
		instance = this;
		req = new PayReq(); // 微信支付API
		initView();
		initEvent();

	}
	private Dialog progressDialog;
	/**
	 * Built while the activity is constructed, so messages are handled on that thread, where the
	 * progress dialog and toasts are touched.
	 */
	private Handler payHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Only 1001 carries the pay response. Any other message just closes the progress
			// dialog.
			if(msg.what == 1001){
				progressDialog.dismiss();
				String data = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(data);
					int state = json.optInt("status");
					// Status 200 carries the pay parameters, and -100 shows the server's message.
					// Any other status, or a JSON parse error, ends with only the progress dialog
					// dismissed.
					if(state == 200){
						JSONObject jo = json.optJSONObject("data");
						if (jo == null) {
							toast("支付失败：支付信息为空");
							return;
						}
						// optString returns an empty string for missing keys, so absent fields
						// reach the PayReq as empty strings rather than null.
						String partnerId = jo.optString("partnerid"),prepayId = jo.optString("prepayid");
						Log.e("prepay_id--->", prepayId);
						String nonceStr = jo.optString("noncestr"); Log.e("nonceStr--->", nonceStr);
						String timeStamp = jo.optString("timestamp"); Log.e("timeStamp--->", timeStamp);
						String packageValue = jo.optString("package");	Log.e("package--->", packageValue);
						String sign = jo.optString("sign");Log.e("sign--->", sign);
						WeiXinPayBean xinPayBean = new WeiXinPayBean();
						xinPayBean.setNoncestr(nonceStr);
						xinPayBean.setPartnerid(partnerId);
						xinPayBean.setPackages(packageValue);
						xinPayBean.setPrepayid(prepayId);
						xinPayBean.setSign(sign);
						xinPayBean.setTimestamp(timeStamp);
						Log.e("weixinpay", xinPayBean.toString());
						sendPayReq(req,msgApi,xinPayBean);  //发起微信支付
					}else if(state == -100){
						CommonUtil.myToastA(mActivity, json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				progressDialog.dismiss();
			}
		}
	};


	private void initView() {
		btn_pay = (Button) findViewById(R.id.btn_pay);
		tv_xiaoyi_intr = (TextView) findViewById(R.id.tv_to_xiaoyi_intr);
		tv_xiaoyi_intr.setText("一号师傅，一站式家居办公售后服务平台!\n" +
				"我们为您提供管理维修订单和接单的神器!");
	}

	private void initEvent() {
		btn_pay.setOnClickListener(this);
	}



	@Override
	public void onHttpSuccess(String data, long id) {
		if(id == flag_pay){
			// Message.obtain takes a pooled message rather than allocating a new one. The body
			// travels in obj and the type in what.
			Message msg = Message.obtain();
			msg.obj = data;
			msg.what = 1001;
			payHandler.sendMessage(msg);
		}
	}

	@Override
	public void onHttpFail(int code, long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_pay:
				//调用支付  调用用接口
				pay_dialog();
				break;
		}
	}
	private void pay_dialog() {
		// The dialog is built on the first tap and shown again on later taps.
		if (dialog == null) {
			dialog = new AlertDialog(this).builder()
					.setEditHint("请输入手机号码")
					.setTitle("提示")
					.setNegativeButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					})
					.setPositiveButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							String phone = dialog.getEditText();
							// An empty phone number stops here with a toast, so no request is sent
							// and no progress dialog is opened.
							if (AppValidationMgr.isEmpty(phone)) {
								toast("请输入手机号");
								return;
							}
							progressDialog = DialogUtil.showProgressDialog(mActivity, "", "加载中...", null);
							//确认充值 调用接口
							flag_pay = HttpRequest.payXiaoyi(mActivity, DataInfo.UID, phone);
						}
					});
		}
		dialog.show();
	}

	/**
	 * Copies every bean field onto the given PayReq and logs each one. It registers the app with
	 * the API, records payType 1 in the shared DataInfo, and only then sends the request.
	 */
	public static void sendPayReq(PayReq req, IWXAPI api,WeiXinPayBean xinPayBean) {
		req.appId			= "YOUR_WECHAT_APP_ID";
		req.partnerId		= xinPayBean.getPartnerid();
		req.prepayId		= xinPayBean.getPrepayid();
		req.nonceStr		= xinPayBean.getNoncestr();
		req.timeStamp		= xinPayBean.getTimestamp();
		req.packageValue	= xinPayBean.getPackages();
		req.sign			= xinPayBean.getSign();
		req.extData			= "app data"; // optional
		Log.e("req.partnerId--->", req.partnerId);
		Log.e("req.prepayId--->", req.prepayId);
		Log.e("req.nonceStr--->", req.nonceStr);
		Log.e("req.timeStamp--->", req.timeStamp);
		Log.e("req.packageValue--->", req.packageValue);
		Log.e("req.sign--->", req.sign);
		// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		DataInfo.payType = 1;
		api.sendReq(req);
	}
}
