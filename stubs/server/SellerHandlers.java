/*
 * Serves the florist's own-shop endpoints over JSON lists kept in State. shop() finds the user's
 * sellerShops record, or creates it, and most handlers require that shop to be opened. Goods and
 * buyer orders are filtered by the shop's userId. Order operations cancel an unpaid order (putting
 * its goods back into inventory), delete a finished or cancelled one, reprice an unpaid one and
 * ship a paid one. A withdrawal lowers the shop balance and adds a row to both withdrawals and
 * sellerIncomes. A card can be bound only after verifyId has stored a real name.
 */
package server;

import static server.Data.amount;
import static server.Data.bad;
import static server.Data.dbl;
import static server.Data.integer;
import static server.Data.now;
import static server.Data.obj;
import static server.Data.okMsg;
import static server.Data.page;
import static server.Data.round;
import static server.Data.where;
import static server.FloristServer.ok;
import static server.FloristServer.route;
import static server.State.num;
import static server.State.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.FloristServer.Req;

import java.util.Arrays;
import java.util.List;

/**
 * The florist's own online shop (shopmanager, paths /fas/…): creation, logo and identity check, shop home,
 * goods, orders of its buyers, account with bank card and withdrawals. State: sellerShops (one per user),
 * sellerGoods, sellerOrders, withdrawals, sellerIncomes; sellerCategories, sellerPeriods, gallery and bankBins are fixed.
 */
final class SellerHandlers {

    private static final String CANCELLED = "已取消";

    private SellerHandlers() {
    }

    static void register() {
        route(SellerHandlers::floristName, "/fas/shop/getFloristName.do");
        route(SellerHandlers::shopInfo, "/fas/shop/shopInfo.do");
        route(SellerHandlers::uploadLogo, "/fas/shop/uploadLogo.do");
        route(SellerHandlers::saveShop, "/fas/shop/shopAdd.do");
        route(SellerHandlers::home, "/fas/shop/manager.do");
        route(SellerHandlers::verifyId, "/fas/thirdparty/idcardVerify.do");
        route(SellerHandlers::goodsList, "/fas/product/productList.do");
        route(SellerHandlers::goodsDetail, "/fas/product/shopProductDetail.do");
        route(SellerHandlers::goodsOperation, "/fas/product/productOperation.do");
        route(SellerHandlers::removeGoods, "/fas/product/removeProduct.do");
        route(SellerHandlers::categories, "/fas/category/categoryList.do");
        route(SellerHandlers::periods, "/fas/product/periodList.do");
        route(SellerHandlers::gallery, "/fas/libraryPicture/listByLabel.do");
        route(SellerHandlers::orderList, "/fas/order/shopOrderList.do");
        route(SellerHandlers::orderDetail, "/fas/order/shopOrderInfo.do");
        route(SellerHandlers::operateOrder, "/fas/order/operateOrder.do");
        route(SellerHandlers::fixPrice, "/fas/order/modifyOrderTotalPrice.do");
        route(SellerHandlers::deliver, "/fas/order/delivery.do");
        route(SellerHandlers::account, "/fas/account/withdrawCashForm.do");
        route(SellerHandlers::withdraw, "/fas/account/withdrawCash.do");
        route(r -> ok(obj("presentRecord", records("withdrawals", shop(r, true)))), "/fas/account/presentRecord.do");
        route(r -> ok(obj("balanceOfPayments", records("sellerIncomes", shop(r, true)))), "/fas/account/balanceOfPayments.do");
        route(SellerHandlers::bankCard, "/fas/authentication/get.do");
        route(SellerHandlers::unbindCard, "/fas/authentication/unbind.do");
        route(SellerHandlers::cardInfo, "/fas/thirdparty/unionpaySearchCard.do");
        route(SellerHandlers::bindCard, "/fas/authentication/bind.do");
    }

    /** The user's shop record; opened = the shop must have been created (else 0001). Made on first use otherwise. */
    private static JsonObject shop(Req r, boolean opened) {
        JsonObject u = r.needUser(), s = State.find("sellerShops", "userId", text(u, "userId"));
        if (s == null) {
            s = obj("userId", u.get("userId"), "opened", false, "shopName", "", "phone", "", "realName", "", "idCard", "",
                    "locationAddress", "", "address", "", "shopLogo", "", "balance", 0, "rate", 0.006, "bankCard", "", "bankName", "");
            State.list("sellerShops").add(s);
        }
        if (opened && !s.get("opened").getAsBoolean()) throw bad("您还没有创建店铺");
        return s;
    }

