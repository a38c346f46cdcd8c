/*
 * Opens order details from the my-orders list and directly by id, checks each one's state, goods
 * and bottom buttons, and drives those buttons and the logistics screen, reading the server's
 * orders afterward. The detail helper starts a screen with an orderId extra and waits until the
 * order number is filled in. Two tests handle the logistics screen alone: one destroys it before
 * its reply is handled, and the other checks its dot and line offsets in pixels at a fixed
 * density.
 */
package com.renrenex.florist.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renrenex.florist.R;
import com.renrenex.florist.mine.OrdersTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** An order's detail (from its row in my orders), its logistics, and the detail's own buttons. */
public class OrderDetailActivityTest extends OrdersTestBase {

    /**
     * The detail's bottom button bar. Its texts, one per line, show which actions the order's
     * state offers.
     */
    private static final int BOTTOM = R.id.order_bottom_two_three_layout;

    private Activity detail(Class<? extends Activity> type, String orderId) {
        Activity d = start(type, "orderId", orderId);
        // More than one character in the order number is taken as the detail having loaded.
        await("the detail", () -> text(d, R.id.order_detail_order_number).length() > 1);
        return d;
    }

    @Test
    public void anOrderOnItsWayShowsItsLogisticsAndIsReceivedFromItsDetail() {
        login(FLORIST_PHONE);
        // The need_reciver tab of my orders, whose first row opens order 201901031002.
        Activity list = orders("need_reciver");
        click(list, ORDERS, 0, R.id.order_list_item_layout);
        Activity d = next(list);
        await("the detail", () -> text(d, R.id.order_detail_order_number).equals("201901031002"));
        assertEquals("待收货 SF1029384756 第三方配送-到付", text(d, R.id.order_detail_state_txt, R.id.order_detail_other_number, R.id.order_detail_rev_type));
        assertEquals("粉色康乃馨 颜色:粉色 规格:20枝/扎 ¥18.40 X4\n", rows(d, R.id.order_detail_lv));
        assertEquals("确认收货\n", texts(d.findViewById(BOTTOM)));

        d.findViewById(R.id.order_detail_show_delivery).performClick();
        Activity logistics = next(d);
        // The track has three entries, newest first: shipped, paid and submitted.
        await("the track", () -> rows(logistics, R.id.logistics_lv).split("\n").length == 3);
        assertEquals("顺丰速运 95338 共4件 订单号:201901031002", text(logistics, R.id.logistics_company, R.id.logistics_nunber, R.id.logistics_image_txt, R.id.logistics_order_number));
        assertTrue(rows(logistics, R.id.logistics_lv), rows(logistics, R.id.logistics_lv).matches("已发货.*\n订单已付款.*\n订单已提交.*\n"));

        // Confirming receipt finishes the detail and moves order 1002 to 已完成.
        d.findViewById(R.id.order_bottom_sure_take).performClick();
        await("the receipt", d::isFinishing);
        assertEquals("已完成", order(1002).get("state").getAsString());
    }

    @Test
    public void anUnpaidOrderIsCancelledAndAFinishedOneBoughtAgainOrEvaluatedFromItsDetail() {
        login(FLORIST_PHONE);
        Activity unpaid = detail(OrderDetailActivity.class, "1001");
        assertEquals("待付款", text(unpaid, R.id.order_detail_state_txt));
        // An unpaid order offers cancel and pay, with its amount split into the sign and the
        // number.
        assertEquals("取消订单\n立即支付\n¥\n101.40\n", texts(unpaid.findViewById(BOTTOM)));
        unpaid.findViewById(R.id.order_bottom_cancel).performClick();
        // The cancel is confirmed through the dialog's button, and the detail then finishes with
        // result 1234.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.shop_dialog_cancel).performClick();
        await("the cancel", unpaid::isFinishing);
        assertEquals(1234, shadowOf(unpaid).getResultCode());
        assertEquals("已取消", order(1001).get("state").getAsString());

        Activity done = detail(OrderDetailActivity.class, "1004");
        assertEquals("已签收 实付款 (含运费): ¥124.60", text(done, R.id.order_detail_state_txt, R.id.order_detail_payed_txt, R.id.order_detail_payed_price));
        assertEquals("再次购买\n评价\n", texts(done.findViewById(BOTTOM)));
        // Buy again puts the order's goods into the cart, 2 + 4 = 6 items, the same counts the
        // older detail's rows show for 1004.
        done.findViewById(R.id.order_bottom_buyagian).performClick();
        await("buy again", () -> toast().equals("已加入采购车6件"));
        done.findViewById(R.id.order_bottom_evaluate).performClick();
        // Evaluate starts the release-evaluate screen with the order id, and this is read from the
        // started intent without opening that screen.
        Intent evaluate = shadowOf(done).getNextStartedActivity();
        assertEquals(".mine.activity.ReleaseEvaluateActivity 1004", evaluate.getComponent().getShortClassName() + " " + evaluate.getStringExtra("orderId"));

        // the older detail screen, which nothing opens
        Activity older = detail(OrderDetailDirectActivity.class, "1004");
        // The older screen shows the same order 1004 as 201812281004 and adds an after-sale button
        // to each row.
        assertEquals("201812281004", text(older, R.id.order_detail_order_number));
        assertEquals("卡罗拉红玫瑰 颜色:红色 规格:20枝/扎 ¥28.80 X2 申请售后\n尤加利叶 颜色:绿色 规格:500克/扎 ¥13.00 X4 申请售后\n", rows(older, R.id.order_detail_lv));
    }

    @Test
    public void leavingTheLogisticsBeforeTheyComeDoesNotCrash() {
        login(FLORIST_PHONE);
        // The controller is built by hand so the screen can be destroyed while its track request
        // is still out.
        ActivityController<LogisticsInfoActivity> logistics = Robolectric.buildActivity(LogisticsInfoActivity.class, new Intent(app(),
                LogisticsInfoActivity.class).putExtra("orderNumber", "201901031002").putExtra("deliveryNumber", "SF1029384756"))
                .create().start().resume();
        logistics.pause().stop().destroy(); // before the main looper has run the reply
        // OkHttp names the thread after the request that it runs, until its reply is handed on
        await("the track", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        // Running the reply against the destroyed screen must not throw.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void theTrackDotsAndLastLineAreOffsetInPixels() {
        login(FLORIST_PHONE);
        Activity logistics = start(LogisticsInfoActivity.class, new Intent(app(), LogisticsInfoActivity.class)
                .putExtra("orderNumber", "201901031002").putExtra("deliveryNumber", "SF1029384756"));
        ListView track = logistics.findViewById(R.id.logistics_lv);
        // Rows exist only once the reply fills the list. Row 1 is a middle row, whose dot is
        // checked, and row 2 is the last, whose line is checked.
        await("the track", () -> track.getChildCount() == 3);
        // at 3 pixels a dp: half the 16dp head dot and half the 12dp dot, and half the head dot and of the 1dp line
        assertEquals(24 + 18, ((ViewGroup.MarginLayoutParams) track.getChildAt(1).findViewById(R.id.item_logistics_point).getLayoutParams()).leftMargin);
        assertEquals(24 + 1, ((ViewGroup.MarginLayoutParams) track.getChildAt(2).findViewById(R.id.item_logistics_line).getLayoutParams()).leftMargin);
    }
}
