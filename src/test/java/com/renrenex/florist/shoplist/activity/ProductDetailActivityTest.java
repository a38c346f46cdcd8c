/*
 * Checks the product page, ProductDetailActivity opened with a select_spu_id, against the local
 * server and its stored state. Tests log in as the florist to see prices by member level and to
 * follow and unfollow, whose effect they read back from FloristServer.state() through followed. As
 * a guest, the same follow click sends the user to login instead. Other tests open the video and
 * pictures, the share pop-up and the ask dialog, and check that the page survives a failed load, a
 * recreation after a share reward, and leaving while the video plays.
 */
package com.renrenex.florist.shoplist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.logininfo.activity.LoginActivityNew;
import com.renrenex.florist.shoplist.fragment.ImageFragment;
import com.renrenex.florist.shoplist.fragment.VerticalFragment1;
import com.renrenex.florist.shoplist.fragment.VideoFragment;
import com.renrenex.florist.shoplist.newversion.NewFlowerProductDetailBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.FloristServer;

/** A product's page: pictures and video, prices by member level, evaluations, focus, share, ask. */
public class ProductDetailActivityTest extends AppTestBase {

    /**
     * Starts the page for a product and waits until any text in its window contains the name, the
     * sign that the product's data has been shown.
     */
    private ProductDetailActivity open(String productId, String name) {
        ProductDetailActivity detail = start(ProductDetailActivity.class,
                new Intent(app(), ProductDetailActivity.class).putExtra("select_spu_id", productId));
        await("the product", () -> texts(detail.getWindow().getDecorView()).contains(name));
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the first user's followed products from the server state; the word boundaries keep
     * "1001" from matching inside a longer id such as "10010", while "[1002,1001]" still matches.
     */
    private static boolean followed(String productId) {
        JsonObject db = JsonParser.parseString(FloristServer.state()).getAsJsonObject();
        return db.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("focus").toString().matches(".*\\b" + productId + "\\b.*");
    }

    @Test
    public void showsPricesByLevelEvaluationsAndFollows() {
        login(FLORIST_PHONE);
        ProductDetailActivity detail = open("1001", "卡罗拉红玫瑰");
        // The shop name is shown in the view with the icon id.
        assertEquals("斗南鲜花批发", text(detail, R.id.flower_product_detail_icon));
        assertEquals("¥28.80", text(detail, R.id.product_show_price_high1)); // level 2 (白银) with today's 9折
        assertEquals("¥36.00", text(detail, R.id.product_show_orgprice_));
        assertEquals("黄金会员价 ¥27.00", text(detail, R.id.product_detail_tv_member_price));
        assertEquals("20枝/扎，产地云南，A级", text(detail, R.id.flower_product_detail_tv_desc));
        assertEquals("商品评价(2)", text(detail, R.id.product_fragment1_detail_evaluate_num));
        assertEquals(2, ((ListView) detail.findViewById(R.id.product_fragment1_detail_evaluate_lv)).getAdapter().getCount());
        assertEquals("5", text(detail, R.id.product_gwc_count)); // the cart's 2 + 3

        // The same button follows and then unfollows; each click changes the server's state, which
        // is polled until it agrees.
        detail.findViewById(R.id.product_focus_rl).performClick();
        await("followed", () -> followed("1001"));
        detail.findViewById(R.id.product_focus_rl).performClick();
        await("no longer followed", () -> !followed("1001"));
        // Product 1002 was followed before the test, and toggling 1001 leaves it followed.
        assertTrue(followed("1002"));

        detail.findViewById(R.id.product_fragment1_detail_evaluate_all).performClick();
        // All evaluations opens the evaluations page with the product's id as productId.
        assertEquals("1001", next(detail).getIntent().getStringExtra("productId"));
        detail.findViewById(R.id.product_fragment1_detail_entry_shop).performClick();
        // The shop entry opens product 1001's shop, whose BusinessId is 1.
        assertEquals("1", next(detail).getIntent().getStringExtra("BusinessId"));
    }

    @Test
    public void theAllEvaluationsPageLeavesTheProductPagesOwnEvaluations() {
        start(MainActivity.class); // the start: the device id the requests carry
        ProductDetailActivity detail = open("1001", "卡罗拉红玫瑰");
        detail.findViewById(R.id.product_fragment1_detail_evaluate_all).performClick();
        Activity all = next(detail);
        all.findViewById(R.id.evaluate_detail_tv_bad).performClick();
        await("the bad one", () -> ((ListView) all.findViewById(R.id.evaluate_detail_lv)).getAdapter().getCount() == 1);
        // Changing the type on the all-evaluations page leaves the product page's own list at its
        // 2 rows.
        assertEquals(2, ((ListView) detail.findViewById(R.id.product_fragment1_detail_evaluate_lv)).getAdapter().getCount());
    }

    @Test
    public void guestIsSentToLoginAndViewsPicturesVideoShareAndAsk() {
        start(MainActivity.class); // the start: the device id the requests carry
        ProductDetailActivity detail = open("1001", "卡罗拉红玫瑰");
        detail.findViewById(R.id.product_focus_rl).performClick();
        // Without a login the follow click starts the login screen and the server state stays
        // unfollowed.
        assertEquals(LoginActivityNew.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertFalse(followed("1001"));

        // Finds the video page among the page's fragments; product 1001 must have a video, or
        // video stays null and the next line fails.
        Fragment video = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) if (f instanceof VideoFragment) video = f;
        // Clicking the player's surface opens the full-screen viewer.
        video.getView().findViewById(cn.jzvd.R.id.surface_container).performClick();
        Activity big = next(detail);
        assertEquals(ShowVideoImgActivity.class, big.getClass());

        detail.findViewById(R.id.product_to_share).performClick();
        PopupWindow share = shadowOf(app()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.share_weixin_).performClick();
        // Picking a channel in the share pop-up closes the pop-up.
        assertFalse(share.isShowing());

        detail.findViewById(R.id.flowerdetail_fullg_ask).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The ask dialog names the product it is about.
        assertTrue(texts(ask.getWindow().getDecorView()).contains("卡罗拉红玫瑰"));

        ProductDetailActivity lily = open("1005", "西伯利亚香水百合"); // no video: pictures only
        ImageFragment pictures = null;
        for (Fragment f : lily.getSupportFragmentManager().getFragments()) if (f instanceof ImageFragment) pictures = (ImageFragment) f;
        android.support.v4.view.ViewPager pager = pictures.getView().findViewById(R.id.top_vp);
        // Clicking the first picture of the pager opens the big picture screen.
        pager.getChildAt(0).performClick();
        assertEquals(ShowBigPicAcitvity.class, next(lily).getClass());
    }

    @Test
    public void unfollowingFromTheFollowedListReportsItUnfollowed() {
        login(FLORIST_PHONE);
        ProductDetailActivity detail = start(ProductDetailActivity.class, new Intent(app(), ProductDetailActivity.class)
                .putExtra("select_spu_id", "1002").putExtra("from", 123).putExtra("FOUSC_POSITION", 0)); // as the followed list opens it
        await("the product", () -> texts(detail.getWindow().getDecorView()).contains("戴安娜粉玫瑰"));
        detail.findViewById(R.id.product_focus_rl).performClick();
        // Waits also for the loading view to hide, so the unfollow request has finished before
        // going back.
        await("unfollowed", () -> !followed("1002") && detail.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        detail.findViewById(R.id.product_detail_back_).performClick();
        // The result's default is true, so only an explicit false from the page passes: the
        // followed list learns that the product is no longer followed.
        assertFalse(shadowOf(detail).getResultIntent().getBooleanExtra("toFoucsState", true));
    }

    @Test
    public void askingAboutAProductThatFailedToLoadDoesNotCrash() {
        start(MainActivity.class);
        ProductDetailActivity detail = start(ProductDetailActivity.class,
                new Intent(app(), ProductDetailActivity.class).putExtra("select_spu_id", "1999")); // no longer offered
        // The loading view hides once the refusal arrives, leaving the page with no product data.
        await("the refusal", () -> detail.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        detail.findViewById(R.id.flowerdetail_fullg_ask).performClick();
        // Asking with no product loaded must leave the page open rather than crash it.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void theHeadersFullGradeAskIconTellsTheProduct() {
        start(MainActivity.class);
        ProductDetailActivity detail = open("1001", "卡罗拉红玫瑰");
        // A minimal product with an empty picture list, enough for the header to show its name and
        // price.
        NewFlowerProductDetailBean.DataBean product = new Gson().fromJson(
                "{\"productName\":\"卡罗拉红玫瑰\",\"describe\":\"20枝/扎\",\"redPrice\":\"¥28.80\",\"imageList\":[]}", NewFlowerProductDetailBean.DataBean.class);
        VerticalFragment1 header = VerticalFragment1.newInstance(detail, product, null);
        // commitNow adds the header at once, so its view exists for the click below.
        detail.getFragmentManager().beginTransaction().add(android.R.id.content, header).commitNow();
        header.getView().findViewById(R.id.flowerdetail_fullg_ask).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(texts(ask.getWindow().getDecorView()).contains("卡罗拉红玫瑰"));
    }

    @Test
    public void theShareRewardStillShowsWhenThePageIsRecreated() {
        login(FLORIST_PHONE);
        ActivityController<ProductDetailActivity> page = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(app(), ProductDetailActivity.class).putExtra("select_spu_id", "1001")).setup();
        await("the product", () -> texts(page.get().getWindow().getDecorView()).contains("卡罗拉红玫瑰"));
        // Calls the QQ listener directly, as a completed share would, which makes the page show
        // the reward dialog.
        page.get().qqShareListener.onComplete(null);
        await("the reward", () -> page.get().getFragmentManager().findFragmentByTag("RWEARD_POP") != null);
        // After recreation the dialog is restored by its tag; idling the looper lets it be shown
        // again before its views are read.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment reward = (DialogFragment) page.get().getFragmentManager().findFragmentByTag("RWEARD_POP");
        assertEquals("确认领取", ((TextView) reward.getView().findViewById(R.id.common_pop_comfig)).getText().toString());
        // The reward's background must still be laid out with a width after recreation, and its
        // button still reads 确认领取.
        assertTrue(reward.getView().findViewById(R.id.common_window_bg).getLayoutParams().width > 0);
    }

    @Test
    public void leavingTheVideoGivesTheMusicVolumeBack() {
        start(MainActivity.class); // the start: the device id the requests carry
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // Sets the music volume to 7 so that the value the page gives back can be told from the 0
        // it sets while the video plays.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        ActivityController<ProductDetailActivity> page = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(app(), ProductDetailActivity.class).putExtra("select_spu_id", "1001")).setup();
        await("the video", () -> texts(page.get().getWindow().getDecorView()).contains("卡罗拉红玫瑰") && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0);
        page.pause().stop().destroy();
        // Destroying the page gives the music volume back to the 7 it had before.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
