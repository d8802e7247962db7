/*
 * Draws a round progress indicator with a grey ring, a blue arc starting at the top, and the
 * number plus a percent sign in the middle. setProgress sets the arc and the number at once, and
 * dodo animates both up from zero over one second. onDraw only reads mProgress and mProgressText,
 * and each setter cancels a running animator first, so only one writer changes them at a time.
 */
package com.jalvavan.master.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Round progress: a grey ring with a coloured arc for the progress (0 to 100) and the number in
 * the middle as a percentage.
 */
public class MyCircle extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /** Arc, in percent of the full circle. */
    private float mProgress;
    /** The number shown in the middle. */
    private int mProgressText;
    private ValueAnimator mAnimator;

    public MyCircle(Context context) {
        this(context, null);
    }

    public MyCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 4 dp. onDraw insets the oval by half of it so that the stroke stays inside
        // the view.
        mRingPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.parseColor("#1E88E5"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    /**
     * Shows this progress (0 to 100) at once, as the arc and as the number.
     */
    public void setProgress(int progress) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Only the arc is clamped to 0..100, and the number is shown as given, so setProgress(150)
        // draws a full ring labelled 150%.
        mProgress = clamp(progress);
        mProgressText = progress;
        invalidate();
    }

    /**
     * Runs the circle up from 0: the number counts up to progressText while the arc grows to
     * progress percent.
     */
    public void dodo(final int progressText, final int progress) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Animates a fraction from 0 to 1 and scales both targets by it. For dodo(80, 50), at
        // fraction 0.5 the number shows 40% and the arc covers 25 percent.
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1000);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                mProgressText = Math.round(progressText * fraction);
                mProgress = clamp(progress) * fraction;
                invalidate();
            }
        });
        mAnimator.start();
    }

    private float clamp(int progress) {
        return Math.max(0, Math.min(100, progress));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mRingPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Nothing is drawn while the square is no wider than the stroke, since the inset oval
        // would be empty or inverted.
        if (size <= stroke) {
            return;
        }
        // Centres the square in the padded area and insets it by half a stroke. For 200 by 100 px,
        // no padding and an 8 px stroke, size is 100 and the oval runs from (54, 4) to (146, 96).
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
        mOval.set(left, top, left + size - stroke, top + size - stroke);

        mRingPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        mRingPaint.setColor(Color.parseColor("#1E88E5"));
        // -90 degrees starts the arc at the top, and each percent adds 3.6 degrees, so 25 sweeps
        // 90 degrees.
        canvas.drawArc(mOval, -90, 360 * mProgress / 100, false, mRingPaint);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Lowering the baseline by half of ascent plus descent puts the middle of the glyphs on
        // the ring's centre.
        canvas.drawText(mProgressText + "%", mOval.centerX(), mOval.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
