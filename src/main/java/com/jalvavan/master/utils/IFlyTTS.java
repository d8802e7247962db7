/*
 * Wraps one iFlytek SpeechSynthesizer in a process-wide singleton. Callers get it with
 * getInstance, configure it once with init, optionally register an ICallBack, then call playText.
 * Every text is spoken through the same SynthesizerListener, which logs failures and passes the
 * end result code to the current callback. destroy releases the synthesizer and drops the
 * singleton, so a later getInstance starts fresh.
 */
package com.jalvavan.master.utils;

import android.content.Context;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 讯飞语音播报: one text-to-speech voice for the whole app (new orders, the work switch, money
 * received). init() must run before playText; a new text cuts off the one being spoken.
 */
public class IFlyTTS {

    /**
     * Shared singleton, written only under the IFlyTTS class lock: getInstance is static
     * synchronized, and destroy locks the class explicitly.
     */
    private static IFlyTTS instance;

    private final Context mContext;
    private SpeechSynthesizer mTts;
    private ICallBack mCallback;

    /**
     * One listener serves every text. It reads mCallback when speaking ends, so the callback set
     * at that moment is told, not the one set when the text started.
     */
    private final SynthesizerListener mSynthesizerListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            LogUtils.d("IFlyTTS 开始播放");
        }

        @Override
        public void onCompleted(SpeechError error) {
            // No error means success, so a finished text reports ErrorCode.SUCCESS; a failure
            // reports the engine's own code.
            int code = error == null ? ErrorCode.SUCCESS : error.getErrorCode();
            if (error != null) {
                LogUtils.e("IFlyTTS 播放失败: " + code + " " + error.getMessage());
            }
            if (mCallback != null) {
                mCallback.onCompleted(code);
            }
        }
    };

    private IFlyTTS(Context context) {
        // Keeps the application context, since the singleton outlives any activity passed in.
        mContext = context.getApplicationContext();
    }

    public static synchronized IFlyTTS getInstance(Context context) {
        if (instance == null) {
            instance = new IFlyTTS(context);
        }
        return instance;
    }

    /**
     * 初始化语音合成: makes the synthesizer (once) with the online voice "xiaoyan".
     */
    public void init() {
        if (mTts != null) {
            return;
        }
        // The init result is only logged. mTts is set either way, so a later init() call returns
        // early and does not retry.
        mTts = SpeechSynthesizer.createSynthesizer(mContext, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code != ErrorCode.SUCCESS) {
                    LogUtils.e("IFlyTTS 初始化失败,错误码：" + code);
                }
            }
        });
        mTts.setParameter(SpeechConstant.PARAMS, null);
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        mTts.setParameter(SpeechConstant.SPEED, "50");
        mTts.setParameter(SpeechConstant.PITCH, "50");
        mTts.setParameter(SpeechConstant.VOLUME, "80");
        mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");
        mTts.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
    }

    /**
     * 播报结束回调: told the result of every text spoken from now on.
     */
    public void setCallback(ICallBack callback) {
        mCallback = callback;
    }

    /**
     * 播放文字; nothing is spoken before init() or after destroy().
     */
    public void playText(String text) {
        if (mTts == null) {
            LogUtils.e("IFlyTTS 未初始化: " + text);
            return;
        }
        int code = mTts.startSpeaking(text, mSynthesizerListener);
        if (code != ErrorCode.SUCCESS) {
            LogUtils.e("IFlyTTS 合成失败,错误码: " + code);
        }
    }

    /**
     * 停止播放 the text being spoken.
     */
    public void pauseSpeak() {
        if (mTts != null) {
            mTts.stopSpeaking();
        }
    }

    /**
     * 释放语音合成; the next getInstance makes a new voice that needs init() again.
     */
    public void destroy() {
        if (mTts != null) {
            mTts.stopSpeaking();
            mTts.destroy();
            mTts = null;
        }
        // Clears the singleton only if it is still this object, so destroying an old instance
        // never drops a newer one made by getInstance.
        synchronized (IFlyTTS.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
