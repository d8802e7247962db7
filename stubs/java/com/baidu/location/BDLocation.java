// Stand-in for the Baidu Location SDK's BDLocation (com.baidu.location): one position reported by
// the location device (coordinates in bd09ll, accuracy, heading, address and nearby places).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only position, accuracy, heading, address and nearby places, while the SDK's BDLocation
 * also reports location type, time, city and more.
 */
public class BDLocation {

    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private Address address = new Address(null);
    private List<Poi> poiList = new ArrayList<>();

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.radius = other.radius;
        this.direction = other.direction;
        this.address = other.address;
        this.poiList = new ArrayList<>(other.poiList);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** 定位精度，单位米 */
    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** 方向，单位度 */
    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public Address getAddress() {
        return address;
    }

    /** The whole address text, the same as getAddress().address. */
    public String getAddrStr() {
        return address.address;
    }

    public void setAddrStr(String addrStr) {
        this.address = new Address(addrStr);
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<Poi> poiList) {
        this.poiList = poiList == null ? new ArrayList<Poi>() : poiList;
    }

    @Override
    public String toString() {
        return "BDLocation{latitude=" + latitude + ", longitude=" + longitude + ", radius=" + radius
                + ", addr=" + address.address + "}";
    }
}
