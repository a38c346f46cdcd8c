/*
 * Shows the amount due for one order, lets the user pick wallet, WeChat or Alipay payment, and
 * then starts that payment. onCreate reads the order id and the "from" caller code, binds the
 * views, and calls initData; that fetches the cashier data, and pasergetData fills the labels and
 * preselects a method. A tap on the pay layout goes through makeSureWalletPay or straight to
 * toPay, which posts the chosen method's label. The reply is routed to paserAliPayData (Alipay SDK
 * on a worker thread, result back through mHandler), paserData (WeChat PayReq), or an immediate
 * finish for the wallet. The fields payType, balance, needPayAmount, prompts, html, from and
 * cashierDeskBean carry state between these steps, and the result code set before finishing
 * depends on from.
 */
package com.renrenex.florist.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.renrenex.florist.activity.SecondOtherWebViewActivity;
import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.home.bean.CashierDeskBean;
import com.renrenex.florist.home.bean.GetCashierDeskBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.bean.WXBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.alipay.PayResult;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;
import com.renrenex.florist.view.CommonDialog;
import com.renrenex.florist.view.WalletDialog;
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

/**
 * A single onClick serves the title back button and the four clickable layouts registered in
 * initTitle and initView.
 */
public class CashierDeskActivity extends Activity implements View.OnClickListener {
    private RelativeLayout title_back;
    private LinearLayout mLlWallet;
    private LinearLayout cashier_pay_layout;
    private LinearLayout cashier_wx_layout;
    private LinearLayout cashier_zfb_layout;
    private TextView title_txt;
    private ImageView cashier_pay_wx_icon;
    private ImageView cashier_pay_zfb_icon;
    private ImageView cashier_wallet_icon;
    private TextView cashier_wallet_txt;
    private ImageView cashier_wallet_image;
    private TextView cashier_order_nomber;
    private TextView cashier_order_price;
    private TextView cashier_pay_time;
    private String orderId;
    /**
     * Taken from the "from" extra, defaulting to -1 when absent; it selects the result code (3001
     * or 100) handed back to the caller on success.
     */
    private int from;

    private TextView cashier_desk_price;

    /**
     * Wallet balance from the cashier data; compared with needPayAmount both when preselecting a
     * method and when the wallet row is tapped.
     */
    double balance;

    private TextView mTvToPay;
    CommonDialog dialog;

    private Gson gson;

    /**
     * This initial value holds only until pasergetData replaces it with the wallet or WeChat
     * choice.
     */
    private int payType = PAY_WALLET; //1 支付宝，2 微信,3 余额

    CashierDeskBean cashierDeskBean;
    GetCashierDeskBean getCashierDeskBean;

    private RelativeLayout loading_cashier_layout;

