/*
 * Covers the web pages that show service rules. The presale terms page loads a fixed path under
 * the configured server and exposes a JavaScript bridge. The bridge's login call starts a
 * different screen depending on whether the user is logged in and has a shop. The same bridge
 * object is kept across a later login, so it decides at call time. The after-sales rules page is
 * reached from the after-sales form, loads over HTTPS, and keeps links to other sites out of the
 * page.
 */
package com.renrenex.florist.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.logininfo.activity.LoginActivityNew;
import com.renrenex.florist.mine.activity.MyShopActivity;
import com.renrenex.florist.utils.JSInterface;

import org.junit.Test;

/** The rule pages (presale terms, after-sales rules) with the JS bridge, and the pages' login call. */
public class ServerRuleActivityTest extends AppTestBase {

    @Test
    public void theRulePagesLoadWithTheBridgeAndThePagesLoginCallGoesByLoginAndShop() {
        // the presale terms, as the failed payment's checkout opens them
        ServerRuleActivity terms = start(ServerRuleActivity.class);
        // Started without extras, the screen shows the presale terms.
        assertEquals("预售条款", ((TextView) terms.findViewById(R.id.title_txt)).getText().toString());
        WebView web = terms.findViewById(R.id.server_rule_wv);
        // The loaded address is the florist.server system property followed by a fixed path, so it
        // follows whatever server base the tests configure.
        assertEquals(System.getProperty("florist.server") + "/v1/renrenex/h5_1/520/service.html", shadowOf(web).getLastLoadedUrl());
        // The bridge is registered under the name JSInterface, and the test calls it directly as
        // the page's script would.
        JSInterface js = (JSInterface) shadowOf(web).getJavascriptInterface("JSInterface");
        js.getLoginMethod();
        // With no login yet, the login call starts the login screen from the terms page.
        assertEquals("a guest logs in", LoginActivityNew.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());

        // the after-sales rules, from the after-sales form's link
        Intent form = new Intent(app(), AfterServiceTwoActivity.class).putExtra("name", "卡罗拉红玫瑰").putExtra("count", "3")
                .putExtra("orderId", "1003").putExtra("productId", "1007");
        // These are the extras the form reads: product name, count, and order and product ids.
        Activity afterSale = start(AfterServiceTwoActivity.class, form);
        afterSale.findViewById(R.id.after_customerservice_rute).performClick();
        // The rules link starts the question screen rather than another ServerRuleActivity.
        Activity rules = next(afterSale);
        assertTrue(rules instanceof QuestionActivity);
        WebView rulesWeb = rules.findViewById(R.id.reserve_order_detail_infowebview);
        // This page's address is the HttpCoreUrl.AFTERTHAT constant, not a path under
        // florist.server.
        assertEquals(HttpCoreUrl.AFTERTHAT, shadowOf(rulesWeb).getLastLoadedUrl());
        rules.findViewById(R.id.reserve_back_linear).performClick();
        // The back row finishes the page.
        assertTrue(rules.isFinishing());

        // a new user has no shop yet: the page's login call opens the shop form
        login("13900139000");
        // Login opens screens of its own from the terms page; they are drained so the next check
        // sees only what the bridge starts.
        while (shadowOf(terms).getNextStartedActivity() != null) {
            // the login's own screens
        }
        // The same bridge object as before is called again, so it reads the login state at call
        // time and now starts the shop form.
        js.getLoginMethod();
        assertEquals(MyShopActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAfterSalesRulesComeOverHttpsAndOpenOnlyLinksOfTheirOwnSite() {
        QuestionActivity rules = start(QuestionActivity.class);
        WebView web = rules.findViewById(R.id.reserve_order_detail_infowebview);
        String page = shadowOf(web).getLastLoadedUrl();
        // The page address is passed as the assertion message so a failure shows it.
        assertTrue(page, page.startsWith("https://"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // false means the WebView loads the link itself; the replace keeps the host and swaps only
        // the page name, as long as the address contains index.html.
        assertFalse("a link of the rules' own site opens in the page", client.shouldOverrideUrlLoading(web, page.replace("index.html", "return.html")));
        // true means the client takes the link away from the WebView, so a foreign site never runs
        // with the bridge attached.
        assertTrue("a link to another site stays out of the page with the bridge", client.shouldOverrideUrlLoading(web, "https://www.example.org/"));
    }
}
