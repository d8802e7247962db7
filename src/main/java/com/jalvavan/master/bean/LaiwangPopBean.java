/*
 * Plain pair of an integer id and a name; the empty constructor leaves id at 0 and name null.
 */
package com.jalvavan.master.bean;

/**
 * 功能描述:来往pop实体
 */
public class LaiwangPopBean {
    public int id;
    public String name;

    public LaiwangPopBean() {
    }

    public LaiwangPopBean(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
