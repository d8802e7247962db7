/*
 * Stand-in for iFlytek MSC (com.iflytek.cloud.SpeechSynthesizer), written for this project: a
 * plain text-to-speech engine that plays no sound. Speaking a text tells the listener it began and
 * then that it completed, each on the main thread; the last text is kept for getLastSpokenText.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The speech synthesizer: one per process, made by createSynthesizer.
 */
public class SpeechSynthesizer {

    private static final String TAG = "SpeechSynthesizer";

    private static SpeechSynthesizer synthesizer;
    private static String lastSpokenText;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private boolean speaking;
    /** Counts texts; a pending callback of an older text is dropped. */
    private int utterance;

    private SpeechSynthesizer() {
    }

    /**
     * Returns the synthesizer (made on first call) and tells listener, on the main thread, that
     * it is ready.
     */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        // A synthesizer is always made here, even before SpeechUtility.createUtility, whereas
        // MSC's createSynthesizer gives null in that case.
        if (synthesizer == null) {
            synthesizer = new SpeechSynthesizer();
        }
        if (listener != null) {
            synthesizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This always reports SUCCESS, while MSC passes an error code when the engine
                    // fails to start.
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    /**
     * The text given to the last startSpeaking, or null.
     */
    public static synchronized String getLastSpokenText() {
        return lastSpokenText;
    }

    /**
     * Sets one parameter; SpeechConstant.PARAMS with a null value clears them all.
     */
    public synchronized boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * Speaks text, cutting off a text still being spoken (its listener hears nothing more).
     *
     * @return ErrorCode.SUCCESS
     */
    public int startSpeaking(String text, final SynthesizerListener listener) {
        final int current;
        synchronized (this) {
            current = ++utterance;
            speaking = true;
        }
        synchronized (SpeechSynthesizer.class) {
            lastSpokenText = text;
        }
        Log.i(TAG, "speak: " + text);
        // Only onSpeakBegin and onCompleted are called, both right after startSpeaking returns,
        // whereas MSC also reports buffer and speaking progress and calls onCompleted when
        // playback ends.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isCurrent(current) && listener != null) {
                    listener.onSpeakBegin();
                }
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isCurrent(current)) {
                    return;
                }
                synchronized (SpeechSynthesizer.this) {
                    speaking = false;
                }
                if (listener != null) {
                    listener.onCompleted(null);
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    private synchronized boolean isCurrent(int id) {
        return id == utterance;
    }

    /**
     * Stops the text being spoken; its listener hears nothing more.
     */
    public synchronized void stopSpeaking() {
        utterance++;
        speaking = false;
    }

    public synchronized boolean isSpeaking() {
        return speaking;
    }

    /**
     * Stops speaking and frees the synthesizer; the next createSynthesizer makes a new one.
     */
    public boolean destroy() {
        stopSpeaking();
        synchronized (SpeechSynthesizer.class) {
            if (synthesizer == this) {
                synthesizer = null;
            }
        }
        return true;
    }
}
