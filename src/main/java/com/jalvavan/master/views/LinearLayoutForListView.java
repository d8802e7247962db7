/*
 * setAdapter moves the DataSetObserver from the old adapter to the new one and builds the rows at
 * once; bindViews then rebuilds every row on each change. Rows are never recycled and there is no
 * scrolling, so every row exists as a view at the same time.
 */
package com.jalvavan.master.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical LinearLayout that shows every row of a list adapter as a child, so a nested list
 * takes its full height; the rows are made again whenever the adapter reports a change.
 */
public class LinearLayoutForListView extends LinearLayout {

    private ListAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }

        @Override
        public void onInvalidated() {
            bindViews();
        }
    };

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering first stops a replaced adapter from still rebuilding this layout.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        bindViews();
    }

    private void bindViews() {
        // All rows are removed and made anew, so any state held in a row view is lost on every
        // change.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // convertView is null, so the adapter makes a new row each time; this layout is passed
            // as parent so the row's layout params match it.
            addView(mAdapter.getView(i, null, this));
        }
    }
}
