/*
 * Runs the app's main screen: a bottom bar of four tabs (home, flower product list, cart, mine)
 * whose fragments share the `fl_main` container. Each tab's fragment is added once and afterwards
 * only hidden or shown, so its state survives tab switches. The static `cur_tag` records the
 * current tab and decides whether a tab tap also reloads that fragment's data. Launch and push
 * intents choose the starting tab or target screen. Network requests for the cart count, the home
 * pop-up, position checks and the IM area return on OkHttp threads and are posted back to the UI
 * thread. Calls from web pages reach the activity through a `Handler`.
 */
package com.renrenex.florist.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.bean.CheckPositionBean;
import com.renrenex.florist.bean.GetShoppingCountBean;
import com.renrenex.florist.fragment.HomePageFragment;
import com.renrenex.florist.fragment.MineFragment;
import com.renrenex.florist.goodcart.fragment.GoodsCartFragment;
import com.renrenex.florist.home.activity.AppWebViewActivity;
import com.renrenex.florist.home.activity.ConfigShopListActivity;
import com.renrenex.florist.home.activity.PositionSelectActivity;
import com.renrenex.florist.home.activity.SelectCouponActivity;
import com.renrenex.florist.home.bean.HomePopBean;
import com.renrenex.florist.home.receiver.ExampleUtil;
import com.renrenex.florist.home.view.HomeDialog;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.activity.FloristWalletActivity;
import com.renrenex.florist.mine.activity.OrderfromListActivity;
import com.renrenex.florist.mine.activity.ShoppingHelpActivity;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.shoplist.fragment.FlowerProductListFragment;
import com.renrenex.florist.tempactivity.activity.TempConfigActivity;
import com.renrenex.florist.utils.ActivityUtils;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;
import com.renrenex.florist.view.DialogGiftWindow;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for the four tab buttons and the service entry;
 * `onClick` tells them apart by view id.
 */
public class MainActivity extends Activity implements View.OnClickListener {


    private static final String TAG = "MainActivity";

    private RelativeLayout activity_first;

    private FrameLayout fl_main;

    private RadioGroup mGroup;
    private RadioButton mHomePager, mShopList, mGoodcart, mMine;
    /**
     * Badge over the cart tab. `setCartCount` parses its text back into a number when adding, so
     * it must hold either a plain count or "99+".
     */
    private TextView text_nuber_ll_;

    private LinearLayout home_into_kefu_layout;

    // 定位监听
    private BDLocationListener myListener = new MyLocationListener();
    /**
     * Obtained from `MyApplication` in `initView`. `initLocation` registers `myListener` on it and
     * starts it only when the shared preferences say the user has no florist shop.
     */
    LocationClient locationClient;

    //两次点击退出
    private int clickCount;
    /**
     * Time of the previous back press in milliseconds; it starts at 0, so the first press always
     * falls outside the five-second window.
     */
    private long lastTime;



    private FlowerProductListFragment flowerProductListFragment = null;// 鲜花界面的碎片
    private HomePageFragment homeFragment = null;// 首页
    private MineFragment mineFragment = null;// 我的界面的碎片
    private GoodsCartFragment goodcartFragment = null;// 购物车界面
    private FragmentManager fm = null;
    private FragmentTransaction ft = null;
    /**
     * Replaced by a fresh transaction at the start of every tab switch. `hindOtherFragment` adds
     * its hide operations to whatever this field holds, so `beginTransaction` has to run first.
     */
    FragmentTransaction fragmentTransaction = null;
    FragmentManager fragmentManager = null;
    /**
     * One reused array that `getLocationInWindow` fills with the cart button's window x and y. The
     * same array object is handed to the product-list fragment on each switch.
     */
    int goodcartButtonLocation[] = new int[2];
    int goodcartBtnWidth = 0;

    /**
     * Category waiting to be applied to the product list. `showShoplistFragment` consumes it and
     * sets it back to null, so a later plain tab tap does not apply it again.
     */
    private String categoryId;

    /**
     * Set true in `onResume` and false in `onPause`, so other code can read whether this screen is
     * in the foreground.
     */
    public static boolean isLoactionRoot;
    public static boolean isLBSFinish;
    public static String departmentName;




    private CheckPositionBean checkPositionBean;

    /**
     * Pre-sale marker from the launch intent. When it is non-empty it is appended to `categoryId`
     * before the product list receives the id.
     */
    private String presell;

    /**
     * Value of the intent's "flag" extra. 6 opens product detail, 2 opens the product list, 4
     * opens the cart, and any other value opens home.
     */
    int flag = 0;

    /**
     * 推送跳转类型
     */
    private int Push_Jump = 0;

    private Gson gson;

