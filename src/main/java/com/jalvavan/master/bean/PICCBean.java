/*
 * Holds one page of insurance products, with paging details in pages and the products in result.
 * Each PICCInfo carries its product fields as strings, plus an isCheck selection flag that starts
 * false.
 */
package com.jalvavan.master.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述:picc产品列表
 */
public class PICCBean implements Serializable {

    public PagesBean pages;
    public List<PICCInfo> result;

    /**
     * A non-static inner class, so each PICCInfo is tied to an enclosing PICCBean, and Java
     * serialization of a PICCInfo also writes that outer object.
     */
    public class PICCInfo implements Serializable {
        /*保险id*/
        public String id;
        /*名称*/
        public String name;
        public String overtime_allowance;
        /*金额*/
        public String money;
        /*图标*/
        public String icon;
        /*保险类型*/
        public String picc_product_type_id;
        /*投保范围*/
        public String employer;
        public String medical;
        public String third;
        /*区域*/
        public String region;
        /*开通区域*/
        public String open_region;
        /*描述*/
        public String desc;


        public String pay_url;


        public boolean isCheck;
    }

}
