/*
 * Lets the user start an after-sales request for an order. It loads the products of the orderId
 * passed in the intent, lists them, and opens AfterServiceTwoActivity for the chosen product. That
 * screen's result writes back the product's afterSalesCount, and that count decides the rest:
 * submitting is allowed only when some product has a nonzero count, and leaving with one asks for
 * confirmation before sending a cancel request. Network callbacks switch to runOnUiThread before
 * touching views and hide the loading overlay first. The complaint reasons come from three
 * checkboxes, and the first is checked by default.
 */
package com.renrenex.florist.home.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.home.adapter.ReturnGoodsAdapter;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.bean.AfterServiceOneBean;
import com.renrenex.florist.utils.LogUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AfterServiceOneActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView back_img;
    private CheckBox mTaiDu;
    private CheckBox mYanChi;
    private CheckBox mShouHou;
    /**
     * Full-screen loading overlay, shown before each request and hidden first thing in every
     * callback, success or failure.
     */
    private RelativeLayout sales_loading_page_;
    private Gson gson;
    private ListView mListView;
    /**
     * Parsed product query response. Item clicks and onActivityResult index into its product list
     * by position.
     */
    AfterServiceOneBean afterServiceOneBean;
    private TextView mSubmit;
    /**
     * True when at least one product has a nonzero afterSalesCount; exitSale and toSubmit
     * recompute it before use.
     */
    boolean isSetSale = false;
    AlertDialog alertDialog;
    /**
     * Keys 0, 1 and 2 hold the text of the three reason checkboxes in that fixed order, or an
     * empty string when a box is unchecked.
     */
    Map<Integer, String> commentMap = new HashMap<>();
    String str;
    /**
     * Order id read once in onCreate from the launching intent and used by the load and cancel
     * requests.
     */
    private String orderId;

    private long mStartTime;
    private long mStopTime;
    private long mDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_service_one);
        gson = new Gson();
        orderId = getIntent().getStringExtra("orderId");
        LogUtil.i("------------------ orderId = " + orderId);
        // initView must run before getData, because getData shows the overlay that initView looks
        // up.
        initView();
        getData();

    }

    private void initView() {
        sales_loading_page_ = (RelativeLayout) findViewById(R.id.rl_loading);
        back_img = (ImageView) findViewById(R.id.back_img);
        mListView = (ListView) findViewById(R.id.goods_lv_return_goods);
        mTaiDu = (CheckBox) findViewById(R.id.driver_poor_attitude_cb_return_goods1);
        mYanChi = (CheckBox) findViewById(R.id.delivery_delay_cb_return_goods2);
        mShouHou = (CheckBox) findViewById(R.id.poor_service_cb_return_goods3);
        mSubmit = (TextView) findViewById(R.id.submit_after_sales_tv);
        back_img.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        // The first reason starts checked, so a submit without touching the boxes still sends that
        // reason.
        mTaiDu.setChecked(true);
    }

    public void getData() {
        sales_loading_page_.setVisibility(View.VISIBLE);

        Http.get_customer_service(HttpCoreUrl.get_buy_service, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                AfterServiceOneActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sales_loading_page_.setVisibility(View.GONE);
                        Toast.makeText(AfterServiceOneActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 售后获取数据  请求失败 ");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the OkHttp callback thread; only the UI work is posted
                // to the main thread.
                final String string = response.body().string();
                LogUtil.i(" json === 售后获取数据   " + string);
                AfterServiceOneActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sales_loading_page_.setVisibility(View.GONE);
                        // IsSuccess.isSuccess judges the raw JSON. A failed check and a missing
                        // data object both end in the same toast and leave the list unfilled.
                        if (IsSuccess.isSuccess(string, AfterServiceOneActivity.this)) {

                            afterServiceOneBean = gson.fromJson(string, AfterServiceOneBean.class);
                            AfterServiceOneBean.DataBean dataBean = afterServiceOneBean.getData();
                            if (dataBean != null) {

                                fillData(dataBean);
                            } else {
                                Toast.makeText(AfterServiceOneActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AfterServiceOneActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });


    }

    /**
     * Both stay null until the first successful load; exitSale and toSubmit handle null products
     * as a separate case.
     */
    List<AfterServiceOneBean.DataBean.ProductsBean> products;
    ReturnGoodsAdapter adapter;

    private void fillData(AfterServiceOneBean.DataBean dataBean) {
        products = dataBean.getProducts();
        adapter = new ReturnGoodsAdapter(AfterServiceOneActivity.this, products);
        mListView.setAdapter(adapter);
        // The adapter reports the clicked row index, which selects the product from the parsed
        // bean.
        adapter.setOnItemLayoutClick(new ReturnGoodsAdapter.onItemLayoutClick() {
            @Override
            public void OnItemClick(int select) {
                String orderId1 = getIntent().getStringExtra("orderId");

                Intent intent = new Intent(AfterServiceOneActivity.this, AfterServiceTwoActivity.class);

                // Every extra is a string, numbers included, and the product id goes under both
                // the productId and productid keys; onActivityResult parses position and
                // afterSalesCount back from strings.
                intent.putExtra("orderId", orderId1 + "");
                intent.putExtra("productId", afterServiceOneBean.getData().getProducts().get(select).getProductId() + "");
                intent.putExtra("name", afterServiceOneBean.getData().getProducts().get(select).getProductName());
                intent.putExtra("productid", afterServiceOneBean.getData().getProducts().get(select).getProductId() + "");
                LogUtil.i("zhang" + afterServiceOneBean.getData().getProducts().get(select).getProductName() + "--------" + afterServiceOneBean.getData().getProducts().get(select).getCount());
                intent.putExtra("count", afterServiceOneBean.getData().getProducts().get(select).getRealCount() + "");
                intent.putExtra("afterSalesCount", afterServiceOneBean.getData().getProducts().get(select).getAfterSalesCount() + "");
                intent.putExtra("position", select + "");

                // Request code 100; onActivityResult checks the result code, not this request
                // code.
                startActivityForResult(intent, 100);
            }
        });

    }

    /**
     * Umeng page tracking: onPageStart and onResume here pair with onPageEnd and onPause below
     * under the same page name.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AfterServiceOneActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AfterServiceOneActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_img:
                exitSale();

                break;
            case R.id.submit_after_sales_tv:
                toSubmit();


                break;

        }
    }

    /**
     * Example: counts [0, 2, 0] stop at the second product and open the confirmation dialog.
     * Counts [0, 0], or no products at all, set result 400 with type=1 and close the screen.
     */
    private void exitSale() {
        if (products != null && products.size() > 0) {
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).getAfterSalesCount() != 0) {
                    isSetSale = true;
                    break;
                } else {
                    isSetSale = false;
                }
            }
            if (isSetSale) {
                toCancelSelList();
            } else {
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                setResult(400, intent);
                finish();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            setResult(400, intent);
            finish();
        }
    }

    private void toCancelSelList() {
        // show() runs before setContentView, so the custom layout replaces the dialog's content
        // after the dialog has been set up.
        alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.setContentView(R.layout.alertdialog_view);
        final TextView ok_text = window.findViewById(R.id.shop_dialog_ok);
        final TextView cancel_text = window.findViewById(R.id.shop_dialog_cancel);
        TextView content = window.findViewById(R.id.shop_dialog_content);
        content.setText("请确认是否放弃提交本次投诉信息?");
        // The ok view only dismisses, which keeps the user on this screen; the cancel view
        // dismisses and sends the cancel request.
        ok_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                toTallNetCancel();
            }
        });
    }

    /**
     * Once the server answers, the screen closes whether or not IsSuccess accepts the reply; only
     * a network failure keeps it open.
     */
    protected void toTallNetCancel() {
        sales_loading_page_.setVisibility(View.VISIBLE);
        Http.get_cancle_customer_service(HttpCoreUrl.get_cancle_buy_service, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AfterServiceOneActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sales_loading_page_.setVisibility(View.GONE);
                        Toast.makeText(AfterServiceOneActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 取消售后  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 取消售后   " + string);
                AfterServiceOneActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sales_loading_page_.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, AfterServiceOneActivity.this)) {
                            finish();
                        } else {
                            Toast.makeText(AfterServiceOneActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            finish();

                        }
                    }
                });
            }
        });

    }

    /**
     * With null products the screen closes after a toast. With an empty list the loop does not
     * run, so isSetSale keeps its previous value.
     */
    private void toSubmit() {
        if (products != null) {
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).getAfterSalesCount() != 0) {
                    isSetSale = true;
                    break;
                } else {
                    isSetSale = false;

                }
            }
            if (isSetSale) {
                toSubmitByInfo();
            } else {
                Toast.makeText(this, "请选择需要售后的品类", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "提审失败，请重试或联系客服人员", Toast.LENGTH_SHORT).show();
            finish();

        }

    }

    /**
     * Builds a comma-joined reason string. With the first and third boxes checked, the map is {0:
     * first, 1: "", 2: third}, the buffer becomes "first,third," and the last comma is cut off.
     */
    private void toSubmitByInfo() {
        String s = "";
        if (mTaiDu.isChecked()) {
            s = mTaiDu.getText().toString();
            Log.i("ccccc", s);
            commentMap.put(0, s);
        } else {
            commentMap.put(0, "");
        }
        if (mYanChi.isChecked()) {
            String s1 = mYanChi.getText().toString();
            Log.i("ccccc", s);
            commentMap.put(1, s1);
        } else {
            commentMap.put(1, "");
        }
        if (mShouHou.isChecked()) {
            String s1 = mShouHou.getText().toString();
            Log.i("ccccc", s);
            commentMap.put(2, s1);
        } else {
            commentMap.put(2, "");
        }
        for (int i = 0; i < commentMap.size(); i++) {
            LogUtil.i("==========  " + commentMap.get(i));
        }
        StringBuffer stringBuffer = new StringBuffer();

        // Iterating by index from 0 to size-1 works because the keys are exactly 0, 1 and 2.
        for (int i = 0; i < commentMap.size(); i++) {
            if (!TextUtils.isEmpty(commentMap.get(i))) {
                stringBuffer.append(commentMap.get(i));
                stringBuffer.append(",");
            }
        }
        String comment = "";
        // When no box is checked the buffer is empty, and a fixed default reason is sent instead.
        if (TextUtils.isEmpty(stringBuffer.toString())) {
            comment = "司机服务态度差";
        } else {
            comment = stringBuffer.substring(0, stringBuffer.lastIndexOf(","));
        }
        sales_loading_page_.setVisibility(View.VISIBLE);
        // The order id is read again from the intent here rather than from the field; both come
        // from the same extra.
        String orderId = getIntent().getStringExtra("orderId");
        Log.i("ccccc", "订单id:" + orderId);
        sales_loading_page_.setVisibility(View.VISIBLE);
        Http.submit_customer_service(HttpCoreUrl.get_submit_buy_service, orderId, comment, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AfterServiceOneActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sales_loading_page_.setVisibility(View.GONE);
                        Toast.makeText(AfterServiceOneActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 确认售后  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 确认售后   " + string);
                AfterServiceOneActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sales_loading_page_.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, AfterServiceOneActivity.this)) {
                            Intent intent = new Intent();
                            intent.putExtra("type", 1);
                            // Result 2234 with type=1 tells the caller the request was submitted;
                            // a rejected reply leaves the screen open after a toast.
                            setResult(2234, intent);
                            finish();
                        } else {
                            Toast.makeText(AfterServiceOneActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 with both string extras present is applied: the product at that
        // position gets the returned count, and the adapter is handed the list again.
        if (resultCode == 100) {
            if (data.getStringExtra("position") != null && data.getStringExtra("afterSalesCount") != null) {
                int afterSalesCount = Integer.parseInt(data.getStringExtra("afterSalesCount"));
                int position = Integer.parseInt(data.getStringExtra("position"));
                afterServiceOneBean.getData().getProducts().get(position).setAfterSalesCount(afterSalesCount);
                adapter.setProducts(products);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through exitSale, so pending after-sales counts trigger the
        // same confirmation as the back image.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitSale();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only logs the position; product selection goes through the adapter callback set in
        // fillData.
        LogUtil.i(" ----------------------- onItemClick   " + position);
    }
}
