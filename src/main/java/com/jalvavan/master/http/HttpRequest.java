/*
 * Builds request parameter maps for the app's `/Master/...` server endpoints and hands each one to
 * `HttpManage` for asynchronous sending. Every public method fills a fresh `LinkedHashMap` with
 * its own keys and passes it to one of two private helpers. `post` adds a default version and the
 * stored token. `post2` adds the same two keys, then the order-taking settings and online time
 * read from local preferences. Both helpers swallow exceptions and return the `long` from
 * `HttpManage`, or -1 when that call throws. Callers therefore never see an exception from this
 * class. They must check the returned value instead.
 */
package com.jalvavan.master.http;

import android.content.Context;

import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.CryptoUtil;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.utils.SharedPreferenceUtil;

import java.util.LinkedHashMap;

/**
 * 网络请求数据组装
 */
public class HttpRequest {

    /**
     * 补充公共参数并发起请求
     */
    private static long post(Context context, String url, LinkedHashMap<String, Object> data) {
        // The common keys are added inside their own try block. If reading preferences fails, the
        // exception is only printed and the request is still handed to `HttpManage` with whatever
        // keys were already in the map.
        try {
            // The default version is written only when the caller did not supply one. For example,
            // `upadate` puts its own version first and keeps it, while `skillType` starts with an
            // empty map and so receives the default.
            if (!data.containsKey("version")) {
                data.put("version", 202503110);
            }
            // The token is read from preferences on every call, so a token saved after login is
            // used by the very next request. It always replaces any `token` key the caller may
            // have put in the map.
            data.put("token", SharedPreferenceUtil.getInstance(context).getString("NewToken"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The -1 is returned only when `asynRequest` itself throws. Otherwise the method returns
        // the value that call gives back, unchanged.
        long l = -1;
        try {
            // The same map object, now holding the caller's keys followed by `version` and `token`
            // in insertion order, is passed on as the request data.
            l = HttpManage.getInstance(context).asynRequest(context, url, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * 订单相关的请求
     */
    private static long post2(Context context, String url, LinkedHashMap<String, Object> data) {
        // Everything up to the last `put` sits in one try block. A failure part way through leaves
        // out every key that would have been added after the failing step, yet the request is
        // still sent.
        try {
            if (!data.containsKey("version")) {
                data.put("version", 202503110);
            }
            // One preferences instance serves both the token and the stored `time` value read
            // further down.
            SharedPreferenceUtil share = SharedPreferenceUtil.getInstance(context);
            data.put("token", share.getString("NewToken"));
            // Each setting falls back to 0 when its preference key has never been written. A fresh
            // install therefore sends close=0, receiving=0 and Distance="0".
            int mJd_receiving = SharedPreUtils.getInt(context, "jd_receiving_key", 0);
            int mJd_close = SharedPreUtils.getInt(context, "jd_close_key", 0);
            // Concatenating with an empty string turns the stored int into text. A stored 5 is
            // sent as the String "5", while `close` and `receiving` stay Integer objects in the
            // map.
            String mJd_Distance = SharedPreUtils.getInt(context, "jd_distance", 0) + "";

            // The stored `time` is expected to be a millisecond timestamp held as a string. When
            // `CommonUtil.isNull` treats it as absent, `onlinetime` stays 0.
            String time = share.getString("time");
            long hours = 0;
            if (!CommonUtil.isNull(time)) {
                // `Long.parseLong` throws `NumberFormatException` on a non-numeric stored value.
                // That jumps to the catch below, so `close`, `Distance`, `receiving` and
                // `onlinetime` are all left out, because their puts come after this step.
                long onLineTime = System.currentTimeMillis() - Long.parseLong(time);
                // Integer division by 1000 turns elapsed milliseconds into whole seconds,
                // truncated. For example, 3,725,400 ms elapsed gives `onlinetime` 3725. A stored
                // time later than the current clock gives a negative value.
                hours = onLineTime / (1000);
            }
            // These four keys are added after `version` and `token`, so in the map's insertion
            // order they follow the caller's keys and the common pair.
            data.put("close", mJd_close);
            data.put("Distance", mJd_Distance);
            data.put("receiving", mJd_receiving);
            data.put("onlinetime", hours);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long l = -1;
        try {
            // Order-related requests go through `asynRequest2`, not `asynRequest`. The -1 fallback
            // follows the same rule as in `post`.
            l = HttpManage.getInstance(context).asynRequest2(context, url, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * 提交版本更新
     */
    public static long upadate(Context context, int version) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Putting the caller's version first means `post` finds the key already present and does
        // not replace it with its default.
        data.put("version", version);
        return post(context, "/Master/updateversion", data);
    }

    /**
     * 检查版本更新
     */
    public static long checkversion(Context context, int version) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Unlike the no-argument `checkVersion`, this overload goes through `post2`. The server
        // therefore also receives the order settings and online time, alongside the version given
        // by the caller.
        data.put("version", version);
        return post2(context, "/Master/checkversion", data);
    }

    /**
     * 登录
     */
    public static long login(Context context, String phone, String password) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("phone", phone);
        // Only the result of `CryptoUtil.md5` is stored under `password`, so the plain password
        // typed by the user is never placed in the map.
        data.put("password", CryptoUtil.md5(password));
        // `platform` is always the literal string "1" here, whatever device is running.
        data.put("platform", "1");
        return post(context, "/Master/login_new", data);
    }

    /**
     * 登录
     */
    public static long login_code(Context context, String phone, String code) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("phone", phone);
        // The verification code is sent as given, with no hashing, unlike the password login
        // above.
        data.put("code", code);
        return post(context, "/Master/login_code", data);
    }

    /**
     * 获取验证码
     */
    public static long getCode(Context context, String phone, String type, String imgcode, long time) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("phone", phone);
        data.put("type", type);
        // This overload carries the image code and a timestamp chosen by the caller. It targets
        // `/Master/code`, while the three-argument overload below uses a different endpoint.
        data.put("img_code", imgcode);
        data.put("timestamp", time);
        return post(context, "/Master/code", data);
    }

    /**
     * 获取验证码
     */
    public static long getCode(Context context, String phone, String type) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("phone", phone);
        data.put("type", type);
        // The timestamp is taken from the device clock when the request is built, so two calls
        // made a moment apart send different values.
        data.put("timestamp", System.currentTimeMillis());
        return post(context, "/Master/get_l_code", data);
    }

    /**
     * 所有订单
     */
    public static long order(Context context, String uid, int status) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // `status` is sent as an Integer and `uid` as the caller's string. Neither is checked
        // here.
        data.put("uid", uid);
        data.put("status", status);
        return post(context, "/Master/order", data);
    }

    /**
     * 提交用户注册相关信息
     * @param username            用户名
     * @param city                城市ID
     * @param area                区域ID
     * @param lat                 纬度
     * @param lng                 经度
     * @param address             详细地址
     * @param working             工作年份
     * @param card                身份证号码
     * @param birthdat            生日年份
     * @param idcard_effective    身份证有效期
     * @param card_picture        身份证正面图片
     * @param card_picture2       身份证背面图片
     * @param idcard_hold         手持身份证号码
     * @param rt_small_ids        小类ids
     * @param rt_big_ids          大类ids
     * @param introduce           个人介绍
     * @param img_code            验证码
     * @param ssz0                所属者
     * @param ssz1                所属者电话
     * @param jsz0                驾驶证所属者
     * @param car_number          车牌号
     * @param car_type            车型
     * @param car_width           载重
     * @param car_zz              车长
     * @param car_pname           车辆所属省
     * @param car_dname           车辆所属区
     * @param xsz_time            行驶证有效期
     * @param jsz_time            驾驶证有效期
     * @param timestamp           时间戳
     */
    public static long submit(Context context, String username, String city, String area,
                              String lat, String lng, String address, String working, String card,
                              String birthdat, String idcard_effective, String card_picture,
                              String card_picture2, String idcard_hold, String rt_small_ids,
                              String rt_big_ids, String introduce, String img_code,
                              String ssz0, String ssz1, String jsz0, String car_number,
                              String car_type, String car_width, String car_zz,
                              String car_pname, String car_dname, String xsz_time, String jsz_time, long timestamp) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Both `uid` and `master_id` come from `DataInfo.UID` as it stands when `submit` runs. If
        // that field has not been set yet, whatever it currently holds is what gets sent.
        data.put("uid", DataInfo.UID);
        data.put("master_id", DataInfo.UID);
        data.put("username", username);
        data.put("city", city);
        data.put("area", area);
        data.put("lat", lat);
        data.put("lng", lng);
        data.put("address", address);
        data.put("working", working);
        data.put("card", card);
        data.put("idcard_hold", idcard_hold);
        data.put("birthdat", birthdat);
        data.put("idcard_effective", idcard_effective);
        data.put("card_picture", card_picture);
        data.put("card_picture2", card_picture2);
        data.put("platform", "1");
        // The model and channel values are fixed literals in this method. They are not read from
        // the device or the build.
        data.put("model", "meizu"); // 手机型号
        data.put("channelid", "baidu");
        data.put("rt_small_ids", rt_small_ids);
        data.put("rt_big_ids", rt_big_ids);
        data.put("introduce", introduce);
        data.put("img_code", img_code);
        data.put("ssz0", ssz0);
        data.put("ssz1", ssz1);
        data.put("jsz0", jsz0);
        data.put("car_number", car_number);
        data.put("car_type", car_type);
        data.put("car_width", car_width);
        data.put("car_zz", car_zz);
        data.put("car_pname", car_pname);
        data.put("car_dname", car_dname);
        data.put("xsz_time", xsz_time);
        data.put("jsz_time", jsz_time);
        // The caller's timestamp is added last, so it follows all registration and vehicle fields
        // in the map's insertion order.
        data.put("timestamp", timestamp);
        return post(context, "/Master/register_audit", data);
    }

    /**
     * 获取用户信息
     */
    public static long getWorkerInfo(Context context, String uid) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Sends only the uid. `post` then adds version and token.
        data.put("uid", uid);
        return post(context, "/Master/hall", data);
    }

    /**
     * 获取用户信息
     */
    public static long WorkerCentre(Context context, String uid) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // This posts to the same endpoint, with the same single key, as `masterCenter` further
        // down.
        data.put("uid", uid);
        return post(context, "/Master/mastercenter", data);
    }

