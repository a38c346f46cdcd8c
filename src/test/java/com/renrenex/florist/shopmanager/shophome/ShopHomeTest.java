/*
 * Tests the seller's own-shop screens with two florists: one with no shop yet and one whose shop
 * already exists. Opening a shop runs in order through the home icon, the place search, the
 * identity check and the shop form. Each screen's result goes back to the form, and the shop home
 * is built from the intent the form starts. The search's place names come from a system property
 * that is cleared after each test. Other tests cover the form's validation, the managed shop's
 * freight mode and camera logo, and leaving the shop home before its reply arrives.
 */
package com.renrenex.florist.shopmanager.shophome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.SellerTestBase;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.shopmanager.customermanage.activity.CustomerManageActivity;
import com.renrenex.florist.shopmanager.shophome.activity.ChooseLocationActivity;
import com.renrenex.florist.shopmanager.shophome.activity.CreateShopActivity;
import com.renrenex.florist.shopmanager.shophome.activity.IdAuthenticationActivity;
import com.renrenex.florist.shopmanager.shophome.activity.ShopHomeActivity;
import com.renrenex.florist.shopmanager.storemanage.FreightModeActivity;
import com.renrenex.florist.view.MyGridView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The florist's own shop: a florist without one opens it from the home tab (place, identity check, then the shop's
 * home); the shop home's management entries (the shop's data with its logo and freight mode, the customers).
 */
public class ShopHomeTest extends SellerTestBase {

    /**
     * A user with no shop open; the last four digits of the number give the default shop name
     * 花店9999.
     */
    private static final String PHONE = "13900009999";

    @After
    public void forgetPlaces() {
        // Cleared after each test so place names set by one test do not reach the next.
        System.clearProperty("florist.location.pois");
    }

    @Test
    public void homeLinkCreatesShopWithPlaceAndCheckedIdentity() {
        // Three place names; typing 翠湖 matches two of them, 翠湖花市 and 翠湖公园, in that order.
        System.setProperty("florist.location.pois", "翠湖花市,青年路花卉市场,翠湖公园");
        MainActivity main = login(PHONE);
        MyGridView icons = main.findViewById(R.id.home_page_gv_six_icon);
        // The home grid must hold all eight icons before item 6 is tapped.
        await("the home icons", () -> icons.getAdapter() != null && icons.getAdapter().getCount() == 8);
        icons.performItemClick(null, 6, 6);
        CreateShopActivity create = show(main, CreateShopActivity.class);
        assertEquals("create", create.getIntent().getStringExtra("type"));
        await("the florist's name", () -> shows(create, "花店9999"));

        click(create, R.id.create_shop_rl_location);
        ChooseLocationActivity place = show(create, ChooseLocationActivity.class);
        type(place, R.id.choose_location_et_search, "翠湖");
        ListView places = place.findViewById(R.id.choose_location_lv);
        await("the suggestions", () -> places.getAdapter() != null && places.getAdapter().getCount() == 2);
        // Item 1 of the two matches is 翠湖公园, which the form shows later.
        places.performItemClick(null, 1, 1);
        // The chosen place reaches the form only through the activity result passed back here.
        returnResult(create, place);

        click(create, R.id.create_shop_rl_identity);
        IdAuthenticationActivity id = show(create, IdAuthenticationActivity.class);
        type(id, R.id.id_authentication_et_name, "王芳");
        type(id, R.id.id_authentication_et_id, "530102199001011231");
        click(id, R.id.id_authentication_btn_commit);
        await("the identity check", id::isFinishing);
        // The checked name reaches the form the same way.
        returnResult(create, id);

        type(create, R.id.create_shop_et_shop, "翠湖花坊");
        type(create, R.id.create_shop_et_address, "翠湖南路2号");
        assertTrue(shows(create, "翠湖公园") && shows(create, "王芳"));
        click(create, R.id.create_shop_btn_entry_shop);
        // A one-element array lets the lambda keep the intent it found.
        Intent[] started = new Intent[1];
        await("the shop home", () -> (started[0] = started(create, ShopHomeActivity.class)) != null);
        // The shop home is built from the started intent so it gets the same extras.
        ShopHomeActivity home = Robolectric.buildActivity(ShopHomeActivity.class, started[0]).setup().get();
        await("the shop's name", () -> shows(home, "翠湖花坊"));
        assertTrue(shows(home, "已实名"));
        JsonObject shop = sellerShop(PHONE);
        assertTrue(shop.get("opened").getAsBoolean());
        // The four stored fields are joined into one string so a single assertion shows every
        // mismatch.
        assertEquals("翠湖公园 翠湖南路2号 王芳 39.915", shop.get("locationAddress").getAsString() + " " + shop.get("address").getAsString()
                + " " + shop.get("realName").getAsString() + " " + shop.get("lat").getAsString());
    }

