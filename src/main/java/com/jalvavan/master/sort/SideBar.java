/*
 * Wraps IndexSideBar so that one inner listener passes each touched letter to two optional
 * targets: a preview TextView and an OnTouchingLetterChangedListener. Both targets are set after
 * construction and may stay null, and each callback checks them when it fires.
 */
package com.jalvavan.master.sort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalvavan.master.views.IndexSideBar;

/**
 * The A-Z bar of the city pickers: the IndexSideBar, reporting through its own listener and
 * showing the touched letter in a given TextView while the finger is on the bar.
 */
public class SideBar extends IndexSideBar {

    private TextView mTextDialog;
    private OnTouchingLetterChangedListener mListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener is installed once, in the constructor; the setters below only replace the
        // fields it reads, so they can be called in any order and more than once.
        setOnTouchLetterListener(new OnTouchLetterListener() {
            @Override
            public void onTouchingLetterListener(String letter) {
                if (mTextDialog != null) {
                    mTextDialog.setText(letter);
                    mTextDialog.setVisibility(View.VISIBLE);
                }
                if (mListener != null) {
                    mListener.onTouchingLetterChanged(letter);
                }
            }

            // When the touch ends, only the preview is hidden; the outer listener gets no end
            // event.
            @Override
            public void onTouchedLetterListener() {
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    /**
     * The TextView that shows the touched letter in large type; it is hidden when the touch ends.
     */
    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }
}
