package com.renrenex.florist.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.mine.OrdersTestBase;
import com.renrenex.florist.mine.activity.OrderfromListActivity;
import com.renrenex.florist.mine.activity.ReleaseEvaluateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** An order's detail (from its row in my orders), its logistics, and the detail's own buttons. */
public class OrderDetailActivityTest extends OrdersTestBase {

    private Activity detail(Class<? extends Activity> type, String orderId) {
        Activity d = start(type, new Intent(app(), type).putExtra("orderId", orderId));
        await("the detail", () -> ((TextView) d.findViewById(R.id.order_detail_order_number)).length() > 0);
        return d;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anOrderOnItsWayShowsItsLogisticsAndIsReceivedFromItsDetail() {
        login(FLORIST_PHONE);
        OrderfromListActivity list = start(OrderfromListActivity.class, new Intent(app(), OrderfromListActivity.class).putExtra("Tag", "need_reciver"));
        await("the order", () -> !rows(list, R.id.lv_fragment_allorderfrom).isEmpty());
        row(list, R.id.lv_fragment_allorderfrom, 0).findViewById(R.id.order_list_item_layout).performClick();
        Activity d = next(list);
        await("the detail", () -> text(d, R.id.order_detail_order_number).equals("201901031002"));
        assertEquals("待收货", text(d, R.id.order_detail_state_txt));
        assertEquals("SF1029384756", text(d, R.id.order_detail_other_number));
        assertEquals("第三方配送-到付", text(d, R.id.order_detail_rev_type));
        assertTrue(texts(d.findViewById(R.id.order_detail_lv)).contains("粉色康乃馨\n颜色:粉色\n规格:20枝/扎\n¥18.40\nX4"));
        assertEquals("确认收货\n", texts(d.findViewById(R.id.order_bottom_two_three_layout)));

        d.findViewById(R.id.order_detail_show_delivery).performClick();
        Activity logistics = next(d);
        await("the track", () -> texts(logistics.findViewById(R.id.logistics_lv)).contains("已发货，顺丰速运 SF1029384756"));
        assertEquals("顺丰速运", text(logistics, R.id.logistics_company));
        assertEquals("95338", text(logistics, R.id.logistics_nunber));
        assertEquals("共4件", text(logistics, R.id.logistics_image_txt));
        assertEquals("订单号:201901031002", text(logistics, R.id.logistics_order_number));
        String track = texts(logistics.findViewById(R.id.logistics_lv));
        assertTrue(track, track.indexOf("已发货") < track.indexOf("订单已付款") && track.indexOf("订单已付款") < track.indexOf("订单已提交"));

        d.findViewById(R.id.order_bottom_sure_take).performClick();
        await("the receipt", d::isFinishing);
        assertEquals("已完成", order(1002).get("state").getAsString());
    }

    @Test
    public void anUnpaidOrderIsCancelledAndAFinishedOneBoughtAgainOrEvaluatedFromItsDetail() {
        login(FLORIST_PHONE);
        Activity unpaid = detail(OrderDetailActivity.class, "1001");
        assertEquals("待付款", text(unpaid, R.id.order_detail_state_txt));
        assertEquals("101.40", text(unpaid, R.id.order_tail_need_pay_price));
        assertEquals("取消订单\n立即支付\n¥\n101.40\n", texts(unpaid.findViewById(R.id.order_bottom_two_three_layout)));
        unpaid.findViewById(R.id.order_bottom_cancel).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要取消该订单吗?", ((TextView) confirm.findViewById(R.id.shop_dialog_content)).getText().toString());
        confirm.findViewById(R.id.shop_dialog_cancel).performClick();
        await("the cancel", unpaid::isFinishing);
        assertEquals(1234, shadowOf(unpaid).getResultCode());
        assertEquals("已取消", order(1001).get("state").getAsString());

        Activity done = detail(OrderDetailActivity.class, "1004");
        assertEquals("已签收", text(done, R.id.order_detail_state_txt));
        assertEquals("-¥10.00", text(done, R.id.order_detail_coupon_price));
        assertEquals("再次购买\n评价\n", texts(done.findViewById(R.id.order_bottom_two_three_layout)));
        done.findViewById(R.id.order_bottom_buyagian).performClick();
        await("buy again", () -> toast().equals("已加入采购车2件"));
        done.findViewById(R.id.order_bottom_evaluate).performClick();
        Intent evaluate = shadowOf(done).getNextStartedActivity();
        assertEquals(ReleaseEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("1004", evaluate.getStringExtra("orderId"));

        // the older detail screen, which nothing opens, shows the same order from the same request
        Activity older = detail(OrderDetailDirectActivity.class, "1004");
        assertEquals("201812281004", text(older, R.id.order_detail_order_number));
        String items = texts(older.findViewById(R.id.order_detail_lv));
        assertTrue(items, items.contains("西伯利亚香水百合") && items.contains("黄金百合\n颜色:黄色\n规格:10枝/扎\n¥54.00\nX1\n申请售后"));
        assertFalse(older.findViewById(R.id.order_detail_lv).getVisibility() != View.VISIBLE);
    }
}
