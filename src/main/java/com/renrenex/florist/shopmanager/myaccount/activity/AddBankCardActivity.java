/*
 * Collects a bank card number for the user passed in through the intent and forwards it to
 * FillBankInfoActivity. onCreate binds the views first, then reads the extras into them, then
 * attaches the text watcher. The watcher enables the Next button only after more than 15
 * characters are typed. Tapping Next passes the user id and the trimmed card number on to the next
 * screen.
 */
package com.renrenex.florist.shopmanager.myaccount.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.utils.LogUtil;

/**
 * 添加银行卡。
 */

public class AddBankCardActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Set to the most recently created instance in onCreate and cleared in onDestroy.
     */
    public static AddBankCardActivity addBankCardActivity;
    /**
     * Holder name from the "mPersonName" extra, shown in the name field; missing or empty shows a
     * blank field.
     */
    private String mPersonName;
    /**
     * User id from the "mUserId" extra, forwarded unchanged to FillBankInfoActivity; null if the
     * extra is absent.
     */
    private String mUserId;
    private Context mContext=this;

    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private Toolbar mToolbar;
    private TextView mTvBankName;
    private LinearLayout mLlBankImg;
    private EditText mEtCardNo;
    private Button mBtnNext;
    /**
     * Trimmed card text captured each time Next is tapped.
     */
    private String mCardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        // The static reference is set before the views are bound, so other code can reach this
        // screen as soon as onCreate runs.
        addBankCardActivity=this;
        initFindVIew();
        // Must run after initFindVIew because it writes into mTvBankName.
        getData();
        initaddTextChangedListener();
    }

    @Override
    protected void onDestroy() {
        // Only clears the field if it still points at this instance, so destroying an older
        // instance does not drop a newer one.
        if (addBankCardActivity == this) {
            addBankCardActivity = null;
        }
        super.onDestroy();
    }

    private void initFindVIew() {
        mToolbar = ( Toolbar)findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mTvBankName = (TextView)findViewById(R.id.add_bank_tv_name);
        mLlBankImg = (LinearLayout)findViewById(R.id.add_bank_ll_banknumber);
        mEtCardNo = (EditText) findViewById(R.id.add_bank_et_cardno);
        mBtnNext = (Button) findViewById(R.id.add_bank_btn_next);
        mLlback.setOnClickListener(this);
        mLlBankImg.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        initToolbar();
    }

    /**
     * 设置Toolbar。
     */
    private void initToolbar() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("添加银行卡");
        mTvRight.setVisibility(View.GONE);
    }

    private void getData() {
        mUserId = getIntent().getStringExtra("mUserId");
        mPersonName = getIntent().getStringExtra("mPersonName");
        LogUtil.i("mPersonName"+mPersonName+"=="+"mUserId"+mUserId);
        if(!TextUtils.isEmpty(mPersonName)){
            mTvBankName.setText(mPersonName);
        }else{
            mTvBankName.setText("");
        }
    }


    private void initaddTextChangedListener() {
        mEtCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String sNum=s.toString();
                // The length counts the raw text, spaces included, so 16 or more characters turn
                // the button red and enabled; 15 digits keep it gray and disabled.
                if(sNum.length()>15){
                    mBtnNext.setEnabled(true);
                    mBtnNext.setBackgroundResource(R.drawable.common_red_bg);
                }else{
                    mBtnNext.setEnabled(false);
                    mBtnNext.setBackgroundResource(R.drawable.common_gray_bg);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.add_bank_btn_next:
                mCardNo = mEtCardNo.getText().toString().trim();
                // Reached, for example, when 16 spaces enable the button but trim to an empty
                // string.
                if(TextUtils.isEmpty(mCardNo)){
                    Toast.makeText(mContext, "银行卡号不能为空！",Toast.LENGTH_SHORT).show();
                    return;
                }
                //跳转到填写银行信息页，携带参数。
                Intent intent = new Intent(this,FillBankInfoActivity.class);
                intent.putExtra("mUserId",mUserId);
                intent.putExtra("mCardNo",mCardNo);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
