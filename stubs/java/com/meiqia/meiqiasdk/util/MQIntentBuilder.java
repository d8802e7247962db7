// Stand-in for the Meiqia SDK's MQIntentBuilder (com.meiqia.meiqiasdk.util): builds the Intent that
// opens the conversation screen for a client.
package com.meiqia.meiqiasdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;

public class MQIntentBuilder {

    private final Intent intent;

    public MQIntentBuilder(Context context, Class<? extends MQConversationActivity> conversationActivity) {
        intent = new Intent(context, conversationActivity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * The client's details ("name", "avatar", "tel" and any custom fields) shown to customer service.
     */
    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        intent.putExtra(MQConversationActivity.CLIENT_INFO, clientInfo);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
