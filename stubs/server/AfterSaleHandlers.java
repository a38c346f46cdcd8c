package server;

import static server.Data.array;
import static server.Data.bad;
import static server.Data.integer;
import static server.Data.now;
import static server.Data.obj;
import static server.Data.okMsg;
import static server.Data.order;
import static server.Data.page;
import static server.Data.product;
import static server.Data.sent;
import static server.Data.where;
import static server.FloristServer.ok;
import static server.FloristServer.route;
import static server.State.num;
import static server.State.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.FloristServer.Req;

/**
 * What follows a received order: after-sales (afterSales: one item per order and product, an application from its
 * first save; state 0 pending, 1 under review, 2 refunded, 3 rejected, 6 withdrawn; "submitted" once the order's
 * complaint is sent with it), the order's service remark (orderRemarks) and the evaluation of its products (one
 * entry per product in evaluations, as the product's page shows them), which moves it from waiting to evaluated.
 * Orders are OrderHandlers' (state words 待付款, 待发货, 待收货, 已完成, 已取消; "evaluated" once evaluated).
 */
final class AfterSaleHandlers {

    private AfterSaleHandlers() {
    }

    static void register() {
        route(AfterSaleHandlers::products, "/v1/aftersale/returnGoods2.do");
        route(AfterSaleHandlers::saveItem, "/v1/aftersale/formAfterSalesProductOrder.do");
        route(AfterSaleHandlers::send, "/v1/aftersale/afterSalesComplete.do");
        route(AfterSaleHandlers::dropDrafts, "/v1/aftersale/cancel.do");
        route(AfterSaleHandlers::detail, "/v1/aftersale/details.do");
        route(AfterSaleHandlers::withdraw, "/v1/aftersale/deleteSales.do");
        route(AfterSaleHandlers::echo, "/v1/aftersale/echo.do");
        route(AfterSaleHandlers::deletePicture, "/v1/aftersale/deletePicId.do");
        route(AfterSaleHandlers::remark, "/v1/aftersale/orderRemark.do");
        route(AfterSaleHandlers::center, "/v1/evaluate/evaluateList.do");
        route(AfterSaleHandlers::toEvaluate, "/v1/evaluate/addList.do");
        route(AfterSaleHandlers::evaluate, "/v1/evaluate/evaluateAdd.do");
    }

    /** Received or finished orders may have after-sales. */
    private static JsonObject receivedOrder(Req r) {
        JsonObject o = order(r.needUser(), r.str("orderId"));
        if (!text(o, "state").matches("待收货|已完成")) throw bad("该订单暂不能申请售后");
        return o;
    }

