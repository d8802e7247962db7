/*
 * Stand-in for OkGo 3.x (com.lzy.okgo.callback.StringCallback), written for this project, on
 * OkHttp.
 */
package com.lzy.okgo.callback;

/**
 * Hands the response body to onSuccess as a String.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
