/*
 * Opens the evaluations page in WebActivity, giving it a fixed title and a URL that carries the
 * logged-in master's id.
 */
package com.jalvavan.master.webview;

import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.ui.WebActivity;

/**
 * 评价记录
 * The server's page of the evaluations this master has received.
 */
public class PingjiaActivity extends WebActivity {

    @Override
    protected String getPageTitle() {
        return "评价记录";
    }

    @Override
    protected String getPageUrl() {
        // DataInfo.UID is read on each call, so the id is whatever the app holds when the page
        // loads.
        return "http://masterapp.example/app.php/Index/pingjia?yyfrom=mobile&master_id=" + DataInfo.UID;
    }
}
