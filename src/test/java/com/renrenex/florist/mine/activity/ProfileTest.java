package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Profile and shop info: what the profile's editors save is what the profile shows next. */
public class ProfileTest extends MineScreens {

    @Test
    public void namesAndShopTagsSavedShowInTheProfile() {
        MainActivity main = mineTab();
        Activity info = profile(main);
        assertEquals("王芳", text(info, R.id.tv_personInfo_shopManagerName));
        assertEquals("进口花 国产花 学校周边", text(info, R.id.tv_personInfo_shopTag));
        assertEquals("审核成功", text(info, R.id.tv_personInfo_qualification));

        edit(info, R.id.rl_personInfo_shopName, "玫瑰花坊");
        edit(info, R.id.rl_personInfo_shopManagerName, "李娜");

        // The tags: online shop on, imported flowers off, the shop's surroundings 花市.
        Activity tags = open(info, R.id.person_shop_table_layout);
        await("the shop's tags", () -> tags.findViewById(R.id.rl_loading).getVisibility() != android.view.View.VISIBLE);
        tags.findViewById(R.id.shop_table_check_intshop).performClick();
        tags.findViewById(R.id.other_s_flower_rl).performClick();
        ListView areas = tags.findViewById(R.id.shop_table_lv);
        areas.getAdapter().getView(7, null, areas).performClick(); // 花市, after the header
        tags.findViewById(R.id.shoptable_right_next).performClick();
        await("the tags saved", tags::isFinishing);
        JsonObject saved = state().getAsJsonObject("profiles").getAsJsonObject("10001");
        assertEquals("{\"periphery\":\"花市\",\"importFlowers\":0,\"domesticFlowers\":1,\"onlineShop\":1}", saved.get("tags").toString());

        Activity again = profile(main);
        assertEquals("玫瑰花坊", text(again, R.id.tv_personInfo_shopName));
        assertEquals("李娜", text(again, R.id.tv_personInfo_shopManagerName));
        assertEquals("国产花 有网店 花市", text(again, R.id.tv_personInfo_shopTag));
        assertEquals("玫瑰花坊", user().get("username").getAsString());
    }

    @Test
    public void headPictureTakenIsUploaded() throws Exception {
        Activity info = profile(mineTab());
        info.findViewById(R.id.person_info_logo_change).performClick();
        takePhoto(info);
        await("the upload", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String head = state().getAsJsonObject("profiles").getAsJsonObject("10001").get("handerIamge").getAsString();
        assertTrue(head, head.startsWith("/upload/auth/10001_handerIamge_1_"));
    }

    @Test
    public void shopAddressEditedIsTheDeliveryAddress() {
        Activity addresses = open(mineTab(), R.id.rl_mineFragment_shoppingAddress);
        ListView list = addresses.findViewById(R.id.lv_delivery_addr);
        await("the address", () -> list.getAdapter() != null);
        assertEquals("王芳\n13800138000\n云南省昆明市五华区青年路88号\n", texts(list.getAdapter().getView(0, null, list)).replace("编辑\n", ""));

        list.getAdapter().getView(0, null, list).findViewById(R.id.item_delivery_edit_layout).performClick();
        Activity shop = next(addresses);
        await("the shop's address", () -> text(shop, R.id.input_view_et).equals("王芳"));
        ((EditText) shop.findViewById(R.id.input_view_et)).setText("李娜");
        ((EditText) shop.findViewById(R.id.input_phone_et)).setText("13911112222");
        // The area as the region picker hands it back.
        shop.findViewById(R.id.input_view1).performClick();
        Intent picked = new Intent().putExtra("SELECT_POS", "广东省-广州市-广州市").putExtra("SELECT_POS3", "广州市")
                .putExtra("PROVINCESID", "2").putExtra("CITYID", "201").putExtra("REGIONSID", "201");
        shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivityForResult().intent, 1001, picked);
        // An address under five characters is refused before anything is sent.
        ((EditText) shop.findViewById(R.id.input_detail_addr_et)).setText("天河路");
        shop.findViewById(R.id.shop_detail_next).performClick();
        assertEquals("详细地址不能少于5个字", ShadowToast.getTextOfLatestToast());
        ((EditText) shop.findViewById(R.id.input_detail_addr_et)).setText("天河路100号");
        shop.findViewById(R.id.shop_detail_next).performClick();
        await("the address saved", shop::isFinishing);
        assertEquals("{\"shopId\":30001,\"shopName\":\"花语小店\",\"consigneeName\":\"李娜\",\"phone\":\"13911112222\",\"regionId\":201,"
                + "\"district\":\"\",\"address\":\"天河路100号\"}", user().get("shop").toString());

        shadowOf(addresses).receiveResult(shadowOf(addresses).getNextStartedActivityForResult().intent, shadowOf(shop).getResultCode(),
                shadowOf(shop).getResultIntent());
        await("the address shown", () -> texts(list.getAdapter().getView(0, null, list)).contains("广东省广州市天河路100号"));
        assertTrue(texts(list.getAdapter().getView(0, null, list)).startsWith("李娜\n13911112222\n"));
    }

    /** The profile from the mine tab's header, with its data. */
    private Activity profile(MainActivity main) {
        Activity info = open(main, R.id.mine_rl_entry_info);
        assertTrue(info instanceof PersonInfoActivity);
        await("the profile", () -> text(info, R.id.tv_personInfo_shopName).length() > 0);
        return info;
    }

    /** Opens a name's editor from the profile, types the name and saves it. */
    private void edit(Activity info, int row, String name) {
        Activity editor = open(info, row);
        ((EditText) editor.findViewById(R.id.et_modificationFloristInfo)).setText(name);
        editor.findViewById(R.id.bt_modificationFloristInfo).performClick();
        await("the name saved", editor::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
