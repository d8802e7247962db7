/*
 * Registers path-keyed handlers that read and change in-memory JSON tables held by Backend,
 * replying through Backend.ok, fail or error, or with a raw status object for parcel tracking. The
 * caller is the token's master, or else the master_id parameter (who), and mine only returns an
 * order that master holds. An order moves from status 1 or 4 to 4 (appoint), then 5 (take, from
 * 4), 6 (arrive, from 4 or 5) and 7 (finish), or to 10 with no master (handOver), with a line
 * logged through record at each change. finish needs the cancel_code that sendCode stores once the
 * order is at 6. confirm_refund works only on a request made by standin/refund_request that is
 * still at status 0 and less than a day old (pending). Quote and extra-fee lists come newest
 * first, ten to a page, through pageOrNone.
 */
package standin;

import static standin.Backend.amount;
import static standin.Backend.error;
import static standin.Backend.isAny;
import static standin.Backend.nextId;
import static standin.Backend.now;
import static standin.Backend.number;
import static standin.Backend.rows;
import static standin.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Quotes, business (merchant) orders, extra fees, refunds and logistics.
 * Tables: retailers_orders (seed/orders.json; status 0 open for quotes, 1 to appoint, 4 appointed,
 * 5 picked up, 6 arrived, 7 finished, 10 handed back to the platform), and in seed/business.json:
 * quotes (a master's quote on an order), retailers_order_records (an order's log), extra_fees
 * (extra fees asked of the customer; paid only by the customer, never here), retailers_refunds
 * (a merchant's refund request: status 0 waiting for the master, 1 agreed; 24 hours to agree),
 * logistics_companies, logistics_traces (a parcel's tracking, newest first).
 */
final class Business {

    private static final int PAGE = 10;
    private static final long DAY = 24 * 3600;

    private Business() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
        routes.put("master/baojia_show", Business::quoteShow);
        routes.put("master/baojia", Business::quote);
        routes.put("master/baojia_cancle", Business::quoteCancel);
        routes.put("master/baojia_log", Business::quoteLog);
        routes.put("master/get_retailers_order_details", Business::details);
        routes.put("master/set_retailers_order_make", Business::appoint);
        routes.put("master/set_retailers_order_take", call -> step(call, "5", "已取货", "已取货", "4"));
        routes.put("master/set_retailers_order_arrive", call -> step(call, "6", "已到达", "已到达客户地址", "4", "5"));
        routes.put("master/set_retailers_order_cancel_code", Business::sendCode);
        routes.put("master/set_retailers_order_finished", Business::finish);
        routes.put("master/add_retailers_order_record", Business::addRecord);
        routes.put("master/make_over", Business::handOver);
        routes.put("master/baojia_agent", Business::extraFee);
        routes.put("master/agent_log", Business::extraFees);
        routes.put("master/refund", Business::refund);
        routes.put("master/confirm_refund", Business::confirmRefund);
        routes.put("master/wuliu_list", Business::companies);
        routes.put("master/search_wuliu", Business::trace);
        routes.put("standin/cancel_code", Business::issuedCode);
        routes.put("standin/refund_request", Business::refundRequest);
    }

    // ---- quotes ----

    /** An order for quoting, in the fields of JDDetalisBean; is_baojia "1" once the master quoted it. */
    private static Object quoteShow(Backend.Call call) {
        JsonObject order = Backend.find("retailers_orders", "id", call.get("id", ""));
        if (order == null) {
            return Backend.fail("订单不存在");
        }
        JsonObject master = who(call);
        JsonObject data = new JsonObject();
        for (String field : Arrays.asList("id", "install_address", "address", "floor", "contacts", "phone", "volume",
                "logistics_numbers", "odd_numbers", "price", "type", "pickup_address", "arrival_status",
                "address_distance", "explain", "wljs", "writeoff_status", "writeoff_number")) {
            data.addProperty(field, text(order, field));
        }
        data.addProperty("is_cooperation", number(order, "is_cooperation"));
        data.addProperty("make_time", time(number(order, "make_time")));
        data.addProperty("createtime", time(number(order, "createtime")));
        data.addProperty("ck_price", referencePrice(order).toPlainString());
        data.addProperty("area_price", "200");
        data.addProperty("is_baojia", master != null && myQuote(master, order) != null ? "1" : "0");
        data.addProperty("effectivetime", "0".equals(text(order, "status"))
                ? Math.max(0, number(order, "createtime") + DAY - now()) : 0);
        JsonArray plist = new JsonArray();
        if (order.has("plist")) {
            plist = order.getAsJsonArray("plist").deepCopy();
        }
        data.add("plist", plist);
        return Backend.ok(data);
    }

    /** Stores the master's quote on an order open for quotes; one quote a master. */
    private static Object quote(Backend.Call call) {
        JsonObject master = who(call);
        if (master == null) {
            return Backend.fail("请先登录");
        }
        JsonObject order = Backend.find("retailers_orders", "id", call.get("retailers_order_id", ""));
        if (order == null || !"0".equals(text(order, "status"))) {
            return Backend.fail("订单已结束报价");
        }
        if (myQuote(master, order) != null) {
            return Backend.fail("您已报价，请勿重复提交");
        }
        BigDecimal price = amount(call.get("baojia_price", ""));
        if (price.signum() <= 0) {
            return Backend.fail("请输入正确金额");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", nextId("quotes", 7001));
        row.addProperty("master_id", text(master, "id"));
        row.addProperty("retailers_order_id", text(order, "id"));
        row.addProperty("baojia_price", price.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        row.addProperty("remark", call.get("remark", ""));
        row.addProperty("createtime", String.valueOf(now()));
        Backend.table("quotes").add(row);
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "报价成功");
        return reply;
    }

    /** The master gives up an order sent him for a quote: it goes back open for every master's quote. */
    private static Object quoteCancel(Backend.Call call) {
        JsonObject master = who(call);
        if (master == null) {
            return error("请先登录");
        }
        JsonObject order = Backend.find("retailers_orders", "id", call.get("id", ""));
        if (order == null || !text(master, "id").equals(text(order, "master_id"))
                || !"0".equals(text(order, "status"))) {
            return error("该订单不可取消");
        }
        order.addProperty("master_id", "");
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "已取消");
        return reply;
    }

    /** The master's quotes, newest first, page p from 1; status "2" once the order takes no more quotes. */
    private static Object quoteLog(Backend.Call call) {
        JsonObject master = who(call);
        if (master == null) {
            return Backend.fail("请先登录");
        }
        List<JsonObject> mine = rows("quotes", row -> text(master, "id").equals(text(row, "master_id")));
        mine.sort(Comparator.<JsonObject>comparingLong(row -> number(row, "createtime")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject quote : mine) {
            JsonObject order = Backend.find("retailers_orders", "id", text(quote, "retailers_order_id"));
            JsonObject row = new JsonObject();
            row.add("id", quote.get("id"));
            row.add("baojia_price", quote.get("baojia_price"));
            row.add("remark", quote.get("remark"));
            row.addProperty("createtime", time(number(quote, "createtime")));
            for (String field : Arrays.asList("type", "odd_numbers", "install_name", "amount", "is_more")) {
                row.addProperty(field, text(order, field));
            }
            row.addProperty("status", order != null && "0".equals(text(order, "status")) ? "1" : "2");
            list.add(row);
        }
        return pageOrNone(list, call);
    }

    // ---- working a business order ----

    /**
     * An order's details (EBInfoDetail), with its products, its log and its latest refund request;
     * also of the settled orders today's screen lists (Money's settle_retailers_orders).
     */
    private static Object details(Backend.Call call) {
        JsonObject order = Backend.find("retailers_orders", "id", call.get("id", ""));
        if (order == null) {
            order = Backend.find("settle_retailers_orders", "id", call.get("id", ""));
        }
        if (order == null) {
            return error("订单不存在");
        }
        JsonObject data = new JsonObject();
        for (String field : Arrays.asList("id", "status", "odd_numbers", "type_name", "price", "show_phone",
                "business_phone", "contacts", "phone", "address", "address_latitude", "address_longitude",
                "address_distance", "pickup_address", "pickup_phone", "logistics_numbers", "install_address",
                "wljs", "volume", "building_type", "floor", "explain", "writeoff_number", "server_price_html",
                "receipt_img", "finished_img0", "finished_img1", "finished_img2")) {
            data.addProperty(field, text(order, field));
        }
        data.addProperty("distribution_time", time(number(order, "distribution_time")));
        data.addProperty("make_time", String.valueOf(number(order, "make_time")));
        data.addProperty("finished_time", String.valueOf(number(order, "finished_time")));
        data.addProperty("is_cooperation", number(order, "is_cooperation"));
        data.addProperty("show_status", number(order, "show_status"));
        data.addProperty("arrival_type", number(order, "arrival_status"));
        data.addProperty("arrive_time", text(order, "arrive_time"));
        data.addProperty("writeoff_type", number(order, "writeoff_status"));
        JsonArray products = new JsonArray();
        if (order.has("plist")) {
            for (JsonElement item : order.getAsJsonArray("plist")) {
                JsonObject product = new JsonObject();
                for (String field : Arrays.asList("images", "specifications", "install_price_name")) {
                    product.addProperty(field, text(item.getAsJsonObject(), field));
                }
                products.add(product);
            }
        }
        data.add("retailers_order_category", products);
        JsonArray log = new JsonArray();
        String id = text(order, "id");
        for (JsonObject record : rows("retailers_order_records", row -> id.equals(text(row, "retailers_order_id")))) {
            JsonObject line = new JsonObject();
            line.addProperty("ios_record", time(number(record, "createtime")) + " " + text(record, "content"));
            log.add(line);
        }
        data.add("retailers_order_record", log);
        JsonObject refund = null;
        for (JsonObject row : rows("retailers_refunds", row -> id.equals(text(row, "retailers_order_id")))) {
            refund = row;
        }
        data.addProperty("show_refund", refund != null && pending(refund) ? 1 : 0);
        JsonObject reply = Backend.ok(data);
        reply.addProperty("refund_id", refund == null ? "" : text(refund, "id"));
        return reply;
    }

    /** Appoints (or moves) the visit, make_time in seconds, which must be later than now. */
    private static Object appoint(Backend.Call call) {
        JsonObject order = mine(call, "id");
        if (order == null) {
            return error("订单不存在");
        }
        if (!isAny(order, "status", "1", "4")) {
            return error("当前状态不能预约");
        }
        long time = number(call.get("make_time", ""));
        if (time <= now()) {
            return error("请选择晚于当前的时间");
        }
        order.addProperty("make_time", String.valueOf(time));
        order.addProperty("status", "4");
        order.addProperty("status_name", "待上门");
        record(order, "预约上门时间 " + time(time));
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "预约成功");
        return reply;
    }

    /** A step of the visit: from one of the given statuses to the next, logged. */
    private static Object step(Backend.Call call, String status, String name, String log, String... from) {
        JsonObject order = mine(call, "id");
        if (order == null) {
            return error("订单不存在");
        }
        if (!isAny(order, "status", from)) {
            return error("当前状态不能" + name.substring(1));
        }
        order.addProperty("status", status);
        order.addProperty("status_name", name);
        record(order, log);
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "操作成功");
        return reply;
    }

    /** Sends the customer a write-off code for an order the master has arrived at (the tests read it at standin/cancel_code). */
    private static Object sendCode(Backend.Call call) {
        JsonObject order = Backend.find("retailers_orders", "id", call.get("id", ""));
        if (order == null) {
            return error("订单不存在");
        }
        if (!"6".equals(text(order, "status"))) {
            return error("请先确认到达");
        }
        order.addProperty("cancel_code", String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "核销码已发送至客户手机");
        return reply;
    }

    /** Finishes an arrived order with the customer's code and the photos; money is the order's price. */
    private static Object finish(Backend.Call call) {
        JsonObject order = mine(call, "id");
        if (order == null) {
            return error("订单不存在");
        }
        if (!"6".equals(text(order, "status"))) {
            return error("当前状态不能完工");
        }
        if (text(order, "cancel_code").isEmpty() || !text(order, "cancel_code").equals(call.get("cancel_code"))) {
            return error("核销码错误");
        }
        for (String field : Arrays.asList("finished_img0", "finished_img1", "finished_img2", "finished_img3", "receipt_img")) {
            order.addProperty(field, call.get(field, ""));
        }
        order.addProperty("status", "7");
        order.addProperty("status_name", "已完工");
        order.addProperty("finished_time", String.valueOf(now()));
        record(order, "已完工");
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "交单成功");
        reply.addProperty("money", text(order, "price"));
        return reply;
    }

    /** Adds a line to an order's log. */
    private static Object addRecord(Backend.Call call) {
        JsonObject order = Backend.find("retailers_orders", "id", call.get("retailers_order_id", ""));
        if (order == null) {
            return Backend.fail("订单不存在");
        }
        String content = call.get("content", "").trim();
        if (content.isEmpty()) {
            return Backend.fail("请输入内容");
        }
        record(order, content);
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "添加成功");
        return reply;
    }

    /** Hands an unfinished order back to the platform (status 10, no master), to go to another master. */
    private static Object handOver(Backend.Call call) {
        JsonObject order = mine(call, "retailers_order_id");
        if (order == null) {
            return Backend.fail("订单不存在");
        }
        if (!isAny(order, "status", "1", "4", "5", "6")) {
            return Backend.fail("当前状态不能转单");
        }
        record(order, "师傅转单");
        order.addProperty("master_id", "");
        order.addProperty("status", "10");
        order.addProperty("status_name", "待接单");
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "转单成功");
        return reply;
    }

    // ---- extra fees ----

    /** Asks the customer of one of the master's orders for an extra fee; it waits unpaid. */
    private static Object extraFee(Backend.Call call) {
        JsonObject order = mine(call, "retailers_order_id");
        if (order == null) {
            return Backend.fail("订单不存在");
        }
        BigDecimal price = amount(call.get("baojia_price", ""));
        if (price.signum() <= 0) {
            return Backend.fail("请输入正确金额");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", nextId("extra_fees", 7501));
        row.addProperty("master_id", text(order, "master_id"));
        row.addProperty("retailers_order_id", text(order, "id"));
        row.addProperty("baojia_price", price.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        row.addProperty("project", call.get("project", ""));
        row.addProperty("content", call.get("content", ""));
        row.addProperty("pay_status", "待支付");
        row.addProperty("createtime", String.valueOf(now()));
        Backend.table("extra_fees").add(row);
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "发起成功，等待客户支付");
        return reply;
    }

    /** The master's extra fees, newest first, page p from 1. */
    private static Object extraFees(Backend.Call call) {
        JsonObject master = who(call);
        if (master == null) {
            return Backend.fail("请先登录");
        }
        List<JsonObject> mine = rows("extra_fees", row -> text(master, "id").equals(text(row, "master_id")));
        mine.sort(Comparator.<JsonObject>comparingLong(row -> number(row, "createtime")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject fee : mine) {
            JsonObject row = new JsonObject();
            for (String field : Arrays.asList("project", "content", "pay_status", "baojia_price")) {
                row.add(field, fee.get(field));
            }
            row.addProperty("odd_numbers", text(Backend.find("retailers_orders", "id",
                    text(fee, "retailers_order_id")), "odd_numbers"));
            row.addProperty("createtime", time(number(fee, "createtime")));
            list.add(row);
        }
        return pageOrNone(list, call);
    }

    // ---- refunds ----

    /** A merchant's refund request: its order, amount, reason and when it was made (seconds). */
    private static Object refund(Backend.Call call) {
        JsonObject refund = Backend.find("retailers_refunds", "id", call.get("refund_id", ""));
        if (refund == null) {
            return error("退款申请不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("refund_id", text(refund, "id"));
        data.addProperty("retailers_order_id", text(refund, "retailers_order_id"));
        data.addProperty("odd_numbers", text(Backend.find("retailers_orders", "id",
                text(refund, "retailers_order_id")), "odd_numbers"));
        data.addProperty("price", text(refund, "price"));
        data.addProperty("remark", text(refund, "remark"));
        data.addProperty("createtime", number(refund, "createtime"));
        return Backend.ok(data);
    }

    /** The master agrees to a refund request, within 24 hours of it. */
    private static Object confirmRefund(Backend.Call call) {
        JsonObject refund = Backend.find("retailers_refunds", "id", call.get("refund_id", ""));
        if (refund == null) {
            return Backend.fail("退款申请不存在");
        }
        if ("1".equals(text(refund, "status"))) {
            return Backend.fail("您已同意退款");
        }
        if (!pending(refund)) {
            return Backend.fail("已超过确认时间");
        }
        refund.addProperty("status", "1");
        refund.addProperty("confirmtime", String.valueOf(now()));
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "已确认退款");
        return reply;
    }

    // ---- logistics ----

    /** The logistics companies whose name holds the keyword (all for none). */
    private static Object companies(Backend.Call call) {
        String keyword = call.get("keyword", "");
        JsonArray list = new JsonArray();
        for (JsonObject row : rows("logistics_companies", row -> text(row, "com").contains(keyword))) {
            list.add(row.deepCopy());
        }
        return Backend.ok(list);
    }

    /** A parcel's tracking by its number, in the shape WuLiuDetailsBean reads (status "0" found). */
    private static Object trace(Backend.Call call) {
        JsonObject trace = Backend.find("logistics_traces", "number", call.get("nu", "").trim());
        JsonObject reply = new JsonObject();
        if (trace == null) {
            reply.addProperty("status", "205");
            reply.addProperty("msg", "没有查询到物流信息");
            return reply;
        }
        reply.addProperty("status", "0");
        reply.addProperty("msg", "ok");
        JsonObject result = new JsonObject();
        result.add("number", trace.get("number"));
        result.add("type", trace.get("type"));
        result.add("list", trace.get("list").deepCopy());
        reply.add("result", result);
        return reply;
    }

    // ---- the tests' controls (the app never calls these) ----

    /** The write-off code the customer of an order was sent. */
    private static Object issuedCode(Backend.Call call) {
        JsonObject order = Backend.find("retailers_orders", "id", call.get("id", ""));
        return order == null ? Backend.fail("no such order") : Backend.ok(order.get("cancel_code"));
    }

    /** The merchant of an order asks its master for a refund now; data is the request's id. */
    private static Object refundRequest(Backend.Call call) {
        JsonObject order = Backend.find("retailers_orders", "id", call.get("order", ""));
        if (order == null) {
            return Backend.fail("no such order");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", nextId("retailers_refunds", 9001));
        row.addProperty("master_id", text(order, "master_id"));
        row.addProperty("retailers_order_id", text(order, "id"));
        row.addProperty("price", call.get("price", "0.00"));
        row.addProperty("remark", call.get("remark", ""));
        row.addProperty("status", "0");
        row.addProperty("createtime", String.valueOf(now()));
        Backend.table("retailers_refunds").add(row);
        return Backend.ok(row.get("id"));
    }

    // ---- helpers ----

    /** The master of the call's token, else of its master_id. */
    private static JsonObject who(Backend.Call call) {
        JsonObject master = call.master();
        return master != null ? master : Backend.find("masters", "id", call.get("master_id", "-"));
    }

    /** The order the named parameter gives, when the calling master (token or master_id) holds it. */
    private static JsonObject mine(Backend.Call call, String idParam) {
        JsonObject order = Backend.find("retailers_orders", "id", call.get(idParam, ""));
        JsonObject master = who(call);
        return order == null || master == null || !text(master, "id").equals(text(order, "master_id")) ? null : order;
    }

    private static JsonObject myQuote(JsonObject master, JsonObject order) {
        for (JsonObject row : rows("quotes", row -> text(master, "id").equals(text(row, "master_id")))) {
            if (text(order, "id").equals(text(row, "retailers_order_id"))) {
                return row;
            }
        }
        return null;
    }

    /** The merchant's reference price: each product's install price times its number. */
    private static BigDecimal referencePrice(JsonObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        if (order.has("plist")) {
            for (JsonElement item : order.getAsJsonArray("plist")) {
                sum = sum.add(amount(text(item.getAsJsonObject(), "install_price_name"))
                        .multiply(BigDecimal.valueOf(Math.max(1, number(item.getAsJsonObject(), "amount")))));
            }
        }
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** Waiting for the master, and made less than 24 hours ago. */
    private static boolean pending(JsonObject refund) {
        return "0".equals(text(refund, "status")) && number(refund, "createtime") + DAY > now();
    }

    private static void record(JsonObject order, String content) {
        JsonObject row = new JsonObject();
        row.addProperty("retailers_order_id", text(order, "id"));
        row.addProperty("content", content);
        row.addProperty("createtime", String.valueOf(now()));
        Backend.table("retailers_order_records").add(row);
    }

    /** Page p (from 1) of a list, or "暂无数据" when the page is empty. */
    private static Object pageOrNone(JsonArray list, Backend.Call call) {
        String p = call.get("p", "1").replaceAll("\\D.*", "");
        JsonArray page = Backend.page(list, p.isEmpty() ? 1 : Integer.parseInt(p), PAGE);
        if (page.size() == 0) {
            return Backend.fail("暂无数据");
        }
        JsonObject reply = Backend.ok(page.deepCopy());
        reply.addProperty("count", String.valueOf(list.size()));
        return reply;
    }

    /** "yyyy-MM-dd HH:mm" of a time in seconds; "" for none. */
    private static String time(long seconds) {
        return seconds <= 0 ? "" : DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                .format(Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()));
    }
}
