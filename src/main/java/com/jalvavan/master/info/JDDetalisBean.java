package com.jalvavan.master.info;

import java.io.Serializable;
import java.util.List;

/**
 * 工单详情
 */
public class JDDetalisBean implements Serializable{

    /**
     * Order detail as received from the server; numbers arrive as strings except is_cooperation
     * and effectivetime.
     */
    public int    is_cooperation;//是否合作
    public String install_address;//安装地址
    public String address;//服务地址
    public String floor;//楼层
    public String ck_price;
    public String area_price;
    public String contacts;//联系人
    public String phone;//联系方式
    public String volume;
    public String is_baojia;
    public int effectivetime; //有效时间
    public String id;//工单id
    public String logistics_numbers;//物流订单号
    public String make_time;
    public String odd_numbers;
    public String price;
    public String type;
    public String pickup_address;
    public String arrival_status;//进出场状态 3：已进场  4：撤场
    public String address_distance;//距离
    public String explain;//跟单说明:其他报价时显示
    public String wljs;//1：师傅接送一号宝库 2：供货商接送一号宝库
    public String createtime;
    public String writeoff_status;//1=未到店 2=验证失败  3=验证成功  是否到店使用优惠券
    public String writeoff_number;//核销码(师傅到店出示 零售商供货商方获取码验证后可获得金额)
    /**
     * plist may be null if the server omits it.
     */
    public List<PDate>plist;
    /**
     * Inner, non-static class, so each instance holds a reference to its outer bean.
     */
    public class PDate implements Serializable {
        public String install_price_name;//具体的安装价
        public String images;
        public String specifications;//规格
        public String amount;//数量
    }
}
