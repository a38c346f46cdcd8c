/*
 * Shows the detail of one order, named by the "orderId" intent extra, and lets the user act on it.
 * onCreate binds the views, and each onResume fetches the detail through Http. The OkHttp callback
 * hops to the UI thread, Gson turns the JSON into an OrderDetailBean, and parserData fills the
 * text views and the item list adapter. The loaded DataBean stays in a field so that onClick can
 * read it later when choosing a pay screen. Every registered view routes its clicks through one
 * onClick switch, which covers pay, cancel, sign, buy again, evaluate, after-sale, logistics and
 * dialing the driver. Results from started screens come back as request code 1234 (reload) or 3001
 * (close).
 */
package com.renrenex.florist.home.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.renrenex.florist.home.bean.OrderDetailBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.activity.CustomerServiceDetailActivity;
import com.renrenex.florist.mine.activity.ShoppingHelpActivity;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.CommonDialog;
import com.renrenex.florist.view.MyOrderListview;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that every view registered with this activity shares the
 * single onClick switch, which tells views apart by their resource id.
 */
public class OrderDetailDirectActivity extends Activity implements View.OnClickListener {


    private static final int BUTTOM_NEED_PAY = 1;

    private static final int BUTTOM_WAIT_TAKE = 2;
    private static final int BUTTOM_FINISH = 3;

    private static final int BUTTOM_CANCEL = 4;

    private static final int BUTTOM_ABLE_RECIVER_PRICE = 5;
    private static final int BUTTOM_ABLE_FAIL_PRICE = 6;
    private static final int BUTTOM_UNABLE_FAIT_PRICE = 7;
    /**
     * Formats amounts with exactly two decimals and no grouping, for example 3.5 becomes "3.50"
     * and 12 becomes "12.00"; its default rounding turns 0.456 into "0.46".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");

    /**
     * Built anew on each cancel tap and kept in a field so the anonymous button listeners can
     * dismiss it.
     */
    AlertDialog alertDialog;
    private Gson gson;
    /**
     * Order key read from the launching intent, and the one identifier sent with every request and
     * passed to each child screen.
     */
    private String orderId;

    /**
     * Spinner overlay made visible before each network call and hidden again in both the failure
     * and response paths of that call.
     */
    private RelativeLayout loading_orderdetail_layout;
    private RelativeLayout order_title_back;
    private RelativeLayout order_title_im;


    private TextView order_detail_lv_showall;
    private MyOrderListview order_detail_lv;

    private TextView order_detail_connect_p;//详情
    private TextView order_detail_rev_address;
    private TextView order_detail_driver_name;
    private TextView order_detail_driver_phone;
    private ImageView order_detail_state_icon;
    private TextView order_detail_state_txt;
    private TextView order_detail_take_date;
    private RelativeLayout order_detail_gift_layout;
    private TextView order_detail_gift_price;

    private TextView order_detail_floatmode_txt;
    private LinearLayout order_detail_fixmode_layout;
    private TextView order_detail_fix_price;//定装费用

    private TextView order_detail_product_total_price;
    private RelativeLayout order_detail_coupon_layout;
    private TextView order_detail_coupon_price;
    private TextView order_detail_freight_price;
    private TextView order_detail_freight_txt;
    private RelativeLayout order_detail_payed_layout;
    private TextView order_detail_payed_txt;
    private TextView order_detail_payed_price;
    private LinearLayout order_detail_driver_layout;

    private RelativeLayout order_detail_notpayed_layout;
    private TextView order_detail_notpayed_price;


    private TextView order_detail_order_number;
    private TextView order_detail_order_date;

    //最底部 布局
    private LinearLayout order_detail_sisson_layout;
    private TextView order_detail_revicer_txt;
    private TextView order_detail_revicer_price;
    private TextView order_detail_tail_price;
    private TextView order_detail_tail_txt;
    private LinearLayout order_bottom_pay;
    private TextView order_tail_need_pay_price_txt;
    private TextView order_tail_need_pay_price;

    private TextView order_detail_hint_txt;//提示信息

    /*
    * 会员 抵扣 和 优惠券
    * */
    private TextView order_detail_member_txt;//会员抵扣 文本
    private TextView order_detail_coupon_txt;//优惠券 文本
    private LinearLayout order_detail_time_layout;

