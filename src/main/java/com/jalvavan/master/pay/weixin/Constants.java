/*
 * Holds the WeChat app id that BalanceRechargeActivity puts in each PayReq.
 */
package com.jalvavan.master.pay.weixin;

public class Constants {
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";	
}
