/*
 * Sends a form-encoded POST body over the connection prepared by the HttpUtils superclass and
 * returns the response body as one string. The constructor hands the URL to the superclass and
 * then replaces the inherited timeouts. post configures the connection, writes the parameter
 * string as UTF-8 and reads the body only on HTTP 200. It then closes the streams and the
 * connection. Failures are logged rather than thrown: a null connection, a non-200 status, or an
 * error while connecting, writing or reading all return an empty string.
 */
package com.jalvavan.master.http;

import android.content.Context;

import com.jalvavan.master.utils.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/**
 * Http 连接 post 方式
 *
 */
public class PostHttp extends HttpUtils {

    private final String TAG = PostHttp.class.getName();
    private String url = "";
    private long flag = 0; //标识请求

    /**
     * The timeouts are in milliseconds (20 s connect, 50 s read). They are assigned after super()
     * so they override whatever HttpUtils set, and post applies them to the connection.
     */
    public PostHttp(Context context, String url, long flag) throws Exception {
        super(context, url);
        this.url = url;
        this.connectTimeout = 20000;
        this.readTimeout = 50000;
        this.flag = flag;
    }

    /**
     * param is written byte for byte, so it must already be in form syntax such as "a=1&b=2". A
     * null param throws on getBytes, which the outer catch logs, and the method returns "".
     */
    public String post(String param) {
        StringBuilder sb = new StringBuilder();
        if (connection != null) {
            BufferedReader br = null;
            DataOutputStream dos = null;
            InputStreamReader isr = null;
            InputStream is = null;
            try {
                LogUtil.i(url + param);
                // Every setting up to setReadTimeout must come before connect(), because
                // HttpURLConnection rejects request changes once it is connected.
                // setDoOutput(true) is what allows getOutputStream below.
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setUseCaches(false);//不缓存
                connection.setInstanceFollowRedirects(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                connection.connect();
                dos = new DataOutputStream(connection.getOutputStream());
                dos.write(param.getBytes("UTF-8"));
                dos.flush();
                // Blocks until the response headers arrive. The wait is bounded by readTimeout,
                // and only status 200 leads to reading the body.
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    try {
                        is = connection.getInputStream();
                        isr = new InputStreamReader(is);
                        br = new BufferedReader(isr);
                        String str = "";
                        // readLine drops line terminators, so a body of "{\n\"a\":1\n}" comes back
                        // as "{\"a\":1}".
                        while ((str = br.readLine()) != null) {
                            sb.append(str);
                        }
                    } catch (Exception e) {
                        LogUtil.i(TAG, e.getMessage());
                        // Discards any text already read, so a read that breaks midway returns ""
                        // instead of half a body.
                        sb.setLength(0);
                    } finally {
                        if (isr != null) {
                            isr.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    }
                } else {
                    br = null;
                }
            } catch (Exception e) {
                LogUtil.i(TAG, e.getMessage());
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    LogUtil.i(TAG, e.getMessage());
                }
                try {
                    if (dos != null)
                        dos.close();
                } catch (IOException e) {
                    LogUtil.i(TAG, e.getMessage());
                }
                // Runs in the finally block, so the inherited connection is released after every
                // attempt, whether it succeeded or failed.
                close();
            }
        }

        return sb.toString();
    }

    public void close() {
        super.close();
    }
}
