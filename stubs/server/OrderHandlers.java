/*
 * Serves the buyer's order endpoints over JSON records kept in State; register binds each path to
 * its handler. Checkout turns the chosen cart rows into orders, moving stock and sales and taking
 * the lines out of the cart. The cashier and pay take what needPay reports: a presell order's
 * deposit first, then its balance once balanceConfirm has fixed the coupon and delivery mode.
 * Cancel returns stock, the coupon and any paid money to the wallet. Every handler reaches an
 * order through order(), which hides other users' and deleted orders, and state changes append to
 * the order's track.
 */
package server;

import static server.FloristServer.ok;
import static server.FloristServer.route;
import static server.ShopHandlers.NEXT_DAY;
import static server.ShopHandlers.arr;
import static server.ShopHandlers.now;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders: made at checkout from the chosen cart lines (one per shop and delivery date; a presell date makes a
 * "预定" order paid as deposit then balance), paid at the cashier (wallet for real, WeChat/Alipay only
 * prepared), the balance checkout of presell orders, my orders and their detail, cancel, receipt, delete,
 * buy again, logistics.
 */
final class OrderHandlers {

    private OrderHandlers() {
    }

    static void register() {
        route(OrderHandlers::submit, "/v1/order/create.do");
        route(OrderHandlers::cashier, "/v1/payment/getCashierDesk.do");
        route(OrderHandlers::pay, "/v1/payment/pay.do");
        route(OrderHandlers::canPay, "/v1/checkOrder/presellCheckSellingTime.do");
        route(OrderHandlers::balanceCheckout, "/v1/checkOrder/presellToChecking.do");
        route(OrderHandlers::balanceSwap, "/v1/checkOrder/presellReToChecking.do");
        route(OrderHandlers::balanceConfirm, "/v1/checkOrder/presellConfirmOrder.do");
        route(r -> {
            JsonObject u = r.needUser(), o = order(r, u);
            return ok(CartHandlers.coupons(u, shop(o), o.get("productTotal").getAsDouble() - o.get("moneyOff").getAsDouble()));
        }, "/v1/checkOrder/presellGetCouponListV2.do");
        route(r -> ok(obj("productList", arr(objects(order(r, r.needUser()).getAsJsonArray("items")), CartHandlers::shopListItem))),
                "/v1/checkOrder/presellGetProductList.do");
        route(r -> {
            JsonObject o = order(r, r.needUser());
            return ok(obj("giftList", CartHandlers.gifts(shop(o), o.get("productTotal").getAsDouble())));
        }, "/v1/checkOrder/presellGetGiftList.do");
        route(OrderHandlers::list, "/v1/order/appList.do");
        route(OrderHandlers::delete, "/v1/order/deleteOrder.do");
        route(r -> ok(detail(r.needUser(), order(r, r.needUser()))), "/v1/order/appItem.do");
        route(OrderHandlers::cancel, "/v1/order/cancelOrder.do");
        route(OrderHandlers::sign, "/v1/order/signIn.do");
        route(OrderHandlers::buyAgain, "/v1/order/buyAgain.do");
        route(OrderHandlers::logistics, "/v1/express/search.do");
    }

    static JsonObject shop(JsonObject o) {
        return State.find("shops", "businessId", text(o, "businessId"));
    }

    static String alias(JsonObject o) {
        return text(o, "createTime").replaceAll("[^0-9]", "").substring(0, 8) + text(o, "orderId");
    }

    private static void track(JsonObject o, String status) {
        o.getAsJsonArray("track").add(obj("time", now(), "status", status));
    }

    /** The user's order of the orderId field. */
    private static JsonObject order(Req r, JsonObject u) {
        return order(u, r.str("orderId"));
    }

    static JsonObject order(JsonObject u, String id) {
        JsonObject o = State.find("orders", "orderId", id);
        if (o == null || !text(o, "userId").equals(text(u, "userId")) || o.has("deleted")) throw new Fail("0001", "订单不存在");
        return o;
    }

