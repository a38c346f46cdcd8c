/*
 * Checks the product list of one kind, opened from the products tab of the main screen as that tab
 * opens it. openFirstKind opens the first kind and keeps its list in the list field; page finds
 * the pager's fragments by tag and products reads the first page's rows, so both need the list.
 * Tests sort by price, filter by grade, open a product, switch to the shops tab, check each shop
 * row's grid of goods, and open a second kind while the first list stays open.
 */
package com.renrenex.florist.shoplist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.shoplist.bean.ProductListSkuBean;
import com.renrenex.florist.shoplist.bean.ShopListBean;
import com.renrenex.florist.utils.SharedPrefHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A kind's products (all / shops tabs), sorted and filtered, as the products tab opens them. */
public class ProductListActivityTest extends AppTestBase {

    /**
     * The first kind's list, set by openFirstKind; opening another kind afterwards does not change
     * it.
     */
    private Activity list;

    /** The products of the first tab, as "name shop level". */
    private List<String> products() {
        // Each row is read from the adapter's item, not its view, as "name shop level", for
        // example "卡罗拉红玫瑰 斗南鲜花批发 A"; no adapter yet gives an empty list.
        ListView lv = page(0).getView().findViewById(R.id.product_list_lv);
        List<String> l = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            ProductListSkuBean.DataBean.ProductListBean p = (ProductListSkuBean.DataBean.ProductListBean) lv.getAdapter().getItem(i);
            l.add(p.getName() + " " + p.getBusinessName() + " " + p.getLevel());
        }
        return l;
    }

    private Fragment page(int i) {
        // The pager's pages are found by the list's pager id and their position under this tag; a
        // page not yet created gives null.
        return list.getFragmentManager().findFragmentByTag("pager:" + R.id.search_viewpager + ":" + i);
    }

    /** From the start's products tab, opens the first kind's list (the red roses) as {@code list}. */
    private MainActivity openFirstKind() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.bottom_title_bar_shop_list).performClick();
        // Lets the tab switch run so the kinds grid is loaded before the wait polls it.
        shadowOf(Looper.getMainLooper()).idle();
        GridView kinds = main.findViewById(R.id.flower_swipe_gridview);
        await("the kinds", () -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 3);
        // Position 0 is the red roses, which the list's search box then shows.
        kinds.performItemClick(null, 0, 0);
        list = next(main);
        return main;
    }

    @Test
    public void kindOpensItsProductsSortedFilteredAndItsShops() {
        SharedPrefHelper.getInstance().setSelectPositionID("101"); // the area the start's location found
        openFirstKind();
        assertEquals("卡罗拉红玫瑰", ((TextView) list.findViewById(R.id.product_list_et_search)).getText().toString());
        await("the red roses of both shops", () -> products().size() == 2);

        View sorts = page(0).getView();
        // The first click sorts by price upward, the second downward, which puts the other shop's
        // grade B rose first.
        sorts.findViewById(R.id.shop_list_ll_price).performClick(); // price up
        await("cheapest first", () -> products().get(0).equals("卡罗拉红玫瑰 斗南鲜花批发 A"));
        sorts.findViewById(R.id.shop_list_ll_price).performClick(); // price down
        await("dearest first", () -> products().get(0).equals("卡罗拉红玫瑰 花都花卉基地 B"));

        sorts.findViewById(R.id.shop_list_tv_filt).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        ListView groups = pop.getContentView().findViewById(R.id.pop_spu_filter_lv);
        // Group 1 of the filter pop-up is the grade; its item 0 is A, and the finish button
        // applies it to the list.
        View grade = groups.getAdapter().getView(1, null, groups);
        assertEquals("等级", ((TextView) grade.findViewById(R.id.spu_filter_tv_title)).getText().toString());
        AdapterView<?> grades = grade.findViewById(R.id.spu_filter_gv);
        grades.performItemClick(null, 0, 0); // A
        pop.getContentView().findViewById(R.id.pop_spu_filter_finish).performClick();
        await("grade A only", () -> products().toString().equals("[卡罗拉红玫瑰 斗南鲜花批发 A]"));

        ((ListView) page(0).getView().findViewById(R.id.product_list_lv)).performItemClick(null, 0, 0);
        // With only the grade A rose left, row 0 opens product 1001.
        Activity detail = next(list);
        assertEquals("1001", detail.getIntent().getStringExtra("select_spu_id"));

        ((TabLayout) list.findViewById(R.id.search_List)).getTabAt(1).select();
        View pager = list.findViewById(R.id.search_viewpager);
        // Calling computeScroll on each poll moves the pager's scroll along, frame by frame, until
        // the shops page is created and its list has an adapter.
        await("the shops selling them", () -> { pager.computeScroll(); return page(1) != null && page(1).getView() != null
                && ((ListView) page(1).getView().findViewById(R.id.product_list_lv)).getAdapter() != null; }); // frames of the pager's scroll
        ListView shops = page(1).getView().findViewById(R.id.product_list_lv);
        assertEquals(2, shops.getAdapter().getCount());
        // The first line of a shop row's text is the shop's name.
        assertEquals("斗南鲜花批发", texts(shops.getAdapter().getView(0, null, shops)).split("\n")[0]);
        ((GridView) shops.getAdapter().getView(0, null, shops).findViewById(R.id.shop_list_gv)).performItemClick(null, 1, 1);
        // Goods position 1 in the first shop's grid is product 1002.
        assertEquals("1002", shadowOf(list).getNextStartedActivity().getStringExtra("select_spu_id"));
    }

    @Test
    public void eachShopsGridShowsItsOwnGoods() {
        SharedPrefHelper.getInstance().setSelectPositionID("101");
        openFirstKind();
        ((TabLayout) list.findViewById(R.id.search_List)).getTabAt(1).select();
        View pager = list.findViewById(R.id.search_viewpager);
        await("the shops", () -> { pager.computeScroll(); return page(1) != null && page(1).getView() != null
                && ((ListView) page(1).getView().findViewById(R.id.product_list_lv)).getAdapter() != null; });
        ListView shops = page(1).getView().findViewById(R.id.product_list_lv);
        View first = shops.getAdapter().getView(0, null, shops);
        // Binding the second shop's row after the first must not change the goods the first row's
        // grid shows, which must still begin with the first shop's first product.
        shops.getAdapter().getView(1, null, shops); // the second shop's row is bound after the first
        GridView goods = first.findViewById(R.id.shop_list_gv);
        ShopListBean.DataBean.ListReturnJsonBean shop = (ShopListBean.DataBean.ListReturnJsonBean) shops.getAdapter().getItem(0);
        assertEquals(shop.getProductList().get(0).getProductId(),
                ((ShopListBean.DataBean.ListReturnJsonBean.ProductListBean) goods.getAdapter().getItem(0)).getProductId());
    }

    @Test
    public void aSecondKindOpenedLeavesTheFirstListItsOwnKind() {
        MainActivity main = openFirstKind();
        await("the red roses of both shops", () -> products().size() == 2);
        ((GridView) main.findViewById(R.id.flower_swipe_gridview)).performItemClick(null, 1, 1);
        Activity pink = next(main);
        assertEquals("戴安娜粉玫瑰", ((TextView) pink.findViewById(R.id.product_list_et_search)).getText().toString());

        View sorts = page(0).getView();
        sorts.findViewById(R.id.shop_list_tv_sale).performClick(); // back on the red roses: by sales
        // The wait ends when the sorted list has loaded, shown by the loading view hiding.
        await("the sorted list", () -> sorts.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        assertEquals(2, products().size());
        // The red roses list still shows its own kind after the second kind was opened.
        assertTrue(products().get(0).startsWith("卡罗拉红玫瑰 "));
    }
}
