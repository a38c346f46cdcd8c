package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.mine.fragment.CommonBuyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Common buys: what the florist has bought, taken off the list, or put back into the cart at the usual counts. */
public class CommonBuyTest extends MineScreens {

    @Test
    public void boughtProductsShowAndTheChosenAreTakenOff() {
        MainActivity main = mineTab();
        Activity list = open(main, R.id.rl_mineFragment_quickReplenishment);
        Fragment common = list.getFragmentManager().findFragmentByTag("pager:" + R.id.common_viewpager + ":0");
        ListView lv = common.getView().findViewById(R.id.common_buy_list);
        await("the common buys", () -> rows(lv) != null);
        assertEquals("尤加利叶 粉色康乃馨 卡罗拉红玫瑰", column(lv, R.id.common_list_tv_name));
        assertEquals("5", text(list, R.id.commonbuy_goodcart_count));

        // Nothing chosen: the server asks for a choice.
        click(list, R.id.common_buy_title_edit_layout);
        click(common.getView(), R.id.common_go_cart);
        await("the refusal", () -> "请选择要删除的商品".equals(toast()));
        click(row(lv, 0), R.id.item_common_click_rl);
        click(row(lv, 2), R.id.item_common_click_rl);
        click(common.getView(), R.id.common_go_cart);
        await("the list after deleting", () -> column(lv, R.id.common_list_tv_name).equals("粉色康乃馨"));
        assertEquals("[1007,1001]", profile("10001").get("droppedCommon").toString());
    }

    @Test
    public void quickReplenishmentPutsTheUsualCountsIntoTheCart() {
        login(FLORIST_PHONE);
        Activity quick = start(QuickReplenishmentActivity.class);
        ListView lv = quick.findViewById(R.id.common_list_lvview);
        await("the common buys", () -> rows(lv) != null);
        // Edit: one off the list, then the others into the cart.
        click(quick, R.id.login_title_right);
        assertEquals("移除常用清单", text(quick, R.id.common_go_cart));
        click(row(lv, 1), R.id.item_common_click_rl);
        click(quick, R.id.common_go_cart);
        await("the list after removing", () -> column(lv, R.id.common_list_tv_name).equals("尤加利叶 卡罗拉红玫瑰"));
        assertEquals("[1004]", profile("10001").get("droppedCommon").toString());
        click(quick, R.id.login_title_right);
        click(quick, R.id.common_go_cart);
        await("the cart", () -> "已填加至购物车".equals(toast()));
        // The usual counts: 1007 joins its line, 1001 (not in the activity of the cart's 1001) gets a line of its own.
        StringBuilder cart = new StringBuilder();
        for (JsonElement l : user().getAsJsonArray("cart"))
            cart.append(l.getAsJsonObject().get("productId")).append("x").append(l.getAsJsonObject().get("count")).append(" ");
        assertEquals("1001x2 1007x8 1001x2 ", cart.toString());
    }

    @Test
    public void leavingTheCommonBuysBeforeTheyComeDoesNotCrash() {
        login(FLORIST_PHONE);
        List<Throwable> crashes = new CopyOnWriteArrayList<>(); // what the replies' threads die of
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<CommonBuyListActivity> list = Robolectric.buildActivity(CommonBuyListActivity.class).setup();
            ListView lv = list.get().findViewById(R.id.common_buy_list);
            await("the common buys", () -> rows(lv) != null);
            ((CommonBuyFragment) list.get().getFragmentManager().findFragmentByTag("pager:" + R.id.common_viewpager + ":0")).onRefresh();
            list.pause().stop().destroy(); // pulled again, and left before the reply is handled
            // OkHttp names the thread after the request that it runs, until its reply is handed on
            await("the refresh", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("[]", crashes.toString());
    }
}
