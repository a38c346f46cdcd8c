package com.renrenex.florist.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.activity.MessageActivity;
import com.renrenex.florist.home.activity.SelectCouponActivity;
import com.renrenex.florist.logininfo.activity.LoginActivityNew;
import com.renrenex.florist.mine.OrdersTestBase;
import com.renrenex.florist.mine.activity.CommonBuyListActivity;
import com.renrenex.florist.mine.activity.DeliveryAddressActivity;
import com.renrenex.florist.mine.activity.EvaluateCenterActivity;
import com.renrenex.florist.mine.activity.FeedbackActivity;
import com.renrenex.florist.mine.activity.FloristWalletActivity;
import com.renrenex.florist.mine.activity.OrderfromListActivity;
import com.renrenex.florist.mine.activity.PersonInfoActivity;
import com.renrenex.florist.mine.activity.SettingActivity;
import com.renrenex.florist.mine.activity.ShareFunActivity;
import com.renrenex.florist.mine.activity.ShoppingHelpActivity;

import org.junit.Test;

/** The mine tab: the florist's figures from the server, and where each entry leads. */
public class MineFragmentTest extends OrdersTestBase {

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "-";
    }

    /** Counts of 待付款, 待收货, 待评价 and 售后 on the order entries ("-" when hidden). */
    private static String badges(Activity main) {
        return text(main, R.id.mine_need_pay_count) + " " + text(main, R.id.mine_need_take_count) + " "
                + text(main, R.id.mine_evaluate_count) + " " + text(main, R.id.mine_afterservice_count);
    }

    private static Intent open(Activity main, int entry, Class<?> expected) {
        main.findViewById(entry).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void theMineTabShowsTheServersFiguresAndOpensEachEntry() {
        MainActivity main = mineTab();
        await("the figures", () -> text(main, R.id.mine_emoney_price).equals("500.00"));
        assertEquals("花语小店 13800138000 V3 白银会员 2", text(main, R.id.mine_user_name) + " " + text(main, R.id.mine_user_phone)
                + " " + text(main, R.id.mine_user_level) + " " + text(main, R.id.mine_coupon_count_txt));
        assertEquals("2 1 1 -", badges(main));

        open(main, R.id.iv_mineFragment_message, MessageActivity.class);
        assertEquals(10001, open(main, R.id.iv_mineFragment_setting, SettingActivity.class).getIntExtra("userId", 0));
        open(main, R.id.rl_mineFragment_share, ShareFunActivity.class);
        open(main, R.id.rl_mineFragment_shoppingAddress, DeliveryAddressActivity.class);
        assertEquals(0, open(main, R.id.rl_mineFragment_quickReplenishment, CommonBuyListActivity.class).getIntExtra("from", -1));
        assertEquals(1, open(main, R.id.rl_mineFragment_shippingAddress, CommonBuyListActivity.class).getIntExtra("from", -1));
        open(main, R.id.rl_mineFragment_chat, ShoppingHelpActivity.class);
        open(main, R.id.rl_mineFragment_feedback, FeedbackActivity.class);
        open(main, R.id.ll_mineFragment_wallet, FloristWalletActivity.class);
        assertEquals(100, open(main, R.id.mine_coupon_txt, SelectCouponActivity.class).getIntExtra("from", 0));
        assertNull(open(main, R.id.rl_AllOrderFrom, OrderfromListActivity.class).getStringExtra("Tag"));
        assertEquals("need_PAy", open(main, R.id.ll_mineFragment_waitPayment, OrderfromListActivity.class).getStringExtra("Tag"));
        assertEquals("need_reciver", open(main, R.id.ll_mineFragment_waitTakeDelivery, OrderfromListActivity.class).getStringExtra("Tag"));
        assertEquals("canceled", open(main, R.id.ll_mineFragment_canceled, OrderfromListActivity.class).getStringExtra("Tag"));
        assertEquals("need_after_service", open(main, R.id.ll_mineFragment_afterSale, OrderfromListActivity.class).getStringExtra("Tag"));
        open(main, R.id.ll_mineFragment_waitEvaluate, EvaluateCenterActivity.class);
        assertEquals("20001", open(main, R.id.mine_rl_entry_info, PersonInfoActivity.class).getStringExtra("toMine_florist_id"));

        // two orders change in my orders: the tab shows the server's new counts when it is shown again
        OrderfromListActivity orders = start(OrderfromListActivity.class, new Intent(app(), OrderfromListActivity.class).putExtra("Tag", "need_reciver"));
        await("the order to receive", () -> !rows(orders, R.id.lv_fragment_allorderfrom).isEmpty());
        row(orders, R.id.lv_fragment_allorderfrom, 0).findViewById(R.id.order_list_btn_right).performClick();
        await("the receipt", () -> "已完成".equals(order(1002).get("state").getAsString()));
        MainActivity again = start(MainActivity.class);
        again.findViewById(R.id.bottom_title_bar_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await("the new counts", () -> badges(again).equals("2 - 2 -"));
    }

    @Test
    public void aGuestSeesNoFiguresAndIsSentToLogin() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.bottom_title_bar_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("昵称 登录／注册 -", text(main, R.id.mine_user_name) + " " + text(main, R.id.mine_user_level) + " " + text(main, R.id.mine_user_phone));
        open(main, R.id.ll_mineFragment_wallet, LoginActivityNew.class);
        open(main, R.id.ll_mineFragment_waitPayment, LoginActivityNew.class);
        open(main, R.id.mine_coupon_txt, LoginActivityNew.class);
    }
}
