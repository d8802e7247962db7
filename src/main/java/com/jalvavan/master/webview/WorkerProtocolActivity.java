/*
 * Chooses the page and its title from the intent's "id" extra. getId reads the extra on each call,
 * so title and URL always agree.
 */
package com.jalvavan.master.webview;

import com.jalvavan.master.ui.WebActivity;

/**
 * 协议
 * Shows the agreement page of the server whose news id is the "id" extra: "10" the service
 * agreement (the default, as the old register screen passes none), "20" and "36" the privacy policy.
 */
public class WorkerProtocolActivity extends WebActivity {

    private String getId() {
        String id = getIntent().getStringExtra("id");
        // A missing extra falls back to "10", so callers that pass nothing get the service
        // agreement.
        return id == null ? "10" : id;
    }

    @Override
    protected String getPageTitle() {
        // Any id other than "10" is titled as the privacy policy, including ids without a page of
        // that kind.
        return "10".equals(getId()) ? "服务协议" : "隐私政策";
    }

    @Override
    protected String getPageUrl() {
        return "http://masterapp.example/app.php/Index/news?id=" + getId();
    }
}