    @Test
    public void formMistakesAreCaughtBeforeAnyRequest() {
        login(PHONE);
        CreateShopActivity create = start(CreateShopActivity.class,
                new Intent(app(), CreateShopActivity.class).putExtra("type", "create"));
        await("the florist's name", () -> shows(create, "花店9999"));
        EditText name = create.findViewById(R.id.create_shop_et_shop), phone = create.findViewById(R.id.create_shop_et_phone);
        // Each row holds a name, a phone and the expected toast: an empty name, a 10-digit phone,
        // an 11-digit number refused as illegal, and a dashed number that gets past the phone
        // checks to the missing place.
        String[][] cases = {{"", PHONE, "店铺名称不可以为空哦！"}, {"翠湖花坊", "1390000999", "电话号码只能是11位纯数字！"},
                {"翠湖花坊", "16600009999", "您输入的手机号码不合法，请核对后再输入！"}, {"翠湖花坊", "139-0000-9999", "您还没有选择定位哦！"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            phone.setText(c[1]);
            click(create, R.id.create_shop_btn_entry_shop);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the failed attempts opens the shop.
        assertFalse(sellerShop(PHONE).get("opened").getAsBoolean());

        IdAuthenticationActivity id = start(IdAuthenticationActivity.class, new Intent(app(), IdAuthenticationActivity.class)
                .putExtra("mUserId", "10002").putExtra("mFrom", "create"));
        type(id, R.id.id_authentication_et_name, "王芳");
        click(id, R.id.id_authentication_btn_commit);
        assertEquals("身份证号码不能为空哦！", ShadowToast.getTextOfLatestToast());
        // Each differs from the number accepted in the first test: one only in its last character,
        // the other where 0101 becomes 0230.
        for (String wrong : new String[]{"530102199001011232", "530102199002301231"}) {
            type(id, R.id.id_authentication_et_id, wrong);
            click(id, R.id.id_authentication_btn_commit);
            // The wrong number is the assertion message, so a failure names its case.
            assertEquals(wrong, "身份证号码有误", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(id.isFinishing());
        // The real name stays empty because no wrong number is stored.
        assertEquals("", sellerShop(PHONE).get("realName").getAsString());
    }

    @Test
    public void manageFormSavesShopWithNewLogoAndFreightMode() throws Exception {
        login(FLORIST_PHONE);
        ShopHomeActivity home = start(ShopHomeActivity.class);
        // This florist's shop exists but has not passed the identity check.
        await("the shop", () -> shows(home, "花语小店") && shows(home, "未实名"));
        click(home, R.id.shop_home_ll_manag_customer);
        Intent customers = started(home, CustomerManageActivity.class);
        // The customers screen gets the shop owner's user id as an extra.
        assertEquals("10001", customers.getStringExtra("userId"));

        click(home, R.id.shop_home_ll_manag_store);
        CreateShopActivity manage = show(home, CreateShopActivity.class);
        // The same form, opened for management, shows its own title and loads the stored place and
        // address.
        await("the shop's data", () -> shows(manage, "店铺管理") && shows(manage, "云南省昆明市五华区青年路")
                && text(manage, R.id.create_shop_et_address).equals("青年路88号"));

        click(manage, R.id.create_shop_rl_freight);
        Activity freight = show(manage, FreightModeActivity.class);
        // Both the price field and the save button must be laid out with some height.
        assertTrue(freight.findViewById(R.id.freight_mode_et_price).getHeight() > 0 && freight.findViewById(R.id.freight_mode_btn_save).getHeight() > 0);
        click(freight, R.id.freight_mode_iv_switch);
        // Two taps bring the switch back to where it started, with the rule area hidden.
        click(freight, R.id.freight_mode_iv_switch);
        assertEquals(View.GONE, freight.findViewById(R.id.freight_mode_ll_rule).getVisibility());
        click(freight, R.id.freight_mode_btn_save);
        returnResult(manage, freight);
        // The result sent back sets the form's freight text.
        assertEquals("不包邮", text(manage, R.id.create_shop_tv_freight_show));

        // The permission is granted beforehand so the camera entry goes straight to the capture
        // intent.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        click(manage, R.id.create_shop_fl_logo);
        popup().getContentView().findViewById(R.id.pop_tv_camera).performClick();
        Intent camera = shadowOf(manage).getNextStartedActivity();
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) camera = shadowOf(manage).getNextStartedActivity();
        File photo = new File(Constants.getPathFilePhoto());
        // The photo's directory may not exist yet.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 PNG is written to the photo path the app reads after capture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The capture result carries no data; only the file holds the picture.
        shadowOf(manage).receiveResult(camera, Activity.RESULT_OK, null);
        await("the logo", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored logo path starts with the shop owner's user id.
        assertTrue(record("sellerShops", "userId", 10001).get("shopLogo").getAsString().startsWith("/upload/seller/logo_10001_"));

        type(manage, R.id.create_shop_et_shop, "花语小店·翠湖");
        click(manage, R.id.toolbar_right);
        // Saving from the toolbar closes the form.
        await("saved", manage::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("花语小店·翠湖", record("sellerShops", "userId", 10001).get("shopName").getAsString());
    }

    @Test
    public void leavingTheShopHomeBeforeItsDataComesDoesNotCrash() {
        login(FLORIST_PHONE);
        // Built without setup, so the screen is created and resumed while its data request is
        // still out.
        ActivityController<ShopHomeActivity> home = Robolectric.buildActivity(ShopHomeActivity.class).create().start().resume();
        home.pause().stop().destroy(); // before the main looper has run the reply
        // OkHttp names the thread after the request that it runs, until its reply is handed on
        await("the shop", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        // Running the main looper hands the reply to the destroyed screen; the test passes if that
        // throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks up the user id by phone in the users records, then that user's shop record.
     */
    static JsonObject sellerShop(String phone) {
        return record("sellerShops", "userId", record("users", "phone", phone).get("userId").getAsString());
    }
}
