/*
 * Drives the evaluate centre from start to finish. release() follows the mine tab's waiting entry
 * to the one waiting order and opens its release screen, and rate and rateService press the rating
 * controls. The assertions read both the views and the server's JSON state: the evaluations of
 * order 1004 and that order's evaluated block. The tests cover a full release with a camera
 * picture, the refusal toasts in the order the screen checks them, deleting a gallery picture, and
 * how the adapter keeps each product's rating and comment when a row view is reused.
 */
package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.mine.OrdersTestBase;
import com.renrenex.florist.mine.adapter.ReleaseEvaluateAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The evaluate centre: a finished order waits, is evaluated product by product, and then shows as evaluated. */
public class EvaluateCenterActivityTest extends OrdersTestBase {

    /**
     * The centre and the release screen use the same list id, so LIST serves rows() and click() on
     * either activity.
     */
    private static final int LIST = R.id.evaluate_list_lv, RELEASE = R.id.btn_release;

    /** The release screen of the waiting order, opened from the mine tab's 待评价 entry. */
    private Activity release() {
        MainActivity main = mineTab();
        main.findViewById(R.id.ll_mineFragment_waitEvaluate).performClick();
        Activity centre = next(main);
        await("the waiting order", () -> rows(centre, LIST).equals("斗南鲜花批发 再次购买 评论\n"));
        // The product name and grade are matched on the whole window's text, where the newline
        // between them is kept; rows() turns newlines into spaces.
        assertTrue(texts(centre.getWindow().getDecorView()).contains("卡罗拉红玫瑰\n级别：云南"));
        click(centre, LIST, 0, R.id.evaluate_center_item_btn_evaluate);
        Activity release = next(centre);
        // Two rows, one per product of the order; the later indexes 0 and 1 rely on this.
        await("its products", () -> rows(release, LIST).split("\n").length == 2);
        return release;
    }

    /**
     * Clicks the good or bad control in the product's row, and types a comment only when one is
     * given, so null leaves the comment empty.
     */
    private static void rate(Activity release, int product, boolean good, String comment) {
        click(release, LIST, product, good ? R.id.release_evaluate_ll_good : R.id.release_evaluate_ll_bad);
        if (comment != null) ((EditText) row(release, LIST, product).findViewById(R.id.release_evaluate_et)).setText(comment);
    }

    private static void rateService(Activity release) {
        // Three good marks and one bad one, for description, service, delivery speed and courier;
        // the server stores them as 1 1 0 1 in the order's evaluated block.
        for (int id : new int[]{R.id.desc_ll_good, R.id.service_ll_good, R.id.send_ll_bad, R.id.postman_ll_good}) release.findViewById(id).performClick();
    }

    /** The evaluations of order 1004, a line each. */
    private static String evaluations() {
        StringBuilder sb = new StringBuilder();
        // Only order 1004's entries are kept, each as productId, evaluate flag, comment and
        // images; an empty result means nothing was saved.
        for (JsonElement e : state().getAsJsonArray("evaluations"))
            if (e.getAsJsonObject().get("orderId").getAsInt() == 1004)
                sb.append(fields(e.getAsJsonObject(), "productId", "evaluate", "comment", "images")).append('\n');
        return sb.toString();
    }

    @Test
    public void aReleasedEvaluationMovesTheOrderToEvaluatedAndShowsUnderItsProducts() throws Exception {
        // The camera permission is granted before the release screen opens, for the camera choice
        // taken below.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity release = release();
        rate(release, 0, true, "花苞饱满");
        rate(release, 1, false, "到货就蔫了");
        AdapterView<?> pictures = row(release, LIST, 1).findViewById(R.id.release_evaluate_gv);
        // The last cell of a product's picture grid is its add cell; tapping it shows a popup
        // whose camera entry starts the activity that photo() answers.
        row(pictures, pictures.getAdapter().getCount() - 1).findViewById(R.id.add_common_lv).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_tv_camera).performClick();
        photo(release);
        assertEquals(1, ((AdapterView<?>) row(release, LIST, 0).findViewById(R.id.release_evaluate_gv)).getAdapter().getCount()); // the first product's grid: only its add cell
        rateService(release);
        release.findViewById(RELEASE).performClick();
        await("the release", release::isFinishing);
        assertEquals("发布成功！", toast());
        // Evaluate 1 is the good rating and 0 the bad one; only the product that got the photo has
        // an image path.
        assertEquals("1001 1 花苞饱满 []\n1007 0 到货就蔫了 [\"/upload/evaluate/1004_1007_0.png\"]\n", evaluations());
        assertEquals("1 1 0 1", fields(order(1004).getAsJsonObject("evaluated"), "accordWith", "customService", "deliverySpeed", "deliveryService"));

