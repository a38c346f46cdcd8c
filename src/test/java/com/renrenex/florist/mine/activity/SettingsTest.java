/*
 * Robolectric tests of the mine tab's settings, feedback and help screens: each test drives a
 * screen and then checks the server's JSON state, a toast, or an intent the screen started. The
 * phone change runs in one popup in two steps, first the current phone and then the new one, each
 * verified with the SMS code read back from FloristServer by phoneAndCode. After logout the tests
 * check both guards: the mine tab's entries open the login screen, and a screen whose request the
 * server rejects finishes and opens it too.
 */
package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.logininfo.activity.LoginActivityNew;
import com.renrenex.florist.utils.SharedPrefHelper;

import org.junit.Test;

import server.FloristServer;

import java.io.File;
import java.nio.file.Files;

/** Feedback; settings: cache, logout (after which a login guards), WeChat unbinding, the phone's change; help. */
public class SettingsTest extends MineScreens {

    @Test
    public void cacheClearedAndLogoutLeavesTheLoginToGuard() throws Exception {
        MainActivity main = mineTab();
        File junk = new File(app().getCacheDir(), "junk");
        // A 3 MB file makes the cache size show as 3.xxMB.
        Files.write(junk.toPath(), new byte[3 * 1024 * 1024]);
        Activity settings = open(main, R.id.iv_mineFragment_setting);
        assertTrue(text(settings, R.id.tv_settingActivity_cacheNum).matches("3\\.\\d\\dMB"));
        click(settings, R.id.rl_setting_clearcache);
        assertFalse(junk.exists());
        // After clearing, only a size in bytes or KB is left.
        assertTrue(text(settings, R.id.tv_settingActivity_cacheNum).matches("\\d+(B|\\.\\d\\dKB)"));

        click(settings, R.id.bt_settingActivity_exitLogin);
        await("the logout", settings::isFinishing);
        // Logging out finishes settings with result code 9101.
        assertEquals(9101, shadowOf(settings).getResultCode());
        assertFalse(SharedPrefHelper.getInstance().getNewLoginSuccess());
        // The server clears the device id at logout.
        assertEquals("", user().get("deviceId").getAsString());

        // What needs a login now asks for it: the mine tab's entries, and the server for the screens' requests.
        click(main, R.id.rl_mineFragment_feedback);
        // With the login flag gone, feedback opens the login screen instead.
        assertTrue(next(main) instanceof LoginActivityNew);
        // PersonInfoActivity is started directly; its request reaches a server that no longer
        // knows the device.
        Activity info = start(PersonInfoActivity.class);
        await("the server's answer", info::isFinishing);
        assertTrue(next(info) instanceof LoginActivityNew);
    }

    @Test
    public void phoneChangeMovesTheAccountAndMistakesAreRefused() {
        Activity settings = open(mineTab(), R.id.iv_mineFragment_setting);
        click(settings, R.id.setting_change_phone);
        // The phone-change dialog is a popup window, so its views are found through the popup's
        // content view.
        View dialog = shadowOf(app()).getLatestPopupWindow().getContentView();
        click(dialog, R.id.change_phone_get_verify);
        // An empty phone is refused before any code is asked for.
        assertEquals("请输入您的手机号码", toast());
        phoneAndCode(dialog, FLORIST_PHONE);
        // The title switch shows the old phone was accepted.
        await("the new phone's step", () -> "请输入您的新手机号码".equals(text(dialog, R.id.change_phone_title_txt)));
        phoneAndCode(dialog, "13911112222");
        // The success dialog is a fragment, so fragment waits until its view exists.
        View done = fragment(settings, "CommonDialog").getView();
        assertEquals("修改成功 13911112222", text(done, R.id.common_title_txt) + " " + text(done, R.id.common_content_phone));
        // The change moves both the contact phone and the login name.
        assertEquals("13911112222 13911112222", user().get("phone").getAsString() + " " + user().get("login").getAsString());

        // Unbinding WeChat for an account the server holds unbound (the screen thinks otherwise): refused.
        Activity other = start(SettingActivity.class, new Intent(app(), SettingActivity.class).putExtra("bindWechat", true));
        click(other, R.id.setting_unbind_layout);
        click(fragment(other, "PopOfHintDialog").getView(), R.id.pop_hint_ok);
        await("the refusal", () -> "您还没有绑定微信".equals(toast()));
        // The refusal leaves the unbind label unchanged.
        assertEquals("解除微信绑定", text(other, R.id.setting_unbind_txt));
    }

