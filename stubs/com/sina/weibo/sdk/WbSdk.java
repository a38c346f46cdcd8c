// Stand-in for the Weibo SDK's com.sina.weibo.sdk.WbSdk. Weibo's service can't be had: install has nothing
// to set up, and nothing signs in or shares through Weibo.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    public static void install(Context context, AuthInfo info) {
    }
}
