/*
 * Holds the server address and version-check URL, plus a helper that cancels an OkHttp call
 * already started.
 */
package com.renrenex.florist.http;

import com.renrenex.florist.utils.LogUtil;

import okhttp3.Call;

public class Urls {
    public static String BASE = System.getProperty("florist.server", "https://www.florist-shop.example");
    public static final String SAVE_APK_PATH = "/FindFlowers";                  //  保存下载APK的位置
    /**
     * Built from BASE once when the class loads; later changes to BASE do not update it.
     */
    public static String VERSION_NAME = Urls.BASE + "/android/version.do?appName=zhaoxianhua_huadian";

    public static void CancelNetConnent(Call call)
    {
        if(call!=null&&call.isExecuted())
        {
            call.cancel();
            LogUtil.i(" ------------------ call.isExecuted() " + call.isExecuted());
            LogUtil.i(" ------------------ call.isCanceled() " + call.isCanceled());
        }
    }

}
