/*
 * Tests the direct-order list screen: its entry from the home ad, category choice, the product
 * popup that adds boxes to the cart, the guest's limits, search within the chosen category, and
 * the category kept after a pause. The static helpers at the end are shared with the cart and
 * order tests: they clear started screens, read the server's cart and find rows and texts in a
 * view tree. Box totals follow the seeded cart of 501, 511 and 521 at 560, 880 and 300 a box.
 */
package com.renrenex.florist.tempactivity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.logininfo.activity.LoginActivityNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.FloristServer;

/** The direct-order list: from the home page's ad, by category, and adding boxes through the pop-up. */
public class TempConfigTest extends AppTestBase {

    @Test
    public void homeAdOpensDirectListPickCategoryAndAddBoxes() {
        MainActivity main = login(FLORIST_PHONE);
        LinearLayout ads = main.findViewById(R.id.home_page_ll_ad_item);
        await("home ads", () -> ads.getChildCount() == 3);
        drain(main);
        // The third ad opens the direct list.
        ads.getChildAt(2).performClick();
        TempConfigActivity direct = (TempConfigActivity) next(main);
        View root = direct.getWindow().getDecorView();
        await("direct list", () -> texts(root).contains("西伯利亚百合整箱"));
        assertTrue(texts(root).contains("共4箱\n¥2620.00"));

        // The arrow opens a popup of categories, and picking the rose category narrows the list to
        // rose boxes.
        direct.findViewById(R.id.flower_shop_arrow_rl).performClick();
        PopupWindow categories = shadowOf(app()).getLatestPopupWindow();
        click(categories.getContentView(), "玫瑰");
        await("roses only", () -> !texts(root).contains("西伯利亚百合整箱"));
        assertTrue(texts(root).contains("A级玫瑰整箱"));

        direct.findViewById(R.id.direct_item_sub_into).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        View popView = pop.getContentView();
        await("the box's products", () -> texts(popView).contains("卡罗拉红玫瑰"));
        ListView products = popView.findViewById(R.id.pop_listview);
        row(products, 0).findViewById(R.id.direct_item_cart_number_add).performClick();
        row(products, 0).findViewById(R.id.direct_item_cart_number_add).performClick();
        row(products, 1).findViewById(R.id.direct_item_cart_number_add).performClick();
        assertTrue(texts(popView).contains("共3箱\n1740.00"));
        popView.findViewById(R.id.btn_add_cart).performClick();
        await("the cart's totals", () -> texts(root).contains("共7箱\n¥4360.00"));
        // Adding to the cart closes the popup.
        assertTrue(!pop.isShowing());
        // The added boxes merge into the existing 501 entry (1 + 2 = 3), and 502 is appended as a
        // new entry.
        assertEquals("[{\"productId\":501,\"count\":3},{\"productId\":511,\"count\":2},{\"productId\":521,\"count\":1},{\"productId\":502,\"count\":1}]", cart());
    }

    @Test
    public void guestSeesTheListButNoCartAndSoldOutBoxCannotBeTaken() {
        start(MainActivity.class);
        TempConfigActivity direct = start(TempConfigActivity.class);
        View root = direct.getWindow().getDecorView();
        await("direct list", () -> texts(root).contains("西伯利亚百合整箱"));
        assertTrue(texts(root).contains("共0箱\n¥0.00"));
        drain(direct);
        direct.findViewById(R.id.direct_bottom_select_finish).performClick();
        assertEquals("请添加您需要的商品", ShadowToast.getTextOfLatestToast());
        // The refused finish starts no screen at all.
        assertNull(shadowOf(direct).getNextStartedActivity());

        ((View) find(root, "配花配草").getParent()).performClick();
        await("the sold-out box", () -> texts(root).contains("尤加利叶整箱") && !texts(root).contains("西伯利亚百合整箱"));
        direct.findViewById(R.id.direct_item_sub_into).performClick();
        View popView = shadowOf(app()).getLatestPopupWindow().getContentView();
        await("its product", () -> texts(popView).contains("尤加利叶\n规格:箱\n--\n暂时缺货\n共0箱"));
        popView.findViewById(R.id.btn_add_cart).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        // Clicking the popup's outer layout closes it before the next category is chosen.
        popView.findViewById(R.id.config_shop_pop_parent).performClick();

        ((View) find(root, "玫瑰").getParent()).performClick();
        await("roses", () -> texts(root).contains("A级玫瑰整箱"));
        direct.findViewById(R.id.direct_item_sub_into).performClick();
        View roses = shadowOf(app()).getLatestPopupWindow().getContentView();
        await("its products", () -> texts(roses).contains("卡罗拉红玫瑰"));
        row(roses.findViewById(R.id.pop_listview), 0).findViewById(R.id.direct_item_cart_number_add).performClick();
        // Clears what was started before, so that the check below sees the login screen that the
        // add starts.
        drain(direct);
        roses.findViewById(R.id.btn_add_cart).performClick();
        await("the login", direct::isFinishing);
        assertEquals(LoginActivityNew.class.getName(), shadowOf(direct).getNextStartedActivity().getComponent().getClassName());
        // The florist's seeded cart is unchanged, because the guest's add sent nothing.
        assertEquals("[{\"productId\":501,\"count\":1},{\"productId\":511,\"count\":2},{\"productId\":521,\"count\":1}]", cart());
    }

