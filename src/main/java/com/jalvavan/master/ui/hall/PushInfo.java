/*
 * Carries one grab order from a push. It is Serializable, so it can be put into an Intent or
 * Bundle as a whole. The ten-argument constructor fills the order fields, but show_commission,
 * video and selected are not among them, and only selected has a setter here. getTime formats the
 * millisecond text, and toString builds the text that is read aloud.
 */
package com.jalvavan.master.ui.hall;

import com.jalvavan.master.utils.CalculateUtils;
import com.jalvavan.master.utils.CommonUtil;

import java.io.Serializable;

/**
 * 推送的抢单信息：来自极光推送(MyReceiver)或推送订单列表接口(push_indexs)
 */
public class PushInfo implements Serializable {
    private int id;
    /**
     * 订单坐标
     */
    public double address_latitude;
    public double address_longitude;
    /**
     * 订单编号
     */
    private String orderid;
    /**
     * 服务类型
     */
    private String type;
    /**
     * 预约时间，毫秒的文本，如 "1700000000000"
     */
    private String time;
    private String address;
    /**
     * 服务内容
     */
    private String detail;
    /**
     * 收到推送的时间，超过10分钟的推送会被删除
     */
    private int pushTime;
    /**
     * 与师傅的距离，如 "850米"、"2.5公里"
     */
    private String distance;
    /**
     * 佣金角标：0、1 各显示一种角标；没有时(-1)不显示
     */
    private int show_commission = -1;
    /**
     * 订单语音的地址
     */
    private String video;
    /**
     * 列表中当前选中的订单
     */
    private boolean selected;

    /**
     * Leaves every field at its default except show_commission, which starts at -1 from its
     * declaration, as it does for the other constructor.
     */
    public PushInfo() {
    }

    public PushInfo(int id, double address_latitude, double address_longitude, String orderid, String type,
                    String time, String address, String detail, int pushTime, String distance) {
        this.id = id;
        this.address_latitude = address_latitude;
        this.address_longitude = address_longitude;
        this.orderid = orderid;
        this.type = type;
        this.time = time;
        this.address = address;
        this.detail = detail;
        this.pushTime = pushTime;
        this.distance = distance;
    }

    public int getId() {
        return id;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getType() {
        return type;
    }

    /**
     * 显示用的预约时间，如 "2023-11-14 22:13"；不是毫秒数时原样返回
     */
    public String getTime() {
        long millis = CalculateUtils.string2Long(time);
        // Unlike IndentInfo.getTime, text that does not parse to a positive number is returned
        // unchanged instead of a dash.
        return millis > 0 ? CommonUtil.longToTime(millis, 2005) : time;
    }

    public String getAddress() {
        return address;
    }

    public String getDetail() {
        return detail;
    }

    public int getPushTime() {
        return pushTime;
    }

    public int getShow_commission() {
        return show_commission;
    }

    public String getVideo() {
        return video;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 播报的文字，如 "新订单，空调维修，距离2.5公里，幸福路8号，不制冷"
     */
    @Override
    public String toString() {
        // Starts with the fixed prefix and adds each part only when it is non-empty, each after a
        // full-width comma. When every part is empty, the result is just the prefix.
        StringBuilder text = new StringBuilder("新订单");
        if (type != null && type.length() > 0) {
            text.append("，").append(type);
        }
        if (distance != null && distance.length() > 0) {
            text.append("，距离").append(distance);
        }
        if (address != null && address.length() > 0) {
            text.append("，").append(address);
        }
        if (detail != null && detail.length() > 0) {
            text.append("，").append(detail);
        }
        return text.toString();
    }
}
