package com.jalvavan.master.canstants;

import android.os.Environment;

/**
 * 功能描述: 存放常量的接口
 */

public interface ConstantsValue {

    /**
     * 域名服务器切换方式
     */
    String HOST_TYPE = "host_type_key";
    /**
     * 是否是第一次打开app
     */
    String FIRST_OPEN_GUIDE = "first_open_guide";
    /**
     * 接单的必买数量
     */
    String JIEDAN_COUNT = "jiedan_bimai_count";

    //图片文件夹路径
    String PICTURE = Environment.getExternalStorageDirectory().getPath() + "/yhsf/picture/";


    /**
     * 存放图片地址常量的接口
     */
    interface PATH {

        //文件夹路径
        String PICTURE = Environment.getExternalStorageDirectory().getPath() + "/shika/picture/";

    }

    /**
     * 存放sp的key值的接口
     */
    interface SP {

        //用户名称
        String USERNAME = "username";
        //用户密码
        String USER_PASSWORD = "password";
        //用户信息
        String USER_INFO = "user_info";
        /*note 提示*/
        String ORDER_NOTE = "note_str";
        /*note 提示 时间*/
        String ORDER_NOTE_DATE="note_str_date";
        /*logist 类型选取对象*/
        String LOGIST_JSON="logist_json";
        /*省市区的json字符串*/
        String CITY_JSON="city_json_cache";
        /*报价状态*/
        String BAOJIA_STATUS="baojia_status";
        /*订单推送关闭*/
        String ORDER_PUSH_CLOSE ="jd_close_key";
        /*是否接收订单推送*/
        String ORDER_PUSH_RECEIVING ="jd_receiving_key";
        /*订单推送距离键值*/
        String ORDER_PUSH_DISTANCE ="jd_distance";
        /*是否拒绝定位请求*/
        String LOCATION_DISAGREE ="location_Permi_Disagree";
        /**
         * 抢单开启关闭
         */
        String QIANGDAN_CLOSE="qiangdan_close";
        /**
         * 弹出抢单弹窗是否需要阅读
         */
        String QIANGDAN_READ="qiangdan_read";
        /*更新时候的页面跳转*/
        String UPDATE_DATE_THREE="update_date_three";
        /*eventbus key*/
        String UPDATE_DATE_THREE_EB="update_date_three";
        /*  注册 审核拒绝 键*/
        String REGISTER_AUDIT="is_register_audit";
        /*跳转  注册审核*/
        String REGISTRATION_REVIEW="registration_review";

    }

    /**
     * Keys for the WeChat, Sina Weibo, QQ and Meiqia SDKs. These are compile-time constants of an
     * interface, so the classes that read them inline the values at build time, and a change
     * requires recompiling those classes. Each id and secret pair must belong to the same
     * registered app, or that SDK's login and share calls cannot authenticate.
     */
    interface Third {

        //微信id
        String WX_APP_ID = "YOUR_WX_APP_ID";
        //微信secret
        String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

        //微博appKey
        String SINA_APP_KEY = "";
        //微博appSecret
        String SINA_APP_SECRET = "";

        //qq的appid
        String QQ_APP_ID = "YOUR_QQ_APP_ID";
        //qq的appkey
        String QQ_APP_KEY = "YOUR_QQ_APP_KEY";



        //美洽 app key
        String MEI_QIA_KEY = "YOUR_MEI_QIA_KEY";

        //美洽 app secret
        String MEI_QIA_SECRET = "YOUR_MEI_QIA_SECRET";

    }



}
