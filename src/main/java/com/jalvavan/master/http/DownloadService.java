/*
 * Downloads an APK in the background while showing its progress in an ongoing notification, then
 * opens the package installer. onStartCommand reads the URL extra, posts the notification and
 * hands off to a worker thread. The worker streams the response into one fixed file under the
 * upgrade path. It reports through mHandler by message code: 1 carries a percent in arg1 to redraw
 * the progress bar, 0 means the stream ended and triggers install, and 3 means an exception
 * replaced the view with a failure label. The shared fields mNotification, progress, lastRate and
 * canceled tie the worker thread to the handler.
 */
package com.jalvavan.master.http;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.jalvavan.master.R;
import com.jalvavan.master.ui.hall.IndentHallActivity;
import com.jalvavan.master.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class DownloadService extends Service {

    /**
     * Intent extra key for the download URL; onStartCommand reads it only when present, so without
     * it apkUrl keeps whatever value it already had.
     */
    public static final String INTENT_URL = "url";
    private String apkUrl;
    /**
     * One id shared by setup, progress updates and cancellation, so every notify call replaces the
     * same notification entry.
     */
    private static final int NOTIFY_ID = 1001;
    private static final String savePath = Function_Utility.getUpgradePath();
    /**
     * Computed once at class load; every download overwrites this same file, and installApk reads
     * it back from the same path.
     */
    private static final String saveFileName = savePath + "jalvavan.apk";
    NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;
    private int progress;        //更新进度
    Notification mNotification;
    private String notify_name = "";
    private Context mContext = this;//上下文
    /**
     * Set false when a download starts and true once the stream ends; the read loop leaves after a
     * write whenever it is true.
     */
    boolean canceled;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.hasExtra(INTENT_URL)) {
            apkUrl = (String) intent.getExtras().get(INTENT_URL);
        }
        // Progress is reset and the notification posted before the thread starts, because the
        // handler's progress case writes into mNotification.contentView and needs it set.
        progress = 0;
        setUpNotification();
        // startDownload starts yet another thread through downloadApk, so this outer thread only
        // lives long enough to launch it.
        new Thread() {
            public void run() {
                startDownload();
            }
        }.start();
        // START_NOT_STICKY means the system does not recreate the service after killing it, so the
        // intent here is always one a caller sent.
        return START_NOT_STICKY;
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // Cleared before each run so a finished earlier download does not end the new loop after
        // its first write.
        canceled = false;
        downloadApk();
    }

    /**
     * 安装应用
     */
    private void installApk() {
        Uri data;
        File apkFile = new File(saveFileName);
        Intent it = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
        // context rather than an Activity.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setAction(Intent.ACTION_VIEW);
        // Below API 23 a separate intent with a raw file URI is started and the method returns.
        // API 24 and up get a content URI from FileProvider with read access granted, since file
        // URIs cannot be handed to other apps there. API 23 alone falls through to Uri.fromFile.
        if (Build.VERSION.SDK_INT < 23) { //适配安卓6.0
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                    "application/vnd.android.package-archive");
            mContext.startActivity(intent);
            return;
        } else if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
            // The authority string has to match a FileProvider declared for this app, or
            // getUriForFile throws.
            data = FileProvider.getUriForFile(
                    mContext, "com.jalvavan.master.fileprovider", apkFile);
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            data = Uri.fromFile(apkFile);
        }
        LogUtils.d("下载完成了");
        it.setDataAndType(data, "application/vnd.android.package-archive");
        mContext.startActivity(it);
    }

    /**
     * 通知处理刷新界面的handler
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mNotificationManager.cancel(NOTIFY_ID);
                    installApk();
                    break;
                case 1:
                    int rate = msg.arg1;
                    // Rates up to 100 redraw the text and bar, so arg1 = 42 shows "42%" and a bar
                    // at 42 of 100; exactly 100 also stops the service.
                    if (rate <= 100) {
                        RemoteViews contentview = mNotification.contentView;
                        contentview.setTextViewText(R.id.tv_progress, rate + "%");
                        contentview.setProgressBar(R.id.progressbar, 100, rate, false);
                        Intent intent = new Intent();
                        // A random request code from 0 to 999 is picked each time;
                        // FLAG_UPDATE_CURRENT updates any matching PendingIntent in place.
                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(1000), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        mNotification.contentIntent = pendingIntent;
                        mNotificationManager.notify(NOTIFY_ID, mNotification);
                        if (rate == 100) {
                            stopSelf();
                        }
                    } else {
                        // A rate above 100 makes the notification auto-cancel, drops its custom
                        // view and stops the service.
                        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                        mNotification.contentView = null;
                        stopSelf();
                    }

                    break;
                case 2://如果是2取消通知
                    mNotificationManager.cancel(NOTIFY_ID);
                    break;
                case 3:

                    // Failure swaps in a fresh custom view with a failure label and a tap target
                    // that opens IndentHallActivity, reposts it and stops the service.
                    mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    RemoteViews remoteViews = new RemoteViews(DownloadService.this.getPackageName(), R.layout.update_download_notification_layout);
                    remoteViews.setTextViewText(R.id.name, "下载失败");
                    mNotification.contentView = remoteViews;
                    Intent intent = new Intent(DownloadService.this.getApplicationContext(), IndentHallActivity.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(DownloadService.this.getApplicationContext(), new Random().nextInt(1000), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    mNotification.contentIntent = pendingIntent;
                    mNotificationManager.notify(NOTIFY_ID, mNotification);
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Last percent sent to the handler; a message goes out only when progress reaches at least one
     * more than this.
     */
    private int lastRate = 0;
    private InputStream is = null;
    private FileOutputStream fos = null;
    private Thread downLoadThread;
    /**
     * 下载apk的线程
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @SuppressLint("LongLogTag")
        public void run() {

            int tempProgress;
            try {
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // Total byte count, used as the denominator when progress is computed.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                File file = new File(savePath);
                // Creates the whole upgrade directory chain if it is missing, before the output
                // file is opened.
                if (!file.exists()) {
                    file.mkdirs();
                }
                String apkFile = saveFileName;
                File ApkFile = new File(apkFile);
                // Opening the stream truncates any earlier APK at the same path.
                fos = new FileOutputStream(ApkFile);
                int count = 0;
                byte buf[] = new byte[1024];

                do {
                    int numread = is.read(buf);
                    count += numread;
                    // Float division then truncation: count 1,024,000 of length 2,048,000 gives
                    // 0.5 × 100 = 50.
                    tempProgress = (int) (((float) count / length) * 100);
                    progress = tempProgress;

                    //每下载完成1%就通知任务栏进行修改下载进度
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = progress;
                    // Throttle: with lastRate 49, a progress of 49 sends nothing, while 50 sends
                    // and sets lastRate to 50.
                    if (progress >= lastRate + 1) {
                        mHandler.sendMessage(msg);
                        lastRate = progress;
                    }
                    // read returns -1 at end of stream; code 0 then makes the handler cancel the
                    // notification and install, and canceled is set before the loop is left.
                    if (numread <= 0) {
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(0);
                        canceled = true;
                        break;
                    } else {
                        fos.write(buf, 0, numread);
                        if (canceled) {
                            break;
                        }
                    }

                }
                while (true);
                Log.e("DownloadService----------canceled", "" + canceled);
                fos.close();
                is.close();
            } catch (Exception e) {
                Message msg = mHandler.obtainMessage();
                msg.what = 3;
                mHandler.sendMessage(msg);
                e.printStackTrace();
            } finally {
                // Runs whatever the outcome; exceptions while closing are only printed.
                try {
                    if (fos != null) fos.close();
                    is.close();
                    if (is != null) is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 下载apk
     */
    private void downloadApk() {
        // Keeps the started worker in downLoadThread.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    // 通知栏
    private void setUpNotification() {
        // Builds a notification with the launcher icon and a ticker and attaches the custom layout
        // titled with notify_name. It posts the notification and keeps it in mNotification for the
        // handler to update.
        long when = System.currentTimeMillis();

        Notification notification = null;
        builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setTicker("开始下载")
                .setWhen(when);

        notification = builder.build();
        // Assigning the ongoing flag replaces any flags the builder set, so the user cannot swipe
        // the notification away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentview = new RemoteViews(getPackageName(), R.layout.update_download_notification_layout);

        contentview.setTextViewText(R.id.name, notify_name);
        notification.contentView = contentview;
        mNotificationManager.notify(NOTIFY_ID, notification);
        mNotification = notification;
    }
}
