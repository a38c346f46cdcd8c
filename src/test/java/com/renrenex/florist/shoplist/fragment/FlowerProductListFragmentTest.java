/*
 * Robolectric tests of the main screen's products tab, driven from the bottom bar of MainActivity.
 * The helpers read names from the grid's and list's adapters, and they tap category, filter and
 * option rows that are built fresh from those adapters, so nothing depends on which rows are laid
 * out. Server replies are handled on the main looper (see the last test), so each result is
 * awaited rather than asserted right after the tap.
 */
package com.renrenex.florist.shoplist.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.shoplist.activity.ProductShopListActivity;
import com.renrenex.florist.shoplist.bean.SpuLIstBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The products tab: categories on the left, the kinds (SPU) of the chosen one on the right, narrowed by the filter pop-up. */
public class FlowerProductListFragmentTest extends AppTestBase {

    /**
     * Set by openTab. The filter pop-up is reached through tab, so every helper here needs openTab
     * or the same setup first.
     */
    private MainActivity main;
    private FlowerProductListFragment tab;

    private void openTab() {
        main = start(MainActivity.class);
        main.findViewById(R.id.bottom_title_bar_shop_list).performClick();
        // Runs the looper's queued work so the fragment change posted by the bottom-bar click is
        // applied before the lookups below.
        shadowOf(Looper.getMainLooper()).idle();
        // First looks in the fl_main container. The loop then overrides that with any
        // FlowerProductListFragment the manager holds, and the last match wins.
        tab = (FlowerProductListFragment) main.getFragmentManager().findFragmentById(R.id.fl_main);
        for (android.app.Fragment f : main.getFragmentManager().getFragments())
            if (f instanceof FlowerProductListFragment) tab = (FlowerProductListFragment) f;
        // The grid starts empty, so waiting for any name means the first category's kinds have
        // arrived.
        await("the first category's kinds", () -> !shown(R.id.flower_swipe_gridview).isEmpty());
    }

    /** The names in the grid (kinds) or the list (shops) of the tab. */
    private List<String> shown(int id) {
        AdapterView<?> v = main.findViewById(id);
        List<String> names = new ArrayList<>();
        Adapter a = v == null ? null : v.getAdapter();
        // A missing view, a missing adapter or a hidden view gives an empty list, so the awaits
        // treat a hidden grid the same as one that is not filled yet.
        for (int i = 0; a != null && v.getVisibility() == View.VISIBLE && i < a.getCount(); i++) {
            Object o = a.getItem(i);
            // Kind beans give their name directly; any other row, such as a shop row, is built
            // without a convert view and its first line of text is taken.
            names.add(o instanceof SpuLIstBean.DataBean.SpuListBean ? ((SpuLIstBean.DataBean.SpuListBean) o).getName()
                    : texts(a.getView(i, null, v)).split("\n")[0]);
        }
        return names;
    }

