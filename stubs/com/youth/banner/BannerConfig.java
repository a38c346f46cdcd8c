// Stand-in for the banner library's com.youth.banner.BannerConfig (1.4 API): the style and gravity values the
// app passes to Banner.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int RIGHT = 7;
}
