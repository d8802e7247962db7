/*
 * Subclasses MQConversationActivity and keeps its onCreate, but overrides onLoadDataComplete with
 * an empty body that never calls super, so the parent's handling of that callback does not run
 * here.
 */
package com.jalvavan.master.ui;

import android.os.Bundle;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.model.Agent;

/**
 * 自定义美洽UI
 */
public class YHSFMQConversationActivity extends MQConversationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLoadDataComplete(MQConversationActivity activity, Agent agent) {

    }
}
