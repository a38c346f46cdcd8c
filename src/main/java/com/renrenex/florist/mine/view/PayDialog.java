/*
 * Shows a caller-built layout in a dialog anchored to the bottom of the window, with a fixed size
 * of 500 by 300 unless one is given.
 */
package com.renrenex.florist.mine.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

public class PayDialog extends Dialog {
    private static int default_width = 500; //默认宽度
    private static int default_height = 300;//默认高度

    public PayDialog(Context context, View layout, int style) {
        this(context, default_width, default_height, layout, style);
    }

    public PayDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        //获取当前Activity所在的窗体
        Window dialogWindow = getWindow();
        //设置窗口的宽度和高度
        dialogWindow.setLayout(width, height);
        // Reassigns the window's own layout parameters so the size set above is applied.
        dialogWindow.setAttributes(dialogWindow.getAttributes());
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The same style id serves as the dialog theme and as the window animation resource.
        dialogWindow.setWindowAnimations(style);
    }
}
