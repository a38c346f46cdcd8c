/*
 * Computes screen coordinates for a popup, returned as x then y, so it sits against the right
 * screen edge, below its anchor view when it fits and above it otherwise.
 */
package com.renrenex.florist.utils;

import android.view.View;

public class PopupWindowUtil {
    /**
     * 计算Popwindniw 位置大小
     */
    public static int[] calculatePopWindowPos(View anchorView,View contentView) {
        final int[] pos = new int[2];
        final int[] anchorIntPos = new int[2];

        anchorView.getLocationOnScreen(anchorIntPos);
        int screenHeight = DensityUtil.getHeight(anchorView.getContext());
        int screenWidth = DensityUtil.getWidth(anchorView.getContext());
        contentView.measure(0, 0);
        int measuredH = contentView.getMeasuredHeight();//弹窗高度
        int measuredW = contentView.getMeasuredWidth();//弹窗宽度
        // Space below the anchor's bottom edge; for example, a screen height of 1920 with an
        // anchor top of 1700 and height of 100 leaves 120, so a 300-high popup goes above it at y
        // 1400.
        boolean windowExitScreen = screenHeight - anchorIntPos[1] - anchorView.getHeight() < measuredH;//如果超出屏幕
        if (windowExitScreen) {
            pos[0] = screenWidth - measuredW;
            pos[1] = anchorIntPos[1] - measuredH;

        } else {
            pos[0] = screenWidth - measuredW;
            pos[1] = anchorIntPos[1] + anchorView.getHeight();
        }
        return pos;
    }
}
