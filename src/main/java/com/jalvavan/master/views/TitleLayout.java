/*
 * Builds a horizontal row of three children in code: a label that takes the spare width, then a
 * grey right text and an optional right image. XML values fill them once in the constructor, and
 * the chained setters change them later. Taps on each child go to one OnTextViewClickListener. The
 * children are clickable only while such a listener is set, so without one the row's own click
 * handling receives the tap.
 */
package com.jalvavan.master.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One settings row: a label on the left, an optional text and an optional image on the right
 * (a count, a switch, a check mark, an arrow). From XML it takes the framework attributes
 * android:text (label), android:hint (right text) and android:src (right image); it makes its
 * own children.
 */
public class TitleLayout extends LinearLayout {

    /** The framework attributes read from XML, in ascending id order as obtainStyledAttributes needs. */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text, android.R.attr.hint};

    private TextView mTvLeft;
    private TextView mTvRight;
    private ImageView mIvRight;
    private OnTextViewClickListener mListener;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Default padding applies only when XML gave no left or right padding, so a layout's own
        // padding is kept.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            int padding = dp(15);
            setPadding(padding, dp(12), padding, dp(12));
        }

        mTvLeft = new TextView(context);
        mTvLeft.setTextColor(Color.parseColor("#333333"));
        mTvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Zero width with weight 1 lets the label take all space the others leave, which pushes
        // the right text and image to the right edge.
        addView(mTvLeft, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mTvRight = new TextView(context);
        mTvRight.setTextColor(Color.parseColor("#999999"));
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mTvRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mIvRight = new ImageView(context);
        // The image stays gone until a drawable or resource is set, so it takes no space, not even
        // its margin.
        mIvRight.setVisibility(GONE);
        LayoutParams imgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgParams.leftMargin = dp(8);
        addView(mIvRight, imgParams);

        if (attrs != null) {
            // Indices 0, 1 and 2 follow the order of ATTRS: src, text and hint.
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            Drawable src = a.getDrawable(0);
            CharSequence text = a.getText(1);
            CharSequence hint = a.getText(2);
            // Everything needed is read before recycle, since the array must not be used
            // afterwards.
            a.recycle();
            if (src != null) {
                setRightImg(src);
            }
            // A missing attribute gives null here, which leaves the text view empty.
            mTvLeft.setText(text);
            mTvRight.setText(hint);
        }

        // Each child forwards its own tap to the matching method of the current listener, which is
        // read at tap time so a later setter takes effect.
        mTvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnTextViewClick();
                }
            }
        });
        mTvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnRightTvClick();
                }
            }
        });
        mIvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnRightImgClick();
                }
            }
        });
        // The children stay clickable only while someone listens to them, so that otherwise a
        // tap anywhere on the row reaches the row's own OnClickListener.
        setChildrenClickable(false);
    }

    /**
     * Listener for taps on the label, the right text and the right image; override the ones
     * needed, the others do nothing.
     */
    public static class OnTextViewClickListener {
        public void OnTextViewClick() {
        }

        public void OnRightTvClick() {
        }

        public void OnRightImgClick() {
        }
    }

    public void setOnTextViewClickListener(OnTextViewClickListener listener) {
        mListener = listener;
        // Passing null removes the listener and makes the children unclickable again, so taps
        // reach the row.
        setChildrenClickable(listener != null);
    }

    private void setChildrenClickable(boolean clickable) {
        mTvLeft.setClickable(clickable);
        mTvRight.setClickable(clickable);
        mIvRight.setClickable(clickable);
    }

    /**
     * Sets the label; a non-empty colour ("#RRGGBB") also sets its colour, an empty one keeps it.
     */
    public TitleLayout setLeftTv(String text, String color) {
        mTvLeft.setText(text);
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor throws IllegalArgumentException for text it cannot read.
            mTvLeft.setTextColor(Color.parseColor(color));
        }
        return this;
    }

    /**
     * Sets the right text; a non-empty colour ("#RRGGBB") also sets its colour, an empty one keeps it.
     */
    public TitleLayout setRightTv(String text, String color) {
        mTvRight.setText(text);
        if (!TextUtils.isEmpty(color)) {
            mTvRight.setTextColor(Color.parseColor(color));
        }
        return this;
    }

    public TitleLayout setRightImg(int resId) {
        mIvRight.setImageResource(resId);
        // A resource id of 0 hides the image instead of leaving an empty slot.
        mIvRight.setVisibility(resId != 0 ? VISIBLE : GONE);
        return this;
    }

    public TitleLayout setRightImg(Drawable drawable) {
        mIvRight.setImageDrawable(drawable);
        // Each setter returns this so that calls can be chained.
        mIvRight.setVisibility(drawable != null ? VISIBLE : GONE);
        return this;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