    /**
     * Latest pop-up payload from `getHomePopInfo`. `popHomeDialog`, `toPopCommentWindow`,
     * `toPopAutoUpLevel` and `PaserHomeData` all read this field instead of receiving it as a
     * parameter.
     */
    HomePopBean.DataBean data;
    DialogGiftWindow giftDialog;
    HomePopBean homePopBean;
    HomeDialog homeDialog;
    private Context mContext = this;
    public static boolean isForeground = false;
    // for receive customer msg from jpush server
    MessageReceiver mMessageReceiver = null;
    public static final String MESSAGE_RECEIVED_ACTION = "com.renrenex.florist.jpush.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    GetShoppingCountBean getShoppingCountBean;
    /**
     * Static, so the current tab survives a new instance of the activity in the same process. It
     * starts at 1 (home), and `onResume` re-checks the matching radio button from it.
     */
    private static int cur_tag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be inflated before `initView` looks up views and before any
        // `setFragment` call checks a radio button.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On API 21 and above the translucent-status flag is cleared and the window draws the
        // system bar backgrounds itself. This is needed for `setStatusBarColor` to take effect,
        // and here it makes the bar transparent.
        if (Build.VERSION.SDK_INT >= 21) { // 5.0 以上设置透明状态栏
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
        }
        // Registers this instance with the application object so that code outside the activity
        // can reach it.
        MyApplication.getInstance().setMainActivity(this);

        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        String device_id;
        // `getDeviceId` throws `SecurityException` when the phone-state permission is missing. An
        // empty string is stored in that case, so the application always receives a non-null id.
        try {
            device_id = tm.getDeviceId();
        } catch (SecurityException e) {
            // 用户拒绝了读取手机状态的权限
            device_id = "";
        }
        MyApplication.getInstance().setDeviceId(device_id);
        LogUtil.i("getDeviceId()  " + MyApplication.getInstance().getDeviceId_2());
        gson = new Gson();

        LogUtil.i("-------------------------------------- onCreate MainActivity");

        // `initView` must run before the flag routing below, because `setFragment` uses the radio
        // buttons and the fragment manager that it assigns.
        initView();
        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", 0);

        String regId = JPushInterface.getRegistrationID(MainActivity.this);
        LogUtil.i("----------------------  flag " + flag +" "+ regId);

