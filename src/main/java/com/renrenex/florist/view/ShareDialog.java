/*
 * A bottom sheet that shares a web page link to the chosen service. The constructor shows or hides
 * the WeChat buttons and the other services' buttons as the caller asks, and onClick sends the
 * link. WeChat receives a SendMessageToWX request through the given IWXAPI. QQ and QQ zone go
 * through the Tencent SDK with a parameter Bundle. Weibo is handed to WBEntryActivity with intent
 * extras. Every button press also closes the dialog.
 */
package com.renrenex.florist.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.weibo.WBEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享弹框 of the web pages: shares a link to WeChat (friend, moments), QQ, QQ zone or Weibo.
 * showWeChat shows the two WeChat entries, showOthers the QQ, QQ zone and Weibo ones.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private final Activity act;
    private final String shareUrl, content, title, imageUrl;
    private final IWXAPI api;
    private final IUiListener qqShareListener;
    private final int from;

    public ShareDialog(Context context, String shareUrl, String content, String title, String imageUrl, IWXAPI api,
                       IUiListener qqShareListener, int from, boolean showWeChat, boolean showOthers) {
        super(context, R.style.dialog);
        // The context must be an Activity: the cast fails otherwise, and it is used to start the
        // QQ, QQ zone and Weibo shares.
        this.act = (Activity) context;
        this.shareUrl = shareUrl;
        this.content = content;
        this.title = title;
        this.imageUrl = imageUrl;
        this.api = api;
        this.qqShareListener = qqShareListener;
        this.from = from;
        setContentView(R.layout.dialog_share);
        // All five buttons get this dialog as their click listener; the two flags only decide
        // which group is visible.
        int[] weChat = {R.id.share_weixin_, R.id.share_friends};
        int[] others = {R.id.share_qq_, R.id.share_qqzone_, R.id.share_weibo};
        for (int id : weChat) {
            findViewById(id).setVisibility(showWeChat ? View.VISIBLE : View.GONE);
            findViewById(id).setOnClickListener(this);
        }
        for (int id : others) {
            findViewById(id).setVisibility(showOthers ? View.VISIBLE : View.GONE);
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.share_cancel).setOnClickListener(this);
        // Puts the dialog at the bottom of the screen, full width and as high as its content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.share_cancel) {
            // The share source is recorded in the application before any share; cancel skips it.
            MyApplication.getInstance().setShareFrom(from);
        }
        if (id == R.id.share_weixin_ || id == R.id.share_friends) {
            // The friend button sends to a chat session; the moments button sends to the timeline.
            wechatShare(id == R.id.share_weixin_ ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        } else if (id == R.id.share_qq_ || id == R.id.share_qqzone_) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", content);
            params.putString("targetUrl", shareUrl);
            // A new Tencent instance is made for each click, using the app id from Constants.
            Tencent tencent = Tencent.createInstance(Constants.QQSHARE_APPID, act);
            if (id == R.id.share_qq_) {
                // QQ takes a single image URL as a string; QQ zone below takes a list with that
                // one URL.
                params.putString("imageUrl", imageUrl);
                params.putString("appName", "找鲜花");
                tencent.shareToQQ(act, params, qqShareListener);
            } else {
                ArrayList<String> images = new ArrayList<>();
                images.add(imageUrl);
                params.putStringArrayList("imageUrl", images);
                tencent.shareToQzone(act, params, qqShareListener);
            }
        } else if (id == R.id.share_weibo) {
            Intent intent = new Intent(act, WBEntryActivity.class);
            intent.putExtra("Sina_Share_Title", title);
            intent.putExtra("Sina_Share_Url", shareUrl);
            intent.putExtra("Sina_Share_Content", content);
            intent.putExtra("Sina_Share_ImageUrl", imageUrl);
            act.startActivity(intent);
        }
        // Reached by every button, cancel included, so the dialog closes after each choice.
        dismiss();
    }

    private void wechatShare(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // An empty title becomes ""; the description is set only when content is non-empty.
        msg.title = TextUtils.isEmpty(title) ? "" : title;
        if (!TextUtils.isEmpty(content)) {
            msg.description = content;
        }
        // The thumbnail is the app icon scaled to 120 by 150, not the image at imageUrl.
        Bitmap thumb = BitmapFactory.decodeResource(act.getResources(), R.mipmap.app_icon);
        msg.thumbData = Util.bmpToByteArray(Bitmap.createScaledBitmap(thumb, 120, 150, true), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
