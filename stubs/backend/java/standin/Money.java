package standin;

import static standin.Backend.amount;
import static standin.Backend.error;
import static standin.Backend.nextId;
import static standin.Backend.now;
import static standin.Backend.number;
import static standin.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * Money: today's income, wallet, recharge, bond, bank card, withdraw, bills, settlement, rewards,
 * membership. Per-master rows are keyed by master_id (seed/money.json). Seed rows may give their
 * time as days_ago (and at, "HH:mm") instead of time (seconds): they are dated from the day the
 * stand-in runs, so today's and this month's lists have rows; so are the seed's done orders
 * (seed/orders.json), whose completetime is set so at reset. Today's and pending personal orders
 * are the master's done orders; of an order's amount the platform keeps the money settings'
 * service_rate and guarantee_rate. Wallet money is in yuan; withdrawals are sent in yuan and kept
 * and shown in fen, as the records and progress screens read them.
 * Payment endpoints only hand back an order to pay (table pay_orders, status "unpaid"); nothing
 * marks one paid but a test's call to standin/pay.
 */
final class Money {

    private static final int PAGE_SIZE = 10;
    private static final long DAY = 86400;

    private Money() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
        // wallet, bank card, withdrawal
        routes.put("master/myaccount", Money::account);
        routes.put("master/get_bank", Money::banks);
        routes.put("master/bindbank", Money::bindBank);
        routes.put("master/set_master_bank", Money::editBank);
        routes.put("master/drawmoney", Money::drawMoney);
        routes.put("master/get_draw_money", Money::drawProgress);
        routes.put("master/billrecord", Money::drawRecords);
        // today's orders, pending settlement
        routes.put("master/get_master_order", Money::dayOrders);
        routes.put("master/getlist_settled_order", Money::settledOrders);
        routes.put("master/getlist_settled_retailers_order", Money::settledRetailersOrders);
        routes.put("master/getlist_settled_other", Money::settledOthers);
        // bills, rewards
        routes.put("master2/get_transaction_type", call -> Backend.ok(Backend.table("transaction_types").deepCopy()));
        routes.put("master2/get_master_contact_details", Money::bills);
        routes.put("master/get_master_reward", Money::rewards);
        // recharge, bond
        routes.put("master2/get_information", Money::information);
        routes.put("alipay/al_master_balance_pay", call -> payOrder(call, "balance", "alipay"));
        routes.put("master2/wx_master_balance_pay", call -> payOrder(call, "balance", "wx"));
        routes.put("master/get_master_guarantee_money", Money::guarantee);
        routes.put("alipay/al_master_guarantee_pay", call -> payOrder(call, "guarantee", "alipay"));
        routes.put("master2/wx_master_guarantee_pay", call -> payOrder(call, "guarantee", "wx"));
        routes.put("master2/master_guarantee_details", Money::guaranteeRecords);
        routes.put("master/details_guarantee_money", Money::refundDetails);
        routes.put("master/retreat_guarantee_money", Money::refund);
        // membership
        routes.put("master/get_distribution_master", Money::membership);
        routes.put("master/pay_app_order", call -> payOrder(call, "membership", "wx"));
        routes.put("master/get_master_distribution_record", Money::earnings);
        routes.put("standin/pay", Money::markPaid);
        routes.put("standin/retreat_bond", Money::openRefund);
    }

    // ---- wallet, bank card, withdrawal ----

    /** Balance, withdrawn total, rewards and the bound card, beside the status (the shape the worker centre reads too). */
    private static Object account(Backend.Call call) {
        JsonObject master = who(call, "uid");
        if (master == null) {
            return error("请先登录");
        }
        String id = text(master, "id");
        JsonObject wallet = wallet(id);
        JsonObject reply = Backend.ok(null);
        reply.addProperty("money", text(wallet, "money"));
        reply.addProperty("gotmoney", text(wallet, "gotmoney"));
        BigDecimal rewards = BigDecimal.ZERO;
        for (JsonObject row : rows("rewards", id)) {
            rewards = rewards.add(amount(text(row, "money")));
        }
        reply.addProperty("reward_count", yuan(rewards));
        JsonObject card = Backend.find("bank_cards", "master_id", id);
        reply.addProperty("bindbank", card == null ? 0 : 1);
        if (card != null) {
            for (String field : new String[]{"account_name", "account_card", "bank_name", "bank_id", "bank_icon"}) {
                reply.addProperty(field, text(card, field));
            }
        }
        return reply;
    }

    private static Object banks(Backend.Call call) {
        return Backend.ok(Backend.table("banks").deepCopy());
    }

    /** Binds the first card; only one card may be bound. */
    private static Object bindBank(Backend.Call call) {
        JsonObject master = who(call, "uid");
        if (master == null) {
            return error("请先登录");
        }
        if (Backend.find("bank_cards", "master_id", text(master, "id")) != null) {
            return error("当前仅可绑定一张银行卡");
        }
        JsonObject bank = Backend.find("banks", "name", call.get("bank_name", ""));
        String problem = cardProblem(call.get("account_name", ""), call.get("account_card", ""), bank);
        if (problem != null) {
            return error(problem);
        }
        JsonObject card = new JsonObject();
        card.addProperty("master_id", text(master, "id"));
        Backend.table("bank_cards").add(card);
        fillCard(card, call.get("account_name"), call.get("account_card"), bank);
        return message(Backend.ok(null), "绑定成功");
    }

    /** Changes the bound card (the bank picked by id, else by name). */
    private static Object editBank(Backend.Call call) {
        JsonObject master = who(call, "master_id");
        if (master == null) {
            return error("请先登录");
        }
        JsonObject card = Backend.find("bank_cards", "master_id", text(master, "id"));
        if (card == null) {
            return error("请先绑定银行卡");
        }
        JsonObject bank = Backend.find("banks", "id", call.get("bank_id", ""));
        if (bank == null) {
            bank = Backend.find("banks", "name", call.get("bank_name", ""));
        }
        String problem = cardProblem(call.get("account_name", ""), call.get("account_num", ""), bank);
        if (problem != null) {
            return error(problem);
        }
        fillCard(card, call.get("account_name"), call.get("account_num"), bank);
        return message(Backend.ok(null), "修改成功");
    }

    private static String cardProblem(String name, String number, JsonObject bank) {
        if (name.trim().length() < 2) {
            return "请输入持卡人姓名";
        }
        if (!number.matches("\\d{12,19}")) {
            return "请输入正确的银行卡号";
        }
        return bank == null ? "请选择开户银行" : null;
    }

    private static void fillCard(JsonObject card, String name, String number, JsonObject bank) {
        card.addProperty("account_name", name.trim());
        card.addProperty("account_card", number);
        card.addProperty("bank_name", text(bank, "name"));
        card.addProperty("bank_id", text(bank, "id"));
        card.addProperty("bank_icon", text(bank, "icon"));
    }

    /** A withdrawal (money in yuan as typed) to the bound card: it leaves the balance at once and waits to be paid out. */
    private static Object drawMoney(Backend.Call call) {
        JsonObject master = who(call, "uid");
        if (master == null) {
            return error("请先登录");
        }
        String id = text(master, "id");
        BigDecimal money = amount(call.get("money", ""));
        if (money.signum() <= 0) {
            return error("请输入正确的提现金额");
        }
        JsonObject card = Backend.find("bank_cards", "master_id", id);
        if (card == null) {
            return error("请先绑定银行卡");
        }
        JsonObject wallet = wallet(id);
        BigDecimal balance = amount(text(wallet, "money"));
        if (money.compareTo(balance) > 0) {
            return error("余额不足");
        }
        balance = balance.subtract(money);
        wallet.addProperty("money", yuan(balance));
        wallet.addProperty("gotmoney", yuan(amount(text(wallet, "gotmoney")).add(money)));
        JsonObject draw = new JsonObject();
        String drawId = nextId("draw_money", 301);
        draw.addProperty("id", drawId);
        draw.addProperty("master_id", id);
        draw.addProperty("money", money.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString());
        draw.addProperty("time", String.valueOf(now()));
        draw.addProperty("complete_time", "");
        draw.addProperty("status", "0");
        draw.addProperty("bank_name", text(card, "bank_name"));
        draw.addProperty("account_name", text(card, "account_name"));
        draw.addProperty("account_num", text(card, "account_card"));
        Backend.table("draw_money").add(draw);
        String card4 = text(card, "account_card");
        addTransaction(id, 2, "2", "-" + yuan(money), "提现至" + text(card, "bank_name")
                + "（" + card4.substring(card4.length() - 4) + "）", balance);
        JsonObject reply = message(Backend.ok(null), "提现申请已提交");
        reply.addProperty("draw_id", Integer.parseInt(drawId));
        return reply;
    }

    private static Object drawProgress(Backend.Call call) {
        JsonObject master = who(call, null);
        JsonObject draw = Backend.find("draw_money", "id", call.get("id", ""));
        if (master == null || draw == null || !text(draw, "master_id").equals(text(master, "id"))) {
            return error("提现记录不存在");
        }
        JsonObject money = new JsonObject();
        money.addProperty("money", text(draw, "money"));
        money.addProperty("createtime", String.valueOf(time(draw)));
        for (String field : new String[]{"complete_time", "status", "bank_name", "account_name", "account_num"}) {
            money.addProperty(field, text(draw, field));
        }
        JsonObject reply = Backend.ok(null);
        reply.add("draw_money", money);
        return reply;
    }

    private static Object drawRecords(Backend.Call call) {
        JsonObject master = who(call, "uid");
        if (master == null) {
            return error("请先登录");
        }
        JsonArray out = new JsonArray();
        for (JsonObject draw : page(rows("draw_money", text(master, "id")), call.getInt("pageno", 0))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", text(draw, "id"));
            row.addProperty("money", text(draw, "money"));
            row.addProperty("createtime", String.valueOf(time(draw)));
            row.addProperty("status", text(draw, "status"));
            out.add(row);
        }
        return Backend.ok(out);
    }

    // ---- today's orders, pending settlement ----

    /** The master's personal orders finished on the day (today = the day's start in seconds) and their income. */
    private static Object dayOrders(Backend.Call call) {
        JsonObject master = who(call, "master_id");
        if (master == null) {
            return error("请先登录");
        }
        return dayOrders(master, seconds(call.get("today", ""), startOfDay(0)));
    }

    private static JsonObject dayOrders(JsonObject master, long day) {
        JsonArray list = new JsonArray();
        BigDecimal income = BigDecimal.ZERO;
        for (JsonObject order : doneOrders(text(master, "id"))) {
            long finished = number(order, "completetime");
            if (finished < day || finished >= day + DAY) {
                continue;
            }
            BigDecimal earned = earned(order);
            JsonObject row = new JsonObject();
            row.addProperty("id", text(order, "id"));
            row.addProperty("orderid", text(order, "orderid"));
            row.addProperty("requirement_type", text(order, "ordertype"));
            row.addProperty("order_money", yuan(amount(text(order, "total_amount"))));
            row.addProperty("service_money", yuan(share(order, "service_rate")));
            row.addProperty("guarantee_money", yuan(share(order, "guarantee_rate")));
            row.addProperty("money", yuan(earned));
            row.addProperty("complete_time", String.valueOf(finished));
            list.add(row);
            income = income.add(earned);
        }
        JsonObject reply = Backend.ok(null);
        reply.addProperty("count", String.valueOf(list.size()));
        reply.addProperty("money_count", yuan(income));
        reply.add("requirement", list);
        return reply;
    }

    /**
     * The master's business orders: of the statuses asked for ("7,8"; 10 or none = all), finished on
     * the day when today is sent (with the day's income), paged by pageno (from 0) when it is sent.
     */
    static Object retailersOrders(Backend.Call call) {
        JsonObject master = who(call, "master_id");
        if (master == null) {
            return error("请先登录");
        }
        return retailersOrders(master, call.get("status", "10"), seconds(call.get("today", ""), -1), call.getInt("pageno", -1));
    }

    private static JsonObject retailersOrders(JsonObject master, String status, long day, int pageno) {
        List<JsonObject> found = new ArrayList<>();
        BigDecimal income = BigDecimal.ZERO;
        for (JsonObject order : rows("settle_retailers_orders", text(master, "id"))) {
            if (!"10".equals(status) && !("," + status + ",").contains("," + text(order, "status") + ",")) {
                continue;
            }
            if (day >= 0 && (time(order) < day || time(order) >= day + DAY)) {
                continue;
            }
            found.add(order);
            income = income.add(amount(text(order, "masterMoney")));
        }
        JsonArray data = new JsonArray();
        for (JsonObject order : pageno < 0 ? found : page(found, pageno)) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"id", "status", "status_name", "odd_numbers", "price", "install_name",
                    "type_name", "serviceMoney", "depositMoney", "masterMoney", "is_flag"}) {
                row.addProperty(field, text(order, field));
            }
            row.addProperty("finished_time", String.valueOf(time(order)));
            data.add(row);
        }
        JsonObject reply = Backend.ok(data);
        reply.addProperty("pageno", String.valueOf(Math.max(pageno, 0)));
        reply.addProperty("totalpage", pages(found.size()));
        reply.addProperty("today_money", yuan(income));
        reply.addProperty("today_count", String.valueOf(found.size()));
        return reply;
    }

    private static Object settledOrders(Backend.Call call) {
        return settled(call, Money::doneOrders, "lists", (order, row) -> {
            row.addProperty("orderid", text(order, "orderid"));
            row.addProperty("createtime_str1", date(number(order, "completetime"), "yyyy-MM-dd HH:mm"));
            row.addProperty("ordertype", text(order, "ordertype"));
            row.addProperty("order_money", yuan(earned(order)));
        });
    }

    private static Object settledRetailersOrders(Backend.Call call) {
        return settled(call, id -> rows("settle_retailers_orders", id), "data", (order, row) -> {
            row.addProperty("odd_numbers", text(order, "odd_numbers"));
            row.addProperty("createtime_str", date(time(order), "yyyy-MM-dd HH:mm"));
            row.addProperty("type_name", text(order, "type_name"));
            row.addProperty("price", text(order, "masterMoney"));
        });
    }

    private static Object settledOthers(Backend.Call call) {
        return settled(call, id -> rows("settle_others", id), "lists", (item, row) -> {
            row.addProperty("title", text(item, "title"));
            row.addProperty("createtime", date(time(item), "yyyy-MM-dd"));
            row.addProperty("content", text(item, "content"));
            row.addProperty("money", text(item, "money"));
        });
    }

    private interface RowShape {
        void fill(JsonObject stored, JsonObject row);
    }

    /** The master's not yet settled rows (of rowsOf the master's id, newest first), page pageno (from 0) under the list key the tab reads. */
    private static Object settled(Backend.Call call, Function<String, List<JsonObject>> rowsOf, String listKey, RowShape shape) {
        JsonObject master = who(call, null);
        if (master == null) {
            return error("请先登录");
        }
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject row : rowsOf.apply(text(master, "id"))) {
            if (!"1".equals(text(row, "settled"))) {
                open.add(row);
            }
        }
        int pageno = call.getInt("pageno", 0);
        JsonArray list = new JsonArray();
        for (JsonObject stored : page(open, pageno)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", text(stored, "id"));
            shape.fill(stored, row);
            list.add(row);
        }
        JsonObject reply = Backend.ok(null);
        reply.addProperty("pageno", pageno);
        reply.addProperty("totalpage", pages(open.size()));
        reply.add(listKey, list);
        return reply;
    }

    /** The master's personal orders done (6 finished, 2 billed, 8 paid), the latest finished first. */
    private static List<JsonObject> doneOrders(String masterId) {
        List<JsonObject> done = Backend.rows("orders", row -> masterId.equals(text(row, "master_id"))
                && Backend.isAny(row, "orderstatus", "6", "2", "8"));
        done.sort((a, b) -> Long.compare(number(b, "completetime"), number(a, "completetime")));
        return done;
    }

    /** The part of an order's amount the platform keeps at a rate of the money settings. */
    private static BigDecimal share(JsonObject order, String rate) {
        return amount(text(order, "total_amount")).multiply(amount(text(settings(), rate))).setScale(2, RoundingMode.HALF_UP);
    }

    /** What the master earns of an order: its amount less the service fee and the bond's share. */
    private static BigDecimal earned(JsonObject order) {
        return amount(text(order, "total_amount")).subtract(share(order, "service_rate")).subtract(share(order, "guarantee_rate"));
    }

    /** The hall's 今日订单 and 今日收入: the two tabs of 今日明细 for today added. */
    static void addToday(JsonObject stats, JsonObject master) {
        JsonObject personal = dayOrders(master, startOfDay(0));
        JsonObject business = retailersOrders(master, "7,8", startOfDay(0), -1);
        stats.addProperty("order_count", String.valueOf(number(personal, "count") + number(business, "today_count")));
        stats.addProperty("income", yuan(amount(text(personal, "money_count")).add(amount(text(business, "today_money")))));
    }

    /** At reset: the seed's done orders dated days_ago (at "HH:mm") get their completetime. */
    static void dateSeedOrders() {
        for (JsonObject order : Backend.rows("orders", row -> row.has("days_ago"))) {
            order.addProperty("completetime", String.valueOf(dated(order)));
        }
    }

    // ---- bills, rewards ----

    /** The account's transactions: iae_type 1 income / 2 expense / 0 all, a transaction type (0 all), the year-month "2025-3". */
    private static Object bills(Backend.Call call) {
        JsonObject master = who(call, "master_id");
        if (master == null) {
            return error("请先登录");
        }
        int iae = call.getInt("iae_type", 0);
        String type = call.get("transaction_type_id", "0");
        String yearMonth = call.get("yearMonth", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows("transactions", text(master, "id"))) {
            if ((iae == 0 || iae == number(row, "iae_type"))
                    && ("0".equals(type) || type.equals(text(row, "transaction_type_id")))
                    && (yearMonth.isEmpty() || yearMonth.equals(date(time(row), "yyyy-M")))) {
                found.add(row);
            }
        }
        JsonObject reply = Backend.ok(ledger(page(found, call.getInt("page", 0))));
        reply.addProperty("count", String.valueOf(found.size()));
        return reply;
    }

    /** Rewards (money_type 1, positive amounts) or penalties (-1, negative amounts), page pageno from 0. */
    private static Object rewards(Backend.Call call) {
        JsonObject master = who(call, "master_id");
        if (master == null) {
            return error("请先登录");
        }
        int sign = call.getInt("money_type", 1) < 0 ? -1 : 1;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows("rewards", text(master, "id"))) {
            if (amount(text(row, "money")).signum() == sign) {
                found.add(row);
            }
        }
        int pageno = call.getInt("pageno", 0);
        JsonArray data = new JsonArray();
        for (JsonObject stored : page(found, pageno)) {
            JsonObject row = new JsonObject();
            row.addProperty("money", text(stored, "money"));
            row.addProperty("content", text(stored, "content"));
            row.addProperty("createtime", date(time(stored), "yyyy-MM-dd HH:mm"));
            data.add(row);
        }
        JsonObject reply = Backend.ok(data);
        reply.addProperty("pageno", String.valueOf(pageno));
        reply.addProperty("totalpage", pages(found.size()));
        return reply;
    }

    // ---- recharge, bond ----

    /** Notes shown on a payment screen; type 1 is balance recharge. */
    private static Object information(Backend.Call call) {
        JsonElement tips = settings().get("information_" + call.get("type", ""));
        return Backend.ok(tips == null ? new JsonArray() : tips.deepCopy());
    }

    /** The bond still to pay (the total asked less what is paid) and what it gives. */
    private static Object guarantee(Backend.Call call) {
        JsonObject master = who(call, "id");
        if (master == null) {
            return error("请先登录");
        }
        JsonObject bond = bond(text(master, "id"));
        JsonObject data = new JsonObject();
        data.addProperty("id", text(master, "id"));
        data.addProperty("phone", text(master, "phone"));
        data.addProperty("guarantee_balance", amount(text(bond, "bail_total")).subtract(amount(text(bond, "paid")))
                .max(BigDecimal.ZERO).doubleValue());
        data.addProperty("equity_description", text(settings(), "equity_description"));
        return Backend.ok(data);
    }

    /** Bond records: type 1 payments, type 2 refund requests; page from 0. */
    private static Object guaranteeRecords(Backend.Call call) {
        JsonObject master = who(call, "master_id");
        if (master == null) {
            return error("请先登录");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows("guarantee_records", text(master, "id"))) {
            if (call.get("type", "1").equals(text(row, "type"))) {
                found.add(row);
            }
        }
        return Backend.ok(ledger(page(found, call.getInt("page", 0))));
    }

    /** What a refund of the bond would be: the paid bond, to the bound card; the pending request's date, else today. */
    private static Object refundDetails(Backend.Call call) {
        JsonObject master = who(call, null);
        if (master == null) {
            return error("请先登录");
        }
        String id = text(master, "id");
        JsonObject bond = bond(id);
        JsonObject card = Backend.find("bank_cards", "master_id", id);
        JsonObject data = new JsonObject();
        data.addProperty("return_note", text(settings(), "return_note"));
        data.addProperty("account_name", card == null ? "" : text(card, "bank_name") + " " + text(card, "account_name"));
        data.addProperty("account_num", card == null ? "" : "尾号" + text(card, "account_card")
                .substring(text(card, "account_card").length() - 4));
        data.addProperty("account_img", card == null ? "" : text(card, "bank_icon"));
        long applied = "1".equals(text(bond, "refund_status")) ? number(bond, "refund_time") : now();
        data.addProperty("apply_time", date(applied, "yyyy-MM-dd"));
        data.addProperty("guarantee_money", yuan(amount(text(bond, "paid"))));
        return Backend.ok(data);
    }

    /** Asks for the paid bond back to the bound card: one request at a time; it shows in the refund records. */
    private static Object refund(Backend.Call call) {
        JsonObject master = who(call, null);
        if (master == null) {
            return error("请先登录");
        }
        String id = text(master, "id");
        JsonObject bond = bond(id);
        BigDecimal paid = amount(text(bond, "paid"));
        if ("1".equals(text(bond, "refund_status"))) {
            return error("退还申请已提交，请等待审核");
        }
        if (paid.signum() <= 0) {
            return error("暂无可退还的保证金");
        }
        if (Backend.find("bank_cards", "master_id", id) == null) {
            return error("请先绑定银行卡");
        }
        bond.addProperty("refund_status", "1");
        bond.addProperty("refund_time", String.valueOf(now()));
        JsonObject record = new JsonObject();
        record.addProperty("master_id", id);
        record.addProperty("type", "2");
        record.addProperty("time", String.valueOf(now()));
        record.addProperty("money", yuan(paid));
        record.addProperty("content", "申请退还保证金（审核中）");
        record.addProperty("balance", yuan(paid));
        record.addProperty("icon", "");
        Backend.table("guarantee_records").add(record);
        return message(Backend.ok(null), "退还申请已提交");
    }

    /** Tests' control (the app never calls it): the platform opens (is_retreat_bond 1) or closes (0) the bond refund to a master. */
    private static Object openRefund(Backend.Call call) {
        JsonObject master = Backend.find("masters", "phone", call.get("phone", ""));
        if (master == null) {
            return Backend.fail("no such master");
        }
        master.addProperty("is_retreat_bond", call.get("is_retreat_bond", "1"));
        return Backend.ok(null);
    }

    // ---- membership ----

    /** A member (membership not expired) gets 200 with the tiers and earnings; others -100; both carry the year fee nf. */
    private static Object membership(Backend.Call call) {
        JsonObject master = who(call, "master_id");
        if (master == null) {
            return error("请先登录");
        }
        String id = text(master, "id");
        JsonObject member = member(id);
        JsonObject reply;
        if (member == null) {
            reply = error("您还不是小一");
        } else {
            List<String> first = invited(Collections.singletonList(id));
            List<String> second = invited(first);
            List<String> third = invited(second);
            BigDecimal[] byLevel = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
            for (JsonObject row : rows("distribution_records", id)) {
                int level = (int) Math.max(0, Math.min(3, number(row, "level")));
                byLevel[level] = byLevel[level].add(amount(text(row, "money")));
            }
            BigDecimal distribution = byLevel[1].add(byLevel[2]).add(byLevel[3]);
            JsonObject data = new JsonObject();
            data.addProperty("distribution_master_id", text(member, "parent_id"));
            data.addProperty("distribution_master_name", text(member, "parent_name"));
            data.addProperty("money_count", yuan(distribution.add(byLevel[0])));
            data.addProperty("distribution_money", yuan(distribution));
            data.addProperty("first_num", String.valueOf(first.size()));
            data.addProperty("second_num", String.valueOf(second.size()));
            data.addProperty("third_num", String.valueOf(third.size()));
            data.addProperty("first_money_count", yuan(byLevel[1]));
            data.addProperty("second_money_count", yuan(byLevel[2]));
            data.addProperty("third_money_count", yuan(byLevel[3]));
            reply = Backend.ok(null);
            reply.add("master_distribution", data);
        }
        reply.addProperty("nf", text(settings(), "membership_fee"));
        return reply;
    }

    /** Earnings records of the membership (master_distribution_id is the master's id), page pageno from 0. */
    private static Object earnings(Backend.Call call) {
        JsonObject master = who(call, "master_distribution_id");
        if (master == null) {
            return error("请先登录");
        }
        List<JsonObject> found = rows("distribution_records", text(master, "id"));
        int pageno = call.getInt("pageno", 0);
        JsonArray data = new JsonArray();
        for (JsonObject stored : page(found, pageno)) {
            JsonObject row = new JsonObject();
            row.addProperty("content", text(stored, "content"));
            row.addProperty("createtime", date(time(stored), "yyyy-MM-dd HH:mm"));
            data.add(row);
        }
        JsonObject reply = Backend.ok(data);
        reply.addProperty("pageno", String.valueOf(pageno));
        reply.addProperty("totalpage", pages(found.size()));
        return reply;
    }

    // ---- payment orders ----

    /**
     * An order to pay for a balance recharge (money in yuan), the bond (whole yuan, at most what is
     * still to pay) or the membership (the year fee; phone is the recommender's): Alipay gets the
     * order string, WeChat the call parameters. The order stays unpaid.
     */
    private static Object payOrder(Backend.Call call, String kind, String channel) {
        JsonObject master = who(call, "membership".equals(kind) ? "master_id" : "id");
        if (master == null) {
            return error("请先登录");
        }
        String id = text(master, "id");
        BigDecimal money = amount(call.get("money", ""));
        String subject;
        if ("membership".equals(kind)) {
            if (!call.get("phone", "").matches("1\\d{10}")) {
                return error("请输入正确的手机号码");
            }
            if (member(id) != null) {
                return error("您已经是小一，无需重复开通");
            }
            money = amount(text(settings(), "membership_fee"));
            subject = "开通小一会员";
        } else if ("guarantee".equals(kind)) {
            JsonObject bond = bond(id);
            BigDecimal due = amount(text(bond, "bail_total")).subtract(amount(text(bond, "paid")));
            if (money.signum() <= 0) {
                return error("请输入正确的金额");
            }
            if (money.compareTo(due) > 0) {
                return error("输入金额不能超过待支付的金额");
            }
            subject = "缴纳保证金";
        } else {
            if (money.signum() <= 0) {
                return error("请输入正确的金额");
            }
            subject = "余额充值";
        }
        JsonObject order = new JsonObject();
        String orderId = nextId("pay_orders", 9001);
        String tradeNo = "PO" + orderId;
        order.addProperty("id", orderId);
        order.addProperty("master_id", id);
        order.addProperty("kind", kind);
        order.addProperty("channel", channel);
        order.addProperty("money", yuan(money));
        order.addProperty("phone", call.get("phone", ""));
        order.addProperty("notes", call.get("notes ", "")); // the recharge screen's key, space and all
        order.addProperty("out_trade_no", tradeNo);
        order.addProperty("time", String.valueOf(now()));
        order.addProperty("status", "unpaid");
        Backend.table("pay_orders").add(order);
        JsonObject data = new JsonObject();
        if ("alipay".equals(channel)) {
            // Unlike a real Alipay app-payment order string, which the server signs and sends with
            // sign and sign_type, this one is built without a signature and without URL-encoding
            // its values. Alipay would not accept it.
            data.addProperty("orderStr", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + tradeNo
                    + "&total_amount=" + yuan(money) + "&subject=" + subject);
        } else {
            data.addProperty("partnerid", "standin");
            // The prepay id is made up from the trade number and is never requested from WeChat
            // Pay, so WeChat knows nothing of it. A real prepay id comes from WeChat Pay's unified
            // order call.
            data.addProperty("prepayid", "wx" + tradeNo);
            data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            data.addProperty("timestamp", String.valueOf(now()));
            data.addProperty("package", "Sign=WXPay");
            // The signature is left empty here. A real WeChat Pay app payment carries a signature
            // computed over these fields.
            data.addProperty("sign", "");
        }
        return Backend.ok(data);
    }

    /**
     * Tests' control (the app never calls it): the newest unpaid order of the master (master_id) of
     * the kind (balance, guarantee, membership) is paid, as the payment service's notice would tell;
     * its effect is stored: the balance rises, the bond is paid, the membership runs a year.
     */
    private static Object markPaid(Backend.Call call) {
        JsonObject order = null;
        for (JsonObject row : rows("pay_orders", call.get("master_id", ""))) {
            if (order == null && "unpaid".equals(text(row, "status")) && call.get("kind", "").equals(text(row, "kind"))) {
                order = row;
            }
        }
        if (order == null) {
            return Backend.fail("no unpaid order");
        }
        order.addProperty("status", "paid");
        String id = text(order, "master_id");
        BigDecimal money = amount(text(order, "money"));
        String kind = text(order, "kind");
        if ("balance".equals(kind)) {
            JsonObject wallet = wallet(id);
            BigDecimal balance = amount(text(wallet, "money")).add(money);
            wallet.addProperty("money", yuan(balance));
            addTransaction(id, 1, "3", "+" + yuan(money), "余额充值（" + ("alipay".equals(text(order, "channel"))
                    ? "支付宝" : "微信") + "）", balance);
        } else if ("guarantee".equals(kind)) {
            JsonObject bond = bond(id);
            BigDecimal paid = amount(text(bond, "paid")).add(money);
            bond.addProperty("paid", yuan(paid));
            JsonObject record = new JsonObject();
            record.addProperty("master_id", id);
            record.addProperty("type", "1");
            record.addProperty("time", String.valueOf(now()));
            record.addProperty("money", yuan(money));
            record.addProperty("content", "缴纳保证金");
            record.addProperty("balance", yuan(paid));
            record.addProperty("icon", "");
            Backend.table("guarantee_records").add(record);
        } else {
            JsonObject member = Backend.find("distribution_masters", "master_id", id);
            if (member == null) {
                member = new JsonObject();
                member.addProperty("master_id", id);
                Backend.table("distribution_masters").add(member);
            }
            JsonObject parent = Backend.find("masters", "phone", text(order, "phone"));
            member.addProperty("parent_id", parent == null ? "" : text(parent, "id"));
            member.addProperty("parent_name", parent == null ? text(order, "phone") : text(parent, "name"));
            member.addProperty("expire_time", String.valueOf(now() + 365 * DAY));
        }
        return Backend.ok(order.deepCopy());
    }

    // ---- stored rows ----

    /** The master of a call: the one whose token it carries, else (calls the app sends without a token) the one the parameter names. */
    private static JsonObject who(Backend.Call call, String idParam) {
        if (!call.get("token", "").isEmpty()) {
            return call.master();
        }
        return idParam == null ? null : Backend.find("masters", "id", call.get(idParam, ""));
    }

    private static JsonObject wallet(String masterId) {
        JsonObject wallet = Backend.find("wallets", "master_id", masterId);
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("master_id", masterId);
            wallet.addProperty("money", "0.00");
            wallet.addProperty("gotmoney", "0.00");
            Backend.table("wallets").add(wallet);
        }
        return wallet;
    }

    /** The worker centre's money figures: withdrawn so far, and the bond: total, paid, a refund applied for. */
    static void addFigures(JsonObject centre, String masterId) {
        centre.addProperty("v_ytx", String.format("%.2f", amount(text(wallet(masterId), "gotmoney"))));
        JsonObject bond = bond(masterId);
        centre.addProperty("bail_total", text(bond, "bail_total"));
        centre.addProperty("guarantee_money", text(bond, "paid"));
        centre.addProperty("v_bzj", String.format("%.2f", amount(text(bond, "paid"))));
    }

    private static JsonObject bond(String masterId) {
        JsonObject bond = Backend.find("guarantees", "master_id", masterId);
        if (bond == null) {
            bond = new JsonObject();
            bond.addProperty("master_id", masterId);
            bond.addProperty("bail_total", text(settings(), "bail_total"));
            bond.addProperty("paid", "0.00");
            Backend.table("guarantees").add(bond);
        }
        return bond;
    }

    /** The master's membership row while it runs, else null. */
    private static JsonObject member(String masterId) {
        JsonObject member = Backend.find("distribution_masters", "master_id", masterId);
        return member != null && number(member, "expire_time") > now() ? member : null;
    }

    /** Ids of the members invited by any of the given ones. */
    private static List<String> invited(List<String> parents) {
        List<String> out = new ArrayList<>();
        for (JsonElement row : Backend.table("distribution_masters")) {
            if (parents.contains(text(row.getAsJsonObject(), "parent_id"))) {
                out.add(text(row.getAsJsonObject(), "master_id"));
            }
        }
        return out;
    }

    private static void addTransaction(String masterId, int iaeType, String typeId, String money, String content,
                                       BigDecimal balance) {
        JsonObject row = new JsonObject();
        row.addProperty("master_id", masterId);
        row.addProperty("time", String.valueOf(now()));
        row.addProperty("iae_type", iaeType);
        row.addProperty("transaction_type_id", typeId);
        row.addProperty("money", money);
        row.addProperty("content", content);
        row.addProperty("balance", yuan(balance));
        row.addProperty("icon", "");
        Backend.table("transactions").add(row);
    }

    private static JsonObject settings() {
        JsonElement settings = Backend.state.get("money_settings");
        return settings == null ? new JsonObject() : settings.getAsJsonObject();
    }

    /** The master's rows of a table, newest first. */
    private static List<JsonObject> rows(String table, String masterId) {
        List<JsonObject> out = Backend.rows(table, row -> masterId.equals(text(row, "master_id")));
        out.sort((a, b) -> Long.compare(time(b), time(a)));
        return out;
    }

    /** Bill and bond record rows as their lists read them: createtime in seconds, money, content, balance, icon. */
    private static JsonArray ledger(List<JsonObject> rows) {
        JsonArray data = new JsonArray();
        for (JsonObject stored : rows) {
            JsonObject row = new JsonObject();
            row.addProperty("createtime", String.valueOf(time(stored)));
            for (String field : new String[]{"money", "content", "balance", "icon"}) {
                row.addProperty(field, text(stored, field));
            }
            data.add(row);
        }
        return data;
    }

    /** Page pageno (from 0, as the app counts) of PAGE_SIZE rows. */
    private static List<JsonObject> page(List<JsonObject> rows, int pageno) {
        int from = Math.max(0, pageno) * PAGE_SIZE;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size()));
    }

    private static int pages(int count) {
        return (count + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /** A row's time in seconds: its time field, else dated (kept as its time). */
    private static long time(JsonObject row) {
        if (!row.has("time")) {
            row.addProperty("time", String.valueOf(dated(row)));
        }
        return number(row, "time");
    }

    /** The time, in seconds, days_ago days back at the row's at ("HH:mm"; today: not after now). */
    private static long dated(JsonObject row) {
        long days = number(row, "days_ago");
        LocalTime at = LocalTime.parse(row.has("at") ? text(row, "at") : "10:00");
        long time = startOfDay(days) + at.toSecondOfDay();
        return days == 0 ? Math.max(startOfDay(0), Math.min(time, now() - 60)) : time;
    }

    private static long seconds(String text, long fallback) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long startOfDay(long daysAgo) {
        ZoneId zone = ZoneId.systemDefault();
        return LocalDate.now(zone).minusDays(daysAgo).atStartOfDay(zone).toEpochSecond();
    }

    private static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    private static String yuan(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject message(JsonObject reply, String message) {
        reply.addProperty("message", message);
        return reply;
    }
}
