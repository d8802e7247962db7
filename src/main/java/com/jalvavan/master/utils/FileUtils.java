/*
 * Handles photo files for the pick and crop flows. createImageFile prepares a target file, and
 * from API 30 a media-store entry kept in the static uri. getCropFile copies a crop result out of
 * a content Uri, and getPath turns any picked Uri into a readable file path. The private helpers
 * are shared: getDataColumn asks a provider for the DATA column, and copy streams a Uri's content
 * into a file.
 */
package com.jalvavan.master.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具类 for picked and cropped photos.
 */
public class FileUtils {

    /**
     * From Android 11 (API 30) on, the crop screen cannot write into the app's own folders: the
     * media-store entry made by the last createImageFile, which the crop writes into and
     * getCropFile reads back. Null below API 30.
     */
    public static Uri uri;

    private FileUtils() {
    }

    /**
     * 创建图片文件: a new, empty JPEG file in the app's picture folder, named by the time
     * (IMG_yyyyMMdd_HHmmss.jpg, with _CROP before the extension for a crop result). From API 30
     * on it also makes the media-store entry kept in uri. Null when it cannot be made.
     */
    public static File createImageFile(Activity activity, boolean isCrop) {
        // Names carry the time only to the second, so two calls in the same second share a name;
        // the existing file is then returned as it is.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date())
                + (isCrop ? "_CROP" : "") + ".jpg";
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            LogUtils.e("创建图片文件失败: " + file, e);
            return null;
        }
        // From API 30 the media-store insert runs on every call and uri is overwritten each time,
        // so only the latest entry is remembered.
        if (Build.VERSION.SDK_INT >= 30) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            try {
                uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (RuntimeException e) {
                LogUtils.e("创建媒体文件失败", e);
                uri = null;
            }
        } else {
            uri = null;
        }
        return file;
    }

    /**
     * 读取裁剪结果: copies what contentUri holds into a file in the app's picture folder and
     * returns that file; null when it cannot be read.
     */
    public static File getCropFile(Context context, Uri contentUri) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // The mkdirs result is not checked; if the folder is missing, copy fails and the method
        // returns null.
        dir.mkdirs();
        File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date())
                + "_CROP.jpg");
        // FileOutputStream truncates a file of the same name, so a second crop in the same second
        // replaces the first.
        return copy(context, contentUri, file) ? file : null;
    }

    /**
     * 获取图片路径: the file path of uri, which may be a file path, a file:// Uri, a media or
     * document Uri. When the provider does not tell a path, the content is copied into the app's
     * cache folder and that copy's path is returned. Null when it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is taken to be a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        // Schemes other than file and content, such as http, are not handled.
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            return null;
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                // Only the primary volume maps to a path: "primary:DCIM/a.jpg" becomes the
                // external storage directory plus "/DCIM/a.jpg". Other volumes leave path null and
                // fall through to the copy.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri = null;
                // A media document id such as "image:42" names the media collection and the row,
                // which is looked up below by _ID = 42.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    path = getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A download id that starts with "raw:" carries the path itself after the prefix.
                if (docId.startsWith("raw:")) {
                    path = docId.substring(4);
                } else {
                    try {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        path = getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        path = null;
                    }
                }
            }
        } else {
            path = getDataColumn(context, uri, null, null);
        }
        // A path from the DATA column may exist but be unreadable, for example under scoped
        // storage, so it is used only when the file can be read.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // Each fallback copy gets a new name from the current time in milliseconds; these copies
        // are not deleted here.
        File copy = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // When the copy fails, the unreadable path, or null, is returned.
        return copy(context, uri, copy) ? copy.getAbsolutePath() : path;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            // Only the DATA column is requested; a provider that lacks it gives a negative index
            // and so null.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            LogUtils.e("读取图片路径失败: " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static boolean copy(Context context, Uri from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(from);
            // A null stream counts as a failed copy.
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(to);
            // Streams in 8 KB chunks, so a large image is never held in memory all at once.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            // Returns true only after every byte has been written and flushed.
            return true;
        } catch (IOException | RuntimeException e) {
            LogUtils.e("复制图片失败: " + from, e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                LogUtils.e(e);
            }
        }
    }
}
