/*
 * Seller-side tests that drive the shop home, the goods manager with its four state tabs, and the
 * goods detail and form screens. Each screen is built from the intent its predecessor started
 * (open or show), forms get their picker results through returnResult, and every change is checked
 * both on screen and in FloristServer's sellerGoods records, whose state field holds the shelf
 * state. The helpers at the end read the list inside whichever pager page is built, so a tab
 * switch has to settle through tab before list or listed are called.
 */
package com.renrenex.florist.shopmanager.goodsmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.SellerTestBase;
import com.renrenex.florist.shopmanager.goodsmanage.activity.AddCommonGoodsActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.AddGroupGoodsActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.AddSubscriberGoodsActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.CommonDetailActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.GalleryActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.GoodsManageActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.ShowImgAcitvity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.SubscriberDetailActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.TypeActivityActivity;
import com.renrenex.florist.shopmanager.shophome.activity.ShopHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The seller's goods: the lists of the four states and taking goods off and onto the shelf or away; the goods' forms
 * with pictures from the library, categories, delivery cycles, the edit form and big pictures.
 */
public class GoodsManageTest extends SellerTestBase {

    @Test
    public void shelfOperationsMoveGoodsBetweenLists() {
        login(FLORIST_PHONE);
        ShopHomeActivity home = start(ShopHomeActivity.class);
        AdapterView<?> grid = home.findViewById(R.id.shop_home_gv);
        await("the goods on sale", () -> rows(grid).contains("11枝红玫瑰花束") && rows(grid).contains("向日葵拼团花束"));
        click(home, R.id.shop_home_ll_manag_goods);
        // The controller is kept so the screen can be paused and resumed later, which makes it
        // reload its lists.
        ActivityController<GoodsManageActivity> manage = open(home, GoodsManageActivity.class);
        GoodsManageActivity goods = manage.get();
        await("the selling list", () -> listed(goods, "11枝红玫瑰花束") && listed(goods, "向日葵拼团花束"));

        clickRow(list(goods), "11枝红玫瑰花束");
        CommonDetailActivity rose = show(goods, CommonDetailActivity.class);
        await("the rose's detail", () -> shows(rose, "库存：20") && shows(rose, "满199包邮"));
        click(rose, R.id.common_detail_btn_sale_out);
        await("taken off the shelf", () -> "下架成功！".equals(ShadowToast.getTextOfLatestToast()));
        // record compares values as strings, so the int 1 matches the productId "1".
        assertEquals("仓库中", record("sellerGoods", "productId", 1).get("state").getAsString());

        // PAGE3 is the warehouse tab, where the rose now appears next to the subscription.
        tab(goods, GoodsManageActivity.PAGE3);
        await("the warehouse list", () -> listed(goods, "11枝红玫瑰花束") && listed(goods, "每周鲜花订阅"));
        clickRow(list(goods), "每周鲜花订阅");
        SubscriberDetailActivity weekly = show(goods, SubscriberDetailActivity.class);
        await("the subscription's detail", () -> shows(weekly, "每周鲜花订阅"));
        click(weekly, R.id.subscriber_detail_btn_upload);
        await("put on the shelf", () -> "上架成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("出售中", record("sellerGoods", "productId", 3).get("state").getAsString());

        // The rose is still on the warehouse page, which is not reloaded after the subscription
        // goes on sale.
        clickRow(list(goods), "11枝红玫瑰花束");
        CommonDetailActivity again = show(goods, CommonDetailActivity.class);
        click(again, R.id.common_detail_ll_delect);
        await("deleted", again::isFinishing);
        // After the delete, no record with productId 1 is left.
        assertEquals(null, record("sellerGoods", "productId", 1));

        // Until this pause and resume the warehouse list is stale: it still shows both goods.
        manage.pause().resume();
        await("the warehouse list without both", () -> !listed(goods, "每周鲜花订阅") && !listed(goods, "11枝红玫瑰花束"));
        tab(goods, GoodsManageActivity.PAGE1);
        await("the selling list", () -> listed(goods, "每周鲜花订阅") && listed(goods, "向日葵拼团花束"));
        // The selling list has already loaded above, so the rose's absence is asserted at once.
        assertFalse(listed(goods, "11枝红玫瑰花束"));
    }

    @Test
    public void sellingListPullsToRefreshAgainAfterItWasEmpty() {
        login(FLORIST_PHONE);
        // Takes goods 1 and 2 off the shelf from their own detail screens, so the selling list
        // starts empty.
        for (String id : new String[]{"1", "2"}) {
            click(start(CommonDetailActivity.class, new Intent(app(), CommonDetailActivity.class).putExtra("productId", id)),
                    R.id.common_detail_btn_sale_out);
            await("taken off the shelf", () -> record("sellerGoods", "productId", id).get("state").getAsString().equals("仓库中"));
        }
        ActivityController<GoodsManageActivity> manage = Robolectric.buildActivity(GoodsManageActivity.class).setup();
        GoodsManageActivity goods = manage.get();
        // The placeholder layout shows that nothing is on sale.
        await("nothing on sale", () -> goods.findViewById(R.id.shop_perch_rl).getVisibility() == View.VISIBLE);
        // Goods 3 go back on sale and are reloaded by pause and resume. Goods 1 go back without a
        // reload, so only a pull-to-refresh can bring the rose in.
        for (String id : new String[]{"3", "1"}) {
            click(start(SubscriberDetailActivity.class, new Intent(app(), SubscriberDetailActivity.class).putExtra("productId", id)),
                    R.id.subscriber_detail_btn_upload);
            await("put on the shelf", () -> record("sellerGoods", "productId", id).get("state").getAsString().equals("出售中"));
            if (id.equals("3")) {
                manage.pause().resume();
                await("the subscription on sale", () -> listed(goods, "每周鲜花订阅"));
            }
        }
        ListView selling = list(goods);
        long t = SystemClock.uptimeMillis();
        // A press near the top, a move to y 500 and a release make a 490-pixel pull downwards.
        selling.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        selling.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
        selling.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 500, 0));
        await("the rose after pulling down", () -> listed(goods, "11枝红玫瑰花束"));
    }

    @Test
    public void libraryPicturesAndCategoriesFillTheNewGoodsForm() {
        login(FLORIST_PHONE);
        ShopHomeActivity home = start(ShopHomeActivity.class);
        click(home, R.id.shop_home_ll_add_goods);
        popup().getContentView().findViewById(R.id.add_pop_ll_common_goods).performClick();
        AddCommonGoodsActivity add = show(home, AddCommonGoodsActivity.class);

        AdapterView<?> pictures = add.findViewById(R.id.add_common_gv);
        // The grid starts with one cell, and that last cell is the one tapped to add pictures.
        assertEquals(1, pictures.getAdapter().getCount());
        cell(pictures, pictures.getAdapter().getCount() - 1).findViewById(R.id.add_common_lv).performClick();
        // Chooses the picture library from the source pop-up.
        popup().getContentView().findViewById(R.id.pop_tv_storage).performClick();
        GalleryActivity gallery = show(add, GalleryActivity.class);
        AdapterView<?> library = gallery.findViewById(R.id.gallery_gv);
        await("the picture library", () -> library.getAdapter() != null && library.getAdapter().getCount() == 4);
        click(gallery, R.id.gallery_tv_search);
        // Searching with an empty keyword is refused with a toast.
        assertEquals("请输入关键字搜索！", ShadowToast.getTextOfLatestToast());
        type(gallery, R.id.gallery_search_et, "玫瑰");
        click(gallery, R.id.gallery_tv_search);
        await("the roses", () -> library.getAdapter().getCount() == 2 && !rows(library).contains("百合"));
        for (int i = 0; i < 2; i++) cell(library, i).findViewById(R.id.gallery_item_iv).performClick();
        // Two of the four library pictures are picked.
        assertEquals("完成(2/4)", text(gallery, R.id.gallery_btn));
        click(gallery, R.id.gallery_btn);
        returnResult(add, gallery);
        // The two returned pictures join the add cell: 1 + 2 = 3 cells.
        assertEquals(3, pictures.getAdapter().getCount());

        click(add, R.id.add_common_rl_type);
        TypeActivityActivity type = show(add, TypeActivityActivity.class);
        AdapterView<?> categories = type.findViewById(R.id.fragment_lv);
        await("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        for (String name : new String[]{"鲜花花束", "节日礼盒"}) {
            clickRow(categories, name);
            // Waits on a condition that is already true between the two taps.
            await("the mark", () -> true);
        }
        click(type, R.id.toolbar_right);
        returnResult(add, type);
        // The picked categories are shown joined with a comma, in the order they were tapped.
        assertTrue(shows(add, "鲜花花束,节日礼盒"));
    }

    @Test
    public void editFormBigPicturesCyclesAndRefusals() {
        login(FLORIST_PHONE);
        CommonDetailActivity rose = start(CommonDetailActivity.class,
                new Intent(app(), CommonDetailActivity.class).putExtra("productId", "1"));
        await("the rose", () -> shows(rose, "11枝红玫瑰花束"));
        click(rose, R.id.common_detail_btn_edit);
        AddCommonGoodsActivity edit = show(rose, AddCommonGoodsActivity.class);
        await("the rose's form", () -> text(edit, R.id.add_common_et_name).equals("11枝红玫瑰花束"));
        assertEquals("¥ 168.00", text(edit, R.id.add_common_et_price));
        assertEquals("11枝/束", text(edit, R.id.add_common_et_standard));
        // Three cells: the rose's two pictures, which the big-picture screen also gets, plus the
        // add cell.
        assertEquals(3, ((AdapterView<?>) edit.findViewById(R.id.add_common_gv)).getAdapter().getCount());

        ViewGroup banner = rose.findViewById(R.id.common_detail_banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        ShowImgAcitvity big = show(rose, ShowImgAcitvity.class);
        assertEquals(2, big.getIntent().getStringArrayListExtra("Show_big_pic").size());

        click(rose, R.id.common_detail_btn_sale_out);
        await("taken off the shelf", () -> "下架成功！".equals(ShadowToast.getTextOfLatestToast()));
        click(rose, R.id.common_detail_btn_sale_out);
        // A second take-off of goods already in the warehouse is refused; the server's message is
        // also shown as a toast.
        await("the refusal", () -> "请求失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("商品已在仓库中"));

        GoodsManageActivity goods = start(GoodsManageActivity.class);
        AdapterView<?> selling = goods.findViewById(R.id.shop_lv);
        await("the selling list", () -> rows(selling).contains("向日葵拼团花束"));
        click(goods, R.id.goods_ll_all_type);
        PopupWindow kinds = popup();
        // Picking a kind that none of the goods belong to shows the empty placeholder.
        clickRow(kinds.getContentView().findViewById(R.id.pop_type_lv), "绿植盆栽");
        await("nothing of that kind", () -> goods.findViewById(R.id.shop_perch_rl).getVisibility() == View.VISIBLE);

        AddSubscriberGoodsActivity subscribe = start(AddSubscriberGoodsActivity.class);
        AdapterView<?> cycles = subscribe.findViewById(R.id.add_subscriber_gv2);
        await("the delivery cycles", () -> cycles.getAdapter() != null && rows(cycles).contains("3个月"));
        // The delivery cycles and delivery days are loaded into separate grids.
        assertTrue(rows(subscribe.findViewById(R.id.add_subscriber_gv3)).contains("周六送达"));
    }

    @Test
    public void groupFormsEndDateGoesToItsOwnField() {
        login(FLORIST_PHONE);
        AddGroupGoodsActivity group = start(AddGroupGoodsActivity.class);
        // The start date is read first, to prove that setting the end date leaves it unchanged.
        String before = text(group, R.id.add_group_tv_start_time_content);
        click(group, R.id.add_group_ll_end_time);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog unchanged keeps today's date, which must land in the end field.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        await("the end date", () -> today.equals(text(group, R.id.add_group_tv_end_time_content)));
        assertEquals(before, text(group, R.id.add_group_tv_start_time_content));
    }

    static View cell(AdapterView<?> grid, int i) {
        // Builds the cell afresh, so it can be reached whether or not it is laid out.
        return ((ListAdapter) grid.getAdapter()).getView(i, null, grid);
    }

    static ListView list(GoodsManageActivity goods) {
        // Null while no pager page is built; page() asserts that at most one page is.
        return page(goods) == null ? null : page(goods).findViewById(R.id.shop_lv);
    }

    static boolean listed(GoodsManageActivity goods, String name) {
        // A missing or hidden list counts as not listing the name.
        return list(goods) != null && list(goods).getVisibility() == View.VISIBLE && rows(list(goods)).contains(name);
    }

    static void tab(GoodsManageActivity goods, int index) {
        // Binds the generic tab helper to this screen's strip and pager.
        tab(goods, R.id.goods_ll, R.id.goods_viewPager, index);
    }
}
