/*
 * Promotion data: the total earned from recommended registrations, paging as a PagesBean and as
 * string fields, and the list of PromoteUser entries.
 */
package com.jalvavan.master.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述: 推广数据bean
 */
public class PromoteBean implements Serializable {
    /*推荐注册所得总金额*/
    public String income_master_register;


    public PagesBean pages;
    /*页码*/
    public String pageno,totalpage,master_id;

    /*注册信息*/
    public List<PromoteUser> data;
}
