/*
 * Order-hall list item read from server JSON. Its distance getter builds the display text. For
 * service_type "2" it converts the stored coordinates with GpsUtils.gd2bd and measures
 * straight-line distance from the device position in DataInfo.LAT/LNG using Baidu DistanceUtil.
 * For any other type it shows the server-supplied address_distance in kilometres.
 */
package com.jalvavan.master.info;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jalvavan.master.map.GpsUtils;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CalculateUtils;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.LogUtils;

import java.io.Serializable;

/**
 * 工单大厅
 */
public class JDHallInfo implements Serializable{
    public String install_name;
    public String address;
    public String install_address;
    public String address_latitude;
    public String address_longitude;
    /**
     * Private, so callers see it only through getAddress_distance, which ignores it for
     * service_type "2".
     */
    private String address_distance;//距离:公里
    public String service_type;
    public String pickup_address;
    public String amount;
    public String images;
    public String type;
    public String is_more;//是否选择多件
    public String id;
    public String createtime;

    /**
     * 获取距离
     */
    public String getAddress_distance() {
        String distance;
        // The constant comes first in the equals call, so a null service_type falls to the else
        // branch without throwing.
        if("2".equals(service_type)){    //这种类型需要先转换坐标再计算距离
            double lat = CalculateUtils.string2Double(address_latitude);
            double lng = CalculateUtils.string2Double(address_longitude);
            LatLng dest = new LatLng(DataInfo.LAT, DataInfo.LNG);
            // Converts the parsed latitude and longitude with GpsUtils.gd2bd before measuring. The
            // device position in DataInfo is passed to DistanceUtil as it is.
            double[] doubles = GpsUtils.gd2bd(lat, lng);
            LatLng hither = new LatLng(doubles[0], doubles[1]);
            double dis = DistanceUtil.getDistance(dest, hither);
            LogUtils.d("location 距离:"+dis);
            // Example: dis = 2500 gives v = 2.5 and CommonUtil.convert(2.5) + "公里". A distance of
            // exactly 1000 matches neither branch and returns "".
            if( dis< 1000){
                distance= CommonUtil.convert(dis) + "米";
            }else if(dis>1000){
                double v = dis / 1000.0;
                distance= CommonUtil.convert(v) + "公里";
            }else{
                distance = "";
            }
        }else{
            // address_distance goes through AppValidationMgr.isEmptyValue with "--" as the second
            // argument, and "公里" is always appended.
            distance= AppValidationMgr.isEmptyValue(address_distance,"--")+"公里";
        }
        return distance;
    }

    @Override
    public String toString() {
        // Leaves out address, service_type and the coordinates, so log output will not show why a
        // distance came out as it did.
        return "JDHallInfo{" +
                "address_distance='" + address_distance + '\'' +
                ", amount='" + amount + '\'' +
                ", createtime='" + createtime + '\'' +
                ", id='" + id + '\'' +
                ", images='" + images + '\'' +
                ", install_address='" + install_address + '\'' +
                ", install_name='" + install_name + '\'' +
                ", is_more='" + is_more + '\'' +
                ", pickup_address='" + pickup_address + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
