/*
 * Stand-in for XUpdate (com.xuexiang.xupdate.XUpdate), the app-update checker, written for this
 * project: fetches the update url with OkHttp and hands the answer to the parser and prompter.
 */
package com.xuexiang.xupdate;

import android.content.Context;

/**
 * Entry point of an update check.
 */
public class XUpdate {

    private XUpdate() {
    }

    /**
     * Starts building a check: set the url and parser, then call update().
     */
    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
