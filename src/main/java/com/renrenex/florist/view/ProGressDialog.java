package com.renrenex.florist.view;

import android.app.Dialog;
import android.content.Context;

import com.renrenex.florist.R;

/**
 * 进度框: a spinner dialog that the caller shows while a request runs and closes when it ends.
 */
public class ProGressDialog extends Dialog {

    public ProGressDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_page_loading);
        setCanceledOnTouchOutside(false);
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
