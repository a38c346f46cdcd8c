/*
 * Shows the detail of one direct-shipment order, whose ID arrives in the intent extra "ID", and
 * runs the actions available for it. onCreate binds the title and body views, then initData
 * requests the detail. The reply is parsed with Gson, and paserData fills the price fields, status
 * text, bottom action bar and product list. A failed detail request hides the content and shows a
 * retry view that calls initData again. Cancel and confirm-receipt requests close the screen when
 * IsSuccess accepts the reply, while the bank-card request opens a dialog whose copy action puts
 * text on the clipboard. Every callback posts its view changes with runOnUiThread and hides the
 * loading overlay, loading_page_detail, that was shown when the request started.
 */
package com.renrenex.florist.tempactivity.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.tempactivity.adapter.DirectGoodcartAdapter;
import com.renrenex.florist.tempactivity.bean.DirectOrderDetailBean;
import com.renrenex.florist.tempactivity.bean.GetBankInfoBean;
import com.renrenex.florist.tempactivity.bean.ProductListBean;
import com.renrenex.florist.tempactivity.view.DialogDirectGoodCartDetail;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.NetAndDataStateView;
import com.renrenex.florist.view.MyOrderListview;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 功能：直发订单详情  DirectOrderDetailActivity
 */

public class DirectOrderDetailActivity extends Activity implements View.OnClickListener {


