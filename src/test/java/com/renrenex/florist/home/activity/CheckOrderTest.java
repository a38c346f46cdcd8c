/*
 * Exercises the checkout and its side screens (coupon choice, delivery way, product and gift
 * lists, presell terms) against the test server, then reads the server's orders, cart and coupons.
 * The checkout helper opens the cart tab, checks one group and clicks to pay. returnTo feeds a
 * side screen's result back into the checkout, since Robolectric delivers such results only when
 * told to. Amounts are read from the checkout's price field after each change, so the expected
 * totals depend on the coupon being taken before the delivery is changed.
 */
package com.renrenex.florist.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.renrenex.florist.R;
import com.renrenex.florist.goodcart.CartTestBase;
import com.renrenex.florist.goodcart.view.ShoppingCartBuyDialog;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Checkout: the rows of the checked cart lines, coupon and delivery per row, the row's products and gift, submit to orders. */
public class CheckOrderTest extends CartTestBase {

    /** From the cart tab with the given group checked to the checkout showing the text. */
    private CheckOrderActivity checkout(int group, String shows) {
        // The cart tab is awaited until 尤加利叶 shows, before any group is clicked.
        View cart = cartTab("尤加利叶");
        click(all(cart, R.id.goodcart_item_header_layout).get(group));
        click(cart.findViewById(R.id.goodcart_topay));
        CheckOrderActivity check = open(main, CheckOrderActivity.class);
        await("the checkout", () -> shows(check).contains(shows));
        return check;
    }

    /** Hands the result of a screen started for one back to the screen that started it. */
    private static void returnTo(Activity to, Activity from) {
        // receiveResult matches the result to its request by the intent the screen was started
        // with, so the started screen's own intent is passed.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void submitsTheCheckedLinesWithTheChosenCouponAndDelivery() {
        loginFlorist();
        CheckOrderActivity check = checkout(0, "共5件");
        View page = check.getWindow().getDecorView();
        assertTrue(shows(check).contains("1张可用"));
        // Before any coupon or delivery change, the row totals 111.60.
        assertEquals("111.60", text(check, R.id.check_order_price));

        click(all(page, R.id.item_check_order_coupon_layout).get(0));
        SelectCouponActivity coupons = open(check, SelectCouponActivity.class);
        await("the coupons", () -> shows(coupons).contains("斗南鲜花满50减5"));
        assertTrue(shows(coupons).contains("未使用(1)"));
        // Choosing the first coupon sets the coupon screen's result, and returnTo then delivers
        // it, taking 5.00 off: 111.60 - 5.00 = 106.60.
        click(all(coupons.getWindow().getDecorView(), R.id.discount_ll_selected).get(0));
        returnTo(check, coupons);
        await("the coupon taken off", () -> text(check, R.id.check_order_price).equals("106.60"));

        // The second delivery item is warehouse pickup, as the order's mode shows later, and
        // choosing it lowers the total by 20.00, from 106.60 to 86.60.
        click(all(page, R.id.item_checkorder_layout).get(1));
        await("the pickup's freight", () -> text(check, R.id.check_order_price).equals("86.60"));
        assertTrue(shows(check).contains("-¥5.00"));

        click(check.findViewById(R.id.check_order_submit));
        open(check, CashierDeskActivity.class);
        // Submitting writes a single unpaid order that carries the chosen coupon, the pickup mode
        // and both checked lines, and it marks the used coupon with state 1.
        JsonObject order = newOrders().get(0);
        assertEquals(1, newOrders().size());
        assertEquals("仓库自提", order.get("mode").getAsString());
        assertEquals(5.0, order.get("coupon").getAsDouble(), 0);
        assertEquals(86.6, order.get("total").getAsDouble(), 0);
        assertEquals("待付款", order.get("state").getAsString());
        assertEquals(2, order.getAsJsonArray("items").size());
        // The default cart holds only 1001 x2 and 1007 x3, the five items of group 0, so
        // submitting them leaves it empty.
        assertTrue(serverCart().isEmpty());
        assertEquals(1, user().getAsJsonArray("coupons").get(1).getAsJsonObject().get("state").getAsInt());
    }