    private void chooseCategory(String name) {
        ListView lv = main.findViewById(R.id.flower_show_lv);
        // Every matching row is tapped, not just the first; a name that matches no row leaves the
        // tab unchanged.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            TextView txt = row.findViewById(R.id.item_flower_txt);
            if (txt.getText().toString().equals(name)) txt.performClick();
        }
    }

    /** Taps the options in the filter pop-up's groups (group name, option), then 完成. */
    private void filter(String... groupAndOption) {
        main.findViewById(R.id.flower_title_info_rl).performClick();
        // Reads the pop-up's field directly, which only works once the header click above has set
        // it up.
        View pop = tab.filterMenuPop.getContentView();
        ListView groups = pop.findViewById(R.id.pop_shop_filter_lv);
        // The arguments come in pairs of (group, option); an odd count throws on groupAndOption[g
        // + 1] once a group matches.
        for (int g = 0; g < groupAndOption.length; g += 2) {
            for (int i = 0; i < groups.getAdapter().getCount(); i++) {
                View row = groups.getAdapter().getView(i, null, groups);
                if (!((TextView) row.findViewById(R.id.item_filter_title_1)).getText().toString().equals(groupAndOption[g])) continue;
                // A folded group may not list the option. In that case the group is unfolded, its
                // row is rebuilt from the adapter at the same position, and the option is searched
                // for again; the result of that second search is ignored.
                if (!tapOption(row, groupAndOption[g + 1])) {
                    row.findViewById(R.id.item_filter_title_layout).performClick(); // unfolds the group's other options
                    tapOption(groups.getAdapter().getView(i, null, groups), groupAndOption[g + 1]);
                }
            }
        }
        // The choices take effect only when the pop-up is finished.
        pop.findViewById(R.id.pop_shop_filter_finish).performClick();
    }

    /**
     * Taps only the first option with that name and returns the click's result. It returns false
     * when no option has that name, which filter uses to decide whether to unfold the group.
     */
    private static boolean tapOption(View row, String name) {
        AdapterView<?> grid = row.findViewById(R.id.item_shop_filter_gridview);
        for (int k = 0; k < grid.getAdapter().getCount(); k++) {
            TextView option = grid.getAdapter().getView(k, null, grid).findViewById(R.id.item_grid_filter_txt);
            if (option.getText().toString().equals(name)) return option.performClick();
        }
        return false;
    }

    @Test
    public void categoryAndFiltersNarrowTheKinds() {
        openTab();
        // The first category shows three roses, in this order.
        assertEquals("[卡罗拉红玫瑰, 戴安娜粉玫瑰, 雪山白玫瑰]", shown(R.id.flower_swipe_gridview).toString());
        GridView grid = main.findViewById(R.id.flower_swipe_gridview);
        // A child count of 3 shows that the grid was really laid out, not just given an adapter.
        assertTrue("the grid is laid out with its kinds", grid.getWidth() > 0 && grid.getHeight() > 0 && grid.getChildCount() == 3);

        chooseCategory("百合");
        await("the lilies", () -> shown(R.id.flower_swipe_gridview).toString().equals("[西伯利亚香水百合, 黄金百合]"));

        // White and yellow are both picked in one pop-up. The second call taps yellow again, which
        // unticks it, so the two lilies become one.
        filter("花材色系", "白色", "花材色系", "黄色");
        filter("花材色系", "黄色");
        await("white lilies only", () -> shown(R.id.flower_swipe_gridview).toString().equals("[西伯利亚香水百合]"));
    }

    @Test
    public void presellSuggestsOtherCategoriesAndShopsEntryListsShops() {
        openTab();
        chooseCategory("百合");
        // No lily is presold, so the tab falls back to the nodata_gv grid of categories that have
        // presell goods.
        filter("商品类型", "预售"); // picks the first start date with it
        AdapterView<?> suggestions = main.findViewById(R.id.nodata_gv);
        await("the categories that have presell goods", () -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 1);
        // Taps the first suggested category through the AdapterView, without any view (position 0,
        // id 0).
        suggestions.performItemClick(null, 0, 0);
        await("the presell roses", () -> shown(R.id.flower_swipe_gridview).toString().equals("[雪山白玫瑰]"));

        filter("商品类型", "预售"); // tapping it again clears the choice: all kinds again
        await("all roses", () -> shown(R.id.flower_swipe_gridview).size() == 3);

        // This entry swaps the kinds grid for the shop list.
        chooseCategory("找花店");
        await("the shops", () -> shown(R.id.flower_shop_lv).toString().equals("[斗南鲜花批发, 花都花卉基地, 找鲜花自营]"));
        ((ListView) main.findViewById(R.id.flower_shop_lv)).performItemClick(null, 1, 1);
        // The click starts the shop's own screen; position 1 is the second shop, whose id is "2".
        Activity shop = next(main);
        assertEquals(ProductShopListActivity.class, shop.getClass());
        assertEquals("2", shop.getIntent().getStringExtra("BusinessId"));
    }

    @Test
    public void filterTappedBeforeTheCategoriesArriveDoesNothing() {
        // Sets up the tab without idling the looper, so the filter is tapped while the categories
        // request is still unanswered.
        main = start(MainActivity.class);
        main.findViewById(R.id.bottom_title_bar_shop_list).performClick();
        main.getFragmentManager().executePendingTransactions(); // the tab asks for its categories; their reply waits on the main looper
        main.findViewById(R.id.flower_title_info_rl).performClick();
        // The tap must neither crash nor block loading: the first category's three roses still
        // arrive.
        await("the first category's kinds", () -> shown(R.id.flower_swipe_gridview).size() == 3);
    }
}
