/*
 * Searches the goods of one activity or album by a typed keyword, reusing the list page's request,
 * grid adapter and cart popup. The title button reads the keyword, and toSearch sends it with
 * purchasingId and type. The callback returns to the UI thread, fills theList and lets paserData
 * show either the grid or an empty state. Successful cart adds are only remembered in totalCount
 * and isAddGoodcart. quitPage hands that count back as result 401 when the page closes, from
 * either the title back view or the hardware Back key.
 */
package com.renrenex.florist.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.home.adapter.ConfigShopListGridAdpater;
import com.renrenex.florist.home.bean.ConfigShopListbean;
import com.renrenex.florist.home.view.ConfigPopupShop;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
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

public class ConfigShopSearchActivity extends Activity implements View.OnClickListener {
    //视图
    private RelativeLayout loading_page_detail;


    //配置页面
    private RelativeLayout config_flower_title_back;
    private RelativeLayout flower_title_info_rl;
    private EditText search_stuff_et;
    private NetAndDataStateView net_data_;
    private HeaderGridView config_flower_list_gridview;

    private ImageView config_shop_list_top_image;
    //进入界面参数
    String purchasingId;
    /**
     * Both start as intent extras and are replaced by the values in each parsed response.
     */
    String type;

    String sellingTime;
    boolean priceTime;

    //网络请求参数
    private String search_key;

