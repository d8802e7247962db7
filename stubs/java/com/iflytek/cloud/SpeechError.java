/*
 * Stand-in for iFlytek MSC (com.iflytek.cloud.SpeechError), written for this project.
 */
package com.iflytek.cloud;

/**
 * A failed synthesis, as handed to SynthesizerListener.onCompleted (null there means success).
 * The stand-in engine does not fail, so it never makes one.
 */
public class SpeechError extends Exception {

    private final int errorCode;

    /**
     * MSC's getErrorDescription is absent; use getMessage.
     */
    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
