/*
 * Opens a fixed manual page in WebActivity. It carries no id and depends on no app state.
 */
package com.jalvavan.master.webview;

import com.jalvavan.master.ui.WebActivity;

/**
 * 使用手册
 * The user manual page (the one WorkerCentre's 使用手册 opens).
 */
public class UserManualAcitivity extends WebActivity {

    @Override
    protected String getPageTitle() {
        return "使用手册";
    }

    @Override
    protected String getPageUrl() {
        return "http://i.eqxiu.com/s/em1B7cme";
    }
}
