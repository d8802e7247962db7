/*
 * Stand-in for OkGo 3.x (com.lzy.okgo.request.PostRequest), written for this project, on OkHttp.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.SystemClock;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A POST: the params go as a url-encoded form, or as multipart/form-data once a file is added.
 * Upload progress goes to the callback's uploadProgress on the main thread, at most every 100 ms
 * and always once at the end.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private final Map<String, List<File>> fileParams = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    /**
     * Adds a file part under key (a null file is left out).
     */
    public PostRequest<T> params(String key, File file) {
        if (key != null && file != null) {
            fileParamList(key).add(file);
        }
        return this;
    }

    /**
     * Adds one file part under key for each file.
     */
    public PostRequest<T> addFileParams(String key, List<File> files) {
        if (key != null && files != null) {
            for (File file : files) {
                params(key, file);
            }
        }
        return this;
    }

    private List<File> fileParamList(String key) {
        List<File> files = fileParams.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParams.put(key, files);
        }
        return files;
    }

    @Override
    protected okhttp3.Request generateRequest(Callback<T> callback, Handler mainHandler) {
        // Only form and multipart bodies are built, since OkGo's upJson, upString and upBytes raw
        // bodies are absent here.
        RequestBody body;
        if (fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                for (String value : entry.getValue()) {
                    multipart.addFormDataPart(entry.getKey(), value);
                }
            }
            for (Map.Entry<String, List<File>> entry : fileParams.entrySet()) {
                for (File file : entry.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                    multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(file, mediaType));
                }
            }
            body = multipart.build();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.post(new ProgressRequestBody<>(body, callback, mainHandler)).build();
    }

    /**
     * Counts the bytes written by the wrapped body and reports them as Progress.
     */
    private static class ProgressRequestBody<T> extends RequestBody {

        private final RequestBody delegate;
        private final Callback<T> callback;
        private final Handler mainHandler;

        ProgressRequestBody(RequestBody delegate, Callback<T> callback, Handler mainHandler) {
            this.delegate = delegate;
            this.callback = callback;
            this.mainHandler = mainHandler;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private long lastReportTime = SystemClock.elapsedRealtime();
                private long lastReportSize;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReportTime >= 100 || written == total) {
                        long elapsed = Math.max(now - lastReportTime, 1);
                        report(written, total, (written - lastReportSize) * 1000 / elapsed);
                        lastReportTime = now;
                        lastReportSize = written;
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }

        private void report(long current, long total, long speed) {
            final Progress progress = new Progress();
            progress.currentSize = current;
            progress.totalSize = total;
            progress.speed = speed;
            progress.fraction = total > 0 ? (float) current / total : 0f;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.uploadProgress(progress);
                }
            });
        }
    }
}
