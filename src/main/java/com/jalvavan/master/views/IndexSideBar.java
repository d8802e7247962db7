/*
 * Draws its letters in equal slots down its height and maps the y of a touch to the slot under it.
 * mChoose links touch and drawing: onTouchEvent sets it and calls invalidate, and onDraw paints
 * that letter blue and bold. The listener hears each new letter once, not every move within the
 * same slot, and hears the finger leave on up or cancel. A light grey background shows while the
 * bar is touched.
 */
package com.jalvavan.master.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Vertical letter index (A-Z and "#" until a list is set). Touching or sliding over it reports
 * the letter under the finger; lifting the finger reports the end of the touch.
 */
public class IndexSideBar extends View {

    private final List<String> mLetters = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Index of the letter under the finger, -1 while not touched. */
    private int mChoose = -1;
    private OnTouchLetterListener mOnTouchLetterListener;

    public IndexSideBar(Context context) {
        this(context, null);
    }

    public IndexSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (char c = 'A'; c <= 'Z'; c++) {
            mLetters.add(String.valueOf(c));
        }
        mLetters.add("#");
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public interface OnTouchLetterListener {
        /** The finger is on this letter (called when the letter changes). */
        void onTouchingLetterListener(String letter);

        /** The finger left the bar. */
        void onTouchedLetterListener();
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        mOnTouchLetterListener = listener;
    }

    /**
     * Replaces the letters shown. With needSort the letters are put in A-Z order with "#" last;
     * without it they are shown in the order given.
     */
    public void setLetterIndexList(List<String> letters, boolean needSort) {
        mLetters.clear();
        if (letters != null) {
            // The given letters are copied into mLetters, so later changes to the caller's list do
            // not reach the bar; null leaves the bar empty.
            mLetters.addAll(letters);
        }
        if (needSort) {
            Collections.sort(mLetters, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    // Equal strings, including two "#", must compare as 0 for the comparator to
                    // stay consistent.
                    if (a.equals(b)) {
                        return 0;
                    }
                    if ("#".equals(a)) {
                        return 1;
                    }
                    if ("#".equals(b)) {
                        return -1;
                    }
                    // compareTo orders by UTF-16 code, so upper-case letters come before
                    // lower-case ones and "A" before "AB".
                    return a.compareTo(b);
                }
            });
        }
        // The old index could point past the new list, so the highlight is cleared.
        mChoose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = mLetters.size();
        if (size == 0) {
            return;
        }
        // Example: a height of 540 with 27 letters gives slots of 20 px.
        float slot = (float) getHeight() / size;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centres the text's ascent-to-descent box in the slot; ascent is negative, so subtracting
        // it moves the baseline down from the slot top.
        float baselineOffset = (slot - (fm.descent - fm.ascent)) / 2 - fm.ascent;
        for (int i = 0; i < size; i++) {
            boolean chosen = i == mChoose;
            mPaint.setColor(chosen ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
            mPaint.setFakeBoldText(chosen);
            canvas.drawText(mLetters.get(i), getWidth() / 2f, slot * i + baselineOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size = mLetters.size();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(0x22000000);
                if (size > 0 && getHeight() > 0) {
                    // Example: height 540, 27 letters and y 105 give 105 / 540 * 27 = 5.25, index
                    // 5, "F". The cast truncates toward zero, so a y slightly above the top still
                    // maps to 0.
                    int index = (int) (event.getY() / getHeight() * size);
                    // The range check drops fingers dragged beyond the bar, and the mChoose check
                    // limits callbacks to changes of slot.
                    if (index >= 0 && index < size && index != mChoose) {
                        mChoose = index;
                        invalidate();
                        if (mOnTouchLetterListener != null) {
                            mOnTouchLetterListener.onTouchingLetterListener(mLetters.get(index));
                        }
                    }
                }
                // Returning true on down makes the view receive the moves and the up that follow.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                mChoose = -1;
                invalidate();
                if (mOnTouchLetterListener != null) {
                    mOnTouchLetterListener.onTouchedLetterListener();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
