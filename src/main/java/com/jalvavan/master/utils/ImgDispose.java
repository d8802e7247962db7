/*
 * Static helpers for pictures: a one-time Universal Image Loader set-up, a whole-number downscale
 * factor for fitting a picture within a target size, a filtered resize, and saving a Bitmap as a
 * JPEG file at quality 90.
 */
package com.jalvavan.master.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片处理: shrinking photos before upload and the Universal Image Loader set-up.
 */
public class ImgDispose {

    /** JPEG quality of saved photos */
    private static final int QUALITY = 90;

    private ImgDispose() {
    }

    /**
     * 初始化图片缓存 (Universal Image Loader), once per process; later calls do nothing.
     */
    public static void initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // isInited enforces the single init, so repeated calls leave the first configuration in
        // place.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /**
     * 计算缩放比例: the smallest whole divisor that brings a picture of oldWidth x oldHeight within
     * newWidth x newHeight when both sides are divided by it, e.g. 3600x4800 into 900x1200 gives 4.
     * A picture that already fits, or a target without size, gives 1.
     */
    public static int reckonThumbnail(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        if (newWidth <= 0 || newHeight <= 0) {
            return 1;
        }
        // Ceiling division per side. For 1000x800 into 300x300, byWidth is (1000+299)/300 = 4 and
        // byHeight is (800+299)/300 = 3, so 4 is returned.
        int byWidth = (oldWidth + newWidth - 1) / newWidth;
        int byHeight = (oldHeight + newHeight - 1) / newHeight;
        // The outer max keeps the result at least 1, so zero or negative old sizes also give 1.
        return Math.max(1, Math.max(byWidth, byHeight));
    }

    /**
     * 缩放图片 to width x height (each at least 1 pixel), filtered.
     */
    public static Bitmap PicZoom(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    /**
     * 保存图片 as JPEG to path, replacing the file there, and returns the file; null when it could
     * not be written.
     */
    public static File SaveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        // Missing parent folders are created first. If that fails, opening the stream throws and
        // null is returned.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress reports failure by returning false rather than throwing; the finally block
            // still closes the stream on this path.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                return null;
            }
            out.flush();
            return file;
        } catch (IOException e) {
            LogUtils.e("保存图片失败: " + path, e);
            return null;
        } finally {
            // Runs after every return above, so the stream is closed whether the save worked or
            // not; a failure to close is only logged.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
    }
}
