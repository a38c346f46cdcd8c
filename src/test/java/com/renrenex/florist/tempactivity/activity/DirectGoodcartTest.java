package com.renrenex.florist.tempactivity.activity;

import static com.renrenex.florist.tempactivity.activity.TempConfigTest.cart;
import static com.renrenex.florist.tempactivity.activity.TempConfigTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.FloristServer;

/** The direct cart: counts, checks and sums, transport, the check before the order and the order itself. */
public class DirectGoodcartTest extends AppTestBase {

    private DirectGoodcartActivity openCart() {
        login(FLORIST_PHONE);
        TempConfigActivity direct = start(TempConfigActivity.class);
        await("direct list", () -> texts(direct.getWindow().getDecorView()).contains("共4箱"));
        direct.findViewById(R.id.direct_bottom_select_finish).performClick();
        DirectGoodcartActivity cart = (DirectGoodcartActivity) next(direct);
        await("cart rows", () -> texts(cart.getWindow().getDecorView()).contains("西伯利亚百合"));
        return cart;
    }

    @Test
    public void countCheckAllPickTransportAndOrderWhatIsStillOnSale() {
        DirectGoodcartActivity cart = openCart();
        View root = cart.getWindow().getDecorView();
        ListView rows = cart.findViewById(R.id.direct_order_detail_lv);
        row(rows, 0).findViewById(R.id.goodcart_child_add).performClick();
        await("the new count", () -> cart().startsWith("[{\"productId\":501,\"count\":2}"));
        cart.findViewById(R.id.direct_goodcart_check_layout).performClick();
        // goods 2×560 + 2×880 + 300, packing 10 a box for 5 boxes
        assertTrue(texts(root).contains("商品金额\n¥3180.00\n预计包装费(每箱)\n¥10.00\n运费\n运费到付\n全选\n¥3230.00"));

        cart.findViewById(R.id.direct_shop_convey_type_layout).performClick();
        ListView transport = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.direct_pop_list_lv);
        row(transport, 2).findViewById(R.id.item_direct_cotegory_txt).performClick();
        assertTrue(texts(root).contains("运输方式\n航空"));

        cart.findViewById(R.id.direct_goodcart_submit).performClick();
        await("the check's result", () -> cart.getFragmentManager().findFragmentByTag("DIRECT_CHECK_RESULT") != null);
        DialogFragment result = (DialogFragment) cart.getFragmentManager().findFragmentByTag("DIRECT_CHECK_RESULT");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(result.getView()).contains("以下商品已下架\n尤加利叶\n规格:箱\nx1\n取消\n确定"));
        result.getView().findViewById(R.id.notdata_buy_pop_ok).performClick();

        Dialog receiver = ShadowDialog.getLatestDialog();
        assertTrue(texts(receiver.getWindow().getDecorView()).contains("王芳\n13800138000\n昆明市五华区青年路88号"));
        receiver.findViewById(R.id.sure_pop_direct_ok).performClick();
        await("the order", cart::isFinishing);
        JsonObject order = JsonParser.parseString(FloristServer.state()).getAsJsonObject().getAsJsonArray("directOrders").get(3).getAsJsonObject();
        assertEquals("等待电话确认 航空 [{\"productId\":501,\"count\":2,\"price\":560.0},{\"productId\":511,\"count\":2,\"price\":880.0}]",
                order.get("state").getAsString() + " " + order.get("typeOfTraffic").getAsString() + " " + order.get("items"));
        assertEquals("[{\"productId\":521,\"count\":1}]", cart());
    }
}
