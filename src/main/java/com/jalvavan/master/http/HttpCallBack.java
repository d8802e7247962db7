/*
 * Listener for async request results, matched by the callbackCode that the async request methods
 * return.
 */
package com.jalvavan.master.http;

public interface HttpCallBack {

	void onHttpSuccess(String json, long callbackCode);

	void onHttpFail(int errorCode, long callbackCode);
}
