/*
 * Drives the direct cart screen against the test server and checks both what the screen shows and
 * what the server then holds. openCart logs the florist in, opens the direct list and follows its
 * finish button into the cart. Each test then changes counts, checks, the edit mode or the
 * transport through the list rows and the cart's buttons. It compares the totals text and the
 * server's cart and orders, which it reads through the static helpers of TempConfigTest. The
 * seeded cart holds products 501, 511 and 521, and the order check reports 521 as sold out.
 */
package com.renrenex.florist.tempactivity.activity;

import static com.renrenex.florist.tempactivity.activity.TempConfigTest.cart;
import static com.renrenex.florist.tempactivity.activity.TempConfigTest.drain;
import static com.renrenex.florist.tempactivity.activity.TempConfigTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.tempactivity.view.DialogDirectGoodCartDetail;
import com.renrenex.florist.tempactivity.view.DirectCheckResultDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.FloristServer;

/** The direct cart: counts, checks and sums, transport, the check before the order and the order itself. */
public class DirectGoodcartTest extends AppTestBase {

    /**
     * The seeded cart with 1 + 2 + 1 = 4 boxes. A test that ends equal to it shows that nothing it
     * did reached the server's cart.
     */
    private static final String SEED_CART = "[{\"productId\":501,\"count\":1},{\"productId\":511,\"count\":2},{\"productId\":521,\"count\":1}]";

    private DirectGoodcartActivity openCart() {
        login(FLORIST_PHONE);
        TempConfigActivity direct = start(TempConfigActivity.class);
        // The seeded four boxes show as "共4箱" once the list has loaded the cart.
        await("direct list", () -> texts(direct.getWindow().getDecorView()).contains("共4箱"));
        // Clears the screens started earlier, so that next(direct) returns the cart and not a
        // screen started before the finish button.
        drain(direct);
        direct.findViewById(R.id.direct_bottom_select_finish).performClick();
        DirectGoodcartActivity cart = (DirectGoodcartActivity) next(direct);
        await("cart rows", () -> texts(cart.getWindow().getDecorView()).contains("西伯利亚百合"));
        return cart;
    }

    @Test
    public void countCheckAllPickTransportAndOrderWhatIsStillOnSale() {
        DirectGoodcartActivity cart = openCart();
        View root = cart.getWindow().getDecorView();
        ListView rows = cart.findViewById(R.id.direct_order_detail_lv);
        // Row 0 is product 501, so one add takes its count from 1 to 2.
        row(rows, 0).findViewById(R.id.goodcart_child_add).performClick();
        // The row is fetched again on each poll and checked for null, because the list may rebuild
        // or recycle its children while it redraws.
        await("the new count", () -> {
            View first = row(rows, 0);
            return first != null && "2".contentEquals(((TextView) first.findViewById(R.id.goodcart_child_count)).getText());
        });
        // The server already holds the new count before any checkout, so the add button writes
        // through at once.
        assertTrue(cart().startsWith("[{\"productId\":501,\"count\":2}"));
        cart.findViewById(R.id.direct_goodcart_check_layout).performClick();
        // goods 2×560 + 2×880 + 300, packing 10 a box for 5 boxes
        assertTrue(texts(root).contains("商品金额\n¥3180.00\n预计包装费(每箱)\n¥10.00\n运费\n运费到付\n全选\n¥3230.00"));

        cart.findViewById(R.id.direct_shop_convey_type_layout).performClick();
        // The transport choices open in a popup window, which Robolectric gives as the latest
        // popup on the application.
        ListView transport = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.direct_pop_list_lv);
        // Picking row 2 of the popup sets the transport to air, as the next assertion shows.
        row(transport, 2).findViewById(R.id.item_direct_cotegory_txt).performClick();
        assertTrue(texts(root).contains("运输方式\n航空"));

        cart.findViewById(R.id.direct_goodcart_submit).performClick();
        // The check's result dialog is added after the server's reply, so the test waits for its
        // tag before reading it.
        await("the check's result", () -> cart.getFragmentManager().findFragmentByTag("DIRECT_CHECK_RESULT") != null);
        DialogFragment result = (DialogFragment) cart.getFragmentManager().findFragmentByTag("DIRECT_CHECK_RESULT");
        // Lets the main looper run the fragment transaction so that the dialog has a view to read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With products still on sale, the result lists the sold-out one and offers both cancel
        // and OK, and OK goes on to the receiver.
        assertTrue(texts(result.getView()).contains("以下商品已下架\n尤加利叶\n规格:箱\nx1\n取消\n确定"));
        result.getView().findViewById(R.id.notdata_buy_pop_ok).performClick();