        // With flag 6 only the product-detail screen is started and no tab fragment is added here.
        // Flag 2 also carries `categoryId` and `isPresell` for the product list.
        if (flag == 6) {
            Intent intent3 = new Intent(this, ProductDetailActivity.class);
            startActivity(intent3);
        } else if (flag == 2) {
            categoryId = intent.getStringExtra("categoryId");
            presell = intent.getStringExtra("isPresell");
            setFragment(2, true);

        } else if (flag == 4) {
            setFragment(3, true);
        } else {

            setFragment(1, true);
        }
        // On creation `isInit` is true, so only the cart count and the pop-up are fetched here.
        // Push routing by "push_jump" happens only for intents that arrive through `onNewIntent`.
        ReceiverPushJump(intent, true);
    }

    //推送消息接收
    private void ReceiverPushJump(Intent intent, boolean isInit) {


        if (isInit) {
            if (ActivityUtils.isLoginNotJumpLoginPage()) {
                //登录
                getGoodcartCount(); //获取购物车数量
            }
            //弹窗
            String idString = SharedPrefHelper.getInstance().getSelectPositionID();
            LogUtil.i(" ------------------- 首页地区id = " + idString);
            if (!TextUtils.isEmpty(idString)) {
                getHomePopInfo();//获取弹窗数据
            }
        } else {
            //推送跳转跳转
            Intent intent1 = null;
            if (intent != null) {
                Push_Jump = intent.getIntExtra("push_jump", -1);
                if (Push_Jump != -1) {
                    if (Push_Jump == 2041) {
                        //交易通知-订单列表
                        if (ActivityUtils.isLogin(this, "推送")) {
                            intent1 = new Intent(this, OrderfromListActivity.class);
                        }
                    } else if (Push_Jump == 2042) {
                        //交易通知-待付款
                        if (ActivityUtils.isLogin(this, "推送")) {
                            intent1 = new Intent(this, OrderfromListActivity.class);
                            intent1.putExtra("Tag", "need_PAy");
                        }
                    } else if (Push_Jump == 2043) {
                        //优惠券
                        if (ActivityUtils.isLogin(this, "推送")) {
                            intent1 = new Intent(this, SelectCouponActivity.class);
                            intent1.putExtra("from", 100);//优惠券跳转
                        }
                    }
                }
                if (intent1 != null) {
                    startActivity(intent1);
                }
            }
        }
    }


    /**
     * 加载页面
     */
    protected void initView() {

        activity_first = (RelativeLayout) findViewById(R.id.activity_first);
        fl_main = (FrameLayout) findViewById(R.id.fl_main);
        home_into_kefu_layout = (LinearLayout) findViewById(R.id.home_into_kefu_layout);
        mGroup = (RadioGroup) findViewById(R.id.group);

        mHomePager = (RadioButton) findViewById(R.id.bottom_title_bar_homepager);
        mShopList = (RadioButton) findViewById(R.id.bottom_title_bar_shop_list);
        mGoodcart = (RadioButton) findViewById(R.id.bottom_title_bar_goodcart);
        mMine = (RadioButton) findViewById(R.id.bottom_title_bar_mine);
        text_nuber_ll_ = (TextView) findViewById(R.id.text_nuber_ll_);

        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        locationClient = MyApplication.getInstance().getLocationClient();

        mHomePager.setOnClickListener(this);
        mShopList.setOnClickListener(this);
        mGoodcart.setOnClickListener(this);
        mMine.setOnClickListener(this);

        home_into_kefu_layout.setOnClickListener(this);


    }

    /**
     * 自动升级 优先此弹窗
     *
     * @param dataBean
     */
    public void popHomeDialog(HomePopBean.DataBean dataBean) {
        if (dataBean.isShow()) {
            //自动升级
            toPopAutoUpLevel();
        } else if (dataBean.isSuccess()) {
            toPopCommentWindow();
        }
    }

    private void toPopCommentWindow() {
        // `HomeDialog` is built from the `data` field, so `getHomePopInfo` must have stored the
        // payload before this runs.
        homeDialog = HomeDialog.newInstance(this, data);
        homeDialog.show(getFragmentManager(), "SHOPPINGCART_CANT_BUY");
        homeDialog.setPopDialogItemClick(new HomeDialog.PopDialogItemClick() {
            @Override
            public void onImageCloseClick() {
                homeDialog.dismiss();
            }

            @Override
            public void onImageClick() {
                //跳转链接或商品等
                UmengStatistics.statistics2(MainActivity.this, "EID_Home_Activity");
                PaserHomeData();
                homeDialog.dismiss();
            }
        });
    }

    /**
     * 首页请求统一接口pop解析数据
     */
    private void PaserHomeData() {
        if (data == null) {
            return;
        }
        if (data.isSuccess()) {
            String jumpType = data.getJumpType();
            String title = data.getTitle();
            String url = data.getUrl();
            data.getUrlId();
            boolean haveShare = data.isHaveShare();
            String shareContent = data.getShareContent();
            String shareUrl = data.getShareUrl();
            String shareImgUrl = data.getShareImgUrl();
            LogUtil.i(" -------------=============================  title == " + jumpType + " " + title + " url = " + url);
            if ("预定".equals(jumpType)) {
                //配置
                Intent intent = new Intent(this, AppWebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("type", "预定");
                intent.putExtra("haveShare", haveShare);
                intent.putExtra("ShareContent", shareContent);
                intent.putExtra("shareUrl", shareUrl);
                intent.putExtra("shareImgUrl", shareImgUrl);
                startActivity(intent);
            } else if ("活动URL".equals(jumpType)) {
                //活动
                Intent intent = new Intent(this, AppWebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("type", "活动url");
                intent.putExtra("haveShare", haveShare);
                intent.putExtra("ShareContent", shareContent);
                intent.putExtra("shareUrl", shareUrl);
                intent.putExtra("shareImgUrl", shareImgUrl);
                startActivity(intent);
            } else if ("其他URL".equals(jumpType)) {
                //其他
                Intent intent = new Intent(this, AppWebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("type", "其他URL");
                intent.putExtra("haveShare", haveShare);
                intent.putExtra("ShareContent", shareContent);
                intent.putExtra("shareUrl", shareUrl);
                intent.putExtra("shareImgUrl", shareImgUrl);
                startActivity(intent);
            } else if ("商品".equals(jumpType)) {
                //商品
                Intent intent = new Intent(this, ProductDetailActivity.class);
                // Adding the empty string turns the id into a String extra, which is the form the
                // detail screen is given here.
                intent.putExtra("select_spu_id", data.getMerchantSpuId() + "");
                startActivity(intent);
            } else if ("商品列表".equals(jumpType)) {
                //商品列表
                setFragment(2, true);
            } else if ("钱包".equals(jumpType)) {
                //钱包
                Intent intent = new Intent(this, FloristWalletActivity.class);
                startActivity(intent);
            } else if ("订单列表".equals(jumpType)) {
                //订单列表
                Intent intent = new Intent(this, OrderfromListActivity.class);
                startActivity(intent);
            } else if ("满减满赠".equals(jumpType) || "满减".equals(jumpType) || "满赠".equals(jumpType) || "自由搭配".equals(jumpType) || "优惠套餐".equals(jumpType)) {
                //满减满赠
                Intent intent = new Intent(this, ConfigShopListActivity.class);
                intent.putExtra("type", jumpType);
                intent.putExtra("purchasingId", data.getUrlId() + "");
                startActivity(intent);
            } else if ("直发".equals(jumpType)) {
                //直发
                Intent intent = new Intent(this, TempConfigActivity.class);
                startActivity(intent);
            }

        }
    }


    /**
     * 百度SDK 定位
     */
    private void initLocation() {

        if (!SharedPrefHelper.getInstance().getHaveFloristShop()) {
            locationClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            //设置高精度模式
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //可选，设置定位模式，默认高精度 LocationMode.Hight_Accuracy：高精度；
            // LocationMode. Battery_Saving：低功耗；
            // LocationMode. Device_Sensors：仅使用设备；

            option.setCoorType("bd09ll");  //设置坐标类型

            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            option.setLocationNotify(true);
            option.setIsNeedLocationDescribe(true);
            option.setIsNeedLocationPoiList(true);
            option.setIgnoreKillProcess(false);
            option.SetIgnoreCacheException(false);
            option.setEnableSimulateGps(false);

            locationClient.setLocOption(option);
            locationClient.start();

        }
    }


    /**
     * 主界面的显示 切换界面。
     *
     * @param index
     */
    // 主页切换fragment
    public void setFragment(int index, boolean reQuesetData) {
        switch (index) {
            case 1:
                mHomePager.setChecked(true);
                showHomeFragment(reQuesetData);
                break;
            case 2:
                mShopList.setChecked(true);
                showShoplistFragment(reQuesetData);
                break;
            case 3:
                mGoodcart.setChecked(true);
                showGoodCartFragment(reQuesetData);
                break;
            case 4:
                mMine.setChecked(true);
                showMineFragment(reQuesetData);
                break;
            default:
                break;
        }
    }

    /**
     * The same pattern is used by all four show methods. A new transaction is begun, every added
     * fragment is hidden, then the target fragment is added on first use or shown again later.
     * Only an already existing fragment is asked to reload, and only when `reQuestData` is true; a
     * newly added fragment loads on its own. Finally `cur_tag` is updated.
     */
    private void showMineFragment(boolean reQuestData) {
        LogUtil.i("cur_tag2" + cur_tag);
        fragmentTransaction = fragmentManager.beginTransaction();

        hindOtherFragment();
        if (mineFragment == null) {
            mineFragment = MineFragment.newInstance();
            fragmentTransaction.add(R.id.fl_main, mineFragment).show(mineFragment).commit();
        } else {
            fragmentTransaction.show(mineFragment).commit();
            if (reQuestData) {
                mineFragment.initData();
            }
        }
        cur_tag = 4;
        LogUtil.i("cur_tag" + cur_tag);
    }

    // 购物车的碎片展示
    public void showGoodCartFragment(boolean reQuestData) {
        LogUtil.i("cur_tag2" + cur_tag);
        fragmentTransaction = fragmentManager.beginTransaction();

        hindOtherFragment();
        if (goodcartFragment == null) {
            goodcartFragment = GoodsCartFragment.newInstance();
            fragmentTransaction.add(R.id.fl_main, goodcartFragment).show(goodcartFragment)
                    .commit();
        } else {
            fragmentTransaction.show(goodcartFragment).commit();
            if (reQuestData) {
                // The cart fragment reloads through `initDataByFragment` rather than the
                // `initData` used by the other tabs.
                goodcartFragment.initDataByFragment();
            }
        }
        cur_tag = 3;
        LogUtil.i("cur_tag" + cur_tag);
    }

    // 鲜花碎片展示
    private void showShoplistFragment(boolean reQuestData) {
        LogUtil.i("cur_tag2" + cur_tag);
        // The pending category and pre-sale marker are joined as strings, for example "12" and "A"
        // become "12A", before the fragment receives the id.
        if (!TextUtils.isEmpty(presell)) {
            categoryId = categoryId + presell;
        }
        LogUtil.i("isPresell1MAin=" + categoryId);
        fragmentTransaction = fragmentManager.beginTransaction();
        hindOtherFragment();
        if (flowerProductListFragment == null) {
            flowerProductListFragment = FlowerProductListFragment.newInstance();
            // A new fragment gets the category before it is added. An existing fragment gets it
            // after `show`, before any reload by `initData`.
            flowerProductListFragment.setSwapCategroyId(categoryId);
            fragmentTransaction.add(R.id.fl_main, flowerProductListFragment)
                    .show(flowerProductListFragment).commit();
        } else {
            fragmentTransaction.show(flowerProductListFragment).commit();
            flowerProductListFragment.setSwapCategroyId(categoryId);
            if (reQuestData) {
                flowerProductListFragment.initData();
            }
        }
        // The cart button's window position is sent to the product list, with half of
        // `goodcartBtnWidth` added to x to move the point toward the button's horizontal centre.
        mGoodcart.getLocationInWindow(goodcartButtonLocation);
        goodcartButtonLocation[0] = goodcartButtonLocation[0] + goodcartBtnWidth / 2;
        flowerProductListFragment.setGoodcartBtnPosition(goodcartButtonLocation);
        // Clearing both values means that a later tab tap or reload opens the list without the
        // category that came with the launch intent.
        categoryId = null;
        presell = null;
        LogUtil.i("---------------------- showShoplistFragment 3 categoryId = " + categoryId);
        cur_tag = 2;
        LogUtil.i("cur_tag" + cur_tag);
    }

    //首页碎片展示
    private void showHomeFragment(boolean reQuestData) {
        LogUtil.i("cur_tag2" + cur_tag);
        fragmentTransaction = fragmentManager.beginTransaction();
        hindOtherFragment();
        if (homeFragment == null) {
            homeFragment = HomePageFragment.newInstance();
            fragmentTransaction.add(R.id.fl_main, homeFragment).show(homeFragment)
                    .commit();
        } else {
            fragmentTransaction.show(homeFragment).commit();
            if (reQuestData) {
                homeFragment.initData();
            }
        }
        cur_tag = 1;
        LogUtil.i("cur_tag" + cur_tag);
    }

    /**
     * 隐藏所有的碎片
     */
    private void hindOtherFragment() {
        if (null != homeFragment && homeFragment.isAdded()) {
            fragmentTransaction.hide(homeFragment);
        }
        if (null != flowerProductListFragment && flowerProductListFragment.isAdded()) {
            fragmentTransaction.hide(flowerProductListFragment);
        }
        if (null != goodcartFragment && goodcartFragment.isAdded()) {
            fragmentTransaction.hide(goodcartFragment);
        }
        if (null != mineFragment && mineFragment.isAdded()) {
            fragmentTransaction.hide(mineFragment);
        }

    }

    /**
     * Asks the server whether the given city and district are served. On success the returned area
     * name and id are saved as the selected position and the home title is refreshed. On network
     * failure, or a response that `IsSuccess` rejects, the user is sent to manual selection. The
     * body is read on the OkHttp thread, and all UI and preference work is posted to the UI
     * thread.
     */
    public void verfifLocation(String city, String district) {
        LogUtil.i(" city ============ " + city);
        LogUtil.i(" district ============ " + district);
        LogUtil.i(" district ============  验证地址 。。。。");
        Http.check_position(HttpCoreUrl.VERIFY_POSITION, city, district, new Callback() {

            //返回失败
            @Override
            public void onFailure(Call call, IOException e) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(" 验证地址信息 失败 ");

                        toChoosePosition("");
                    }
                });
            }

            //成功获取
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(" json === 验证地址信息    " + string);
                        if (IsSuccess.isSuccess(string, MainActivity.this)) {
                            //是
                            checkPositionBean = gson.fromJson(string, CheckPositionBean.class);
                            String positiion = checkPositionBean.getData().getAreaName();
                            long cityId = checkPositionBean.getData().getAreaId();
                            //存入sp
                            SharedPrefHelper.getInstance().setSelectPosition(positiion);
                            // The area id is stored as a string. `getHomePopInfo` later sends it
                            // as the site id, and callers check it for emptiness before showing
                            // pop-ups.
                            SharedPrefHelper.getInstance().setSelectPositionID(cityId + "");

                            //地址更新
                            if (homeFragment != null) {
                                homeFragment.upDateHomePosition();
                            }
                        } else {
                            //不是
                            toChoosePosition("");
                        }
                    }
                });

            }
        });
    }




    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);


        LogUtil.i(" ------------cartNUm----------- " + goodcartBtnWidth);

    }

    @Override
    public void onClick(View v) {
        // Any tap resets the back-press counter, so an exit sequence cannot span a tab change.
        clickCount = 0;
        switch (v.getId()) {


            case R.id.home_into_kefu_layout:
                Intent intent = new Intent(this, ShoppingHelpActivity.class);
                startActivity(intent);
                UmengStatistics.statistics2(mContext, "EID_Tabbar_Service");
                break;


//(区分当前的碎片是否存在，如果存在则需要不刷新界面，如果不存在的时候需要刷新界面)
            case R.id.bottom_title_bar_homepager:
                // A tap on a tab that is not current switches to it with a reload. A tap on the
                // current tab shows it again without reloading. Example: from home (`cur_tag` 1),
                // tapping the cart gives 1 != 3, so `setFragment(3, true)` runs and an existing
                // cart fragment calls `initDataByFragment`.
                if (cur_tag != 1) {

                    cur_tag = 1;
                    setFragment(1, true);
                } else {
                    cur_tag = 1;
                    setFragment(1, false);
                }
                UmengStatistics.statistics2(mContext, "EID_Tabbar_Home");
                break;
            case R.id.bottom_title_bar_shop_list:
                if (cur_tag != 2) {

                    cur_tag = 2;
                    setFragment(2, true);
                } else {

                    cur_tag = 2;
                    setFragment(2, false);
                }
                UmengStatistics.statistics2(mContext, "EID_Tabbar_Goods");
                break;

            case R.id.bottom_title_bar_goodcart:
                if (cur_tag != 3) {

                    cur_tag = 3;
                    setFragment(3, true);
                } else {

                    cur_tag = 3;
                    setFragment(3, false);
                }
                UmengStatistics.statistics2(mContext, "EID_Tabbar_Cart");
                break;

            case R.id.bottom_title_bar_mine:
                if (cur_tag != 4) {

                    cur_tag = 4;
                    setFragment(4, true);
                } else {
                    cur_tag = 4;
                    setFragment(4, false);
                }
                UmengStatistics.statistics2(mContext, "EID_Tabbar_Mine");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either the request code or the result code is accepted. 1002 is the request code
        // `toChoosePosition` uses for `PositionSelectActivity`. After a position choice the IM
        // area is refreshed, the pop-up is fetched again for the new area, and the home title is
        // updated. 9101 sets the badge to 0, which hides it.
        if (1002 == requestCode || 1002 == resultCode) {
            //首页选择地址回调
            getImProvinceId();

            String idString = SharedPrefHelper.getInstance().getSelectPositionID();
            LogUtil.i(" ------------------- 首页地区id = " + idString);
            if (!TextUtils.isEmpty(idString)) {
                getHomePopInfo();
            }
            setPosValueAndUpdateHomeFragment();
        } else if (1003 == requestCode || 1003 == resultCode) {
            getImProvinceId();

            String idString = SharedPrefHelper.getInstance().getSelectPositionID();
            LogUtil.i(" ------------------- 首页地区id = " + idString);
            if (!TextUtils.isEmpty(idString)) {
                getHomePopInfo();
            }
            updatePositionValueToHomeFragment();
        } else if (9101 == requestCode || 9101 == resultCode) {
            setCartCount(0, false);
        }
    }

    /**
     * 选择首页回调
     */
    private void updatePositionValueToHomeFragment() {
        // Calls `homeFragment` directly, so it depends on the home fragment having been created
        // already.
        homeFragment.upDateHomePosition();
    }

    /**
     * 选择首页回调
     */
    private void setPosValueAndUpdateHomeFragment() {
        homeFragment.upDateHomePosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is restored from the count cached in `MyApplication`; a count of 0 or less
        // hides it.
        int goodcartCount = MyApplication.getInstance().getGoodcartCount();
        if (goodcartCount > 0) {
            text_nuber_ll_.setVisibility(View.VISIBLE);
            setCartCount(goodcartCount, false);
        } else {
            text_nuber_ll_.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(SharedPrefHelper.getInstance().getSelectPosition()) && homeFragment != null)
            homeFragment.setTitlePosition();

        // Marks the screen as in the foreground for code that reads these statics. `onPause` sets
        // them back to false.
        isLoactionRoot = true;

        isForeground = true;
        clickCount = 0;

        if (cur_tag == 1) {
            mHomePager.setChecked(true);
        } else if (cur_tag == 2) {
            mShopList.setChecked(true);
        } else if (cur_tag == 3) {
            mGoodcart.setChecked(true);
        } else if (cur_tag == 4) {
            mMine.setChecked(true);
        }

        // Other screens ask for a tab through the application's main-activity tag: 4 opens the
        // cart (index 3) and 2 opens the product list. The tag is set back to 0 first, so the
        // request is handled only once.
        int jumpShopcart = MyApplication.getInstance().getMainActivityTag();
        if (jumpShopcart == 4) {
            MyApplication.getInstance().setMainActivityTag(0);
            setFragment(3, true);
        } else if (jumpShopcart == 2) {
            MyApplication.getInstance().setMainActivityTag(0);
            setFragment(2, true);
        }

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("MainActivity");
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pop-up dialogs are closed when the screen leaves the foreground; the gift dialog only if
        // it is visible.
        if (homeDialog != null) {
            homeDialog.dismiss();
        }
        if (giftDialog != null && giftDialog.isVisible()) {
            giftDialog.dismiss();
        }
        isLoactionRoot = false;

        isForeground = false;

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MainActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long time = System.currentTimeMillis() - lastTime;
            if (time > 5000) {
                clickCount = 0;
            }
            clickCount++;
            if (clickCount == 1) {
                Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
            }
            if (clickCount == 2) {
                finish();
            }
            lastTime = System.currentTimeMillis();
        }
        return false;
    }


    /**
     * Receives the Baidu location result, logs province, city, district and location type, then
     * stops the client and unregisters itself, so each `initLocation` call produces at most one
     * result.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            //获取百度定位
            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();

            LogUtil.i("定位结果" + province + " " + city + " " + district + " " + location.getLocType());

            LogUtil.i("定位结果" + province + " " + city + " " + district + " " + location.getLocType());
            TextUtils.isEmpty(district);
            TextUtils.isEmpty(province);
            //清除注册监听 及关闭定位
            locationClient.stop();
            locationClient.unRegisterLocationListener(myListener);
        }

        public void onConnectHotSpotMessage(String s, int i) {
        }

    }

    // for js
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String categoryId = (String) msg.obj;
                toSwapFragment(categoryId);
            } else if (msg.what == 2) {
                setFragment(3, true);
            } else if (msg.what == 3) {
                int cartCount = msg.arg1;
                setCartCount(cartCount, false);
            }
        }
    };

    public void setSelShopListByJs(String categoryId) {
        LogUtil.i("isPresell-handler" + categoryId);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = categoryId;
        handler.sendMessage(msg);
    }

    public void setSelShoppingCartByJs() {
        Message msg = Message.obtain();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    /**
     * The count is sent as `arg1` and applied as an absolute value, because the handler always
     * calls `setCartCount` with `isAdd` false.
     */
    public void toChangeCartCount(int cartCount, boolean isAdd) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.arg1 = cartCount;
        handler.sendMessage(msg);
    }

    //切换到商品列表并设置分类
    private void toSwapFragment(String categoryId) {
        LogUtil.i(" ==============================  " + flowerProductListFragment);
        fragmentTransaction = fragmentManager.beginTransaction();
        hindOtherFragment();
        if (flowerProductListFragment == null) {
            flowerProductListFragment = FlowerProductListFragment.newInstance();
            flowerProductListFragment.setSwapCategroyId(categoryId);
            fragmentTransaction.add(R.id.fl_main, flowerProductListFragment)
                    .show(flowerProductListFragment).commit();
        } else {
            flowerProductListFragment.setSwapCategroyId(categoryId);
            fragmentTransaction.show(flowerProductListFragment).commit();
            flowerProductListFragment.initData();
        }
        mGoodcart.getLocationInWindow(goodcartButtonLocation);
        goodcartButtonLocation[0] = goodcartButtonLocation[0] + goodcartBtnWidth / 2;
        flowerProductListFragment.setGoodcartBtnPosition(goodcartButtonLocation);
        cur_tag = 2;
        mShopList.setChecked(true);
    }

    /**
     * Only checks the product-list radio button; no fragment is shown or hidden.
     */
    public void setTestSWap(int index) {
        mShopList.setChecked(true);
        return;
    }

    /**
     * 刷新购物车数量
     *
     * @param cartCount
     * @param isAdd
     */
    public void setCartCount(int cartCount, boolean isAdd) {
        text_nuber_ll_.setVisibility(View.VISIBLE);
        if (isAdd) {
            String text = text_nuber_ll_.getText().toString().trim();
            // 已显示 "99+" 时无法解析为数字
            if ("99+".equals(text)) {
                text = "100";
            }
            Integer currentCount = Integer.valueOf(text) + cartCount;
            if (currentCount > 99) {
                text_nuber_ll_.setText("99+");
            } else {
                text_nuber_ll_.setText(currentCount + "");
            }
        } else {
            if (cartCount <= 0) {
                text_nuber_ll_.setVisibility(View.GONE);
            } else {
                text_nuber_ll_.setVisibility(View.VISIBLE);

                if (cartCount > 99) {
                    text_nuber_ll_.setText("99+");
                } else {
                    text_nuber_ll_.setText(cartCount + "");
                }
            }
        }
    }

    /**
     * 接口-可用购物车数量
     */
    public void getGoodcartCount() {

        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        String device_id;
        try {
            device_id = tm.getDeviceId();
        } catch (SecurityException e) {
            // 用户拒绝了读取手机状态的权限
            device_id = "";
        }
        MyApplication.getInstance().setDeviceId(device_id);
        Http.get_Shoppingcart_count(HttpCoreUrl.get_SHOPPINGCART_COUNT, device_id, new Callback() {

            //返回失败
            @Override
            public void onFailure(Call call, IOException e) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(" 获取购物车数量 失败 ");
                    }
                });
            }

            //成功获取
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(" json === 获取购物车数量    " + string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            if ("0000".equals(jsonObject.optString("code"))) {
                                JSONObject json = jsonObject.optJSONObject("data");
                                int cartCount = json.optInt("totalCount");

                                if (cartCount > 0) {
                                    text_nuber_ll_.setVisibility(View.VISIBLE);
                                    setCartCount(cartCount, false);
                                } else {
                                    text_nuber_ll_.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {

                        }
                    }
                });
            }
        });
    }

    //获取七陌省级标识
    public void getImProvinceId() {
        LogUtil.i(" --------------------- ++++++++++++ getImProvinceId " + SharedPrefHelper.getInstance().getProvinceId());
        String provinceId = SharedPrefHelper.getInstance().getProvinceId();
        if (!TextUtils.isEmpty(provinceId)) {
            Http.getIM_AREA_ID(HttpCoreUrl.get_IM_AREA_ID, provinceId, new Callback() {
                //返回失败
                @Override
                public void onFailure(Call call, IOException e) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i(" 获取七陌 失败 ");
                            SharedPrefHelper.getInstance().setDepartmentName("全国");
                        }
                    });
                }

                //成功获取
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String string = response.body().string();
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i(" json === 获取七陌    " + string);

                            if (IsSuccess.isSuccess(string, MainActivity.this)) {
                                JSONObject json = null;
                                JSONObject data = null;
                                try {
                                    json = new JSONObject(string);
                                    data = json.getJSONObject("data");
                                    departmentName = data.optString("departmentName");

                                    SharedPrefHelper.getInstance().setDepartmentName(departmentName);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            LogUtil.i(" ---------- departmentName " + departmentName);
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取服务器存入的最新弹窗数据
     */
    public void getHomePopInfo() {
        String siteId = SharedPrefHelper.getInstance().getSelectPositionID();
        Http.getHOME_POPINFO(HttpCoreUrl.get_home_pop, siteId, new Callback() {

            //返回失败
            @Override
            public void onFailure(Call call, IOException e) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(" 获取弹出 失败 ");
                    }
                });
            }

            //成功获取
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(" json === 获取弹出    " + string);
                        if (IsSuccess.isSuccessNotMessage(string, MainActivity.this)) {
                            homePopBean = gson.fromJson(string, HomePopBean.class);
                            data = homePopBean.getData();
                            if (data != null) {
                                popHomeDialog(data);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 自动升级 当前卡
     */
    private void toPopAutoUpLevel() {
        // Shows the gift dialog with the payload's coupon list. Closing it and tapping its image
        // both dismiss it and then chain to the normal pop-up when the payload is still marked
        // successful.
        giftDialog = DialogGiftWindow.newInstance(this, 1, data.getCouponList(), null);
        giftDialog.show(getFragmentManager(), "MEMBER_UP_LEVEL");
        giftDialog.setPopDialogItemClick(new DialogGiftWindow.PopDialogItemClick() {
            @Override
            public void onImageCloseClick() {
                giftDialog.dismiss();
                if (data != null && data.isSuccess()) {
                    toPopCommentWindow();
                }
            }

            @Override
            public void onImageClick() {
                giftDialog.dismiss();
                if (data != null && data.isSuccess()) {
                    toPopCommentWindow();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ReceiverPushJump(intent, false);
        flag = intent.getIntExtra("flag", 0);
        if (flag == 6) {
            Intent intent3 = new Intent(this, ProductDetailActivity.class);
            startActivity(intent3);
        } else if (flag == 2) {
            categoryId = intent.getStringExtra("categoryId");
            setFragment(2, true);
        } else if (flag == 4) {
            setFragment(3, true);
        } else {
            setFragment(1, true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    //    手动选择地址
    public void toChoosePosition(String msg) {
        LogUtil.i(" --------+++++++++++++++++--- msg = " + msg);
        if (msg == null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "暂时无法获取您的位置，请手动选择", Toast.LENGTH_SHORT).show();
        }
        LogUtil.i(" -----------+++++++++++++++++++--- toChoosePosition 进入地址选择");
        Intent intent = new Intent(this, PositionSelectActivity.class);
        intent.putExtra("pos_select_from", 0);
        startActivityForResult(intent, 1002);
    }

    /**
     * Handles the custom-message action only. It builds "message : ..." plus an "extras : ..."
     * line when extras are not empty, and passes the text to `setCostomMsg`. Any exception thrown
     * while doing so is swallowed.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String message = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + message + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Creates the receiver and a filter for `MESSAGE_RECEIVED_ACTION` with priority 1000.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setCostomMsg(String msg) {

    }
}
