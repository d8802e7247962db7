/*
 * Shows one incoming repair order, lets the worker accept it, accept and phone the customer, hand
 * it off or cancel it, and reschedule the visit. onCreate asks the server for the order detail,
 * and each HttpRequest call returns a long flag that is kept in a field. onHttpSuccess and
 * onHttpFail compare the callback's flag with those fields and forward the body to one of four
 * main-looper handlers, which parse JSON where status 200 means success and -100 carries an
 * errmsg. A 30-second countdown posts status 3 and closes the screen unless openPhone has been set
 * first. The handlers and click paths share the id, phone, lists, ordertime and the picker's
 * start/end strings.
 */
package com.jalvavan.master.activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.cross.CrossDatePicker;
import com.aigestudio.wheelpicker.widget.cross.CrossTimePicker;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.map.BaiduMapActivity;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.ui.hall.MyReceiver;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.ImgDispose;
import com.jalvavan.master.utils.LogUtil;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.imageselector.MultiImgShowActivity;
import com.jalvavan.master.views.MyAlertDialog;
import com.jalvavan.master.views.MyCircle;
import com.jalvavan.master.views.TrunCancelOrderDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects an int extra "id" in the launching intent; the base class supplies mActivity, the HTTP
 * callbacks, toast and show_bottom_dialog.
 */
