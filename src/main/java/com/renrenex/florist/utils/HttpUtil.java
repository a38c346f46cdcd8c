/*
 * Shared handling of a failed request: log the error, then show a short toast.
 */
package com.renrenex.florist.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 请求结果的公共处理
 */
public class HttpUtil {

    /**
     * 请求失败：记下日志，并通过handler在其线程上提示用户（回调在OkHttp线程上执行）
     */
    public static void connectFailure(final Context context, String tag, String error, Handler handler) {
        LogUtil.i(tag + " 网络连接失败：" + error);
        // The toast is posted to the handler so it runs on that handler's thread instead of the
        // calling one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
