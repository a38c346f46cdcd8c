/*
 * Shares a text message to Weibo as soon as it opens, using the title, link and content passed as
 * intent extras. The SDK's WbShareHandler is registered before the message is sent. The SDK's
 * answer returns through onNewIntent, and each of the three results shows a toast and closes the
 * screen.
 */
package com.renrenex.florist.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.renrenex.florist.utils.LogUtil;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * 新浪微博分享：打开时把传入的标题、内容、链接分享到微博，微博返回结果后提示并关闭
 */
public class WBEntryActivity extends Activity implements WbShareCallback {

    private WbShareHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("Sina_Share_Title");
        String url = intent.getStringExtra("Sina_Share_Url");
        String content = intent.getStringExtra("Sina_Share_Content");
        LogUtil.i(" 微博分享 " + title + " " + url + " " + content + " " + intent.getStringExtra("Sina_Share_ImageUrl"));

        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();

        TextObject textObject = new TextObject();
        textObject.title = title;
        textObject.actionUrl = url;
        // 微博正文：内容（没有时用标题）加链接
        textObject.text = (TextUtils.isEmpty(content) ? title : content) + " " + url;
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = textObject;
        shareHandler.shareMessage(message, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // doResultIntent reads the share result from the returned intent and calls this activity's
        // matching success, cancel or fail callback. It relies on the handler created in onCreate.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onWbShareSuccess() {
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onWbShareCancel() {
        Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        finish();
    }
}