public class IndentConfirmActivity extends BaseActivity implements
		OnClickListener {
	private AlertDialog dialog;
	private ImageView iv_dialog;
	private Dialog dialog_confirm, dialog_ok, dialog_cancel;
	private ImageButton btn_back, btn_phone;
	private DisplayImageOptions options = null;
	private LinearLayout layout_map;
	private TextView tv_number, tv_type, tv_time, tv_name, tv_address,
			tv_voice_time, tv_problem;
	private ImageView iv_voice, iv_image_a, iv_image_b, iv_qiangdan, iv_yysj;
	private Button btn_ok, btn_cancel;
	private Intent indentStatusActivity, gaoDeMapActivity;
	private int dialog_which, id;
	private double lng, lat;
	private Animation animation;
	List<String> lists;
	/**
	 * Codes passed as "which" to the dialogs; only OK and PHONE change how confirmDialog behaves.
	 */
	private final int OK = 2001, PHONE = 2002, CANCEL = 2003;
	/**
	 * Set to true when the phone-accept dialog is confirmed or a cancel reason is submitted. The
	 * countdown reads it on every tick to enable btn_ok, and at the end to decide whether to
	 * release the order.
	 */
	private boolean openPhone = false;
	/**
	 * Handles returned by HttpRequest, used only to route callbacks; flag_cancel is shared by the
	 * timer's release request and cancelOrder, so both answers reach cancelHandler.
	 */
	private long flag_confirm, flag_ok, flag_cancel, flag_update_time;
	/**
	 * ordertime first holds the server's seconds string and, after a reschedule, the picked
	 * date-and-hour text.
	 */
	private String phone, cancel_content, cancel_content_which, ordertime;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.indent_confirm_activity);
		initView();
		initEvents();
		// Defaults to 0 when the extra is missing; setIndentActivity later replaces it with the id
		// from the detail reply.
		id = getIntent().getIntExtra("id", 0);
		dialog_confirm = DialogUtil.showProgressDialog(mActivity, "",
				"加载订单状态。。", null);
		// The progress dialog is created before the request so confirmHandler has something to
		// dismiss on either outcome.
		flag_confirm = HttpRequest.orderDetail(mActivity, DataInfo.UID, id);

		// The order is released again if it is not taken within 30 seconds
		new CountDownTimer(30 * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				if (!openPhone) {
					btn_ok.setBackgroundResource(R.drawable.btn_gray_bg);
					btn_ok.setClickable(false);
				} else {
					btn_ok.setBackgroundResource(R.drawable.btn_set_bg);
					btn_ok.setClickable(true);
				}
			}

			@Override
			public void onFinish() {
				// Only when neither the phone path nor a cancel was taken: posts status 3 for this
				// id and closes the screen at once.
				if (!openPhone) {
					btn_ok.setBackgroundResource(R.drawable.indent_gray);
					btn_ok.setClickable(false);
					flag_cancel = HttpRequest.orderstatus(mActivity,
							DataInfo.UID, id, 3);
					finish();
				}
			}
		}.start();
	}

	private void initView() {
		// Must run before any displayImage call in setIndentActivity or imgDialog.
		ImgDispose.initImageLoader(getApplicationContext());
		initOptions();
		indentStatusActivity = new Intent(mActivity, IndentStatusActivity.class);
		gaoDeMapActivity = new Intent(mActivity, BaiduMapActivity.class);
		layout_map = (LinearLayout) findViewById(R.id.layout_indent_confirm_map);
		btn_back = (ImageButton) findViewById(R.id.btn_indent_confirm_back);
		tv_number = (TextView) findViewById(R.id.tv_indent_confirm_number);
		tv_type = (TextView) findViewById(R.id.tv_indent_confirm_vindicate_type);
		tv_time = (TextView) findViewById(R.id.tv_indent_confirm_subscribe_time);
		tv_name = (TextView) findViewById(R.id.tv_indent_confirm_user_name);
		tv_address = (TextView) findViewById(R.id.tv_indent_confirm_address);
		tv_voice_time = (TextView) findViewById(R.id.tv_indent_confirm_voice_time);
		tv_problem = (TextView) findViewById(R.id.tv_indent_confirm_solve_problem);
		iv_voice = (ImageView) findViewById(R.id.iv_indent_confirm_voice);
		iv_image_a = (ImageView) findViewById(R.id.iv_indent_confirm_picture_a);
		iv_image_b = (ImageView) findViewById(R.id.iv_indent_confirm_picture_b);
		iv_yysj = (ImageView) findViewById(R.id.iv_yysj);
		btn_ok = (Button) findViewById(R.id.btn_indent_confirm_OK);
		btn_phone = (ImageButton) findViewById(R.id.btn_indent_confirm_phone);
		btn_cancel = (Button) findViewById(R.id.btn_indent_confirm_cancel);

		MyCircle circle = (MyCircle) findViewById(R.id.myCircle);
		circle.setProgress(100);
		circle.dodo(100, 100);
	}

	private void initEvents() {
		btn_back.setOnClickListener(this);
		iv_voice.setOnClickListener(this);
		iv_image_a.setOnClickListener(this);
		iv_image_b.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_phone.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		layout_map.setOnClickListener(this);
		iv_yysj.setOnClickListener(this);
	}

	/**
	 * Shows indent_status_default while loading and on failure, caches in memory and on disk, and
	 * decodes as RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.indent_status_default)
				.showImageOnFail(R.drawable.indent_status_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void onHttpSuccess(String content, long flag) {
		if (flag == flag_confirm) {
			Message msg = Message.obtain();
			msg.obj = content;
			msg.what = 1001;
			confirmHandler.sendMessage(msg);
		} else if (flag == flag_ok) {
			Message msg = Message.obtain();
			msg.obj = content;
			msg.what = 1001;
			okHandler.sendMessage(msg);
		} else if (flag == flag_cancel) {
			Message msg = Message.obtain();
			msg.obj = content;
			msg.what = 1001;
			cancelHandler.sendMessage(msg);
		} else if (flag == flag_update_time) {
			Message msg = Message.obtain();
			msg.obj = content;
			msg.what = 1001;
			up_time_handler.sendMessage(msg);
		}
	}

	@Override
	public void onHttpFail(int code, long flag) {
		if (flag == flag_ok) {
			okHandler.sendEmptyMessage(1002);
		} else if (flag == flag_cancel) {
			cancelHandler.sendEmptyMessage(1002);
		} else {
			confirmHandler.sendEmptyMessage(1002);
		}
	}

	/**
	 * On 200, shows cancel_content, calls MyReceiver.delete(0) and finishes; on -100, shows the
	 * decoded errmsg; any other status only dismisses the dialog.
	 */
	Handler cancelHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1001:
				if (dialog_cancel != null) {
					dialog_cancel.dismiss();
				}
				String str = (String) msg.obj;
				try {
					JSONObject object = new JSONObject(str);
					int status = object.optInt("status");
					if (status == 200) {
						CommonUtil.myToastA(mActivity, cancel_content);
						MyReceiver.delete(0);
						finish();
					} else if (status == -100) {
						String errmsg = object.optString("errmsg");
						errmsg = CommonUtil.unicodeToChinese(errmsg);
						CommonUtil.myToastA(mActivity, errmsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 1002:
				if (dialog_cancel != null) {
					dialog_cancel.dismiss();
				}
				break;
			}
		}
	};
	/**
	 * On 200, opens IndentStatusActivity with detail.id and closes this screen; a reply without
	 * "detail" throws and is caught, so the screen stays.
	 */
	Handler okHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1001:
				if (dialog_ok != null) {
					dialog_ok.dismiss();
				}
				String str = (String) msg.obj;
				LogUtils.d("确认订单=========================" + str);
				try {
					JSONObject object = new JSONObject(str);
					int status = object.optInt("status");
					if (status == 200) {
						JSONObject object2 = object.getJSONObject("detail");
						int id1 = object2.optInt("id");
						indentStatusActivity.putExtra("id", id1);
						startActivity(indentStatusActivity);
						MyReceiver.delete(0);
						finish();
					} else if (status == -100) {
						String errmsg = object.optString("errmsg");
						errmsg = CommonUtil.unicodeToChinese(errmsg);
						CommonUtil.myToastA(mActivity, errmsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 1002:
				if (dialog_ok != null) {
					dialog_ok.dismiss();
				}
				break;
			}
		}
	};
	/**
	 * Parses the order detail, fills phone, ordertime, lat, lng and lists, then fills the views
	 * through setIndentActivity.
	 */
	Handler confirmHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1001:
				if (dialog_confirm != null) {
					dialog_confirm.dismiss();
				}
				String str = (String) msg.obj;
				try {
					JSONObject object = new JSONObject(str);
					int status = object.optInt("status");
					if (status == 200) {
						JSONObject object2 = object.getJSONObject("detail");
						String id = object2.optString("id");
						String username = object2.optString("username");
						username = CommonUtil.unicodeToChinese(username);
						phone = object2.optString("phone");
						String orderid = object2.optString("orderid");
						String ordertype = object2.optString("ordertype");
						ordertype = CommonUtil.unicodeToChinese(ordertype);
						String orderdes = object2.optString("orderdes");
						orderdes = CommonUtil.unicodeToChinese(orderdes);
						ordertime = object2.optString("ordertime");
						String orderaddress = object2
								.optString("orderaddress");
						orderaddress = CommonUtil.unicodeToChinese(orderaddress);
						String gototime = object2.optString("gototime");
						String completetime = object2
								.optString("completetime");
						String orderstatus = object2.optString("orderstatus");
						// optDouble gives NaN when the key is absent, and that NaN would then be
						// passed to the map screen.
						lat = object2.optDouble("lat");
						lng = object2.optDouble("lng");

						// Built as an ArrayList so onClick can cast it when passing it to
						// MultiImgShowActivity.
						lists = new ArrayList<>();
						// "orderpic" is either the text "false" or an array of URLs; a missing key
						// throws JSONException, which ends parsing before the views are filled.
						if (!object2.getString("orderpic").equals("false")) {
							for (int j = 0; j < object2.getJSONArray(
									"orderpic").length(); j++) {
								String orderpic = object2.getJSONArray(
										"orderpic").getString(j);
								lists.add(orderpic);
							}
						}
						// getString throws when either key is missing, which also stops
						// setIndentActivity from running.
						String orderdes_vedio = object2
								.getString("orderdes_vedio");
						String goto_charge = object2.getString("goto_charge");
						System.out.println("id:" + id);
						System.out.println("username:" + username);
						System.out.println("phone:" + phone);
						System.out.println("orderid:" + orderid);
						System.out.println("ordertype:" + ordertype);
						System.out.println("orderdes:" + orderdes);
						System.out.println("ordertime:" + ordertime);
						System.out.println("orderaddress:" + orderaddress);
						System.out.println("gototime:" + gototime);
						System.out.println("completetime:" + completetime);
						System.out.println("orderstatus:" + orderstatus);
						System.out.println("lat:" + lat);
						System.out.println("lng:" + lng);
						System.out.println("orderpic:" + lists.toString());
						System.out.println("orderdes_vedio:" + orderdes_vedio);
						System.out.println("goto_charge:" + goto_charge);

						setIndentActivity(id, orderid, ordertype, ordertime,
								username, orderaddress, orderdes_vedio,
								orderdes);

					} else if (status == -100) {
						String errmsg = object.optString("errmsg");
						errmsg = CommonUtil.unicodeToChinese(errmsg);
						CommonUtil.myToastA(mActivity, errmsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 1002:
				if (dialog_confirm != null) {
					dialog_confirm.dismiss();
				}
				break;
			}
		}
	};
	/**
	 * Only successes arrive here, since onHttpFail sends update failures to confirmHandler; a
	 * non-200 status shows errmsg as received, without unicode decoding.
	 */
	Handler up_time_handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1001:
				String str = (String) msg.obj;
				try {
					JSONObject object = new JSONObject(str);
					int status = object.optInt("status");
					if (status == 200) {
						Log.e("updatetime", str);
					} else {
						String errmsg = object.optString("errmsg");
						toast(errmsg);
						Log.e("errors_time", str);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			}
		};
	};

	/**
	 * Replaces the field id with the server's id, so later accept, cancel and reschedule requests
	 * use the server's value.
	 */
	private void setIndentActivity(String id, String orderid,
			String ordertype, String ordertime, String username,
			String orderaddress, String orderdes_video, String orderdes) {
		this.id = Integer.parseInt(id);
		tv_number.setText(orderid);
		tv_type.setText(ordertype);
		// Appends "000" to turn server seconds into milliseconds, e.g. "1600000000" becomes
		// 1600000000000, then formats it with style code 2005.
		tv_time.setText("" + CommonUtil.longToTime(
				Long.parseLong(ordertime + "000"), 2005));
		tv_name.setText(username);
		tv_address.setText(orderaddress);
		// The voice length text is always "20" and does not come from the reply.
		tv_voice_time.setText("20");
		tv_problem.setText(orderdes);
		// Only indices 0 and 1 are shown, into iv_image_a and iv_image_b; blank URLs are skipped
		// and any further URLs are ignored.
		if (lists != null) {
			for (int i = 0; i < lists.size(); i++) {
				if (!CommonUtil.isNull(lists.get(i)) && i == 0) {
					ImageLoader.getInstance().displayImage(lists.get(0),
							iv_image_a, options);
				} else if (!CommonUtil.isNull(lists.get(i)) && i == 1) {
					ImageLoader.getInstance().displayImage(lists.get(1),
							iv_image_b, options);
				}
			}
		}
	}

	/**
	 * For OK the fixed question is shown and for PHONE the passed content is shown. Confirming
	 * posts status 2 in both cases; PHONE also sets openPhone and opens the dialer with the loaded
	 * phone.
	 */
	private void confirmDialog(String content, String ok, String cancel,
			final int which) {
		MyAlertDialog alertDialog = new MyAlertDialog(IndentConfirmActivity.this);
		alertDialog.show();
		if (which == OK) {
			alertDialog.setContext("确认接单？");
		} else if (which == PHONE ) {
			alertDialog.setContext(content);
		}
		alertDialog.setOnChengListener(new MyAlertDialog.OnChengListener() {

			@Override
			public void comfirm() {
				dialog_ok = DialogUtil.showProgressDialog(mActivity, "",
						"正在确认订单。。", null);
				flag_ok = HttpRequest.orderstatus(mActivity, DataInfo.UID, id,
						2);
				if (which == PHONE ) {
					openPhone = true;
					Uri uri = Uri.parse("tel:" + phone);
					Intent phone_intent = new Intent(Intent.ACTION_DIAL, uri);
					phone_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(phone_intent);
				}
			}
		});
	}

	/**
	 * The dialog's callback supplies a code and a reason. Code 0 posts cancelOrder type 5 with the
	 * hand-off progress text, and any other code posts type 3. Both append the code to the reason,
	 * e.g. "X" with code 2 sends "X yhsf:2", and both set openPhone so the countdown does not also
	 * release the order.
	 */
	public void cancelDialog(String content, String ok, String cancel,
							 final int which) {
		TrunCancelOrderDialog alertDialog = new TrunCancelOrderDialog(IndentConfirmActivity.this);
		alertDialog.show();
		alertDialog.setTypePage(1);
		alertDialog.setOnChengListener(new TrunCancelOrderDialog.OnChengListener() {

			@Override
			public void onHttpLoad(int code, String message) {
				cancel_content = message;
				if(code==0){
					openPhone = true;
					dialog_cancel = DialogUtil.showProgressDialog(mActivity, "",
							"正在转单。。", null);
					flag_cancel = HttpRequest.cancelOrder(mActivity, DataInfo.UID,
							id, 5, message + " yhsf:"+code);
				}else{
					openPhone = true;
					dialog_cancel = DialogUtil.showProgressDialog(mActivity, "",
							"正在撤销订单。。", null);
					flag_cancel = HttpRequest.cancelOrder(mActivity, DataInfo.UID,
							id, 3, message+ " yhsf:"+code);
				}
				}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_indent_confirm_map:
			// Before the detail reply arrives, lat and lng are still 0 and the address text is
			// whatever the layout shows.
			gaoDeMapActivity.putExtra("lat", lat);
			gaoDeMapActivity.putExtra("lng", lng);
			gaoDeMapActivity.putExtra("address", tv_address.getText().toString());
			startActivity(gaoDeMapActivity);
			break;
		case R.id.iv_yysj:
			dialog_time();
			break;
		case R.id.btn_indent_confirm_OK:
			confirmDialog("确认接单？", "确认", "取消", OK);

			break;
		case R.id.btn_indent_confirm_phone:
			// Does nothing until the detail reply has filled phone.
			if(CommonUtil.isNull(phone)) {
				return;
			}
			// Already granted: ask at once. Otherwise request it; a full grant or a denial still
			// shows the dialog, and only a partial grant shows nothing.
			if (XXPermissions.isGranted(mActivity, Manifest.permission.CALL_PHONE)) {
				confirmDialog("确认接单，并拨打电话给用户", "确认", "取消", PHONE);
				return;
			}
			XXPermissions.with(mActivity)
					.permission(Manifest.permission.CALL_PHONE)
					.request(new OnPermissionCallback() {
						@Override
						public void onGranted(@NonNull List<String> permissions, boolean all) {
							if (!all) {
								return;
							}
							confirmDialog("确认接单，并拨打电话给用户", "确认", "取消", PHONE);

						}

						@Override
						public void onDenied(@NonNull List<String> permissions, boolean never) {
							confirmDialog("确认接单，并拨打电话给用户", "确认", "取消", PHONE);

						}
					});

			break;
		case R.id.btn_indent_confirm_cancel:
			cancelDialog("放弃订单？", "放弃", "点错了", CANCEL);
			break;
		case R.id.iv_indent_confirm_picture_a:
			// Picture a opens the viewer when at least one URL exists; picture b needs exactly
			// two, matching the two slots filled by setIndentActivity.
			if (lists!= null  && lists.size()>0) {
				Intent intent  =  new Intent(this,MultiImgShowActivity.class);
				intent.putStringArrayListExtra("photos", (ArrayList<String>) lists);
				intent.putExtra("position", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_in,0);
			}
			break;
		case R.id.iv_indent_confirm_picture_b:
			if (lists != null && lists.size() == 2) {
				Intent intent  =  new Intent(this,MultiImgShowActivity.class);
				intent.putStringArrayListExtra("photos", (ArrayList<String>) lists);
				intent.putExtra("position", 1);
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_in,0);
			}
			break;
		case R.id.btn_indent_confirm_back:
			finish();
			break;
		}
	}

	/**
	 * Opens a bottom sheet with a date wheel and an hour wheel; their listeners store the selected
	 * text in start and end, which tv_ok joins and parses.
	 */
	private void dialog_time() {
		View dialogview_time = LayoutInflater.from(mActivity).inflate(
				R.layout.layout_date_time, null);
		show_bottom_dialog(dialogview_time);

		final CrossDatePicker date = (CrossDatePicker) dialogview_time
				.findViewById(R.id.wheel_str_date);
		final CrossTimePicker time = (CrossTimePicker) dialogview_time
				.findViewById(R.id.wheel_str_time);

		TextView OK = (TextView) dialogview_time.findViewById(R.id.tv_ok);
		Calendar calendar = Calendar.getInstance();
		int mYear = calendar.get(Calendar.YEAR);
		int mMonth = calendar.get(Calendar.MONTH);
		date.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {

			@Override
			public void onWheelSelected(int index, String data) {
				start = data;
				LogUtil.e(data);
			}

			@Override
			public void onWheelScrollStateChanged(int state) {
			}

			@Override
			public void onWheelScrolling(float deltaX, float deltaY) {
			}
		});
		time.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
			@Override
			public void onWheelSelected(int index, String data) {
				end = data;

				LogUtil.e(data);
			}

			@Override
			public void onWheelScrollStateChanged(int state) {
			}

			@Override
			public void onWheelScrolling(float deltaX, float deltaY) {
			}
		});

		OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Joins the two wheel texts, e.g. a date ending in "日" plus an hour ending in "点",
				// and parses them with the matching pattern. The result must be strictly greater
				// than the current time in seconds before it is shown, stored in ordertime and
				// sent as the new order time.
				long time2 = CommonUtil.getMillisFromDate(start + end,
						"yyyy年MM月dd日HH点");
				long timeInMillis = System.currentTimeMillis() / 1000;
				LogUtil.e("" + timeInMillis);
				if (time2 > timeInMillis) {
					tv_time.setText(start + end);
					ordertime = start + end;
					flag_update_time = HttpRequest.update_ordertime(mActivity,
							String.valueOf(id), DataInfo.UID,
							String.valueOf(time2));
					alertDialog.dismiss();
				} else {
					CommonUtil.myToastA(mActivity, getResources()
							.getString(R.string.select_date_big));
				}
			}
		});
	}

	private String[] cancel_content_list = { "用户不能接受维修价格", "预约时间师傅无法上门服务", "缺少专业维修工具",
			"没有适合的配件", "其他原因", "撤销订单" };

	/**
	 * The day and the hour that the matching wheel shows, reported when its listener is set and on
	 * each change.
	 */
	String start = "";
	String end = "";

	/**
	 * Shows lists.get(which) in a themed AlertDialog; which must be a valid index into lists, and
	 * tapping the image closes the dialog.
	 */
	public void imgDialog(int which) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, 3);
		View view = getLayoutInflater().inflate(R.layout.indent_dialog_img,
				null);
		builder.setView(view);
		dialog = builder.show();
		iv_dialog = (ImageView) view.findViewById(R.id.iv_indent_dialog);
		ImageLoader.getInstance().displayImage(lists.get(which), iv_dialog,
				options);
		iv_dialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Only forwards to the base class; the CALL_PHONE result is handled by the XXPermissions
	 * callback in onClick.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}
}
