package com.jalvavan.master.bean;

import java.io.Serializable;

/**
 * 功能描述:推荐人
 */
public class PromoteUser  implements Serializable{
    /*被推人创建订单时间*/
    public String createtime;
    /*积分*/
    public String login_money;
    /*金额*/
    public String money;
    /*订单id*/
    public String orderid;
    /*被推人联系方式*/
    public String phone;
    /*订单状态*/
    public String status;
    /*姓名*/
    public String user_name;
}
