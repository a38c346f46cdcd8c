/*
 * Starts the launcher with every permission the manifest requests already granted, follows it to
 * the main screen, then taps each bottom tab in turn and checks by class name which fragment in
 * the fl_main container is left visible.
 */
package com.renrenex.florist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;

import org.junit.Test;

/** The start: the launcher checks the version with the server and opens the main screen on its home tab. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensMainOnHomeTabAndEachTabOpens() throws Exception {
        // Granting the manifest's own requested permissions means no permission dialog holds the
        // launcher before its version check.
        shadowOf(app()).grantPermissions(app().getPackageManager().getPackageInfo(app().getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        await("main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        Activity main = next(welcome);
        assertTrue(main instanceof MainActivity);
        // A notice text from the server shows the home data arrived before any tab is tapped.
        await("home page data", () -> texts(main.getWindow().getDecorView()).contains("春节期间物流时效顺延"));
        int[] tabs = {R.id.bottom_title_bar_shop_list, R.id.bottom_title_bar_goodcart, R.id.bottom_title_bar_mine,
                R.id.bottom_title_bar_homepager};
        String[] fragments = {"FlowerProductListFragment", "GoodsCartFragment", "MineFragment", "HomePageFragment"};
        // Home is tapped last, so the loop also covers switching back to it from another tab.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shownFragment(main));
        }
    }

    private static String shownFragment(Activity main) {
        String shown = null;
        for (Fragment f : main.getFragmentManager().getFragments()) {
            // Any second visible fragment in fl_main fails the assertion; the result is null when
            // none is visible.
            if (f.getId() == R.id.fl_main && !f.isHidden()) {
                assertEquals("one tab shows at a time", null, shown);
                shown = f.getClass().getSimpleName();
            }
        }
        return shown;
    }
}
