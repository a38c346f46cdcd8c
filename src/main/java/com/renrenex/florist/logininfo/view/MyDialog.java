/*
 * Builds a plain Dialog with a given theme and content view, sized to a fixed window width and
 * height and centred on screen.
 */
package com.renrenex.florist.logininfo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MyDialog extends Dialog {

    private static int default_width = 500; //默认宽度
    private static int default_height = 300;//默认高度

    public MyDialog(Context context, View layout, int style ) {
        this(context, default_width, default_height, layout, style);
    }

    public MyDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);

        setContentView(layout);
        Window window = getWindow();
        // setLayout takes pixels, so the default size is 500 by 300 pixels whatever the screen
        // density.
        window.setLayout(width,height);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

    }
}
