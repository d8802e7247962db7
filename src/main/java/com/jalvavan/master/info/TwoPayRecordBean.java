package com.jalvavan.master.info;

import java.io.Serializable;

/**
 * All fields are strings, so pay_status has to be compared as text, for example "1" and not 1.
 */
public class TwoPayRecordBean implements Serializable {

	public String project;//项目名称
	public String  content;//发标原因说明

	public String pay_status;//状态 0、支付成功，1、加收费用 2、返还费用
	public String baojia_price;//价格
	public String odd_numbers;//单号
	public String createtime;//支付时间
}
