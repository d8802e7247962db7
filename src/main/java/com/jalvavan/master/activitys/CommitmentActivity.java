/*
 * Shows one line of text for a skill certificate's promise state, built from two intent extras
 * without any request.
 */
package com.jalvavan.master.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvavan.master.R;

/**
 * 承诺书：一项技能证书（master_credit_id）的承诺状态。
 * No endpoint for reading or submitting a promise exists in the app, so this page only shows the
 * state its caller passes (is_promise).
 */
public class CommitmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commitment);
        initTitle("承诺书");

        String creditId = getIntent().getStringExtra("master_credit_id");
        boolean isPromise = getIntent().getBooleanExtra("is_promise", false);

        TextView tvState = (TextView) findViewById(R.id.tv_commitment_state);
        // Without the is_promise extra the text reads as unsigned, and a missing master_credit_id
        // shows as "--".
        tvState.setText((isPromise ? "您已签署该技能证书的承诺书" : "您尚未签署该技能证书的承诺书")
                + "\n证书编号：" + (creditId == null ? "--" : creditId));
    }
}
