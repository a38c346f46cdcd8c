/*
 * Starts the main screen on its home tab against the local server and checks what each home
 * section shows and where each tap leads, for a logged-in florist and for a guest: grids, the
 * advert row, the notice marquee and the banner. home waits until every grid has an adapter and
 * the advert row and notices have children, then drains what the start itself launched, so started
 * afterwards returns just what a tap opened. shown renders every adapter item, not only the
 * visible ones, so text checks cover whole sections. Further tests cover the once-per-user pop-up
 * and its page, links inside that page, the toolbar fading with the scroll, the pack-buy jump and
 * the presell filter.
 */
package com.renrenex.florist.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.activity.MessageActivity;
import com.renrenex.florist.activity.SecondOtherWebViewActivity;
import com.renrenex.florist.home.activity.AppWebViewActivity;
import com.renrenex.florist.home.activity.VipActivity;
import com.renrenex.florist.logininfo.activity.LoginActivityNew;
import com.renrenex.florist.mine.activity.FloristWalletActivity;
import com.renrenex.florist.mine.activity.ShareFunActivity;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.shoplist.activity.ProductShopListActivity;
import com.renrenex.florist.utils.HomeJumpTo;
import com.renrenex.florist.view.MyScrollView;
import com.sunfusheng.marqueeview.MarqueeView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import server.FloristServer;

/** The home tab: its sections from the server, each tap where HomeJumpTo sends it, and the home pop-up. */
public class HomePageFragmentTest extends AppTestBase {

    /**
     * The six grid sections home waits on; a null adapter means that section's data has not
     * arrived yet.
     */
    private static final int[] GRIDS = {R.id.home_page_gv_four_icon, R.id.home_page_gv_six_icon, R.id.home_page_gv_hot_product,
            R.id.home_page_gv_today_discount, R.id.home_page_gv_least_price, R.id.home_page_gv_guess_u_like};

    /** The main screen on its home tab, once every section has come (the pop-up, if any, left open). */
    private MainActivity home() {
        MainActivity main = start(MainActivity.class);
        await("the home sections", () -> {
            for (int id : GRIDS) if (((AdapterView<?>) main.findViewById(id)).getAdapter() == null) return false;
            return ((ViewGroup) main.findViewById(R.id.home_page_ll_ad_item)).getChildCount() > 0
                    && ((ViewGroup) main.findViewById(R.id.home_page_tv_notification_content)).getChildCount() > 0;
        });
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened (a guest's position choice) is not a tap's
        }
        return main;
    }

    /** What a section shows: a grid's every item as its adapter makes it (rows off the screen too), the marquee's every line. */
    private static String shown(Activity a, int id) {
        View v = a.findViewById(id);
        if (v instanceof MarqueeView) {
            StringBuilder sb = new StringBuilder();
            // Each child of the marquee is one line in a TextView; a newline after each line lets
            // expected strings be written line by line.
            for (int i = 0; i < ((MarqueeView) v).getChildCount(); i++) sb.append(((TextView) ((MarqueeView) v).getChildAt(i)).getText()).append('\n');
            return sb.toString();
        }
        // A view that is neither a marquee nor an adapter view, such as the advert row, is read
        // through its own texts.
        if (!(v instanceof AdapterView)) return texts(v);
        AdapterView<?> grid = (AdapterView<?>) v;
        StringBuilder sb = new StringBuilder();
        // Asking the adapter for each item's view with no view to reuse builds rows that are off
        // screen too, so the text covers the whole list.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) sb.append(texts(grid.getAdapter().getView(i, null, grid)));
        return sb.toString();
    }

    private Intent tapGrid(Activity a, int id, int position) {
        AdapterView<?> grid = a.findViewById(id);
        // Clicking through the adapter view with a null view and the position as id runs the item
        // listener as a real tap would.
        grid.performItemClick(null, position, position);
        return started(a);
    }

