/*
 * Thin wrapper over android.util.Log with a fixed tag for the app's messages.
 */
package com.renrenex.florist.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

    private static final String TAG = "florist";

    /** 普通日志 */
    public static void i(String msg) {
        // String.valueOf turns a null message into "null", because Log rejects a null message.
        Log.i(TAG, String.valueOf(msg));
    }

    /** 调试日志 */
    public static void show(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** 调试日志，带标签 */
    public static void show(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
