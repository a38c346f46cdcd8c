/*
 * Informational dialog with a single acknowledgement button. The constructor sets the layout,
 * centres the window on a transparent background, hides the title divider, and lets the back key
 * or an outside tap close it. onCreate makes the button dismiss the dialog.
 */
package com.renrenex.florist.shopmanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrenex.florist.R;

public class PhoneExplainDialog extends Dialog {
    private View mView;
    private Context mContext;
    private TextView mTvBtn;

    public PhoneExplainDialog(Context context) {
        super(context);
        mContext = context;
        setContentView(R.layout.phone_explain_dialog_layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(params);

        // When the divider view is not found, the null dereference is caught and only printed.
        try {
            int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            //取消每个Dialog的那条线
            View divider = this.findViewById(dividerID);
            divider.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.setCanceledOnTouchOutside(true); //click screen close
        this.setCancelable(true);//click screen close

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button's only action is to close the dialog.
        mTvBtn = (TextView) findViewById(R.id.dialog_tv_know);
        mTvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
