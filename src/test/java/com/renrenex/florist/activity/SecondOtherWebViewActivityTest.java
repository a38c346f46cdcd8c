/*
 * Drives the in-app web page that a home notice opens, and checks three things: the page's
 * relative address is joined to the server address from the florist.server property, links load
 * inside the page only on that site, and each JavaScript bridge call starts the matching screen,
 * sheet, dialog or saved file. The helpers work together: started idles the main looper and pops
 * the next intent an activity launched, open turns that intent into a live activity of the named
 * class, and web takes the WebView out of its container. The share test replays the lifecycle
 * after a tap on the share button and reads what the page is told on return.
 */
package com.renrenex.florist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.home.activity.VipActivity;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.utils.JSInterface;
import com.renrenex.florist.weibo.WBEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** A web page of the home (HomeJumpTo's jumpWebview), loaded through the server setting, and the JS calls it may make. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery decodes the saved picture
public class SecondOtherWebViewActivityTest extends AppTestBase {

    /**
     * A base64 PNG passed to the save-picture bridge call inside a data URL; the test checks only
     * that one non-empty file is written from it.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private static Activity open(Intent intent) {
        try {
            // Resolves the component's class by name and runs setup, so the returned activity is
            // created, started and resumed with its views in place; a name that does not resolve
            // fails the test as an AssertionError instead of a checked exception.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static WebView web(Activity page) {
        // The WebView is the first child of the all_oter_webview container, not the container
        // itself, so this cast depends on the layout keeping it at index 0.
        return (WebView) ((ViewGroup) page.findViewById(R.id.all_oter_webview)).getChildAt(0);
    }

    private Intent started(Activity a) {
        // Idling first runs the work a click or bridge call posted to the main thread, so the
        // intent it started is already recorded; null means nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void theHomesPageLoadsThroughTheServerSettingAndItsJsCallsDoWhatTheySay() {
        MainActivity main = start(MainActivity.class);
        ViewGroup notices = main.findViewById(R.id.home_page_tv_notification_content);
        // Waits for all four notices; the fourth, at index 3, is the one that opens the new-year
        // page.
        await("the home notices", () -> notices.getChildCount() == 4);
        // Empties the queue of started intents, so the next one read is the intent from the notice
        // tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the guest's position choice
        }
        notices.getChildAt(3).performClick();
        Activity page = open(started(main));
        assertTrue(page instanceof SecondOtherWebViewActivity);
        // The intent carried only a path, so the loaded address proves the page put the server
        // address in front of it.
        assertEquals(System.getProperty("florist.server") + "/v1/renrenex/h5_1/activity/newyear.html", shadowOf(web(page)).getLastLoadedUrl());
        page.findViewById(R.id.other_webview_share).performClick();
        assertTrue("the share panel", shadowOf(app()).getLatestPopupWindow().isShowing());

        // Takes the object registered under the name JSInterface and calls its methods directly,
        // as script on the page would.
        JSInterface js = (JSInterface) shadowOf(web(page)).getJavascriptInterface("JSInterface");
        // Product 1003 reaches the detail screen as extra select_spu_id; the call to 1004 comes at
        // once, inside the two-second guard, so it must start nothing.
        js.jumpProductInfo("1003");
        Intent i = started(page);
        assertEquals(ProductDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1003", i.getStringExtra("select_spu_id"));
        js.jumpProductInfo("1004");
        assertNull("a second tap within two seconds opens nothing", started(page));
        js.jumpHomeVIP();
        assertEquals(VipActivity.class.getName(), started(page).getComponent().getClassName());
        // the cart lives on the main screen: it opens there on its cart tab
        js.jumpShoppingCar();
        i = started(page);
        // The cart jump goes to the main screen with flag 4, and the opened screen then has its
        // cart button checked.
        assertEquals(4, i.getIntExtra("flag", 0));
        Activity cart = open(i);
        assertTrue("the cart tab", ((RadioButton) cart.findViewById(R.id.bottom_title_bar_goodcart)).isChecked());

        // share: the page's share sheet, here through Weibo
        js.jumpShareView("/h5/a.html", true, "http://127.0.0.1/s.html", "鲜花特惠", "/s.png", "年货节", false, true);
        // The share call opens a dialog instead of an activity, so the sheet is taken as the
        // latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.share_weibo).performClick();
        i = started(page);
        assertEquals(WBEntryActivity.class.getName(), i.getComponent().getClassName());
        // The third argument of jumpShareView is the value that reaches the Weibo entry as
        // Sina_Share_Url.
        assertEquals("http://127.0.0.1/s.html", i.getStringExtra("Sina_Share_Url"));
        // face to face: a QR code of the page
        js.jupmInviteUserShare("/h5/a.html", true, "/v1/invite.html", "邀请", "/i.png", "邀请好友", false, 5);
        // The invite share arrives as a fragment whose transaction runs on the main looper, so the
        // looper is idled before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.getFragmentManager().findFragmentByTag("SHARE_COMMON_DIALOG"));
        // save a picture the page sends as a data URL
        js.jumpSavePicture("data:image/png;base64," + PNG);
        // Success is judged by the toast text and by exactly one non-empty file in the test folder
        // under external storage, so that folder must hold no earlier file.
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "test").listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
    }

    @Test
    public void aLinkOnThePageOpensInsideOnlyOnThePagesOwnSite() {
        // Opens the page directly with a relative path and NEED_WEBIP set, the same extras the
        // new-year notice sends.
        WebView web = web(open(new Intent(app(), SecondOtherWebViewActivity.class)
                .putExtra("url", "/v1/renrenex/h5_1/activity/newyear.html").putExtra("NEED_WEBIP", true)));
        WebViewClient client = shadowOf(web).getWebViewClient();
        String rules = System.getProperty("florist.server") + "/v1/renrenex/h5_1/activity/rules.html";
        // A link on the same server is loaded into this WebView and becomes the last loaded
        // address; the outside link that follows must leave that address unchanged.
        client.shouldOverrideUrlLoading(web, rules);
        assertEquals(rules, shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "https://www.example.org/");
        assertEquals("a link to another site stays out of the page with the bridge", rules, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void onlyAReturnFromSharingTellsThePageTheShareSucceeded() {
        String page = System.getProperty("florist.server") + "/v1/renrenex/h5_1/activity/newyear.html";
        // Keeps the controller rather than just the activity, so the lifecycle can be replayed:
        // pause, stop, restart, start and resume stand for leaving the app and coming back.
        ActivityController<SecondOtherWebViewActivity> c = Robolectric.buildActivity(SecondOtherWebViewActivity.class,
                new Intent(app(), SecondOtherWebViewActivity.class).putExtra("url", page).putExtra("title", "年货节")).setup();
        c.pause().stop().restart().start().resume();
        // A second of looper time lets anything posted with a delay after resume run before the
        // address is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("left and back without sharing", page, shadowOf(web(c.get())).getLastLoadedUrl());
        c.get().findViewById(R.id.other_webview_share).performClick();
        // After a tap on the share button, the same return makes the page run its script function
        // with true, which shows as a javascript: address loaded last.
        c.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("javascript:shareResultMethod('true')", shadowOf(web(c.get())).getLastLoadedUrl());
    }
}
