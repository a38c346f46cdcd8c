package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Attention: the followed products and shops under the mine tab's follow entry, and unfollowing them. */
public class AttentionTest extends MineScreens {

    private final AtomicInteger replies = new AtomicInteger();

    private final Callback counted = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            response.body().string();
            replies.incrementAndGet();
        }
    };

    @Test
    public void followedProductsAndShopsShowAndUnfollow() {
        MainActivity main = mineTab();
        // Two more products and one more shop followed, as the product and shop pages send it.
        Http.ADD_SHOP_FOCUS(HttpCoreUrl.add_focus, 1, "1001", counted);
        await("a follow", () -> replies.get() == 1);
        Http.ADD_SHOP_FOCUS(HttpCoreUrl.add_focus, 1, "1004", counted);
        await("a follow", () -> replies.get() == 2);
        Http.productShop_Focus(HttpCoreUrl.productShop_isFocus, "2", 1, counted);
        await("a follow", () -> replies.get() == 3);
        Activity list = open(main, R.id.rl_mineFragment_shippingAddress);
        assertTrue(list instanceof CommonBuyListActivity);
        Fragment products = fragment(list, "MyFoucsFragment");
        GridView grid = products.getView().findViewById(R.id.flower_swipe_gridview);
        await("the followed products", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        assertEquals("戴安娜粉玫瑰 西伯利亚香水百合 卡罗拉红玫瑰 粉色康乃馨", names(grid));

        // Edit: pick the first two and unfollow them.
        list.findViewById(R.id.common_buy_title_edit_layout).performClick();
        assertEquals(View.VISIBLE, products.getView().findViewById(R.id.myfoucs_bottom_view).getVisibility());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.myfoucs_img_layout).performClick();
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.myfoucs_img_layout).performClick();
        products.getView().findViewById(R.id.myfoucs_uncheck).performClick();
        await("the list after unfollowing", () -> grid.getAdapter().getCount() == 2);
        assertEquals("卡罗拉红玫瑰 粉色康乃馨", names(grid));
        assertEquals("[1001,1004]", user().get("focus").toString());

        // The shops' page (swiped to, as the pager's scroll doesn't run here; the tabs follow).
        ((ViewPager) list.findViewById(R.id.common_viewpager)).setCurrentItem(2, false);
        assertTrue(((TabLayout) list.findViewById(R.id.commonbuy_List)).getTabAt(2).isSelected());
        Fragment shops = fragment(list, "MyFoucsShopFragment");
        await("the followed shops", () -> shopList(shops).getAdapter() != null);
        ListView lv = shopList(shops);
        assertEquals(2, lv.getAdapter().getCount());
        View first = lv.getAdapter().getView(0, null, lv);
        assertTrue(texts(first).contains("斗南鲜花批发\n1人关注"));
        first.findViewById(R.id.focus_shop_ll_more).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cancel_focus_confirm).performClick();
        assertFalse(confirm.isShowing());
        await("the shops after unfollowing", () -> shopList(shops).getAdapter().getCount() == 1);
        assertTrue(texts(lv.getAdapter().getView(0, null, lv)).contains("花都花卉基地"));
        assertEquals("[2]", user().get("shopFocus").toString());
    }

    @Test
    public void attentionScreenUnfollowsTheCheckedOnly() {
        login(FLORIST_PHONE);
        Activity attention = start(AttentionActivity.class);
        ListView list = attention.findViewById(R.id.lv_attentionActivity);
        await("the followed products", () -> rows(list) != null);
        assertEquals(2, rows(list).getCount());
        attention.findViewById(R.id.iv_ttention_layout).performClick();
        // Nothing checked: the server asks for a choice and keeps both.
        attention.findViewById(R.id.bt_delete).performClick();
        await("the refusal", () -> "请选择要取消关注的商品".equals(ShadowToast.getTextOfLatestToast()));
        ((CheckBox) rows(list).getView(1, null, list).findViewById(R.id.cb_attention)).setChecked(true);
        attention.findViewById(R.id.bt_delete).performClick();
        await("the list after unfollowing", () -> rows(list).getCount() == 1);
        assertTrue(texts(rows(list).getView(0, null, list)).contains("戴安娜粉玫瑰"));
        assertEquals("[1002]", user().get("focus").toString());
    }

    private static ListView shopList(Fragment shops) {
        return shops.getView().findViewById(R.id.foucs_shop_lv);
    }

    /** The products' names (after their shop's label). */
    private static String names(GridView grid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            sb.append(sb.length() > 0 ? " " : "").append(((android.widget.TextView) cell.findViewById(R.id.myfoucs_flowerName)).getText().toString().replaceAll(".* ", ""));
        }
        return sb.toString();
    }

    private Fragment fragment(Activity host, String name) {
        Fragment[] found = new Fragment[1];
        await(name, () -> {
            for (Fragment f : host.getFragmentManager().getFragments()) if (f.getClass().getSimpleName().equals(name)) found[0] = f;
            return found[0] != null && found[0].getView() != null;
        });
        return found[0];
    }
}
