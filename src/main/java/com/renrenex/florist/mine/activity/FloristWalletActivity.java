/*
 * Shows a merchant wallet: the balance, a paged pull-to-refresh list of transaction records, and a
 * recharge dialog that pays through Alipay or WeChat Pay. onResume, onRefresh and onLoadMore set
 * the shared CUR_RAFLASH mode and the start/limit window and then call getData. getData's reply
 * flows through paserData into fillData and the list adapter. getMemberChargeData loads the
 * recharge tiers into listBeans, and only then does initView attach the recharge button's click
 * listener. The chosen amount and payType are fields shared by the dialog's listeners. Alipay runs
 * payV2 on a worker thread and reports back through mHandler, while WeChat fills req and hands it
 * to the WeChat app.
 */
package com.renrenex.florist.mine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.CashierDeskBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.adapter.FloristWalletAdapter;
import com.renrenex.florist.mine.adapter.WalletAdapter;
import com.renrenex.florist.mine.adapter.YucunAdapter;
import com.renrenex.florist.mine.bean.FloristWalletBean;
import com.renrenex.florist.mine.bean.FloristWalletPayBean;
import com.renrenex.florist.mine.bean.MemberCharge;
import com.renrenex.florist.mine.bean.WXBean;
import com.renrenex.florist.mine.view.PayDialog;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.ToastUtil;
import com.renrenex.florist.utils.alipay.PayResult;
import com.renrenex.florist.view.ProGressDialog;
import com.renrenex.florist.view.xlisetview.XListView;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description： 商家钱包
 */
public class FloristWalletActivity extends AppCompatActivity implements XListView.IXListViewListener {
    private TextView wallet_surplus; //余额
    private XListView wallet_ListView;
    private View view;
    /**
     * Created by the first fillData call and reused afterwards; later replies reach it through
     * setNewData.
     */
    private FloristWalletAdapter adatper;
    /**
     * Progress dialog, closed once the WeChat prestore reply has been handled.
     */
    private ProGressDialog gress;
    private ImageView mBack;
    private Gson gson;
    private static final String TAG = "FloristWalletActivity==";
    /**
     * Same object as this; getData's callbacks use it to post work to the UI thread and as the
     * context for error toasts.
     */
    private Activity act;
    /**
     * Last parsed wallet-detail reply, overwritten by every getData response.
     */
    FloristWalletBean floristWalletBean;//钱包消费详情
    /**
     * Parsed Alipay prestore reply; paserAliPayData reads its order string, so toPayByAli must
     * assign it first.
     */
    CashierDeskBean cashierDeskBean;//支付宝支付需要的
    private boolean useAliPay = false;

    /**
     * Paging window sent to walletDetail: start is the offset of the first record and limit is the
     * page size. onLoadMore advances start by limit, a failed load-more steps it back, and
     * onRefresh and onResume reset it to 0.
     */
    private int start = 0;
    private int limit = 20;

    /**
     * onRefresh and onLoadMore set this value. onResume resets it to 0 before reloading the first
     * page.
     */
    private int CUR_RAFLASH = 0;//当前刷新类型  0初始化  1加载  2刷新

    private Button prepareSave;
    PayDialog builder;
    /**
     * Formats the balance with at least one integer digit and exactly two decimals, e.g. 5.5
     * becomes 5.50 and 0.456 becomes 0.46.
     */
    DecimalFormat decimalFormat = new DecimalFormat("######0.00");

    /**
     * A single WeChat pay request reused for every WeChat payment; genPayReq overwrites all of its
     * fields before each sendPayReq.
     */
    PayReq req;
    IWXAPI msgApi;
    StringBuffer sb;
    private WXBean wxBean;

    /**
     * Recharge amount as a string. Opening the dialog resets it to empty, a tier or typed value
     * sets it, and closing the dialog sets it to null; the pay button refuses null and empty.
     */
    private String yucunMoeny;
    private MemberCharge mMemberCharge;
    /**
     * Recharge tiers from the member-charge request. In the dialog, grid position i maps to
     * listBeans.get(i), and one extra cell follows the tiers.
     */
    private List<MemberCharge.DataBean.ListBean> listBeans;
    private WalletAdapter mWalletAdapter;

