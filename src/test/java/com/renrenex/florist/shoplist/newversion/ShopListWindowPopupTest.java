package com.renrenex.florist.shoplist.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;

import org.junit.Test;

import server.FloristServer;

/** Adding to the cart from a product's page: count and delivery date go into the server's cart; the cart counts follow. */
public class ShopListWindowPopupTest extends AppTestBase {

    private ProductDetailActivity detail;
    private View pop;

    private void openPopup(String productId) {
        detail = start(ProductDetailActivity.class, new Intent(app(), ProductDetailActivity.class).putExtra("select_spu_id", productId));
        await("the product", () -> ((TextView) detail.findViewById(R.id.product_show_price_high1)).length() > 0);
        detail.findViewById(R.id.get_in_cart).performClick();
        PopupWindow window = shadowOf(app()).getLatestPopupWindow();
        pop = window.getContentView();
        await("the stock", () -> text(R.id.pop_tv_inventory).startsWith("库存剩余"));
    }

    private String text(int id) {
        return ((TextView) pop.findViewById(id)).getText().toString();
    }

    /** The user's cart lines as "productId date count". */
    private static String cart() {
        JsonObject db = JsonParser.parseString(FloristServer.state()).getAsJsonObject();
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : db.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("cart")) {
            JsonObject l = e.getAsJsonObject();
            sb.append(l.get("productId").getAsString()).append(' ').append(l.get("deliveryDate").getAsString())
                    .append(' ').append(l.get("count").getAsString()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void countGoesIntoTheCartAndTheCountsFollow() {
        login(FLORIST_PHONE);
        openPopup("1004");
        assertEquals("库存剩余300件", text(R.id.pop_tv_inventory));
        pop.findViewById(R.id.pop_tv_add).performClick();
        pop.findViewById(R.id.pop_tv_add).performClick();
        pop.findViewById(R.id.pop_tv_add).performClick();
        pop.findViewById(R.id.pop_tv_sub).performClick();
        assertEquals("3", text(R.id.pop_et));
        assertEquals("共3件", text(R.id.pop_tv_toltal_num).replace(" ", ""));
        pop.findViewById(R.id.btn_add_cart).performClick();
        await("the cart line", () -> cart().contains("1004 次日达 3;"));
        await("the badge", () -> "8".equals(((TextView) detail.findViewById(R.id.product_gwc_count)).getText().toString()));

        detail.findViewById(R.id.product_shopping_cart_rl).performClick(); // to the main screen's cart
        Activity main = next(detail);
        assertEquals(MainActivity.class, main.getClass());
        await("the badge", () -> ((TextView) main.findViewById(R.id.text_nuber_ll_)).getText().toString().equals("8"));
    }

    @Test
    public void presellTakesTheChosenDateAndSoldOutOrEmptyCountsAreRefused() {
        login(FLORIST_PHONE);
        openPopup("1003"); // presell only: its first date is chosen
        AdapterView<?> dates = pop.findViewById(R.id.pop_hlv);
        assertEquals(2, dates.getAdapter().getCount());
        dates.performItemClick(null, 1, 1);
        ((EditText) pop.findViewById(R.id.pop_et)).setText(""); // a cleared count is back at 1
        assertEquals("1", text(R.id.pop_et));
        pop.findViewById(R.id.pop_tv_add).performClick();
        pop.findViewById(R.id.btn_add_cart).performClick();
        String second = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 5 * 86400000L));
        await("the presell line", () -> cart().contains("1003 " + second + " 2;"));

        String before = cart();
        openPopup("1006"); // sold out, no presell
        assertEquals("库存剩余0件", text(R.id.pop_tv_inventory));
        assertEquals("确定", text(R.id.btn_add_cart)); // not for sale: the button only closes
        pop.findViewById(R.id.btn_add_cart).performClick();
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
        assertEquals(before, cart());
    }
}
