/*
 * Wraps the Baidu location SDK in a process-wide singleton that offers a one-shot fix and a
 * repeating fix, both set up by newClient. Every fix first goes through keep, which writes it into
 * DataInfo's static fields, and only then reaches the caller's callback, so a callback can already
 * read the stored values. Each one-shot request builds and drops its own client. The repeating
 * client is built once and held in mContinuousClient for the rest of the process.
 */
package com.jalvavan.master.utils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalvavan.master.BaseApplication;
import com.jalvavan.master.info.DataInfo;

/**
 * 百度定位: a single fix (initOnceSite) or a running one (initContinuousSite), in Baidu
 * coordinates (bd09ll) with the address. Each fix is also kept as the device's position in
 * DataInfo.LAT/LNG, its address in DataInfo.GPS_ADDRESS. Callbacks come on the main thread.
 */
public class BaiduMapUtils {

    /** 连续定位的间隔（毫秒） */
    private static final int CONTINUOUS_SPAN = 5000;

    /**
     * Created lazily under the class lock by getsInstance; the constructor is private, so this is
     * the only instance.
     */
    private static BaiduMapUtils sInstance;

    /**
     * Set by the first successful initContinuousSite and never cleared here, which is what makes
     * later calls skip building a second client.
     */
    private LocationClient mContinuousClient;
    /**
     * The listener reads this field on every repeating fix instead of keeping its own copy, so
     * replacing it redirects the next fix. Null stops the callbacks, while keep still updates
     * DataInfo.
     */
    private ContinuousSiteCallBack mContinuousCallBack;

    public interface OnceSiteCallBack {
        void onBDLocation(BDLocation location);
    }

    public interface ContinuousSiteCallBack {
        void onContinuousSite(BDLocation location);
    }

    private BaiduMapUtils() {
    }

    public static synchronized BaiduMapUtils getsInstance() {
        if (sInstance == null) {
            sInstance = new BaiduMapUtils();
        }
        return sInstance;
    }

    /**
     * 单次定位: locates once, hands the fix to callBack, then stops. Each call has its own client,
     * so several callers can wait at once.
     */
    public void initOnceSite(final OnceSiteCallBack callBack) {
        final LocationClient client = newClient(0);
        // When the SDK client cannot be made, the callback is never called.
        if (client == null) {
            return;
        }
        client.registerLocationListener(new BDAbstractLocationListener() {
            // Guards against a second delivery that arrives before stop() has taken effect, so the
            // callback runs at most once per request.
            private boolean done;

            @Override
            public void onReceiveLocation(BDLocation location) {
                if (done) {
                    return;
                }
                done = true;
                client.stop();
                keep(location);
                if (callBack != null) {
                    callBack.onBDLocation(location);
                }
            }
        });
        // Started only after the listener is registered, so the first fix has somewhere to go.
        client.start();
    }

    /**
     * 连续定位: hands a fix to callBack every few seconds until the process ends. Calling it
     * again keeps the one running client and only replaces the callback.
     */
    public void initContinuousSite(ContinuousSiteCallBack callBack) {
        mContinuousCallBack = callBack;
        if (mContinuousClient != null) {
            return;
        }
        mContinuousClient = newClient(CONTINUOUS_SPAN);
        // mContinuousClient stays null here, so the next call tries again.
        if (mContinuousClient == null) {
            return;
        }
        mContinuousClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                keep(location);
                if (mContinuousCallBack != null) {
                    mContinuousCallBack.onContinuousSite(location);
                }
            }
        });
        mContinuousClient.start();
    }

    /** Keeps a fix as the device's position and address. */
    private static void keep(BDLocation location) {
        DataInfo.LAT = location.getLatitude();
        DataInfo.LNG = location.getLongitude();
        DataInfo.GPS_ADDRESS = location.getAddrStr();
    }

    /**
     * A client with GPS on, Baidu coordinates and the given scan span (under 1000: one fix); null
     * when the location service cannot be made.
     */
    private LocationClient newClient(int scanSpan) {
        LocationClient client;
        try {
            // Any exception from the SDK constructor is logged and reported as null, which both
            // callers treat as no location service.
            client = new LocationClient(BaseApplication.applicationContext);
        } catch (Exception e) {
            LogUtils.e("定位初始化失败", e);
            return null;
        }
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(scanSpan);
        client.setLocOption(option);
        return client;
    }
}
