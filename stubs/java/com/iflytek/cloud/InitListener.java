/*
 * Stand-in for iFlytek MSC (com.iflytek.cloud.InitListener), written for this project.
 */
package com.iflytek.cloud;

/**
 * Told on the main thread when a synthesizer is ready.
 */
public interface InitListener {

    /**
     * @param code ErrorCode.SUCCESS when ready
     */
    void onInit(int code);
}
