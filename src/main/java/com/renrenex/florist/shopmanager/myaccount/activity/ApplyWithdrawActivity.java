/*
 * Lets the user request a withdrawal to a bank card. The user id, bank name, balance and fee rate
 * come from the intent in getData, which then attaches a live watcher on the amount field. The
 * watcher toggles the clear icon, the all-withdraw link and the commit button, and rewrites the
 * balance line as a fee preview of amount × rate. commit checks the amount against the balance and
 * posts it through Http.Commit_Withdraw. The OkHttp callback reports the result back on the UI
 * thread and hides the loading overlay on both outcomes.
 */
package com.renrenex.florist.shopmanager.myaccount.activity;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shopmanager.myaccount.bean.ApplyWithdrawBean;
import com.renrenex.florist.shopmanager.myaccount.bean.WithdrawCommitBean;
import com.renrenex.florist.utils.FormatUtils;
import com.renrenex.florist.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 申请提现页面
 */

public class ApplyWithdrawActivity extends AppCompatActivity implements View.OnClickListener {

    private String mUserId;
    private String mBankName;
    /**
     * Read with a default of 0, so it is never null once getData has run.
     */
    private Double mBalance;
    /**
     * Fee rate as a fraction, shown as a percentage by multiplying by 100; for example, 0.006
     * shows as about 0.6%. It defaults to 0.
     */
    private Double mRate;
    /**
     * The trimmed text typed by the user, sent to the server as is, not as the parsed number.
     */
    private String mAmount;
    private Context mContext=this;

    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private TextView mTvBankName;
    private TextView mTvEnableMoney;
    private TextView mTvAllWithdraw;
    private EditText mEtWithdrawMoney;
    private ImageView mIvClear;
    private Button mBtnCommit;
    private RelativeLayout mRlLoading;

