/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.service.JCommonService), written for this
 * project. The real one is the service the push SDK runs in; with no push server it does no work.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push service; not bindable.
 */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
