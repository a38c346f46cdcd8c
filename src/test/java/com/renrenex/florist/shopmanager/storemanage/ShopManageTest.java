package com.renrenex.florist.shopmanager.storemanage;

import static com.renrenex.florist.shopmanager.SellerScreens.record;
import static com.renrenex.florist.shopmanager.SellerScreens.returnResult;
import static com.renrenex.florist.shopmanager.SellerScreens.show;
import static com.renrenex.florist.shopmanager.SellerScreens.shows;
import static com.renrenex.florist.shopmanager.SellerScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;

import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.shopmanager.customermanage.activity.CustomerManageActivity;
import com.renrenex.florist.shopmanager.shophome.activity.CreateShopActivity;
import com.renrenex.florist.shopmanager.shophome.activity.ShopHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The shop home's management entries: the shop's data with its logo and freight mode, and the customers. */
public class ShopManageTest extends AppTestBase {

    @Test
    public void manageFormSavesShopWithNewLogoAndFreightMode() throws Exception {
        login(FLORIST_PHONE);
        ShopHomeActivity home = start(ShopHomeActivity.class);
        await("the shop", () -> shows(home, "花语小店") && shows(home, "未实名"));
        home.findViewById(R.id.shop_home_ll_manag_customer).performClick();
        Intent customers = started(home, CustomerManageActivity.class);
        assertEquals("10001", customers.getStringExtra("userId"));

        home.findViewById(R.id.shop_home_ll_manag_store).performClick();
        CreateShopActivity manage = show(home, CreateShopActivity.class);
        await("the shop's data", () -> shows(manage, "店铺管理") && shows(manage, "云南省昆明市五华区青年路")
                && ((EditText) manage.findViewById(R.id.create_shop_et_address)).getText().toString().equals("青年路88号"));

        manage.findViewById(R.id.create_shop_rl_freight).performClick();
        Activity freight = show(manage, FreightModeActivity.class);
        freight.findViewById(R.id.freight_mode_iv_switch).performClick();
        assertEquals(android.view.View.VISIBLE, freight.findViewById(R.id.freight_mode_ll_rule).getVisibility());
        freight.findViewById(R.id.freight_mode_iv_switch).performClick();
        assertEquals(android.view.View.GONE, freight.findViewById(R.id.freight_mode_ll_rule).getVisibility());
        freight.findViewById(R.id.freight_mode_btn_save).performClick();
        returnResult(manage, freight);
        assertEquals("不包邮", ((android.widget.TextView) manage.findViewById(R.id.create_shop_tv_freight_show)).getText().toString());

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        manage.findViewById(R.id.create_shop_fl_logo).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_tv_camera).performClick();
        Intent camera = shadowOf(manage).getNextStartedActivity();
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) camera = shadowOf(manage).getNextStartedActivity();
        File photo = new File(Constants.getPathFilePhoto());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(manage).receiveResult(camera, Activity.RESULT_OK, null);
        await("the logo", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(record("sellerShops", "userId", 10001).get("shopLogo").getAsString().startsWith("/upload/seller/logo_10001_"));

        ((EditText) manage.findViewById(R.id.create_shop_et_shop)).setText("花语小店·翠湖");
        manage.findViewById(R.id.toolbar_right).performClick();
        await("saved", manage::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("花语小店·翠湖", record("sellerShops", "userId", 10001).get("shopName").getAsString());
    }
}
