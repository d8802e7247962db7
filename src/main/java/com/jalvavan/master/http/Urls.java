/*
 * Relative request paths for the server API. Callers join them to a base address held elsewhere.
 * The paths fall into groups: /appapi.php/ for the insurance product endpoints, /alipay and
 * /master2 for the two payment channels, and /Master or /master for everything else. Each string
 * is sent exactly as written, including its letter case, so the two spellings of the master prefix
 * are separate strings. Keeping them apart preserves the request path each one produces.
 */
package com.jalvavan.master.http;

/**
 * Interface fields are implicitly public static final, so the explicit final adds nothing. Callers
 * reference them as Urls.name or, if they implement the interface, by the bare name.
 */
public interface Urls {

    //--------------------------------面保-------------------------------------------
    final String PiccProduct = "/appapi.php/PiccProduct/get_data";
    /**
     * 产品列表查看
     */
    final String master_picc_product = "/appapi.php/master_picc_product/get_data";
    /**
     * 产品详细查看
     */
    final String master_picc_product_details = "/appapi.php/master_picc_product/get_info";


    /**
     * 推送的url
     */
    final String push_index = "/Master/push_index";

    /**
     * 支付宝的支付接口
     */
    final String alipay = "/Alipay/index";

    /**
     * 支付宝-余额支付
     */
    final String al_master_balance_pay = "/alipay/al_master_balance_pay";
    /**
     * 支付宝-保证金支付
     */
    final String al_master_guarantee_pay = "/alipay/al_master_guarantee_pay";
    /**
     * 微信-余额支付
     */
    final String wx_master_balance_pay = "/master2/wx_master_balance_pay";
    /**
     * 微信-保证金支付
     */
    final String wx_master_guarantee_pay = "/master2/wx_master_guarantee_pay";

    /**
     * 系统公告的url
     */
    final String master_message = "/master/master_message";

    /*------------------------------极光推送相关------------------------------------
     *
     */
    /**
     * 极光推送需要的接口
     */
    final String JgPush = "/JgPush/index";

    /*-------------------------------个人信息相关接口---------------------------------
     *
     */

    /**
     * 上传头像的url
     */
    final String upload_portrait = "/master/upload_portrait";
    /**
     * 上徐证件的url
     */
    final String upload_cert = "/master/upload_cert";

    //-----------------------------添加师傅相关的url---------------------------------------------
    final String add_client = "/Master/add_master_client";
    final String edit_master_client = "/Master//edit_master_client";
    /**
     * Shares the /Master prefix with the add and edit client paths above it. Only the final
     * segment differs.
     */
    final String upload_file = "/Master/uploadfile";

    /**
     * These three paths differ only in their last segment. That segment is the server route name
     * and must match it character for character.
     */
    final String idcar_discern = "/Master/idcar_discern";
    final String driving_license = "/Master/driving_license";
    final String vehicle_license = "/Master/vehicle_license";

    /**
     * Certificate-related path kept with the personal-information group. Like the rest, it holds a
     * path only, with no host.
     */
    final String open_certificates = "/Master/open_certificates";
    /**
     * 获取师傅技能的url
     */
    final String get_master_skill = "/master/get_master_requirement_type";
    /**
     * 获取城市列表的url
     */
    final String city_list = "/Master/citys";

    /*-----------------------分账账号相关的接口------------------------*/
    final String agent_log = "/master/agent_log";


    /*--------------------------接单抢单相关的url--------------------------------------*/
    /**
     * 接单的url
     */
    final String master_note = "/master/master_note";
    /**
     * 今日必办的url
     */
    final String today_warn = "/master/today_warn";


    /*---------------------报价相关的url------------------------*/
    /**
     * 获取详情报价原因的url
     */
    final String baojia_show = "/master/baojia_show";

    /**
     * Paired with baojia_show in the offer group. Both use the lowercase /master prefix.
     */
    final String baojia_log = "/master/baojia_log";


    /**          点上门
     * 点上门请求的URl
     */
    final String add_log = "/Master/master_add_order_log";
    /**
     *新的点上门
     */
    final String add_log2 = "/Master/add_playgroup_order_log";
    //----------------------------添加案例的URl--------------------------------------------------------------
    final String master_case = "/master/master_case";
    /**
     * Belongs to the case group together with master_case and uses the same lowercase prefix.
     */
    final String add_case = "/master/add_case";

/*----------------厂包订单相关的------------------------------*/
    /**
     * 搜索物流的URl
     */
    final String search_wuliu = "/master/search_wuliu";

    /**
     * 物流列表URL
     */
    final String wuliu_list = "/master/wuliu_list";

    /**
     * 创建物流列表U
     */
    final String order_flag = "/master/order_flag";


    /**
     * 零售商接单增加记录
     */
    final String add_retailers_log="/Master/add_retailers_order_record";

    /*--------------------------------------equipment----------------------------------------------*/

    /**
     * 接单
     */
    final String set_playgroup_order_status = "/Master/set_playgroup_order_status";

    /**
     * Sits in the equipment group. Unlike set_playgroup_order_status above it, it uses the
     * lowercase prefix.
     */
    final String order_top = "/master/order_top";


    /*-----------------------------面保前后对比地址------------------------------------------*/
/**
 * 查询订单是否投保
 */
final String get_exist = "/appapi.php/master_picc_product/get_exist";

    //This URL are about OFFER ORDER(报价相关的URL)
    //==============================================================

    /**
     * 透支余额,申请退款
     */
    final String refund = "/master/refund";
    /**
     * 申请授权码
     */
    final String baojia_agent = "/master/baojia_agent";

    /**
     * 关闭订单
     */
    final String close_order = "/master/close_order";

    /**
     * 确认退款
     */
    final String confirm_refund = "/master/confirm_refund";

    /**
     * 师傅等级授权说明
     */
    final String admin_rule = "/master/admin_rule";

    /**
     * 基本报价
     */
    final String baojia = "/master/baojia";
    /**
     * 基本报价跟单结束
     */
    final String baojia_end = "/master/baojia_end";
    /**
     *  报价备注地址
     *  只限大项和标杆的报价备注
     */
    final String baojia_remark = "/master/baojia_remark";
    /**
     * 订单列表
     */
    final String jingdanList = "/master/jingdanList";
    /**
     * 结单
     */
    final String make_over = "/master/make_over";

}
