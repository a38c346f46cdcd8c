package com.renrenex.florist.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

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

/** Share and invite: the invitation from the server, shared through the Weibo, QQ and QR stand-ins; the pages' share. */
public class ShareTest extends MineScreens {

    @Test
    public void invitationSharesTheServersContentAndOtherScreensShareTheirs() {
        MainActivity main = mineTab();
        Activity share = open(main, R.id.rl_mineFragment_share);
        GridView entries = share.findViewById(R.id.share_fun_gridview);
        await("the share's content", () -> entries.getAdapter() != null);

        // Weibo: the invitation with the florist as inviter; the Weibo stand-in answers that it failed.
        click(row(entries, 3), R.id.item_share_layout);
        Intent weibo = shadowOf(share).getNextStartedActivity();
        assertEquals(HttpCoreUrl.WEBIP + "/v1/renrenex/h5_1/invitation/invitation.html?inviter=10001 邀请好友来找鲜花",
                weibo.getStringExtra("Sina_Share_Url") + " " + weibo.getStringExtra("Sina_Share_Title"));
        ActivityController<WBEntryActivity> sent = Robolectric.buildActivity(WBEntryActivity.class, weibo).setup();
        sent.newIntent(shadowOf(sent.get()).getNextStartedActivity()); // Weibo's answer
        assertEquals("分享失败", toast());

        // Face to face: the invitation's QR code.
        click(row(entries, 5), R.id.item_share_layout);
        View code = fragment(share, "CommonInfoDialog").getView();
        assertNotNull(((ImageView) code.findViewById(R.id.share_common_info_img)).getDrawable());

        Activity rules = open(share, R.id.share_fun_show_rude);
        assertEquals(HttpCoreUrl.Share_FUN_rude, ((WebView) rules.findViewById(R.id.share_fun_wv)).getUrl());

        Activity settings = open(main, R.id.iv_mineFragment_setting);
        // The settings' share pop-up: QQ can't be reached, which the settings screen says.
        click(settings, R.id.setting_share_layout);
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.share_qq_);
        assertEquals("onError", toast());

        // A web page's share (its JS call): Weibo gets the page's address.
        new JSInterface(settings).jumpShareView("", true, "https://share.example/p", "内容", "/a.png", "标题", true, true);
        click(ShadowDialog.getLatestDialog(), R.id.share_weibo);
        assertEquals("https://share.example/p", shadowOf(settings).getNextStartedActivity().getStringExtra("Sina_Share_Url"));
    }
}
