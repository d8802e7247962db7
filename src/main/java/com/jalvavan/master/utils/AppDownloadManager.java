/*
 * Ties the system DownloadManager to one screen. resume registers a receiver for finished
 * downloads and onPause removes it; mRegistered makes both calls idempotent, so they can run on
 * every pass through the lifecycle. When a download finishes, its row is looked up, and only a
 * successful download with the package media type is handed to an ACTION_VIEW intent for the
 * installer. Downloads that finish while the screen is paused are not acted on.
 */
package com.jalvavan.master.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.ContextCompat;

/**
 * 应用下载管理: while its screen is in front (resume .. onPause) it listens for the system
 * DownloadManager finishing one of this app's downloads, and opens the installer when that
 * download is an installation package (.apk).
 */
public class AppDownloadManager {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private final Activity mActivity;
    private final DownloadManager mDownloadManager;
    /**
     * True between resume and onPause; it prevents a second registration and an unregister of a
     * receiver that is not registered, which would throw.
     */
    private boolean mRegistered;

    private final BroadcastReceiver mCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the broadcast carries no id; such broadcasts are ignored.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id != -1) {
                installIfApk(id);
            }
        }
    };

    public AppDownloadManager(Activity activity) {
        mActivity = activity;
        mDownloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * 开始监听下载完成 (from the screen's onResume).
     */
    public void resume() {
        if (!mRegistered) {
            // The ContextCompat form takes the export flag that newer Android versions require for
            // receivers registered at run time.
            ContextCompat.registerReceiver(mActivity, mCompleteReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
            mRegistered = true;
        }
    }

    /**
     * 停止监听 (from the screen's onPause).
     */
    public void onPause() {
        if (mRegistered) {
            mActivity.unregisterReceiver(mCompleteReceiver);
            mRegistered = false;
        }
    }

    private void installIfApk(long id) {
        // The service lookup in the constructor may have given null; then nothing is done.
        if (mDownloadManager == null) {
            return;
        }
        Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return;
        }
        try {
            // An id with no row, such as a download removed before the broadcast was handled, ends
            // here.
            if (!cursor.moveToFirst()) {
                return;
            }
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE));
            // Failed downloads and other file types stop here silently.
            if (status != DownloadManager.STATUS_SUCCESSFUL || !APK_MIME_TYPE.equals(mimeType)) {
                return;
            }
        } finally {
            cursor.close();
        }
        // Asked only after the cursor is closed; null when the system has no file for this id.
        Uri apk = mDownloadManager.getUriForDownloadedFile(id);
        if (apk == null) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apk, APK_MIME_TYPE);
        // NEW_TASK lets the installer start as its own task, and the read grant lets it open the
        // file behind the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mActivity.startActivity(install);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("无法打开安装程序", e);
        }
    }
}