    @Test
    public void aRowsProductsShowTheirPricesWhereTheDecimalSeparatorIsAComma() {
        loginFlorist();
        Locale locale = Locale.getDefault();
        // The German locale formats decimals with a comma. The old default is restored in finally
        // so that later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            CheckOrderShopListActivity products = start(CheckOrderShopListActivity.class, new Intent().putExtra("json",
                    "[{\"activityId\":\"0\",\"productId\":\"1007\",\"productType\":\"普通\",\"priceModel\":\"固定模式\",\"count\":\"3\"}]"));
            await("the products", () -> shows(products).contains("尤加利叶"));
            // The price's fractional part still shows .00 with a dot under a comma locale.
            assertEquals(".00", text(products, R.id.item_checkordershop_price2));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aRowListsItsProductsAndItsGift() {
        loginFlorist();
        addToCart("[{\"deliveryDate\":\"次日达\",\"productList\":[{\"productId\":\"1007\",\"count\":\"5\",\"activityId\":\"0\"}]}]");
        // 1007 x5 is added to the default 1001 x2 and 1007 x3, giving ten items in group 0.
        CheckOrderActivity check = checkout(0, "共10件");
        assertEquals("尤加利叶", text(check, R.id.check_order_mzz_price));
        click(check.findViewById(R.id.check_order_mz_layout));
        // The gift list opens as a popup window, which is found as the application's latest one.
        PopupWindow gifts = shadowOf(app()).getLatestPopupWindow();
        await("the gift list", () -> texts(gifts.getContentView()).contains("尤加利叶 x1"));

        click(check.findViewById(R.id.check_order_sumshop_layout));
        CheckOrderShopListActivity products = open(check, CheckOrderShopListActivity.class);
        await("the products", () -> shows(products).contains("卡罗拉红玫瑰") && shows(products).contains("尤加利叶"));
        // 1007 counts 3 from the default cart plus the 5 added, which is X8. With 1001 x2 that
        // makes the 共10件 above.
        assertTrue(shows(products).contains("X8"));

        // The gift screen is started with the same json that the product list got, which holds the
        // row's checked lines.
        ComplementListActivity list = start(ComplementListActivity.class, new Intent().putExtra("json", products.getIntent().getStringExtra("json")));
        await("the gift screen", () -> shows(list).contains("尤加利叶 x1"));
    }

    @Test
    public void presellRowsWaitForTheTermsBeforeSubmit() {
        loginFlorist();
        // A delivery date three days ahead makes the 1003 line a presell one, placed in its own
        // cart group at index 1.
        String date = day(3);
        addToCart("[{\"deliveryDate\":\"" + date + "\",\"productList\":[{\"productId\":\"1003\",\"count\":\"2\",\"activityId\":\"0\"}]}]");
        CheckOrderActivity check = checkout(1, date);
        click(check.findViewById(R.id.check_order_submit));
        // The first submit only shows the terms dialog. No order exists until its box is checked
        // and the dialog is confirmed.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertTrue(newOrders().isEmpty());

        click(terms.findViewById(R.id.direct_dialog_check_next));
        click(terms.findViewById(R.id.pop_direct_ok));
        click(check.findViewById(R.id.check_order_submit));
        open(check, CashierDeskActivity.class);
        JsonObject order = newOrders().get(0);
        assertEquals("预定", order.get("orderType").getAsString());
        assertEquals(date, order.get("deliveryDate").getAsString());
        // Only the presell line left the cart, and group 0's lines stay.
        assertEquals(serverCart().toString(), "[1001 x2, 1007 x3]");
    }

    @Test
    public void aLineGoneFromTheCartStopsTheSubmit() throws Exception {
        loginFlorist();
        CheckOrderActivity check = checkout(0, "共5件");
        // 1001 is removed on the server behind the open checkout, so the submit's check finds the
        // line gone.
        deleteElsewhere("1001", "1");
        click(check.findViewById(R.id.check_order_submit));
        await("the dialog", () -> check.getFragmentManager().findFragmentByTag("SHOPPINGCART_CANT_BUY") != null);
        ShoppingCartBuyDialog dialog = (ShoppingCartBuyDialog) check.getFragmentManager().findFragmentByTag("SHOPPINGCART_CANT_BUY");
        assertTrue(texts(dialog.getView()).contains("卡罗拉红玫瑰已不在采购车中"));
        // Confirming the dialog creates no order, and the cart keeps only the line that is still
        // there.
        click(dialog.getView().findViewById(R.id.notdata_buy_pop_ok));
        assertTrue(newOrders().isEmpty());
        assertEquals("[1007 x3]", serverCart().toString());
    }

    @Test
    public void shippingMethodsGiveTheFeeOfTheLines() {
        loginFlorist();
        ShippingMethodActivity ways = start(ShippingMethodActivity.class, new Intent()
                .putExtra("json", "[{\"activityId\":\"0\",\"productId\":\"1007\",\"productType\":\"普通\",\"priceModel\":\"固定模式\",\"count\":\"3\"}]")
                .putExtra("mId", "1").putExtra("deliveryDate", "次日达").putExtra("FreightType", "宜花配送"));
        await("the ways", () -> shows(ways).contains("物流公司送货，运费到付"));
        assertTrue(shows(ways).contains("宜花配送满300元免运费"));
        assertTrue(shows(ways).contains("15.00"));
        // The second way is warehouse pickup. Picking it sets result 5001 at once, with that
        // freight type and a fee of -5.00.
        click(all(ways.getWindow().getDecorView(), R.id.delivery_way_layout).get(1));
        assertEquals(5001, shadowOf(ways).getResultCode());
        assertEquals("仓库自提", shadowOf(ways).getResultIntent().getStringExtra("FreightType"));
        assertEquals(-5.0, shadowOf(ways).getResultIntent().getDoubleExtra("ShipFee", 0), 0);
    }
}
