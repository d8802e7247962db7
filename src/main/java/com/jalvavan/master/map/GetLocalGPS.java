/*
 * Starts AMap network location updates and, on each fix, copies the coordinates into DataInfo,
 * then creates a Geocoder to reverse-geocode them. The constructor flag chooses which shared
 * DataInfo flag is raised: 1001 sets GPS_REGISTER, 1002 sets GPS_INDENT, and any other value sets
 * neither, so fixes only update coordinates. Updates continue until destroyAMapLocationListener is
 * called.
 */
package com.jalvavan.master.map;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.services.core.LatLonPoint;
import com.jalvavan.master.info.DataInfo;

public class GetLocalGPS {

	private LocationManagerProxy mAMapLocationManager;
	private double latitude;
	private double longitude;
	Context context;
	Geocoder geocoder;
	private AMap aMap;

	public GetLocalGPS(Context context, int flag) {
		this.context = context;
		if(flag==1001){
			DataInfo.GPS_REGISTER =true;
		}else if(flag==1002){
			DataInfo.GPS_INDENT = true;
		}
		aMap = new AMap();
		mAMapLocationManager = LocationManagerProxy.getInstance(context);
		// Asks for updates at most every 5000 ms or after 10 of movement, delivered to the inner
		// listener.
		mAMapLocationManager.requestLocationUpdates(
				LocationProviderProxy.AMapNetwork, 5000, 10, aMap);
	}

	class AMap implements AMapLocationListener {
		LatLonPoint latLonPoint;

		/**
		 * The plain platform callback is left empty; fixes are handled in the AMapLocation
		 * overload below.
		 */
		@Override
		public void onLocationChanged(Location location) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			latitude = amapLocation.getLatitude();
			longitude = amapLocation.getLongitude();
			DataInfo.LAT = latitude;
			DataInfo.LNG = longitude;
			// A new Geocoder is created per fix only while one of the flags is still raised; it
			// reads DataInfo.LAT and DataInfo.LNG set just above.
			if(DataInfo.GPS_REGISTER){
				new Geocoder(context);
			}else if(DataInfo.GPS_INDENT){
				new Geocoder(context);
			}
		}

	}
	
	/**
	 * Removes the listener before destroying the proxy; the nulled field means this instance
	 * cannot be used again afterwards.
	 */
	public void destroyAMapLocationListener(){
		mAMapLocationManager.removeUpdates(aMap);
		 mAMapLocationManager.destory();
		mAMapLocationManager = null;
	}
}
