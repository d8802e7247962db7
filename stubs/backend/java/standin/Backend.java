package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own backend, which can't be had here. It answers, on 127.0.0.1 ports 80 and
 * 443, every host name the app calls (stubs/backend/hosts points them here), the paths the app's jobs
 * call, in the JSON shapes the app parses. Replies are computed from the request and a stored state,
 * seeded from the files in stubs/backend/seed/; what a call changes is kept. Paths under /standin/ are the
 * tests' own controls (reset to the seed, mark a payment paid), which the app never calls.
 */
public final class Backend {

    /** One endpoint: reads the call and the state, returns the reply (a JsonElement, a String, or PNG bytes). */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** path -> endpoint; a path registered twice is a mistake of the groups, found at start. */
    private static final Map<String, Endpoint> ROUTES = new HashMap<String, Endpoint>() {
        @Override
        public Endpoint put(String path, Endpoint endpoint) {
            if (containsKey(path)) {
                throw new IllegalStateException("path registered twice: " + path);
            }
            return super.put(path, endpoint);
        }
    };
    private static final Gson GSON = new Gson();
    /** ms before each reply. */
    private static final long NETWORK_DELAY = 100;
    /** Handles the requests, one at a time. */
    private static final ScheduledExecutorService LINE = Executors.newSingleThreadScheduledExecutor();
    static JsonObject state;

    private Backend() {
    }

    /** Starts the stand-in once per JVM (each Robolectric sandbox has its own statics). */
    public static synchronized void start() throws Exception {
        if (System.getProperty("standin.started") != null) {
            return;
        }
        reset();
        Controls.register(ROUTES);
        Account.register(ROUTES);
        Hall.register(ROUTES);
        Orders.register(ROUTES);
        Business.register(ROUTES);
        Centre.register(ROUTES);
        Money.register(ROUTES);
        Insurance.register(ROUTES);
        Promotion.register(ROUTES);
        Messages.register(ROUTES);
        InetAddress local = InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1"));
        HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 50);
        http.createContext("/", Backend::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", Backend::serve);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        System.setProperty("standin.started", "true");
    }

    /** Puts the state back to the seed data: every file of the seed folder, their lists joined. */
    static synchronized void reset() throws Exception {
        state = new JsonObject();
        File[] files = new File(System.getProperty("standin.data", "stubs/backend/seed")).listFiles();
        Arrays.sort(files);
        for (File file : files) {
            JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : part.entrySet()) {
                if (entry.getValue().isJsonArray() && state.has(entry.getKey())) {
                    state.getAsJsonArray(entry.getKey()).addAll(entry.getValue().getAsJsonArray());
                } else {
                    state.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Money.dateSeedOrders();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore",
                "target/standin/keystore.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        // SunJSSE on the server side breaks the handshake for the rest of the JVM under Robolectric
        SSLContext context = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange ex) {
        try {
            Call call = new Call(ex);
            Endpoint endpoint = ROUTES.get(call.path);
            Object reply;
            int code = 200;
            if (endpoint == null) {
                code = 404;
                reply = fail("no such path: " + call.path);
                System.out.println("stand-in: no such path " + call.path);
            } else {
                // one at a time, in the order they came, each as late as the network would answer: the
                // app's HttpManage hands a reply over on its own thread, and a screen keeps the request's
                // number only once the call has returned
                reply = LINE.schedule(() -> endpoint.handle(call), NETWORK_DELAY, TimeUnit.MILLISECONDS).get();
            }
            byte[] body = reply instanceof byte[] ? (byte[]) reply
                    : (reply instanceof String ? (String) reply : GSON.toJson((JsonElement) reply))
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png"
                    : "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** {"status":"200","message":"成功","data":data}: the shape Results parses. */
    static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "200");
        reply.addProperty("message", "成功");
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "0");
        reply.addProperty("message", message);
        return reply;
    }

    /** The named list of the state (created empty when missing). */
    static JsonArray table(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /** The first row of a list whose field equals the value, or null. */
    static JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** A field of a row as text ("" when the row or the field is missing). */
    static String text(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A field of a row as a whole number (0 when missing or not a number). */
    static long number(JsonObject row, String field) {
        return number(text(row, field));
    }

    /** A text as a whole number, spaces around it aside (0 when it is not one). */
    static long number(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A text as an amount of money (0 when it is not one). */
    static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Whether the row's field is one of the values. */
    static boolean isAny(JsonObject row, String field, String... values) {
        return Arrays.asList(values).contains(text(row, field));
    }

    /** The rows of a list that pass the filter, in the list's order. */
    static List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            if (filter.test(row.getAsJsonObject())) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The id after the largest of a list's ids, and first when the list has none as large. */
    static String nextId(String table, long first) {
        long max = first - 1;
        for (JsonElement row : table(table)) {
            max = Math.max(max, number(row.getAsJsonObject(), "id"));
        }
        return String.valueOf(max + 1);
    }

    /** {"status":-100,"errmsg":..,"message":..}: the error for screens that read errmsg and those that read message. */
    static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", -100);
        reply.addProperty("errmsg", message);
        reply.addProperty("message", message);
        return reply;
    }

    /** Now, in seconds. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String randomDigits(int length) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < length; i++) {
            digits.append(ThreadLocalRandom.current().nextInt(10));
        }
        return digits.toString();
    }

    /** Page p (from 1) of size rows. */
    static JsonArray page(JsonArray rows, int p, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (p - 1) * size); i < rows.size() && i < p * size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** One request: its path (without /app.php etc., lower case, single slashes), params and files. */
    public static final class Call {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<byte[]> files = new ArrayList<>();

        Call(HttpExchange ex) throws Exception {
            String raw = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            path = raw.replaceFirst("^/(app|api|appapi)\\.php/", "").replaceFirst("^/", "").toLowerCase();
            parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
            String token = ex.getRequestHeaders().getFirst("token");
            if (token != null && !params.containsKey("token")) {
                params.put("token", token);
            }
        }

        public String get(String key) {
            return params.get(key);
        }

        public String get(String key, String fallback) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (Exception e) {
                return fallback;
            }
        }

        /** The master whose token the call carries, or null. */
        public JsonObject master() {
            String token = params.get("token");
            return token == null || token.isEmpty() ? null : find("masters", "token", token);
        }

        private void parseQuery(String query) throws Exception {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] marker = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, marker, 0);
            while (start >= 0) {
                int headStart = start + marker.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int next = indexOf(body, marker, headStart);
                if (headEnd < 0 || next < 0) {
                    return;
                }
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = head.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    files.add(value);
                } else {
                    params.put(name, new String(value, StandardCharsets.UTF_8));
                }
                start = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws Exception {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
