package server;

import static server.FloristServer.GSON;
import static server.FloristServer.ok;
import static server.FloristServer.route;
import static server.State.num;
import static server.State.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import server.FloristServer.Fail;
import server.FloristServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Browsing: categories and filters, product lists by kind (SPU: products of one name), shops, product detail,
 * the add-to-cart pop-up, focus, a shop's page and coupons, evaluations, search. Also the small JSON and
 * catalogue helpers that the cart and order handlers share.
 */
final class ShopHandlers {

    /** The category id under which the product tab lists shops instead of products. */
    private static final String SHOPS_CATEGORY = "888888";
    static final String NEXT_DAY = "次日达";

    private ShopHandlers() {
    }

    static void register() {
        route(ShopHandlers::categories, "/v1/product/categoryEditionV2.do");
        route(ShopHandlers::spuList, "/v1/businessProduct/businessProductV2.do");
        route(ShopHandlers::skuList, "/v1/businessProduct/businessSpuDetailsV2.do");
        route(ShopHandlers::shopList, "/v1/backend/business/zxhBusinessList.do");
        route(ShopHandlers::detail, "/v1/product/appProductDetailsEdition.do");
        route(ShopHandlers::cartPop, "/v1/product/appProductPopup.do");
        route(r -> mark(r, "focus", "1".equals(r.str("type")), "已关注", "已取消关注"), "/v1/personal/addProductFollowEv.do");
        route(r -> mark(r, "notify", true, "到货后将通知您", ""), "/v1/product/notify.do");
        route(ShopHandlers::shareReward, "/v1/Christmas/share.do");
        route(ShopHandlers::shopPage, "/v1/product/productShop.do");
        route(ShopHandlers::shopFocus, "/v1/business/businessFocus.do");
        route(ShopHandlers::takeCoupon, "/v1/backend/coupon/receiveCoupon.do");
        route(ShopHandlers::productEvaluations, "/v1/product/evaluation.do");
        route(r -> ok(obj("list", evaluationList(e -> text(e, "orderId").equals(r.str("orderId")), 0, 100))),
                "/v1/evaluate/detailsEvaluation.do");
        route(ShopHandlers::search, "/v1/product/productSearch.do");
    }

    // ---------------------------------------------------------------- shared helpers

    /** A JSON object from key/value pairs; values may be JSON, text, numbers, booleans or beans. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static <T> JsonArray arr(Iterable<T> items, Function<T, Object> f) {
        JsonArray a = new JsonArray();
        for (T t : items) {
            Object v = f.apply(t);
            a.add(v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return a;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static List<JsonObject> all(String list, Predicate<JsonObject> keep) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : objects(State.list(list))) if (keep.test(o)) l.add(o);
        return l;
    }

    /** The JSON array sent in a form field; bad JSON is bad input. */
    static JsonArray jsonArray(Req r, String field) {
        try {
            return JsonParser.parseString(r.str(field)).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail("0001", "数据格式错误");
        }
    }

