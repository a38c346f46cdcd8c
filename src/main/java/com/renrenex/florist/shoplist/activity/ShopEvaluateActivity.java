/*
 * Shows the review list for one order. It reads the order id from the launching intent, shows a
 * loading overlay and requests the reviews over HTTP. The OkHttp callback runs off the main
 * thread, so both outcomes post their view changes back with runOnUiThread. The overlay is hidden
 * either way, and the list view gets an adapter only when a parsed response holds at least one
 * entry.
 */
package com.renrenex.florist.shoplist.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shoplist.adapter.ShopEvaluateAdapter;
import com.renrenex.florist.shoplist.bean.ShopEvaluateBean;
import com.renrenex.florist.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 *
 * 商品评价
 */
public class ShopEvaluateActivity extends AppCompatActivity {
    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private String mOrderId;
    private ListView mLv;
    private RelativeLayout mRlLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_evaluate);
        // Views must be found before initData, because initData shows the overlay and later sets
        // the adapter on them.
        initFindView();
        initData();
    }

    private void initFindView() {
        mLlBack = (LinearLayout) findViewById(R.id.toolbar_back);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mLv = (ListView) findViewById(R.id.shop_evaluate_lv);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("商品评价");
    }

    private void initData() {
        // Read from the "orderId" extra; if the caller passed none, this is null and is still
        // handed to the request call.
        mOrderId = getIntent().getStringExtra("orderId");
        mRlLoading.setVisibility(View.VISIBLE);
        Http.Evaluate_Order(HttpCoreUrl.evaluate_Order, mOrderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // The body is read here on the callback thread before switching to the UI thread,
                // and the runnable parses this string.
                final String json = response.body().string();
                LogUtil.i("json === 评论订单" + json);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        // Parsing and binding happen only when IsSuccess.isSuccess accepts the raw
                        // JSON. The overlay is hidden before the check, so it also disappears on a
                        // rejected response.
                        if (IsSuccess.isSuccess(json, ShopEvaluateActivity.this)) {
                            Gson gson = new Gson();
                            ShopEvaluateBean bean = gson.fromJson(json, ShopEvaluateBean.class);
                            // Each level is null-checked in turn, so a missing data object, a
                            // missing list or an empty list all leave the list view without an
                            // adapter.
                            if (bean.getData()!=null&&bean.getData().getList()!=null&&bean.getData().getList().size()>0){
                                ShopEvaluateAdapter adapter = new ShopEvaluateAdapter(ShopEvaluateActivity.this,bean.getData().getList());
                                mLv.setAdapter(adapter);
                            }
                        }
                    }
                });
            }
        });
    }
}
