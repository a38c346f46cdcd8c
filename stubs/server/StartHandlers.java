package server;

import static server.FloristServer.ok;
import static server.FloristServer.route;
import static server.State.num;
import static server.State.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import server.FloristServer.Fail;
import server.FloristServer.Req;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

/** The start's requests: version check, login (SMS code, first and second login), what MainActivity and the home tab ask. */
final class StartHandlers {

    private static final Random RANDOM = new Random();

    private StartHandlers() {
    }

    static void register() {
        route(StartHandlers::version, "/v1/android/version.do", "/android/version.do");
        route(StartHandlers::acquireCode, "/v1/login/getAcquireCode.do");
        route(StartHandlers::login, "/v1/login/registerLogin.do");
        route(StartHandlers::loginWithToken, "/v1/login/loginWithToken.do");
        route(StartHandlers::wechatBind, "/v1/wechat/wechatBind.do");
        route(StartHandlers::wechatBindAfterLogin, "/v1/wechat/loginWechatBind.do");
        route(r -> ok(count("totalCount", cartCount(r.needUser()))), "/v1/shoppingCart/getTotalCount.do");
        route(StartHandlers::homePop, "/v1/advertising/windowHomepage1.do");
        route(StartHandlers::imArea, "/v1/threeParty/qimoArea.do");
        route(StartHandlers::checkPosition, "/v1/login/shopLocation.do");
        route(r -> home("banners"), "/v1/renrenex/indexBanner.do");
        route(r -> home("rankicons"), "/v1/renrenex/homepageRank.do");
        route(r -> home("noticeicons"), "/v1/renrenex/homepageNotice.do");
        route(r -> home("catalogueicons"), "/v1/renrenex/homepageCatalogue.do");
        route(r -> home("banners2"), "/v1/renrenex/indexBanner2.do");
        route(StartHandlers::activity, "/v1/homepage/activity2.do");
    }

    /** NewVersionBean reads the version at the top level, next to success. */
    private static JsonObject version(Req r) {
        if (!"zhaoxianhua_huadian".equals(r.str("appName"))) throw new Fail("0001", "未知的应用");
        JsonObject v = State.version(), o = ok(null);
        o.addProperty("success", true);
        o.addProperty("version", text(v, "version"));
        o.addProperty("description", text(v, "description"));
        o.add("isUpdata", v.get("isUpdata"));
        o.addProperty("url", "http://" + r.host + text(v, "apk"));
        return o;
    }

    /** The SMS gateway's part: the code goes to the log. Also opens the session that the login then binds. */
    private static JsonObject acquireCode(Req r) {
        String phone = r.str("phone");
        if (phone.isEmpty()) throw new Fail("0001", "请输入手机号码");
        if (!phone.matches("1\\d{10}")) throw new Fail("0001", "手机号格式不正确");
        String code = String.format("%04d", RANDOM.nextInt(10000));
        State.smsCodes.put(phone, code);
        r.session();
        FloristServer.log("SMS to " + phone + ": 验证码 " + code);
        return ok(null);
    }

    /** registerLogin: the phone's user, or a new one without a shop; binds session and device. */
    private static JsonObject login(Req r) {
        return ok(loginData(codeLogin(r, r.str("username"))));
    }

    private static JsonObject codeLogin(Req r, String phone) {
        String code = r.str("code");
        if (phone.isEmpty()) throw new Fail("0001", "请输入手机号码");
        if (code.isEmpty() || !code.equals(State.smsCodes.get(phone))) throw new Fail("0001", "验证码错误");
        State.smsCodes.remove(phone);
        JsonObject u = State.find("users", "phone", phone);
        if (u == null) u = register(r, phone);
        u.addProperty("deviceId", r.str("deviceId"));
        u.addProperty("registerId", r.str("registerId"));
        r.session().add("userId", u.get("userId"));
        return u;
    }

    /** WeChat bind login: the phone (loginId) and its SMS code log in as registerLogin does, and the WeChat account is bound to that user. */
    private static JsonObject wechatBind(Req r) {
        checkWechat(r);
        JsonObject u = codeLogin(r, r.str("loginId"));
        bindWechat(u, r);
        return ok(loginData(u));
    }

    /** The user who just logged in by phone binds the WeChat account too. */
    private static JsonObject wechatBindAfterLogin(Req r) {
        JsonObject u = r.needUser();
        if (!text(u, "phone").equals(r.str("loginId"))) throw new Fail("0001", "与登录的手机号码不相同");
        checkWechat(r);
        bindWechat(u, r);
        return ok(null);
    }