    /** Create mode fills the form from an opened shop, else from the florist's shop on record. */
    private static JsonObject floristName(Req r) {
        JsonObject s = shop(r, false), u = r.needUser(), f = u.getAsJsonObject("shop");
        if (s.get("opened").getAsBoolean())
            return ok(obj("floristName", text(s, "shopName"), "phone", text(s, "phone"), "address", text(s, "locationAddress")));
        JsonObject city = f == null ? null : StartHandlers.city(text(f, "regionId"));
        String place = f == null ? "" : text(StartHandlers.province(city), "provinceName") + text(city, "areaName") + text(f, "district") + text(f, "address");
        return ok(obj("floristName", f == null ? text(u, "username") : text(f, "shopName"), "phone", f == null ? text(u, "phone") : text(f, "phone"), "address", place));
    }

    private static JsonObject shopInfo(Req r) {
        JsonObject s = shop(r, true);
        return ok(obj("floristName", text(s, "shopName"), "phone", text(s, "phone"), "shopLogo", text(s, "shopLogo"),
                "realName", text(s, "realName"), "locationAddress", text(s, "locationAddress"), "address", text(s, "address")));
    }

    private static JsonObject uploadLogo(Req r) {
        JsonObject s = shop(r, false);
        if (Data.files(r) == 0) throw bad("请选择图片");
        // The stored logo path depends only on the user id and the clock, not on the uploaded
        // image.
        s.addProperty("shopLogo", "/upload/seller/logo_" + text(s, "userId") + "_" + System.currentTimeMillis() + ".png");
        return ok(obj("url", text(s, "shopLogo")));
    }

    /** Creates the shop, or saves the managed one (same request). */
    private static JsonObject saveShop(Req r) {
        JsonObject s = shop(r, false);
        String name = r.str("shopName"), phone = r.str("phone");
        if (name.isEmpty()) throw bad("店铺名称不可以为空哦！");
        if (!phone.matches("1[3-9]\\d{9}")) throw bad("您输入的手机号码不合法，请核对后再输入！");
        if (r.str("locationAddress").isEmpty()) throw bad("您还没有选择定位哦！");
        if (r.str("address").isEmpty()) throw bad("详细地址不能为空哦！");
        if (!r.str("realName").isEmpty() && !r.str("realName").equals(text(s, "realName"))) throw bad("请先完成身份认证");
        for (String k : new String[]{"shopName", "phone", "locationAddress", "address", "lat", "lng"})
            if (!r.str(k).isEmpty()) s.addProperty(k, r.str(k));
        s.addProperty("opened", true);
        return okMsg(obj("userId", s.get("userId")), "保存成功");
    }

    private static JsonObject home(Req r) {
        JsonObject s = shop(r, true);
        JsonArray group = new JsonArray(), plain = new JsonArray();
        for (JsonElement e : goods(s)) {
            JsonObject g = e.getAsJsonObject();
            if (!text(g, "state").equals("出售中")) continue;
            JsonObject cell = obj("id", g.get("productId"), "name", text(g, "productName"), "price", g.get("price"), "imageUrl", image(g),
                    "inventory", g.get("inventory"), "productType", text(g, "productType"), "salesCount", g.get("salesCount"));
            (text(g, "productType").equals("groupBuying") ? group : plain).add(cell);
        }
        return ok(obj("shopLogo", text(s, "shopLogo"), "shopName", text(s, "shopName"), "identification", !text(s, "realName").isEmpty(),
                "todayTotalPrice", turnover(s, Data.day(0)), "yesterdayTotalPrice", turnover(s, Data.day(1)),
                "groupBuyingList", group, "productList", plain));
    }

    /** What the paid orders of a day bring. */
    private static double turnover(JsonObject s, String day) {
        double sum = 0;
        for (JsonElement e : orders(s)) {
            JsonObject o = e.getAsJsonObject();
            if (text(o, "createDateTime").startsWith(day) && Arrays.asList("待发货", "待收货", "已完成").contains(text(o, "state"))) sum += total(o);
        }
        return round(sum);
    }

