// Stand-in for the Baidu Location SDK's LocationClient (com.baidu.location). There is no GPS or
// network locator: the device's position is a settable BDLocation (by default a fixed place in
// Beijing, among the seed's orders), and start() reports it to the registered listeners on the
// main thread, once, or every scanSpan milliseconds while started when the option's scanSpan is
// 1000 or more.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationClient {

    private static BDLocation sDevicePosition = defaultPosition();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            // The option's coorType and openGps are never read, so the position arrives in
            // whatever coordinates it was set in, unlike the library's client, which reports in
            // the requested coordinate type.
            BDLocation location = new BDLocation(sDevicePosition);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored here, unlike the library's client, which needs it to run its locating
     * service.
     */
    public LocationClient(Context context) {
    }

    /**
     * Where the stand-in device is. Later fixes report this position.
     */
    public static void setDevicePosition(BDLocation position) {
        sDevicePosition = position == null ? defaultPosition() : position;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private static BDLocation defaultPosition() {
        BDLocation location = new BDLocation();
        location.setLatitude(39.915);
        location.setLongitude(116.467);
        location.setRadius(30f);
        location.setDirection(0f);
        location.setAddrStr("中国北京市朝阳区建国门外大街1号");
        location.setPoiList(Collections.singletonList(new Poi("国贸商城")));
        return location;
    }
}
