/*
 * Robolectric tests of the cart tab against the test server. They cover grouping by shop and
 * delivery date, count changes by button and by the count dialog, totals with money-off,
 * selection, edit-mode delete, the stock limit, the dialog for lines that can no longer be bought,
 * the pay prompt's callbacks, the guest view and price formatting. Most tests log in the seed
 * florist and wait until the tab shows a known product. They drive views through click, which also
 * idles the main looper, and check both the screen and the server's cart. Server writes answer
 * asynchronously, so checks of server state and recomputed totals go through await.
 */
package com.renrenex.florist.goodcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.goodcart.view.PopOfCountDialog;
import com.renrenex.florist.goodcart.view.ShoppingCartBuyDialog;
import com.renrenex.florist.goodcart.view.ToPayCheckOrderPop;
import com.renrenex.florist.home.activity.CheckOrderActivity;

import org.json.JSONArray;
import org.junit.Test;

import java.util.Arrays;
import java.util.Locale;

/** The cart tab: the server's cart by shop and date, counts, selection, totals, delete, on to checkout. */
public class CartTest extends CartTestBase {

    @Test
    public void listsByShopAndDateChangesCountsTotalsAndGoesToCheckout() throws Exception {
        loginFlorist();
        // A date three days ahead in yyyy-MM-dd form; the line added for that date shows under a
        // "<date>起送" header.
        String presell = day(3);
        // Adds two lines with the app's own request: product 1004 x2 for next-day delivery and
        // product 1003 x1 for the presell date.
        addToCart("[{\"deliveryDate\":\"次日达\",\"productList\":[{\"productId\":\"1004\",\"count\":\"2\",\"activityId\":\"0\"}]},"
                + "{\"deliveryDate\":\"" + presell + "\",\"productList\":[{\"productId\":\"1003\",\"count\":\"1\",\"activityId\":\"0\"}]}]");
        View cart = cartTab("尤加利叶");
        String shown = texts(cart);
        // With the two added lines there are three header rows, one for each shop-and-date group.
        assertEquals(3, all(cart, R.id.goodcart_item_header_layout).size());
        for (String s : new String[]{"斗南鲜花批发", "花都花卉基地", presell + "起送", "满200.00减20.00", "粉色康乃馨", "雪山白玫瑰"})
            assertTrue(s, shown.contains(s));

        // Selecting the first group selects the seed's lines: 1001 x2 at 28.80 is 57.60, and 尤加利叶
        // x3 makes up the remaining 39.00, for 96.60.
        click(all(cart, R.id.goodcart_item_header_layout).get(0));
        assertEquals("96.60", text(cart, R.id.shopping_cart_total_price));
        click(all(cart, R.id.goodcart_child_add).get(0));
        // The + click changes the count on the server first, so the test waits there before it
        // reads the new total: 3 × 28.80 + 39.00 = 125.40.
        await("the count on the server", () -> serverCart().contains("1001 x3"));
        await("the total", () -> text(cart, R.id.shopping_cart_total_price).equals("125.40"));

        click(all(cart, R.id.goodcart_child_count).get(0));
        // The count dialog is a framework fragment found by its tag on the activity's fragment
        // manager.
        PopOfCountDialog dialog = (PopOfCountDialog) main.getFragmentManager().findFragmentByTag("GOODCART_COUNT");
        ((EditText) dialog.getView().findViewById(R.id.goods_count)).setText("8");
        click(dialog.getView().findViewById(R.id.goodscar_dialog_sure));
        await("the count on the server", () -> serverCart().contains("1001 x8"));
        // 8 × 28.80 = 230.40, plus 39.00, is 269.40; that passes the 200 threshold, so 20.00 comes
        // off and the total is 249.40.
        await("the total less the money-off", () -> text(cart, R.id.shopping_cart_total_price).equals("249.40"));
        assertEquals("20.00", text(cart, R.id.shopping_cart_coupon_price));
        // The banner writes the discount with one decimal, while the coupon price view uses two.
        assertTrue(texts(cart).contains("已减20.0元"));

        click(cart.findViewById(R.id.goodcart_topay));
        // Waits for the intent that the pay button started and builds that screen from it.
        CheckOrderActivity check = open(main, CheckOrderActivity.class);
        // The "json" extra holds only the selected group (mId 1), with its lines in cart order
        // 1001 then 1007, and the edited count 8.
        JSONArray groups = new JSONArray(check.getIntent().getStringExtra("json"));
        assertEquals(1, groups.length());
        assertEquals("1", groups.getJSONObject(0).getString("mId"));
        assertEquals("[1001, 1007]", Arrays.toString(new int[]{groups.getJSONObject(0).getJSONArray("productList").getJSONObject(0).getInt("productId"),
                groups.getJSONObject(0).getJSONArray("productList").getJSONObject(1).getInt("productId")}));
        assertEquals(8, groups.getJSONObject(0).getJSONArray("productList").getJSONObject(0).getInt("count"));
    }

