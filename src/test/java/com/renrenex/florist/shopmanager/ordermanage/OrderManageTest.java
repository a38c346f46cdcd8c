/*
 * Checks the seller's order screen, a strip of state tabs over a pager, against the florist's test
 * orders: an unpaid one from 李女士, a paid one from 张先生 waiting to ship, and one from 王先生. The main
 * test moves orders through their states in a fixed order and checks both the tabs and the stored
 * record after each step. Where a change must show in the list, it reloads the activity with pause
 * and resume. Each row has one action button, under the cancel id, whose text and action follow
 * the order's state. The helpers at the end find the list of the shown tab and build rows straight
 * from its adapter.
 */
package com.renrenex.florist.shopmanager.ordermanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.SellerTestBase;
import com.renrenex.florist.shopmanager.ordermanage.activity.OrderManageActivity;
import com.renrenex.florist.shopmanager.ordermanage.activity.ShopOrderDetailActivity;
import com.renrenex.florist.shopmanager.ordermanage.activity.ToDeliverActivity;
import com.renrenex.florist.shopmanager.ordermanage.bean.ShopOrderListBean;
import com.renrenex.florist.shopmanager.shophome.activity.ShopHomeActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop's orders by state: an unpaid order is priced and cancelled, a paid one shipped; each moves between the tabs. */
public class OrderManageTest extends SellerTestBase {

    @Test
    public void ordersArePricedShippedCancelledAndMoveBetweenTabs() {
        login(FLORIST_PHONE);
        ShopHomeActivity home = start(ShopHomeActivity.class);
        click(home, R.id.shop_home_ll_manag_order);
        ActivityController<OrderManageActivity> controller = open(home, OrderManageActivity.class);
        OrderManageActivity orders = controller.get();
        await("all orders", () -> listed(orders, "李女士") && listed(orders, "张先生") && listed(orders, "王先生"));
        // The strip's badges count one order waiting for payment and one waiting to ship.
        assertEquals("1", text(orders, R.id.order_tv_wait_pay_num));
        assertTrue(orders.findViewById(R.id.order_tv_wait_pay_num).isShown());
        assertEquals("1", text(orders, R.id.order_tv_wait_deliver_num));

        tab(orders, OrderManageActivity.PAGE2);
        // The unpaid tab holds only 李女士's order, which has one item.
        await("the unpaid order", () -> listed(orders, "李女士") && listed(orders, "共计1件商品") && !listed(orders, "张先生"));
        button(orders, 0, R.id.shop_order_tv_fix).performClick();
        // The price dialog's views are reached through its window's decor view.
        View price = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog shows the order's current goods price, ¥178.00.
        assertTrue(texts(price).contains("¥178.00"));
        price.findViewById(R.id.fix_price_btn).performClick();
        // Committing with the price field empty is refused on the device.
        assertEquals("请输入修改价格！", ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.fix_price_et_goods_price)).setText(".");
        ((EditText) price.findViewById(R.id.fix_price_et_goods_price)).setText("150");
        // A lone point is typed first and then replaced by 150, so only the final text is sent.
        price.findViewById(R.id.fix_price_btn).performClick();
        // The row shows 160.00 while the stored goods price is 150.0, so the listed total carries
        // 10.00 on top of the goods price.
        await("the new price", () -> listed(orders, "160.00"));
        assertEquals(150.0, record("sellerOrders", "id", 1).get("goodsPrice").getAsDouble(), 0);

        tab(orders, OrderManageActivity.PAGE3);
        await("the paid order", () -> listed(orders, "张先生") && listed(orders, "去发货"));
        // On the paid tab the row's action button reads 去发货 and opens the shipping screen.
        button(orders, 0, R.id.shop_order_tv_cancel).performClick();
        ToDeliverActivity deliver = show(orders, ToDeliverActivity.class);
        type(deliver, R.id.to_deliver_et_expressno, "SF1234567890");
        type(deliver, R.id.to_deliver_et_express_company, "顺丰速运");
        click(deliver, R.id.to_deliver_btn_to_deliver);
        // Shipping moves the stored state to 待收货 and keeps the waybill number.
        await("shipped", () -> "待收货".equals(record("sellerOrders", "id", 2).get("state").getAsString()));
        assertEquals("SF1234567890", record("sellerOrders", "id", 2).get("logisticsNum").getAsString());
        controller.pause().resume();
        // The shipped order leaves this tab only after the reload; the placeholder view then marks
        // the tab as empty.
        await("no order left to ship", () -> page(orders).findViewById(R.id.shop_perch_rl).getVisibility() == View.VISIBLE);

