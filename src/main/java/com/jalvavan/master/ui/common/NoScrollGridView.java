/*
 * Adds only the two standard view constructors to MyGridView, so layouts can use the grid under
 * this class name.
 */
package com.jalvavan.master.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.jalvavan.master.views.MyGridView;

/**
 * The full-height grid under the name the skill lists use; all the work is in MyGridView.
 */
public class NoScrollGridView extends MyGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
