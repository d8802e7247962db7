/*
 * Empty default callbacks for item taps and long presses; subclasses override either one.
 */
package com.jalvavan.master.views;

import android.view.View;

public class MyItemClickListener {
    public void onItemClick(View v, int position) {
    }

    public void onItemLongClick(View v, int position) {
    }
}
