/*
 * Decides visibility by identity: every child that is not one of the three built-in views counts
 * as content. mViewState is the single source of the state; setViewState stores it and showState
 * applies it to all children. The built-in views are added in the constructor, before any children
 * from XML, so showState runs again in onFinishInflate to hide XML content when the state is not
 * CONTENT.
 */
package com.jalvavan.master.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.master.R;

/**
 * 多状态布局
 * Wraps one child, the content, and shows either it or one of the loading, empty and error views it
 * makes itself (layout_msv_loading, layout_msv_empty, layout_msv_error). Starts on CONTENT. A tap
 * on the empty view goes to the OnEmptyClickListener, the error view's "重新加载" button to the
 * OnErrorReloadListener; the screen then sets the next state itself.
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT, LOADING, EMPTY, ERROR
    }

    public interface OnErrorReloadListener {
        void reload();
    }

    public interface OnEmptyClickListener {
        void onClick();
    }

    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private ImageView mImgEmpty;
    private TextView mTextEmpty;
    private ViewState mViewState = ViewState.CONTENT;
    private OnErrorReloadListener mOnErrorReloadListener;
    private OnEmptyClickListener mOnEmptyClickListener;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot false returns the inflated root itself so it can be kept and added below,
        // while this view still supplies its layout params.
        mLoadingView = inflater.inflate(R.layout.layout_msv_loading, this, false);
        mEmptyView = inflater.inflate(R.layout.layout_msv_empty, this, false);
        mErrorView = inflater.inflate(R.layout.layout_msv_error, this, false);
        // These ids must exist in layout_msv_empty, and msv_btn_reload in layout_msv_error;
        // otherwise findViewById returns null and the constructor or the icon and text setters
        // fail.
        mImgEmpty = mEmptyView.findViewById(R.id.msv_iv_empty);
        mTextEmpty = mEmptyView.findViewById(R.id.msv_tv_empty);

        // The whole empty view takes the tap, not only its icon or text.
        mEmptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEmptyClickListener != null) {
                    mOnEmptyClickListener.onClick();
                }
            }
        });
        mErrorView.findViewById(R.id.msv_btn_reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnErrorReloadListener != null) {
                    mOnErrorReloadListener.reload();
                }
            }
        });

        addView(mLoadingView);
        addView(mEmptyView);
        addView(mErrorView);
        // No XML child exists yet, so at this point only the three built-in views are set.
        showState();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from XML are added after the constructor, so this is where they first get their
        // visibility.
        showState();
    }

    public void setViewState(ViewState viewState) {
        mViewState = viewState;
        // Setting the same state again simply reapplies it; a null state hides every child,
        // content included.
        showState();
    }

    public void setOnErrorReloadListener(OnErrorReloadListener listener) {
        mOnErrorReloadListener = listener;
    }

    public void setOnEmptyClickListener(OnEmptyClickListener listener) {
        mOnEmptyClickListener = listener;
    }

    public void setImgEmptyIcon(int resId) {
        mImgEmpty.setImageResource(resId);
    }

    public void setTextEmptyContent(String text) {
        mTextEmpty.setText(text);
    }

    private void showState() {
        // Children added after the last showState keep their own visibility until the state is set
        // again.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mLoadingView && child != mEmptyView && child != mErrorView) {
                // Any number of content children are shown or hidden together.
                child.setVisibility(mViewState == ViewState.CONTENT ? VISIBLE : GONE);
            }
        }
        mLoadingView.setVisibility(mViewState == ViewState.LOADING ? VISIBLE : GONE);
        mEmptyView.setVisibility(mViewState == ViewState.EMPTY ? VISIBLE : GONE);
        mErrorView.setVisibility(mViewState == ViewState.ERROR ? VISIBLE : GONE);
    }
}
