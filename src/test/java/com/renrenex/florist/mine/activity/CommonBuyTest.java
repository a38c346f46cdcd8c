package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Common buys: what the florist has bought, taken off the list, or put back into the cart at the usual counts. */
public class CommonBuyTest extends MineScreens {

    @Test
    public void boughtProductsShowAndTheChosenAreTakenOff() {
        MainActivity main = mineTab();
        Activity list = open(main, R.id.rl_mineFragment_quickReplenishment);
        Fragment common = list.getFragmentManager().findFragmentByTag("pager:" + R.id.common_viewpager + ":0");
        ListView lv = common.getView().findViewById(R.id.common_buy_list);
        await("the common buys", () -> rows(lv) != null);
        assertEquals("尤加利叶 粉色康乃馨 卡罗拉红玫瑰", names(lv));
        assertEquals("5", ((TextView) list.findViewById(R.id.commonbuy_goodcart_count)).getText().toString());

        // Nothing chosen: the server asks for a choice.
        list.findViewById(R.id.common_buy_title_edit_layout).performClick();
        common.getView().findViewById(R.id.common_go_cart).performClick();
        await("the refusal", () -> "请选择要删除的商品".equals(ShadowToast.getTextOfLatestToast()));
        tapRow(lv, 0);
        tapRow(lv, 2);
        common.getView().findViewById(R.id.common_go_cart).performClick();
        await("the list after deleting", () -> names(lv).equals("粉色康乃馨"));
        assertEquals("[1007,1001]", state().getAsJsonObject("profiles").getAsJsonObject("10001").get("droppedCommon").toString());
    }

    @Test
    public void quickReplenishmentPutsTheUsualCountsIntoTheCart() {
        mineTab();
        Activity quick = start(QuickReplenishmentActivity.class);
        ListView lv = quick.findViewById(R.id.common_list_lvview);
        await("the common buys", () -> rows(lv) != null);
        assertEquals("尤加利叶 粉色康乃馨 卡罗拉红玫瑰", names(lv));
        quick.findViewById(R.id.common_go_cart).performClick();
        await("the cart", () -> "已填加至购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[{\"productId\":1001,\"count\":2,\"deliveryDate\":\"次日达\",\"activityId\":1},"
                + "{\"productId\":1007,\"count\":8,\"deliveryDate\":\"次日达\",\"activityId\":0},"
                + "{\"productId\":1004,\"count\":4,\"deliveryDate\":\"次日达\",\"activityId\":0},"
                + "{\"productId\":1001,\"count\":3,\"deliveryDate\":\"次日达\",\"activityId\":0}]", user().get("cart").toString());

        // Edit: all of them off the list.
        quick.findViewById(R.id.login_title_right).performClick();
        assertEquals("移除常用清单", ((TextView) quick.findViewById(R.id.common_go_cart)).getText().toString());
        quick.findViewById(R.id.common_bottom_selall).performClick();
        quick.findViewById(R.id.common_go_cart).performClick();
        await("the list emptied", () -> state().getAsJsonObject("profiles").getAsJsonObject("10001").has("droppedCommon"));
        assertEquals("[1007,1004,1001]", state().getAsJsonObject("profiles").getAsJsonObject("10001").get("droppedCommon").toString());
    }

    private static void tapRow(ListView lv, int position) {
        rows(lv).getView(position, null, lv).findViewById(R.id.item_common_click_rl).performClick();
    }

    private static String names(ListView lv) {
        ListAdapter rows = rows(lv);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, lv);
            sb.append(i > 0 ? " " : "").append(((TextView) row.findViewById(R.id.common_list_tv_name)).getText());
        }
        return sb.toString();
    }
}