    //底部的不同状态的布局
    private RelativeLayout direct_bottom_payment_layout, direct_bottom_uncancel_layout, direct_bottom_comfig_layout;
    private TextView direct_bottom_price_other;
    /**
     * Formats a double with at least one integer digit and exactly two decimals; for example 12.5
     * becomes "12.50" and 3 becomes "3.00". It is used only for the goods price and total price.
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    /**
     * Created in onCreate before the first request, because the response handlers parse with it.
     */
    private Gson gson;
    /**
     * Holds the last parsed bank-card reply and is replaced on each accepted getBankCard response.
     */
    GetBankInfoBean bankInfoBean;
    //是否显示所有的
    private boolean isShowAll = false;
    //列表
    private MyOrderListview direct_order_detail_lv;
    /**
     * Replaced by a new instance on every fillData call; showListAll later pushes the toggled flag
     * into it.
     */
    private DirectGoodcartAdapter adapter;
    private ScrollView direct_goodcrat_list_sv;
    /**
     * Loading overlay. It is made visible when a request starts and hidden again in both the
     * failure and response handlers.
     */
    private RelativeLayout loading_page_detail;
    //数据显示的状态
    private NetAndDataStateView net_data_;
    //标题及页面的相关控件
    private RelativeLayout title_back;
    private TextView title_txt, title_right_edit, direct_cancel_order_time, direct_cancel_order, direct_detail_lv_showall,
            direct_bottom_getbankcard, direct_bottom_sure_gettake, direct_config_state, direct_config_time, direct_shop_pack_price_txt, direct_shop_total_price, direct_shop_pack_price,
            direct_shop_estimated_price, direct_shop_convey_type, direct_shop_convey_type_txt;
    private RelativeLayout direct_config_time_layout, direct_shop_estimated_price_layout;
    //上个页面传过来的订单ID
    private String id;
    //是否可以编辑列表
    private boolean isGoodcartCheckCanEdit = false;
    String receiverName;
    String receiverAddress;
    String receiverPhone;
    /**
     * Last parsed order-detail reply, replaced on each accepted initData response.
     */
    DirectOrderDetailBean detailBean;
    //银行卡信息弹窗
    DialogDirectGoodCartDetail bankCheckPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_order_detail_);
        gson = new Gson();
        // getStringExtra returns null when the extra is absent; the value is passed unchanged to
        // every request this screen makes.
        id = getIntent().getStringExtra("ID");
        // Views are looked up before initData runs, because initData and its callbacks immediately
        // use loading_page_detail, net_data_ and the detail views.
        initTitle();
        initView();
        initData();
    }

    /**
     * 请求并显示数据
     */
    private void initData() {
        // The overlay stays up until one of the two callbacks below hides it.
        loading_page_detail.setVisibility(View.VISIBLE);
        LogUtil.i("  -------------------- detail + id = " + id);
        Http.get_DIRECT_GOODCART_CHECK_detail(HttpCoreUrl.direct_check_detail, id,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Views are changed only inside runOnUiThread, which runs the code on the
                        // main thread whichever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DirectOrderDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                LogUtil.i(" 直发订单详情   请求失败 ");
                                loading_page_detail.setVisibility(View.GONE);
                                showNetConnentState(1);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read before posting, so only the finished string is handed
                        // to the UI thread. OkHttp's string() consumes the body, so it can be read
                        // only once.
                        final String json = response.body().string();
                        LogUtil.i(" json ===直发  核对订单详情    " + json);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading_page_detail.setVisibility(View.GONE);
                                // A reply that IsSuccess rejects is handled like a network
                                // failure: the content is hidden and the retry view is shown.
                                if (IsSuccess.isSuccess(json, DirectOrderDetailActivity.this)) {
                                    net_data_.setVisibility(View.GONE);
                                    detailBean = gson.fromJson(json, DirectOrderDetailBean.class);
                                    // Parsing is skipped when the bean or its data is missing, and
                                    // the views keep whatever they showed before.
                                    if (detailBean != null && detailBean.getData() != null) {
                                        paserData(detailBean.getData());
                                    }
                                } else {
                                    showNetConnentState(1);
                                }
                            }
                        });
                    }
                });

    }

    /**
     * 设置详情页数据
     *
     * @param data
     */
    private void paserData(DirectOrderDetailBean.DataBean data) {
        // A list hidden by an earlier failure is shown again.
        direct_goodcrat_list_sv.setVisibility(View.VISIBLE);
        // Cleared first; fillDataOterData then overwrites it with the formatted goods price.
        direct_shop_total_price.setText("0.00");
        List<ProductListBean> productList = data.getProductList();
        // Prices, status and bottom bar are filled before the product list; the two steps read
        // separate parts of data.
        fillDataOterData(data);
        fillData(productList);
    }


    private void fillDataOterData(DirectOrderDetailBean.DataBean data) {
        //包装费
        String packExpected = data.getPackExpected();
        //商品价格
        double goodsPrice = data.getGoodsPrice();
        // The price row shows goodsPrice while the bottom bar shows totalPrice. For example,
        // goodsPrice 80 and totalPrice 95.5 display as "¥80.00" and "¥95.50".
        String goodsPriceStr = decimalFormats.format(goodsPrice);
        //总价
        double totalPrice = data.getTotalPrice();
        String totalPriceStr = decimalFormats.format(totalPrice);
        //运费
        String freight = data.getFreight();

        //交通工具
        String typeOfTraffic = data.getTypeOfTraffic();
        //订单状态
        String state = data.getState();
        //创建时间
        String createDateTime1 = data.getCreateDateTime();


        // packExpected and freight are strings shown as received, without the two-decimal
        // formatting used for the prices.
        direct_shop_pack_price.setText("¥" + packExpected);

        direct_shop_total_price.setText("¥" + goodsPriceStr);

        direct_bottom_price_other.setText("¥" + totalPriceStr);

        // An empty or null freight or transport value leaves the text the view already holds.
        if (!TextUtils.isEmpty(freight)) {
            direct_shop_estimated_price.setText(freight);
        }
        if (!TextUtils.isEmpty(typeOfTraffic)) {
            direct_shop_convey_type.setText(typeOfTraffic);
        }
        direct_config_time.setText("清单确认时间:" + createDateTime1);
        direct_config_state.setText(state);
        // The status picks at most one bottom bar: 等待电话确认 shows the cancel bar, 待付款 shows the
        // payment bar and 待收货 shows the confirm-receipt bar. The other listed states show none.
        if ("等待电话确认".equals(state)) {
            direct_bottom_uncancel_layout.setVisibility(View.VISIBLE);
        } else if ("mine_order_cancelen_icon".equals(state)) {

        } else if ("待付款".equals(state)) {
            direct_bottom_payment_layout.setVisibility(View.VISIBLE);
        } else if ("待发货".equals(state)) {
            // For 待发货 the pay state decides. 未支付 relabels the status as 待支付 and shows the payment
            // bar, just as 待付款 does; 已支付 keeps the label and shows no bar.
            String payState = data.getPayState();
            if ("未支付".equals(payState)) {
                direct_config_state.setText("待支付");
                direct_bottom_payment_layout.setVisibility(View.VISIBLE);
            } else if ("已支付".equals(payState)) {

            }


        } else if ("交易成功".equals(state)) {

        } else if ("待收货".equals(state)) {
            direct_bottom_comfig_layout.setVisibility(View.VISIBLE);
        }
    }

    //显示网络连网的状态
    private void showNetConnentState(int state) {
        // Every call hides the content. Only state 1 also shows the retry view, so any other value
        // just hides the content.
        direct_goodcrat_list_sv.setVisibility(View.GONE);
        if (state == 1) {
            net_data_.setVisibility(View.VISIBLE);
            net_data_.ChangeBgState(0);
            // Each call registers a listener that reruns initData, which shows the overlay again
            // and repeats the detail request.
            net_data_.setOnRestartConnentNet(new NetAndDataStateView.OnRestartConnentNet() {
                @Override
                public void RestartConnent() {
                    initData();
                }
            });
        }
    }

    /**
     * 填充列表
     *
     * @param productList
     */
    private void fillData(List<ProductListBean> productList) {
        // A null list leaves the list view and the show-all toggle as they were.
        if (productList != null) {
            // The show-all toggle appears only for more than three products: 4 items show it,
            // while 3 or fewer hide it.
            if (productList.size() > 3) {
                direct_detail_lv_showall.setVisibility(View.VISIBLE);
            } else {
                direct_detail_lv_showall.setVisibility(View.GONE);
            }
            direct_order_detail_lv.setVisibility(View.VISIBLE);
            // Each call builds a new adapter with the current isShowAll. isGoodcartCheckCanEdit is
            // only ever false in this class.
            adapter = new DirectGoodcartAdapter(this, productList, isShowAll, isGoodcartCheckCanEdit, false);
            direct_order_detail_lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The count and change callbacks do nothing here; only
            // UpdateProductItemCheckOtherValue reacts, by redrawing the list.
            adapter.setOnDirectItemContrlListener(new DirectGoodcartAdapter.onDirectItemContrlListener() {
                @Override
                public void onCountAdd(int position, String itemid) {

                }

                @Override
                public void onCountSub(int position, String itemid) {

                }

                @Override
                public void onChangChange() {

                }

                @Override
                public void UpdateProductItemCheckOtherValue() {
                    adapter.notifyDataSetChanged();

                }
            });
        }

    }

    /**
     * 初始化页面控件
     */
    private void initView() {

        direct_shop_estimated_price_layout = (RelativeLayout) findViewById(R.id.direct_shop_estimated_price_layout);
        direct_shop_estimated_price = (TextView) findViewById(R.id.direct_shop_estimated_price);
        direct_config_time_layout = (RelativeLayout) findViewById(R.id.direct_config_time_layout);
        direct_config_time = (TextView) findViewById(R.id.direct_config_time);
        direct_config_state = (TextView) findViewById(R.id.direct_config_state);
        direct_shop_pack_price_txt = (TextView) findViewById(R.id.direct_shop_pack_price_txt);
        direct_shop_total_price = (TextView) findViewById(R.id.direct_shop_total_price);
        direct_shop_pack_price = (TextView) findViewById(R.id.direct_shop_pack_price);
        direct_shop_convey_type_txt = (TextView) findViewById(R.id.direct_shop_convey_type_txt);
        direct_shop_convey_type = (TextView) findViewById(R.id.direct_shop_convey_type);


        // fillDataOterData chooses among the three bottom bars looked up below according to the
        // order state.
        direct_bottom_uncancel_layout = (RelativeLayout) findViewById(R.id.direct_bottom_uncancel_layout);
        direct_cancel_order_time = (TextView) findViewById(R.id.direct_cancel_order_time);
        direct_cancel_order = (TextView) findViewById(R.id.direct_cancel_order);

        direct_bottom_payment_layout = (RelativeLayout) findViewById(R.id.direct_bottom_payment_layout);
        direct_bottom_price_other = (TextView) findViewById(R.id.direct_bottom_price_other);
        direct_bottom_getbankcard = (TextView) findViewById(R.id.direct_bottom_getbankcard);

        direct_bottom_comfig_layout = (RelativeLayout) findViewById(R.id.direct_bottom_comfig_layout);
        direct_bottom_sure_gettake = (TextView) findViewById(R.id.direct_bottom_sure_gettake);


        direct_order_detail_lv = (MyOrderListview) findViewById(R.id.direct_order_detail_lv);
        direct_detail_lv_showall = (TextView) findViewById(R.id.direct_detail_lv_showall);
        direct_goodcrat_list_sv = (ScrollView) findViewById(R.id.direct_goodcrat_list_sv);
        net_data_ = (NetAndDataStateView) findViewById(R.id.net_data_);
        loading_page_detail = (RelativeLayout) findViewById(R.id.loading_page_detail);

        // Clicks from these views go to this activity's onClick, which dispatches by view ID.
        direct_detail_lv_showall.setOnClickListener(this);

        direct_bottom_sure_gettake.setOnClickListener(this);
        direct_bottom_getbankcard.setOnClickListener(this);
        direct_cancel_order.setOnClickListener(this);//取消订单
        direct_shop_convey_type.setOnClickListener(this);//交通工具
    }

