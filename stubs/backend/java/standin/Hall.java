/*
 * Registers the order-hall routes, and each handler works on JSON rows reached through Backend's
 * table helpers. Most handlers first resolve the master from the call's token and reply with
 * Account.error when there is none. A handler then filters, sorts and pages rows, or edits them in
 * place, so a grab, pin, flag or quote end shows up in later list calls. A master's hall_settings
 * row is created on first use with get_order_type 1, close 1, receiving 1 and distance 5. The
 * standin/review and standin/publish routes change a master's audit fields and reopen a business
 * order for quotes.
 */
package standin;

import static standin.Backend.isAny;
import static standin.Backend.now;
import static standin.Backend.number;
import static standin.Backend.rows;
import static standin.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The order hall: audit state, duty, pushes, grabbing, push settings, reminders, the hall's lists.
 * Tables (seed/orders.json): orders (personal orders; those with no master_id and orderstatus "0"
 * wait to be grabbed and are the pushed orders), playgroup_orders, assurance_orders,
 * retailers_orders (business orders; those with no master_id and status "0" are open for quotes),
 * hall_settings (per master: get_order_type 0 on duty / 1 off, close 1 pushes on, receiving 0
 * auto-accept, distance in km), voice_clips, hall_notes.
 */
final class Hall {

    private static final int PAGE = 10;
    private static final long DAY = 24 * 3600;
    private static final List<String> GROUP_FIELDS = Arrays.asList("is_sign", "is_top", "confirm_status",
            "arrive_status", "hangup_status", "changeorder_status", "cancel_status", "finish_status", "write_off_status");

