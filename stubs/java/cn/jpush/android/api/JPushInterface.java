/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface), written for this
 * project: no push server is reached; the alias and the stopped state are kept in memory. A test
 * delivers a push by sending the broadcast below (an Intent with ACTION_NOTIFICATION_RECEIVED or
 * ACTION_NOTIFICATION_OPENED and the EXTRA_* keys) to the app's receiver.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Push calls and the broadcast's action and extra names.
 */
public class JPushInterface {

    /** Action of the broadcast sent when a notification has arrived. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** Action of the broadcast sent when the user has tapped a notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** Extra: the push's custom fields, as a JSON string. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** Extra: the push's message text. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static final String TAG = "JPush";

    private static String registrationId;
    private static String alias;
    private static boolean stopped;

    /**
     * Starts the push service for this app (once, from the Application).
     */
    public static void init(Context context) {
        getRegistrationID(context);
        Log.i(TAG, "init, registration id " + registrationId);
    }

    /**
     * This device's id at the push service; the same for the life of the process.
     */
    public static synchronized String getRegistrationID(Context context) {
        if (registrationId == null) {
            // Made locally from a random UUID and never empty; the real SDK gets the id from the
            // push server and returns an empty string until registration has finished.
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        }
        return registrationId;
    }

    /**
     * Binds this device to alias (one alias per device: a new one replaces the old).
     */
    public static synchronized void setAlias(Context context, int sequence, String alias) {
        // Set at once with no result reported; the real SDK sends it to the server and reports the
        // outcome asynchronously.
        JPushInterface.alias = alias;
        Log.i(TAG, "setAlias #" + sequence + ": " + alias);
    }

    /**
     * Removes this device's alias.
     */
    public static synchronized void deleteAlias(Context context, int sequence) {
        Log.i(TAG, "deleteAlias #" + sequence + ": " + alias);
        alias = null;
    }

    /**
     * Stops receiving pushes until resumePush.
     */
    public static synchronized void stopPush(Context context) {
        stopped = true;
        Log.i(TAG, "stopPush");
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
        Log.i(TAG, "resumePush");
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    /**
     * Usage statistics hook for an activity's onResume; the stand-in only logs it.
     */
    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    /**
     * Usage statistics hook for an activity's onPause; the stand-in only logs it.
     */
    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
