/*
 * Replaces the theme's divider drawable with a plain grey shape of fixed colour, so every list
 * using it gets the same thin line in either orientation.
 */
package com.jalvavan.master.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * RecyclerView divider: a 1 px light-grey line between items, drawn the same way on every theme.
 */
public class MyDividerItemDecoration extends DividerItemDecoration {

    public MyDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(0xFFE5E5E5);
        // The 1 by 1 size is the drawable's intrinsic size, which the parent decoration uses as
        // the line's thickness.
        divider.setSize(1, 1);
        setDrawable(divider);
    }
}
