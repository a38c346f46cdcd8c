/*
 * Shows a list of one user's income-and-payment records loaded from the server. onCreate binds the
 * views and sets up the toolbar, then getData shows the loading overlay and sends an asynchronous
 * request. The OkHttp callback reads the response body on its worker thread and then moves to the
 * UI thread. There it hides the overlay and either fills the ListView through IncomeDetailAdapter
 * or shows a placeholder. The screen reuses the income-detail layout and adapter, and the toolbar
 * title is set in code.
 */
package com.renrenex.florist.shopmanager.goodsmanage.activity;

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
import okhttp3.Callback;
import okhttp3.Response;

public class GroupingActivity extends AppCompatActivity {
    //标题相关东西
    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRight;

    /**
     * Holds the records. After a successful response with data, either this list or mRlPerch is
     * shown and the other is hidden.
     */
    private ListView mXListView;
    private RelativeLayout mRlLoading;

    private IncomeDetailAdapter mAdapter;
    private String mUserId;
    /**
     * Captured at construction so the anonymous callbacks can show toasts without qualifying the
     * outer instance.
     */
    private Context mContext = this;

    /**
     * Placeholder shown instead of the list when the server returns no data or an empty record
     * list.
     */
    private RelativeLayout mRlPerch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        // Views must be bound before getData, because getData touches mRlLoading straight away.
        initFindVIew();
        getData();
    }

    /**
     * 定义View控件
     */
    private void initFindVIew() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);

        mXListView = (ListView) findViewById(R.id.income_detail_lv);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        mRlPerch= (RelativeLayout) findViewById(R.id.shop_perch_rl);

        mLlback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initToolbar();
    }
    private void initToolbar(){
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("正在拼团");
        // The right-hand toolbar action is hidden on this screen.
        mTvRight.setVisibility(View.GONE);
    }
    private void getData() {
        mRlLoading.setVisibility(View.VISIBLE);
        // The stored user id is read first, but the next line replaces it with the intent's
        // "userId" extra. That extra is what the request sends, and it becomes null if the extra
        // is absent.
        mUserId = SharedPrefHelper.getInstance().getUserId();
        mUserId=getIntent().getStringExtra("userId");
        LogUtil.i("收支明细url"+HttpCoreUrl.InCome_Pay_Detail);
        // Callbacks arrive on an OkHttp worker thread, so every view change below is posted with
        // runOnUiThread.
        Http.Get_Flower_Shop_Info(HttpCoreUrl.InCome_Pay_Detail, mUserId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                GroupingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,"网络连接失败",Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, off the UI thread, because string() does a blocking read
                // and can be consumed only once. The final copy is what the UI runnable parses.
                final String str_json = response.body().string();
                LogUtil.i("收支明细"+str_json);
                GroupingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The overlay is hidden first, so it disappears whatever the outcome.
                        mRlLoading.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(str_json,GroupingActivity.this)) {
                            Gson gson = new Gson();
                            IncomeDetailBean bean = gson.fromJson(str_json,IncomeDetailBean.class);
                            // Null data and an empty record list both end in the placeholder. Only
                            // a non-empty list gets a new adapter; for example, three entries show
                            // three rows.
                            if(bean.getData()!=null){
                                if(bean.getData().getBalanceOfPayments().size()>0){
                                    mRlPerch.setVisibility(View.GONE);
                                    mXListView.setVisibility(View.VISIBLE);
                                    mAdapter = new IncomeDetailAdapter(GroupingActivity.this, bean.getData().getBalanceOfPayments());
                                    mXListView.setAdapter(mAdapter);
                                }else {
                                    mRlPerch.setVisibility(View.VISIBLE);
                                    mXListView.setVisibility(View.GONE);
                                }
                            }else {
                                mRlPerch.setVisibility(View.VISIBLE);
                                mXListView.setVisibility(View.GONE);
                            }

                        }else{
                            // On a rejected response, the list and the placeholder keep their
                            // current visibility.
                            Toast.makeText(mContext,"请求失败！",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

}
