/*
 * Checks the first run through the welcome screen's skip button: it opens a four-page guide, and
 * the last page shows only the start button, which leads to the main screen. It then checks that a
 * second skip goes straight to the main screen.
 */
package com.renrenex.florist.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;

import org.junit.Test;

/** Guide pages: the welcome screen's skip button leads a first-time guest through them once. */
public class GuideTest extends AppTestBase {

    @Test
    public void skipShowsTheGuideOnceThenGoesStraightToMain() throws Exception {
        // Every permission the manifest requests is granted before the welcome screen starts.
        shadowOf(app()).grantPermissions(app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        welcome.findViewById(R.id.jpush_jump_rl).performClick();
        Activity guide = next(welcome);
        assertEquals(ViewPagerActivity.class, guide.getClass());
        ViewPager pager = guide.findViewById(R.id.root_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // The pages are turned one at a time, with the looper idled after each, so the pager has
        // built the last page before its text is read.
        for (int i = 1; i < 4; i++) {
            pager.setCurrentItem(i, false);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("立即体验\n", texts(pager.getChildAt(pager.getChildCount() - 1)));
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertEquals(MainActivity.class, next(guide).getClass());

        // A second welcome screen in the same test sees the guide already recorded, so skip starts
        // MainActivity directly.
        WelcomeActivity again = start(WelcomeActivity.class);
        again.findViewById(R.id.jpush_jump_rl).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
