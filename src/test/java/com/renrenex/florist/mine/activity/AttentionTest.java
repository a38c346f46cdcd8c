package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Attention: the followed products and shops under the mine tab's follow entry, and unfollowing them. */
public class AttentionTest extends MineScreens {

    private int replies;

    private final Callback counted = new Callback() {
        public void onFailure(Call call, IOException e) {
        }

        public void onResponse(Call call, Response response) throws IOException {
            response.body().string();
            replies++;
        }
    };

    @Test
    public void followedProductsAndShopsShowAndUnfollow() {
        MainActivity main = mineTab();
        // A product and a shop more followed (after the seed's), as the product and shop pages send it.
        Http.ADD_SHOP_FOCUS(HttpCoreUrl.add_focus, 1, "1004", counted);
        await("a follow", () -> replies == 1);
        Http.productShop_Focus(HttpCoreUrl.productShop_isFocus, "2", 1, counted);
        await("a follow", () -> replies == 2);
        Activity list = open(main, R.id.rl_mineFragment_shippingAddress);
        Fragment products = fragment(list, "MyFoucsFragment");
        GridView grid = products.getView().findViewById(R.id.flower_swipe_gridview);
        await("the followed products", () -> rows(grid) != null);
        StringBuilder names = new StringBuilder(); // each after its shop's label
        for (int i = 0; i < rows(grid).getCount(); i++)
            names.append(text(row(grid, i), R.id.myfoucs_flowerName).replaceAll(".* ", "")).append(" ");
        assertEquals("戴安娜粉玫瑰 西伯利亚香水百合 粉色康乃馨 ", names.toString());

        // Edit: pick the first two and unfollow them.
        click(list, R.id.common_buy_title_edit_layout);
        click(row(grid, 0), R.id.myfoucs_img_layout);
        click(row(grid, 1), R.id.myfoucs_img_layout);
        click(products.getView(), R.id.myfoucs_uncheck);
        await("the list after unfollowing", () -> rows(grid).getCount() == 1);
        assertEquals("[1004]", user().get("focus").toString());

        // The shops' page (swiped to, as the pager's scroll doesn't run here; the tabs follow).
        ((ViewPager) list.findViewById(R.id.common_viewpager)).setCurrentItem(2, false);
        ListView shops = fragment(list, "MyFoucsShopFragment").getView().findViewById(R.id.foucs_shop_lv);
        await("the followed shops", () -> rows(shops) != null);
        assertEquals("斗南鲜花批发 花都花卉基地", column(shops, R.id.focus_shop_tv_name));
        assertEquals("1人关注 1人关注", column(shops, R.id.focus_shop_tv_num));
        click(row(shops, 0), R.id.focus_shop_ll_more);
        click(ShadowDialog.getLatestDialog(), R.id.cancel_focus_confirm);
        await("the shops after unfollowing", () -> column(shops, R.id.focus_shop_tv_name).equals("花都花卉基地"));
        assertEquals("[2]", user().get("shopFocus").toString());

        // The older attention screen (nothing opens it): nothing checked, the server asks for a choice; then the checked one.
        Activity attention = start(AttentionActivity.class);
        ListView older = attention.findViewById(R.id.lv_attentionActivity);
        await("the followed products", () -> rows(older) != null);
        click(attention, R.id.iv_ttention_layout);
        click(attention, R.id.bt_delete);
        await("the refusal", () -> "请选择要取消关注的商品".equals(toast()));
        ((CheckBox) row(older, 0).findViewById(R.id.cb_attention)).setChecked(true);
        click(attention, R.id.bt_delete);
        await("the list after unfollowing", () -> rows(older).getCount() == 0);
        assertEquals("[]", user().get("focus").toString());
    }

    @Test
    public void selectAllAfterAnUnfollowSelectsEveryProductAgain() {
        Activity list = open(mineTab(), R.id.rl_mineFragment_shippingAddress);
        Fragment products = fragment(list, "MyFoucsFragment");
        GridView grid = products.getView().findViewById(R.id.flower_swipe_gridview);
        await("the followed products", () -> rows(grid) != null);
        click(list, R.id.common_buy_title_edit_layout);
        // all but the first picked and unfollowed, then all that is left picked and unfollowed
        click(products.getView(), R.id.myfoucs_bottom_selall);
        click(row(grid, 0), R.id.myfoucs_img_layout);
        click(products.getView(), R.id.myfoucs_uncheck);
        await("the list after unfollowing", () -> rows(grid).getCount() == 1);
        click(products.getView(), R.id.myfoucs_bottom_selall);
        click(products.getView(), R.id.myfoucs_uncheck);
        await("nothing followed", () -> user().get("focus").toString().equals("[]"));
    }
}
