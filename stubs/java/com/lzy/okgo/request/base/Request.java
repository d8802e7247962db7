/*
 * Stand-in for OkGo 3.x (com.lzy.okgo.request.base.Request), written for this project, on OkHttp.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * A request being built: url, tag, headers and params, then execute sends it with OkHttp's
 * enqueue and reports to the callback on the main thread. A status of 400 or more, a failed
 * connection or a failed conversion ends in onError.
 *
 * @param <T> the body type handed to the callback
 * @param <R> the concrete request, returned by the builder methods
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    /** Each key keeps its values in order; a key with several values is sent several times. */
    protected final Map<String, List<String>> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * A null key or value is left out.
     */
    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    /**
     * A null key or value is left out. isReplace (default true) replaces the key's earlier
     * values; false adds this one after them.
     */
    public R params(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            List<String> values = params.get(key);
            if (values == null) {
                values = new ArrayList<>();
                params.put(key, values);
            } else if (isReplace.length == 0 || isReplace[0]) {
                values.clear();
            }
            values.add(value);
        }
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                params(entry.getKey(), entry.getValue(), isReplace);
            }
        }
        return (R) this;
    }

    /**
     * Builds the OkHttp request; may throw when the url is not a valid http(s) url.
     */
    protected abstract okhttp3.Request generateRequest(Callback<T> callback, Handler mainHandler);

    /**
     * Sends the request. onStart, then onSuccess or onError, then onFinish are posted to the
     * main thread.
     */
    public void execute(final Callback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Request<T, R> self = this;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(self);
            }
        });
        okhttp3.Request request;
        try {
            request = generateRequest(callback, mainHandler);
        } catch (RuntimeException e) {
            postError(mainHandler, callback, Response.<T>error(e, null));
            return;
        }
        // Requests always go out as built, because OkGo's cache modes, retry count and the common
        // headers and params set on OkGo are not applied here.
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(mainHandler, callback, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    if (rawResponse.code() >= 400) {
                        IOException e = new IOException("HTTP " + rawResponse.code() + " "
                                + rawResponse.message() + " (" + rawResponse.request().url() + ")");
                        postError(mainHandler, callback, Response.<T>error(e, rawResponse));
                        return;
                    }
                    T body;
                    try {
                        body = callback.convertResponse(rawResponse);
                    } catch (Throwable e) {
                        postError(mainHandler, callback, Response.<T>error(e, rawResponse));
                        return;
                    }
                    final Response<T> response = Response.success(body, rawResponse);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                            callback.onFinish();
                        }
                    });
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private static <T> void postError(Handler mainHandler, final Callback<T> callback,
                                      final Response<T> response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
                callback.onFinish();
            }
        });
    }
}
