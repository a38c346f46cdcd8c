/*
 * Builds the older PopupShop by hand over a ProductDetailActivity, shows it at the bottom of the
 * page, and waits until its product list fills. The listener keeps the total count passed to
 * onToCartSuccess in total. The test then checks the sold-out row's notice button and adding
 * counts to the cart, both against FloristServer's JSON state.
 */
package com.renrenex.florist.shoplist.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.shoplist.bean.AddCartDataBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.FloristServer;

/** The older add-to-cart pop-up (nothing in the app opens it; built over a product's page as a caller would): counts per product, arrival notice. */
public class PopupShopTest extends AppTestBase {

    /**
     * -1 until the success callback reports a total, so the await on 7 cannot pass early.
     */
    private int total = -1;

    private ListView popup(ProductDetailActivity host, String productId) {
        // The host page is for product 1004, while each pop-up is given its own product id.
        PopupShop pop = new PopupShop(host, productId, "");
        pop.setOnPopAddCartClickListener(new PopupShop.OnPopAddCartClickListener() {
            @Override public void onClick(View view, List<AddCartDataBean> cartList, boolean isPriceTime) { }
            @Override public void onClosePop(boolean isPriceTime) { }
            @Override public void onToCartSuccess(boolean is, int totalCount) { total = totalCount; }
        });
        pop.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ListView lv = pop.getContentView().findViewById(R.id.pop_listview);
        await("the products", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lv;
    }

    private static JsonObject user() {
        // Reads only the first user of the server's state.
        return JsonParser.parseString(FloristServer.state()).getAsJsonObject().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void soldOutAsksForNoticeAndCountsGoIntoTheCart() {
        login(FLORIST_PHONE);
        ProductDetailActivity host = start(ProductDetailActivity.class, new Intent(app(), ProductDetailActivity.class).putExtra("select_spu_id", "1004"));
        ListView soldOut = popup(host, "1006");
        // Rows are rebuilt from the adapter, so each read reflects the adapter's current data.
        View row = soldOut.getAdapter().getView(0, null, soldOut);
        assertEquals("暂时缺货", ((TextView) row.findViewById(R.id.item_pop_sur)).getText().toString());
        row.findViewById(R.id.pop_cart_notifcation).performClick();
        await("the notice asked for", () -> user().has("notify") && user().getAsJsonArray("notify").toString().equals("[1006]"));
        // Built again after the reply, the same row's button shows the followed state.
        await("marked", () -> ((TextView) soldOut.getAdapter().getView(0, null, soldOut).findViewById(R.id.pop_cart_notifcation)).getText().toString().equals("已关注"));

        ListView lv = popup(host, "1004");
        // The list's root view is the pop-up's content, which holds the add button and the total.
        View pop = lv.getRootView();
        pop.findViewById(R.id.btn_add_cart).performClick();
        // Adding with every count still at zero is refused with a toast, and nothing is sent.
        assertEquals("请添加商品", ShadowToast.getTextOfLatestToast());
        row = lv.getAdapter().getView(0, null, lv);
        // Two taps on the same row's plus give the total "共2扎".
        row.findViewById(R.id.item_cart_number_add).performClick();
        row.findViewById(R.id.item_cart_number_add).performClick();
        assertEquals("共2扎", ((TextView) pop.findViewById(R.id.pop_sum_gop)).getText().toString());
        pop.findViewById(R.id.btn_add_cart).performClick();
        await("added", () -> total == 7);
        // Index 2 is the third cart line, the one just added, with the default delivery date and
        // activityId 0.
        assertEquals("{\"productId\":1004,\"count\":2,\"deliveryDate\":\"次日达\",\"activityId\":0}",
                user().getAsJsonArray("cart").get(2).toString());
    }
}