    private static boolean presell(JsonObject o) {
        return "预定".equals(text(o, "orderType"));
    }

    /** What the cashier takes now: the deposit of an unpaid presell order, else what is left. */
    static double needPay(JsonObject o) {
        if (!"待付款".equals(text(o, "state"))) return 0;
        double paid = o.get("paid").getAsDouble();
        return r2(presell(o) && paid == 0 ? o.get("earnest").getAsDouble() : o.get("total").getAsDouble() - paid);
    }

    /** A presell order whose deposit is paid and whose balance is not. */
    private static boolean balanceDue(JsonObject o) {
        return presell(o) && "待付款".equals(text(o, "state")) && o.get("paid").getAsDouble() > 0;
    }

    /** SubmitOrderBean: one order per checked group, from the user's cart lines, which leave the cart. */
    private static JsonObject submit(Req r) {
        JsonObject u = r.needUser();
        JsonArray groups = ShopHandlers.jsonArray(r, "data");
        List<JsonObject> rows = CartHandlers.rows(u, groups, "typeOfTraffic");
        List<Integer> coupons = new ArrayList<>();
        for (JsonObject row : rows) {
            int c = num(row, "userCouponId", 0);
            if (c > 0 && coupons.contains(c)) throw new Fail("0001", "同一张优惠券不能重复使用");
            coupons.add(c);
            for (JsonObject l : lines(row)) {
                JsonObject p = product(text(l, "productId"));
                if (CartHandlers.findLine(u, text(l, "productId"), text(row, "deliveryDate"), text(l, "activityId")) == null)
                    throw new Fail("0001", text(p, "name") + "已不在采购车中");
                if (num(l, "count", 0) > num(p, "stock", 0)) throw new Fail("0001", text(p, "name") + "库存不足");
            }
        }
        JsonArray made = new JsonArray();
        double need = 0;
        for (JsonObject row : rows) {
            JsonObject o = create(u, row);
            made.add(obj("orderId", o.get("orderId")));
            need += needPay(o);
        }
        return ok(obj("needPayAmount", r2(need), "orderList", made));
    }

