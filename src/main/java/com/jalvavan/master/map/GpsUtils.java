/*
 * Converts GCJ-02 points to BD-09 and starts routes in the Gaode, Tencent or Baidu map apps. Each
 * goto method maps the shared mode code to that app's own route type, builds the app's URI with
 * the destination and a display name, and passes it to open. open checks that the app is
 * installed, aims the Intent at that package only and reports any failure with a toast. nameOf
 * supplies a fallback name for a blank address, and appName labels the request with this app's
 * name.
 */
package com.jalvavan.master.map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

/**
 * 坐标转换与地图导航. Order coordinates come from the server in GCJ-02 (the coordinates of Gaode
 * and Tencent maps); Baidu's map and location use BD-09.
 */
public class GpsUtils {

    /**
     * Scales degrees into the argument of the small sine and cosine corrections in gd2bd.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private static final String PACKAGE_GAODE = "com.autonavi.minimap";
    private static final String PACKAGE_TENGXUN = "com.tencent.map";
    private static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";

    private GpsUtils() {
    }

    /**
     * 高德（GCJ-02）坐标转百度（BD-09）坐标
     *
     * @return {纬度, 经度} in BD-09
     */
    public static double[] gd2bd(double lat, double lng) {
        // Treats (lng, lat) as a point in the plane: z is its distance from the origin and theta
        // its angle, each nudged by a small sine or cosine term, before the fixed offsets below
        // move the point into BD-09.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        // Latitude comes first, matching the argument order, so callers read index 0 as latitude
        // and index 1 as longitude.
        return new double[]{bdLat, bdLng};
    }

    /**
     * 高德地图导航 to the GCJ-02 point (lat, lng) named address.
     *
     * @param mode 0 驾车, 1 公交, 2 步行, 3 骑行 (other values: 驾车)
     */
    public static void gotoGaodeMap(Context context, double lat, double lng, String address, int mode) {
        int t;
        switch (mode) {
            case 1:
                t = 1;
                break;
            case 2:
                t = 2;
                break;
            case 3:
                t = 3;
                break;
            default:
                t = 0;
                break;
        }
        // Coordinates go into the URI as plain decimal text. The app name and destination name are
        // encoded, so spaces or an & in an address cannot break the query.
        String uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(appName(context))
                + "&dlat=" + lat + "&dlon=" + lng + "&dname=" + Uri.encode(nameOf(address))
                + "&dev=0&t=" + t;
        open(context, PACKAGE_GAODE, uri, "高德地图");
    }

    /**
     * 腾讯地图导航 to the GCJ-02 point (lat, lng) named address.
     *
     * @param mode 0 驾车, 1 公交, 2 步行, 3 骑行 (other values: 驾车)
     */
    public static void gotoTengxunMap(Context context, double lat, double lng, String address, int mode) {
        String type;
        switch (mode) {
            case 1:
                type = "bus";
                break;
            case 2:
                type = "walk";
                break;
            case 3:
                type = "bike";
                break;
            default:
                type = "drive";
                break;
        }
        // tocoord takes latitude then longitude, joined by a comma; from is a fixed text that
        // stands for the current position.
        String uri = "qqmap://map/routeplan?type=" + type + "&from=" + Uri.encode("我的位置")
                + "&to=" + Uri.encode(nameOf(address)) + "&tocoord=" + lat + "," + lng
                + "&referer=" + Uri.encode(appName(context));
        open(context, PACKAGE_TENGXUN, uri, "腾讯地图");
    }

    /**
     * 百度地图导航 to the GCJ-02 point (lat, lng) named address (Baidu map converts it).
     *
     * @param mode 0 驾车, 1 公交, 2 步行, 3 骑行 (other values: 驾车)
     */
    public static void gotoBaiduMap(Context context, double lat, double lng, String address, int mode) {
        String baiduMode;
        switch (mode) {
            case 1:
                baiduMode = "transit";
                break;
            case 2:
                baiduMode = "walking";
                break;
            case 3:
                baiduMode = "riding";
                break;
            default:
                baiduMode = "driving";
                break;
        }
        // The whole destination value, including its | separator, is encoded as one parameter.
        // coord_type=gcj02 tells Baidu map that the point is not BD-09 yet, so gd2bd is not needed
        // here.
        String uri = "baidumap://map/direction?destination=" + Uri.encode("latlng:" + lat + "," + lng
                + "|name:" + nameOf(address)) + "&coord_type=gcj02&mode=" + baiduMode
                + "&src=" + Uri.encode(context.getPackageName());
        open(context, PACKAGE_BAIDU, uri, "百度地图");
    }

    /**
     * Shared launcher. A missing package stops early with a toast; otherwise the Intent is pinned
     * to that package, so no other app can take the URI.
     */
    private static void open(Context context, String packageName, String uri, String mapName) {
        if (!isInstalled(context, packageName)) {
            Toast.makeText(context, "您尚未安装" + mapName, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        // NEW_TASK lets a Context that is not an activity, such as the application, start the map
        // app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The app can be installed and still not accept the URI; that case shows a different toast
        // instead of crashing.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法打开" + mapName, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not there, so reaching the
     * return means it is installed.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String nameOf(String address) {
        // A null, empty or whitespace-only address falls back to a fixed destination text, so
        // every route has a name; for example, "  " trims to length 0 and is replaced.
        return address == null || address.trim().length() == 0 ? "目的地" : address;
    }

    private static String appName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // Falls back to the package name when the label is null.
        return label == null ? context.getPackageName() : label.toString();
    }
}
