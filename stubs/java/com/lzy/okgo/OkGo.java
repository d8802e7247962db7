/*
 * Stand-in for OkGo 3.x (com.lzy.okgo.OkGo): a small HTTP client written for this project, on
 * OkHttp. Only the members the app calls are here.
 */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry point: builds GET and POST requests that all go out through one shared OkHttpClient.
 */
public class OkGo {

    private static OkGo instance;

    private OkHttpClient okHttpClient;

    private OkGo() {
    }

    /**
     * OkGo's cancelTag is absent here, so requests cannot be cancelled by tag.
     */
    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    /**
     * Called once by the Application; makes the shared client.
     */
    public OkGo init(Application app) {
        getOkHttpClient();
        return this;
    }

    /**
     * The shared client; made here on first use when init was not called.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
