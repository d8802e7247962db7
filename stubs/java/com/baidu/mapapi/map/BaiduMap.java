// Stand-in for the Baidu Map SDK's BaiduMap (com.baidu.mapapi.map). There is no map engine: the map
// keeps the overlays added to it, the "my location" layer settings and data it was given, and shows
// the current info window's view inside its MapView.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    private final MapView mapView;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private InfoWindow infoWindow;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        this.myLocationConfiguration = configuration;
    }

    /**
     * Kept only while the location layer is enabled, as the real layer ignores data when it is off.
     */
    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) {
            this.myLocationData = data;
        }
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    /**
     * Nothing is drawn and nothing is returned here, unlike the library's addOverlay, which
     * returns the Overlay it puts on the map.
     */
    public void addOverlay(OverlayOptions options) {
        if (options != null) {
            overlays.add(options);
        }
    }

    /**
     * The overlays added so far, oldest first.
     */
    public List<OverlayOptions> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    /**
     * Shows the window's view in the middle of the map, yOffset pixels above the centre (the map
     * follows "my location", which sits in the centre). A window shown before is replaced.
     */
    public void showInfoWindow(InfoWindow window) {
        removeInfoWindowView();
        infoWindow = window;
        if (window == null || window.view == null) {
            return;
        }
        if (window.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.view.getParent()).removeView(window.view);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The window's position is never read, so the view is always centred, unlike the library,
        // which anchors it at that LatLng. Centring splits the margin, so a bottom margin of twice
        // yOffset lifts the view by yOffset; for example, 40 lifts it 20 pixels.
        lp.bottomMargin = window.yOffset * 2;
        mapView.addView(window.view, lp);
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    /** Called by MapView.onDestroy: everything on the map is dropped. */
    void release() {
        removeInfoWindowView();
        infoWindow = null;
        overlays.clear();
        myLocationData = null;
        myLocationEnabled = false;
    }

    private void removeInfoWindowView() {
        if (infoWindow != null && infoWindow.view != null && infoWindow.view.getParent() == mapView) {
            mapView.removeView(infoWindow.view);
        }
    }
}
