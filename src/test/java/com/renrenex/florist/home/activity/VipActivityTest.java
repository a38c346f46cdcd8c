/*
 * Covers the VIP screen, a ViewPager with one fragment per tier and a row of tabs, each with a
 * marker view under it. Tier data and the user's growth come from the server, so each check polls
 * until the fragment for a page has a view. In the pager, tab vip_llN, marker vip_viewN and page
 * PAGE_(N+1) show the same tier; for example, vip_ll2 pairs with marker vip_view2 and page
 * PAGE_THREE. The three tests open the screen as a logged-in florist from a home notice, as a
 * guest, and again after recreation.
 */
package com.renrenex.florist.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.mine.activity.MemberRuteInfoActivity;
import com.renrenex.florist.mine.activity.RealCheckActivity;
import com.renrenex.florist.home.Fragment.VipFragment1;
import com.renrenex.florist.home.Fragment.VipFragment3;
import com.renrenex.florist.home.Fragment.VipFragment4;
import com.renrenex.florist.home.Fragment.VipFragment5;

import org.junit.Test;

/** The VIP area: the six levels with the user's growth and each level's rights, from the server. */
public class VipActivityTest extends AppTestBase {

    /**
     * Returns the texts of the first fragment of the given type that already has a view, or null
     * while the pager has not created that page; the awaits below poll on this null.
     */
    private static String page(VipActivity vip, Class<? extends Fragment> type) {
        for (Fragment f : vip.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null) return texts(f.getView());
        return null;
    }

    /**
     * Reads the pager's current index, which the tests compare with VipActivity's PAGE_ constants.
     */
    private static int current(VipActivity vip) {
        return ((ViewPager) vip.findViewById(R.id.vip_viewPager)).getCurrentItem();
    }

