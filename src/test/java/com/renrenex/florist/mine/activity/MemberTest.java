/*
 * Robolectric tests of the member centre, reached from the mine tab through the profile's VIP row;
 * centre waits until the mission list holds six rows. Each row's state label serves both as the
 * text the tests compare and as the button they tap. After each tap the tests check the screen and
 * also the server's JSON state (profile integral, taken missions, coupons). A screen loaded before
 * a change keeps its old states, so the tests reopen the centre whenever they need fresh rows.
 */
package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;

/** The member centre: level, missions and their gifts, the growth they bring and its record. */
public class MemberTest extends MineScreens {

    @Test
    public void missionGiftsAndAMissionDoneShowInTheCentreAndTheGrowthRecord() {
        // Both centres come from the same profile screen; stale is built before any gift is taken
        // and never reloads, so its rows keep offering gifts that the server has already handed
        // out.
        Activity info = personInfo(mineTab()), member = centre(info), stale = centre(info);
        assertEquals("V3 白银会员", text(member, R.id.member_level_txt));
        // One word per mission row, space-joined by column; row 3 and row 4 are the two unopened
        // gifts.
        assertEquals("已完成 去完善 已完成 开礼包 开礼包 去充值", states(member));

        // The gifts of two missions done: following products, the first order.
        button(member, 3).performClick();
        // The row's label only changes once the server answers, so the check has to wait rather
        // than assert straight away.
        await("the first gift", () -> states(member).equals("已完成 去完善 已完成 已完成 开礼包 去充值"));
        button(member, 4).performClick();
        await("the second gift", () -> states(member).startsWith("已完成 去完善 已完成 已完成 已完成"));
        // The profile is read twice because each call parses the server's state afresh.
        assertEquals("[1,3,4,5] 2720", profile("10001").get("missionsTaken") + " " + profile("10001").get("integral"));
        assertEquals(3, user().getAsJsonArray("coupons").size());
        // A screen loaded before still offers a gift taken: the server refuses it.
        button(stale, 4).performClick();
        // The stale row still shows 开礼包, so tapping it reaches the server, and the only sign of
        // the refusal is the toast.
        await("the refusal", () -> "礼包已领取".equals(toast()));
        button(stale, 5).performClick();
        // The recharge row only starts the wallet screen; the intent is read without building that
        // screen.
        assertEquals(FloristWalletActivity.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());

        // A mission to do: the shop's name, from the centre to the name's editor.
        button(member, 1).performClick();
        // next builds the screen that the tap on the shop-name mission started.
        Activity editor = next(member);
        type(editor, R.id.et_modificationFloristInfo, "玫瑰花坊");
        click(editor, R.id.bt_modificationFloristInfo);
        await("the name saved", editor::isFinishing);
        // A new centre is opened because member was loaded before the name was saved; the name
        // mission's row now offers its gift (开礼包).
        Activity again = centre(info);
        assertEquals("已完成 开礼包 已完成 已完成 已完成 去充值", states(again));
        // Growth is still 2720 because the name mission's gift has not been opened.
        assertEquals("成长值2720", text(again, R.id.member_level_point));

        // The growth record, newest first; the rules' and the points' pages (nothing opens the latter).
        ListView records = open(again, R.id.member_into_growth_layout).findViewById(R.id.member_rute_list_record);
        // rows is null until the adapter is set, so the null check has to come before the count
        // check.
        await("the growth record", () -> rows(records) != null && rows(records).getCount() == 5);
        assertEquals("第一笔订单 添加关注 订单成长值 完善店铺标签 资质认证", column(records, R.id.member_rute_title));
        // startsWith pins only the three newest amounts.
        assertTrue(column(records, R.id.member_rute_growth).startsWith("成长值+100 成长值+20 成长值+2350"));
        Activity rules = open(again, R.id.member_title_right);
        // The rules page uses the X5 WebView, so its URL is read from the view itself and not from
        // a shadow.
        assertEquals(HttpCoreUrl.Member_RUTE_, ((WebView) rules.findViewById(R.id.member_rute_info_wv)).getUrl());
        // No entry leads to the points page, so it is started directly; its URL ends with the
        // device id.
        Activity points = start(IntegralActivity.class);
        assertEquals(HttpCoreUrl.mine_point + MyApplication.getInstance().deviceId,
                shadowOf((android.webkit.WebView) points.findViewById(R.id.wv_Integral)).getLastLoadedUrl());
    }

    @Test
    public void aMissionGiftShowsTheAmountOfItsCoupon() {
        Activity member = centre(personInfo(mineTab()));
        button(member, 4).performClick();
        // The gift dialog is added after the server answers, so the test waits for its fragment
        // tag before reading it.
        await("the gift", () -> member.getFragmentManager().findFragmentByTag("MEMBER_Group_POP") != null);
        DialogFragment gift = (DialogFragment) member.getFragmentManager().findFragmentByTag("MEMBER_Group_POP");
        // The gift holds one coupon, so the column is a single price.
        assertEquals("10.0", column((ListView) gift.getView().findViewById(R.id.gift_window_lv), R.id.item_gift_list_price));
    }

    /** The member centre from the profile's VIP row, with its missions. */
    private Activity centre(Activity info) {
        // The missions load asynchronously; six rows means the server's list has been bound.
        Activity member = open(info, R.id.mine_vip);
        ListView missions = member.findViewById(R.id.member_lv);
        await("the missions", () -> missions.getAdapter() != null && missions.getAdapter().getCount() == 6);
        return member;
    }

    private static TextView button(Activity member, int row) {
        // row builds a fresh view through the adapter's getView with no view to reuse, so a click
        // on the returned label runs whatever listener the adapter attached for that position.
        return row((ListView) member.findViewById(R.id.member_lv), row).findViewById(R.id.item_member_state);
    }

    private static String states(Activity member) {
        return column((ListView) member.findViewById(R.id.member_lv), R.id.item_member_state);
    }
}