    static JsonObject jsonObject(Req r, String field) {
        try {
            return JsonParser.parseString(r.str(field)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("0001", "数据格式错误");
        }
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The date some days from today, as yyyy-MM-dd. */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static JsonObject product(String id) {
        return State.find("products", "productId", id);
    }

    static JsonObject shopOf(JsonObject p) {
        return State.find("shops", "businessId", text(p, "businessId"));
    }

    static String name(String list, String key, String id) {
        return text(State.find(list, key, id), "name");
    }

    /** What the user pays for one unit: the member level's price with today's discount. */
    static double unit(JsonObject p, JsonObject u) {
        return r2(State.price(p, u) * State.discount(p));
    }

    /** The price of one unit before member prices (level 0, today's discount). */
    static double base(JsonObject p) {
        return r2(p.getAsJsonArray("prices").get(0).getAsDouble() * State.discount(p));
    }

    /** The list price, before member prices and discount. */
    static String listPrice(JsonObject p) {
        return State.yuan(p.getAsJsonArray("prices").get(0).getAsDouble());
    }

    static boolean presell(JsonObject p) {
        return p.get("presell").getAsBoolean();
    }

    /** The delivery dates a product can be bought for: next day, or the presell dates. */
    static List<String> dates(JsonObject p) {
        List<String> l = new ArrayList<>();
        if (!presell(p)) l.add(NEXT_DAY);
        else for (JsonElement d : p.getAsJsonArray("advanceDays")) l.add(day(d.getAsInt()));
        return l;
    }

    /** The kind (SPU) code: products of one name share it, the smallest product id. */
    static String encode(JsonObject p) {
        long min = Long.MAX_VALUE;
        for (JsonObject o : all("products", o -> text(o, "name").equals(text(p, "name"))))
            min = Math.min(min, o.get("productId").getAsLong());
        return String.valueOf(min);
    }

    /** The id of the running activity a product is in, 0 for none. */
    static int activityOf(JsonObject p) {
        for (JsonObject a : objects(State.list("activities")))
            if (a.getAsJsonArray("productIds").contains(p.get("productId"))) return num(a, "activityId", 0);
        return 0;
    }

    static boolean has(JsonObject u, String list, JsonElement id) {
        return u != null && u.has(list) && u.getAsJsonArray(list).contains(id);
    }

    static JsonArray userList(JsonObject u, String list) {
        if (!u.has(list)) u.add(list, new JsonArray());
        return u.getAsJsonArray(list);
    }

    static List<JsonObject> evaluationsOf(JsonObject p) {
        return all("evaluations", e -> text(e, "productId").equals(text(p, "productId")));
    }

    static String goodRate(List<JsonObject> evaluations) {
        long good = evaluations.stream().filter(e -> num(e, "evaluate", 0) == 1).count();
        return evaluations.isEmpty() ? "100%" : (good * 100 / evaluations.size()) + "%";
    }

    /** One product of a pop-up (ProductListBean). */
    static JsonObject popItem(JsonObject p, JsonObject u, int available) {
        return obj("productId", text(p, "productId"), "productName", text(p, "name"), "attr", text(p, "level"),
                "unit", text(p, "spec"), "price", unit(p, u), "available", available, "mode", "固定模式", "priceLabel", "",
                "activityId", activityOf(p), "productNotify", has(u, "notify", p.get("productId")), "count", 0);
    }

    // ---------------------------------------------------------------- product tab

    private static List<JsonObject> firstOf(String list, Function<JsonObject, String> nameOf) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonObject o : objects(State.list(list))) m.putIfAbsent(nameOf.apply(o), o);
        return new ArrayList<>(m.values());
    }

    private static JsonObject screen(String name, Iterable<String> values) {
        int[] id = {0};
        return obj("name", name, "list", arr(values, v -> obj("id", ++id[0], "name", v)));
    }

    private static Set<String> values(Function<JsonObject, Iterable<String>> f) {
        Set<String> s = new LinkedHashSet<>();
        for (JsonObject p : objects(State.list("products"))) for (String v : f.apply(p)) s.add(v);
        return s;
    }

    /** FlowerCategoryBean: the categories (and the shops entry), and the filter groups of the catalogue. */
    private static JsonObject categories(Req r) {
        JsonArray cats = arr(objects(State.list("categories")), c -> obj("id", c.get("categoryId"), "name", c.get("name"),
                "isImport", 0, "child", new JsonArray(), "carousel", arr(Collections.singleton(c), x -> obj("image", x.get("image")))));
        cats.add(obj("id", Integer.parseInt(SHOPS_CATEGORY), "name", "找花店", "isImport", 0, "child", new JsonArray(), "carousel", new JsonArray()));
        JsonArray screening = new JsonArray();
        screening.add(obj("name", "花材色系", "list", arr(objects(State.list("colors")), c -> obj("id", c.get("colorId"), "name", c.get("name")))));
        screening.add(screen("产地", named(objects(State.list("products")), p -> text(p, "origin"))));
        screening.add(screen("商品类型", Arrays.asList("普通", "预售")));
        screening.add(screen("品牌", named(objects(State.list("shops")), s -> text(s, "name"))));
        screening.add(screen("起送时间", values(p -> presell(p) ? dates(p) : Collections.<String>emptyList()))); // the presell dates
        return ok(obj("categorys", cats, "screening", screening,
                "copy", "预售商品按约定日期起送，支付定金后请在起送前支付尾款"));
    }

