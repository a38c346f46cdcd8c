package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.home.activity.SelectCouponActivity;
import com.renrenex.florist.mine.OrdersTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The user's coupons by state, from the mine tab's coupon entry; the coupon screen that nothing opens. */
public class DiscountCouponActivityTest extends OrdersTestBase {

    /** The rows of each coupon page the pager holds, a page a block. */
    private static List<String> pages(Activity coupons) {
        ViewGroup pager = coupons.findViewById(R.id.coupon_list_vp);
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = pager.getChildAt(i).findViewById(R.id.viewpager_item_lv1);
            StringBuilder sb = new StringBuilder();
            for (int r = 0; list.getAdapter() != null && r < list.getAdapter().getCount(); r++)
                sb.append(texts(row(list, r)).replace('\n', ' ').trim()).append('\n');
            pages.add(sb.toString());
        }
        return pages;
    }

    @Test
    public void theMineTabsCouponEntryShowsTheCouponsByState() {
        MainActivity main = mineTab();
        await("the coupon count", () -> ((TextView) main.findViewById(R.id.mine_coupon_count_txt)).getText().toString().equals("2"));
        main.findViewById(R.id.mine_coupon_txt).performClick();
        Activity coupons = next(main);
        assertTrue(coupons instanceof SelectCouponActivity);
        await("the coupons", () -> ((TextView) coupons.findViewById(R.id.coupon_useable_txt)).getText().toString().equals("未使用(2)"));
        assertEquals("已过期(0)", ((TextView) coupons.findViewById(R.id.coupon_useunable_txt)).getText().toString());
        assertEquals("使用记录(1)", ((TextView) coupons.findViewById(R.id.coupon_record_txt)).getText().toString());
        List<String> pages = pages(coupons);
        assertTrue(pages.toString(), pages.contains("10.0 满100减10  满100元可用 立即使用 全平台可用 长期有效\n"
                + "5.0 斗南鲜花满50减5  店铺劵  满50元可用 立即使用 斗南鲜花批发可用 长期有效\n"));
        assertTrue(pages.toString(), pages.contains("10.0 满100减10  满100元可用 全平台可用 长期有效\n"));
    }

    @Test
    public void theCouponScreenNothingOpensShowsItsTitle() {
        login(FLORIST_PHONE);
        DiscountCouponActivity screen = start(DiscountCouponActivity.class);
        assertEquals("优惠券", ((TextView) screen.findViewById(R.id.title_txt)).getText().toString());
        screen.findViewById(R.id.title_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
