/*
 * Pays a presell order's deposit through the cart, checkout and cashier, then opens the
 * failed-payment checkout for that order to take a coupon and pay the rest. The helper returns the
 * new order's id and leaves the wallet at 458.60. payFromWallet confirms the wallet payment and
 * waits for the cashier to finish, and both payments go through it. An order without a paid
 * deposit is refused.
 */
package com.renrenex.florist.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.renrenex.florist.R;
import com.renrenex.florist.goodcart.CartTestBase;
import com.renrenex.florist.view.CommonDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Failed payments: a presell order whose deposit is paid is checked again (coupon, delivery) and its balance paid. */
public class FailPaymentCheckOrderTest extends CartTestBase {

    /** A presell order of 雪山白玫瑰 x3 (123.00 + 15.00 freight) through the cart and checkout, its deposit paid from the wallet. */
    private String presellOrderWithDepositPaid() {
        loginFlorist();
        // A delivery date three days ahead makes 1003 a presell line, in group 1 of the cart.
        addToCart("[{\"deliveryDate\":\"" + day(3) + "\",\"productList\":[{\"productId\":\"1003\",\"count\":\"3\",\"activityId\":\"0\"}]}]");
        View cart = cartTab("雪山白玫瑰");
        click(all(cart, R.id.goodcart_item_header_layout).get(1));
        click(cart.findViewById(R.id.goodcart_topay));
        CheckOrderActivity check = open(main, CheckOrderActivity.class);
        await("the checkout", () -> shows(check).contains("花都花卉基地"));
        click(check.findViewById(R.id.check_order_submit));
        // A presell line needs the terms dialog checked and confirmed before a second submit goes
        // through.
        Dialog terms = ShadowDialog.getLatestDialog();
        click(terms.findViewById(R.id.direct_dialog_check_next));
        click(terms.findViewById(R.id.pop_direct_ok));
        click(check.findViewById(R.id.check_order_submit));
        CashierDeskActivity cashier = open(check, CashierDeskActivity.class);
        // The deposit is 41.40 of the 138.00 total (123.00 + 15.00), and paying it leaves 500.00 -
        // 41.40 = 458.60.
        await("the deposit", () -> text(cashier, R.id.cashier_order_price).equals("¥41.40"));
        payFromWallet(cashier);
        return newOrders().get(0).get("orderId").getAsString();
    }

    private void payFromWallet(CashierDeskActivity cashier) {
        click(cashier.findViewById(R.id.cashier_pay_layout));
        CommonDialog confirm = (CommonDialog) cashier.getFragmentManager().findFragmentByTag("CASHIER_DESK_ACTIVITY");
        click(confirm.getDialog().findViewById(R.id.comment_dialog_ok));
        // The cashier finishing is the sign that the wallet payment went through.
        await("paid", cashier::isFinishing);
    }

    @Test
    public void theBalanceIsCheckedAgainWithACouponAndPaid() {
        String orderId = presellOrderWithDepositPaid();
        assertEquals(458.6, user().get("balance").getAsDouble(), 0.001);

        FailPaymentCheckOrderActivity check = start(FailPaymentCheckOrderActivity.class, new Intent().putExtra("orderId", orderId));
        // The balance is 138.00 - 41.40 = 96.60, and it is shown beneath the deposit.
        await("the balance", () -> text(check, R.id.check_order_price).equals("96.60"));
        assertTrue(shows(check).contains("¥41.40\n¥96.60"));
        assertEquals("满天星", text(check, R.id.check_order_mzz_price));
        click(check.findViewById(R.id.check_order_mz_layout));
        PopupWindow gifts = shadowOf(app()).getLatestPopupWindow();
        await("the gift", () -> texts(gifts.getContentView()).contains("满天星 x2"));
        gifts.dismiss();
        // The service rule and the product list each open their own screen. For the rule, only
        // that it opens is checked.
        click(check.findViewById(R.id.item_checkorder_server));
        open(check, ServerRuleActivity.class);
        click(check.findViewById(R.id.check_order_sumshop_layout));
        FailCheckOrderShopListActivity products = open(check, FailCheckOrderShopListActivity.class);
        await("the products", () -> shows(products).contains("雪山白玫瑰") && shows(products).contains("X3"));

        click(all(check.getWindow().getDecorView(), R.id.item_check_order_coupon_layout).get(0));
        FailPaymentSelectCouponActivity coupons = open(check, FailPaymentSelectCouponActivity.class);
        await("the coupons", () -> shows(coupons).contains("满100减10"));
        click(all(coupons.getWindow().getDecorView(), R.id.discount_ll_selected).get(0));
        // The coupon screen's result is delivered as in CheckOrderTest's returnTo. 满100减10 takes
        // the balance from 96.60 to 86.60.
        shadowOf(check).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        await("the coupon taken off", () -> text(check, R.id.check_order_price).equals("86.60"));

        click(check.findViewById(R.id.check_order_submit));
        CashierDeskActivity cashier = open(check, CashierDeskActivity.class);
        // The cashier asks only for the balance after the coupon, not the whole order.
        await("the balance due", () -> text(cashier, R.id.cashier_order_price).equals("¥86.60"));
        payFromWallet(cashier);
        JsonObject order = newOrders().get(0);
        assertEquals("待发货", order.get("state").getAsString());
        // Paid is the deposit plus the balance, 41.40 + 86.60 = 128.00, which is 10.00 under the
        // 138.00 total. The wallet ends at 458.60 - 86.60 = 372.00.
        assertEquals(128.0, order.get("paid").getAsDouble(), 0.001);
        assertEquals(372.0, user().get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void anOrderWithoutADepositPaidHasNoBalanceToCheck() {
        loginFlorist();
        // Order 1001 is unpaid and has no deposit, so the screen only shows a toast and lists no
        // rows.
        FailPaymentCheckOrderActivity check = start(FailPaymentCheckOrderActivity.class, new Intent().putExtra("orderId", "1001"));
        await("refused", () -> ShadowToast.showedToast("订单当前不可支付尾款"));
        assertEquals(0, ((ListView) check.findViewById(R.id.check_order_lv)).getCount());
    }
}
