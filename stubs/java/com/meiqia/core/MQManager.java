// Stand-in for the Meiqia SDK's MQManager (com.meiqia.core), the customer-service chat client. There
// is no chat server: the messages customer service has sent and the client has not read are kept in
// memory (none at first). Queries are answered on the main thread, as the SDK does.
package com.meiqia.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;

import java.util.ArrayList;
import java.util.List;

public class MQManager {

    private static MQManager sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MQMessage> unreadMessages = new ArrayList<>();

    private MQManager() {
    }

    /**
     * The context is ignored; the Meiqia SDK also needs MQManager.init with an app key before use.
     */
    public static synchronized MQManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MQManager();
        }
        return sInstance;
    }

    /**
     * onFailure is never called here, whereas the SDK reports a failed server query through it.
     */
    public void getUnreadMessages(final OnGetMessageListCallback callback) {
        final List<MQMessage> messages;
        synchronized (unreadMessages) {
            messages = new ArrayList<>(unreadMessages);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(messages);
            }
        });
    }

    /**
     * A message from customer service arrives and stays unread until the conversation is opened.
     */
    public void receiveMessage(MQMessage message) {
        synchronized (unreadMessages) {
            unreadMessages.add(message);
        }
    }

    /** The conversation screen shows the waiting messages; they are read from then on. */
    public List<MQMessage> takeUnreadMessages() {
        synchronized (unreadMessages) {
            List<MQMessage> messages = new ArrayList<>(unreadMessages);
            unreadMessages.clear();
            return messages;
        }
    }
}
