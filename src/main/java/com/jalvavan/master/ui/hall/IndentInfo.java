/*
 * Holds one order row. Each of the three constructors fills only the fields its kind of order has,
 * and every other field keeps its Java default (null, 0 or 0.0). The two time helpers turn the
 * millisecond text in times into a number and a display string; the other methods are plain
 * getters. is_flag, order_source and total_amount are also public fields, so callers can read them
 * directly.
 */
package com.jalvavan.master.ui.hall;

import com.jalvavan.master.utils.CalculateUtils;
import com.jalvavan.master.utils.CommonUtil;

/**
 * 我的订单列表的一行：普通订单(myorder)、拼团订单(getlist_playgroup_order)、
 * 保障订单(getlist_assurance_order)，由订单大厅逐条从 JSON 读出后构造
 */
public class IndentInfo {
    private int id;
    /**
     * 订单编号
     */
    private String number;
    /**
     * 服务类型(普通订单)
     */
    private String ordertype;
    /**
     * 预约时间，毫秒的文本，如 "1700000000000"
     */
    private String times;
    /**
     * 订单状态
     */
    private String status;
    /**
     * 取消状态(普通订单)
     */
    private String cancel_status;
    /**
     * 订单类型：1、3 派单，2 抢单
     */
    private int type;
    /**
     * 类型名称(拼团、保障订单)
     */
    private String typeName;
    private String username;
    /**
     * 完成时间(秒)
     */
    private String completetime;
    /**
     * 上门时间(秒)
     */
    private long gototime;
    /**
     * "1" 表示已标记
     */
    public String is_flag;
    /**
     * 置顶时间，大于0表示已置顶(普通订单)
     */
    private int top_time;
    /**
     * 1 表示已置顶(拼团、保障订单)
     */
    private int is_top;
    private String placeholder;
    /**
     * 订单来源名称和图标
     */
    private String ly;
    private String lyicon;
    private String overtext;
    /**
     * 创建日期，列表按它分组显示标题
     */
    private String createtimeStr;
    public String order_source;
    public double total_amount;
    /**
     * 以下状态 1 为是
     */
    private int hangup_status;
    private int finish_status;
    private int write_off_status;
    private int changeorder_status;
    private int arrive_status;
    private int confirm_status;

    /**
     * 普通订单
     */
    public IndentInfo(int id, String number, String ordertype, String times, String status, String cancel_status,
                      int type, String username, String completetime, long gototime, String is_flag, int top_time,
                      String placeholder, String ly, String lyicon, int hangup_status, String overtext,
                      String createtimeStr, String order_source, double total_amount) {
        // typeName, is_top and the finish, write-off, change-order, arrive and confirm flags are
        // not set here, so for a normal order they read null or 0.
        this.id = id;
        this.number = number;
        this.ordertype = ordertype;
        this.times = times;
        this.status = status;
        this.cancel_status = cancel_status;
        this.type = type;
        this.username = username;
        this.completetime = completetime;
        this.gototime = gototime;
        this.is_flag = is_flag;
        this.top_time = top_time;
        this.placeholder = placeholder;
        this.ly = ly;
        this.lyicon = lyicon;
        this.hangup_status = hangup_status;
        this.overtext = overtext;
        this.createtimeStr = createtimeStr;
        this.order_source = order_source;
        this.total_amount = total_amount;
    }

    /**
     * 拼团订单
     */
    public IndentInfo(int id, String number, String times, String createtimeStr, String typeName, String is_flag,
                      int finish_status, int is_top, int write_off_status, int hangup_status, int changeorder_status,
                      int arrive_status, int confirm_status, String ly, String lyicon, String overtext) {
        // ordertype, cancel_status, type, username, completetime, gototime, top_time, placeholder,
        // order_source, total_amount and status stay unset here, so a group order reports 0, null
        // or 0.0 for them.
        this.id = id;
        this.number = number;
        this.times = times;
        this.createtimeStr = createtimeStr;
        this.typeName = typeName;
        this.is_flag = is_flag;
        this.finish_status = finish_status;
        this.is_top = is_top;
        this.write_off_status = write_off_status;
        this.hangup_status = hangup_status;
        this.changeorder_status = changeorder_status;
        this.arrive_status = arrive_status;
        this.confirm_status = confirm_status;
        this.ly = ly;
        this.lyicon = lyicon;
        this.overtext = overtext;
    }

    /**
     * 保障订单：同拼团订单，另有订单状态
     */
    public IndentInfo(int id, String number, String times, String createtimeStr, String typeName, String is_flag,
                      int finish_status, int is_top, int write_off_status, int hangup_status, int changeorder_status,
                      int arrive_status, int confirm_status, String status, String ly, String lyicon, String overtext) {
        // Chains to the group-order constructor for the shared fields, then sets status, the only
        // field it adds.
        this(id, number, times, createtimeStr, typeName, is_flag, finish_status, is_top, write_off_status,
                hangup_status, changeorder_status, arrive_status, confirm_status, ly, lyicon, overtext);
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public String getTimes() {
        return times;
    }

    /**
     * 预约时间的毫秒数；没有或不是数字时为 0
     */
    public long getLongTime() {
        return CalculateUtils.string2Long(times);
    }

    /**
     * 显示用的预约时间，如 "2023-11-14 22:13"；没有时为 "--"
     */
    public String getTime() {
        long millis = getLongTime();
        // The check is <= 0, so negative values also show the dash and are never formatted.
        if (millis <= 0) {
            return "--";
        }
        return CommonUtil.longToTime(millis, 2005);
    }

    /**
     * null for group orders, which have no status; set for normal and assurance orders.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Set only by the normal-order constructor. Group and assurance orders return 0, which is
     * neither a dispatch nor a grab type.
     */
    public int getType() {
        return type;
    }

    /**
     * null for normal orders, whose service type comes from getOrdertype instead.
     */
    public String getTypeName() {
        return typeName;
    }

    public String getUsername() {
        return username;
    }

    public String getCompletetime() {
        return completetime;
    }

    /**
     * Seconds, while times is milliseconds, so convert one before comparing the two.
     */
    public long getGototime() {
        return gototime;
    }

    public String getIs_flag() {
        return is_flag;
    }

    /**
     * Above 0 means pinned, for normal orders. Group and assurance orders use getIs_top instead
     * and return 0 here.
     */
    public int getTop_time() {
        return top_time;
    }

    /**
     * 1 means pinned, for group and assurance orders only; a normal order always returns 0.
     */
    public int getIs_top() {
        return is_top;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getLy() {
        return ly;
    }

    public String getLyicon() {
        return lyicon;
    }

    public String getOvertext() {
        return overtext;
    }

    public String getCreatetimeStr() {
        return createtimeStr;
    }

    /**
     * Set by all three constructors, unlike the status flags below, which only group and assurance
     * orders fill.
     */
    public int getHangup_status() {
        return hangup_status;
    }

    public int getFinish_status() {
        return finish_status;
    }

    public int getWrite_off_status() {
        return write_off_status;
    }

    public int getChangeorder_status() {
        return changeorder_status;
    }

    public int getArrive_status() {
        return arrive_status;
    }

    public int getConfirm_status() {
        return confirm_status;
    }
}
