// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI. Umeng's share service can't be had; the app only
// starts it, and no share or sign-in goes through it.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }
}
