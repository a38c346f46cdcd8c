/*
 * Robolectric tests of after-sales on the seeded order 1004. They cover one product's application
 * with count, description, reason and pictures; its progress screen; changing and withdrawing it;
 * the form's checks; the complaint screen that collects applications; and the service remark
 * screen. Before each test the camera permission is granted and the seed florist logs in. Tests
 * move from screen to screen through next and confirm each step through the server's state. The
 * application helper also asserts that exactly one after-sales record exists.
 */
package com.renrenex.florist.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrenex.florist.R;
import com.renrenex.florist.mine.OrdersTestBase;
import com.renrenex.florist.mine.activity.CustomerServiceDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

/** After-sales of a finished order: a product's application with pictures, its detail, the complaint, the service remark. */
public class AfterServiceTwoActivityTest extends OrdersTestBase {

    /**
     * The save button id is shared by the application form and the change screen, which both use
     * the same layout ids.
     */
    private static final int SAVE = R.id.save_after_sales_tv;

    @Before
    public void grantCameraAndLogin() {
        // The camera permission is granted up front for the picture steps in addPhoto.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        login(FLORIST_PHONE);
    }

    /** The detail of order 1004, whose first product's after-sale button shows the title. */
    private Activity detail(String title) {
        Activity d = start(OrderDetailActivity.class, "orderId", "1004");
        // The first row's after-sale button shows the application's stage, from 申请售后 through 售后待处理
        // to 售后已关闭, so waiting on the title also waits for that stage.
        await("the detail", () -> rows(d, R.id.order_detail_lv).startsWith("卡罗拉红玫瑰 颜色:红色 规格:20枝/扎 ¥28.80 X2 " + title));
        return d;
    }

    private static void addPhoto(Activity form) throws IOException {
        AdapterView<?> grid = form.findViewById(R.id.picture_return_goods_grid);
        // The last grid cell is the add-picture cell; tapping it opens a list dialog, whose first
        // item is chosen before photo supplies the picture.
        row(grid, grid.getAdapter().getCount() - 1).findViewById(R.id.picture_show_item).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        photo(form);
    }

    private void fill(Activity form, int count, String text, int reason) throws IOException {
        // The count starts at zero and each + adds one, so count is the number of products applied
        // for.
        for (int i = 0; i < count; i++) form.findViewById(R.id.jia_img).performClick();
        type(form, R.id.return_reason_et, text);
        // Picks row reason of the reason list through its item view; index 1 is stored as 挤压折断, as
        // the first test's assertion shows.
        click(form, R.id.after_because, reason, R.id.item_after_reason_);
        addPhoto(form);
        form.findViewById(SAVE).performClick();
        // The form closes only once the server has accepted the application.
        await("the application", form::isFinishing);
    }

    private static JsonObject application() {
        JsonArray all = state().getAsJsonArray("afterSales");
        assertEquals(1, all.size());
        return all.get(0).getAsJsonObject();
    }

    @Test
    public void anApplicationWithPicturesIsShownChangedAndWithdrawn() throws IOException {
        Activity d = detail("申请售后");
        click(d, R.id.order_detail_lv, 0, R.id.item_orderdetail_customerservice);
        Activity form = next(d);
        // The shipped count for product 1001 matches the X2 in the order's detail row.
        assertEquals("实发数：2", text(form, R.id.shi_fa_shu_return_goods));
        fill(form, 2, "花头折断两枝", 1);
        // fields joins the values with spaces: product 1001, count 2, reason, remark, state 0 and
        // one picture.
        assertEquals("1001 2 挤压折断 花头折断两枝 0 1", fields(application(), "productId", "count", "reason", "remark", "state") + " "
                + application().getAsJsonArray("images").size());

        d = detail("售后待处理");
        click(d, R.id.order_detail_lv, 0, R.id.item_orderdetail_customerservice);
        Activity progress = next(d);
        await("its detail", () -> text(progress, R.id.customer_service_count).equals("售后数量:2"));
        assertEquals("您的售后申请已提交，等待处理 售后原因:花头折断两枝", text(progress, R.id.customer_service_desc, R.id.customer_service_reason));

        // changed: the picture sent goes, a new one comes, one product less
        progress.findViewById(R.id.customer_service_state2).performClick();
        // The change screen opens filled with what was sent.
        Activity change = next(progress);
        await("what was sent", () -> text(change, R.id.goodnum_et).equals("2") && text(change, R.id.return_reason_et).equals("花头折断两枝"));
        // Deletes the picture already sent, which sits in grid row 0.
        click(change, R.id.picture_return_goods_grid, 0, R.id.delete);
        // The − lowers the count from 2 to 1.
        change.findViewById(R.id.jian_img).performClick();
        addPhoto(change);
        change.findViewById(SAVE).performClick();
        await("the change", change::isFinishing);
        // Only the new picture (picId 2) is left, and the count is 1.
        assertEquals("1 [{\"picId\":2,\"image\":\"/upload/aftersale/2.png\"}]", fields(application(), "count", "images"));

        progress.findViewById(R.id.customer_service_state1).performClick();
        // Withdrawal asks for confirmation in a dialog fragment with the tag
        // SHOPPINGCART_CANT_BUY; OK confirms it.
        dialog(progress, "SHOPPINGCART_CANT_BUY", R.id.comment_dialog_ok);
        await("the withdrawal", progress::isFinishing);
        // A withdrawn application has state 6, and the detail's button then reads 售后已关闭.
        assertEquals(6, application().get("state").getAsInt());
        detail("售后已关闭");
        Activity list = orders("need_after_service");
        // The order is still listed under the after-service filter once its application is closed.
        assertEquals("斗南鲜花批发 售后 共6件 消费金额: ¥124.60 查看详情\n", rows(list, ORDERS));
    }

