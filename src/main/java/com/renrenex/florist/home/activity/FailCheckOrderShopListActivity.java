/*
 * Shows the product lines of an order whose payment failed. onCreate binds the views, then
 * requests the list from the failed-payment endpoint only when the "orderId" extra is present. A
 * successful response with a non-empty product list is handed to CheckOrderShopListAdapter on the
 * ListView; other outcomes show a toast or leave the list empty. The title bar's back button
 * closes the screen.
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

/**
 * 订单商品列表界面
 * */

public class FailCheckOrderShopListActivity extends Activity implements View.OnClickListener {
    private RelativeLayout title_back;
    private TextView title_txt;
    private CheckOrderShopListAdapter adapter;
    private RelativeLayout loading_checklist_layout;
    private ListView checkorder_shoplist_lv;
    private Gson gson;
    private String orderId;
    CheckOrderShopListBean checkOrderShopListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkorder_shoplist);
        orderId = getIntent().getStringExtra("orderId");
        gson = new Gson();

        // initView must run first because initData shows the loading overlay at once.
        initView();
        // Without an order id no request is made, so only the title and an empty list appear.
        if (orderId != null) {
            initData();
        }

    }

    private void initData() {
        LogUtil.i(" ----------------------------- json = "+orderId);
        loading_checklist_layout.setVisibility(View.VISIBLE);
        Http.fail_check_order_shop_list(HttpCoreUrl.fail_payment_check_order_shoplist, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back off the main thread, so the overlay and toast updates are
                // posted to the UI thread.
                FailCheckOrderShopListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_checklist_layout.setVisibility(View.GONE);
                        Toast.makeText(FailCheckOrderShopListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 核对订单商品列表  请求失败 ");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is consumed on the network thread; only the string crosses to the UI
                // thread.
                final String string = response.body().string();
                LogUtil.i(" json === 核对订单商品列表   " + string);
                FailCheckOrderShopListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_checklist_layout.setVisibility(View.GONE);
                        // The shared success check runs on the raw JSON before it is parsed. A
                        // failed check and null data both show the same network-error toast.
                        if (IsSuccess.isSuccess(string, FailCheckOrderShopListActivity.this)) {
                            checkOrderShopListBean = gson.fromJson(string, CheckOrderShopListBean.class);
                            CheckOrderShopListBean.DataBean dataBean = checkOrderShopListBean.getData();
                            if (dataBean != null) {
                                fillData(dataBean);
                            } else {
                                Toast.makeText(FailCheckOrderShopListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(FailCheckOrderShopListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        });
    }

    private void fillData(CheckOrderShopListBean.DataBean dataBean) {
        List<CheckOrderShopListBean.DataBean.ProductListBean> productList = dataBean.getProductList();
        // An empty or missing list leaves the ListView without an adapter, so nothing is drawn and
        // no message is shown.
        if (productList != null && productList.size() > 0) {
            adapter = new CheckOrderShopListAdapter(this, productList);
            checkorder_shoplist_lv.setAdapter(adapter);
        }
    }

    private void initView() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("订单商品列表");
        title_back.setOnClickListener(this);
        loading_checklist_layout = (RelativeLayout) findViewById(R.id.rl_loading);
        checkorder_shoplist_lv = (ListView) findViewById(R.id.checkorder_shoplist_lv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page name differs from this class name; onPause ends the same page name.
        MobclickAgent.onPageStart("CheckOrderShopListActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CheckOrderShopListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so title_back is the only case
        // handled.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }


}
