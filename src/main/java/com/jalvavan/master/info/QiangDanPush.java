/*
 * Push payload that carries a single PushInfo order plus message text, unlike PushOrderInfo, which
 * holds a list. The @Expose on order takes effect only with a Gson built with
 * excludeFieldsWithoutExposeAnnotation(). In that case it is read but not written, and the
 * unannotated fields are skipped.
 */
package com.jalvavan.master.info;

import com.google.gson.annotations.Expose;
import com.jalvavan.master.ui.hall.PushInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 极光推送的javabean
 */
public class QiangDanPush implements Serializable {
    public String type;
    /**
     * 弹出框展示的数据
     */
    public List<String> count_txt;

    /**
     * 推送的有效数据
     */
    @Expose(serialize = false,deserialize = true)
    public PushInfo order;
    /**
     * 推送数据
     */
    public String message;
    public String count_str;


    /**
     * Lists the same five fields as PushOrderInfo.toString, with order printed through PushInfo's
     * own toString.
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
