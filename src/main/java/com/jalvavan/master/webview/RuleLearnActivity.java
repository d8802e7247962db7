/*
 * Shows a rules page in a WebView and, after confirm, opens RegisterCheckActivity and closes
 * itself. Confirm does not navigate at once: it posts a message to a main-thread Handler that
 * fires 2 seconds later. onDestroy drops any message still pending. The "work" extra decides
 * whether the confirm button and the text block are shown.
 */
package com.jalvavan.master.webview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.activitys.RegisterCheckActivity;

public class RuleLearnActivity extends BaseActivity implements View.OnClickListener {
    private static final int TIME = 2000;
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;

    private Button btn_rule_learn_confirm_send;
    private ImageButton btn_rule_learn_back;
    private LinearLayout layout_text;
    private WebView webView;
    //创建Handler,用来执行线程延迟几秒
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so navigation happens on the UI thread; both message kinds open
        // RegisterCheckActivity and finish this screen.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rule_learn_activity);
        btn_rule_learn_confirm_send = findViewById(R.id.btn_rule_learn_confirm_send);
        btn_rule_learn_back = findViewById(R.id.btn_rule_learn_back);
        layout_text = findViewById(R.id.layout_rule_learn_text);
        btn_rule_learn_back.setOnClickListener(this);
        btn_rule_learn_confirm_send.setOnClickListener(this);
        // Without the extra the value is 1002, which keeps everything visible; 1001 hides the text
        // block and the confirm button, leaving only back.
        int work = getIntent().getIntExtra("work", 1002);
        if (work == 1001) {
            layout_text.setVisibility(View.GONE);
            btn_rule_learn_confirm_send.setVisibility(View.GONE);
        }
        init();
    }

    @Override
    public void onHttpFail(int urlType, long requestCode) {

    }

    @Override
    public void onHttpSuccess(String json, long requestCode) {

    }

    private void init() {
        webView = (WebView) findViewById(R.id.web_rule_learn);
        // WebView加载网页
        webView.loadUrl("http://www.rules-portal.example/app.php/Index/news?id=14&yyfrom=mobile");
        // Returning true after loading the link in the same view keeps every followed link inside
        // this WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //载入新的网页
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_rule_learn_back:
                finish();
                break;
            case R.id.btn_rule_learn_confirm_send:
                // The hasMessages check stops repeated taps within the 2000 ms wait from queuing
                // more than one navigation.
                if (!mHandler.hasMessages(GO_GUIDE)) {
                    mHandler.sendEmptyMessageDelayed(GO_GUIDE, TIME);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending message so a delayed GO_GUIDE cannot start the next screen after
        // this one is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void goHome() {
        startActivity(new Intent(mActivity, RegisterCheckActivity.class));
        finish();
    }

    private void goGuide() {
        startActivity(new Intent(this, RegisterCheckActivity.class));
        finish();
    }
}