    /** The priced lines of a checkout row, again from the cart. */
    private static List<JsonObject> lines(JsonObject row) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : objects(row.getAsJsonArray("parameterList")))
            l.add(obj("productId", p.get("productId"), "count", p.get("count"), "activityId", p.get("activityId")));
        return l;
    }

    private static JsonObject create(JsonObject u, JsonObject row) {
        String date = text(row, "deliveryDate");
        JsonArray items = new JsonArray();
        for (JsonObject l : lines(row)) {
            JsonObject p = product(text(l, "productId")), line = CartHandlers.findLine(u, text(l, "productId"), date, text(l, "activityId"));
            items.add(CartHandlers.priced(p, u, num(l, "count", 0), num(l, "activityId", 0), date));
            p.addProperty("stock", num(p, "stock", 0) - num(l, "count", 0));
            p.addProperty("sales", num(p, "sales", 0) + num(l, "count", 0));
            CartHandlers.cartOf(u).remove(line);
        }
        JsonObject o = obj("orderId", State.nextId("orders", "orderId"), "userId", u.get("userId"), "businessId", row.get("mId"),
                "deliveryDate", date, "orderType", date.equals(NEXT_DAY) ? "普通" : "预定", "state", "待付款", "createTime", now(),
                "mode", row.get("mode"), "items", items, "productTotal", row.get("productTotal"), "saving", row.get("saving"),
                "moneyOff", row.get("moneyOff"), "coupon", row.get("coupon"), "userCouponId", row.get("userCouponId"),
                "freight", row.get("realityFreight"), "total", row.get("orderTotalAmount"), "paid", 0, "track", new JsonArray());
        if (presell(o)) {
            o.addProperty("earnest", r2(o.get("total").getAsDouble() * State.db.get("earnestRate").getAsDouble()));
            o.addProperty("confirmed", num(row, "userCouponId", 0) > 0);
        }
        if (num(row, "complimentaryCount", 0) > 0) o.add("gift", obj("name", row.get("complimentary"), "count", num(shop(o).getAsJsonObject("gift"), "count", 1)));
        holdCoupon(u, o);
        track(o, "订单已提交，等待付款");
        State.list("orders").add(o);
        return o;
    }

    private static void holdCoupon(JsonObject u, JsonObject o) {
        for (JsonObject[] x : CartHandlers.userCoupons(u)) {
            if (num(x[1], "orderId", 0) == num(o, "orderId", 0)) {
                x[1].addProperty("state", 0);
                x[1].remove("orderId");
            }
            if (num(x[0], "userCouponId", 0) == num(o, "userCouponId", 0)) {
                x[1].addProperty("state", 1);
                x[1].add("orderId", o.get("orderId"));
            }
        }
    }

    /** The user's orders of [{"orderId":…}], all waiting for payment. */
    private static List<JsonObject> payable(Req r, JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject i : objects(ShopHandlers.jsonArray(r, "orderIdList"))) {
            JsonObject o = order(u, text(i, "orderId"));
            if (needPay(o) <= 0) throw new Fail("0001", "订单" + alias(o) + "无需支付");
            l.add(o);
        }
        if (l.isEmpty()) throw new Fail("0001", "请选择订单");
        return l;
    }

    /** GetCashierDeskBean: what the orders need now and the wallet balance. */
    private static JsonObject cashier(Req r) {
        JsonObject u = r.needUser();
        List<JsonObject> orders = payable(r, u);
        double need = 0;
        List<String> aliases = new ArrayList<>();
        for (JsonObject o : orders) {
            need += needPay(o);
            aliases.add(alias(o));
        }
        return ok(obj("prompts", false, "html", "", "balance", u.get("balance").getAsDouble(), "alias", String.join(",", aliases),
                "needPayAmount", r2(need), "hint", balanceDue(orders.get(0)) ? "请支付尾款" : presell(orders.get(0)) ? "请支付定金" : "请尽快完成支付",
                "orderTime", text(orders.get(0), "createTime")));
    }

    /**
     * CashierDeskBean. 钱包支付 takes the amount from the balance and marks the orders paid (a presell order's
     * first payment is its deposit); 微信支付/支付宝支付 answer what the payment SDK is handed, the orders stay unpaid.
     */
    private static JsonObject pay(Req r) {
        JsonObject u = r.needUser();
        List<JsonObject> orders = payable(r, u);
        double need = 0;
        for (JsonObject o : orders) need += needPay(o);
        need = r2(need);
        String type = r.str("pay_type"), stamp = String.valueOf(System.currentTimeMillis() / 1000);
        StringBuilder ids = new StringBuilder();
        for (JsonObject o : orders) {
            ids.append(alias(o));
            o.addProperty("payType", type);
        }
        if (type.equals("微信支付")) {
            // In WeChat Pay the prepay id comes from the payment service and paySign is a
            // signature made with the merchant key. This stub builds the prepay id from the time
            // and the order numbers, takes nonceStr and paySign from String.hashCode, and uses a
            // fixed appId and partnerid. The orders stay unpaid.
            String prepay = "wx" + stamp + ids;
            return ok(obj("emoneyPay", false, "appId", "wxf10r1st0000000", "partnerid", "1900000109", "prepayId", prepay, "nonceStr",
                    Long.toHexString(prepay.hashCode() & 0xffffffffL), "timeStamp", stamp, "packageValue", "Sign=WXPay",
                    "paySign", Long.toHexString((prepay + stamp).hashCode() & 0xffffffffL).toUpperCase(), "body", "宜花订单" + ids));
        }
        // In Alipay the app payment string carries a sign and sign_type made with the merchant's
        // private key. This stub returns an unsigned string with a fixed app_id and the
        // biz_content JSON inlined as is. The orders stay unpaid.
        if (type.equals("支付宝支付"))
            return ok(obj("emoneyPay", false, "result", "app_id=2019000000000000&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\""
                    + ids + "\",\"total_amount\":\"" + String.format("%.2f", need) + "\",\"subject\":\"宜花订单\"}&timestamp=" + stamp));
        if (!type.equals("钱包支付")) throw new Fail("0001", "不支持的支付方式");
        double balance = u.get("balance").getAsDouble();
        if (balance < need) throw new Fail("0001", "钱包余额不足");
        u.addProperty("balance", r2(balance - need));
        MineHandlers.walletRecord(u, "订单支付 " + ids, need, 2);
        for (JsonObject o : orders) {
            double paid = r2(o.get("paid").getAsDouble() + needPay(o));
            o.addProperty("paid", paid);
            if (paid >= o.get("total").getAsDouble()) {
                o.addProperty("state", "待发货");
                o.addProperty("payTime", now());
                track(o, "订单已付款，等待发货");
            } else track(o, "定金已支付，待支付尾款");
        }
        return ok(obj("emoneyPay", true, "result", "", "balance", u.get("balance")));
    }

    /** CheckOrderPayBean: whether the balance of a presell order can be paid now. */
    private static JsonObject canPay(Req r) {
        JsonObject o = order(r, r.needUser());
        boolean ok = balanceDue(o) || !presell(o) && "待付款".equals(text(o, "state"));
        return ok(obj("success", ok, "msg", ok ? "" : "订单当前不可支付尾款"));
    }

    /** The balance checkout's row of a presell order with a delivery mode and coupon. */
    private static JsonObject balanceRow(JsonObject u, JsonObject o, String mode, int couponId) {
        if (!balanceDue(o)) throw new Fail("0001", "订单当前不可支付尾款");
        JsonObject row = CartHandlers.row(u, shop(o), text(o, "deliveryDate"), objects(o.getAsJsonArray("items")),
                mode.isEmpty() ? text(o, "mode") : mode, couponId, num(o, "orderId", 0));
        double total = Math.max(row.get("orderTotalAmount").getAsDouble(), o.get("paid").getAsDouble()), paid = o.get("paid").getAsDouble();
        row.addProperty("orderTotalAmount", total);
        row.addProperty("earnest", o.get("earnest").getAsDouble());
        row.addProperty("retainage", r2(total - o.get("earnest").getAsDouble()));
        row.addProperty("havePaidAmount", paid);
        row.addProperty("notPaidAmount", r2(total - paid));
        row.addProperty("chooseDiscounts", !o.get("confirmed").getAsBoolean());
        return row;
    }

    /** FailPaymentCheckOrderBean: the presell order's balance with its current delivery mode and coupon. */
    private static JsonObject balanceCheckout(Req r) {
        JsonObject u = r.needUser(), o = order(r, u), row = balanceRow(u, o, "", num(o, "userCouponId", 0));
        return ok(obj("orderId", o.get("orderId"), "totalAmount", row.get("notPaidAmount"), "totalDiscount", row.get("orderTotalDiscounts"),
                "address", CartHandlers.address(u), "list", arr(Collections.singleton(row), x -> x)));
    }

    /** FialCheckOrderSelectStateBean: the balance again for another coupon or delivery mode. */
    private static JsonObject balanceSwap(Req r) {
        JsonObject u = r.needUser(), data = ShopHandlers.jsonObject(r, "data"), o = order(u, text(data, "orderId"));
        JsonObject row = balanceRow(u, o, text(data, "mode"), parseInt(text(data, "userCouponId")));
        return ok(obj("totalAmount", row.get("notPaidAmount"), "totalDiscount", row.get("orderTotalDiscounts"), "freighRulestList",
                row.get("freighRulestList"), "mode", row.get("mode"), "productTotal", row.get("productTotal"), "orderTotalAmount",
                row.get("orderTotalAmount"), "orderTotalDiscounts", row.get("orderTotalDiscounts"), "notPaidAmount", row.get("notPaidAmount")));
    }

    /** Fixes the balance's coupon and delivery mode on the order; then the cashier takes the rest. */
    private static JsonObject balanceConfirm(Req r) {
        JsonObject u = r.needUser(), data = ShopHandlers.jsonObject(r, "data"), o = order(u, text(data, "orderId"));
        if (!balanceDue(o)) return ok(obj("success", false, "cashierDesk", false, "msg", "订单当前不可支付尾款"));
        JsonObject row = balanceRow(u, o, text(data, "typeOfTraffic"), parseInt(text(data, "userCouponId")));
        for (String[] k : new String[][]{{"mode", "mode"}, {"freight", "realityFreight"}, {"coupon", "coupon"}, {"userCouponId", "userCouponId"},
                {"total", "orderTotalAmount"}}) o.add(k[0], row.get(k[1]));
        o.addProperty("confirmed", true);
        holdCoupon(u, o);
        return ok(obj("success", true, "cashierDesk", true, "msg", "订单已确认"));
    }

    // ---------------------------------------------------------------- my orders

    private static boolean evaluable(JsonObject o) {
        return "已完成".equals(text(o, "state")) && !o.has("evaluated");
    }

    private static boolean canBuyAgain(JsonObject o) {
        if (presell(o)) return false;
        for (JsonObject i : objects(o.getAsJsonArray("items"))) {
            JsonObject p = product(text(i, "productId"));
            if (p != null && !ShopHandlers.presell(p) && num(p, "stock", 0) > 0) return true;
        }
        return false;
    }

    private static int count(JsonObject o) {
        int n = 0;
        for (JsonObject i : objects(o.getAsJsonArray("items"))) n += num(i, "count", 0);
        return n;
    }

    private static JsonArray images(JsonObject o) {
        return arr(objects(o.getAsJsonArray("items")), i -> text(product(text(i, "productId")), "image"));
    }

    /** MineOrderListBean: the user's orders of a state (全部, 待付款, 待收货 with 待发货, 已完成, 已取消, 售后: those with after-sales), newest first, paged. */
    private static JsonObject list(Req r) {
        JsonObject u = r.needUser();
        String tab = r.str("orderState");
        if (!tab.matches("全部|待付款|待收货|已完成|已取消|售后")) throw new Fail("0001", "未知的订单状态");
        List<JsonObject> mine = ShopHandlers.all("orders", o -> text(o, "userId").equals(text(u, "userId")) && !o.has("deleted")
                && (tab.equals("全部") || text(o, "state").equals(tab) || tab.equals("待收货") && text(o, "state").equals("待发货")
                || tab.equals("售后") && AfterSaleHandlers.has(o)));
        mine.sort(Comparator.comparing((JsonObject o) -> text(o, "createTime")).reversed());
        int start = Math.max(0, parseInt(r.str("start"))), limit = Math.max(1, parseInt(r.str("limit")));
        return ok(obj("orderList", arr(mine.subList(Math.min(start, mine.size()), Math.min(start + limit, mine.size())), o -> obj(
                "orderId", o.get("orderId"), "mLabel", text(shop(o), "name"), "orderType", o.get("orderType"), "orderState", tab.equals("售后") ? tab : text(o, "state"),
                "needPayState", !presell(o) ? "支付" : balanceDue(o) ? "支付尾款" : "支付定金", "deliveryDate", o.get("deliveryDate"),
                "typeOfTraffic", o.get("mode"), "mergerTitle", mergerTitle(o), "amount", "待付款".equals(text(o, "state")) ? needPay(o) : o.get("total").getAsDouble(),
                "count", count(o), "evaluate", evaluable(o), "canBuyAgain", canBuyAgain(o), "canPay", true,
                "canCancel", "待付款".equals(text(o, "state")), "chooseDiscounts", presell(o) && !o.get("confirmed").getAsBoolean(),
                "imageUrlList", images(o)))));
    }

    private static String mergerTitle(JsonObject o) {
        return o.get("paid").getAsDouble() > 0 ? "取消后已付款项将退回钱包，确认要取消该订单吗?" : "确认要取消该订单吗?";
    }

    private static String state(JsonObject o) {
        return presell(o) && "待付款".equals(text(o, "state")) ? (balanceDue(o) ? "待支付尾款" : "待支付定金") : text(o, "state");
    }

    /** OrderDetailBean. */
    static JsonObject detail(JsonObject u, JsonObject o) {
        JsonObject addr = CartHandlers.address(u), rule = State.find("freightRules", "mode", text(o, "mode")), level = State.find("memberLevels", "level", text(u, "level"));
        double total = o.get("total").getAsDouble(), paid = o.get("paid").getAsDouble(), rate = State.db.get("earnestRate").getAsDouble();
        double earnest = presell(o) ? o.get("earnest").getAsDouble() : 0, saving = o.get("saving").getAsDouble();
        boolean done = "已完成".equals(text(o, "state")), cancelled = "已取消".equals(text(o, "state"));
        JsonObject gift = o.has("gift") ? o.getAsJsonObject("gift") : null;
        return obj("alias", alias(o), "createDateTime", o.get("createTime"), "deliveryDate", o.get("deliveryDate"),
                "discount", r2(o.get("coupon").getAsDouble() + o.get("moneyOff").getAsDouble()), "driverName", "", "driverPhone", "",
                "earnest", earnest, "expressNumber", text(o, "expressNumber"), "fixedModelAmount", 0, "freight", o.get("freight"),
                "freightType", text(rule, "type"), "giftCount", num(gift, "count", 0), "giftName", text(gift, "name"), "havePaidAmount", paid,
                "memberDeals", text(level, "name") + "已为您节省¥" + String.format("%.2f", saving), "memberDealsFlag", saving > 0,
                "mergerTitle", mergerTitle(o), "needPay", needPay(o), "notPaidAmount", cancelled ? 0 : r2(total - paid),
                "notice", cancelled ? "订单已取消" : done ? "订单已完成，感谢您的采购" : "待付款".equals(text(o, "state")) ? "请尽快完成支付" : "花材正在路上，请留意物流信息",
                "orderItemList", arr(objects(o.getAsJsonArray("items")), i -> {
                    JsonObject p = product(text(i, "productId"));
                    double price = i.get("price").getAsDouble();
                    return obj("productId", i.get("productId"), "productNmae", text(p, "name"), "imageUrl", text(p, "image"), "priceModel", "固定模式",
                            "unitPrice", price, "unitEarnest", presell(o) ? r2(price * rate) : 0, "unitRetainage", presell(o) ? r2(price - price * rate) : 0,
                            "attribute", "颜色", "value", ShopHandlers.name("colors", "colorId", text(p, "colorId")), "unit", text(p, "spec"),
                            "count", i.get("count"), "state", AfterSaleHandlers.lineState(o, text(i, "productId")).get("state"),
                            "title", AfterSaleHandlers.lineState(o, text(i, "productId")).get("title"));
                }), "orderState", state(o), "orderTotalPirce", total, "orderType", o.get("orderType"), "paymentTime", "待付款".equals(text(o, "state"))
                        ? "请尽快完成支付" : text(o, "payTime"), "receiverAddress", addr.get("address"), "receiverName", addr.get("name"),
                "receiverPhone", addr.get("phone"), "retainage", presell(o) ? r2(total - earnest) : 0, "time", "", "totalPrice", o.get("productTotal"),
                "typeOfTraffic", o.get("mode"), "afterSale", done, "canBuyAgain", canBuyAgain(o), "chooseDiscounts", presell(o) && !o.get("confirmed").getAsBoolean(),
                "evaluate", evaluable(o), "floatMode", false, "saleJudge", done);
    }

    private static JsonObject done(String msg, JsonObject data) {
        JsonObject o = ok(data);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject delete(Req r) {
        JsonObject o = order(r, r.needUser());
        if (!text(o, "state").matches("已完成|已取消")) throw new Fail("0001", "只能删除已完成或已取消的订单");
        o.addProperty("deleted", true);
        return done("订单已删除", null);
    }

    /** Cancels an order not yet shipped: stock, coupon and what was paid (to the wallet) come back. */
    private static JsonObject cancel(Req r) {
        JsonObject u = r.needUser(), o = order(r, u);
        if (!text(o, "state").matches("待付款|待发货")) throw new Fail("0001", "该订单不能取消");
        for (JsonObject i : objects(o.getAsJsonArray("items"))) {
            JsonObject p = product(text(i, "productId"));
            if (p == null) continue;
            p.addProperty("stock", num(p, "stock", 0) + num(i, "count", 0));
            p.addProperty("sales", Math.max(0, num(p, "sales", 0) - num(i, "count", 0)));
        }
        o.addProperty("userCouponId", 0);
        holdCoupon(u, o);
        double paid = o.get("paid").getAsDouble();
        if (paid > 0) {
            u.addProperty("balance", r2(u.get("balance").getAsDouble() + paid));
            MineHandlers.walletRecord(u, "订单取消 " + alias(o), paid, 1);
        }
        o.addProperty("state", "已取消");
        track(o, paid > 0 ? "订单已取消，已付款项退回钱包" : "订单已取消");
        return done("订单已取消", null);
    }

    private static JsonObject sign(Req r) {
        JsonObject o = order(r, r.needUser());
        if (!"待收货".equals(text(o, "state"))) throw new Fail("0001", "订单当前不能确认收货");
        o.addProperty("state", "已完成");
        track(o, "已签收");
        return done("已确认收货", null);
    }

    /** Puts the order's products (next day, within stock) into the cart again. */
    private static JsonObject buyAgain(Req r) {
        JsonObject u = r.needUser(), o = order(r, u);
        if (!canBuyAgain(o)) throw new Fail("0001", "商品已售罄或为预售商品");
        int added = 0;
        for (JsonObject i : objects(o.getAsJsonArray("items"))) {
            JsonObject p = product(text(i, "productId"));
            if (p == null || ShopHandlers.presell(p)) continue;
            int activity = ShopHandlers.activityOf(p);
            JsonObject line = CartHandlers.findLine(u, text(p, "productId"), NEXT_DAY, String.valueOf(activity));
            int n = Math.min(num(i, "count", 0), num(p, "stock", 0) - num(line, "count", 0));
            if (n <= 0) continue;
            if (line == null) CartHandlers.cartOf(u).add(obj("productId", p.get("productId"), "count", n, "deliveryDate", NEXT_DAY, "activityId", activity));
            else line.addProperty("count", num(line, "count", 0) + n);
            added += n;
        }
        if (added == 0) throw new Fail("0001", "采购车中已达库存上限");
        return ok(obj("catrTotalCount", StartHandlers.cartCount(u), "hint", "已加入采购车" + added + "件"));
    }

    /** LogisticsInfoBean: the order (by number or express number) and its track, newest first. */
    private static JsonObject logistics(Req r) {
        JsonObject u = r.needUser(), o = null;
        for (JsonObject x : ShopHandlers.all("orders", x -> text(x, "userId").equals(text(u, "userId"))))
            if (alias(x).equals(r.str("alias")) || !r.str("number").isEmpty() && text(x, "expressNumber").equals(r.str("number"))) o = x;
        if (o == null) throw new Fail("0001", "未找到物流信息");
        List<JsonElement> track = new ArrayList<>();
        for (JsonElement t : o.getAsJsonArray("track")) track.add(0, t);
        return ok(obj("imagePath", images(o).get(0), "totalCount", count(o), "deliveryState", state(o),
                "expressName", o.has("expressName") ? text(o, "expressName") : text(o, "mode"),
                "tel", o.has("expressTel") ? text(o, "expressTel") : text(shop(o), "phone"), "list", arr(track, t -> obj("status",
                        t.getAsJsonObject().get("status"), "time", t.getAsJsonObject().get("time"), "havePhone", false, "phonePos", 0))));
    }
}
