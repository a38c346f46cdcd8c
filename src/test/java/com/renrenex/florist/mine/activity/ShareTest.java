package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.utils.JSInterface;
import com.renrenex.florist.weibo.WBEntryActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Share and invite: the invitation's content from the server, shared through the Weibo, QQ and WeChat stand-ins. */
public class ShareTest extends MineScreens {

    private static final String INVITE = HttpCoreUrl.WEBIP + "/v1/renrenex/h5_1/invitation/invitation.html?inviter=10001";

    @Test
    public void invitationSharesTheServersContent() {
        MainActivity main = mineTab();
        Activity share = open(main, R.id.rl_mineFragment_share);
        assertEquals("邀请有礼", texts(share.findViewById(R.id.title_txt)).trim());
        GridView entries = share.findViewById(R.id.share_fun_gridview);
        await("the share's content", () -> entries.getAdapter() != null);

        // Weibo: the invitation with the florist as inviter; the Weibo stand-in answers that it failed.
        entries.getAdapter().getView(3, null, entries).findViewById(R.id.item_share_layout).performClick();
        Intent weibo = shadowOf(share).getNextStartedActivity();
        assertEquals(INVITE + " 邀请好友来找鲜花", weibo.getStringExtra("Sina_Share_Url") + " " + weibo.getStringExtra("Sina_Share_Title"));
        ActivityController<WBEntryActivity> sent = Robolectric.buildActivity(WBEntryActivity.class, weibo).setup();
        sent.newIntent(shadowOf(sent.get()).getNextStartedActivity()); // Weibo's answer
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // Face to face: the invitation's QR code.
        entries.getAdapter().getView(5, null, entries).findViewById(R.id.item_share_layout).performClick();
        await("the QR code", () -> share.getFragmentManager().findFragmentByTag("SHARE_COMMON_DIALOG") != null);
        DialogFragment code = (DialogFragment) share.getFragmentManager().findFragmentByTag("SHARE_COMMON_DIALOG");
        await("the QR code", () -> code.getView() != null);
        assertNotNull(((ImageView) code.getView().findViewById(R.id.share_common_info_img)).getDrawable());

        Activity rules = open(share, R.id.share_fun_show_rude);
        assertEquals(HttpCoreUrl.Share_FUN_rude, ((WebView) rules.findViewById(R.id.share_fun_wv)).getUrl());
    }

    @Test
    public void shareDialogOfPagesAndTheSettingsPopup() {
        MainActivity main = mineTab();
        Activity settings = open(main, R.id.iv_mineFragment_setting);
        // The settings' share pop-up: QQ is not reachable, which the settings screen says.
        settings.findViewById(R.id.setting_share_layout).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.share_qq_).performClick();
        assertEquals("onError", ShadowToast.getTextOfLatestToast());

        // A web page's share (its JS call): WeChat entries only, or all of them; Weibo gets the page's address.
        JSInterface page = new JSInterface(settings);
        page.jumpShareView("", true, "https://share.example/p", "内容", "/a.png", "标题", true, false);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.share_weibo).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        page.jumpShareView("", true, "https://share.example/p", "内容", "/a.png", "标题", true, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weibo).performClick();
        assertEquals("https://share.example/p", shadowOf(settings).getNextStartedActivity().getStringExtra("Sina_Share_Url"));
    }
}
