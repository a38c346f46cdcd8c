package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.logininfo.activity.LoginActivityNew;
import com.renrenex.florist.utils.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.FloristServer;

/** Settings: cache size and clearing, logout (after which a login guards), WeChat unbinding, the phone's change. */
public class SettingsTest extends MineScreens {

    @Test
    public void cacheClearedAndLogoutLeavesTheLoginToGuard() throws Exception {
        MainActivity main = mineTab();
        File junk = new File(app().getCacheDir(), "junk");
        Files.write(junk.toPath(), new byte[3 * 1024 * 1024]);
        Activity settings = open(main, R.id.iv_mineFragment_setting);
        assertTrue(text(settings, R.id.tv_settingActivity_cacheNum).matches("3\\.\\d\\dMB"));
        settings.findViewById(R.id.rl_setting_clearcache).performClick();
        assertFalse(junk.exists());
        assertTrue(text(settings, R.id.tv_settingActivity_cacheNum).matches("\\d+(B|\\.\\d\\dKB)"));

        settings.findViewById(R.id.bt_settingActivity_exitLogin).performClick();
        await("the logout", settings::isFinishing);
        assertEquals(9101, shadowOf(settings).getResultCode());
        assertFalse(SharedPrefHelper.getInstance().getNewLoginSuccess());
        assertEquals("", user().get("deviceId").getAsString());

        // What needs a login now asks for it: the mine tab's entries, and the server for the screens' requests.
        main.findViewById(R.id.rl_mineFragment_feedback).performClick();
        assertTrue(next(main) instanceof LoginActivityNew);
        Activity info = start(PersonInfoActivity.class);
        await("the server's answer", info::isFinishing);
        assertTrue(next(info) instanceof LoginActivityNew);
    }

    @Test
    public void phoneChangeMovesTheAccountToTheNewPhone() {
        Activity settings = open(mineTab(), R.id.iv_mineFragment_setting);
        settings.findViewById(R.id.setting_change_phone).performClick();
        View dialog = shadowOf(app()).getLatestPopupWindow().getContentView();
        phoneAndCode(dialog, FLORIST_PHONE);
        await("the new phone's step", () -> "请输入您的新手机号码".equals(text(dialog, R.id.change_phone_title_txt)));
        phoneAndCode(dialog, "13911112222");
        await("the change", () -> settings.getFragmentManager().findFragmentByTag("SHOPPINGCART_CANT_BUY") != null);
        View done = ((DialogFragment) settings.getFragmentManager().findFragmentByTag("SHOPPINGCART_CANT_BUY")).getView();
        assertEquals("修改成功 13911112222", text(done, R.id.common_title_txt) + " " + text(done, R.id.common_content_phone));
        assertEquals("13911112222 13911112222", user().get("phone").getAsString() + " " + user().get("login").getAsString());
    }

    @Test
    public void phoneChangeAndUnbindingMistakesAreRefused() {
        Activity settings = open(mineTab(), R.id.iv_mineFragment_setting);
        settings.findViewById(R.id.setting_change_phone).performClick();
        View dialog = shadowOf(app()).getLatestPopupWindow().getContentView();
        dialog.findViewById(R.id.change_phone_get_verify).performClick();
        assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
        // A code of the wrong length goes nowhere.
        ((EditText) dialog.findViewById(R.id.change_phone_edittext)).setText(FLORIST_PHONE);
        dialog.findViewById(R.id.change_phone_get_verify).performClick();
        await("the code", () -> FloristServer.smsCode(FLORIST_PHONE) != null);
        ((EditText) dialog.findViewById(R.id.change_phone_verify)).setText("12345");
        dialog.findViewById(R.id.change_phone_ok).performClick();
        assertEquals("请检查手机号或者验证码", ShadowToast.getTextOfLatestToast());

        // Unbinding WeChat for an account the server holds unbound: refused, the label stays.
        Activity other = start(SettingActivity.class, new Intent(app(), SettingActivity.class).putExtra("bindWechat", true));
        other.findViewById(R.id.setting_unbind_layout).performClick();
        await("the confirmation", () -> other.getFragmentManager().findFragmentByTag("SETTING_UN_BIND_WX") != null
                && other.getFragmentManager().findFragmentByTag("SETTING_UN_BIND_WX").getView() != null);
        other.getFragmentManager().findFragmentByTag("SETTING_UN_BIND_WX").getView().findViewById(R.id.pop_hint_ok).performClick();
        await("the refusal", () -> "您还没有绑定微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("解除微信绑定", text(other, R.id.setting_unbind_txt));
    }

    /** Types the phone, asks for its code, types the code the server sent and goes on. */
    private void phoneAndCode(View dialog, String phone) {
        ((EditText) dialog.findViewById(R.id.change_phone_edittext)).setText(phone);
        dialog.findViewById(R.id.change_phone_get_verify).performClick();
        await("the code", () -> FloristServer.smsCode(phone) != null);
        ((EditText) dialog.findViewById(R.id.change_phone_verify)).setText(FloristServer.smsCode(phone));
        dialog.findViewById(R.id.change_phone_ok).performClick();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
