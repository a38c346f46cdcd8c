package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * Stand-in of the app's own server (the addresses of HttpCoreUrl and Urls, pointed here by the
 * system property florist.server). Answers from the in-memory state of {@link State}, seeded from
 * stubs/server/seed.json; replies are {"code":"0000","msg":…,"data":…} as http.IsSuccess reads them.
 * Start alone: {@code server.FloristServer [port]} (README: mvn … exec:java); tests: {@link #start}, {@link #reset}.
 */
public class FloristServer {

    /** One request's answer; throw {@link Fail} for a code other than 0000. */
    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    /** A reply with another code: 0001 bad input, 0003 login missing. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** JVM-wide control, so that a copy of this class in another class loader (Robolectric) reaches the running server. */
    public interface Control {
        String call(String command);
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final byte[] IMAGE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static HttpServer server;

    static {
        StartHandlers.register();
        ShopHandlers.register();
        CartHandlers.register();
        OrderHandlers.register();
        SellerHandlers.register();
        DirectHandlers.register();
        MineHandlers.register();
        AfterSaleHandlers.register();
        HomeHandlers.register();
    }

    static void route(Handler h, String... paths) {
        for (String p : paths) ROUTES.put(p, h);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("florist.port", 18089);
        start(port);
        log("florist server stand-in on http://127.0.0.1:" + port + " (seed " + State.seedPath() + ")");
    }

    /** Starts the server on a loopback port once per JVM; later calls (from any class loader) do nothing. */
    public static synchronized void start(int port) throws Exception {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        if (server != null || mbs.isRegistered(name())) return;
        State.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", FloristServer::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        Control control = command -> {
            synchronized (State.class) {
                if (command.equals("reset")) State.load();
                else if (command.startsWith("sms ")) return State.smsCodes.get(command.substring(4));
                else if (command.startsWith("version ")) JsonParser.parseString(command.substring(8)).getAsJsonObject().entrySet()
                        .forEach(e -> State.version().add(e.getKey(), e.getValue()));
                return GSON.toJson(State.db);
            }
        };
        mbs.registerMBean(new StandardMBean(control, Control.class), name());
    }

    /** Back to the seed: what earlier requests changed is forgotten, sessions too. */
    public static void reset() {
        call("reset");
    }

    /** The whole state as JSON (users, carts, orders…), for checks. */
    public static String state() {
        return call("state");
    }

    /** Changes the app version that the server offers (fields of seed.json's "version"), until the next reset. */
    public static void offerVersion(String json) {
        call("version " + json);
    }

    /** The last SMS code sent to a phone, as printed in the log. */
    public static String smsCode(String phone) {
        return call("sms " + phone);
    }

    private static String call(String command) {
        try {
            return (String) ManagementFactory.getPlatformMBeanServer().invoke(name(), "call",
                    new Object[]{command}, new String[]{String.class.getName()});
        } catch (Exception e) {
            throw new IllegalStateException("florist server not started", e);
        }
    }

    private static ObjectName name() {
        try {
            return new ObjectName("florist:type=FloristServer");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void log(String line) {
        System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " [server] " + line);
    }

    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0000");
        o.addProperty("msg", "成功");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            String path = r.path.toLowerCase();
            if (path.matches(".*\\.(png|jpe?g|gif|webp|bmp)$")) {
                send(ex, 200, "image/png", IMAGE);
            } else if (path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else {
                Handler h = ROUTES.get(r.path);
                JsonObject reply;
                int status = 200;
                if (h == null) {
                    status = 404;
                    reply = fail("0001", "no such address: " + r.path);
                } else {
                    synchronized (State.class) {
                        try {
                            reply = h.handle(r);
                        } catch (Fail f) {
                            reply = fail(f.code, f.getMessage());
                        }
                    }
                }
                log(r.method + " " + r.path + " " + r.params + " -> " + reply.get("code").getAsString());
                send(ex, status, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            log(ex.getRequestURI() + " failed: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A small archive in place of the new version's APK. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("version " + State.version().get("version").getAsString()).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** What a request brings: form fields (url-encoded or multipart) and query merged, files, session. */
    static class Req {
        final String method, path, host;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            host = ex.getRequestHeaders().getFirst("Host");
            parseForm(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) parseMultipart(body.toByteArray(), type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8));
        }

        private void parseForm(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** Parts split on the boundary; bytes kept 1:1 through ISO-8859-1. */
        private void parseMultipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                byte[] raw = content.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) files.put(name, raw);
                else params.putIfAbsent(name, new String(raw, StandardCharsets.UTF_8));
            }
        }

        String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The session of the cookie that Http keeps; a new one (with Set-Cookie) when it has none or an unknown one. */
        JsonObject session() {
            String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
            String id = cookie.matches(".*JSESSIONID=([^;]+).*") ? cookie.replaceAll(".*JSESSIONID=([^;]+).*", "$1") : "";
            JsonObject s = State.sessions.get(id);
            if (s == null) {
                id = Long.toHexString(Double.doubleToLongBits(Math.random()));
                State.sessions.put(id, s = new JsonObject());
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/; HttpOnly");
            }
            return s;
        }

        /** The user as the app makes itself known: session, then userId, floristId or deviceId fields; null for a guest. */
        JsonObject user() {
            JsonElement id = session().get("userId");
            JsonObject u = id != null ? State.find("users", "userId", id.getAsString()) : null;
            if (u == null && !str("userId").isEmpty()) u = State.find("users", "userId", str("userId"));
            if (u == null && !str("floristId").isEmpty()) u = State.find("users", "floristId", str("floristId"));
            if (u == null && !str("deviceId").isEmpty()) u = State.find("users", "deviceId", str("deviceId"));
            return u;
        }

        /** The user, or 0003 (login missing). */
        JsonObject needUser() {
            JsonObject u = user();
            if (u == null) throw new Fail("0003", "请先登录");
            return u;
        }
    }
}
