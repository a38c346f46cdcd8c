/*
 * Drives the search screens through Robolectric and checks their results by the shown views and by
 * the history stored through SharedPrefHelper. openSearch opens the search screen from the main
 * screen's search bar and keeps it in the search field, which tags and searchFor then read, so it
 * must run before them. The first test builds a history from typed words, hot words and history
 * entries, checks its order, clears it, and checks that a blank entry is refused. The other two
 * tests start SearchResultActivity directly with a SEARCH_KEY extra to check sorting, a keyword
 * typed into its box, and a pause before the results arrive.
 */
package com.renrenex.florist.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.shoplist.activity.ProductListActivity;
import com.renrenex.florist.shoplist.bean.ProductListSkuBean;
import com.renrenex.florist.utils.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Search: hot words from the server, a history kept on the device and cleared on demand, the results. */
public class SearchStuffActivityTest extends AppTestBase {

    /**
     * The search screen last opened by openSearch; reopening replaces it, so later clicks always
     * act on the newest one.
     */
    private Activity search;

    private void openSearch() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.home_title_search_rl).performClick();
        search = next(main);
    }

    /**
     * Reads a flow layout's words, with their newlines turned into spaces, but only while the
     * layout is visible; a hidden layout reads as "", so an empty history compares equal to ""
     * whether it is hidden or shown empty.
     */
    private String tags(int id) {
        View v = search.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? texts(v).replace('\n', ' ').trim() : "";
    }

    /**
     * Types the words into the box and presses search, returning the screen that search started,
     * while the search field keeps pointing at the search screen for later clicks.
     */
    private Activity searchFor(String words) {
        ((EditText) search.findViewById(R.id.search_stuff_et)).setText(words);
        search.findViewById(R.id.search_stuff_search).performClick();
        return next(search);
    }

    @Test
    public void searchesKeepTheirHistoryUntilCleared() {
        openSearch();
        // On a first open the hot words come from the server, so this waits for them, and the
        // history starts empty.
        await("the hot words", () -> tags(R.id.flowlayout_hot_search).equals("卡罗拉红玫瑰 尤加利叶 戴安娜粉玫瑰 粉色康乃馨 雪山白玫瑰 满天星"));
        assertEquals("", tags(R.id.flowlayout_history));

        Activity results = searchFor("玫瑰");
        assertEquals(ProductListActivity.class, results.getClass());
        ListView products = results.findViewById(R.id.product_list_lv);
        await("the roses", () -> products.getAdapter() != null && products.getAdapter().getCount() == 4);
        assertEquals("卡罗拉红玫瑰", ((ProductListSkuBean.DataBean.ProductListBean) products.getAdapter().getItem(0)).getName());
        // The results screen of this search is not used; the search only adds 百合 to the history.
        searchFor("百合");
        ((ViewGroup) search.findViewById(R.id.flowlayout_hot_search)).getChildAt(1).performClick();
        // A hot word's tag starts a search with that word as SEARCH_KEY, and, as the history below
        // shows, it enters the history as well.
        assertEquals("尤加利叶", next(search).getIntent().getStringExtra("SEARCH_KEY"));

        openSearch(); // kept on the device, newest first
        // Three searches, shown newest first: the hot word last, 玫瑰 first.
        assertEquals("尤加利叶 百合 玫瑰", tags(R.id.flowlayout_history));
        ((ViewGroup) search.findViewById(R.id.flowlayout_history)).getChildAt(2).performClick();
        assertEquals("玫瑰", next(search).getIntent().getStringExtra("SEARCH_KEY"));
        // Searching an entry already in the history moves it to the front instead of adding it
        // again, so three words stay three.
        assertEquals("玫瑰 尤加利叶 百合", tags(R.id.flowlayout_history));

        search.findViewById(R.id.search_clear_history).performClick();
        // Clearing empties both the shown layout and the stored list checked next.
        assertEquals("", tags(R.id.flowlayout_history));
        assertEquals(0, SharedPrefHelper.getInstance().getHomeHistory().size());

        while (shadowOf(search).getNextStartedActivity() != null) ; // what the start opened
        ((EditText) search.findViewById(R.id.search_stuff_et)).setText("  ");
        // Two spaces count as no input: the toast appears and no screen starts, which is only
        // provable because the queue of started screens was drained beforehand.
        search.findViewById(R.id.search_stuff_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /**
     * Binds the row at the first position after the list's headers and reads its name; positions
     * in the list's adapter include headers, so with one header position 1 is the first product.
     */
    private static String first(SearchResultActivity a) {
        ListView lv = a.findViewById(R.id.search_list);
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        return ((android.widget.TextView) row.findViewById(R.id.item_search_result_name)).getText().toString();
    }

    @Test
    public void resultPageSortsAndTakesANewKeyword() {
        start(MainActivity.class);
        SearchResultActivity a = start(SearchResultActivity.class, new Intent(app(), SearchResultActivity.class).putExtra("SEARCH_KEY", "玫瑰"));
        ListView lv = a.findViewById(R.id.search_list);
        // This page returns more than 4 roses for 玫瑰, while the product list above showed exactly
        // 4.
        await("the roses", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 4);
        android.widget.GridView sorts = a.findViewById(R.id.search_filter_gv1);
        sorts.getAdapter().getView(2, null, sorts).findViewById(R.id.filter1_layout).performClick(); // price
        await("dearest first", () -> first(a).equals("雪山白玫瑰"));
        sorts.getAdapter().getView(1, null, sorts).findViewById(R.id.filter1_layout).performClick(); // sales
        await("best sold first", () -> first(a).equals("卡罗拉红玫瑰"));

        EditText box = a.findViewById(R.id.search_result_et);
        // Enter on an empty box gives the same toast as a blank search on the search screen.
        box.setText("");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        box.setText("百合");
        // Lets work posted by the text change run before the key arrives, so the search reads 百合.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).setCurrentFocus(box); // the user is typing in it
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await("the lilies", () -> first(a).contains("百合"));
        // Only 百合 is stored: the keyword the page was opened with did not enter the history, while
        // the typed one did.
        assertEquals("[百合]", SharedPrefHelper.getInstance().getHomeHistory().toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSearchCutShortByLeavingThePageLoadsOnReturn() {
        start(MainActivity.class);
        ActivityController<SearchResultActivity> page = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(app(), SearchResultActivity.class).putExtra("SEARCH_KEY", "玫瑰")).create().start().resume();
        // Pausing and resuming before the response arrives must not leave the page without
        // results.
        page.pause().resume(); // the user steps away before the results come, then returns
        SearchResultActivity a = page.get();
        ListView lv = a.findViewById(R.id.search_list);
        await("the roses", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 4);
        // The data state view is hidden once the results are shown.
        assertEquals(View.GONE, a.findViewById(R.id.data_state_view).getVisibility());
    }
}