    @Test
    public void anEmptyOkInTheOldPhoneStepKeepsThatStep() {
        Activity settings = open(mineTab(), R.id.iv_mineFragment_setting);
        click(settings, R.id.setting_change_phone);
        View dialog = shadowOf(app()).getLatestPopupWindow().getContentView();
        // An OK with nothing typed must not move the dialog past the old-phone step.
        click(dialog, R.id.change_phone_ok);
        phoneAndCode(dialog, FLORIST_PHONE);
        await("the new phone's step", () -> "请输入您的新手机号码".equals(text(dialog, R.id.change_phone_title_txt)));
    }

    @Test
    public void aCodeAskedForAnotherNumberThanTheAccountsIsRefusedInWords() {
        Activity settings = open(mineTab(), R.id.iv_mineFragment_setting);
        click(settings, R.id.setting_change_phone);
        View dialog = shadowOf(app()).getLatestPopupWindow().getContentView();
        // This is a valid number but not the account's, so only the server can refuse it.
        type(dialog, R.id.change_phone_edittext, "13911112222");
        click(dialog, R.id.change_phone_get_verify);
        await("the refusal", () -> "请输入当前绑定的手机号".equals(toast()));
    }

    /** Types the phone, asks for its code, types the code the server sent and goes on. */
    private void phoneAndCode(View dialog, String phone) {
        type(dialog, R.id.change_phone_edittext, phone);
        click(dialog, R.id.change_phone_get_verify);
        // The code appears only after the request reaches the server, so the test waits for it.
        await("the code", () -> FloristServer.smsCode(phone) != null);
        type(dialog, R.id.change_phone_verify, FloristServer.smsCode(phone));
        click(dialog, R.id.change_phone_ok);
    }

    @Test
    public void feedbackIsKeptByTheServer() {
        Activity feedback = open(mineTab(), R.id.rl_mineFragment_feedback);
        ((Spinner) feedback.findViewById(R.id.sp_feedbackActivity)).setSelection(2);
        type(feedback, R.id.et_feedbackActivity_content, "到货的玫瑰有几枝弯头");
        // The counter reads ten characters out of the limit of 200.
        assertEquals("10/200", text(feedback, R.id.et_feedback_count));
        click(feedback, R.id.bt_submit);
        // The contact is checked locally before sending.
        assertEquals("请填写您的联系方式", toast());
        type(feedback, R.id.et_feedbackActivity_contact, "13800138000");
        click(feedback, R.id.bt_submit);
        await("the feedback sent", feedback::isFinishing);
        JsonObject kept = state().getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        // userId is printed raw, so a numeric id shows unquoted.
        assertEquals("10001 服务/商品质量 到货的玫瑰有几枝弯头 13800138000", kept.get("userId") + " " + kept.get("type").getAsString() + " "
                + kept.get("description").getAsString() + " " + kept.get("contactWay").getAsString());
    }

    @Test
    public void helpAnswersAndServicePhone() {
        Activity help = open(mineTab(), R.id.rl_mineFragment_chat);
        ListView questions = help.findViewById(R.id.shopping_help_lv);
        // The questions load before the list has an adapter.
        await("the questions", () -> rows(questions) != null);
        assertEquals("如何下单 配送时间", column(questions, R.id.shopping_help_title));
        // The after-sale tab swaps the questions, and its row 1 is the refund question.
        click(help, R.id.help_ll_aftersale_question);
        click(row(questions, 1), R.id.help_item_rl);
        Activity answer = next(help);
        assertEquals("退款多久到账", text(answer, R.id.help_detail_question));
        // The answer page's URL is built on WEBIP.
        assertEquals(HttpCoreUrl.WEBIP + "/v1/renrenex/help/refund.html",
                shadowOf((WebView) answer.findViewById(R.id.help_detail_wv)).getLastLoadedUrl());

        // The phone of the florist's province, in the dialer.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        while (shadowOf(help).getNextStartedActivity() != null) ; // those the start left
        // The loop above emptied the started intents, so the next one can only come from this tap.
        click(help, R.id.mine_faver_phone_layout);
        await("the dialer", () -> shadowOf(help).peekNextStartedActivity() != null);
        Intent dial = shadowOf(help).getNextStartedActivity();
        // The dialer gets the service number of the florist's province.
        assertEquals(Intent.ACTION_DIAL + " tel:087165550000", dial.getAction() + " " + dial.getData());
    }
}
