/*
 * Sets up the process-wide state every screen relies on before any activity runs: a static handle
 * to the application and its context, then the image loader, the HTTP client and the map SDK. It
 * registers AppManager for activity lifecycle callbacks, and exit hands the closing work to
 * ExitApplication.
 */
package com.jalvavan.master;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.jalvavan.master.exit.ExitApplication;
import com.jalvavan.master.utils.AppManager;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：sets up the libraries before first use and keeps every started activity in
 * AppManager's stack and ExitApplication's list, so exit can finish them all.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    /**
     * Set in onCreate; null before the application has been created.
     */
    public static Context applicationContext;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first in onCreate; until then getInstance returns null.
        instance = this;
        applicationContext = getApplicationContext();

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        OkGo.getInstance().init(this);
        SDKInitializer.initialize(this);

        registerActivityLifecycleCallbacks(AppManager.getAppManager());
    }

    /**
     * 退出应用：finishes every activity started so far and ends the process (through
     * ExitApplication.exit).
     */
    public void exit(Context context) {
        ExitApplication.getInstance().exit(context);
    }
}
