/*
 * Shows the user's delivery addresses and sends them to a shop screen to add or edit one. After
 * the views are bound, dealLogicAfterInitView checks the stored shop flag and user id, then calls
 * initData, which fetches the address list over OkHttp. The JSON is parsed on the UI thread into
 * delioveryAddrBean. A non-empty list goes to fillData; an empty one goes to toNeedAddFlower,
 * which shows the add prompt. Both the edit and add paths open MyShopActivity with request code
 * 2020, and onActivityResult reloads the list through the same checks.
 */
package com.renrenex.florist.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.adapter.DeliveryAddressAdapter;
import com.renrenex.florist.mine.bean.DeliveryAddressBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DeliveryAddressActivity extends BaseActivity {
    private RelativeLayout title_back;
    private TextView title_txt;

    private ListView lv_delivery_addr;
    private DeliveryAddressAdapter adapter;
    private RelativeLayout delivery_not_login;
    private TextView delivery_add_addrs;
    private RelativeLayout deliver_loading;

    /**
     * Holds the most recent parsed response; each successful load replaces it.
     */
    DeliveryAddressBean delioveryAddrBean;

    /**
     * Formats with at least one integer digit and exactly two decimals, e.g. 3.5 becomes "3.50".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_deliveryaddress);
    }

    @Override
    public void dealLogicBeforeInitView() {
        initTitle();
    }

    private void initTitle() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("收货地址");
    }

    @Override
    public void initView() {
        deliver_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        lv_delivery_addr = (ListView) findViewById(R.id.lv_delivery_addr);
        delivery_not_login = (RelativeLayout) findViewById(R.id.delivery_not_login);
        delivery_add_addrs = (TextView) findViewById(R.id.delivery_add_addrs);
    }

    @Override
    public void dealLogicAfterInitView() {
        //请求收货地址数据
        if (SharedPrefHelper.getInstance().getHaveFloristShop()) {
            String use_id = SharedPrefHelper.getInstance().getUserId();
            if (use_id != null) {
                initData(use_id);
            }
        }
    }

    /**
     * 请求收货地址数据
     */
    private void initData(String use_iD) {
        LogUtil.i(" ------------------- user iD = " + use_iD);
        // The loader is shown before the request and hidden in both callbacks, so it never stays
        // up after a reply or failure.
        deliver_loading.setVisibility(View.VISIBLE);
        Http.getDeliveryAddress(HttpCoreUrl.shop_address, use_iD, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run off the main thread, so view changes are posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(" 获取收货地址 失败 ");
                        deliver_loading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread before switching threads, because
                // string() blocks and a response body can be consumed only once.
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deliver_loading.setVisibility(View.GONE);
                        LogUtil.i(" json === 获取收货地址   " + json);
                        // When IsSuccess rejects the JSON, nothing is parsed and the list and
                        // prompt keep their previous state; only the loader is hidden.
                        if (IsSuccess.isSuccess(json, DeliveryAddressActivity.this)) {//成功再做相应数据的处理
                            delioveryAddrBean = gson.fromJson(json, DeliveryAddressBean.class);
                            List<DeliveryAddressBean.DataBean> dataList = delioveryAddrBean.getData();
                            // A null or empty data list is treated the same as "no address yet"
                            // and shows the add prompt.
                            if (dataList != null && dataList.size() > 0) {
                                fillData(dataList);
                            } else {
                                toNeedAddFlower();
                            }

                        }
                    }
                });
            }
        });

    }

    /**
     * 添加和编辑花店
     */
    private void toNeedAddFlower() {
        delivery_not_login.setVisibility(View.VISIBLE);

        // The add button's listener is registered only here, so it reacts only after an empty
        // result; onClickEvent handles the click.
        delivery_add_addrs.setOnClickListener(this);
    }

    private void fillData(List<DeliveryAddressBean.DataBean> dataList) {
        // Hides the prompt in case an earlier empty load showed it; a new adapter is built on
        // every load.
        delivery_not_login.setVisibility(View.GONE);
        adapter = new DeliveryAddressAdapter(DeliveryAddressActivity.this, dataList);
        lv_delivery_addr.setAdapter(adapter);
        adapter.setOnAddressClick(new DeliveryAddressAdapter.OnAddressClick() {
            @Override
            public void addrEditclick(int pos) {
                Intent intent = new Intent(DeliveryAddressActivity.this, MyShopActivity.class);
                intent.putExtra("from", 2);//从我的收货地址点编辑按钮进入店铺界面
                LogUtil.show("发送前的floristId：" + SharedPrefHelper.getInstance().getFloristId());
                intent.putExtra("ID", SharedPrefHelper.getInstance().getFloristId());
                startActivityForResult(intent, 2020);
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            //title
            case R.id.title_back:
                finish();
                break;
            case R.id.delivery_add_addrs:
                //弹出添加花店的activity
                Intent intent = new Intent(this, MyShopActivity.class);
                intent.putExtra("from", 2);//从我的收货地址点新增按钮进入店铺界面
                intent.putExtra("ID", "");//新增时不带花店ID，编辑框不预填数据
                startActivityForResult(intent, 2020);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 2020 that carry an Intent are handled; a return with no data
        // Intent skips the reload.
        if (requestCode == 2020) {
            if (data != null) {
                boolean success = data.getBooleanExtra("success", false);//默认失败的状态
                LogUtil.i(" ---------------abc  requestCode " + success);
                // A success flag resets the application-wide cart count to 0.
                if (success) {
                    MyApplication.getInstance().setGoodcartCount(0);
                }
                //重新获取收货地址数据
                if (SharedPrefHelper.getInstance().getHaveFloristShop()) {
                    String use_id = SharedPrefHelper.getInstance().getUserId();
                    if (use_id != null) {
                        initData(use_id);
                    }
                }
            }
        }
    }

}
