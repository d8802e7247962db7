/*
 * Offer record row whose fields, prices and status included, are all strings, so any arithmetic or
 * comparison needs parsing first.
 */
package com.jalvavan.master.info;

import java.io.Serializable;

public class OfferRecordBean implements Serializable{
    public String amount;
    public String area_id;
    public String area_name;
    public String baojia_price;
    public String createtime;
    public String id;
    public String install_name;
    public String is_more;
    public String odd_numbers;
    public String remark;
    public String status;
    //格式:0=基础报价/尾款报价， 1=维修信息填写， 2=修复凭证上传
    public String type;
}
