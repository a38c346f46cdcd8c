package com.renrenex.florist.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrenex.florist.R;
import com.renrenex.florist.mine.OrdersTestBase;
import com.renrenex.florist.mine.activity.OrderfromListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

/** After-sales of a finished order: a product's application with pictures, its detail and progress, the complaint, the service remark. */
public class AfterServiceTwoActivityTest extends OrdersTestBase {

    @Before
    public void camera() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        login(FLORIST_PHONE);
    }

    /** The detail of order 1004 and the after-sale button of its first product. */
    private View firstProductButton() {
        Activity d = start(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class).putExtra("orderId", "1004"));
        await("the detail", () -> !rows(d, R.id.order_detail_lv).isEmpty());
        View button = row(d, R.id.order_detail_lv, 0).findViewById(R.id.item_orderdetail_customerservice);
        button.setTag(d);
        return button;
    }

    private static void addPhoto(Activity form) throws IOException {
        row(form, R.id.picture_return_goods_grid, ((android.widget.GridView) form.findViewById(R.id.picture_return_goods_grid))
                .getAdapter().getCount() - 1).findViewById(R.id.picture_show_item).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        photo(form);
    }

    private static void save(Activity form) {
        form.findViewById(R.id.save_after_sales_tv).performClick();
    }

    private static JsonObject application() {
        JsonArray all = state().getAsJsonArray("afterSales");
        assertEquals(1, all.size());
        return all.get(0).getAsJsonObject();
    }

    @Test
    public void anApplicationWithPicturesIsShownChangedAndWithdrawn() throws IOException {
        View button = firstProductButton();
        assertEquals("申请售后", ((TextView) button).getText().toString());
        button.performClick();
        Activity form = next((Activity) button.getTag());
        assertEquals("实发数：2", ((TextView) form.findViewById(R.id.shi_fa_shu_return_goods)).getText().toString());
        form.findViewById(R.id.jia_img).performClick();
        form.findViewById(R.id.jia_img).performClick();
        ((EditText) form.findViewById(R.id.return_reason_et)).setText("花头折断两枝");
        row(form, R.id.after_because, 1).findViewById(R.id.item_after_reason_).performClick();
        addPhoto(form);
        save(form);
        await("the application", form::isFinishing);
        JsonObject a = application();
        assertEquals("1005 2 挤压折断 花头折断两枝 0", a.get("productId") + " " + a.get("count") + " " + a.get("reason").getAsString()
                + " " + a.get("remark").getAsString() + " " + a.get("state"));
        assertEquals(1, a.getAsJsonArray("images").size());

        button = firstProductButton();
        assertEquals("售后待处理", ((TextView) button).getText().toString());
        button.performClick();
        Activity detail = next((Activity) button.getTag());
        await("its detail", () -> ((TextView) detail.findViewById(R.id.customer_service_count)).getText().toString().equals("售后数量:2"));
        assertEquals("您的售后申请已提交，等待处理", ((TextView) detail.findViewById(R.id.customer_service_desc)).getText().toString());
        assertEquals("售后原因:花头折断两枝", ((TextView) detail.findViewById(R.id.customer_service_reason)).getText().toString());

        // changed: the picture sent before goes, a new one comes, one product less
        detail.findViewById(R.id.customer_service_state2).performClick();
        Activity change = next(detail);
        await("what was sent", () -> ((EditText) change.findViewById(R.id.goodnum_et)).getText().toString().equals("2"));
        assertEquals("花头折断两枝", ((EditText) change.findViewById(R.id.return_reason_et)).getText().toString());
        row(change, R.id.picture_return_goods_grid, 0).findViewById(R.id.delete).performClick();
        addPhoto(change);
        change.findViewById(R.id.jian_img).performClick();
        save(change);
        await("the change", change::isFinishing);
        a = application();
        assertEquals(1, a.get("count").getAsInt());
        assertEquals(1, a.getAsJsonArray("images").size());
        assertEquals(2, a.getAsJsonArray("images").get(0).getAsJsonObject().get("picId").getAsInt());

        detail.findViewById(R.id.customer_service_state1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) detail.getFragmentManager().findFragmentByTag("SHOPPINGCART_CANT_BUY")).getDialog()
                .findViewById(R.id.comment_dialog_ok).performClick();
        await("the withdrawal", detail::isFinishing);
        assertEquals(6, application().get("state").getAsInt());
        assertEquals("售后已关闭", ((TextView) firstProductButton()).getText().toString());

        OrderfromListActivity list = start(OrderfromListActivity.class, new Intent(app(), OrderfromListActivity.class).putExtra("Tag", "need_after_service"));
        await("the after-sales tab", () -> rows(list, R.id.lv_fragment_allorderfrom).matches("找鲜花自营 售后 共3件 .* 查看详情\n"));
    }

    @Test
    public void theFormChecksCountDescriptionPictureAndReasonBeforeSending() throws IOException {
        View button = firstProductButton();
        button.performClick();
        Activity form = next((Activity) button.getTag());
        save(form);
        assertEquals("请选择售后数量", toast());
        for (int i = 0; i < 3; i++) form.findViewById(R.id.jia_img).performClick();
        assertEquals("退货数量不能大于发货数量", toast());
        save(form);
        assertEquals("请填写售后说明", toast());
        ((EditText) form.findViewById(R.id.return_reason_et)).setText("错配");
        save(form);
        assertEquals("请上传至少一张图片", toast());
        addPhoto(form);
        save(form);
        assertEquals("请选择售后原因!", toast());
        assertEquals(0, state().has("afterSales") ? state().getAsJsonArray("afterSales").size() : 0);
    }

    @Test
    public void theComplaintScreenSendsTheOrdersApplicationsWithItsReasons() throws IOException {
        Activity complaint = start(AfterServiceOneActivity.class, new Intent(app(), AfterServiceOneActivity.class).putExtra("orderId", "1004"));
        await("the products", () -> rows(complaint, R.id.goods_lv_return_goods).equals("西伯利亚香水百合 申请售后\n黄金百合 申请售后\n"));
        complaint.findViewById(R.id.submit_after_sales_tv).performClick();
        assertEquals("请选择需要售后的品类", toast());

        row(complaint, R.id.goods_lv_return_goods, 1).findViewById(R.id.return_goods_layout).performClick();
        Activity form = next(complaint);
        assertEquals("黄金百合", ((TextView) form.findViewById(R.id.good_name_tv_return_good_detail)).getText().toString());
        form.findViewById(R.id.jia_img).performClick();
        ((EditText) form.findViewById(R.id.return_reason_et)).setText("叶子发黄");
        row(form, R.id.after_because, 0).findViewById(R.id.item_after_reason_).performClick();
        addPhoto(form);
        save(form);
        await("the application", form::isFinishing);
        shadowOf(complaint).receiveResult(new Intent(complaint, AfterServiceTwoActivity.class), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("黄金百合 售后数量: 1", rows(complaint, R.id.goods_lv_return_goods).split("\n")[1]);

        ((CheckBox) complaint.findViewById(R.id.delivery_delay_cb_return_goods2)).setChecked(true);
        complaint.findViewById(R.id.submit_after_sales_tv).performClick();
        await("the complaint", complaint::isFinishing);
        assertEquals(2234, shadowOf(complaint).getResultCode());
        JsonObject a = application();
        assertEquals("1006 司机服务态度差,配送延迟", a.get("productId") + " " + a.get("comment").getAsString());
        assertTrue(a.get("submitted").getAsBoolean());
    }

    @Test
    public void theServiceRemarkNeedsRatingsAndText() {
        Activity remark = start(CommentSystemActivity.class, new Intent(app(), CommentSystemActivity.class).putExtra("orderId", "1004"));
        remark.findViewById(R.id.submit_after_sales_tv).performClick();
        assertEquals("您还没有评分", toast());
        ((RatingBar) remark.findViewById(R.id.rating_siji)).setRating(4);
        ((RatingBar) remark.findViewById(R.id.rating_peisong)).setRating(5);
        remark.findViewById(R.id.submit_after_sales_tv).performClick();
        assertEquals("您还没有填写评论内容", toast());
        ((EditText) remark.findViewById(R.id.return_reason_et)).setText("司机很准时");
        remark.findViewById(R.id.submit_after_sales_tv).performClick();
        assertEquals("您选择售后评价", toast());
        ((RatingBar) remark.findViewById(R.id.rating_shouhou)).setRating(3);
        remark.findViewById(R.id.zhongping_bt).performClick();
        remark.findViewById(R.id.submit_after_sales_tv).performClick();
        await("the remark", remark::isFinishing);
        assertEquals(1234, shadowOf(remark).getResultCode());
        JsonObject r = state().getAsJsonArray("orderRemarks").get(0).getAsJsonObject();
        assertEquals("1004 中评 司机很准时 4 5 3", r.get("orderId") + " " + r.get("evaluate").getAsString() + " " + r.get("content").getAsString()
                + " " + r.get("driverService").getAsString() + " " + r.get("deliveryService").getAsString() + " " + r.get("afterSaleService").getAsString());
    }
}
