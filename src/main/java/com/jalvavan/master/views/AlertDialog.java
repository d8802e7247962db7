/*
 * Builds a general alert dialog from one layout with a title, message, input box, two buttons and
 * an embedded map view. All parts start hidden. builder() must be called first, because it
 * inflates the views that every setter writes to; it also starts a location client that moves the
 * map's location layer every few seconds. The setters only record which parts are wanted, and
 * show() runs setLayout to make exactly those visible before displaying. Dismissing runs
 * mapDestroy, which cancels any countdown, stops location and releases the map.
 */
package com.jalvavan.master.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.jalvavan.master.R;
import com.jalvavan.master.utils.LogUtil;

public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private EditText edt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	private MapView mapView;
	private Display display;

	private LinearLayout lLayout_bg;
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showEditMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;
	/**
	 * Non-null only while a countdown set by setCountDown is pending. mapDestroy cancels it and
	 * clears it.
	 */
	private CountDownTimer countDownTimer=null;

	private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;


	/**
	 * Only caches the default display, whose width sizes the dialog in builder().
	 */
	public AlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Hides every optional view here, so show() can reveal only the parts a setter asked for.
	 */
	public AlertDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_alertdialog, null);
		
		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		edt_msg = (EditText) view.findViewById(R.id.edt_msg);
		edt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		 mapView =view.findViewById(R.id.mapview);

		 // The location layer is enabled at once. mapDestroy turns it off again.
		 mBaiduMap = mapView.getMap();
		 mBaiduMap.setMyLocationEnabled(true);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// Every way the dialog closes (buttons, back key, countdown) ends in mapDestroy, so
		// location stops and the map is released.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mapDestroy();
			}
		});

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.82), FrameLayout.LayoutParams.WRAP_CONTENT));

		// If construction throws, the stack trace is printed and mLocationClient stays null. The
		// map then appears without a location layer.
		try {
			mLocationClient = new LocationClient(context); //声明LocationClient类
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mLocationClient != null) {
			// 定位服务的客户端。宿主程序在客户端声明此类，并调用，目前只支持在主线程中启动

			MyLocationConfiguration configuration = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.FOLLOWING, true, null);//配置定位图层显示方式,默认的定位图标
			// FOLLOWING keeps the map centred on each new fix, and true shows the direction.
			mBaiduMap.setMyLocationConfiguration(configuration);

			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true); // 是否打开GPS
			option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
			option.setScanSpan(3000); // 设置发起定位请求的间隔时间，ms
			mLocationClient.setLocOption(option); // 设置定位参数

			// Fixes arrive on the listener every 3000 ms until mapDestroy stops the client.
			MyLocationListener myListener = new MyLocationListener();
			mLocationClient.registerLocationListener(myListener); // 注册定位监听接口
			mLocationClient.start(); // 调用此方法开始定位

		}
		return this;
	}

	/**
	 * 设置倒计时，结束后关闭对话框
	 * @param time 倒计时 毫秒
	 */
	public AlertDialog setCountDown(long time){
		// Calling this again replaces a running countdown instead of starting a second one.
		if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
		// The label is captured now, so setPositiveButton must be called first, or the suffix is
		// added to the layout's default text.
		final String posText = btn_pos.getText().toString();
		// The extra 300 ms keeps the whole-second label from dropping early. For time 5000 the
		// timer runs 5300 ms, and the ticks read "(5S)" down to "(1S)" before onFinish.
		countDownTimer = new CountDownTimer(time + 300, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				String s = posText+"("+(millisUntilFinished / 1000)+"S)";
				btn_pos.setText(s);
			}

			@Override
			public void onFinish() {
				dismiss();
			}
		};
		countDownTimer.start();
		return this;
	}

	/**
	 * 设置标题
	 */
	public AlertDialog setTitle(CharSequence title) {
		showTitle = true;
		// An empty string falls back to a placeholder title. Any other text, null included, is
		// passed through.
		if ("".equals(title)) {
			txt_title.setText("标题");
		} else {
			txt_title.setText(title);
		}
		return this;
	}

	/**
	 * 设置内容对齐方式
	 */
	public AlertDialog setMsgGravity(int gravity) {
		txt_msg.setGravity(gravity);
		return this;
	}

	/**
	 * 设置提示内容
	 */
	public AlertDialog setMsg(CharSequence msg) {
		showMsg = true;
		if ("".equals(msg)) {
			txt_msg.setText("内容");
		} else {
			txt_msg.setText(msg);
		}
		return this;
	}

	/**
	 * 设置提示内容及对齐方式
	 */
	public AlertDialog setMsg(CharSequence msg,int gravity) {
		showMsg = true;
		if ("".equals(msg)) {
			txt_msg.setText("内容");
		} else {
			txt_msg.setText(msg);
		}
		txt_msg.setGravity(gravity);
		return this;
	}

	/**
	 * 获取输入框内容
	 */
	public String getEditText() {
		// Returns "" rather than null when builder() has not run, and trims any text.
		String msg ="";
		if (edt_msg != null) {
			msg=edt_msg.getText().toString();
		} else {
			msg="";
		}
		return msg.trim();
	}

	/**
	 * 设置输入框内容
	 */
	public AlertDialog setEditMsg(CharSequence msg) {
		showEditMsg = true;
		showEditMsg = true;
		if ("".equals(msg)) {
			edt_msg.setText("");
		} else {
			edt_msg.setText(msg);
		}
		return this;
	}

	/**
	 * 设置输入框提示
	 */
	public AlertDialog setEditHint(CharSequence msg) {
		showEditMsg = true;
		if ("".equals(msg)) {
			edt_msg.setHint("");
		} else {
			edt_msg.setHint(msg);
		}
		return this;
	}

	/**
	 * 显示地图
	 */
	public AlertDialog setMapview() {
		// The map stays hidden unless this is called. dismiss() only destroys the map view when it
		// is visible.
		mapView.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * 设置确定按钮固定宽度
	 */
	public AlertDialog setPosButtonWidth(int width) {
		// Assumes the button sits in a LinearLayout. Setting weight to 0 stops the weight from
		// overriding the fixed width.
		LinearLayout.LayoutParams btnLayoutDatas = (LinearLayout.LayoutParams) btn_pos.getLayoutParams();
		btnLayoutDatas.width = width;
		btnLayoutDatas.weight = 0;
		btn_pos.setLayoutParams(btnLayoutDatas);
		return this;
	}

	/**
	 * 设置确定按钮
	 */
	public AlertDialog setPositiveButton(CharSequence text, final View.OnClickListener listener) {
		showPosBtn = true;
		if ("".equals(text)) {
			btn_pos.setText("确定");
		} else {
			btn_pos.setText(text);
		}
		// The caller's listener runs first, so it can still read getEditText(). The dialog then
		// always closes, even when listener is null.
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * 设置取消按钮
	 */
	public AlertDialog setNegativeButton(CharSequence text, final View.OnClickListener listener) {
		showNegBtn = true;
		if ("".equals(text)) {
			btn_neg.setText("取消");
		} else {
			btn_neg.setText(text);
		}
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}
	
	/**
	 * Called only from show(), so the show flags set by the setters decide what is visible at that
	 * moment.
	 */
	private void setLayout() {
		// With neither a title nor a message, a default title is shown so the dialog is never
		// bare.
		if (!showTitle && !showMsg) {
			txt_title.setText("提示");
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}
		if (showEditMsg) {
			edt_msg.setVisibility(View.VISIBLE);
		}

		// With no buttons configured, a default positive button is added that only closes the
		// dialog.
		if (!showPosBtn && !showNegBtn) {
			btn_pos.setText("确定");
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    dialog.dismiss();
				}
			});
			img_line.setVisibility(View.GONE);
		}

		// The divider image only shows when both buttons are present. With one button it is
		// hidden.
		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_neg.setVisibility(View.VISIBLE);
			img_line.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && !showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			img_line.setVisibility(View.GONE);
		}

		if (!showPosBtn && showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			img_line.setVisibility(View.GONE);
		}
	}
	
	public boolean isShowing(){
		return dialog.isShowing();
	}
	
	public void dismiss(){
		try {
			// Exceptions from the map teardown are caught, so the dialog still closes.
			if ((mapView.getVisibility() == View.VISIBLE)) {
				mapView.onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}

	public void show() {
		setLayout();
		dialog.show();
	}

	/**
	 * 销毁定位以及地图
	 */
	public void mapDestroy() {
		// Safe to repeat: each resource is checked before it is released, and the map view
		// reference is then cleared.
		if (countDownTimer!=null){
			countDownTimer.cancel();
			countDownTimer=null;
		}
		if (mLocationClient != null) {
			mLocationClient.stop(); // 关闭定位服务
		}
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);// 禁用定位图层
		}
		// The map view is destroyed once, whether or not it was made visible. After that it is
		// null and later calls skip it.
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
		return;
	}

	public MapView getMapView() {
		return this.mapView;
	}

	public BaiduMap getBaiduMap() {
		return mBaiduMap;
	}

	public void setMapView(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Passes each fix's accuracy, direction, latitude and longitude to the map's location layer.
	 */
	public class MyLocationListener extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			LogUtil.d(mapView + "dialog:" + location);
			// map view 销毁后不再处理新接收的位置
			if (location == null || mapView == null) {
				return;
			}

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(location.getDirection()).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
		}
	}
}
