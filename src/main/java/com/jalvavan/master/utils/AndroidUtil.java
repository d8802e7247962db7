/*
 * Gathers device, telephony, network and package details from Android system services. It offers a
 * lazily created shared instance and static helpers that take a Context on each call. The instance
 * getters for model, SDK string, IMSI label and China-carrier flag compute a value once and cache
 * it in a per-instance map under fixed keys, so later calls return the first result. The shared
 * instance keeps the Context and TelephonyManager from the first getInstance call. Other methods
 * query TelephonyManager, ConnectivityManager, WifiManager, PackageManager or the contacts
 * provider each time they run.
 */
package com.jalvavan.master.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AndroidUtil {
	private Context context;
	private TelephonyManager telephonyManager;
	/**
	 * Cache of computed values keyed by string. Values are String or Boolean and are cast back by
	 * the getter that stored them, so each key must keep one type.
	 */
	private Map<String, Object> infoMap;

	private AndroidUtil(Context context) {
		// Fetched once here and shared by every instance method that reads telephony data.
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.context = context;
		this.infoMap = new HashMap<>();
	}

	private static final String TAG = AndroidUtil.class.getSimpleName();

	private static final String UDID_PATH = Environment.getExternalStorageDirectory().getPath() + "/data/.pushtalk_udid";
	private static final String UDID_PREF_KEY = "pushtalk_udid";

	private static final String INVALID_ANDROIDID = "9774d56d682e549c";
	/**
	 * Exact-match list consulted by isValidImei; the static block below fills it.
	 */
	private static List<String> INVALID_IMEIs = new ArrayList<String>();

	static {
		INVALID_IMEIs.add("358673013795895");
		INVALID_IMEIs.add("004999010640000");
		INVALID_IMEIs.add("00000000000000");
		INVALID_IMEIs.add("000000000000000");
	}

	static AndroidUtil phoneinfo = null;

	/**
	 * Every call after the first returns the same object; the context argument is only used when
	 * the instance is created.
	 */
	public static AndroidUtil getInstance(Context context) {
		if (phoneinfo == null) {
			phoneinfo = new AndroidUtil(context);
		}
		return phoneinfo;
	}

	public String macAddress() {
		String address = null;
		String line = "";
		// 读取 wlan0 网卡的 MAC 地址
		java.lang.Process pp;
		try {
			// Runs cat on the wlan0 sysfs file and reads at most one line. The loop breaks on the
			// first non-null line, stored trimmed, or on end of output. No output gives null, and
			// an IOException is printed and also gives null.
			pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			while (true) {
				if (line != null) {
					line = input.readLine();
					if (line != null) {
						address = line.trim();
						break;
					}
				} else {
					break;
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return address;
	}

	/***
	 * 手机型号：iphone,xiaomi,htc...
	 *
	 * @return
	 */
	public String getModel() {
		// The first call reads Build.MODEL and caches it under get_model; later calls return the
		// cached string.
		if (infoMap.containsKey("get_model")) {
			return (String) infoMap.get("get_model");
		} else {
			String model = android.os.Build.MODEL;
			infoMap.put("get_model", model);
			return model;
		}
	}

	/***
	 * 获取当前SDK版本
	 *
	 * @return
	 */
	public String getFramework() {
		// Caches the API level as a string under get_fire_wall, e.g. "29", on first use.
		if (infoMap.containsKey("get_fire_wall")) {
			return (String) infoMap.get("get_fire_wall");
		} else {
			String firewall = android.os.Build.VERSION.SDK;
			infoMap.put("get_fire_wall", firewall);
			return firewall;
		}
	}

	/***
	 * 当前手机电话号码
	 *
	 * @return
	 */
	public String getPhoneNum() {
		return telephonyManager.getLine1Number();
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public String getSettingLang() {
		// Returns the country part of the resources' configuration locale, which can differ from
		// the Locale.getDefault() country that getCountry returns.
		return context.getResources().getConfiguration().locale.getCountry();
	}

	public String getCountry() {
		String countryId = Locale.getDefault().getCountry();
		return countryId;
	}

	public String getNetType() {
		String result = "";
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo net = cm.getActiveNetworkInfo();

			// A type name of "wifi" in any case is returned as is; otherwise the extra info of
			// network type 0 (mobile) is returned. With no active network, net is null, and the
			// resulting exception, like any other, yields an empty string.
			String typename = net.getTypeName();
			if (typename != null && typename.equalsIgnoreCase("wifi")) {
				result = typename;
			} else {
				cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Re-queries the same service by fixed type rather than using the active network.
				net = cm.getNetworkInfo(0);
				result = net.getExtraInfo();
			}
		} catch (Exception e) {
			result = "";
		}
		return result;
	}

	/***
	 * 获取当前系统版本号
	 *
	 * @return
	 */
	public String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public String phoneManufacturer() {
		return Build.MANUFACTURER;
	}

	public String phoneCarrierName() {

		return telephonyManager.getNetworkOperatorName();
	}

	public String phoneCarrierCountryIso() {

		return telephonyManager.getNetworkCountryIso();
	}

	public String phoneOperator() {

		return telephonyManager.getNetworkOperator();
	}

	public String getIMSI() {
		if (infoMap.containsKey("imsi")) {
			return (String) infoMap.get("imsi");
		} else {
			String IMSI = "";
			String str = telephonyManager.getSubscriberId();
			if (str != null) {
				// Subscriber IDs that start with either prefix map to a fixed label. Any other ID,
				// or a null one, gives the empty string, which is still cached, so later calls
				// never re-read the SIM.
				if (str.startsWith("46002")) {
					IMSI = "中国移动";
				} else if (str.startsWith("46001")) {
					IMSI = "中国联通";
				}
			}
			infoMap.put("imsi", IMSI);
			return IMSI;
		}
	}

	public boolean isChinaCarrier() {
		if (infoMap.containsKey("is_china_carrier")) {
			return (Boolean) infoMap.get("is_china_carrier");
		} else {
			boolean result = false;
			// When a subscriber ID exists, only its 460 prefix decides. Only when the ID is null
			// does a default-locale country of "cn", in any case, decide. The Boolean is cached
			// after the first call.
			String str = telephonyManager.getSubscriberId();
			if (str != null) {
				if (str.startsWith("460")) {
					result = true;
				}
			} else {
				String c = getCountry();
				if (c.toLowerCase().equals("cn")) {
					result = true;
				}
			}
			infoMap.put("is_china_carrier", result);
			return result;
		}
	}

	public PackageInfo getPackageSign(Context context) {
		PackageManager pm = context.getPackageManager();
		// Loads every installed package with signatures and returns the first whose name equals
		// the fixed package name, or null if none matches.
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);

		for (PackageInfo info : packages) {
			if (info.packageName.equals("net.iaround")) {
				return info;
			}
		}

		return null;
	}

	public String getIMMI() {
		String address = null;
		String line = "";
		// 读取 wlan0 网卡的 MAC 地址
		java.lang.Process pp;
		try {
			// Reads the wlan0 address file the same way as macAddress: first trimmed line, or null
			// on no output or IOException.
			pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			while (true) {
				if (line != null) {
					line = input.readLine();
					if (line != null) {
						address = line.trim();
						break;
					}
				} else {
					break;
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return address;
	}

	/**
	 * 是否合法的IMEI
	 * 如果发现一些被修改为void 的IMEI号（有点大师用 mod 修改机器 IMEI 号，结果修改后 例如只修改前14位，导致完整IMEI被破坏），该类IMEI一般的特 征是，以前14位为准，保持不变，后面的1~2位会有一些变化，这种修改方法使得 许多不同机器的IMEI变成了一个完全相同的“void” ，那么大家要及时过滤。
	 *
	 * @param imei
	 * @return
	 */
	public static boolean isValidImei(String imei) {
		// Rejects values that StringUtils.isEmpty reports as empty, values shorter than 10
		// characters, and exact matches in INVALID_IMEIs. For example "123456789" fails on length,
		// while a 15-digit value not in the list passes.
		if (StringUtils.isEmpty(imei)) {
			return false;
		}
		if (imei.length() < 10) {
			return false;
		}
		if (INVALID_IMEIs.contains(imei)) {
			return false;
		}
		return true;
	}

	public static String getWifiMacAddress(Context context) {
		WifiManager wifi = null;
		WifiInfo wifiInfo = null;
		String macAddress = null;
		try {
			// An empty MAC gives null, and any exception is logged at debug level and also gives
			// null. The finally block clears only local references.
			wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiInfo = wifi.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
			if (StringUtils.isEmpty(macAddress)) {
				return null;
			}
			return macAddress;
		} catch (Exception e) {
			LogUtil.d(TAG, "Get wifi mac address error");
		} finally {
			wifi = null;
			wifiInfo = null;
		}
		return null;
	}

	public static boolean is2gNetwork(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		int networkType = tm.getNetworkType();

		// Only GPRS and EDGE count here; every other network type, CDMA included, returns false.
		return networkType == TelephonyManager.NETWORK_TYPE_GPRS
				|| networkType == TelephonyManager.NETWORK_TYPE_EDGE;
	}

	/**
	 * 获取系统版本
	 *
	 * @return
	 */
	public static int getCurrentSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 获取手机IMEI
	 *
	 * @return
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 获取IMSI号
	 *
	 * @return
	 */
	public static String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	/**
	 * 获取sim卡序列号
	 *
	 * @return
	 */
	public static String getSimSerialNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimSerialNumber();
	}

	/**
	 * 获取本机软件列表
	 */
	public static String getAppInfo(Context context) {
		String appInfo = "";
		try {

			PackageManager pManager = context.getPackageManager();
			// Flag 0 loads basic package info for every installed package.
			List<PackageInfo> packages = pManager.getInstalledPackages(0);
			for (PackageInfo info : packages) {
				if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) // 非系统应用
				{
					appInfo += info.applicationInfo.packageName + ";"
							+ info.applicationInfo.loadLabel(pManager) + "@";
				}
			}
		} catch (Exception e) {

		}
		return appInfo;
	}

	/**
	 * Reads the name and has-phone-number value from the caller's cursor at its current row; the
	 * caller positions that cursor and keeps ownership of it. Returns {name, number}, with the
	 * number empty when none is found.
	 */
	public static String[] getContactPhone(Context context, Cursor cursor) {
		String phoneNumber = "";
		// 取得联系人名字
		String contact = cursor.getString(cursor
				.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		// 取得电话号码
		int numberCount = cursor
				.getInt(cursor
						.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
		if (numberCount > 0) {
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			// Selects every phone row of this contact by ID, but only the first row's number and
			// type are read below.
			Cursor phone = context
					.getContentResolver()
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = " + contactId, null, null);
			if (phone.moveToFirst() && !phone.isAfterLast()) {
				int phoneFieldColumnIndex = phone
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				int phoneTypeFieldColumnIndex = phone
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
				int phoneNum_type = phone.getInt(phoneTypeFieldColumnIndex);

				phoneNumber = phone.getString(phoneFieldColumnIndex);

				if (phoneNum_type != ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
						&& (CommonUtil.isNull(phoneNumber) || !CommonUtil
						.isNull(""))) {
					phoneNumber = "";
				}
			}
			// Closes only the cursor this method opened; it runs only when the contact has
			// numbers.
			phone.close();
		}
		return new String[]{contact, phoneNumber};
	}

	/**
	 * *************************************************** Apk版本相关信息
	 ***************************************************
	 */

	/***
	 * 获取当前APP版本
	 *
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		int result = 0;
		try {
			// Reads versionCode of this app's own package; a NameNotFoundException is printed and
			// the method returns 0.
			result = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();

			result = 0;
		}
		return result;
	}
}
