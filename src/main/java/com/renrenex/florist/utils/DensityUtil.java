/*
 * Converts between dp, sp and pixels using the display density, and reads the screen size in
 * pixels from the display metrics.
 */
package com.renrenex.florist.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp、sp与px的换算及屏幕宽高
 */
public class DensityUtil {

    /** dp转px */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
        // density 1.5 is 15.0 + 0.5, giving 15, and 3 dp at 1.5 is 4.5 + 0.5, giving 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** dp转px，按系统的屏幕密度 */
    public static int dip2px(float dpValue) {
        // Uses the system display metrics rather than a context's, so it needs no context.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** px转dp */
    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** sp转px */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so sp values grow with it.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** 屏幕宽度(px) */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高度(px) */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
