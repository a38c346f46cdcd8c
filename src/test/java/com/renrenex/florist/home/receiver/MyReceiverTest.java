/*
 * Covers what happens when a push notification is tapped. The test sends the push library's
 * notification-opened broadcast to this app only, runs the main looper so the receiver handles it,
 * and reads the started intent. That intent must carry FLAG_ACTIVITY_NEW_TASK. The type field of
 * the JSON extra chooses the target. Some types start the single-task main screen, which then
 * decides; the test passes those to the existing instance through onNewIntent. Others open their
 * own screen directly.
 */
package com.renrenex.florist.home.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.activity.SecondOtherWebViewActivity;
import com.renrenex.florist.logininfo.activity.LoginActivityNew;
import com.renrenex.florist.mine.activity.OrderfromListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.jpush.android.api.JPushInterface;

/** Push messages: the receiver opens what a tapped notification names. */
public class MyReceiverTest extends AppTestBase {

    /** The push service's broadcast of a tapped notification; returns the screen it opens. */
    private Intent tap(String extra) {
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        // Setting the package limits the broadcast to this app's receiver; the extra carries the
        // JSON that chooses the target.
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "找鲜花").putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Broadcasts are handled on the main looper, so it must run before any start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        // A receiver has no activity task of its own, so the screen must be started in a new task.
        assertTrue("opens a new task from the receiver", (opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return opened;
    }

    /** Android hands the intent to the running main screen, which is single in its task. */
    private Intent deliver(MainActivity main, Intent intent) throws Exception {
        // The manifest's launch mode is checked first, since single-task is what justifies handing
        // the intent to the running instance instead of building a new main screen.
        ActivityInfo info = app().getPackageManager().getActivityInfo(new ComponentName(app(), MainActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Calls the activity's onNewIntent as Android would for a single-task activity already
        // running; what it starts is then read from the main screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void orderNoticeOpensTheOrderListAndWebNoticeItsPage() throws Exception {
        MainActivity main = login(FLORIST_PHONE);
        // Type 9, for a logged-in florist, leads through the main screen to the order list.
        Intent orders = deliver(main, tap("{\"type\":9}"));
        assertEquals(OrderfromListActivity.class.getName(), orders.getComponent().getClassName());

        // Type 2 carries the page path and title in shareParam, and opens the web page screen
        // directly rather than through the main screen.
        Intent web = tap("{\"type\":2,\"shareParam\":{\"html\":\"/renrenex/h5_1/520/service.html\",\"title\":\"T台规则\",\"haveShare\":false}}");
        SecondOtherWebViewActivity page = Robolectric.buildActivity(SecondOtherWebViewActivity.class, web).setup().get();
        WebView view = findWebView(page.getWindow().getDecorView());
        // The page loads the local test server at PORT followed by the html path from the push
        // extra.
        assertEquals("http://127.0.0.1:" + PORT + "/renrenex/h5_1/520/service.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void orderNoticeAsksAGuestToLogInAndCategoryNoticeOpensTheProductList() throws Exception {
        MainActivity main = start(MainActivity.class);
        // For a guest, type 12 asks for login instead of opening its target.
        assertEquals(LoginActivityNew.class.getName(), deliver(main, tap("{\"type\":12}")).getComponent().getClassName());

        Intent category = tap("{\"type\":1,\"categoryId\":\"2\"}");
        // Type 1 starts a screen with flag 2 and the category id passed on as a string.
        assertEquals(2, category.getIntExtra("flag", 0));
        assertEquals("2", category.getStringExtra("categoryId"));
    }

    @Test
    public void aNotificationWithoutExtrasOpensNothing() {
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "找鲜花"));
        shadowOf(Looper.getMainLooper()).idle();
        // Without EXTRA_EXTRA the receiver starts nothing, so the next started activity is null.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Depth-first search of the view tree, returning the first WebView found or null if there is
     * none.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
