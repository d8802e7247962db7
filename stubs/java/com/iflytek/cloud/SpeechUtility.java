/*
 * Stand-in for iFlytek MSC (com.iflytek.cloud.SpeechUtility), written for this project: no speech
 * service is reached.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

/**
 * Registers the app with the speech service ("appid=...").
 */
public class SpeechUtility {

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        // params is only logged, whereas MSC reads the appid from it.
        Log.i("SpeechUtility", "createUtility " + params);
        return utility;
    }
}
