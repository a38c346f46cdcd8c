/*
 * Lists the gift items attached to an order. The caller's "json" extra is read and logged in
 * dealLogicBeforeInitView, and dealLogicAfterInitView starts the request only when that extra is
 * present. initData shows the loading overlay and posts the JSON, plus an empty string as the
 * third argument, to the complement endpoint. On the UI thread the reply is checked with IsSuccess
 * and handed to fillData, which parses it into a ComplementListBean and binds its gift list to the
 * ListView with a new ComplementListAdapter. The title-bar back area finishes the activity.
 */
package com.renrenex.florist.home.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.home.adapter.ComplementListAdapter;
import com.renrenex.florist.home.bean.ComplementListBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ComplementListActivity extends BaseActivity {

    private RelativeLayout title_back;
    private TextView title_txt;

    /**
     * Request body from the launching intent; null means no request is sent and the list stays
     * empty.
     */
    private String json;
    private ComplementListAdapter adapter;
    private ListView complement_lv;

    /**
     * Loading overlay, shown for the duration of the request and hidden in both callbacks.
     */
    private RelativeLayout loading_detail_layout;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_complementlist);
    }

    @Override
    public void dealLogicBeforeInitView() {
        json = getIntent().getStringExtra("json");
        if (json != null) {
            LogUtil.i(" ------------------------- json " + json.toString());
        }
    }

    @Override
    public void initView() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("满赠商品");
        complement_lv = (ListView) findViewById(R.id.complement_lv);
        loading_detail_layout = (RelativeLayout) findViewById(R.id.rl_loading);

        title_back.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        if (json != null) {
            // Runs after initView so that loading_detail_layout and complement_lv are already
            // bound when initData and fillData use them.
            initData();
        }
    }

    protected void initData() {

        loading_detail_layout.setVisibility(View.VISIBLE);

        Http.check_order_complement_list(HttpCoreUrl.check_order_complement,
                json, "", new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                loading_detail_layout.setVisibility(View.GONE);
                                Toast.makeText(ComplementListActivity.this,
                                        "网络连接失败", Toast.LENGTH_SHORT).show();
                                LogUtil.i(" 满赠商品列表  请求失败 ");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        // Reading the body blocks, so it happens on the callback thread, and the
                        // final string is what the UI Runnable parses.
                        final String string = response.body().string();
                        LogUtil.i(" json === 满赠商品列表   " + string);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                loading_detail_layout.setVisibility(View.GONE);
                                if (IsSuccess.isSuccess(string,
                                        ComplementListActivity.this)) {

                                    // Parsing is deferred to fillData, so it only happens for
                                    // replies that IsSuccess accepts.
                                    fillData(string);
                                } else {
                                    Toast.makeText(
                                            ComplementListActivity.this,
                                            "网络异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    private void fillData(String string) {
        // A new Gson is created per call and the whole reply is parsed only to reach its data
        // object.
        ComplementListBean.DataBean data = new Gson().fromJson(string, ComplementListBean.class).getData();
        // A missing data object or an empty or null gift list leaves the ListView without an
        // adapter and shows no message.
        if (data != null && data.getGiftList() != null && data.getGiftList().size() > 0) {
            adapter = new ComplementListAdapter(this, data.getGiftList());
            complement_lv.setAdapter(adapter);
        }
    }

    @Override
    public void onClickEvent(View v) {
        // Only the back area is registered with this activity as its click listener, so this is
        // the only id handled.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

        }
    }
}
