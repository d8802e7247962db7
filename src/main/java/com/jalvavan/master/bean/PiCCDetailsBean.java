package com.jalvavan.master.bean;

import java.io.Serializable;

/**
 * 功能描述:picc投保详情
 */
public class PiCCDetailsBean implements Serializable {

    /*id*/
    public String id;
    /*产品id*/
    public String picc_produc_id;
    /*产品名称*/
    public String picc_produc_name;
    /*师傅id*/
    public String master_id;
    /*状态*/
    public String status;
    /* 总价*/
    public String money;
    /* 开始时间*/
    public String begin_effective_time;
     /* 结束时间*/
    public String end_effective_time;
     /* 师傅姓名*/
    public String master_name;

    /**
     * Kept as a string like the other times in this class, with no format checked.
     */
    public String createtime;
    /**
     * This reuses PICCBean's inner class, so the product detail has the same fields as a product
     * list entry.
     */
    public PICCBean.PICCInfo picc_product;
    /*订单号*/
    public String create_number;
    /*团单号*/
    public String order_number;
    /*管理员id*/
    public String admin_id;
    /*管理员邮箱*/
    public String admin_email;
    /*提交行程单时间*/
    public String picc_submit_time;
    /*参保单位*/
    public String insurance_unit;
    /*投保区域*/
    public String region;
    /*师傅手机*/
    public String master_phone;
    /*证件号*/
    public String master_cert_num;
}
