/*
 * Receives push broadcasts and turns them into sounds, speech, a shared in-memory order list and
 * activity launches. When a notification arrives, onReceive plays a sound chosen by the payload's
 * type; for type 12 it passes the order object to getPushOrderData. That method builds a PushInfo,
 * speaks it, puts it at the front of DataInfo.LISTS and calls the listener registered through
 * setJpushListener. When a notification is tapped, onReceive picks the screens to open from the
 * payload's ptype, type and refund_id. The static helpers keep that list ordered and prune entries
 * older than ten minutes.
 */
package com.jalvavan.master.ui.hall;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.simple.spiderman.SpiderMan;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.CashRecordActivity;
import com.jalvavan.master.activitys.IndentStatusActivity;
import com.jalvavan.master.activitys.IndentStatusZbActivity;
import com.jalvavan.master.activitys.LaiwangActivity;
import com.jalvavan.master.activitys.PICCRecordActivity;
import com.jalvavan.master.activitys.RewardActivity;
import com.jalvavan.master.activitys.StartActivity;
import com.jalvavan.master.activitys.SystemMessageActivity;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.map.GpsUtils;
import com.jalvavan.master.ui.YHSFMQConversationActivity;
import com.jalvavan.master.ui.business.BusinessRefundActivity;
import com.jalvavan.master.utils.CalculateUtils;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.IFlyTTS;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.utils.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All activity starts use FLAG_ACTIVITY_NEW_TASK because they are made from a receiver context,
 * not from an activity.
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Static copy of the last context passed to onReceive, so the static updateTime and the
	 * notification helpers work only after at least one broadcast has been received.
	 */
	private static Context context;
	/**
	 * One fixed id for both notification helpers, so each new notification replaces the one shown
	 * before it.
	 */
	int notifyId = 100;
	public static NotificationManager mNotificationManager;
	public static int nodeNumber;
	NotificationCompat.Builder mBuilder;
	/**
	 * Created on the first broadcast this instance handles and reused after that; getPushOrderData
	 * speaks only when it is set.
	 */
	private IFlyTTS mIIFlyTTS;
	String title;
	/**
	 * Set only by getPushOrderData from the order's systemnotice_id; it is 0 until a type-12 push
	 * has been handled by this instance.
	 */
	int message_id;
	/**
	 * Callback the screen registers through setJpushListener; it is called after the shared order
	 * list changes so the view can refresh.
	 */
	public interface JpushInter {
		public void setText();
	}
	@Override
	public void onReceive(Context context, Intent intent) {

		// The speech helper is initialised before the payload is read, so it is ready when a
		// type-12 order is spoken later in the same call.
		if (mIIFlyTTS == null) {
			mIIFlyTTS = IFlyTTS.getInstance(context);
			mIIFlyTTS.init();
		}

		Bundle bundle = intent.getExtras();
		MyReceiver.context = context;
		String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);


		LogUtils.d("REGISTRATION_ID:" + JPushInterface.getRegistrationID(context));
		LogUtils.d(msg + intent.getAction() + "推送jsonTest：" + json);
		// Arrival path: the extra JSON's type picks the sound, and a missing type reads as 0 and
		// matches none of the checks.
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			System.out.println("收到了通知");
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			System.out.println(extra);
			JSONObject object;
			try {
				object = new JSONObject(extra);
				int type = object.optInt("type");
				int pType = object.optInt("ptype",-1);
				// Types 66 and 67 stream the audio at the payload's "video" path; prepare blocks
				// until the source is ready, and an IOException is only printed.
				if (type==66||type==67){
					MediaPlayer mediaPlayer = new MediaPlayer();
					String voicePath = object.optString("video");
					try {
						mediaPlayer.setDataSource(voicePath);
						mediaPlayer.prepare();
						mediaPlayer.start();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Type 12 both plays this sound and, further down, adds the order to the list, so
				// one push does both.
				if (type==1||type==12||type==10||type==20||type==30||type==33){
					MediaPlayer.create(context,R.raw.new_order).start();
				}
				// Sets the "新消息" preference flag to 1 so other screens can see that a message is
				// pending.
				if (type==5) {
					SharedPreferenceUtil.getInstance(context).putInt("新消息",1);
				}
				// getJSONObject throws when "order" is missing, which ends up in the JSONException
				// handler below.
				if (type == 12) {
					JSONObject orderObject = object.getJSONObject("order");
					getPushOrderData(orderObject, type);
				}

			} catch (JSONException e) {
			    LogUtils.e(e);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Tap path: with no stored user_id only the start screen opens, and the payload is not
            // read.
            if (CommonUtil.isNull(SharedPreferenceUtil.getInstance(context).getString("user_id"))) {
                Intent mIntent = new Intent(context, StartActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            } else {
				String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
				System.out.println("huang" + extra);
				JSONObject object;
				try {
					object = new JSONObject(extra);
					int type = object.optInt("type");
					int pType = object.optInt("ptype",-1);
					int refundId = object.optInt("refund_id",-1);
					// The ptype dispatch runs before the type checks, so a tap whose payload
					// carries a ptype can start two activities. A missing ptype (-1) opens nothing
					// here.
					if (pType==-1){
					
					}else if (pType==20){
						Intent mIndent = new Intent(context, IndentHallActivity.class);
						mIndent.putExtra("push_tab", 2);
						mIndent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(mIndent);
					}else {
						Intent mIndent = new Intent(context, SystemMessageActivity.class);
						mIndent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mIndent.putExtra("ptype",String.valueOf(pType));
						context.startActivity(mIndent);
					}
					// Types 21, 67, 68, 69, 70 to 79 and 22 return after their launch, so the
					// switch below never sees them. A refund_id, by contrast, still falls through
					// to the switch.
					if (type==21){
						context.startActivity(new Intent(context,LaiwangActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						return;
					}else if (type==67){
						int requirementId = object.optInt("requirement_id");
						context.startActivity(new Intent(context, IndentStatusZbActivity.class).putExtra("indent",1001).putExtra("id",requirementId).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						return;
					}else if (type==68||type==69){
						int requirementId = object.optInt("requirement_id");
						context.startActivity(new Intent(context, IndentStatusActivity.class).putExtra("indent",1001).putExtra("id",requirementId).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						return;
					}else if (type>=70&&type<=79){
						// Like the other starts this intent sets FLAG_ACTIVITY_NEW_TASK,
						// as the context is a receiver's.
						context.startActivity(new Intent(context,LaiwangActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						return;
					}else if (type==22){
						// Turns off the client avatar in the chat SDK config, then opens the
						// conversation with the master's name, phone, city and services taken from
						// DataInfo.
						MQConfig.isShowClientAvatar = false;
						HashMap<String, String> clientInfo = new HashMap<>();
						clientInfo.put("name", DataInfo.MASTER_NAME);
						clientInfo.put("avatar", "https://s3.cn-north-1.amazonaws.com.cn/pics.meiqia.bucket/1dee88eabfbd7bd4");
						clientInfo.put("tel", DataInfo.PHONE);
						clientInfo.put("城市", DataInfo.CITY);
						clientInfo.put("技能2", DataInfo.SERVICES);
						MQIntentBuilder intentBuilder = new MQIntentBuilder(context, YHSFMQConversationActivity.class);
						context.startActivity(intentBuilder.setClientInfo(clientInfo).build());
						return;
					}else if (refundId!=-1){
						Intent mIndent = new Intent(context, BusinessRefundActivity.class);
						mIndent.putExtra("refund_refund_id_key",String.valueOf(refundId));
						mIndent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(mIndent);
					}
					// Types not listed here, including 0 for a missing type, go to default and
					// open the hall with push_tab 2.
					switch (type) {
						case 1:
							Intent mIndent;
							if (!CommonUtil.isNull(SharedPreferenceUtil.getInstance(context).getString("user_id"))) {
								mIndent = new Intent(context, IndentHallActivity.class);
							} else {
								mIndent = new Intent(context, StartActivity.class);
							}
							mIndent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mIndent.putExtra("push_tab", 1);
							context.startActivity(mIndent);
							break;

						case 2:
							// 类型 2 删除订单
							int id = object.optInt("id");
							System.out.println("kuzi:类型等于2");
							// Type 2 opens no screen; it only removes the order with that id from
							// the shared list and refreshes the listener, and nothing happens when
							// the id is not in the list.
							int index = findId(id);
							if (index != -1) {
								System.out.println("kuzi:删除订单");
								delete(index);
								if (DataInfo.JPUSH_INTER != null) {
									DataInfo.JPUSH_INTER.setText();
								}
							}
							break;
						case 5:// 消息
							mIndent = new Intent(context, IndentHallActivity.class);
							mIndent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// message_id is set only by getPushOrderData, so this passes the
							// notice id of the last type-12 order this instance handled, or "0".
							mIndent.putExtra("message_id", String.valueOf(message_id));
							mIndent.putExtra("push_type", 5);
							context.startActivity(mIndent);
							break;
						case 6:// 平台消息
							mIndent = new Intent(context, SystemMessageActivity.class);
							mIndent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(mIndent);
							break;
						case 10:
							showMyIntentActivityNotify();
							break;
						case 11:
							// The whole push bundle is forwarded, so the reward screen receives
							// the push SDK's extras unchanged.
							showRewarActivityNotify(bundle);
							break;
						case 12:
							Intent mIndent1;
							if (!CommonUtil.isNull(SharedPreferenceUtil.getInstance(context).getString("user_id"))) {
								mIndent1 = new Intent(context, IndentHallActivity.class);
							} else {
								mIndent1 = new Intent(context, StartActivity.class);
							}
							mIndent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mIndent1.putExtra("push_tab", 2);
							context.startActivity(mIndent1);
							break;
						case 13: // 提现记录
							Intent mPICCIntent = new Intent(context, CashRecordActivity.class);
							mPICCIntent.putExtra("push_type",13);
							mPICCIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(mPICCIntent);
							break;
						case 199:// 保险记录
							Intent mPICCIntent1 = new Intent(context, PICCRecordActivity.class);
							mPICCIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(mPICCIntent1);
							break;
						case 20:
							Intent mIndent2 = new Intent(context, IndentHallActivity.class);
							mIndent2.putExtra("push_type", 20);
							mIndent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(mIndent2);

							break;
						default:
							Intent mIndent5 = new Intent(context, IndentHallActivity.class);
							mIndent5.putExtra("push_tab", 2);
							mIndent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(mIndent5);
					}
				} catch (JSONException e) {
					LogUtils.e(e);
                    // Besides logging, the exception is handed to SpiderMan.show, so malformed
                    // extras are reported on screen rather than silently dropped.
                    SpiderMan.show(e);

				}

			}
		}
	}

	/**
	 * Builds a PushInfo from a pushed order and adds it to the shared list unless an entry with
	 * the same id is already there. Duplicates return before speaking, adding or notifying.
	 */
	private void getPushOrderData(JSONObject jsonObject, int pushType) {
		LogUtils.d("pushType:" + pushType + "||json:" + jsonObject.toString());
		// A missing "id" reads as 0, so two orders without ids count as duplicates of each other.
		int id = jsonObject.optInt("id");
		// 查找是否有指定id订单
		int index = findId(id);

		// 已存在则不再处理
		if (index != -1) {
			return;
		}

		String lat = jsonObject.optString("lat");
		String lng = jsonObject.optString("lng");
		// The pushed coordinates are converted with gd2bd for the distance; PushInfo keeps them as
		// pushed, as the polled orders are kept, and its card converts them the same way.
		double[] bdLatLng = GpsUtils.gd2bd(CalculateUtils.string2Double(lat), CalculateUtils.string2Double(lng));
		String orderNumber = jsonObject.optString("orderid");
		String type = jsonObject.optString("type");
		// Three zeros are appended to the pushed time string, so a value of "123" is stored as
		// "123000".
		String time = jsonObject.optString("time") + "000";
		String address = jsonObject.optString("address");
		String service = jsonObject.optString("detail");
		title = jsonObject.optString("title");
		message_id = jsonObject.optInt("systemnotice_id");
		// The receive time is stored with each entry; updateTime later subtracts it from the
		// current time to work out the entry's age.
		int pushTime = (int) TimeUtil.getTime(context);
		LatLng masterLocation = new LatLng(DataInfo.LAT, DataInfo.LNG);
		LatLng orderLocation = new LatLng(bdLatLng[0], bdLatLng[1]);
		double mDistance = DistanceUtil.getDistance(masterLocation, orderLocation);
		LogUtils.d("location 距离:" + mDistance);
		String distance2Str = "";
		// Distances are rounded to one decimal by convert: 850.26 becomes "850.3米", and 2345 is
		// divided to 2.345 and becomes "2.3公里". Exactly 1000 matches neither branch and leaves the
		// string empty.
		if (mDistance < 1000) {
			distance2Str = convert(mDistance) + "米";
		} else if (mDistance > 1000) {
			distance2Str = convert(mDistance / 1000) + "公里";
		}
		PushInfo pushInfo = new PushInfo(id, CalculateUtils.string2Double(lat), CalculateUtils.string2Double(lng),
				orderNumber, type, time, address, service, pushTime, distance2Str);
		System.out.println(pushInfo.toString());
		System.out.println("kuzi:播报语音前");
		// The text spoken is the string form of the PushInfo.
		if (mIIFlyTTS != null) {
			mIIFlyTTS.playText(pushInfo.toString());
		}
		// The order is added only after it has been spoken, and the listener is called last, so it
		// sees the new entry at index 0.
		add(pushInfo);
		if (DataInfo.JPUSH_INTER != null) {
			DataInfo.JPUSH_INTER.setText();
		}
		System.out.println("kuzi:播报语音后");
	}

	/**
	 * Posts a vibrating notification that opens the hall on tab 1, or the start screen if no
	 * user_id is stored. It relies on the static context that onReceive sets.
	 */
	private void showIntentActivityNotify(String title, String content, String ticker) {
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle(title).setContentText(content)
				.setTicker(ticker)
				.setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_VIBRATE)
				.setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher);
		Intent mIndent = null;
		if (!CommonUtil.isNull(SharedPreferenceUtil.getInstance(context).getString("user_id"))) {
			mIndent = new Intent(context, IndentHallActivity.class);
		} else {
			mIndent = new Intent(context, StartActivity.class);
		}
		mIndent.putExtra("push_tab", 1);
		mIndent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Request code 0 with FLAG_UPDATE_CURRENT means a later call reuses this PendingIntent and
		// replaces its extras.
		PendingIntent pending = PendingIntent.getActivity(context, 0, mIndent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pending);
		mNotificationManager.notify(notifyId, mBuilder.build());
	}

	/**
	 * Opens the hall on tab 0 straight away, or the start screen when no user_id is stored; it
	 * posts no notification.
	 */
	private void showMyIntentActivityNotify() {
		Intent mIndent5;
		if (!CommonUtil.isNull(SharedPreferenceUtil.getInstance(context).getString("user_id"))) {
			mIndent5 = new Intent(context, IndentHallActivity.class);
		} else {
			mIndent5 = new Intent(context, StartActivity.class);
		}
		mIndent5.putExtra("push_tab", 0);
		mIndent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIndent5);
	}

	/**
	 * Posts a notification with the default sound and sets the "新消息" flag at once, not when the
	 * notification is tapped.
	 */
	private void showContentActivityNotify(String title, String content, String ticker) {
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle(title).setContentText(content)
				.setTicker(ticker)
				.setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher);
		SharedPreferenceUtil.getInstance(context).putInt("新消息",1);
		Intent mIndent = new Intent(context, IndentHallActivity.class);
		mIndent.putExtra("message_id", String.valueOf(message_id));
		mIndent.putExtra("push_type", 5);
		// Request code 100 keeps this PendingIntent separate from the one made with code 0. The
		// intent carries no NEW_TASK flag because it is launched through the PendingIntent.
		PendingIntent pending = PendingIntent.getActivity(context, 100, mIndent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pending);
		mNotificationManager.notify(notifyId, mBuilder.build());

	}

	/**
	 * Opens the reward screen with the push bundle's extras.
	 */
	private void showRewarActivityNotify(Bundle bundle) {
		Intent mIndent = new Intent(context, RewardActivity.class);
		mIndent.putExtras(bundle);
		mIndent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIndent);
	}

	/**
	 * Inserts at index 0, so the list stays newest first, and creates the list the first time an
	 * order is added.
	 */
	public void add(PushInfo pushInfo) {
		if (DataInfo.LISTS == null) {
			DataInfo.LISTS = new ArrayList<PushInfo>();
		}
		DataInfo.LISTS.add(0, pushInfo);
	}

	/**
	 * Does nothing on a null or empty list; otherwise position must be a valid index, such as a
	 * non-negative result of findId.
	 */
	public static void delete(int position) {
		if (DataInfo.LISTS != null && DataInfo.LISTS.size() != 0) {
			System.out.println("删除了：" + DataInfo.LISTS.get(position).getId());
			DataInfo.LISTS.remove(position);
		}
	}

	/**
	 * Rotates the list by one, moving the first entry to the end: [A, B, C] becomes [B, C, A].
	 */
	public static void update() {
		if (DataInfo.LISTS != null && DataInfo.LISTS.size() != 0) {
			PushInfo info = DataInfo.LISTS.get(0);
			DataInfo.LISTS.remove(0);
			DataInfo.LISTS.add(info);
		}
	}

	/**
	 * Linear scan that returns the index of the first entry with this id, or -1 when the list is
	 * null, empty or has no match.
	 */
	public static int findId(int id) {
		if (DataInfo.LISTS == null) {
			return -1;
		}
		if (DataInfo.LISTS.size() != 0) {
			for (int i = 0; i < DataInfo.LISTS.size(); i++) {
				if (DataInfo.LISTS.get(i).getId() == id) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Removes entries by age in one pass. It uses the static context, so onReceive must have run
	 * at least once.
	 */
	public static void updateTime() {
		if (DataInfo.LISTS != null && DataInfo.LISTS.size() != 0) {
			for (int i = 0; i < DataInfo.LISTS.size(); i++) {
				// The time difference is divided by 1000 below, so it is read as milliseconds: a
				// difference of 600000 gives 600 seconds, and that entry is removed.
				int newTime = (int) (TimeUtil.getTime(context) - DataInfo.LISTS.get(i).getPushTime());
				newTime = newTime / 1000; // 秒

				System.out.println(DataInfo.LISTS.get(i).getId() + "号---:" + newTime + "秒");
				// Entries 600 seconds old or more are removed.
				if (newTime >= 10 * 60) {
					// The index is decremented after the removal, so the loop's i++ lands on the
					// entry that shifted into the removed slot and does not skip it.
					delete(i--);
				}
			}
		}
	}

	/**
	 * Rounds to one decimal place by scaling by 10: 3.46 becomes 34.6, rounds to 35, and gives
	 * 3.5.
	 */
	static double convert(double value) {
		return Math.round(value * 10) / 10.0;
	}

	/**
	 * Replaces any earlier listener; only one is held at a time, in DataInfo.JPUSH_INTER.
	 */
	public static void setJpushListener(JpushInter jpushInter) {
		DataInfo.JPUSH_INTER = jpushInter;
	}

}
