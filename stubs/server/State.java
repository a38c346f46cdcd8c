package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * The server's state in memory: the seed file's tree (users, shops, catalogue, carts, orders…), changed
 * in place by the requests, plus the sessions and the SMS codes sent. Callers hold the State.class lock.
 */
final class State {

    static JsonObject db;
    static final Map<String, JsonObject> sessions = new HashMap<>();
    static final Map<String, String> smsCodes = new HashMap<>();

    private State() {
    }

    /** The data file: system property florist.seed, else stubs/server/seed.json under the project dir. */
    static String seedPath() {
        return System.getProperty("florist.seed", "stubs/server/seed.json");
    }

    static void load() {
        try {
            db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath())), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seedPath(), e);
        }
        sessions.clear();
        smsCodes.clear();
    }

    static JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    static JsonObject version() {
        return db.getAsJsonObject("version");
    }

    /** The first object of a list (of the state or given) whose key has the value, compared as text. */
    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    static JsonObject find(String list, String key, String value) {
        return find(list(list), key, value);
    }

    /** One more than the largest number under key in the list. */
    static long nextId(String list, String key) {
        long max = 0;
        for (JsonElement e : list(list)) max = Math.max(max, e.getAsJsonObject().get(key).getAsLong());
        return max + 1;
    }

    static int num(JsonObject o, String key, int def) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : def;
    }

    static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A product's price at the user's member level (prices[level]; a guest pays the first). */
    static double price(JsonObject product, JsonObject user) {
        JsonArray prices = product.getAsJsonArray("prices");
        return prices.get(Math.min(num(user, "level", 0), prices.size() - 1)).getAsDouble();
    }

    /** The rate of today's discount, 1 for none. */
    static double discount(JsonObject product) {
        return product.has("discount") ? product.get("discount").getAsDouble() : 1;
    }

    static String yuan(double amount) {
        return String.format("¥%.2f", amount);
    }
}
