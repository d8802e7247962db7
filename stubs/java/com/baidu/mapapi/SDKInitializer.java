// Stand-in for the Baidu Map SDK's SDKInitializer (com.baidu.mapapi). The real SDK loads its native
// map engine here; this stand-in only remembers that the application initialised it.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    private SDKInitializer() {
    }

    /**
     * Keeps the application context; the stand-in map needs nothing else.
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Whether {@link #initialize(Context)} has run.
     */
    public static boolean isInitialized() {
        return sContext != null;
    }
}
