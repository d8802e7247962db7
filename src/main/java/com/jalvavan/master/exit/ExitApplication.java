/*
 * Keeps a shared list of open activities and a shared speech synthesizer. Callers register each
 * activity with addActivity and remove it with removeActivity, and exit finishes every registered
 * activity and then ends the process. setParam creates the synthesizer from the application
 * context with mTtsInitListener, then sets the engine, speaker, speed, pitch, volume, stream,
 * audio focus and a saved wav file. mTts stays null until setParam runs, so setParam must come
 * before any use of the synthesizer.
 */
package com.jalvavan.master.exit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.jalvavan.master.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:应用管理类
 */

public class ExitApplication extends Application {

    /**
     * The single instance that getInstance hands out; it is made with new the first time it is
     * asked for.
     */
    private static ExitApplication ea;
    /**
     * Activities stay referenced here until they are destroyed (AppManager removes them) or exit.
     */
    private List<Activity> activitys = new ArrayList<Activity>();
    /**
     * Private, so instances come only from getInstance.
     */
    private ExitApplication() { }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ExitApplication getInstance() {
        if (ea== null) {
            ea=new ExitApplication();
        }
        return ea;
    }
    /**
     * Appends without checking for duplicates, so adding one activity twice keeps two entries and
     * one removeActivity call drops only one of them.
     */
    public void addActivity(Activity activity) {
        activitys.add(activity);
    }
    public void removeActivity(Activity activity) {
        activitys.remove(activity);
    }
    /**
     * Finishes each registered activity in the order they were added, then System.exit(0) ends the
     * process; the list is not cleared and the context argument is not used.
     */
    public void exit(Context context) {
        for (Activity activity : activitys) {
            activity.finish();
        }
        System.exit(0);
    }
    //讯飞语音合成
    private String voicer = "xiaoyan";
    // 语音合成对象
    public SpeechSynthesizer mTts;
    // 云端/本地选择
    private String mEngineType = "cloud";
    /**
     * 初始化监听。
     */
    public InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Logs every init result code before the failure check.
            Log.d("......", "InitListener init() code = " + code);

            // Any code other than ErrorCode.SUCCESS prints the failure message with its code, and
            // success prints nothing.
            if (code != ErrorCode.SUCCESS) {
                System.out.println("初始化失败,错误码："
                        + code);
            } else if (code != ErrorCode.SUCCESS && code != 21001) {
                System.out.println("语音合成失败,错误码: "
                        + code);
            }
        }
    };
    /**
     * 设置合成的参数。
     */
    public void setParam() {
        //创建 讯飞合成的对象
        mTts = SpeechSynthesizer.createSynthesizer(BaseApplication.applicationContext,
                mTtsInitListener);
        // 清空参数
        mTts.setParameter(SpeechConstant.PARAMS, null);
        // 根据合成引擎设置相应参数

        if (mEngineType.equals(SpeechConstant.TYPE_CLOUD)) {
            // Cloud branch: chooses the online engine and the voicer speaker name.
            mTts.setParameter(SpeechConstant.ENGINE_TYPE,
                    SpeechConstant.TYPE_CLOUD);
            // 设置在线合成发音人
            mTts.setParameter(SpeechConstant.VOICE_NAME, voicer);

        } else {
            // Local branch: chooses the local engine and sets an empty speaker name.
            mTts.setParameter(SpeechConstant.ENGINE_TYPE,
                    SpeechConstant.TYPE_LOCAL);
            // 设置本地合成发音人为空
            mTts.setParameter(SpeechConstant.VOICE_NAME, "");

        }


        // 设置合成语速
        mTts.setParameter(SpeechConstant.SPEED, "50");
        // 设置合成音调
        mTts.setParameter(SpeechConstant.PITCH, "50");
        // 设置合成音量
        mTts.setParameter(SpeechConstant.VOLUME, "80");
        // 设置播放器音频流类型
        mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");
        // 设置播放合成音频打断音乐播放
        mTts.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
        // 设置音频格式和保存路径
        mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");

        // The synthesized audio is saved as tts.wav in the msc folder at the root of external
        // storage, and each call to setParam sets it again.
        mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH,
                Environment.getExternalStorageDirectory() + "/msc/tts.wav");


    }

}
