/*
 * Feeds a customer service message into the MQManager singleton, then broadcasts a JPush
 * notification-opened intent with extra {"type":22} to the app's own package. The app must start
 * YHSFMQConversationActivity from the application. The test then builds that activity from the
 * captured intent and expects the message listed with its 客服： prefix.
 */
package com.jalvavan.master.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jalvavan.master.JobTest;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** Customer service has written; the master taps its push (type 22) and the chat opens. */
public class YHSFMQConversationActivityTest extends JobTest {

    @Test
    public void customerServicePushOpensTheChat() throws Exception {
        hall();
        Application app = RuntimeEnvironment.getApplication();
        MQManager.getInstance(app).receiveMessage(new MQMessage("师傅您好，您的保证金已退回"));
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":22}"));
        // The start is looked for on the application's shadow, since it comes from the broadcast
        // rather than from an activity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(YHSFMQConversationActivity.class.getName(), chat.getComponent().getClassName());
        // Robolectric records started activities without creating them, so the captured intent is
        // launched by hand to see the chat.
        YHSFMQConversationActivity activity = Robolectric.buildActivity(YHSFMQConversationActivity.class, chat).setup().get();
        assertTrue(texts(activity).contains("客服：师傅您好，您的保证金已退回"));
    }
}
