/*
 * Reads the target coordinates and address from the launching Intent, places one marker there on
 * the Baidu MapView and shows the address. The navigation button hands the same point and the
 * navigationType extra to MapBottomDialog. lat and lng are read once in onCreate and reused by
 * onClick, so the marker and the route always use the same point. The MapView is destroyed
 * together with the activity.
 */
package com.jalvavan.master.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.views.MapBottomDialog;

/**
 * 地图导航
 * Shows the target (extras lat, lng: a number, int or double, as the callers put them) with a
 * marker on the map and its address (extra address); "导航" opens MapBottomDialog to pick a map
 * app, with the extra navigationType as its route mode (absent: 0).
 */
public class BaiduMapActivity extends BaseActivity {

    private MapView mMapView;
    private double lat, lng;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        initTitle("地图导航");
        address = getIntent().getStringExtra("address");
        Bundle extras = getIntent().getExtras();
        // Reads through get and Number so both int and double extras work; getDoubleExtra would
        // return its default for an int extra. If either value is missing or not numeric, both
        // stay 0.0 and the marker is placed at 0,0.
        if (extras != null && extras.get("lat") instanceof Number && extras.get("lng") instanceof Number) {
            lat = ((Number) extras.get("lat")).doubleValue();
            lng = ((Number) extras.get("lng")).doubleValue();
        }

        mMapView = (MapView) findViewById(R.id.mapview);
        mMapView.getMap().addOverlay(new MarkerOptions().position(new LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_zhong)));
        ((TextView) findViewById(R.id.tv_map_address)).setText(address);
        findViewById(R.id.btn_map_navigation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so clicks that BaseActivity handles still reach it.
        super.onClick(v);
        if (v.getId() == R.id.btn_map_navigation) {
            new MapBottomDialog.Builder()
                    .setLatitude(lat)
                    .setLongitude(lng)
                    .setAddress(address)
                    .setMode(getIntent().getIntExtra("navigationType", 0))
                    .create(this)
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        // The MapView is released before super.onDestroy, while the activity is still alive.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
