/*
 * Drives checkouts through the cart tab and the checkout into the cashier, then pays and reads the
 * server's orders and the florist's wallet balance. The submit helper is the shared path: it
 * checks one cart group or all groups, clicks to pay, waits for the checkout text, checks its row
 * count and submits, returning the cashier that the checkout opened. Each test logs in first,
 * because the cart, orders and balance belong to the logged-in florist.
 */
package com.renrenex.florist.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renrenex.florist.R;
import com.renrenex.florist.goodcart.CartTestBase;
import com.renrenex.florist.view.CommonDialog;
import com.renrenex.florist.view.WalletDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cashier desk: the wallet pays the orders of a checkout for real; WeChat Pay and Alipay answer unpaid. */
public class CashierDeskTest extends CartTestBase {

    /** The cart's group (or all groups, -1) checked out and submitted; the cashier it opens. */
    private CashierDeskActivity submit(int group, String cartShows, String checkoutShows) {
        View cart = cartTab(cartShows);
        // A negative group clicks the bottom select-all control. Any other value clicks that
        // group's header, which checks only its lines.
        click(group < 0 ? cart.findViewById(R.id.goodcart_bottom_sel_rl) : all(cart, R.id.goodcart_item_header_layout).get(group));
        click(cart.findViewById(R.id.goodcart_topay));
        CheckOrderActivity check = open(main, CheckOrderActivity.class);
        await("the checkout", () -> shows(check).contains(checkoutShows));
        // Select-all gives two checkout rows, one per group, and a single group gives one row, so
        // a change in how the cart groups its lines breaks this count.
        assertEquals(group < 0 ? 2 : 1, ((ListView) check.findViewById(R.id.check_order_lv)).getCount());
        click(check.findViewById(R.id.check_order_submit));
        return open(check, CashierDeskActivity.class);
    }

    @Test
    public void theWalletPaysAllOrdersOfTheCheckout() {
        loginFlorist();
        addToCart("[{\"deliveryDate\":\"次日达\",\"productList\":[{\"productId\":\"1004\",\"count\":\"2\",\"activityId\":\"0\"}]}]");
        CashierDeskActivity cashier = submit(-1, "粉色康乃馨", "斗南鲜花批发");
        // The wallet shows 500.00 and 163.40 is due, so after paying the balance must be 500.00 -
        // 163.40 = 336.60.
        await("the amount", () -> text(cashier, R.id.cashier_bottom_price).equals("¥163.40元 去支付"));
        assertEquals("¥500.00", text(cashier, R.id.cashier_desk_price));
        assertEquals(2, newOrders().size());

        click(cashier.findViewById(R.id.cashier_pay_layout));
        // Paying from the wallet first opens a confirm dialog fragment under this tag, and its OK
        // is what starts the payment.
        CommonDialog confirm = (CommonDialog) cashier.getFragmentManager().findFragmentByTag("CASHIER_DESK_ACTIVITY");
        click(confirm.getDialog().findViewById(R.id.comment_dialog_ok));
        await("paid", cashier::isFinishing);
        // The cashier finishes with result 100 once the wallet payment has gone through.
        assertEquals(100, shadowOf(cashier).getResultCode());
        assertEquals(336.6, user().get("balance").getAsDouble(), 0.001);
        for (JsonObject o : newOrders()) {
            assertEquals("待发货", o.get("state").getAsString());
            // Every new order is fully paid: its paid amount equals its total.
            assertEquals(o.get("total").getAsDouble(), o.get("paid").getAsDouble(), 0.001);
        }
    }

    @Test
    public void aShortWalletLeavesWeChatAndAlipayWhichAnswerUnpaid() {
        loginFlorist();
        addToCart("[{\"deliveryDate\":\"次日达\",\"productList\":[{\"productId\":\"1005\",\"count\":\"10\",\"activityId\":\"0\"}]}]");
        CashierDeskActivity cashier = submit(1, "西伯利亚香水百合", "找鲜花自营");
        await("the amount", () -> text(cashier, R.id.cashier_order_price).equals("¥620.00"));
        // With 500.00 in the wallet and 620.00 due, tapping the wallet opens the wallet dialog,
        // and the pay button then goes to WeChat Pay.
        click(cashier.findViewById(R.id.cashier_qb_layout));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WalletDialog);

        click(cashier.findViewById(R.id.cashier_pay_layout));
        // No WeChat client is installed under Robolectric, so the answer is the missing-client
        // toast, yet the order already records WeChat as its pay type.
        await("WeChat's answer", () -> ShadowToast.showedToast("未检测到微信客户端，请先安装微信"));
        assertEquals("微信支付", newOrders().get(0).get("payType").getAsString());

        click(cashier.findViewById(R.id.cashier_zfb_layout));
        click(cashier.findViewById(R.id.cashier_pay_layout));
        // Alipay answers as cancelled, so the cashier stays open, the order stays unpaid and the
        // balance is untouched at 500.00.
        await("Alipay's answer", () -> ShadowToast.showedToast("支付取消"));
        assertFalse(cashier.isFinishing());
        assertEquals("待付款", newOrders().get(0).get("state").getAsString());
        assertEquals(500.0, user().get("balance").getAsDouble(), 0);
    }

    @Test
    public void theCouponCashierPaysFromTheWalletOnce() {
        loginFlorist();
        Intent order = new Intent().putExtra("orderId", "[{\"orderId\":\"1001\"}]");
        CouponCashierDeskActivity cashier = start(CouponCashierDeskActivity.class, order);
        await("the amount", () -> text(cashier, R.id.cashier_order_price).equals("¥101.40"));
        click(cashier.findViewById(R.id.cashier_pay_layout));
        // 500.00 - 101.40 = 398.60, compared exactly against the double the server returns.
        await("paid", () -> user().get("balance").getAsDouble() == 398.6);

        // Starting the coupon cashier again for the same order is refused with a toast and leaves
        // the amount blank, so the order is not charged twice.
        CouponCashierDeskActivity again = start(CouponCashierDeskActivity.class, order);
        await("refused", () -> ShadowToast.showedToast("订单201901051001无需支付"));
        assertEquals("", text(again, R.id.cashier_order_price));
    }
}
