// Stand-in for Umeng share's com.umeng.socialize.PlatformConfig. Umeng's share service can't be had, so the
// WeChat key that the app gives is not used.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String id, String secret) {
    }
}
