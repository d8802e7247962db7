// Stand-in for the Baidu Map SDK's MapView (com.baidu.mapapi.map). No map tiles are drawn: it is a
// plain area that holds the BaiduMap (overlays, location layer) and shows its info window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        setBackgroundColor(Color.rgb(0xE3, 0xEC, 0xE1));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onDestroy() {
        map.release();
    }
}
