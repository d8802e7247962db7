/*
 * Holds one HttpURLConnection and timeout values for subclasses to apply. The constructor only
 * creates the connection object, and no traffic happens until a subclass connects or writes.
 * close() releases it.
 */
package com.jalvavan.master.http;

import android.content.Context;

import com.jalvavan.master.utils.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http 连接基类
 * Opens (without connecting) one HttpURLConnection to the url; subclasses set it up, send and read.
 * An address that cannot be opened leaves connection null. The context is not needed for that.
 */
public class HttpUtils {

    protected HttpURLConnection connection;
    /** milliseconds */
    protected int connectTimeout = 10000;
    /** milliseconds */
    protected int readTimeout = 10000;

    public HttpUtils(Context context, String url) {
        try {
            // openConnection does no I/O; a malformed URL throws MalformedURLException, an
            // IOException, and a non-HTTP scheme fails the cast, and both are caught below.
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (IOException | ClassCastException e) {
            LogUtil.e("HttpUtils: cannot open " + url, e);
            connection = null;
        }
    }

    /**
     * Disconnects and drops the connection; later calls do nothing.
     */
    public void close() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
