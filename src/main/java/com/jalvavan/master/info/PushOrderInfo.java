/*
 * Push payload that holds a list of PushInfo orders alongside text lines for a popup and a list
 * dialog. The single-order variant is QiangDanPush.
 */
package com.jalvavan.master.info;

import com.google.gson.annotations.Expose;
import com.jalvavan.master.ui.hall.PushInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 极光推送的javabean---专门用于自定义的推送类型的接收---这里是单纯的接收不用去发送
 * 这是全部的类型的各种字段的不同
 */
public class PushOrderInfo implements Serializable {
    /**
     * Push type string received with the payload.
     */
    public String type;
    /**
     * 弹出框展示的数据
     */
    public List<String> count_txt;
    /**
     * 列表弹出框展示的主要信息
     */
    public List<String> order_txt;
    /**
     * 推送的有效数据
     */
    @Expose(serialize = false, deserialize = true)
    public List<PushInfo> order;
    /**
     * 推送数据
     */
    public String message;
    public String count_str;


    /**
     * Prints type, order, message, count_str and count_txt, and leaves out order_txt.
     */
    @Override
    public String toString() {
        return "QiangDanPush{" +
                "type='" + type + '\'' +
                ", order=" + order +
                ", message='" + message + '\'' +
                ", count_str='" + count_str + '\'' +
                ", count_txt='" + count_txt + '\'' +
                '}';
    }
}