    @Test
    public void twoPicturesSentAreBothTakenOffWhenTheApplicationIsChanged() throws IOException {
        Activity d = detail("申请售后");
        click(d, R.id.order_detail_lv, 0, R.id.item_orderdetail_customerservice);
        Activity form = next(d);
        // This picture plus the one added inside fill makes two.
        addPhoto(form);
        fill(form, 2, "花头折断两枝", 1);
        assertEquals(2, application().getAsJsonArray("images").size());

        d = detail("售后待处理");
        click(d, R.id.order_detail_lv, 0, R.id.item_orderdetail_customerservice);
        Activity progress = next(d);
        await("its detail", () -> text(progress, R.id.customer_service_count).equals("售后数量:2"));
        progress.findViewById(R.id.customer_service_state2).performClick();
        Activity change = next(progress);
        await("what was sent", () -> text(change, R.id.goodnum_et).equals("2"));
        click(change, R.id.picture_return_goods_grid, 0, R.id.delete);
        // After the first delete the second picture moves up to row 0, so deleting row 0 twice
        // removes both; the new picture gets picId 3.
        click(change, R.id.picture_return_goods_grid, 0, R.id.delete);
        addPhoto(change);
        change.findViewById(SAVE).performClick();
        await("the change", change::isFinishing);
        assertEquals("[{\"picId\":3,\"image\":\"/upload/aftersale/3.png\"}]", application().get("images").toString());
    }

