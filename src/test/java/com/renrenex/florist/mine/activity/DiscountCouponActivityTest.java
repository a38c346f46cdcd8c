/*
 * Walks from the logged-in mine tab to the coupon list, checking the count badge, the labels of
 * the three state tabs and the text of both coupon cards. It then starts the separate coupon
 * screen directly and checks its title and that its back button finishes it.
 */
package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.home.activity.SelectCouponActivity;
import com.renrenex.florist.mine.OrdersTestBase;

import org.junit.Test;

/** The user's coupons by state, from the mine tab's coupon entry; the coupon screen nothing opens. */
public class DiscountCouponActivityTest extends OrdersTestBase {

    @Test
    public void theMineTabsCouponEntryShowsTheCouponsByState() {
        MainActivity main = mineTab();
        // The count is awaited, not asserted, because it arrives from the server after the tab is
        // shown; 2 matches the 未使用(2) tab checked below.
        await("the coupon count", () -> text(main, R.id.mine_coupon_count_txt).equals("2"));
        main.findViewById(R.id.mine_coupon_txt).performClick();
        Activity coupons = next(main);
        assertTrue(coupons instanceof SelectCouponActivity);
        await("the coupons", () -> text(coupons, R.id.coupon_useable_txt).equals("未使用(2)"));
        assertEquals("已过期(0) 使用记录(0)", text(coupons, R.id.coupon_useunable_txt, R.id.coupon_record_txt));
        String pages = texts(coupons.findViewById(R.id.coupon_list_vp)).replace('\n', ' ');
        // Both coupon cards are read as one flattened text of the pager, with newlines turned into
        // spaces, so this single substring checks their order and every field.
        assertTrue(pages, pages.contains("10.0 满100减10  满100元可用 长期有效 立即使用 全平台可用 5.0 斗南鲜花满50减5  店铺劵  满50元可用 长期有效 立即使用 斗南鲜花批发可用"));

        Activity screen = start(DiscountCouponActivity.class); // nothing opens it
        assertEquals("优惠券", text(screen, R.id.title_txt));
        screen.findViewById(R.id.title_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
