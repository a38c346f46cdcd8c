/*
 * Shows the delivery options for an order and returns the option the user taps to the screen that
 * opened it. onCreate reads the request JSON, mId, the delivery date and the already chosen
 * freight type from the launching Intent, binds the views, then initData sends those values to the
 * delivery-way endpoint while a loading dialog is shown. The reply is parsed on the UI thread into
 * shippingMethodBean and freightTypeList, which fillData marks and hands to the adapter. A tapped
 * item is sent back with result code 5001 before the page closes.
 */
package com.renrenex.florist.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.home.adapter.ShippingMethodAdapter;
import com.renrenex.florist.home.bean.ShippingMethodBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.PageLoadingDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 配送方式页面
 */
public class ShippingMethodActivity extends Activity implements View.OnClickListener{
    private RelativeLayout title_back;//返回按钮
    private TextView title_txt;//标题
    /**
     * Shown when the request starts; the failure path and the response path each dismiss it on the
     * UI thread.
     */
    PageLoadingDialog loadingDialog=new PageLoadingDialog();
    private ShippingMethodAdapter adapter;

    private TextView shipping_method_txt_conition;//配送条件
    private ListView lv;//配送方式

    ShippingMethodBean shippingMethodBean;

    /**
     * Starts empty and is replaced by the server's list on a good reply; it can become null if the
     * reply has no list, which fillData checks before binding.
     */
    List<ShippingMethodBean.DataBean.FreightTypeListBean> freightTypeList=new ArrayList<>();
private String json;
private Gson gson;
    private String mId;
    private String deliveryDate;//配送日期
    /**
     * When empty or absent, fillData checks the first option instead of matching by type.
     */
    private String FreightType;//FreightType  要送过来的当前选中的


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_method);
        gson=new Gson();

        Intent intent=getIntent();

        // These extras go unchanged into the request; nothing here checks them for null.
        json=intent.getStringExtra("json");
        mId=intent.getStringExtra("mId");
         deliveryDate=intent.getStringExtra("deliveryDate");//配送日期
        FreightType=intent.getStringExtra("FreightType");//FreightType  要送过来的当前选中的

        LogUtil.i("-------------ShippingMethodActivity  "+mId+" "+deliveryDate+" "+FreightType);
        LogUtil.i("-------------ShippingMethodActivity  "+json);
        initTitle();
        initView();
        initData();
    }

    private void initData() {
        loadingDialog.show(getFragmentManager(), "");
        Http.getDeliveryWay(HttpCoreUrl.Delivery_way, json, mId, deliveryDate, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs its callbacks off the main thread, so the dialog and toast work is
                // posted with runOnUiThread.
                ShippingMethodActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(ShippingMethodActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 获取配送方式  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String string;
                try {
                    // The body is read on the background thread before posting; a read error is
                    // routed to onFailure, so the user sees the same failure toast as a dropped
                    // connection.
                    string = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                LogUtil.i(" json === 获取配送方式   " + string);
                ShippingMethodActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // Only a reply accepted by IsSuccess is parsed; any other reply shows a
                        // toast and leaves the list empty.
                        if (IsSuccess.isSuccess(string, ShippingMethodActivity.this)) {
                            shippingMethodBean = gson.fromJson(string, ShippingMethodBean.class);
                            // A reply with no bean or no data gets the same toast as a rejected
                            // one, and fillData is not called.
                            if (shippingMethodBean != null && shippingMethodBean.getData() != null) {

                                freightTypeList = shippingMethodBean.getData().getFreightTypeList();
                                fillData();

                            } else {
                                Toast.makeText(ShippingMethodActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ShippingMethodActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
    }

    private void fillData() {

        String freightToDescribe=shippingMethodBean.getData().getFreightToDescribe();
        // A null or empty condition text hides its view, so no blank line is left on the page.
        if (TextUtils.isEmpty(freightToDescribe)){
            shipping_method_txt_conition.setVisibility(View.GONE);
        }else {
            shipping_method_txt_conition.setVisibility(View.VISIBLE);
            shipping_method_txt_conition.setText(freightToDescribe);
        }
        // With a null or empty list nothing is bound: the ListView stays empty and no click
        // listener is set.
        if (freightTypeList!=null&&freightTypeList.size()>0){


            // Each item's check flag is set to whether its type equals the chosen one; with types
            // A, B, C and a chosen type of B, the flags become false, true, false. If nothing
            // matches, no item is checked.
            if (!TextUtils.isEmpty(FreightType)){
                for (int i=0;i<freightTypeList.size();i++){
                    if (freightTypeList.get(i).getFreightType().equals(FreightType)){
                        freightTypeList.get(i).setCheck(true);
                    }else {
                        freightTypeList.get(i).setCheck(false);
                    }
                }
            }else {
                // Only the first item is set; the others keep whatever check value came from
                // parsing.
                freightTypeList.get(0).setCheck(true);
            }

            adapter=new ShippingMethodAdapter(ShippingMethodActivity.this,freightTypeList);
            lv.setAdapter(adapter);
            // This must follow the adapter assignment, because setAdapterListener does nothing
            // while adapter is null.
            setAdapterListener();
        }



    }

    private void setAdapterListener() {
        if (adapter!=null){

            adapter.setOnItemLayoutClick(new ShippingMethodAdapter.onItemLayoutClick() {
                @Override
                public void itemClick(int pos) {
                    // pos indexes freightTypeList, the same list the adapter was built from.
                    ShippingMethodBean.DataBean.FreightTypeListBean bean=freightTypeList.get(pos);
                    Intent intent=new Intent();

                    intent.putExtra("FreightType",bean.getFreightType());
                    intent.putExtra("ShipFee",bean.getShipFee());
                    // The caller reads FreightType and ShipFee under code 5001. Leaving by the
                    // back button skips setResult, so the caller gets RESULT_CANCELED instead.
                    ShippingMethodActivity.this.setResult(5001, intent);
                    ShippingMethodActivity.this.finish();


                }
            });
        }
    }

    private void initView() {
        shipping_method_txt_conition= (TextView) findViewById(R.id.shipping_method_txt_conition);
        lv= (ListView) findViewById(R.id.shipping_method_lv);
    }

    private void initTitle() {
        title_back= (RelativeLayout) findViewById(R.id.title_back);
        title_txt= (TextView) findViewById(R.id.title_txt);

        title_back.setOnClickListener(this);
        title_txt.setText("配送方式");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back:
                finish();
                break;
        }

    }
}