    @Test
    public void searchLooksInTheChosenCategoryOnly() {
        start(MainActivity.class);
        TempConfigActivity direct = start(TempConfigActivity.class);
        View root = direct.getWindow().getDecorView();
        await("direct list", () -> texts(root).contains("西伯利亚百合整箱"));
        ((View) find(root, "玫瑰").getParent()).performClick();
        await("roses", () -> !texts(root).contains("西伯利亚百合整箱"));
        drain(direct);
        direct.findViewById(R.id.flower_title_search_rl).performClick();
        DirectShopSearchActivity search = (DirectShopSearchActivity) next(direct);
        View found = search.getWindow().getDecorView();
        EditText key = search.findViewById(R.id.search_stuff_et);
        // A key of blank spaces never shows the loading page, so no search starts.
        key.setText("  ");
        search.findViewById(R.id.flower_title_info_rl).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.loading_page_detail).getVisibility());
        key.setText("百合");
        search.findViewById(R.id.flower_title_info_rl).performClick();
        // Lilies searched inside the rose category find nothing and show the empty-result message.
        await("no lilies among the roses", () -> texts(found).contains("换个名字可能会找到您想要的结果呦"));
        key.setText("玫瑰");
        search.findViewById(R.id.flower_title_info_rl).performClick();
        await("the roses", () -> texts(found).contains("A级玫瑰整箱\n560.00"));
    }

    @Test
    public void theChosenCategoryStaysMarkedWhenThePageComesBack() {
        start(MainActivity.class);
        // Built through a controller so that the test can pause and resume the page itself.
        ActivityController<TempConfigActivity> page = Robolectric.buildActivity(TempConfigActivity.class).setup();
        View root = page.get().getWindow().getDecorView();
        await("direct list", () -> texts(root).contains("西伯利亚百合整箱"));
        ((View) find(root, "百合").getParent()).performClick();
        await("lilies", () -> !texts(root).contains("A级玫瑰整箱"));
        page.pause().resume();
        await("the reload", () -> root.findViewById(R.id.loading_page_detail).getVisibility() == View.GONE);
        assertTrue(texts(root).contains("西伯利亚百合整箱") && !texts(root).contains("A级玫瑰整箱"));
        assertEquals(View.VISIBLE, ((View) find(root, "百合").getParent()).findViewById(R.id.hor_colors_line).getVisibility());
        assertEquals(View.GONE, ((View) find(root, "玫瑰").getParent()).findViewById(R.id.hor_colors_line).getVisibility());
    }

    /** Forgets the screens started so far (the main screen may start the region choice), so that next() finds ours. */
    static void drain(Activity any) {
        while (shadowOf(any).getNextStartedActivity() != null) ;
    }

    /** The florist's direct cart as the server holds it. */
    static String cart() {
        // The florist's cart sits under key "10001" in the server's directCarts. toString gives
        // compact JSON, which the tests compare character by character.
        return JsonParser.parseString(FloristServer.state()).getAsJsonObject().getAsJsonObject("directCarts").get("10001").toString();
    }

    /** A row of a list, scrolled into view as the user would. */
    static View row(ListView list, int position) {
        // Scrolls the wanted position into view and idles the main looper so that the ListView
        // lays out its children.
        list.setSelection(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A ListView holds children only for the visible rows, so the child index is the position
        // less the first visible position. This can give null while the list is redrawing.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Fails with "no " plus the text when nothing matches, rather than with a NullPointerException
     * on the click.
     */
    static void click(View v, String text) {
        View found = find(v, text);
        assertTrue("no " + text, found != null);
        found.performClick();
    }

    /**
     * Depth-first search in child order: the first TextView whose whole text equals the given text
     * wins, and null is returned when none does.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
