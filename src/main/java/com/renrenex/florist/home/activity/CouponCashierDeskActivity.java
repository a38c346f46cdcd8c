/*
 * Runs a cashier screen that pays for one order, given by the "orderId" intent extra, by wallet,
 * Alipay or WeChat. initData fetches the amount due, wallet balance and hint, and pasergetData
 * switches the default choice from wallet to Alipay when the balance cannot cover the amount. Taps
 * on the method rows update payType; the pay button runs toPay, which maps payType to SPayType and
 * posts it. When the reply arrives, SPayType picks the branch: paserAliPayData runs the Alipay SDK
 * on a worker thread and reports back through mHandler, paserData builds a WeChat PayReq, and the
 * wallet branch just closes the screen.
 */
package com.renrenex.florist.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.CashierDeskBean;
import com.renrenex.florist.home.bean.GetCashierDeskBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.bean.WXBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.alipay.PayResult;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CouponCashierDeskActivity extends Activity implements View.OnClickListener {
    private RelativeLayout title_back;
    private TextView title_txt;
    private LinearLayout cashier_wx_layout;
    private LinearLayout cashier_zfb_layout;
    private LinearLayout cashier_pay_layout;
    private ImageView cashier_wallet_icon;
    private TextView cashier_order_nomber;
    private TextView cashier_order_price;
    private TextView cashier_wallet_txt;
    private RelativeLayout loading_cashier_layout;
    private ImageView cashier_pay_zfb_icon;
    private ImageView cashier_pay_wx_icon;
    GetCashierDeskBean getCashierDeskBean;
    private TextView cashier_desk_price;
    private TextView cashier_pay_time;
    CashierDeskBean cashierDeskBean;
    private Gson gson;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * payType always holds one of these three values. It starts as wallet and changes only in
     * pasergetData or onClick.
     */
    private static final int PAY_ZFB = 1, PAY_WX = 2, PAY_WALLET = 3;
    private int payType = PAY_WALLET;
    private String orderId;
    /**
     * balance and needPayAmount stay 0 until the cashier response arrives. A wallet tap before
     * that finds balance == 0 and disables the wallet icon.
     */
    double balance;
    double needPayAmount;
    /**
     * Always prints two decimals and at least one integer digit: 5 gives "5.00" and 0.5 gives
     * "0.50".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    WXBean wxBean;
    IWXAPI msgApi;
    PayReq req;
    StringBuffer sb;
    /**
     * This name is both the payment-method parameter sent to the server and the key toPay's
     * response uses to choose a handler. toPay overwrites it on every call.
     */
    String SPayType = "支付宝支付";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_desk);
        // The id is passed to both requests as received, including when the extra is absent.
        orderId = getIntent().getStringExtra("orderId");
        gson = new Gson();
        req = new PayReq();
        sb = new StringBuffer();
        // The API object is created without an app id; sendPayReq registers the id returned by the
        // server just before sending.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // initView must run before initData because initData shows the loading overlay at once,
        // and its callbacks write into the bound views.
        initTitle();
        initView();
        initData();
    }

    private void initData() {
        // The overlay stays visible until one of the two callbacks hides it.
        loading_cashier_layout.setVisibility(View.VISIBLE);
        Http.get_CashierDesk(HttpCoreUrl.get_cashier_pay, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp invokes these callbacks off the main thread, so every view update is
                // posted back with runOnUiThread.
                CouponCashierDeskActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_cashier_layout.setVisibility(View.GONE);
                        Toast.makeText(CouponCashierDeskActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 获取收银台  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread and only the resulting string is carried
                // to the UI thread.
                final String string = response.body().string();
                LogUtil.i(" json === 获取收银台   " + string);
                CouponCashierDeskActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_cashier_layout.setVisibility(View.GONE);
                        // When the check passes but data is null, the screen keeps its placeholder
                        // text and shows no toast.
                        if (IsSuccess.isSuccess(string, CouponCashierDeskActivity.this)) {
                            getCashierDeskBean = gson.fromJson(string, GetCashierDeskBean.class);
                            GetCashierDeskBean.DataBean dataBean = getCashierDeskBean.getData();
                            if (dataBean != null) {
                                pasergetData(dataBean);
                            }
                        } else {
                            Toast.makeText(CouponCashierDeskActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        });
    }


    /**
     * Fills the order alias, amount, balance and hint, then moves the selection to Alipay when the
     * wallet cannot pay. With balance 30 and need 45.5, 30 < 45.5, so Alipay is checked, the
     * wallet is greyed and payType becomes PAY_ZFB. With balance 50, the wallet stays the default.
     */
    private void pasergetData(GetCashierDeskBean.DataBean dataBean) {
        balance = dataBean.getBalance();
        String alias = dataBean.getAlias();
        needPayAmount = dataBean.getNeedPayAmount();
        String hint = dataBean.getHint();
        String orderTime = dataBean.getOrderTime();
        cashier_order_nomber.setText(alias);
        String ss1 = decimalFormats.format(needPayAmount);
        cashier_order_price.setText("¥" + ss1);
        String ss2 = decimalFormats.format(balance);
        cashier_desk_price.setText("¥" + ss2);
        cashier_pay_time.setText(hint);

        // The balance == 0 test also catches a zero amount due: balance 0 and need 0 fails 0 < 0
        // but still selects Alipay. onClick repeats this same test.
        if (balance == 0 || balance < needPayAmount) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.coupon_list_check_on);
            cashier_pay_zfb_icon.setBackground(drawable);

            Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.coupon_list_check_off);
            cashier_pay_wx_icon.setBackground(drawable2);
            cashier_wallet_icon.setBackground(drawable2);

            int color = ContextCompat.getColor(this, R.color.common_txt_color3);
            cashier_wallet_txt.setTextColor(color);
            cashier_desk_price.setTextColor(color);

            payType = PAY_ZFB;
        }
    }

    private void initTitle() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("宜花收银台");
        title_back.setOnClickListener(this);
    }

    private void initView() {
        cashier_pay_layout = (LinearLayout) findViewById(R.id.cashier_pay_layout);
        cashier_wx_layout = (LinearLayout) findViewById(R.id.cashier_wx_layout);
        cashier_zfb_layout = (LinearLayout) findViewById(R.id.cashier_zfb_layout);
        cashier_wallet_icon = (ImageView) findViewById(R.id.cashier_wallet_icon);
        cashier_pay_zfb_icon = (ImageView) findViewById(R.id.cashier_pay_zfb_icon);
        cashier_pay_wx_icon = (ImageView) findViewById(R.id.cashier_pay_wx_icon);
        cashier_order_nomber = (TextView) findViewById(R.id.cashier_order_nomber);
        cashier_order_price = (TextView) findViewById(R.id.cashier_order_price);
        cashier_wallet_txt = (TextView) findViewById(R.id.cashier_wallet_txt);
        loading_cashier_layout = (RelativeLayout) findViewById(R.id.rl_loading);
        cashier_desk_price = (TextView) findViewById(R.id.cashier_desk_price);
        cashier_pay_time = (TextView) findViewById(R.id.cashier_pay_time);
        cashier_pay_layout.setOnClickListener(this);
        cashier_wx_layout.setOnClickListener(this);
        cashier_zfb_layout.setOnClickListener(this);
        // The wallet listener sits on the icon itself, while WeChat and Alipay listen on their
        // whole rows.
        cashier_wallet_icon.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CashierDeskActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CashierDeskActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Each method case checks its own icon, unchecks the other two and sets payType. Nothing is
     * sent to the server until the pay row is tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.cashier_wx_layout:
                Drawable drawable = ContextCompat.getDrawable(CouponCashierDeskActivity.this, R.drawable.coupon_list_check_on);
                cashier_pay_wx_icon.setBackground(drawable);

                Drawable drawable2 = ContextCompat.getDrawable(CouponCashierDeskActivity.this, R.drawable.coupon_list_check_off);
                cashier_pay_zfb_icon.setBackground(drawable2);
                cashier_wallet_icon.setBackground(drawable2);
                payType = PAY_WX;
                break;
            case R.id.cashier_zfb_layout:
                Drawable drawable1 = ContextCompat.getDrawable(CouponCashierDeskActivity.this, R.drawable.coupon_list_check_on);
                cashier_pay_zfb_icon.setBackground(drawable1);

                Drawable drawable3 = ContextCompat.getDrawable(CouponCashierDeskActivity.this, R.drawable.coupon_list_check_off);
                cashier_pay_wx_icon.setBackground(drawable3);
                cashier_wallet_icon.setBackground(drawable3);
                payType = PAY_ZFB;
                break;
            case R.id.cashier_wallet_icon:
                // An uncoverable wallet tap leaves the current selection as it is and turns off
                // further clicks on the icon.
                if (balance == 0 || balance < needPayAmount) {
                    cashier_wallet_icon.setClickable(false);
                    cashier_wallet_icon.setFocusable(false);
                } else {
                    Drawable drawable4 = ContextCompat.getDrawable(CouponCashierDeskActivity.this, R.drawable.coupon_list_check_on);
                    cashier_wallet_icon.setBackground(drawable4);

                    Drawable drawable5 = ContextCompat.getDrawable(CouponCashierDeskActivity.this, R.drawable.coupon_list_check_off);
                    cashier_pay_wx_icon.setBackground(drawable5);
                    cashier_pay_zfb_icon.setBackground(drawable5);
                    payType = PAY_WALLET;
                }

                break;
            case R.id.cashier_pay_layout:
                //跳转第三方做支付
                toPay();
                break;
        }
    }

    /**
     * Converts payType to the method name sent to the server and later compared in the response.
     * For example, PAY_WX becomes "微信支付".
     */
    private void toPay() {
        if (payType == PAY_WX) {
            SPayType = "微信支付";
        } else if (payType == PAY_ZFB) {
            SPayType = "支付宝支付";
        } else if (payType == PAY_WALLET) {
            SPayType = "钱包支付";
        }
        loading_cashier_layout.setVisibility(View.VISIBLE);
        LogUtil.i(" ===========================  payType= " + payType + "  SPayType= " + SPayType + " orderId= " + orderId);
        // The overlay shown just above is hidden by whichever callback runs.
        Http.toPayByCashierDesk(HttpCoreUrl.cashier_pay, orderId, SPayType, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CouponCashierDeskActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_cashier_layout.setVisibility(View.GONE);
                        Toast.makeText(CouponCashierDeskActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 收银台支付  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 收银台支付   " + string);
                CouponCashierDeskActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_cashier_layout.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, CouponCashierDeskActivity.this)) {
                            cashierDeskBean = gson.fromJson(string, CashierDeskBean.class);
                            // SPayType is read when the response arrives, so it reflects the
                            // latest toPay call. An empty data object is reported as a network
                            // error, just like a failed check.
                            if (cashierDeskBean != null && cashierDeskBean.getData() != null) {
                                if ("支付宝支付".equals(SPayType)) {
                                    paserAliPayData();
                                } else if ("微信支付".equals(SPayType)) {
                                    paserData();
                                } else if ("钱包支付".equals(SPayType)) {
                                    // For a wallet payment, a successful response counts as paid;
                                    // the screen closes with no further step.
                                    Toast.makeText(CouponCashierDeskActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } else {
                                Toast.makeText(CouponCashierDeskActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(CouponCashierDeskActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    /**
     * If the server reports getEmoneyPay as true, the screen closes without opening Alipay.
     * Otherwise getResult must be a non-empty order string, or error toast 0001 is shown.
     */
    private void paserAliPayData() {
        orderInfo = cashierDeskBean.getData().getResult();
        if (cashierDeskBean.getData().getEmoneyPay()) {
            finish();
        } else {
            if (TextUtils.isEmpty(orderInfo)) {
                Toast.makeText(this, "错误码：0001", Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.i(" ----- orderInfo = " + orderInfo);
                // payV2 blocks until the user finishes in Alipay, so it runs on a new thread. Its
                // result map comes back to the main thread as an SDK_PAY_FLAG message.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(CouponCashierDeskActivity.this);

                        LogUtil.i("---------msp= " + "123123");
                        // The second argument asks the Alipay SDK to show its own loading
                        // indicator while it starts.
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        LogUtil.i("---------msp= " + result.toString());

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        }
    }

    /**
     * Kept as a field so the pay thread's runnable can read the order string set by
     * paserAliPayData.
     */
    String orderInfo;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(CouponCashierDeskActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(CouponCashierDeskActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Handles the WeChat branch. An emoneyPay response closes the screen; otherwise the
     * server-provided fields are copied into wxBean, and a payment request is sent only when the
     * WeChat app is installed.
     */
    private void paserData() {
        CashierDeskBean.DataBean dataBean = cashierDeskBean.getData();
        if (dataBean != null) {
            if (dataBean.getEmoneyPay()) {
                finish();
            } else {
                String body = dataBean.getBody();
                String nonceStr = dataBean.getNonceStr();
                String partnerid = dataBean.getPartnerid();
                String paySign = dataBean.getPaySign();
                String prepayId = dataBean.getPrepayId();
                String timeStamp = dataBean.getTimeStamp();
                String packageValue = dataBean.getPackageValue();
                wxBean = new WXBean(dataBean.getAppId(), body, nonceStr, partnerid, paySign, prepayId, timeStamp, packageValue);
                boolean isPaySupported = msgApi.isWXAppInstalled();
                if (isPaySupported) {
                    // genPayReq must come before sendPayReq because sendPayReq sends the shared
                    // req that genPayReq fills.
                    genPayReq();
                    sendPayReq();
                } else {
                    Toast.makeText(CouponCashierDeskActivity.this, "未检测到微信客户端，请先安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Copies the server's prepay fields into the reused req field. The signature comes ready-made
     * from the server and is not computed here.
     */
    private void genPayReq() {
        req.appId = wxBean.getAppId();
        req.partnerId = wxBean.getPartnerid();
        req.prepayId = wxBean.getPrepayId();
        req.packageValue = wxBean.getPackageValue();
        req.nonceStr = wxBean.getNonceStr();
        req.timeStamp = wxBean.getTimeStamp();
        req.sign = wxBean.getPaySign();
        sb.append("sign\n" + req.sign + "\n\n");

    }

    /**
     * Registers the server's app id and hands the request to WeChat. No payment result is handled
     * in this class, and the screen stays open.
     */
    private void sendPayReq() {
        msgApi.registerApp(wxBean.getAppId());
        msgApi.sendReq(req);
    }
}
