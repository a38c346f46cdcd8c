/*
 * Shows the goods configured for one activity or album, chosen by the purchasingId and type
 * extras. They are fetched over HTTP with an optional search keyword and laid out in a grid whose
 * header holds a top image. initData sends the request, and its callback moves to the UI thread,
 * parses the JSON into theList and hands the data to paserData. paserData chooses between the grid
 * and an error state and calls fillData to build or refresh the adapter. Adapter callbacks either
 * open the product detail page or show a ConfigPopupShop for adding to the cart, whose success
 * callback updates the cart badge through setGoodartCount. Title buttons close the page, open
 * customer chat, open ConfigShopSearchActivity for a result, or jump to the cart tab of
 * MainActivity.
 */
package com.renrenex.florist.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.home.adapter.ConfigShopListGridAdpater;
import com.renrenex.florist.home.bean.ConfigShopListbean;
import com.renrenex.florist.home.view.ConfigPopupShop;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.imkfsdk.utils.ImUtils;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.shoplist.bean.AddCartDataBean;
import com.renrenex.florist.utils.ActivityUtils;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.NetAndDataStateView;
import com.renrenex.florist.view.HeaderGridView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 配置商品详情
 */
public class ConfigShopListActivity extends Activity implements View.OnClickListener {
    //数据状态及网络状态
    private NetAndDataStateView net_data_;

    /**
     * One shared instance turns each raw JSON response into a ConfigShopListbean.
     */
    private Gson gson;
    ConfigShopListbean shopListbean;
    /**
     * Holds the items of the latest successful response; the response callback assigns it before
     * calling paserData, which reads it, so that order matters.
     */
    List<ConfigShopListbean.DataBean.TheListBean> theList;
    private ConfigShopListGridAdpater adapter;//适配器
    ConfigPopupShop pop;
    RelativeLayout popup_;
    /**
     * Dimming overlay that is visible while the cart popup is open; every popup close path must
     * hide it again.
     */
    View config_flower_pop_bg_copy;//pop黑色bgview；
    //视图层view
    private RelativeLayout loading_page_detail;//获取数据的过程
    private HeaderGridView config_flower_list_gridview;
    private RelativeLayout config_flower_title_back;//title返回键
    private RelativeLayout flower_title_info_rl;//title信息
    private LinearLayout flower_title_search_rl;//title搜索按钮
    private EditText search_stuff_et;//商品搜索edittext
    private ImageView config_shop_list_top_image;//配置商品置顶图片
    private RelativeLayout flower_title_goodCart_rl;//购物车的布局
    private TextView config_goodcart_count;//购物车数量标记


