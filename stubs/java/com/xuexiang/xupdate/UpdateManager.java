/*
 * Stand-in for XUpdate (com.xuexiang.xupdate.UpdateManager), the app-update checker, written for
 * this project, on OkHttp.
 */
package com.xuexiang.xupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdatePrompter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One update check: GET the url off the main thread, parse the body, and when the entity says
 * there is a newer version, show the prompt on the main thread. Failures are logged.
 */
public class UpdateManager implements IUpdateProxy {

    private static final String TAG = "XUpdate";

    private static OkHttpClient client;

    private final Context context;
    private final String updateUrl;
    private final IUpdateParser parser;
    private final IUpdatePrompter prompter;

    private UpdateManager(Builder builder) {
        context = builder.context;
        updateUrl = builder.updateUrl;
        parser = builder.parser;
        prompter = builder.prompter != null ? builder.prompter : new DefaultUpdatePrompter();
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Starts the check; returns at once.
     */
    public void update() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = new Request.Builder().url(updateUrl).get().build();
        } catch (RuntimeException e) {
            Log.e(TAG, "bad update url: " + updateUrl, e);
            return;
        }
        // The library fetches through the IUpdateHttpService set when XUpdate is initialised; here
        // a shared OkHttpClient makes the request.
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "update check failed: " + updateUrl, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final UpdateEntity entity;
                try {
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "update check failed: HTTP " + response.code() + " " + updateUrl);
                        return;
                    }
                    entity = parser.parseJson(response.body().string());
                } catch (Exception e) {
                    Log.e(TAG, "update answer not understood: " + updateUrl, e);
                    return;
                } finally {
                    response.close();
                }
                if (entity == null || !entity.isHasUpdate()) {
                    Log.i(TAG, "no newer version");
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        prompter.showPrompt(entity, UpdateManager.this, new PromptEntity());
                    }
                });
            }
        });
    }

    /**
     * Collects the settings of one check.
     */
    public static class Builder {

        private final Context context;
        private String updateUrl;
        private IUpdateParser parser;
        private IUpdatePrompter prompter;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        /**
         * Without one, a plain dialog asks the user (DefaultUpdatePrompter).
         */
        public Builder updatePrompter(IUpdatePrompter prompter) {
            this.prompter = prompter;
            return this;
        }

        public void update() {
            new UpdateManager(this).update();
        }
    }
}
