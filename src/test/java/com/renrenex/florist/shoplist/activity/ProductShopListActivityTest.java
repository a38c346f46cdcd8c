/*
 * Checks a shop's page, ProductShopListActivity opened with a BusinessId, against the local server
 * and its stored state. The florist logs in, follows and unfollows the shop, takes its first
 * coupon twice, and switches the products from by sales to newest. The helpers read the page's
 * views and the first user in FloristServer.state(), and all of them use the shop field, which the
 * test sets first.
 */
package com.renrenex.florist.shoplist.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.bean.ProductShopListBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.FloristServer;

/** A shop's page: its products by sales or newest, follow the shop, take its coupon. */
public class ProductShopListActivityTest extends AppTestBase {

    private ProductShopListActivity shop;

    private String text(int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }

    /**
     * Collects only rows holding products, skipping the list's other rows.
     */
    private List<Integer> products() {
        ListView lv = shop.findViewById(R.id.shop_detail_lv);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i) instanceof ProductShopListBean.DataBean.ProductListBean)
                ids.add(((ProductShopListBean.DataBean.ProductListBean) lv.getAdapter().getItem(i)).getProductId());
        return ids;
    }

    private static JsonObject db() {
        return JsonParser.parseString(FloristServer.state()).getAsJsonObject();
    }

    /** How many of the user's coupons are of that kind. */
    private static int taken(int couponId) {
        // Counts the first user's coupons with that couponId; 1 after a take, and still 1 after a
        // refusal.
        int n = 0;
        for (com.google.gson.JsonElement c : db().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("coupons"))
            if (c.getAsJsonObject().get("couponId").getAsInt() == couponId) n++;
        return n;
    }

    private TextView couponButton() {
        // The take label of the shop's first coupon row.
        return ((ViewGroup) shop.findViewById(R.id.shop_detail_ll_favor_item)).getChildAt(0).findViewById(R.id.shop_favor_tv_get);
    }

    @Test
    public void followTheShopAndTakeItsCouponOnce() {
        login(FLORIST_PHONE);
        shop = start(ProductShopListActivity.class, new Intent(app(), ProductShopListActivity.class).putExtra("BusinessId", "2"));
        await("the shop", () -> text(R.id.shop_detail_tv_name).equals("花都花卉基地"));
        assertEquals("[1004, 1003, 1008, 1009]", products().toString()); // by sales
        assertEquals("0关注", text(R.id.shop_detail_tv_num));

        shop.findViewById(R.id.shop_detail_tv_focus).performClick();
        await("followed", () -> text(R.id.shop_detail_tv_num).equals("1关注"));
        // The user already followed shop 1, so following shop 2 gives [1,2].
        assertEquals("[1,2]", db().getAsJsonArray("users").get(0).getAsJsonObject().get("shopFocus").toString());

        assertEquals("领取", couponButton().getText().toString());
        ((ViewGroup) shop.findViewById(R.id.shop_detail_ll_favor_item)).getChildAt(0).performClick();
        await("taken", () -> couponButton().getText().toString().equals("已领取"));
        assertEquals(1, taken(5));
        ((ViewGroup) shop.findViewById(R.id.shop_detail_ll_favor_item)).getChildAt(0).performClick();
        await("refused", () -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, taken(5));

        shop.findViewById(R.id.shop_detail_tv_focus).performClick();
        await("unfollowed", () -> text(R.id.shop_detail_tv_num).equals("0关注"));

        shop.findViewById(R.id.shop_detail_tv_new).performClick();
        // The newest order puts 1009 first, as opposed to 1004 by sales.
        await("newest first", () -> products().toString().equals("[1009, 1008, 1004, 1003]"));
        ((ListView) shop.findViewById(R.id.shop_detail_lv)).performItemClick(null, 1, 1); // under the list's header
        // Position 1 is the first product, 1009, in the newest order.
        assertEquals("1009", next(shop).getIntent().getStringExtra("select_spu_id"));
    }
}
