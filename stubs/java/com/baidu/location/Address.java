// Stand-in for the Baidu Location SDK's Address (com.baidu.location): the address of a location.
package com.baidu.location;

public class Address {

    /** 完整地址 */
    public final String address;

    public Address(String address) {
        this.address = address;
    }
}
