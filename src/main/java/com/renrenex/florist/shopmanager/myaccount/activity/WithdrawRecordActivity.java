/*
 * Fetches a user's withdrawal history from the server and shows it as a list, or a placeholder
 * when there is nothing to show. onCreate binds the views and then starts getData, which shows a
 * loading overlay and sends the request through the Http helper. The OkHttp callback arrives off
 * the main thread, so each outcome is posted back with runOnUiThread before any view is touched. A
 * network failure and a failed server check each end in a toast. A passing reply is parsed with
 * Gson and handed to WithdrawRecordAdapter.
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
import com.renrenex.florist.shopmanager.myaccount.adapter.WithdrawRecordAdapter;
import com.renrenex.florist.shopmanager.myaccount.bean.WithdrawRecordBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 提现记录
 */
public class WithdrawRecordActivity extends AppCompatActivity {

    /**
     * Holds the activity itself so the toasts inside the anonymous Callback and Runnable classes
     * get a Context, where this would mean the inner object.
     */
    private Context mContext = this;
    private ListView mXListView;
    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;

    private WithdrawRecordBean mWithdrawRecordBean;
    private WithdrawRecordAdapter mAdapter;
    private String mUserId;
    private RelativeLayout mRlLoading;
    private RelativeLayout mRlPerch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the income detail screen, which is why the list and overlay
        // ids carry its names.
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
        // Placeholder layout shown instead of the list when the reply has no records.
        mRlPerch = (RelativeLayout) findViewById(R.id.shop_perch_rl);

        /**
         * 设置item间隔为0
         */
        mXListView.setDividerHeight(0);
        // Only the back area gets a listener; the right-hand text is hidden in initToolbar.
        mLlback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initToolbar();
    }

    private void initToolbar() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("提现记录");
        mTvRight.setVisibility(View.GONE);
    }

    private void getData() {
        // The overlay is cleared on both the failure and the response path, so it does not stay up
        // after either.
        mRlLoading.setVisibility(View.VISIBLE);
        mUserId = SharedPrefHelper.getInstance().getUserId();
        // The id sent is the one from the intent extra named userId, which replaces the value just
        // read from shared preferences.
        mUserId = getIntent().getStringExtra("userId");
        LogUtil.i("提现记录url"+ HttpCoreUrl.Withdraw_Record);
        // OkHttp calls back on a worker thread, and touching views there would throw, so both
        // branches post their work with runOnUiThread.
        Http.Get_Flower_Shop_Info(HttpCoreUrl.Withdraw_Record, mUserId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                /**
                 * 网络连接失败就提示
                 */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the worker thread, before posting, because reading it
                // does network I/O and a response body can be consumed only once.
                final String string = response.body().string();
                LogUtil.i("提现记录" + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);

                        /**
                         * 判断是否请求数据是否成功
                         */
                        if (IsSuccess.isSuccess(string, WithdrawRecordActivity.this)) {
                            Gson gson = new Gson();
                            mWithdrawRecordBean = gson.fromJson(string, WithdrawRecordBean.class);
                            if (mWithdrawRecordBean.getData() != null){
                                // A null list and an empty list are treated the same: both show
                                // the placeholder and hide the list.
                                if (mWithdrawRecordBean.getData().getPresentRecord() != null && mWithdrawRecordBean.getData().getPresentRecord().size() > 0){
                                    mRlPerch.setVisibility(View.GONE);
                                    mXListView.setVisibility(View.VISIBLE);
                                    // A new adapter is built on each passing load. Its constructor
                                    // stores the list in a static field, so this list replaces any
                                    // list an earlier adapter held.
                                    mAdapter = new WithdrawRecordAdapter(WithdrawRecordActivity.this,mWithdrawRecordBean.getData().getPresentRecord());
                                    mXListView.setAdapter(mAdapter);
                                }else {
                                    mRlPerch.setVisibility(View.VISIBLE);
                                    mXListView.setVisibility(View.GONE);
                                }
                            }else {
                                mRlPerch.setVisibility(View.VISIBLE);
                                mXListView.setVisibility(View.GONE);
                            }
                        } else {
                            // On a failed check neither the list nor the placeholder is toggled,
                            // so they keep their layout defaults.
                            Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });

    }
}