    private static JsonObject item(String orderId, String productId) {
        for (JsonElement e : where(State.list("afterSales"), "orderId", orderId))
            if (text(e.getAsJsonObject(), "productId").equals(productId)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject itemOf(Req r) {
        JsonObject u = r.needUser(), i = State.find("afterSales", "salesItemId", r.str("salesItemId"));
        if (i == null || !text(i, "userId").equals(text(u, "userId"))) throw bad("售后单不存在");
        return i;
    }

    /** The order's products with what was shipped and how many are already in after-sales. */
    private static JsonObject products(Req r) {
        JsonObject o = receivedOrder(r);
        JsonArray list = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject(), i = item(text(o, "orderId"), text(line, "productId"));
            list.add(obj("productId", line.get("productId"), "productName", text(product(text(line, "productId")), "name"), "count", line.get("count"),
                    "realCount", line.get("count"), "afterSalesCount", i == null || num(i, "state", 0) == 6 ? 0 : num(i, "count", 0)));
        }
        return ok(obj("products", list));
    }

    /** One product's request: count within what was shipped, reason, remark and at least one picture. */
    private static JsonObject saveItem(Req r) {
        JsonObject o = receivedOrder(r), u = r.needUser();
        JsonObject line = State.find(o.getAsJsonArray("items"), "productId", r.str("productId"));
        if (line == null) throw bad("订单中没有该商品");
        int count = integer(r, "count");
        if (count < 1 || count > num(line, "count", 0)) throw bad("售后数量不能大于实发数");
        if (r.str("reason").isEmpty()) throw bad("请选择售后原因!");
        if (r.str("remark").isEmpty()) throw bad("请填写售后说明");
        JsonObject i = item(text(o, "orderId"), r.str("productId"));
        if (i != null && num(i, "state", 0) == 6) throw bad("售后已撤回，不能再次发起");
        if (i != null && num(i, "state", 0) != 0) throw bad("您的申请已被受理,不可以修改了哦~");
        if (i == null) {
            i = obj("salesItemId", State.nextId("afterSales", "salesItemId"), "orderId", o.get("orderId"), "userId", u.get("userId"),
                    "productId", line.get("productId"), "state", 0, "submitted", false, "images", new JsonArray(),
                    "applyForTime", now(), "submitTime", "", "auditTime", "", "dismissTime", "");
            State.list("afterSales").add(i);
        }
        JsonArray images = i.getAsJsonArray("images");
        for (int n = Data.files(r); n > 0; n--) {
            long pic = 1;
            for (JsonElement e : State.list("afterSales"))
                for (JsonElement p : e.getAsJsonObject().getAsJsonArray("images")) pic = Math.max(pic, num(p.getAsJsonObject(), "picId", 0) + 1);
            images.add(obj("picId", pic, "image", "/upload/aftersale/" + pic + ".png"));
        }
        for (JsonElement id : Data.ids(r.str("images"))) images.remove(State.find(images, "picId", id.getAsString()));
        if (images.size() == 0) throw bad("请上传至少一张图片");
        i.addProperty("count", count);
        i.addProperty("reason", r.str("reason"));
        i.addProperty("remark", r.str("remark"));
        return ok(obj("salesItemId", i.get("salesItemId")));
    }

    /** Sends the order's complaint with its applications not yet sent. */
    private static JsonObject send(Req r) {
        JsonObject o = receivedOrder(r);
        int sent = 0;
        for (JsonElement e : where(State.list("afterSales"), "orderId", text(o, "orderId"))) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("submitted").getAsBoolean()) continue;
            i.addProperty("submitted", true);
            i.addProperty("comment", r.str("comment"));
            sent++;
        }
        if (sent == 0) throw bad("请选择需要售后的品类");
        return okMsg(null, "售后申请已提交");
    }

    /** The complaint given up: its applications not yet sent go. */
    private static JsonObject dropDrafts(Req r) {
        JsonObject o = order(r.needUser(), r.str("orderId"));
        for (JsonElement e : where(State.list("afterSales"), "orderId", text(o, "orderId")))
            if (!e.getAsJsonObject().get("submitted").getAsBoolean()) State.list("afterSales").remove(e);
        return ok(null);
    }

    private static final String[] PROMPTS = {"您的售后申请已提交，等待处理", "您的申请已被受理，正在审核", "售后成功，退款已退回钱包余额",
            "您的售后申请被驳回", "", "", "您已撤回售后申请"};

    private static JsonObject detail(Req r) {
        JsonObject o = order(r.needUser(), r.str("orderId")), i = item(text(o, "orderId"), r.str("productId"));
        if (i == null) throw bad("该商品没有售后申请");
        JsonObject p = product(text(i, "productId"));
        return ok(obj("salesItemId", i.get("salesItemId"), "imgUrl", text(p, "image"), "prompt", PROMPTS[num(i, "state", 0)],
                "spuName", text(p, "name"), "color", Data.color(p), "unit", text(p, "spec"), "remark", text(i, "remark"), "count", i.get("count"),
                "state", i.get("state"), "applyForTime", text(i, "applyForTime"), "submitTime", text(i, "submitTime"),
                "auditTime", text(i, "auditTime"), "dismissTime", text(i, "dismissTime")));
    }

    /** Withdrawn for good (only once refunded it can't be). */
    private static JsonObject withdraw(Req r) {
        JsonObject i = itemOf(r);
        if (num(i, "state", 0) == 2 || num(i, "state", 0) == 6) throw bad("该售后单不能撤回");
        i.addProperty("state", 6);
        i.addProperty("dismissTime", now());
        return okMsg(null, "已撤回");
    }

    private static JsonObject echo(Req r) {
        JsonObject i = itemOf(r), o = State.find("orders", "orderId", text(i, "orderId"));
        JsonObject line = State.find(o.getAsJsonArray("items"), "productId", text(i, "productId"));
        return ok(obj("productName", text(product(text(i, "productId")), "name"), "realCount", line.get("count"), "count", i.get("count"),
                "remark", text(i, "remark"), "reason", text(i, "reason"), "images", i.get("images")));
    }

    private static JsonObject deletePicture(Req r) {
        JsonObject u = r.needUser();
        for (JsonElement e : where(State.list("afterSales"), "userId", text(u, "userId"))) {
            JsonArray images = e.getAsJsonObject().getAsJsonArray("images");
            JsonObject pic = State.find(images, "picId", r.str("picId"));
            if (pic == null) continue;
            if (num(e.getAsJsonObject(), "state", 0) != 0) throw bad("您的申请已被受理,不可以修改了哦~");
            images.remove(pic);
            return ok(null);
        }
        throw bad("图片不存在");
    }

    /** The remark on the order's service (grade, text, driver, delivery and after-sale service stars), once per finished order. */
    private static JsonObject remark(Req r) {
        JsonObject u = r.needUser(), o = order(u, r.str("orderId"));
        if (!"已完成".equals(text(o, "state"))) throw bad("订单完成后才能评价");
        if (State.find("orderRemarks", "orderId", text(o, "orderId")) != null) throw bad("该订单已评价");
        if (r.str("evaluate").isEmpty()) throw bad("您还没有评分");
        if (r.str("content").isEmpty()) throw bad("您还没有填写评论内容");
        State.list("orderRemarks").add(obj("orderId", o.get("orderId"), "userId", u.get("userId"), "evaluate", r.str("evaluate"), "content", r.str("content"),
                "driverService", r.str("driverService"), "deliveryService", r.str("deliveryService"), "afterSaleService", r.str("afterSaleService"), "time", now()));
        return okMsg(null, "评价成功");
    }

    private static boolean evaluated(JsonObject o) {
        return o.has("evaluated");
    }

    /** type 0: finished orders waiting for an evaluation; 1: evaluated ones. Newest first. */
    private static JsonObject center(Req r) {
        JsonObject u = r.needUser();
        boolean done = integer(r, "type") == 1;
        JsonArray list = new JsonArray();
        java.util.List<JsonObject> mine = ShopHandlers.all("orders", o -> text(o, "userId").equals(text(u, "userId")));
        mine.sort(java.util.Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed());
        for (JsonObject o : mine) {
            if (!"已完成".equals(text(o, "state")) || o.has("deleted") || evaluated(o) != done) continue;
            JsonArray products = new JsonArray();
            boolean stock = true;
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject line = e.getAsJsonObject(), p = product(text(line, "productId"));
                stock &= num(p, "stock", 0) > 0;
                products.add(obj("productId", line.get("productId"), "productName", text(p, "name"), "image", text(p, "image"), "level", text(p, "origin"),
                        "color", Data.color(p), "unit", text(p, "spec"), "price", line.get("price"), "count", line.get("count")));
            }
            list.add(obj("orderId", o.get("orderId"), "businessName", text(State.find("shops", "businessId", text(o, "businessId")), "name"),
                    "repurchase", stock, "productList", products));
        }
        return ok(obj("evaluatedList", page(list, r)));
    }

    private static JsonObject waitingOrder(Req r) {
        JsonObject o = order(r.needUser(), r.str("orderId"));
        if (!"已完成".equals(text(o, "state"))) throw bad("订单完成后才能评价");
        if (evaluated(o)) throw bad("该订单已评价");
        return o;
    }

    private static JsonObject toEvaluate(Req r) {
        JsonObject o = waitingOrder(r);
        JsonArray list = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject(), p = product(text(line, "productId"));
            list.add(obj("productId", line.get("productId"), "productName", text(p, "name"), "url", text(p, "image"), "buyCount", line.get("count"),
                    "comment", "", "deliveryService", -1));
        }
        return ok(obj("list", page(list, r)));
    }

    /**
     * Four service ratings (1 good, 0 bad), one overall rating (and comment) per product, pictures (named
     * orderId_productId_n as the app names them); each product's evaluation then shows on its page (1 good, 0 bad)
     * and the order is evaluated.
     */
    private static JsonObject evaluate(Req r) {
        JsonObject o = waitingOrder(r), u = r.needUser();
        for (String k : new String[]{"accordWith", "customService", "deliverySpeed", "deliveryService"})
            if (!r.str(k).matches("[01]")) throw bad("请给每一项打分");
        JsonArray data = array(r, "data"), items = new JsonArray();
        for (JsonElement e : data) {
            JsonObject d = e.getAsJsonObject();
            if (State.find(o.getAsJsonArray("items"), "productId", text(d, "productId")) == null) throw bad("订单中没有该商品");
            if (sent(d, "deliveryService") < 0 || sent(d, "deliveryService") > 1) throw bad("请给每个商品做整体评价");
            JsonArray images = new JsonArray();
            for (String name : r.files.keySet())
                if (r.files.get(name).length > 0 && name.startsWith(text(o, "orderId") + "_" + text(d, "productId") + "_"))
                    images.add("/upload/evaluate/" + name.replaceAll("\\.[^.]*$", "") + ".png");
            items.add(obj("orderId", o.get("orderId"), "productId", d.get("productId"), "userId", u.get("userId"),
                    "evaluate", sent(d, "deliveryService"), "comment", text(d, "comment"), "images", images, "time", now()));
        }
        if (items.size() != o.getAsJsonArray("items").size()) throw bad("请评价订单中的全部商品");
        State.list("evaluations").addAll(items);
        o.add("evaluated", obj("accordWith", integer(r, "accordWith"), "customService", integer(r, "customService"),
                "deliverySpeed", integer(r, "deliverySpeed"), "deliveryService", integer(r, "deliveryService"), "time", now()));
        return okMsg(null, "发布成功");
    }

    /** Orders of the user with after-sales under way (for the mine tab's badge). */
    static int underWay(JsonObject u) {
        JsonArray orders = new JsonArray();
        for (JsonElement e : where(State.list("afterSales"), "userId", text(u, "userId"))) {
            JsonObject i = e.getAsJsonObject();
            if (num(i, "state", 0) <= 1 && !orders.contains(i.get("orderId"))) orders.add(i.get("orderId"));
        }
        return orders.size();
    }

    /** Finished orders of the user not yet evaluated. */
    static int waiting(JsonObject u) {
        int n = 0;
        for (JsonElement e : where(State.list("orders"), "userId", text(u, "userId")))
            if ("已完成".equals(text(e.getAsJsonObject(), "state")) && !e.getAsJsonObject().has("deleted") && !evaluated(e.getAsJsonObject())) n++;
        return n;
    }

    private static final String[] TITLES = {"售后待处理", "售后审核中", "售后成功", "售后已驳回", "", "", "售后已关闭"};

    /** An order line's after-sale state as the order detail shows it (4: none yet), with its button's title. */
    static JsonObject lineState(JsonObject o, String productId) {
        JsonObject i = item(text(o, "orderId"), productId);
        return i == null ? obj("state", 4, "title", "申请售后") : obj("state", i.get("state"), "title", TITLES[num(i, "state", 0)]);
    }

    /** Whether the order has after-sales (the orders list's 售后 tab). */
    static boolean has(JsonObject o) {
        return where(State.list("afterSales"), "orderId", text(o, "orderId")).size() > 0;
    }
}