        tab(orders, OrderManageActivity.PAGE4);
        await("the shipped order", () -> listed(orders, "张先生"));
        // Tapping the row itself, not its button, opens the order's detail.
        list(orders).performItemClick(null, 0, 0);
        ShopOrderDetailActivity detail = show(orders, ShopOrderDetailActivity.class);
        // The detail shows the group count, the buyer's phone and the new state.
        await("the order's detail", () -> shows(detail, "已有2人参团") && shows(detail, "13900002222") && shows(detail, "待收货"));

        tab(orders, OrderManageActivity.PAGE2);
        await("the unpaid order", () -> listed(orders, "李女士"));
        // On the unpaid tab the same button cancels the order.
        button(orders, 0, R.id.shop_order_tv_cancel).performClick();
        await("cancelled", () -> "取消订单成功！".equals(ShadowToast.getTextOfLatestToast()));
        tab(orders, OrderManageActivity.PAGE5);
        await("the cancelled order", () -> listed(orders, "李女士") && listed(orders, "删除订单"));
        // On the cancelled tab it deletes the order, which empties the tab.
        button(orders, 0, R.id.shop_order_tv_cancel).performClick();
        await("deleted", () -> page(orders).findViewById(R.id.shop_perch_rl).getVisibility() == View.VISIBLE);
        // Deleting keeps the record and only sets its deleted flag.
        assertTrue(record("sellerOrders", "id", 1).get("deleted").getAsBoolean());
    }

    @Test
    public void shippingNeedsBothWaybillFieldsOrNone() {
        login(FLORIST_PHONE);
        ToDeliverActivity deliver = start(ToDeliverActivity.class,
                new android.content.Intent(app(), ToDeliverActivity.class).putExtra("orderId", "2"));
        EditText number = deliver.findViewById(R.id.to_deliver_et_expressno);
        number.setText("SF1234567890");
        click(deliver, R.id.to_deliver_btn_to_deliver);
        await("the refusal", () -> ShadowToast.showedToast("请填写完整的快递单号和快递公司"));
        // A number without a company is refused, and the stored state stays 待发货.
        assertEquals("待发货", record("sellerOrders", "id", 2).get("state").getAsString());

        click(deliver, R.id.to_deliver_ll_no_logistics);
        // Choosing no logistics hides the express fields.
        assertEquals(View.GONE, deliver.findViewById(R.id.to_deliver_ll_express).getVisibility());
        // The number typed earlier is cleared, so the stored waybill number ends up an empty
        // string.
        number.setText("");
        click(deliver, R.id.to_deliver_btn_to_deliver);
        await("shipped", () -> "待收货".equals(record("sellerOrders", "id", 2).get("state").getAsString()));
        assertEquals("", record("sellerOrders", "id", 2).get("logisticsNum").getAsString());
    }

    @Test
    public void theChosenTabIsScrolledIntoTheStrip() {
        login(FLORIST_PHONE);
        OrderManageActivity orders = start(OrderManageActivity.class);
        tab(orders, OrderManageActivity.PAGE5);
        HorizontalScrollView strip = orders.findViewById(R.id.order_hScrollViewId);
        // computeScroll lets a pending scroll take effect so scrollX holds the strip's settled
        // position.
        strip.computeScroll();
        View finished = ((ViewGroup) orders.findViewById(R.id.order_ll)).getChildAt(OrderManageActivity.PAGE5);
        // The tab is in view when its right edge, less the strip's scroll offset, fits within the
        // strip's width.
        assertTrue("the finished tab is off screen", finished.getRight() - strip.getScrollX() <= strip.getWidth());
    }

    @Test
    public void eachOrderShowsItsOwnPictures() {
        login(FLORIST_PHONE);
        OrderManageActivity orders = start(OrderManageActivity.class);
        await("all orders", () -> listed(orders, "李女士") && listed(orders, "王先生"));
        // Rows are built with no view to reuse, so each getView makes a fresh row.
        View first = list(orders).getAdapter().getView(0, null, list(orders));
        // Building the third row after the first must leave the first row's picture grid with its
        // own items.
        list(orders).getAdapter().getView(2, null, list(orders));
        ListAdapter pictures = ((GridView) first.findViewById(R.id.shop_order_item_gv)).getAdapter();
        assertEquals("/upload/seller/1a.png", ((ShopOrderListBean.DataBean.OrderListBean.ItemsBean) pictures.getItem(0)).getImageUrl());
    }

    @Test
    public void anOrderDetailKeepsItsGoodsWhenAnotherOrderDetailOpens() {
        login(FLORIST_PHONE);
        ShopOrderDetailActivity first = start(ShopOrderDetailActivity.class,
                new android.content.Intent(app(), ShopOrderDetailActivity.class).putExtra("orderId", "1"));
        await("its goods", () -> shows(first, "11枝红玫瑰花束"));
        // A second detail screen for another order starts while the first is still open.
        ShopOrderDetailActivity second = start(ShopOrderDetailActivity.class,
                new android.content.Intent(app(), ShopOrderDetailActivity.class).putExtra("orderId", "3"));
        await("the other's goods", () -> shows(second, "多肉组合盆栽"));
        // The first screen's goods list must still hold its own goods after the second has loaded.
        assertTrue(rows((ListView) first.findViewById(R.id.shop_order_detail_lv_goods)).contains("11枝红玫瑰花束"));
    }

    @Test
    public void theDetailsButtonOfARecycledRowCancelsNoOtherOrder() {
        login(FLORIST_PHONE);
        ToDeliverActivity deliver = start(ToDeliverActivity.class,
                new android.content.Intent(app(), ToDeliverActivity.class).putExtra("orderId", "2"));
        click(deliver, R.id.to_deliver_ll_no_logistics);
        // Order 2 is shipped first so the list has a row whose button reads 查看详情.
        click(deliver, R.id.to_deliver_btn_to_deliver);
        await("shipped", () -> "待收货".equals(record("sellerOrders", "id", 2).get("state").getAsString()));
        OrderManageActivity orders = start(OrderManageActivity.class);
        await("all orders", () -> listed(orders, "李女士") && listed(orders, "查看详情"));
        ListAdapter adapter = list(orders).getAdapter();
        // Row 1 is built into row 0's view, the unpaid order whose button cancels, the way a list
        // recycles rows.
        View row = adapter.getView(1, adapter.getView(0, null, list(orders)), list(orders));
        TextView details = row.findViewById(R.id.shop_order_tv_cancel);
        assertEquals("查看详情", details.getText().toString());
        // performClick returns false when no click listener runs, so the details button must keep
        // no listener from the recycled row and leave the tap to the row.
        assertTrue("the tap goes to the row", !details.performClick() && !details.isClickable());
        // Order 1 stays unpaid, so the recycled button did not cancel it.
        assertEquals("待付款", record("sellerOrders", "id", 1).get("state").getAsString());
    }

    static ListView list(OrderManageActivity orders) {
        // Gives null while the pager has no page to show.
        return page(orders) == null ? null : page(orders).findViewById(R.id.fragment_lv);
    }

    static boolean listed(OrderManageActivity orders, String text) {
        // True only when the shown list is visible and its rows contain the text.
        return list(orders) != null && list(orders).getVisibility() == View.VISIBLE && rows(list(orders)).contains(text);
    }

    /** A button of a row of the shown list. */
    static View button(OrderManageActivity orders, int row, int id) {
        // The row is built anew on each call rather than taken from the screen.
        return list(orders).getAdapter().getView(row, null, list(orders)).findViewById(id);
    }

    static void tab(OrderManageActivity orders, int index) {
        // Passes the order screen's strip and pager ids to the shared tab helper.
        tab(orders, R.id.order_ll, R.id.order_viewPager, index);
    }
}
