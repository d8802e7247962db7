package standin;

import static standin.Backend.number;
import static standin.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

/**
 * The worker centre: the centre's own data (master, account, notices), the audit form (skills,
 * uploads, ID-card and licence recognition, submit), profile (city, skills, password, avatar,
 * proof, skill certificates), cases, the version check, log out and delete the account.
 * Per-master data of the centre lives in tables keyed by master_id (centre_masters, master_skills,
 * certificates, master_cases); the audit state, name, city and password are the master row's.
 * Uploaded files are kept in the table uploads and served back at the url the upload answered;
 * the pictures the seed data names (notice banners, state icons) are drawn: their id in digits.
 * The recognition service is a plain stand-in: it reads any stored upload as the ID card in
 * ocr_id_card, or the licence in ocr_licence.
 */
final class Centre {

    /** Where uploaded files are served back. */
    private static final String UPLOAD_URL = "http://www.appbackend.example/Uploads/show?id=";
    private static final int CASE_PAGE_SIZE = 10;
    /** The state icon of a certificate under review. */
    private static final String REVIEW_ICON = "http://www.appbackend.example/Uploads/picture?id=1";

    private Centre() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
        routes.put("master/mastercenter", Centre::masterCenter);
        routes.put("master/get_mastercenter_notice", Centre::notices);
        routes.put("master/get_all_requirement_type", call -> Backend.table("requirement_types").deepCopy());
        routes.put("master/get_master_requirement_type", Centre::masterSkills);
        routes.put("master/set_master_requirement_type", Centre::setMasterSkills);
        routes.put("master/updatecity", Centre::updateCity);
        routes.put("master/updatepassword", Centre::updatePassword);
        routes.put("master/upload_portrait", Centre::uploadPortrait);
        routes.put("master/uploadfile", Centre::uploadFile);
        routes.put("uploads/show", Centre::showUpload);
        routes.put("uploads/picture", call -> Account.image(String.valueOf(call.getInt("id", 0))));
        routes.put("master/updatecredit", Centre::updateCredit);
        routes.put("master/open_certificates", Centre::openCertificates);
        routes.put("master/certificates_edit", Centre::editCertificate);
        routes.put("master/master_case", Centre::cases);
        routes.put("master/add_case", Centre::addCase);
        routes.put("master/idcar_discern", Centre::idCardOcr);
        routes.put("master/driving_license", Centre::licenceOcr);
        routes.put("master/vehicle_license", Centre::licenceOcr);
        routes.put("master/register_audit", Centre::registerAudit);
        routes.put("master/updateversion", Centre::updateVersion);
        routes.put("master/logout", Centre::logout);
        routes.put("master/set_master_get_order_time", Centre::orderTime);
        routes.put("master/logoff", Centre::logoff);
        routes.put("standin/certificate", Centre::reviewCertificate);
        routes.put("standin/release", Centre::release);
    }

    // ---- the centre's own data ----

    /** {"status":200,"master":{...}}: the master row with its centre data, as the centre reads it. */
    private static Object masterCenter(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请重新登录");
        }
        JsonObject data = centreRow(master).deepCopy();
        data.remove("master_id");
        data.addProperty("id", text(master, "id"));
        data.addProperty("username", text(master, "name"));
        data.addProperty("phone", text(master, "phone"));
        data.addProperty("city", text(master, "city"));
        data.addProperty("area", text(master, "area"));
        data.addProperty("is_register_audit", number(master, "is_register_audit"));
        data.addProperty("registration_review", number(master, "registration_review"));
        data.addProperty("is_retreat_bond", number(master, "is_retreat_bond"));
        data.addProperty("services", skillNames(master));
        data.addProperty("picc_switch", number(data, "picc_switch"));
        data.addProperty("picc", Insurance.validPolicies(text(master, "id")));
        Messages.addUnread(data, text(master, "id"));
        Money.addFigures(data, text(master, "id"));
        JsonObject reply = Backend.ok(null);
        reply.add("master", data);
        return reply;
    }

    private static Object notices(Backend.Call call) {
        return Backend.ok(Backend.table("centre_notices").deepCopy());
    }

    // ---- skills ----

    private static Object masterSkills(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请重新登录");
        }
        JsonObject skills = keyed("master_skills", master);
        JsonObject reply = Backend.ok(null);
        reply.addProperty("rt_big_ids", text(skills, "rt_big_ids"));
        reply.addProperty("rt_small_ids", text(skills, "rt_small_ids"));
        return reply;
    }

    private static Object setMasterSkills(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请重新登录");
        }
        if (call.get("rt_big_ids", "").isEmpty() || call.get("rt_small_ids", "").isEmpty()) {
            return Account.error("请选择您的技能");
        }
        JsonObject skills = keyed("master_skills", master);
        skills.addProperty("rt_big_ids", call.get("rt_big_ids"));
        skills.addProperty("rt_small_ids", call.get("rt_small_ids"));
        return Backend.ok(null);
    }

    /** The names of the master's skill groups, "/" between them. */
    private static String skillNames(JsonObject master) {
        StringBuilder names = new StringBuilder();
        for (String id : text(keyed("master_skills", master), "rt_big_ids").split(",")) {
            JsonObject type = Backend.find("requirement_types", "id", id);
            if (type != null) {
                names.append(names.length() > 0 ? "/" : "").append(text(type, "type_name"));
            }
        }
        return names.toString();
    }

    // ---- profile ----

    /** "城市" or "城市-区域,区域": the city, and the areas after the dash. */
    private static Object updateCity(Backend.Call call) {
        JsonObject master = call.master();
        String city = call.get("city", "");
        if (master == null) {
            return Account.error("请重新登录");
        }
        if (city.isEmpty()) {
            return Account.error("请选择城市");
        }
        int dash = city.indexOf('-');
        master.addProperty("city", dash < 0 ? city : city.substring(0, dash));
        master.addProperty("area", dash < 0 ? "" : city.substring(dash + 1));
        return Backend.ok(null);
    }

    /** Old and new md5 passwords; the old one must be the stored one. */
    private static Object updatePassword(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请重新登录");
        }
        if (!text(master, "password").equalsIgnoreCase(call.get("oldpassword", ""))) {
            return Account.error("原密码错误");
        }
        if (call.get("newpassword", "").isEmpty()) {
            return Account.error("请输入新密码");
        }
        master.addProperty("password", call.get("newpassword").toLowerCase());
        return Backend.ok(null);
    }

    private static Object uploadPortrait(Backend.Call call) {
        JsonObject master = call.master();
        byte[] icon = onlyFile(call);
        if (master == null) {
            return Account.error("请重新登录");
        }
        if (icon == null || icon.length == 0) {
            return Account.error("请选择头像");
        }
        centreRow(master).addProperty("icon", store(icon));
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "头像上传成功");
        return reply;
    }

    /** Proof photos: the ID card, the skill certificate and the shop licence urls. */
    private static Object updateCredit(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请重新登录");
        }
        JsonObject row = centreRow(master);
        for (String field : new String[]{"certificate", "license", "employment"}) {
            String url = call.get(field, "");
            if (!url.isEmpty() && !"null".equals(url)) {
                row.addProperty(field, url);
            }
        }
        return Backend.ok(null);
    }

    // ---- uploads ----

    /** One file under "file": {"status":200,"url":...}. */
    private static Object uploadFile(Backend.Call call) {
        byte[] file = onlyFile(call);
        if (file == null || file.length == 0) {
            return Account.error("请选择文件");
        }
        JsonObject reply = Backend.ok(null);
        reply.addProperty("url", store(file));
        return reply;
    }

    private static Object showUpload(Backend.Call call) {
        JsonObject row = Backend.find("uploads", "id", call.get("id", ""));
        return row == null ? Backend.fail("no such file") : Base64.getDecoder().decode(text(row, "data"));
    }

    /** The one file a call uploads ("icon", "file"): the first file part it carries. */
    private static byte[] onlyFile(Backend.Call call) {
        return call.files.isEmpty() ? null : call.files.get(0);
    }

    /** Keeps the file; returns its url. */
    private static String store(byte[] file) {
        JsonArray uploads = Backend.table("uploads");
        String id = String.valueOf(uploads.size() + 1);
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("data", Base64.getEncoder().encodeToString(file));
        uploads.add(row);
        return UPLOAD_URL + id;
    }

    /** The stored upload a url names, or null. */
    private static JsonObject upload(String url) {
        return url.startsWith(UPLOAD_URL) ? Backend.find("uploads", "id", url.substring(UPLOAD_URL.length())) : null;
    }

    // ---- skill certificates ----

    /** {"data":{"title","content","certificates":[...]}}: the master's skill certificates. */
    private static Object openCertificates(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请重新登录");
        }
        JsonObject data = Backend.state.has("certificate_notice")
                ? Backend.state.getAsJsonObject("certificate_notice").deepCopy() : new JsonObject();
        JsonArray certificates = new JsonArray();
        for (JsonElement row : Backend.table("certificates")) {
            if (text(row.getAsJsonObject(), "master_id").equals(text(master, "id"))) {
                JsonObject certificate = row.getAsJsonObject().deepCopy();
                certificate.remove("master_id");
                certificates.add(certificate);
            }
        }
        data.add("certificates", certificates);
        return Backend.ok(data);
    }

    /** "data": the certificate as the app holds it, with both photo urls; it goes to review (status 1). */
    private static Object editCertificate(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请重新登录");
        }
        JsonObject sent = JsonParser.parseString(call.get("data", "{}")).getAsJsonObject();
        JsonObject row = null;
        for (JsonElement each : Backend.table("certificates")) {
            JsonObject certificate = each.getAsJsonObject();
            if (text(certificate, "id").equals(text(sent, "id"))
                    && text(certificate, "master_id").equals(text(master, "id"))) {
                row = certificate;
            }
        }
        if (row == null) {
            return Account.error("证照不存在");
        }
        if (number(row, "status") == 1 || number(row, "status") == 3) {
            return Account.error("该证照已提交");
        }
        if (upload(text(sent, "certificate_0")) == null || upload(text(sent, "certificate_1")) == null) {
            return Account.error("请上传证照");
        }
        row.addProperty("certificate_0", text(sent, "certificate_0"));
        row.addProperty("certificate_1", text(sent, "certificate_1"));
        row.addProperty("status", 1);
        row.addProperty("status_icon", REVIEW_ICON);
        row.addProperty("reason", "");
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "提交成功，请等待审核");
        return reply;
    }

    // ---- cases ----

    /** The master's cases, newest first, page p; "暂无数据" when the page is empty. */
    private static Object cases(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请重新登录");
        }
        JsonArray mine = new JsonArray();
        JsonArray all = Backend.table("master_cases");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject row = all.get(i).getAsJsonObject();
            if (text(row, "master_id").equals(text(master, "id"))) {
                JsonObject item = row.deepCopy();
                item.remove("master_id");
                mine.add(item);
            }
        }
        JsonArray page = Backend.page(mine, call.getInt("p", 1), CASE_PAGE_SIZE);
        if (page.size() == 0) {
            return Backend.fail("暂无数据");
        }
        return Backend.ok(page);
    }

    /** A title and its photos ("picurl", or "picurl[]" for several). */
    private static Object addCase(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请重新登录");
        }
        if (call.get("title", "").trim().isEmpty()) {
            return Account.error("请输入案例标题");
        }
        JsonArray pictures = new JsonArray();
        for (byte[] file : call.files) {
            pictures.add(store(file));
        }
        if (pictures.size() == 0) {
            return Account.error("请选择案例图片");
        }
        JsonObject row = new JsonObject();
        row.addProperty("master_id", text(master, "id"));
        row.addProperty("title", call.get("title").trim());
        row.addProperty("area_name", text(master, "city") + text(master, "area"));
        row.add("picurl", pictures);
        row.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        Backend.table("master_cases").add(row);
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "添加成功");
        return reply;
    }

    // ---- the audit form ----

    /** Reads the stored upload as the ID card in ocr_id_card: name and number in front, expiry behind. */
    private static Object idCardOcr(Backend.Call call) {
        if (upload(call.get("url", "")) == null) {
            return ocrError();
        }
        JsonObject card = Backend.state.getAsJsonObject("ocr_id_card");
        JsonObject words = new JsonObject();
        if ("front".equals(call.get("id_card_side"))) {
            words.add("姓名", word(text(card, "name")));
            words.add("公民身份号码", word(text(card, "number")));
        } else {
            words.add("失效日期", word(text(card, "expiry")));
        }
        return recognised(words);
    }

    /** Driving and vehicle licences: a stored upload reads as the licence in ocr_licence. */
    private static Object licenceOcr(Backend.Call call) {
        if (upload(call.get("url", "")) == null || !Backend.state.has("ocr_licence")) {
            return ocrError();
        }
        JsonObject words = new JsonObject();
        for (Map.Entry<String, JsonElement> field : Backend.state.getAsJsonObject("ocr_licence").entrySet()) {
            words.add(field.getKey(), word(field.getValue().getAsString()));
        }
        return recognised(words);
    }

    private static JsonObject word(String text) {
        JsonObject word = new JsonObject();
        word.addProperty("words", text);
        return word;
    }

    private static JsonObject recognised(JsonObject words) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", 0);
        reply.add("words_result", words);
        return reply;
    }

    private static JsonObject ocrError() {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", 216201);
        reply.addProperty("error_msg", "图片无法识别");
        return reply;
    }

    /**
     * The audit form: the master's name, ID, city, skills and photos are kept, and the audit is
     * pending (is_register_audit 1, registration_review 0) until the review control decides.
     */
    private static Object registerAudit(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请重新登录");
        }
        for (String field : new String[]{"username", "card", "city", "rt_big_ids", "rt_small_ids"}) {
            if (call.get(field, "").isEmpty()) {
                return Account.error("请完善审核资料");
            }
        }
        if (upload(call.get("card_picture", "")) == null || upload(call.get("card_picture2", "")) == null) {
            return Account.error("请上传身份证正反面");
        }
        master.addProperty("name", call.get("username"));
        master.addProperty("cert_num", call.get("card"));
        master.addProperty("city", call.get("city"));
        master.addProperty("area", call.get("area", ""));
        master.addProperty("is_register_audit", "1");
        master.addProperty("registration_review", "0");
        JsonObject skills = keyed("master_skills", master);
        skills.addProperty("rt_big_ids", call.get("rt_big_ids"));
        skills.addProperty("rt_small_ids", call.get("rt_small_ids"));
        JsonObject audit = keyed("audits", master);
        for (Map.Entry<String, String> param : call.params.entrySet()) {
            if (!param.getKey().equals("token")) {
                audit.addProperty(param.getKey(), param.getValue());
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", text(master, "id"));
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "提交成功");
        reply.add("user", user);
        reply.addProperty("systemtime", String.valueOf(Backend.now()));
        return reply;
    }

    // ---- version, log out, delete ----

    /** A version below the released one gets the release; otherwise the installed one is the newest. */
    private static Object updateVersion(Backend.Call call) {
        JsonObject release = Backend.state.getAsJsonObject("app_version");
        if (call.getInt("version", 0) >= number(release, "version_code")) {
            return Account.error("当前为最新版本");
        }
        JsonObject reply = Backend.ok(null);
        reply.addProperty("version_name", text(release, "version_name"));
        reply.addProperty("content", text(release, "content"));
        reply.addProperty("url", text(release, "url"));
        reply.addProperty("size", text(release, "size"));
        return reply;
    }

    /** Ends the session: the token is no longer valid. */
    private static Object logout(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请重新登录");
        }
        master.addProperty("token", "");
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "退出成功");
        return reply;
    }

    /** The hours the master takes orders in; "0","0" takes none. */
    private static Object orderTime(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请重新登录");
        }
        JsonObject row = centreRow(master);
        row.addProperty("start_get_order_time", call.get("start_get_order_time", "0"));
        row.addProperty("end_get_order_time", call.get("end_get_order_time", "0"));
        return Backend.ok(null);
    }

    /** Deletes the account: the master and the centre's data of it are gone. */
    private static Object logoff(Backend.Call call) {
        JsonObject master = call.master();
        if (master == null) {
            return Account.error("请重新登录");
        }
        for (String table : new String[]{"centre_masters", "master_skills", "certificates",
                "master_cases", "audits"}) {
            JsonArray rows = Backend.table(table);
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (text(rows.get(i).getAsJsonObject(), "master_id").equals(text(master, "id"))) {
                    rows.remove(i);
                }
            }
        }
        Backend.table("masters").remove(master);
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "账户已注销");
        return reply;
    }

    // ---- the tests' controls (the app never calls these) ----

    /** The platform's review of a master's certificate (id, status: 0 to upload, 1 in review, 2 refused, 3 valid). */
    private static Object reviewCertificate(Backend.Call call) {
        JsonObject certificate = Backend.find("certificates", "id", call.get("id", ""));
        if (certificate == null) {
            return Backend.fail("no such certificate");
        }
        certificate.addProperty("status", call.getInt("status", 0));
        return Backend.ok(null);
    }

    /** Releases a version (version_code, version_name, content, url, size). */
    private static Object release(Backend.Call call) {
        JsonObject release = Backend.state.getAsJsonObject("app_version");
        for (String field : new String[]{"version_code", "version_name", "content", "url", "size"}) {
            if (call.params.containsKey(field)) {
                release.addProperty(field, call.get(field));
            }
        }
        return Backend.ok(null);
    }

    // ---- rows and fields ----

    private static JsonObject centreRow(JsonObject master) {
        return keyed("centre_masters", master);
    }

    /** The master's row of a table keyed by master_id, made when missing. */
    private static JsonObject keyed(String table, JsonObject master) {
        String id = text(master, "id");
        for (JsonElement row : Backend.table(table)) {
            if (text(row.getAsJsonObject(), "master_id").equals(id)) {
                return row.getAsJsonObject();
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("master_id", id);
        Backend.table(table).add(row);
        return row;
    }
}
