package server;

import static server.FloristServer.ok;
import static server.FloristServer.route;
import static server.ShopHandlers.NEXT_DAY;
import static server.ShopHandlers.arr;
import static server.ShopHandlers.jsonArray;
import static server.ShopHandlers.obj;
import static server.ShopHandlers.objects;
import static server.ShopHandlers.parseInt;
import static server.ShopHandlers.product;
import static server.ShopHandlers.r2;
import static server.State.num;
import static server.State.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.FloristServer.Fail;
import server.FloristServer.Req;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cart (lines of the user's "cart": productId, count, deliveryDate, activityId), the check before
 * checkout, the checkout's rows (one per shop and delivery date: prices, member savings, money-off,
 * gift, coupon, freight rules), the coupon lists, and the purchasing activities that fill the cart.
 */
final class CartHandlers {

    private CartHandlers() {
    }

    static void register() {
        route(CartHandlers::add, "/v1/shoppingCart/add.do");
        route(r -> ok(cart(r.needUser())), "/v1/shoppingCart/get.do");
        route(CartHandlers::count, "/v1/shoppingCart/updateGet.do");
        route(CartHandlers::delete, "/v1/shoppingCart/deleteGet.do");
        route(CartHandlers::checkSelected, "/v1/checkOrder/checkSelected.do");
        route(CartHandlers::checkOrder, "/v1/checkOrder/toCheckingV2.do");
        route(CartHandlers::swap, "/v1/checkOrder/reToCheckingV2.do");
        route(r -> ok(obj("productList", arr(requested(r.needUser(), jsonArray(r, "data")), CartHandlers::shopListItem))),
                "/v1/checkOrder/getProductList.do");
        route(CartHandlers::giftList, "/v1/checkOrder/getGiftList.do");
        route(CartHandlers::deliveryWays, "/v1/checkOrder/getFreightTypeList.do");
        route(CartHandlers::orderCoupons, "/v1/checkOrder/getCouponListV2.do");
        route(r -> ok(coupons(r.needUser(), null, 0)), "/v1/app/coupon/list.do");
        route(CartHandlers::activity, "/v1/purchasing/listApp.do");
        route(CartHandlers::activityPop, "/v1/purchasing/details.do");
    }

    // ---------------------------------------------------------------- cart

    static String dateOf(JsonObject line) {
        return line.has("deliveryDate") ? text(line, "deliveryDate") : NEXT_DAY;
    }

    static JsonArray cartOf(JsonObject u) {
        return ShopHandlers.userList(u, "cart");
    }

    /** The cart line of a product, delivery date and (when given) activity. */
    static JsonObject findLine(JsonObject u, String productId, String date, String activityId) {
        for (JsonObject l : objects(cartOf(u)))
            if (text(l, "productId").equals(productId) && dateOf(l).equals(date)
                    && (activityId.isEmpty() || text(l, "activityId").equals(activityId) || !l.has("activityId") && activityId.equals("0")))
                return l;
        return null;
    }

    /** A priced line (as orders keep them) of a product for the user. */
    static JsonObject priced(JsonObject p, JsonObject u, int count, int activityId, String date) {
        return obj("productId", p.get("productId"), "count", count, "activityId", activityId, "price", ShopHandlers.unit(p, u),
                "basePrice", ShopHandlers.base(p), "deliveryDate", date);
    }

    static JsonObject shop(String businessId) {
        JsonObject s = State.find("shops", "businessId", businessId);
        if (s == null) throw new Fail("0001", "店铺不存在");
        return s;
    }

    private static int stock(JsonObject p) {
        return num(p, "stock", 0);
    }

