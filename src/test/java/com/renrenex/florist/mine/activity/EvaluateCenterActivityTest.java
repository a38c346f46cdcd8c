package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.mine.OrdersTestBase;
import com.renrenex.florist.shoplist.activity.ShopEvaluateActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The evaluate centre: a finished order waits, is evaluated product by product, and then shows as evaluated. */
public class EvaluateCenterActivityTest extends OrdersTestBase {

    private static final int WAITING = R.id.evaluate_list_lv;

    /** The release screen of the first waiting order, opened from the mine tab's 待评价 entry. */
    private Activity release() {
        MainActivity main = mineTab();
        main.findViewById(R.id.ll_mineFragment_waitEvaluate).performClick();
        Activity centre = next(main);
        assertTrue(centre instanceof EvaluateCenterActivity);
        await("the waiting order", () -> rows(centre, WAITING).equals("找鲜花自营 评论\n"));
        assertTrue(texts(centre.getWindow().getDecorView()).contains("西伯利亚香水百合\n级别：云南\n颜色：白色\n规格：10枝/扎\n¥ 62.00\nx2\n黄金百合"));
        row(centre, WAITING, 0).findViewById(R.id.evaluate_center_item_btn_evaluate).performClick();
        Activity release = next(centre);
        await("its products", () -> rows(release, WAITING).split("\n").length == 2);
        return release;
    }

    private static void rate(Activity release, int product, boolean good, String comment) {
        View row = row(release, WAITING, product);
        row.findViewById(good ? R.id.release_evaluate_ll_good : R.id.release_evaluate_ll_bad).performClick();
        if (comment != null) ((EditText) row.findViewById(R.id.release_evaluate_et)).setText(comment);
    }

    private static void rateService(Activity release) {
        for (int id : new int[]{R.id.desc_ll_good, R.id.service_ll_good, R.id.send_ll_bad, R.id.postman_ll_good})
            release.findViewById(id).performClick();
    }

    private static List<JsonObject> evaluationsOf(int orderId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : state().getAsJsonArray("evaluations"))
            if (e.getAsJsonObject().get("orderId").getAsInt() == orderId) l.add(e.getAsJsonObject());
        return l;
    }

    @Test
    public void aReleasedEvaluationMovesTheOrderToEvaluatedAndShowsUnderItsProducts() throws Exception {
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity release = release();
        rate(release, 0, true, "花苞饱满");
        rate(release, 1, false, "到货就蔫了");
        AdapterView<?> pictures = row(release, WAITING, 1).findViewById(R.id.release_evaluate_gv);
        row(pictures, pictures.getAdapter().getCount() - 1).findViewById(R.id.add_common_lv).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_tv_camera).performClick();
        photo(release);
        rateService(release);
        release.findViewById(R.id.btn_release).performClick();
        await("the release", release::isFinishing);
        assertEquals("发布成功！", toast());

        List<JsonObject> sent = evaluationsOf(1004);
        assertEquals(2, sent.size());
        assertEquals("1005 5 花苞饱满 []", sent.get(0).get("productId") + " " + sent.get(0).get("evaluate") + " "
                + sent.get(0).get("comment").getAsString() + " " + sent.get(0).get("images"));
        assertEquals("1006 1 到货就蔫了 1", sent.get(1).get("productId") + " " + sent.get(1).get("evaluate") + " "
                + sent.get(1).get("comment").getAsString() + " " + sent.get(1).getAsJsonArray("images").size());
        JsonObject service = order(1004).getAsJsonObject("evaluated");
        assertEquals("1 1 0 1", service.get("accordWith") + " " + service.get("customService") + " " + service.get("deliverySpeed") + " " + service.get("deliveryService"));

        EvaluateCenterActivity centre = start(EvaluateCenterActivity.class);
        await("nothing waits", () -> centre.findViewById(R.id.shop_perch_rl).isShown());
        // a swipe to the second page (a tab tap scrolls there smoothly, which needs drawing frames)
        ((ViewPager) centre.findViewById(R.id.evaluate_center_viewpager)).setCurrentItem(1, false);
        await("the evaluated orders", () -> rows(centre, WAITING).equals("找鲜花自营 查看评论\n斗南鲜花批发 再次购买 查看评论\n"));
        row(centre, WAITING, 0).findViewById(R.id.evaluate_center_item_btn_evaluate).performClick();
        Activity shown = next(centre);
        assertTrue(shown instanceof ShopEvaluateActivity);
        await("the evaluations", () -> rows(shown, R.id.shop_evaluate_lv).split("\n").length == 2);
        String both = rows(shown, R.id.shop_evaluate_lv);
        assertTrue(both, both.contains("花苞饱满") && both.contains("到货就蔫了") && both.contains("黄金百合"));
    }

    @Test
    public void theReleaseAsksForEachServiceAndEachProductRating() {
        Activity release = release();
        release.findViewById(R.id.btn_release).performClick();
        assertEquals("请您给描述相符评价哦！", toast());
        rateService(release);
        release.findViewById(R.id.btn_release).performClick();
        assertEquals("请给第1个商品做整体评价", toast());
        rate(release, 0, true, null);
        release.findViewById(R.id.btn_release).performClick();
        assertEquals("请给第2个商品做整体评价", toast());
        assertEquals(0, evaluationsOf(1004).size());
    }
}
