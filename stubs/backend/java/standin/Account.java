package standin;

import static standin.Backend.number;
import static standin.Backend.randomDigits;
import static standin.Backend.text;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The master's account: the start screen's system config, log in (phone and password, or phone and
 * an SMS code), reset the password, and register (picture codes, SMS codes, the open cities).
 * Issued codes are kept in the state (tables sms_codes and img_codes), so a reset clears them; no
 * SMS is sent: the code is printed, and the tests read it through standin/codes.
 */
final class Account {

    /** The type get_phone_code is called with from the registration screen. */
    private static final String TYPE_REGISTER = "0";

    private Account() {
    }

    static void register(Map<String, Backend.Endpoint> routes) {
        routes.put("master/get_system_config", Account::systemConfig);
        routes.put("master/login_new", Account::login);
        routes.put("master/login_code", Account::loginCode);
        routes.put("master/findpassword", Account::findPassword);
        routes.put("master2/get_img_code", Account::phoneImageCode);
        routes.put("common/img_code", Account::screenImageCode);
        routes.put("master2/get_phone_code", Account::phoneCode);
        routes.put("master/citys", Account::citys);
        routes.put("standin/codes", Account::issuedCodes);
    }

    /** {"status":-100,"errmsg":message}: the error the account screens read. */
    static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", -100);
        reply.addProperty("errmsg", message);
        return reply;
    }

    /** The stored system config (start picture etc.) as data. */
    private static Object systemConfig(Backend.Call call) {
        if (!Backend.state.has("system_config")) {
            Backend.state.add("system_config", new JsonObject());
        }
        return Backend.ok(Backend.state.getAsJsonObject("system_config").deepCopy());
    }

    /** Phone and md5 password against the stored masters. */
    private static Object login(Backend.Call call) {
        JsonObject master = Backend.find("masters", "phone", call.get("phone", ""));
        if (master == null) {
            return error("该手机号未注册");
        }
        if (!text(master, "password").equalsIgnoreCase(call.get("password", ""))) {
            return error("密码错误");
        }
        return loggedIn(master);
    }

    /**
     * Phone and the SMS code issued for it. With a password the call comes from the registration
     * screen: it also checks the screen's picture code and stores a new master, who then logs in.
     */
    private static Object loginCode(Backend.Call call) {
        String phone = call.get("phone", "");
        String password = call.get("password", "");
        JsonObject master = Backend.find("masters", "phone", phone);
        if (!password.isEmpty()) {
            JsonObject screenCode = screenCodeRow(call.get("timestamp", ""));
            if (screenCode == null || !text(screenCode, "code").equalsIgnoreCase(call.get("img_code", ""))) {
                return error("图片验证码错误");
            }
            if (master != null) {
                return error("该手机号已注册，请直接登录");
            }
        } else if (master == null) {
            return error("该手机号未注册");
        }
        String codeError = useSmsCode(phone, call.get("code", ""));
        if (codeError != null) {
            return error(codeError);
        }
        if (master != null) {
            return loggedIn(master);
        }
        Backend.table("img_codes").remove(screenCodeRow(call.get("timestamp", "")));
        master = new JsonObject();
        master.addProperty("id", Backend.nextId("masters", 1001));
        master.addProperty("phone", phone);
        master.addProperty("password", password.toLowerCase());
        master.addProperty("name", "");
        master.addProperty("cert_num", "");
        master.addProperty("city", call.get("city", ""));
        master.addProperty("area", call.get("area", ""));
        master.addProperty("is_register_audit", "0");
        master.addProperty("registration_review", "0");
        master.addProperty("token", "");
        Backend.table("masters").add(master);
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "注册成功");
        return reply;
    }

    /** Phone, SMS code and the new md5 password. */
    private static Object findPassword(Backend.Call call) {
        String phone = call.get("phone", "");
        JsonObject master = Backend.find("masters", "phone", phone);
        if (master == null) {
            return error("该手机号未注册");
        }
        if (call.get("password", "").isEmpty()) {
            return error("请输入新密码");
        }
        String codeError = useSmsCode(phone, call.get("code", ""));
        if (codeError != null) {
            return error(codeError);
        }
        master.addProperty("password", call.get("password").toLowerCase());
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "密码重置成功");
        return reply;
    }

    /** The picture code of ImageCodeDialog, kept per phone and type: a PNG. */
    private static Object phoneImageCode(Backend.Call call) {
        String key = call.get("phone", "") + "|" + call.get("type", "");
        return image(keepImageCode(key, randomDigits(4)));
    }

    /**
     * The picture code on the registration screen, kept per timestamp (the same timestamp shows the
     * same code); the one shown last is the session's current one.
     */
    private static Object screenImageCode(Backend.Call call) {
        String timestamp = call.get("timestamp", "");
        JsonObject shown = Backend.find("img_codes", "key", "screen|" + timestamp);
        String code = shown != null ? text(shown, "code") : randomDigits(4);
        keepImageCode("screen|" + timestamp, code);
        keepImageCode("screen", code);
        return image(code);
    }

    /** An SMS code for the phone, after the picture code shown for that phone and type. */
    private static Object phoneCode(Backend.Call call) {
        String phone = call.get("phone", "");
        String type = call.get("type", "");
        if (phone.isEmpty()) {
            return error("请输入您的手机号码");
        }
        if (!phone.matches("1\\d{10}")) {
            return error("手机号码格式有误");
        }
        JsonObject shown = Backend.find("img_codes", "key", phone + "|" + type);
        if (shown == null || !text(shown, "code").equalsIgnoreCase(call.get("img_code", ""))) {
            return error("图片验证码错误");
        }
        Backend.table("img_codes").remove(shown);
        boolean registered = Backend.find("masters", "phone", phone) != null;
        if (TYPE_REGISTER.equals(type) && registered) {
            return error("该手机号已注册，请直接登录");
        }
        if (!TYPE_REGISTER.equals(type) && !registered) {
            return error("该手机号未注册");
        }
        String code = randomDigits(6);
        JsonObject row = Backend.find("sms_codes", "phone", phone);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("phone", phone);
            Backend.table("sms_codes").add(row);
        }
        row.addProperty("code", code);
        System.out.println("[stand-in] 短信验证码 " + phone + ": " + code);
        JsonObject reply = Backend.ok(null);
        reply.addProperty("message", "验证码已发送");
        return reply;
    }

    /** The open cities with their areas, as "citys" beside the status. */
    private static Object citys(Backend.Call call) {
        JsonObject reply = Backend.ok(null);
        reply.add("citys", Backend.table("citys").deepCopy());
        return reply;
    }

    /** Tests' control (the app never calls it): the codes issued for a phone, as an SMS inbox. */
    private static Object issuedCodes(Backend.Call call) {
        String phone = call.get("phone", "");
        JsonObject data = new JsonObject();
        JsonObject sms = Backend.find("sms_codes", "phone", phone);
        data.addProperty("sms", sms == null ? "" : text(sms, "code"));
        JsonObject picture = Backend.find("img_codes", "key", phone + "|" + call.get("type", ""));
        data.addProperty("img_code", picture == null ? "" : text(picture, "code"));
        JsonObject screen = screenCodeRow(call.get("timestamp", ""));
        data.addProperty("screen_img_code", screen == null ? "" : text(screen, "code"));
        return Backend.ok(data);
    }

    /** A fresh token on the master, and the master as the login screen stores it. */
    private static JsonObject loggedIn(JsonObject master) {
        String token = UUID.randomUUID().toString().replace("-", "");
        master.addProperty("token", token);
        JsonObject data = new JsonObject();
        data.addProperty("uid", text(master, "id"));
        data.addProperty("token", token);
        data.addProperty("phone", text(master, "phone"));
        data.addProperty("username", text(master, "name"));
        data.addProperty("city", text(master, "city"));
        data.addProperty("is_register_audit", number(master, "is_register_audit"));
        data.addProperty("registration_review", number(master, "registration_review"));
        data.addProperty("systemtime", String.valueOf(Backend.now()));
        JsonObject reply = Backend.ok(data);
        reply.addProperty("message", "登录成功");
        return reply;
    }

    /** Checks the code against the one issued for the phone and uses it up; the error, or null. */
    private static String useSmsCode(String phone, String code) {
        JsonObject row = Backend.find("sms_codes", "phone", phone);
        if (row == null) {
            return "请先获取短信验证码";
        }
        if (code.isEmpty() || !text(row, "code").equals(code)) {
            return "短信验证码错误";
        }
        Backend.table("sms_codes").remove(row);
        return null;
    }

    /** The registration screen's picture code for the timestamp, else the one shown last. */
    private static JsonObject screenCodeRow(String timestamp) {
        JsonObject row = timestamp.isEmpty() ? null : Backend.find("img_codes", "key", "screen|" + timestamp);
        return row != null ? row : Backend.find("img_codes", "key", "screen");
    }

    private static String keepImageCode(String key, String code) {
        JsonObject row = Backend.find("img_codes", "key", key);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("key", key);
            Backend.table("img_codes").add(row);
        }
        row.addProperty("code", code);
        return code;
    }

    // ---- the picture: the code's digits in a 5x7 pixel font, written as a PNG ----

    /** Rows of each digit, top to bottom; bit 4 is the left column. */
    private static final int[][] FONT = {
            {0x0E, 0x11, 0x13, 0x15, 0x19, 0x11, 0x0E},
            {0x04, 0x0C, 0x04, 0x04, 0x04, 0x04, 0x0E},
            {0x0E, 0x11, 0x01, 0x02, 0x04, 0x08, 0x1F},
            {0x1F, 0x02, 0x04, 0x02, 0x01, 0x11, 0x0E},
            {0x02, 0x06, 0x0A, 0x12, 0x1F, 0x02, 0x02},
            {0x1F, 0x10, 0x1E, 0x01, 0x01, 0x11, 0x0E},
            {0x06, 0x08, 0x10, 0x1E, 0x11, 0x11, 0x0E},
            {0x1F, 0x01, 0x02, 0x04, 0x08, 0x08, 0x08},
            {0x0E, 0x11, 0x11, 0x0E, 0x11, 0x11, 0x0E},
            {0x0E, 0x11, 0x11, 0x0F, 0x01, 0x02, 0x0C},
    };
    private static final int SCALE = 4;
    private static final int MARGIN = 2;

    /** Dark digits on a light ground, MARGIN font pixels around, each font pixel SCALE pixels. */
    static byte[] image(String digits) {
        int unitsWide = MARGIN * 2 + digits.length() * 6 - 1;
        int unitsHigh = MARGIN * 2 + 7;
        int width = unitsWide * SCALE;
        int height = unitsHigh * SCALE;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0); // filter: none
            int fontRow = y / SCALE - MARGIN;
            for (int x = 0; x < width; x++) {
                int unit = x / SCALE - MARGIN;
                boolean ink = false;
                if (fontRow >= 0 && fontRow < 7 && unit >= 0 && unit % 6 < 5 && unit / 6 < digits.length()) {
                    int digit = digits.charAt(unit / 6) - '0';
                    ink = (FONT[digit][fontRow] >> (4 - unit % 6) & 1) == 1;
                }
                int rgb = ink ? 0x333333 : 0xEEEEEE;
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.write('P');
        png.write('N');
        png.write('G');
        png.write(0x0D);
        png.write(0x0A);
        png.write(0x1A);
        png.write(0x0A);
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(8); // bit depth
        header.write(2); // colour type: RGB
        header.write(0); // compression
        header.write(0); // filter
        header.write(0); // interlace
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", deflate(raw.toByteArray()));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(png, data.length);
        png.write(typeBytes, 0, typeBytes.length);
        png.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24 & 0xFF);
        out.write(value >>> 16 & 0xFF);
        out.write(value >>> 8 & 0xFF);
        out.write(value & 0xFF);
    }
}
