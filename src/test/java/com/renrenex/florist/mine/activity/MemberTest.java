package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.http.HttpCoreUrl;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The member centre: level, missions and their gifts, the growth they bring and its record. */
public class MemberTest extends MineScreens {

    @Test
    public void missionGiftsAndAMissionDoneShowInTheCentreAndTheGrowthRecord() {
        MainActivity main = mineTab();
        Activity info = open(main, R.id.mine_rl_entry_info);
        await("the profile", () -> ((TextView) info.findViewById(R.id.tv_personInfo_shopName)).length() > 0);
        Activity member = centre(info);
        assertEquals("V3 白银会员", ((TextView) member.findViewById(R.id.member_level_txt)).getText().toString());
        assertEquals("已完成 去完善 已完成 开礼包 开礼包 去充值", states(member));

        // The gifts of two missions done: following products, the first order.
        button(member, 3).performClick();
        await("the first gift", () -> states(member).equals("已完成 去完善 已完成 已完成 开礼包 去充值"));
        button(member, 4).performClick();
        await("the second gift", () -> states(member).startsWith("已完成 去完善 已完成 已完成 已完成"));
        JsonObject profile = state().getAsJsonObject("profiles").getAsJsonObject("10001");
        assertEquals("[1,3,4,5] 2720", profile.get("missionsTaken") + " " + profile.get("integral"));
        assertEquals(3, user().getAsJsonArray("coupons").size());

        // A mission to do: the shop's name, from the centre to the name's editor.
        button(member, 1).performClick();
        Activity editor = next(member);
        ((EditText) editor.findViewById(R.id.et_modificationFloristInfo)).setText("玫瑰花坊");
        editor.findViewById(R.id.bt_modificationFloristInfo).performClick();
        await("the name saved", editor::isFinishing);
        Activity again = centre(info);
        assertEquals("已完成 开礼包 已完成 已完成 已完成 去充值", states(again));
        assertEquals("成长值2720", ((TextView) again.findViewById(R.id.member_level_point)).getText().toString());

        // The growth record, newest first, and the rules' page.
        Activity growth = open(again, R.id.member_into_growth_layout);
        ListView records = growth.findViewById(R.id.member_rute_list_record);
        await("the growth record", () -> records.getAdapter() instanceof HeaderViewListAdapter);
        ListAdapter rows = ((HeaderViewListAdapter) records.getAdapter()).getWrappedAdapter();
        assertEquals(5, rows.getCount());
        assertTrue(texts(rows.getView(0, null, records)).startsWith("第一笔订单\n成长值+100\n"));
        assertTrue(texts(rows.getView(1, null, records)).startsWith("添加关注\n成长值+20\n"));
        Activity rules = open(again, R.id.member_title_right);
        assertEquals(HttpCoreUrl.Member_RUTE_, ((WebView) rules.findViewById(R.id.member_rute_info_wv)).getUrl());
    }

    @Test
    public void aGiftTakenTwiceIsRefusedAndUndoneMissionsLeadToTheirScreens() {
        Activity info = open(mineTab(), R.id.mine_rl_entry_info);
        await("the profile", () -> ((TextView) info.findViewById(R.id.tv_personInfo_shopName)).length() > 0);
        Activity first = centre(info), second = centre(info);
        button(first, 3).performClick();
        await("the gift", () -> states(first).startsWith("已完成 去完善 已完成 已完成"));
        // The other screen, loaded before, still offers it: the server refuses.
        button(second, 3).performClick();
        await("the refusal", () -> "礼包已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("开礼包", button(second, 3).getText().toString());
        assertEquals("[1,3,4]", state().getAsJsonObject("profiles").getAsJsonObject("10001").get("missionsTaken").toString());

        button(second, 5).performClick();
        assertEquals(FloristWalletActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        button(second, 1).performClick();
        assertEquals("修改花店名称", shadowOf(second).getNextStartedActivity().getStringExtra("infoType"));

        // The points' page (nothing in the app opens it): the page of this device's account.
        Activity points = start(IntegralActivity.class);
        assertEquals(HttpCoreUrl.mine_point + MyApplication.getInstance().deviceId,
                shadowOf((android.webkit.WebView) points.findViewById(R.id.wv_Integral)).getLastLoadedUrl());
    }

    /** The member centre from the profile's VIP row, with its missions. */
    private Activity centre(Activity info) {
        Activity member = open(info, R.id.mine_vip);
        ListView missions = member.findViewById(R.id.member_lv);
        await("the missions", () -> missions.getAdapter() != null && missions.getAdapter().getCount() == 6);
        return member;
    }

    private static TextView button(Activity member, int row) {
        ListView missions = member.findViewById(R.id.member_lv);
        return missions.getAdapter().getView(row, null, missions).findViewById(R.id.item_member_state);
    }

    private static String states(Activity member) {
        ListAdapter missions = ((ListView) member.findViewById(R.id.member_lv)).getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < missions.getCount(); i++) sb.append(i > 0 ? " " : "").append(button(member, i).getText());
        return sb.toString();
    }
}
