/*
 * Plain holder for one hall business entry: a type, a number and a description, all kept as
 * strings.
 */
package com.jalvavan.master.info;

public class HallBusInfo {

    public String type;
    public String number;
    public String des;
}
