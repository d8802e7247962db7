/*
 * Holds one system message as public string fields. toString prints all seven fields, each in
 * single quotes, and a null field shows as null.
 */
package com.jalvavan.master.info;

import java.io.Serializable;

/**
 * createtime    发布时间
 * id    文章id，通过此id获取内容
 * picurl    图片
 * title    标题
 */
public class SystemMsgBean implements Serializable{
  /**
   * Every value is kept as text, so createtime is not turned into a date here.
   */
  public String   createtime;
  public String   id;
  public String   picurl;
  public String   title;
  public String   refund_id;
    public String  content;
    public String  type;

    @Override
    public String toString() {
        return "SystemMsgBean{" +
                "createtime='" + createtime + '\'' +
                ", id='" + id + '\'' +
                ", picurl='" + picurl + '\'' +
                ", title='" + title + '\'' +
                ", refund_id='" + refund_id + '\'' +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
