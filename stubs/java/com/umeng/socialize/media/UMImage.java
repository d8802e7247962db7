/*
 * Stand-in for Umeng share (com.umeng.socialize.media.UMImage), written for this project.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A share image: from a url or a Bitmap.
 */
public class UMImage {

    /**
     * How the image is made small enough to share.
     */
    public enum CompressStyle {
        /** Scale down. */
        SCALE
    }

    /**
     * The library also offers QUALITY; this stub has only SCALE, and nothing reads the field.
     */
    public CompressStyle compressStyle = CompressStyle.SCALE;

    private final String url;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return url != null ? url
                : bitmap == null ? "no image" : "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight();
    }
}
