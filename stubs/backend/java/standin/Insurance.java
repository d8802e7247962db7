package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** PICC accident insurance: the products on sale, and the masters' policies. */
final class Insurance {

    private Insurance() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
        routes.put("master_picc_product/get_info", Insurance::policy);
        routes.put("piccproduct/get_data", Insurance::products);
        routes.put("master_picc_product/get_data", Insurance::records);
    }

    /** The insurance products on sale, page pageno of size. */
    private static Object products(Backend.Call call) {
        return Backend.ok(paged(Backend.table("picc_products"), call));
    }

    /** The policies of the master master_id, newest first, page pageno of size. */
    private static Object records(Backend.Call call) {
        JsonArray rows = new JsonArray();
        JsonArray all = Backend.table("picc_records");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject row = all.get(i).getAsJsonObject();
            if (row.get("master_id").getAsString().equals(call.get("master_id", ""))) {
                rows.add(row);
            }
        }
        return Backend.ok(paged(rows, call));
    }

    /** How many valid policies (status 1) a master holds: the worker centre's 已投保. */
    static int validPolicies(String masterId) {
        int count = 0;
        for (JsonElement row : Backend.table("picc_records")) {
            JsonObject record = row.getAsJsonObject();
            if (record.get("master_id").getAsString().equals(masterId) && record.get("status").getAsString().equals("1")) {
                count++;
            }
        }
        return count;
    }

    /** {"pages":{pageno,size,total},"result":[...]}: the shape PICCBean and PICCRecordBean read. */
    private static JsonObject paged(JsonArray rows, Backend.Call call) {
        int pageno = call.getInt("pageno", 1);
        int size = call.getInt("size", 10);
        JsonObject pages = new JsonObject();
        pages.addProperty("pageno", pageno);
        pages.addProperty("size", size);
        pages.addProperty("total", rows.size());
        JsonObject data = new JsonObject();
        data.add("pages", pages);
        data.add("result", Backend.page(rows, pageno, size));
        return data;
    }

    /** One policy by its record id, with its product and its master's details. */
    private static Object policy(Backend.Call call) {
        JsonObject record = Backend.find("picc_records", "id", call.get("id", ""));
        if (record == null) {
            return Backend.fail("保单不存在");
        }
        JsonObject data = record.deepCopy();
        data.add("picc_product", Backend.find("picc_products", "id", record.get("picc_produc_id").getAsString()));
        JsonObject master = Backend.find("masters", "id", record.get("master_id").getAsString());
        if (master != null) {
            data.add("master_name", master.get("name"));
            data.add("master_phone", master.get("phone"));
            data.add("master_cert_num", master.get("cert_num"));
        }
        return Backend.ok(data);
    }
}
