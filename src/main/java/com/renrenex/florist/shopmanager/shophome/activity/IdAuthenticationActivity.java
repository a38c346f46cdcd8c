/*
 * Collects a real name and an ID number, checks them locally, and submits them to the server.
 * commit rejects an empty name, an empty ID or a number that fails IDCard.verify. It then shows a
 * loading overlay and calls Http.IdCard_Verify with the user id passed in the intent. The OkHttp
 * callback runs off the main thread, so both of its branches post to runOnUiThread before touching
 * views. On success the "mFrom" extra decides the outcome: "bankCard" just closes, "create"
 * returns the name with RESULT_OK, and any other value leaves the page open.
 */
package com.renrenex.florist.shopmanager.shophome.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shopmanager.shophome.bean.IdAuthenticationBean;
import com.renrenex.florist.utils.IDCard;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.OnlyInputChineseEditText;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 身份认证页面
 */
public class IdAuthenticationActivity extends AppCompatActivity implements View.OnClickListener {

    private OnlyInputChineseEditText mEtName;
    private EditText mEtID;
    private Button mBtnCommit;
    private RelativeLayout mRlLoading;
    /**
     * Read from the intent extras "mUserId" and "mFrom" in getData; each is null if the caller did
     * not supply it.
     */
    private String mUserId;
    private String mFrom;
    /**
     * Kept so the anonymous callbacks below can reach the activity, where this would name the
     * inner class.
     */
    private Context mContext = this;

    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;
    private View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_authentication_activity);
        initFindVIew();
        //获取数据
        getData();
    }

    /**
     * 初始化控控件
     */
    private void initFindVIew() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mView = findViewById(R.id.toolbar_view);
        mEtName = (OnlyInputChineseEditText) findViewById(R.id.id_authentication_et_name);
        mEtID = (EditText) findViewById(R.id.id_authentication_et_id);
        mBtnCommit = (Button) findViewById(R.id.id_authentication_btn_commit);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);

        // Both clicks are handled in onClick, which switches on the view id.
        mLlback.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        initToolbar();
        mEtID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes: exactly 18 characters turns the button red, and any
                // other length, e.g. 17 after a deletion, turns it gray again; commit itself does
                // not check the length.
                if(s.toString().length()==18){
                    mBtnCommit.setBackgroundResource(R.drawable.common_red_bg);
                }else{
                    mBtnCommit.setBackgroundResource(R.drawable.common_gray_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }
    /**
     * 配置ToolBar
     */
    private void initToolbar() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("身份认证");
        mTvRight.setVisibility(View.GONE);
    }
    /**
     * 获取传递过来的数据
     */
    private void getData() {
        mUserId = getIntent().getStringExtra("mUserId");
        mFrom = getIntent().getStringExtra("mFrom");
    }

    /**
     * 提交
     */
    private void commit() {
        /**
         * 校验身份证号
         */
        final String name = mEtName.getText().toString().trim();
        final String idNumber = mEtID.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "姓名不能为空哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            Toast.makeText(this, "身份证号码不能为空哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        // When the check fails, the message IDCard reports is shown and reset() is called
        // afterwards, so the next verify starts from a cleared state.
        if (!IDCard.verify(idNumber)) {
            Toast.makeText(this, IDCard.getErr(), Toast.LENGTH_SHORT).show();
            IDCard.reset();
            return;
        }
        // The overlay appears only after all local checks pass, and both network branches hide it
        // again.
        mRlLoading.setVisibility(View.VISIBLE);
        Http.IdCard_Verify(HttpCoreUrl.IdCard_Verify, mUserId, name,
                idNumber, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A transport failure shows a generic message and hides the overlay; the
                        // page stays open for another try.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                                mRlLoading.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        // The body is read on the callback thread before posting, because string()
                        // performs blocking I/O.
                        final String string = response.body().string();
                        LogUtil.i("身份认证" + string);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRlLoading.setVisibility(View.GONE);

                                // IsSuccess decides whether the reply counts as success; otherwise
                                // only a generic failure message is shown.
                                if (IsSuccess.isSuccess(string, IdAuthenticationActivity.this)) {

                                    // The reply is parsed only after success, solely to read its
                                    // message below.
                                    IdAuthenticationBean idAuthenticationBean = new Gson().fromJson(string, IdAuthenticationBean.class);

                                    /**
                                     * 根据不同页面跳转发挥不同数据
                                     */
                                    if (mFrom.equals("bankCard")) {
                                        // For "bankCard" the page closes without a result or
                                        // extras.
                                        finish();
                                    } else if (mFrom.equals("create")) {
                                        // For "create" the trimmed name goes back under "realName"
                                        // with RESULT_OK.
                                        Intent intent = new Intent();
                                        intent.putExtra("realName", name);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                    // The server message is shown even after finish(), and only
                                    // when it is non-empty.
                                    if (!TextUtils.isEmpty(idAuthenticationBean.getMsg())) {
                                        Toast.makeText(mContext, idAuthenticationBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The commit button runs validation and submission; the back area closes the page with no
        // result.
        switch (v.getId()) {
            case R.id.id_authentication_btn_commit:
                commit();
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