    @Test
    public void deleteInEditModeTakesTheCheckedLinesOut() {
        loginFlorist();
        View cart = cartTab("尤加利叶");
        click(cart.findViewById(R.id.goodcart_title_edit));
        // In edit mode the pay button becomes the delete button.
        assertEquals("删除", text(cart, R.id.goodcart_topay));
        click(cart.findViewById(R.id.goodcart_topay));
        // Delete with nothing checked only shows the toast.
        assertEquals("请勾选需要删除的商品", toast());

        // Checks only the second line, 尤加利叶 (product 1007).
        click(all(cart, R.id.goodcart_child_check_layout).get(1));
        click(cart.findViewById(R.id.goodcart_topay));
        // Only 1001 x2 is left on the server.
        await("the line gone", () -> serverCart().equals(Arrays.asList("1001 x2")));
        await("the cart shown again", () -> !texts(cart).contains("尤加利叶") && texts(cart).contains("卡罗拉红玫瑰"));
        assertEquals("完成", text(cart, R.id.goodcart_title_edit));
    }

    @Test
    public void checkoutNeedsASelectionAndCountsStayWithinStock() {
        loginFlorist();
        View cart = cartTab("尤加利叶");
        // Nothing is selected yet, so checkout is refused with a toast.
        click(cart.findViewById(R.id.goodcart_topay));
        assertEquals("请选择需结算的商品", toast());

        click(all(cart, R.id.goodcart_child_count).get(1));
        PopOfCountDialog dialog = (PopOfCountDialog) main.getFragmentManager().findFragmentByTag("GOODCART_COUNT");
        ((EditText) dialog.getView().findViewById(R.id.goods_count)).setText("600");
        click(dialog.getView().findViewById(R.id.goodscar_dialog_sure));
        assertTrue(toast().contains("库存不多了"));
        await("the count at the stock", () -> serverCart().contains("1007 x500"));
        await("the count shown", () -> texts(cart).contains("500"));
        // At the stock limit the + does not raise the count, so + then − leaves 499, not 500.
        click(all(cart, R.id.goodcart_child_add).get(1));
        click(all(cart, R.id.goodcart_child_sub).get(1));
        await("one less", () -> serverCart().contains("1007 x499"));
    }

    @Test
    public void linesThatCannotBeBoughtAreListedBeforeCheckout() throws Exception {
        loginFlorist();
        View cart = cartTab("尤加利叶");
        // The bottom select-all selects every seed line, which again totals 96.60.
        click(cart.findViewById(R.id.goodcart_bottom_sel_rl));
        assertEquals("96.60", text(cart, R.id.shopping_cart_total_price));
        // Removes 1007 on the server behind the screen's back, so the cart shown is out of date
        // when checkout starts.
        deleteElsewhere("1007", "0");
        click(cart.findViewById(R.id.goodcart_topay));
        await("the dialog", () -> main.getFragmentManager().findFragmentByTag("SHOPPINGCART_CANT_BUY") != null);
        ShoppingCartBuyDialog dialog = (ShoppingCartBuyDialog) main.getFragmentManager().findFragmentByTag("SHOPPINGCART_CANT_BUY");
        // Idles the looper so the dialog's view holds its text before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(dialog.getView()).contains("尤加利叶已不在采购车中"));
        // OK goes on to checkout with only the lines that can still be bought, so 1007 is not in
        // the order.
        click(dialog.getView().findViewById(R.id.notdata_buy_pop_ok));
        CheckOrderActivity check = open(main, CheckOrderActivity.class);
        assertFalse(check.getIntent().getStringExtra("json").contains("1007"));
    }

    @Test
    public void thePayCheckPromptsCancelAndOkFireTheirOwnCallbacks() {
        // The prompt is built on its own, with no login and no cart.
        MainActivity main = start(MainActivity.class);
        ToPayCheckOrderPop pop = ToPayCheckOrderPop.newInstance(main, "确认去付款吗？");
        StringBuilder fired = new StringBuilder();
        // The prompt takes the listener interface declared in ShoppingCartBuyDialog.
        pop.setPopDialogItemClick(new ShoppingCartBuyDialog.PopDialogItemClick() {
            @Override
            public void onOkItemClick() {
                fired.append("ok ");
            }

            @Override
            public void onCancleItemClick() {
                fired.append("cancel ");
            }
        });
        pop.show(main.getFragmentManager(), "TOPAY_CHECK");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(pop.getView().findViewById(R.id.topay_own_cancel));
        click(pop.getView().findViewById(R.id.topay_own_ok));
        // Each button fired only its own callback, once each, in the order clicked.
        assertEquals("cancel ok ", fired.toString());
    }

    @Test
    public void withoutLoginTheCartAsksForIt() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.bottom_title_bar_goodcart).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A guest sees only the login prompt in the main container.
        assertTrue(texts(main.findViewById(R.id.fl_main)).contains("登录后查看购物车"));
    }

    @Test
    public void pricesShowOnAPhoneWhoseLocaleWritesADecimalComma() {
        Locale locale = Locale.getDefault();
        // German formatting writes a decimal comma, so a price formatted with the default locale
        // would read 28,80.
        Locale.setDefault(Locale.GERMANY);
        try {
            loginFlorist();
            View cart = cartTab("尤加利叶");
            // The price is split over two views; joined, they must read 28.80 with a point.
            assertEquals("28.80", ((TextView) all(cart, R.id.goodcart_child_price1).get(0)).getText() + ""
                    + ((TextView) all(cart, R.id.goodcart_child_price2).get(0)).getText());
        } finally {
            // The default locale is restored in finally so that later tests in the same JVM are
            // not affected by it.
            Locale.setDefault(locale);
        }
    }
}
