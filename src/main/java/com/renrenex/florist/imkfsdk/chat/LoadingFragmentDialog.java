/*
 * Wraps a ProgressDialog with a fixed message in a DialogFragment. Outside touches don't dismiss
 * it, but nothing here stops the back key from cancelling it.
 */
package com.renrenex.florist.imkfsdk.chat;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * 等待中的转圈提示（客服初始化、取客服电话时显示）
 */
public class LoadingFragmentDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
