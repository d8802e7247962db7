/*
 * Replaces ImageView's own drawing. onDraw turns the current drawable into a bitmap through
 * toBitmap and paints it with a BitmapShader into a circle centred in the padded area. The shader
 * matrix scales the bitmap to cover that circle's square and centres it, so scaleType has no
 * effect.
 */
package com.jalvavan.master.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形图片 (e.g. a head portrait): draws its image centre-cropped into the largest circle that fits
 * the view.
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Reused across draws; only its shader changes each time.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so nothing at all is drawn when there is no bitmap or no
        // room.
        Bitmap bitmap = toBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        float diameter = Math.min(width, height);
        // The larger of the two ratios makes the bitmap cover the square. A 400x200 bitmap in a
        // 200x100 area gets diameter 100 and scale max(0.25, 0.5) = 0.5, so it becomes 200x100 and
        // the circle shows its middle.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        mShaderMatrix.setScale(scale, scale);
        // Moves the scaled bitmap's centre onto (cx, cy); in the example the offset is (100 - 100,
        // 50 - 50) = (0, 0).
        mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mShaderMatrix);
        mPaint.setShader(shader);
        canvas.drawCircle(cx, cy, diameter / 2f, mPaint);
    }

    /**
     * The drawable as a bitmap: a BitmapDrawable's own bitmap, any other drawable drawn at its
     * intrinsic size (or the view's size when it has none).
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds belong to the ImageView's layout, so they are saved here and put
        // back after drawing into the temporary bitmap.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }
}
