/*
 * Collects a four-character verification code through one EditText and mirrors each character into
 * four separate TextView boxes. The EditText only takes input: afterTextChanged moves typed
 * characters into stringBuffer and clears the field, and the key listener turns a delete-key press
 * into onKeyDelete, which removes the last buffered character. The count field tracks the buffer
 * length between these two paths. The next button is enabled when four characters are buffered and
 * disabled again after any deletion. Tapping it opens the bind-reminder screen without passing the
 * code.
 */
package com.renrenex.florist.shopmanager.myaccount.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;

/**
 * 验证手机号（绑定银行卡）
 */

public class VerificationPhoneActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext = this;
    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle, mTvRight;
    private TextView mTvVerificationPhone, mTvGetCode;
    private Button mBtnNext;
    private EditText mEtVerificationCode;
    /**
     * Four display boxes; box i shows the i-th buffered character.
     */
    private TextView[] mTvVerifications;
    /**
     * String copy of stringBuffer, refreshed after every append or delete.
     */
    private String inputContent;
    /**
     * Holds the code itself and never grows past four characters.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    private InputCompleteListener inputCompleteListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_phone);
        initFindVIew();
    }

    private void initFindVIew() {
        mTvVerifications = new TextView[4];
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mTvVerificationPhone = (TextView) findViewById(R.id.verification_phone_tv_phone);
        mTvGetCode = (TextView) findViewById(R.id.verification_phone_tv_get_verificationcode);
        mBtnNext = (Button) findViewById(R.id.verification_phone_btn_next);
        mTvVerifications[0] = (TextView) findViewById(R.id.verification_phone_input_password1);
        mTvVerifications[1] = (TextView) findViewById(R.id.verification_phone_input_password2);
        mTvVerifications[2] = (TextView) findViewById(R.id.verification_phone_input_password3);
        mTvVerifications[3] = (TextView) findViewById(R.id.verification_phone_input_password4);
        mEtVerificationCode = (EditText) findViewById(R.id.verification_phone_et_code);

        mLlback.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        initToolbar();
    }

    private void initToolbar() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("验证手机号");
        mTvRight.setVisibility(View.GONE);
        setListener();
    }
    private void setListener(){
        mEtVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field below runs this callback again with empty text, which this
                // check ignores.
                if (!editable.toString().equals("")) {
                    // With four characters already buffered, any further input is thrown away.
                    if (stringBuffer.length() > 3) {
                        mEtVerificationCode.setText("");
                        return;
                    }
                    // Only as many characters as still fit are taken; for example, with "12"
                    // buffered and "345" pasted, min(3, 4 - 2) = 2 appends "34" and the 5 is
                    // dropped.
                    stringBuffer.append(editable.subSequence(0, Math.min(editable.length(), 4 - stringBuffer.length())));
                    mEtVerificationCode.setText("");
                    // count must match the buffer length so that onKeyDelete removes the last
                    // character.
                    count=stringBuffer.length();
                    inputContent=stringBuffer.toString();
                    if(stringBuffer.length()==4){
                        //验证码输入完成
                        Toast.makeText(mContext,"完成啦",Toast.LENGTH_SHORT).show();
                        mBtnNext.setBackgroundResource(R.drawable.common_red_bg);
                        mBtnNext.setEnabled(true);
                    }
                    // Boxes are rewritten from index 0 up to the buffer length; boxes past that
                    // keep their text, and onKeyDelete is what clears them.
                    for (int i = 0; i < stringBuffer.length(); i++) {
                        mTvVerifications[i].setText(String.valueOf(inputContent.charAt(i)));
                    }
                }
            }
        });
        //删除事件
        mEtVerificationCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down half of a delete press is handled, so one press removes one
                // character; returning true consumes the event, so the EditText does not run its
                // own delete.
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (onKeyDelete()) {
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Starts at 4 even though the buffer starts empty; the length check in onKeyDelete stops a
     * first delete from acting on that.
     */
    private int count=4;

    public boolean onKeyDelete() {
        // Reached after deletes have emptied the buffer; count goes back to 4 and nothing is
        // removed.
        if (count == 0) {
            count=4;
            return true;
        }
        if (stringBuffer.length() > 0) {
            // Removes the character at count - 1; for example, "1234" with count 4 deletes index
            // 3, leaving "123" with count 3, and the next line clears box 3.
            stringBuffer.delete(count - 1, count);
            count--;
            inputContent=stringBuffer.toString();
            mTvVerifications[stringBuffer.length()].setText("");
            if (inputCompleteListener != null) {
                //推送按键事件
                inputCompleteListener.deleteContent(true);
            }
            //当删除小于4时 取消事件
            if(stringBuffer.length()<4){
                mBtnNext.setBackgroundResource(R.drawable.common_gray_bg);
                mBtnNext.setEnabled(false);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.verification_phone_btn_next:
                startActivity(new Intent(this,BindRemindActivity.class));
                break;
        }
    }

    /**
     * 验证码输入完成回调接口
     *
     */
    public interface InputCompleteListener {
        void inputComplete();/*用于完成输入操作*/

        void deleteContent(boolean isDelete);
    }

    /**
     * Masks the middle four characters, so "12345678901" becomes "123****8901"; the phone string
     * needs at least 11 characters or substring throws.
     */
    private String formatPhoneNumber(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7, 11);
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }
}
