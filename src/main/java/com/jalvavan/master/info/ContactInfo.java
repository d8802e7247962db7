/*
 * Holds one logistics company; it is serializable so a chosen entry can travel inside an Intent.
 * Its sort letter is filled in after loading and is read for ordering and for the letter index.
 */
package com.jalvavan.master.info;

import java.io.Serializable;

/**
 * 物流公司；选中后放进 Intent 返回查询页
 */
public class ContactInfo implements Serializable {
    /**
     * 公司名称
     */
    private String com;
    /**
     * 拼音首字母，排序和字母索引用，由 ContactHelper 填入
     */
    private String sortLetters;

    public String getCom() {
        return com;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
