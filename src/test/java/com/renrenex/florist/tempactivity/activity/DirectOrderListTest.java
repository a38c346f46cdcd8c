/*
 * Tests the florist's direct order history and each order's detail screen against the test server.
 * openList reaches the list through the history button of the direct list, and state(id) reads an
 * order's state back from the server's data. The list shows three seeded orders, newest first: one
 * awaiting a phone call, one unpaid and one sent. Its right-hand button and the detail screens
 * move orders to received or cancelled, and the unpaid detail copies the bank account to the
 * clipboard. The last test destroys a detail screen while the bank account request is still in
 * flight.
 */
package com.renrenex.florist.tempactivity.activity;

import static com.renrenex.florist.tempactivity.activity.TempConfigTest.drain;
import static com.renrenex.florist.tempactivity.activity.TempConfigTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.tempactivity.view.DialogDirectGoodCartDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.FloristServer;

/** The direct orders: the list with its receipt confirmation, the detail with the bank account and the cancel. */
public class DirectOrderListTest extends AppTestBase {

    private DirectOrderListActivity openList() {
        login(FLORIST_PHONE);
        TempConfigActivity direct = start(TempConfigActivity.class);
        drain(direct);
        // The history button in the direct list's title opens the order list.
        direct.findViewById(R.id.temp_config_title_history).performClick();
        DirectOrderListActivity list = (DirectOrderListActivity) next(direct);
        // The newest order's state text appears only once the list has loaded.
        await("the orders", () -> texts(list.getWindow().getDecorView()).contains("等待电话确认"));
        return list;
    }

    /**
     * Takes order id n to be at index n - 1 of the server's directOrders, so ids 1 to 3 map to
     * indexes 0 to 2.
     */
    private static String state(int id) {
        JsonArray orders = JsonParser.parseString(FloristServer.state()).getAsJsonObject().getAsJsonArray("directOrders");
        return orders.get(id - 1).getAsJsonObject().get("state").getAsString();
    }

    /**
     * Waits for the receipt question that both the list and the detail raise before changing a
     * sent order, and checks its wording.
     */
    private DialogFragment question(DirectOrderListActivity list) {
        await("the question", () -> list.getFragmentManager().findFragmentByTag("DIRECT_SURE_TAKE_STUFF") != null);
        DialogFragment sure = (DialogFragment) list.getFragmentManager().findFragmentByTag("DIRECT_SURE_TAKE_STUFF");
        assertTrue(texts(sure.getView()).contains("是否确认收货"));
        return sure;
    }

    @Test
    public void newestFirstAndReceiptConfirmedAfterTheQuestion() {
        DirectOrderListActivity list = openList();
        ListView rows = list.findViewById(R.id.direct_list_lv);
        assertTrue(texts(row(rows, 0)).contains("等待电话确认\n清单提交时间:2019-01-06 10:00:00\n查看详情"));
        assertTrue(texts(row(rows, 1)).contains("待付款\n清单提交时间:2019-01-05 09:00:00\n查看详情"));
        assertTrue(texts(row(rows, 2)).contains("待收货\n清单提交时间:2019-01-03 08:30:00\n确认收货"));

        row(rows, 2).findViewById(R.id.direct_list_btn_right).performClick();
        // A cancelled question leaves the server's state for order 1 unchanged.
        question(list).getView().findViewById(R.id.comment_dialog_cancel).performClick();
        assertEquals("待收货", state(1));
        row(rows, 2).findViewById(R.id.direct_list_btn_right).performClick();
        question(list).getView().findViewById(R.id.comment_dialog_ok).performClick();
        // The list is reloaded after the confirmation, and the same row then offers its detail
        // instead of the receipt button.
        await("the list again", () -> {
            View received = row(rows, 2);
            return received != null && texts(received).contains("交易成功\n清单提交时间:2019-01-03 08:30:00\n查看详情");
        });
        assertEquals("交易成功", state(1));
    }

    @Test
    public void detailsGiveBankAccountCancelAndConfirmReceipt() {
        DirectOrderListActivity list = openList();
        ListView rows = list.findViewById(R.id.direct_list_lv);
        row(rows, 1).findViewById(R.id.order_list_item_layout).performClick();
        DirectOrderDetailActivity unpaid = (DirectOrderDetailActivity) next(list);
        View root = unpaid.getWindow().getDecorView();
        await("the detail", () -> texts(root).contains("待付款"));
        // The unpaid order 2 totals 880 of goods plus 10 of packing, which gives 890.
        assertTrue(texts(root).contains("待付款\n清单确认时间:2019-01-05 09:00:00\n西伯利亚百合\n颜色:白色\n规格:箱\n880\n.00\nx1\n运输方式\n普通货车\n"
                + "商品金额\n¥880.00\n包装费\n¥10.00\n运费\n运费到付\n¥890.00\n付款账号"));
        unpaid.findViewById(R.id.direct_bottom_getbankcard).performClick();
        await("the bank account", () -> ShadowDialog.getLatestDialog() instanceof DialogDirectGoodCartDetail);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("户名：昆明找鲜花直发中心\n开户行：中国工商银行昆明分行"));
        // The dialog's OK copies the account number to the clipboard, and the next assertion reads
        // it back from there.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_pop_direct_ok).performClick();
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("6222022400001234", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // For an order awaiting its phone call, the right button opens the detail, which offers a
        // cancel and no payment.
        row(rows, 0).findViewById(R.id.direct_list_btn_right).performClick();
        DirectOrderDetailActivity waiting = (DirectOrderDetailActivity) next(list);
        await("the detail", () -> texts(waiting.getWindow().getDecorView()).contains("取消清单"));
        assertTrue(!texts(waiting.getWindow().getDecorView()).contains("待付款"));
        waiting.findViewById(R.id.direct_cancel_order).performClick();
        await("the cancel", waiting::isFinishing);
        // The cancel makes the server store this value as the state of order 3.
        assertEquals("mine_order_cancelen_icon", state(3));

        row(rows, 2).findViewById(R.id.order_list_item_layout).performClick();
        DirectOrderDetailActivity sent = (DirectOrderDetailActivity) next(list);
        await("the detail", () -> texts(sent.getWindow().getDecorView()).contains("待收货"));
        sent.findViewById(R.id.direct_bottom_sure_gettake).performClick();
        await("the receipt", sent::isFinishing);
        assertEquals("交易成功", state(1));
    }

    @Test
    public void leavingTheDetailBeforeTheBankAccountComesDoesNotCrash() {
        login(FLORIST_PHONE);
        // Order 2 is the unpaid one, so its detail has the bank account button.
        ActivityController<DirectOrderDetailActivity> detail = Robolectric.buildActivity(DirectOrderDetailActivity.class,
                new Intent(app(), DirectOrderDetailActivity.class).putExtra("ID", "2")).setup();
        await("the detail", () -> texts(detail.get().getWindow().getDecorView()).contains("待付款"));
        detail.get().findViewById(R.id.direct_bottom_getbankcard).performClick();
        detail.pause().stop().destroy(); // before the main looper has run the reply
        // OkHttp names the thread after the request that it runs, until its reply is handed on
        await("the bank account", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        shadowOf(Looper.getMainLooper()).idle(); // a device throws BadTokenException for a dialog shown there; Robolectric shows it
        assertFalse("no bank account dialog on the destroyed detail", ShadowDialog.getLatestDialog() instanceof DialogDirectGoodCartDetail);
    }
}
