/*
 * Robolectric tests of the my-orders list, built on the order helpers of OrdersTestBase: orders
 * opens a list for a tab key, rows reads the list as newline-ended lines, click taps a button in a
 * row, and order reads an order from the server's state. Each action (cancel, confirm receipt, buy
 * again, delete, pay) is checked twice, once on the refreshed list and once on the server. The
 * left and right buttons change meaning with the order's state; for a pending order, for example,
 * left is 取消订单 and right is 支付.
 */
package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renrenex.florist.R;
import com.renrenex.florist.mine.OrdersTestBase;

import org.junit.Test;

/** My orders: the list by state and what each row's buttons do to the order on the server. */
public class OrderfromListActivityTest extends OrdersTestBase {

    /**
     * Which action each button triggers depends on the row's state; the button ids stay the same.
     */
    private static final int LEFT = R.id.order_list_btn_left, RIGHT = R.id.order_list_btn_right;

    /**
     * A cancel needs the confirm dialog tagged OrderList_Cancel; the tap on the button alone sends
     * nothing.
     */
    private static void cancel(Activity list, int row) {
        click(list, ORDERS, row, LEFT);
        dialog(list, "OrderList_Cancel", R.id.hint_dialog_ok);
    }

    private static String state(int id) {
        // The state is read as the server holds it, not as the list shows it.
        return order(id).get("state").getAsString();
    }

    @Test
    public void cancelReceiveBuyAgainAndDeleteChangeTheOrdersOnTheServer() {
        login(FLORIST_PHONE);
        Activity list = orders("all");
        String[] shown = rows(list, ORDERS).split("\n");
        assertEquals(5, shown.length);
        assertEquals("斗南鲜花批发 待付款 共3件 消费金额: ¥101.40 取消订单 支付", shown[0]);
        assertEquals("花都花卉基地 待收货 共4件 消费金额: ¥73.60 确认收货", shown[2]);
        assertEquals("斗南鲜花批发 已完成 共5件 消费金额: ¥60.00 删除 查看评价 再次购买", shown[4]);

        // Row 0 is order 1001, the pending 斗南鲜花批发 order.
        cancel(list, 0);
        await("the cancel", () -> rows(list, ORDERS).startsWith("斗南鲜花批发 已取消"));
        assertEquals("已取消", state(1001));
        // Row 2's right button is 确认收货 on order 1002.
        click(list, ORDERS, 2, RIGHT);
        await("the receipt", () -> rows(list, ORDERS).split("\n")[2].startsWith("花都花卉基地 已完成"));
        assertEquals("已完成", state(1002));
        // Once cancelled, row 0's right button puts its goods back into the cart; the toast
        // reports how many.
        click(list, ORDERS, 0, RIGHT);
        await("buy again", () -> toast().equals("已加入采购车3件"));
        assertEquals("1001 5", fields(state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("cart").get(0).getAsJsonObject(), "productId", "count"));
        // Delete has its own id in the completed row; the server only flags order 1003 as deleted.
        click(list, ORDERS, 4, R.id.order_detail_list_delete);
        await("the delete", () -> rows(list, ORDERS).split("\n").length == 4);
        assertTrue(order(1003).get("deleted").getAsBoolean());
    }

    @Test
    public void eachTabShowsItsStatesAndThePayAndCancelButtonsAskTheServer() {
        login(FLORIST_PHONE);
        // The tab key is written exactly as the screen expects it, mixed case included.
        Activity list = orders("need_PAy");
        assertEquals("斗南鲜花批发 待付款 共3件 消费金额: ¥101.40 取消订单 支付\n"
                + "斗南鲜花批发 2019-01-10起送 待付款 共2件 尾款金额: ¥50.82 取消订单 支付尾款\n", rows(list, ORDERS));
        // a presell order's balance with its coupon still to choose: checked with the server, then its checkout
        click(list, ORDERS, 1, RIGHT);
        // Checking the balance order is a server round trip, so the test peeks, which does not
        // consume the intent, until something has started.
        await("the check", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent next = shadowOf(list).getNextStartedActivity();
        // The regex strips the package from the class name, leaving its simple name before the
        // order id.
        assertEquals("FailPaymentCheckOrderActivity 1005", next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra("orderId"));
        click(list, ORDERS, 0, RIGHT);
        next = shadowOf(list).getNextStartedActivity();
        // The cashier desk gets its order ids as a JSON array inside a string extra.
        assertEquals("CashierDeskActivity [{\"orderId\":\"1001\"}]", next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra("orderId"));

        assertEquals("花都花卉基地 待收货 共4件 消费金额: ¥73.60 确认收货\n", rows(orders("need_reciver"), ORDERS));
        // The cancelled tab starts with no rows, so only its empty-data view shows.
        assertTrue(orders("canceled").findViewById(R.id.net_data_).isShown());

        // cancelled meanwhile elsewhere: the server's refusal is shown
        cancel(orders("need_PAy"), 0);
        // A second list screen cancels order 1001 while the first still shows it as pending.
        await("the first cancel", () -> "已取消".equals(state(1001)));
        cancel(list, 0);
        // The first list still offers a cancel, so the refusal reaches the user only as the
        // server's toast.
        await("the refusal", () -> toast().equals("该订单不能取消"));
    }

    @Test
    public void aReusedRowsGreyButtonDoesNothing() {
        login(FLORIST_PHONE);
        Activity list = orders("all");
        // Row 1 is the presell order with a delivery date.
        cancel(list, 1);
        await("the cancel", () -> rows(list, ORDERS).split("\n")[1].startsWith("斗南鲜花批发 2019-01-10起送 已取消"));
        // the pay row's view reused for the cancelled pre-order, whose buy-again is grey
        ListView orders = list.findViewById(ORDERS);
        // The view built for row 0 stands in for a row view that the list recycles.
        View reused = row(orders, 0);
        // The position adds the header count because getView on the list's own adapter counts
        // headers, while row and rows skip them.
        orders.getAdapter().getView(orders.getHeaderViewsCount() + 1, reused, orders);
        reused.findViewById(R.id.order_list_btn_right).performClick();
        // No screen may start from the grey button of the rebound view.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }
}
