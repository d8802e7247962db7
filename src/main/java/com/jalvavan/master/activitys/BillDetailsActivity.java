/*
 * Shows the bill for one repair order and lets the user pay it or send it again. The order id and
 * header fields come from the launching Intent; onCreate then requests the bill detail. Each HTTP
 * request returns an id that is stored in a flag field. onHttpSuccess matches a reply against
 * those flags and posts it as message 1001 to one of four main-looper handlers, while onHttpFail
 * posts 1002, which only dismisses the progress dialog. Payment goes either through the WeChat app
 * (payHandler then sendPayReq) or through a QR code, whose status is polled until the server
 * reports success.
 */
package com.jalvavan.master.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.WeiXinPayBean;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CalculateUtils;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.imageselector.MultiImgShowActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单详情
 *
 */
public class BillDetailsActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton btn_back;

	// 返回账单
	private Button btn_send;
	/**
	 * Set to the newest instance in onCreate, so code outside the activity can reach the running
	 * page.
	 */
	public static BillDetailsActivity instance = null;

	/**
	 * 维修单号
	 */
	private TextView tv_number;
	/**
	 * 报修类型
	 */
	private TextView tv_vindicate_type;
	/**
	 * 客户姓名
	 */
	private TextView tv_user_name;
	/**
	 * 完成时间
	 */
	private TextView tv_complete_time;
	/**
	 * 上门费
	 */
	private TextView tv_visit_fee;
	/**
	 * 配件费
	 */
	private TextView tv_part_cost;

	/**
	 * 其它费用
	 */
	private TextView tv_other_cost;

	/**
	 * 维修费用
	 */
	private TextView tv_service;
	/**
	 * 总计
	 */
	private TextView tv_total;
	/**
	 * 保修期限
	 */
	private TextView tv_repair_month;

	/**
	 * 配件名称
	 */
	private TextView tv_part_name;

	/**
	 * 费用类型的说明
	 */
	private TextView tv_other_description;

	/**
	 * 维修费的 文本
	 */
	private String placeholder;

	/**
	 * 上门费的 文本
	 */
	private String goto_text;

	/**
	 * 配件费的 文本
	 */
	private String component_text;

	/**
	 * 配件名称的 文本
	 */
	private String component_name_text;

	/**
	 * 其余 费用的 文本
	 */
	private String other_text;

	//收据图片
	private ImageView iv_receipt;
	//用户签字图片
	private ImageView iv_success;

	//铭牌
	private ImageView iv_material;

	//代付
	private TextView tv_daifu;

	//支付二维码
	private TextView tv_qrpay;

	//微信支付
	private IWXAPI msgApi = null;

	/**
	 * One PayReq is created in onCreate, and sendPayReq refills its fields for each payment
	 * attempt.
	 */
	PayReq req;

	private String repair_time;

	private String part;

	private String service;

	private String total;

	private String visit;

	private LinearLayout mLL_bill_bottom;

	//订单号
	int order_id;

	/**
	 * number, type, name and complete_time keep the Intent values; onClick forwards them unchanged
	 * to BillSendActivity.
	 */
	private String number;

	private String type;

	private String name;

	private String complete_time;

	/**
	 * 内存中的三张图片
	 */
	String receipt_img = "";

	/**
	 * The image URLs start empty, so tapping an image before the detail reply arrives opens
	 * nothing.
	 */
	String success_img = "";

	String material_img = "";

	/** 账单详情接口的请求标识 */
	private long flag_billdetail;
	/** 微信支付接口的请求标识 */
	private long flag_pay;
	/** 二维码微信支付接口的请求标识 */
	private long flag_payqr;
	/** 微信支付扫码情况查询的请求标识 */
	private long flag_requirement_status;

	/**
	 * Written and read nowhere in this class.
	 */
	private
	long flag_confirm;

	/**
	 * Shared by the loading, pay and QR progress dialogs; each new request replaces the reference,
	 * and the handlers dismiss whichever one is current.
	 */
	private Dialog dialog_billdetail;

	private Dialog dialog_confirm;

	private
	Handler payHandler = new Handler(Looper.getMainLooper()) {
		// Message 1001 carries the raw JSON reply from the pay request; any other what value, such
		// as 1002 from onHttpFail, only dismisses the dialog.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1001) {
				if (dialog_billdetail != null) {
					dialog_billdetail.dismiss();
				}

				String result = (String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.optInt("status");
					if (status == 200) {
						JSONObject data = jsonObject.optJSONObject("data");
						// Without a data object there is nothing to build a PayReq from, so the
						// user gets a toast and WeChat is not invoked.
						if (data == null) {
							toast("支付失败：支付信息为空");
							return;
						}
						// 在这里进行调起支付的操作
						String partnerid = data.optString("partnerid");

						String prepayid = data.optString("prepayid");
						Log.e("prepay_id--->", prepayid);

						String noncestr = data.optString("noncestr");
						Log.e("nonceStr--->", noncestr);

						String timestamp = data.optString("timestamp");
						Log.e("timeStamp--->", timestamp);

						String packages = data.optString("package");
						Log.e("package--->", packages);

						String sign = data.optString("sign");
						Log.e("sign--->", sign);

						WeiXinPayBean wb = new WeiXinPayBean();
						wb.setNoncestr(noncestr);
						wb.setPartnerid(partnerid);
						wb.setPackages(packages);
						wb.setPrepayid(prepayid);
						wb.setSign(sign);
						wb.setTimestamp(timestamp);

						Log.e("weixinpay", wb.toString());

						// The static helper fills the shared req from the bean and hands it to the
						// WeChat API.
						sendPayReq(req, msgApi, wb);
					} else if (status == -100) {
						CommonUtil.myToastA(mActivity, jsonObject.optString("message"));

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				if (dialog_billdetail != null) {
					dialog_billdetail.dismiss();
				}
			}
		}

		;
	};

	private
	Handler payqrHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1001) {
				if (dialog_billdetail != null) {
					dialog_billdetail.dismiss();
				}

				String result = (String) msg.obj;

				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.optInt("status");
					if (status == 200) {
						// 在这里显示扫描的微信
						String url = jsonObject.optString("code_url");

						View layout_show_payqr = getLayoutInflater().inflate(R.layout.layout_show_payqr, null);
						show_dialog(layout_show_payqr);

						ImageView img = (ImageView) layout_show_payqr.findViewById(R.id.img);

						// The image at the returned URL is loaded into the dialog's ImageView.
						ImageLoader.getInstance().displayImage(url, img);

						// 查询扫码支付情况
						flag_requirement_status = HttpRequest.requirement_status(mActivity, "" + order_id);

					} else if (status == -100) {
						CommonUtil.myToastA(mActivity, jsonObject.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


			} else {
				if (dialog_billdetail != null) {
					dialog_billdetail.dismiss();
				}
			}
		}

		;
	};

	/**
	 * 判断是否成功提交扫码情况
	 */
	private
	Handler requirementStatusHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1001) {
				if (dialog_billdetail != null) {
					dialog_billdetail.dismiss();
				}

				String result = (String) msg.obj;

				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.optInt("status");
					if (status == 200) {
						// A 200 status means the scan payment went through, so the bill page
						// closes.
						finish();

					} else {
						//如果没有扫码，进入等待
						// A result other than 200 means the QR code has not been paid yet. The
						// status query is sent again after a 2-second pause, and this repeats
						// until a 200 reply closes the page or the page is left.
						postDelayed(new Runnable() {
							@Override
							public void run() {
								// The isFinishing check stops the polling loop once the page is
								// closing, so no query is sent for a page that is gone.
								if (!isFinishing()) {
									flag_requirement_status = HttpRequest.requirement_status(mActivity, "" + order_id);
								}
							}
						}, 2000);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (dialog_billdetail != null) {
					dialog_billdetail.dismiss();
				}
			}
		}

		;
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_details_activity);

		// The API is created without an app id; sendPayReq registers the id right before each
		// request.
		msgApi = WXAPIFactory.createWXAPI(this, null);

		Intent in = getIntent();

		instance = this;

		//微信支付
		req = new PayReq();

		// 订单号
		order_id = in.getIntExtra("id", 0);

		number = in.getStringExtra("number");
		type = in.getStringExtra("type");
		name = in.getStringExtra("name");
		complete_time = in.getStringExtra("complete_time");
		// initview must run first, because initEvents and initTextView use the view fields it
		// assigns and would throw on null.
		initview();

		initEvents();

		initTextView();

		// 显示加载进度
		dialog_billdetail = DialogUtil.showProgressDialog(mActivity, "", "账单数据加载中..", null);
		// The returned id is kept so that onHttpSuccess can tell the detail reply apart from the
		// payment replies.
		flag_billdetail = HttpRequest.Billdetail(mActivity, DataInfo.UID, order_id);// 获取账单详情
	}

	private void initTextView() {
		tv_number.setText(number);
		tv_vindicate_type.setText(type);
		tv_user_name.setText(name);
		tv_repair_month.setText(repair_time);
	}

	private void initview() {
		// 返回
		btn_back = (ImageButton) findViewById(R.id.btn_bill_details_back);
		// 确定发送
		btn_send = (Button) findViewById(R.id.btn_bill_details_send);
		// 单号
		tv_number = (TextView) findViewById(R.id.tv_bill_details_indent_number);
		// 报修类型
		tv_vindicate_type = (TextView) findViewById(R.id.tv_bill_details_vindicate_type);
		// 客户名称
		tv_user_name = (TextView) findViewById(R.id.tv_bill_details_user_name);
		// 完成时间
		tv_complete_time = (TextView) findViewById(R.id.tv_bill_details_complete_time);
		// 上门费用
		tv_visit_fee = (TextView) findViewById(R.id.tv_bill_details_visit_fee);
		// 配件费用
		tv_part_cost = (TextView) findViewById(R.id.tv_bill_details_part_cost);
		// 其它
		tv_other_cost = (TextView) findViewById(R.id.tv_bill_details_other_cost);
		// 维修费用
		tv_service = (TextView) findViewById(R.id.tv_bill_details_service_cost);

		// 总计
		tv_total = (TextView) findViewById(R.id.tv_bill_details_total);
		// 保修期限
		tv_repair_month = (TextView) findViewById(R.id.tv_bill_details_repair_time);
		// 配件名称
		tv_part_name = (TextView) findViewById(R.id.tv_bill_details_part_name);
		// 描述
		tv_other_description = (TextView) findViewById(R.id.tv_bill_other_description);
		//收据图片
		iv_receipt = (ImageView)findViewById(R.id.iv_receipt);
		iv_success = (ImageView)findViewById(R.id.iv_success);
		//铭牌
		iv_material = (ImageView)findViewById(R.id.iv_material);
		// The nameplate image stays hidden unless the detail reply has a non-empty material_img.
		iv_material.setVisibility(View.GONE);

		tv_send_ag = (TextView)findViewById(R.id.tv_send_ag);

		//代付
		tv_daifu = (TextView)findViewById(R.id.tv_daifu);
		//二维码支付
		tv_qrpay = (TextView)findViewById(R.id.tv_qrpay);

		mLL_bill_bottom = (LinearLayout) findViewById(R.id.mLL_bill_bottom);

	}

	private TextView tv_send_ag;

	private
	void initEvents() {
		btn_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		tv_send_ag.setOnClickListener(this);
		tv_daifu.setOnClickListener(this);
		tv_qrpay.setOnClickListener(this);
		iv_receipt.setOnClickListener(this);
		iv_success.setOnClickListener(this);
		iv_material.setOnClickListener(this);
	}

	@Override
	public void onHttpSuccess(String result, long l) {
		// A reply whose id matches none of the stored flags is dropped without effect.
		if (l == flag_billdetail) {
			// 获取账单详情
			billDetailHandler.obtainMessage(1001, result).sendToTarget();
		} else if (l == flag_pay) {
			//向服务器请求得到微信支付
			android.os.Message msg = android.os.Message.obtain();
			msg.obj = result;
			msg.what = 1001;
			payHandler.sendMessage(msg);
		} else if (l == flag_payqr) {
			android.os.Message msg = android.os.Message.obtain();
			msg.obj = result;
			msg.what = 1001;
			payqrHandler.sendMessage(msg);
		} else if (l == flag_requirement_status) {
			android.os.Message msg = android.os.Message.obtain();
			msg.obj = result;
			msg.what = 1001;
			requirementStatusHandler.sendMessage(msg);
		}
	}

	@Override
	public void onHttpFail(int i, long l) {
		// The failed request id is not checked; both handlers get 1002, and each one only
		// dismisses dialog_billdetail.
		billDetailHandler.sendEmptyMessage(1002);
		payHandler.sendEmptyMessage(1002);
	}

	// 图片浏览用的图片地址
	private ArrayList<String> imgesUrl = new ArrayList<String>();


	Handler billDetailHandler = new Handler(Looper.getMainLooper()) {
		// Message 1001 fills the page from the detail reply, and 1002 only dismisses the loading
		// dialog.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1001:
					String result = (String) msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(result);
						int status = jsonObject.optInt("status");
						System.out.println("账单详情result" + result);
						if (status == 200) {
							// getJSONObject throws if detail, time or order is missing; the catch
							// below then leaves the fields unfilled, but the dialog is still
							// dismissed.
							JSONObject detail = jsonObject.getJSONObject("detail");
							JSONObject time = jsonObject.getJSONObject("time");
							//支付方式 --- 0未支付 1支付
							JSONObject order = jsonObject.getJSONObject("order");
							String stopping_time = time.optString("complete_time");
							String no = detail.optString("goto_charge");// 上门费用
							String unit_price = detail.optString("repair_charge");// 维修费用
							// This local total holds the component (parts) charge, and the name
							// declared below holds the component name. Both hide fields of the
							// same name, so the fields keep the Intent values passed on to
							// BillSendActivity.
							String total = detail.optString("component_charge"); // 配件费用
							String name = detail.optString("component_name");
							String warranty_period = detail.optString("keep_month");// 保修期限
							String createtime = detail.optString("createtime");// 创建时间
							String pay_status = order.optString("pay_status");// 支付状态

							//其它费用
							String other_fee = detail.optString("other_charge");
							//说明
							String other_description = detail.optString("cost_description");
							//收据图片
							receipt_img = detail.optString("receipt_img");
							//用户确认图片
							success_img = detail.optString("success_img");
							//铭牌
							material_img = detail.optString("material_img");


							// Clearing first keeps the list from growing on a repeated reply.
							// Receipt sits at index 0, signature at 1 and nameplate at 2, which
							// matches the positions onClick passes to the viewer.
							imgesUrl.clear();
							imgesUrl.add(receipt_img);
							imgesUrl.add(success_img);

							if (!AppValidationMgr.isEmpty(material_img)) {

								// The nameplate is added only when present, so index 2 exists
								// exactly when iv_material is visible and clickable.
								imgesUrl.add(material_img);
								iv_material.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(material_img, iv_material);
							}

							// Appending "000" multiplies a seconds value by 1000 for the
							// millisecond formatter; a createtime of "1500" becomes 1500000.
							String close = "" + CommonUtil.longToTime(Long.parseLong(createtime + "000"), 2005);
							String stopping = "" + CommonUtil.longToTime(Long.parseLong(stopping_time + "000"), 2005);
							tv_complete_time.setText(stopping);
							tv_visit_fee.setText(no + "");
							tv_part_cost.setText(total + "");
							tv_service.setText(unit_price + "");


							// 维修费的 文本
							placeholder = detail.optString("repair_text");

							// 上门费的 文本
							goto_text = detail.optString("goto_text");

							// 配件费的 文本
							component_text = detail.optString("component_text");

							// 配件名称的 文本
							component_name_text = detail.optString("component_name_text");

							// 其余 费用的 文本
							other_text = detail.optString("other_text");

							if (!CommonUtil.isNull(name)) {
								tv_part_name.setText(name);
							} else {
								tv_part_name.setText("无");
							}

							//总金额添加其它费用
							double to = CalculateUtils.string2Double(no) + CalculateUtils.string2Double(unit_price) + CalculateUtils.string2Double(total) + CalculateUtils.string2Double(other_fee);

							tv_total.setText(to + "");
							tv_repair_month.setText(AppValidationMgr.isEmptyValue(CommonUtil.unicodeToChinese(warranty_period), "无"));

							// Paid orders (pay_status "1") hide the bottom action bar and unpaid
							// ones ("0") show it; any other value leaves the bar as it was.
							if(pay_status.equals("1")) {
								mLL_bill_bottom.setVisibility(View.GONE);
							}else if(pay_status.equals("0")) {
								mLL_bill_bottom.setVisibility(View.VISIBLE);
							}


							//其它费用
							tv_other_cost.setText(other_fee+"");

							if (!CommonUtil.isNull(other_description)) {
								tv_other_description.setText(other_description);
							} else {
								tv_other_description.setText("无");
							}

							//图片
							ImageLoader.getInstance().displayImage(receipt_img,iv_receipt);

							ImageLoader.getInstance().displayImage(success_img,iv_success);



						} else if (status == -100) {

							String msg1 = CommonUtil.unicodeToChinese(jsonObject.optString("errmsg"));
							CommonUtil.myToastA(mActivity, msg1);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// This runs after both the success path and a JSON failure, so the loading
					// dialog never stays open once a 1001 message is handled.
					if (dialog_billdetail != null) {
						dialog_billdetail.dismiss();
					}
					break;

				case 1002:

					if (dialog_billdetail != null) {
						dialog_billdetail.dismiss();
					}

					break;

				default:
					break;
			}
		}

		;
	};

	/**
	 * 调起微信支付
	 *
	 */
	public static void sendPayReq(PayReq req, IWXAPI msgApi, WeiXinPayBean wb) {
		// The same app id string is used for the request and for registerApp below.
		req.appId = "YOUR_WEIXIN_APP_ID";
		req.partnerId = wb.getPartnerid();
		req.prepayId = wb.getPrepayid();
		req.nonceStr = wb.getNoncestr();
		req.timeStamp = wb.getTimestamp();
		req.packageValue = wb.getPackages();
		req.sign = wb.getSign();
		req.extData = "app data"; // optional

		Log.e("req.partnerId--->", req.partnerId);
		Log.e("req.prepayId--->", req.prepayId);
		Log.e("req.nonceStr--->", req.nonceStr);
		Log.e("req.timeStamp--->", req.timeStamp);
		Log.e("req.packageValue--->", req.packageValue);
		Log.e("req.sign--->", req.sign);

		// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
		msgApi.registerApp("YOUR_WEIXIN_APP_ID");
		// 标记支付类型
		DataInfo.payType = 2;
		msgApi.sendReq(req);
	}


	@Override
	public
	void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_bill_details_back:
				finish();
				break;

			case R.id.iv_receipt:
				// The viewer opens on the tapped image's index in imgesUrl, and only when that
				// image has a URL.
				if (!CommonUtil.isNull(receipt_img)) {

					Intent intent1 = new Intent(mActivity, MultiImgShowActivity.class);
					intent1 .putStringArrayListExtra("photos", imgesUrl);
					intent1 .putExtra("position", 0);
					startActivity(intent1);
					overridePendingTransition(R.anim.zoom_in, 0);
				}
				break;
			case R.id.iv_success:

				if (!CommonUtil.isNull(success_img)) {

					Intent intent1 = new Intent(mActivity, MultiImgShowActivity.class);
					intent1 .putStringArrayListExtra("photos", imgesUrl);
					intent1 .putExtra("position", 1);
					startActivity(intent1);
					overridePendingTransition(R.anim.zoom_in, 0);
				}
				break;
			case R.id.iv_material:

				if (!CommonUtil.isNull(material_img)) {

					Intent intent1 = new Intent(mActivity, MultiImgShowActivity.class);
					intent1 .putStringArrayListExtra("photos", imgesUrl);
					intent1 .putExtra("position", 2);
					startActivity(intent1);
					overridePendingTransition(R.anim.zoom_in, 0);
				}
				break;
			case R.id.tv_daifu:

				// 显示加载进度
				dialog_billdetail = DialogUtil.showProgressDialog(mActivity, "", "生成支付...", null);

				// The in-app pay reply reaches payHandler through onHttpSuccess by way of
				// flag_pay.
				flag_pay = HttpRequest.payDaifu(mActivity,""+order_id);



				break;
			case R.id.tv_qrpay:

				//显示加载进度
				dialog_billdetail = DialogUtil.showProgressDialog(mActivity, "", "正在获取付款码...", null);

				// The QR reply is routed to payqrHandler by way of flag_payqr.
				flag_payqr = HttpRequest.orderPayQRcode(mActivity, "" + order_id);

				break;

			case R.id.tv_send_ag:

				Intent intent = new Intent(mActivity, BillSendActivity.class);
				// The order id is sent here as a String, whereas this page reads its own "id"
				// extra with getIntExtra.
				intent.putExtra("id", order_id + "");
				intent.putExtra("number", number);
				intent.putExtra("type", type);
				intent.putExtra("name", name);
				intent.putExtra("time", complete_time);

				// 维修费的 文本
				intent.putExtra("placeholder", placeholder);

				// 上门费的 文本
				intent.putExtra("goto_text", goto_text);

				// 配件费的 文本
				intent.putExtra("component_text", component_text);

				// 配件名称的 文本
				intent.putExtra("component_name_text", component_name_text);

				// 其余 费用的 文本
				intent.putExtra("other_text", other_text);

				startActivity(intent);
				// The bill page closes, so the back button from BillSendActivity does not return
				// to this page.
				finish();

				break;
		}
	}
}
