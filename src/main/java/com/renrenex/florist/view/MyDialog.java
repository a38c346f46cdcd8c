/*
 * Dialog built around a view supplied by the caller. It is sized to a given width and height, or
 * 500 by 300 when these are omitted, and centred in its window.
 */
package com.renrenex.florist.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MyDialog extends Dialog {
    private static int default_width = 500; //默认宽度
    private static int default_height = 300;//默认高度

    public MyDialog(Context context, View layout, int style) {
        this(context, default_width, default_height, layout, style);
    }

    public MyDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);

        setContentView(layout);
        Window window = getWindow();
        // Window.setLayout takes pixel values, so the default size does not scale with screen
        // density.
        window.setLayout(width, height);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
    }

}
