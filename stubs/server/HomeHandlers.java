package server;

import static server.Data.bad;
import static server.Data.mine;
import static server.Data.obj;
import static server.Data.page;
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
 * The home tab's other requests: message centre (the newest notification and market activity), notifications
 * (notifications, for one user) and market activities (marketActivities) on one address, the VIP tiers (vipTiers), the
 * served areas as province / city / area and the chosen area.
 */
final class HomeHandlers {

    private HomeHandlers() {
    }

    static void register() {
        route(HomeHandlers::messages, "/v1/homepage/noticeList.do");
        route(HomeHandlers::notices, "/v1/homepage/noticeList1.do");
        route(HomeHandlers::vip, "/v1/member/memberHome.do");
        route(HomeHandlers::areas, "/v1/login/salesArea.do");
        route(HomeHandlers::chooseArea, "/v1/login/confirmArea.do");
    }

    /** The message centre (MessageBean): the newest of the user's notifications (type "0") and of the market activities ("1"). */
    private static JsonObject messages(Req r) {
        JsonObject u = r.user();
        JsonArray list = new JsonArray(), own = u == null ? new JsonArray() : where(State.list("notifications"), "userId", text(u, "userId"));
        JsonArray acts = State.list("marketActivities");
        if (own.size() > 0) {
            JsonObject n = own.get(own.size() - 1).getAsJsonObject();
            list.add(obj("type", "0", "content", text(n, "content"), "createTime", text(n, "createTime")));
        }
        if (acts.size() > 0) {
            JsonObject a = acts.get(acts.size() - 1).getAsJsonObject();
            list.add(obj("type", "1", "content", text(a, "title"), "createTime", text(a, "createTime")));
        }
        return ok(list);
    }

    /** type 0: the user's notifications (order shipped, after-sales, wallet…); 1: market activities. Newest first, paged. */
    private static JsonObject notices(Req r) {
        String type = r.str("type");
        JsonArray list = new JsonArray(), all;
        if (type.equals("0")) {
            all = where(State.list("notifications"), "userId", text(r.needUser(), "userId"));
        } else if (type.equals("1")) {
            all = State.list("marketActivities");
        } else {
            throw bad("未知的消息类型");
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject n = all.get(i).getAsJsonObject().deepCopy();
            n.remove("userId");
            list.add(n);
        }
        return ok(page(list, r));
    }

    /** The six tiers, each with the user's growth against the tier's mark (a guest has none). */
    private static JsonObject vip(Req r) {
        JsonObject u = r.user(), p = u == null ? new JsonObject() : mine("profiles", u);
        int integral = num(p, "integral", 0), orders = u == null ? 0 : where(State.list("orders"), "userId", text(u, "userId")).size();
        boolean certified = num(p.getAsJsonObject("realInfo"), "state", 0) == 2;
        JsonArray list = new JsonArray();
        for (JsonElement e : State.list("vipTiers")) {
            JsonObject t = e.getAsJsonObject();
            list.add(obj("x", integral, "y", num(t, "integral", 0), "a", orders, "b", num(t, "orders", 0), "amount", t.get("amount"),
                    "memberDeals", t.get("memberDeals"), "integral", "成长值" + integral + "/" + num(t, "integral", 0), "orderDays", text(t, "orderDays"),
                    "isExamine", t.has("examine") && !certified, "privilegeList", t.get("privilegeList")));
        }
        return ok(obj("member", num(u, "level", 0) + 1, "list", list));
    }

    /** Provinces, their cities, and per city its districts (each with the city's areaId, the id the other requests take). */
    private static JsonObject areas(Req r) {
        JsonArray provinces = new JsonArray();
        for (JsonElement e : State.list("provinces")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray cities = new JsonArray();
            for (JsonElement c : p.getAsJsonArray("cities")) {
                JsonObject city = c.getAsJsonObject(), area = obj("id", city.get("areaId"), "name", text(city, "areaName"));
                JsonArray regions = new JsonArray();
                for (JsonElement d : city.getAsJsonArray("districts")) regions.add(obj("id", city.get("areaId"), "name", d.getAsString()));
                area.add("regions", regions);
                cities.add(area);
            }
            provinces.add(obj("id", p.get("provinceId"), "name", text(p, "provinceName"), "citys", cities));
        }
        return ok(obj("provinces", provinces));
    }

    /** The chosen area for the session, and for the user when logged in. */
    private static JsonObject chooseArea(Req r) {
        JsonObject city = StartHandlers.city(r.str("areaId")), u = r.user();
        if (city == null) throw bad("该地区暂未开通服务");
        r.session().add("areaId", city.get("areaId"));
        if (u != null) u.add("regionId", city.get("areaId"));
        return ok(obj("success", true));
    }
}
