/*
 * Stand-in for SpiderMan (com.simple.spiderman.SpiderMan), the crash viewer, written for this
 * project: it logs the throwable instead of opening a crash screen.
 */
package com.simple.spiderman;

import android.util.Log;

/**
 * Shows a caught throwable to the developer.
 */
public class SpiderMan {

    private SpiderMan() {
    }

    public static void show(Throwable e) {
        Log.e("SpiderMan", "caught", e);
    }
}