        Dialog receiver = ShadowDialog.getLatestDialog();
        assertTrue(texts(receiver.getWindow().getDecorView()).contains("王芳\n13800138000\n昆明市五华区青年路88号"));
        receiver.findViewById(R.id.sure_pop_direct_ok).performClick();
        await("the order", cart::isFinishing);
        // Index 3 is the fourth order: the server starts with three, as the edit test's final
        // count shows.
        JsonObject order = JsonParser.parseString(FloristServer.state()).getAsJsonObject().getAsJsonArray("directOrders").get(3).getAsJsonObject();
        // The order takes only the checked products still on sale, each with its unit price, and
        // leaves 521 out.
        assertEquals("等待电话确认 航空 [{\"productId\":501,\"count\":2,\"price\":560.0},{\"productId\":511,\"count\":2,\"price\":880.0}]",
                order.get("state").getAsString() + " " + order.get("typeOfTraffic").getAsString() + " " + order.get("items"));
        // The ordered rows leave the server's cart, and only the sold-out box stays behind.
        assertEquals("[{\"productId\":521,\"count\":1}]", cart());
    }

    @Test
    public void nothingCheckedSendsNothingAndOnlySoldOutCanNotBeOrdered() {
        DirectGoodcartActivity cart = openCart();
        ListView rows = cart.findViewById(R.id.direct_order_detail_lv);
        // At count 1 the minus does not lower 501, because the cart is still SEED_CART at the end.
        row(rows, 0).findViewById(R.id.goodcart_child_sub).performClick();
        cart.findViewById(R.id.direct_goodcart_submit).performClick();
        // With no row checked, the submit stops at a toast and no check result is ever added.
        assertEquals("请选择您要结算的商品", ShadowToast.getTextOfLatestToast());
        assertNull(cart.getFragmentManager().findFragmentByTag("DIRECT_CHECK_RESULT"));

        row(rows, 2).findViewById(R.id.direct_goodcart_child_check_layout).performClick();
        // Row 2 alone: goods 300, plus 10 packing for its single box, gives 310.
        assertTrue(texts(cart.getWindow().getDecorView()).contains("商品金额\n¥300.00\n预计包装费(每箱)\n¥10.00\n运费\n运费到付\n全选\n¥310.00"));
        cart.findViewById(R.id.direct_goodcart_submit).performClick();
        await("the check's result", () -> cart.getFragmentManager().findFragmentByTag("DIRECT_CHECK_RESULT") != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View result = ((DialogFragment) cart.getFragmentManager().findFragmentByTag("DIRECT_CHECK_RESULT")).getView();
        // With nothing on sale among the checked rows, the result ends with OK only and has no
        // cancel.
        assertTrue(texts(result).endsWith("尤加利叶\n规格:箱\nx1\n确定\n"));
        assertEquals(SEED_CART, cart());
    }

    @Test
    public void theCheckResultKeepsItsMessageAndRowsWhenTheSystemRecreatesIt() {
        DirectGoodcartActivity cart = openCart();
        cart.findViewById(R.id.direct_goodcart_check_layout).performClick();
        cart.findViewById(R.id.direct_goodcart_submit).performClick();
        await("the check's result", () -> cart.getFragmentManager().findFragmentByTag("DIRECT_CHECK_RESULT") != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment result = (DialogFragment) cart.getFragmentManager().findFragmentByTag("DIRECT_CHECK_RESULT");
        // as the system does: the state saved, a new fragment made by the empty constructor
        android.app.Fragment.SavedState state = cart.getFragmentManager().saveFragmentInstanceState(result);
        result.dismiss();
        DirectCheckResultDialog again = new DirectCheckResultDialog();
        again.setInitialSavedState(state);
        again.show(cart.getFragmentManager(), "DIRECT_CHECK_RESULT");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(again.getView()).contains("以下商品已下架\n尤加利叶\n规格:箱\nx1\n取消\n确定"));
    }

    @Test
    public void editDeletesCheckedRowsAndAWrongPhoneIsRefused() {
        DirectGoodcartActivity cart = openCart();
        View root = cart.getWindow().getDecorView();
        ListView rows = cart.findViewById(R.id.direct_order_detail_lv);
        cart.findViewById(R.id.title_right_edit).performClick();
        // The title button switches the bottom bar between checkout and delete.
        assertTrue(texts(root).contains("完成") && texts(root).contains("删除"));
        row(rows, 2).findViewById(R.id.direct_goodcart_child_check_layout).performClick();
        cart.findViewById(R.id.direct_goodcart_submit).performClick();
        await("the question", () -> cart.getFragmentManager().findFragmentByTag("DIRECT_SURE_DELETE") != null);
        ((DialogFragment) cart.getFragmentManager().findFragmentByTag("DIRECT_SURE_DELETE")).getView().findViewById(R.id.comment_dialog_ok).performClick();
        // The sold-out row 2 is deleted, and the server's cart keeps 501 and 511.
        await("the cart without the sold-out box", () -> !texts(root).contains("尤加利叶"));
        assertEquals("[{\"productId\":501,\"count\":1},{\"productId\":511,\"count\":2}]", cart());

        // Leaving edit mode makes the submit button check out again.
        cart.findViewById(R.id.title_right_edit).performClick();
        cart.findViewById(R.id.direct_goodcart_check_layout).performClick();
        cart.findViewById(R.id.direct_goodcart_submit).performClick();
        // No product is sold out now, so the check shows no result dialog and goes on to the
        // receiver dialog.
        await("the receiver", () -> ShadowDialog.getLatestDialog() instanceof DialogDirectGoodCartDetail);
        Dialog receiver = ShadowDialog.getLatestDialog();
        receiver.findViewById(R.id.dialog_change_info).performClick();
        ((EditText) receiver.findViewById(R.id.dialog_receiver_phone)).setText("");
        receiver.findViewById(R.id.sure_pop_direct_ok).performClick();
        await("the answer", () -> "收货人电话不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The refused phone keeps the cart open and creates no fourth order on the server.
        assertTrue(!cart.isFinishing());
        assertEquals(3, JsonParser.parseString(FloristServer.state()).getAsJsonObject().getAsJsonArray("directOrders").size());
    }

    @Test
    public void uncheckingTheLastCheckedRowClearsTheGoodsTotal() {
        DirectGoodcartActivity cart = openCart();
        ListView rows = cart.findViewById(R.id.direct_order_detail_lv);
        row(rows, 2).findViewById(R.id.direct_goodcart_child_check_layout).performClick();
        row(rows, 2).findViewById(R.id.direct_goodcart_child_check_layout).performClick();
        assertTrue(texts(cart.getWindow().getDecorView()).contains("商品金额\n¥0.00\n预计包装费(每箱)\n¥10.00\n运费\n运费到付\n全选\n¥0.00"));
    }

    @Test
    public void withAllCheckedTheCartLeftAfterADeleteIsCounted() {
        DirectGoodcartActivity cart = openCart();
        View root = cart.getWindow().getDecorView();
        ListView rows = cart.findViewById(R.id.direct_order_detail_lv);
        cart.findViewById(R.id.title_right_edit).performClick();
        // Check all first, then row 2 is unchecked, so the delete removes rows 0 and 1 and keeps
        // 521.
        cart.findViewById(R.id.direct_goodcart_check_layout).performClick();
        row(rows, 2).findViewById(R.id.direct_goodcart_child_check_layout).performClick();
        cart.findViewById(R.id.direct_goodcart_submit).performClick();
        await("the question", () -> cart.getFragmentManager().findFragmentByTag("DIRECT_SURE_DELETE") != null);
        ((DialogFragment) cart.getFragmentManager().findFragmentByTag("DIRECT_SURE_DELETE")).getView().findViewById(R.id.comment_dialog_ok).performClick();
        await("the cart with the sold-out box only", () -> !texts(root).contains("西伯利亚百合"));
        assertEquals("[{\"productId\":521,\"count\":1}]", cart());
        assertTrue(texts(root).contains("商品金额\n¥300.00\n预计包装费(每箱)\n¥10.00\n运费\n运费到付\n全选\n¥310.00"));
    }
}