    private TextView order_bottom_cancel;
    private TextView order_bottom_sure_take;
    //其他方式配送
    private LinearLayout order_detail_others_layout;//其他方式
    private TextView order_detail_other_number;//其他方式运单号
    private TextView order_tail_need_pay_symbol;
    private TextView order_detail_show_delivery;
    private LinearLayout order_detail_rev_type_layout;
    private TextView order_detail_rev_type;

    /**
     * Null until the first successful detail response, then replaced on each reload; the pay
     * branch in onClick reads it.
     */
    OrderDetailBean.DataBean data;
    OrderDetailBean orderDetailBean;

    private CommonDialog commonDialog;

    private String alias;//订单号

    private OrderDetailListAdapter adapter;

    /**
     * Starts false and is flipped by the show-all label; it is handed to each new adapter, so a
     * reload keeps the current expand state.
     */
    private boolean isShowAll = false;

    private RelativeLayout order_detail_product_total_layout;//商品总额

    /**
     * Runs once per instance; data is not requested here but in onResume, so the first load
     * happens there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_direct);
        // May be null if the launcher omitted the extra, in which case onResume skips loading.
        orderId = getIntent().getStringExtra("orderId");
        gson = new Gson();
        LogUtil.i(" ------------------------  orderId " + orderId);
        // The title and body views must be bound before onResume calls initData, because the
        // callbacks write into these fields.
        initTitle();
        initView();
    }




    /**
     * Looks up every detail, price and bottom-bar view once, and registers this activity as click
     * listener on the views that onClick handles.
     */
    private void initView() {
        order_detail_notpayed_layout = (RelativeLayout) findViewById(R.id.order_detail_notpayed_layout);
        order_detail_notpayed_price = (TextView) findViewById(R.id.order_detail_notpayed_price);

        order_detail_product_total_layout = (RelativeLayout) findViewById(R.id.order_detail_product_total_layout);
        order_detail_product_total_price = (TextView) findViewById(R.id.order_detail_product_total_price);
        order_detail_floatmode_txt = (TextView) findViewById(R.id.order_detail_floatmode_txt);
        order_detail_fixmode_layout = (LinearLayout) findViewById(R.id.order_detail_fixmode_layout);
        order_detail_fix_price = (TextView) findViewById(R.id.order_detail_fix_price);
        direct_order_detail_packup_price = (TextView) findViewById(R.id.direct_order_detail_packup_price);
        order_detail_member_txt = (TextView) findViewById(R.id.order_detail_member_txt);
        order_detail_coupon_txt = (TextView) findViewById(R.id.order_detail_coupon_txt);
        order_detail_time_layout = (LinearLayout) findViewById(R.id.order_detail_time_layout);
        //三种方式配送
        order_detail_others_layout = (LinearLayout) findViewById(R.id.order_detail_others_layout);
        order_detail_other_number = (TextView) findViewById(R.id.order_detail_other_number);
        order_detail_show_delivery = (TextView) findViewById(R.id.order_detail_show_delivery);
        order_detail_rev_type_layout = (LinearLayout) findViewById(R.id.order_detail_rev_type_layout);
        order_detail_rev_type = (TextView) findViewById(R.id.order_detail_rev_type);


        // Both the waybill number and the show-delivery label lead to the same logistics screen
        // through intoOthersTypeDetail.
        order_detail_other_number.setOnClickListener(this);
        order_detail_show_delivery.setOnClickListener(this);


        order_tail_need_pay_symbol = (TextView) findViewById(R.id.order_tail_need_pay_symbol);
        order_tail_need_pay_price_txt = (TextView) findViewById(R.id.order_tail_need_pay_price_txt);
        order_tail_need_pay_price = (TextView) findViewById(R.id.order_tail_need_pay_price);
        order_bottom_pay = (LinearLayout) findViewById(R.id.order_bottom_pay);
        order_tail_need_pay_price = (TextView) findViewById(R.id.order_tail_need_pay_price);
        order_bottom_cancel = (TextView) findViewById(R.id.order_bottom_cancel);
        order_bottom_sure_take = (TextView) findViewById(R.id.order_bottom_sure_take);
        order_bottom_pay.setOnClickListener(this);
        order_bottom_cancel.setOnClickListener(this);
        order_bottom_sure_take.setOnClickListener(this);
        order_detail_tail_txt = (TextView) findViewById(R.id.order_detail_tail_txt);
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

        // ORs the underline flag into the existing paint flags, so bits already set on the phone
        // text are kept while the number is shown as a tappable link.
        order_detail_driver_phone.getPaint().setFlags(order_detail_driver_phone.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        order_detail_driver_phone.getPaint().setAntiAlias(true);
    }

    /**
     * Binds the back and message buttons of the title bar; their clicks are handled in onClick.
     */
    private void initTitle() {

        order_title_back = (RelativeLayout) findViewById(R.id.order_title_back);
        order_title_im = (RelativeLayout) findViewById(R.id.order_title_im);

        order_title_back.setOnClickListener(this);
        order_title_im.setOnClickListener(this);
    }

    /**
     * Shows the spinner and requests the order detail for orderId; it is called on every resume
     * and again after returning with request code 1234.
     */
    private void initData() {

        loading_orderdetail_layout.setVisibility(View.VISIBLE);

        // The callback methods run on OkHttp's worker thread, so every view change inside them is
        // posted with runOnUiThread.
        Http.get_MY_ORDER_DETAIL(HttpCoreUrl.my_order_detail, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a transport failure the spinner is hidden and a toast is shown, and the
                // previous data, if any, stays on screen.
                OrderDetailDirectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        Toast.makeText(OrderDetailDirectActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();

                        LogUtil.i(" 订单详情  请求失败 ");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread, and the resulting final string is
                // captured by the Runnable for parsing on the UI thread.
                final String string = response.body().string();
                LogUtil.i(" json === 订单详情   " + string);
                OrderDetailDirectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        // IsSuccess decides the branch; only when it passes is the JSON mapped,
                        // and otherwise a generic toast is shown and the views keep their old
                        // content.
                        if (IsSuccess.isSuccess(string, OrderDetailDirectActivity.this)) {

                            // Gson maps the whole response onto OrderDetailBean, and the bean is
                            // kept in a field alongside its data part.
                            orderDetailBean = gson.fromJson(string, OrderDetailBean.class);
                            data = orderDetailBean.getData();
                            // A response without a data object leaves the screen unchanged instead
                            // of passing null to parserData.
                            if (data != null) {
                                parserData(data);
                            }
                        } else {
                            Toast.makeText(OrderDetailDirectActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

                        }
                    }
                });


            }
        });

    }


    private TextView direct_order_detail_packup_price;

    /**
     * Is not changed by the code here and is handed to each new adapter together with the
     * after-sale flag.
     */
    boolean isCanFinishAfter = false;