    /** AddShoppingCartBean: adds [{deliveryDate, productList:[{productId, count, activityId…}]}], within stock. */
    private static JsonObject add(Req r) {
        JsonObject u = r.needUser();
        int added = 0;
        double price = 0;
        for (JsonObject group : objects(jsonArray(r, "data"))) {
            String date = text(group, "deliveryDate");
            for (JsonObject item : objects(group.getAsJsonArray("productList"))) {
                JsonObject p = product(text(item, "productId"));
                int n = parseInt(text(item, "count")), activity = parseInt(text(item, "activityId"));
                if (p == null) throw new Fail("0001", "商品不存在");
                if (n < 1) throw new Fail("0001", "请添加数量后再加入购物车");
                if (!ShopHandlers.dates(p).contains(date)) throw new Fail("0001", text(p, "name") + "不支持该配送日期");
                JsonObject line = findLine(u, text(p, "productId"), date, String.valueOf(activity));
                if (num(line, "count", 0) + n > stock(p)) throw new Fail("0001", text(p, "name") + "库存不足");
                if (line == null) cartOf(u).add(obj("productId", p.get("productId"), "count", n, "deliveryDate", date, "activityId", activity));
                else line.addProperty("count", num(line, "count", 0) + n);
                added += n;
                price += n * ShopHandlers.unit(p, u);
            }
        }
        if (added == 0) throw new Fail("0001", "请选择商品");
        return ok(obj("totalCount", StartHandlers.cartCount(u), "whether", true, "count", added, "totalPrice", r2(price)));
    }