    private static boolean in(String chosen, String value) {
        return chosen.isEmpty() || Arrays.asList(chosen.split(",")).contains(value);
    }

    /** SpuLIstBean: the kinds of the chosen category that pass the filters; the shops for the shops entry. */
    private static JsonObject spuList(Req r) {
        String category = r.str("appCategoryDisplayId"), date = r.str("deliveryDate"), type = r.str("productType");
        if (category.equals(SHOPS_CATEGORY))
            return ok(obj("listMerchert", arr(objects(State.list("shops")), s -> obj("mId", s.get("businessId"), "url", s.get("logo"),
                    "label", s.get("name"), "title", text(s, "intro"), "mainCategory", String.join("、", named(all("products",
                            p -> text(p, "businessId").equals(text(s, "businessId"))), p -> name("categories", "categoryId", text(p, "categoryId")))))),
                    "spuList", new JsonArray(), "cpacList", new JsonArray()));
        if (!category.isEmpty() && State.find("categories", "categoryId", category) == null) throw new Fail("0001", "分类不存在");
        Predicate<JsonObject> filters = p -> in(r.str("color"), text(p, "colorId")) && in(r.str("origin"), text(p, "origin"))
                && in(r.str("brand"), text(shopOf(p), "name")) && (type.isEmpty() || type.contains("预售") == presell(p))
                && (date.isEmpty() || dates(p).contains(date));
        List<JsonObject> found = all("products", p -> (category.isEmpty() || text(p, "categoryId").equals(category)) && filters.test(p));
        JsonArray spus = new JsonArray();
        for (JsonObject p : firstOf("products", o -> text(o, "name"))) {
            List<JsonObject> kind = new ArrayList<>();
            for (JsonObject f : found) if (text(f, "name").equals(text(p, "name"))) kind.add(f);
            if (!kind.isEmpty()) spus.add(obj("name", p.get("name"), "encode", encode(p), "imageUrl", p.get("image"),
                    "sold", kind.stream().allMatch(k -> num(k, "stock", 0) <= 0)));
        }
        JsonArray others = new JsonArray();
        if (spus.size() == 0 && !date.isEmpty())
            for (JsonObject c : objects(State.list("categories")))
                if (!all("products", p -> text(p, "categoryId").equals(text(c, "categoryId")) && filters.test(p)).isEmpty())
                    others.add(obj("categoryId", c.get("categoryId"), "categoryName", c.get("name")));
        return ok(obj("spuList", spus, "listMerchert", new JsonArray(), "cpacList", others));
    }

    private static JsonObject skuItem(JsonObject p, JsonObject u) {
        List<JsonObject> ev = evaluationsOf(p);
        boolean pre = presell(p);
        return obj("productId", p.get("productId"), "image", p.get("image"), "name", p.get("name"), "isPresell", pre,
                "presellDate", pre ? dates(p).get(0) + "起送" : "", "inventory", num(p, "stock", 0), "level", text(p, "level"),
                "businessName", text(shopOf(p), "name"), "redPrice", State.yuan(unit(p, u)), "blackPrice", listPrice(p),
                "presell", pre ? "预售价" : "", "presellPrice", pre ? State.yuan(unit(p, u)) : "", "unit", text(p, "spec"),
                "numberTitle", String.valueOf(ev.size()), "evaluateTitle", goodRate(ev));
    }

    private static final Map<String, Comparator<JsonObject>> SORTS = new LinkedHashMap<>();

    static {
        SORTS.put("1", Comparator.comparingInt(p -> -num(p, "sales", 0)));
        SORTS.put("2", Comparator.comparingDouble(ShopHandlers::base));
        SORTS.put("3", Comparator.comparingDouble(p -> -base(p)));
    }