    private Intent started(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void sectionsComeFromTheServerAndEachTapGoesWhereHomeJumpToSends() {
        // Logging in before the start gives member prices and a pop-up, which is closed before any
        // section is read.
        login(FLORIST_PHONE);
        MainActivity main = home();
        closePopUp(main);
        // the rank icons, the notices, the catalogue icons and the adverts, as the server holds them
        assertEquals("玫瑰\n康乃馨\n百合\n配花配草\n", shown(main, R.id.home_page_gv_four_icon));
        assertEquals("春节期间物流时效顺延\n新用户注册即送优惠券\nVIP专区：会员等级与特权\n年货节鲜花特惠\n", shown(main, R.id.home_page_tv_notification_content));
        assertTrue(shown(main, R.id.home_page_gv_six_icon).contains("我的钱包\n采购车"));
        assertTrue(shown(main, R.id.home_page_ll_ad_item).startsWith("会员专享价\n斗南鲜花\n产地直发"));
        // product sections at the florist's member price (level 2); "you may like" leaves out what is in the cart
        assertTrue(shown(main, R.id.home_page_gv_hot_product).contains("卡罗拉红玫瑰\n¥32.00"));
        // The same rose is 28.80 in today's discounts and 32.00 in the hot list.
        assertTrue(shown(main, R.id.home_page_gv_today_discount).contains("卡罗拉红玫瑰\n¥28.80"));
        String like = shown(main, R.id.home_page_gv_guess_u_like);
        assertTrue(like.contains("戴安娜粉玫瑰") && !like.contains("尤加利叶"));

        // The banner's pager is the first child of its container; its page at index 1 points at
        // product 1005.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_page_banner)).getChildAt(0);
        banner.getChildAt(1).performClick();
        Intent i = started(main);
        assertEquals(ProductDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1005", i.getStringExtra("select_spu_id"));

        // Position 4 of the six-icon grid opens the wallet.
        assertEquals(FloristWalletActivity.class.getName(), tapGrid(main, R.id.home_page_gv_six_icon, 4).getComponent().getClassName());
        i = tapGrid(main, R.id.home_page_gv_hot_product, 1);
        assertEquals("1007", i.getStringExtra("select_spu_id"));
        ViewGroup ads = main.findViewById(R.id.home_page_ll_ad_item);
        ads.getChildAt(1).performClick();
        i = started(main);
        assertEquals(ProductShopListActivity.class.getName(), i.getComponent().getClassName());
        // The second advert opens the shop list with business id 1.
        assertEquals("1", i.getStringExtra("BusinessId"));
        ViewGroup notices = main.findViewById(R.id.home_page_tv_notification_content);
        notices.getChildAt(2).performClick();
        assertEquals(VipActivity.class.getName(), started(main).getComponent().getClassName());
        notices.getChildAt(3).performClick();
        i = started(main);
        assertEquals(SecondOtherWebViewActivity.class.getName(), i.getComponent().getClassName());
        // The new-year notice passes a relative path with NEED_WEBIP set, which the web screen
        // joins with the server address.
        assertTrue(i.getBooleanExtra("NEED_WEBIP", false));
        assertEquals("/v1/renrenex/h5_1/activity/newyear.html", i.getStringExtra("url"));
        main.findViewById(R.id.home_title_info_ll).performClick();
        assertEquals(MessageActivity.class.getName(), started(main).getComponent().getClassName());

        // a rank icon turns to the product tab on that category
        tapGrid(main, R.id.home_page_gv_four_icon, 1);
        // The rank icon starts no activity; it switches fragments inside the main screen, so the
        // test waits for the visible tab instead.
        await("the product tab", () -> shownTab(main).equals("FlowerProductListFragment"));
    }

    /**
     * Returns the first visible fragment in fl_main, or an empty string so equals can be called
     * before any tab shows.
     */
    private static String shownTab(Activity main) {
        for (Fragment f : main.getFragmentManager().getFragments())
            if (f.getId() == R.id.fl_main && !f.isHidden()) return f.getClass().getSimpleName();
        return "";
    }

    private static DialogFragment popUp(Activity main) {
        // The home pop-up is a DialogFragment under the tag SHOPPINGCART_CANT_BUY; null means it
        // is not showing.
        return (DialogFragment) main.getFragmentManager().findFragmentByTag("SHOPPINGCART_CANT_BUY");
    }

    private void closePopUp(MainActivity main) {
        // Waits first, because the pop-up comes from an asynchronous request.
        await("the pop-up", () -> popUp(main) != null);
        popUp(main).getDialog().findViewById(R.id.dialog_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePopUpShowsOncePerUserAndItsImageOpensItsPage() {
        login(FLORIST_PHONE);
        MainActivity main = home();
        await("the pop-up", () -> popUp(main) != null);
        // Server state is read as JSON, and its popSeen array has to name this user once the
        // pop-up has shown.
        JsonObject state = JsonParser.parseString(FloristServer.state()).getAsJsonObject();
        assertTrue(state.getAsJsonArray("popSeen").toString().contains("user 10001"));
        View window = popUp(main).getDialog().getWindow().getDecorView(), close = window.findViewById(R.id.dialog_close);
        // Sizes above zero show the dialog was laid out, not merely created.
        assertTrue("the pop-up and its close control have a size", window.getHeight() > 0 && close.getWidth() > 0 && close.getHeight() > 0);
        popUp(main).getDialog().findViewById(R.id.show_pic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the image closes the pop-up", popUp(main));
        Activity page = next(main);
        assertTrue(page instanceof AppWebViewActivity);
        assertTrue(texts(page.getWindow().getDecorView()).contains("情人节预定"));
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.all_oter_webview)).getChildAt(0);
        // The web screen adds the platform and the device id to the page's address as query
        // parameters.
        assertEquals(System.getProperty("florist.server") + "/v1/renrenex/h5_1/reserve/valentine.html?app=Android&deviceId=" + DEVICE_ID,
                shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("JSInterface") != null);

        // the server shows it once: the next start has none
        MainActivity again = home();
        // A second start for the same user gets no pop-up, even after a second of looper time for
        // late answers.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(popUp(again));
    }

    @Test
    public void aLinkOnThePopUpsPageOpensInsideOnlyOnTheAppsSite() {
        // the reservation page as the pop-up's image opens it
        AppWebViewActivity page = start(AppWebViewActivity.class, new Intent(app(), AppWebViewActivity.class)
                .putExtra("title", "情人节预定").putExtra("url", "/v1/renrenex/h5_1/reserve/valentine.html").putExtra("type", "预定"));
        // The same container layout as the other web screen holds the WebView as its first child.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.all_oter_webview)).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String order = System.getProperty("florist.server") + "/v1/renrenex/h5_1/reserve/order.html";
        // A link on the app's own site loads in place; the outside link after it must leave the
        // last loaded address as it was.
        client.shouldOverrideUrlLoading(web, order);
        assertEquals(order, shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "https://www.example.org/");
        assertEquals("a link to another site stays out of the page with the bridge", order, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aGuestIsSentToLoginWhereAnEntryNeedsItAndANoticeWithoutTargetOpensNothing() {
        MainActivity main = home();
        // A guest sees 36.00 for the rose that a logged-in florist sees at 32.00.
        assertTrue("a guest pays the first price", shown(main, R.id.home_page_gv_hot_product).contains("卡罗拉红玫瑰\n¥36.00"));
        // The first six-icon entry, the member notice and the message button each need a login, so
        // each sends a guest to the login screen.
        assertEquals(LoginActivityNew.class.getName(), tapGrid(main, R.id.home_page_gv_six_icon, 0).getComponent().getClassName());
        ViewGroup notices = main.findViewById(R.id.home_page_tv_notification_content);
        notices.getChildAt(2).performClick();
        assertEquals(LoginActivityNew.class.getName(), started(main).getComponent().getClassName());
        main.findViewById(R.id.home_title_info_ll).performClick();
        assertEquals(LoginActivityNew.class.getName(), started(main).getComponent().getClassName());
        // The first two notices have no target, so neither tap starts anything.
        notices.getChildAt(0).performClick();
        notices.getChildAt(1).performClick();
        assertNull(started(main));
        // a guest without a chosen place gets no pop-up request
        assertFalse(JsonParser.parseString(FloristServer.state()).getAsJsonObject().has("popSeen"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the page, measured before its data, is taller than 500 px
    public void theToolbarTurnsOpaqueAsThePageScrollsAndClearAgainAtTheTop() {
        MainActivity main = home();
        MyScrollView page = main.findViewById(R.id.home_page_sv);
        View toolbar = main.findViewById(R.id.activity_title_rl);
        // Scrolling to 600 passes the 500 px point where the toolbar's colour turns fully opaque;
        // at 0 its alpha is 0 again.
        page.scrollTo(0, 600);
        assertEquals(600, page.getScrollY());
        assertEquals("past 500 px", 255, Color.alpha(((ColorDrawable) toolbar.getBackground()).getColor()));
        page.scrollTo(0, 0);
        assertEquals("back at the top", 0, Color.alpha(((ColorDrawable) toolbar.getBackground()).getColor()));
        // The logo is visible again at the top.
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_page_iv_logo).getVisibility());
    }

    @Test
    public void aPackBuyWithoutLoginOpensItsConfiguredPage() {
        MainActivity main = home();
        // An absolute address off the app's server; the pack-buy jump loads it unchanged in the
        // share screen's web view.
        String page = "https://www.shop.example/v1/shop/h5_1/group/group.html";
        // as the home page passes an entry: its page address, then its name
        new HomeJumpTo(main).jumpTo("jumpPackBuy", false, "", "", page, "团购", false, "", "", "", 0, "", "", false, 0);
        Activity share = next(main);
        assertTrue(share instanceof ShareFunActivity);
        // The web view on this screen is found directly by its own id, server_rule_wv, not inside
        // a container.
        assertEquals(page, shadowOf((WebView) share.findViewById(R.id.server_rule_wv)).getLastLoadedUrl());
    }

    @Test
    public void thePresellIconOpensTheProductTabsFilter() {
        MainActivity main = home();
        // Position 7 of the six-icon grid is the presell entry; it turns to the product tab and
        // opens that tab's filter popup.
        tapGrid(main, R.id.home_page_gv_six_icon, 7);
        await("the filter over the product tab", () -> shownTab(main).equals("FlowerProductListFragment")
                && shadowOf(app()).getLatestPopupWindow() != null);
        View filter = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_shop_filter_lv);
        // isShown together with a positive height shows the filter list is laid out on screen, not
        // just attached.
        assertTrue(filter.isShown() && filter.getHeight() > 0);
    }
}
