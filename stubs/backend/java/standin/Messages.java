package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Messages: the platform's notices (read marks kept per master in notice_reads), each master's system
 * messages (marked read once listed), the customer-service news push, and the counts of unread ones
 * the worker centre and the message centre show.
 */
final class Messages {

    private static final int PAGE_SIZE = 10;

    private Messages() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
        routes.put("master/systemnotice", Messages::notices);
        routes.put("master/master_message", Messages::systemMessages);
        routes.put("master/push_customer_news", Messages::customerNews);
    }

    /**
     * The notices for the master uid (to everyone, to_master_id "0", or to him), newest first, page
     * pageno counted from 0: {"pageno","totalpage" (the last page's number),"lists"}. Listed ones are read.
     */
    private static Object notices(Backend.Call call) {
        String masterId = call.get("uid", "");
        JsonArray rows = new JsonArray();
        JsonArray all = Backend.table("notices");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject row = all.get(i).getAsJsonObject();
            String to = row.get("to_master_id").getAsString();
            if (to.equals("0") || to.equals(masterId)) {
                rows.add(row);
            }
        }
        int pageno = Math.max(0, call.getInt("pageno", 0));
        JsonArray lists = Backend.page(rows, pageno + 1, PAGE_SIZE);
        for (JsonElement row : lists) {
            String id = row.getAsJsonObject().get("id").getAsString();
            if (!isRead(masterId, id)) {
                JsonObject read = new JsonObject();
                read.addProperty("master_id", masterId);
                read.addProperty("notice_id", id);
                Backend.table("notice_reads").add(read);
            }
        }
        JsonObject reply = Backend.ok(null);
        reply.addProperty("pageno", pageno);
        reply.addProperty("totalpage", Math.max(0, (rows.size() - 1) / PAGE_SIZE));
        reply.add("lists", lists);
        return reply;
    }

    /**
     * The system messages of master_id, newest first, of one type ("0": all), page p (from 1);
     * "暂无数据" when the page is empty. Listed ones are read.
     */
    private static Object systemMessages(Backend.Call call) {
        String masterId = call.get("master_id", "");
        String type = call.get("type", "0");
        JsonArray rows = new JsonArray();
        JsonArray all = Backend.table("system_messages");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject row = all.get(i).getAsJsonObject();
            if (row.get("master_id").getAsString().equals(masterId)
                    && (type.equals("0") || row.get("type").getAsString().equals(type))) {
                rows.add(row);
            }
        }
        JsonArray page = Backend.page(rows, call.getInt("p", 1), PAGE_SIZE);
        if (page.size() == 0) {
            return Backend.fail("暂无数据");
        }
        for (JsonElement row : page) {
            row.getAsJsonObject().addProperty("is_read", "1");
        }
        return Backend.ok(page.deepCopy());
    }

    /** Customer service has written to the master of the token: a news push (type 22) is queued for him. */
    private static Object customerNews(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请先登录");
        }
        JsonObject news = new JsonObject();
        news.addProperty("master_id", master.get("id").getAsString());
        news.addProperty("type", "22");
        news.addProperty("createtime", String.valueOf(Backend.now()));
        Backend.table("customer_news").add(news);
        return Backend.ok(null);
    }

    /** The message centre's counts on a master's centre data: is_retreat_message / is_retreat_system "1" when unread. */
    static void addUnread(JsonObject master, String masterId) {
        master.addProperty("is_retreat_message", unreadNotice(masterId) ? "1" : "0");
        master.addProperty("is_retreat_system", unreadSystemMessage(masterId) ? "1" : "0");
    }

    private static boolean unreadNotice(String masterId) {
        for (JsonElement row : Backend.table("notices")) {
            JsonObject notice = row.getAsJsonObject();
            String to = notice.get("to_master_id").getAsString();
            if ((to.equals("0") || to.equals(masterId)) && !isRead(masterId, notice.get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean unreadSystemMessage(String masterId) {
        for (JsonElement row : Backend.table("system_messages")) {
            JsonObject message = row.getAsJsonObject();
            if (message.get("master_id").getAsString().equals(masterId) && !message.has("is_read")) {
                return true;
            }
        }
        return false;
    }

    private static boolean isRead(String masterId, String noticeId) {
        for (JsonElement row : Backend.table("notice_reads")) {
            JsonObject read = row.getAsJsonObject();
            if (read.get("master_id").getAsString().equals(masterId) && read.get("notice_id").getAsString().equals(noticeId)) {
                return true;
            }
        }
        return false;
    }
}
