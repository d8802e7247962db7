/*
 * Drives the header through its layout height: touch moves grow or shrink it, a release either
 * starts a refresh or closes it, and stopRefresh closes it again. Load-more state is kept in
 * mPullLoading and the footer text; startLoadMore sets it, and setPullLoadEnable or stopRefresh
 * clears it. The view listens to its own scrolls and passes them on to any listener set from
 * outside.
 */
package com.jalvavan.master.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more. A header row always takes position 0 (so item
 * clicks arrive as data index + 1); pulling it down past its height and letting go calls
 * onRefresh. The footer row calls onLoadMore when tapped or when the user scrolls it into view.
 * stopRefresh ends a refresh or a load-more; setPullLoadEnable(true) makes the footer ready for
 * the next page.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Pulling moves the header by the finger's distance divided by this. */
    private static final float OFFSET_RATIO = 1.8f;

    private LinearLayout mHeaderView;
    private TextView mHeaderText;
    private LinearLayout mFooterView;
    private TextView mFooterText;
    /** Header height at which letting go starts a refresh, and that it keeps while refreshing. */
    private int mRefreshHeight;

    private IXListViewListener mListViewListener;
    /**
     * The outside scroll listener. The view stays registered as the real listener and forwards
     * both callbacks here.
     */
    private OnScrollListener mScrollListener;
    private int mScrollState = SCROLL_STATE_IDLE;
    /**
     * The last raw Y of the touch, or -1 between gestures. At -1 the first event of a gesture sets
     * it, so a move is never measured from an old position.
     */
    private float mLastY = -1;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = true;
    private boolean mPullLoading = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // Calls the super version so the list's scroll callbacks reach this class; the override
        // below only stores the outside listener.
        super.setOnScrollListener(this);
        // 60dp in pixels; at a density of 2, for example, this is 120px.
        mRefreshHeight = dp(60);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // The header row starts at height 0, so it is hidden until a pull grows it.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHeaderText = makeText(context, "下拉刷新");
        // The label keeps the full refresh height and the row's gravity is bottom, so as the row
        // grows the label shows from its bottom edge up.
        mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, mRefreshHeight));
        // Added with false, so it cannot be selected; it is added first, so it is list position 0.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterText = makeText(context, "查看更多");
        mFooterView.addView(mFooterText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, dp(48)));
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
    }

    private TextView makeText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setText(text);
        return tv;
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // While a refresh runs the header stays open; stopRefresh closes it later.
        if (!enable && !mPullRefreshing) {
            setHeaderHeight(0);
        }
    }

    /**
     * Shows (true) or hides (false) the load-more footer; either way a load-more in progress is
     * over, so the footer is ready for the next page.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mPullLoading = false;
        mFooterText.setText("查看更多");
        mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
        mFooterView.setClickable(enable);
    }

    /**
     * Ends a refresh (the header closes) and a load-more still shown as loading.
     */
    public void stopRefresh() {
        mPullRefreshing = false;
        setHeaderHeight(0);
        mHeaderText.setText("下拉刷新");
        if (mPullLoading) {
            mPullLoading = false;
            mFooterText.setText("查看更多");
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        // Holds the header at exactly the trigger height while refreshing. Touch resizing is off
        // until stopRefresh clears mPullRefreshing.
        setHeaderHeight(mRefreshHeight);
        mHeaderText.setText("正在刷新...");
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignores repeat triggers, so a tap and a scroll to the end in the same loading period
        // call onLoadMore only once.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterText.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Clamps the height to 0 or more and skips the layout request when it is unchanged; for
        // example, a drag step under 1.8px adds 0 after the int cast.
        if (lp.height != Math.max(height, 0)) {
            lp.height = Math.max(height, 0);
            mHeaderView.setLayoutParams(lp);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down. It is measured from the previous event, not
                // from the start of the gesture.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Resizes only at the top of the list, with no refresh running, and with either
                // the header already open or the finger moving down. A push upward on an open
                // header shrinks it.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // For example, a 36px move adds (int)(36 / 1.8) = 20px.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RATIO));
                    mHeaderText.setText(getHeaderHeight() > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the list pinned at the header while it resizes; returning true stops
                    // ListView from also scrolling by the same move.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resets the marker so the next gesture starts from its own first event.
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
                    // Only a height strictly above the trigger starts a refresh; at or below it
                    // the header closes. With 120px, a header at 121px refreshes and one at 120px
                    // closes.
                    if (getHeaderHeight() > mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll the user makes loads by itself; layout passes report scrolls too.
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // Data rows leave out the header and footer, so an empty list never loads more; the last
        // row being visible means the footer is on screen. For example, header + 10 items + footer
        // makes 12, and first 5 with 7 visible reaches 12.
        if (mScrollState != SCROLL_STATE_IDLE && dataCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
