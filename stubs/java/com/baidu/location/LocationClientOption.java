// Stand-in for the Baidu Location SDK's LocationClientOption (com.baidu.location): how a
// LocationClient locates.
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    String coorType = "gcj02";
    /** 发起定位请求的间隔，毫秒；小于 1000 表示只定位一次 */
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** "bd09ll" (Baidu coordinates) is the only type the stand-in device reports in. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
