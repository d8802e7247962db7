/*
 * Makes a GridView lay out all its rows by measuring its height without a bound, so an outer
 * scrolling container scrolls it as one tall block.
 */
package com.jalvavan.master.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView measured at the full height of all its rows, so it can sit inside a ScrollView or a
 * list row without scrolling on its own.
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the height spec is replaced; the width spec passes through unchanged, so columns still
     * fit the given width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can carry makes the grid report every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // With the height unbounded, the grid's own height logic sums all rows instead of stopping
        // at the parent's limit.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
