// Stand-in for the Baidu Map SDK's BitmapDescriptor (com.baidu.mapapi.map): the image of a marker,
// kept here as the drawable resource it was made from.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
