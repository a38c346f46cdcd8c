/*
 * Shows a two-button confirm dialog. Clicks on either button go through onClick, which fires the
 * OnComfirmInter callback only for the confirm button and then always dismisses the dialog.
 */
package com.renrenex.florist.mine.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrenex.florist.R;

/**
 * 取消关注店铺的确认框：点“确定”回调 comfirm 并关闭，点“取消”只关闭
 */
public class CancelFocusDialog extends Dialog implements View.OnClickListener {

    /**
     * Read at click time, so it may be set before or after the dialog is shown, and if it is null
     * the confirm button just dismisses.
     */
    private OnComfirmInter onComfirmInter;

    public CancelFocusDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_focus);
        TextView cancel = (TextView) findViewById(R.id.cancel_focus_cancel);
        TextView confirm = (TextView) findViewById(R.id.cancel_focus_confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_focus_confirm && onComfirmInter != null) {
            onComfirmInter.comfirm();
        }
        // Runs for both buttons after the callback, so dismiss has not yet been called while the
        // callback runs.
        dismiss();
    }

    public void setOnComfirmInter(OnComfirmInter onComfirmInter) {
        this.onComfirmInter = onComfirmInter;
    }

    public interface OnComfirmInter {
        void comfirm();
    }
}