//===============================设置公用标题布局======================

    /**
     * 初始化页面公用标题布局
     */
    private void initTitle() {
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_right_edit = (TextView) findViewById(R.id.title_right_edit);
        // The right-hand title button is hidden on this screen, though it still shares the click
        // listener.
        title_right_edit.setVisibility(View.GONE);
        title_right_edit.setOnClickListener(this);
        title_back.setOnClickListener(this);
    }

    //================================================点击监听器=============================
    @Override
    public void onClick(View v) {
        // IDs without a case fall through without any action.
        switch (v.getId()) {
            case R.id.title_back://关闭页面
                quitPager();
                break;
            case R.id.direct_detail_lv_showall:
                showListAll();
                break;
            case R.id.direct_cancel_order:
                cancelOrder();
                break;
            case R.id.direct_bottom_getbankcard://获取银行卡
                getBankCard();
                break;
            case R.id.direct_bottom_sure_gettake://确认收货
                sureAboutGetStuff();
                break;
        }
    }

    /**
     * 确认收货
     */
    private void sureAboutGetStuff() {
        loading_page_detail.setVisibility(View.VISIBLE);
        // Sends the order ID to the confirm-receipt endpoint. The screen closes only when
        // IsSuccess accepts the reply; otherwise the overlay is hidden and the screen stays.
        Http.get_DIRECT_GOODCART_SURE_ORDER(HttpCoreUrl.direct_to_finish, id,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DirectOrderDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                LogUtil.i(" 直发确认收货  请求失败 ");
                                loading_page_detail.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String json = response.body().string();
                        LogUtil.i(" json ===直发  确认收货    " + json);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading_page_detail.setVisibility(View.GONE);
                                if (IsSuccess.isSuccess(json, DirectOrderDetailActivity.this)) {
                                    finish();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 显示所有
     */
    private void showListAll() {
        if (isShowAll) {
            direct_detail_lv_showall.setText("显示全部");

        } else {
            direct_detail_lv_showall.setText("隐藏");
        }
        isShowAll = !isShowAll;
        // The label and the flag flip together. Starting collapsed, the label becomes 隐藏 and the
        // adapter receives true; pressing again restores 显示全部 and sends false.
        adapter.setShowAll(isShowAll);
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        loading_page_detail.setVisibility(View.VISIBLE);
        // Same flow as confirm receipt, against the cancel endpoint: finish() runs only when
        // IsSuccess accepts the reply.
        Http.get_DIRECT_cancle_ORDER(HttpCoreUrl.direct_cancel_order, id,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DirectOrderDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                LogUtil.i(" 直发 取消订单   请求失败 ");
                                loading_page_detail.setVisibility(View.GONE);

                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String json = response.body().string();
                        LogUtil.i(" json ===直发  取消订单    " + json);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading_page_detail.setVisibility(View.GONE);
                                if (IsSuccess.isSuccess(json, DirectOrderDetailActivity.this)) {
                                    finish();
                                }
                            }
                        });
                    }
                });

    }

    /**
     * 获取银行卡
     */
    public void getBankCard() {
        loading_page_detail.setVisibility(View.VISIBLE);
        // Each successful response builds a new dialog from its data and stores it in
        // bankCheckPop, replacing the previous one; a response after the screen is destroyed is dropped.
        Http.get_DIRECT_BANK_CARD(HttpCoreUrl.direct_get_bank_card, id,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed call only shows a toast and hides the overlay; no dialog is
                        // built.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DirectOrderDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                LogUtil.i(" 获取银行卡   请求失败 ");
                                loading_page_detail.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String json = response.body().string();
                        LogUtil.i(" json ===直发  获取银行卡    " + json);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroyed()) {
                                    return;
                                }
                                loading_page_detail.setVisibility(View.GONE);
                                if (IsSuccess.isSuccess(json, DirectOrderDetailActivity.this)) {
                                    // The dialog is built only when the reply passes IsSuccess and
                                    // carries data.
                                    bankInfoBean = gson.fromJson(json, GetBankInfoBean.class);
                                    if (bankInfoBean != null && bankInfoBean.getData() != null) {
                                        paserBankData(bankInfoBean);
                                    }
                                }
                            }
                        });
                    }
                });


    }

    /**
     * 显示银行卡信息弹窗
     *
     * @param bankInfoBean
     */
    private void paserBankData(GetBankInfoBean bankInfoBean) {
        // The dialog is shown before its listener is attached. The listener dismisses whichever
        // dialog bankCheckPop refers to at the moment a button is pressed.
        bankCheckPop = new DialogDirectGoodCartDetail(DirectOrderDetailActivity.this,
                bankInfoBean.getData());
        bankCheckPop.show();
        bankCheckPop.setOnItemCheckListener(
                new DialogDirectGoodCartDetail.onItemCheckListener() {
                    // The receiver values passed to onOk are ignored; confirming only closes the
                    // dialog.
                    @Override
                    public void onOk(String receiverName, String address, String mobile) {
                        //确定被点击
                        bankCheckPop.dismiss();
                    }

                    @Override
                    public void SelectCheck() {
                    }

                    // Copying puts msgStr on the clipboard and then closes the dialog.
                    @Override
                    public void copyBankCard(String msgStr) {
                        copyBankCardInfo(msgStr);
                        bankCheckPop.dismiss();
                    }
                });
    }

    /**
     * 复制银行卡
     *
     * @param msgStr
     */
    private void copyBankCardInfo(String msgStr) {
        // The "Label" text is only the clip's description. setPrimaryClip replaces whatever the
        // clipboard held before.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mclipData = ClipData.newPlainText("Label", msgStr);
        // 将ClipData内容放到系统剪贴板里。
        cmb.setPrimaryClip(mclipData);
    }


    /**
     * 返回
     */
    private void quitPager() {
        // Closes the screen with finish(); this class never calls setResult, so no result is
        // returned to the caller.
        finish();
    }
}
