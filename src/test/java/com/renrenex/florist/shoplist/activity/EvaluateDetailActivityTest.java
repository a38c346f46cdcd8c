/*
 * Checks the evaluations screens against the local server's data. EvaluateDetailActivity is opened
 * with a productId; the test waits for the count on each type tab, clicks the tabs, and reads the
 * list they reload. It also checks a type with no evaluations, ShopEvaluateActivity opened with an
 * orderId, and the toast for a product the server doesn't know.
 */
package com.renrenex.florist.shoplist.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Evaluations: a product's by type (all, good, bad) from its page; an order's own. */
public class EvaluateDetailActivityTest extends AppTestBase {

    /**
     * Joins the text of every row, with newlines made spaces and a '|' after each row; a missing
     * adapter or zero rows gives "", which the empty-list wait relies on.
     */
    private static String comments(Activity a, int listId) {
        ListView lv = a.findViewById(listId);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
            sb.append(texts(lv.getAdapter().getView(i, null, lv)).replace('\n', ' ')).append('|');
        return sb.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void productEvaluationsByTypeAndAnOrdersOwn() {
        // Starting MainActivity first gives the later requests the device id they carry.
        start(MainActivity.class); // the start: the device id the requests carry
        EvaluateDetailActivity ev = start(EvaluateDetailActivity.class,
                new Intent(app(), EvaluateDetailActivity.class).putExtra("productId", "1001"));
        // The counts come with the first response: 2 in all, of which 1 good and 1 bad.
        await("the counts", () -> text(ev, R.id.evaluate_detail_tv_all).equals("全部 2"));
        assertEquals("好评 1", text(ev, R.id.evaluate_detail_tv_good));
        assertEquals("差评 1", text(ev, R.id.evaluate_detail_tv_bad));
        assertEquals(2, ((ListView) ev.findViewById(R.id.evaluate_detail_lv)).getAdapter().getCount());
        ev.findViewById(R.id.evaluate_detail_tv_bad).performClick();
        // Clicking a type tab reloads the list with only that type, so the count drops from 2 to
        // 1.
        await("the bad one", () -> ((ListView) ev.findViewById(R.id.evaluate_detail_lv)).getAdapter().getCount() == 1);
        assertEquals(true, comments(ev, R.id.evaluate_detail_lv).contains("到货有几枝弯头"));
        ev.findViewById(R.id.evaluate_detail_tv_good).performClick();
        await("the good one", () -> comments(ev, R.id.evaluate_detail_lv).contains("花头大，颜色正"));
        // Product 1007 has no bad evaluations, so its bad tab shows 0 and its list becomes empty.
        EvaluateDetailActivity one = start(EvaluateDetailActivity.class, new Intent(app(), EvaluateDetailActivity.class).putExtra("productId", "1007"));
        await("no bad one", () -> text(one, R.id.evaluate_detail_tv_bad).equals("差评 0"));
        one.findViewById(R.id.evaluate_detail_tv_bad).performClick();
        await("an empty list", () -> comments(one, R.id.evaluate_detail_lv).isEmpty());

        // An order's evaluations are looked up by orderId and show the product's name along with
        // the comment.
        ShopEvaluateActivity order = start(ShopEvaluateActivity.class, new Intent(app(), ShopEvaluateActivity.class).putExtra("orderId", "1003"));
        await("the order's evaluation", () -> comments(order, R.id.shop_evaluate_lv).contains("叶子很新鲜，包装也好"));
        assertEquals(true, comments(order, R.id.shop_evaluate_lv).contains("尤加利叶"));

        start(EvaluateDetailActivity.class, new Intent(app(), EvaluateDetailActivity.class).putExtra("productId", "999"));
        // An unknown productId gets no list, only the server's refusal as a toast.
        await("an unknown product is refused", () -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