    private Hall() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
        routes.put("master/get_audit_status", Hall::auditStatus);
        routes.put("master/set_master_get_order_type", Hall::duty);
        routes.put("master/video", Hall::voice);
        routes.put("master/push_indexs", Hall::pushedOrders);
        routes.put("jgpush/index", Hall::pushedOrder);
        routes.put("master_picc_product/get_exist", Hall::insured);
        routes.put("master/orderstatus", Hall::orderStatus);
        routes.put("master/push_index", Hall::pushSettings);
        routes.put("master/today_warn", Hall::todayWarn);
        routes.put("master/master_note", Hall::note);
        routes.put("master/hall", Hall::stats);
        routes.put("master/myorder", Hall::myOrders);
        routes.put("master/getlist_playgroup_order", call -> flagOrders(call, "playgroup_orders"));
        routes.put("master/getlist_assurance_order", call -> flagOrders(call, "assurance_orders"));
        routes.put("master/get_master_order_count", Hall::myOrderCount);
        routes.put("master/playgroup_order_count", call -> flagOrderCount(call, "playgroup_orders", "changeorder"));
        routes.put("master/assurance_order_count", call -> flagOrderCount(call, "assurance_orders", "revoke"));
        routes.put("master/order_flag", Hall::flag);
        routes.put("master/order_top", Hall::pin);
        routes.put("master/set_playgroup_order_status", Hall::groupOrderStatus);
        routes.put("master/jingdanlist", Hall::quoteOrders);
        routes.put("master/baojia_end", Hall::quoteEnd);
        routes.put("master/get_retailers_order", Hall::businessOrders);
        routes.put("standin/review", Hall::review);
        routes.put("standin/publish", Hall::publish);
    }

    /** The audit state of the token's master, at the top level. */
    private static Object auditStatus(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请先登录");
        }
        JsonObject reply = Backend.ok(null);
        reply.addProperty("is_register_audit", number(master, "is_register_audit"));
        reply.addProperty("registration_review", number(master, "registration_review"));
        return reply;
    }

    /** get_order_type 0: on duty, 1: off duty. */
    private static Object duty(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请先登录");
        }
        settings(master).addProperty("get_order_type", call.get("get_order_type", "1"));
        return Backend.ok(null);
    }

    /** The voice clip of a type (1: going on duty): its URL as data. */
    private static Object voice(Backend.Call call) {
        JsonObject clip = Backend.find("voice_clips", "type", call.get("type", ""));
        return clip == null ? Backend.fail("暂无语音") : Backend.ok(clip.get("url"));
    }

    /**
     * The orders waiting to be grabbed, for a master on duty with pushes on, within the pushed
     * distance of the position sent (when one is sent). An unknown token is a login elsewhere: -101.
     */
    private static Object pushedOrders(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "-101");
            JsonObject data = new JsonObject();
            data.addProperty("message", "您的账号已在其它设备登录，请及时核实!");
            reply.add("data", data);
            return reply;
        }
        JsonObject settings = settings(master);
        double lat = decimal(call.get("lat", "0"));
        double lng = decimal(call.get("lng", "0"));
        JsonArray orders = new JsonArray();
        if ("0".equals(text(settings, "get_order_type")) && "1".equals(text(settings, "close"))) {
            for (JsonObject row : rows("orders", Hall::open)) {
                double metres = lat == 0 && lng == 0 ? -1 : distance(lat, lng, row);
                if (metres <= number(settings, "distance") * 1000.0) {
                    orders.add(pushInfo(row, metres));
                }
            }
        }
        JsonObject stats = figures(master);
        JsonArray counts = new JsonArray();
        counts.add("待抢订单：" + orders.size());
        counts.add("今日订单：" + text(stats, "order_count"));
        counts.add("接单率：" + text(stats, "applauserate") + "%");
        counts.add("今日收入：" + text(stats, "income"));
        JsonArray first = new JsonArray();
        if (orders.size() > 0) {
            JsonObject order = orders.get(0).getAsJsonObject();
            first.add(text(order, "orderid"));
            first.add(text(order, "type"));
            first.add(time(number(Backend.find("orders", "id", text(order, "id")), "ordertime")));
            first.add(text(order, "address"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", "push");
        data.add("count_txt", counts);
        data.add("order_txt", first);
        data.add("order", orders);
        return Backend.ok(data);
    }

    /** One order waiting to be grabbed, as the push carries it. */
    private static Object pushedOrder(Backend.Call call) {
        JsonObject row = Backend.find("orders", "id", call.get("order_id", ""));
        if (row == null || !open(row)) {
            return Backend.fail("订单已被抢");
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", "push");
        data.add("order", pushInfo(row, -1));
        return Backend.ok(data);
    }

    /** Whether the master has a PICC policy in force (a record with status "1"). */
    private static Object insured(Backend.Call call) {
        JsonObject master = call.master();
        String id = master != null ? text(master, "id") : call.get("master_id", "");
        for (JsonObject record : rows("picc_records", row -> id.equals(text(row, "master_id")))) {
            if ("1".equals(text(record, "status"))) {
                JsonObject reply = Backend.ok(record.get("id"));
                reply.addProperty("message", "已投保");
                return reply;
            }
        }
        return Backend.fail("您还未投保");
    }

    /** An order's status change; status 1 grabs an order waiting to be grabbed; Orders does the others. */
    private static Object orderStatus(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请先登录");
        }
        if (!"1".equals(call.get("status"))) {
            return Orders.changeStatus(call, master);
        }
        JsonObject order = Backend.find("orders", "id", call.get("id", ""));
        if (order == null) {
            return Account.error("订单不存在");
        }
        if ("1".equals(call.get("status"))) {
            if (!open(order)) {
                return Account.error("手慢了，订单已被其他师傅抢走");
            }
            order.addProperty("master_id", text(master, "id"));
            order.addProperty("orderstatus", "1");
            order.addProperty("type", "2");
            JsonObject reply = Backend.ok(null);
            reply.addProperty("message", "抢单成功");
            reply.add("detail", order.deepCopy());
            return reply;
        }
        return Account.error("不支持的订单操作");
    }

    /** Stores the master's push settings: close (1: pushes on), receiving (0: auto-accept), distance. */
    private static Object pushSettings(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请先登录");
        }
        JsonObject settings = settings(master);
        for (String field : Arrays.asList("close", "receiving", "distance")) {
            settings.addProperty(field, call.get(field, text(settings, field)));
        }
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "设置成功");
        return reply;
    }

    /** Today's reminder: orders to serve, business orders to appoint or visit, orders open for quotes, overdue orders. */
    private static Object todayWarn(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请先登录");
        }
        long now = now();
        List<JsonObject> serving = rows("orders", owner(master).and(row -> isAny(row, "orderstatus", "1", "7", "5")));
        int overdue = 0;
        for (JsonObject row : serving) {
            overdue += number(row, "ordertime") < now ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("person_order", String.valueOf(serving.size()));
        data.addProperty("business_order", String.valueOf(
                rows("retailers_orders", owner(master).and(row -> isAny(row, "status", "1", "4"))).size()));
        data.addProperty("baojia_order", String.valueOf(rows("retailers_orders", Hall::quotable).size()));
        data.addProperty("pass_order", String.valueOf(overdue));
        JsonObject reply = Backend.ok(data);
        reply.addProperty("title", text(master, "name") + "，今天有" + serving.size() + "个订单待服务，请按时上门");
        return reply;
    }

    /** The platform's latest note (show_type 1: shown). */
    private static Object note(Backend.Call call) {
        JsonArray notes = Backend.table("hall_notes");
        JsonObject data = new JsonObject();
        data.addProperty("show_type", 0);
        if (notes.size() > 0) {
            JsonObject note = notes.get(notes.size() - 1).getAsJsonObject();
            data.add("note_str", note.get("note_str"));
            data.addProperty("show_type", number(note, "show_type"));
        }
        return Backend.ok(data);
    }

    /** The master's figures, at the top level. */
    private static Object stats(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请先登录");
        }
        JsonObject reply = Backend.ok(null);
        for (Map.Entry<String, JsonElement> entry : figures(master).entrySet()) {
            reply.add(entry.getKey(), entry.getValue());
        }
        return reply;
    }

    /** The master's personal orders of a status (type: 0 all, 10 hung up, else orderstatus), page pageno from 0. */
    private static Object myOrders(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请先登录");
        }
        String type = call.get("type", "0");
        List<JsonObject> rows = rows("orders", owner(master).and(row -> "0".equals(type)
                || ("10".equals(type) ? number(row, "hangup_status") == 1 : type.equals(text(row, "orderstatus")))));
        rows.sort(Comparator.<JsonObject>comparingLong(row -> number(row, "top_time")).reversed()
                .thenComparing(Comparator.<JsonObject>comparingLong(row -> number(row, "createtime")).reversed()));
        return paged(rows, call.getInt("pageno", 0), "lists");
    }

    /** Group-buy or warranty orders of a status (全部, 已确认 ...: the flag fields), page from 0. */
    private static Object flagOrders(Backend.Call call, String table) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请先登录");
        }
        String flag = statusFlag(call.get("status", "全部"));
        List<JsonObject> rows = rows(table, owner(master).and(row -> flag == null || number(row, flag) == 1));
        rows.sort(Comparator.<JsonObject>comparingLong(row -> number(row, "is_top")).reversed()
                .thenComparing(Comparator.<JsonObject>comparingLong(row -> number(row, "createtime")).reversed()));
        return paged(rows, call.getInt("page", 0), "data");
    }

    private static Object myOrderCount(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请先登录");
        }
        List<JsonObject> rows = rows("orders", owner(master));
        JsonObject reply = Backend.ok(null);
        reply.addProperty("all", String.valueOf(rows.size()));
        reply.addProperty("confirm", count(rows, "orderstatus", "7"));
        reply.addProperty("arrive", count(rows, "orderstatus", "5"));
        reply.addProperty("hangup", count(rows, "hangup_status", "1"));
        reply.addProperty("single", count(rows, "orderstatus", "-1"));
        reply.addProperty("success", count(rows, "orderstatus", "6"));
        return reply;
    }

    /** Counts of the flag lists under data; the fifth cell is changeorder (group) or revoke (warranty). */
    private static Object flagOrderCount(Backend.Call call, String table, String fifth) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请先登录");
        }
        List<JsonObject> rows = rows(table, owner(master));
        JsonObject data = new JsonObject();
        data.addProperty("all", String.valueOf(rows.size()));
        data.addProperty("confirm", count(rows, "confirm_status", "1"));
        data.addProperty("arrive", count(rows, "arrive_status", "1"));
        data.addProperty("hangup", count(rows, "hangup_status", "1"));
        data.addProperty(fifth, count(rows, "changeorder_status", "1"));
        data.addProperty("finish", count(rows, "finish_status", "1"));
        return Backend.ok(data);
    }

    /** Marks (action 1) or unmarks (2) an order: type 2 a business order, else a personal or warranty order. */
    private static Object flag(Backend.Call call) {
        JsonObject order = typedOrder(call);
        if (order == null) {
            return Backend.fail("订单不存在");
        }
        String action = call.get("action", "1");
        order.addProperty(order.has("is_sign") ? "is_sign" : "is_flag", action);
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "1".equals(action) ? "标记成功" : "已取消标记");
        return reply;
    }

    /** Pins an order to the top of its list, or unpins a pinned one. */
    private static Object pin(Backend.Call call) {
        JsonObject order = typedOrder(call);
        if (order == null) {
            return Backend.fail("订单不存在");
        }
        boolean pinned = order.has("is_top") ? number(order, "is_top") == 1 : number(order, "top_time") > 0;
        if (order.has("is_top")) {
            order.addProperty("is_top", pinned ? 0 : 1);
        } else {
            order.addProperty("top_time", pinned ? "0" : String.valueOf(now()));
        }
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", pinned ? "已取消置顶" : "置顶成功");
        return reply;
    }

    /** Sets the status fields a group-buy order is sent with (is_sign, is_top, arrive_status ...) and the reasons. */
    private static Object groupOrderStatus(Backend.Call call) {
        JsonObject order = Backend.find("playgroup_orders", "id", call.get("id", ""));
        if (order == null) {
            return Account.error("订单不存在");
        }
        for (String field : GROUP_FIELDS) {
            if (call.get(field) != null) {
                order.addProperty(field, "is_sign".equals(field) ? call.get(field) : String.valueOf(call.getInt(field, 0)));
            }
        }
        for (String reason : Arrays.asList("changeorder_reason", "cancel_reason")) {
            if (call.get(reason) != null) {
                order.addProperty(reason, call.get(reason));
            }
        }
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "操作成功");
        return reply;
    }

    /** Orders open for quotes, newest first, page p from 1 (read as PHP's intval reads "1?"); count is the total. */
    private static Object quoteOrders(Backend.Call call) {
        List<JsonObject> rows = rows("retailers_orders", Hall::quotable);
        rows.sort(Comparator.<JsonObject>comparingLong(row -> number(row, "createtime")).reversed());
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        String p = call.get("p", "1").replaceAll("\\D.*", "");
        JsonArray page = Backend.page(all, p.isEmpty() ? 1 : Integer.parseInt(p), PAGE);
        if (page.size() == 0) {
            return Backend.fail("暂无数据");
        }
        JsonObject reply = Backend.ok(page.deepCopy());
        reply.addProperty("count", String.valueOf(rows.size()));
        return reply;
    }

    /** Ends quoting on an order whose 24 hours are over. */
    private static Object quoteEnd(Backend.Call call) {
        JsonObject order = Backend.find("retailers_orders", "id", call.get("retailers_order_id", ""));
        if (order == null || !quotable(order)) {
            return Backend.fail("订单不在报价中");
        }
        if (number(order, "createtime") + DAY > now()) {
            return Backend.fail("报价时间未结束");
        }
        order.addProperty("status", "-1");
        return Backend.ok(null);
    }

    /** The master's business orders of a status ("" all), page pageno from 0, with the count of each status. */
    private static Object businessOrders(Backend.Call call) {
        if (call.get("today") != null) {
            return Money.retailersOrders(call); // today's screen: the finished ones of a day, with its income
        }
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请先登录");
        }
        String status = call.get("status", "");
        List<JsonObject> mine = rows("retailers_orders", owner(master));
        List<JsonObject> rows = rows("retailers_orders", owner(master).and(row -> status.isEmpty()
                || status.equals(text(row, "status"))));
        rows.sort(Comparator.<JsonObject>comparingLong(row -> number(row, "top_time")).reversed()
                .thenComparing(Comparator.<JsonObject>comparingLong(row -> number(row, "distribution_time")).reversed()));
        int pageno = call.getInt("pageno", 0);
        JsonObject reply = (JsonObject) paged(rows, pageno, "data");
        reply.addProperty("pageno", String.valueOf(pageno));
        reply.addProperty("retailers_order_10", String.valueOf(mine.size()));
        for (String code : Arrays.asList("1", "4", "7", "8", "9")) {
            reply.addProperty("retailers_order_" + code, count(mine, "status", code));
        }
        return reply;
    }

    /** Tests' control (the app never calls it): the platform's audit decision on a master (by phone). */
    private static Object review(Backend.Call call) {
        JsonObject master = Backend.find("masters", "phone", call.get("phone", ""));
        if (master == null) {
            return Backend.fail("no such master");
        }
        for (String field : Arrays.asList("is_register_audit", "registration_review")) {
            if (call.get(field) != null) {
                master.addProperty(field, call.get(field));
            }
        }
        return Backend.ok(null);
    }

    /** Tests' control (the app never calls it): a merchant publishes a business order for quotes now. */
    private static Object publish(Backend.Call call) {
        JsonObject order = Backend.find("retailers_orders", "id", call.get("id", ""));
        if (order == null) {
            return Backend.fail("no such order");
        }
        order.addProperty("master_id", "");
        order.addProperty("status", "0");
        order.addProperty("createtime", String.valueOf(now()));
        return Backend.ok(null);
    }

    // ---- helpers ----

    /** A page (from 0) of rows as {status, pageno, totalpage (the number of pages), <list>}. */
    private static Object paged(List<JsonObject> rows, int pageno, String list) {
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.addProperty("pageno", pageno);
        reply.addProperty("totalpage", (rows.size() + PAGE - 1) / PAGE);
        reply.add(list, Backend.page(all, pageno + 1, PAGE).deepCopy());
        return reply;
    }

    /** The master's figures: today's orders and income, accept rate and quote (hire) rate in percent. */
    private static JsonObject figures(JsonObject master) {
        List<JsonObject> orders = rows("orders", owner(master));
        int accepted = 0;
        for (JsonObject row : orders) {
            accepted += "-1".equals(text(row, "orderstatus")) ? 0 : 1;
        }
        List<JsonObject> business = rows("retailers_orders", owner(master));
        int hired = business.size() - rows("retailers_orders", owner(master)
                .and(row -> isAny(row, "status", "0", "-1"))).size();
        JsonObject stats = new JsonObject();
        Money.addToday(stats, master);
        stats.addProperty("applauserate", percent(accepted, orders.size()));
        stats.addProperty("competerate", percent(hired, business.size()));
        return stats;
    }

    /** An order waiting to be grabbed, in the fields of the grab list (PushInfo). */
    private static JsonObject pushInfo(JsonObject row, double metres) {
        JsonObject info = new JsonObject();
        info.addProperty("id", number(row, "id"));
        info.addProperty("address_latitude", decimal(text(row, "lat")));
        info.addProperty("address_longitude", decimal(text(row, "lng")));
        info.add("orderid", row.get("orderid"));
        info.add("type", row.get("ordertype"));
        info.addProperty("time", number(row, "ordertime") * 1000 + "");
        info.add("address", row.get("orderaddress"));
        info.add("detail", row.get("orderdes"));
        info.addProperty("distance", metres < 0 ? "" : metres < 1000 ? Math.round(metres) + "米"
                : Math.round(metres / 100) / 10.0 + "公里");
        info.addProperty("show_commission", number(row, "show_commission"));
        info.add("video", row.get("video"));
        return info;
    }

    /** The row of order_id in the tables the type names: 2 business orders, else personal then warranty orders. */
    private static JsonObject typedOrder(Backend.Call call) {
        String id = call.get("order_id", "");
        if ("2".equals(call.get("type"))) {
            return Backend.find("retailers_orders", "id", id);
        }
        JsonObject order = Backend.find("orders", "id", id);
        return order != null ? order : Backend.find("assurance_orders", "id", id);
    }

    private static JsonObject settings(JsonObject master) {
        JsonObject settings = Backend.find("hall_settings", "master_id", text(master, "id"));
        if (settings == null) {
            settings = new JsonObject();
            settings.addProperty("master_id", text(master, "id"));
            settings.addProperty("get_order_type", "1");
            settings.addProperty("close", "1");
            settings.addProperty("receiving", "1");
            settings.addProperty("distance", "5");
            Backend.table("hall_settings").add(settings);
        }
        return settings;
    }

    private static String statusFlag(String status) {
        switch (status) {
            case "已确认":
                return "confirm_status";
            case "已到达":
                return "arrive_status";
            case "已挂起":
                return "hangup_status";
            case "已转单":
                return "changeorder_status";
            case "已完成":
                return "finish_status";
            default:
                return null;
        }
    }

    private static boolean open(JsonObject order) {
        return text(order, "master_id").isEmpty() && "0".equals(text(order, "orderstatus"));
    }

    private static boolean quotable(JsonObject order) {
        return text(order, "master_id").isEmpty() && "0".equals(text(order, "status"));
    }

    private static Predicate<JsonObject> owner(JsonObject master) {
        String id = text(master, "id");
        return row -> id.equals(text(row, "master_id"));
    }

    private static String count(List<JsonObject> rows, String field, String value) {
        return String.valueOf(rows.stream().filter(row -> value.equals(text(row, field))).count());
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0" : String.format(Locale.ROOT, "%.1f", 100.0 * part / whole).replaceAll("\\.0$", "");
    }

    /** Metres between a position and an order's lat/lng (haversine). */
    private static double distance(double lat, double lng, JsonObject row) {
        double lat2 = Math.toRadians(decimal(text(row, "lat")));
        double lat1 = Math.toRadians(lat);
        double dLng = Math.toRadians(decimal(text(row, "lng")) - lng);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static String time(long seconds) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(Instant.ofEpochSecond(seconds)
                .atZone(ZoneId.systemDefault()));
    }

    private static double decimal(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
