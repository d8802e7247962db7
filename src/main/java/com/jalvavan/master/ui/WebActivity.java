/*
 * Builds a one-page web screen from intent extras. The title and URL are read once through the
 * overridable getters, then feed the title bar, the fallback share content and the WebView.
 */
package com.jalvavan.master.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.info.ShareInfo;
import com.jalvavan.master.utils.XTitleBar;
import com.jalvavan.master.views.ShareDialog;

/**
 * 网页
 * Shows key_title in the title bar and loads key_url in a WebView; links open in the same view.
 * With key_share true, the title bar's "分享" opens ShareDialog with key_share_info (a ShareInfo),
 * or, when none is passed, with one made of the title and the URL. Screens that always show one
 * page of the server override getPageTitle and getPageUrl.
 */
public class WebActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Held in final locals so the share click handler and the fallback ShareInfo use the
        // values the page was opened with.
        final String title = getPageTitle();
        final String url = getPageUrl();
        XTitleBar titleBar = initTitle(title);
        if (getIntent().getBooleanExtra("key_share", false)) {
            ShareInfo info = (ShareInfo) getIntent().getSerializableExtra("key_share_info");
            // The fallback ShareInfo passes the title as both of its first two arguments.
            final ShareInfo shareInfo = info != null ? info : new ShareInfo(title, title, url);
            titleBar.setRightText("分享").setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareDialog(WebActivity.this, shareInfo).builder().show();
                }
            });
        }

        mWebView = (WebView) findViewById(R.id.web_view);
        // JavaScript stays on for every page this screen shows, including links followed inside
        // it.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //载入新的网页
                view.loadUrl(url);
                // Returning true tells the WebView the navigation has been handled, because it was
                // just loaded into this same view.
                return true;
            }
        });
        // With no URL extra nothing is loaded, and the WebView stays empty.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    protected String getPageTitle() {
        return getIntent().getStringExtra("key_title");
    }

    protected String getPageUrl() {
        return getIntent().getStringExtra("key_url");
    }
}
