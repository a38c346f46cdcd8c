/*
 * Loads the income and payment records for one user and shows them in a list, or a placeholder
 * view when there are none. onCreate binds the toolbar and views, then getData sends one GET
 * request through Http. The OkHttp callback arrives off the main thread, so both outcomes switch
 * back with runOnUiThread before touching any view. The loading overlay is shown before the
 * request and hidden on failure and on every response, whether it succeeded or not. Records are
 * fetched only once, when the screen is created.
 */
package com.renrenex.florist.shopmanager.myaccount.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shopmanager.myaccount.adapter.IncomeDetailAdapter;
import com.renrenex.florist.shopmanager.myaccount.bean.IncomeDetailBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 收支明细
 */


public class IncomeDetailActivity extends AppCompatActivity{
    private Context mContext = this;
    private IncomeDetailAdapter mAdapter;
    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle, mTvRight;
    private ListView mXListView;
    private RelativeLayout mRlLoading,mRlPerch;
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        initFindVIew();
        getData();
    }

    private void initFindVIew() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mXListView = (ListView) findViewById(R.id.income_detail_lv);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        // Placeholder shown instead of the list when no records come back.
        mRlPerch = (RelativeLayout) findViewById(R.id.shop_perch_rl);
        mLlback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initToolbar();
    }
    /**
     * Light toolbar style: white background, dark title, and the right-hand action hidden.
     */
    private void initToolbar() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("收支明细");
        mTvRight.setVisibility(View.GONE);
    }


    private void getData() {
        mRlLoading.setVisibility(View.VISIBLE);
        mUserId = SharedPrefHelper.getInstance().getUserId();
        // The "userId" extra from the calling screen replaces the id just read from shared
        // preferences; if the extra is absent, mUserId becomes null.
        mUserId = getIntent().getStringExtra("userId");
        LogUtil.i("收支明细url"+ HttpCoreUrl.InCome_Pay_Detail);
        Http.Get_Flower_Shop_Info(HttpCoreUrl.InCome_Pay_Detail, mUserId, new okhttp3.Callback() {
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
                // The body is read here on the OkHttp worker thread, so the runnable below only
                // captures the finished string.
                final String string = response.body().string();
                LogUtil.i("收支明细"+string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        // IsSuccess judges the raw JSON; when it reports failure, only a toast
                        // appears and the list and placeholder keep whatever visibility they
                        // already had.
                        if (IsSuccess.isSuccess(string,IncomeDetailActivity.this)){
                            IncomeDetailBean mIncomeDetailBean = new Gson().fromJson(string, IncomeDetailBean.class);
                            // A missing data object and an empty record list both lead to the
                            // placeholder; for example, zero records hides the list and shows the
                            // placeholder.
                            if (mIncomeDetailBean.getData()!=null){
                                if (mIncomeDetailBean.getData().getBalanceOfPayments().size()>0){
                                    mRlPerch.setVisibility(View.GONE);
                                    mXListView.setVisibility(View.VISIBLE);
                                    // The adapter gets the parsed record list directly and is
                                    // built anew for this response.
                                    mAdapter = new IncomeDetailAdapter(IncomeDetailActivity.this, mIncomeDetailBean.getData().getBalanceOfPayments());
                                    mXListView.setAdapter(mAdapter);
                                }else {
                                    mRlPerch.setVisibility(View.VISIBLE);
                                    mXListView.setVisibility(View.GONE);
                                }
                            } else {
                                mRlPerch.setVisibility(View.VISIBLE);
                                mXListView.setVisibility(View.GONE);
                            }

                        } else {
                            Toast.makeText(mContext,"请求失败！",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
