/*
 * A Glide transformation that rounds image corners. transform paints the source through a
 * BitmapShader into a same-size bitmap from Glide's pool. equals, hashCode and updateDiskCacheKey
 * identify the transformation by its pixel radius, so Glide's memory and disk caches can reuse
 * results.
 */
package com.jalvavan.master.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换: draws the image with its corners rounded by the given radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Included in the cache key so results of this transformation do not collide with those of
     * other transformations.
     */
    private static final String ID = "com.jalvavan.master.utils.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final float radius;

    /**
     * @param dp 圆角半径（dp）
     */
    public GlideRoundTransform(Context context, int dp) {
        // Stored in pixels: with density 3.0 and dp 5 the radius is 15 px.
        radius = context.getResources().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The result keeps the source size; outWidth and outHeight are not used.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(width, height, config);
        // A pooled bitmap may have been reused, so alpha is turned on to keep the cut corners
        // transparent.
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Detaches the canvas from the result, which goes back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two transformations with the same pixel radius are equal, letting Glide treat their
        // cached results as the same.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius's four bytes follow the ID, so a different radius or screen density gives a
        // different disk-cache key.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
