/*
 * uploadFile checks the file, copies the fields and starts a thread that runs toUploadFile. That
 * method wraps the file bytes in a multipart head and tail, streams them in a fixed-length POST
 * and reads the answer. Every callback passes through sendInit, sendProcess or sendDone, which
 * post to the main looper and read the listener only when the post runs, so a listener swapped
 * mid-upload gets the remaining events. Several uploads may run at once, and their events
 * interleave on the one listener.
 */
package com.jalvavan.master.http;

import android.os.Handler;
import android.os.Looper;

import com.jalvavan.master.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 图片上传: posts one file with form fields as multipart/form-data to the server's upload address
 * (API.HOST + Urls.upload_file), the file under the field name "file", on a worker thread. The
 * server answers JSON ({"status":200,"url":...} or {"status":-100,"errmsg":...}).
 * One shared instance: the listener set last hears every upload's progress and result, on the main
 * thread.
 */
public class UploadUtil {

    /** 上传成功; the message is the server's answer */
    private static final int UPLOAD_SUCCESS_CODE = 1;
    /** 文件不存在 */
    private static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    /** 网络或服务器错误 */
    private static final int UPLOAD_SERVER_ERROR_CODE = 3;

    /**
     * Form field name under which the file bytes are sent.
     */
    private static final String FILE_KEY = "file";
    /**
     * The multipart format separates lines with CRLF.
     */
    private static final String LINE_END = "\r\n";
    /**
     * Each boundary line is -- followed by the boundary; the closing line also ends with --.
     */
    private static final String PREFIX = "--";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Milliseconds: 10 s to connect and 30 s between reads of the answer.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    private static UploadUtil instance;

    /**
     * Bound to the main looper, so listener calls run on the UI thread whichever thread posts
     * them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because it may be set on one thread and read by the posted tasks on the main
     * thread.
     */
    private volatile OnUploadProcessListener onUploadProcessListener;

    private UploadUtil() {
    }

    /**
     * synchronized so two threads asking at the same time still share one instance.
     */
    public static synchronized UploadUtil getInstance() {
        if (instance == null) {
            instance = new UploadUtil();
        }
        return instance;
    }

    /**
     * 上传过程回调, on the main thread.
     */
    public interface OnUploadProcessListener {
        /**
         * @param responseCode 1 上传成功 (message: the server's answer), 2 文件不存在,
         *                     3 网络或服务器错误 (message: what went wrong)
         */
        void onUploadDone(int responseCode, String message);

        /**
         * @param uploadSize 已上传的字节数
         */
        void onUploadProcess(int uploadSize);

        /**
         * @param fileSize 文件大小（字节）, before sending starts
         */
        void initUpload(int fileSize);
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        onUploadProcessListener = listener;
    }

    /**
     * 上传文件 with params as form fields; returns at once, the result comes to the listener.
     */
    public void uploadFile(final File file, final Map<String, String> params) {
        // This result is posted too, so it also arrives later on the main thread; a directory
        // counts as a missing file.
        if (file == null || !file.isFile()) {
            sendDone(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            return;
        }
        // Copied so later changes to the caller's map cannot reach the worker thread; a null map
        // means no extra fields.
        final Map<String, String> fields = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                toUploadFile(file, fields, API.HOST + Urls.upload_file);
            }
        }, "UploadUtil").start();
    }

    private void toUploadFile(File file, Map<String, String> params, String requestUrl) {
        // A random UUID boundary is very unlikely to appear inside the field values or file bytes.
        String boundary = UUID.randomUUID().toString();
        StringBuilder head = new StringBuilder();
        // Each field part is --boundary, a header naming the field, a blank line, the value and
        // CRLF; a null value is sent as an empty value.
        for (Map.Entry<String, String> param : params.entrySet()) {
            head.append(PREFIX).append(boundary).append(LINE_END)
                    .append("Content-Disposition: form-data; name=\"").append(param.getKey()).append("\"")
                    .append(LINE_END).append(LINE_END)
                    .append(param.getValue() == null ? "" : param.getValue()).append(LINE_END);
        }
        // Header of the file part; the file bytes follow straight after its blank line.
        head.append(PREFIX).append(boundary).append(LINE_END)
                .append("Content-Disposition: form-data; name=\"").append(FILE_KEY)
                .append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END)
                .append("Content-Type: application/octet-stream").append(LINE_END).append(LINE_END);
        byte[] headBytes = head.toString().getBytes(UTF_8);
        // The CRLF ends the file bytes, then --boundary-- closes the body; with a 36-character
        // UUID this is 2 + 2 + 36 + 2 + 2 = 44 bytes.
        byte[] tailBytes = (LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes(UTF_8);
        long fileLength = file.length();
        // Cast to int: a length above Integer.MAX_VALUE wraps to a wrong value for the listener.
        sendInit((int) fileLength);

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Exact body length, so the body streams with Content-Length instead of being
            // buffered; e.g. a 300-byte head, a 50 000-byte file and the 44-byte tail give 50 344,
            // and writing a different count throws an IOException.
            connection.setFixedLengthStreamingMode(headBytes.length + fileLength + tailBytes.length);

            // Getting the output stream opens the connection.
            OutputStream out = connection.getOutputStream();
            out.write(headBytes);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                long sent = 0;
                // Progress is posted after every chunk of up to 8192 bytes; a 20 000-byte file
                // typically reports 8192, 16384 and then 20000.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                    sendProcess((int) sent);
                }
            } finally {
                // The file is closed even when writing to the server fails.
                in.close();
            }
            out.write(tailBytes);
            out.flush();
            out.close();

            // Waits for the server's answer, with READ_TIMEOUT applied to each read.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The body is passed on as text, and parsing the JSON is left to the listener.
                String body = read(connection.getInputStream());
                LogUtils.d("上传结果: " + body);
                sendDone(UPLOAD_SUCCESS_CODE, body);
            } else {
                LogUtils.e("上传失败: HTTP " + code + " " + requestUrl);
                sendDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + code);
            }
        } catch (IOException e) {
            // Covers connect failures, timeouts and malformed URLs; the exception message goes to
            // the listener.
            LogUtils.e("上传失败: " + requestUrl, e);
            sendDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
        } finally {
            if (connection != null) {
                // Disconnects on success and on failure alike.
                connection.disconnect();
            }
        }
    }

    /**
     * Reads the stream to its end, decodes it as UTF-8 and closes it even on failure.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return new String(bytes.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * The listener is read when the post runs, not when it is queued, so one cleared in the
     * meantime hears nothing.
     */
    private void sendDone(final int responseCode, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnUploadProcessListener listener = onUploadProcessListener;
                if (listener != null) {
                    listener.onUploadDone(responseCode, message);
                }
            }
        });
    }

    private void sendProcess(final int uploadSize) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnUploadProcessListener listener = onUploadProcessListener;
                if (listener != null) {
                    listener.onUploadProcess(uploadSize);
                }
            }
        });
    }

    private void sendInit(final int fileSize) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnUploadProcessListener listener = onUploadProcessListener;
                if (listener != null) {
                    listener.initUpload(fileSize);
                }
            }
        });
    }
}
