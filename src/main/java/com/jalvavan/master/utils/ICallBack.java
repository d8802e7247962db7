package com.jalvavan.master.utils;

/**
 * 语音播报结束回调 (IFlyTTS.setCallback).
 */
public interface ICallBack {

    /**
     * @param code 0 when the whole text was spoken, otherwise the engine's error code
     */
    void onCompleted(int code);
}
