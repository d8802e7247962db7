/*
 * Answers the master app's order, bill and payment routes from Backend's in-memory JSON tables,
 * keeping each order's state in its own JSON fields and adding a row to order_logs for every
 * change.
 */
package standin;

import static standin.Backend.error;
import static standin.Backend.isAny;
import static standin.Backend.now;
import static standin.Backend.number;
import static standin.Backend.randomDigits;
import static standin.Backend.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Working an order: personal, group-buy and warranty orders, logs, bills.
 * Tables: orders, playgroup_orders, assurance_orders (seed/orders.json; their ids don't overlap);
 * order_logs (order_id, time, content), bills (one per order: the fees, photos, pay_status 0/1),
 * bill_payments (the orders to pay a bill: channel wx or qr, status unpaid/paid), assurance_reasons
 * (seed/workorders.json). Personal orders keep the hall list's orderstatus: 1 grabbed, 7 confirmed,
 * 5 arrived, 6 done with the bill to send, 2 bill sent, 8 bill paid, -1 revoked, 0 in the hall;
 * hangup_status 1 hung up. Codes for the customer (write-off, bill) are sent by SMS to the
 * customer's phone: kept in sms_codes, where standin/codes reads them.
 */
final class Orders {

    private static final List<String> TABLES = Arrays.asList("orders", "assurance_orders", "playgroup_orders");
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String PICTURE_URL = "http://www.appbackend.example/Uploads/picture?id=";

    private Orders() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
        routes.put("master/orderdetail", Orders::detail);
        routes.put("master/update_ordertime", Orders::reschedule);
        routes.put("master/master_add_order_log", Orders::addLog);
        routes.put("master/playgroup_order", Orders::groupOrder);
        routes.put("master/add_playgroup_order_log", Orders::addGroupLog);
        routes.put("master/get_playgroup_order_write_off_code", Orders::writeOffCode);
        routes.put("master/playgroup_order_finish", Orders::finishGroupOrder);
        routes.put("master/assurance_order_hangup", Orders::hangUpWarranty);
        routes.put("master/assurance_order_text", call -> Backend.ok(Backend.table("assurance_reasons").deepCopy()));
        routes.put("master/get_requirement_code", Orders::billCode);
        routes.put("master/billdetail", Orders::billDetail);
        routes.put("master/sendbill", Orders::sendBill);
        routes.put("master/pay_app_master_pay_order", call -> payment(call, "order_id", "wx"));
        routes.put("master/orderpayqrcode", call -> payment(call, "id", "qr"));
        routes.put("master/requirement_status", Orders::paid);
        routes.put("standin/pay_bill", Orders::markPaid);
    }

    // ---- personal and warranty orders ----

    /** A personal or warranty order of the master, as the order screens read it, with its log. */
    private static Object detail(Backend.Call call) {
        JsonObject master = call.master();
        String table = tableOf(call.get("id", ""));
        JsonObject order = table == null || "playgroup_orders".equals(table) ? null : Backend.find(table, "id", call.get("id"));
        if (master == null || order == null || !mine(order, master)) {
            return error("订单不存在");
        }
        JsonObject reply = Backend.ok(null);
        reply.add("detail", shown(order, table, master));
        reply.addProperty("order_log", logText(call.get("id")));
        return reply;
    }

    /**
     * orderstatus (Hall serves status 1, the grab): 2 accept, 3 give up (a grabbed order goes back to
     * the hall) or revoke, 4 arrive, 5 transfer (back to the hall), 6 complete, 9 call, 10 hang up;
     * master_feedback is the reason. Answers the order as the screens read it.
     */
    static Object changeStatus(Backend.Call call, JsonObject master) {
        String id = call.get("id", "");
        String table = tableOf(id);
        JsonObject order = table == null ? null : Backend.find(table, "id", id);
        if (order == null || !mine(order, master)) {
            return error("订单不存在");
        }
        int status = call.getInt("status", 0);
        String reason = call.get("master_feedback", "");
        String done;
        if ("orders".equals(table)) {
            done = personalStatus(order, status);
        } else if ("assurance_orders".equals(table)) {
            done = warrantyStatus(order, status);
        } else {
            done = status == 9 ? "师傅联系了客户" : null;
        }
        if (done == null) {
            return error("订单当前状态不能进行此操作");
        }
        if (status == 3 || status == 5) {
            order.addProperty("orders".equals(table) ? "master_feedback" : status == 3 ? "cancel_reason"
                    : "changeorder_reason", reason);
        } else if (status == 4) {
            order.addProperty("arrive_address", call.get("arrive_address", ""));
        }
        // the log shows the reason without the " yhsf:<choice>" the confirmation screen appends
        log(id, done + (reason.isEmpty() ? "" : "：" + reason.replaceAll(" yhsf:\\d+$", "")));
        JsonObject reply = Backend.ok(null);
        reply.addProperty("errmsg", done);
        reply.add("detail", shown(order, table, master));
        return reply;
    }

    /** Changes a personal order; the log line, or null when the order's state doesn't allow it. */
    private static String personalStatus(JsonObject order, int status) {
        String now = text(order, "orderstatus");
        boolean working = isAny(order, "orderstatus", "1", "7", "5");
        switch (status) {
            case 2:
                return "1".equals(now) ? set(order, "orderstatus", "7", "师傅已确认接单") : null;
            case 3:
                if ("1".equals(now)) {
                    return release(order, "师傅放弃订单，订单回到抢单大厅");
                }
                return working ? set(order, "orderstatus", "-1", "师傅撤销订单") : null;
            case 4:
                return "7".equals(now) ? set(order, "orderstatus", "5", "师傅已到达") : null;
            case 5:
                return working ? release(order, "师傅转单，订单回到抢单大厅") : null;
            case 6:
                if (!isAny(order, "orderstatus", "7", "5")) {
                    return null;
                }
                order.addProperty("hangup_status", "0");
                order.addProperty("completetime", String.valueOf(now()));
                return set(order, "orderstatus", "6", "师傅已完工");
            case 9:
                return "师傅联系了客户";
            case 10:
                return working && number(order, "hangup_status") == 0 ? set(order, "hangup_status", "1", "订单已挂起") : null;
            default:
                return null;
        }
    }

    /** Changes a warranty order (its flag fields); the log line, or null when not allowed. */
    private static String warrantyStatus(JsonObject order, int status) {
        boolean working = warrantyWorking(order);
        switch (status) {
            case 3:
                return working ? flag(order, "cancel_status", "师傅撤销订单") : null;
            case 4:
                return working ? flag(order, "arrive_status", "师傅已到达") : null;
            case 5:
                return working ? flag(order, "changeorder_status", "师傅转单") : null;
            case 6:
                if (!working) {
                    return null;
                }
                order.addProperty("hangup_status", 0);
                order.addProperty("status", "6");
                order.addProperty("completetime", String.valueOf(now()));
                return flag(order, "finish_status", "师傅已完工，待核验");
            case 9:
                return "师傅联系了客户";
            case 10:
                return working ? flag(order, "hangup_status", "订单已挂起") : null;
            default:
                return null;
        }
    }

    /** Hangs up a warranty order of the master; the reply's errmsg is shown. */
    private static Object hangUpWarranty(Backend.Call call) {
        JsonObject master = call.master();
        JsonObject order = Backend.find("assurance_orders", "id", call.get("id", ""));
        if (master == null || order == null || !mine(order, master)) {
            return error("订单不存在");
        }
        if (number(order, "hangup_status") == 1 || !warrantyWorking(order) || !"1".equals(text(order, "if_hangup"))) {
            return error("订单当前状态不能挂起");
        }
        log(text(order, "id"), flag(order, "hangup_status", "订单已挂起"));
        JsonObject reply = Backend.ok(null);
        reply.addProperty("errmsg", "挂起成功");
        return reply;
    }

    /** A new booked time (seconds, in the future) for a personal or warranty order, or a group-buy one (type 2). */
    private static Object reschedule(Backend.Call call) {
        JsonObject master = call.master();
        String id = call.get("id", "");
        String table = "2".equals(call.get("type")) ? "playgroup_orders" : tableOf(id);
        JsonObject order = table == null ? null : Backend.find(table, "id", id);
        if (master == null || order == null || !mine(order, master)) {
            return error("订单不存在");
        }
        long time = number(call.get("booktime", ""));
        if (time <= now()) {
            return error("请选择现在以后的时间");
        }
        order.addProperty("ordertime", String.valueOf(time));
        order.addProperty("gototime", String.valueOf(time));
        log(id, "预约时间改为" + minutes(time));
        JsonObject reply = Backend.ok(null);
        reply.addProperty("errmsg", "修改成功");
        return reply;
    }

    /** A log line on any order (the call carries no token, only the order's id). */
    private static Object addLog(Backend.Call call) {
        String id = call.get("order_id", "");
        if (tableOf(id) == null) {
            return Backend.fail("订单不存在");
        }
        if (call.get("content", "").trim().isEmpty()) {
            return Backend.fail("请输入内容");
        }
        log(id, call.get("content").trim());
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "添加成功");
        return reply;
    }

    // ---- group-buy orders ----

    /** A group-buy order of the master under data, times shown as text, with its log. */
    private static Object groupOrder(Backend.Call call) {
        JsonObject order = myGroupOrder(call, "id");
        if (order == null) {
            return error("订单不存在");
        }
        JsonObject data = order.deepCopy();
        data.addProperty("createtime", minutes(number(order, "createtime")));
        data.addProperty("order_time", minutes(number(order, "ordertime")));
        data.remove("write_off_code");
        JsonObject reply = Backend.ok(data);
        reply.addProperty("log", logText(text(order, "id")));
        return reply;
    }

    private static Object addGroupLog(Backend.Call call) {
        JsonObject order = myGroupOrder(call, "playgroup_order_id");
        if (order == null) {
            return Backend.fail("订单不存在");
        }
        if (call.get("content", "").trim().isEmpty()) {
            return Backend.fail("请输入内容");
        }
        log(text(order, "id"), call.get("content").trim());
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "添加成功");
        return reply;
    }

    /** Sends the customer a new write-off code for a group-buy order not yet written off. */
    private static Object writeOffCode(Backend.Call call) {
        JsonObject order = myGroupOrder(call, "playgroup_order_id");
        if (order == null || number(order, "write_off_status") == 1 || number(order, "changeorder_status") == 1) {
            return Backend.fail("订单不能核销");
        }
        return sendCode(order, "write_off_code");
    }

    /** Writes off a group-buy order with the customer's code and the two uploaded photos. */
    private static Object finishGroupOrder(Backend.Call call) {
        JsonObject order = myGroupOrder(call, "playgroup_order_id");
        if (order == null || number(order, "write_off_status") == 1) {
            return Backend.fail("订单不能核销");
        }
        String wrong = wrongCode(order, "write_off_code", call.get("write_off_code", ""));
        if (wrong != null) {
            return Backend.fail(wrong);
        }
        if (call.get("finished_img", "").isEmpty() || call.get("receipt_img", "").isEmpty()) {
            return Backend.fail("请上传照片");
        }
        order.addProperty("finished_img", call.get("finished_img"));
        order.addProperty("receipt_img", call.get("receipt_img"));
        order.addProperty("finished_time", minutes(now()));
        order.addProperty("finish_status", 1);
        order.addProperty("hangup_status", 0);
        log(text(order, "id"), flag(order, "write_off_status", "拼团订单已核销"));
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "核销成功");
        return reply;
    }

    private static JsonObject myGroupOrder(Backend.Call call, String idParam) {
        JsonObject master = call.master();
        JsonObject order = Backend.find("playgroup_orders", "id", call.get(idParam, ""));
        return master == null || order == null || !mine(order, master) ? null : order;
    }

    // ---- bills ----

    /** Sends the customer the code that confirms a done order's bill (personal: done or bill sent; warranty: done). */
    private static Object billCode(Backend.Call call) {
        JsonObject order = billable(call, "requirement_id");
        if (order == null) {
            return Backend.fail("订单未完工，不能获取核销码");
        }
        return sendCode(order, "requirement_code");
    }

    /**
     * The bill of an order: detail (fees, photos), time (when the work was done) and order (pay_status,
     * and for a warranty order its number, type and verification photos). A warranty order not yet
     * billed has a bill of nothing to pay.
     */
    private static Object billDetail(Backend.Call call) {
        JsonObject master = call.master();
        String id = call.get("order_id", "");
        String table = tableOf(id);
        JsonObject order = table == null || "playgroup_orders".equals(table) ? null : Backend.find(table, "id", id);
        if (master == null || order == null || !mine(order, master)) {
            return error("订单不存在");
        }
        JsonObject bill = Backend.find("bills", "order_id", id);
        boolean warranty = "assurance_orders".equals(table);
        if (bill == null && !warranty) {
            return error("暂无账单");
        }
        JsonObject detail = bill == null ? freeBill(order) : bill.deepCopy();
        JsonObject time = new JsonObject();
        time.addProperty("complete_time", number(order, "completetime") > 0 ? text(order, "completetime")
                : text(detail, "createtime"));
        JsonObject shown = new JsonObject();
        for (String field : Arrays.asList("id", "orderid", "ordertype", "finished_time", "assurance_feedback",
                "receipt_img", "finished_img")) {
            shown.addProperty(field, text(order, field));
        }
        shown.addProperty("pay_status", text(detail, "pay_status"));
        JsonObject reply = Backend.ok(null);
        reply.add("detail", detail);
        reply.add("time", time);
        reply.add("order", shown);
        return reply;
    }

    /**
     * Stores the bill of a done order with the photos and the customer's code. A personal order
     * then waits for payment (orderstatus 2, total_amount the bill's total); a warranty order is
     * verified (status 8), its bill paid by the platform.
     */
    private static Object sendBill(Backend.Call call) {
        JsonObject order = billable(call, "id");
        if (order == null) {
            return error("订单当前状态不能发送账单");
        }
        String wrong = wrongCode(order, "requirement_code", call.get("cancel_code", ""));
        if (wrong != null) {
            return error(wrong);
        }
        if (call.get("receipt_img", "").isEmpty() || call.get("success_img", "").isEmpty()) {
            return error("请上传照片");
        }
        BigDecimal total = money(call.get("total_charge", ""));
        if (total == null || total.signum() < 0) {
            return error("账单金额有误");
        }
        String id = text(order, "id");
        boolean warranty = order.has("confirm_status");
        JsonObject bill = Backend.find("bills", "order_id", id);
        if (bill == null) {
            bill = new JsonObject();
            bill.addProperty("order_id", id);
            Backend.table("bills").add(bill);
        }
        for (String field : Arrays.asList("goto_charge", "repair_charge", "component_charge", "component_name",
                "other_charge", "keep_month", "cost_description", "receipt_img", "success_img", "material_img")) {
            bill.addProperty(field, call.get(field, field.endsWith("_charge") ? "0" : ""));
        }
        bill.addProperty("money", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        bill.addProperty("createtime", String.valueOf(now()));
        bill.addProperty("pay_status", warranty ? "1" : "0");
        if (warranty) {
            order.addProperty("receipt_img", call.get("receipt_img"));
            order.addProperty("finished_img", call.get("success_img"));
            order.addProperty("finished_time", minutes(now()));
            order.addProperty("status", "8");
            flag(order, "write_off_status", null);
        } else {
            order.addProperty("orderstatus", "2");
            order.addProperty("total_amount", text(bill, "money"));
        }
        log(id, (warranty ? "质保核验通过，账单" : "账单已发送，合计") + text(bill, "money") + "元");
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "账单发送成功");
        return reply;
    }

    /**
     * An order to pay an unpaid bill: by WeChat on the customer's behalf (wx: the prepay fields the
     * WeChat SDK takes) or by the customer scanning a code (qr: code_url, the code's picture). It
     * stays unpaid until the test's standin/pay_bill.
     */
    private static Object payment(Backend.Call call, String idParam, String channel) throws Exception {
        JsonObject master = call.master();
        String id = call.get(idParam, "");
        JsonObject order = Backend.find("orders", "id", id);
        JsonObject bill = Backend.find("bills", "order_id", id);
        if (master == null || order == null || !mine(order, master) || bill == null) {
            return error("暂无账单");
        }
        if (isPaid(id)) {
            return error("账单已支付");
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("order_id", id);
        pay.addProperty("channel", channel);
        pay.addProperty("money", text(bill, "money"));
        pay.addProperty("prepayid", "wx" + now() + randomDigits(6));
        pay.addProperty("status", "unpaid");
        Backend.table("bill_payments").add(pay);
        if ("qr".equals(channel)) {
            JsonObject reply = Backend.ok(null);
            reply.addProperty("code_url", PICTURE_URL + id);
            return reply;
        }
        JsonObject data = new JsonObject();
        data.addProperty("partnerid", "standin");
        data.add("prepayid", pay.get("prepayid"));
        data.addProperty("noncestr", randomDigits(16));
        data.addProperty("timestamp", String.valueOf(now()));
        data.addProperty("package", "Sign=WXPay");
        // The sign is the MD5 of this object's JSON text, with no merchant key and a fixed
        // partnerid, unlike WeChat Pay's app signing, which hashes the fields as sorted key=value
        // pairs joined by & and ending with the merchant's key; the WeChat SDK would not accept
        // these fields.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        StringBuilder sign = new StringBuilder();
        for (byte b : md5.digest(data.toString().getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02X", b));
        }
        data.addProperty("sign", sign.toString());
        return Backend.ok(data);
    }

    /** Whether the bill of an order is paid: 200 when it is. */
    private static Object paid(Backend.Call call) {
        return isPaid(call.get("id", "")) ? Backend.ok(null) : Backend.fail("未支付");
    }

    /** Tests' control (the app never calls it): the open payment of an order's bill is paid; the order is done (8). */
    private static Object markPaid(Backend.Call call) {
        String id = call.get("order_id", "");
        JsonObject pay = null;
        for (JsonElement row : Backend.table("bill_payments")) {
            if (id.equals(text(row.getAsJsonObject(), "order_id")) && "unpaid".equals(text(row.getAsJsonObject(), "status"))) {
                pay = row.getAsJsonObject();
            }
        }
        if (pay == null) {
            return Backend.fail("no unpaid payment");
        }
        pay.addProperty("status", "paid");
        Backend.find("bills", "order_id", id).addProperty("pay_status", "1");
        Backend.find("orders", "id", id).addProperty("orderstatus", "8");
        log(id, "账单已支付" + text(pay, "money") + "元");
        return Backend.ok(pay.deepCopy());
    }

    /** A done order of the master whose bill may be sent: personal with orderstatus 6 or 2, warranty with status 6. */
    private static JsonObject billable(Backend.Call call, String idParam) {
        JsonObject master = call.master();
        String id = call.get(idParam, "");
        JsonObject order = Backend.find("orders", "id", id);
        if (order != null && !isAny(order, "orderstatus", "6", "2")) {
            order = null;
        } else if (order == null) {
            order = Backend.find("assurance_orders", "id", id);
            order = order != null && "6".equals(text(order, "status")) ? order : null;
        }
        return master == null || order == null || !mine(order, master) ? null : order;
    }

    private static JsonObject freeBill(JsonObject order) {
        JsonObject bill = new JsonObject();
        for (String field : Arrays.asList("goto_charge", "repair_charge", "component_charge", "other_charge", "money")) {
            bill.addProperty(field, "0");
        }
        for (String field : Arrays.asList("component_name", "keep_month", "cost_description", "receipt_img",
                "success_img", "material_img")) {
            bill.addProperty(field, "");
        }
        bill.addProperty("createtime", String.valueOf(now()));
        bill.addProperty("pay_status", "1");
        return bill;
    }

    private static boolean isPaid(String orderId) {
        JsonObject bill = Backend.find("bills", "order_id", orderId);
        return bill != null && "1".equals(text(bill, "pay_status"));
    }

    // ---- helpers ----

    /** The order as the order screens read it: orderstatus in their codes, is_write_log (0: may add), bill.createtime. */
    private static JsonObject shown(JsonObject order, String table, JsonObject master) {
        JsonObject detail = order.deepCopy();
        detail.remove("requirement_code");
        boolean working = "orders".equals(table) ? isAny(order, "orderstatus", "1", "7", "5") : warrantyWorking(order);
        detail.addProperty("orderstatus", screenStatus(order, table, master));
        detail.addProperty("is_write_log", working ? 0 : 1);
        JsonObject bill = new JsonObject();
        bill.addProperty("createtime", text(order, "createtime"));
        detail.add("bill", bill);
        return detail;
    }

    /**
     * The order screens' status codes, which differ from the stored ones the hall's list reads:
     * -1 gone (revoked, transferred, not the master's), 1 grabbed, 2 confirmed, 3 arrived,
     * 6 done with the bill to send, 4 bill sent or paid, 10 hung up.
     */
    private static int screenStatus(JsonObject order, String table, JsonObject master) {
        if (!mine(order, master)) {
            return -1;
        }
        if ("assurance_orders".equals(table)) {
            if (number(order, "cancel_status") == 1 || number(order, "changeorder_status") == 1) {
                return -1;
            }
            return isAny(order, "status", "6", "8") ? 4 : number(order, "hangup_status") == 1 ? 10
                    : number(order, "arrive_status") == 1 ? 3 : 2;
        }
        if (isAny(order, "orderstatus", "1", "7", "5") && number(order, "hangup_status") == 1) {
            return 10;
        }
        switch (text(order, "orderstatus")) {
            case "7":
                return 2;
            case "5":
                return 3;
            case "2":
            case "3":
            case "8":
                return 4;
            default:
                return (int) number(order, "orderstatus");
        }
    }

    private static boolean warrantyWorking(JsonObject order) {
        return number(order, "cancel_status") == 0 && number(order, "changeorder_status") == 0
                && !isAny(order, "status", "6", "8");
    }

    /** Puts a grabbed order back in the hall for the others to grab. */
    private static String release(JsonObject order, String line) {
        order.addProperty("master_id", "");
        order.addProperty("hangup_status", "0");
        return set(order, "orderstatus", "0", line);
    }

    private static String set(JsonObject order, String field, String value, String line) {
        order.addProperty(field, value);
        return line;
    }

    private static String flag(JsonObject order, String field, String line) {
        order.addProperty(field, 1);
        return line;
    }

    /** A new code on the order, sent by SMS to the customer. */
    private static Object sendCode(JsonObject order, String field) {
        String code = randomDigits(6);
        order.addProperty(field, code);
        String phone = text(order, "phone");
        JsonObject sms = Backend.find("sms_codes", "phone", phone);
        if (sms == null) {
            sms = new JsonObject();
            sms.addProperty("phone", phone);
            Backend.table("sms_codes").add(sms);
        }
        sms.addProperty("code", code);
        System.out.println("[stand-in] 核销码 " + phone + ": " + code);
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "核销码已发送至客户手机");
        return reply;
    }

    /** Why a code is not the one sent for the order, or null when it is (it is then used up). */
    private static String wrongCode(JsonObject order, String field, String code) {
        if (text(order, field).isEmpty()) {
            return "请先获取核销码";
        }
        if (!text(order, field).equals(code.trim())) {
            return "核销码错误";
        }
        order.remove(field);
        return null;
    }

    private static void log(String orderId, String content) {
        JsonObject row = new JsonObject();
        row.addProperty("order_id", orderId);
        row.addProperty("time", String.valueOf(now()));
        row.addProperty("content", content);
        Backend.table("order_logs").add(row);
    }

    /** The order's log, oldest first, one line each (HTML). */
    private static String logText(String orderId) {
        StringBuilder text = new StringBuilder();
        for (JsonElement element : Backend.table("order_logs")) {
            JsonObject row = element.getAsJsonObject();
            if (orderId.equals(text(row, "order_id"))) {
                text.append(text.length() == 0 ? "" : "<br>").append(minutes(number(row, "time")))
                        .append(" ").append(text(row, "content"));
            }
        }
        return text.toString();
    }

    private static String tableOf(String id) {
        for (String table : TABLES) {
            if (Backend.find(table, "id", id) != null) {
                return table;
            }
        }
        return null;
    }

    private static boolean mine(JsonObject order, JsonObject master) {
        return text(master, "id").equals(text(order, "master_id"));
    }

    private static String minutes(long seconds) {
        return MINUTES.format(Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()));
    }

    private static BigDecimal money(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
