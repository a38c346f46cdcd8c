/*
 * Robolectric tests of the profile and the shop set-up screens: each test saves on one screen,
 * then opens a new one or reads the server's JSON state to check that the value arrived. User
 * 10001 is the seeded florist; logging in with a new phone creates user 10002, whose real-name
 * data realInfo reads. pickArea and takePhoto stand in for the region picker and the camera by
 * answering the screens' activity-for-result requests. Screens that return a result are linked
 * back through result, because nothing hands results between screens otherwise.
 */
package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.logininfo.view.ListItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Profile and shop info: what the profile, shop, tags and real-name screens save is what the next screen reads. */
public class ProfileTest extends MineScreens {

    @Test
    public void namesTagsAndHeadPictureSavedShowInTheProfile() throws Exception {
        MainActivity main = mineTab();
        Activity info = personInfo(main);
        // These are the seeded values: manager, tags and the qualification state.
        assertEquals("王芳 进口花 国产花 学校周边 审核成功", text(info, R.id.tv_personInfo_shopManagerName) + " "
                + text(info, R.id.tv_personInfo_shopTag) + " " + text(info, R.id.tv_personInfo_qualification));
        // edit opens the field's editor from the profile row, saves, and waits for the editor to
        // finish.
        edit(info, R.id.rl_personInfo_shopName, "玫瑰花坊");
        edit(info, R.id.rl_personInfo_shopManagerName, "李娜");

        // The tags: online shop on, imported flowers off, the surroundings 花市.
        Activity tags = open(info, R.id.person_shop_table_layout);
        // Tapping before the loading overlay hides would act on tags that have not been loaded
        // yet.
        await("the shop's tags", () -> tags.findViewById(R.id.rl_loading).getVisibility() != View.VISIBLE);
        click(tags, R.id.shop_table_check_intshop);
        click(tags, R.id.other_s_flower_rl);
        // Row 6 of the surroundings list is 花市.
        row((ListView) tags.findViewById(R.id.shop_table_lv), 6).performClick();
        click(tags, R.id.shoptable_right_next);
        await("the tags saved", tags::isFinishing);
        // The server stores the switches as 0 or 1 flags and the surroundings as text.
        assertEquals("{\"periphery\":\"花市\",\"importFlowers\":0,\"domesticFlowers\":1,\"onlineShop\":1}",
                profile("10001").get("tags").toString());

        // A new profile screen is needed; info does not reload after the edits.
        Activity again = personInfo(main);
        assertEquals("玫瑰花坊 李娜 国产花 有网店 花市", text(again, R.id.tv_personInfo_shopName) + " "
                + text(again, R.id.tv_personInfo_shopManagerName) + " " + text(again, R.id.tv_personInfo_shopTag));
        // Renaming the shop also renames the user's username on the server.
        assertEquals("玫瑰花坊", user().get("username").getAsString());

        // A head picture taken with the camera.
        click(again, R.id.person_info_logo_change);
        // takePhoto writes a 40×30 PNG where the screen asked and answers RESULT_OK.
        takePhoto(again);
        await("the upload", () -> "上传成功".equals(toast()));
        // Only the prefix is checked: the user id, the field name and a sequence number.
        assertTrue(profile("10001").get("handerIamge").getAsString().startsWith("/upload/auth/10001_handerIamge_1_"));
    }

    @Test
    public void shopAddressEditedIsTheDeliveryAddress() {
        Activity addresses = open(mineTab(), R.id.rl_mineFragment_shoppingAddress);
        ListView list = addresses.findViewById(R.id.lv_delivery_addr);
        // The list has no adapter until the addresses load.
        await("the address", () -> rows(list) != null);
        // texts ends each text view with a newline, 编辑 included.
        assertEquals("王芳\n13800138000\n云南省昆明市五华区青年路88号\n编辑\n", texts(row(list, 0)));

        click(row(list, 0), R.id.item_delivery_edit_layout);
        Activity shop = next(addresses);
        // The form is filled from the server before the test overwrites it.
        await("the shop's address", () -> text(shop, R.id.input_view_et).equals("王芳"));
        type(shop, R.id.input_view_et, "李娜");
        type(shop, R.id.input_phone_et, "13911112222");
        // Region id 201 goes in as both the city id and the district id.
        pickArea(shop, "广州市", "201");
        // An address under five characters is refused before anything is sent.
        type(shop, R.id.input_detail_addr_et, "天河路");
        click(shop, R.id.shop_detail_next);
        // The length check is local, so the toast is there at once with no wait.
        assertEquals("详细地址不能少于5个字", toast());
        type(shop, R.id.input_detail_addr_et, "天河路100号");
        click(shop, R.id.shop_detail_next);
        await("the address saved", shop::isFinishing);
        // The region shows as the server stored it, without quotes.
        assertEquals("李娜 13911112222 201 天河路100号", shop(user()));

        // Without result the addresses screen never learns the edit finished, and its row would
        // not reload.
        result(addresses, shop);
        await("the address shown", () -> texts(row(list, 0)).equals("李娜\n13911112222\n广东省广州市天河路100号\n编辑\n"));
    }