    /** An openId is needed, and it must not be bound to another phone's user. */
    private static void checkWechat(Req r) {
        String openId = r.str("openId");
        if (openId.isEmpty()) throw new Fail("0001", "微信授权失败");
        JsonObject other = State.find("users", "openId", openId);
        if (other != null && !text(other, "phone").equals(r.str("loginId"))) throw new Fail("0001", "该微信已绑定其他账号");
    }

    private static void bindWechat(JsonObject u, Req r) {
        u.addProperty("bindWechat", true);
        u.addProperty("openId", r.str("openId"));
        u.addProperty("unionId", r.str("unionId"));
    }

    private static JsonObject register(Req r, String phone) {
        JsonObject s = r.session(), u = new JsonObject();
        JsonObject city = city(s.has("areaId") ? s.get("areaId").getAsString() : text(State.db, "defaultAreaId"));
        u.addProperty("userId", State.nextId("users", "userId"));
        u.addProperty("floristId", State.nextId("users", "floristId"));
        u.addProperty("phone", phone);
        u.addProperty("login", phone);
        u.addProperty("username", "花店" + phone.substring(7));
        u.addProperty("regionId", num(city, "areaId", 0));
        u.addProperty("level", 0);
        u.addProperty("notifiedLevel", 0);
        u.addProperty("balance", 0);
        u.addProperty("floristShop", false);
        u.addProperty("bindWechat", false);
        u.add("cart", new JsonArray());
        u.add("coupons", new JsonArray());
        State.list("users").add(u);
        return u;
    }

