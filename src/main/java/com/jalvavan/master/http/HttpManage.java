/*
 * Sends signed form POST requests to two backend base URLs, either synchronously or on a shared
 * pool of three threads. Each request turns an ordered parameter map into a URL-encoded body
 * prefixed with a verifier field, the SHA-1 of the unencoded parameter string. The async methods
 * number each request from a counter and return that number. They report the outcome to FilterUtil
 * and then to the single registered HttpCallBack with the same number, so callers can match
 * replies. The instance is a lazily created singleton, so the callback and the counter are shared
 * by all callers.
 */
package com.jalvavan.master.http;

import android.content.Context;

import com.jalvavan.master.utils.CryptoUtil;
import com.jalvavan.master.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class HttpManage {

    /**
     * Only one listener at a time; it receives results of every request that finishes while it is
     * registered, and it is called on a pool thread.
     */
    private HttpCallBack httpCallBack;

    public static final String base_url = API.HOST;
    public static final String base_url2 = "https://appbackend.example/api.php";
    public static final String code = "YOUR_APP_CODE";
    /**
     * Incremented before each async request and used as its callbackCode, so the first request
     * gets 1.
     */
    public long httpCount = 0;

    private static HttpManage core;

    private final int DEFAULT_THREAD_POOL_SIZE = 3;

    /**
     * Fixed pool of three threads; further requests wait in the executor's queue.
     */
    private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE);

    /**
     * Lazily creates the single instance; the context argument is ignored.
     */
    public static HttpManage getInstance(Context context) {

        if (core == null) {

            core = new HttpManage();

        }
        return core;
    }

    public void setHttpCallBack(HttpCallBack httpCallBack) {

        this.httpCallBack = httpCallBack;

    }

    /**
     * Posts to base_url + url + "?". Iteration follows the LinkedHashMap's insertion order, which
     * the signature depends on. Example: {uid=5, name="a b"} gives the sign input "uid=5&name=a b"
     * and the body "verifier=<sha1>&uid=5&name=a+b".
     */
    public String synRequest(final Context context, final String url, final LinkedHashMap<String, Object> httpMap,long callbackCode) throws Exception {

        PostHttp http = new PostHttp(context, base_url + url + "?",callbackCode);

        StringBuilder sbParam = new StringBuilder();
        StringBuilder sbParamToSign = new StringBuilder();

        int i = 0;
        for (Map.Entry<String, Object> entry : httpMap.entrySet()) {
            // Concatenation turns a null value into the text "null" instead of failing.
            String value = entry.getValue() + "";
            if (i == 0) {
                try {
                    sbParam.append(entry.getKey() + "=" + URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // Falls back to the platform-default encoding if UTF-8 is rejected.
                    sbParam.append(entry.getKey() + "=" + URLEncoder.encode(value));
                }
                // The signed string uses raw values, not encoded ones, so the hash is taken over
                // the decoded text.
                sbParamToSign.append(entry.getKey() + "=" + value);
            } else {
                try {
                    sbParam.append("&" + entry.getKey() + "=" + URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sbParam.append("&" + entry.getKey() + "=" + URLEncoder.encode(value));
                }
                sbParamToSign.append("&" + entry.getKey() + "=" + value);
            }
            i++;
        }
        // The caller's map is emptied once read, so it cannot be reused for a second request.
        httpMap.clear();

        String sign = getSigniture(sbParamToSign.toString());
        String param = sign + "&" + sbParam.toString();

        String result = http.post(param);

        LogUtil.v(result);

        return result;

    }

    public String synRequest2(final Context context, final String url, final LinkedHashMap<String, Object> httpMap,long callbackCode) throws Exception {

        // Same as synRequest except that the base URL is base_url2.
        PostHttp http = new PostHttp(context, base_url2 + url + "?",callbackCode);

        StringBuilder sbParam = new StringBuilder();
        StringBuilder sbParamToSign = new StringBuilder();

        int i = 0;
        for (Map.Entry<String, Object> entry : httpMap.entrySet()) {
            String value = entry.getValue() + "";
            if (i == 0) {
                try {
                    sbParam.append(entry.getKey() + "=" + URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sbParam.append(entry.getKey() + "=" + URLEncoder.encode(value));
                }
                sbParamToSign.append(entry.getKey() + "=" + value);
            } else {
                try {
                    sbParam.append("&" + entry.getKey() + "=" + URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sbParam.append("&" + entry.getKey() + "=" + URLEncoder.encode(value));
                }
                sbParamToSign.append("&" + entry.getKey() + "=" + value);
            }
            i++;
        }
        httpMap.clear();

        String sign = getSigniture(sbParamToSign.toString());
        String param = sign + "&" + sbParam.toString();

        String result = http.post(param);

        LogUtil.v(result);

        return result;

    }

    public long asynRequest(final Context context, final String url,
                            final LinkedHashMap<String, Object> httpMap) {

        // The code is taken before the task is queued, so the caller gets it back at once and can
        // match it later in the callback.
        httpCount++;

        final long callbackCode = httpCount;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String json = synRequest(context, url, httpMap,callbackCode);

                    // A null or empty body counts as a failure with code 100, the same code used
                    // for any exception.
                    if (json != null && json.length() > 0) {
                        onSuccess(context, json, url,callbackCode);
                    } else {

                        onFail(100, callbackCode);
                    }

                } catch (Exception e) {

                    onFail(100, callbackCode);
                }
            }
        });

        return callbackCode;
    }

    public long asynRequest2(final Context context, final String url,
                            final LinkedHashMap<String, Object> httpMap) {

        httpCount++;

        final long callbackCode = httpCount;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String json = synRequest2(context, url, httpMap,callbackCode);

                    if (json != null && json.length() > 0) {
                        onSuccess(context, json, url,callbackCode);
                    } else {

                        onFail(100, callbackCode);
                    }

                } catch (Exception e) {

                    onFail(100, callbackCode);
                }
            }
        });

        return callbackCode;
    }

    /**
     * FilterUtil is notified first, then the registered callback, both on the pool thread.
     */
    private void onSuccess(Context context, String json, String url, long callbackCode){

        FilterUtil.filterReceiveHttp(context, url, json, callbackCode);

        if (httpCallBack != null)
            httpCallBack.onHttpSuccess(json, callbackCode);
    }

    private void onFail(int errorCode, long callbackCode){

        FilterUtil.filterReceiveHttpError(errorCode, callbackCode);

        if (httpCallBack != null)
            httpCallBack.onHttpFail(errorCode, callbackCode);
    }


    /**
     * Returns "verifier=" plus the SHA-1 of data, ready to put in front of the body.
     */
    private String getSigniture(String data) {
        String sign = CryptoUtil.SHA1(data);
        return "verifier" + "=" + sign;
    }
}
