/*
 * Short toasts, including one for failed requests that tells a timeout apart from other network
 * errors.
 */
package com.renrenex.florist.utils;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Toast提示
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 请求失败的提示，超时与其他失败分开说 */
    public static void showFailureToast(Context context, IOException e) {
        LogUtil.i(" 请求失败 " + e);
        // SocketTimeoutException is a subclass of IOException, so it is tested first, and every
        // other IOException gets the general message.
        if (e instanceof SocketTimeoutException) {
            showToast(context, "网络连接超时");
        } else {
            showToast(context, "网络连接失败");
        }
    }
}
