/*
 * Carries the parameters the WeChat pay SDK needs to start a payment. Gson fills the fields by
 * name, and only package is mapped by annotation. Setters let callers build or change one by hand,
 * and toString prints every field.
 */
package com.jalvavan.master.info;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单返回的调起支付参数
 */
public class WeiXinPayBean {
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * "package" is a Java keyword, so the JSON key package is kept in packages.
     */
    @SerializedName("package")
    private String packages;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the value the server sent under the JSON key package.
     */
    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The printed label for package is packages, the Java field name, not the JSON key, and every
     * field is printed in full, sign included.
     */
    @Override
    public String toString() {
        return "WeiXinPayBean{" +
                "partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", packages='" + packages + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