    /** ProductListSkuBean: the products of one kind (or of a name searched), with the filters 品牌/等级/产地. */
    private static JsonObject skuList(Req r) {
        JsonObject u = r.user();
        String code = r.str("encode"), named = r.str("productName"), category = r.str("classEncode").replaceAll("^0$", ""); // a search sends 0 for none
        List<JsonObject> kind = all("products", p -> !code.isEmpty() && !code.equals("0") ? encode(p).equals(code)
                : text(p, "name").contains(named) && (category.isEmpty() || text(p, "categoryId").equals(category)));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject p : kind)
            if (in(r.str("businessId"), text(shopOf(p), "name")) && in(r.str("searchUnit"), text(p, "level")) && in(r.str("origin"), text(p, "origin")))
                shown.add(p);
        Comparator<JsonObject> sort = SORTS.get(r.str("sortFront"));
        if (sort != null) shown.sort(sort);
        JsonArray groups = new JsonArray();
        groups.add(obj("name", "品牌", "list", arr(named(kind, p -> text(shopOf(p), "name")), n -> obj("name", n))));
        groups.add(obj("name", "等级", "list", arr(named(kind, p -> text(p, "level")), n -> obj("name", n))));
        groups.add(obj("name", "产地", "list", arr(named(kind, p -> text(p, "origin")), n -> obj("name", n))));
        boolean anyPresell = shown.stream().anyMatch(ShopHandlers::presell);
        return ok(obj("ifDetails", anyPresell, "titleDetails", anyPresell ? "含预售商品，按约定日期起送" : "", "htmlUrl", "",
                "productList", arr(shown, p -> skuItem(p, u)), "screeningList", groups));
    }

    private static Set<String> named(List<JsonObject> l, Function<JsonObject, String> f) {
        Set<String> s = new LinkedHashSet<>();
        for (JsonObject o : l) s.add(f.apply(o));
        return s;
    }

    private static int shopFocusCount(JsonObject s) {
        return all("users", u -> has(u, "shopFocus", s.get("businessId"))).size();
    }

    /** ShopListBean: the shops selling products of the name searched; type 1 by sales. */
    private static JsonObject shopList(Req r) {
        JsonObject u = r.user();
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject s : objects(State.list("shops")))
            if (!all("products", p -> text(p, "businessId").equals(text(s, "businessId")) && text(p, "name").contains(r.str("label"))).isEmpty())
                shops.add(s);
        if (r.str("type").equals("1")) shops.sort(Comparator.comparingInt(s -> -all("products",
                p -> text(p, "businessId").equals(text(s, "businessId"))).stream().mapToInt(p -> num(p, "sales", 0)).sum()));
        return ok(obj("listReturnJson", arr(shops, s -> {
            List<JsonObject> goods = all("products", p -> text(p, "businessId").equals(text(s, "businessId")));
            List<JsonObject> ev = new ArrayList<>();
            for (JsonObject p : goods) ev.addAll(evaluationsOf(p));
            return obj("mId", s.get("businessId"), "url", s.get("logo"), "label", s.get("name"), "title", text(s, "intro"),
                    "focus", shopFocusCount(s), "favorableRate", goodRate(ev),
                    "productList", arr(goods.subList(0, Math.min(3, goods.size())), p -> obj("productId", p.get("productId"), "image", p.get("image"), "redPrice", State.yuan(unit(p, u)))));
        })));
    }

    private static JsonObject productOf(Req r) {
        JsonObject p = product(r.str("productId"));
        if (p == null) throw new Fail("0001", "商品不存在");
        return p;
    }

    static JsonObject evaluationJson(JsonObject e) {
        JsonObject p = product(text(e, "productId")), u = State.find("users", "userId", text(e, "userId"));
        JsonObject order = State.find("orders", "orderId", text(e, "orderId"));
        JsonObject item = order == null ? null : State.find(order.getAsJsonArray("items"), "productId", text(e, "productId"));
        String who = u != null ? text(u, "username") : text(e, "login");
        return obj("handerIamge", "/upload/head/default.png", "login", who.isEmpty() ? "" : who.charAt(0) + "***" + who.charAt(who.length() - 1),
                "evaluate", num(e, "evaluate", 1), "comment", text(e, "comment"), "productName", text(p, "name"), "unit", text(p, "spec"),
                "buyCount", num(item, "count", 1), "createDateTime", text(e, "time"), "listUrl", e.has("images") ? e.get("images") : new JsonArray());
    }

    /** Newest first, a page of them. */
    static JsonArray evaluationList(Predicate<JsonObject> keep, int start, int limit) {
        List<JsonObject> l = all("evaluations", keep);
        l.sort(Comparator.comparing((JsonObject e) -> text(e, "time")).reversed());
        return arr(l.subList(Math.min(start, l.size()), Math.min(start + limit, l.size())), ShopHandlers::evaluationJson);
    }

    /** NewFlowerProductDetailBean (and the older FlowerProductDetailBean's fields). */
    private static JsonObject detail(Req r) {
        JsonObject p = productOf(r), u = r.user(), s = shopOf(p);
        int level = num(u, "level", 0);
        JsonArray prices = p.getAsJsonArray("prices");
        List<JsonObject> ev = evaluationsOf(p);
        String image = text(p, "image"), unit = State.yuan(unit(p, u));
        JsonArray levels = new JsonArray();
        for (int i = 0; i < prices.size(); i++) {
            double at = r2(prices.get(i).getAsDouble() * State.discount(p));
            levels.add(obj("member", i, "memberName", name("memberLevels", "level", String.valueOf(i)), "minPrice", at, "maxPrice", at));
        }
        JsonArray groups = arr(dates(p), d -> obj("type", d.equals(NEXT_DAY) ? "普通" : "预售", "text", d.equals(NEXT_DAY) ? "现货" : "预售",
                "deliveryDate", d, "deliveryDateTxt", d.equals(NEXT_DAY) ? d : d + "起送", "productList", arr(Collections.singleton(p),
                        x -> popItem(x, u, num(x, "stock", 0)))));
        boolean pre = presell(p);
        String describe = text(p, "spec") + "，产地" + text(p, "origin") + "，" + text(p, "level") + "级";
        return ok(obj("productName", p.get("name"), "prodouctName", p.get("name"), "imgUrl", image,
                "html", "/v1/renrenex/h5_1/product/detail.html?productId=" + text(p, "productId"), "videoURLStr", text(p, "video"),
                "imageList", arr(Collections.singleton(image), i -> obj("name", text(p, "name"), "url", i)),
                "share", obj("shareUrl", "http://" + r.host + "/v1/renrenex/h5_1/share/product.html?productId=" + text(p, "productId"), "title", p.get("name"),
                        "shareContent", text(p, "name") + " " + unit + "/" + text(p, "unit"), "shareImgUrl", image, "haveShare", true),
                "urlGrade", "", "totalCount", u == null ? 0 : StartHandlers.cartCount(u),
                "business", obj("isBusiness", !s.has("selfRun"), "businessId", s.get("businessId"), "businessName", s.get("name")),
                "isPresell", pre, "presell", pre ? "预售价" : "", "presellPrice", pre ? unit : "", "describe", describe, "dese", describe,
                "promotionTitle", State.discount(p) < 1 ? "今日折扣" : "", "redPrice", unit, "blackPrice", listPrice(p),
                "member", level + 1, "priceNext", level + 1 < prices.size() ? State.yuan(prices.get(level + 1).getAsDouble() * State.discount(p)) : "",
                "unit", "/" + text(p, "unit"), "countNum", ev.size(), "probability", "好评率" + goodRate(ev),
                "listEvaluateJson", evaluationList(e -> text(e, "productId").equals(text(p, "productId")), 0, 2),
                "focus", has(u, "focus", p.get("productId")), "priceTime", true, "sellingTime", 0, "commonAvailable", num(p, "stock", 0) > 0,
                "lowPrice", unit(p, u), "heightPrice", unit(p, u), "memberPriceList", levels, "allProducts", groups));
    }

    /** AddCartPopBean: the stock goods (next day) and the presell dates, with what is left of each. */
    private static JsonObject cartPop(Req r) {
        JsonObject p = productOf(r), u = r.user();
        boolean pre = presell(p);
        int stock = num(p, "stock", 0);
        return ok(obj("productName", p.get("name"), "image", p.get("image"), "redPrice", State.yuan(unit(p, u)),
                "presell", pre ? "预售价" : "", "presellPrice", pre ? State.yuan(unit(p, u)) : "", "isSell", stock > 0,
                "stockGoods", obj("type", "普通", "deliveryDate", NEXT_DAY, "product", popItem(p, u, pre ? 0 : stock)),
                "saleAdvance", arr(pre ? dates(p) : new ArrayList<String>(), d -> obj("type", "预售", "deliveryDate", d, "product", popItem(p, u, stock)))));
    }

    /** Follows a product (list focus) or asks to be told when it is back in stock (list notify). */
    private static JsonObject mark(Req r, String list, boolean on, String msgOn, String msgOff) {
        JsonObject u = r.needUser(), p = productOf(r);
        JsonArray l = userList(u, list);
        l.remove(p.get("productId"));
        if (on) l.add(p.get("productId"));
        JsonObject o = ok(obj(list, on));
        o.addProperty("msg", on ? msgOn : msgOff);
        return o;
    }

    /** After a share: the reward coupon once a day, else only a title. */
    private static JsonObject shareReward(Req r) {
        JsonObject u = r.needUser(), reward = State.db.getAsJsonObject("shareReward");
        if (day(0).equals(text(u, "shareRewardDate")))
            return ok(obj("haveReward", false, "title", "今天已领取过分享奖励"));
        u.addProperty("shareRewardDate", day(0));
        userList(u, "coupons").add(obj("couponId", reward.get("couponId"), "state", 0, "time", now()));
        return ok(obj("haveReward", true, "title", reward.get("title"), "bgUrl", reward.get("bgUrl"),
                "buttonUrl", reward.get("buttonUrl"), "receive", reward.get("receive")));
    }

    private static JsonObject shopOf(Req r) {
        JsonObject s = State.find("shops", "businessId", r.str("businessId"));
        if (s == null) throw new Fail("0001", "店铺不存在");
        return s;
    }

    /** ProductShopListBean: a shop's page of products (type 1 by sales, 0 newest), focus and coupons. */
    private static JsonObject shopPage(Req r) {
        JsonObject s = shopOf(r), u = r.user();
        List<JsonObject> goods = all("products", p -> text(p, "businessId").equals(text(s, "businessId")));
        goods.sort(r.str("type").equals("1") ? SORTS.get("1") : Comparator.comparingInt(p -> -num(p, "productId", 0)));
        int start = Math.max(0, parseInt(r.str("start"))), limit = Math.max(1, parseInt(r.str("limit")));
        JsonArray coupons = arr(s.getAsJsonArray("couponIds"), id -> {
            JsonObject c = State.find("coupons", "couponId", id.getAsString());
            return obj("id", c.get("couponId"), "amount", c.get("amount"), "title", c.get("title"),
                    "receive", u == null || State.find(userList(u, "coupons"), "couponId", id.getAsString()) == null);
        });
        return ok(obj("label", s.get("name"), "title", text(s, "intro"), "url", s.get("logo"),
                "focusIs", has(u, "shopFocus", s.get("businessId")), "focus", shopFocusCount(s), "couponList", coupons,
                "share", obj("shareUrl", "http://" + r.host + "/v1/renrenex/h5_1/share/shop.html?businessId=" + text(s, "businessId"), "shareContent", text(s, "intro"),
                        "shareImgUrl", s.get("logo"), "title", s.get("name"), "path", "", "userName", "", "onlyWechat", false),
                "productList", arr(goods.subList(Math.min(start, goods.size()), Math.min(start + limit, goods.size())), p -> obj(
                        "productId", p.get("productId"), "image", p.get("image"), "name", p.get("name"), "level", text(p, "level"),
                        "color", name("colors", "colorId", text(p, "colorId")), "unit", text(p, "spec"), "redPrice", State.yuan(unit(p, u))))));
    }

    /** ShopFocusBean: state 1 follows the shop, 0 stops. */
    private static JsonObject shopFocus(Req r) {
        JsonObject u = r.needUser(), s = shopOf(r);
        String state = r.str("state");
        if (!state.matches("[01]")) throw new Fail("0001", "参数错误");
        JsonArray l = userList(u, "shopFocus");
        l.remove(s.get("businessId"));
        if (state.equals("1")) l.add(s.get("businessId"));
        return ok(obj("state", Integer.parseInt(state), "focusCount", shopFocusCount(s)));
    }

    /** Takes one of the shop's coupons into the user's, once. */
    private static JsonObject takeCoupon(Req r) {
        JsonObject u = r.needUser(), s = shopOf(r);
        String id = r.str("couponId");
        if (!s.getAsJsonArray("couponIds").contains(new JsonPrimitive(parseInt(id)))) throw new Fail("0001", "优惠券不存在");
        if (State.find(userList(u, "coupons"), "couponId", id) != null) throw new Fail("0001", "您已领取过该优惠券");
        userList(u, "coupons").add(obj("couponId", parseInt(id), "state", 0, "time", now()));
        JsonObject o = ok(null);
        o.addProperty("msg", "领取成功");
        return o;
    }

    /** A product's evaluations by type (2 all, 1 good, 0 bad), paged, with the counts. */
    private static JsonObject productEvaluations(Req r) {
        JsonObject p = productOf(r);
        String type = r.str("type");
        if (!type.matches("[012]")) throw new Fail("0001", "参数错误");
        List<JsonObject> ev = evaluationsOf(p);
        Predicate<JsonObject> good = e -> num(e, "evaluate", 1) == 1, bad = e -> num(e, "evaluate", 1) == 0;
        Predicate<JsonObject> kind = type.equals("1") ? good : type.equals("0") ? bad : e -> true;
        return ok(obj("allString", ev.size(), "goodString", ev.stream().filter(good).count(), "badString", ev.stream().filter(bad).count(),
                "listEvaluateJson", evaluationList(e -> text(e, "productId").equals(text(p, "productId")) && kind.test(e),
                        parseInt(r.str("start")), Math.max(1, parseInt(r.str("limit"))))));
    }

    /** SearchResultBean: products whose name, category, colour or shop holds the words; sort 1/2 price down/up, 3 sales. */
    private static JsonObject search(Req r) {
        JsonObject u = r.user();
        String key = r.str("spuName");
        List<JsonObject> found = all("products", p -> (text(p, "name") + name("categories", "categoryId", text(p, "categoryId"))
                + name("colors", "colorId", text(p, "colorId")) + text(shopOf(p), "name")).contains(key));
        Comparator<JsonObject> sort = SORTS.get(r.str("sortType").equals("1") ? "3" : r.str("sortType").equals("2") ? "2" : r.str("sortType").equals("3") ? "1" : "");
        if (sort != null) found.sort(sort);
        int start = Math.max(0, parseInt(r.str("start"))), limit = Math.max(1, parseInt(r.str("limit")));
        return ok(obj("priceTime", true, "sellingTime", "", "member", num(u, "level", 0), "merchantList",
                arr(found.subList(Math.min(start, found.size()), Math.min(start + limit, found.size())), p -> obj(
                        "spuMerchantId", p.get("productId"), "spuName", p.get("name"), "imageUrl", p.get("image"), "unit", text(p, "spec"),
                        "label", num(p, "sales", 0) >= 500 ? "2" : "", "onsale", 1, "inventory", num(p, "stock", 0), "onlyPresell", presell(p),
                        "deliveryDate", dates(p).get(0) + (presell(p) ? "起送" : ""), "redPrice", State.yuan(unit(p, u)), "blackPrice", listPrice(p)))));
    }
}
