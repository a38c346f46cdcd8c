/*
 * Second step of binding a card: it looks up the bank behind a card number and submits the card
 * together with the bank-reserved phone number. getData reads the "mUserId" and "mCardNo" extras,
 * asks the server for the bank name and card type, shows them, and keeps the name in mBankName.
 * When "next" is tapped, commit checks the phone number and sends user id, card number, bank name
 * and phone to the bind endpoint. On success it closes this screen and AddBankCardActivity. commit
 * sends whatever mBankName holds, so the lookup should have finished first.
 */
package com.renrenex.florist.shopmanager.myaccount.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.renrenex.florist.shopmanager.dialog.PhoneExplainDialog;
import com.renrenex.florist.shopmanager.myaccount.bean.FillBankInfoBean;
import com.renrenex.florist.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**填写银行信息
 */
public class FillBankInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Points to this activity and is used for toasts and for the phone-explanation dialog.
     */
    private Context mContext = FillBankInfoActivity.this;
    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private TextView mTvBankName;
    private TextView mTvBankType;
    private TextView mTvUserRule;
    private EditText mEtPhone;
    private RelativeLayout mRlExplain;
    private Button mBtnNext;
    private ImageView mIvAgree;
    private String mUserId;
    /**
     * Comes from the intent and is sent in both the lookup request and the bind request.
     */
    private String mCardNo;
    /**
     * Set only from a non-empty lookup response, so it is null if the lookup failed or returned no
     * bank name.
     */
    private String mBankName;
    private RelativeLayout mRlLoading;
    /**
     * Holds the trimmed phone text that commit checks and sends.
     */
    private String mBankPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_bank_info);

        initFindVIew();

        getData();
    }

    private void initFindVIew() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);

        mTvBankName = (TextView) findViewById(R.id.fill_bank_info_tv_bankname);
        mTvBankType = (TextView) findViewById(R.id.fill_bank_info_tv_banktype);
        mTvUserRule = (TextView) findViewById(R.id.fill_bank_info_tv_user_rule);
        mEtPhone = (EditText) findViewById(R.id.fill_bank_info_et_phone);
        mRlExplain = (RelativeLayout) findViewById(R.id.fill_bank_info_rl_explain);
        mBtnNext = (Button) findViewById(R.id.fill_bank_info_btn_next);
        mIvAgree = (ImageView) findViewById(R.id.fill_bank_info_iv_argee);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);


        mLlback.setOnClickListener(this);
        mRlExplain.setOnClickListener(this);
        mIvAgree.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        initToolbar();
    }

    private void initToolbar() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("填写银行卡及身份信息");
        mTvRight.setVisibility(View.GONE);

    }

    private void getData() {
        // These extra keys must match what the starting screen puts in; a missing extra gives
        // null.
        mUserId = getIntent().getStringExtra("mUserId");
        mCardNo = getIntent().getStringExtra("mCardNo");
        LogUtil.i("mUserId121212" + mUserId + "=====" + mCardNo);
        mRlLoading.setVisibility(View.VISIBLE);
        LogUtil.i("银行信息url" + HttpCoreUrl.Fill_Bank_Info);
        // Card lookup keyed by user id and card number. The overlay set just before is cleared in
        // both callbacks.
        Http.Fill_Bank_Info(HttpCoreUrl.Fill_Bank_Info, mUserId, mCardNo, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read fully on the OkHttp thread, because the body can be consumed only once;
                // only the string is passed to the UI thread.
                final String string = response.body().string();
                LogUtil.i("银行信息" + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, FillBankInfoActivity.this)) {
                            FillBankInfoBean bean = new Gson().fromJson(string, FillBankInfoBean.class);
                            if (bean.getData() != null) {
                                if (!TextUtils.isEmpty(bean.getData().getBankName())) {
                                    mBankName = bean.getData().getBankName();
                                    mTvBankName.setText(mBankName);
                                }
                                if (!TextUtils.isEmpty(bean.getData().getCardType())) {
                                    mTvBankType.setText(bean.getData().getCardType());
                                }
                            } else {
                                if (!TextUtils.isEmpty(bean.getMsg())) {
                                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 提交银行信息
     */
    private void commit() {

        // Trimming means leading or trailing spaces do not cause a failure in the checks below.
        mBankPhone = mEtPhone.getText().toString().trim();

        if (TextUtils.isEmpty(mBankPhone)){
            Toast.makeText(mContext,"预留手机号码不能为空哦！",Toast.LENGTH_SHORT).show();
            return;
        }
        // matches() must cover the whole string, so this check passes only exactly 11 digits. For
        // example, a 10-digit number or one containing a dash fails here.
        if (!mBankPhone.matches("^[\\d]{11}")) {
            Toast.makeText(mContext, "电话号码只能是11位纯数字！", Toast.LENGTH_SHORT).show();
            return;
        }
        // This check requires the first digit to be 1 and the second to be 3, 4, 5, 7 or 8,
        // followed by nine more digits, for 11 in total. For example, "12345678901" passes the
        // check above but fails here because its second digit is 2.
        if (!mBankPhone.matches("^1[3|4|5|7|8][0-9]\\d{8}$")) {
            Toast.makeText(mContext, "您输入的手机号码不合法，请核对后再输入！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The overlay appears only after every check has passed, so a rejected number shows just
        // its toast.
        mRlLoading.setVisibility(View.VISIBLE);
        LogUtil.i("银行信息提交url" + HttpCoreUrl.Bind_Bank_Card + "==" + mUserId + "==" + mCardNo + "==" + mBankName + "==" + mBankPhone);
        // mBankName is sent as stored, so it carries the name from the lookup response.
        Http.Bind_Bank_Card(HttpCoreUrl.Bind_Bank_Card, mUserId, mCardNo, mBankName, mBankPhone, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i("银行信息提交" + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        // The reply is treated as a success only if IsSuccess accepts it; the body
                        // is not parsed beyond that.
                        if (IsSuccess.isSuccess(string, FillBankInfoActivity.this)) {
                            Toast.makeText(mContext,"绑定成功！",Toast.LENGTH_SHORT).show();
                            finish();
                            // On success, both this screen and AddBankCardActivity are closed, the
                            // latter through its static addBankCardActivity reference, which is null
                            // once that screen is destroyed. The user lands on the screen beneath them.
                            if (AddBankCardActivity.addBankCardActivity != null) {
                                AddBankCardActivity.addBankCardActivity.finish();
                            }
                        } else {
                            Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.fill_bank_info_rl_explain:
                // Explains what the reserved phone number is; it does not change any state on this
                // screen.
                new PhoneExplainDialog(mContext).show();    //预留手机号解释
                break;
            case R.id.fill_bank_info_btn_next:  //提交银行信息
                // commit runs its own checks first and returns early without a request if any of
                // them fails.
                commit();
                break;
        }
    }
}
