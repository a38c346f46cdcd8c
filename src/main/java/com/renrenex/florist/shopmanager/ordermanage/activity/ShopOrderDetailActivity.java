/*
 * Loads one shop order from the server and fills the detail screen with it. onCreate reads the
 * order id, binds the views in initFindView, then calls getData. getData reads the user id from
 * SharedPrefHelper and sends both ids through Http.Shop_OrderDetail while a loading overlay shows.
 * The OkHttp callbacks run off the UI thread, so both outcomes switch back with runOnUiThread
 * before touching views. A successful body is parsed with Gson into ShopOrderDetailBean and handed
 * to setData.
 */
package com.renrenex.florist.shopmanager.ordermanage.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shopmanager.ordermanage.adapter.OrderDetailGoodsAdapter;
import com.renrenex.florist.shopmanager.ordermanage.adapter.OrderDetailGroupLogoAdapter;
import com.renrenex.florist.shopmanager.ordermanage.bean.ShopOrderDetailBean;
import com.renrenex.florist.utils.FormatUtils;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.MyGridView;
import com.renrenex.florist.view.MyOrderListview;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 商家中心：订单详情
 * Opened from the order lists with the order id as the string extra "orderId". Shows the order's
 * state, receiver, goods, amounts and, for a group buying, the members who joined it.
 */
