/*
 * Opens the reference price table in WebActivity, with the master's id from DataInfo.UID added to
 * the page's query.
 */
package com.jalvavan.master.webview;

import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.ui.WebActivity;

/**
 * 服务定价
 * The server's reference price table for this master (the page WorkerCentre's 参考价格表 opens).
 */
public class PriceActivity extends WebActivity {

    @Override
    protected String getPageTitle() {
        return "参考价格表";
    }

    @Override
    protected String getPageUrl() {
        // Unlike the other pages, this one is requested over HTTPS.
        return "https://www.service-app.example/app.php/Index/price_table?yyfrom=mobile&master_id=" + DataInfo.UID;
    }
}