    /**
     * Message what-code the Alipay worker thread uses when posting its result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private final int WALLET_PAY_ALI = 1;
    private final int WALLET_PAY_WX = 2;

    /**
     * 1 selects Alipay and 2 selects WeChat. Every dialog opening resets it to 1, and the two
     * payment rows switch it.
     */
    private int payType = 1;    //默认上支付宝

    /**
     * 消费明细列表
     */
    List<FloristWalletBean.DataBean.DaybookObjBean> daybookObj = new ArrayList();

    /**
     * Built during construction on the main thread, so handleMessage runs there. The Alipay worker
     * thread posts its result here so that the toasts are shown on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2; PayResult wraps it to read the status
                    // code.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    LogUtil.i(" -------------------resultStatus  " + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(FloristWalletActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 6001为取消支付
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(FloristWalletActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就判断为支付失败
                            Toast.makeText(FloristWalletActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private String orderInfo;
    LinearLayout.LayoutParams params;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout manually and keeps the root in view before making it the content
        // view.
        view = LayoutInflater.from(this).inflate(R.layout.fragment_wallet, null);
        setContentView(view);

        req = new PayReq();
        sb = new StringBuffer();
        // Creates the WeChat API handle without an app id; sendPayReq registers the id taken from
        // the server reply before each request.
        msgApi = WXAPIFactory.createWXAPI(FloristWalletActivity.this, null);
        gress = new ProGressDialog(FloristWalletActivity.this);
        act = this;
        gson = new Gson();
        params = new LinearLayout.LayoutParams(DensityUtil.getWidth(this), DensityUtil.getHeight(this) / 3);
        // Views must be looked up before any request is started, because the callbacks write into
        // them.
        initFindView();
        // onResume runs right after onCreate and also requests the tiers. On first start two
        // requests therefore run, and each successful reply calls initView, which replaces the
        // click listener.
        getMemberChargeData();

    }

    /**
     * 充值方式弹框
     */
    private void initView() {

        // Each click builds a fresh dialog from whatever listBeans holds at that moment.
        prepareSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yucunMoeny = "";    //初始化充值金额
                payType = 1;        //默认为支付宝

                DisplayMetrics outMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                int width = outMetrics.widthPixels;
                // The dialog is full screen width and 70% of the screen height, e.g. 1080×1920
                // pixels gives a 1080×1344 dialog.
                int height = (int) (0.7 * outMetrics.heightPixels);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_yucun, null);
                builder = new PayDialog(FloristWalletActivity.this, width, height, dialogView, R.style.mystyle);
                final ImageView closeImg = (ImageView) dialogView.findViewById(R.id.dialog_close_img);
                final TextView payButton = (TextView) dialogView.findViewById(R.id.pay_online_dialog_img);
                final RelativeLayout wxpayLayout = (RelativeLayout) dialogView.findViewById(R.id.wxpay_linear);
                final RelativeLayout alipayLayout = (RelativeLayout) dialogView.findViewById(R.id.alipay_linear);
                final ImageView wallet_pay_zfb_icon = (ImageView) dialogView.findViewById(R.id.wallet_pay_zfb_icon);
                final ImageView wallet_pay_wx_icon = (ImageView) dialogView.findViewById(R.id.wallet_pay_wx_icon);
                final GridView yucunGridView = (GridView) dialogView.findViewById(R.id.yucun_gridview);
                // One label per tier built from its amount, member level and discount, followed by
                // the other-amount cell. With three tiers the grid therefore has four cells, and
                // index 3 is the custom one.
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < listBeans.size(); i++) {
                    strings.add(listBeans.get(i).getAmount() + "元  升" + listBeans.get(i).getMember() + " " + listBeans.get(i).getDiscount() + "折");
                }
                strings.add("其他金额");
                final YucunAdapter yucunAdapter = new YucunAdapter(FloristWalletActivity.this, strings);
                yucunGridView.setAdapter(yucunAdapter);
                yucunAdapter.setOnItemClick(new YucunAdapter.onItemClick() {
                    @Override
                    public void onPriceItemClick(int postion) {
                        // postion is used directly as an index into listBeans, so it must be below
                        // listBeans.size().
                        yucunMoeny = listBeans.get(postion).getAmount() + "";
                        yucunAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onDefinePriceClick(int postion, String money) {
                        // The typed text is stored as given; the pay button later parses it with
                        // Double.valueOf.
                        yucunMoeny = money;
                        LogUtil.i(" ----------------------- onDefinePriceClick yucunMoeny = " + yucunMoeny);
                    }
                });
                closeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Null marks that no amount was chosen; the next opening resets the field
                        // to an empty string.
                        yucunMoeny = null;
                        builder.dismiss();
                    }
                });

                builder.show();

                wxpayLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting WeChat swaps the two check icons; the drawables are fetched
                        // anew on every click.
                        payType = 2;
                        Drawable doner_check_on = ContextCompat.getDrawable(FloristWalletActivity.this, R.mipmap.new_check_on_icon);
                        wallet_pay_wx_icon.setBackground(doner_check_on);
                        Drawable doner_check_off = ContextCompat.getDrawable(FloristWalletActivity.this, R.mipmap.new_check_off_icon);

                        wallet_pay_zfb_icon.setBackground(doner_check_off);
                    }
                });

                alipayLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payType = 1;
                        Drawable doner_check_on = ContextCompat.getDrawable(FloristWalletActivity.this, R.mipmap.new_check_on_icon);
                        wallet_pay_zfb_icon.setBackground(doner_check_on);
                        Drawable doner_check_off = ContextCompat.getDrawable(FloristWalletActivity.this, R.mipmap.new_check_off_icon);
                        wallet_pay_wx_icon.setBackground(doner_check_off);
                    }
                });

                payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.i(" ----------------------- yucunMoeny = " + yucunMoeny);
                        // Null and empty both mean no amount was chosen, and both fall through to
                        // the toast in the else branch.
                        if ((yucunMoeny != null) && !(yucunMoeny.equals("")) && yucunMoeny!=null) {
                            //进行网络请求，预存
                            if(Double.valueOf(yucunMoeny) == 0){
                                Toast.makeText(FloristWalletActivity.this, "请填写正确的自定义金额", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            MyApplication app = (MyApplication) getApplication();
                            if (payType == 1) {
                                // For Alipay the dialog is dismissed at once, before the prestore
                                // reply arrives. The WeChat branch dismisses it only after the
                                // WeChat app has been launched.
                                toPayByAli();
                                builder.dismiss();
                            } else if (payType == 2) {
                                LogUtil.i(TAG + " ------------- 打印线程：" + Thread.currentThread().getName());
                                //支付预存
                                Http.walletPrestore(HttpCoreUrl.WALLET_PRESTORE, yucunMoeny, "微信支付", new okhttp3.Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(FloristWalletActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        // The body is read before posting, so only the resulting
                                        // string is captured by the Runnable.
                                        final String jsonStr = response.body().string();

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //如果请求成功，将json解析，调用微信
                                                LogUtil.show(TAG + "微信支付成功返回：" + jsonStr);
                                                LogUtil.show(TAG + "当前线程：" + Thread.currentThread().getName());
                                                if (IsSuccess.isSuccess(jsonStr, act)) {
                                                    // The reply carries the pay parameters. wxBean keeps
                                                    // them for genPayReq and then sendPayReq, which must
                                                    // run in that order because sendPayReq sends the req
                                                    // that genPayReq fills.
                                                    FloristWalletPayBean payBean = gson.fromJson(jsonStr, FloristWalletPayBean.class);
                                                    FloristWalletPayBean.DataBean data = payBean.getData();
                                                    String body = data.getBody();
                                                    String nonceStr = data.getNonceStr();
                                                    String partnerid = data.getPartnerid();
                                                    String paySign = data.getPaySign();
                                                    String prepayId = data.getPrepayId();
                                                    String timeStamp = data.getTimeStamp();
                                                    String aPackage = data.getPackageValue();
                                                    wxBean = new WXBean(data.getAppId(), data.getBody(), data.getNonceStr(), data.getPartnerid(),
                                                            data.getPaySign(), data.getPrepayId(), data.getTimeStamp(), data.getPackageValue());
                                                    // Without the WeChat app installed the dialog stays
                                                    // open, so another payment method can be chosen.
                                                    if (msgApi.isWXAppInstalled()) {
                                                        genPayReq();
                                                        sendPayReq();
                                                        builder.dismiss();
                                                    } else {
                                                        Toast.makeText(FloristWalletActivity.this, "未检测到微信客户端，请先安装微信", Toast.LENGTH_SHORT).show();
                                                    }

                                                }
                                                gress.close();
                                            }
                                        });
                                    }
                                });
                            }


                        } else {
                            Toast.makeText(FloristWalletActivity.this, "请先选择充值金额", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        });


    }

    private void initFindView() {
        wallet_surplus = (TextView) findViewById(R.id.frag_wallet_surplus);
        wallet_ListView = (XListView) findViewById(R.id.wallet_listview);
        // The activity itself receives the list's pull-to-refresh and load-more events.
        wallet_ListView.setXListViewListener(this);
        wallet_ListView.setPullLoadEnable(true);
        wallet_ListView.setPullRefreshEnable(true);
        mBack = (ImageView) findViewById(R.id.back);
        prepareSave = (Button) findViewById(R.id.prepare_save);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //进行网络请求，使用支付宝进行支付
    private void toPayByAli() {

        LogUtil.i("-------------------- yucunMoeny= " + yucunMoeny);
        //预存
        Http.walletPrestore(HttpCoreUrl.WALLET_PRESTORE, yucunMoeny, "支付宝支付", new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FloristWalletActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final String prestore = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("------------- 支付宝付成功返回：" + prestore);
                        if (IsSuccess.isSuccess(prestore, FloristWalletActivity.this)) {
                            cashierDeskBean = gson.fromJson(prestore, CashierDeskBean.class);
                            if (null == cashierDeskBean || cashierDeskBean.getData() == null) {
                                Toast.makeText(FloristWalletActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            //将返回结果给支付宝进行调用
                            paserAliPayData();

                        } else {
                            Toast.makeText(FloristWalletActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                });

            }
        });


    }
    //c)	支付宝需要的orderInfo（data）
    private void paserAliPayData() {

        // result holds the order string that payV2 needs. When it is empty, a toast with code 0001
        // is shown and no payment starts.
        orderInfo = cashierDeskBean.getData().getResult();
        if(TextUtils.isEmpty(orderInfo)){
            Toast.makeText(this, "错误码：0001", Toast.LENGTH_SHORT).show();
        }else {
            LogUtil.i(" ----- orderInfo = " + orderInfo);
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(FloristWalletActivity.this);
                    LogUtil.i("---------msp= " + 123123);
                    // payV2 blocks until the Alipay flow ends, which is why it runs on a new
                    // thread; the true argument asks the SDK to show its loading indicator.
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    LogUtil.i("---------msp= " + result.toString());

                    // The result map is passed back to the main thread through mHandler, tagged
                    // with SDK_PAY_FLAG.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

    }



    //微信支付方法
    private void genPayReq() {

        // Copies the server-signed fields into req unchanged; the client computes no signature of
        // its own.
        req.appId = wxBean.getAppId();
        req.partnerId = wxBean.getPartnerid();
        req.prepayId = wxBean.getPrepayId();
        req.packageValue = wxBean.getPackageValue();
        req.nonceStr = wxBean.getNonceStr();
        req.timeStamp = wxBean.getTimeStamp();
        req.sign = wxBean.getPaySign();
        sb.append("sign\n" + req.sign + "\n\n");

    }
    private void sendPayReq() {
        // Registers the app id from this reply before sending, because msgApi was created without
        // one.
        msgApi.registerApp(wxBean.getAppId());
        msgApi.sendReq(req);
    }

    /**
     * 获取钱包详情
     */
    private void getData() {
        // Requests one page at the current start and limit. How the reply is applied depends on
        // CUR_RAFLASH, so callers set the mode before calling.
        Http.walletDetail(start, limit, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showFailureToast(act, e);
                        // A failed load-more undoes the offset step, e.g. start goes from 40 back
                        // to 20, so the next pull requests the same page again.
                        if (CUR_RAFLASH == 1) {
                            wallet_ListView.stopLoadMore();
                            start -= limit;
                        } else if (CUR_RAFLASH == 2) {
                            wallet_ListView.stopRefresh();
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final String jsonStr = response.body().string();
                LogUtil.i(TAG + "钱包详情：" + jsonStr);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply without a data object leaves both the balance and the list as
                        // they were.
                        floristWalletBean = gson.fromJson(jsonStr, FloristWalletBean.class);
                        FloristWalletBean.DataBean dataBean = floristWalletBean.getData();
                        if (dataBean != null)
                            paserData(dataBean);
                    }
                });
            }
        });
    }

    private void getMemberChargeData() {

        // Fetches the recharge tiers. Only a successful reply with at least one tier stores
        // listBeans and calls initView; in any other case the button keeps whatever listener it
        // already had.
        Http.MemberCharge(HttpCoreUrl.Member_Charge, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FloristWalletActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String memberChargeJson = response.body().string();
                LogUtil.i("MemberCharge==" + memberChargeJson);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (IsSuccess.isSuccess(memberChargeJson, FloristWalletActivity.this)) {
                            Gson memberChargeGson = new Gson();

                            mMemberCharge = memberChargeGson.fromJson(memberChargeJson, MemberCharge.class);
                            if (null != mMemberCharge.getData() &&
                                    null != mMemberCharge.getData().getList() &&
                                    mMemberCharge.getData().getList().size() > 0) {
                                listBeans = mMemberCharge.getData().getList();
                                initView();
                            }
                        } else {
                            Toast.makeText(FloristWalletActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });

    }

    private void paserData(FloristWalletBean.DataBean dataBean) {
        // The balance is shown with two decimals, e.g. 1234.5 appears as 1234.50.
        double emoney = dataBean.getEmoney();    //获取总钱数
        String walletMoney = decimalFormat.format(emoney);
        wallet_surplus.setText(walletMoney);
        List<FloristWalletBean.DataBean.DaybookObjBean> remotelist = dataBean.getDaybookObj();

        // Modes 0 and 2 replace the list with the new page and mode 1 appends to it. Only modes 1
        // and 2 stop a pull indicator, because the initial load in mode 0 starts none.
        if (CUR_RAFLASH == 0) {
            daybookObj = remotelist;
        } else if (CUR_RAFLASH == 1) {
            wallet_ListView.stopLoadMore();
            // Appending needs remotelist to be non-null.
            daybookObj.addAll(remotelist);
        } else if(CUR_RAFLASH == 2){
            wallet_ListView.stopRefresh();
            daybookObj = remotelist;
        }
        // A page shorter than limit means there is nothing more to load. For example, with limit
        // 20 and 7 items returned, pull-up loading is switched off. onRefresh and onResume switch
        // it back on.
        if(remotelist != null && remotelist.size() < limit){
            wallet_ListView.setPullLoadEnable(false);
        }

        // The whole accumulated list is passed on each time, not only the new page.
        fillData(daybookObj);
    }

    private void fillData( List<FloristWalletBean.DataBean.DaybookObjBean> data) {

        // The adapter is built once, on the first reply; every later reply goes through
        // setNewData.
        if(adatper == null){
            adatper = new FloristWalletAdapter(this, data);
            wallet_ListView.setAdapter(adatper);
        }else{
            adatper.setNewData(data);
        }

    }
    @Override
    public void onRefresh() {
        // Refresh re-enables load-more, rewinds to the first page, and re-fetches the recharge
        // tiers as well.
        CUR_RAFLASH = 2;
        wallet_ListView.setPullLoadEnable(true);
        start = 0;
        limit = 20;
        getData();
        getMemberChargeData();
    }

    @Override
    public void onLoadMore() {
        CUR_RAFLASH = 1;
        // The offset moves one page forward before the request, e.g. from 0 to 20 on the first
        // pull; a failure rolls it back.
        start += limit;
        getData();
        // The tiers are fetched again on every load-more, which re-runs initView on success.
        getMemberChargeData();

    }

    @Override
    public void onResume() {
        super.onResume();
        getMemberChargeData();
        // Mode 0 with start 0 makes every return to this screen reload the first page and replace
        // the list, while limit keeps its current value.
        CUR_RAFLASH = 0;
        start = 0;
        wallet_ListView.setPullLoadEnable(true);
        getData();
        //进行友盟页面统计
        MobclickAgent.onPageStart("FloristWalletActivity");
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors onResume: the page end and pause calls close the page view and the session
        // timing that onResume started.
        MobclickAgent.onPageEnd("FloristWalletActivity");
        MobclickAgent.onPause(this);
    }



}