    /**
     * 找回密码
     */
    public static long findPassword(Context context, String phone, String password, String code, String img_code, long timesamp) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("phone", phone);
        // Both login and password recovery put the hashed password, never the plain text. The
        // `timesamp` parameter is sent under the key `timestamp`.
        data.put("password", CryptoUtil.md5(password));
        data.put("code", code);
        data.put("img_code", img_code);
        data.put("timestamp", timesamp);
        return post(context, "/Master/findpassword", data);
    }

    /**
     * 获取技能类型
     */
    public static long skillType(Context context) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The map starts empty, so the request carries only the `version` and `token` added by
        // `post`.
        return post(context, "/Master/skilltype", data);
    }

    /**
     * 检测版本更新
     */
    public static long checkVersion(Context context) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // With an empty map, `post` fills in its default version. This call therefore reports that
        // fixed value rather than a version from the caller.
        return post(context, "/Master/checkversion", data);
    }

    /**
     * 更改订单状态
     *
     * @param uid    用户ID
     * @param id     订单ID
     * @param status 订单状态
     */
    public static long orderstatus(Context context, String uid, int id, int status) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        data.put("id", id);
        data.put("status", status);
        // `DataInfo.GEO_ADDRESS` is read when the map is built and is added for every status value
        // passed in, not only some of them. A stale or empty field is sent as is.
        data.put("arrive_address", DataInfo.GEO_ADDRESS);   // 点击《到达》时的GPS地址

        return post(context, "/Master/orderstatus", data);
    }

    /**
     * 取消订单
     *
     * @param uid    用户ID
     * @param id     订单ID
     * @param status 订单状态
     */
    public static long cancelOrder(Context context, String uid, int id, int status, String feedback) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        data.put("id", id);
        data.put("status", status);
        // This shares the `/Master/orderstatus` endpoint with `orderstatus`. It sends
        // `master_feedback` in place of `arrive_address`, which is what tells the two requests
        // apart on the wire.
        data.put("master_feedback", feedback);

        return post(context, "/Master/orderstatus", data);
    }

    /**
     * 订单预约
     *
     * @param id   订单ID
     * @param uid  用户ID
     * @param data 预约时间
     */
    public static long update_ordertime(Context context, String id, String uid,
                                        String data) {
        LinkedHashMap<String, Object> datas = new LinkedHashMap<>();
        // The parameter `uid` goes out as `master_id` and `data` as `booktime`. The map itself is
        // named `datas` so it does not clash with that parameter.
        datas.put("id", id);
        datas.put("master_id", uid);
        datas.put("booktime", data);
        return post(context, "/Master/update_ordertime", datas);
    }

    /**
     * 订单预约
     *
     * @param id   订单ID
     * @param uid  用户ID
     * @param data 预约时间
     */
    public static long update_ordertime(Context context, String type, String id, String uid,
                                        String data) {
        LinkedHashMap<String, Object> datas = new LinkedHashMap<>();
        datas.put("id", id);
        // Same endpoint and keys as the four-argument overload, plus `type`, which is placed right
        // after `id`.
        datas.put("type", type);
        datas.put("master_id", uid);
        datas.put("booktime", data);
        return post(context, "/Master/update_ordertime", datas);
    }

    /**
     * 对跟单进行挂起操作
     */
    public static long assurance_order_hangup(Context context, String master_id,
                                              String id) {
        LinkedHashMap<String, Object> datas = new LinkedHashMap<>();
        datas.put("id", id);                    // 跟单ID
        datas.put("master_id", master_id);      // 师傅ID，用来验证是否属于本人订单
        // Goes through `post2`, so the order settings and online time travel with the hang-up
        // request.
        return post2(context, "/Master/assurance_order_hangup", datas);
    }

    /**
     * 获取跟单挂起的原因文本
     */
    public static long assurance_order_text(Context context) {
        LinkedHashMap<String, Object> datas = new LinkedHashMap<>();
        // Sends only the keys that `post2` adds itself.
        return post2(context, "/Master/assurance_order_text", datas);
    }

    /**
     * 发送账单
     *
     * @param uid                 用户ID
     * @param id                  订单ID
     * @param goto_charge         上门费
     * @param repair_charge       维修费
     * @param component_charge    材料费
     * @param component_name      配件名字
     * @param total_charge        总金额
     * @param keep_month          质保时间
     * @param other_charge        其他费用
     * @param cost_description    费用描述
     * @param receipt_img         发票
     * @param success_img         用户签字
     * @param material_img        用更换的旧材料
     * @param cancel_code         取消码
     */
    public static long sendBill(Context context, String uid, String id, String goto_charge,
                                String repair_charge, String component_name, String component_charge,
                                String total_charge, String keep_month, String other_charge,
                                String cost_description, String receipt_img, String success_img,
                                String material_img, String cancel_code) {

        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        data.put("id", id);
        // Every charge is passed through as the caller's string. Nothing here checks that
        // `total_charge` equals the sum of the door, repair, component and other charges.
        data.put("goto_charge", goto_charge);
        data.put("repair_charge", repair_charge);
        data.put("component_charge", component_charge);
        data.put("component_name", component_name);
        data.put("total_charge", total_charge);
        data.put("keep_month", keep_month);
        data.put("other_charge", other_charge);
        data.put("cost_description", cost_description);
        data.put("receipt_img", receipt_img);
        data.put("success_img", success_img);
        data.put("material_img", material_img);
        data.put("cancel_code", cancel_code);

        return post(context, "/Master/sendbill", data);
    }

    /**
     * 我的订单
     *
     * @param uid    用户ID
     * @param pageno 页数
     * @param type   订单类型
     */
    public static long myOrder(Context context, String uid, int pageno, int type) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        // `pageno` and `type` are sent as Integers. `post` then adds version and token.
        data.put("pageno", pageno);
        data.put("type", type);
        return post(context, "/Master/myorder", data);
    }

    /**
     * 拼团超管获取我接单的订单列表
     *
     * @param context
     * @param masterId 技师的id
     * @param page     页码
     */
    public static long myOrder2(Context context, String masterId, int page, int orderStatus) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("master_id", masterId);
        data.put("page", page);
        // Logs the incoming status number before it is mapped to text, which helps when the list
        // shows unexpected results.
        LogUtils.d("个人订单拼团myOrder2:"+orderStatus);
        // The tab index 0 to 5 becomes a Chinese status label. For example, 2 sends
        // `status`="已到达". Any other number adds no `status` key at all.
        if (orderStatus == 0) {
            data.put("status", "全部");
        } else if (orderStatus == 1) {
            data.put("status", "已确认");
        } else if (orderStatus == 2) {
            data.put("status", "已到达");
        } else if (orderStatus == 3) {
            data.put("status", "已挂起");
        } else if (orderStatus == 4) {
            data.put("status", "已转单");
        } else if (orderStatus == 5) {
            data.put("status", "已完成");
        }
        return post2(context, "/Master/getlist_playgroup_order", data);
    }

    /**
     * 质保超管获取我接单的订单列表
     *
     * @param context
     * @param masterId 技师的id
     * @param page     页码
     */
    public static long myOrder3(Context context, String masterId, int page, int orderStatus) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("master_id", masterId);
        data.put("page", page);
        // Same logging as `myOrder2`, with a different prefix so the two lists can be told apart
        // in the log.
        LogUtils.d("个人订单质保myOrder3:"+orderStatus);
        // Uses the same index-to-label mapping as `myOrder2`, including sending no `status` for
        // values outside 0 to 5. Only the endpoint differs.
        if (orderStatus == 0) {
            data.put("status", "全部");
        } else if (orderStatus == 1) {
            data.put("status", "已确认");
        } else if (orderStatus == 2) {
            data.put("status", "已到达");
        } else if (orderStatus == 3) {
            data.put("status", "已挂起");
        } else if (orderStatus == 4) {
            data.put("status", "已转单");
        } else if (orderStatus == 5) {
            data.put("status", "已完成");
        }
        return post2(context, "/Master/getlist_assurance_order", data);
    }

    /**
     * 拼团超管获取我接单的订单数量
     *
     * @param context
     * @param masterId 技师的id
     */
    public static long orderNum(Context context, String masterId) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The request carries only `master_id`, plus the common and order keys from `post2`.
        data.put("master_id", masterId);
        return post2(context, "/Master/get_master_order_count", data);
    }

    /**
     * 拼团超管设置我接单的订单状态
     */
    public static long setPlaygroupOrderStatus(Context context, String id, String type, String value, String s, String s1) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("id", id);
        // The key name itself comes from `type`. For example, `type` "status" with `value` "5"
        // sends status=5, so the caller decides which field the server updates.
        data.put(type, value);
        // Each reason is added only when non-null. An empty string is still sent, so callers must
        // pass null to leave a reason out.
        if (s != null) {
            data.put("changeorder_reason", s);
        }
        if (s1 != null) {
            data.put("cancel_reason", s1);
        }
        return post2(context, "/Master/set_playgroup_order_status", data);
    }

    /**
     * 拼团超管获取我接单的订单数量
     *
     * @param context
     * @param masterId 技师的id
     */
    public static long orderNum2(Context context, String masterId) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Same shape as `orderNum`, but posted to the playgroup count endpoint.
        data.put("master_id", masterId);
        return post2(context, "/Master/playgroup_order_count", data);
    }

    /**
     * 质保超管获取我接单的订单数量
     *
     * @param context
     * @param masterId 技师的id
     */
    public static long orderNum3(Context context, String masterId) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Same shape as `orderNum`, but posted to the assurance count endpoint.
        data.put("master_id", masterId);
        return post2(context, "/Master/assurance_order_count", data);
    }

    /**
     * 拼团超管获取我接单的获取拼团订单核销码
     *
     * @param context
     * @param id
     */
    public static long getPlaygroupOrderWriteOffCode(Context context, String id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The id travels under `playgroup_order_id`, not `id`.
        data.put("playgroup_order_id", id);
        return post2(context, "/Master/get_playgroup_order_write_off_code", data);
    }

    /**
     * 拼团超管获取跟单核销码
     *
     * @param context
     * @param id
     */
    public static long getRequirementCode(Context context, String id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The id travels under `requirement_id` for this endpoint.
        data.put("requirement_id", id);
        return post2(context, "/Master/get_requirement_code", data);
    }

    /**
     * 拼团超管完成拼团订单
     *
     * @param context
     */
    public static long playgroupOrderFinish(Context context, String dajiaButton, String id, String img1, String img2) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // `dajiaButton` holds the write-off code. The first image becomes `finished_img` and the
        // second `receipt_img`, so argument order decides which picture is which.
        data.put("write_off_code", dajiaButton);
        data.put("playgroup_order_id", id);
        data.put("finished_img", img1);
        data.put("receipt_img", img2);
        return post2(context, "/Master/playgroup_order_finish", data);
    }

    /**
     * 易保订单
     *
     * @param context
     * @param masterId 师傅
     * @param page     页数
     */
    public static long ebOrder(Context context, String masterId, int page, String type) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // `page` is sent as `pageno` and `type` as `status`. `TodayDetailEB` posts to the same
        // endpoint with a fixed status instead.
        data.put("master_id", masterId);
        data.put("pageno", page);
        data.put("status", type);
        return post(context, "/Master/get_retailers_order", data);
    }

    /**
     * 易保订单详情
     *
     * @param context
     * @param id      订单id
     */
    public static long ebOrderDetail(Context context, String id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The order id is sent as the caller's string under `id`.
        data.put("id", id);
        return post(context, "/Master/get_retailers_order_details", data);
    }

    /**
     * 易保订单增加记录
     *
     * @param context
     * @param id      订单id
     * @param content 内容
     */
    public static long ebOrderAddRecord(Context context, String id, String content) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The id goes under `retailers_order_id`, the key this record endpoint reads.
        data.put("retailers_order_id", id);
        data.put("content", content);
        return post(context, "/Master/add_retailers_order_record", data);
    }

    /**
     * 易保延期
     *
     * @param context
     * @param uid     用户id
     * @param id      订单id
     */
    public static long eb_yanqi(Context context, String uid, String id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // `uid` goes under `master_id` and `id` under `id`. `post` adds version and token.
        data.put("master_id", uid);
        data.put("id", id);
        return post(context, "/Master/set_retailers_order_delay", data);
    }

    /**
     * 易保预约
     *
     * @param context
     * @param uid     用户id
     * @param id      订单id
     * @param time    预约时间
     */
    public static long eb_yuyue(Context context, String uid, String id, String time) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("id", uid);
        data.put("master_id", id);
        // The time string is sent under `make_time` as given. No format is checked here.
        data.put("make_time", time);
        return post(context, "/Master/set_retailers_order_make", data);
    }

    /**
     * 易保取货
     *
     * @param context
     * @param uid     用户id
     * @param id      订单id
     * @param time    时间
     */
    public static long eb_pickup(Context context, String uid, String id, String time) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("id", uid);
        data.put("master_id", id);
        // Uses the same three keys as `eb_yuyue`, including `make_time`, but posts to the pickup
        // endpoint.
        data.put("make_time", time);
        return post(context, "/Master/set_retailers_order_take", data);
    }

    /**
     * 易保到达
     *
     * @param context
     * @param uid     用户id
     * @param id      订单id
     */
    public static long eb_arrive(Context context, String uid, String id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("id", uid);
        data.put("master_id", id);
        // Only the two identifiers are sent. No location or time is attached, unlike
        // `orderstatus`.
        return post(context, "/Master/set_retailers_order_arrive", data);
    }

    /**
     * 易保获取验证码
     *
     * @param context
     * @param uid     用户id
     */
    public static long eb_getCode(Context context, String uid) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // A single `id` key is sent, filled from `uid`.
        data.put("id", uid);
        return post(context, "/Master/set_retailers_order_cancel_code", data);
    }

    /**
     * 易保完成
     *
     * @param context
     * @param uid      用户id
     * @param id       订单id
     * @param img1     照片1
     * @param img2     照片2
     * @param img3     照片3
     * @param img4     照片4
     * @param dajiaBtn 回执照片
     * @param code     验证码
     */
    public static long eb_finish(Context context, String uid, String id, String img1, String img2, String img3, String img4, String dajiaBtn, String code) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("master_id", uid);
        data.put("id", id);
        // The images shift down one in numbering: `img1` to `img4` become `finished_img0` to
        // `finished_img3`. `dajiaBtn` becomes `receipt_img` and `code` becomes `cancel_code`.
        data.put("finished_img0", img1);
        data.put("finished_img1", img2);
        data.put("finished_img2", img3);
        data.put("finished_img3", img4);
        data.put("receipt_img", dajiaBtn);
        data.put("cancel_code", code);
        return post(context, "/Master/set_retailers_order_finished", data);
    }

    /**
     * 订单详情
     *
     * @param uid 用户ID
     * @param id  订单ID
     */
    public static long orderDetail(Context context, String uid, int id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        // `id` is sent as an Integer, unlike the string ids used by the retailers requests.
        data.put("id", id);
        return post(context, "/Master/orderdetail", data);
    }

    /**
     * 通过拼团订单ID获取拼团订单详情
     */
    public static long orderDetail2(Context context, String uid, int id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Only `id` is put. `post2` then adds token, version and the order settings.
        data.put("id", id);
        return post2(context, "/Master/playgroup_order", data);
    }

    /**
     * 添加订单处理记录
     * @param content               内容
     * @param playgroup_order_id    拼团订单ID
     */
    public static long add_playgroup_order_log(Context context, String content, int playgroup_order_id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("content", content);
        // `playgroup_order_id` is sent as an Integer, after the content.
        data.put("playgroup_order_id", playgroup_order_id);
        return post2(context, "/Master/add_playgroup_order_log", data);
    }

    /**
     * 个人中心
     */
    public static long masterCenter(Context context, String uid) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        // Same endpoint and single key as `WorkerCentre`.
        return post(context, "/Master/mastercenter", data);
    }

    /**
     * 我的账户
     */
    public static long myAccount(Context context, String uid) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Sends just `uid` to the account endpoint.
        data.put("uid", uid);
        return post(context, "/Master/myaccount", data);
    }

    /**
     * 我的账户
     */
    public static long beforeDetail(Context context, String uid, int type) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The int `type` is sent as the page number under `pageno`, and the uid under `master_id`.
        data.put("master_id", uid);
        data.put("pageno", type);
        return post(context, "/Master/get_master_contact_details", data);
    }

    /**
     * 个人中心通知
     */
    public static long get_mastercenter_notice(Context context) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // No caller keys, so the request holds only what `post2` adds.
        return post2(context, "/Master/get_mastercenter_notice", data);
    }

    /**
     * 提现进度
     */
    public static long drawProgress(Context context, int id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The withdrawal record id is sent as an Integer.
        data.put("id", id);
        return post(context, "/Master/get_draw_money", data);
    }

    /**
     * 绑定银行卡
     */
    public static long bindBank(Context context, String uid, String name, String card, String bankname) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        data.put("account_name", name);
        // The card number is sent under `account_card`. `editBank` uses `account_num` instead, and
        // also sends a `bank_id`.
        data.put("account_card", card);
        data.put("bank_name", bankname);
        return post(context, "/Master/bindbank", data);
    }

    /**
     * 修改银行卡
     */
    public static long editBank(Context context, String uid, String name, String num, String bankname, String bankId) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("master_id", uid);
        data.put("account_name", name);
        // The bank record is chosen by `bank_id`, and the owner by `master_id`.
        data.put("account_num", num);
        data.put("bank_name", bankname);
        data.put("bank_id", bankId);
        return post(context, "/Master/set_master_bank", data);
    }

    /**
     * 提现
     */
    public static long drawMoney(Context context, String uid, String name) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        // The second string argument is sent as the `money` amount, unchanged, with no parsing or
        // range check here.
        data.put("money", name);
        return post(context, "/Master/drawmoney", data);
    }

    /**
     * 获取城市信息
     */
    public static long openDatecitys(Context context) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Empty map, so `post` supplies version and token only.
        return post(context, "/Master/citys", data);
    }

    /**
     * 获取城市信息
     */
    public static long getAllCitys(Context context) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Empty map as well, posted to a different city endpoint than `openDatecitys`.
        return post(context, "/Master/ios_get_city_area", data);
    }

    /**
     * 获取区域信息
     */
    public static long getArae(Context context, String cityId) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The city id chooses which areas the server returns.
        data.put("city_id", cityId);
        return post(context, "/Master/get_city_area", data);
    }

    /**
     * 更改城市
     */
    public static long upDatecity(Context context, String uid, String citis) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        // `citis` is sent under `city` exactly as the caller formats it.
        data.put("city", citis);
        return post(context, "/Master/updatecity", data);
    }

    /**
     * 更改技能
     */
    public static long upDateSkill(Context context, String uid, String skill) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        // The skill string is sent as given under `skill`.
        data.put("skill", skill);
        return post(context, "/Master/updateskill", data);
    }

    /**
     * 更改密码
     */
    public static long upDatePassword(Context context, String uid, String old, String now) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        // The old and new passwords are both hashed with `CryptoUtil.md5` before being put, so
        // neither plain value enters the map.
        data.put("oldpassword", CryptoUtil.md5(old));
        data.put("newpassword", CryptoUtil.md5(now));
        return post(context, "/Master/updatepassword", data);
    }

    /**
     * 更改信誉
     */
    public static long upDateCredit(Context context, String uid, String credit,
                                    String qytime, String drtime) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        // `credit`, `qytime` and `drtime` are sent under `certificate`, `license` and `employment`
        // respectively.
        data.put("certificate", credit);
        data.put("license", qytime);
        data.put("employment", drtime);
        return post(context, "/Master/updatecredit", data);
    }

    /**
     * 系统消息
     */
    public static long systemNotice(Context context, String uid, int page) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        // `page` goes out as `pageno`, the paging key most list requests here use.
        data.put("pageno", page);
        return post(context, "/Master/systemnotice", data);
    }

    /**
     * 消息详情
     */
    public static long messageContent(Context context, int id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The notice id is sent as an Integer.
        data.put("id", id);
        return post(context, "/Master/get_correspond_systemnotice", data);
    }

    /**
     * 注销登录状态
     */
    public static long Logout(Context context, String key) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The `key` argument is sent as the `uid`.
        data.put("uid", key);
        return post(context, "/Master/logout", data);
    }

    /**
     * 注销用户
     */
    public static long logoff(Context context) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Goes through `post2`, so the account-removal request also carries the order settings and
        // online time.
        return post2(context, "/Master/logoff", data);
    }

    /**
     * 账单记录
     */
    public static long billRrecord(Context context, String uid, int type) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        // The int `type` is sent as the page number under `pageno`.
        data.put("pageno", type);
        return post(context, "/Master/billrecord", data);
    }

    ///////////////////////////////////////////// 跟单接口

    /**
     * 跟单信息列表的请求
     */
    public static long jingdanList(Context context, String uid,int page) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("master_id", uid);
        // The page is added to the URL path as a query string rather than to the map. For example,
        // page 3 gives "/Master/jingdanList?p=3", while `master_id` stays in the body.
        return post2(context, "/Master/jingdanList"+"?p="+page, data);
    }

    ///////////////////////////////////////////// 跟单接口


    /**
     * 上报位置
     */
    public static long location(Context context, String uid, String lat,
                                String lng, String address, String province,
                                String city, String area) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Coordinates and address parts are sent as the caller's strings, and the request goes
        // through `post2`. The order settings and online time therefore go with every location
        // report.
        data.put("uid", uid);
        data.put("lat", lat);
        data.put("lng", lng);
        data.put("address", address);
        data.put("province", province);
        data.put("city", city);
        data.put("area", area);
        return post2(context, "/Master/location", data);
    }

    /**
     * 账单详情
     */
    public static long Billdetail(Context context, String uid, int id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("uid", uid);
        // The id is sent under `order_id`, not `id`.
        data.put("order_id", id);
        return post(context, "/Master/billdetail", data);
    }

    /**
     * 今日的数据，代接单
     */
    public static long TodayDetail(Context context, int uid, String status, String page) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("master_id", uid);
        // The `page` argument is sent under `today`, and the int uid under `master_id`.
        data.put("today", page);
        return post(context, "/Master/get_master_order", data);
    }

    /**
     * 今日的数据，代接单
     */
    public static long TodayDetailEB(Context context, int uid, String page) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("master_id", uid);
        data.put("today", page);
        // The status is always the fixed text "7,8", sent as one comma-separated string, so only
        // those statuses are requested from the retailers endpoint.
        data.put("status","7,8");
        return post(context, "/Master/get_retailers_order", data);
    }

    /**
     * 获取擅长专业
     *
     * @param context
     * @param masterId 师傅id
     */
    public static long getMasterSkill(Context context, String masterId) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Sends only the master id to read that master's skills.
        data.put("master_id", masterId);
        return post(context, "/Master/get_master_requirement_type", data);
    }

    /**
     * 获取全部技能大小类
     *
     * @param context
     */
    public static long getAllSkill(Context context) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("", "123");
        // Requests the full skill tree through `post`.
        return post(context, "/Master/get_all_requirement_type", data);
    }

    /**
     * 设置擅长技能
     *
     * @param context
     * @param masterId   师傅id
     * @param rt_small_ids 小类id
     * @param rt_big_ids   大类id
     */
    public static long setMasterSkill(Context context, String masterId, String rt_small_ids, String rt_big_ids) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The small and big category ids are sent as given, one string each.
        data.put("master_id", masterId);
        data.put("rt_small_ids", rt_small_ids);
        data.put("rt_big_ids", rt_big_ids);
        return post(context, "/Master/set_master_requirement_type", data);
    }

    /**
     * 获取视频列表
     *
     * @param context
     */
    public static long video(Context context, String type) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The `type` string chooses which video list is requested.
        data.put("type", type);
        return post2(context, "/Master/video", data);
    }

    /**
     * 开工判断是否有未结算的预付费订单
     */
    public static long billCheck(Context context, String uid) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Only the master id is sent to check for unsettled bills.
        data.put("master_id", uid);
        return post(context, "/Master/checkBill", data);
    }

    /**
     * 分销
     */
    public static long fenxiao(Context context, String uid) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Sends just the master id to the distribution endpoint.
        data.put("master_id", uid);
        return post(context, "/Master/get_distribution_master", data);
    }

    /**
     * 分销支付
     */
    public static long payXiaoyi(Context context, String uid, String phone) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("master_id", uid);
        // The phone number is sent together with the master id for the payment request.
        data.put("phone", phone);
        return post(context, "/Master/pay_app_order", data);
    }

    /**
     * 收益详情
     */
    public static long earn_detail(Context context, String unique, int page) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // `unique` is sent as `master_distribution_id`, and `page` as `pageno`.
        data.put("master_distribution_id", unique);
        data.put("pageno", page);
        return post(context, "/Master/get_master_distribution_record", data);
    }

    /**
     * 通讯录列表
     */
    public static long get_master_client(Context context, String uid) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Fetches the contact list for this master id.
        data.put("master_id", uid);
        return post(context, "/Master/get_master_client", data);
    }

    /**
     * 通讯录搜索
     */
    public static long search_master_client(Context context, String uid, String phone) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("master_id", uid);
        // The search phone is sent as typed, with no trimming here.
        data.put("phone", phone);
        return post(context, "/Master/search_master_client", data);
    }

    /**
     * 通讯录添加
     */
    public static long add_master_client(Context context, String uid, String name,
                                         String phone, int type) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("master_id", uid);
        data.put("name", name);
        data.put("phone", phone);
        // The int `type` is sent under `relation`. `edit_master_client` uses the same key.
        data.put("relation", type);
        return post(context, "/Master/add_master_client", data);
    }

    /**
     * 推送首页
     */
    public static long push_index(Context context) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Empty map posted through `post2`.
        return post2(context, "/Master/push_index", data);
    }

    /**
     * 推送客户消息
     */
    public static long push_customer_news(Context context) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Empty map posted through `post2`.
        return post2(context, "/Master/push_customer_news", data);
    }

    /**
     * 推广记录列表，name 和 time 为空时不传
     */
    public static long getlist_promotion_recording(Context context, String name, String time, String page) {
        // Logs both filters, so a null `name` or `time` appears as the text "null" in the log
        // line.
        LogUtils.d(name + "===========================getlist_promotion_recording=============================" + time);
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // A null filter adds no key, but an empty string is still sent. Callers must pass null to
        // leave a filter out.
        if (name != null) {
            data.put("name", name);
        }
        if (time != null) {
            data.put("time", time);
        }
        // `page` is a string here and is always added, after any filters.
        data.put("page", page);
        return post2(context, "/Master/getlist_promotion_recording", data);
    }

    /**
     * 推广红点
     */
    public static long get_promotion_reddot(Context context) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Empty map posted through `post2`.
        return post2(context, "/Master/get_promotion_reddot", data);
    }

    /**
     * 保证金详情
     */
    public static long details_guarantee_money(Context context) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Empty map posted through `post2`.
        return post2(context, "/Master/details_guarantee_money", data);
    }

    /**
     * 退保证金提示信息
     */
    public static long retreat_message(Context context) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Empty map posted through `post2`.
        return post2(context, "/Master/retreat_message", data);
    }

    /**
     * 退保证金
     */
    public static long retreat_guarantee_money(Context context) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Carries no amount or id from the caller, only the common and order keys from `post2`.
        return post2(context, "/Master/retreat_guarantee_money", data);
    }

    /**
     * 保证金记录列表
     */
    public static long getlist_guarantee_money(Context context, String page) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // `page` is sent as a string under `page`, not `pageno`.
        data.put("page", page);
        return post2(context, "/Master/getlist_guarantee_money", data);
    }

    /**
     * 个人中心推广
     */
    public static long get_mastercenter_extension(Context context, String automatic) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The `automatic` string is sent unchanged.
        data.put("automatic", automatic);
        return post2(context, "/Master/get_mastercenter_extension", data);
    }

    /**
     * 取消报价
     */
    public static long baojia_cancle(Context context, String id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The quote id is sent under `id`.
        data.put("id", id);
        return post2(context, "/Master/baojia_cancle", data);
    }

    /**
     * 通讯录修改
     */
    public static long edit_master_client(Context context, String id, String name,
                                          String phone, int type) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("id", id);
        data.put("name", name);
        data.put("phone", phone);
        data.put("relation", type);
        // Same keys as `add_master_client`, except that `id` identifies the existing entry instead
        // of `master_id`.
        return post(context, "/Master/edit_master_client", data);
    }

    /**
     * 通讯录删除
     */
    public static long delete_master_client(Context context, String id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Only the entry id is sent for the delete.
        data.put("id", id);
        return post(context, "/Master/delete_master_client", data);
    }

    /**
     * 查看活动奖励金
     */
    public static long get_master_reward(Context context, String uid, int money_type, int page) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put("master_id", uid);
        // `money_type` and `pageno` are sent as Integers next to the master id.
        data.put("money_type", money_type);
        data.put("pageno", page);
        return post(context, "/Master/get_master_reward", data);
    }

    /**
     * 获取跟单结算单列表
     */
    public static long getlist_settled_order(Context context, int page) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Paged with an int `pageno` through `post2`. The next two list requests follow the same
        // pattern.
        data.put("pageno", page);
        return post2(context, "/Master/getlist_settled_order", data);
    }

    /**
     * 获取易保结算单列表
     */
    public static long getlist_settled_retailers_order(Context context, int page) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Same paging key as `getlist_settled_order`, sent to the retailers endpoint.
        data.put("pageno", page);
        return post2(context, "/Master/getlist_settled_retailers_order", data);
    }

    /**
     * 获取其他结算单列表
     */
    public static long getlist_settled_other(Context context, int page) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Same paging key as `getlist_settled_order`, sent to the endpoint for other settlements.
        data.put("pageno", page);
        return post2(context, "/Master/getlist_settled_other", data);
    }

    /**
     * 师傅添加订单记录
     */
    public static long add_order_log(Context context, String id, String content) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The order id goes under `order_id`, and the log text under `content`.
        data.put("order_id", id);
        data.put("content", content);
        return post(context, "/Master/master_add_order_log", data);
    }

    /**
     * 支付代付款
     */
    public static long payDaifu(Context context, String order_id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Only the order id is sent to start the payment.
        data.put("order_id", order_id);
        return post(context, "/Master/pay_app_master_pay_order", data);
    }

    /**
     * 二维码
     */
    public static long orderPayQRcode(Context context, String id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The order id is sent through `post2`, so the order settings travel with it.
        data.put("id", id);
        return post2(context, "/Master/orderPayQRcode", data);
    }

    /**
     * 获取申请下班信息详情
     */
    public static long requirement_status(Context context, String id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The id is sent through `post2`.
        data.put("id", id);
        return post2(context, "/Master/requirement_status", data);
    }

    /**
     * 下班
     */
    public static long xiaban(Context context, String uid, int id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // `uid` is sent as `id`, and the int argument named `id` as `get_order_type`.
        data.put("id", uid);
        data.put("get_order_type", id);
        return post(context, "/Master/set_master_get_order_type", data);
    }

    /**
     * 设置接单时间段
     */
    public static long set_jiedan(Context context, String uid, String start_time,
                                  String end_time) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The start and end strings are sent as given. Nothing here checks that start comes before
        // end.
        data.put("id", uid);
        data.put("start_get_order_time", start_time);
        data.put("end_get_order_time", end_time);
        return post(context, "/Master/set_master_get_order_time", data);
    }

    /**
     * 启动图片
     */
    public static long start_img(Context context) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Empty map posted through `post`.
        return post(context, "/Master/get_system_config", data);
    }

    /**
     * 获取银行信息
     */
    public static long getBankInfo(Context context) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // Empty map posted through `post`.
        return post(context, "/Master/get_bank", data);
    }

    /**
     * 储值
     * @param id     id
     */
    public static long getGuarantee(Context context, String id) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The id is sent under `id`.
        data.put("id", id);
        return post(context, "/Master/get_master_guarantee_money", data);
    }

    /**
     * 支付储值
     * @param type     type
     */
    public static long pay_guarantee(Context context, String type) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        // The `type` argument is sent under the key `id`.
        data.put("id", type);
        return post(context, "/Master/pay_master_guarantee_money", data);
    }
}
