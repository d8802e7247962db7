/*
 * Drives the ImageView through one Matrix. fit() sets a scale that shows the whole drawable
 * centred and records it as mBaseScale, and every zoom is measured as the matrix's x scale divided
 * by that base. Touches go to a ScaleGestureDetector for pinches and a GestureDetector for taps
 * and drags. Each change is a scale in zoomBy or a translate, after which keepInside corrects the
 * position before the matrix is applied. fit() must run again whenever the picture or the view
 * size changes, which setImageBitmap and onSizeChanged both do.
 */
package com.jalvavan.master.utils.imageselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放图片 for the full-screen photo pager: the picture starts fitted to the view; pinch zooms
 * it (1x to 4x), a double tap switches between fitted and 2x, dragging moves a zoomed picture, and
 * a single tap tells the OnIsSingleListener (the viewer closes on it).
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    public interface OnIsSingleListener {
        void onSingleClick();
    }

    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues, reused so reading the zoom allocates nothing on each
     * touch.
     */
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    /** Scale of the fitted picture; zooming is relative to it */
    private float mBaseScale = 1f;
    private OnIsSingleListener mSingleListener;

    public ZoomImageView(Context context) {
        super(context);
        // MATRIX scale type makes the view draw through the image matrix; any other scale type
        // would ignore setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mSingleListener != null) {
                    mSingleListener.onSingleClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 1.01 rather than 1 absorbs float error after zooming back. Example: at 1.5x a
                // double tap goes to 1x, and at 1x it goes to 2x with factor 2 / 1 = 2.
                float target = currentZoom() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                zoomBy(target / currentZoom(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x nothing moves, so a fitted picture cannot be dragged.
                if (currentZoom() > 1.01f) {
                    // distanceX and distanceY are the last position minus the current one, so they
                    // are negated to move the picture with the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    keepInside();
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
    }

    public void setOnIsSingleListener(OnIsSingleListener listener) {
        mSingleListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Only setImageBitmap refits in this class; a drawable set by other setters is not fitted
        // until the next size change.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to both detectors, the scale detector first, so a pinch updates the
        // zoom before the drag check reads it.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (currentZoom() > 1.01f && getParent() != null) {
            // A zoomed picture keeps its drags; a fitted one lets the pager turn pages.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always consumes the event, so the detectors receive the whole gesture through to the
        // final up.
        return true;
    }

    /**
     * Fits the whole picture into the view, centred.
     */
    private void fit() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // Returns before layout (size 0) and for drawables without an intrinsic size;
        // onSizeChanged retries once the view has a size.
        if (drawable == null || width == 0 || height == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Example: a 1000x500 view and a 2000x2000 picture give min(0.5, 0.25) = 0.25, a 500x500
        // picture moved 250 px right and 0 down.
        mBaseScale = Math.min((float) width / dw, (float) height / dh);
        mMatrix.reset();
        mMatrix.postScale(mBaseScale, mBaseScale);
        mMatrix.postTranslate((width - dw * mBaseScale) / 2f, (height - dh * mBaseScale) / 2f);
        setImageMatrix(mMatrix);
    }

    /** Zoom relative to the fitted picture (1 = fitted) */
    private float currentZoom() {
        mMatrix.getValues(mValues);
        // Only the x scale is read, because every postScale here uses the same factor on both
        // axes.
        return mValues[Matrix.MSCALE_X] / mBaseScale;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        float zoom = currentZoom();
        // Example: at 3x a pinch factor of 2 asks for 6x, which is capped to 4, so the applied
        // factor is 4 / 3.
        float target = Math.max(1f, Math.min(MAX_SCALE, zoom * factor));
        float applied = target / zoom;
        // Scaling about the focus point keeps the spot under the fingers in place.
        mMatrix.postScale(applied, applied, focusX, focusY);
        keepInside();
        setImageMatrix(mMatrix);
    }

    /**
     * Keeps the picture over the view: centred on an axis where it is smaller than the view,
     * without a gap at the edges where it is larger.
     */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        float width = getWidth();
        float height = getHeight();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= width) {
            // Example: a view 1000 wide and a picture 500 wide at left 100 give dx = 250 - 100 =
            // 150, which centres it.
            dx = (width - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        // Only adds the correction to the matrix; the caller then applies it with setImageMatrix.
        mMatrix.postTranslate(dx, dy);
    }
}
