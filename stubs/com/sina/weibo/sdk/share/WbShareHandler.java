// Stand-in for the Weibo SDK's share handler (com.sina.weibo.sdk.share.WbShareHandler). The Weibo client and its
// service can't be had: a share comes back to the sharing activity through onNewIntent, as the real client's
// answer does, and doResultIntent reports it to the callback as a failed share.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private static final String RESULT = "com.sina.weibo.sdk.share.result";
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        activity.startActivity(new Intent(activity, activity.getClass()).putExtra(RESULT, "fail")
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(RESULT)) return;
        callback.onWbShareFail();
    }
}