//解析数据
    private void parserData(OrderDetailBean.DataBean data) {

//        显示文本
        String hint = data.getNotice();//提示信息
        // Maps one DataBean onto the views: the notice text, receiver line, discount row, order
        // number and date, member deals and the item list with its after-sale callbacks.
        order_detail_hint_txt.setText(hint);

        // Receiver name and phone joined by one space; string concatenation turns a null field
        // into the text "null".
        String connect_p = data.getReceiverName() + " " + data.getReceiverPhone();
        /*
        * 收货地址详情
        * */
        String rev_address = data.getReceiverAddress();
        order_detail_connect_p.setText(connect_p);
        // Prefixing with "" makes a null address display as "null" rather than clearing the view.
        order_detail_rev_address.setText("" + rev_address);

//        驾驶员信息
        String driverName = data.getDriverName();
        String driverPhone = data.getDriverPhone();

        String typeOfTraffic = data.getTypeOfTraffic();
        data.getFreight();
        /*
        * 配送方式
        * 仓库自提
        * 第三方配送
        * */
        if ("宜花配送".equals(typeOfTraffic)) {
        } else if ("仓库自提".equals(typeOfTraffic)) {        } else if ("第三方配送".equals(typeOfTraffic)) {
        }


        // Whether the items may enter after-sale, passed to the adapter so it can decide per row.
        boolean isSaleJudge = data.isSaleJudge();//是否可售后

        double discount = data.getDiscount();
        // The coupon row is shown only for a positive discount; for example 3.5 renders as
        // "-¥3.50", while zero or a negative value hides the row.
        if (discount > 0) {
            order_detail_coupon_layout.setVisibility(View.VISIBLE);
            String couponFeePrice = decimalFormats.format(discount);
            order_detail_coupon_price.setText("-¥" + couponFeePrice);
        } else {
            order_detail_coupon_layout.setVisibility(View.GONE);
        }

//        订单号
        alias = data.getAlias();
        // Stored in a field because intoOthersTypeDetail sends it to the logistics screen as the
        // order number.
        order_detail_order_number.setText(alias);

        String orderDate = data.getCreateDateTime();
        order_detail_order_date.setText(orderDate);
        //显示会员信息
        String memberDeals = data.getMemberDeals();//会员抵扣详情
        boolean memberDealsFlag = data.isMemberDealsFlag();
        // The member deal line needs both the flag and non-empty text; either one missing hides
        // the view.
        if (memberDealsFlag && !TextUtils.isEmpty(memberDeals)) {
            order_detail_member_txt.setVisibility(View.VISIBLE);
            order_detail_member_txt.setText(memberDeals);
        } else {
            order_detail_member_txt.setVisibility(View.GONE);
        }

        //商品
        List<OrderDetailBean.DataBean.OrderItemListBean> orderItemList = data.getOrderItemList();
        // With a null or empty list no adapter is created, so the adapter field keeps whatever a
        // previous load set.
        if (orderItemList != null && orderItemList.size() > 0) {

            // A fresh adapter is created on each load, carrying the current show-all state and the
            // two after-sale flags.
            adapter = new OrderDetailListAdapter(this, orderItemList, isShowAll,isSaleJudge,isCanFinishAfter);
            order_detail_lv.setAdapter(adapter);
            // The show-all toggle appears only when more than three items exist: four items show
            // it, three hide it.
            if (orderItemList.size() > 3) {
                order_detail_lv_showall.setVisibility(View.VISIBLE);
            } else {
                order_detail_lv_showall.setVisibility(View.GONE);
            }
            // The adapter reports row taps through this callback, which either starts a new
            // after-sale request or opens the existing after-sale detail for one item.
            adapter.setOrderDetailCoustomerServiceClick(new OrderDetailListAdapter.OrderDetailCoustomerServiceClick() {
                @Override
                public void orderDetailCoustomerServiceClick(int typeId, int affectId, int count, String orderItemId, String productName) {
                    //进入售后
                    Intent intent = new Intent(OrderDetailDirectActivity.this, AfterServiceTwoActivity.class);
                    // The count travels as a String extra, built by concatenating it with "",
                    // while orderId and the item id go under "orderId" and "productId".
                    intent.putExtra("count", "" + count);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("productId", orderItemId);
                    intent.putExtra("name", productName);
                    startActivity(intent);

                }

                @Override
                public void IntoCoustomerServiceDetail(String orderItemId) {
                    // Opens the after-sale detail for one item, keyed by the current orderId and
                    // the tapped item id.
                    Intent intent = new Intent(OrderDetailDirectActivity.this, CustomerServiceDetailActivity.class);
                    System.out.println(" ----------------- orderId = " + orderId + " productId= " + orderItemId);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("productId", orderItemId);
                    startActivity(intent);
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        // All clickable views share this listener and are told apart by resource id; ids without a
        // case fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.order_title_back:
                finish();

                break;
            case R.id.order_title_im:

                intoIm();

                break;

            case R.id.order_detail_driver_phone:
                // From API 23 on, CALL_PHONE is a runtime permission, so it is checked first;
                // older versions go straight to the confirm dialog.
                if (Build.VERSION.SDK_INT >= 23) {

                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                    if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
                        toPopToPhone();
                    } else {
                        // Request code 4370 is matched in onRequestPermissionsResult, which opens
                        // the dialog once the permission is granted.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 4370);
                    }
                } else {
                    toPopToPhone();
                }

                break;
            case R.id.order_detail_lv_showall:

                // The label is set for the state being left, then the flag is flipped and pushed
                // into the adapter; this relies on an adapter existing, which only happens once
                // the toggle itself was made visible.
                if (isShowAll) {
                    order_detail_lv_showall.setText("显示全部");
                } else {
                    order_detail_lv_showall.setText("隐藏");

                }
                isShowAll = !isShowAll;
                adapter.setShowAll(isShowAll);

                break;
            // Both ids open the same logistics screen.
            case R.id.order_detail_other_number:
                //查询
                intoOthersTypeDetail();
                break;
            case R.id.order_detail_show_delivery:
//查询
                intoOthersTypeDetail();
                break;
            case R.id.order_bottom_pay:
//去支付
                boolean chooseDiscounts = data.isChooseDiscounts();
                String orderState = data.getOrderState();
                // A "预定" order in state "待支付尾款" with chooseDiscounts set opens
                // FailPaymentCheckOrderActivity; every other order goes to the cashier through
                // toPay. This reads data, so it expects a completed load.
                if ("预定".equals(data.getOrderType()) && "待支付尾款".equals(orderState) && chooseDiscounts) {
                    Intent intent = new Intent(this, FailPaymentCheckOrderActivity.class);
                    intent.putExtra("orderId",orderId);
                    startActivity(intent);
                }else {
                    toPay();
                }
                break;
            case R.id.order_bottom_cancel:
                // The dialog is shown before its window content is replaced, so the buttons can
                // only be looked up in the custom layout after show.
                alertDialog = new AlertDialog.Builder(OrderDetailDirectActivity.this).create();
                alertDialog.show();
                Window window = alertDialog.getWindow();
                window.setContentView(R.layout.alertdialog_view);
                TextView shop_dialog_ok = (TextView) window.findViewById(R.id.shop_dialog_ok);
                TextView shop_dialog_cancel = (TextView) window.findViewById(R.id.shop_dialog_cancel);
                TextView shop_dialog_content = (TextView) window.findViewById(R.id.shop_dialog_content);
                shop_dialog_content.setText("确认要取消该订单吗?");
                shop_dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                shop_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        cancleOrder();//取消订单
                    }
                });

                break;
            // Sends the sign request; on success the screen closes.
            case R.id.order_bottom_sure_take:
//低部签收
                SginOrder();
                break;
            case R.id.order_bottom_buyagian:

                // Adds the order's goods to the cart again and reports the new cart count.
                toBuyAgain();

                break;
            case R.id.order_bottom_evaluate:

                Intent evaluateIntent = new Intent(this, CommentSystemActivity.class);
                evaluateIntent.putExtra("orderId", orderId);

                // Request code 1234 makes onActivityResult reload the detail when the evaluation
                // screen returns.
                startActivityForResult(evaluateIntent, 1234);
                break;

            case R.id.order_bottom_after:
                //进入售后
                Intent intent = new Intent(this, AfterServiceOneActivity.class);
                intent.putExtra("orderId", orderId);
                // The after-sale screen shares request code 1234, so its return also triggers a
                // reload.
                startActivityForResult(intent, 1234);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the logistics screen with the order alias and the waybill text currently shown.
     */
    private void intoOthersTypeDetail() {
        LogUtil.show(" -0--------------- 进入 配送详情");
        String otherNum = order_detail_other_number.getText().toString().trim();
        // Only one of the two values has to be non-empty; for example an empty waybill with a
        // known alias still opens the screen.
        if (!TextUtils.isEmpty(alias) || !TextUtils.isEmpty(otherNum)) {
            Intent intent = new Intent(this, LogisticsInfoActivity.class);
            intent.putExtra("orderNumber", alias);//订单编号
            intent.putExtra("deliveryNumber", otherNum);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, since this request asks for the one CALL_PHONE
        // permission; a denial simply does nothing.
        if (requestCode == 4370) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toPopToPhone();
            }
        }
    }

    /*
    * 弹出框方法
    *
    * */
    private void toPopToPhone() {
        // The prompt and the number dialed are both read from the on-screen text, so they match
        // whatever parserData or the layout last set there.
        String content = "是否拨通" + order_detail_driver_phone.getText().toString().trim();
        commonDialog = CommonDialog.newInstance(this, null, content, null);
        // Shown as a fragment through the platform fragment manager under the given tag.
        commonDialog.show(getFragmentManager(), "SHOPPINGCART_CANT_BUY");
        commonDialog.setPopDialogItemClick(new CommonDialog.PopDialogItemClick() {

            @Override
            public void onOkItemClick() {
                // The number is read again at tap time and put into a tel: URI; ACTION_DIAL opens
                // the dialer with it filled in, and the dialog closes afterwards.
                String phone = order_detail_driver_phone.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri uri = Uri.parse("tel:" + phone);
                intent.setData(uri);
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
     * 进入消息
     */
    private void intoIm() {
        startActivity(new Intent(this, ShoppingHelpActivity.class));
    }


    @Override //该方法需要和activity跳转的时候的startActivityForResult()方法配合使用
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.i(" ---------- requestCode " + requestCode + "  resultCode " + resultCode);
        // Code 1234 (evaluation or after-sale) reloads the detail, code 3001 (cashier) closes this
        // screen, and code 2234 also reloads.
        if (requestCode == 1234) {
            initData();
        } else if (requestCode == 2234) {
            initData();
        } else if (requestCode == 3001) {
            finish();
        }

    }

    /**
     * Wraps the single orderId in a JSON array of one object, for example [{"orderId":"42"}], and
     * passes it as a string to the cashier screen.
     */
    private void toPay() {
        JSONArray jsonarray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonarray.put(jsonObject);
        Intent intent = new Intent(this, CashierDeskActivity.class);
        intent.putExtra("orderId", jsonarray.toString());
        intent.putExtra("from",1);
        // Request code 3001 makes onActivityResult finish this screen once the cashier returns.
        startActivityForResult(intent, 3001);
    }

    /*
    * 取消订单
    * */
    private void cancleOrder() {


        loading_orderdetail_layout.setVisibility(View.VISIBLE);

        // Shows the spinner and posts the cancel request; the response handling runs on the UI
        // thread like initData.
        Http.Order_Cancel_Order(HttpCoreUrl.order_cancel, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OrderDetailDirectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        Toast.makeText(OrderDetailDirectActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();

                        LogUtil.i(" 取消订单  请求失败 ");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 取消订单   " + string);
                OrderDetailDirectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, OrderDetailDirectActivity.this)) {
                            Intent intent = new Intent();
                            // On success result code 1234 is handed to the caller before
                            // finishing.
                            setResult(1234, intent);
                            finish();
                        } else {

                            // A failed but non-empty response is parsed for a "msg" field;
                            // getString throws when the field is absent, leaving errormsg null, so
                            // no toast appears in that case.
                            if (!TextUtils.isEmpty(string)) {
                                String errormsg = null;
                                try {
                                    JSONObject jsonObject = new JSONObject(string);
                                    errormsg = jsonObject.getString("msg");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(errormsg)) {
                                    Toast.makeText(OrderDetailDirectActivity.this, errormsg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Only an empty body falls back to the generic toast.
                                Toast.makeText(OrderDetailDirectActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                });
            }
        });
    }

    /*
  * 签收订单
  * */
    private void SginOrder() {


        loading_orderdetail_layout.setVisibility(View.VISIBLE);

        // Posts the sign request for orderId with the spinner shown; success closes the screen,
        // and any other outcome shows a toast.
        Http.SGIN_ORDER(HttpCoreUrl.sgin_order, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OrderDetailDirectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        Toast.makeText(OrderDetailDirectActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();

                        LogUtil.i(" 签收订单  请求失败 ");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 签收订单   " + string);
                OrderDetailDirectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, OrderDetailDirectActivity.this)) {
                            finish();
                        } else {
                            Toast.makeText(OrderDetailDirectActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        });


    }

    /*
* 再次购买
* */
    private void toBuyAgain() {
        loading_orderdetail_layout.setVisibility(View.VISIBLE);

        // Posts the buy-again request; on success the new cart total and a hint message are read
        // from the data object.
        Http.ORDER_Buy_Again(HttpCoreUrl.order_buy_again, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OrderDetailDirectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        Toast.makeText(OrderDetailDirectActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 再次购买  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 再次购买   " + string);
                OrderDetailDirectActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderdetail_layout.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, OrderDetailDirectActivity.this)) {

                            String hint = "";
                            int catrTotalCount = 0;
                            try {
                                // getJSONObject throws when "data" is missing; the count then
                                // stays 0 and the hint stays "", and both are still applied below.
                                JSONObject jsonObject = new JSONObject(string);
                                JSONObject data = jsonObject.getJSONObject("data");
                                // optInt and optString return 0 and "" for absent keys instead of
                                // throwing.
                                catrTotalCount = data.optInt("catrTotalCount");
                                hint = data.optString("hint");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Stores the cart count in the application singleton, where other
                            // screens can read it.
                            MyApplication.getInstance().setGoodcartCount(catrTotalCount);
                            Toast.makeText(OrderDetailDirectActivity.this, hint, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OrderDetailDirectActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the detail is fresh after any screen in front of it closes;
        // without an orderId no request is sent.
        if (!TextUtils.isEmpty(orderId)) {
            initData();
        }
        // Starts page tracking under a fixed page name; onPause ends it with the same name, so the
        // two must stay paired.
        MobclickAgent.onPageStart("ShopOrderDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the analytics page opened in onResume.
        MobclickAgent.onPageEnd("ShopOrderDetailActivity");
        MobclickAgent.onPause(this);

    }

    private TextView order_detail_state_time;
}
