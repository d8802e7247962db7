/*
 * Paging details carried by list responses: the page number, the page size, the total and a page
 * field.
 */
package com.jalvavan.master.bean;

import java.io.Serializable;

/**
 * 功能描述:分页
 */
public class PagesBean implements Serializable {
    /*页码*/
    public int pageno;
    public int page;
    /*每页显示条数*/
    public int size;
    public int total;
}
