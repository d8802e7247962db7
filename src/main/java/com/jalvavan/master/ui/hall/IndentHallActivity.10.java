package com.jalvavan.master.ui.hall;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.jalvavan.master.BaseApplication;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.activitys.PICCActivity;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.JDHallInfo;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.utils.AppManager;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.IFlyTTS;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.views.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Order hall screen: grabs orders only for insured masters, refreshes order lists after flag/top
 * actions, and needs a double back press to exit.
 */
public class IndentHallActivity extends BaseActivity implements View.OnClickListener, MyReceiver.JpushInter {
	private long flag_indent, flag_indent3;
	private int page;
	private IFlyTTS mIFlyTTS = null;
	private MediaPlayer mediaPlayer;
	private boolean myTostShow;
	private long exitTime;

	private List<JDHallInfo> mJdList = new ArrayList<JDHallInfo>();
	private int myIndentStatus;
	private Handler handler = new Handler();

	private void httpMyFlag(String order_id, String action) {
		OkGo.<String> post("https://www.master-app.example/app.php/master/order_flag")
				.tag(this)
				.params("action", action)
				.params("order_id",order_id)
				.params("type","1")
				.params(HttpParamsUtils.getParamsToken(this))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						Results<String> results = Results.fromJson(response.body(), String.class);
						if(results != null) {
							toast(results.getMessage());
							myTostShow = true;
							// Resetting to page 0 reloads both order lists from the start, so the
							// changed order appears with its new state.
							page = 0;
							flag_indent = HttpRequest.myOrder(mActivity, DataInfo.UID, page, myIndentStatus);
							flag_indent3 = HttpRequest.myOrder3(mActivity, DataInfo.UID, page, myIndentStatus);
						}
					}
				});
	}

	private void httpMyTop(String order_id) {
		OkGo.<String> post("https://www.master-app.example/app.php/master/order_top")
				.tag(this)
				.params("order_id",order_id)
				.params("type","1")
				.params(HttpParamsUtils.getParamsToken(this))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						Results<String> results = Results.fromJson(response.body(), String.class);
						if(results != null) {
							toast(results.getMessage());
							myTostShow = true;
							page = 0;
							flag_indent = HttpRequest.myOrder(mActivity, DataInfo.UID, page, myIndentStatus);
							flag_indent3 = HttpRequest.myOrder3(mActivity, DataInfo.UID, page, myIndentStatus);
						}
					}
				});
	}

	//check have insurance
	private void PICCExist() {
		OkGo.<String> get("https://master-app.example/appapi.php/master_picc_product/get_exist")
				.tag(this)
				.params("master_id",DataInfo.UID)
				.params(HttpParamsUtils.getParamsToken(this))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						Results<String> results = Results.fromJson(response.body(), String.class);
						// Grabbing is allowed only when the insurance check returns a status; a
						// null result or a false status shows the insurance prompt instead.
						if(results != null && results.isStatus()) {
							sendOrderStatus();
							httpRequestQd();
						}else{
							// The dialog is built on the activity currently on top, which may not
							// be this screen when the response arrives.
							new AlertDialog(AppManager.getAppManager().currentActivity()).builder().setTitle("提示").setMsg("您还未投保，不可抢单!").setCancelable(false)
									.setPositiveButton("立即投保", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(IndentHallActivity.this, PICCActivity.class);
											startActivity(intent);
										}
									}).setNegativeButton("取消", null);
						}
					}
				});
	}

	private boolean checkTime() {
		if (mJdList == null || mJdList.size() == 0) {
			return true;
		}
		boolean result = false;
		// Returns false as soon as any order is still inside its 24-hour window; true only when
		// every order is older. An empty or null list also returns true.
		for (int i = 0; i < mJdList.size(); i++) {
			long currentTime = System.currentTimeMillis();
			long createTime = 0;
			try {
				String createtime = mJdList.get(i).createtime;
				// createtime is in seconds; this converts to milliseconds and adds 24 hours.
				// Example: 1000 becomes 1000000 + 86400000 = 87400000 ms.
				createTime = Long.parseLong(createtime) * 1000 + 24l * 60 * 60 * 1000;
				LogUtils.d("时间:" + CommonUtil.longToTime(createTime, 2005));
			} catch (final NumberFormatException e) {
				LogUtils.e(e);
			}
			// A createtime that fails to parse leaves createTime at 0, so that entry counts as
			// older than 24 hours.
			if (createTime > currentTime) {
				result = false;
				break;
			} else {
				result = true;
			}
		}
		return result;
	}

	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			// Returning false after exit() keeps the default back handling from closing this
			// screen.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exit() {
		// A second back press within 2000 ms exits the application; otherwise a hint is shown and
		// the timer restarts.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			CommonUtil.myToastA(mActivity, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			BaseApplication.getInstance().exit(mActivity);
		}
	}

	@Override
	public void setText() {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing pending callbacks stops the handler from running the task after the screen is
		// destroyed.
		handler.removeCallbacks(runnable);
		mIFlyTTS.destroy();
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}

}
