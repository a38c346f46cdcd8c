/*
 * Shows a shop user's account balance and opens the withdrawal, withdrawal-record, income-detail
 * and bank-card screens, passing each the same user id. getData fetches withdrawal data through
 * Http and, on the UI thread, stores the balance, fee rate, bank name and card-bound flag in
 * fields that onClick reads later. The request runs from onCreate and again from every onResume,
 * so it runs twice on first launch and refreshes the figures each time the user returns here. The
 * withdraw button opens the withdrawal screen only after a response has set the card-bound flag to
 * true.
 */
package com.renrenex.florist.shopmanager.myaccount.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shopmanager.myaccount.bean.ApplyWithdrawBean;
import com.renrenex.florist.utils.FormatUtils;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的账户
 */

public class MyAccountActivity extends AppCompatActivity implements View.OnClickListener{
    private Context mContext = this;
    /**
     * Last parsed response, replaced on every successful load.
     */
    private ApplyWithdrawBean mApplyWithdrawBean;
    /**
     * Filled from the latest response and forwarded to the withdrawal screen; null until a
     * response with data has been parsed.
     */
    private Double mBalance,mRate;
    private String mUserId,mBankName;
    /**
     * Boxed, so "not yet known" (null) stays distinct from false; onClick treats null as not
     * bound.
     */
    private Boolean mIsBindBankCard;

    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle, mTvRight;
    private View mToolView;

    private TextView mTvAccountBalance, mTvWithdrawRecord, mTvIncomeDetail;
    private Button mBtnWithdraw;
    private RelativeLayout mRlLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initFindVIew();
        getData();
    }

    private void initFindVIew() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mToolView = findViewById(R.id.toolbar_view);

        mTvAccountBalance = (TextView) findViewById(R.id.account_tv_account_balance);
        mTvWithdrawRecord = (TextView) findViewById(R.id.account_tv_withdraw_record);
        mTvIncomeDetail = (TextView) findViewById(R.id.account_tv_income_detail);
        mBtnWithdraw = (Button) findViewById(R.id.account_btn_withdraw);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);

        mLlback.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

        mTvWithdrawRecord.setOnClickListener(this);
        mTvIncomeDetail.setOnClickListener(this);
        mBtnWithdraw.setOnClickListener(this);
        initToolbar();
    }
    /**
     * Coloured toolbar style: the divider view is hidden, the back icon and texts turn white, and
     * the right-hand text becomes the bank-card entry.
     */
    private void initToolbar() {
        mToolView.setVisibility(View.GONE);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.main_color));
        mIvBack.setBackgroundResource(R.mipmap.white_toobar_back);
        mTvTitle.setTextColor(getResources().getColor(R.color.white));
        mTvTitle.setText("我的账户");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setTextColor(getResources().getColor(R.color.white));
        mTvRight.setText("银行卡");
        mTvRight.setTextSize(12);
    }

    private void getData() {
        mRlLoading.setVisibility(View.VISIBLE);
        mUserId = SharedPrefHelper.getInstance().getUserId();
        // The "userId" extra replaces the stored id, and every navigation in onClick passes this
        // value on.
        mUserId = getIntent().getStringExtra("userId");
        LogUtil.i("我的账户url"+ HttpCoreUrl.Get_Withdraw_Data);
        Http.Get_Flower_Shop_Info(HttpCoreUrl.Get_Withdraw_Data, mUserId, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,"网络连接失败",Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i("我的账户"+string);
                // Parsing and view updates run on the main thread, so the fields that onClick
                // reads are only ever written there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string,MyAccountActivity.this)){
                            Gson gson = new Gson();
                            mApplyWithdrawBean = gson.fromJson(string, ApplyWithdrawBean.class);
                            if (mApplyWithdrawBean.getData()!=null){
                                // Each value is copied only when its check passes; otherwise the
                                // field keeps what an earlier load stored during this screen's
                                // life, which matters because onResume reloads.
                                if (!TextUtils.isEmpty(""+mApplyWithdrawBean.getData().getBalance())){
                                    mBalance = mApplyWithdrawBean.getData().getBalance();
                                    mTvAccountBalance.setText("¥"+ FormatUtils.formatTosepara(mBalance));
                                }
                                if (!TextUtils.isEmpty(""+mApplyWithdrawBean.getData().getRate())){
                                    mRate = mApplyWithdrawBean.getData().getRate();
                                }
                                if (!TextUtils.isEmpty(mApplyWithdrawBean.getData().getBankName())){
                                    mBankName = mApplyWithdrawBean.getData().getBankName();
                                }
                                if (!TextUtils.isEmpty(""+mApplyWithdrawBean.getData().getBindCard())){
                                    mIsBindBankCard = mApplyWithdrawBean.getData().getBindCard();
                                }
                            } else if (!TextUtils.isEmpty(mApplyWithdrawBean.getMsg())){
                                Toast.makeText(mContext,mApplyWithdrawBean.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext,"请求失败！",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.account_tv_withdraw_record :
                Intent intent = new Intent(this, WithdrawRecordActivity.class);
                intent.putExtra("userId" , mUserId);
                startActivity(intent);
                break;
            case R.id.account_tv_income_detail :
                Intent IntentDetail = new Intent(this, IncomeDetailActivity.class);
                IntentDetail.putExtra("userId" , mUserId);
                startActivity(IntentDetail);
                break;
            case R.id.account_btn_withdraw :
                // The null check is needed because the flag is a Boolean and unboxing null would
                // throw, for example when the button is tapped before the first response arrives.
                if (mIsBindBankCard != null && mIsBindBankCard){
                    Intent intentWithraw = new Intent(this, ApplyWithdrawActivity.class);
                    intentWithraw.putExtra("userId" , mUserId);
                    // mBalance and mRate are Double objects, so Java picks the Serializable
                    // overload of putExtra, and either may still be null if no response has set
                    // it.
                    intentWithraw.putExtra("mBalance" , mBalance);
                    intentWithraw.putExtra("mRate" , mRate);
                    intentWithraw.putExtra("mBankName" , mBankName);
                    startActivity(intentWithraw);
                } else {
                    Toast.makeText(mContext,"您还没有绑定银行卡，请先绑定！",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.toolbar_back :
                finish();
                break;
            // The right toolbar text, labelled as the bank-card entry in initToolbar, opens the
            // bank-card screen.
            case R.id.toolbar_right :
                Intent intentCard = new Intent(this, BankCardActivity.class);
                intentCard.putExtra("userId" , mUserId);
                startActivity(intentCard);
                break;
        }
    }
    //页面重新可见时刷新账户数据
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }
}
