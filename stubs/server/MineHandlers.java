package server;

import static server.Data.amount;
import static server.Data.bad;
import static server.Data.dbl;
import static server.Data.ids;
import static server.Data.mine;
import static server.Data.mineList;
import static server.Data.now;
import static server.Data.obj;
import static server.Data.okMsg;
import static server.Data.page;
import static server.Data.product;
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

import java.util.Random;

/**
 * The mine tab and the personal centre: summary (orders by OrderHandlers' state words; coupons as CartHandlers lists
 * them, which also answers the coupon list), followed products and shops, wallet and top-up (the
 * payment stand-ins answer unpaid, so the balance stays), profile and head picture, the florist's shop address and
 * tags, real-name check, member centre (missions, growth), common buys, share, feedback, settings (logout, WeChat
 * unbind, phone change), help. Per-user data lives under profiles, walletRecords, growthRecords (by user id) and in
 * the user's own lists focus and shopFocus (as the product and shop screens keep them); missions, vipTiers, memberCharges, shareContent, shoppingHelp, salePhones are fixed.
 * The member level shown is the user's level + 1 (V1…V6).
 */
final class MineHandlers {

    private static final Random RANDOM = new Random();

    private MineHandlers() {
    }

    static void register() {
        route(MineHandlers::summary, "/v1/personal/Personal.do");
        route(MineHandlers::follows, "/v1/personal/getProductFollowList.do");
        route(MineHandlers::unfollow, "/v1/personal/cancelProductFollowEv.do");
        route(MineHandlers::followedShops, "/v1/personal/getBusinessFocusList.do");
        route(MineHandlers::daybook, "/v1/personal/daybookList.do");
        route(MineHandlers::topUp, "/v1/personal/emoneyRecharge.do");
        route(r -> ok(obj("list", State.db.get("memberCharges"))), "/v1/member/recharge.do");
        route(MineHandlers::personalData, "/v1/personal/PersonalData.do");
        route(MineHandlers::upload, "/v1/login/authUpload.do");
        route(MineHandlers::rename, "/v1/personal/updateName.do");
        route(MineHandlers::linkMan, "/v1/personal/updateLinkMan.do");
        route(MineHandlers::shopInfo, "/v1/login/appShopInfo.do");
        route(MineHandlers::saveShop, "/v1/login/appFloristAddOK.do", "/v1/login/updateFloristMsg.do");
        route(MineHandlers::addresses, "/v1/login/appFloristMsg.do");
        route(MineHandlers::saveTags, "/v1/login/shopTags.do");
        route(MineHandlers::realInfo, "/v1/login/floristAuthInfo.do");
        route(MineHandlers::submitReal, "/v1/login/floristAuthAddOK.do");
        route(MineHandlers::member, "/v1/mission/mission.do");
        route(MineHandlers::takeGift, "/v1/mission/missionGive.do");
        route(MineHandlers::growth, "/v1/mission/missionDetails.do");
        route(r -> ok(obj("missionRecordList", page(newest(mineList("growthRecords", r.needUser())), r))), "/v1/mission/missionExplain.do");
        route(MineHandlers::commonBuys, "/v1/personal/recommendList.do");
        route(MineHandlers::dropCommonBuys, "/v1/personal/deleteRecommend.do");
        route(MineHandlers::share, "/v1/advertising/shareLogin.do");
        route(MineHandlers::feedback, "/renrenex/feedBack.do");
        route(MineHandlers::logout, "/v1/login/loginExit.do");
        route(MineHandlers::unbindWechat, "/v1/wechat/relieveWechatBind.do");
        route(MineHandlers::phoneCode, "/v1/appUserAccount/codeOfAccountTransfer.do");
        route(MineHandlers::checkOldPhone, "/v1/appUserAccount/checkOldAccountCode.do");
        route(MineHandlers::changePhone, "/v1/appUserAccount/checkNewAccountCodeAndMigrationData.do");
        route(r -> ok(obj("helpList", State.db.get("shoppingHelp"))), "/v1/helpBuy/helpBuy1.do");
        route(MineHandlers::salePhone, "/v1/login/salesAccess.do");
    }

    static JsonObject profile(JsonObject u) {
        return mine("profiles", u);
    }