    @Test
    public void theHomesVipNoticeOpensOnTheUsersLevelWithItsGrowthAndRights() {
        login(FLORIST_PHONE);
        MainActivity main = start(MainActivity.class);
        ViewGroup notices = main.findViewById(R.id.home_page_tv_notification_content);
        // The notices are filled from the server; four children mark that the list is complete.
        await("the home notices", () -> notices.getChildCount() == 4);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's own screens
        }
        // Child index 2 is the notice that opens the VIP area.
        notices.getChildAt(2).performClick();
        // Runs the work the click posted, so the VIP screen has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Activity a = next(main);
        assertTrue(a instanceof VipActivity);
        VipActivity vip = (VipActivity) a;
        // The screen jumps to the user's tier once the server answers, so the wait is for that
        // tier's page and not the first one.
        await("the levels", () -> page(vip, VipFragment3.class) != null);
        // the florist is at level 2 of the server, the third tier (白银): its tab is marked and its page shown
        assertEquals(VipActivity.PAGE_THREE, current(vip));
        // Only the current tier's marker is visible; vip_view2 belongs to PAGE_THREE.
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_view2).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.vip_view0).getVisibility());
        String silver = page(vip, VipFragment3.class);
        // The card text runs as tier name, two amounts, growth as current/threshold, then the
        // tier's rules and rights; 2600/2000 shows growth past this tier's threshold.
        assertTrue(silver, silver.startsWith("白银会员\n2,000.00元\n80.00元\n成长值2600/2000\n30天内下单5次\n会员价购买\n生日礼券\n专属客服\n"));
        // A certified florist gets no certification button on the card.
        assertTrue("certified: no certification button", !silver.contains("花店认证"));

        // the next tier is not reached yet: its figures stay at nought
        vip.findViewById(R.id.vip_ll3).performClick();
        ViewPager pager = vip.findViewById(R.id.vip_viewPager);
        // Each poll calls computeScroll so the pager's smooth scroll advances toward the clicked
        // tab.
        await("the gold page", () -> {
            pager.computeScroll(); // what drawing does while the pager settles (Robolectric draws no frames)
            return page(vip, VipFragment4.class) != null;
        });
        assertEquals(VipActivity.PAGE_FOUR, current(vip));
        // A tier not yet reached shows 未达到该等级 and zero amounts, with the same growth of 2600
        // measured against 5000.
        assertTrue(page(vip, VipFragment4.class).startsWith("黄金会员\n未达到该等级\n0.00元\n0.00元\n成长值2600/5000\n30天内下单10次\n"));
        // The marker moves with the click to the newly selected tab.
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_view3).getVisibility());
    }

    @Test
    public void aGuestFromAWebPageStartsAtTheFirstLevelAndIsOfferedTheCertification() {
        start(MainActivity.class);
        VipActivity vip = start(VipActivity.class); // as a page's jumpHomeVIP opens it, without login
        await("the levels", () -> page(vip, VipFragment1.class) != null);
        assertEquals(VipActivity.PAGE_ONE, current(vip));
        // A guest has no growth, so both sides of the growth figure are 0.
        assertTrue(page(vip, VipFragment1.class).startsWith("普通会员\n0.00元\n0.00元\n成长值0/0\n会员价购买\n"));
        // vip_ll2 leads to the silver tier's page, VipFragment3.
        vip.findViewById(R.id.vip_ll2).performClick();
        ViewPager pager = vip.findViewById(R.id.vip_viewPager);
        await("the silver page", () -> {
            pager.computeScroll();
            return page(vip, VipFragment3.class) != null;
        });
        // For a guest the same silver card offers certification, unlike the certified florist
        // above.
        assertTrue(page(vip, VipFragment3.class).contains("花店认证"));
        // The fragment is fetched itself, since the button lives in its view and not in the
        // activity layout.
        Fragment silver = vip.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof VipFragment3).findFirst().get();
        silver.getView().findViewById(R.id.vip_btn_1).performClick();
        Intent i = shadowOf(vip).getNextStartedActivity();
        assertEquals(RealCheckActivity.class.getName(), i.getComponent().getClassName());
        // The certification screen is told it was opened with from 0; -1 would mean the extra is
        // missing.
        assertEquals(0, i.getIntExtra("from", -1));
        // The toolbar's right item opens the membership rules.
        vip.findViewById(R.id.toolbar_right).performClick();
        assertEquals(MemberRuteInfoActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTierCardsKeepTheirFiguresWhenTheSystemRecreatesTheScreen() {
        start(MainActivity.class);
        // The controller is kept so recreate can be called on it; c.get() returns the new instance
        // after recreation.
        org.robolectric.android.controller.ActivityController<VipActivity> c = org.robolectric.Robolectric.buildActivity(VipActivity.class).setup();
        await("the levels", () -> page(c.get(), VipFragment1.class) != null);
        String first = page(c.get(), VipFragment1.class);
        // vip_ll4 leads to the diamond tier's page, VipFragment5.
        c.get().findViewById(R.id.vip_ll4).performClick();
        await("the diamond page", () -> {
            ((ViewPager) c.get().findViewById(R.id.vip_viewPager)).computeScroll();
            return page(c.get(), VipFragment5.class) != null;
        });
        String diamond = page(c.get(), VipFragment5.class);
        // The guest's growth stays 0 against the diamond threshold; the card is passed as the
        // message so a failure shows it.
        assertTrue(diamond, diamond.contains("成长值0/"));
        c.recreate(); // as a turn of the device does
        VipActivity vip = c.get();
        // The check also waits for the loading overlay to be hidden, so the cards are compared
        // after the recreated screen has finished loading.
        await("the levels again", () -> page(vip, VipFragment1.class) != null && vip.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        // The first card after recreation must match the text taken before it.
        assertEquals(first, page(vip, VipFragment1.class));
        vip.findViewById(R.id.vip_ll4).performClick();
        await("the diamond page again", () -> {
            ((ViewPager) vip.findViewById(R.id.vip_viewPager)).computeScroll();
            return page(vip, VipFragment5.class) != null;
        });
        // The diamond card, too, must match what it showed before recreation.
        assertEquals(diamond, page(vip, VipFragment5.class));
    }
}
