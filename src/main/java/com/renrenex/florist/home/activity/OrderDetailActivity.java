/*
 * Shows the details of one order, identified by the orderId extra, and offers the actions that fit
 * that order's current state. onResume calls initData each time the screen comes to the front.
 * initData fetches the order over HTTP and keeps the parsed DataBean in the field data. It then
 * calls parserData, which fills the views by delivery type, payment progress, order type and order
 * state, and calls buttomLayout to pick the bottom-bar buttons and attach their listeners. onClick
 * sends taps to helpers that call the server, open other screens or dial the driver. Every network
 * callback runs off the main thread, so each one posts its view updates back through
 * runOnUiThread.
 */
package com.renrenex.florist.home.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.home.adapter.OrderDetailListAdapter;
import com.renrenex.florist.home.bean.CheckOrderPayBean;
import com.renrenex.florist.home.bean.OrderDetailBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.activity.CustomerServiceDetailActivity;
import com.renrenex.florist.mine.activity.ReleaseEvaluateActivity;
import com.renrenex.florist.mine.activity.ShoppingHelpActivity;
import com.renrenex.florist.shoplist.activity.ShopEvaluateActivity;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;
import com.renrenex.florist.view.CommonDialog;
import com.renrenex.florist.view.MyOrderListview;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情界面
 */

public class OrderDetailActivity extends Activity implements View.OnClickListener {

    /**
     * The activity itself, kept as a Context so the statistics calls in onClick can pass it.
     */
    private Context mContext = this;
    private RelativeLayout order_detail_notpayed_layout;
    private TextView order_detail_notpayed_price;
    private RelativeLayout order_detail_product_total_layout;
    private TextView order_detail_product_total_price;
    private TextView order_detail_floatmode_txt;
    private LinearLayout order_detail_fixmode_layout;
    private TextView order_detail_fix_price;
    private TextView order_detail_member_txt;
    private TextView order_detail_coupon_txt;
    private LinearLayout order_detail_time_layout;
    private LinearLayout order_detail_others_layout;
    private TextView order_detail_other_number;
    private TextView order_detail_show_delivery;
    private LinearLayout order_detail_rev_type_layout;
    private TextView order_detail_rev_type;
    private TextView order_tail_need_pay_price;
    private LinearLayout order_bottom_two_three_layout;
    private TextView order_bottom_sure_take;
    private LinearLayout order_bottom_pay;
    private TextView order_bottom_evaluate;
    private TextView order_bottom_buyagian;
    private TextView order_bottom_cancel;
    private TextView order_detail_tail_txt;
    private RelativeLayout order_detail_total_layout;
    private TextView order_detail_product_total_txt;
    private TextView order_detail_product_price;
    private TextView order_detail_freight_price;
    private TextView order_detail_freight_txt;
    private RelativeLayout order_detail_coupon_layout;
    private TextView order_detail_coupon_price;
    private TextView order_detail_state_time;
    private RelativeLayout order_detail_payed_layout;
    private TextView order_detail_payed_txt;
    private TextView order_detail_payed_price;
    private TextView order_detail_driver_phone;
    private LinearLayout order_detail_driver_layout;
    private TextView order_detail_driver_name;
    private TextView order_detail_order_number;
    private TextView order_detail_order_date;
    private LinearLayout order_detail_sisson_layout;
    private TextView order_detail_revicer_txt;
    private TextView order_detail_revicer_price;
    private TextView order_detail_tail_price;
    private TextView order_detail_hint_txt;
    private RelativeLayout order_detail_already_pay_layout;
    private TextView order_detail_already_pay_txt;
    private TextView order_detail_already_pay_price;
    private RelativeLayout loading_orderdetail_layout;
    private TextView order_tail_need_pay_symbol;
    private TextView order_tail_need_pay_price_txt;
    private TextView order_detail_connect_p;
    private TextView order_detail_rev_address;
    private TextView order_detail_take_date;
    private ImageView order_detail_state_icon;
    private TextView order_detail_state_txt;
    private MyOrderListview order_detail_lv;
    private RelativeLayout order_detail_gift_layout;
    private TextView order_detail_gift_price;
    private TextView order_detail_lv_showall;
    private RelativeLayout order_title_back;
    private RelativeLayout order_title_im;
    /**
     * Always prints two decimals and at least one integer digit. For example, 5 becomes "5.00",
     * 0.5 becomes "0.50" and 3.456 becomes "3.46". A negative value keeps its minus sign (-8
     * becomes "-8.00"). This is why the self-pickup branch formats Math.abs of the freight and
     * adds its own "-¥" prefix.
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    /**
     * Whole parsed response from the last successful detail request.
     */
    OrderDetailBean orderDetailBean;
    private String orderId;
    private Gson gson;
    /**
     * Payload of the last successful detail request. buttomLayout, setFirstAndFailPrice and
     * onClick all read it. It is null until the first successful load. The bottom-bar buttons that
     * read it only get listeners inside buttomLayout, which runs after this field has been
     * assigned.
     */
    OrderDetailBean.DataBean data;
    /**
     * Expanded or collapsed state of the item list. It is passed into each newly built adapter, so
     * a reload keeps whatever the user last chose.
     */
    private boolean isShowAll = false;
    private OrderDetailListAdapter adapter;
    /**
     * Selector codes for buttomLayout, one per bottom-bar arrangement. parserData maps each order
     * type and state pair onto one of these seven values.
     */
    private static final int BUTTOM_NEED_PAY = 1;
    private static final int BUTTOM_WAIT_TAKE = 2;
    private static final int BUTTOM_FINISH = 3;
    private static final int BUTTOM_CANCEL = 4;
    private static final int BUTTOM_ABLE_RECIVER_PRICE = 5;
    private static final int BUTTOM_ABLE_FAIL_PRICE = 6;
    private static final int BUTTOM_UNABLE_FAIT_PRICE = 7;
    /**
     * Cancel-confirmation dialog, kept in a field so its two button listeners can dismiss it.
     */
    AlertDialog alertDialog;
    /**
     * Dial-confirmation dialog, kept in a field so its callbacks can dismiss it.
     */
    private CommonDialog commonDialog;
    private TextView order_detail_tail_pay_price;
    private RelativeLayout order_detail_tail_pay_layout;
    /**
     * Set to true by buttomLayout for finished orders, then handed to OrderDetailListAdapter.
     * parserData calls buttomLayout before it builds the adapter, so the adapter receives the
     * value from the same response.
     */
    boolean isCanFinishAfter = false;
    /**
     * Copied from data in the finished state. True makes the button read "评价" and open
     * ReleaseEvaluateActivity. False makes it read "查看评价" and open ShopEvaluateActivity.
     */
    private boolean evaluate;
    /**
     * Order number from the response. It is shown on screen and also passed to the logistics
     * screen as orderNumber.
     */
    private String alias;

