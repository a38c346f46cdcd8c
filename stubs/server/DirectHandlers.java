package server;

import static server.Data.array;
import static server.Data.bad;
import static server.Data.dbl;
import static server.Data.integer;
import static server.Data.mineList;
import static server.Data.now;
import static server.Data.obj;
import static server.Data.okMsg;
import static server.Data.page;
import static server.Data.round;
import static server.Data.sent;
import static server.Data.where;
import static server.FloristServer.ok;
import static server.FloristServer.route;
import static server.State.num;
import static server.State.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import server.FloristServer.Req;

/**
 * Direct orders from the growers (tempactivity, /v1/directOrder/…): boxes listed by category (directShops, each with
 * its products), the user's direct cart (directCarts by user id), the check and the order (directOrders), which the
 * office confirms by phone; payment is a bank transfer (directConfig.bank). The cancelled state is written the way the
 * screens compare it.
 */
final class DirectHandlers {

    static final String CANCELLED = "mine_order_cancelen_icon";

    private DirectHandlers() {
    }

    static void register() {
        route(DirectHandlers::shops, "/v1/directOrder/appList.do");
        route(DirectHandlers::shopDetail, "/v1/directOrder/details.do");
        route(DirectHandlers::addCart, "/v1/directOrder/addCart.do");
        route(r -> ok(cartData(r.needUser())), "/v1/directOrder/getCart.do");
        route(DirectHandlers::updateCart, "/v1/directOrder/update.do");
        route(DirectHandlers::deleteCart, "/v1/directOrder/delete.do");
        route(DirectHandlers::check, "/v1/directOrder/check.do");
        route(DirectHandlers::submit, "/v1/directOrder/order.do");
        route(DirectHandlers::orderList, "/v1/directOrder/orderList.do");
        route(DirectHandlers::orderDetail, "/v1/directOrder/orderDetails.do");
        route(DirectHandlers::bankInfo, "/v1/directOrder/wenAn.do");
        route(DirectHandlers::cancel, "/v1/directOrder/orderCancel.do");
        route(DirectHandlers::receive, "/v1/directOrder/signOrder.do");
    }

    private static JsonObject config() {
        return State.db.getAsJsonObject("directConfig");
    }

    /** A product of the direct list with the box it belongs to (as "box"), or null. */
    private static JsonObject product(String productId) {
        for (JsonElement e : State.list("directShops")) {
            JsonObject p = State.find(e.getAsJsonObject().getAsJsonArray("products"), "productId", productId);
            if (p != null) {
                JsonObject found = p.deepCopy();
                found.add("box", e);
                return found;
            }
        }
        return null;
    }

    private static double boxPrice(JsonObject box, boolean high) {
        double d = high ? 0 : Double.MAX_VALUE;
        for (JsonElement e : box.getAsJsonArray("products"))
            d = high ? Math.max(d, dbl(e.getAsJsonObject(), "price")) : Math.min(d, dbl(e.getAsJsonObject(), "price"));
        return d == Double.MAX_VALUE ? 0 : d;
    }

    /** The boxes of a category (0 = all) whose name holds the search text, with the cart's totals (none for a guest). */
    private static JsonObject shops(Req r) {
        JsonObject u = r.user();
        String category = r.str("categoryId").isEmpty() ? "0" : String.valueOf(integer(r, "categoryId")), name = r.str("name");
        JsonArray categories = new JsonArray(), list = new JsonArray();
        categories.add(obj("categoryId", 0, "name", "全部"));
        for (JsonElement e : State.list("directCategories")) categories.add(e);
        for (JsonElement e : State.list("directShops")) {
            JsonObject b = e.getAsJsonObject();
            if ((category.equals("0") || text(b, "categoryId").equals(category)) && text(b, "name").contains(name))
                list.add(obj("id", b.get("id"), "productName", text(b, "name"), "image", text(b, "image"), "price", boxPrice(b, false)));
        }
        JsonObject totals = u == null ? obj("count", 0, "totalPrice", 0.0) : totals(u);
        return ok(obj("image", text(config(), "image"), "whether", totals.get("count").getAsInt() > 0, "count", totals.get("count"),
                "totlePrice", totals.get("totalPrice"), "categoryList", categories, "theList", list));
    }

