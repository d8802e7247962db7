/*
 * Receives every HTTP success and failure before HttpManage's callback; both hooks have empty
 * bodies.
 */
package com.jalvavan.master.http;

import android.content.Context;

class FilterUtil {

	protected static void filterReceiveHttp(Context context, String url, String json, long callbackCode){

    }
	
	protected static void filterReceiveHttpError(int errorCode, long callbackCode){

	}
}
