/*
 * Holds one page of insurance purchase records, with paging details in pages and the records in
 * result; every record field is kept as a string.
 */
package com.jalvavan.master.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述:picc 投保记录
 */
public class PICCRecordBean implements Serializable {

    public PagesBean pages;
    public List<PICCRecord> result;

    /**
     * A non-static inner class, so each PICCRecord holds a reference to its enclosing
     * PICCRecordBean, which is serialized along with it.
     */
    public class PICCRecord implements Serializable {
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
        /*总价*/
        public String money;
        /*开始时间*/
        public String begin_effective_time;
        /*结束时间*/
        public String end_effective_time;
        /*师傅姓名*/
        public String master_name;
        /*创建时间*/
        public String createtime;
    }



}
