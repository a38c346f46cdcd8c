package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.logininfo.view.ListItemView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** A new florist's shop, tags and real-name check (the identity card's pictures and data go to review). */
public class RealCheckTest extends MineScreens {

    private static final String PHONE = "13712345678";

    @Test
    public void newFloristSetsUpShopTagsAndRealCheck() throws Exception {
        MainActivity main = login(PHONE);
        // No WeChat binding now: the new florist goes on to set up the shop.
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialog_cancel).performClick();
        Activity shop = next(main);
        assertTrue(shop instanceof MyShopActivity);
        ((EditText) shop.findViewById(R.id.input_view_et)).setText("赵敏");
        ((EditText) shop.findViewById(R.id.input_phone_et)).setText("13712345678");
        ((EditText) shop.findViewById(R.id.input_detail_addr_et)).setText("深南大道1001号");
        shop.findViewById(R.id.input_view1).performClick();
        Intent picked = new Intent().putExtra("SELECT_POS", "广东省-深圳市-深圳市").putExtra("SELECT_POS3", "深圳市")
                .putExtra("PROVINCESID", "2").putExtra("CITYID", "202").putExtra("REGIONSID", "202");
        shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivityForResult().intent, 1001, picked);
        shop.findViewById(R.id.shop_detail_next).performClick();
        await("the shop saved", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pop_hint_ok) != null);
        assertEquals("赵敏 202 深南大道1001号", florist().getAsJsonObject("shop").get("consigneeName").getAsString() + " "
                + florist().getAsJsonObject("shop").get("regionId") + " " + florist().getAsJsonObject("shop").get("address").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_hint_ok).performClick();

        Activity tags = next(shop);
        tags.findViewById(R.id.we_s_flower_rl).performClick();
        ListView areas = tags.findViewById(R.id.shop_table_lv);
        areas.getAdapter().getView(1, null, areas).performClick(); // 写字楼, after the header
        tags.findViewById(R.id.shoptable_right_next).performClick();
        await("the tags saved", tags::isFinishing);

        Activity check = next(tags);
        // The card's three pictures, one taken for each slot.
        Activity pictures = open(check, R.id.realcheck_identity_upload);
        int[] slots = {R.id.id_upload_rl_1, R.id.id_upload_rl_2, R.id.id_upload_rl_3};
        for (int i = 0; i < slots.length; i++) {
            int n = i + 1;
            pictures.findViewById(slots[i]).performClick();
            takePhoto(pictures);
            await("picture " + n, () -> realInfo() != null && realInfo().getAsJsonArray("identityImages").size() == n);
        }
        pictures.findViewById(R.id.idenity_upload_save).performClick();
        shadowOf(check).receiveResult(shadowOf(check).getNextStartedActivityForResult().intent, shadowOf(pictures).getResultCode(),
                shadowOf(pictures).getResultIntent());
        assertEquals("已上传", ((ListItemView) check.findViewById(R.id.realcheck_identity_upload)).getContentStr());

        ((EditText) check.findViewById(R.id.checkreal_input)).setText("赵敏");
        ((EditText) check.findViewById(R.id.checkreal_id_)).setText("440301199001011234");
        check.findViewById(R.id.realcheck_identity_time).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.time_pop_ok).performClick();
        String month = String.format("%d-%02d", Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
        check.findViewById(R.id.realcheck_detail_ok).performClick();
        await("the review", check::isFinishing);
        assertEquals("赵敏 440301199001011234 " + month + " 1", realInfo().get("username").getAsString() + " "
                + realInfo().get("cardno").getAsString() + " " + realInfo().get("validityTime").getAsString() + " " + realInfo().get("state"));

        // The profile reads what was saved.
        MainActivity home = (MainActivity) next(check);
        home.findViewById(R.id.bottom_title_bar_mine).performClick();
        await("the mine tab's data", () -> texts(home.findViewById(R.id.fl_main)).contains("花店5678"));
        Activity info = open(home, R.id.mine_rl_entry_info);
        await("the profile", () -> "审核中".equals(text(info, R.id.tv_personInfo_qualification)));
        assertEquals("赵敏 国产花 写字楼", text(info, R.id.tv_personInfo_shopManagerName) + " " + text(info, R.id.tv_personInfo_shopTag));
    }

    @Test
    public void formMistakesAreCaughtBeforeSending() {
        Activity check = start(RealCheckActivity.class, new Intent(app(), RealCheckActivity.class).putExtra("from", 2));
        ((EditText) check.findViewById(R.id.checkreal_input)).setText("张三A");
        check.findViewById(R.id.realcheck_detail_ok).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("真实姓名只能输入6个字符的中文", ((TextView) alert.findViewById(R.id.shop_dialog_content)).getText().toString());
        alert.findViewById(R.id.shop_dialog_ok).performClick();

        ((EditText) check.findViewById(R.id.checkreal_input)).setText("张三");
        check.findViewById(R.id.realcheck_detail_ok).performClick();
        assertEquals("请选择身份证到期时间", ShadowToast.getTextOfLatestToast());
        ((ListItemView) check.findViewById(R.id.realcheck_identity_time)).setContent("2030-01");
        ((EditText) check.findViewById(R.id.checkreal_id_)).setText("5301021990");
        check.findViewById(R.id.realcheck_detail_ok).performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());

        // The pictures' page keeps the user there until every slot has its picture.
        Activity pictures = open(check, R.id.realcheck_identity_upload);
        pictures.findViewById(R.id.idenity_upload_save).performClick();
        assertEquals("请完成所有图片上传", ShadowToast.getTextOfLatestToast());
    }

    private static JsonObject florist() {
        return state().getAsJsonArray("users").get(1).getAsJsonObject();
    }

    private static JsonObject realInfo() {
        JsonObject p = state().getAsJsonObject("profiles").getAsJsonObject("10002");
        return p == null ? null : p.getAsJsonObject("realInfo");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