    /**
     * Always two decimals with at least one integer digit, e.g. 12.5 becomes "12.50" and 0.3
     * becomes "0.30".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");

    WXBean wxBean;
    IWXAPI msgApi;
    PayReq req;
    StringBuffer sb;
    double needPayAmount;
    /**
     * The label sent to the server, then compared again in toPay's response to choose the Alipay,
     * WeChat or wallet branch, so these strings must match those comparisons exactly.
     */
    String SPayType = "支付宝支付";
    private Context mContext = this;
    /**
     * Both come from the cashier data; when prompts is true and html is non-empty, a web page at
     * html is opened after a successful payment.
     */
    private boolean prompts;
    private String html;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                	// msg.obj is the Map returned by PayTask.payV2 in paserAliPayData;
                	// SDK_PAY_FLAG is the only message type sent.
                	PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The web page is started before finish() so it stays on screen after this
                        // activity closes.
                        if (prompts && !TextUtils.isEmpty(html)) {
                            Intent intent = new Intent(mContext, SecondOtherWebViewActivity.class);
                            intent.putExtra("url", html);
                            intent.putExtra("NEED_WEBIP", false);
                            mContext.startActivity(intent);
                        }
                        Toast.makeText(CashierDeskActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" --------- from = " + from + " 2");
                        // from == 1 sets result 3001 and from == 2 sets result 100 here. Any other
                        // caller gets the activity's default result on finish. The wallet and
                        // e-money paths use 3001 or 100 instead.
                        if (1 == from) {
                            setResult(3001, new Intent());
                            finish();
                        } else if (2 == from) {
                            setResult(100);
                            finish();
                        } else {
                            finish();
                        }
                    } else {
                        // Every status other than the success code lands here; the activity stays
                        // open, so the user can pick a method and pay again.
                        Toast.makeText(CashierDeskActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    private static final int SDK_PAY_FLAG = 1;
    /**
     * These three values are the only ones payType takes, and toPay maps each to its SPayType
     * label.
     */
    private static final int PAY_ZFB = 1;
    private static final int PAY_WX = 2;
    private static final int PAY_WALLET = 3;
    String orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_desk);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        from = intent.getIntExtra("from", -1);
        gson = new Gson();
        req = new PayReq();
        sb = new StringBuffer();
        // Created without an app id; sendPayReq registers the server-supplied app id just before
        // sending.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // Views must be bound before initData, because its callbacks show and hide
        // loading_cashier_layout and fill the text views.
        initTitle();
        initView();
        initData();
    }

    private void initData() {
        // An intent without the orderId extra leaves orderId null, and this call then throws.
        LogUtil.i(" ------------------  orderId .toString() " + orderId.toString());
        // The loading overlay is hidden again in both the failure and response callbacks.
        loading_cashier_layout.setVisibility(View.VISIBLE);
        Http.get_CashierDesk(HttpCoreUrl.get_cashier_pay, orderId, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp calls back on a background thread, so every view update is posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_cashier_layout.setVisibility(View.GONE);
                        Toast.makeText(CashierDeskActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 获取收银台  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the network thread because string() does blocking I/O
                // and can be consumed only once; the runnable captures the result.
                final String string = response.body().string();
                LogUtil.i(" json === 获取收银台   " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_cashier_layout.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, CashierDeskActivity.this)) {
                            getCashierDeskBean = gson.fromJson(string, GetCashierDeskBean.class);
                            GetCashierDeskBean.DataBean data = getCashierDeskBean.getData();
                            if (data != null) {
                                prompts = data.isPrompts();
                                // html is overwritten only by a non-empty value, so an empty one
                                // leaves the earlier value in place.
                                if (!TextUtils.isEmpty(data.getHtml())) html = data.getHtml();
                                // Copies prompts into a static flag that lives beyond this
                                // activity.
                                Constants.isJumpActivity = data.isPrompts();
                                pasergetData(data);
                            }
                        } else {
                            Toast.makeText(CashierDeskActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Fills the order labels from the fetched data and preselects a method; it runs only for a
     * successful reply with non-null data.
     */
    private void pasergetData(GetCashierDeskBean.DataBean data) {
        balance = data.getBalance();
        String alias = data.getAlias();
        needPayAmount = data.getNeedPayAmount();
        String hint = data.getHint();
        String orderTime = data.getOrderTime();

        cashier_order_nomber.setText(alias);
        // The same formatted amount feeds both price labels, e.g. needPayAmount 58.5 shows
        // "¥58.50" and "¥58.50元 去支付".
        String s = decimalFormats.format(needPayAmount);
        cashier_order_price.setText("¥" + s);
        mTvToPay.setText("¥" + s + "元 去支付");

        String s1 = decimalFormats.format(balance);
        cashier_desk_price.setText("¥" + s1);

        // An empty or missing hint hides the time row instead of showing a blank line.
        if (!TextUtils.isEmpty(hint)) {
            cashier_pay_time.setVisibility(View.VISIBLE);
            cashier_pay_time.setText(hint);
        } else {
            cashier_pay_time.setVisibility(View.GONE);
        }

        // The wallet is preselected only when the balance is non-zero and covers the amount, e.g.
        // balance 100 against 58.5 picks the wallet, while balance 30 or 0 falls back to WeChat.
        if (balance != 0 && !(balance < needPayAmount)) {
            payType = PAY_WALLET;
            cashier_wallet_icon.setBackgroundResource(R.drawable.new_check_on_icon);
            cashier_pay_wx_icon.setBackgroundResource(R.drawable.new_check_off_icon);
            cashier_pay_zfb_icon.setBackgroundResource(R.drawable.new_check_off_icon);
        } else {
            cashier_wallet_icon.setBackgroundResource(R.drawable.new_check_off_icon);
            cashier_pay_wx_icon.setBackgroundResource(R.drawable.new_check_on_icon);
            cashier_pay_zfb_icon.setBackgroundResource(R.drawable.new_check_off_icon);
            payType = PAY_WX;
        }
    }


    private void initTitle() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("宜花收银台");
        title_back.setOnClickListener(this);
    }

    private void initView() {
        cashier_wallet_image = (ImageView) findViewById(R.id.cashier_wallet_image);
        cashier_pay_layout = (LinearLayout) findViewById(R.id.cashier_pay_layout);
        cashier_wx_layout = (LinearLayout) findViewById(R.id.cashier_wx_layout);
        cashier_zfb_layout = (LinearLayout) findViewById(R.id.cashier_zfb_layout);
        cashier_pay_zfb_icon = (ImageView) findViewById(R.id.cashier_pay_zfb_icon);
        cashier_pay_wx_icon = (ImageView) findViewById(R.id.cashier_pay_wx_icon);
        cashier_order_nomber = (TextView) findViewById(R.id.cashier_order_nomber);
        cashier_order_price = (TextView) findViewById(R.id.cashier_order_price);

        cashier_wallet_txt = (TextView) findViewById(R.id.cashier_wallet_txt);
        cashier_wallet_icon = (ImageView) findViewById(R.id.cashier_wallet_icon);
        mLlWallet = (LinearLayout) findViewById(R.id.cashier_qb_layout);
        loading_cashier_layout = (RelativeLayout) findViewById(R.id.rl_loading);

        cashier_desk_price = (TextView) findViewById(R.id.cashier_desk_price);
        cashier_pay_time = (TextView) findViewById(R.id.cashier_pay_time);

        mTvToPay = (TextView) findViewById(R.id.cashier_bottom_price);

        mLlWallet.setOnClickListener(this);
        cashier_pay_layout.setOnClickListener(this);
        cashier_wx_layout.setOnClickListener(this);
        cashier_zfb_layout.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CashierDeskActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CashierDeskActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.cashier_wx_layout:
                //微信支付
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.new_check_on_icon);
                // Each method row sets its own icon on and the other two off, so one option is
                // marked at a time, and it updates payType to match.
                cashier_pay_wx_icon.setBackground(drawable);
                Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.new_check_off_icon);
                cashier_pay_zfb_icon.setBackground(drawable2);
                cashier_wallet_icon.setBackground(drawable2);
                payType = PAY_WX;
                break;
            case R.id.cashier_zfb_layout:
                //支付宝支付
                Drawable drawable3 = ContextCompat.getDrawable(this, R.drawable.new_check_on_icon);
                cashier_pay_zfb_icon.setBackground(drawable3);
                Drawable drawable4 = ContextCompat.getDrawable(this, R.drawable.new_check_off_icon);
                cashier_pay_wx_icon.setBackground(drawable4);
                cashier_wallet_icon.setBackground(drawable4);
                payType = PAY_ZFB;
                break;
            case R.id.cashier_qb_layout:
                //钱包支付
                if (balance == 0 || balance < needPayAmount) {
                    new WalletDialog(this).show();
                } else {
                    Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.new_check_on_icon);
                    cashier_wallet_icon.setBackground(drawable1);
                    Drawable drawable5 = ContextCompat.getDrawable(this, R.drawable.new_check_off_icon);
                    cashier_pay_wx_icon.setBackground(drawable5);
                    cashier_pay_zfb_icon.setBackground(drawable5);
                    payType = PAY_WALLET;
                }
                break;

            case R.id.cashier_pay_layout:
                // Wallet payment first asks for confirmation in makeSureWalletPay; the other
                // methods post immediately.
                if (payType == PAY_WALLET) {
                    //使用钱包支付
                    makeSureWalletPay();
                } else {
                    //发起支付
                    toPay();
                }
                // The statistics event is counted on every tap, whether or not the wallet
                // confirmation is later accepted.
                UmengStatistics.statistics2(mContext, "EID_CashDesk_PayCount");
                break;
        }
    }

    private void makeSureWalletPay() {
        dialog = CommonDialog.newInstance(this, "", "确认使用钱包支付", "");
        dialog.show(getFragmentManager(), "CASHIER_DESK_ACTIVITY");
        // The listener is attached after show(); either button dismisses the dialog, and only OK
        // goes on to toPay.
        dialog.setPopDialogItemClick(new CommonDialog.PopDialogItemClick() {
            @Override
            public void onOkItemClick() {
                dialog.dismiss();
                toPay();
            }

            @Override
            public void onCancleItemClick() {
                dialog.dismiss();
            }
        });
    }

    private void toPay() {
        // Any payType outside the three constants leaves SPayType at its previous value.
        if (payType == PAY_WX) {
            SPayType = "微信支付";
        } else if (payType == PAY_ZFB) {
            SPayType = "支付宝支付";
        } else if (payType == PAY_WALLET) {
            SPayType = "钱包支付";
        }

        loading_cashier_layout.setVisibility(View.VISIBLE);

        LogUtil.i(" ===========================  payType= " + payType + "  SPayType= " + SPayType + " orderId= " + orderId);

        // Posts the order id with the method label; the server reply is parsed as CashierDeskBean.
        Http.toPayByCashierDesk(HttpCoreUrl.cashier_pay, orderId, SPayType, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_cashier_layout.setVisibility(View.GONE);
                        Toast.makeText(CashierDeskActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 收银台支付  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 收银台支付   " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_cashier_layout.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, CashierDeskActivity.this)) {
                            cashierDeskBean = gson.fromJson(string, CashierDeskBean.class);
                            // A reply that passes IsSuccess but has no data is reported as a
                            // network error and nothing else happens.
                            if (cashierDeskBean != null && cashierDeskBean.getData() != null) {
                                if ("支付宝支付".equals(SPayType)) {
                                    paserAliPayData();
                                } else if ("微信支付".equals(SPayType)) {
                                    paserData();
                                } else {
                                    // Wallet branch: the server reply with data is taken as the
                                    // completed payment, so the activity finishes with no SDK
                                    // step.
                                    if (prompts && !TextUtils.isEmpty(html)) {
                                        Intent intent = new Intent(mContext, SecondOtherWebViewActivity.class);
                                        intent.putExtra("url", html);
                                        intent.putExtra("NEED_WEBIP", false);
                                        mContext.startActivity(intent);
                                    }
                                    // Unlike the Alipay handler, every from value other than 1
                                    // here, including -1 and 2, gets result 100.
                                    if (from == 1) {
                                        Intent intent = new Intent();
                                        setResult(3001, intent);
                                        finish();
                                    } else {
                                        Intent intent = new Intent();
                                        setResult(100, intent);
                                        finish();
                                    }
                                }
                            } else {
                                Toast.makeText(CashierDeskActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(CashierDeskActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });
    }

    private void paserAliPayData() {
        // The result field holds the order string that payV2 takes as input.
        orderInfo = cashierDeskBean.getData().getResult();
        // When getEmoneyPay() is true the payment is already settled without the Alipay SDK, so
        // the activity finishes straight away with the same from-based result code.
        if (cashierDeskBean.getData().getEmoneyPay()) {
            if (from == 1) {
                setResult(3001, new Intent());
                finish();
            } else {
                setResult(100, new Intent());
                finish();
            }
        } else {
            // An empty order string cannot be passed to the SDK, so only an error toast is shown
            // and the activity stays open.
            if (TextUtils.isEmpty(orderInfo)) {
                Toast.makeText(this, "错误码：0001", Toast.LENGTH_SHORT).show();
            } else {
                LogUtil.i(" ----- orderInfo = " + orderInfo);
                // payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread;
                // the second argument asks the SDK to show its loading indicator.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(CashierDeskActivity.this);
                        LogUtil.i("---------msp= 123123");
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        LogUtil.i("---------msp= " + result.toString());
                        // The result map goes back to the main thread through mHandler, tagged
                        // with SDK_PAY_FLAG, which handleMessage switches on.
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
     * WeChat path: it either finishes for an emoney settlement or builds and sends a PayReq from
     * the server's signed fields.
     */
    private void paserData() {
        CashierDeskBean.DataBean data = cashierDeskBean.getData();
        if (data != null) {
            if (data.getEmoneyPay()) {
                if (from == 1) {
                    setResult(3001, new Intent());
                    finish();
                } else {
                    setResult(100, new Intent());
                    finish();
                }
            } else {
                // The server supplies every field of the request, including the signature, and the
                // client signs nothing itself.
                String body = data.getBody();
                String nonceStr = data.getNonceStr();
                String partnerid = data.getPartnerid();
                String paySign = data.getPaySign();
                String prepayId = data.getPrepayId();
                String timeStamp = data.getTimeStamp();
                String packageValue = data.getPackageValue();

                wxBean = new WXBean(data.getAppId(), body, nonceStr, partnerid, paySign, prepayId, timeStamp, packageValue);

                // Without WeChat installed, a toast explains why and no request is built or sent.
                if (msgApi.isWXAppInstalled()) {
                    genPayReq();
                    sendPayReq();
                } else
                    Toast.makeText(CashierDeskActivity.this, "未检测到微信客户端，请先安装微信", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the reused req field; the server's paySign becomes req.sign, and sb only receives a
     * copy of the sign text.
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
     * The server's app id is registered right before sending; nothing in this class finishes the
     * activity or sets a result after sendReq.
     */
    private void sendPayReq() {
        msgApi.registerApp(wxBean.getAppId());
        msgApi.sendReq(req);
    }
}
