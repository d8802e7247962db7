package standin;

import com.google.gson.JsonObject;

import java.util.Map;

/** PICC accident insurance: products and the master's policies. */
final class Insurance {

    private Insurance() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
        routes.put("master_picc_product/get_info", Insurance::policy);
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
