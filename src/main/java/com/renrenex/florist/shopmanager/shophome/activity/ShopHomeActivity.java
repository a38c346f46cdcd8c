/*
 * Shows a flower shop's home screen: header info (logo, name, verification label, today's and
 * yesterday's turnover), a grid of the shop's goods, and tiles that open management screens.
 * onCreate binds the views and then getData requests the shop info with the stored user id. The
 * response is parsed with Gson into mShopHomeBean on the UI thread, and setTopData and
 * setGridViewData both read from that shared bean. A loading overlay covers the page from the
 * request until a response or failure arrives. Taps reach onClick, and the add-goods popup calls
 * back through callBack; either path can hide the shade layer.
 */
package com.renrenex.florist.shopmanager.shophome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shopmanager.customermanage.activity.CustomerManageActivity;
import com.renrenex.florist.shopmanager.goodsmanage.activity.GoodsManageActivity;
import com.renrenex.florist.shopmanager.myaccount.activity.MyAccountActivity;
import com.renrenex.florist.shopmanager.ordermanage.activity.OrderManageActivity;
import com.renrenex.florist.shopmanager.pop.CreateShopPop;
import com.renrenex.florist.shopmanager.shophome.adpter.ShopHomeGoodsGridAdapter;
import com.renrenex.florist.shopmanager.shophome.bean.ShopHomeBean;
import com.renrenex.florist.shopmanager.shophome.bean.ShopHomeGvBean;
import com.renrenex.florist.utils.FormatUtils;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.MyGridView;
import com.renrenex.florist.view.ZQImageViewRoundOval;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Serves as the click listener for every registered view and as the listener CreateShopPop calls,
 * and both roles share the single shade view.
 */
public class ShopHomeActivity extends AppCompatActivity implements View.OnClickListener ,CreateShopPop.PopCallBackListener{
    private Context mContext = this;
    //title
    private LinearLayout mLlBack,mLlShare;
    private TextView mTvTitle;//标题
    //数据
    private TextView mTvShopName,mTvIsReal,mTvTodayMonday,mTvYesterDayMonday;//名字,是否实名,今日营业额,昨日营业额
    private ZQImageViewRoundOval mIvLogo;
    //功能
    private LinearLayout mLlManageGoods,mLlManageOrder,mLlManageCustomer,mLlManageShop,mLlMyAccount,mLlLookStop;
    //列表
    private ImageView mIvPerch;
    private  LinearLayout mLlAdd;
    private MyGridView mGvGoods;//商户商品列表
    /**
     * Holds the last parsed response and stays null until one arrives. setTopData and
     * setGridViewData dereference it and its data, so they run only after the null check in
     * getData.
     */
    private ShopHomeBean mShopHomeBean;//店铺首页商品列表实体类
    private ScrollView mScrollView;
    /**
     * Read from SharedPrefHelper in getData, then passed as the "userId" extra to each management
     * screen opened from onClick.
     */
    private String mUserId;//用户id