    /**
     * Only binds views here. Loading happens in onResume, which always follows onCreate, so views
     * must be bound before that first request returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // If the extra is absent this is null, and onResume then skips loading entirely.
        orderId = getIntent().getStringExtra("orderId");
        gson = new Gson();
        LogUtil.i(" ------------------------  orderId " + orderId);
        initTitle();
        initView();
    }

    /**
     * Binds every view and attaches listeners only to the controls that are always active.
     * Bottom-bar listeners are attached later by buttomLayout, depending on the order state.
     */
    private void initView() {
        order_detail_notpayed_layout = (RelativeLayout) findViewById(R.id.order_detail_notpayed_layout);
        order_detail_notpayed_price = (TextView) findViewById(R.id.order_detail_notpayed_price);
        order_detail_product_total_layout = (RelativeLayout) findViewById(R.id.order_detail_product_total_layout);
        order_detail_product_total_price = (TextView) findViewById(R.id.order_detail_product_total_price);
        order_detail_floatmode_txt = (TextView) findViewById(R.id.order_detail_floatmode_txt);
        order_detail_fixmode_layout = (LinearLayout) findViewById(R.id.order_detail_fixmode_layout);
        order_detail_fix_price = (TextView) findViewById(R.id.order_detail_fix_price);
        order_detail_member_txt = (TextView) findViewById(R.id.order_detail_member_txt);
        order_detail_coupon_txt = (TextView) findViewById(R.id.order_detail_coupon_txt);
        order_detail_time_layout = (LinearLayout) findViewById(R.id.order_detail_time_layout);
        order_detail_others_layout = (LinearLayout) findViewById(R.id.order_detail_others_layout);
        order_detail_other_number = (TextView) findViewById(R.id.order_detail_other_number);
        order_detail_show_delivery = (TextView) findViewById(R.id.order_detail_show_delivery);
        order_detail_rev_type_layout = (LinearLayout) findViewById(R.id.order_detail_rev_type_layout);
        order_detail_rev_type = (TextView) findViewById(R.id.order_detail_rev_type);
        // The tracking number and the view-delivery link both open the logistics screen through
        // intoOthersTypeDetail.
        order_detail_other_number.setOnClickListener(this);
        order_detail_show_delivery.setOnClickListener(this);
        order_tail_need_pay_symbol = (TextView) findViewById(R.id.order_tail_need_pay_symbol);
        order_tail_need_pay_price_txt = (TextView) findViewById(R.id.order_tail_need_pay_price_txt);
        order_tail_need_pay_price = (TextView) findViewById(R.id.order_tail_need_pay_price);

        order_bottom_two_three_layout = (LinearLayout) findViewById(R.id.order_bottom_two_three_layout);

        order_bottom_pay = (LinearLayout) findViewById(R.id.order_bottom_pay);
        order_tail_need_pay_price = (TextView) findViewById(R.id.order_tail_need_pay_price);
        order_bottom_evaluate = (TextView) findViewById(R.id.order_bottom_evaluate);
        order_bottom_buyagian = (TextView) findViewById(R.id.order_bottom_buyagian);
        order_bottom_cancel = (TextView) findViewById(R.id.order_bottom_cancel);
        order_bottom_sure_take = (TextView) findViewById(R.id.order_bottom_sure_take);
        order_detail_tail_txt = (TextView) findViewById(R.id.order_detail_tail_txt);
        order_detail_total_layout = (RelativeLayout) findViewById(R.id.order_detail_total_layout);
        order_detail_product_total_txt = (TextView) findViewById(R.id.order_detail_product_total_txt);
        order_detail_product_price = (TextView) findViewById(R.id.order_detail_product_price);
        order_detail_freight_price = (TextView) findViewById(R.id.order_detail_freight_price);
        order_detail_freight_txt = (TextView) findViewById(R.id.order_detail_freight_txt);
        order_detail_coupon_layout = (RelativeLayout) findViewById(R.id.order_detail_coupon_layout);
        order_detail_coupon_price = (TextView) findViewById(R.id.order_detail_coupon_price);
        order_detail_state_time = (TextView) findViewById(R.id.order_detail_state_time);
        order_detail_payed_layout = (RelativeLayout) findViewById(R.id.order_detail_payed_layout);
        order_detail_payed_txt = (TextView) findViewById(R.id.order_detail_payed_txt);
        order_detail_payed_price = (TextView) findViewById(R.id.order_detail_payed_price);
        order_detail_driver_phone = (TextView) findViewById(R.id.order_detail_driver_phone);
        order_detail_driver_layout = (LinearLayout) findViewById(R.id.order_detail_driver_layout);
        order_detail_driver_name = (TextView) findViewById(R.id.order_detail_driver_name);
        order_detail_order_number = (TextView) findViewById(R.id.order_detail_order_number);
        order_detail_order_date = (TextView) findViewById(R.id.order_detail_order_date);
        order_detail_sisson_layout = (LinearLayout) findViewById(R.id.order_detail_sisson_layout);
        order_detail_revicer_txt = (TextView) findViewById(R.id.order_detail_revicer_txt);
        order_detail_revicer_price = (TextView) findViewById(R.id.order_detail_revicer_price);
        order_detail_tail_price = (TextView) findViewById(R.id.order_detail_tail_price);
        order_detail_hint_txt = (TextView) findViewById(R.id.order_detail_hint_txt);
        order_detail_already_pay_layout = (RelativeLayout) findViewById(R.id.order_detail_already_pay_layout);
        order_detail_already_pay_txt = (TextView) findViewById(R.id.order_detail_already_pay_txt);
        order_detail_already_pay_price = (TextView) findViewById(R.id.order_detail_already_pay_price);

        // Loading overlay. Each request shows it before starting, and both the failure and the
        // response callback hide it again.
        loading_orderdetail_layout = (RelativeLayout) findViewById(R.id.rl_loading);


        order_detail_connect_p = (TextView) findViewById(R.id.order_detail_connect_p);
        order_detail_rev_address = (TextView) findViewById(R.id.order_detail_rev_address);
        order_detail_take_date = (TextView) findViewById(R.id.order_detail_take_date);
        order_detail_state_icon = (ImageView) findViewById(R.id.order_detail_state_icon);
        order_detail_state_txt = (TextView) findViewById(R.id.order_detail_state_txt);
        order_detail_lv = (MyOrderListview) findViewById(R.id.order_detail_lv);
        order_detail_gift_layout = (RelativeLayout) findViewById(R.id.order_detail_gift_layout);
        order_detail_gift_price = (TextView) findViewById(R.id.order_detail_gift_price);
        order_detail_lv_showall = (TextView) findViewById(R.id.order_detail_lv_showall);
        order_detail_lv_showall.setOnClickListener(this);
        order_detail_driver_phone.setOnClickListener(this);

        // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint's existing flags and adds an underline, so
        // the tappable driver phone looks like a link.
        order_detail_driver_phone.getPaint().setFlags(order_detail_driver_phone.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        //消除锯齿
        order_detail_driver_phone.getPaint().setAntiAlias(true);
    }

    /**
     * Wires the back button, which finishes the screen, and the help button, which opens
     * ShoppingHelpActivity.
     */
    private void initTitle() {
        order_title_back = (RelativeLayout) findViewById(R.id.order_title_back);
        order_title_im = (RelativeLayout) findViewById(R.id.order_title_im);
        order_title_back.setOnClickListener(this);
        order_title_im.setOnClickListener(this);
    }

    /**
     * 订单详情接口请求
     */
    private void initData() {
        // Shown before the request. Both callbacks below hide it on the UI thread.
        loading_orderdetail_layout.setVisibility(View.VISIBLE);
        // OkHttp invokes these callbacks on a background thread, which is why every branch wraps
        // its view work in runOnUiThread.
        Http.get_MY_ORDER_DETAIL(HttpCoreUrl.my_order_detail, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a connection failure only the overlay and a toast change, and the previously
                // shown details stay on screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        Toast.makeText(OrderDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 订单详情  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread because reading it is blocking I/O. The
                // result is held in a final local so the Runnable can capture it.
                final String string = response.body().string();
                LogUtil.i(" json === 订单详情   " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        // Only a response the IsSuccess helper accepts is parsed. Any other
                        // response leaves the screen unchanged and shows a generic toast.
                        if (IsSuccess.isSuccess(string,OrderDetailActivity.this)) {
                            orderDetailBean = gson.fromJson(string, OrderDetailBean.class);
                            data = orderDetailBean.getData();
                            // A response without a data object updates nothing, and data keeps
                            // that null.
                            if (null != data) {
                                parserData(data);
                            }
                        } else {
                            Toast.makeText(OrderDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
    }

    /**
     * Balance-payment time text from the response. In the state where the balance cannot be paid,
     * buttomLayout shows it on the cancel button.
     */
    private String tailPalyTime;
    /**
     * Custom text for the cancel dialog. When empty, onClick falls back to a default question.
     */
    private String mergerTitle;

    /**
     * 解析json
     *
     * @param data
     */
    private void parserData(OrderDetailBean.DataBean data) {

        //尾款支付的时间
        tailPalyTime = data.getTime();
        //取消订单时的提示
        mergerTitle = data.getMergerTitle();
        //收件信息
        String receiverName = data.getReceiverName();
        // parserData fills the screen in a fixed order: receiver, delivery type, payment progress,
        // order type and state (which calls buttomLayout), gift, discount, order number and date,
        // member deal, and finally the item list. The list must come after the state branch,
        // because buttomLayout sets isCanFinishAfter, which the new adapter reads.
        String receiverPhone = data.getReceiverPhone();
        order_detail_connect_p.setText(receiverName + " " + receiverPhone);
        String receiverAddress = data.getReceiverAddress();
        order_detail_rev_address.setText(receiverAddress);

        String driverName = data.getDriverName();//司机姓名
        String driverPhone = data.getDriverPhone();//司机电话
        // freightType marks freight that is paid on arrival ("到付"). That value changes the freight
        // label and the paid-amount wording further down.
        String freightType = "";
        double freightDouble;
        String typeOfTraffic = data.getTypeOfTraffic();
        order_detail_rev_type.setText(typeOfTraffic);
        freightDouble = data.getFreight();
        freightType = data.getFreightType();//判断是否是 "到付"
        // Three delivery types are handled. Any other type string leaves the driver section, the
        // date row and the freight price as they were.
        if ("宜花配送".equals(typeOfTraffic)) {
            // The driver section is hidden only when both name and phone are empty. When just the
            // phone is missing, the phone view alone is hidden and the name is still shown.
            if (TextUtils.isEmpty(driverName) && TextUtils.isEmpty(driverPhone)) {
                order_detail_driver_layout.setVisibility(View.GONE);
            } else {
                order_detail_driver_layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(driverName)) {
                    order_detail_driver_name.setText(driverName);
                }
                if (!TextUtils.isEmpty(driverPhone)) {
                    order_detail_driver_phone.setVisibility(View.VISIBLE);
                    order_detail_driver_phone.setText(driverPhone);
                } else {
                    order_detail_driver_phone.setVisibility(View.GONE);
                }
            }
            // The delivery-date row is shown only for this delivery type.
            order_detail_time_layout.setVisibility(View.VISIBLE);
            String deliveryDate = data.getDeliveryDate();
            order_detail_take_date.setText(deliveryDate);
            String freight = decimalFormats.format(freightDouble);
            order_detail_freight_price.setText("¥" + freight);

        } else if ("仓库自提".equals(typeOfTraffic)) {
            order_detail_driver_layout.setVisibility(View.GONE);
            // A negative freight is shown as a pickup discount. For example, -10 gives abs 10,
            // which displays as "-¥10.00", and both the freight and coupon labels are renamed.
            // Zero or positive freight displays as "¥x".
            if (freightDouble < 0) {
                double abs = Math.abs(freightDouble);
                String freight = decimalFormats.format(abs);
                order_detail_freight_price.setText("-¥" + freight);
                order_detail_freight_txt.setText("自提优惠:");
                order_detail_coupon_txt.setText("其他优惠:");
            } else {
                String freight = decimalFormats.format(freightDouble);
                order_detail_freight_price.setText("¥" + freight);
            }

        } else if ("第三方配送".equals(typeOfTraffic)) {
            order_detail_driver_layout.setVisibility(View.GONE);
            String expressNumber = data.getExpressNumber();//快递单号
            // The tracking-number row appears only when a number exists. intoOthersTypeDetail
            // later reads the number back from this TextView.
            if (!TextUtils.isEmpty(expressNumber)) {
                order_detail_others_layout.setVisibility(View.VISIBLE);
                order_detail_other_number.setText(expressNumber);
            } else {
                order_detail_others_layout.setVisibility(View.GONE);
            }
            String freight = decimalFormats.format(freightDouble);
            order_detail_freight_price.setText("¥" + freight);
            // Freight paid on arrival renames the freight label and adds the suffix "-到付" to the
            // shown delivery type.
            if ("到付".equals(freightType)) {
                order_detail_freight_txt.setText("到付运费");
                order_detail_rev_type.setText(typeOfTraffic+"-到付");
            }
        }


        //判断订单的支付状态
        double notPaidAmount = data.getNotPaidAmount();

        // A zero or negative unpaid amount counts as fully paid, and the order total is shown. The
        // label depends on freight. Freight of 0 or less shows the plain label. With positive
        // freight, third-party freight paid on arrival shows the wording that excludes freight,
        // and every other case shows the wording that includes it.
        if (notPaidAmount <= 0) {
            order_detail_notpayed_layout.setVisibility(View.GONE);
            double orderTotalPirce = data.getOrderTotalPirce();
            String orderPrice = decimalFormats.format(orderTotalPirce);
            order_detail_payed_price.setText("¥" + orderPrice);
            if (freightDouble<=0){
                order_detail_payed_txt.setText("实付款:");
            }else {
                if ("第三方配送".equals(typeOfTraffic)){
                    if ("到付".equals(freightType)){
                        order_detail_payed_txt.setText("实付款 (不含运费):");
                    }else {
                        order_detail_payed_txt.setText("实付款 (含运费):");
                    }
                }else {
                    order_detail_payed_txt.setText("实付款 (含运费):");
                }
            }
        } else {
            // Partly paid: shows both the paid and the unpaid parts. For example, havePaidAmount
            // 30 and notPaidAmount 70 display as "¥30.00" and "¥70.00".
            order_detail_payed_txt.setText("已支付:");
            double havePaidAmount = data.getHavePaidAmount();
            order_detail_payed_price.setText("¥" + decimalFormats.format(havePaidAmount));
            //订单未支付状态
            order_detail_notpayed_layout.setVisibility(View.VISIBLE);
            order_detail_notpayed_price.setText("¥" + decimalFormats.format(notPaidAmount));
        }

        //是否可以提交评价的状态
        boolean saleJudge = data.isSaleJudge();

        //是否是浮动价的
        boolean floatMode = data.isFloatMode();

        //订单的状态
        String orderState = data.getOrderState();
        //订单的类型
        String orderType = data.getOrderType();
        data.isCanBuyAgain();

        order_detail_hint_txt.setText(data.getNotice());

        // Ordinary orders hide the deposit/balance section and show the goods total. A state other
        // than the four listed leaves the icon, the state text and the bottom bar unchanged.
        if ("普通".equals(orderType)) {//普通订单的类型
            order_detail_sisson_layout.setVisibility(View.GONE);
            if ("已取消".equals(orderState)) {
                order_detail_state_txt.setText("已取消");
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.order_already_cancle_icon);
                order_detail_state_icon.setBackground(drawable);
                buttomLayout(BUTTOM_CANCEL);
            } else if ("待收货".equals(orderState) || "待发货".equals(orderState)) {//待收货 待发货的状态
                order_detail_state_txt.setText(orderState);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.need_take_stuff_icon);
                order_detail_state_icon.setBackground(drawable);
                buttomLayout(BUTTOM_WAIT_TAKE);
            } else if ("待付款".equals(orderState)) {//待付款的状态
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.order_need_pay_icon);
                order_detail_state_icon.setBackground(drawable);
                order_detail_state_txt.setText("待付款");
                String paymentTime = data.getPaymentTime();//待付款 截止时间
                order_detail_state_time.setText(paymentTime);
                buttomLayout(BUTTOM_NEED_PAY);
            } else if ("已完成".equals(orderState)) {//已完成的状态
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.order_finish_icon);
                order_detail_state_icon.setBackground(drawable);
                order_detail_state_txt.setText("已签收");
                buttomLayout(BUTTOM_FINISH);
            }
            order_detail_floatmode_txt.setVisibility(View.GONE);
            order_detail_product_total_layout.setVisibility(View.VISIBLE);
            double totalPrice = data.getTotalPrice();
            String totalPrices = decimalFormats.format(totalPrice);
            order_detail_product_total_price.setText("¥" + totalPrices);
        } else if ("预定".equals(orderType)) {//预定的订单类型
            order_detail_product_total_layout.setVisibility(View.GONE);
            if (floatMode) {
                order_detail_sisson_layout.setVisibility(View.VISIBLE);
                order_detail_floatmode_txt.setVisibility(View.VISIBLE);
            } else {
                order_detail_sisson_layout.setVisibility(View.GONE);
                order_detail_floatmode_txt.setVisibility(View.GONE);
            }

            if ("已取消".equals(orderState)) {//已取消的状态
                order_detail_state_txt.setText("已取消");
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.order_already_cancle_icon);
                order_detail_state_icon.setBackground(drawable);
                buttomLayout(BUTTOM_CANCEL);
            } else if ("待收货".equals(orderState) || "待发货".equals(orderState)) {//待收货 待发货的状态
                order_detail_state_txt.setText(orderState);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.need_take_stuff_icon);
                order_detail_state_icon.setBackground(drawable);
                // In the shipping, receiving and finished states, setFirstAndFailPrice shows both
                // the deposit and the balance in their default colours.
                setFirstAndFailPrice();
                buttomLayout(BUTTOM_WAIT_TAKE);
            } else if ("待付款".equals(orderState)) {//待付款的状态
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.order_need_pay_icon);
                order_detail_state_icon.setBackground(drawable);
                order_detail_state_txt.setText("待付款");
                String paymentTime = data.getPaymentTime();//待付款 截止时间
                if (!TextUtils.isEmpty(paymentTime)) {
                    order_detail_state_time.setText(paymentTime);
                }
                buttomLayout(BUTTOM_NEED_PAY);
            } else if ("已完成".equals(orderState)) {//已完成的状态
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.order_finish_icon);
                order_detail_state_icon.setBackground(drawable);
                order_detail_state_txt.setText("已签收");
                setFirstAndFailPrice();
                buttomLayout(BUTTOM_FINISH);
            } else if ("待支付定金".equals(orderState)) {//待支付定金的状态
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.order_need_pay_icon);
                order_detail_state_icon.setBackground(drawable);
                order_detail_state_txt.setText("待支付定金");
                int able_price = ContextCompat.getColor(this, R.color.yellow_txt_color_all);
                order_detail_revicer_txt.setTextColor(able_price);
                order_detail_revicer_price.setTextColor(able_price);
                double earnest = data.getEarnest();
                String price = decimalFormats.format(earnest);
                order_detail_revicer_price.setText("¥" + price);
                double retainage = data.getRetainage();
                if (retainage > 0) {
                    String format = decimalFormats.format(retainage);
                    order_detail_tail_price.setText("¥" + format);
                } else {
                    order_detail_tail_price.setText("敬请期待");
                }

                buttomLayout(BUTTOM_ABLE_RECIVER_PRICE);
            } else if ("待支付尾款".equals(orderState)) {//待支付尾款的状态
                // Awaiting balance: the balance line is highlighted and always formatted, so a
                // zero balance reads "¥0.00".
                order_detail_state_txt.setText("待支付尾款");
                double earnest = data.getEarnest();
                String price = decimalFormats.format(earnest);
                order_detail_revicer_price.setText("¥" + price);
                int able_price = ContextCompat.getColor(this, R.color.yellow_txt_color_all);
                order_detail_tail_price.setTextColor(able_price);
                order_detail_tail_txt.setTextColor(able_price);
                double retainage = data.getRetainage();

                String format = decimalFormats.format(retainage);
                order_detail_tail_price.setText("¥" + format);

                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.order_need_pay_icon);
                order_detail_state_icon.setBackground(drawable);
                buttomLayout(BUTTOM_ABLE_FAIL_PRICE);
            } else if ("不可付尾款".equals(orderState)) {//不可支付尾款的状态
                // The balance cannot be paid yet. It shows the placeholder, and buttomLayout turns
                // the cancel button into a read-only time label.
                double earnest = data.getEarnest();
                String price = decimalFormats.format(earnest);
                order_detail_revicer_price.setText("¥" + price);
                order_detail_tail_price.setText("敬请期待");
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.order_need_pay_icon);
                order_detail_state_icon.setBackground(drawable);
                order_detail_state_txt.setText("不可支付尾款");
                buttomLayout(BUTTOM_UNABLE_FAIT_PRICE);
            }
            // A positive fixed-model amount shows the fixed-price row and the float-mode note.
            // Zero or less hides both, overriding the float-mode visibility set above. A NaN
            // amount matches neither test and leaves those rows as they were.
            double fixedModelAmount = data.getFixedModelAmount();
            if (fixedModelAmount <= 0) {
                order_detail_floatmode_txt.setVisibility(View.GONE);
                order_detail_fixmode_layout.setVisibility(View.GONE);
                order_detail_fix_price.setVisibility(View.GONE);
            } else if (fixedModelAmount > 0) {
                String format = decimalFormats.format(fixedModelAmount);
                order_detail_floatmode_txt.setVisibility(View.VISIBLE);
                order_detail_fixmode_layout.setVisibility(View.VISIBLE);
                order_detail_fix_price.setVisibility(View.VISIBLE);
                order_detail_fix_price.setText("¥" + format);
            }
        }

        //是否显示赠品
        int giftCount = data.getGiftCount();
        // Zero or fewer gifts hides the gift row. With more than one gift, "等" is appended to the
        // first gift's name. For example, count 3 and name "A" display as "A等".
        if (giftCount<=0){
            order_detail_gift_layout.setVisibility(View.GONE);
        }else {
            String giftName = data.getGiftName();
            if (data.getGiftCount() > 1) {
                order_detail_gift_price.setText(giftName+"等");
            }else {
                order_detail_gift_price.setText(giftName);
            }
        }

        //优惠金额
        double discount = data.getDiscount();
        // A positive discount is shown as a deduction. For example, 5 becomes "-¥5.00". Zero or
        // negative hides the coupon row.
        if (discount>0){
            //显示优惠卷
            order_detail_coupon_layout.setVisibility(View.VISIBLE);
            String couponPrice = decimalFormats.format(discount);
            order_detail_coupon_price.setText("-¥" + couponPrice);
        }else {
            order_detail_coupon_layout.setVisibility(View.GONE);
        }

        // Stored in the field as well as shown, because intoOthersTypeDetail passes it to the
        // logistics screen.
        alias = data.getAlias();//订单编号
        order_detail_order_number.setText(alias);
        String createDateTime = data.getCreateDateTime();//下单时间
        order_detail_order_date.setText(createDateTime);

        //会员优惠金额
        String memberDeals = data.getMemberDeals();
        boolean memberDealsFlag = data.isMemberDealsFlag();
        // The member-deal text appears only when the flag is set and the text is non-empty.
        if (memberDealsFlag && !TextUtils.isEmpty(memberDeals)) {
            order_detail_member_txt.setVisibility(View.VISIBLE);
            order_detail_member_txt.setText(memberDeals);
        } else {
            order_detail_member_txt.setVisibility(View.GONE);
        }


        List<OrderDetailBean.DataBean.OrderItemListBean> orderItemList = data.getOrderItemList();
        // A new adapter is built on every load with the current isShowAll, saleJudge and
        // isCanFinishAfter values. A null or empty list leaves the previous adapter in place. The
        // show-all toggle appears only for more than 3 items.
        if (orderItemList != null && orderItemList.size() > 0) {
            adapter = new OrderDetailListAdapter(OrderDetailActivity.this, orderItemList, isShowAll, saleJudge, isCanFinishAfter);
            order_detail_lv.setAdapter(adapter);
            if (orderItemList.size() > 3) {
                order_detail_lv_showall.setVisibility(View.VISIBLE);
            } else {
                order_detail_lv_showall.setVisibility(View.GONE);
            }
            // Per-item callbacks from the adapter. Only Iqty, productId and name are forwarded.
            // Iqty is sent as the string extra "count", and qty and state are not used.
            adapter.setOrderDetailCoustomerServiceClick(new OrderDetailListAdapter.OrderDetailCoustomerServiceClick() {
                @Override
                public void orderDetailCoustomerServiceClick(int qty, int state, int Iqty, String productId, String name) {
                    Intent intents = new Intent(OrderDetailActivity.this, AfterServiceTwoActivity.class);
                    intents.putExtra("count", "" + Iqty);
                    intents.putExtra("orderId", orderId);
                    intents.putExtra("productId", productId);
                    intents.putExtra("name", name);
                    startActivity(intents);

                }

                @Override
                public void IntoCoustomerServiceDetail(String comModityId) {
                    Intent intents = new Intent(OrderDetailActivity.this, CustomerServiceDetailActivity.class);
                    System.out.println(" ----------------- orderId = " + orderId + " productId= " + comModityId);
                    intents.putExtra("orderId", orderId);
                    intents.putExtra("productId", comModityId);
                    startActivity(intents);
                }
            });
        }


    }

    /**
     * 设置定金和尾款
     */
    private void setFirstAndFailPrice() {
        // Reads the field data rather than a parameter, so it may only run after initData has
        // assigned it. parserData calls it only with that same object. A zero balance is shown as
        // "¥0.00".
        double earnest = data.getEarnest();
        String price = decimalFormats.format(earnest);
        order_detail_revicer_price.setText("¥" + price);

        double retainage = data.getRetainage();
        String format = decimalFormats.format(retainage);
        order_detail_tail_price.setText("¥" + format);
    }


    /**
     * 不同的状态下底部的处理
     */
    private void buttomLayout(int state) {
        // Only makes the chosen controls visible and attaches their listeners. Controls it does
        // not mention keep their current visibility, apart from the cancel button that the balance
        // state hides.
        if (state == BUTTOM_NEED_PAY) {//待付款的状态
            order_bottom_pay.setVisibility(View.VISIBLE);
            order_bottom_cancel.setVisibility(View.VISIBLE);
            // Guards against data being null, because this state can be reached before any other
            // bottom-bar code reads data.
            if (null != data) {
                double needPay = data.getNeedPay();
                String needPays = decimalFormats.format(needPay);
                // The amount is set without a currency sign, because the sign is the separate
                // order_tail_need_pay_symbol view.
                order_tail_need_pay_price.setText(needPays);
            }
            //点击事件
            order_bottom_cancel.setOnClickListener(this);
            order_bottom_pay.setOnClickListener(this);
        } else if (state == BUTTOM_WAIT_TAKE) {//待收货 待发货的状态
            // Ordinary orders awaiting shipment get a cancel button. Ordinary orders awaiting
            // receipt get a confirm-receipt button.
            if ("普通".equals(data.getOrderType())) {
                if ("待发货".equals(data.getOrderState())) {
                    order_bottom_cancel.setVisibility(View.VISIBLE);
                    order_bottom_cancel.setOnClickListener(this);
                } else if ("待收货".equals(data.getOrderState())) {
                    order_bottom_sure_take.setVisibility(View.VISIBLE);
                    order_bottom_sure_take.setOnClickListener(this);
                }

            } else {
                //预定类型
                if ("待发货".equals(data.getOrderState())) {
                    // A pre-order awaiting shipment shows the confirm button on a grey background
                    // with no listener. It cannot confirm anything until the order reaches
                    // awaiting receipt.
                    order_bottom_sure_take.setVisibility(View.VISIBLE);
                    int before_bg = ContextCompat.getColor(this, R.color.common_txt_color3);
                    order_bottom_sure_take.setBackgroundColor(before_bg);
                }else if ("待收货".equals(data.getOrderState())) {
                    order_bottom_sure_take.setVisibility(View.VISIBLE);
                    order_bottom_sure_take.setOnClickListener(this);
                }
            }

        } else if (state == BUTTOM_FINISH) {//已完成的状态
            // The evaluate flag is read before any button is set up, because it decides both the
            // label here and the screen onClick opens.
            evaluate = data.isEvaluate();
            LogUtil.i("evaluate==========" + evaluate);
            data.isAfterSale();//是否可以申请售后
            if ("普通".equals(data.getOrderType())) {
                //显示评价 和再次购买按钮
                order_bottom_evaluate.setVisibility(View.VISIBLE);
                order_bottom_buyagian.setVisibility(View.VISIBLE);
                //完成状态下  可以申请售后的状态
                isCanFinishAfter = true;
                order_bottom_evaluate.setOnClickListener(this);
                order_bottom_evaluate.setClickable(true);
                if (evaluate) {
                    order_bottom_evaluate.setText("评价");
                } else {
                    order_bottom_evaluate.setText("查看评价");
                }
                order_bottom_buyagian.setOnClickListener(this);
            } else {//预定类型
                //显示评价按钮
                order_bottom_evaluate.setVisibility(View.VISIBLE);
                //完成状态下  可以申请售后的状态
                isCanFinishAfter = true;
                order_bottom_evaluate.setOnClickListener(this);
                order_bottom_evaluate.setClickable(true);
                if (evaluate) {
                    order_bottom_evaluate.setText("评价");
                } else {
                    order_bottom_evaluate.setText("查看评价");
                }
            }
        } else if (state == BUTTOM_CANCEL) {//已取消的状态
            // Only ordinary cancelled orders get the buy-again button.
            if ("普通".equals(data.getOrderType())) {
                order_bottom_buyagian.setVisibility(View.VISIBLE);
                order_bottom_buyagian.setOnClickListener(this);
            }
            //预定类型 没有再次购买按钮
        } else if (state == BUTTOM_ABLE_RECIVER_PRICE) {//可支付定金的状态 （认购阶段）。
            data.getOrderState();
            // Deposit stage: shows cancel and pay, with the amount to pay beside the pay button.
            if ("预定".equals(data.getOrderType())) {
                order_bottom_cancel.setVisibility(View.VISIBLE);
                order_bottom_pay.setVisibility(View.VISIBLE);
                order_bottom_cancel.setOnClickListener(this);
                order_bottom_pay.setOnClickListener(this);
                double needPay = data.getNeedPay();
                String needPays = decimalFormats.format(needPay);
                order_tail_need_pay_price.setText(needPays);
            }

        } else if (state == BUTTOM_ABLE_FAIL_PRICE) {//可支付尾款的状态
            // Balance stage: the cancel button is hidden and the pay button shows the amount due.
            if ("预定".equals(data.getOrderType())) {
                order_bottom_cancel.setVisibility(View.GONE);
                order_bottom_pay.setVisibility(View.VISIBLE);
                order_bottom_cancel.setOnClickListener(this);
                order_bottom_pay.setOnClickListener(this);
                double needPay = data.getNeedPay();
                String needPays = decimalFormats.format(needPay);
                order_tail_need_pay_price.setText(needPays);

                boolean chooseDiscounts = data.isChooseDiscounts();
                String orderState = data.getOrderState();
                //是否参与 优惠卷
                if ("待支付尾款".equals(orderState) && chooseDiscounts) {
                    order_tail_need_pay_symbol.setVisibility(View.GONE);
                    order_tail_need_pay_price.setVisibility(View.GONE);
                    order_tail_need_pay_price_txt.setText("确认订单");
                } else {
                    order_tail_need_pay_symbol.setVisibility(View.VISIBLE);
                    order_tail_need_pay_price.setVisibility(View.VISIBLE);
                }

            }


        } else if (state == BUTTOM_UNABLE_FAIT_PRICE) {//不可支付尾款的状态（尾款支付时间已过）
            // After the balance deadline, the cancel button becomes a read-only label showing
            // tailPalyTime on a background colour. No listener is attached.
            if ("预定".equals(data.getOrderType())) {
                order_bottom_cancel.setVisibility(View.VISIBLE);
                order_bottom_cancel.setText("" + tailPalyTime);
                int before_bg = ContextCompat.getColor(this, R.color.common_bg_color1);
                order_bottom_cancel.setBackgroundColor(before_bg);
                //敬请期待 不做点击事件
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_title_back:
                finish();
                break;
            case R.id.order_title_im:
                intoIm();
                break;
            case R.id.order_bottom_pay://立即支付的点击事件
                // A pre-order awaiting balance is first checked with the server. With discounts it
                // uses "confirmOrder" and mode 0, which opens FailPaymentCheckOrderActivity on
                // success. Without discounts it uses "cashierDesk" and mode 1, which calls toPay.
                // Every other order goes straight to toPay. The statistics event is counted in
                // both cases, before the check answers.
                boolean chooseDiscounts = data.isChooseDiscounts();
                String orderState = data.getOrderState();
                //是否参与 优惠卷
                if ("预定".equals(data.getOrderType()) && "待支付尾款".equals(orderState)) {
                    if (chooseDiscounts) {
                        checkFailPayState("confirmOrder", 0);
                    } else {
                        checkFailPayState("cashierDesk", 1);
                    }
                } else {
                    toPay();
                }
                UmengStatistics.statistics2(mContext, "EID_OrderDetail_PayCount");
                break;
            case R.id.order_bottom_cancel://取消订单
                UmengStatistics.statistics2(mContext, "EID_OrderDetail_CancelCount");
                // The custom layout is set on the window after show(). AlertDialog installs its
                // own content when it is shown, so content set earlier would be replaced.
                alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.show();

                Window window = alertDialog.getWindow();

                window.setContentView(R.layout.alertdialog_view);
                TextView alerttext_txt_ok= (TextView) window.findViewById(R.id.shop_dialog_ok);
                TextView alerttext_txt_cancle = (TextView)window. findViewById(R.id.shop_dialog_cancel);
                TextView alerttext_content = (TextView)window. findViewById(R.id.shop_dialog_content);
                // Uses the server's merger text when present, and otherwise the default
                // confirmation question.
                if (!TextUtils.isEmpty(mergerTitle)){
                    alerttext_content.setText(mergerTitle);
                }else {
                    alerttext_content.setText("确认要取消该订单吗?");
                }
                new HashMap<>();
                // The view bound to shop_dialog_ok only closes the dialog.
                alerttext_txt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                // The view bound to shop_dialog_cancel closes the dialog, runs cancleOrder and
                // logs the event with source "订单详情".
                alerttext_txt_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        cancleOrder();

                        Map<String, String> map = new HashMap<>();
                        map.put("source", "订单详情");
                        UmengStatistics.statistics(mContext, "EID_OrderList_Cancle", (HashMap<String, String>) map);
                    }
                });

                 break;
            case R.id.order_bottom_sure_take://确认提货或者确认收货
                // Confirms receipt on the server. On success, SginOrder closes this screen.
                SginOrder();
                break;
            case R.id.order_bottom_evaluate://评价的处理
                // Both review screens are opened with request code 1234, which onActivityResult
                // answers by reloading the details.
                if (evaluate) {
                    //去申请评价
                    Intent intent = new Intent(this, ReleaseEvaluateActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivityForResult(intent, 1234);
                } else {
                    //去查看评价
                    Intent intent = new Intent(this, ShopEvaluateActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivityForResult(intent, 1234);
                }
                break;
            // Asks the server to re-add this order's items to the cart, then updates the app-wide
            // cart count.
            case R.id.order_bottom_buyagian://再次购买
                toBuyAgain();
                break;
            // The tracking number and the view-delivery link share one handler.
            case R.id.order_detail_other_number://点击查看物流信息  第3方配送的类型
                intoOthersTypeDetail();
                break;
            case R.id.order_bottom_after://点击进入售后流程
                // Starts the after-sale flow with request code 1234, so the details reload when it
                // returns.
                Intent intent = new Intent(this, AfterServiceOneActivity.class);
                intent.putExtra("orderId", orderId);
                startActivityForResult(intent, 1234);
                break;
            case R.id.order_detail_show_delivery://点击查看物流信息
                intoOthersTypeDetail();
                break;
            case R.id.order_detail_lv_showall:
                // The label names the next action: "隐藏" while expanded, "显示全部" while collapsed.
                // The toggle is only visible when parserData built an adapter for more than 3
                // items, so adapter is set when this runs.
                if (isShowAll) {
                    order_detail_lv_showall.setText("显示全部");
                } else {
                    order_detail_lv_showall.setText("隐藏");
                }
                isShowAll = !isShowAll;
                adapter.setShowAll(isShowAll);
                break;
            case R.id.order_detail_driver_phone://点击拨号
                // Before API 23, permissions are granted at install time. On later versions
                // CALL_PHONE is checked at runtime, and request code 4370 must match the one
                // tested in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT < 23) {
                    toPopToPhone();
                } else {
                    int i = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                                4370);
                    } else {
                        toPopToPhone();
                    }
                }
                break;
        }
    }

    /**
     * Asks the server whether the balance can be settled now. payState is sent to the server, and
     * switchType picks the follow-up: 1 calls toPay and 0 opens the order-confirmation screen.
     */
    private void checkFailPayState(final String payState, final int switchType) {
        loading_orderdetail_layout.setVisibility(View.VISIBLE);
        Http.Check_Order_Pay(HttpCoreUrl.check_order_pay, orderId, payState, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        Toast.makeText(OrderDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 校验是否是可结算尾款的时间  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i("尾款的时间" + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        // The body is parsed before the success check. A follow-up runs only when
                        // IsSuccess accepts the body and data.isSuccess is true. Otherwise the
                        // server's msg is toasted when present. When IsSuccess rejects the body,
                        // nothing further happens here.
                        Type type = new TypeToken<CheckOrderPayBean>() {}.getType();
                        CheckOrderPayBean checkOrderPayBean = gson.fromJson(string, type);

                        if (IsSuccess.isSuccess(string,OrderDetailActivity.this)) {
                            if (checkOrderPayBean.getData() != null && checkOrderPayBean.getData().isSuccess()) {
                                if (switchType == 1) {
                                    toPay();
                                } else if (switchType == 0) {
                                    Intent intent = new Intent(OrderDetailActivity.this, FailPaymentCheckOrderActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    startActivity(intent);
                                }
                            } else {
                                if (checkOrderPayBean.getData() != null && !TextUtils.isEmpty(checkOrderPayBean.getData().getMsg())) {
                                    Toast.makeText(OrderDetailActivity.this, checkOrderPayBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    }
                });

            }
        });
    }

    /**
     * Reads the tracking number back from the TextView that parserData filled. It returns only
     * when both the order number and the tracking number are empty, so either one alone is enough
     * to open LogisticsInfoActivity.
     */
    private void intoOthersTypeDetail() {
        LogUtil.show(" -0--------------- 进入 配送详情");
        String deliveryNumber = order_detail_other_number.getText().toString().trim();
        if (TextUtils.isEmpty(alias) && TextUtils.isEmpty(deliveryNumber)) {
            return;
        }
        Intent intent = new Intent(this, LogisticsInfoActivity.class);
        intent.putExtra("orderNumber", alias);
        intent.putExtra("deliveryNumber", deliveryNumber);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a granted first result opens the dial dialog. A denial does nothing.
        if (requestCode == 4370) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toPopToPhone();
            }
        }
    }

    /**
     * The prompt and the dialled number are both read from the driver-phone view, so they always
     * match what the screen shows. ACTION_DIAL opens the dialler with the number filled in rather
     * than placing the call.
     */
    private void toPopToPhone() {
        commonDialog = CommonDialog.newInstance(this, null, "是否拨通" + order_detail_driver_phone.getText().toString().trim(), null);
        commonDialog.show(getFragmentManager(), "SHOPPINGCART_CANT_BUY");
        commonDialog.setPopDialogItemClick(new CommonDialog.PopDialogItemClick() {
            @Override
            public void onOkItemClick() {
                String phone = order_detail_driver_phone.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // This local Uri named data shadows the order field only inside this callback.
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
                commonDialog.dismiss();
            }

            @Override
            public void onCancleItemClick() {
                commonDialog.dismiss();
            }
        });

    }

    /**
     * 进入帮助界面
     */
    private void intoIm() {
        // Opens the help screen from the title bar.
        startActivity(new Intent(this, ShoppingHelpActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(" ---------- requestCode " + requestCode + "  resultCode " + resultCode);
        switch (requestCode) {
            case 1234://在订单详情的页面操作 之后 刷新订单详情的界面
                initData();
                break;
            case 2234:
                initData();
                break;
            case 3001://付款成功之后
                finish();
                break;
        }

    }

    /**
     * Wraps the single id in a JSON array, for example [{"orderId":"123"}], and passes it as a
     * string. The "from" value 1 tells the cashier where it was opened from, and request code 3001
     * makes this screen finish when the cashier returns.
     */
    private void toPay() {
        JSONArray orderIds = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        orderIds.put(obj);
        Intent intent = new Intent(this, CashierDeskActivity.class);
        intent.putExtra("orderId", orderIds.toString());
        intent.putExtra("from", 1);//从 订单列表--》待付款立即付  订单详情界面待付款 立即付
        startActivityForResult(intent, 3001);
    }

    //取消订单的操作
    private void cancleOrder() {
        // On success, sets result 1234 and finishes, so the opener can react. On refusal, it
        // toasts the server's msg. A body without msg makes getString throw, which leaves msg null
        // and shows no toast. An empty body shows the generic toast.
        loading_orderdetail_layout.setVisibility(View.VISIBLE);
        Http.Order_Cancel_Order(HttpCoreUrl.order_cancel, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        Toast.makeText(OrderDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 取消订单  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 取消订单   " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string,OrderDetailActivity.this)) {
                            Intent intent = new Intent();
                            setResult(1234, intent);
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(string)) {
                                String msg = null;
                                try {
                                    JSONObject jsonObject = new JSONObject(string);
                                    msg = jsonObject.getString("msg");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(msg)) {
                                    Toast.makeText(OrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(OrderDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
    }

    //签收订单
    private void SginOrder() {

        // Success closes the screen without setting a result. Any other response only shows a
        // toast.
        loading_orderdetail_layout.setVisibility(View.VISIBLE);
        Http.SGIN_ORDER(HttpCoreUrl.sgin_order, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        Toast.makeText(OrderDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 签收订单  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 签收订单   " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string,OrderDetailActivity.this)) {
                            finish();
                        } else {
                            Toast.makeText(OrderDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });


    }

    //再次购买
    private void toBuyAgain() {
        // On success, reads catrTotalCount and hint from the data object, using the optInt default
        // 0 and the optString default "". If data is absent, getJSONObject throws, the count stays
        // 0 and the hint stays empty. The app-wide cart count is then set to whatever was read.
        loading_orderdetail_layout.setVisibility(View.VISIBLE);
        Http.ORDER_Buy_Again(HttpCoreUrl.order_buy_again, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        Toast.makeText(OrderDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 再次购买  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 再次购买   " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string,OrderDetailActivity.this)) {
                            String hint = "";
                            int catrTotalCount = 0;
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                // This local data shadows the order field only inside this block.
                                JSONObject data = jsonObject.getJSONObject("data");
                                catrTotalCount = data.optInt("catrTotalCount");
                                hint = data.optString("hint");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            MyApplication.getInstance().setGoodcartCount(catrTotalCount);

                            Toast.makeText(OrderDetailActivity.this, hint, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OrderDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, which is how changes made in child screens
        // appear. It is skipped when no orderId was passed.
        if (!TextUtils.isEmpty(orderId)){
            initData();
        }
        // The page name here must match the onPageEnd call in onPause so the statistics library
        // can pair start and end.
        MobclickAgent.onPageStart("ShopOrderDetailActivity");
        MobclickAgent.onResume(this);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page that onResume started, under the same name.
        MobclickAgent.onPageEnd("ShopOrderDetailActivity");
        MobclickAgent.onPause(this);
    }


}
