package com.renrenex.florist.shopmanager.goodsmanage;

import static com.renrenex.florist.shopmanager.SellerScreens.clickRow;
import static com.renrenex.florist.shopmanager.SellerScreens.record;
import static com.renrenex.florist.shopmanager.SellerScreens.returnResult;
import static com.renrenex.florist.shopmanager.SellerScreens.rows;
import static com.renrenex.florist.shopmanager.SellerScreens.show;
import static com.renrenex.florist.shopmanager.SellerScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.goodsmanage.activity.AddCommonGoodsActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.AddSubscriberGoodsActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.CommonDetailActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.GalleryActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.GoodsManageActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.ShowImgAcitvity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.TypeActivityActivity;
import com.renrenex.florist.shopmanager.shophome.activity.ShopHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The goods' forms: pictures from the library, categories, delivery cycles, the edit form and big pictures. */
public class AddGoodsTest extends AppTestBase {

    @Test
    public void libraryPicturesAndCategoriesFillTheNewGoodsForm() {
        login(FLORIST_PHONE);
        ShopHomeActivity home = start(ShopHomeActivity.class);
        home.findViewById(R.id.shop_home_ll_add_goods).performClick();
        popup().getContentView().findViewById(R.id.add_pop_ll_common_goods).performClick();
        AddCommonGoodsActivity add = show(home, AddCommonGoodsActivity.class);
        ((EditText) add.findViewById(R.id.add_common_et_name)).setText("白玫瑰花束");
        assertTrue(shows(add, "5/20"));

        AdapterView<?> pictures = add.findViewById(R.id.add_common_gv);
        assertEquals(1, pictures.getAdapter().getCount());
        cell(pictures, pictures.getAdapter().getCount() - 1).findViewById(R.id.add_common_lv).performClick();
        popup().getContentView().findViewById(R.id.pop_tv_storage).performClick();
        GalleryActivity gallery = show(add, GalleryActivity.class);
        AdapterView<?> library = gallery.findViewById(R.id.gallery_gv);
        await("the picture library", () -> library.getAdapter() != null && library.getAdapter().getCount() == 4);
        gallery.findViewById(R.id.gallery_tv_search).performClick();
        assertEquals("请输入关键字搜索！", ShadowToast.getTextOfLatestToast());
        ((EditText) gallery.findViewById(R.id.gallery_search_et)).setText("玫瑰");
        gallery.findViewById(R.id.gallery_tv_search).performClick();
        await("the roses", () -> library.getAdapter().getCount() == 2 && !rows(library).contains("百合"));
        for (int i = 0; i < 2; i++) cell(library, i).findViewById(R.id.gallery_item_iv).performClick();
        assertEquals("完成(2/4)", ((TextView) gallery.findViewById(R.id.gallery_btn)).getText().toString());
        gallery.findViewById(R.id.gallery_btn).performClick();
        returnResult(add, gallery);
        assertEquals(3, pictures.getAdapter().getCount());

        add.findViewById(R.id.add_common_rl_type).performClick();
        TypeActivityActivity type = show(add, TypeActivityActivity.class);
        AdapterView<?> categories = type.findViewById(R.id.fragment_lv);
        await("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        for (String name : new String[]{"鲜花花束", "节日礼盒"}) {
            clickRow(categories, name);
            await("the mark", () -> true);
        }
        type.findViewById(R.id.toolbar_right).performClick();
        returnResult(add, type);
        assertTrue(shows(add, "鲜花花束,节日礼盒"));
    }

    @Test
    public void editFormBigPicturesCyclesAndRefusals() {
        login(FLORIST_PHONE);
        CommonDetailActivity rose = start(CommonDetailActivity.class,
                new Intent(app(), CommonDetailActivity.class).putExtra("productId", "1"));
        await("the rose", () -> shows(rose, "11枝红玫瑰花束"));
        rose.findViewById(R.id.common_detail_btn_edit).performClick();
        AddCommonGoodsActivity edit = show(rose, AddCommonGoodsActivity.class);
        await("the rose's form", () -> ((EditText) edit.findViewById(R.id.add_common_et_name)).getText().toString().equals("11枝红玫瑰花束"));
        assertEquals("¥ 168.00", ((EditText) edit.findViewById(R.id.add_common_et_price)).getText().toString());
        assertEquals("11枝/束", ((EditText) edit.findViewById(R.id.add_common_et_standard)).getText().toString());
        assertEquals(3, ((AdapterView<?>) edit.findViewById(R.id.add_common_gv)).getAdapter().getCount());

        picture(rose.findViewById(R.id.common_detail_banner)).performClick();
        ShowImgAcitvity big = show(rose, ShowImgAcitvity.class);
        assertEquals(2, big.getIntent().getStringArrayListExtra("Show_big_pic").size());

        rose.findViewById(R.id.common_detail_btn_sale_out).performClick();
        await("taken off the shelf", () -> "下架成功！".equals(ShadowToast.getTextOfLatestToast()));
        rose.findViewById(R.id.common_detail_btn_sale_out).performClick();
        await("the refusal", () -> "请求失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("商品已在仓库中"));
        assertEquals("仓库中", record("sellerGoods", "productId", 1).get("state").getAsString());

        GoodsManageActivity goods = start(GoodsManageActivity.class);
        AdapterView<?> selling = goods.findViewById(R.id.shop_lv);
        await("the selling list", () -> rows(selling).contains("向日葵拼团花束"));
        goods.findViewById(R.id.goods_ll_all_type).performClick();
        PopupWindow kinds = popup();
        clickRow(kinds.getContentView().findViewById(R.id.pop_type_lv), "绿植盆栽");
        await("nothing of that kind", () -> goods.findViewById(R.id.shop_perch_rl).getVisibility() == View.VISIBLE);

        AddSubscriberGoodsActivity subscribe = start(AddSubscriberGoodsActivity.class);
        AdapterView<?> cycles = subscribe.findViewById(R.id.add_subscriber_gv2);
        await("the delivery cycles", () -> cycles.getAdapter() != null && rows(cycles).contains("3个月"));
        assertTrue(rows(subscribe.findViewById(R.id.add_subscriber_gv3)).contains("周六送达"));
    }

    static PopupWindow popup() {
        PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup shown", p != null && p.isShowing());
        return p;
    }

    static View cell(AdapterView<?> grid, int i) {
        return ((ListAdapter) grid.getAdapter()).getView(i, null, grid);
    }

    /** The first picture inside a view (a banner's page). */
    static View picture(View v) {
        if (v instanceof android.widget.ImageView) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = picture(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
