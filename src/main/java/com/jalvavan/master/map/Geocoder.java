/*
 * Reverse-geocodes the point stored in DataInfo.LAT and DataInfo.LNG through the AMap search
 * service as soon as an instance is built, and writes the address, city and district back into
 * DataInfo. The result callback then checks the shared GPS_REGISTER and GPS_INDENT flags. The
 * register path updates the city on RegisterActivity. The other path builds a province, city,
 * district and street string and calls the static GeocoderInter listener, so setGeocoderListener
 * must have been called first. Each flag is cleared after its handler runs.
 */
package com.jalvavan.master.map;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jalvavan.master.activitys.RegisterActivity;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.utils.CommonUtil;

public class Geocoder implements GeocodeSearch.OnGeocodeSearchListener{
	private GeocodeSearch geocoderSearch;
	public static GeocoderInter geocoderInter;
	private LatLonPoint latLonPoint;

	public Geocoder(Context context){
		geocoderSearch = new GeocodeSearch(context);
		geocoderSearch.setOnGeocodeSearchListener(this);
		latLonPoint = new LatLonPoint(DataInfo.LAT, DataInfo.LNG);
		getAddress(latLonPoint);
	}
	
	/**
	 * Searches within 200 around the point in the AMap coordinate system; the answer arrives later
	 * in onRegeocodeSearched, not as a return value.
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}
	
	/**
	 * 基于高德的异步逆地理编码回调,根据 GPS_REGISTER / GPS_INDENT 标志分别处理注册与发布
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		//解析result获取地址描述信息
		if(rCode==0){
				// Only a result code of 0 gets here, and a null result or missing formatted
				// address leaves DataInfo unchanged.
				if (result != null && result.getRegeocodeAddress() != null
						&& result.getRegeocodeAddress().getFormatAddress() != null) {
					//得到格式化后的地址信息
					DataInfo.GEO_ADDRESS = result.getRegeocodeAddress().getFormatAddress();
					DataInfo.GEO_DISTRICT = result.getRegeocodeAddress().getDistrict();
					DataInfo.GEO_CITY =result.getRegeocodeAddress().getCity();
					String DataInfo_GEO_PROVINCE = result.getRegeocodeAddress().getProvince();
					result.getRegeocodeAddress().getStreetNumber().getStreet();
					// Builds "province,city,district," with a trailing comma so the street part
					// can be appended directly in the GPS_INDENT branch.
					DataInfo.GEO_ADDRESS_PART = DataInfo_GEO_PROVINCE+","+DataInfo.GEO_CITY+","+DataInfo.GEO_DISTRICT+",";
					System.out.println(DataInfo.GEO_ADDRESS);
					// With no city, neither flag is handled or cleared, so the next location fix
					// retries.
					if(!CommonUtil.isNull(DataInfo.GEO_CITY)){
						if(DataInfo.GPS_REGISTER){
							RegisterActivity.setCity();	
							DataInfo.GPS_REGISTER = false;
						}else if(DataInfo.GPS_INDENT){
							// Takes the text after the first "区". For example, with "...区Xroad 5"
							// only "Xroad 5" is appended; with no such character the index is -1
							// and the whole address is appended.
							int index = DataInfo.GEO_ADDRESS.indexOf("区");
							DataInfo.GEO_ADDRESS_PART= DataInfo.GEO_ADDRESS_PART+DataInfo.GEO_ADDRESS.substring(index+1, DataInfo.GEO_ADDRESS.length());
 							System.out.println("DataInfo.GEO_ADDRESS_PART"+DataInfo.GEO_ADDRESS_PART);
							geocoderInter.sendGPS();
							DataInfo.GPS_INDENT = false;
						}
					}
				}
			}
	}
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
	}
	
	/**
	 * Static, so one listener is shared by every Geocoder, and each call replaces the previous
	 * one.
	 */
	public static void setGeocoderListener(GeocoderInter geocoderListener){
		geocoderInter = geocoderListener;
	}
	
	public static interface GeocoderInter{
		public void sendGPS();
	}
	
}