    /** GoodcartDataBean: the cart by shop and delivery date, and within those by activity. */
    static JsonObject cart(JsonObject u) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject l : objects(cartOf(u))) {
            JsonObject p = product(text(l, "productId"));
            groups.computeIfAbsent((p == null ? "0" : text(p, "businessId")) + "|" + dateOf(l), k -> new ArrayList<>()).add(l);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
            String[] key = g.getKey().split("\\|", 2);
            JsonObject s = State.find("shops", "businessId", key[0]);
            Map<Integer, List<JsonObject>> byActivity = new LinkedHashMap<>();
            for (JsonObject l : g.getValue()) byActivity.computeIfAbsent(num(l, "activityId", 0), k -> new ArrayList<>()).add(l);
            JsonArray sub = new JsonArray();
            for (Map.Entry<Integer, List<JsonObject>> a : byActivity.entrySet()) {
                JsonObject act = State.find("activities", "activityId", String.valueOf(a.getKey()));
                JsonArray items = arr(a.getValue(), l -> cartItem(u, l));
                double sum = 0;
                for (JsonObject i : objects(items)) sum += i.get("unitPrice").getAsDouble() * i.get("count").getAsInt();
                sub.add(obj("label", text(act, "type"), "purchasingId", a.getKey(), "activityCondition", num(act, "condition", 0),
                        "moneyOff", num(act, "moneyOff", 0), "activeContent", text(act, "title"),
                        "complimentary", "", "complimentaryCount", 0,
                        "shoplistTotalPrice", r2(sum), "list", items));
            }
            list.add(obj("mId", parseInt(key[0]), "mLabel", text(s, "name"), "deliveryDate", key[1],
                    "deliveryDateMessage", key[1].equals(NEXT_DAY) ? "次日送达" : key[1] + "起送", "priceTime", true, "check", false, "productList", sub));
        }
        return obj("success", cartOf(u).size() > 0, "totalCount", StartHandlers.cartCount(u), "priceTime", true, "sellingTime", "",
                "sellingTime1", "", "shoppingCartList", list);
    }

    private static JsonObject cartItem(JsonObject u, JsonObject l) {
        JsonObject p = product(text(l, "productId"));
        if (p == null) return obj("productId", l.get("productId"), "productName", "", "productType", "普通", "priceModel", "固定模式",
                "activityId", num(l, "activityId", 0), "inventoryState", "已失效", "available", 0, "count", num(l, "count", 0), "check", false);
        return obj("productId", p.get("productId"), "productName", p.get("name"), "productType", dateOf(l).equals(NEXT_DAY) ? "普通" : "预售",
                "priceModel", "固定模式", "activityId", num(l, "activityId", 0), "imageUrl", p.get("image"),
                "color", ShopHandlers.name("colors", "colorId", text(p, "colorId")), "standard", text(p, "spec"),
                "inventoryState", stock(p) <= 0 ? "已售罄" : "有货", "available", stock(p), "unitPrice", ShopHandlers.unit(p, u),
                "price", ShopHandlers.base(p), "count", num(l, "count", 0), "check", false);
    }

    /** A line's new count: below one or above the stock is refused. */
    private static JsonObject count(Req r) {
        JsonObject u = r.needUser(), line = findLine(u, r.str("productId"), r.str("deliveryDate"), r.str("activityId"));
        if (line == null) throw new Fail("0001", "采购车中没有该商品");
        int n = parseInt(r.str("count"));
        JsonObject p = product(r.str("productId"));
        if (n < 1) throw new Fail("0001", "数量不能小于1");
        if (p == null || n > stock(p)) throw new Fail("0001", "已超出库存");
        line.addProperty("count", n);
        return ok(cart(u));
    }

    /** Takes the lines [{deliveryDate, productId, activityId…}] out of the cart. */
    private static JsonObject delete(Req r) {
        JsonObject u = r.needUser();
        List<JsonObject> gone = new ArrayList<>();
        for (JsonObject item : objects(jsonArray(r, "data"))) {
            JsonObject line = findLine(u, text(item, "productId"), text(item, "deliveryDate"), text(item, "activityId"));
            if (line == null) throw new Fail("0001", "采购车中没有该商品");
            gone.add(line);
        }
        if (gone.isEmpty()) throw new Fail("0001", "请勾选需要删除的商品");
        for (JsonObject l : gone) cartOf(u).remove(l);
        return ok(cart(u));
    }

    /**
     * The lines of [{mId, deliveryDate, productList|list:[{productId, activityId, count?}]}] (groups may repeat),
     * priced from the cart's counts, or the sent count for lines not in the cart.
     */
    static List<JsonObject> requested(JsonObject u, JsonArray groups) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject g : objects(groups)) {
            boolean grouped = g.has("productList") || g.has("list") || g.has("parameterList");
            JsonArray items = g.has("productList") ? g.getAsJsonArray("productList") : g.has("list") ? g.getAsJsonArray("list")
                    : g.has("parameterList") ? g.getAsJsonArray("parameterList") : null;
            for (JsonObject i : grouped ? objects(items) : Collections.singletonList(g)) {
                String date = g.has("deliveryDate") ? text(g, "deliveryDate") : i.has("deliveryDate") ? text(i, "deliveryDate")
                        : "预售".equals(text(i, "productType")) ? "" : NEXT_DAY;
                JsonObject p = product(text(i, "productId"));
                if (p == null) throw new Fail("0001", "商品不存在");
                JsonObject line = date.isEmpty() ? null : findLine(u, text(p, "productId"), date, text(i, "activityId"));
                if (line == null && date.isEmpty()) for (String d : ShopHandlers.dates(p))
                    if (line == null) line = findLine(u, text(p, "productId"), d, text(i, "activityId"));
                int n = line != null ? num(line, "count", 0) : parseInt(text(i, "count"));
                JsonObject l = priced(p, u, n, parseInt(text(i, "activityId")), line != null ? dateOf(line) : date);
                boolean seen = false;
                for (JsonObject o : lines) seen |= o.get("productId").equals(l.get("productId")) && dateOf(o).equals(dateOf(l))
                        && o.get("activityId").equals(l.get("activityId"));
                if (!seen) lines.add(l);
            }
        }
        return lines;
    }

    static double total(List<JsonObject> lines) {
        double t = 0;
        for (JsonObject l : lines) t += l.get("price").getAsDouble() * num(l, "count", 0);
        return r2(t);
    }

    /** The cart lines chosen for checkout, checked: the buyable ones go on grouped (with the sent coupon and delivery), the rest are errors. */
    private static JsonObject checkSelected(Req r) {
        JsonObject u = r.needUser();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        JsonArray errors = new JsonArray();
        for (JsonObject g : objects(jsonArray(r, "data"))) {
            String key = text(g, "mId") + "|" + text(g, "deliveryDate");
            JsonObject out = groups.get(key);
            if (out == null) {
                groups.put(key, out = obj("mId", text(g, "mId"), "deliveryDate", text(g, "deliveryDate"), "productList", new JsonArray()));
                for (String k : new String[]{"userCouponId", "typeOfTraffic"}) if (g.has(k)) out.add(k, g.get(k));
            }
            for (JsonObject i : objects(g.getAsJsonArray("productList"))) {
                JsonObject p = product(text(i, "productId")), line = findLine(u, text(i, "productId"), text(g, "deliveryDate"), text(i, "activityId"));
                String name = p == null ? "商品" + text(i, "productId") : text(p, "name");
                if (p == null) errors.add(name + "已失效");
                else if (line == null) errors.add(name + "已不在采购车中");
                else if (num(line, "count", 0) > stock(p)) errors.add(name + "库存不足，仅剩" + stock(p) + text(p, "unit"));
                else if (State.find(out.getAsJsonArray("productList"), "productId", text(p, "productId")) == null)
                    out.getAsJsonArray("productList").add(obj("activityId", num(line, "activityId", 0), "productId", p.get("productId"),
                            "productType", dateOf(line).equals(NEXT_DAY) ? "普通" : "预售", "priceModel", "固定模式", "count", num(line, "count", 0)));
            }
        }
        JsonArray ok = new JsonArray();
        for (JsonObject g : groups.values()) if (g.getAsJsonArray("productList").size() > 0) ok.add(g);
        return ok(obj("parameterList", ok, "errorList", errors, "errorMsg", errors.size() > 0 ? "以下商品无法结算" : ""));
    }

    // ---------------------------------------------------------------- checkout rows

    /** The user's coupons with their ids (position + 1) and what they are. */
    static List<JsonObject[]> userCoupons(JsonObject u) {
        List<JsonObject[]> l = new ArrayList<>();
        int id = 0;
        for (JsonObject uc : objects(ShopHandlers.userList(u, "coupons"))) {
            id++;
            JsonObject c = State.find("coupons", "couponId", text(uc, "couponId"));
            if (c != null) l.add(new JsonObject[]{obj("userCouponId", id), uc, c});
        }
        return l;
    }

    private static Date until(JsonObject uc, JsonObject c) {
        try {
            Date from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(uc, "time"));
            return new Date(from.getTime() + num(c, "indateDays", 0) * 86400000L);
        } catch (ParseException e) {
            return null;
        }
    }

    static boolean usable(JsonObject uc, JsonObject c) {
        Date end = until(uc, c);
        return num(uc, "state", 0) == 0 && (end == null || end.after(new Date()));
    }

    static boolean fits(JsonObject c, JsonObject shop, double amount) {
        return (num(c, "businessId", 0) == 0 || text(c, "businessId").equals(text(shop, "businessId"))) && num(c, "minAmount", 0) <= amount;
    }

    /** SelectCouponBean: usable (for a shop and amount when given), unusable or expired, used. */
    static JsonObject coupons(JsonObject u, JsonObject shop, double amount) {
        JsonArray usable = new JsonArray(), not = new JsonArray(), used = new JsonArray();
        for (JsonObject[] x : userCoupons(u)) {
            JsonObject c = x[2];
            Date end = until(x[1], c);
            String shopName = num(c, "businessId", 0) == 0 ? "" : text(State.find("shops", "businessId", text(c, "businessId")), "name");
            JsonObject o = obj("userCouponId", x[0].get("userCouponId"), "title", c.get("title"), "type", shopName.isEmpty() ? "通用劵" : "店铺劵",
                    "label", shopName.isEmpty() ? "全平台可用" : shopName + "可用", "remark", "满" + num(c, "minAmount", 0) + "元可用",
                    "timeStr", end == null ? "长期有效" : text(x[1], "time").substring(0, 10) + "至" + new SimpleDateFormat("yyyy-MM-dd").format(end),
                    "discount", c.get("amount").getAsDouble(), "occupy", false, "alreadySelect", false, "show", false);
            if (num(x[1], "state", 0) != 0) used.add(o);
            else if (usable(x[1], c) && (shop == null || fits(c, shop, amount))) usable.add(o);
            else not.add(o);
        }
        return obj("usableList", usable, "usableNotList", not, "useList", used);
    }

    private static JsonObject orderCoupons(Req r) {
        JsonObject u = r.needUser();
        List<JsonObject> lines = requested(u, jsonArray(r, "data"));
        return ok(coupons(u, shop(r.str("mId")), total(lines) - moneyOff(lines)));
    }

    static double moneyOff(List<JsonObject> lines) {
        double off = 0;
        Map<Integer, Double> sums = new LinkedHashMap<>();
        for (JsonObject l : lines) sums.merge(num(l, "activityId", 0), l.get("price").getAsDouble() * num(l, "count", 0), Double::sum);
        for (Map.Entry<Integer, Double> e : sums.entrySet()) {
            JsonObject a = State.find("activities", "activityId", String.valueOf(e.getKey()));
            if (a != null && "满减".equals(text(a, "type")) && e.getValue() >= num(a, "condition", 0)) off += num(a, "moneyOff", 0);
        }
        return off;
    }

    /** ComplementListBean items: the shop's gift when the amount reaches it. */
    static JsonArray gifts(JsonObject shop, double amount) {
        JsonArray l = new JsonArray();
        JsonObject g = shop.has("gift") ? shop.getAsJsonObject("gift") : null;
        if (g != null && amount >= num(g, "minAmount", 0)) {
            JsonObject p = product(text(g, "productId"));
            l.add(obj("productName", text(p, "name") + " x" + num(g, "count", 1), "imageUrl", p.get("image"), "informationKey", "颜色",
                    "informationValue", ShopHandlers.name("colors", "colorId", text(p, "colorId")), "specification", text(p, "spec")));
        }
        return l;
    }

    /** ComplementListBean: the gift of the lines' shop (mId, or the first line's shop when none is sent). */
    private static JsonObject giftList(Req r) {
        List<JsonObject> lines = requested(r.needUser(), jsonArray(r, "data"));
        String mId = r.str("mId").isEmpty() && !lines.isEmpty() ? text(product(text(lines.get(0), "productId")), "businessId") : r.str("mId");
        return ok(obj("giftList", gifts(shop(mId), total(lines))));
    }

    /** FreighRulestListBean items: each delivery mode's freight for an amount of goods. */
    static JsonArray freightRules(double amount) {
        return arr(objects(State.list("freightRules")), f -> {
            double fee = num(f, "fee", 0), reality = "寄付".equals(text(f, "type")) ? (amount >= num(f, "threshold", 0) ? 0 : fee)
                    : "到付".equals(text(f, "type")) ? 0 : Math.max(fee, -amount);
            return obj("type", f.get("type"), "pinkage", num(f, "threshold", 0), "mode", f.get("mode"), "modeKey", f.get("modeKey"),
                    "threshold", num(f, "threshold", 0), "note", f.get("note"), "realityFreight", reality, "showFreight", "到付".equals(text(f, "type")) ? fee : reality,
                    "freightHeadline", f.get("mode"), "freightInfo", f.get("note"));
        });
    }

    /**
     * One checkout row (CheckOrderBean list item): a shop's lines for one delivery date, with the delivery mode
     * and user coupon chosen (0 none). A coupon that does not apply is bad input.
     */
    static JsonObject row(JsonObject u, JsonObject shop, String date, List<JsonObject> lines, String mode, int userCouponId, int orderId) {
        double total = total(lines), saving = 0, off = moneyOff(lines), coupon = 0;
        int count = 0;
        JsonArray params = new JsonArray(), images = new JsonArray();
        for (JsonObject l : lines) {
            JsonObject p = product(text(l, "productId"));
            count += num(l, "count", 0);
            saving += (l.get("basePrice").getAsDouble() - l.get("price").getAsDouble()) * num(l, "count", 0);
            params.add(obj("activityId", num(l, "activityId", 0), "productId", l.get("productId"), "productType",
                    date.equals(NEXT_DAY) ? "普通" : "预售", "priceModel", "固定模式", "count", num(l, "count", 0)));
            images.add(p.get("image"));
        }
        JsonArray available = new JsonArray();
        for (JsonObject[] x : userCoupons(u)) {
            boolean held = orderId > 0 && num(x[1], "orderId", 0) == orderId;
            boolean fits = (usable(x[1], x[2]) || held) && fits(x[2], shop, total - off);
            if (fits) available.add(x[0].get("userCouponId"));
            if (fits && num(x[0], "userCouponId", 0) == userCouponId) coupon = x[2].get("amount").getAsDouble();
        }
        if (userCouponId > 0 && coupon == 0) throw new Fail("0001", "该优惠券不可用");
        JsonArray rules = freightRules(total - off - coupon);
        int chosen = 0;
        for (int i = 0; i < rules.size(); i++) if (text(rules.get(i).getAsJsonObject(), "mode").equals(mode)) chosen = i;
        if (!mode.isEmpty() && !text(rules.get(chosen).getAsJsonObject(), "mode").equals(mode)) throw new Fail("0001", "不支持该配送方式");
        JsonObject rule = rules.get(chosen).getAsJsonObject();
        double freight = rule.get("realityFreight").getAsDouble(), amount = r2(Math.max(0, total - off - coupon + freight));
        JsonArray gift = gifts(shop, total);
        JsonObject level = State.find("memberLevels", "level", text(u, "level"));
        return obj("mId", shop.get("businessId"), "mLabel", shop.get("name"), "deliveryDate", date, "imageUrlList", images, "parameterList", params,
                "productTotalCount", count, "productTotal", total, "moneyOff", off, "saving", r2(saving),
                "complimentary", gift.size() > 0 ? text(product(text(shop.getAsJsonObject("gift"), "productId")), "name") : "",
                "complimentaryCount", gift.size(),
                "memberDeals", text(level, "name") + "已为您节省¥" + String.format("%.2f", saving), "memberDealsFlag", saving > 0, "floatMode", false,
                "availableList", available, "couponCount", available.size(), "couponId", String.valueOf(userCouponId), "userCouponId", userCouponId,
                "couponPrice", String.format("%.2f", coupon), "coupon", coupon, "checkCoupon", coupon > 0, "checkServiceRule", false,
                "freighRulestList", rules, "mode", rule.get("mode"), "freightType", rule.get("mode"), "checkItemDelivery", chosen,
                "realityFreight", freight, "orderTotalAmount", amount, "orderTotalDiscounts", r2(off + coupon + saving));
    }

    /** The rows of the groups [{mId, deliveryDate, …, products}], each with its mode and coupon fields. */
    static List<JsonObject> rows(JsonObject u, JsonArray groups, String modeKey) {
        Map<String, JsonObject> seen = new LinkedHashMap<>();
        for (JsonObject g : objects(groups)) seen.putIfAbsent(text(g, "mId") + "|" + text(g, "deliveryDate"), g);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : seen.values()) {
            JsonArray one = new JsonArray();
            one.add(g);
            List<JsonObject> lines = requested(u, one);
            if (lines.isEmpty()) throw new Fail("0001", "请选择商品");
            rows.add(row(u, shop(text(g, "mId")), text(g, "deliveryDate"), lines, text(g, modeKey), parseInt(text(g, "userCouponId")), 0));
        }
        if (rows.isEmpty()) throw new Fail("0001", "请选择商品");
        return rows;
    }

    static JsonObject totals(List<JsonObject> rows, JsonObject data) {
        double amount = 0, discount = 0;
        for (JsonObject row : rows) {
            amount += row.get("orderTotalAmount").getAsDouble();
            discount += row.get("orderTotalDiscounts").getAsDouble();
        }
        data.addProperty("totalAmount", r2(amount));
        data.addProperty("totalDiscount", r2(discount));
        return data;
    }

    static JsonObject address(JsonObject u) {
        JsonObject s = u.has("shop") ? u.getAsJsonObject("shop") : new JsonObject(), city = StartHandlers.city(text(s.has("regionId") ? s : u, "regionId"));
        return obj("name", text(s, "consigneeName").isEmpty() ? text(u, "username") : text(s, "consigneeName"),
                "phone", text(s, "phone").isEmpty() ? text(u, "phone") : text(s, "phone"),
                "address", text(StartHandlers.province(city), "provinceName") + text(city, "areaName") + text(s, "district") + text(s, "address"));
    }

    /** CheckOrderBean: the rows of the checked lines, with the user's address. */
    private static JsonObject checkOrder(Req r) {
        JsonObject u = r.needUser();
        List<JsonObject> rows = rows(u, jsonArray(r, "data"), "typeOfTraffic");
        return ok(totals(rows, obj("html", "/v1/renrenex/h5_1/freight/rule.html", "copy", "预售商品按约定日期起送，支付定金后请在起送前支付尾款",
                "address", address(u), "list", arr(rows, x -> x))));
    }

    /** CheckOrderSelectStateBean: the rows again after a coupon or delivery mode changed. */
    private static JsonObject swap(Req r) {
        JsonObject u = r.needUser();
        List<JsonObject> rows = rows(u, jsonArray(r, "data"), "mode");
        return ok(totals(rows, obj("list", arr(rows, x -> x))));
    }

    /** CheckOrderShopListBean item of a line. */
    static JsonObject shopListItem(JsonObject l) {
        JsonObject p = product(text(l, "productId"));
        return obj("productName", p.get("name"), "imageUrl", p.get("image"), "unitPrice", l.get("price"), "price", l.get("basePrice"),
                "count", l.get("count"), "informationKey", "颜色", "informationValue", ShopHandlers.name("colors", "colorId", text(p, "colorId")),
                "specification", text(p, "spec"));
    }

    /** ShippingMethodBean: each delivery mode with its fee for the lines sent. */
    private static JsonObject deliveryWays(Req r) {
        JsonObject u = r.needUser();
        shop(r.str("mId"));
        List<JsonObject> lines = requested(u, jsonArray(r, "data"));
        JsonArray ways = arr(objects(freightRules(total(lines) - moneyOff(lines))), f -> obj("freightType", f.get("mode"),
                "shipFee", f.get("realityFreight"), "deliveryInformation", f.get("note"), "freightNote", f.get("type"), "check", false));
        return ok(obj("freightToDescribe", "宜花配送满" + num(objects(State.list("freightRules")).get(0), "threshold", 0) + "元免运费",
                "freightTypeList", ways));
    }

    // ---------------------------------------------------------------- purchasing activities

    private static JsonObject activityOf(Req r, String field) {
        JsonObject a = State.find("activities", "activityId", r.str(field));
        if (a == null) throw new Fail("0001", "活动不存在");
        return a;
    }

    /** ConfigShopListbean: an activity's products, those whose name holds the words searched. */
    private static JsonObject activity(Req r) {
        JsonObject u = r.user(), a = activityOf(r, "purchasingId");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement id : a.getAsJsonArray("productIds")) {
            JsonObject p = product(id.getAsString());
            if (p != null && text(p, "name").contains(r.str("name"))) goods.add(p);
        }
        return ok(obj("force", true, "shopCartcount", u == null ? 0 : StartHandlers.cartCount(u), "image", a.get("image"), "sellingTime", "",
                "priceTime", true, "type", a.get("type"), "activityId", a.get("activityId"), "theList", arr(goods, p -> obj("id", p.get("productId"),
                        "productName", p.get("name"), "image", p.get("image"), "price", ShopHandlers.unit(p, u), "outSold", stock(p) > 0))));
    }

    /** ConfigPopShopBean: the activity's products of the chosen one's kind, to add to the cart. */
    private static JsonObject activityPop(Req r) {
        JsonObject u = r.user(), a = activityOf(r, "activityId"), chosen = product(r.str("id"));
        if (chosen == null) throw new Fail("0001", "商品不存在");
        List<JsonObject> kind = new ArrayList<>();
        for (JsonElement id : a.getAsJsonArray("productIds")) {
            JsonObject p = product(id.getAsString());
            if (p != null && ShopHandlers.encode(p).equals(ShopHandlers.encode(chosen))) kind.add(p);
        }
        if (kind.isEmpty()) throw new Fail("0001", "该商品不在活动中");
        double high = 0, low = Double.MAX_VALUE;
        for (JsonObject p : kind) {
            high = Math.max(high, ShopHandlers.unit(p, u));
            low = Math.min(low, ShopHandlers.unit(p, u));
        }
        return ok(obj("name", chosen.get("name"), "title", a.get("title"), "image", chosen.get("image"), "countTotal", 0, "productType", "普通",
                "priceModel", "固定模式", "activityId", a.get("activityId"), "deliveryDate", NEXT_DAY, "priceHigh", high, "priceLow", low,
                "productList", arr(kind, p -> obj("productId", p.get("productId"), "productName", text(p, "name") + " " + text(p, "level") + "级 "
                        + text(ShopHandlers.shopOf(p), "name"), "price", ShopHandlers.unit(p, u), "inventory", stock(p), "selectItemCount", 0))));
    }
}