    /** Name and card number (18 digits or 17 and X, or 15 digits) as the identity service checks them. */
    private static JsonObject verifyId(Req r) {
        // An identity service checks that the name belongs to the card number. This stub checks
        // only the characters of the name, the format of the card and, for 18 characters, the
        // weighted check digit, then stores both.
        JsonObject s = shop(r, false);
        String name = r.str("name"), card = r.str("idcard").toUpperCase();
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) throw bad("请输入真实姓名");
        if (!card.matches("\\d{15}|\\d{17}[\\dX]")) throw bad("身份证号码不正确");
        if (card.length() == 18) {
            int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) sum += (card.charAt(i) - '0') * w[i];
            if ("10X98765432".charAt(sum % 11) != card.charAt(17)) throw bad("身份证号码校验不通过");
        }
        s.addProperty("realName", name);
        s.addProperty("idCard", card);
        return okMsg(null, "认证成功");
    }

    private static JsonArray goods(JsonObject s) {
        return where(State.list("sellerGoods"), "userId", text(s, "userId"));
    }

    private static String image(JsonObject g) {
        JsonArray imgs = g.getAsJsonArray("images");
        return imgs.size() == 0 ? "" : text(imgs.get(0).getAsJsonObject(), "url");
    }

    /** A state's goods of a category (0 = all), a page of them, and the categories to filter by. */
    private static JsonObject goodsList(Req r) {
        JsonObject s = shop(r, true);
        String state = r.str("state"), category = r.str("categoryId").isEmpty() ? "0" : String.valueOf(integer(r, "categoryId"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : goods(s)) {
            JsonObject g = e.getAsJsonObject();
            if ((state.isEmpty() || text(g, "state").equals(state)) && (category.equals("0") || text(g, "categoryId").equals(category)))
                rows.add(obj("productId", g.get("productId"), "productType", text(g, "productType"), "productName", text(g, "productName"),
                        "imageUrl", image(g), "salesCount", g.get("salesCount"), "inventory", g.get("inventory"), "price", g.get("price")));
        }
        return ok(obj("productList", page(rows, r), "categoryList", categoryList()));
    }

    private static JsonObject goodsOf(Req r) {
        JsonObject s = shop(r, true), g = State.find(goods(s), "productId", r.str("productId"));
        if (g == null) throw bad("商品不存在");
        return g;
    }

    private static JsonObject goodsDetail(Req r) {
        JsonObject g = goodsOf(r);
        return ok(obj("productName", text(g, "productName"), "price", g.get("price"), "inventory", g.get("inventory"), "spec", text(g, "spec"),
                "freight", g.get("freight"), "salesCount", g.get("salesCount"), "discount", text(g, "discount"), "imgList", g.get("images")));
    }

    /** 上架: on sale (sold out without stock); 下架: back to the warehouse. */
    private static JsonObject goodsOperation(Req r) {
        JsonObject g = goodsOf(r);
        String op = r.str("state"), state = text(g, "state");
        if (op.equals("上架")) {
            if (state.equals("出售中")) throw bad("商品已在出售中");
            g.addProperty("state", num(g, "inventory", 0) > 0 ? "出售中" : "已出售");
        } else if (op.equals("下架")) {
            if (state.equals("仓库中")) throw bad("商品已在仓库中");
            g.addProperty("state", "仓库中");
        } else {
            throw bad("未知的操作");
        }
        return ok(null);
    }

    private static JsonObject removeGoods(Req r) {
        State.list("sellerGoods").remove(goodsOf(r));
        return okMsg(null, "删除成功");
    }

    private static JsonArray categoryList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : State.list("sellerCategories")) list.add(e.deepCopy());
        return list;
    }

    private static JsonObject categories(Req r) {
        shop(r, true);
        JsonArray list = categoryList();
        for (JsonElement e : list) e.getAsJsonObject().addProperty("enable", false);
        return ok(list);
    }

    /** The delivery cycles a subscription product may have: three rows of choices. */
    private static JsonObject periods(Req r) {
        shop(r, true);
        return ok(obj("ruleList", State.db.get("sellerPeriods")));
    }

    /** The picture library, filtered by label (field lable). */
    private static JsonObject gallery(Req r) {
        shop(r, true);
        JsonArray found = new JsonArray();
        for (JsonElement e : State.list("gallery")) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "label").contains(r.str("lable"))) found.add(obj("url", text(p, "url"), "label", text(p, "label"), "enable", false));
        }
        return ok(obj("pictures", page(found, r)));
    }

    private static JsonArray orders(JsonObject s) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : where(State.list("sellerOrders"), "userId", text(s, "userId")))
            if (!e.getAsJsonObject().has("deleted")) mine.add(e);
        return mine;
    }

    private static double total(JsonObject o) {
        return round(dbl(o, "goodsPrice") + dbl(o, "freight"));
    }

    private static int count(JsonObject o) {
        int n = 0;
        for (JsonElement i : o.getAsJsonArray("items")) n += num(i.getAsJsonObject(), "count", 0);
        return n;
    }

    /** What the seller may do in each state (OrderListAdapter's buttons). */
    private static List<String> operations(String state) {
        switch (state) {
            case "待付款":
                return Arrays.asList("修改价格", "取消订单");
            case "待发货":
                return Arrays.asList("去发货");
            case "已完成":
            case CANCELLED:
                return Arrays.asList("删除订单");
            default:
                return Arrays.asList();
        }
    }

    /** Orders of a state ("" all) and the counts of the tabs. */
    private static JsonObject orderList(Req r) {
        JsonObject s = shop(r, true);
        String state = r.str("state");
        int[] counts = new int[4];
        JsonArray rows = new JsonArray();
        for (JsonElement e : orders(s)) {
            JsonObject o = e.getAsJsonObject();
            int tab = Arrays.asList("待付款", "待发货", "待收货", CANCELLED).indexOf(text(o, "state"));
            if (tab >= 0) counts[tab]++;
            if (!state.isEmpty() && !text(o, "state").equals(state)) continue;
            JsonArray imgs = new JsonArray();
            for (JsonElement i : o.getAsJsonArray("items")) imgs.add(obj("imageUrl", text(i.getAsJsonObject(), "imageUrl")));
            rows.add(obj("id", o.get("id"), "type", text(o, "type"), "state", text(o, "state"), "receiverName", text(o, "receiverName"),
                    "orderCount", count(o), "totalPrice", total(o), "freight", o.get("freight"), "operateStateList", operations(text(o, "state")), "items", imgs));
        }
        JsonObject stateCount = obj("waitPay", counts[0], "waitDelivery", counts[1], "waitReceived", counts[2], "cancelled", counts[3]);
        return ok(obj("stateCount", stateCount, "orderList", rows));
    }

    private static JsonObject orderOf(Req r) {
        JsonObject o = State.find(orders(shop(r, true)), "id", r.str("orderId"));
        if (o == null) throw bad("订单不存在");
        return o;
    }

    private static JsonObject orderDetail(Req r) {
        JsonObject o = orderOf(r);
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            items.add(obj("imageUrl", text(i, "imageUrl"), "productName", text(i, "productName"), "unitPrice", i.get("unitPrice"), "count", i.get("count")));
        }
        return ok(obj("id", o.get("id"), "orderNo", text(o, "orderNo"), "type", text(o, "type"), "state", text(o, "state"),
                "receiverName", text(o, "receiverName"), "receiverPhone", text(o, "receiverPhone"), "receiverAddress", text(o, "receiverAddress"),
                "orderCount", count(o), "totalPrice", total(o), "freight", o.get("freight"), "createDateTime", text(o, "createDateTime"), "items", items,
                "groupBuyingItemShopOrderInfo", obj("buyerList", o.has("buyers") ? o.get("buyers") : new JsonArray())));
    }

    /** 取消订单 while unpaid (the goods go back to stock); 删除订单 once finished or cancelled. */
    private static JsonObject operateOrder(Req r) {
        JsonObject o = orderOf(r);
        String op = r.str("operate"), state = text(o, "state");
        if (op.equals("取消订单") && state.equals("待付款")) {
            o.addProperty("state", CANCELLED);
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject i = e.getAsJsonObject(), g = State.find("sellerGoods", "productId", text(i, "productId"));
                if (g != null) g.addProperty("inventory", num(g, "inventory", 0) + num(i, "count", 0));
            }
        } else if (op.equals("删除订单") && (state.equals("已完成") || state.equals(CANCELLED))) {
            o.addProperty("deleted", true);
        } else {
            throw bad("当前订单状态不能" + op);
        }
        return ok(null);
    }

    /** A new goods price for an unpaid order (the freight stays). */
    private static JsonObject fixPrice(Req r) {
        JsonObject o = orderOf(r);
        double price = amount(r, "amount");
        if (!text(o, "state").equals("待付款")) throw bad("只有待付款的订单可以改价");
        if (price <= 0) throw bad("价格必须大于0");
        o.addProperty("goodsPrice", round(price));
        return ok(null);
    }

    /** Ships a paid order, with or without a waybill. */
    private static JsonObject deliver(Req r) {
        JsonObject o = orderOf(r);
        if (!text(o, "state").equals("待发货")) throw bad("该订单不是待发货状态");
        if (r.str("logisticsNum").isEmpty() != r.str("logisticsCompany").isEmpty()) throw bad("请填写完整的快递单号和快递公司");
        o.addProperty("state", "待收货");
        o.addProperty("logisticsNum", r.str("logisticsNum"));
        o.addProperty("logisticsCompany", r.str("logisticsCompany"));
        o.addProperty("deliveryTime", now());
        return okMsg(null, "发货成功");
    }

    private static JsonObject account(Req r) {
        JsonObject s = shop(r, true);
        return ok(obj("balance", s.get("balance"), "rate", s.get("rate"), "bankName", text(s, "bankName"), "bindCard", !text(s, "bankCard").isEmpty()));
    }

    /** Within the balance and to a bound card: lowers the balance, waits for review, shows in both records. */
    private static JsonObject withdraw(Req r) {
        JsonObject s = shop(r, true);
        double sum = amount(r, "amount"), balance = dbl(s, "balance");
        if (text(s, "bankCard").isEmpty()) throw bad("您还没有绑定银行卡，请先绑定！");
        if (sum <= 0) throw bad("请输入提现金额");
        if (sum > balance) throw bad("输入的金额不能大于可提现金额！");
        s.addProperty("balance", round(balance - sum));
        State.list("withdrawals").add(obj("userId", s.get("userId"), "state", "待审核", "time", now(), "amount", String.format("%.2f", sum)));
        State.list("sellerIncomes").add(obj("userId", s.get("userId"), "type", "提现", "time", now(), "amount", round(sum), "direction", "REDUCE"));
        return okMsg(null, "提现申请已提交");
    }

    /** The shop's entries of a record list, newest first, without the owner field. */
    private static JsonArray records(String list, JsonObject s) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : where(State.list(list), "userId", text(s, "userId"))) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.remove("userId");
            rows.add(row);
        }
        JsonArray newest = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) newest.add(rows.get(i));
        return newest;
    }

    /** exsit: the identity is checked, so a card may be added in that name. */
    private static JsonObject bankCard(Req r) {
        JsonObject s = shop(r, true);
        return ok(obj("exsit", !text(s, "realName").isEmpty(), "bankName", text(s, "bankName"), "bankCard", text(s, "bankCard"), "username", text(s, "realName")));
    }

    private static JsonObject unbindCard(Req r) {
        JsonObject s = shop(r, true);
        if (text(s, "bankCard").isEmpty()) throw bad("您还没有绑定银行卡");
        s.addProperty("bankCard", "");
        s.addProperty("bankName", "");
        return okMsg(null, "解绑成功");
    }

    /** The bank of a card number, by its first digits. */
    private static JsonObject bin(String card) {
        if (!card.matches("\\d{16,19}")) throw bad("银行卡号不正确");
        for (JsonElement e : State.list("bankBins"))
            if (card.startsWith(text(e.getAsJsonObject(), "prefix"))) return e.getAsJsonObject();
        throw bad("暂不支持该银行的卡");
    }

    private static JsonObject cardInfo(Req r) {
        shop(r, true);
        JsonObject b = bin(r.str("cardno"));
        return ok(obj("bankName", text(b, "bankName"), "cardType", text(b, "cardType")));
    }

    private static JsonObject bindCard(Req r) {
        JsonObject s = shop(r, true);
        String card = r.str("bankCard");
        if (text(s, "realName").isEmpty()) throw bad("请先完成身份认证");
        JsonObject b = bin(card);
        if (!r.str("bankPhone").matches("1[3-9]\\d{9}")) throw bad("预留手机号不正确");
        s.addProperty("bankCard", card);
        s.addProperty("bankName", r.str("bankName").isEmpty() ? text(b, "bankName") : r.str("bankName"));
        s.addProperty("bankPhone", r.str("bankPhone"));
        return okMsg(null, "绑定成功");
    }
}
