/*
 * Process-wide mutable state held in public static fields: login identity, current position and
 * geocoded address, skill and area choices, captured images, uploaded image URLs, payment type and
 * server time offset. No field is volatile or guarded, so any screen or thread may read or
 * overwrite a value at any time. When the app process is recreated, every field returns to its
 * initializer, so values set by one screen are not kept across a restart.
 */
package com.jalvavan.master.info;

import android.graphics.Bitmap;

import com.jalvavan.master.ui.hall.MyReceiver;
import com.jalvavan.master.ui.hall.Node;
import com.jalvavan.master.ui.hall.PushInfo;

import java.util.List;

public class DataInfo {

    /**
     * Order action codes. The numbering jumps from 6 to 10, so the set is not contiguous and
     * cannot serve as array indexes.
     */
    public static final int GRAB = 1; // 抢
    public static final int CONFIRM = 2; // 确认
    public static final int CANCEL = 3; // 取消
    public static final int ARRIVE = 4; // 到达
    public static final int REPEAL = 5; // 撤场
    public static final int FINISH = 6; // 完成
    public static final int HANGUP = 10; // 挂起

    /**
     * Null until a listener is assigned, so readers must check for null before calling it.
     */
    public static MyReceiver.JpushInter JPUSH_INTER = null;

    public static Node JPUSH_NODE = null;

    public static String UID = "";
    public static String PASSWORD = "";
    public static String PHONE = "";
    public static String MASTER_NAME = "";


    public static boolean GPS_REGISTER = false;

    public static boolean ISCHAOSHI = false; // 是否超时
    public static boolean ISXIAOYI = false; // 是否销案


    /**
     * LAT and LNG stay 0 until a location is stored. JDHallInfo.getAddress_distance uses them as
     * the device position, so before a fix it measures from (0, 0).
     */
    public static double LAT = 0;

    public static double LNG = 0;

    public static boolean GPS_INDENT = false;

    public static boolean MY_INDENT = false;


    /**
     * These address fields start as null, unlike the identity strings above, which start as "".
     * Concatenating one before it is set yields the text "null".
     */
    public static String GPS_ADDRESS;

    public static String GEO_ADDRESS;
    public static String GEO_ADDRESS_PART;
    public static String GEO_CITY;
    public static String GEO_DISTRICT;

    /**
     * Stays null until a list is assigned.
     */
    public static List<PushInfo> LISTS = null;

    /**
     * 类别
     */
    public static String SKILL = "";

    /**
     * 专业技能大类
     */
    public static String BIG_SKILL = "";

    /**
     * 专业技能小类
     */
    public static String SMALL_SKILL = "";

    /**
     * 服务区域
     */
    public static String SERVICES; // 可服务区域

    /**
     * 当前城市
     */
    public static String CITY;

    /**
     * app当前版本
     */
    public static String VERSION = "1.0";

    /**
     * Static references keep these bitmaps in memory for the life of the process until a field is
     * set back to null.
     */
    public static Bitmap BITMAP1 = null;
    public static Bitmap BITMAP2 = null;
    public static Bitmap BITMAP3 = null;
    public static Bitmap BITMAP4 = null;
    public static Bitmap BITMAP5 = null;
    public static Bitmap BITMAP6 = null;

    public static Bitmap BITMAPA = null; // 定损单
    public static Bitmap BITMAPB = null; // 驾驶执照
    public static Bitmap BITMAPC = null; // 行驶证

    public static Bitmap BITLICENCE = null; // 营业执照
    public static Bitmap BITLICENCE1 = null; // 准驾车型

    /**
     * 厂包 - 零售
     * 损失照片和修理照片
     */
    public static String URL_FREIGHT = "";
    /**
     * The two follow-up slots for the same freight photo set, each "" until a URL is stored.
     */
    public static String URL_FREIGHT1 = "";
    public static String URL_FREIGHT2 = "";


    public static String URL_ID_CARD_HOLE = "";

    public static String URL_ID_CARD = "";

    public static String URL_ID_CARD2 = "";


    public static String YYZZ = "";  //营业执照图片

    /**
     * CERTIFICATE starts as null while ZZ_CERT starts as "", so an empty check on one does not
     * behave like the same check on the other.
     */
    public static String CERTIFICATE;  //资质证书图片
    public static String ZZ_CERT = "";  //资质证书图片

    public static String LICENSE;  //准驾车型

    public static String ICON;


    public static String province;// 当前省

    public static String BANK_CARD = "";  // 银行卡

    public static String EMPLOYMENT; // 现任职

    /**
     * 支付类型 1、全额 2、支付保证金
     */
    public static int payType = 0;
    /**
     * Zero until set, which also sits outside the documented 1 and 2 values of payType above.
     */
    public static int TIME_SUB = 0; // 服务器时间差
}
