/*
 * Draws a row of numbered step circles with titles below them and connecting lines. Each step gets
 * an equal share of the padded width. onMeasure asks for the height of one circle, the gap and one
 * line of title text. onDraw centres that block vertically, draws the lines, then for each step
 * the circle, its white number and its title. Steps up to mSelected and the lines leading to them
 * take the blue colour, and the rest are grey.
 */
package com.jalvavan.master.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Step indicator for a form of several pages: a numbered circle per step joined by a line, with
 * the step's title under it. The selected step and those before it are drawn in the main colour,
 * the later ones in grey.
 */
public class StepsView extends View {

    private static final int DONE_COLOR = Color.parseColor("#1E88E5");
    private static final int TODO_COLOR = Color.parseColor("#BBBBBB");

    /**
     * Starts empty, so onDraw draws nothing until setTitle gives the steps.
     */
    private String[] mTitles = new String[0];
    /**
     * Zero-based. No range check is made, so a value past the last index colours every step, and a
     * negative one colours none.
     */
    private int mSelected = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mNumberSize;
    private final float mTitleSize;
    private final float mGap;

    public StepsView(Context context) {
        this(context, null);
    }

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = dp(10);
        mGap = dp(6);
        mNumberSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        mTitleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTitle(String[] titles) {
        // A null array becomes empty, which keeps length and indexing in onDraw valid.
        mTitles = titles != null ? titles : new String[0];
        requestLayout();
        invalidate();
    }

    /** Marks the step at this index (from 0) as the current one. */
    public void select(int index) {
        mSelected = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.setTextSize(mTitleSize);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Diameter, gap, one title line, padding and 4 dp of slack. resolveSize lets an exact or
        // at-most spec from the parent override this.
        int wanted = (int) (getPaddingTop() + mRadius * 2 + mGap + (fm.descent - fm.ascent) + getPaddingBottom() + dp(4));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTitles.length;
        if (count == 0) {
            return;
        }
        // For 300 px and three titles with no padding, each slot is 100 px, and the circle centres
        // sit at 50, 150 and 250.
        float slot = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / count;
        // Circles and titles together are centred in the height the view was given.
        mPaint.setTextSize(mTitleSize);
        Paint.FontMetrics hfm = mPaint.getFontMetrics();
        float contentHeight = mRadius * 2 + mGap + (hfm.descent - hfm.ascent);
        float inner = getHeight() - getPaddingTop() - getPaddingBottom();
        // When the view is shorter than the content, the max keeps the circles against the top
        // padding instead of moving them above it.
        float cy = getPaddingTop() + Math.max(0, (inner - contentHeight) / 2) + mRadius;

        // Lines between neighbouring circles; the part leading to a reached step is coloured.
        mPaint.setStrokeWidth(dp(2));
        for (int i = 0; i < count - 1; i++) {
            // Line i runs from the right edge of circle i to the left edge of circle i + 1. With a
            // 10 px radius in the example above, it runs from 60 to 140.
            float startX = getPaddingLeft() + slot * (i + 0.5f) + mRadius;
            float endX = getPaddingLeft() + slot * (i + 1.5f) - mRadius;
            // The line is blue once the step it leads to is reached.
            mPaint.setColor(i + 1 <= mSelected ? DONE_COLOR : TODO_COLOR);
            canvas.drawLine(startX, cy, endX, cy, mPaint);
        }

        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + slot * (i + 0.5f);
            int color = i <= mSelected ? DONE_COLOR : TODO_COLOR;
            mPaint.setColor(color);
            canvas.drawCircle(cx, cy, mRadius, mPaint);

            mPaint.setColor(Color.WHITE);
            // The paint is shared, so colour and text size are set again before each of the three
            // draws.
            mPaint.setTextSize(mNumberSize);
            Paint.FontMetrics nfm = mPaint.getFontMetrics();
            // The number is centred vertically on the circle the same way the title is placed
            // below it.
            canvas.drawText(String.valueOf(i + 1), cx, cy - (nfm.ascent + nfm.descent) / 2, mPaint);

            mPaint.setColor(color);
            mPaint.setTextSize(mTitleSize);
            Paint.FontMetrics tfm = mPaint.getFontMetrics();
            // Subtracting ascent, which is negative, puts the top of the title text at the gap
            // below the circle. A null title draws as empty.
            canvas.drawText(mTitles[i] == null ? "" : mTitles[i], cx, cy + mRadius + mGap - tfm.ascent, mPaint);
        }
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
