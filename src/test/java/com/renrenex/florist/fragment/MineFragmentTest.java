/*
 * Robolectric tests of the mine tab, once for the seed's logged-in florist and once for a guest.
 * The florist test waits for the server's wallet figure, compares the profile texts and the order
 * badges, then clicks every entry in turn. For each click it compares the class name and sorted
 * extras of the intent that the click started. The guest test reads the placeholder texts and
 * checks that the guarded entries start the login screen.
 */
package com.renrenex.florist.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.mine.OrdersTestBase;

import org.junit.Test;

/** The mine tab: the florist's figures from the server, and where each entry leads. */
public class MineFragmentTest extends OrdersTestBase {

    /** Counts of 待付款, 待收货, 待评价 and 售后 on the order entries ("-" when hidden). */
    private static String badges(Activity main) {
        // The four values come back joined by single spaces in this order, so "2 1 1 -" reads as
        // two orders to pay, one to receive, one to evaluate, and the after-sales count hidden.
        return text(main, R.id.mine_need_pay_count, R.id.mine_need_take_count, R.id.mine_evaluate_count, R.id.mine_afterservice_count);
    }

    /** The screen an entry starts and the extras it passes. */
    private static String open(Activity main, int entry) {
        main.findViewById(entry).performClick();
        // The shadow hands out each started intent once, so every call sees only what its own
        // click started; a click that starts nothing gives null here, and the next line then
        // throws.
        Intent started = shadowOf(main).getNextStartedActivity();
        // Everything up to the last dot is stripped, so a short name such as
        // ".mine.activity.SettingActivity" becomes "SettingActivity".
        StringBuilder sb = new StringBuilder(started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // Keys go through a TreeSet so the extras always come out in sorted order, e.g.
        // "bindWechat=false userId=10001", whatever order the bundle holds them in.
        if (started.getExtras() != null) for (String k : new java.util.TreeSet<>(started.getExtras().keySet())) sb.append(' ').append(k).append('=').append(started.getExtras().get(k));
        return sb.toString();
    }

    @Test
    public void theMineTabShowsTheServersFiguresAndOpensEachEntry() {
        MainActivity main = mineTab();
        // The wallet balance is the figure waited on before the other server texts are read.
        await("the figures", () -> text(main, R.id.mine_emoney_price).equals("500.00"));
        assertEquals("花语小店 13800138000 V3 白银会员 2", text(main, R.id.mine_user_name, R.id.mine_user_phone, R.id.mine_user_level, R.id.mine_coupon_count_txt));
        assertEquals("2 1 1 -", badges(main));
        Object[][] entries = {
                {R.id.iv_mineFragment_message, "MessageActivity"},
                {R.id.iv_mineFragment_setting, "SettingActivity bindWechat=false userId=10001"},
                {R.id.rl_mineFragment_share, "ShareFunActivity"},
                {R.id.rl_mineFragment_shoppingAddress, "DeliveryAddressActivity"},
                {R.id.rl_mineFragment_quickReplenishment, "CommonBuyListActivity from=0"},
                {R.id.rl_mineFragment_shippingAddress, "CommonBuyListActivity from=1"},
                {R.id.rl_mineFragment_chat, "ShoppingHelpActivity"},
                {R.id.rl_mineFragment_feedback, "FeedbackActivity"},
                {R.id.ll_mineFragment_wallet, "FloristWalletActivity"},
                {R.id.mine_coupon_txt, "SelectCouponActivity from=100"},
                {R.id.rl_AllOrderFrom, "OrderfromListActivity"},
                {R.id.ll_mineFragment_waitPayment, "OrderfromListActivity Tag=need_PAy"},
                {R.id.ll_mineFragment_waitTakeDelivery, "OrderfromListActivity Tag=need_reciver"},
                {R.id.ll_mineFragment_canceled, "OrderfromListActivity Tag=canceled"},
                {R.id.ll_mineFragment_afterSale, "OrderfromListActivity Tag=need_after_service"},
                {R.id.ll_mineFragment_waitEvaluate, "EvaluateCenterActivity"},
                {R.id.mine_rl_entry_info, "PersonInfoActivity toMine_florist_id=20001"}};
        // Every entry is clicked on the same activity, and each assertion consumes the intent that
        // its own click started.
        for (Object[] e : entries) assertEquals(e[1], open(main, (int) e[0]));
    }

    @Test
    public void aGuestSeesNoFiguresAndIsSentToLogin() {
        // No login happens here, so the tab shows the guest state.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.bottom_title_bar_mine).performClick();
        // Runs the main-thread work queued by the tab click before any text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The ids are read in the order name, level, phone, wallet, so "登录／注册" is the level view's
        // text, the phone view is hidden, and the wallet reads "0".
        assertEquals("昵称 登录／注册 - 0", text(main, R.id.mine_user_name, R.id.mine_user_level, R.id.mine_user_phone, R.id.mine_emoney_price));
        for (int entry : new int[]{R.id.ll_mineFragment_wallet, R.id.ll_mineFragment_waitPayment, R.id.mine_coupon_txt})
            assertEquals("LoginActivityNew", open(main, entry));
    }
}
