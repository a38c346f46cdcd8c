/*
 * Covers login through a phone number and an SMS code, logout, the 0003 reply for a session the
 * server no longer knows, WeChat bind login, and two small screens. The server's state is read
 * back as JSON through user to check what each step saved. The code button unlocks at 11 digits
 * and the login button at four code digits. askCode waits until the server has issued a code, so
 * tests read the code from the server. An unknown phone becomes a new account without a shop.
 */
package com.renrenex.florist.logininfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrenex.florist.AppTestBase;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.logininfo.view.LRFHintDialog;
import com.renrenex.florist.mine.activity.MyShopActivity;
import com.renrenex.florist.mine.activity.SettingActivity;
import com.renrenex.florist.utils.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.FloristServer;

/** Login with phone and SMS code, logout and the 0003 guard, WeChat bind login. */
public class LoginTest extends AppTestBase {

    /**
     * This phone has no account in the server's starting state.
     */
    private static final String NEW_PHONE = "13912345678";

    /**
     * Parses the server's state JSON, scans its users array, and returns the first user with this
     * phone, or null if there is none.
     */
    static JsonObject user(String phone) {
        for (JsonElement u : JsonParser.parseString(FloristServer.state()).getAsJsonObject().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("phone").getAsString().equals(phone)) return u.getAsJsonObject();
        }
        return null;
    }

    /**
     * Setting the text runs the field's text watchers just as typing does, and those watchers lock
     * or unlock the buttons.
     */
    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The button must be clickable before the click, and the wait holds until the server has
     * stored a code for the phone, so the caller can read it.
     */
    private void askCode(Activity a, int phoneId, int buttonId, String phone) {
        type(a, phoneId, phone);
        assertTrue("11 digits unlock the code button", a.findViewById(buttonId).isClickable());
        a.findViewById(buttonId).performClick();
        await("the SMS code", () -> FloristServer.smsCode(phone) != null);
    }

    /**
     * Drains recorded starts so the next read sees only what the following step starts.
     */
    private void clearStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) ;
    }

    @Test
    public void guestLogsInFromTheHomeTabAsNewFloristAndIsSentToCreateAShop() {
        MainActivity main = start(MainActivity.class);
        clearStarted();
        // For a guest this title row opens the login screen.
        main.findViewById(R.id.home_title_info_ll).performClick();
        Activity login = next(main);
        assertTrue(login instanceof LoginActivityNew);

        askCode(login, R.id.login_phone_et, R.id.login_getidentif, NEW_PHONE);
        // During the count-down the button's label ends with an s, such as a number of seconds.
        assertTrue("count-down", ((TextView) login.findViewById(R.id.login_getidentif)).getText().toString().endsWith("s"));
        type(login, R.id.login_identif_et, FloristServer.smsCode(NEW_PHONE));
        assertTrue("four digits unlock the login button", login.findViewById(R.id.login_btn_txt).isClickable());
        login.findViewById(R.id.login_btn_txt).performClick();
        await("the login", () -> SharedPrefHelper.getInstance().getNewLoginSuccess());

        JsonObject u = user(NEW_PHONE);
        assertEquals(DEVICE_ID, u.get("deviceId").getAsString());
        assertFalse(u.get("floristShop").getAsBoolean());
        assertEquals(u.get("userId").getAsString(), SharedPrefHelper.getInstance().getUserId());
        // After login the stored position is 昆明市.
        assertEquals("昆明市", SharedPrefHelper.getInstance().getSelectPosition());
        // not bound to WeChat yet: offered, declined, and without a shop on to creating one
        DialogFragment bind = (DialogFragment) login.getFragmentManager().findFragmentByTag("LOGIN_BIND_WX_DIALOG");
        // The bind offer is found by its fragment tag and recognised by its text.
        assertTrue(texts(bind.getDialog().getWindow().getDecorView()).contains("获取更多延展服务"));
        // Declining the offer moves a user without a shop on to the shop form with from 901, and
        // the login screen finishes.
        bind.getDialog().findViewById(R.id.comment_dialog_cancel).performClick();
        Intent shop = shadowOf(login).getNextStartedActivity();
        assertEquals(MyShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(901, shop.getIntExtra("from", 0));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginScreenRefusesEmptyPhoneWrongCodeAndAnotherPhone() {
        start(MainActivity.class);
        LoginActivityNew login = start(LoginActivityNew.class);
        // With the phone empty, the code button only shows a toast.
        login.findViewById(R.id.login_getidentif).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        askCode(login, R.id.login_phone_et, R.id.login_getidentif, NEW_PHONE);
        String code = FloristServer.smsCode(NEW_PHONE);
        // Picks a code that cannot be the real one: 1111 when the code is 0000, otherwise 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        // substring(1) leaves three digits, one too few to unlock the login button.
        type(login, R.id.login_identif_et, wrong.substring(1));
        assertFalse("three digits", login.findViewById(R.id.login_btn_txt).isClickable());
        type(login, R.id.login_identif_et, wrong);
        login.findViewById(R.id.login_btn_txt).performClick();
        await("the answer", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's refusal the button shows 登录 again and can be clicked, so the user can
        // retry.
        assertEquals("登录", ((TextView) login.findViewById(R.id.login_btn_txt)).getText().toString());
        assertTrue(login.findViewById(R.id.login_btn_txt).isClickable());

        // The correct code is now paired with a phone other than the one it was sent to.
        type(login, R.id.login_phone_et, "13912345679");
        type(login, R.id.login_identif_et, code);
        login.findViewById(R.id.login_btn_txt).performClick();
        // The toast is read right after the click with no wait, so this check happens on the click
        // itself.
        assertEquals("与获取验证码的手机号码不相同", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPrefHelper.getInstance().getNewLoginSuccess());
        assertNull(user(NEW_PHONE));
        // The code was not used up, so the server still has the same code for the phone.
        assertEquals("the code is still unused", code, FloristServer.smsCode(NEW_PHONE));
    }

    /**
     * Opens the settings from the mine tab; the looper is run so the tab's fragment shows before
     * its setting icon is clicked.
     */
    private SettingActivity openSettings(MainActivity main) {
        clearStarted();
        main.findViewById(R.id.bottom_title_bar_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_mineFragment_setting).performClick();
        return (SettingActivity) next(main);
    }

    @Test
    public void logoutEndsTheSessionAndA0003ReplySendsTheUserToLogin() {
        MainActivity main = login(FLORIST_PHONE);
        SettingActivity settings = openSettings(main);
        settings.findViewById(R.id.bt_settingActivity_exitLogin).performClick();
        await("logout", () -> !SharedPrefHelper.getInstance().getNewLoginSuccess());
        // Logout clears the device id the server holds for the user to an empty string.
        assertEquals("", user(FLORIST_PHONE).get("deviceId").getAsString());
        assertTrue(settings.isFinishing());

        // logged in on the device, but the server no longer knows the session (restarted)
        main = login(FLORIST_PHONE);
        // Resetting the server drops its sessions, so the next request from this logged-in device
        // gets the 0003 reply.
        FloristServer.reset();
        settings = openSettings(main);
        settings.findViewById(R.id.bt_settingActivity_exitLogin).performClick();
        // The lambda needs an effectively final variable, and settings was reassigned above.
        SettingActivity guarded = settings;
        await("0003", () -> guarded.isFinishing());
        // On the 0003 reply the settings screen finishes and starts the login screen.
        assertEquals(LoginActivityNew.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * With a login number the intent also sets BindWechat true and prefills the phone; the union
     * id is derived from the open id with a u- prefix.
     */
    private BindLoginActivity bindScreen(String openId, String loginNumber) {
        // as WeChat's sign-in answer would open it (no WeChat on this device: nothing in the app gets there)
        Intent intent = new Intent(app(), BindLoginActivity.class).putExtra("openid", openId).putExtra("unionid", "u-" + openId);
        if (loginNumber != null) intent.putExtra("BindWechat", true).putExtra("LoginNumber", loginNumber);
        return start(BindLoginActivity.class, intent);
    }

    @Test
    public void wechatBindLoginBindsTheAccountOfThePhone() {
        start(MainActivity.class);
        BindLoginActivity bind = bindScreen("wx-open-1", null);
        askCode(bind, R.id.bindlogin_phone_et, R.id.bindlogin_getidentif, FLORIST_PHONE);
        type(bind, R.id.bindlogin_identif_et, FloristServer.smsCode(FLORIST_PHONE));
        bind.findViewById(R.id.bindlogin_btn_txt).performClick();
        await("the login", () -> SharedPrefHelper.getInstance().getNewLoginSuccess());
        JsonObject u = user(FLORIST_PHONE);
        // The account of the phone is marked as bound, with the given open id.
        assertTrue(u.get("bindWechat").getAsBoolean());
        assertEquals("wx-open-1", u.get("openId").getAsString());
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());

        // the same WeChat account for another phone is refused
        BindLoginActivity other = bindScreen("wx-open-1", null);
        askCode(other, R.id.bindlogin_phone_et, R.id.bindlogin_getidentif, NEW_PHONE);
        type(other, R.id.bindlogin_identif_et, FloristServer.smsCode(NEW_PHONE));
        other.findViewById(R.id.bindlogin_btn_txt).performClick();
        await("the answer", () -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(user(NEW_PHONE));
    }

    @Test
    public void phoneLoginThenBindingWechatGoesOnToTheShop() {
        login(NEW_PHONE);
        clearStarted();
        BindLoginActivity bind = bindScreen("wx-open-2", NEW_PHONE);
        // The phone field is prefilled from LoginNumber, and the click below goes ahead with no
        // code typed.
        assertEquals(NEW_PHONE, ((EditText) bind.findViewById(R.id.bindlogin_phone_et)).getText().toString());
        bind.findViewById(R.id.bindlogin_btn_txt).performClick();
        // Binding is polled on the server, and the next screen is waited for separately because it
        // starts later.
        await("bound", () -> user(NEW_PHONE).get("bindWechat").getAsBoolean());
        await("next screen", () -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals(MyShopActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        // The bind also stores a union id for the user.
        assertNotNull(user(NEW_PHONE).get("unionId"));
    }

    @Test
    public void theReviewPageShowsWhetherTheShopWaitsForItsReview() {
        // FROM 1 shows the page of a shop that is waiting for review.
        ReviewPageActivity review = start(ReviewPageActivity.class, new Intent(app(), ReviewPageActivity.class).putExtra("FROM", 1));
        assertEquals("等待审核", ((TextView) review.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void theLoginHintDialogShowsTheTextsItIsMadeWith() {
        MainActivity main = start(MainActivity.class);
        LRFHintDialog hint = LRFHintDialog.newInstance("请先登录", "确定", "取消");
        hint.show(main.getFragmentManager(), "LRF_HINT");
        shadowOf(Looper.getMainLooper()).idle();
        // The texts come in layout order, so the cancel text comes before the confirm text even
        // though it was passed last.
        assertEquals("请先登录\n取消\n确定\n", texts(hint.getView()));
    }
}
