/*
 * Tests of the add-to-cart pop-up on the product page. openPopup starts ProductDetailActivity for
 * a product id, waits for its price, taps the cart button and stores the newest PopupWindow's
 * content in pop. The tests then tap the count and date controls and check the lines stored in
 * FloristServer's JSON state through cart(). Each openPopup call replaces detail and pop, so
 * text() reads the most recently opened pop-up.
 */
package com.renrenex.florist.shoplist.newversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
        // The product id is passed in the select_spu_id extra.
        detail = start(ProductDetailActivity.class, new Intent(app(), ProductDetailActivity.class).putExtra("select_spu_id", productId));
        // A non-empty price shows that the product's data has loaded before the cart button is
        // tapped.
        await("the product", () -> ((TextView) detail.findViewById(R.id.product_show_price_high1)).length() > 0);
        detail.findViewById(R.id.get_in_cart).performClick();
        PopupWindow window = shadowOf(app()).getLatestPopupWindow();
        pop = window.getContentView();
        // The stock line is filled asynchronously, so its prefix shows that the pop-up has its
        // data.
        await("the stock", () -> text(R.id.pop_tv_inventory).startsWith("库存剩余"));
    }

    private String text(int id) {
        return ((TextView) pop.findViewById(id)).getText().toString();
    }

    /** The user's cart lines as "productId date count". */
    private static String cart() {
        // Reads only the first user's cart. Each line ends in ';', so a contains check such as
        // "1004 次日达 3;" cannot match a longer count like 30.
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
        // The count starts at 1: three adds and one subtract give 1 + 3 − 1 = 3.
        pop.findViewById(R.id.pop_tv_add).performClick();
        pop.findViewById(R.id.pop_tv_add).performClick();
        pop.findViewById(R.id.pop_tv_add).performClick();
        pop.findViewById(R.id.pop_tv_sub).performClick();
        assertEquals("3", text(R.id.pop_et));
        // Spaces are removed so that only the words and the number are compared.
        assertEquals("共3件", text(R.id.pop_tv_toltal_num).replace(" ", ""));
        pop.findViewById(R.id.btn_add_cart).performClick();
        await("the cart line", () -> cart().contains("1004 次日达 3;"));
        // Both 8 here and 7 in PopupShopTest fit an earlier cart total of 5 plus the count just
        // added.
        await("the badge", () -> "8".equals(((TextView) detail.findViewById(R.id.product_gwc_count)).getText().toString()));

        detail.findViewById(R.id.product_shopping_cart_rl).performClick(); // to the main screen's cart
        Activity main = next(detail);
        assertEquals(MainActivity.class, main.getClass());
        // The main screen's badge has to show the same total after the switch.
        await("the badge", () -> ((TextView) main.findViewById(R.id.text_nuber_ll_)).getText().toString().equals("8"));
    }

    @Test
    public void presellTakesTheChosenDateAndSoldOutOrEmptyCountsAreRefused() {
        login(FLORIST_PHONE);
        openPopup("1003"); // presell only: its first date is chosen
        AdapterView<?> dates = pop.findViewById(R.id.pop_hlv);
        // Product 1003 offers two delivery dates; the second one is tapped.
        assertEquals(2, dates.getAdapter().getCount());
        dates.performItemClick(null, 1, 1);
        ((EditText) pop.findViewById(R.id.pop_et)).setText(""); // a cleared count is back at 1
        assertEquals("1", text(R.id.pop_et));
        // 1 after clearing, plus one add, gives the count 2 that is expected in the cart line.
        pop.findViewById(R.id.pop_tv_add).performClick();
        pop.findViewById(R.id.btn_add_cart).performClick();
        // The second presell date is expected five days from now, formatted yyyy-MM-dd like the
        // stored deliveryDate.
        String second = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 5 * 86400000L));
        await("the presell line", () -> cart().contains("1003 " + second + " 2;"));

        // A snapshot of the cart, to show that the sold-out product adds nothing.
        String before = cart();
        openPopup("1006"); // sold out, no presell
        assertEquals("库存剩余0件", text(R.id.pop_tv_inventory));
        assertEquals("确定", text(R.id.btn_add_cart)); // not for sale: the button only closes
        pop.findViewById(R.id.btn_add_cart).performClick();
        // The tap closes the pop-up without sending anything.
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
        assertEquals(before, cart());
    }

    /** A caller's tab strip: the 预售 tab shows its dates in the pop-up, a date tap selects it, another tab hides them. */
    @Test
    public void presellTabShowsItsDatesAndADateTapSelectsIt() {
        login(FLORIST_PHONE);
        openPopup("1003");
        // Builds two level-1 tabs by hand: 普通 with the one date 次日达, and 预售 with two dates, each
        // date having an empty product list.
        java.util.List<ChangeLevel1Bean> tabs = new java.util.ArrayList<>();
        for (String title : new String[]{"普通", "预售"}) {
            ChangeLevel1Bean tab = new ChangeLevel1Bean();
            tab.setTitle_level1(title);
            tab.setLevel2List(new java.util.ArrayList<ChangeLevel2Bean>());
            for (String date : title.equals("普通") ? new String[]{"次日达"} : new String[]{"05-01", "05-02"}) {
                ChangeLevel2Bean d = new ChangeLevel2Bean();
                d.setTitle_level2(date);
                d.setDeliveryDateTxt(date);
                d.setProductList(new java.util.ArrayList<ProductListBean>());
                tab.getLevel2List().add(d);
            }
            tabs.add(tab);
        }
        // The strip is bound to the page's pop-up through the listener set on the next line.
        ShopPopHorizontalListViewAdapter strip = new ShopPopHorizontalListViewAdapter(detail, tabs);
        ((ShopListWindowPopup) shadowOf(app()).getLatestPopupWindow()).setXAdapterLevel1Listener(strip);
        // Used only as the parent for getView.
        android.widget.FrameLayout parent = new android.widget.FrameLayout(detail);
        // Tapping the 预售 tab (index 1) has to show the pop-up's date area.
        strip.getView(1, null, parent).findViewById(R.id.h_lv_item_txt).performClick();
        assertEquals(View.VISIBLE, pop.findViewById(R.id.pop_shop_type_layout).getVisibility());
        android.support.v7.widget.RecyclerView dates = pop.findViewById(R.id.pop_shop_type_recyclerview);
        // Lets the RecyclerView lay out its rows before they are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, dates.getChildCount());
        // Tapping the second date marks it and leaves the first one unmarked.
        dates.getChildAt(1).findViewById(R.id.h_lv_item_txt).performClick();
        java.util.List<ChangeLevel2Bean> presell = tabs.get(1).getLevel2List();
        assertFalse(presell.get(0).isSelect_level2());
        assertTrue(presell.get(1).isSelect_level2());
        // Going back to the 普通 tab hides the date area again.
        strip.getView(0, null, parent).findViewById(R.id.h_lv_item_txt).performClick();
        assertEquals(View.GONE, pop.findViewById(R.id.pop_shop_type_layout).getVisibility());
    }
}
