package com.renrenex.florist.utils.umengStatisticsUtils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengStatistics {

    public static void statistics(Context context, String arg , HashMap<String , String> map) {
        if (!TextUtils.isEmpty(arg)) {
            MobclickAgent.onEvent(context, arg, map);
        }
    }

    public static void statistics2(Context context, String arg ) {
        if (!TextUtils.isEmpty(arg)) {
            MobclickAgent.onEvent(context, arg);
        }
    }
}