    private static JsonArray newest(JsonArray list) {
        JsonArray rows = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) rows.add(list.get(i));
        return rows;
    }

    private static JsonObject summary(Req r) {
        JsonObject u = r.needUser(), p = profile(u);
        java.util.Map<String, Integer> n = new java.util.HashMap<>();
        for (JsonElement e : where(State.list("orders"), "userId", text(u, "userId")))
            if (!e.getAsJsonObject().has("deleted")) n.merge(text(e.getAsJsonObject(), "state"), 1, Integer::sum);
        int usable = CartHandlers.coupons(u, null, 0).getAsJsonArray("usableList").size();
        return ok(obj("userId", u.get("userId"), "floristId", u.get("floristId"), "floristName", text(u, "username"), "login", text(u, "login"),
                "handerIamge", text(p, "handerIamge"), "member", num(u, "level", 0) + 1, "integral", num(p, "integral", 0), "amount", dbl(u, "balance"),
                "couponCount", usable, "numberCoupon", usable, "obligationOrderCount", n.getOrDefault("待付款", 0),
                "wfrOrderCount", n.getOrDefault("待发货", 0) + n.getOrDefault("待收货", 0), "otsOrderCount", n.getOrDefault("已完成", 0),
                "afOrderCount", AfterSaleHandlers.underWay(u), "toBeEvaluatedCount", AfterSaleHandlers.waiting(u), "isBindWechat", u.get("bindWechat")));
    }

    /** Followed products, a page of them, with the price at the user's level. */
    private static JsonObject follows(Req r) {
        JsonObject u = r.needUser();
        JsonArray list = new JsonArray();
        for (JsonElement id : ShopHandlers.userList(u, "focus")) {
            JsonObject p = product(id.getAsString());
            if (p == null) continue;
            list.add(obj("productId", p.get("productId"), "spuMerchantId", p.get("productId"), "spuName", text(p, "name"), "businessName", Data.businessName(p),
                    "imageUrl", text(p, "image"), "label", num(p, "sales", 0) >= 500 ? "2" : "", "unit", text(p, "spec"), "onsale", 1, "inventory", p.get("stock"),
                    "presell", p.get("presell"), "priceTime", true, "redPrice", State.yuan(State.price(p, u) * State.discount(p)),
                    "blackPrice", State.yuan(p.getAsJsonArray("prices").get(0).getAsDouble())));
        }
        return ok(obj("priceTime", true, "sellingTime", 0, "member", num(u, "level", 0) + 1, "totalCount", StartHandlers.cartCount(u), "spuList", page(list, r)));
    }

    private static JsonObject unfollow(Req r) {
        JsonArray ids = ids(r.str("productIds")), follows = ShopHandlers.userList(r.needUser(), "focus");
        if (ids.size() == 0) throw bad("请选择要取消关注的商品");
        for (JsonElement id : ids) follows.remove(id);
        return okMsg(null, "已取消关注");
    }

    /** Followed shops with how many users follow each. */
    private static JsonObject followedShops(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ShopHandlers.userList(r.needUser(), "shopFocus")) {
            JsonObject s = State.find("shops", "businessId", id.getAsString());
            int fans = 0;
            for (JsonElement user : State.list("users")) if (ShopHandlers.has(user.getAsJsonObject(), "shopFocus", id)) fans++;
            if (s != null) list.add(obj("mId", s.get("businessId"), "url", text(s, "logo"), "label", text(s, "name"), "focus", fans));
        }
        return ok(list);
    }

    /** A line of the user's wallet (direction 1 in, 2 out; state 0 done), as the wallet lists it. */
    static void walletRecord(JsonObject u, String remark, double amount, int direction) {
        mineList("walletRecords", u).add(obj("remark", remark, "createDateTime", now(), "balance", round(amount), "direction", direction, "state", 0));
    }

    private static JsonObject daybook(Req r) {
        JsonObject u = r.needUser();
        return ok(obj("emoney", dbl(u, "balance"), "daybookObj", page(newest(mineList("walletRecords", u)), r)));
    }

    /** A top-up order for WeChat or Alipay; it stays unpaid until the payment says otherwise (the stand-ins never do). */
    private static JsonObject topUp(Req r) {
        JsonObject u = r.needUser();
        double sum = amount(r, "amount");
        String type = r.str("pay_type"), trade = "R" + System.currentTimeMillis() + RANDOM.nextInt(10);
        if (sum <= 0) throw bad("请输入充值金额");
        if (!type.equals("微信支付") && !type.equals("支付宝支付")) throw bad("请选择支付方式");
        State.list("recharges").add(obj("tradeNo", trade, "userId", u.get("userId"), "amount", round(sum), "payType", type, "paid", false, "time", now()));
        if (type.equals("支付宝支付"))
            return ok(obj("result", "app_id=florist&biz_content={\"out_trade_no\":\"" + trade + "\",\"total_amount\":\"" + String.format("%.2f", sum) + "\"}&method=alipay.trade.app.pay"));
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        return ok(obj("appId", "wxflorist", "body", "钱包充值", "nonceStr", Long.toHexString(RANDOM.nextLong()), "partnerid", "1900000109",
                "paySign", Integer.toHexString((trade + stamp).hashCode()), "prepayId", "wx" + trade, "timeStamp", stamp, "packageValue", "Sign=WXPay"));
    }

    private static int realState(JsonObject u) {
        return num(profile(u).getAsJsonObject("realInfo"), "state", 0);
    }

    private static JsonObject tags(JsonObject u) {
        JsonObject t = profile(u).getAsJsonObject("tags");
        return t != null ? t : obj("periphery", "", "importFlowers", 0, "domesticFlowers", 0, "onlineShop", 0);
    }

    private static JsonObject personalData(Req r) {
        JsonObject u = r.needUser(), p = profile(u), t = tags(u), shop = u.getAsJsonObject("shop");
        return ok(obj("floristName", text(u, "username"), "linkman", p.has("linkMan") ? text(p, "linkMan") : text(shop, "consigneeName"),
                "handerIamge", text(p, "handerIamge"), "member", num(u, "level", 0) + 1, "state", realState(u), "importFlowers", t.get("importFlowers"),
                "domesticFlowers", t.get("domesticFlowers"), "onlineShop", t.get("onlineShop"), "periphery", text(t, "periphery")));
    }

    /** A picture: the head (handerIamge), a side of the identity card (identity, number 1-3) or the business licence (license). */
    private static JsonObject upload(Req r) {
        JsonObject u = r.needUser(), p = profile(u);
        String type = r.str("type"), number = r.str("number");
        if (Data.files(r) == 0) throw bad("请选择图片");
        String url = "/upload/auth/" + text(u, "userId") + "_" + type + "_" + number + "_" + System.currentTimeMillis() + ".png";
        if (type.equals("handerIamge")) {
            p.addProperty("handerIamge", url);
        } else if (type.equals("identity") || type.equals("license")) {
            if (realState(u) == 1 || realState(u) == 2) throw bad("资质已提交审核，不能修改");
            if (!p.has("realInfo")) p.add("realInfo", obj("state", 0, "identityImages", new JsonArray()));
            JsonObject info = p.getAsJsonObject("realInfo");
            if (type.equals("license")) {
                info.addProperty("licenseImage", url);
            } else {
                if (!number.matches("[1-3]")) throw bad("参数错误：number");
                JsonArray images = info.getAsJsonArray("identityImages");
                JsonObject old = State.find(images, "number", number);
                if (old != null) images.remove(old);
                images.add(obj("url", url, "number", Integer.parseInt(number)));
            }
        } else {
            throw bad("未知的图片类型");
        }
        return ok(obj("url", url));
    }

    private static JsonObject rename(Req r) {
        JsonObject u = r.needUser();
        String name = r.str("name");
        if (!name.matches("[\\u4e00-\\u9fa5A-Za-z0-9]{1,20}")) throw bad("花店名只允许输入中英文");
        u.addProperty("username", name);
        if (u.has("shop")) u.getAsJsonObject("shop").addProperty("shopName", name);
        profile(u).addProperty("nameChanged", true);
        return okMsg(null, "修改成功");
    }

    private static JsonObject linkMan(Req r) {
        JsonObject u = r.needUser();
        if (!r.str("linkMan").matches("[\\u4e00-\\u9fa5]{1,10}")) throw bad("姓名只允许输入中文");
        profile(u).addProperty("linkMan", r.str("linkMan"));
        return okMsg(null, "修改成功");
    }

    /** The florist's shop as the address and tag screens read it (jsonList of one, or none). */
    private static JsonObject shopInfo(Req r) {
        JsonObject u = r.needUser(), f = u.getAsJsonObject("shop"), t = tags(u);
        JsonArray list = new JsonArray();
        if (f != null) {
            JsonObject city = StartHandlers.city(text(f, "regionId")), province = StartHandlers.province(city);
            list.add(obj("floristName", text(f, "consigneeName"), "provinceName", text(province, "provinceName"), "cityName", text(city, "areaName"),
                    "regionName", text(city, "areaName"), "provinceId", province.get("provinceId"), "cityId", city.get("areaId"), "regionId", city.get("areaId"),
                    "address", text(f, "district") + text(f, "address"), "phone", text(f, "phone"), "importFlowers", t.get("importFlowers"),
                    "domesticFlowers", t.get("domesticFlowers"), "onlineShop", t.get("onlineShop"), "periphery", text(t, "periphery")));
        }
        return ok(obj("jsonList", list));
    }

    /** Saves (or first makes) the florist's shop: receiver, area (the served city), address, phone. */
    private static JsonObject saveShop(Req r) {
        JsonObject u = r.needUser(), city = StartHandlers.city(r.str("regionId")), province = StartHandlers.province(city);
        if (r.str("consigneeName").isEmpty()) throw bad("请输入收货人姓名");
        if (city == null || !text(province, "provinceId").equals(r.str("provinceId"))) throw bad("请选择收货地区");
        if (r.str("address").length() < 5) throw bad("详细地址至少5个字");
        if (!r.str("phone").matches("1\\d{10}|0\\d{9,11}")) throw bad("电话号码不正确");
        JsonObject f = u.getAsJsonObject("shop");
        if (f == null) {
            long id = 30000;
            for (JsonElement e : State.list("users")) id = Math.max(id, num(e.getAsJsonObject().getAsJsonObject("shop"), "shopId", 0));
            u.add("shop", f = obj("shopId", id + 1, "shopName", text(u, "username")));
        }
        f.addProperty("consigneeName", r.str("consigneeName"));
        f.addProperty("phone", r.str("phone"));
        f.add("regionId", city.get("areaId"));
        f.addProperty("district", "");
        f.addProperty("address", r.str("address"));
        u.addProperty("floristShop", true);
        u.add("regionId", city.get("areaId"));
        return okMsg(obj("floristId", u.get("floristId")), "保存成功");
    }

    private static JsonObject addresses(Req r) {
        JsonObject u = r.needUser(), f = u.getAsJsonObject("shop");
        JsonArray list = new JsonArray();
        if (f != null) {
            JsonObject city = StartHandlers.city(text(f, "regionId"));
            list.add(obj("floristName", text(f, "consigneeName"), "phone", text(f, "phone"),
                    "address", text(StartHandlers.province(city), "provinceName") + text(city, "areaName") + text(f, "district") + text(f, "address")));
        }
        return ok(list);
    }

    /** The shop's tags: surroundings, imported / home-grown flowers, online shop (0 or 1 each). */
    private static JsonObject saveTags(Req r) {
        JsonObject u = r.needUser(), t = obj("periphery", r.str("periphery"));
        for (String k : new String[]{"importFlowers", "domesticFlowers", "onlineShop"}) {
            if (!r.str(k).matches("[01]")) throw bad("参数错误：" + k);
            t.addProperty(k, Integer.parseInt(r.str(k)));
        }
        profile(u).add("tags", t);
        return okMsg(null, "保存成功");
    }

    private static JsonObject realInfo(Req r) {
        JsonObject u = r.needUser(), info = profile(u).getAsJsonObject("realInfo");
        if (info == null) return ok(obj("authId", 0, "identityImages", new JsonArray()));
        return ok(obj("authId", num(info, "authId", 0), "cardno", text(info, "cardno"), "username", text(info, "username"), "validityTime", text(info, "validityTime"),
                "identityImages", info.get("identityImages"), "licenseImage", text(info, "licenseImage")));
    }

    /** Name, card number and its end date go to review (state 1). */
    private static JsonObject submitReal(Req r) {
        JsonObject u = r.needUser(), p = profile(u);
        if (realState(u) == 1) throw bad("资质正在审核中");
        if (realState(u) == 2) throw bad("资质已审核通过");
        if (r.str("username").isEmpty()) throw bad("请输入您的姓名");
        if (!r.str("cardno").matches("\\d{15}|\\d{17}[\\dXx]")) throw bad("请输入正确的身份证号码");
        if (r.str("validityTime").isEmpty()) throw bad("请选择身份证到期时间");
        if (!p.has("realInfo")) p.add("realInfo", obj("identityImages", new JsonArray()));
        JsonObject info = p.getAsJsonObject("realInfo");
        info.addProperty("authId", num(info, "authId", 0) > 0 ? num(info, "authId", 0) : Integer.parseInt(text(u, "userId")));
        info.addProperty("username", r.str("username"));
        info.addProperty("cardno", r.str("cardno"));
        info.addProperty("validityTime", r.str("validityTime"));
        info.addProperty("state", 1);
        return okMsg(null, "已提交审核");
    }

    /** A mission's state: 2 its gift taken, 1 done (gift ready), 0 to do. */
    private static int missionState(JsonObject u, JsonObject m) {
        JsonObject p = profile(u);
        if (p.has("missionsTaken") && p.getAsJsonArray("missionsTaken").contains(m.get("id"))) return 2;
        boolean done;
        switch (text(m, "type")) {
            case "资质认证":
                done = realState(u) >= 1;
                break;
            case "完善店铺名称":
                done = p.has("nameChanged");
                break;
            case "完善店铺标签":
                done = p.has("tags");
                break;
            case "添加关注":
                done = ShopHandlers.userList(u, "focus").size() > 0;
                break;
            case "第一笔订单":
                done = false;
                for (JsonElement e : where(State.list("orders"), "userId", text(u, "userId"))) done |= text(e.getAsJsonObject(), "state").matches("待发货|待收货|已完成");
                break;
            default:
                double paid = 0;
                for (JsonElement e : where(State.list("recharges"), "userId", text(u, "userId")))
                    if (e.getAsJsonObject().get("paid").getAsBoolean()) paid += dbl(e.getAsJsonObject(), "amount");
                done = paid >= num(m, "rechargeAmount", 0);
        }
        return done ? 1 : 0;
    }

    private static JsonObject giveCoupon(JsonObject u, String couponId) {
        JsonObject c = State.find("coupons", "couponId", couponId);
        u.getAsJsonArray("coupons").add(obj("couponId", c.get("couponId"), "state", 0));
        return c;
    }

    /** Member centre: level, growth, missions; a level reached since the last look brings its gift coupons once. */
    private static JsonObject member(Req r) {
        JsonObject u = r.needUser(), level = State.find("memberLevels", "level", text(u, "level"));
        boolean show = num(u, "level", 0) > num(u, "notifiedLevel", 0);
        JsonArray gifts = new JsonArray(), names = new JsonArray(), missions = new JsonArray();
        if (show) {
            for (JsonElement id : level == null ? new JsonArray() : level.getAsJsonArray("giftCouponIds")) {
                JsonObject c = giveCoupon(u, id.getAsString());
                gifts.add(obj("couponTitle", text(c, "title"), "amount", dbl(c, "amount"), "indateDays", c.get("indateDays"), "count", 1));
            }
            u.add("notifiedLevel", u.get("level"));
        }
        for (JsonElement t : State.list("vipTiers")) names.add(obj("name", text(t.getAsJsonObject(), "name")));
        for (JsonElement e : State.list("missions")) {
            JsonObject m = e.getAsJsonObject();
            missions.add(obj("id", m.get("id"), "type", text(m, "type"), "judge", m.get("judge"), "integralGive", text(m, "integralGive"),
                    "upgrade", text(m, "upgrade"), "level", text(m, "level"), "state", missionState(u, m)));
        }
        return ok(obj("member", num(u, "level", 0) + 1, "userMember", text(tier(u), "name"),
                "userCurrentIntegration", num(profile(u), "integral", 0), "show", show && gifts.size() > 0, "couponList", gifts,
                "memberList", names, "memberMission", missions));
    }

    private static JsonObject tier(JsonObject u) {
        JsonArray tiers = State.list("vipTiers");
        return tiers.get(Math.min(num(u, "level", 0), tiers.size() - 1)).getAsJsonObject();
    }

    /** The gift of a done mission (or of every done one when no id comes): growth points and coupons; the level follows the points. */
    private static JsonObject takeGift(Req r) {
        JsonObject u = r.needUser(), p = profile(u);
        JsonArray gifts = new JsonArray();
        if (!r.str("missionId").isEmpty() && State.find("missions", "id", r.str("missionId")) == null) throw bad("任务不存在");
        for (JsonElement e : State.list("missions")) {
            JsonObject m = e.getAsJsonObject();
            if (!r.str("missionId").isEmpty() && !text(m, "id").equals(r.str("missionId"))) continue;
            if (missionState(u, m) != 1) {
                if (!r.str("missionId").isEmpty()) throw bad(missionState(u, m) == 2 ? "礼包已领取" : "任务还未完成");
                continue;
            }
            if (!p.has("missionsTaken")) p.add("missionsTaken", new JsonArray());
            p.getAsJsonArray("missionsTaken").add(m.get("id"));
            grow(u, num(m, "integral", 0), text(m, "type"));
            for (JsonElement id : m.getAsJsonArray("giftCouponIds")) {
                JsonObject c = giveCoupon(u, id.getAsString());
                gifts.add(obj("title", text(c, "title"), "amount", dbl(c, "amount"), "indateDays", c.get("indateDays"), "count", 1));
            }
        }
        if (r.str("missionId").isEmpty() && gifts.size() == 0) throw bad("暂无可领取的礼包");
        return ok(obj("couponList", gifts));
    }

    /** Growth points with their record; the level is the highest tier the points reach (never lowered). */
    static void grow(JsonObject u, int points, String why) {
        JsonObject p = profile(u);
        p.addProperty("integral", num(p, "integral", 0) + points);
        mineList("growthRecords", u).add(obj("type", why, "amount", points, "createDateTime", now()));
        JsonArray tiers = State.list("vipTiers");
        int level = 0;
        for (int i = 0; i < tiers.size(); i++) if (num(p, "integral", 0) >= num(tiers.get(i).getAsJsonObject(), "integral", 0)) level = i;
        if (level > num(u, "level", 0)) u.addProperty("level", level);
    }

    private static JsonObject growth(Req r) {
        JsonObject u = r.needUser();
        JsonArray tiers = new JsonArray();
        for (JsonElement t : State.list("vipTiers")) tiers.add(obj("integral", t.getAsJsonObject().get("integral")));
        return ok(obj("member", num(u, "level", 0) + 1, "memberList", tiers, "introduction", State.db.get("memberIntroduction")));
    }

    /**
     * Products the user has bought (most recent order first), less those taken off the list; num is how many the last
     * order took (quick replenishment adds that many), totalCount the cart's (the title's badge).
     */
    private static JsonObject commonBuys(Req r) {
        JsonObject u = r.needUser(), p = profile(u);
        JsonArray seen = new JsonArray(), list = new JsonArray(), mine = where(State.list("orders"), "userId", text(u, "userId"));
        JsonArray dropped = p.has("droppedCommon") ? p.getAsJsonArray("droppedCommon") : new JsonArray();
        for (int k = mine.size() - 1; k >= 0; k--) {
            for (JsonElement e : mine.get(k).getAsJsonObject().getAsJsonArray("items")) {
                JsonObject pr = product(text(e.getAsJsonObject(), "productId"));
                if (pr == null || seen.contains(pr.get("productId")) || dropped.contains(pr.get("productId"))) continue;
                seen.add(pr.get("productId"));
                double price = State.price(pr, u) * State.discount(pr);
                list.add(obj("productId", pr.get("productId"), "productType", "普通", "mode", "0", "activityId", 0, "name", text(pr, "name"),
                        "image", text(pr, "image"), "level", text(pr, "origin"), "unit", text(pr, "spec"), "businessName", Data.businessName(pr),
                        "inventory", pr.get("stock"), "price", round(price), "num", num(e.getAsJsonObject(), "count", 0), "redPrice", State.yuan(price),
                        "blackPrice", State.yuan(pr.getAsJsonArray("prices").get(0).getAsDouble()), "isPresell", pr.get("presell"),
                        "presell", pr.get("presell").getAsBoolean() ? "预售" : "", "presellPrice", "", "presellDate", "", "deliveryDate", ShopHandlers.dates(pr).get(0),
                        "numberTitle", text(pr, "sales"), "evaluateTitle", "", "select", false));
            }
        }
        return ok(obj("totalCount", StartHandlers.cartCount(u), "priceTime", true, "sellingTime", "", "recommends", page(list, r)));
    }

    private static JsonObject dropCommonBuys(Req r) {
        JsonObject p = profile(r.needUser());
        JsonArray ids = ids(r.str("productIds"));
        if (ids.size() == 0) throw bad("请选择要删除的商品");
        if (!p.has("droppedCommon")) p.add("droppedCommon", new JsonArray());
        p.getAsJsonArray("droppedCommon").addAll(ids);
        return okMsg(null, "删除成功");
    }

    /** The invitation to share, with the user as inviter in its address. */
    private static JsonObject share(Req r) {
        JsonObject u = r.needUser(), s = State.db.getAsJsonObject("shareContent");
        return ok(obj("title", text(s, "title"), "shareContent", text(s, "shareContent"), "shareImgUrl", text(s, "shareImgUrl"),
                "shareUrl", text(s, "shareUrl") + "?inviter=" + text(u, "userId")));
    }

    private static JsonObject feedback(Req r) {
        JsonObject u = r.user();
        if (r.str("description").isEmpty()) throw bad("请填写您的意见和建议");
        if (r.str("contactWay").isEmpty()) throw bad("请填写您的联系方式");
        State.list("feedbacks").add(obj("userId", u == null ? null : u.get("userId"), "deviceId", r.str("deviceId"), "type", r.str("type"),
                "description", r.str("description"), "contactWay", r.str("contactWay"), "time", now()));
        return okMsg(null, "已提交");
    }

    /** Ends the session and forgets the device, so the next start asks for a login again. */
    private static JsonObject logout(Req r) {
        JsonObject u = r.needUser();
        r.session().remove("userId");
        u.addProperty("deviceId", "");
        return okMsg(null, "已退出登录");
    }

    private static JsonObject unbindWechat(Req r) {
        JsonObject u = r.needUser();
        if (!u.get("bindWechat").getAsBoolean()) throw bad("您还没有绑定微信");
        u.addProperty("bindWechat", false);
        u.remove("openId");
        u.remove("unionId");
        return okMsg(null, "解绑成功");
    }

    /** The code for the old (loginIdType oldLoginId, must be the user's) or the new phone; printed in the log. */
    private static JsonObject phoneCode(Req r) {
        JsonObject u = r.needUser();
        String phone = r.str("loginId");
        if (!phone.matches("1\\d{10}")) throw bad("手机号格式不正确");
        if (r.str("loginIdType").equals("oldLoginId") && !phone.equals(text(u, "phone"))) throw bad("请输入当前绑定的手机号");
        if (r.str("loginIdType").equals("newLoginId") && State.find("users", "phone", phone) != null) throw bad("该手机号已注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        State.smsCodes.put(phone, code);
        FloristServer.log("SMS to " + phone + ": 验证码 " + code);
        return ok(null);
    }

    private static void code(String phone, String code) {
        if (code.isEmpty() || !code.equals(State.smsCodes.get(phone))) throw bad("验证码错误");
        State.smsCodes.remove(phone);
    }

    private static JsonObject checkOldPhone(Req r) {
        JsonObject u = r.needUser();
        if (!r.str("loginId").equals(text(u, "phone"))) throw bad("请输入当前绑定的手机号");
        code(r.str("loginId"), r.str("code"));
        r.session().addProperty("oldPhoneChecked", text(u, "phone"));
        return ok(null);
    }

    /** After the old phone's check: the account moves to the new phone (login and shop phone follow). */
    private static JsonObject changePhone(Req r) {
        JsonObject u = r.needUser();
        String phone = r.str("newLoginId");
        if (!text(u, "phone").equals(text(r.session(), "oldPhoneChecked")) || !r.str("oldLoginId").equals(text(u, "phone"))) throw bad("请先验证原手机号");
        if (!phone.matches("1\\d{10}")) throw bad("手机号格式不正确");
        if (State.find("users", "phone", phone) != null) throw bad("该手机号已注册");
        code(phone, r.str("code"));
        u.addProperty("phone", phone);
        u.addProperty("login", phone);
        r.session().remove("oldPhoneChecked");
        return ok(obj("title", "修改成功", "content", "您的登录手机号已修改为", "phone", phone));
    }

    private static JsonObject salePhone(Req r) {
        JsonObject phones = State.db.getAsJsonObject("salePhones");
        if (!phones.has(r.str("provinceId"))) throw bad("该地区暂无客服电话");
        return ok(obj("numberPhone", phones.get(r.str("provinceId"))));
    }
}
