/*
 * Tests the wallet against server state. Cancelling the presell order 1005 credits its deposit,
 * after which the wallet shows the balance and four lines. Two top-ups, by Alipay and by WeChat,
 * are recorded unpaid and leave the balance as it was. topUp() opens the dialog and picks a tier
 * or types a custom amount into the grid's last cell, and recharges() reads the server's list of
 * top-ups, empty when the key is absent.
 */
package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.mine.OrdersTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The wallet: balance and lines from the server; a top-up goes to the payment stand-ins, which leave it unpaid. */
public class FloristWalletActivityTest extends OrdersTestBase {

    /** The top-up dialog with a tier (or the last cell's own amount) chosen. */
    private static Dialog topUp(Activity wallet, int tier, String amount) {
        wallet.findViewById(R.id.prepare_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterView<?> tiers = dialog.findViewById(R.id.yucun_gridview);
        // A typed amount wins over a tier, and tier -1 with no amount leaves nothing chosen.
        if (amount != null) ((EditText) row(tiers, tiers.getAdapter().getCount() - 1).findViewById(R.id.dialog_yucun_define_item_moeny)).setText(amount);
        else if (tier >= 0) row(tiers, tier).findViewById(R.id.dialog_yucun_item_moeny).performClick();
        return dialog;
    }

    private static JsonArray recharges() {
        return state().has("recharges") ? state().getAsJsonArray("recharges") : new JsonArray();
    }

    @Test
    public void theWalletShowsItsBalanceAndLinesAndATopUpStaysUnpaid() {
        MainActivity main = mineTab();
        // the presell order's deposit comes back to the wallet when it is cancelled
        Activity orders = orders("need_PAy");
        // Row 1 of the unpaid tab is the presell order; its left button asks for the cancel
        // through the OrderList_Cancel dialog.
        click(orders, ORDERS, 1, R.id.order_list_btn_left);
        dialog(orders, "OrderList_Cancel", R.id.hint_dialog_ok);
        await("the cancel", () -> "已取消".equals(order(1005).get("state").getAsString()));

        main.findViewById(R.id.ll_mineFragment_wallet).performClick();
        Activity wallet = next(main);
        await("the wallet", () -> rows(wallet, R.id.wallet_listview).split("\n").length == 4);
        assertEquals("521.78", text(wallet, R.id.frag_wallet_surplus));
        String[] lines = rows(wallet, R.id.wallet_listview).split("\n");
        // The refund line heads the list; its date is matched by pattern because it depends on the
        // day the test runs.
        assertTrue(lines[0], lines[0].matches("订单取消 201901041005 \\d\\d-\\d\\d ￥ 21.78 审批通过"));

        topUp(wallet, 0, null).findViewById(R.id.pay_online_dialog_img).performClick();
        // No method is clicked, so the dialog pays by Alipay; the answer is 支付取消 and the recharge
        // stays unpaid.
        await("Alipay's answer", () -> toast().equals("支付取消"));
        Dialog dialog = topUp(wallet, 1, null);
        dialog.findViewById(R.id.wxpay_linear).performClick();
        dialog.findViewById(R.id.pay_online_dialog_img).performClick();
        // WeChat is not installed under the test, so the attempt ends in this toast, yet a second
        // unpaid recharge, of 2000.0 from tier 1, is still recorded.
        await("WeChat's answer", () -> toast().equals("未检测到微信客户端，请先安装微信"));
        JsonArray r = recharges();
        assertEquals("500.0 支付宝支付 false|2000.0 微信支付 false", fields(r.get(0).getAsJsonObject(), "amount", "payType", "paid") + "|"
                + fields(r.get(1).getAsJsonObject(), "amount", "payType", "paid"));
        // Neither top-up changes the balance, which stays at the amount the wallet showed.
        assertEquals(521.78, state().getAsJsonArray("users").get(0).getAsJsonObject().get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void aTopUpNeedsAnAmountAboveNothing() {
        login(FLORIST_PHONE);
        Activity wallet = start(FloristWalletActivity.class);
        // Waits for the top-up button's listener, set once the tiers have loaded.
        await("the tiers", () -> wallet.findViewById(R.id.prepare_save).hasOnClickListeners());
        topUp(wallet, -1, null).findViewById(R.id.pay_online_dialog_img).performClick();
        assertEquals("请先选择充值金额", toast());
        // A custom amount of 0 gets its own message, different from having no choice; neither
        // attempt reaches the server, so no recharge is stored.
        topUp(wallet, -1, "0").findViewById(R.id.pay_online_dialog_img).performClick();
        assertEquals("请填写正确的自定义金额", toast());
        assertEquals(0, recharges().size());
    }
}
