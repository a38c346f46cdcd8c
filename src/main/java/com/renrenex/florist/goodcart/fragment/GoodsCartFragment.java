/*
 * Shows the shopping cart as an expandable list of ShoppingCartListBean groups, each carrying a
 * delivery date and an mId, with a bottom bar for select-all, totals and a checkout or delete
 * button, and a grid of recommended products below. Cart state comes from the server: initData
 * loads the list, and quantity changes, deletions and the checkout check each send a request whose
 * okhttp3 callback posts back to the UI thread. Each response is parsed into the shared data
 * field, and the GoodCartAdapter is then either rebuilt or patched in place. Selection and edit
 * mode live in isSelectAll and curGoodcartStateByEdit, which are passed into every new adapter,
 * while the pay button's label decides whether a tap checks out or deletes. Checkout builds JSON
 * from the checked items and asks the server which of them can be bought, then opens
 * CheckOrderActivity either directly or after a ShoppingCartBuyDialog.
 */
package com.renrenex.florist.goodcart.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.goodcart.adapter.GoodCartAdapter;
import com.renrenex.florist.goodcart.bean.CheckShoppingCartItemBean;
import com.renrenex.florist.goodcart.bean.GoodcartDataBean;
import com.renrenex.florist.goodcart.utils.ShoppingCartUtils;
import com.renrenex.florist.goodcart.view.PopOfCountDialog;
import com.renrenex.florist.goodcart.view.ShoppingCartBuyDialog;
import com.renrenex.florist.goodcart.view.ToPayCheckOrderPop;
import com.renrenex.florist.home.activity.CheckOrderActivity;
import com.renrenex.florist.home.activity.ConfigShopListActivity;
import com.renrenex.florist.home.adapter.ULikeGridAdapter;
import com.renrenex.florist.home.bean.HomeHotSellBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;
import com.renrenex.florist.view.GoodCartLIstView;
import com.renrenex.florist.view.MyGridView;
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
 * 购物车   fragment 的  介绍
 */

