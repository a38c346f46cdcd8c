package com.renrenex.florist.tempactivity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;

import org.junit.Test;

import server.FloristServer;

/** The direct-order list: from the home page's ad, by category, and adding boxes through the pop-up. */
public class TempConfigTest extends AppTestBase {

    @Test
    public void homeAdOpensDirectListPickCategoryAndAddBoxes() {
        MainActivity main = login(FLORIST_PHONE);
        LinearLayout ads = main.findViewById(R.id.home_page_ll_ad_item);
        await("home ads", () -> ads.getChildCount() == 3);
        ads.getChildAt(2).performClick();
        TempConfigActivity direct = (TempConfigActivity) next(main);
        View root = direct.getWindow().getDecorView();
        await("direct list", () -> texts(root).contains("西伯利亚百合整箱"));
        assertTrue(texts(root).contains("共4箱\n¥2620.00"));

        direct.findViewById(R.id.flower_shop_arrow_rl).performClick();
        PopupWindow categories = shadowOf(app()).getLatestPopupWindow();
        click(categories.getContentView(), "玫瑰");
        await("roses only", () -> !texts(root).contains("西伯利亚百合整箱"));
        assertTrue(texts(root).contains("A级玫瑰整箱"));

        direct.findViewById(R.id.direct_item_sub_into).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        View popView = pop.getContentView();
        await("the box's products", () -> texts(popView).contains("卡罗拉红玫瑰"));
        ListView products = popView.findViewById(R.id.pop_listview);
        row(products, 0).findViewById(R.id.direct_item_cart_number_add).performClick();
        row(products, 0).findViewById(R.id.direct_item_cart_number_add).performClick();
        row(products, 1).findViewById(R.id.direct_item_cart_number_add).performClick();
        assertTrue(texts(popView).contains("共3箱\n1740.00"));
        popView.findViewById(R.id.btn_add_cart).performClick();
        await("the cart's totals", () -> texts(root).contains("共7箱\n¥4360.00"));
        assertTrue(!pop.isShowing());
        assertEquals("[{\"productId\":501,\"count\":3},{\"productId\":511,\"count\":2},{\"productId\":521,\"count\":1},{\"productId\":502,\"count\":1}]", cart());
    }

    /** The florist's direct cart as the server holds it. */
    static String cart() {
        return JsonParser.parseString(FloristServer.state()).getAsJsonObject().getAsJsonObject("directCarts").get("10001").toString();
    }

    /** A row of a list, scrolled into view as the user would. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void click(View v, String text) {
        View found = find(v, text);
        assertTrue("no " + text, found != null);
        found.performClick();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