    /** A city of 广东省 as the region picker hands it back to the shop's form. */
    static void pickArea(Activity shop, String city, String id) {
        click(shop, R.id.input_view1);
        // The text pretends the user picked 广东省, then the city, then the same city as the
        // district; the province id is always 2.
        Intent picked = new Intent().putExtra("SELECT_POS", "广东省-" + city + "-" + city).putExtra("SELECT_POS3", city)
                .putExtra("PROVINCESID", "2").putExtra("CITYID", id).putExtra("REGIONSID", id);
        // The picker screen is never built: its for-result request is answered here with result
        // code 1001.
        shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivityForResult().intent, 1001, picked);
    }

    /** The server's shop of a user: receiver, phone, area, address. */
    static String shop(JsonObject user) {
        JsonObject s = user.getAsJsonObject("shop");
        // regionId is printed as raw JSON, so a numeric id appears unquoted while a string would
        // keep its quotes.
        return s.get("consigneeName").getAsString() + " " + s.get("phone").getAsString() + " " + s.get("regionId") + " "
                + s.get("address").getAsString();
    }

    private void edit(Activity info, int row, String name) {
        Activity editor = open(info, row);
        type(editor, R.id.et_modificationFloristInfo, name);
        click(editor, R.id.bt_modificationFloristInfo);
        await("the name saved", editor::isFinishing);
    }

    @Test
    public void newFloristSetsUpShopTagsAndRealCheck() throws Exception {
        // An unknown phone registers a second user, and the app first offers WeChat binding.
        MainActivity main = login("13712345678");
        // No WeChat binding now: the new florist goes on to set up the shop.
        click(ShadowDialog.getLatestDialog(), R.id.comment_dialog_cancel);
        Activity shop = next(main);
        type(shop, R.id.input_view_et, "赵敏");
        type(shop, R.id.input_phone_et, "13712345678");
        type(shop, R.id.input_detail_addr_et, "深南大道1001号");
        pickArea(shop, "深圳市", "202");
        click(shop, R.id.shop_detail_next);
        // Saving the shop is asynchronous; the hint dialog with pop_hint_ok marks that it is done.
        await("the shop saved", () -> ShadowDialog.getLatestDialog().findViewById(R.id.pop_hint_ok) != null);
        // The new florist is the second entry in users.
        assertEquals("赵敏 13712345678 202 深南大道1001号", shop(state().getAsJsonArray("users").get(1).getAsJsonObject()));
        click(ShadowDialog.getLatestDialog(), R.id.pop_hint_ok);

        Activity tags = next(shop);
        click(tags, R.id.we_s_flower_rl);
        row((ListView) tags.findViewById(R.id.shop_table_lv), 0).performClick();
        click(tags, R.id.shoptable_right_next);
        await("the tags saved", tags::isFinishing);

        // The card's three pictures, one taken for each slot.
        Activity check = next(tags), pictures = open(check, R.id.realcheck_identity_upload);
        int[] slots = {R.id.id_upload_rl_1, R.id.id_upload_rl_2, R.id.id_upload_rl_3};
        for (int i = 0; i < slots.length; i++) {
            // n is a fresh variable in each loop pass, so the await's lambda can use it.
            int n = i + 1;
            pictures.findViewById(slots[i]).performClick();
            takePhoto(pictures);
            // Waiting for the server to hold n pictures makes each upload finish before the next
            // slot is tapped.
            await("picture " + n, () -> pictures.findViewById(R.id.rl_loading).getVisibility() == View.GONE
                    && realInfo() != null && realInfo().getAsJsonArray("identityImages").size() == n);
        }
        click(pictures, R.id.idenity_upload_save);
        result(check, pictures);
        // check only learns the pictures are saved through the forwarded result.
        assertEquals("已上传", ((ListItemView) check.findViewById(R.id.realcheck_identity_upload)).getContentStr());

        type(check, R.id.checkreal_input, "赵敏");
        type(check, R.id.checkreal_id_, "440301199001011234");
        click(check, R.id.realcheck_identity_time);
        // Confirming the date popup without scrolling keeps its initial date, which the assertion
        // below takes to be the current month.
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.time_pop_ok);
        click(check, R.id.realcheck_detail_ok);
        await("the review", check::isFinishing);
        Calendar now = Calendar.getInstance();
        // validityTime is the year and month the popup gave; state is printed raw, as 1.
        assertEquals(String.format("赵敏 440301199001011234 %d-%02d 1", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
                realInfo().get("username").getAsString() + " " + realInfo().get("cardno").getAsString() + " "
                        + realInfo().get("validityTime").getAsString() + " " + realInfo().get("state"));

        // The profile reads what was saved.
        MainActivity home = (MainActivity) next(check);
        click(home, R.id.bottom_title_bar_mine);
        await("the mine tab's data", () -> texts(home.findViewById(R.id.fl_main)).contains("花店5678"));
        Activity info = open(home, R.id.mine_rl_entry_info);
        // The qualification of the new florist reads 审核中 until the review ends.
        await("the profile", () -> "审核中".equals(text(info, R.id.tv_personInfo_qualification)));
        assertEquals("赵敏 国产花 写字楼", text(info, R.id.tv_personInfo_shopManagerName) + " " + text(info, R.id.tv_personInfo_shopTag));
    }

    @Test
    public void formMistakesAreCaughtBeforeSending() {
        // The screen is started on its own with from set to 2, outside any flow.
        Activity check = start(RealCheckActivity.class, new Intent(app(), RealCheckActivity.class).putExtra("from", 2));
        // the ID field and 提交 show on the screen with a size
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        for (int id : new int[]{R.id.checkreal_id_, R.id.realcheck_detail_ok})
            assertTrue(find(check, id).getGlobalVisibleRect(shown) && !shown.isEmpty());
        type(check, R.id.checkreal_input, "张三A");
        click(check, R.id.realcheck_detail_ok);
        Dialog alert = ShadowDialog.getLatestDialog();
        // A name with a Latin letter is refused in a dialog, not a toast.
        assertEquals("真实姓名只能输入6个字符的中文", text(alert, R.id.shop_dialog_content));
        click(alert, R.id.shop_dialog_ok);
        type(check, R.id.checkreal_input, "张三");
        click(check, R.id.realcheck_detail_ok);
        // With a valid name, the next missing field is the card's expiry.
        assertEquals("请选择身份证到期时间", toast());
        // The pictures' page keeps the user there until every slot has its picture.
        click(open(check, R.id.realcheck_identity_upload), R.id.idenity_upload_save);
        assertEquals("请完成所有图片上传", toast());
    }

    @Test
    public void realNameCheckOpensWithoutThePhoneStatePermission() {
        Activity info = personInfo(mineTab());
        // The shadow phone service now denies phone-state access, and the screen must still load
        // the saved name.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Activity check = open(info, R.id.person_real_check_layout);
        await("the saved name", () -> text(check, R.id.checkreal_input).equals("王芳"));
    }

    @Test
    public void realNameTypedStaysWhenTheScreenComesBack() {
        Activity info = personInfo(mineTab());
        click(info, R.id.person_real_check_layout);
        // The screen is built by hand from the started intent so the test can drive its lifecycle.
        ActivityController<RealCheckActivity> screen = Robolectric.buildActivity(RealCheckActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup();
        Activity check = screen.get();
        await("the saved name", () -> text(check, R.id.checkreal_input).equals("王芳"));
        type(check, R.id.checkreal_input, "李娜");
        // the user looks at the pictures' page and comes back: the screen loads the saved values again
        screen.pause().resume();
        await("the reload", () -> check.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        assertEquals("李娜", text(check, R.id.checkreal_input));
    }

    @Test
    public void cameraOpensOnlyOnceThePermissionIsGiven() {
        Activity info = personInfo(mineTab());
        click(info, R.id.person_info_logo_change);
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.item_popupwindows_camera);
        // The camera permission has not been granted yet, so none of the started intents may be an
        // image capture.
        for (Intent started; (started = shadowOf(info).getNextStartedActivity()) != null; )
            assertTrue(started.getAction(), !MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction()));
        // The grant is delivered straight to the screen's permission callback.
        info.onRequestPermissionsResult(0x3333, new String[]{android.Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(info).getNextStartedActivity().getAction());
    }

    private static JsonObject realInfo() {
        // Until the new florist registers, profile 10002 is missing, so the polling awaits get
        // null instead of an exception.
        JsonObject p = profile("10002");
        return p == null ? null : p.getAsJsonObject("realInfo");
    }
}
