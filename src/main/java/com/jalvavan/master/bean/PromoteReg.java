package com.jalvavan.master.bean;

import java.io.Serializable;

/**
 * 功能描述:已推荐注册信息
 */
public class PromoteReg implements Serializable {
    /*注册创建时间*/
    public String createtime;
    /*金额*/
    public String money;
    /*手机号*/
    public String phone;
    /*被推荐人姓名*/
    public String user_name;
}
