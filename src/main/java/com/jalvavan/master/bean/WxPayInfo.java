/*
 * Carries the fields of a WeChat payment request as strings.
 */
package com.jalvavan.master.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 功能描述:wxpay对象
 */
@Deprecated
public class WxPayInfo {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String timestamp;
    /**
     * Gson maps the JSON key "package", a Java keyword, onto packageName.
     */
    @SerializedName("package")
    public String packageName;
    public String sign;
}
