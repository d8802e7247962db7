/*
 * Draws a vertical picker from a copied list of strings. Each item sits one quarter of the view's
 * height from its neighbour, offset by the drag distance mMoveLen. onTouchEvent adds finger
 * movement to mMoveLen and moves mCurrentSelected whenever the offset passes half an item. On
 * release, settle animates the offset back to zero and reports the item to the listener. setData
 * and setOnSelectListener also report at once, so the listener always knows the item in the
 * middle.
 */
package com.jalvavan.master.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel-like picker: the chosen text sits large in the middle with its neighbours smaller and
 * fainter above and below. Dragging moves through the items; when the finger lifts the wheel
 * settles on the nearest item and reports it.
 */
public class PickView extends View {

    /** Share of the view's height given to one item. */
    private static final float ITEM_HEIGHT_RATIO = 1 / 4f;

    private final List<String> mDataList = new ArrayList<>();
    /**
     * Index into mDataList of the item drawn nearest the middle. It stays 0 while the list is
     * empty.
     */
    private int mCurrentSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMaxTextSize;
    private float mMinTextSize;
    /** How far the items are dragged from their resting place, in px (down is positive). */
    private float mMoveLen = 0;
    /**
     * Holds the y of the previous touch event, not only of the down, so each move adds just the
     * new distance.
     */
    private float mLastDownY;
    private ValueAnimator mSettleAnimator;
    private onSelectListener mSelectListener;

    public PickView(Context context) {
        this(context, null);
    }

    public PickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public interface onSelectListener {
        void onSelect(String text);
    }

    /** The listener hears at once of the item shown, so confirming an untouched wheel gives it. */
    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
        tellShown();
    }

    /**
     * Shows these items with the middle one chosen, and reports that one to the listener.
     */
    public void setData(List<String> datas) {
        mDataList.clear();
        if (datas != null) {
            mDataList.addAll(datas);
        }
        // Starts in the middle: 5 items choose index 2, 4 items also choose 2, and an empty list
        // chooses 0.
        mCurrentSelected = mDataList.size() / 2;
        mMoveLen = 0;
        invalidate();
        tellShown();
    }

    private void tellShown() {
        // The empty check keeps get from failing when no data is set.
        if (mSelectListener != null && !mDataList.isEmpty()) {
            mSelectListener.onSelect(mDataList.get(mCurrentSelected));
        }
    }

    private float itemHeight() {
        return getHeight() * ITEM_HEIGHT_RATIO;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an exact height is honoured. WRAP_CONTENT or an AT_MOST bound gets 180 dp.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty() || getHeight() == 0) {
            return;
        }
        float item = itemHeight();
        for (int i = 0; i < mDataList.size(); i++) {
            // Signed distance of item i from the centre line. It is negative above the chosen item
            // and positive below it.
            float offset = (i - mCurrentSelected) * item + mMoveLen;
            // Skips items that lie more than one item beyond the top or bottom edge, since none of
            // their text can show.
            if (Math.abs(offset) > getHeight() / 2f + item) {
                continue;
            }
            // 1 in the middle, falling to 0 two items away.
            float scale = Math.max(0f, 1f - Math.abs(offset) / (item * 2));
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            // Alpha runs from 90 for far items to 255 for the centred one, with the same dark grey
            // throughout.
            mPaint.setColor(Color.argb((int) (90 + 165 * scale), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Moving the baseline by half of bottom plus top centres the text's box on the item's
            // line.
            float baseline = getHeight() / 2f + offset - (fm.bottom + fm.top) / 2;
            canvas.drawText(mDataList.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the view does not claim the touch, so the parent can handle it.
        if (mDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling the settle lets a new drag continue from the offset the wheel has
                // now, instead of the animation overwriting it.
                if (mSettleAnimator != null) {
                    mSettleAnimator.cancel();
                }
                mLastDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                float item = itemHeight();
                // Dragged more than half an item: the neighbour becomes the chosen item.
                while (mMoveLen > item / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= item;
                }
                while (mMoveLen < -item / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += item;
                }
                // At either end the wheel does not move past the last item.
                mMoveLen = Math.max(-item / 2, Math.min(item / 2, mMoveLen));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the chosen item back to the middle, then reports it. */
    private void settle() {
        // Animates the remaining offset to zero over 150 ms. mCurrentSelected was already fixed by
        // the last move.
        mSettleAnimator = ValueAnimator.ofFloat(mMoveLen, 0f);
        mSettleAnimator.setDuration(150);
        mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveLen = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettleAnimator.start();
        // The report comes as the animation starts, not when it ends, because the chosen item is
        // already known.
        tellShown();
    }
}