    private ApplyWithdrawBean mApplyWithdrawBean;
    /**
     * Filled only on the failure path of commit; it stays null when the response body is not JSON.
     */
    private WithdrawCommitBean mWithdrawCommitBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_withdraw);
        initFindVIew();
        getData();
    }

    private void initFindVIew() {
        mToolbar =(Toolbar)findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mTvBankName = (TextView)findViewById(R.id.apply_withdraw_tv_bank_name);
        mTvEnableMoney = (TextView) findViewById(R.id.apply_withdraw_tv_enable);
        mTvAllWithdraw = (TextView) findViewById(R.id.apply_withdraw_tv_all_withdraw);
        mEtWithdrawMoney = (EditText) findViewById(R.id.apply_withdraw_et_money);
        mIvClear = (ImageView) findViewById(R.id.apply_withdraw_iv_close);
        mBtnCommit = (Button) findViewById(R.id.apply_withdraw_tv_btn_commit);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        mLlback.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        mTvAllWithdraw.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        initToolbar();
    }

    /**
     * 设置Toolbar。
     */
    private void initToolbar() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("申请提现");
        mTvRight.setVisibility(View.GONE);
    }

    /**
     * 实时监听
     *
     */
    private void initaddTextChangedListener() {
        mEtWithdrawMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables commit, even "." which commit then treats as 0. The
                // all-withdraw link ends up hidden while text is present.
                if(s.toString().length()>0){
                    mIvClear.setVisibility(View.VISIBLE);
                    mTvAllWithdraw.setVisibility(View.VISIBLE);
                    mBtnCommit.setEnabled(true);
                    mBtnCommit.setBackgroundResource(R.drawable.common_red_bg);
                    mTvAllWithdraw.setVisibility(View.GONE);
                    // Text that is not yet a number, such as ".", counts as 0.
                    Double input;
                    try {
                        input = Double.valueOf(s.toString().trim());
                    } catch (NumberFormatException e) {
                        input = 0d;
                    }
                    //获取提现费率
                    mTvAllWithdraw.setVisibility(View.GONE);
                    mTvEnableMoney.setTextColor(getResources().getColor(R.color.main_color));
                    // mRate is always set in getData, so this string is never empty and the fee
                    // line is always shown.
                    if(!TextUtils.isEmpty(""+String.valueOf(mRate))){
                        String mServerCharge;
                        // A positive fee under one cent is raised to 0.01. For example, 1 × 0.006
                        // = 0.006 shows ¥0.01, while 100 × 0.006 = 0.6 is shown as computed. A
                        // rate of 0 gives 0 and takes the else branch.
                        if(input*mRate<0.01&&input*mRate>0){
                            mServerCharge = FormatUtils.formatTosepara(0.01)+"(费率"+mRate*100+"%)";
                        }else{
                            mServerCharge = FormatUtils.formatTosepara(input*mRate)+"(费率"+mRate*100+"%)";
                        }

                        mTvEnableMoney.setText("将额外扣除手续费 ¥"+mServerCharge);
                    }else{
                        mTvEnableMoney.setText("");
                    }
                }else{
                    mIvClear.setVisibility(View.GONE);
                    mTvAllWithdraw.setVisibility(View.GONE);
                    mBtnCommit.setEnabled(false);
                    mBtnCommit.setBackgroundResource(R.drawable.common_gray_bg);
                    mTvAllWithdraw.setVisibility(View.VISIBLE);
                    mTvEnableMoney.setTextColor(getResources().getColor(R.color.txt_auxiliary));
                    // Restores the balance line when the field is cleared. Unlike getData, this
                    // uses String.valueOf, so 1234.5 shows as "1234.5".
                    mTvEnableMoney.setText("可提现金额 ¥"+String.valueOf(mBalance));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getData() {
        mUserId = getIntent().getStringExtra("userId");
        mBankName = getIntent().getStringExtra("mBankName");
        mBalance = getIntent().getDoubleExtra("mBalance",0);
        mRate = getIntent().getDoubleExtra("mRate",0);
        LogUtil.i("mBalance==" + mBalance+"=mRate="+mRate);
        if(!TextUtils.isEmpty(mBankName)){
            mTvBankName.setText(mBankName);
        }else{
            mTvBankName.setText("银行名称");
        }
        // The concatenation is never empty, so the formatted balance branch always runs.
        if(!TextUtils.isEmpty(""+mBalance)){
            mTvEnableMoney.setText("可提现金额 ¥"+FormatUtils.formatTosepara(mBalance));
        }else{
            mTvEnableMoney.setText("可提现金额 ¥ 0.00");
        }
        //实时监听
        initaddTextChangedListener();

    }

    /**
     * 申请提现
     */
    private void commit() {
        //判断输入的金额是否大于余额。
        mAmount = mEtWithdrawMoney.getText().toString().trim();
        // An amount equal to the balance passes. The displayed fee is not added before comparing.
        // Text that is not a number counts as 0 here and is left to the server to refuse.
        Double amount;
        try {
            amount = Double.valueOf(mAmount);
        } catch (NumberFormatException e) {
            amount = 0d;
        }
        // An amount equal to the balance passes: with a balance of 100, 100 is accepted and 100.01
        // is refused.
        if(amount > mBalance){
            Toast.makeText(mContext, "输入的金额不能大于可提现金额！",Toast.LENGTH_SHORT).show();
            return;
        }

        //申请提现
        String Commit_Withdraw_Data_Url = HttpCoreUrl.Commit_Withdraw_Data;
        LogUtil.i("提现申请url"+Commit_Withdraw_Data_Url);

        // The overlay is shown before the request and hidden in both callbacks, on the UI thread.
        mRlLoading.setVisibility(View.VISIBLE);
        Http.Commit_Withdraw(Commit_Withdraw_Data_Url,mUserId,mAmount, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs callbacks off the main thread, so all view and toast work is posted
                // with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络连接失败",Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once on the background thread; the resulting string is then
                // shared by the log, IsSuccess and Gson.
                final String string = response.body().string();
                LogUtil.i("提现申请" + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        boolean isSuccess = IsSuccess.isSuccess(string, ApplyWithdrawActivity.this);
                        if (isSuccess) {
                            Toast.makeText(mContext, "提现成功！",Toast.LENGTH_SHORT).show();
                            // On success the screen closes and returns to the previous one.
                            finish();
                        } else {
                            Gson gson = new Gson();
                            // Reached when IsSuccess reports failure. The server message is shown
                            // only when it is non-empty; a body that is not JSON shows nothing here.
                            try {
                                mWithdrawCommitBean = gson.fromJson(string, WithdrawCommitBean.class);
                            } catch (JsonParseException e) {
                                mWithdrawCommitBean = null;
                            }
                            if (mWithdrawCommitBean != null && !TextUtils.isEmpty(mWithdrawCommitBean.getMsg())) {
                                Toast.makeText(mContext, mWithdrawCommitBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.apply_withdraw_iv_close:
                // Setting empty text fires the watcher's empty branch, which disables commit and
                // restores the balance line.
                mEtWithdrawMoney.setText("");
                break;
            case R.id.apply_withdraw_tv_all_withdraw:
                // Fills the field with the raw double text, for example "100.0", and moves the
                // cursor to its end. The link is visible only while the field is empty.
                mEtWithdrawMoney.setText(""+mBalance);
                mEtWithdrawMoney.setSelection((""+mBalance).length());
                break;
            case R.id.apply_withdraw_tv_btn_commit:
                commit();
                break;
            default:
                break;
        }
    }
}