        EvaluateCenterActivity centre = start(EvaluateCenterActivity.class);
        // With its only order evaluated, the waiting page shows its empty placeholder.
        await("nothing waits", () -> centre.findViewById(R.id.shop_perch_rl).isShown());
        // swiped to (a tab tap scrolls smoothly, which needs drawn frames)
        ((ViewPager) centre.findViewById(R.id.evaluate_center_viewpager)).setCurrentItem(1, false);
        // Two evaluated rows, so order 1004 now sits next to another order that was already
        // evaluated.
        await("the evaluated orders", () -> rows(centre, LIST).equals("斗南鲜花批发 再次购买 查看评论\n斗南鲜花批发 再次购买 查看评论\n"));
        click(centre, LIST, 0, R.id.evaluate_center_item_btn_evaluate);
        Activity shown = next(centre);
        await("the evaluations", () -> rows(shown, R.id.shop_evaluate_lv).split("\n").length == 2);
        // The two evaluations may come in either order, so both sequences are accepted, with 尤加利叶,
        // the second product, next to its bad comment; each row's tag is then checked against its
        // own comment.
        assertTrue(rows(shown, R.id.shop_evaluate_lv), rows(shown, R.id.shop_evaluate_lv).matches("(?s).*花苞饱满.*尤加利叶.*到货就蔫了.*|.*尤加利叶.*到货就蔫了.*花苞饱满.*"));
        for (String row : rows(shown, R.id.shop_evaluate_lv).split("\n")) assertTrue(row, row.contains(row.contains("花苞饱满") ? "好评" : "差评"));
    }

    @Test
    public void theReleaseAsksForEachServiceAndEachProductRating() {
        Activity release = release();
        // The screen checks the service ratings first and then the products in list order,
        // stopping at the first gap; every refusal leaves the server without evaluations.
        release.findViewById(RELEASE).performClick();
        assertEquals("请您给描述相符评价哦！", toast());
        rateService(release);
        release.findViewById(RELEASE).performClick();
        assertEquals("请给第1个商品做整体评价", toast());
        rate(release, 0, true, null);
        release.findViewById(RELEASE).performClick();
        assertEquals("请给第2个商品做整体评价", toast());
        assertEquals("", evaluations());
    }

    @Test
    public void aPictureFromTheGalleryIsDeletedByItsIcon() {
        ReleaseEvaluateActivity release = (ReleaseEvaluateActivity) release();
        // Calls onActivityResult directly with request code 1110 and a pics list of one path, so
        // no gallery screen is needed; the picture goes to the first product.
        release.onActivityResult(1110, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("pics", new ArrayList<>(Arrays.asList("/upload/evaluate/rose.png"))));
        AdapterView<?> pictures = row(release, LIST, 0).findViewById(R.id.release_evaluate_gv);
        // One picture plus the add cell; deleting the picture leaves only the add cell.
        assertEquals(2, pictures.getAdapter().getCount());
        row(pictures, 0).findViewById(R.id.add_common_lv_delect).performClick();
        assertEquals(1, pictures.getAdapter().getCount());
    }

    /** The colour of a row's good and bad words: "good", "bad" or "none" in the main colour. */
    private static String rating(View row) {
        // A word counts as selected when its text colour equals main_color; both words are
        // compared, so a row with both lit reports both.
        int main = ContextCompat.getColor(row.getContext(), R.color.main_color);
        boolean good = ((TextView) row.findViewById(R.id.release_evaluate_tv_good)).getCurrentTextColor() == main;
        boolean bad = ((TextView) row.findViewById(R.id.release_evaluate_tv_bad)).getCurrentTextColor() == main;
        return good ? (bad ? "both" : "good") : bad ? "bad" : "none";
    }

    @Test
    public void aRatingTapMarksTheTappedProductAndAReusedRowShowsItsOwnProduct() {
        Activity release = release();
        ListView list = release.findViewById(LIST);
        // row() binds with no view to reuse, so first and second are separate views holding
        // products 0 and 1.
        View first = row(list, 0), second = row(list, 1);
        first.findViewById(R.id.release_evaluate_ll_good).performClick();
        assertEquals("good none", rating(first) + " " + rating(second));

        // the first row's view scrolled over to the second product, as the list reuses it
        ((EditText) first.findViewById(R.id.release_evaluate_et)).setText("花苞饱满");
        // Rebinding the first view to position 1 imitates the list's recycling: the view must drop
        // product 0's good mark and comment and show product 1's empty state, while the adapter's
        // static list keeps 花苞饱满 on product 0 only.
        list.getAdapter().getView(1, first, list);
        assertEquals("none ", rating(first) + " " + ((EditText) first.findViewById(R.id.release_evaluate_et)).getText());
        assertEquals("花苞饱满|", ReleaseEvaluateAdapter.getList().get(0).getComment() + "|" + ReleaseEvaluateAdapter.getList().get(1).getComment());
    }
}
