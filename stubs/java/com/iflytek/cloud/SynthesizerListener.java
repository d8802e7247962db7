/*
 * Stand-in for iFlytek MSC (com.iflytek.cloud.SynthesizerListener), written for this project.
 */
package com.iflytek.cloud;

/**
 * Told on the main thread how speaking one text goes.
 */
public interface SynthesizerListener {

    void onSpeakBegin();

    /**
     * @param error null when the whole text was spoken
     */
    void onCompleted(SpeechError error);
}
