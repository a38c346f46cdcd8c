package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrenex.florist.R;
import com.renrenex.florist.home.activity.CashierDeskActivity;
import com.renrenex.florist.home.activity.FailPaymentCheckOrderActivity;
import com.renrenex.florist.mine.OrdersTestBase;

import org.junit.Test;

/** My orders: the list by state and what each row's buttons do to the order on the server. */
public class OrderfromListActivityTest extends OrdersTestBase {

    private static final int LIST = R.id.lv_fragment_allorderfrom;

    private OrderfromListActivity open(String tag) {
        login(FLORIST_PHONE);
        OrderfromListActivity list = start(OrderfromListActivity.class, new Intent(app(), OrderfromListActivity.class).putExtra("Tag", tag));
        await("the orders", () -> !rows(list, LIST).isEmpty() || list.findViewById(R.id.net_data_).isShown());
        return list;
    }

    private void confirmCancel(Activity list) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) list.getFragmentManager().findFragmentByTag("OrderList_Cancel");
        dialog.getDialog().findViewById(R.id.hint_dialog_ok).performClick();
    }

    @Test
    public void cancelReceiveBuyAgainAndDeleteChangeTheOrdersOnTheServer() {
        OrderfromListActivity list = open("all");
        String[] shown = rows(list, LIST).split("\n");
        assertEquals(5, shown.length);
        assertTrue(shown[0], shown[0].matches("斗南鲜花批发 待付款 共3件 .*¥101.40 取消订单 支付"));
        assertTrue(shown[2], shown[2].matches("花都花卉基地 待收货 共4件 .*¥73.60 确认收货"));
        assertTrue(shown[4], shown[4].matches("斗南鲜花批发 已完成 共5件 .*¥60.00 删除 查看评价 再次购买"));

        row(list, LIST, 0).findViewById(R.id.order_list_btn_left).performClick();
        confirmCancel(list);
        await("the cancel", () -> rows(list, LIST).startsWith("斗南鲜花批发 已取消"));
        assertEquals("已取消", order(1001).get("state").getAsString());

        row(list, LIST, 2).findViewById(R.id.order_list_btn_right).performClick();
        await("the receipt", () -> rows(list, LIST).split("\n")[2].startsWith("花都花卉基地 已完成"));
        assertEquals("已完成", order(1002).get("state").getAsString());

        row(list, LIST, 0).findViewById(R.id.order_list_btn_right).performClick();
        await("buy again", () -> toast().equals("已加入采购车3件"));
        JsonObject line = null;
        for (JsonElement e : state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("cart"))
            if (e.getAsJsonObject().get("productId").getAsInt() == 1001) line = e.getAsJsonObject();
        assertEquals(2 + 3, line.get("count").getAsInt());

        row(list, LIST, 4).findViewById(R.id.order_detail_list_delete).performClick();
        await("the delete", () -> rows(list, LIST).split("\n").length == 4);
        assertTrue(order(1003).get("deleted").getAsBoolean());
    }

    @Test
    public void eachTabShowsItsStatesAndThePayButtonsGoWhereTheOrderNeeds() {
        OrderfromListActivity list = open("need_PAy");
        String[] shown = rows(list, LIST).split("\n");
        assertEquals(2, shown.length);
        assertTrue(shown[1], shown[1].matches("花都花卉基地 2019-01-10起送 待付款 共2件 尾款金额: ¥67.90 取消订单 支付尾款"));

        // a presell order's balance with its coupon not yet chosen: checked with the server, then the balance checkout
        row(list, LIST, 1).findViewById(R.id.order_list_btn_right).performClick();
        await("the check", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FailPaymentCheckOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1005", next.getStringExtra("orderId"));

        row(list, LIST, 0).findViewById(R.id.order_list_btn_right).performClick();
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(CashierDeskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("[{\"orderId\":\"1001\"}]", next.getStringExtra("orderId"));

        OrderfromListActivity receive = start(OrderfromListActivity.class, new Intent(app(), OrderfromListActivity.class).putExtra("Tag", "need_reciver"));
        await("to receive", () -> rows(receive, LIST).startsWith("花都花卉基地 待收货"));
        assertEquals(1, rows(receive, LIST).split("\n").length);

        OrderfromListActivity cancelled = start(OrderfromListActivity.class, new Intent(app(), OrderfromListActivity.class).putExtra("Tag", "canceled"));
        await("none cancelled", () -> cancelled.findViewById(R.id.net_data_).isShown());
    }

    @Test
    public void aCancelTheServerRefusesShowsItsMessage() {
        OrderfromListActivity list = open("need_PAy");
        OrderfromListActivity other = start(OrderfromListActivity.class, new Intent(app(), OrderfromListActivity.class).putExtra("Tag", "need_PAy"));
        await("the other list", () -> !rows(other, LIST).isEmpty());
        row(other, LIST, 0).findViewById(R.id.order_list_btn_left).performClick();
        confirmCancel(other);
        await("the first cancel", () -> "已取消".equals(order(1001).get("state").getAsString()));

        row(list, LIST, 0).findViewById(R.id.order_list_btn_left).performClick();
        confirmCancel(list);
        await("the refusal", () -> toast().equals("该订单不能取消"));
    }
}
