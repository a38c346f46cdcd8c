/*
 * Prompt dialog whose title, body and button label come from the caller, along with whether an
 * extra view is shown. It cannot be cancelled by the back key or an outside tap, so the user must
 * press the button. The button's label picks its action: the label "去认证" opens
 * IdAuthenticationActivity with the user id, and any other label just closes the dialog.
 */
package com.renrenex.florist.shopmanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.shophome.activity.IdAuthenticationActivity;

/**
 * 引导去认证的提示dialog
 */


public class ToAuthenticationDialog extends Dialog {
    private View mView;
    private Context mContext;
    private String mTitle, mContent, mBtn, mUserId;
    private Boolean isShowView;
    private TextView mTvBtn, mTvTitle, mTvContent;

    /**
     * showView is unboxed in onCreate and btnText is switched on, so neither may be null.
     */
    public ToAuthenticationDialog(Context context, String userId, String title, String content, String btnText, Boolean showView) {
        super(context);
        mContext = context;
        mUserId = userId;
        mTitle = title;
        mContent = content;
        mBtn = btnText;
        isShowView = showView;
        setContentView(R.layout.auth_dialog_layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(params);

        try {
            int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            //取消每个Dialog的那条线
            View divider = this.findViewById(dividerID);
            divider.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Blocking both ways to cancel forces the user to press the button.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvTitle = (TextView) findViewById(R.id.dialog_tv_title);
        mTvContent = (TextView) findViewById(R.id.dialog_tv_content);
        mTvBtn = (TextView) findViewById(R.id.dialog_tv_commit);
        mView = findViewById(R.id.dialog_view);
        mTvTitle.setText(mTitle);
        mTvContent.setText(mContent);
        mTvBtn.setText(mBtn);
        // Unboxing the Boolean here throws if the caller passed null.
        if(isShowView){
            mView.setVisibility(View.VISIBLE);
        }else {
            mView.setVisibility(View.GONE);
        }

        mTvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= null;
                // Matching is on the exact label text, so callers must pass that label to get
                // navigation.
                switch (mBtn){
                    case "去认证":         //身份认证
                        intent = new Intent(mContext,IdAuthenticationActivity.class);
                        intent.putExtra("mUserId", mUserId);
                        // mFrom is passed as the fixed value "bankCard" along with the user id
                        // under the key mUserId.
                        intent.putExtra("mFrom", "bankCard");
                        break;
                }
                // With any other label no intent is built and nothing is started.
                if (intent != null) {
                    mContext.startActivity(intent);
                }
                // The dialog closes after every press, whether or not a screen was opened.
                dismiss();
            }
        });
    }


}
