/*
 * Answers the master promotion routes from in-memory tables: register maps each path to a handler,
 * and each handler first resolves the master, which details alone may take from any master holding
 * a token. select then filters extension_invites or extension_orders by master, type, level and
 * month prefix, newest first. Handlers then page those rows or total their money fields through
 * sum as two-decimal strings.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Promotion: the users, masters and merchants a master has invited (extension_invites, type
 * user / master / business, with the registration reward login_money), the orders of the invited
 * (extension_orders, level 1 invited by him, 2 by those he invited, with his share money), and his
 * promotion page's pictures and share links (extension_profiles).
 */
final class Promotion {

    private Promotion() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
        routes.put("master/details", Promotion::details);
        routes.put("master/extension_user", call -> invited(call, "user"));
        routes.put("master/extension_master", call -> invited(call, "master"));
        routes.put("extension_master/extension_master_for_personnel", Promotion::invitedMasters);
        routes.put("master/extension_order", call -> orders(call, "user"));
        routes.put("master/extension_master_order", call -> orders(call, "master"));
        routes.put("master/getlist_promotion_recording", Promotion::records);
    }

    /**
     * The promotion figures of the master in session (the screens send no token: the master logged in
     * on the device), as data.extension: counts, rewards, validate, pictures and share links.
     */
    private static Object details(Backend.Call call) {
        JsonObject master = sessionMaster(call);
        if (master == null) {
            return Account.error("请先登录");
        }
        String id = master.get("id").getAsString();
        JsonObject extension = new JsonObject();
        JsonObject profile = Backend.find("extension_profiles", "master_id", id);
        if (profile != null) {
            for (Map.Entry<String, JsonElement> entry : profile.entrySet()) {
                extension.add(entry.getKey(), entry.getValue());
            }
        }
        for (String type : new String[]{"user", "master", "business"}) {
            extension.addProperty(type, invites(id, type, "").size());
        }
        extension.addProperty("income_user_register", sum(invites(id, "user", ""), "login_money"));
        extension.addProperty("income_master_register", sum(invites(id, "master", ""), "login_money"));
        extension.addProperty("income_user_order", sum(orderRows(id, "user", "", ""), "money"));
        extension.addProperty("income_master_order", sum(orderRows(id, "master", "", ""), "money"));
        JsonObject data = new JsonObject();
        data.add("extension", extension);
        return Backend.ok(data);
    }

    /**
     * The users or masters the master of the token invited, in the month createtime (all when empty),
     * page pageno of size (10), with their registration rewards' total as income_master_register.
     */
    private static Object invited(Backend.Call call, String type) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请先登录");
        }
        JsonArray rows = invites(master.get("id").getAsString(), type, call.get("createtime", ""));
        JsonObject reply = Backend.ok(Backend.page(rows, call.getInt("pageno", 1), call.getInt("size", 10)));
        reply.addProperty("income_master_register", sum(rows, "login_money"));
        return reply;
    }

    /** The masters the master of the token invited, as PromoteBean: data, its pages and the rewards' total. */
    private static Object invitedMasters(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请先登录");
        }
        String id = master.get("id").getAsString();
        JsonArray rows = invites(id, "master", call.get("createtime", ""));
        int pageno = call.getInt("pageno", 1);
        int size = call.getInt("size", 10);
        JsonObject pages = new JsonObject();
        pages.addProperty("pageno", pageno);
        pages.addProperty("size", size);
        pages.addProperty("total", rows.size());
        JsonObject data = new JsonObject();
        data.addProperty("master_id", id);
        data.addProperty("pageno", String.valueOf(pageno));
        data.addProperty("totalpage", String.valueOf((rows.size() + size - 1) / size));
        data.addProperty("income_master_register", sum(rows, "login_money"));
        data.add("pages", pages);
        data.add("data", Backend.page(rows, pageno, size));
        return Backend.ok(data);
    }

    /** The orders of the users or masters the master of the token brought, at level 1 or 2, in the month createtime. */
    private static Object orders(Backend.Call call, String type) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请先登录");
        }
        JsonArray rows = orderRows(master.get("id").getAsString(), type, call.get("level", "1"),
                call.get("createtime", ""));
        return Backend.ok(Backend.page(rows, call.getInt("pageno", 1), 10));
    }

    /** Everyone the master of the token invited, newest first, page "page" counted from 0. */
    private static Object records(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请先登录");
        }
        JsonArray rows = invites(master.get("id").getAsString(), "", "");
        return Backend.ok(Backend.page(rows, call.getInt("page", 0) + 1, 10));
    }

    /** The invites of a master, newest first, of one type ("" for all), in a month "yyyy-MM" ("" for all). */
    private static JsonArray invites(String masterId, String type, String month) {
        return select("extension_invites", masterId, type, "", month);
    }

    private static JsonArray orderRows(String masterId, String type, String level, String month) {
        return select("extension_orders", masterId, type, level, month);
    }

    private static JsonArray select(String table, String masterId, String type, String level, String month) {
        JsonArray rows = new JsonArray();
        JsonArray all = Backend.table(table);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject row = all.get(i).getAsJsonObject();
            if (row.get("master_id").getAsString().equals(masterId)
                    && (type.isEmpty() || row.get("type").getAsString().equals(type))
                    && (level.isEmpty() || row.get("level").getAsString().equals(level))
                    && row.get("createtime").getAsString().startsWith(month)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String sum(JsonArray rows, String field) {
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (JsonElement row : rows) {
            total = total.add(new BigDecimal(row.getAsJsonObject().get(field).getAsString()));
        }
        return total.toPlainString();
    }

    /** The master of the call's token, else a master logged in on the device (one holding a token). */
    private static JsonObject sessionMaster(Backend.Call call) {
        JsonObject master = call.master();
        if (master != null) {
            return master;
        }
        JsonArray masters = Backend.table("masters");
        for (int i = masters.size() - 1; i >= 0; i--) {
            JsonElement token = masters.get(i).getAsJsonObject().get("token");
            if (token != null && !token.isJsonNull() && !token.getAsString().isEmpty()) {
                return masters.get(i).getAsJsonObject();
            }
        }
        return null;
    }
}
