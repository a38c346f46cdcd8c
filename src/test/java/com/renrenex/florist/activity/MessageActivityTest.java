/*
 * Drives the message centre through the app's real screens against the test server. After logging
 * in, it opens the centre and then its notification and activity lists. It taps rows and checks
 * which screen each row's intent names. Lists are read through the adapter wrapped by ListView's
 * HeaderViewListAdapter, and rows are built by calling getView directly rather than through
 * layout. The tests also check paging after a refresh, and how the app reacts when the server
 * forgets a login.
 */
package com.renrenex.florist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.home.activity.OrderDetailActivity;
import com.renrenex.florist.home.activity.SelectCouponActivity;
import com.renrenex.florist.logininfo.activity.LoginActivityNew;
import com.renrenex.florist.mine.activity.FloristWalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.FloristServer;

/** The message centre, its notifications and market activities, and where each notification leads. */
public class MessageActivityTest extends AppTestBase {

    /**
     * Returns null until the screen sets an adapter. The cast holds only because the list has
     * header or footer views, which makes ListView wrap the adapter.
     */
    private static ListAdapter items(Activity a, int list) {
        ListAdapter adapter = ((ListView) a.findViewById(list)).getAdapter();
        return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    /** Taps a row as the list shows it and returns what it opened. */
    private Intent tap(Activity a, int list, int position) {
        ListView lv = a.findViewById(list);
        // This clicks the row view the adapter builds, not a list item click, so only listeners
        // set on the row view run. Idling lets posted work start the next activity.
        items(a, list).getView(position, null, lv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String rows(Activity a, int list) {
        StringBuilder sb = new StringBuilder();
        ListView lv = a.findViewById(list);
        // Each row's visible text, ending with "|", gives for example "title\ndate\n|" per row.
        for (int i = 0; i < items(a, list).getCount(); i++) sb.append(texts(items(a, list).getView(i, null, lv))).append("|");
        return sb.toString();
    }

    @Test
    public void theCentreShowsTheNewestOfEachKindAndANotificationOpensTheScreenItsTypeNames() {
        MainActivity main = login(FLORIST_PHONE);
        // Drains every start that main has made so far, so the following next(main) returns the
        // centre's intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the login's own screens
        }
        main.findViewById(R.id.home_title_info_ll).performClick();
        Activity centre = next(main);
        assertTrue(centre instanceof MessageActivity);
        await("the message centre", () -> texts(centre.getWindow().getDecorView()).contains("情人节备货专场"));
        String shown = texts(centre.getWindow().getDecorView());
        // The centre shows only the newest item of each kind, each with its time.
        assertTrue(shown, shown.contains("通知\n您的斗南鲜花满50减5代金券即将到期\n2019-01-04 09:00:00\n市场活动\n情人节备货专场\n2019-01-04 09:00:00"));

        centre.findViewById(R.id.message_notification_layout).performClick();
        Activity notices = next(centre);
        await("the notifications", () -> items(notices, R.id.lv_notification) != null);
        assertEquals("代金券到期提醒\n2019-01-04 09:00:00\n您的斗南鲜花满50减5代金券即将到期\n|订单发货\n2019-01-03 18:00:00\n您的订单1002已发货，请注意查收\n|"
                + "钱包支付\n2018-12-16 09:10:00\n您的钱包支付了34.00元\n|", rows(notices, R.id.lv_notification));
        // Rows follow the server's seed, newest first. Position 0 is the coupon notice, 1 the
        // shipped order whose id goes along as the orderId extra, and 2 the wallet payment.
        assertEquals(SelectCouponActivity.class.getName(), tap(notices, R.id.lv_notification, 0).getComponent().getClassName());
        Intent order = tap(notices, R.id.lv_notification, 1);
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1002", order.getStringExtra("orderId"));
        assertEquals(FloristWalletActivity.class.getName(), tap(notices, R.id.lv_notification, 2).getComponent().getClassName());

        centre.findViewById(R.id.message_activity_layout).performClick();
        Activity activities = next(centre);
        await("the activities", () -> items(activities, R.id.activity_list_lv) != null);
        assertEquals("情人节备货专场\n2019-01-04 09:00:00\n|年货节鲜花特惠\n2018-12-20 09:00:00\n|", rows(activities, R.id.activity_list_lv));
        Activity page = open(tap(activities, R.id.activity_list_lv, 1));
        assertTrue(page instanceof SecondOtherWebViewActivity);
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.all_oter_webview)).getChildAt(0);
        // The activity's page is loaded from the same base address the app was given as
        // florist.server.
        assertEquals(System.getProperty("florist.server") + "/v1/renrenex/h5_1/activity/newyear.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void loadingMoreActivitiesAfterARefreshAddsNoRowTwice() {
        start(MainActivity.class);
        ActivityListActivity activities = start(ActivityListActivity.class);
        await("the activities", () -> items(activities, R.id.activity_list_lv) != null);
        ListAdapter first = items(activities, R.id.activity_list_lv);
        // The refresh is triggered directly; the await holds until the screen replaces its
        // adapter.
        activities.onRefresh();
        await("the refresh", () -> items(activities, R.id.activity_list_lv) != first);
        ListView lv = activities.findViewById(R.id.activity_list_lv);
        // The wrapping adapter's last entry is the footer row. Its first child is the part that
        // takes the click, and it turns GONE once loading more is switched off.
        View more = ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        await("the next page", () -> more.getVisibility() == View.GONE);
        // The same two rows as before the refresh, so the next page added nothing already listed.
        assertEquals("情人节备货专场\n2019-01-04 09:00:00\n|年货节鲜花特惠\n2018-12-20 09:00:00\n|", rows(activities, R.id.activity_list_lv));
    }

    private static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aLoginTheServerNoLongerKnowsIsSentToLoginAgain() {
        MainActivity main = login(FLORIST_PHONE);
        // Resetting the server forgets the session, while the app still holds its login.
        FloristServer.reset();
        Activity centre = start(MessageActivity.class);
        await("the message centre", () -> texts(centre.getWindow().getDecorView()).contains("情人节备货专场"));
        // With no user known to the server, the notification preview stays empty even though
        // activities still load.
        assertTrue("no notification for nobody", ((TextView) centre.findViewById(R.id.message_notification_content)).getText().length() == 0);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the login's own screens
        }
        centre.findViewById(R.id.message_notification_layout).performClick();
        Activity notices = next(centre);
        // Opening notifications with a forgotten login closes that screen and starts
        // LoginActivityNew.
        await("the login", notices::isFinishing);
        assertEquals(LoginActivityNew.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
    }
}