@SuppressLint("NewApi")
public class GoodsCartFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; initView finds every widget through it, so it must be
     * assigned before initView runs.
     */
    private View view;

    private RelativeLayout goodcart_bottom_sel_rl;   // 底部点击 全部勾选的部位的容器
    private TextView goodcart_topay;                  // 去支付的标题
    private GoodCartLIstView mListView;               // 中间购物车的 listveiw
    private TextView goodcart_title_edit;             // 购物车标题的编辑 / 完成 状态

    private TextView shopping_cart_total_price;      // 合计的金额
    private TextView shopping_cart_coupon_price;     // 优惠金额
    private LinearLayout shopping_cart_coupon_layout;// 优惠部位的 布局 ( 有数据的时候显示  没数据 隐藏)

    private LinearLayout goodcart_goto_buy_layout;    // 空页面 显示 的内容的  布局
    private TextView goodcart_goto_buy;              // 去 逛逛   -- 按钮
    private TextView goodcart_goto_buy2;
    private TextView goodcart_goto_nologin;

    private RelativeLayout loading_goodcart_detail;  // 网络请求详情的loading dialog

    private GoodCartAdapter adapter;             // 购物车的 适配器
    private int shoppingcartBuyState = 1;        // 是否有可购买的商品  1 可以购买   2 不可以购买
    /**
     * Switch values for swapNotDateUI: SHOPPINGCART_NOTEDATA selects the empty-cart layout, while
     * SHOPPINGCART_NET_FAIL selects the branch that shows the list and the bottom bar, and every
     * caller holding a non-empty list passes it.
     */
    private final static int SHOPPINGCART_NOTEDATA = 1;   // 代表空数据
    private final static int SHOPPINGCART_NET_FAIL = 2;   // 代表显示购物车列表

    /**
     * Reassigned from each list, count-update and delete response; the data field below is its
     * getData() and is what parserData, parserCountData and parserDeleteData read, so every new
     * response replaces the state they work on.
     */
    GoodcartDataBean goodcartDataBean;             // gson 的复杂解析
    GoodcartDataBean.DataBean data;                // 购物车数据 的 第一层解析数据

    private LinearLayout mLlAllNo;
    private ImageView mIvAllNo;         // 购物车没有数据  或者 请求失败 等 的 图片
    private TextView mTvAllNoData;      // 没有数据  提示用户并登录
    private TextView mTvAllNoNet;       // 网络请求失败 刷新
    private TextView mTvAllNoLogin;     // 未登录 提示用户 登录
    private TextView mTvAllGoBuy;       // 去逛逛

    /**
     * parserData makes this visible and hides the select-all area when the server reports it is
     * not price time and sends non-empty sellingTime1 text.
     */
    private TextView mTvSellingTime ; // 显示购物车 区间不让结算时

    private RelativeLayout mRlBottom;  // 底部布局 ( 选择区域 + 合计金额)
    private LinearLayout mLlCartPrice;  // 合计和优惠的布局

    private boolean isEdit = false;  // 编辑状态标识  默认是 false 不可操作

    private MyOrderListview good_car_daijinquan;  // 代金券列表

    ToPayCheckOrderPop checkOrderPop;

    /**
     * Shared by the cart, count, delete and checkout-check responses; the recommendation response
     * in getActivityData is parsed with its own Gson.
     */
    Gson gson = new Gson();

    DecimalFormat decimalFormats = new DecimalFormat("######0.00");    // 数值格式  保留两位小数

    private ImageView shopping_cart_sel_all_icon;     // 底部 点击选择  ImageView
    /**
     * Refilled from adapter.getData() at the start of generateNeedCheckSelectItemJson,
     * generatePayJson and generateJson, so it always reflects the check states the adapter holds
     * at that moment.
     */
    List<GoodcartDataBean.DataBean.ShoppingCartListBean> backShopList; // 适配器的集合数据

    /**
     * parserData and clearTotalPrice reset this to false, ShoppingCartselectAll flips it, and the
     * item and header selection callbacks set it from the value ShoppingCartUtils returns; each
     * new GoodCartAdapter receives its current value.
     */
    private boolean isSelectAll = false;            // true  全选  (false  全不选)--- 默认是  false


    /**
     * Only changeShoppingCartEditState writes this; it goes into every newly built adapter and
     * into adapter.setCurEditState.
     */
    private boolean curGoodcartStateByEdit  = false;   // 当前购物车的编辑状态  ( 可以选中   )  -- 默认是完成状态
    /**
     * Filled by getActivityData; its container mLlGuessULike stays hidden unless the response
     * carries a non-empty item list.
     */
    private MyGridView mGvGuessULike;
    private LinearLayout mLlGuessULike;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root gets no layout params from a container; the
        // page background colour is set on it directly.
        view = View.inflate(getActivity(), R.layout.fragment_goodcart_, null);
        view.setBackgroundColor(getResources().getColor(R.color.page_bg));

        // initView must come first, because initData immediately touches views such as the loading
        // overlay and the empty-state panel.
        initView();

        initData();

        // Recommendations load independently of the cart request; both requests are in flight at
        // the same time and each callback touches only its own views.
        getActivityData(3);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds every widget used later and registers this fragment as the click listener for the edit
     * title, the go-shopping buttons, the pay button and the select-all area; onClick tells them
     * apart by view id.
     */
    private void initView() {

        // 初始化  标题的  编辑 完成状态
        goodcart_title_edit = (TextView) view.findViewById(R.id.goodcart_title_edit);
        loading_goodcart_detail = (RelativeLayout) view.findViewById(R.id.rl_loading);
        mListView = (GoodCartLIstView) view.findViewById(R.id.good_car_lv);
        goodcart_topay = (TextView) view.findViewById(R.id.goodcart_topay);

        goodcart_bottom_sel_rl = (RelativeLayout) view.findViewById(R.id.goodcart_bottom_sel_rl);
        shopping_cart_sel_all_icon = (ImageView) view.findViewById(R.id.shopping_cart_sel_all_icon); // 底部全选

        mTvSellingTime = (TextView) view.findViewById(R.id.goodcart_bottom_tv);
        mLlCartPrice = (LinearLayout) view.findViewById(R.id.cart_ll_price);

        shopping_cart_total_price = (TextView) view.findViewById(R.id.shopping_cart_total_price);     // 合计金额
        shopping_cart_coupon_price = (TextView) view.findViewById(R.id.shopping_cart_coupon_price);   // 优惠的金额

        shopping_cart_coupon_layout = (LinearLayout) view.findViewById(R.id.shopping_cart_coupon_layout); // 优惠的布局

        goodcart_goto_buy_layout = (LinearLayout) view.findViewById(R.id.goodcart_goto_buy_layout);   // 跳转去逛逛的大布局
        goodcart_goto_buy = (TextView) view.findViewById(R.id.goodcart_goto_buy);   // 跳转去逛逛的按钮

        // 底部的  布局
        mRlBottom = (RelativeLayout) view.findViewById(R.id.goodcart_bottom_layout); // 底部


        mLlGuessULike = (LinearLayout) view.findViewById(R.id.home_page_ll_guess_u_like); // 猜你喜欢
        mGvGuessULike = (MyGridView) view.findViewById(R.id.home_page_gv_guess_u_like);




        mLlAllNo = (LinearLayout) view.findViewById(R.id.goodcart__nologin_layout); // 数据为空的各种情况
        mIvAllNo = (ImageView) view.findViewById(R.id.goodcart__nologin_img);
        mTvAllNoData = (TextView) view.findViewById(R.id.goodcart__nologin_tv1);
        mTvAllGoBuy = (TextView) view.findViewById(R.id.goodcart__nologin_tv2);
        mTvAllNoNet = (TextView) view.findViewById(R.id.goodcart__nologin_tv3);
        mTvAllNoLogin = (TextView) view.findViewById(R.id.goodcart__nologin_tv4);
        // Handled by the goodcart__nologin_tv2 case in onClick, which jumps to the shop list in
        // the same way goodcart_goto_buy does.
        mTvAllGoBuy.setOnClickListener(this);


        mListView.setGroupIndicator(null);   // 去掉listvier 自带的 点击图片

        // 设置监听 -- 跳转去逛逛
        goodcart_goto_buy.setOnClickListener(this);

        // 设置编辑 完成的监听
        goodcart_title_edit.setOnClickListener(this);

        // 去支付的监听
        goodcart_topay.setOnClickListener(this);
        // 底部 点击选择框 的 监听
        goodcart_bottom_sel_rl.setOnClickListener(this);

        // The price row starts out visible; changeShoppingCartEditState hides it in edit mode,
        // leaving only the delete button in the bottom bar.
        mLlCartPrice.setVisibility(View.VISIBLE);

    }

    /**
     * Loads the cart only when both saved flags in SharedPrefHelper are set; if either flag is
     * missing, the same not-logged-in panel is shown and no request is made.
     */
    public void initData() {
        // 网络请求 - 用户是否登录
        if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
            //判断有没有花店
            if (SharedPrefHelper.getInstance().getHaveFloristShop()){
                // 网络请求 --- 购物车数据
                loading_goodcart_detail.setVisibility(View.VISIBLE);
                // The loading overlay shown here is hidden in both the failure and the response
                // callback, so it never outlives the request.
                mLlCartPrice.setVisibility(View.VISIBLE);
                goodcart_goto_buy_layout.setVisibility(View.GONE);

                // okhttp3 Callback methods run off the UI thread when a call is enqueued, which is
                // why every view change below is posted with runOnUiThread.
                Http.get_goodcart_list(HttpCoreUrl.goodcart_list, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // getActivity() returns null once the fragment is detached, so a late
                        // failure is dropped instead of touching views or showing a toast.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loading_goodcart_detail.setVisibility(View.GONE);
                                    netConnentFail();
                                    Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                                    LogUtil.i(" 购物车  请求失败 ");
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read once on the callback thread and captured as a final
                        // string for the UI runnable; it is logged before any parsing.
                        final String string = response.body().string();
                        LogUtil.i(" json === 购物车   " + string);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loading_goodcart_detail.setVisibility(View.GONE);
                                    // When IsSuccess.isSuccess rejects the body, the failure panel
                                    // and a toast are shown instead of parsing; otherwise the body
                                    // becomes goodcartDataBean and data.
                                    if (IsSuccess.isSuccess(string,getActivity())){
                                        goodcartDataBean = gson.fromJson(string, GoodcartDataBean.class);
                                        data = goodcartDataBean.getData();
                                        //如果data不为空,且data是true的话
                                        if ((data != null) && (data.isSuccess())) {

                                            // Clears any earlier failure or not-logged-in panel
                                            // before parserData decides between showing the list
                                            // and showing the empty layout.
                                            mLlAllNo.setVisibility(View.GONE);

                                            LogUtil.i(" json === 购物车1  有数据 ");
                                            parserData();

                                        } else {  // 购物车 没有数据
                                            LogUtil.i(" json === 购物车1  没有数据 ");
                                            // A null data or a false success flag is treated as an
                                            // empty cart rather than as an error.
                                            swapNotDateUI(SHOPPINGCART_NOTEDATA);
                                        }
                                    }else {
                                        LogUtil.i("走没走");
                                        // Rejected bodies reuse the connection-failure panel, so a
                                        // server error and a lost connection look the same to the
                                        // user.
                                        netConnentFail(); // 给个   网络请求失败 的显示
                                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                                    }


                                }
                            });
                        }

                    }
                });
            }else {
                // Without a shop, the same panel as for a missing login is shown.
                notLoginShowBg();

            }

        } else { // 还没有登录
            notLoginShowBg();
        }
    }

    /**
     * Fetches recommended products for the device id and the given type; every call in this class
     * passes 3.
     */
    private void getActivityData(int type){
        // Hidden up front, so the section stays hidden after a failure, a rejected body or an
        // empty item list.
        mLlGuessULike.setVisibility(View.GONE);
        Http.home_GetData(HttpCoreUrl.Home_Activity + MyApplication.getInstance().getDeviceId_2()
                + "&type=" + type, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // On failure only a toast is shown; the section was already hidden
                            // above.
                            Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String hotSellJson = response.body().string();

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (IsSuccess.isSuccess(hotSellJson,getActivity())) {


                                LogUtil.i("购物车喜欢=======" + hotSellJson);

                                // The list the click listener below reads positions from is
                                // captured through this final bean, so taps always index into the
                                // same list the grid adapter displays.
                                final HomeHotSellBean uLikeBean = new Gson().fromJson(hotSellJson,

                                        HomeHotSellBean.class);

                                if (uLikeBean != null && uLikeBean.getData() != null
                                        ){
                                    if ( uLikeBean.getData().getItem() != null
                                            && uLikeBean.getData().getItem().size() > 0 ){
                                        mLlGuessULike.setVisibility(View.VISIBLE);
                                        // This local adapter is separate from the cart adapter
                                        // field of the same name.
                                        ULikeGridAdapter adapter = new ULikeGridAdapter(getActivity(),
                                                uLikeBean.getData().getItem());
                                        mGvGuessULike.setAdapter(adapter);
                                        mGvGuessULike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // 跳转商品详情页
                                                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                                // Position indexes directly into the item list given
                                                // to the grid adapter, and the product id is passed
                                                // as a string extra.
                                                intent.putExtra("select_spu_id", uLikeBean.getData().getItem().get(position).getProductId()+"");
                                                startActivity(intent);

                                            }
                                        });
                                    }else {
                                        mLlGuessULike.setVisibility(View.GONE);
                                    }
                                }else {
                                    mLlGuessULike.setVisibility(View.GONE);
                                }



                            }
                        }
                    });
                }

            }

        });
    }

    /**
     * Reuses the mLlAllNo panel with the connection-failure image and only the retry text visible;
     * the list and the bottom bar keep whatever visibility they had before.
     */
    private void netConnentFail(){  //  网络请求失败的显示UI
        mLlAllNo.setVisibility(View.VISIBLE);
        mIvAllNo.setBackgroundResource(R.drawable.common_connect_fail);
        mTvAllNoData.setVisibility(View.GONE);
        mTvAllGoBuy.setVisibility(View.GONE);
        mTvAllNoNet.setVisibility(View.VISIBLE);
        mTvAllNoLogin.setVisibility(View.GONE);
    }
    /**
     * Same panel as netConnentFail, but with the cart image and both the no-data and the login
     * texts shown, and the go-shopping and retry texts hidden.
     */
    private void notLoginShowBg() { // 未登录显示的UI
        mLlAllNo.setVisibility(View.VISIBLE);
        mIvAllNo.setBackgroundResource(R.drawable.shopping_cart);
        mTvAllNoData.setVisibility(View.VISIBLE);
        mTvAllGoBuy.setVisibility(View.GONE);
        mTvAllNoNet.setVisibility(View.GONE);
        mTvAllNoLogin.setVisibility(View.VISIBLE);
    }

    /**
     * Set from data.isPriceTime() in parserData; when false, onClick ignores a tap on 去结算 apart
     * from the statistics event, and it also decides which bottom bar layout parserData shows.
     */
    boolean priceTime ;
    /**
     * Set in parserData and passed to every adapter built afterwards, including those built by
     * parserCountData and parserDeleteData, which do not refresh it.
     */
    String sellingTime;

    /**
     * * 正常请求 成功如数据后 1
     * 进行数据分析处理 (展示购物车 数据 最原始的)
     */
    protected void parserData() {
        // Every full load starts with nothing selected: the bottom icon returns to the normal
        // checkbox and isSelectAll to false, and the new adapter below is built with that false
        // value.
        Drawable top = ContextCompat.getDrawable(getActivity(), R.drawable.checkbox_normal);
        shopping_cart_sel_all_icon.setBackground(top);   // 底部选择按钮点击效果
        isSelectAll = false;

        // totalCount is the cart badge number for the host activity, not the number of groups in
        // the list.
        int totalCount = data.getTotalCount();  // 数量


        priceTime = data.isPriceTime() ;

        sellingTime = data.getSellingTime();
        String sellingTime1 = data.getSellingTime1();


        // The notice replaces the select-all area only when both conditions hold; for example,
        // priceTime true with any text, or priceTime false with empty text, keeps the select-all
        // area and hides the notice.
        if (!priceTime && !TextUtils.isEmpty(sellingTime1)){
            mTvSellingTime.setVisibility(View.VISIBLE);
            goodcart_bottom_sel_rl.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(sellingTime1)){
                mTvSellingTime.setText(sellingTime1);
            }
        }else {
            mTvSellingTime.setVisibility(View.GONE);
            goodcart_bottom_sel_rl.setVisibility(View.VISIBLE);
        }

        // The count is pushed to the host, which is cast to MainActivity, so this fragment has to
        // be hosted by MainActivity whenever an activity is attached.
        LogUtil.i(" ------------- 购物车 数量 " + totalCount);

        // 更新购物车数量
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setCartCount(totalCount, false);
        }

        // A non-null but empty list takes the same empty-cart path as a missing one.
        if (data.getShoppingCartList() != null && data.getShoppingCartList().size() > 0) {
            swapNotDateUI(SHOPPINGCART_NET_FAIL);

            // Each full load builds a fresh adapter seeded with the current select-all,
            // price-time, selling-time and edit flags, which discards all selection state held by
            // the previous adapter.
            adapter = new GoodCartAdapter(getActivity(), data.getShoppingCartList(), isSelectAll,priceTime,  // 当前全选状态
                    sellingTime,  curGoodcartStateByEdit);

            mListView.setAdapter(adapter);

            // Fixes the list height to the summed measured height of the adapter's rows as they
            // stand when this runs.
            setLisstview(mListView);  // 自适应  listveiw 布局

            // 展开全部 groupItem
            for (int i = 0; i < data.getShoppingCartList().size(); i++) {
                // Every group is expanded, so all items are visible without the user opening a
                // group.
                mListView.expandGroup(i);
            }

            /** 嵌套子 item 的 监听*/
            setAdapterListener();

        } else {
            swapNotDateUI(SHOPPINGCART_NOTEDATA);
        }
    } // end of pareserData


    /**
     * Set by upDateItemCount from the server response and passed unchanged to
     * ShoppingCartUtils.updateSelectedItemCountKeepState; when the index checks there fail, they
     * keep the values from an earlier update.
     */
    GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean newListBean;
    GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean productListBean;
    /**
     * 当前项 正常请求 成功如数据后 1
     * 进行数据分析处理 (修改了当前 任意一项   (数量  / 是否选择) 等)
     *
     * @param isCheck
     */
    protected void parserCountData(boolean isCheck, String productId, String productType ,String priceModel,
                                   String activityId, int count,String deliveryDate,
                                   int groupPosition, int childPosition, String activityPSpuName) {
        // Runs after a successful count update; unlike parserData it keeps the existing adapter
        // and patches one item through ShoppingCartUtils, so check marks on other items survive.
        if (data.getShoppingCartList() != null && data.getShoppingCartList().size() > 0) {
            swapNotDateUI(SHOPPINGCART_NET_FAIL);

            // Only when no adapter exists yet is a new one built; in that case no listeners are
            // attached by this method.
            if (adapter == null) {
                adapter = new GoodCartAdapter(getActivity(), data.getShoppingCartList(), isSelectAll,priceTime,
                        sellingTime, curGoodcartStateByEdit);
                mListView.setAdapter(adapter);
                setLisstview(mListView);  // 自适应  listveiw 布局
            } else {
                /** 1 刷新当前 增加 或减少  当前项的某一个(count) 数据 等  -- 保证数据的不刷新*/
                ShoppingCartUtils.updateSelectedItemCountKeepState(adapter,   // 适配器
                        productId, productType,priceModel, activityId, count,deliveryDate, // 刷新的类型 金额 商品id  活动状态
                        newListBean, productListBean,   // 任意 一个 控件数据的  都换
                        groupPosition, childPosition,activityPSpuName,isCheck  // 当前上级数据 的 id
                );
            }
            // 展开全部 groupItem
            for (int i = 0; i < data.getShoppingCartList().size(); i++) {
                // Re-expands every group, keeping all items visible after the update.
                mListView.expandGroup(i);
            }

            /** 2 计算价格 <TextView 总价>  */
            if (isCheck) {
                // The totals are recalculated only when the changed item is checked, since an
                // unchecked item does not take part in the sum.
                ShoppingCartUtils.toCalcSelectItemPriec(adapter, shopping_cart_total_price, shopping_cart_coupon_price,
                        shopping_cart_coupon_layout);
            }

            // Hides the overlay that upDateItemCount showed before its request.
            loading_goodcart_detail.setVisibility(View.GONE);

        } else {
            // If the response carries no groups, the empty layout is shown instead.
            swapNotDateUI(SHOPPINGCART_NOTEDATA);
        }
    }

    /**
     * 正常请求 成功如数据后 2--- 另外的请求 没数据后显示的 不同 ---
     */
    private void swapNotDateUI(int switchType) {

        // Both branches hide the mLlAllNo panel; NOTEDATA hides the list and the bottom bar and
        // shows the go-shopping layout, and the other value does the reverse.
        if (switchType == SHOPPINGCART_NOTEDATA) {
            mLlAllNo.setVisibility(View.GONE);


            mListView.setVisibility(View.GONE);

            mRlBottom.setVisibility(View.GONE);

            // 显示空数据  最下边的
            goodcart_goto_buy_layout.setVisibility(View.VISIBLE);

        } else if (switchType == SHOPPINGCART_NET_FAIL) { // 显示购物车列表
            // 隐藏空数据  最下面的
            mLlAllNo.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            goodcart_goto_buy_layout.setVisibility(View.GONE);

            mRlBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * adapter 的 监听对象
     */
    private void setAdapterListener() {

        /*** 减  数字点击 监听 */
        adapter.setOnGroupWithChildChangeCount(new GoodCartAdapter.OnGroupWithChildChangeCount() {

            // Tapping the quantity number of an item opens the count dialog, carrying the item
            // bean and its group, child and list indexes, which are needed to send the update.
            @Override
            public void GroupWithChildChangeCount(int currentCount,int lastCount,GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean listBean,
                                                  String deliveryDate, int productId, int groupPosition,
                                                  int childPosition,boolean isCheck, String activityPSpuName) {
                // 点击弹出  改变
                popToChangeCount(currentCount, lastCount, listBean,deliveryDate, productId, groupPosition, childPosition, isCheck, activityPSpuName);

            }
        });


        // Plus and minus both go through upDateItemCount with identical arguments; the request
        // carries both the new and the previous count, so the server can tell the direction of the
        // change.
        adapter.setOnChangeSginItemCount(new GoodCartAdapter.onChangeSginItemCount() { // 任意一项的增加

            @Override
            public void AddItemCount(int currentCount,int lastCount, String deliveryDate,String productId,
                                     String productType, String priceModel, boolean isCheck, String activityId,
                                     int productSId, int groupPosition, int childPosition, String activityPSpuName) {
                upDateItemCount(currentCount, lastCount, deliveryDate, productId, productType,priceModel,isCheck,
                        activityId, productSId, groupPosition, childPosition,activityPSpuName);
            }

            @Override
            public void SubItemCount(int currentCount,int lastCount, String deliveryDate,String productId,
                                     String productType, String priceModel, boolean isCheck, String activityId,
                                     int productSId, int groupPosition, int childPosition, String activityPSpuName) {
                upDateItemCount(currentCount,lastCount, deliveryDate, productId,productType,priceModel, isCheck,
                        activityId, productSId, groupPosition, childPosition,activityPSpuName);
            }
        });
        //点击选中
        adapter.setOnItemOrSubItemSelected(new GoodCartAdapter.OnItemOrSubItemSelected() {
            @Override
            public void itemSelected(boolean isCheck, String productId) {
                // ShoppingCartUtils recalculates the totals for this item tap and returns a
                // boolean that becomes the select-all state.
                boolean isSelectAllBycheckItem = ShoppingCartUtils.itemSelectedForCalcPrice(adapter,  // 适配器
                        shopping_cart_total_price, shopping_cart_coupon_price, shopping_cart_coupon_layout,  // 价格控件
                        true, isCheck, productId
                );

                // Net effect of the two negations: isSelectAll ends equal to the returned value.
                // For example, a return of true makes isSelectAll false here, which picks
                // checkbox_pressed, and the flip below then sets it back to true.
                isSelectAll = !isSelectAllBycheckItem;   // 与计算结果相反  下面再取反 得到点击后的全选状态

                Drawable top ;
                if (isSelectAll) {
                    top = ContextCompat.getDrawable(getActivity(), R.drawable.checkbox_normal);
                } else {
                    top = ContextCompat.getDrawable(getActivity(), R.drawable.checkbox_pressed);
                }

                shopping_cart_sel_all_icon.setBackground(top);   // 底部选择按钮点击效果
                isSelectAll = !isSelectAll; // 全选状态 改变
            }
            //点击进商品详情
            @Override
            public void intoProductDetail(String productId) {
                Intent productDetailIntent = new Intent(getActivity(), ProductDetailActivity.class);
                productDetailIntent.putExtra("select_spu_id", productId);
                startActivity(productDetailIntent);
            }
        });

        adapter.setOnHeaderItemSelect(new GoodCartAdapter.onHeaderItemSelect() {
            @Override
            public void headerItemSelected() {
                // Same flow as an item tap, but with false and an empty product id, so the utility
                // recalculates from the group header's state.
                boolean isSelectAllByheader = ShoppingCartUtils.itemSelectedForCalcPrice(adapter,  // 适配器
                        shopping_cart_total_price, shopping_cart_coupon_price, shopping_cart_coupon_layout,  // 价格控件
                        false, false, ""
                );
                // Same double negation as above: the returned value ends in isSelectAll, and the
                // pressed icon shows when it is true.
                isSelectAll = !isSelectAllByheader;

                Drawable top ;
                if (isSelectAll) {
                    top = ContextCompat.getDrawable(getActivity(), R.drawable.checkbox_normal);
                } else {
                    top = ContextCompat.getDrawable(getActivity(), R.drawable.checkbox_pressed);
                }

                shopping_cart_sel_all_icon.setBackground(top);   // 底部选择按钮点击效果
                isSelectAll = !isSelectAll; // 全选状态 改变
            }
        });

        adapter.setOnItemActivityToByOther(new GoodCartAdapter.OnItemActivityToByOther() {
            @Override
            public void OnItemActivityClick() {//花束活动
                // Switches the host to the same fragment index that intoShopList uses; nothing
                // happens if the host is not a MainActivity.
                Activity activity = getActivity();
                if (activity instanceof MainActivity){
                    ((MainActivity)activity).setFragment(2,true);
                }
            }

            @Override
            public void OnItemActivityShowConfig(String activityName,String activityCode) {
                Activity activity = getActivity();
                if (activity!=null){
                    // Opens ConfigShopListActivity with the activity code as purchasingId and the
                    // activity name as type.
                    Intent intent = new Intent(activity, ConfigShopListActivity.class);
                    intent.putExtra("purchasingId",activityCode);
                    intent.putExtra("type",activityName);

                    activity.startActivity(intent);
                }
            }
        });

    }

    // 更新某一项的 个数来显示  与结算
    private void upDateItemCount(int currentCount,int lastCount, String deliveryDate, String ProductId, String ProductType,String priceModel,
                                 boolean ischeck, String activityId, int productSId, int groupPosition,
                                 int childPosition,String activityPSpuName){

        // Sends one item's new count to the server, then re-reads that item from the response, so
        // the displayed count is the one the server accepted.
        LogUtil.i(" ====================================  " +currentCount+"  " +lastCount+" "+ deliveryDate + " " +
                ProductId+" " + ProductType +" "+priceModel+" " + activityId );

        // The requested count is kept as a fallback and is used only if the index checks in the
        // response handler fail.
        singeItemCount = currentCount;

        // The overlay is hidden in the failure callback, in the non-success branches and at the
        // end of parserCountData.
        loading_goodcart_detail.setVisibility(View.VISIBLE);
        goodcart_goto_buy_layout.setVisibility(View.GONE);

        // The request carries the new and previous counts plus delivery date, product id, type,
        // price model and activity id.
        Http.upDate_Goodcart_Count(HttpCoreUrl.goodcart_update_count, // 购物车单个变化
                currentCount,lastCount,deliveryDate, ProductId, ProductType, priceModel,
                activityId, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // If the fragment is detached, the failure is dropped before any view is
                        // touched.
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading_goodcart_detail.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                                LogUtil.i(" 更改数量  请求失败 ");
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String string = response.body().string();
                        LogUtil.i(" json === 更改数量   " + string);
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The successful response carries the whole cart, so it replaces
                                // data before parserCountData reads it.
                                if (IsSuccess.isSuccess(string,getActivity())){
                                    goodcartDataBean = gson.fromJson(string, GoodcartDataBean.class);
                                    data = goodcartDataBean.getData();
                                    // 如果data不为空,且data是true的话
                                    if ((data != null) && (data.isSuccess())) {
                                        /* 拿到 购物车数量 */
                                        int totalCount = data.getTotalCount();
                                        // 更新购物车数量
                                        ((MainActivity) getActivity()).setCartCount(totalCount, false);


                                        //    购物车数据 条目 过多 来就直接排除 索引 越界 的 不正常情况
                                        if (data.getShoppingCartList().size() > groupPosition) { // groupPosition  代表当前选择的分组
                                            // All three size checks must pass before the server's
                                            // count is taken. For example, groupPosition 0,
                                            // childPosition 1 and productSId 2 need at least 1
                                            // group, 2 product lists in that group and 3 entries
                                            // in the list.
                                            List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean>
                                                    productList = data.getShoppingCartList().get(groupPosition).getProductList();

                                            if (productList.size() > childPosition) { // childPosition 代表分组下的 商品列表

                                                List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> list = productList.get(childPosition).getList(); // 任意 一个子 商品的 信息
                                                // productListBean is updated once the child index is
                                                // valid, even if the later list-index check fails
                                                // and newListBean keeps an older value.
                                                productListBean = productList.get(childPosition);

                                                if (list.size() > productSId) { // productSId 修改 商品的 索引

                                                    List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> Lists = productList.get(childPosition)
                                                            .getList();
                                                    // newListBean is the entry the server returned, and
                                                    // its count becomes the value shown.
                                                    newListBean = Lists.get(productSId);
                                                    // 商品数量
                                                    singeItemCount = newListBean.getCount();

                                                }
                                            }
                                        }
                                        // 点击 任意一项增减后的 数据处理
                                        parserCountData(ischeck, ProductId, ProductType,priceModel, activityId,
                                                singeItemCount, deliveryDate, groupPosition, childPosition,
                                                activityPSpuName);
                                    } else {  // 购物车 没有数据
                                        // An empty or unsuccessful update response hides the
                                        // overlay and shows the empty-cart layout.
                                        loading_goodcart_detail.setVisibility(View.GONE);
                                        swapNotDateUI(SHOPPINGCART_NOTEDATA);
                                    }
                                }else {
                                    loading_goodcart_detail.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Written by upDateItemCount; the count dialog callback declares a local of the same name,
     * which does not affect this field.
     */
    int singeItemCount = 0;
    /**
     * Holds the previous count while the dialog is open, because the confirm callback needs it
     * when it calls upDateItemCount.
     */
    int popChangeCountBylastCount = 0;
    /**
     * Kept as a field so that onPause can dismiss it if it is still showing.
     */
    PopOfCountDialog dialog ;
    /**
     * 点击  数字 弹出 改变 购物车 数量 的 框
     *
     * @param currentCount
     * @param lastCount
     * @param deliveryDate
     * @param productId
     * @param groupPosition
     * @param childPosition
     * @param isCheck
     * @param activityPSpuName
     */
    protected void popToChangeCount(int currentCount,int lastCount, GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean listBean,String deliveryDate,
                                    int productId, int groupPosition,
                                    int childPosition,boolean isCheck, String activityPSpuName) {

        //获取屏幕宽高
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Screen size drives the dialog size below.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;

        // Saved before the dialog opens, because the confirm callback sends this as the previous
        // count.
        popChangeCountBylastCount = lastCount;

        // The dialog gets 80 percent of the width and 30 percent of the height; on a 1080 by 1920
        // screen that is 864 by 576 pixels, with the casts truncating any fraction.
        dialog = PopOfCountDialog.newInstance(getActivity(), currentCount,lastCount, (int) (widthPixels * 0.8),
                (int) (heightPixels * 0.3));
        // Shown through the host activity's fragment manager under a fixed tag.
        dialog.show(getActivity().getFragmentManager(), "GOODCART_COUNT");

        dialog.setOnPopChangeComfigCount(new PopOfCountDialog.OnPopChangeComfigCount() {
            @Override
            public void comgifChangeCount(Integer currentCount ,int whereToGotoByOKClick) {
                int singeItemCount = 0;

                // Counts above 999 are cut to 999 before the request; for example, an entry of
                // 1500 is sent as 999, while values of 999 or less pass unchanged.
                singeItemCount = currentCount;
                // 数量最大 999
                if (singeItemCount > 999){
                    singeItemCount = 999;
                }
                // The int passed into this method as productId goes into upDateItemCount's
                // productSId slot, which is the index inside the child's list; the other fields
                // come from the item bean captured when the dialog opened.
                upDateItemCount(singeItemCount,popChangeCountBylastCount, deliveryDate, "" + listBean.getProductId(), listBean.getProductType(),
                        listBean.getPriceModel(), listBean.isCheck(), listBean.getActivityId() + "", productId, groupPosition, childPosition,
                        activityPSpuName);
                // The dialog is dismissed after the request is sent, not after its response
                // arrives.
                dialog.dismiss();
            }

            @Override
            public void closeCurPopWindow() {
                dialog.dismiss();
            }


        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Page timing is reported with MobclickAgent, and onPause ends the page.
        MobclickAgent.onPageStart("GoodsCartFragment");
        // Every return to this page forces normal mode, so it never reopens showing the delete
        // button.
        changeShoppingCartEditState(2);// 每次来 强制恢复为非编辑状态

        // isOnResume becomes true only in onPause, so the first resume after onCreateView skips a
        // reload that onCreateView has just started; later resumes reset the totals and reload
        // both the cart and the recommendations.
        if (isOnResume){
            LogUtil.i("-------------- initData ()");
            clearTotalPrice();
            initData();
            getActivityData(3);
        }



    }

    /**
     * Zeroes the bottom bar text and unchecks the select-all icon without touching the adapter, so
     * item check marks can stay visible until the reload replaces the adapter.
     */
    private void clearTotalPrice() {

        isSelectAll = false;

        Drawable top ;
        top = ContextCompat.getDrawable(getActivity(), R.drawable.item_check_off);
        shopping_cart_sel_all_icon.setBackground(top);   // 底部选择按钮点击效果

        shopping_cart_total_price.setText("0.00");
        shopping_cart_coupon_layout.setVisibility(View.GONE);
        shopping_cart_coupon_price.setText("0.00");


    }

    /**
     * Stays true after the first pause, so every later onResume reloads.
     */
    boolean isOnResume = false;
    @Override
    public void onPause() {
        super.onPause();
        // Marks that the first pause has happened, enabling reloads in later onResume calls.
        isOnResume = true;
        LogUtil.i("---------------------------------   onPause");
        MobclickAgent.onPageEnd("GoodsCartFragment");

        // An open count dialog is dismissed so that it is not left over when the page returns.
        if (dialog != null){
            if (dialog.isVisible()){
                dialog.dismiss();
            }
        }

    }

    //    * 1 执行了 hide 和 show 两个用事务管理的方法后, 在 提交事务的时候会 调用  该方法
//    *  这样做 不调用 onResume / onPause  ---- 所以 只能调用该方法
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Unlike onResume, showing the fragment again does not reload data; it only leaves edit
        // mode and, when a list adapter exists, zeroes the totals.
        super.onHiddenChanged(hidden);
        LogUtil.show(" ---------------------------- goodcart _ hiddenChangeed" + hidden);
        // 如果是 显示  状态 调用    否则  不调用
        if (!hidden) {
            changeShoppingCartEditState(2);// 强制恢复为非编辑状态
            // With no adapter, clearTotalPrice is skipped.
            if (adapter != null){
                // 清除价格显示
                clearTotalPrice();
            }
        }


    }

    @Override
    public void onClick(View v) {
        // The edit title, both go-shopping buttons, the select-all area and the pay button are
        // told apart by view id.
        switch (v.getId()) {
            // 编辑 --- 完成 状态设置  ---- 默认编辑 可以点击
            case R.id.goodcart_title_edit:
                changeShoppingCartEditState(1);
                break;

            // 去逛逛  -- 主页 购物车   的 跳转
            case R.id.goodcart_goto_buy:
                intoShopList();
                UmengStatistics.statistics2(getActivity(),"EID_Cart_GoShopping");
                break;

            //  选择所有
            case R.id.goodcart_bottom_sel_rl:
                ShoppingCartselectAll();
                break;

            case R.id.goodcart_topay:
                // The pay button's action follows its label, which changeShoppingCartEditState
                // sets: 去结算 starts checkout and 删除 deletes, and any other label does nothing.
                String topay = goodcart_topay.getText().toString().trim();
                LogUtil.i("priceTime=="+priceTime);
                // 去 支付
                if (topay.equals("去结算")) {
                    // Outside price time, checkout does not start, but the statistics event below
                    // is still sent.
                    if (priceTime){
                        toPayBefore();
                    }
                    UmengStatistics.statistics2(getActivity(),"EID_Cart_ToCheck");

                } else if (topay.equals("删除")) { // 删除 状态  点击
                    // Deletion sends the checked items; the event is logged whether or not
                    // anything was checked.
                    toDeleteItemListGetJson();
                    UmengStatistics.statistics2(getActivity(),"EID_Cart_Delete");
                } // end of if
                break;

            case R.id.goodcart__nologin_tv2://去逛逛
                intoShopList();
                UmengStatistics.statistics2(getActivity(),"EID_Cart_GoShopping");
                break;

            default:
                break;
        }
    }


    /**
     * 购物车 编辑状态的改变
     */
    private void changeShoppingCartEditState(int changeType) {
        // A value of 1 toggles based on the current title text, and any other value forces normal
        // mode. Both paths set the pay label that onClick dispatches on and pass the new state to
        // the adapter, if one exists.
        if (changeType == 1) {  // 点击后 状态--一直相反

            String editorComplete = goodcart_title_edit.getText().toString().trim();
            if (editorComplete.equals("编辑")) {
                curGoodcartStateByEdit = true;
                // 编辑 -- >  完成状态  (勾选内容 不丢失)
                goodcart_title_edit.setText("完成");
                goodcart_topay.setText("删除");
                mLlCartPrice.setVisibility(View.GONE);
            } else {        // 默认编状态为  编辑 可以点击
                curGoodcartStateByEdit = false;
                // 完成 -- >  编辑状态  (勾选内容 不丢失)
                goodcart_title_edit.setText("编辑");
                goodcart_topay.setText("去结算");
                mLlCartPrice.setVisibility(View.VISIBLE);

            }

            //  编辑状态 改变 也要改变 完成状态
            if (adapter != null) {
                // The adapter also receives the current select-all flag, so switching modes keeps
                // the existing check marks.
                adapter.setCurEditState(curGoodcartStateByEdit,isSelectAll);
            }

        } else {           // 强制限定   false

            // 编辑 --- 完成 状态设置  ---- 默认编辑 可以点击
            curGoodcartStateByEdit = false;
            // 完成 -- >  编辑状态
            goodcart_title_edit.setText("编辑");
            // Like the normal branch of changeType 1, this also shows the price bar and passes the
            // edit flag to the adapter.
            goodcart_topay.setText("去结算");
            // Normal mode shows the price row again, which edit mode hides.
            mLlCartPrice.setVisibility(View.VISIBLE);

            // Without an adapter, only the title, button and price row change.
            if (adapter != null) {
                adapter.setCurEditState(curGoodcartStateByEdit,isSelectAll);
            }

        }
    }


    /**
     * 购物车  下方的选择按钮  ------ 点一次当前状态改变
     */
    private void ShoppingCartselectAll() {
        // Picks the icon from the old state before flipping it: when it was selected the normal
        // icon shows, otherwise the pressed one.
        Drawable top ;
        if (isSelectAll) {
            top = ContextCompat.getDrawable(getActivity(), R.drawable.checkbox_normal);
        } else {
            top = ContextCompat.getDrawable(getActivity(), R.drawable.checkbox_pressed);
        }

        shopping_cart_sel_all_icon.setBackground(top);   // 底部选择按钮点击效果

        // Flipped before the calculation, so ShoppingCartUtils receives the state the user just
        // chose.
        isSelectAll = !isSelectAll; // 状态改变

        // 【 计算总价】 -- (通过是否选择某一项的item 来 改变总价的数值)
        ShoppingCartUtils.toCalcSelectItemsPriceAndItemState(isSelectAll, adapter, shopping_cart_total_price, shopping_cart_coupon_price,
                shopping_cart_coupon_layout);

        // The adapter's check marks are updated after the totals have been computed.
        adapter.setSelectAll(isSelectAll);
    }

    /**
     * 跳转购物车列表---- 商品详情  (跳转到 fragment主页)
     */
    private void intoShopList() {
        // Only a MainActivity host can switch fragments; with any other host or no host the tap
        // does nothing.
        Activity activity = getActivity();

        if (activity instanceof MainActivity){
            ((MainActivity)activity).setFragment(2,true);
        }

    }

    /**
     * 支付前的 获取数据 ---- 判断 是否有 商品需要结算
     * <p/>
     * 选择的日期 字符串 日期
     */
    private void toPayBefore() {
        // A null result means no group was both checked and in price time; an empty array means
        // such a group existed but none of its items qualified. Both cases show the same toast.
        JSONArray jsonArray = generateNeedCheckSelectItemJson();

        LogUtil.i(" jsonArray ===================  结算前 == " + jsonArray);


        // 非空判断
        if (jsonArray == null) {
            LogUtil.i(" jsonArray =================== 3 结算前 == " + jsonArray);
            Toast.makeText(getActivity(), "请选择需结算的商品", Toast.LENGTH_SHORT).show();
            return;
        }

        // 非空判断
        if (jsonArray.toString().equals("[]")) {
            // Compares the serialised text with an empty array to catch groups that were checked
            // but had no qualifying items.
            LogUtil.i(" jsonArray =================== 3 结算前 == " + jsonArray);
            Toast.makeText(getActivity(), "请选择需结算的商品", Toast.LENGTH_SHORT).show();
            return;
        }

        // 有需要支付的json 且 有数据的情况
        if (jsonArray != null) {


            // jsonArray 用于 校验购物车选中的商品是否可结算
            LogUtil.i(" jsonArray =================== 2 结算前 == " + jsonArray.toString());
            // Only a non-empty array reaches the server check.
            toCheckOfShoppingCartSelectItem(jsonArray);

        } else {

            LogUtil.i(" jsonArray =================== 4 结算前 == " + jsonArray);
            Toast.makeText(getActivity(), "请选择需结算的商品", Toast.LENGTH_SHORT).show();

        }

    }
    JSONArray parameterList;
    /**
     * 遍历 选中的可结算商品 生成校验用的 json
     * @return
     */
    private JSONArray generateNeedCheckSelectItemJson() {
        // Builds one entry per checked group that is in price time, each holding mId, deliveryDate
        // and a productList of that group's checked, still-valid items.
        backShopList = adapter.getData();           /* 拿到适配器的数据 */

        JSONArray jsonArray = new JSONArray();
        boolean isEmpty = false;  // 标识是否有选择的花店

        // 先选出 花店
        for (int i = 0; i < backShopList.size(); i++) {
            // A fresh object per group; it is added to the result at most once, when its first
            // item is found.
            JSONObject json = new JSONObject();

            GoodcartDataBean.DataBean.ShoppingCartListBean shoppingCartListBean = backShopList.get(i); // 获取任意日期的 商品
            boolean priceTime1 = shoppingCartListBean.isPriceTime();
            // Groups are skipped unless checked and in price time, so checked items in other
            // groups are never sent.
            if (shoppingCartListBean.isCheck() && priceTime1) {// 判断当前 商品日期 的 总是否被选择

                JSONArray shopJsonArray = new JSONArray();

                List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean> productList =
                        shoppingCartListBean.getProductList();// 获取任意日期下的任意平台商品列表

                for (int j = 0; j < productList.size(); j++) {
                    List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> goodsList = productList
                            .get(j).getList(); //获取具体某个平台下的 具体某个商品信息  spu_id  和spuName

                    for (int k = 0; k < goodsList.size(); k++) {

                        // Items whose inventory state reads 已失效 are left out even if checked.
                        if (goodsList.get(k).getInventoryState().equals("已失效")){
                            //单个商品失效
                        }else {

                            if (goodsList.get(k).isCheck()) {
                                //  单独商品被选择了的话
                                JSONObject goodJson = new JSONObject();
                                try {
                                    goodJson.put("activityId", goodsList.get(k).getActivityId() + "");
                                    goodJson.put("productId", goodsList.get(k).getProductId() + "");
                                    goodJson.put("productType", goodsList.get(k).getProductType());
                                    goodJson.put("priceModel",goodsList.get(k).getPriceModel());
                                    shopJsonArray.put(goodJson);

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                                // mId, deliveryDate and the productList reference are put again
                                // for every checked item; repeating the puts only overwrites the
                                // same keys.
                                try {
                                    json.put("mId", "" + shoppingCartListBean.getmId());
                                    json.put("deliveryDate", shoppingCartListBean.getDeliveryDate());
                                    json.put("productList", shopJsonArray);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // 花店数据只在第一个选中的商品时添加一次
                                if (shopJsonArray.length() == 1) {
                                    // Because productList is the same shopJsonArray object, items
                                    // added later still appear in this entry. For example, three
                                    // checked items give one entry with three products.
                                    jsonArray.put(json);
                                }

                            }
                        }

                    } // end of 内层 for

                }    // end of 次层 for

                // Set for every qualifying group, even one without checked items, so the caller
                // can get an empty array rather than null.
                isEmpty = true;
            }

        }

        // Null only when no group was both checked and in price time.
        if (isEmpty){
            return jsonArray;
        }else {
            return null;
        }
    }

    /**
     * 校验购物车选中的商品 是否可结算
     * @param jsonArray
     */
    private void toCheckOfShoppingCartSelectItem(JSONArray jsonArray) {
        // The overlay is hidden in both callbacks before anything else happens.
        loading_goodcart_detail.setVisibility(View.VISIBLE);
        Http.check_ShoppingSelect_Item(HttpCoreUrl.check_ShoppingCart_select, jsonArray,
                new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading_goodcart_detail.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                                LogUtil.i(" 校验购物车商品是否可结算  请求失败 ");
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String string = response.body().string();
                        LogUtil.i(" json === 校验购物车商品是否可结算   " + string);
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading_goodcart_detail.setVisibility(View.GONE);
                                if (IsSuccess.isSuccess(string,getActivity())){
                                    try {
                                        // The raw parameterList array is kept so it can be passed
                                        // unchanged to CheckOrderActivity; if parsing fails, the
                                        // field keeps its previous value.
                                        JSONObject jsonObject = new JSONObject(string).getJSONObject("data");
                                        parameterList = jsonObject.getJSONArray("parameterList");


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The same body is also parsed into a bean, which
                                    // paserCheckItemData uses to choose the next step.
                                    checkShoppingCartItemBean = gson.fromJson(string, CheckShoppingCartItemBean.class);
                                    paserCheckItemData(); // 跳转到购买页面;
                                }else {
                                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }
    CheckShoppingCartItemBean checkShoppingCartItemBean;

    private void paserCheckItemData() {// 跳转到购买页面
        // Four outcomes: items plus errors open the dialog that allows buying the rest; items
        // without errors go straight to checkout; errors without items open the cannot-buy dialog;
        // and neither does nothing.
        CheckShoppingCartItemBean.DataBean data = checkShoppingCartItemBean.getData();
        List<CheckShoppingCartItemBean.DataBean.ParameterListBean> parameterList = data.getParameterList();
        List<String> errorList = data.getErrorList();
        String errorMsg = data.getErrorMsg();

        // 可以购买
        if (parameterList != null && parameterList.size() > 0){
            // 有不能买的
            if (errorList != null && errorList.size() > 0){
                // The user confirms before the buyable items go to checkout.
                popWindowForBuyable(errorMsg,errorList);

            }else {// 可以购买
                intoCheckOrderFor();
            }
        }else {
            // When there are no buyable items and no errors, no dialog opens and nothing else
            // happens.
            if (errorList != null && errorList.size() > 0){
                popWindowForBuyunable(errorMsg,errorList);
            }
        }


    }

    private void intoCheckOrderFor() {

        // Uses the raw array saved in toCheckOfShoppingCartSelectItem, not the parsed bean.
        LogUtil.i(" ----------------- parameterList = "  + parameterList.toString());
        // 选择的 是多个日期的json
        Intent checkIntent = new Intent(getActivity(), CheckOrderActivity.class); // 购物车结算 订单的跳转
        // The order screen receives the array as a JSON string under the json key.
        checkIntent.putExtra("json", parameterList.toString());
        startActivity(checkIntent);
    }

    ShoppingCartBuyDialog notBuyDialog;
    private void popWindowForBuyunable(String errorMsg, List<String> errorList) { // 不可购买的

        // Both buttons of this dialog reload the cart and the recommendations, so items the server
        // rejected are shown in their new state.
        notBuyDialog = ShoppingCartBuyDialog.newInstance(getActivity(), errorMsg,false, errorList);
        notBuyDialog.show(getFragmentManager(),"SHOPPINGCART_CANT_BUY");

        notBuyDialog.setPopDialogItemClick(new ShoppingCartBuyDialog.PopDialogItemClick() {
            @Override
            public void onOkItemClick() {
                notBuyDialog.dismiss();
                // Dismisses first, then reloads through initData with the current login and shop
                // flags.
                initData(); // 刷新数据,
                getActivityData(3);
            }

            @Override
            public void onCancleItemClick() {
                notBuyDialog.dismiss();
                initData(); // 刷新数据,
                getActivityData(3);
            }
        });


    }

    private void popWindowForBuyable(String errorMsg, final List<String> errorList) { // 可购买的
        // Shares the notBuyDialog field and tag with the cannot-buy dialog; here OK goes on to
        // checkout.
        notBuyDialog = ShoppingCartBuyDialog.newInstance(getActivity(), errorMsg,true, errorList);
        notBuyDialog.show(getFragmentManager(),"SHOPPINGCART_CANT_BUY");

        notBuyDialog.setPopDialogItemClick(new ShoppingCartBuyDialog.PopDialogItemClick() {
            @Override
            public void onOkItemClick() {
                // Checkout starts before the dialog is dismissed; only the cancel button reloads
                // the cart.
                intoCheckOrderFor();
                notBuyDialog.dismiss();
            }

            @Override
            public void onCancleItemClick() {
                notBuyDialog.dismiss();
                initData(); // 刷新数据,
                getActivityData(3);
            }
        });

    }



    /**
     * 遍历 选中的花店和商品 生成支付用的 json
     * @return
     */
    private JSONArray generatePayJson() {
        backShopList = adapter.getData();           /* 拿到适配器的数据 */
        JSONArray jsonArray = new JSONArray();

        boolean isHaveHuaDian = false ;  // 标识是否有选择的花店

        // 先选出 花店
        for (int i = 0; i < backShopList.size(); i++) {
            GoodcartDataBean.DataBean.ShoppingCartListBean shoppingCartListBean = backShopList.get(i); // 获取任意日期的 商品

            String date = shoppingCartListBean.getDeliveryDate();
            String mId = shoppingCartListBean.getmId() + "";
            JSONObject shoppingJson = new JSONObject();
            JSONArray listArray = new JSONArray();

            try {
                shoppingJson.put("date", date);
                shoppingJson.put("mId", mId);
            } catch (JSONException e){
                e.printStackTrace();
            }
            //点击多少个花店
            if (shoppingCartListBean.isCheck()) {// 判断当前 商品日期 的 总是否被选择
                isHaveHuaDian  = true;
                List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean> productList =
                        shoppingCartListBean.getProductList();// 获取任意日期下的任意平台商品列表
                //  根据部位划分
                for (int j = 0; j < productList.size(); j++) {
                    //获取具体某个平台下的 具体某个商品信息  spu_id  和spuName
                    List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> goodsList = productList
                            .get(j).getList();
                    for (int k = 0; k < goodsList.size(); k++) {
                        if (goodsList.get(k).isCheck()){
                            JSONObject goodJson = new JSONObject();
                            try {
                                goodJson.put("productId", goodsList.get(k).getProductId() + "");
                                goodJson.put("productType", goodsList.get(k).getProductType());
                                goodJson.put("priceModel",goodsList.get(k).getPriceModel());
                                listArray.put(goodJson);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }


                        }

                    } // end of 内层 for

                }    // end of 次层 for

            }
            // 添加 任意一个日期
            try {
                shoppingJson.put("list",listArray);
                jsonArray.put(shoppingJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (isHaveHuaDian){
            return jsonArray;
        }else {
            return null;
        }
    }

    /**     * 删除选中的商品
     */
    private void toDeleteItemListGetJson() {

        // The total text is zeroed before it is known whether anything will be deleted.
        shopping_cart_total_price.setText("0.00");
        // generateJson always returns an array, so an empty selection shows up as length zero.
        JSONArray jsonArray = generateJson();
        if (jsonArray != null && jsonArray.length() > 0) {
            LogUtil.i(" jsonarray =-=================  " + jsonArray.toString());
            toDeleteItemByNet(jsonArray);
        } else {
            Toast.makeText(getActivity(), "请勾选需要删除的商品", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 网络删除 请求
     *
     * @param jsonArray 需要删除的商品json 数据
     */
    private void toDeleteItemByNet(JSONArray jsonArray) {
        // Shows the overlay and hides the go-shopping layout while the delete request runs.
        loading_goodcart_detail.setVisibility(View.VISIBLE);
        goodcart_goto_buy_layout.setVisibility(View.GONE);

        Http.Delete_Goodcart_Item(HttpCoreUrl.goodcart_delete_item, jsonArray,
                new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading_goodcart_detail.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                                LogUtil.i(" 删除  请求失败 ");
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String string = response.body().string();
                        LogUtil.i(" json === 删除   " + string);
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading_goodcart_detail.setVisibility(View.GONE);
                                if (IsSuccess.isSuccess(string,getActivity())){
                                    // A successful delete response carries the remaining cart,
                                    // which replaces data.
                                    goodcartDataBean = gson.fromJson(string, GoodcartDataBean.class);
                                    data = goodcartDataBean.getData();
                                    LogUtil.i(" -----------------------data.toString()--  " + data);
                                    // 如果data不为空,且data是true的话
                                    if ((data != null) && (data.isSuccess())) {
                                        /* 拿到 购物车数量 */
                                        int totalCount = data.getTotalCount();
                                        // 更新购物车数量
                                        ((MainActivity) getActivity()).setCartCount(totalCount, false);

                                        // The list is rebuilt from the response rather than by
                                        // removing rows locally.
                                        parserDeleteData();
                                    } else {  // 购物车 没有数据
                                        swapNotDateUI(SHOPPINGCART_NOTEDATA);
                                    }
                                }else {
                                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });
    }

    /**
     * 删除成功后 重新展示购物车列表
     */
    private void parserDeleteData() {
        // Rebuilds the adapter from the remaining cart, keeping the current select-all and edit
        // flags together with the price-time and selling-time values from the last full load.
        if (data.getShoppingCartList() != null && data.getShoppingCartList().size() > 0) {
            swapNotDateUI(SHOPPINGCART_NET_FAIL);
            LogUtil.i(" ------------------- data.getShoppingCartList() = " + data.getShoppingCartList().size());

            // A new adapter replaces the old one, so the listeners are attached again below.
            adapter = new GoodCartAdapter(getActivity(), data.getShoppingCartList(), isSelectAll,priceTime,sellingTime,
                    curGoodcartStateByEdit);

            mListView.setAdapter(adapter);

            setLisstview(mListView);  // 自适应  listveiw 布局

            // 展开全部 groupItem
            for (int i = 0; i < data.getShoppingCartList().size(); i++) {
                mListView.expandGroup(i);
            }

            // Without this, taps on the new adapter's items would not reach this fragment.
            setAdapterListener();

        } else { // 全部删除
            swapNotDateUI(SHOPPINGCART_NOTEDATA);
        }
    } // end of parserDeleteData




    /**
     * 刷新购物车数据
     */
    public void initDataByFragment() {

        // Public reload hook; unlike onResume it does not clear the totals or leave edit mode.
        initData();
        getActivityData(3);


    }
   public static final GoodsCartFragment newInstance(){
    // Plain construction; no argument bundle is set.
    GoodsCartFragment goodsCartFragment =new GoodsCartFragment();
    return goodsCartFragment;
   }

    /**
     * 遍历 选中的商品 生成删除用的 json
     *
     * @return
     */
    public JSONArray generateJson() {
        // One entry per checked item inside a checked group, carrying its delivery date and count.
        // For example, group A checked with two checked items plus group B unchecked with one
        // checked item gives two entries.
        backShopList = adapter.getData();           /* 拿到适配器的数据 */
        JSONArray jsonArray = new JSONArray();
        // 先选出 花店
        for (int i = 0; i < backShopList.size(); i++) {
            GoodcartDataBean.DataBean.ShoppingCartListBean shoppingCartListBean = backShopList.get(i); // 获取任意日期的 商品

            // Items in an unchecked group are skipped even if they are checked themselves.
            if (shoppingCartListBean.isCheck()) {// 判断当前 商品日期 的 总是否被选择

                List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean> productList =
                        shoppingCartListBean.getProductList();// 获取任意日期下的任意平台商品列表

                for (int j = 0; j < productList.size(); j++) {
                    List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> goodsList = productList
                            .get(j).getList(); //获取具体某个平台下的 具体某个商品信息  spu_id  和spuName

                    for (int k = 0; k < goodsList.size(); k++) {

                        if (goodsList.get(k).isCheck()){
                            JSONObject goodJson = new JSONObject();
                            try {
                                // The delivery date is copied into each item entry, because this
                                // payload is a flat list of items rather than a list of groups.
                                goodJson.put("deliveryDate",shoppingCartListBean.getDeliveryDate()+"");
                                goodJson.put("productId",goodsList.get(k).getProductId()+"");
                                goodJson.put("productType",goodsList.get(k).getProductType());
                                goodJson.put("priceModel",goodsList.get(k).getPriceModel());
                                goodJson.put("activityId",goodsList.get(k).getActivityId()+"");
                                goodJson.put("count",goodsList.get(k).getCount()+"");

                                jsonArray.put(goodJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } // end of 内层 for

                }    // end of 次层 for
            }
        }
        // Returns an empty array, never null, when nothing qualifies; the caller checks its
        // length.
        return jsonArray;
    }

    public void setLisstview(ListView listView) {
        // Gives the list a fixed height equal to its rows plus dividers, so it lays out at full
        // height instead of scrolling inside its own bounds.
        if (listView == null)
            return;

        ListAdapter adapter = listView.getAdapter();
        if (adapter == null)
            return;

        int totalListHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0,0) passes an UNSPECIFIED spec in both directions, so each row reports its
            // natural height.
            item.measure(0,0);
            totalListHeight += item.getMeasuredHeight();
        }

        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        // One divider sits between each pair of rows; for example, three rows of 100 pixels with a
        // 2-pixel divider give 300 plus 4, or 304.
        totalListHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
        lp.height = totalListHeight;
        listView.setLayoutParams(lp);
    }

    private void toCalcSelectItemsPriceAndItemState(boolean selectAll) {}

} //end of GoodsCartFragment