public class ShopOrderDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set at construction from this, so it is the activity itself; used for toasts and as the
     * adapters' context.
     */
    private Context mContext = ShopOrderDetailActivity.this;
    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private TextView mTvTitle;
    private TextView mTvRight;
    private View mToolView;
    private RelativeLayout mRlLoading;

    private TextView mTvState;
    private TextView mTvLable;
    private TextView mTvReceiverName;
    private TextView mTvReceiverPhone;
    private TextView mTvAddress;
    private MyOrderListview mLvGoods;
    private LinearLayout mLlGroup;
    private TextView mTvGroupNum;
    private MyGridView mGvGroup;
    private TextView mTvGoodsNum;
    private TextView mTvFreight;
    private TextView mTvTotalPrice;
    private TextView mTvOrderNo;
    private TextView mTvCreateTime;

    /**
     * mOrderId comes from the intent and is null if the extra is missing; mUserId is read again on
     * each getData call.
     */
    private String mOrderId, mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_detail);
        // Read before getData, which sends it with the request.
        mOrderId = getIntent().getStringExtra("orderId");
        // Must run before getData, since the callbacks hide mRlLoading and setData writes into
        // these views.
        initFindView();
        getData();
    }

    private void initFindView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mToolView = findViewById(R.id.toolbar_view);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        mTvState = (TextView) findViewById(R.id.shop_order_detail_tv_state);
        mTvLable = (TextView) findViewById(R.id.shop_order_detail_tv_lable);
        mTvReceiverName = (TextView) findViewById(R.id.shop_order_detail_tv_receiver_name);
        mTvReceiverPhone = (TextView) findViewById(R.id.shop_order_detail_tv_receiver_phone);
        mTvAddress = (TextView) findViewById(R.id.shop_order_detail_tv_address);
        mLvGoods = (MyOrderListview) findViewById(R.id.shop_order_detail_lv_goods);
        mLlGroup = (LinearLayout) findViewById(R.id.shop_order_detail_ll_group);
        mTvGroupNum = (TextView) findViewById(R.id.shop_order_detail_tv_group_num);
        mGvGroup = (MyGridView) findViewById(R.id.shop_order_detail_gv_group);
        mTvGoodsNum = (TextView) findViewById(R.id.shop_order_detail_tv_goods_num);
        mTvFreight = (TextView) findViewById(R.id.shop_order_detail_tv_freight);
        mTvTotalPrice = (TextView) findViewById(R.id.shop_order_detail_tv_total_price);
        mTvOrderNo = (TextView) findViewById(R.id.shop_order_detail_tv_order_no);
        mTvCreateTime = (TextView) findViewById(R.id.shop_order_detail_tv_create_time);

        // Only the back button gets this listener, matching the single case in onClick.
        mLlback.setOnClickListener(this);
        // Restyles the shared toolbar for this screen: white bar, title color, title text, and no
        // right text or divider view.
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("订单详情");
        mTvRight.setVisibility(View.GONE);
        mToolView.setVisibility(View.GONE);
    }

    /**
     * Sends the request asynchronously and returns at once; the reply is applied later in the
     * callbacks.
     */
    private void getData() {
        mUserId = SharedPrefHelper.getInstance().getUserId();
        // Stays visible until either callback hides it, covering the wait for the reply.
        mRlLoading.setVisibility(View.VISIBLE);
        Http.Shop_OrderDetail(HttpCoreUrl.Shop_Order_Detail, mUserId, mOrderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Callbacks arrive on an OkHttp thread, so the toast and the overlay change are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read here, off the UI thread, because string() does blocking IO and a body can
                // be consumed only once. The final local is what the Runnable uses.
                final String string = response.body().string();
                LogUtil.i("订单详情" + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden first, so the overlay goes away whether the reply succeeds or
                        // fails.
                        mRlLoading.setVisibility(View.GONE);
                        // IsSuccess judges the raw text before any parse. A successful reply
                        // without data leaves the views as laid out.
                        if (IsSuccess.isSuccess(string, ShopOrderDetailActivity.this)) {
                            ShopOrderDetailBean bean = new Gson().fromJson(string, ShopOrderDetailBean.class);
                            if (bean.getData() != null) {
                                setData(bean.getData());
                            }
                        } else {
                            Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Fills each section from data. getData calls it only on the UI thread and only with non-null
     * data.
     */
    private void setData(ShopOrderDetailBean.DataBean data) {
        // TextUtils.isEmpty maps null or empty to an empty string before setText.
        mTvState.setText(TextUtils.isEmpty(data.getState()) ? "" : data.getState());
        // Only subscribe and groupBuying orders carry a tag, as in the order list.
        String type = data.getType();
        // The constant is on the left of equals, so a null type falls to the else branch and hides
        // the tag instead of throwing.
        if ("subscribe".equals(type)) {
            mTvLable.setVisibility(View.VISIBLE);
            mTvLable.setText("订阅");
        } else if ("groupBuying".equals(type)) {
            mTvLable.setVisibility(View.VISIBLE);
            mTvLable.setText("团购");
        } else {
            mTvLable.setVisibility(View.GONE);
        }
        mTvReceiverName.setText(TextUtils.isEmpty(data.getReceiverName()) ? "" : data.getReceiverName());
        mTvReceiverPhone.setText(TextUtils.isEmpty(data.getReceiverPhone()) ? "" : data.getReceiverPhone());
        mTvAddress.setText(TextUtils.isEmpty(data.getReceiverAddress()) ? "" : data.getReceiverAddress());

        //商品列表，名称前按订单类型加标签
        if (data.getItems() != null) {
            // The type is passed on so the adapter can tag each item; a null items list leaves the
            // list without an adapter.
            mLvGoods.setAdapter(new OrderDetailGoodsAdapter(mContext, data.getItems(), type));
        }
        //团购成员，第一位为团长
        if ("groupBuying".equals(type) && data.getGroupBuyingItemShopOrderInfo() != null
                && data.getGroupBuyingItemShopOrderInfo().getBuyerList() != null
                && data.getGroupBuyingItemShopOrderInfo().getBuyerList().size() > 0) {
            // Reached only for a group buying with at least one buyer. For example, a list of 3
            // buyers sets the count text to 已有3人参团.
            mLlGroup.setVisibility(View.VISIBLE);
            mTvGroupNum.setText("已有" + data.getGroupBuyingItemShopOrderInfo().getBuyerList().size() + "人参团");
            mGvGroup.setAdapter(new OrderDetailGroupLogoAdapter(mContext, data.getGroupBuyingItemShopOrderInfo().getBuyerList()));
        } else {
            // Any other case, including a missing info object or an empty or missing buyer list,
            // hides the section.
            mLlGroup.setVisibility(View.GONE);
        }

        // orderCount is an int, so a missing value shows as 0, giving 共计0件商品.
        mTvGoodsNum.setText("共计" + data.getOrderCount() + "件商品");
        // Boxed amounts: null leaves the text empty; otherwise FormatUtils.formatTosepara formats
        // the value and ¥ is put in front.
        mTvFreight.setText(data.getFreight() == null ? "" : "¥" + FormatUtils.formatTosepara(data.getFreight()));
        mTvTotalPrice.setText(data.getTotalPrice() == null ? "" : "¥" + FormatUtils.formatTosepara(data.getTotalPrice()));
        // id is an int, so a number is always printed, 0 when absent.
        mTvOrderNo.setText("订单编号：" + data.getId());
        // The guard matters here: concatenating a null would print the word null after the label.
        mTvCreateTime.setText("下单时间：" + (TextUtils.isEmpty(data.getCreateDateTime()) ? "" : data.getCreateDateTime()));
    }

    @Override
    public void onClick(View v) {
        // Only toolbar_back is handled; it closes this screen.
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
