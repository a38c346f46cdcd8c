/*
 * Follows the cart's first 去凑单 link into the products configured for a purchasing activity, adds
 * one of them to the cart through its kinds popup, and searches the activity's products by name.
 * The last test starts a search, destroys the screen before the reply is handled, and then lets
 * the reply run to show that nothing throws.
 */
package com.renrenex.florist.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.goodcart.CartTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The configured shops of a purchasing activity, reached from the cart's 去凑单: their products into the cart, and searched. */
public class ConfigShopListTest extends CartTestBase {

    @Test
    public void theActivitysProductsGoIntoTheCart() {
        loginFlorist();
        View cart = cartTab("去凑单");
        click(all(cart, R.id.item_goodcart_coupon_layout).get(0));
        ConfigShopListActivity shops = open(main, ConfigShopListActivity.class);
        await("the activity's products", () -> shows(shops).contains("戴安娜粉玫瑰"));
        // The activity lists three products, each with its own add button.
        assertEquals(3, all(shops.getWindow().getDecorView(), R.id.config_item_sub_into).size());

        click(all(shops.getWindow().getDecorView(), R.id.config_item_sub_into).get(1));
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        await("the kinds", () -> texts(pop.getContentView()).contains("库存充足"));
        // Two taps on the first kind's plus make 2 bunches, as shown in the popup's sum.
        click(all(pop.getContentView(), R.id.config_item_cart_number_add).get(0));
        click(all(pop.getContentView(), R.id.config_item_cart_number_add).get(0));
        assertEquals("共2扎", text(pop.getContentView(), R.id.pop_sum_gop));
        click(pop.getContentView().findViewById(R.id.btn_add_cart));
        // The server cart gains 1002 x2, and the screen's badge reads 7 after the add.
        await("the cart line", () -> serverCart().contains("1002 x2"));
        await("the badge", () -> text(shops, R.id.config_goodcart_count).equals("7"));
    }

    @Test
    public void searchFindsTheActivitysProductsByName() {
        loginFlorist();
        View cart = cartTab("去凑单");
        click(all(cart, R.id.item_goodcart_coupon_layout).get(0));
        ConfigShopListActivity shops = open(main, ConfigShopListActivity.class);
        await("the activity's products", () -> shows(shops).contains("戴安娜粉玫瑰"));
        EditText key = shops.findViewById(R.id.search_stuff_et);
        // Pressing Enter on the empty key field is refused with a toast, and no search starts.
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入搜索内容", toast());

        // The title's search opens a separate search screen, and only the 卡罗拉 products are found
        // there, two of them.
        click(shops.findViewById(R.id.flower_title_search_rl));
        ConfigShopSearchActivity search = open(shops, ConfigShopSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_stuff_et)).setText("卡罗拉");
        click(search.findViewById(R.id.flower_title_info_rl));
        await("the found", () -> shows(search).contains("卡罗拉红玫瑰"));
        assertFalse(shows(search).contains("戴安娜粉玫瑰"));
        assertEquals(2, all(search.getWindow().getDecorView(), R.id.config_item_sub_into).size());
    }

    @Test
    public void leavingTheSearchBeforeItsResultsComeDoesNotCrash() {
        start(MainActivity.class); // the start: the device id the requests carry
        // The screen is built directly with the purchasing id and type that the search needs,
        // without going through the cart.
        ActivityController<ConfigShopSearchActivity> page = Robolectric.buildActivity(ConfigShopSearchActivity.class,
                new Intent(app(), ConfigShopSearchActivity.class).putExtra("purchasingId", "1").putExtra("type", "满减")).setup();
        ((EditText) page.get().findViewById(R.id.search_stuff_et)).setText("卡罗拉");
        page.get().findViewById(R.id.flower_title_info_rl).performClick();
        page.pause().stop().destroy(); // before the main looper has run the reply
        // OkHttp names the thread after the request that it runs, until its reply is handed on
        await("the results", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        // Running the queued reply now, with the screen destroyed, is the check: the test fails
        // only if this throws.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
