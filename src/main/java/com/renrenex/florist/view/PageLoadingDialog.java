package com.renrenex.florist.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.renrenex.florist.R;

/**
 * 页面加载动画: a small spinner shown while a screen's data is requested. The screens keep one
 * instance, show it before each request and dismiss it when the answer comes.
 */
public class PageLoadingDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.dialog_page_loading);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Screens also dismiss it when leaving, whether or not it was shown; then there is nothing to
     * remove.
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            super.dismiss();
        }
    }
}