    @Test
    public void leavingTheApplicationsDetailBeforeItComesDoesNotCrash() throws IOException {
        Activity d = detail("申请售后");
        click(d, R.id.order_detail_lv, 0, R.id.item_orderdetail_customerservice);
        fill(next(d), 2, "花头折断两枝", 1);
        ActivityController<CustomerServiceDetailActivity> progress = Robolectric.buildActivity(CustomerServiceDetailActivity.class,
                new Intent(app(), CustomerServiceDetailActivity.class).putExtra("orderId", "1004").putExtra("productId", "1001"))
                .create().start().resume();
        // The screen is destroyed while its detail request is still pending.
        progress.pause().stop().destroy(); // before the main looper has run the reply
        // OkHttp names the thread after the request that it runs, until its reply is handed on
        await("its detail", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFormChecksCountDescriptionPictureAndReasonBeforeSending() throws IOException {
        Activity d = detail("申请售后");
        click(d, R.id.order_detail_lv, 0, R.id.item_orderdetail_customerservice);
        Activity form = next(d);
        form.findViewById(SAVE).performClick();
        // The count is checked first, before the description, picture and reason.
        assertEquals("请选择售后数量", toast());
        // the + shows on the screen with a size; a tap counts one up
        View plus = form.findViewById(R.id.jia_img);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        // getGlobalVisibleRect returns true only if part of the view is on screen, and the
        // rectangle must also have a size.
        assertTrue(plus.getGlobalVisibleRect(shown) && !shown.isEmpty());
        plus.performClick();
        assertEquals("1", text(form, R.id.goodnum_et));
        // Three more taps from 1 would go past the 2 shipped, so a tap is refused with this toast.
        for (int i = 0; i < 3; i++) form.findViewById(R.id.jia_img).performClick();
        assertEquals("退货数量不能大于发货数量", toast());
        form.findViewById(SAVE).performClick();
        assertEquals("请填写售后说明", toast());
        type(form, R.id.return_reason_et, "错配");
        form.findViewById(SAVE).performClick();
        assertEquals("请上传至少一张图片", toast());
        addPhoto(form);
        form.findViewById(SAVE).performClick();
        assertEquals("请选择售后原因!", toast());
        // None of the refused attempts reached the server.
        assertEquals(false, state().has("afterSales") && state().getAsJsonArray("afterSales").size() > 0);
    }

    /** The complaint screen (nothing opens it) of order 1004 with an application made from it. */
    private Activity complaintWithAnApplication() throws IOException {
        // Started directly with the order id.
        Activity complaint = start(AfterServiceOneActivity.class, "orderId", "1004");
        await("the products", () -> rows(complaint, R.id.goods_lv_return_goods).equals("卡罗拉红玫瑰 申请售后\n尤加利叶 申请售后\n"));
        complaint.findViewById(R.id.submit_after_sales_tv).performClick();
        // Submitting with no product chosen is refused.
        assertEquals("请选择需要售后的品类", toast());
        click(complaint, R.id.goods_lv_return_goods, 1, R.id.return_goods_layout);
        Activity form = next(complaint);
        fill(form, 1, "叶子发黄", 0);
        // The form's result is handed to the complaint screen by hand, so the row can show the
        // applied count.
        shadowOf(complaint).receiveResult(new Intent(complaint, AfterServiceTwoActivity.class), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("尤加利叶 售后数量: 1", rows(complaint, R.id.goods_lv_return_goods).split("\n")[1]);
        return complaint;
    }

    @Test
    public void theComplaintIsGivenUpOrSentWithItsReasons() throws IOException {
        Activity left = complaintWithAnApplication();
        left.findViewById(R.id.back_img).performClick();
        // Cancel in the back dialog gives the complaint up, and the application made from it is
        // removed from the server.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.shop_dialog_cancel).performClick();
        await("given up", left::isFinishing);
        assertEquals(0, state().getAsJsonArray("afterSales").size());

        Activity complaint = complaintWithAnApplication();
        ((CheckBox) complaint.findViewById(R.id.delivery_delay_cb_return_goods2)).setChecked(true);
        complaint.findViewById(R.id.submit_after_sales_tv).performClick();
        await("the complaint", complaint::isFinishing);
        // 2234 is the result code the complaint screen finishes with after it is sent.
        assertEquals(2234, shadowOf(complaint).getResultCode());
        assertEquals("1007 1 司机服务态度差,配送延迟 true", fields(application(), "productId", "count", "comment", "submitted"));
    }

    @Test
    public void theBackKeyAsksBeforeTheComplaintIsGivenUp() throws IOException {
        Activity left = complaintWithAnApplication();
        // A down and an up event make one full back press; the screen stays open and shows the
        // dialog.
        left.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        left.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(left.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.shop_dialog_cancel).performClick();
        await("given up", left::isFinishing);
        assertEquals(0, state().getAsJsonArray("afterSales").size());
    }

    /**
     * Sets one rating bar; for the second step it either sets another bar or, when nextStars is 0,
     * clicks the given view.
     */
    private static void rate(Activity a, int bar, int stars, int next, int nextStars) {
        ((RatingBar) a.findViewById(bar)).setRating(stars);
        if (nextStars > 0) ((RatingBar) a.findViewById(next)).setRating(nextStars);
        else a.findViewById(next).performClick();
    }

    @Test
    public void theServiceRemarkNeedsRatingsAndText() {
        Activity remark = start(CommentSystemActivity.class, "orderId", "1004");
        String[] told = {"您还没有评分", "您还没有填写评论内容", "您选择售后评价"};
        Runnable[] then = {() -> rate(remark, R.id.rating_siji, 4, R.id.rating_peisong, 5), () -> type(remark, R.id.return_reason_et, "司机很准时"),
                () -> rate(remark, R.id.rating_shouhou, 3, R.id.zhongping_bt, 0)};
        // Each submit is refused with the toast for the first thing still missing, and then that
        // thing is supplied: the two ratings, the text, then the after-sales rating with the 中评
        // button.
        for (int i = 0; i < told.length; i++) {
            remark.findViewById(R.id.submit_after_sales_tv).performClick();
            assertEquals(told[i], toast());
            then[i].run();
        }
        remark.findViewById(R.id.submit_after_sales_tv).performClick();
        await("the remark", remark::isFinishing);
        // 1234 is the result code the remark screen finishes with once the remark is saved.
        assertEquals(1234, shadowOf(remark).getResultCode());
        // The stored remark holds the order, the 中评 choice, the text and the three ratings 4, 5
        // and 3.
        assertEquals("1004 中评 司机很准时 4 5 3", fields(state().getAsJsonArray("orderRemarks").get(0).getAsJsonObject(),
                "orderId", "evaluate", "content", "driverService", "deliveryService", "afterSaleService"));
    }
}
