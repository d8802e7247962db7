// Stand-in for the Baidu Location SDK's BDAbstractLocationListener (com.baidu.location): receives
// the positions a LocationClient reports.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
