package server;

import static server.State.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.FloristServer.Fail;
import server.FloristServer.Req;

import java.text.SimpleDateFormat;
import java.util.Date;

/** What the mine, seller, direct-order and home handlers share: reply pieces, records kept per user, times, form numbers. */
final class Data {

    private Data() {
    }

    /** An object of key/value pairs, each value as Gson writes it. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], FloristServer.GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** A success with its own message (some screens show msg). */
    static JsonObject okMsg(Object data, String msg) {
        JsonObject o = FloristServer.ok(data);
        o.addProperty("msg", msg);
        return o;
    }

    static Fail bad(String msg) {
        return new Fail("0001", msg);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(int daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    /** A top-level object of the state keyed by user id (made on first use). */
    static JsonObject map(String key) {
        if (!State.db.has(key)) State.db.add(key, new JsonObject());
        return State.db.getAsJsonObject(key);
    }

    /** The user's object under such a key. */
    static JsonObject mine(String key, JsonObject u) {
        JsonObject all = map(key);
        String id = text(u, "userId");
        if (!all.has(id)) all.add(id, new JsonObject());
        return all.getAsJsonObject(id);
    }

    /** The user's list under such a key. */
    static JsonArray mineList(String key, JsonObject u) {
        JsonObject all = map(key);
        String id = text(u, "userId");
        if (!all.has(id)) all.add(id, new JsonArray());
        return all.getAsJsonArray(id);
    }

    /** The list's objects whose key has the value, compared as text. */
    static JsonArray where(JsonArray list, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list) if (text(e.getAsJsonObject(), key).equals(value)) found.add(e);
        return found;
    }

    /** Rows start..start+limit (form fields start and limit; everything when they are absent). */
    static JsonArray page(JsonArray list, Req r) {
        int start = r.str("start").isEmpty() ? 0 : integer(r, "start");
        int limit = r.str("limit").isEmpty() ? list.size() : integer(r, "limit");
        JsonArray rows = new JsonArray();
        for (int i = Math.max(start, 0); i < list.size() && i < start + limit; i++) rows.add(list.get(i));
        return rows;
    }

    /** How many non-empty files came (Req keys them by file name, so several "file" parts all stay). */
    static int files(Req r) {
        int n = 0;
        for (byte[] f : r.files.values()) if (f.length > 0) n++;
        return n;
    }

    static int integer(Req r, String name) {
        try {
            return Integer.parseInt(r.str(name));
        } catch (NumberFormatException e) {
            throw bad("参数错误：" + name);
        }
    }

    static double amount(Req r, String name) {
        try {
            double d = Double.parseDouble(r.str(name));
            if (d < 0 || Double.isNaN(d) || Double.isInfinite(d)) throw bad("金额不正确");
            return d;
        } catch (NumberFormatException e) {
            throw bad("金额不正确");
        }
    }

    /** A JSON array of objects sent as a form field. */
    static JsonArray array(Req r, String name) {
        try {
            JsonArray a = JsonParser.parseString(r.str(name)).getAsJsonArray();
            for (JsonElement e : a) e.getAsJsonObject();
            return a;
        } catch (RuntimeException e) {
            throw bad("参数错误：" + name);
        }
    }

    /** A whole number the client put in a JSON field (as number or text); -1 when it is none. */
    static int sent(JsonObject o, String key) {
        try {
            return o.has(key) ? Integer.parseInt(o.get(key).getAsString().trim()) : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static double dbl(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** Ids of a comma list ("12,15," as the screens send them). */
    static JsonArray ids(String csv) {
        JsonArray ids = new JsonArray();
        for (String s : csv.split(",")) {
            if (s.trim().isEmpty()) continue;
            if (!s.trim().matches("\\d{1,18}")) throw bad("参数错误：" + s);
            ids.add(Long.parseLong(s.trim()));
        }
        return ids;
    }

    static JsonObject product(String productId) {
        return State.find("products", "productId", productId);
    }

    static String color(JsonObject product) {
        return text(State.find("colors", "colorId", text(product, "colorId")), "name");
    }

    static String businessName(JsonObject product) {
        return text(State.find("shops", "businessId", text(product, "businessId")), "name");
    }

    /** The user's own order, or 0001. */
    static JsonObject order(JsonObject u, String orderId) {
        JsonObject o = State.find("orders", "orderId", orderId);
        if (o == null || !text(o, "userId").equals(text(u, "userId"))) throw bad("订单不存在");
        return o;
    }
}
