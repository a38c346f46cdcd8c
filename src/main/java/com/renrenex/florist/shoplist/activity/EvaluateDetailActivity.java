/*
 * Shows the reviews of one product, which is named by the "productId" intent extra, and lets the
 * user filter them by all, good or bad reviews. onCreate binds the views and loads all reviews.
 * Each filter click in onClick restyles the three filter labels and calls initData with a new
 * type. initData posts an HTTP request and, back on the UI thread, fills the three count labels
 * and replaces the list adapter. A shared request counter makes sure only the newest filter's
 * answer reaches the screen.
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
import com.renrenex.florist.shoplist.adapter.EvaluateAdapter;
import com.renrenex.florist.shoplist.newversion.NewFlowerProductDetailBean;
import com.renrenex.florist.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class EvaluateDetailActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private TextView mTvAll;
    private TextView mTvGood;
    private TextView mTvbad;
    private ListView mLv;
    private EvaluateAdapter mAdapter;
    private RelativeLayout mRlLoading;

    private int start = 0;
    private int limit = 10;
    private String mProductId;
    /**
     * Counts the requests started by initData; a response is applied only if its captured number
     * still equals this field.
     */
    private int mRequestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_detail);
        // Views must be bound first, because initData makes the loading overlay visible and the
        // response writes the count labels; the call below asks for type 2, all reviews.
        initFindView();

        //全部
        initData(2);

    }

    /**
     * Binds the toolbar and filter views and routes their clicks to onClick.
     */
    private void initFindView() {
        mLlBack = (LinearLayout) findViewById(R.id.toolbar_back);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);

        mTvAll = (TextView) findViewById(R.id.evaluate_detail_tv_all);
        mTvGood = (TextView) findViewById(R.id.evaluate_detail_tv_good);
        mTvbad = (TextView) findViewById(R.id.evaluate_detail_tv_bad);
        mLv = (ListView) findViewById(R.id.evaluate_detail_lv);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);


        mLlBack.setOnClickListener(this);
        mTvAll.setOnClickListener(this);
        mTvGood.setOnClickListener(this);
        mTvbad.setOnClickListener(this);

        mTvTitle.setText("商品评价");
    }


    /**
     * Shows the overlay and starts one request, with type 2 for all, 1 for good and 0 for bad
     * reviews as the callers use it. The HTTP callback runs off the main thread, so every view
     * change is posted through runOnUiThread.
     */
    private void initData(int type) {
        mRlLoading.setVisibility(View.VISIBLE);
        // Each call takes a new number before sending. If the user taps good and then bad quickly,
        // the good response carries an older seq and is dropped, so the bad list stays.
        final int seq = ++mRequestSeq;
        mProductId = getIntent().getStringExtra("productId");
        // Always asks for offset 0 and 10 items, so each filter shows at most the first page the
        // server returns.
        Http.Evaluate_Detail(HttpCoreUrl.evaluate_detail, mProductId, type, 0 ,10, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure only the overlay is hidden; the counts and the list keep
                // their previous contents.
                runOnUiThread(new Runnable() {
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread, because reading it blocks; only
                // the resulting string is handed to the UI thread.
                final String string = response.body().string();
                LogUtil.i("json === 评论详情" + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A stale response returns before hiding the overlay, so the overlay stays
                        // until the newest request answers or fails.
                        if (seq != mRequestSeq) {
                            return;
                        }
                        mRlLoading.setVisibility(View.GONE);
                        // Parsing only happens when IsSuccess accepts the JSON; on a rejected
                        // response the labels and list stay unchanged.
                        if (IsSuccess.isSuccess(string, EvaluateDetailActivity.this)) {
                            Gson gson = new Gson();
                            NewFlowerProductDetailBean evaluateBean = gson.fromJson(string, NewFlowerProductDetailBean.class);

                            if (evaluateBean.getData() != null) {

                                int allString = evaluateBean.getData().getAllString();
                                int goodString = evaluateBean.getData().getGoodString();
                                int badString = evaluateBean.getData().getBadString();

                                // Counts are shown as numbers, with a "+" at 10000 and above: 9999
                                // gives "全部 9999", and 12345 gives "全部 12345+". The same rule is
                                // used for the good and bad labels.
                                if (allString < 10000) {
                                    mTvAll.setText("全部 " + allString);
                                } else {
                                    mTvAll.setText("全部 " + allString + "+");
                                }

                                if (goodString < 10000) {
                                    mTvGood.setText("好评 " + goodString);
                                } else {
                                    mTvGood.setText("好评 " + goodString + "+");
                                }

                                if (badString < 10000) {
                                    mTvbad.setText("差评 " + badString);
                                } else {
                                    mTvbad.setText("差评 " + badString + "+");
                                }

                                // The adapter is replaced for any list, also an empty one. A null
                                // result leaves the previous filter's reviews on screen.
                                if (evaluateBean.getData().getListEvaluateJson() != null) {
                                    mAdapter = new EvaluateAdapter(EvaluateDetailActivity.this, evaluateBean.getData().getListEvaluateJson());
                                    mLv.setAdapter(mAdapter);
                                }
                            }


                        }
                    }
                });
            }
        });
    }


    /**
     * The back button closes the screen. Each filter label first marks itself with main_color text
     * and the red background, greys the other two, and then reloads with its type.
     */
    @Override
    public void onClick(View view)
    {

        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.evaluate_detail_tv_all:
                mTvAll.setTextColor(getResources().getColor(R.color.main_color));
                mTvGood.setTextColor(getResources().getColor(R.color.txt_title));
                mTvbad.setTextColor(getResources().getColor(R.color.txt_title));

                mTvAll.setBackgroundResource(R.drawable.red_and_light_red);
                mTvGood.setBackgroundResource(R.drawable.gray_and_transparent);
                mTvbad.setBackgroundResource(R.drawable.gray_and_transparent);

                //全部
                initData(2);
                break;
            case R.id.evaluate_detail_tv_good:

                mTvAll.setTextColor(getResources().getColor(R.color.txt_title));
                mTvGood.setTextColor(getResources().getColor(R.color.main_color));
                mTvbad.setTextColor(getResources().getColor(R.color.txt_title));

                mTvAll.setBackgroundResource(R.drawable.gray_and_transparent);
                mTvGood.setBackgroundResource(R.drawable.red_and_light_red);
                mTvbad.setBackgroundResource(R.drawable.gray_and_transparent);

                //好评
                initData(1);
                break;
            case R.id.evaluate_detail_tv_bad:
                mTvAll.setTextColor(getResources().getColor(R.color.txt_title));
                mTvGood.setTextColor(getResources().getColor(R.color.txt_title));
                mTvbad.setTextColor(getResources().getColor(R.color.main_color));

                mTvAll.setBackgroundResource(R.drawable.gray_and_transparent);
                mTvGood.setBackgroundResource(R.drawable.gray_and_transparent);
                mTvbad.setBackgroundResource(R.drawable.red_and_light_red);

                //差评
                initData(0);
                break;
            default:
                break;
        }

    }
}
