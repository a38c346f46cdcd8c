package com.renrenex.florist.shopmanager.shophome;

import static com.renrenex.florist.shopmanager.SellerScreens.record;
import static com.renrenex.florist.shopmanager.SellerScreens.returnResult;
import static com.renrenex.florist.shopmanager.SellerScreens.show;
import static com.renrenex.florist.shopmanager.SellerScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.shopmanager.shophome.activity.ChooseLocationActivity;
import com.renrenex.florist.shopmanager.shophome.activity.CreateShopActivity;
import com.renrenex.florist.shopmanager.shophome.activity.IdAuthenticationActivity;
import com.renrenex.florist.shopmanager.shophome.activity.ShopHomeActivity;
import com.renrenex.florist.view.MyGridView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A florist without a shop opens one from the home tab: place, identity check, then the shop's home. */
public class CreateShopTest extends AppTestBase {

    private static final String PHONE = "13900009999";

    @After
    public void forgetPlaces() {
        System.clearProperty("florist.location.pois");
    }

    @Test
    public void homeLinkCreatesShopWithPlaceAndCheckedIdentity() {
        System.setProperty("florist.location.pois", "翠湖花市,青年路花卉市场,翠湖公园");
        MainActivity main = login(PHONE);
        MyGridView icons = main.findViewById(R.id.home_page_gv_six_icon);
        await("the home icons", () -> icons.getAdapter() != null && icons.getAdapter().getCount() == 7);
        icons.performItemClick(null, 6, 6);
        CreateShopActivity create = show(main, CreateShopActivity.class);
        assertEquals("create", create.getIntent().getStringExtra("type"));
        await("the florist's name", () -> texts(create.getWindow().getDecorView()).contains("花店9999"));

        create.findViewById(R.id.create_shop_rl_location).performClick();
        ChooseLocationActivity place = show(create, ChooseLocationActivity.class);
        ((EditText) place.findViewById(R.id.choose_location_et_search)).setText("翠湖");
        ListView places = place.findViewById(R.id.choose_location_lv);
        await("the suggestions", () -> places.getAdapter() != null && places.getAdapter().getCount() == 2);
        places.performItemClick(null, 1, 1);
        returnResult(create, place);

        create.findViewById(R.id.create_shop_rl_identity).performClick();
        IdAuthenticationActivity id = show(create, IdAuthenticationActivity.class);
        ((EditText) id.findViewById(R.id.id_authentication_et_name)).setText("王芳");
        ((EditText) id.findViewById(R.id.id_authentication_et_id)).setText("530102199001011231");
        id.findViewById(R.id.id_authentication_btn_commit).performClick();
        await("the identity check", id::isFinishing);
        returnResult(create, id);

        ((EditText) create.findViewById(R.id.create_shop_et_shop)).setText("翠湖花坊");
        ((EditText) create.findViewById(R.id.create_shop_et_address)).setText("翠湖南路2号");
        String form = texts(create.getWindow().getDecorView());
        assertTrue(form, form.contains("翠湖公园") && form.contains("王芳"));
        create.findViewById(R.id.create_shop_btn_entry_shop).performClick();
        Intent[] started = new Intent[1];
        await("the shop home", () -> (started[0] = started(create, ShopHomeActivity.class)) != null);
        ShopHomeActivity home = Robolectric.buildActivity(ShopHomeActivity.class, started[0]).setup().get();
        await("the shop's name", () -> texts(home.getWindow().getDecorView()).contains("翠湖花坊"));
        assertTrue(texts(home.getWindow().getDecorView()).contains("已实名"));

        JsonObject shop = sellerShop(PHONE);
        assertTrue(shop.get("opened").getAsBoolean());
        assertEquals("13900009999", shop.get("phone").getAsString());
        assertEquals("翠湖公园", shop.get("locationAddress").getAsString());
        assertEquals("翠湖南路2号", shop.get("address").getAsString());
        assertEquals("王芳", shop.get("realName").getAsString());
        assertEquals("39.915", shop.get("lat").getAsString());
    }

    @Test
    public void formMistakesAreCaughtBeforeAnyRequest() {
        login(PHONE);
        CreateShopActivity create = start(CreateShopActivity.class,
                new Intent(app(), CreateShopActivity.class).putExtra("type", "create"));
        await("the florist's name", () -> texts(create.getWindow().getDecorView()).contains("花店9999"));
        EditText name = create.findViewById(R.id.create_shop_et_shop), phone = create.findViewById(R.id.create_shop_et_phone);
        String[][] cases = {{"", PHONE, "店铺名称不可以为空哦！"}, {"翠湖花坊", "1390000999", "电话号码只能是11位纯数字！"},
                {"翠湖花坊", "16600009999", "您输入的手机号码不合法，请核对后再输入！"}, {"翠湖花坊", "139-0000-9999", "您还没有选择定位哦！"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            phone.setText(c[1]);
            create.findViewById(R.id.create_shop_btn_entry_shop).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(sellerShop(PHONE).get("opened").getAsBoolean());

        IdAuthenticationActivity id = start(IdAuthenticationActivity.class, new Intent(app(), IdAuthenticationActivity.class)
                .putExtra("mUserId", "10002").putExtra("mFrom", "create"));
        ((EditText) id.findViewById(R.id.id_authentication_et_name)).setText("王芳");
        id.findViewById(R.id.id_authentication_btn_commit).performClick();
        assertEquals("身份证号码不能为空哦！", ShadowToast.getTextOfLatestToast());
        for (String wrong : new String[]{"530102199001011232", "530102199002301231", "990102199001011236"}) {
            ((EditText) id.findViewById(R.id.id_authentication_et_id)).setText(wrong);
            id.findViewById(R.id.id_authentication_btn_commit).performClick();
            assertEquals(wrong, "身份证号码有误", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(id.isFinishing());
        assertEquals("", sellerShop(PHONE).get("realName").getAsString());
    }

    /** The server's shop record of the user with that phone, or null. */
    static JsonObject sellerShop(String phone) {
        return record("sellerShops", "userId", record("users", "phone", phone).get("userId").getAsString());
    }
}
