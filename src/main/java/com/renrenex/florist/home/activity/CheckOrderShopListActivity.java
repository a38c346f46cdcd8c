/*
 * Shows the product lines of an order being checked. The caller passes a JSON string as the "json"
 * extra, initData posts it to the shop-list endpoint, and Gson parses the reply into a
 * CheckOrderShopListBean whose product list feeds a CheckOrderShopListAdapter on the ListView.
 * onCreate binds the views before it starts the request, because initData shows the loading
 * overlay and both callbacks hide it. OkHttp callbacks arrive off the main thread, so each view
 * update is posted through runOnUiThread. The title-bar back area finishes the activity, and
 * onResume/onPause report page start and end to the Umeng analytics agent.
 */
package com.renrenex.florist.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.home.adapter.CheckOrderShopListAdapter;
import com.renrenex.florist.home.bean.CheckOrderShopListBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.utils.LogUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CheckOrderShopListActivity extends Activity implements
        View.OnClickListener {

    private RelativeLayout title_back;
    private TextView title_txt;

    /**
     * Request body from the caller's "json" extra; if the extra is absent it stays null and no
     * request is made.
     */
    private String json;
    private Gson gson;
    private CheckOrderShopListAdapter adapter;
    private ListView checkorder_shoplist_lv;
    /**
     * Last parsed reply, assigned on the UI thread inside the response callback.
     */
    CheckOrderShopListBean checkOrderShopListBean;

    /**
     * Loading overlay, visible from the moment the request is sent until either callback runs.
     */
    private RelativeLayout loading_checklist_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkorder_shoplist);

        json = getIntent().getStringExtra("json");
        gson = new Gson();
        // initView must come first, since initData touches loading_checklist_layout and would fail
        // on an unbound view.
        initView();
        // With no "json" extra the screen stays with an empty list, no overlay and no message.
        if (json != null) {
            initData();
        }
    }

    private void initData() {

        LogUtil.i(" ----------------------------- json = " + json.toString());
        loading_checklist_layout.setVisibility(View.VISIBLE);

        // The call returns at once; the result comes back through the Callback on a background
        // thread.
        Http.check_order_shop_list(HttpCoreUrl.check_order_shoplist, json,
                new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                loading_checklist_layout.setVisibility(View.GONE);
                                Toast.makeText(CheckOrderShopListActivity.this,
                                        "网络连接失败", Toast.LENGTH_SHORT).show();
                                LogUtil.i(" 核对订单商品列表  请求失败 ");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        // The body is read here, on the callback thread, because string() is
                        // blocking I/O; the final copy is what the UI Runnable captures.
                        final String string = response.body().string();
                        LogUtil.i(" json === 核对订单商品列表   " + string);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                loading_checklist_layout.setVisibility(View.GONE);
                                // IsSuccess gets the raw reply and this activity as its context;
                                // only when it passes is the reply parsed into the bean.
                                if (IsSuccess.isSuccess(string,
                                        CheckOrderShopListActivity.this)) {
                                    checkOrderShopListBean = gson.fromJson(
                                            string,
                                            CheckOrderShopListBean.class);
                                    CheckOrderShopListBean.DataBean data = checkOrderShopListBean
                                            .getData();
                                    // A reply that passes the check but has no data object gets
                                    // the same generic toast as one that fails it.
                                    if (data != null) {
                                        fillData(data);
                                    } else {
                                        Toast.makeText(
                                                CheckOrderShopListActivity.this,
                                                "网络异常", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                } else {
                                    Toast.makeText(
                                            CheckOrderShopListActivity.this,
                                            "网络异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    private void fillData(CheckOrderShopListBean.DataBean data) {

        List<CheckOrderShopListBean.DataBean.ProductListBean> productList = data.getProductList();
        // A null or empty product list leaves the ListView without an adapter, so the page stays
        // blank with no message.
        if (productList != null && productList.size() > 0) {
            // Each successful reply builds a fresh adapter over the returned list instead of
            // updating an existing one.
            adapter = new CheckOrderShopListAdapter(
                    CheckOrderShopListActivity.this, productList);
            checkorder_shoplist_lv.setAdapter(adapter);
        }
    }

    private void initView() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("商品列表");
        // Only the back area is registered with this activity as listener, so onClick sees just
        // that id.
        title_back.setOnClickListener(this);

        loading_checklist_layout = (RelativeLayout) findViewById(R.id.rl_loading);
        checkorder_shoplist_lv = (ListView) findViewById(R.id.checkorder_shoplist_lv);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause in onPause so the analytics agent can time the visit.
        MobclickAgent.onPageStart("CheckOrderShopListActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CheckOrderShopListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

        }
    }
}