    private Gson gson;
    ConfigShopListbean shopListbean;
    List<ConfigShopListbean.DataBean.TheListBean> theList;
    private ConfigShopListGridAdpater adapter;
    ConfigPopupShop pop;
    LinearLayout popup_;
    View config_flower_pop_bg_copy;
    /**
     * totalCount keeps the latest cart total from the popup, and isAddGoodcart records whether any
     * add succeeded; quitPage reads both.
     */
    private int totalCount;
    private boolean isAddGoodcart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_shop_search);
        // Reset on creation, so the page returns no count unless an add succeeds.
        isAddGoodcart = false;
        gson = new Gson();
        Intent intent = getIntent();
        purchasingId = intent.getStringExtra("purchasingId");//代表活动id或者专辑id
        //0为活动，1为专辑
        type = intent.getStringExtra("type");
        initTitle();
        // No request is sent on open; the grid stays empty until the first search.
        initView();
    }

    private void initView() {
        loading_page_detail = (RelativeLayout) findViewById(R.id.loading_page_detail);
        net_data_ = (NetAndDataStateView) findViewById(R.id.net_data_);
        config_flower_pop_bg_copy = findViewById(R.id.config_flower_pop_bg_copy);
        config_flower_list_gridview = (HeaderGridView) findViewById(R.id.config_flower_list_gridview);
        View headerView = View.inflate(ConfigShopSearchActivity.this, R.layout.header_item_view, null);
        config_shop_list_top_image = (ImageView) headerView.findViewById(R.id.config_shop_list_top_image);
        // The top image that paserData loads is the one inside this grid header.
        config_flower_list_gridview.addHeaderView(headerView);
        popup_ = (LinearLayout) findViewById(R.id.config_shop_list_layout);
    }

    private void initTitle() {

        config_flower_title_back = (RelativeLayout) findViewById(R.id.config_flower_title_back);
        flower_title_info_rl = (RelativeLayout) findViewById(R.id.flower_title_info_rl);
        search_stuff_et = (EditText) findViewById(R.id.search_stuff_et);
        config_flower_title_back.setOnClickListener(this);
        flower_title_info_rl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.config_flower_title_back:
                //点击返回键
                quitPage();
                break;
            case R.id.flower_title_info_rl:
                //根据搜索内容搜索;
                toSearchBefor();
                break;

        }

    }

    /**
     * toSearch之前的准备
     */
    private void toSearchBefor() {
        // Stored in the field so the retry hook can resend the same keyword; blank text does
        // nothing.
        search_key = search_stuff_et.getText().toString().trim();
        if (TextUtils.isEmpty(search_key)) {
            return;
        }
        toSearch(search_key);
    }

    /**
     * 根据用户输入的search_key关键字进行商品搜索;
     *
     * @param search_key
     */
    private void toSearch(String search_key) {
        loading_page_detail.setVisibility(View.VISIBLE);
        // Same endpoint and parameters as the list page; both callbacks run off the main thread
        // and post their view work through runOnUiThread.
        Http.get_CONFIG_Shop_List(HttpCoreUrl.config_shop_list, purchasingId, type, search_key, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ConfigShopSearchActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i( " 配置商品详情   请求失败 ");
                        loading_page_detail.setVisibility(View.GONE);
                        //TODO 展示当前网络连接失败的状态
                        showNetConnentState();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i( " json === 配置商品详情    " + string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response that arrives after the page is destroyed is dropped before
                        // any view is touched.
                        if (isDestroyed()) {
                            return;
                        }
                        loading_page_detail.setVisibility(View.GONE);
                        if (IsSuccess.isSuccess(string, ConfigShopSearchActivity.this)) {
                            net_data_.setVisibility(View.GONE);//隐藏网络状态
                            shopListbean = gson.fromJson(string, ConfigShopListbean.class);
                            // A null bean or null data leaves the grid as it was.
                            if (shopListbean != null && shopListbean.getData() != null) {
                                //得到商品集合的list
                                theList = shopListbean.getData().getTheList();
                                paserData(shopListbean.getData());
                            }
                        } else {
                            //TODO 展示网络状态
                            showNetConnentState();
                        }
                    }
                });
            }
        });
    }

    /**
     * 解析数据
     *
     * @param dataBean
     */
    private void paserData(ConfigShopListbean.DataBean dataBean) {
        //置顶的图片url
        String topImgUrl = dataBean.getImage();
        //秒杀活动专区
        sellingTime = dataBean.getSellingTime();
        //秒价的时间
        priceTime = dataBean.isPriceTime();
        // Overwrites type and purchasingId with the server's values, which later popups then use.
        type = dataBean.getType();
        purchasingId = dataBean.getActivityId() + "";
        // An empty or missing list shows a no-results background instead of the grid, different
        // from the failure state.
        if (theList != null && theList.size() > 0) {
            config_flower_list_gridview.setVisibility(View.VISIBLE);
            net_data_.setVisibility(View.GONE);
            //加载置顶图片
            Glide.with(ConfigShopSearchActivity.this)
                    .load(HttpCoreUrl.WEBIP + topImgUrl)
                    .error(R.drawable.config_top_bg_icon)
                    .into(config_shop_list_top_image);
            //设置适配器 填充数据
            fillData();

        } else {
            config_flower_list_gridview.setVisibility(View.GONE);
            net_data_.setVisibility(View.VISIBLE);
            net_data_.ChangeBgState(2);
        }
    }

    private void fillData() {
        // One adapter is kept for the page, and each new search replaces its data through
        // setNewData.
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
                // Opens the popup only for a logged-in user; isLogin gets a label naming this
                // page.
                if (ActivityUtils.isLogin(ConfigShopSearchActivity.this, "商品搜索页面")) {
                    goPopGoodCart(spuId);//跳转pop
                }
            }

            @Override
            public void inToShopDetail(int position, String spuId) {
                LogUtil.i( " ------------------- id = " + spuId);
                Intent intent = new Intent(ConfigShopSearchActivity.this, ProductDetailActivity.class);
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
        // The overlay is hidden again by the dismiss listener, onClosePop or onToCartSuccess.
        config_flower_pop_bg_copy.setVisibility(View.VISIBLE);
        pop = new ConfigPopupShop(ConfigShopSearchActivity.this, spuId, type, purchasingId);
        pop.setFocusable(true);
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
                config_flower_pop_bg_copy.setVisibility(View.GONE);
                // The count is not shown on this page; it is only kept for quitPage to return.
                ConfigShopSearchActivity.this.totalCount = totalCount;
                isAddGoodcart = true;
            }
        });

    }

    //TODO 展示网络状态
    private void showNetConnentState() {
        //TODO 需要看看连不上网和数据出错是什么
        net_data_.setVisibility(View.VISIBLE);
        // Failure state with a retry hook that resends search_key and ignores a blank key.
        net_data_.ChangeBgState(0);
        net_data_.setOnRestartConnentNet(new NetAndDataStateView.OnRestartConnentNet() {
            @Override
            public void RestartConnent() {
                if (TextUtils.isEmpty(search_key)) {
                    return;
                }
                toSearch(search_key);
            }
        });
    }

    /**
     * 点击手机上的返回键
     *
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key goes through quitPage, so the cart count is set as the result before the
        // page closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void quitPage() {
        // Result 401 with totalCount is set only after a successful add; otherwise no result is
        // set and the list page keeps its badge unchanged.
        if (isAddGoodcart) {
            Intent intent = new Intent();
            intent.putExtra("totalCount", totalCount);
            setResult(401, intent);
            finish();
        } else {
            finish();
        }
    }
}