    /**
     * Starts as the intent extra and is replaced by the server's activity id after each parsed
     * response; it is sent with every request, popup and search launch.
     */
    private String purchasingId;
    private int goodartCount;
    /**
     * Same lifecycle as purchasingId: first the intent extra, then the type string from the latest
     * response.
     */
    private String type;
    /**
     * sellingTime and priceTime come from the latest response and are passed to the adapter, which
     * uses them to decide how items are shown.
     */
    String sellingTime;
    boolean priceTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_shoplist);
        gson = new Gson();
        Intent intent = getIntent();
        purchasingId = intent.getStringExtra("purchasingId");//代表活动id或者专辑id
        //0为活动，1为专辑
        type = intent.getStringExtra("type");
        LogUtil.i( " ---------------------- purchasingId type " + purchasingId + " " + type);
        initTitle();
        initView();
        // The first load uses an empty keyword, so the request lists the whole configuration;
        // initTitle and initView must run first because the callbacks touch those views.
        initData("");
    }

    private void initData(final String serach_key) {
        loading_page_detail.setVisibility(View.VISIBLE);
        // OkHttp delivers both callbacks off the main thread, so each callback posts its view work
        // through runOnUiThread.
        Http.get_CONFIG_Shop_List(HttpCoreUrl.config_shop_list, purchasingId, type, serach_key, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ConfigShopListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i( " 配置商品详情   请求失败 ");
                        loading_page_detail.setVisibility(View.GONE);
                        //TODO 展示网络状态
                        showNetConnentState(1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread, and only the resulting string is
                // carried into the UI runnable.
                final String string = response.body().string();
                LogUtil.i( " json === 配置商品详情1 " + purchasingId + "==" + type + "==" + serach_key);
                LogUtil.i( " json === 配置商品详情    " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_page_detail.setVisibility(View.GONE);
                        // IsSuccess judges the raw JSON; a false result shows the retry state
                        // instead of parsing anything.
                        if (IsSuccess.isSuccess(string, ConfigShopListActivity.this)) {
                            net_data_.setVisibility(View.GONE);//隐藏网络状态
                            shopListbean = gson.fromJson(string, ConfigShopListbean.class);
                            // A null bean or null data leaves the current grid as it was, with the
                            // loading view already hidden.
                            if (shopListbean != null && shopListbean.getData() != null) {
                                //得到商品集合的list
                                theList = shopListbean.getData().getTheList();
                                paserData(shopListbean.getData());
                            }
                        } else {
                            //TODO 展示网络状态
                            showNetConnentState(1);
                        }
                    }
                });
            }
        });
    }

    //展示网络状态
    private void showNetConnentState(int type) {
        // Type 1 is the connection failure state with a retry hook, type 2 is the data error state
        // with no retry, and any other value only hides the grid.
        config_flower_list_gridview.setVisibility(View.GONE);
        if (type == 1) {
            net_data_.setVisibility(View.VISIBLE);
            //TODO 需要看看连不上网和数据出错是什么
            net_data_.ChangeBgState(0);
            net_data_.setOnRestartConnentNet(new NetAndDataStateView.OnRestartConnentNet() {
                @Override
                public void RestartConnent() {
                    // The retry sends a single space as the search key rather than the keyword
                    // last typed.
                    initData(" ");
                }
            });

        } else if (type == 2) {
            //表示后台出错了,显示此提示
            net_data_.setVisibility(View.VISIBLE);
            net_data_.ChangeBgState(9);
        }
    }

    //解析数据
    private void paserData(ConfigShopListbean.DataBean dataBean) {
        //是否显示商品集合的内容
        if (dataBean.isForce()) { //显示
            // Only when isForce is true are the cart count, image url and item list used; false
            // sends the page to the error state of showNetConnentState(2).
            config_flower_list_gridview.setVisibility(View.VISIBLE);
            //购物车的数量
            setGoodartCount(dataBean.getShopCartcount());
            //置顶图片url
            String topImageUrl = dataBean.getImage();

            //是否是秒杀商品
            sellingTime = dataBean.getSellingTime();
            //是否显示价格
            priceTime = dataBean.isPriceTime();
            // Replaces the intent values with the server's, so popups and the search page use the
            // ids from the response; concatenation turns the activity id into a String.
            type = dataBean.getType();
            purchasingId = dataBean.getActivityId() + "";
            // An empty or missing list shows the same error background as showNetConnentState(2)
            // instead of the grid, even though the request succeeded.
            if (theList != null && theList.size() > 0) {
                config_flower_list_gridview.setVisibility(View.VISIBLE);
                //TODO	type	Integer	不能为空			0活动1专辑
                fillData();
                //加载置顶图片
                try {
                    // Glide loads WEBIP plus the relative image path into the header image and
                    // shows the default top drawable if the load fails; an exception thrown while
                    // starting the load is only logged.
                    Glide.with(ConfigShopListActivity.this)
                            .load(HttpCoreUrl.WEBIP + topImageUrl)
                            .error(R.drawable.config_top_bg_icon)
                            .into(config_shop_list_top_image);
                } catch (Exception e) {
                    LogUtil.i( " ----------------- try + catch  ");
                }

            } else {
                config_flower_list_gridview.setVisibility(View.GONE);
                net_data_.setVisibility(View.VISIBLE);
                net_data_.ChangeBgState(9);
            }
        } else {//表示服务器出现错误，显示出错状态
            config_flower_list_gridview.setVisibility(View.GONE);
            //显示错误状态
            showNetConnentState(2);
        }

    }


    /**
     * 填充数据
     */
    private void fillData() {
        // One adapter is kept for the life of the page, and later responses such as keyword
        // searches replace its data in place through setNewData; the click listener below is set
        // again after every fill.
        if (adapter == null) {
            adapter = new ConfigShopListGridAdpater<ConfigShopListbean.DataBean.TheListBean>(this, theList, sellingTime, priceTime, type);
            config_flower_list_gridview.setAdapter(adapter);
        } else {
            adapter.setNewData(theList, sellingTime, priceTime, type);
        }
        //adapter的接口回调
        adapter.setOnConfigShopListClick(new ConfigShopListGridAdpater.OnConfigShopListClick() {
            @Override
            public void popGoodCart(int position, String spuId) {
                // Adding to the cart needs a logged-in user; isLogin gets a label naming this
                // page, and the popup opens only when it returns true.
                if (ActivityUtils.isLogin(ConfigShopListActivity.this, "活动配置页面")) {
                    goPopGoodCart(spuId);//跳转pop
                }
            }

            @Override
            public void inToShopDetail(int position, String spuId) {
                LogUtil.i( " ------------------- id = " + spuId);
                // The detail page receives only the spu id, under the select_spu_id key.
                Intent intent = new Intent(ConfigShopListActivity.this, ProductDetailActivity.class);
                intent.putExtra("select_spu_id", spuId);
                startActivity(intent);
            }
        });

    }

    /**
     * 弹出商品pop
     *
     * @param spuId
     */
    private void goPopGoodCart(String spuId) {
        // The overlay is shown before the popup and hidden by the dismiss listener, onClosePop or
        // onToCartSuccess, so a new close path must hide it too.
        config_flower_pop_bg_copy.setVisibility(View.VISIBLE);
        // A new popup is built on every tap and carries the current type and purchasingId.
        pop = new ConfigPopupShop(ConfigShopListActivity.this, spuId, type, purchasingId);
        pop.setFocusable(true);
        // Anchored to the page's root layout, at the bottom centre.
        pop.showAtLocation(popup_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //pop的接口回调
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                config_flower_pop_bg_copy.setVisibility(View.GONE);
            }
        });
        pop.setOnPopAddCartClickListener(new ConfigPopupShop.OnPopAddCartClickListener() {
            @Override
            public void onClick(View v, List<AddCartDataBean> addCartBean, boolean isInToCart) {

            }

            @Override
            public void onClosePop(boolean flag) {
                config_flower_pop_bg_copy.setVisibility(View.GONE);
            }

            @Override
            public void onToCartSuccess(boolean b, int totalCount) {
                // The total reported by the popup becomes the new badge value.
                config_flower_pop_bg_copy.setVisibility(View.GONE);
                LogUtil.i( " 回调了没  " + b + "======" + totalCount);
                //设备购物车数量
                setGoodartCount(totalCount);
            }
        });

    }

    private void initView() {
        loading_page_detail = (RelativeLayout) findViewById(R.id.rl_loading);
        config_flower_list_gridview = (HeaderGridView) findViewById(R.id.config_flower_list_gridview);
        config_shop_list_top_image = (ImageView) findViewById(R.id.config_shop_list_top_image);
        config_flower_pop_bg_copy = findViewById(R.id.config_flower_pop_bg_copy);//pop弹出遮挡布局
        config_goodcart_count = (TextView) findViewById(R.id.config_goodcart_count);
        //数据状态及网络状态
        net_data_ = (NetAndDataStateView) findViewById(R.id.net_data_);
        //商品搜索edittext
        search_stuff_et = (EditText) findViewById(R.id.search_stuff_et);
        //pop弹出父布局
        popup_ = (RelativeLayout) findViewById(R.id.config_shop_list_layout);

        View headerView = View.inflate(this, R.layout.header_item_view, null);
        // This replaces the image found in the activity layout, so the top image Glide fills is
        // the one inside the grid header.
        config_shop_list_top_image = (ImageView) headerView.findViewById(R.id.config_shop_list_top_image);
        config_flower_list_gridview.addHeaderView(headerView);

        //初始化搜索的EditText动作监听器
        initEditLinster();

    }

    /**
     * 初始化搜索的EditText动作监听器
     */
    private void initEditLinster() {
        //设置搜索键为回车键
        search_stuff_et.setInputType( InputType.TYPE_CLASS_TEXT);
        // The keyboard shows a search action, but the search itself runs from the key listener
        // below.
        search_stuff_et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search_stuff_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtil.i( " ------------------ keyCode = " + keyCode);
                // Handling only ACTION_UP keeps one press of the enter key from sending the
                // request twice, once for the down event and once for the up event.
                if (event.getAction() ==KeyEvent.ACTION_UP ) {
                    if (66 == keyCode || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        String searchKey = search_stuff_et.getText().toString().trim();//获取edittext输入的内容
                        // Blank input after trimming only shows a toast, and no request is sent.
                        if (searchKey != null && searchKey.length() > 0) {
                            //1、隐藏输入键盘
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            //2、根据edittext内的内容 进入search的请求
                            toSearch(searchKey);
                        } else {
                            Toast.makeText(ConfigShopListActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                // Returning false lets the EditText go on handling the key as usual.
                return false;
            }
        });
    }

    /**
     * 进入商品搜索
     */
    private void toSearch(String searchKey){
        //根据搜索关键字  请求网络
        initData(searchKey);
    }

    //initTitle
    private void initTitle() {
        config_flower_title_back = (RelativeLayout) findViewById(R.id.config_flower_title_back);
        flower_title_info_rl = (RelativeLayout) findViewById(R.id.flower_title_info_rl);
        flower_title_goodCart_rl = (RelativeLayout) findViewById(R.id.flower_title_goodCart_rl);
        flower_title_search_rl = (LinearLayout) findViewById(R.id.flower_title_search_rl);
        //跳转购物车
        flower_title_goodCart_rl.setOnClickListener(this);
        // All four title views route to onClick, which switches on the view id.
        config_flower_title_back.setOnClickListener(this);
        flower_title_info_rl.setOnClickListener(this);
        flower_title_search_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.config_flower_title_back:
                finish();
                break;
            case R.id.flower_title_info_rl:
                intoConversation();
                break;
            case R.id.flower_title_search_rl:
                Intent intent = new Intent(this, ConfigShopSearchActivity.class);
                intent.putExtra("purchasingId", purchasingId);
                intent.putExtra("type", type);
                // Request code 401 lets onActivityResult match the search page's return.
                startActivityForResult(intent, 401);
                break;
            case R.id.flower_title_goodCart_rl:
                intoGoodCart();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts a match on either the request code or the search page's result code of 401;
        // without an intent no count is read, and a missing extra gives 0, which hides the badge.
        if (requestCode == 401 || resultCode == 401) {
            if (data != null) {
                //关闭搜索页面的时候，将购物车的数量返回
                int totalCount = data.getIntExtra("totalCount", 0);
                setGoodartCount(totalCount);
            }
        }
    }

    /**
     * 跳转购物车
     */
    private void intoGoodCart() {
        //这里是进入的购物车;
        MyApplication.getInstance().setMainActivityTag(4);
        // The application tag and the flag extra both carry 4, which this page uses to open the
        // cart; the page then finishes, so Back from the cart does not return here.
        Intent intent = new Intent(ConfigShopListActivity.this, MainActivity.class);
        intent.putExtra("flag", 4);
        startActivity(intent);
        finish();
    }

    /**
     * 进入在线聊天界面
     */
    private void intoConversation() {
        prepareIntoChatActivity();
    }

    /**
     * 跳转在线客服界面
     */
    private void prepareIntoChatActivity() {
        //版本：安卓6.0（API 23）适配
        if (android.os.Build.VERSION.SDK_INT < 23) {  //版本：安卓6.0以下正常执行
            // Below API 23 permissions are granted at install time, so chat starts at once.
            ImUtils.init(this);
        } else {
            //判断是否已经获取READ_PHONE_STATE权限，未获取则请求获取
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                //已获取权限，进入相关聊天页面
                ImUtils.init(this);

            } else {
                //申请READ_PHONE_STATE权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE}, 4369);
            }
        }
    }

    /**
     * 权限获取回调方法
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //如果权限被允许，进入相关聊天页面
        //如果权限被拒绝，相关功能无法使用
        if (requestCode == 4369 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //该权限被允许,进入相关聊天页面
            ImUtils.init(this);
        }
    }

    /**
     * Shows the cart badge for positive counts and caps its text: 5 shows "5", 150 shows "99+",
     * and 0 or a negative count hides the badge. It is called on each parsed response, on popup
     * success and with the search page's returned count.
     */
    public void setGoodartCount(int goodartCount) {
        if (goodartCount > 0) {
            config_goodcart_count.setVisibility(View.VISIBLE);
            if (goodartCount > 99) {
                config_goodcart_count.setText("99+");
            } else {
                config_goodcart_count.setText(goodartCount + "");
            }

        } else {
            config_goodcart_count.setVisibility(View.GONE);
        }
    }

}