    /** The second login of WelcomeActivity: sign = MD5("renrenex" + deviceId + floristId) of the device's last user. */
    private static JsonObject loginWithToken(Req r) throws Exception {
        String device = r.str("deviceId");
        JsonObject u = device.isEmpty() ? null : State.find("users", "deviceId", device);
        String sign = u == null ? null : String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("renrenex" + device + text(u, "floristId")).getBytes(StandardCharsets.UTF_8))));
        if (sign == null || !sign.equals(r.str("sign"))) throw new Fail("0001", "登录已失效，请重新登录");
        r.session().add("userId", u.get("userId"));
        return ok(loginData(u));
    }

    /** LoginBean / SecondLoaginBean data. */
    private static JsonObject loginData(JsonObject u) {
        JsonObject d = new JsonObject(), city = city(text(u, "regionId")), province = province(city);
        d.add("userId", u.get("userId"));
        d.add("floristId", u.get("floristId"));
        d.addProperty("username", text(u, "username"));
        d.addProperty("login", text(u, "login"));
        d.addProperty("numberPhone", text(u, "phone"));
        d.addProperty("floristShop", u.get("floristShop").getAsBoolean());
        d.addProperty("bindWechat", u.get("bindWechat").getAsBoolean());
        d.addProperty("adminId", num(u, "adminId", 0));
        d.addProperty("adminLogin", text(u, "adminLogin"));
        d.addProperty("provinceId", num(province, "provinceId", 0));
        d.addProperty("provinceName", text(province, "provinceName"));
        d.addProperty("regionId", num(city, "areaId", 0));
        d.addProperty("regionName", text(city, "areaName"));
        d.addProperty("cartCount", cartCount(u));
        return d;
    }

    static int cartCount(JsonObject u) {
        int n = 0;
        for (JsonElement e : u.getAsJsonArray("cart")) n += num(e.getAsJsonObject(), "count", 0);
        return n;
    }

    private static JsonObject count(String key, int n) {
        JsonObject o = new JsonObject();
        o.addProperty(key, n);
        return o;
    }

    /** The home pop-up: the level-up gift once per new level (show), the advert once per user or device (success). */
    private static JsonObject homePop(Req r) {
        JsonObject u = r.user(), d = new JsonObject(), pop = State.db.getAsJsonObject("home").getAsJsonObject("pop");
        boolean show = u != null && num(u, "level", 0) > num(u, "notifiedLevel", 0);
        JsonArray gifts = new JsonArray();
        if (show) {
            JsonObject level = State.find("memberLevels", "level", text(u, "level"));
            for (JsonElement id : level == null ? new JsonArray() : level.getAsJsonArray("giftCouponIds")) {
                JsonObject c = State.find("coupons", "couponId", id.getAsString()), g = new JsonObject(), own = new JsonObject();
                g.add("couponTitle", c.get("title"));
                g.add("amount", c.get("amount"));
                g.add("indateDays", c.get("indateDays"));
                g.addProperty("count", 1);
                gifts.add(g);
                own.add("couponId", c.get("couponId"));
                own.addProperty("state", 0);
                u.getAsJsonArray("coupons").add(own);
            }
            u.add("notifiedLevel", u.get("level"));
        }
        String viewer = u != null ? "user " + text(u, "userId") : "device " + r.str("deviceId");
        boolean success = pop != null && !State.list("popSeen").contains(new JsonPrimitive(viewer));
        if (success) State.list("popSeen").add(viewer);
        d.addProperty("show", show);
        d.addProperty("success", success);
        d.add("couponList", gifts);
        if (success) for (String k : pop.keySet()) d.add(k, pop.get(k));
        return ok(d);
    }

    /** The 7moor department of a province. */
    private static JsonObject imArea(Req r) {
        JsonObject p = State.find("provinces", "provinceId", r.str("provinceId"));
        if (p == null) throw new Fail("0001", "该省份暂未开通服务");
        JsonObject d = new JsonObject();
        d.add("departmentName", p.get("departmentName"));
        return ok(d);
    }

    /** Whether the located city (province field) or district (area field) is served; remembered for the session. */
    private static JsonObject checkPosition(Req r) {
        String name = r.str("province").replaceAll("市$", ""), district = r.str("area");
        JsonObject found = null;
        for (JsonElement p : State.list("provinces")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject city = c.getAsJsonObject();
                boolean byName = !name.isEmpty() && text(city, "areaName").replaceAll("市$", "").equals(name);
                if (found == null && (byName || !district.isEmpty() && city.getAsJsonArray("districts").contains(new JsonPrimitive(district)))) found = city;
            }
        }
        if (found == null) throw new Fail("0001", "当前位置暂未开通服务");
        JsonObject province = province(found), d = new JsonObject();
        d.add("areaId", found.get("areaId"));
        d.add("areaName", found.get("areaName"));
        d.add("provinceId", province.get("provinceId"));
        d.add("provinceName", province.get("provinceName"));
        r.session().add("areaId", found.get("areaId"));
        return ok(d);
    }

    static JsonObject city(String areaId) {
        for (JsonElement p : State.list("provinces")) {
            JsonObject c = State.find(p.getAsJsonObject().getAsJsonArray("cities"), "areaId", areaId);
            if (c != null) return c;
        }
        return null;
    }

    static JsonObject province(JsonObject city) {
        for (JsonElement p : State.list("provinces"))
            if (city != null && p.getAsJsonObject().getAsJsonArray("cities").contains(city)) return p.getAsJsonObject();
        return null;
    }

    private static JsonObject home(String key) {
        JsonObject d = new JsonObject();
        d.add(key, State.db.getAsJsonObject("home").get(key));
        return ok(d);
    }

    /** The home's product sections (HomeHotSellBean): 0 hot this week, 1 today's discount, 2 lowest prices, 3 guess you like. */
    private static JsonObject activity(Req r) {
        String type = r.str("type");
        if (!type.matches("[0-3]")) throw new Fail("0001", "未知的活动类型");
        JsonObject u = r.user(), d = new JsonObject(), second = new JsonObject(), param = new JsonObject();
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement e : State.list("products")) {
            JsonObject p = e.getAsJsonObject();
            boolean inCart = u != null && State.find(u.getAsJsonArray("cart"), "productId", text(p, "productId")) != null;
            if (num(p, "stock", 0) > 0 && (!type.equals("1") || State.discount(p) < 1) && !(type.equals("3") && inCart)) products.add(p);
        }
        Comparator<JsonObject> bySales = Comparator.comparingInt(p -> -num(p, "sales", 0));
        products.sort(type.equals("2") ? Comparator.comparingDouble(p -> State.price(p, u)) : bySales);
        JsonArray items = new JsonArray();
        for (JsonObject p : products.subList(0, Math.min(products.size(), type.equals("3") ? 6 : 4))) {
            JsonObject i = new JsonObject();
            i.add("productId", p.get("productId"));
            i.add("name", p.get("name"));
            i.add("url", p.get("image"));
            i.add("businessName", State.find("shops", "businessId", text(p, "businessId")).get("name"));
            i.add("presell", p.get("presell"));
            i.addProperty("price", State.yuan(State.price(p, u) * (type.equals("1") ? State.discount(p) : 1)));
            items.add(i);
        }
        d.add("item", items);
        second.addProperty("needLogin", false);
        second.add("param", param);
        if (type.equals("0") && !products.isEmpty()) {
            second.add("image", State.db.getAsJsonObject("home").get("hotImage"));
            second.addProperty("method", "jumpProductInfo");
            param.add("merchantSpuId", products.get(0).get("productId"));
            param.add("name", products.get(0).get("name"));
        } else if (type.equals("1") || type.equals("2")) {
            second.addProperty("method", "jumpProductList");
            param.addProperty("name", type.equals("1") ? "今日折扣" : "最低折扣");
        }
        if (!type.equals("3")) d.add("second", second);
        if (type.equals("1")) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            d.addProperty("newDate", f.format(now));
            d.addProperty("dateEnd", new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(now));
        }
        return ok(d);
    }
}
