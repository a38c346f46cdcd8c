package com.renrenex.florist.utils.statisticsUtils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟统计
 *
 */
public class UmengStatistics {

    /**
     * 友盟统计的方法
     *
     * @param context 上下文Context
     * @param eventId 自定义事件的ID
     * @param map     自定义事件参数的键和值
     */
    public static void statistics(Context context, String eventId, HashMap<String, String> map) {
        // A null or empty ID sends nothing and raises no error.
        if (!TextUtils.isEmpty(eventId)) {
            MobclickAgent.onEvent(context, eventId, map);
        }
    }

    /**
     * 直接计算次数
     *
     * @param context
     * @param eventId
     */
    public static void statistics2(Context context, String eventId) {
        // Same guard as above. Records the event with no parameters attached.
        if (!TextUtils.isEmpty(eventId)) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

}
