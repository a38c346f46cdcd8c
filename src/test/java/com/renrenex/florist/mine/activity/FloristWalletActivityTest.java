package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.mine.OrdersTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The wallet: balance and lines from the server; a top-up goes to the payment stand-ins, which leave it unpaid. */
public class FloristWalletActivityTest extends OrdersTestBase {

    private static Dialog topUp(Activity wallet) {
        wallet.findViewById(R.id.prepare_save).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void pay(Dialog dialog) {
        dialog.findViewById(R.id.pay_online_dialog_img).performClick();
    }

    private static JsonArray recharges() {
        return state().has("recharges") ? state().getAsJsonArray("recharges") : new JsonArray();
    }

    @Test
    public void theWalletShowsItsBalanceAndLinesAndATopUpStaysUnpaid() {
        MainActivity main = mineTab();
        // the presell order's deposit comes back to the wallet when it is cancelled
        OrderfromListActivity orders = start(OrderfromListActivity.class, new Intent(app(), OrderfromListActivity.class).putExtra("Tag", "need_PAy"));
        await("the orders", () -> rows(orders, R.id.lv_fragment_allorderfrom).split("\n").length == 2);
        row(orders, R.id.lv_fragment_allorderfrom, 1).findViewById(R.id.order_list_btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) orders.getFragmentManager().findFragmentByTag("OrderList_Cancel")).getDialog().findViewById(R.id.hint_dialog_ok).performClick();
        await("the cancel", () -> "已取消".equals(order(1005).get("state").getAsString()));

        main.findViewById(R.id.ll_mineFragment_wallet).performClick();
        Activity wallet = next(main);
        await("the wallet", () -> rows(wallet, R.id.wallet_listview).split("\n").length == 4);
        assertEquals("529.10", ((TextView) wallet.findViewById(R.id.frag_wallet_surplus)).getText().toString());
        String[] lines = rows(wallet, R.id.wallet_listview).split("\n");
        assertTrue(lines[0], lines[0].matches("订单取消 201901041005 \\d\\d-\\d\\d ￥ 29.10 审批通过"));
        assertEquals("钱包充值 12-01 ￥ 500.00 审批通过", lines[3]);

        Dialog dialog = topUp(wallet);
        row((android.widget.AdapterView<?>) dialog.findViewById(R.id.yucun_gridview), 0).findViewById(R.id.dialog_yucun_item_moeny).performClick();
        pay(dialog);
        await("Alipay's answer", () -> toast().equals("支付取消"));
        dialog = topUp(wallet);
        row((android.widget.AdapterView<?>) dialog.findViewById(R.id.yucun_gridview), 1).findViewById(R.id.dialog_yucun_item_moeny).performClick();
        dialog.findViewById(R.id.wxpay_linear).performClick();
        pay(dialog);
        await("WeChat's answer", () -> toast().equals("未检测到微信客户端，请先安装微信"));

        JsonArray r = recharges();
        assertEquals(2, r.size());
        assertEquals("500.0 支付宝支付 false", r.get(0).getAsJsonObject().get("amount") + " " + r.get(0).getAsJsonObject().get("payType").getAsString()
                + " " + r.get(0).getAsJsonObject().get("paid"));
        assertEquals("2000.0 微信支付", r.get(1).getAsJsonObject().get("amount") + " " + r.get(1).getAsJsonObject().get("payType").getAsString());
        assertEquals(529.1, state().getAsJsonArray("users").get(0).getAsJsonObject().get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void aTopUpNeedsAnAmountAboveNothing() {
        login(FLORIST_PHONE);
        FloristWalletActivity wallet = start(FloristWalletActivity.class);
        await("the tiers", () -> wallet.findViewById(R.id.prepare_save).hasOnClickListeners());
        Dialog dialog = topUp(wallet);
        pay(dialog);
        assertEquals("请先选择充值金额", toast());
        android.widget.AdapterView<?> tiers = dialog.findViewById(R.id.yucun_gridview);
        ((EditText) row(tiers, tiers.getAdapter().getCount() - 1).findViewById(R.id.dialog_yucun_define_item_moeny)).setText("0");
        pay(dialog);
        assertEquals("请填写正确的自定义金额", toast());
        assertEquals(0, recharges().size());
    }
}
