package com.renrenex.florist.shopmanager.goodsmanage;

import static com.renrenex.florist.shopmanager.SellerScreens.clickRow;
import static com.renrenex.florist.shopmanager.SellerScreens.open;
import static com.renrenex.florist.shopmanager.SellerScreens.page;
import static com.renrenex.florist.shopmanager.SellerScreens.record;
import static com.renrenex.florist.shopmanager.SellerScreens.rows;
import static com.renrenex.florist.shopmanager.SellerScreens.shows;
import static com.renrenex.florist.shopmanager.SellerScreens.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.SellerScreens;
import com.renrenex.florist.shopmanager.goodsmanage.activity.CommonDetailActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.GoodsManageActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.SubscriberDetailActivity;
import com.renrenex.florist.shopmanager.shophome.activity.ShopHomeActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The seller's goods: the lists of the four states, and taking goods off and onto the shelf or away. */
public class GoodsManageTest extends AppTestBase {

    @Test
    public void shelfOperationsMoveGoodsBetweenLists() {
        login(FLORIST_PHONE);
        ShopHomeActivity home = start(ShopHomeActivity.class);
        AdapterView<?> grid = home.findViewById(R.id.shop_home_gv);
        await("the goods on sale", () -> rows(grid).contains("11枝红玫瑰花束") && rows(grid).contains("向日葵拼团花束"));
        assertFalse(rows(grid).contains("每周鲜花订阅"));
        home.findViewById(R.id.shop_home_ll_manag_goods).performClick();
        ActivityController<GoodsManageActivity> manage = open(home, GoodsManageActivity.class);
        GoodsManageActivity goods = manage.get();
        await("the selling list", () -> listed(goods, "11枝红玫瑰花束") && listed(goods, "向日葵拼团花束"));

        clickRow(list(goods), "11枝红玫瑰花束");
        CommonDetailActivity rose = show(goods, CommonDetailActivity.class);
        await("the rose's detail", () -> shows(rose, "库存：20") && shows(rose, "满199包邮"));
        rose.findViewById(R.id.common_detail_btn_sale_out).performClick();
        await("taken off the shelf", () -> "下架成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("仓库中", record("sellerGoods", "productId", 1).get("state").getAsString());

        tab(goods, 2);
        await("the warehouse list", () -> listed(goods, "11枝红玫瑰花束") && listed(goods, "每周鲜花订阅"));
        clickRow(list(goods), "每周鲜花订阅");
        SubscriberDetailActivity weekly = show(goods, SubscriberDetailActivity.class);
        await("the subscription's detail", () -> shows(weekly, "每周鲜花订阅"));
        weekly.findViewById(R.id.subscriber_detail_btn_upload).performClick();
        await("put on the shelf", () -> "上架成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("出售中", record("sellerGoods", "productId", 3).get("state").getAsString());

        clickRow(list(goods), "11枝红玫瑰花束");
        CommonDetailActivity again = show(goods, CommonDetailActivity.class);
        await("the rose's detail", () -> shows(again, "11枝红玫瑰花束"));
        again.findViewById(R.id.common_detail_ll_delect).performClick();
        await("deleted", again::isFinishing);
        assertEquals(null, record("sellerGoods", "productId", 1));

        manage.pause().resume();
        await("the warehouse list without both", () -> !listed(goods, "每周鲜花订阅") && !listed(goods, "11枝红玫瑰花束"));
        tab(goods, 0);
        await("the selling list", () -> listed(goods, "每周鲜花订阅") && listed(goods, "向日葵拼团花束"));
        assertTrue(rows(list(goods)), !listed(goods, "11枝红玫瑰花束"));
    }

    static ListView list(GoodsManageActivity goods) {
        return page(goods) == null ? null : page(goods).findViewById(R.id.shop_lv);
    }

    static boolean listed(GoodsManageActivity goods, String name) {
        return list(goods) != null && list(goods).getVisibility() == View.VISIBLE && rows(list(goods)).contains(name);
    }

    static void tab(GoodsManageActivity goods, int index) {
        SellerScreens.tab(goods, R.id.goods_ll, R.id.goods_viewPager, index);
    }
}
