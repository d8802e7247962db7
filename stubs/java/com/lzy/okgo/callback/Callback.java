/*
 * Stand-in for OkGo 3.x (com.lzy.okgo.callback.Callback), written for this project, on OkHttp.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * What a request reports to. convertResponse runs on OkHttp's thread; every other method runs on
 * the main thread, in the order onStart, uploadProgress (POST only), onSuccess or onError,
 * onFinish.
 */
public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    /**
     * downloadProgress is absent, so FileCallback reports no download progress here.
     */
    void uploadProgress(Progress progress);

    /**
     * Turns the HTTP response (status below 400) into the body handed to onSuccess; a throw
     * goes to onError instead.
     */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