    //蒙层
    private  LinearLayout mLlShade;
    //加载动画
    private RelativeLayout mRlLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initFindView, and the views must be found before getData,
        // because getData shows mRlLoading at once and its callbacks write into those views.
        setContentView(R.layout.activity_shop_home);
        initFindView();
        getData();
    }

    private void initFindView(){
        mLlBack=(LinearLayout)findViewById(R.id.home_shop_toolbar_back);
        mLlShare=(LinearLayout)findViewById(R.id.home_shop_toolbar_share);
        mLlLookStop=(LinearLayout)findViewById(R.id.shop_home_ll_lookshop);
        mLlManageGoods=(LinearLayout)findViewById(R.id.shop_home_ll_manag_goods);
        mLlManageOrder=(LinearLayout)findViewById(R.id.shop_home_ll_manag_order);
        mLlManageCustomer=(LinearLayout)findViewById(R.id.shop_home_ll_manag_customer);
        mLlManageShop=(LinearLayout)findViewById(R.id.shop_home_ll_manag_store);
        mLlMyAccount=(LinearLayout)findViewById(R.id.shop_home_ll_my_account);
        mScrollView=(ScrollView)findViewById(R.id.shop_home_sc);
        // Asks the scroll view to start at its top position once it is found.
        mScrollView.smoothScrollTo(0,0);
        mLlShade=(LinearLayout)findViewById(R.id.ll_shade);
        mTvTitle=(TextView)findViewById(R.id.home_shop_toolbar_title);
        mTvShopName=(TextView)findViewById(R.id.shop_home_tv_name);
        mTvIsReal=(TextView)findViewById(R.id.shop_home_tv_isreal);
        mTvTodayMonday=(TextView)findViewById(R.id.shop_home_tv_today_money);
        mTvYesterDayMonday=(TextView)findViewById(R.id.shop_home_tv_yesterday_money);
        mIvLogo=(ZQImageViewRoundOval)findViewById(R.id.shop_home_iv);
        mIvLogo.setType(0);
        mLlAdd=(LinearLayout)findViewById(R.id.shop_home_ll_add_goods);
        mGvGoods=(MyGridView)findViewById(R.id.shop_home_gv);
        mIvPerch=(ImageView)findViewById(R.id.shop_home_iv_prech);
        //Loading动画
        mRlLoading=(RelativeLayout)findViewById(R.id.rl_loading);
        //点击事件
        mLlBack.setOnClickListener(this);
        mLlShare.setOnClickListener(this);
        mLlManageGoods.setOnClickListener(this);
        mLlManageOrder.setOnClickListener(this);
        mLlManageCustomer.setOnClickListener(this);
        mLlManageShop.setOnClickListener(this);
        mLlMyAccount.setOnClickListener(this);
        mLlAdd.setOnClickListener(this);
        // Registering the shade sends taps on it to onClick, which is one of the two paths that
        // hide it.
        mLlShade.setOnClickListener(this);
    }
    private void getData(){
        //显示Loading动画
        mRlLoading.setVisibility(View.VISIBLE);
        mUserId = SharedPrefHelper.getInstance().getUserId();//鲜花店登录用户id
        LogUtil.i("mUserIdc="+mUserId);
        LogUtil.i("店铺首页url"+HttpCoreUrl.Flower_Shop_Home);
        // The request goes through Http with the shop-home URL and the user id. The okhttp3
        // Callback methods are not assumed to run on the main thread, so each one hands its view
        // work to runOnUiThread.
        Http.Get_Flower_Shop_Info(HttpCoreUrl.Flower_Shop_Home,mUserId,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the page shows a toast and drops the overlay. Nothing is
                // parsed, so the header and grid keep their layout defaults.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,"网络连接失败",Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the callback's thread, into a final string the UI
                // runnable can capture. An OkHttp body can be read only once.
                final String json=response.body().string();
                LogUtil.i("店铺首页"+json);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity was destroyed while the request was in flight, the
                        // response is dropped so no views of a finished screen are touched.
                        if(isDestroyed()){
                            return;
                        }
                        // The loading overlay is hidden on every response that finds the screen
                        // still there, even an unsuccessful one, just as in onFailure. Otherwise it
                        // would stay over the page.
                        mRlLoading.setVisibility(View.GONE);
                        // Only a response that IsSuccess accepts is parsed. Otherwise nothing
                        // beyond hiding the overlay happens.
                        if(IsSuccess.isSuccess(json,ShopHomeActivity.this)){
                            if(IsSuccess.isSuccess(json,ShopHomeActivity.this)){
                                Gson gson = new Gson();
                                // Each parsed response replaces any earlier bean.
                                mShopHomeBean = gson.fromJson(json,ShopHomeBean.class);
                                // A success response without data leaves the screen as it is. Both
                                // fill methods call getData() without checking, so they must not
                                // run in that case.
                                if(mShopHomeBean.getData()!=null){
                                    //商户基本信息
                                    setTopData();
                                    //商品列表
                                    setGridViewData();
                                }
                            }
                        }
                    }
                });
            }
        });
    }
    //商品列表
    private void setGridViewData() {
        // Builds one flat list for the adapter: group-buying items first, then ordinary products,
        // each copied field by field into a ShopHomeGvBean. For example, 2 group-buying items and
        // 3 products give 5 entries: positions 0–1 are group-buying and 2–4 are products.
        List<ShopHomeGvBean> gvBeanList=new ArrayList<>();
        //拼团商品
        if(mShopHomeBean.getData().getGroupBuyingList()!=null&&mShopHomeBean.getData().getGroupBuyingList().size()>0){
            for(int i=0;i<mShopHomeBean.getData().getGroupBuyingList().size();i++){
                ShopHomeGvBean shopHomeGvBean=new ShopHomeGvBean();
                shopHomeGvBean.setId(mShopHomeBean.getData().getGroupBuyingList().get(i).getId());
                shopHomeGvBean.setName(mShopHomeBean.getData().getGroupBuyingList().get(i).getName());
                shopHomeGvBean.setPrice(mShopHomeBean.getData().getGroupBuyingList().get(i).getPrice());
                shopHomeGvBean.setImageUrl(mShopHomeBean.getData().getGroupBuyingList().get(i).getImageUrl());
                shopHomeGvBean.setInventory(mShopHomeBean.getData().getGroupBuyingList().get(i).getInventory());
                shopHomeGvBean.setProductType(mShopHomeBean.getData().getGroupBuyingList().get(i).getProductType());
                shopHomeGvBean.setSalesCount(mShopHomeBean.getData().getGroupBuyingList().get(i).getSalesCount());
                gvBeanList.add(shopHomeGvBean);
            }
        }
        //普通商品或只限自提
        if(mShopHomeBean.getData().getProductList()!=null&&mShopHomeBean.getData().getProductList().size()>0){
            for(int i=0;i<mShopHomeBean.getData().getProductList().size();i++){
                ShopHomeGvBean shopHomeGvBean=new ShopHomeGvBean();
                shopHomeGvBean.setId(mShopHomeBean.getData().getProductList().get(i).getId());
                shopHomeGvBean.setName(mShopHomeBean.getData().getProductList().get(i).getName());
                shopHomeGvBean.setPrice(mShopHomeBean.getData().getProductList().get(i).getPrice());
                shopHomeGvBean.setImageUrl(mShopHomeBean.getData().getProductList().get(i).getImageUrl());
                shopHomeGvBean.setInventory(mShopHomeBean.getData().getProductList().get(i).getInventory());
                shopHomeGvBean.setProductType(mShopHomeBean.getData().getProductList().get(i).getProductType());
                shopHomeGvBean.setSalesCount(mShopHomeBean.getData().getProductList().get(i).getSalesCount());
                gvBeanList.add(shopHomeGvBean);
            }
        }
        // If both sources are empty, the grid is hidden and the placeholder image mIvPerch is
        // shown instead.
        if(gvBeanList.size()>0){
            mGvGoods.setVisibility(View.VISIBLE);
            mIvPerch.setVisibility(View.GONE);
            // Each call builds a new adapter over the fresh list, so calling it again replaces the
            // grid contents.
            ShopHomeGoodsGridAdapter shopHomeGridAdapter=new ShopHomeGoodsGridAdapter(mContext,gvBeanList);
            mGvGoods.setAdapter(shopHomeGridAdapter);
            mGvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // A tap only shows the tapped position in a toast. The position follows the
                    // merged order built above.
                    Toast.makeText(mContext,"你点击了"+position,Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            LogUtil.i("gvBeanList="+gvBeanList.size());
            mGvGoods.setVisibility(View.GONE);
            mIvPerch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 商户基本信息
     */
    private void setTopData() {
        //Logo地址,店铺名,是否实名
        String logoUrl = HttpCoreUrl.WEBIP + mShopHomeBean.getData().getShopLogo();
        // The URL joins the server prefix WEBIP with the relative logo path. It is used only when
        // the path is non-empty, and Glide falls back to the default header image if loading
        // fails. An empty path sets that same image as the background instead.
        if(!TextUtils.isEmpty(mShopHomeBean.getData().getShopLogo())){
            Glide.with(mContext).load(logoUrl).error(R.mipmap.mine_not_login_header).into(mIvLogo);
        }else{
            mIvLogo.setBackgroundResource(R.mipmap.mine_not_login_header);
        }
        String shopName = mShopHomeBean.getData().getShopName();
        // An empty name leaves whatever text the layout already gave the view.
        if (!TextUtils.isEmpty(shopName)) {
            mTvShopName.setText(shopName);
        }
        Boolean identification = mShopHomeBean.getData().isIdentification();
        // The string identification + "" is "true", "false" or "null", never empty, so this check
        // always passes and the label is set. A false value gives 未实名 and a true value gives 已实名.
        if (!TextUtils.isEmpty(identification + "")) {
            if(!identification){
                mTvIsReal.setText("未实名");
            }else{
                mTvIsReal.setText("已实名");
            }
        }
        //今日营业额
        double todayTotalPrice = mShopHomeBean.getData().getTodayTotalPrice();
        // Concatenating a double always yields a non-empty string such as "0.0", so the turnover
        // text is always set, even when it is zero.
        if (!TextUtils.isEmpty(todayTotalPrice + "")) {
            mTvTodayMonday.setText(FormatUtils.formatTosepara(todayTotalPrice));
        }
        //昨日营业额
        double yesterdayTotalPrice = mShopHomeBean.getData().getYesterdayTotalPrice();
        if (!TextUtils.isEmpty(yesterdayTotalPrice + "")) {
            // Yesterday's view gets its label prefix in front of the formatted value, while
            // today's view gets the bare formatted number.
            mTvYesterDayMonday.setText("昨日营业额  " + FormatUtils.formatTosepara(yesterdayTotalPrice));
        }
    }

    @Override
    public void onClick(View view) {
        // Filled only by the navigation cases and left null by cases that start nothing.
        Intent intent=null;
        switch (view.getId()){
            case R.id.home_shop_toolbar_back:
                finish();
                break;
            case R.id.home_shop_toolbar_share:
                break;
            case R.id.shop_home_ll_add_goods:
                // A new popup is built on each tap. The shade is made visible first, then the
                // popup is shown at the bottom centre, anchored to mLlAdd. This activity is
                // registered so that its callBack can hide the shade again.
                CreateShopPop createShopPop=new CreateShopPop(mContext);
                mLlShade.setVisibility(View.VISIBLE);
                createShopPop.showAtLocation(mLlAdd, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                createShopPop.setmPopCallBackListener(this);
                break;
            case R.id.shop_home_ll_manag_goods:
                intent=new Intent(mContext,GoodsManageActivity.class);
                // Each management screen gets the user id as the "userId" extra. mUserId was read
                // in getData during onCreate, before any tile can be tapped.
                intent.putExtra("userId",mUserId);
                startActivity(intent);
                break;
            case R.id.shop_home_ll_manag_customer:
                intent=new Intent(mContext,CustomerManageActivity.class);
                intent.putExtra("userId",mUserId);
                startActivity(intent);
                break;
            case R.id.shop_home_ll_manag_order:
                intent=new Intent(mContext,OrderManageActivity.class);
                intent.putExtra("userId",mUserId);
                startActivity(intent);
                break;
            case R.id.shop_home_ll_manag_store:
                intent=new Intent(mContext,CreateShopActivity.class);
                intent.putExtra("userId",mUserId);
                // The store tile opens CreateShopActivity and adds the extra "type" = "manage"
                // alongside the user id.
                intent.putExtra("type","manage");
                startActivity(intent);
                break;
            case R.id.shop_home_ll_my_account:
                intent=new Intent(mContext,MyAccountActivity.class);
                intent.putExtra("userId",mUserId);
                startActivity(intent);
                break;
            case R.id.ll_shade:
                // One of two paths that hide the shade; the other is callBack from the popup.
                mLlShade.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void callBack() {
        // CreateShopPop calls this through PopCallBackListener, and it hides the shade that
        // onClick showed along with the popup.
        mLlShade.setVisibility(View.GONE);
    }
}