    private static JsonObject shopDetail(Req r) {
        JsonObject b = State.find("directShops", "id", r.str("id"));
        if (b == null) throw bad("商品不存在");
        JsonArray products = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.add(obj("productId", p.get("productId"), "productName", text(p, "productName"), "unit", text(p, "unit"),
                    "price", p.get("price"), "inventory", p.get("inventory")));
        }
        return ok(obj("name", text(b, "name"), "title", text(b, "title"), "image", text(b, "image"),
                "priceLow", boxPrice(b, false), "priceHigh", boxPrice(b, true), "productList", products));
    }

    /** Boxes in the cart and what they cost (whether: anything to check out). */
    private static JsonObject totals(JsonObject u) {
        int count = 0;
        double sum = 0;
        for (JsonElement e : mineList("directCarts", u)) {
            JsonObject line = e.getAsJsonObject(), p = product(text(line, "productId"));
            count += num(line, "count", 0);
            sum += num(line, "count", 0) * dbl(p, "price");
        }
        return obj("whether", count > 0, "count", count, "totalPrice", round(sum));
    }

    /** Adds [{productId, count}] to the cart, up to each product's stock. */
    private static JsonObject addCart(Req r) {
        JsonObject u = r.needUser();
        JsonArray data = array(r, "data"), cart = mineList("directCarts", u);
        if (data.size() == 0) throw bad("请选择商品数量");
        for (JsonElement e : data) {
            JsonObject item = e.getAsJsonObject(), p = product(text(item, "productId"));
            int n = sent(item, "count");
            if (p == null) throw bad("商品不存在");
            if (n <= 0) throw bad("商品数量不正确");
            JsonObject line = State.find(cart, "productId", text(p, "productId"));
            if (line == null) cart.add(line = obj("productId", p.get("productId"), "count", 0));
            if (num(line, "count", 0) + n > num(p, "inventory", 0)) throw bad(text(p, "productName") + "库存不足");
            line.addProperty("count", num(line, "count", 0) + n);
        }
        return ok(totals(u));
    }

    /** The cart screen: receiver (the florist's shop), lines, transport choices, packing fee per box, freight note. */
    private static JsonObject cartData(JsonObject u) {
        JsonObject shop = u.getAsJsonObject("shop");
        JsonArray lines = new JsonArray();
        for (JsonElement e : mineList("directCarts", u)) {
            JsonObject line = e.getAsJsonObject(), p = product(text(line, "productId"));
            lines.add(obj("productId", p.get("productId"), "productName", text(p, "productName"), "color", text(p, "color"), "unit", text(p, "unit"),
                    "url", text(p.getAsJsonObject("box"), "image"), "price", p.get("price"), "count", line.get("count"), "check", false));
        }
        return obj("receiverName", text(shop, "consigneeName"), "receiverPhone", text(shop, "phone"), "receiverAddress", address(shop),
                "productList", lines, "typeOfTraffic", config().get("typeOfTraffic"), "unitProjected", config().get("unitProjected"),
                "freight", text(config(), "freight"));
    }

    private static String address(JsonObject shop) {
        JsonObject city = shop == null ? null : StartHandlers.city(text(shop, "regionId"));
        return shop == null ? "" : text(city, "areaName") + text(shop, "district") + text(shop, "address");
    }

    /** A line's new count (1 up to the stock); the reply lists every line's count in cart order. */
    private static JsonObject updateCart(Req r) {
        JsonObject u = r.needUser(), line = State.find(mineList("directCarts", u), "productId", r.str("productId"));
        int n = integer(r, "count");
        if (line == null) throw bad("采购车中没有该商品");
        if (n < 1) throw bad("商品数量不正确");
        if (n > num(product(r.str("productId")), "inventory", 0)) throw bad("库存不足");
        line.addProperty("count", n);
        JsonArray counts = new JsonArray();
        for (JsonElement e : mineList("directCarts", u)) counts.add(obj("productId", e.getAsJsonObject().get("productId"), "count", e.getAsJsonObject().get("count")));
        return ok(obj("productList", counts));
    }

    private static JsonObject deleteCart(Req r) {
        JsonObject u = r.needUser();
        JsonArray data = array(r, "data"), cart = mineList("directCarts", u);
        if (data.size() == 0) throw bad("请选择要删除的商品");
        for (JsonElement e : data) {
            JsonObject line = State.find(cart, "productId", text(e.getAsJsonObject(), "productId"));
            if (line != null) cart.remove(line);
        }
        return ok(cartData(u));
    }

    /** Splits the chosen lines into those that can be ordered and those off the list or short of stock. */
    private static JsonObject check(Req r) {
        r.needUser();
        JsonArray effective = new JsonArray(), invalid = new JsonArray();
        for (JsonElement e : array(r, "productList")) {
            JsonObject item = e.getAsJsonObject(), p = product(text(item, "productId"));
            int n = sent(item, "count");
            if (p != null && n > 0 && n <= num(p, "inventory", 0)) effective.add(obj("productId", p.get("productId"), "count", n));
            else invalid.add(obj("productName", p == null ? "已下架商品" : text(p, "productName"), "unit", text(p, "unit"), "count", n));
        }
        return ok(obj("effectiveList", effective, "invalidList", invalid));
    }

    /** The order waits for the office's call; its products leave the cart and the stock. */
    private static JsonObject submit(Req r) {
        JsonObject u = r.needUser();
        JsonArray data = array(r, "data"), items = new JsonArray(), cart = mineList("directCarts", u);
        if (r.str("receiverName").isEmpty() || r.str("receiverAddress").isEmpty()) throw bad("请填写收货信息");
        if (!r.str("receiverPhone").matches("1\\d{10}")) throw bad("收货人电话不正确");
        if (!config().getAsJsonArray("typeOfTraffic").contains(new JsonPrimitive(r.str("typeOfTraffic")))) throw bad("请选择配送方式");
        if (data.size() == 0) throw bad("请选择您要结算的商品");
        for (JsonElement e : data) {
            JsonObject item = e.getAsJsonObject(), p = product(text(item, "productId"));
            int n = sent(item, "count");
            if (p == null || n <= 0 || n > num(p, "inventory", 0)) throw bad((p == null ? "商品" : text(p, "productName")) + "已下架或库存不足");
            items.add(obj("productId", p.get("productId"), "count", n, "price", p.get("price")));
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject(), line = State.find(cart, "productId", text(item, "productId"));
            stock(text(item, "productId"), -num(item, "count", 0));
            if (line != null) cart.remove(line);
        }
        long id = State.nextId("directOrders", "id");
        State.list("directOrders").add(obj("id", id, "userId", u.get("userId"), "state", "等待电话确认", "payState", "未支付", "createDateTime", now(),
                "receiverName", r.str("receiverName"), "receiverPhone", r.str("receiverPhone"), "receiverAddress", r.str("receiverAddress"),
                "typeOfTraffic", r.str("typeOfTraffic"), "items", items));
        return okMsg(obj("id", id), "提交成功");
    }

    private static void stock(String productId, int change) {
        for (JsonElement e : State.list("directShops")) {
            JsonObject p = State.find(e.getAsJsonObject().getAsJsonArray("products"), "productId", productId);
            if (p != null) p.addProperty("inventory", num(p, "inventory", 0) + change);
        }
    }

    private static JsonObject orderOf(Req r) {
        JsonObject u = r.needUser(), o = State.find("directOrders", "id", r.str("id"));
        if (o == null || !text(o, "userId").equals(text(u, "userId"))) throw bad("订单不存在");
        return o;
    }

    private static JsonObject orderList(Req r) {
        JsonObject u = r.needUser();
        JsonArray list = new JsonArray(), mine = where(State.list("directOrders"), "userId", text(u, "userId"));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject o = mine.get(i).getAsJsonObject();
            JsonArray images = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject p = product(text(e.getAsJsonObject(), "productId"));
                if (p != null && images.size() < 5) images.add(text(p.getAsJsonObject("box"), "image"));
            }
            list.add(obj("id", o.get("id"), "state", text(o, "state"), "createDateTime", text(o, "createDateTime"), "images", images));
        }
        return ok(obj("list", page(list, r)));
    }

    /** Goods, packing (per box) and their sum; the freight is paid on arrival. */
    private static JsonObject orderDetail(Req r) {
        JsonObject o = orderOf(r);
        JsonArray lines = new JsonArray();
        double goods = 0;
        int boxes = 0;
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject(), p = product(text(item, "productId"));
            goods += num(item, "count", 0) * dbl(item, "price");
            boxes += num(item, "count", 0);
            lines.add(obj("productId", item.get("productId"), "productName", text(p, "productName"), "color", text(p, "color"), "unit", text(p, "unit"),
                    "url", p == null ? "" : text(p.getAsJsonObject("box"), "image"), "price", item.get("price"), "count", item.get("count"), "check", false));
        }
        double pack = round(boxes * dbl(config(), "unitProjected"));
        return ok(obj("state", text(o, "state"), "payState", text(o, "payState"), "createDateTime", text(o, "createDateTime"),
                "packExpected", String.format("%.2f", pack), "goodsPrice", round(goods), "totalPrice", round(goods + pack),
                "freight", text(config(), "freight"), "typeOfTraffic", text(o, "typeOfTraffic"), "productList", lines));
    }

    /** Where to transfer the money of an order that is confirmed and not yet paid. */
    private static JsonObject bankInfo(Req r) {
        JsonObject o = orderOf(r), bank = config().getAsJsonObject("bank");
        if (!text(o, "payState").equals("未支付") || !(text(o, "state").equals("待付款") || text(o, "state").equals("待发货")))
            throw bad("该订单无需付款");
        return ok(obj("receiverName", text(o, "receiverName"), "receiverPhone", text(o, "receiverPhone"), "receiverAddress", text(o, "receiverAddress"),
                "title", text(bank, "title"), "one", text(bank, "one"), "two", text(bank, "two"), "three", text(bank, "three"), "number", text(bank, "number")));
    }

    /** Before payment the order can be cancelled; its products go back to the stock. */
    private static JsonObject cancel(Req r) {
        JsonObject o = orderOf(r);
        if (!text(o, "state").equals("等待电话确认") && !text(o, "state").equals("待付款")) throw bad("当前订单不能取消");
        o.addProperty("state", CANCELLED);
        for (JsonElement e : o.getAsJsonArray("items")) stock(text(e.getAsJsonObject(), "productId"), num(e.getAsJsonObject(), "count", 0));
        return okMsg(null, "订单已取消");
    }

    private static JsonObject receive(Req r) {
        JsonObject o = orderOf(r);
        if (!text(o, "state").equals("待收货")) throw bad("该订单不是待收货状态");
        o.addProperty("state", "交易成功");
        return okMsg(null, "已确认收货");
    }
}
