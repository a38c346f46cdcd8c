/*
 * Shows one shop's page: header, follow button, a horizontal row of coupons, and a paged product
 * list that can be sorted two ways. Every view change reruns initData, which fetches the shop and
 * one page of products for the current offset, page size and sort type. The reply fills the
 * header, share fields and coupons, and parserData merges the page according to CUR_REFLASH_STATE.
 * Following the shop or claiming a coupon posts its own request and then reruns initData from
 * offset 0, so counts and coupon states come back from the server. A sequence counter drops
 * replies to list requests that a newer one has replaced.
 */
package com.renrenex.florist.shoplist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shoplist.adapter.ProductShopListAdapter;
import com.renrenex.florist.shoplist.bean.ProductShopListBean;
import com.renrenex.florist.shoplist.bean.ShopFocusBean;
import com.renrenex.florist.shoplist.view.PopupShare;
import com.renrenex.florist.utils.ActivityUtils;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.ZQImageViewRoundOval;
import com.renrenex.florist.view.xlisetview.XListView;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 商品店铺
 */

public class ProductShopListActivity extends AppCompatActivity implements View.OnClickListener, XListView.IXListViewListener {
    private Context mContext = this;
    private String mBusinessId;
    private String mBusinessName;
    private boolean isFocus;
    /**
     * Offset of the next page to request: 0 for the first page, then grows by limit with each
     * load-more.
     */
    private int start = 0;
    /**
     * Page size sent with each list request; a page shorter than this is read as the last page.
     */
    private int limit = 10;
    /**
     * Sort value sent to the server: the sales tab sets 1, the new tab sets 0, and the page starts
     * on the sales tab's value.
     */
    private int type = 1;


    /**
     * Last parsed reply; share() and popShare read the share fields derived from it, so share()
     * must run after a successful list reply.
     */
    private ProductShopListBean mBean;
    private IWXAPI api;//微信api

    private static final int REFLASH_UPDATE = 0;//刷新
    private static final int REFLASH_LOAD_MORE = 1;//加载更多
    private static final int REFLASH_NOMAL = 2;//一般状态
    /**
     * Says how the next reply is merged: REFLASH_UPDATE replaces the list, REFLASH_LOAD_MORE
     * appends to it, REFLASH_NOMAL replaces it and may lock both pull gestures when it is empty.
     */
    private int CUR_REFLASH_STATE = REFLASH_NOMAL;
    /**
     * Raised by every initData call; each callback keeps the value it was given and does nothing
     * if a newer request has started.
     */
    private int mRequestSeq = 0;

    private LinearLayout mLlBack;
    private LinearLayout mLlShare;//分享
    private TextView mTvTitle;
    private ZQImageViewRoundOval mIvLogo;
    private TextView mTvName;
    private TextView mTvIntro;
    private ImageView mIvAddFocus;
    private TextView mTvFocusNum;
    private LinearLayout mLlFavorList;//优惠券列表
    private HorizontalScrollView mFavorHs;
    private LinearLayout mLlFavorItem;
    private TextView mTvSaleNum;
    private TextView mTvNew;
    private XListView mLv;
    private RelativeLayout mRlLoading;//加载中
    private RelativeLayout mRlParent;//父布局
    private RelativeLayout mRlPerch;//暂无数据

    private ProductShopListAdapter mAdapter;
    /**
     * The list the adapter shows and the item click handler indexes; parserData either swaps it
     * for a new page or appends to it.
     */
    List<ProductShopListBean.DataBean.ProductListBean> productList = new ArrayList<>();
    private PopupShare popShare;
    private String shareUrl;
    private String shareContent;
    private String shareImgUrl;
    private String title;
    private String path;
    private String username;
    private boolean onlyWechat;
    /**
     * Follow value sent by the last follow request: 0 when the shop was followed, 1 when it was
     * not.
     */
    private int state;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initData, because the reply writes straight into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        initFindView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initFindView() {
        // Binds views and listeners and reads the shop id that every request sends; this must run
        // before initData.
        mLlBack = (LinearLayout) findViewById(R.id.shop_ll_back);
        mLlShare = (LinearLayout) findViewById(R.id.shop_ll_share);
        mTvTitle = (TextView) findViewById(R.id.shop_tv_title);
        mIvLogo = (ZQImageViewRoundOval) findViewById(R.id.shop_detail_iv);
        mTvName = (TextView) findViewById(R.id.shop_detail_tv_name);
        mTvIntro = (TextView) findViewById(R.id.shop_detail_tv_intro);
        mIvAddFocus = (ImageView) findViewById(R.id.shop_detail_tv_focus);
        mTvFocusNum = (TextView) findViewById(R.id.shop_detail_tv_num);

        mLlFavorList = (LinearLayout) findViewById(R.id.shop_detail_favor_list);
        mFavorHs = (HorizontalScrollView) findViewById(R.id.shop_detail_hs);
        mLlFavorItem = (LinearLayout) findViewById(R.id.shop_detail_ll_favor_item);
        mTvSaleNum = (TextView) findViewById(R.id.shop_detail_tv_sale);
        mTvNew = (TextView) findViewById(R.id.shop_detail_tv_new);
        mLv = (XListView) findViewById(R.id.shop_detail_lv);
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        mRlParent = (RelativeLayout) findViewById(R.id.shop_rl_layout);
        mRlPerch = (RelativeLayout) findViewById(R.id.shop_perch_rl);

        mLlBack.setOnClickListener(this);
        mLlShare.setOnClickListener(this);
        mIvAddFocus.setOnClickListener(this);
        mLlFavorList.setOnClickListener(this);
        mTvSaleNum.setOnClickListener(this);
        mTvNew.setOnClickListener(this);
        // The shop id comes only from the launching intent's "BusinessId" extra; if it is missing,
        // null goes into every request.
        mBusinessId = getIntent().getStringExtra("BusinessId");
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        mIvLogo.setType(1);
        mIvLogo.setRoundRadius(8);

        //设置listview的事件接听
        mLv.setXListViewListener(this);
        //设置listview可以下拉加载和刷新
        mLv.setPullLoadEnable(true);
        mLv.setPullRefreshEnable(true);
        // With auto-load enabled, the list can call onLoadMore by itself when scrolled to the end.
        mLv.setAutoLoadEnable(true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The overlay is hidden again in both onFailure and onResponse of the latest request, so
        // every request path clears it.
        mRlLoading.setVisibility(View.VISIBLE);
        // Example: tapping the sales tab (seq 1) and then the new tab (seq 2) leaves mRequestSeq
        // at 2, so the late reply to request 1 fails the check below and is ignored.
        final int seq = ++mRequestSeq;
        Http.productShop_List(HttpCoreUrl.productShop_list, mBusinessId, start, limit, type, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The stale check runs on the UI thread, where mRequestSeq is also
                        // written, so both reads and writes happen on one thread.
                        if (seq != mRequestSeq) {
                            return;
                        }
                        LogUtil.i("json === 店铺列表00000000");
                        mRlLoading.setVisibility(View.GONE);
                        // stopListLoading also takes a failed load-more page back off start, so
                        // the next attempt asks for the same page.
                        stopListLoading();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's background thread; only the finished string is
                // handed to the UI thread.
                final String json = response.body().string();
                LogUtil.i("json === 店铺列表" + json);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply to an earlier request (another sort tab) is dropped.
                        if (seq != mRequestSeq) {
                            return;
                        }
                        mRlLoading.setVisibility(View.GONE);
                        // Only a reply that IsSuccess accepts is parsed; otherwise the pull
                        // indicators are stopped and the page offset is rolled back.
                        boolean success = IsSuccess.isSuccess(json, ProductShopListActivity.this);
                        if (success) {
                            Gson gson = new Gson();
                            mBean = gson.fromJson(json, ProductShopListBean.class);
                            if (mBean.getData() != null) {
                                // The list is merged first; the header fields below are filled
                                // again on every page, including load-more pages.
                                parserData(mBean.getData());
                                if (!TextUtils.isEmpty(mBean.getData().getLabel())) {
                                    mTvName.setText(mBean.getData().getLabel());
                                    mTvTitle.setText(mBean.getData().getLabel());
                                }
                                if (!TextUtils.isEmpty(mBean.getData().getTitle())) {
                                    mTvIntro.setText(mBean.getData().getTitle());
                                }
                                if (!TextUtils.isEmpty(mBean.getData().getUrl())) {
                                    Glide.with(mContext)
                                            .load(HttpCoreUrl.WEBIP + mBean.getData().getUrl())
                                            .error(R.mipmap.ic_shop_logo).into(mIvLogo);
                                } else {
                                    mIvLogo.setBackgroundResource(R.mipmap.ic_shop_logo);
                                }
                                //关注
                                isFocus = mBean.getData().isFocusIs();
                                if (isFocus) {
                                    mIvAddFocus.setBackgroundResource(R.mipmap.ic_folowed);
                                } else {//未关注
                                    mIvAddFocus.setBackgroundResource(R.mipmap.ic_focus_img);
                                }
                                int focus = mBean.getData().getFocus();
                                mTvFocusNum.setText(focus + "关注");

                                //分享
                                share();

                                //优惠券
                                if ((mBean.getData().getCouponList() != null) && (mBean.getData().getCouponList().size() > 0)) {
                                    mLlFavorList.setVisibility(View.VISIBLE);
                                    setFavorDate(mBean.getData().getCouponList());
                                } else {
                                    mLlFavorList.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            stopListLoading();
                        }
                    }
                });
            }
        });
    }

    /**
     * 分享数据
     */
    private void share() {
        // Copies the reply's share values into fields, but only non-empty ones, so a blank value
        // keeps what an earlier reply set. onlyWechat is always overwritten whenever a share
        // object is present.
        if (mBean.getData().getShare() != null) {
            if (!TextUtils.isEmpty(mBean.getData().getShare().getShareUrl())) {
                shareUrl = mBean.getData().getShare().getShareUrl();
            }
            if (!TextUtils.isEmpty(mBean.getData().getShare().getShareContent())) {
                shareContent = mBean.getData().getShare().getShareContent();
            }
            if (!TextUtils.isEmpty(mBean.getData().getShare().getShareImgUrl())) {
                shareImgUrl = mBean.getData().getShare().getShareImgUrl();
            }
            if (!TextUtils.isEmpty(mBean.getData().getShare().getTitle())) {
                title = mBean.getData().getShare().getTitle();
            }
            if (!TextUtils.isEmpty(mBean.getData().getShare().getPath())) {
                path = mBean.getData().getShare().getPath();
            }
            if (!TextUtils.isEmpty(mBean.getData().getShare().getUserName())) {
                username = mBean.getData().getShare().getUserName();
            }
            onlyWechat = mBean.getData().getShare().isOnlyWechat();

        }
    }


    /**
     * 关注店铺
     */
    private void initIsFocus() {
        // Sends the opposite of the current follow flag: followed (true) sends 0, not followed
        // (false) sends 1.
        if (isFocus) {
            state = 0;
        } else {
            state = 1;
        }
        mRlLoading.setVisibility(View.VISIBLE);
        Http.productShop_Focus(HttpCoreUrl.productShop_isFocus, mBusinessId, state, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("json === 店铺列表00000000");
                        mRlLoading.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                LogUtil.i("json === 店铺关注" + json);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        boolean success = IsSuccess.isSuccess(json, ProductShopListActivity.this);
                        if (success) {
                            //店铺关注
                            Gson gson = new Gson();
                            ShopFocusBean shopFocusBean = gson.fromJson(json, ShopFocusBean.class);
                            // The icon and count are updated only when the code is "0000"; any
                            // other code that IsSuccess accepts skips straight to the reload.
                            if (shopFocusBean.getCode().equals("0000")) {
                                ShopFocusBean.DataBean data = shopFocusBean.getData();
                                // The icon follows the state the server returns, not the state
                                // that was sent.
                                if (data.getState() == 1) {//关注
                                    mIvAddFocus.setBackgroundResource(R.mipmap.ic_folowed);
                                } else {//未关注
                                    mIvAddFocus.setBackgroundResource(R.mipmap.ic_focus_img);
                                }
                                //关注数量
                                int focusCount = data.getFocusCount();
                                mTvFocusNum.setText(focusCount + "关注");
                            }
                            // The reload resets to the first page and normal mode, so the whole
                            // list is replaced and isFocus is read again from the fresh reply.
                            start = 0;
                            CUR_REFLASH_STATE = REFLASH_NOMAL;
                            initData();

                        }
                    }
                });

            }
        });
    }

    /**
     * 领取优惠券
     */
    private void initIsFavor(int couponId) {
        // Claims one coupon by id for this shop; the only caller is a coupon card's click handler
        // after the login check.
        mRlLoading.setVisibility(View.VISIBLE);
        Http.productShop_Favor(HttpCoreUrl.productShop_isFavor, mBusinessId, couponId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("json === 店铺列表00000000");
                        mRlLoading.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                LogUtil.i("json === 店铺优惠券" + json);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        boolean success = IsSuccess.isSuccess(json, ProductShopListActivity.this);
                        if (success) {
                            Gson gson = new Gson();
                            // The claim reply is parsed into mBean only to read its message; the
                            // reload below will replace mBean when its own reply arrives.
                            mBean = gson.fromJson(json, ProductShopListBean.class);
                            // Starting over from offset 0 rebuilds the coupon row, so the claimed
                            // coupon shows its new state.
                            start = 0;
                            CUR_REFLASH_STATE = REFLASH_NOMAL;
                            initData();
                            Toast.makeText(mContext, mBean.getMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            // On failure the server's message is shown; the reply is parsed again
                            // just to read msg.
                            Toast.makeText(mContext, new Gson().fromJson(json, ProductShopListBean.class).getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }


    /**
     * 数据解析
     *
     * @param data
     */
    private void parserData(ProductShopListBean.DataBean data) {
        // This local list shadows the field, so "productList" means the new page and
        // "this.productList" means the list being shown.
        List<ProductShopListBean.DataBean.ProductListBean> productList = data.getProductList();
        if (productList != null) {
            if (CUR_REFLASH_STATE == REFLASH_UPDATE) {//下拉刷新完成
                mLv.setPullLoadEnable(true);
                this.productList = productList;
                mLv.stopRefresh();//结束开启监听
            } else if (CUR_REFLASH_STATE == REFLASH_LOAD_MORE) {
                mLv.stopLoadMore();
                this.productList.addAll(productList);//获取服务器数据，保存数据
            } else {
                this.productList = productList;//获取服务器数据，保存数据
                // An empty first load locks both gestures, leaving no way to pull for more; only a
                // tab, follow or coupon action reloads.
                if (this.productList.size() <= 0) {
                    mLv.setPullLoadEnable(false);
                    mLv.setPullRefreshEnable(false);
                }
            }
            // Example: with limit 10, a page of 7 items means no more pages, so pull-to-load is
            // turned off; a page of exactly 10 leaves it on.
            if (productList.size() < limit) {
                mLv.setPullLoadEnable(false);
            }
            fillData();//对数据的操作和设置
        } else {
            // A missing list ends whichever gesture is running; in normal mode it shows the empty
            // placeholder instead.
            if (CUR_REFLASH_STATE == REFLASH_UPDATE) {//下拉刷新完成
                mLv.stopRefresh();
            } else if (CUR_REFLASH_STATE == REFLASH_LOAD_MORE) {
                mLv.stopLoadMore();
                mLv.setPullLoadEnable(false);
            } else {
                mRlPerch.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * @Description: 对数据的操作和设置
     */
    private void fillData() {
        // Shows the empty placeholder or the list. A refresh or normal load builds a new adapter,
        // while load-more only hands the grown list to the existing adapter when there is one.
        if (productList.size() <= 0) {
            mLv.setVisibility(View.GONE);
            mRlPerch.setVisibility(View.VISIBLE);
        } else {
            mLv.setVisibility(View.VISIBLE);
            mRlPerch.setVisibility(View.GONE);
            if (CUR_REFLASH_STATE == REFLASH_UPDATE) {//下拉刷新完成
                mAdapter = new ProductShopListAdapter(this, productList);
                mLv.setAdapter(mAdapter);
            } else if (CUR_REFLASH_STATE == REFLASH_LOAD_MORE) {
                if (mAdapter == null) {
                    mAdapter = new ProductShopListAdapter(this, productList);
                    mLv.setAdapter(mAdapter);
                } else {
                    mAdapter.setNewData(productList);
                }
            } else {
                mAdapter = new ProductShopListAdapter(this, productList);
                mLv.setAdapter(mAdapter);
            }
            // The listener is set again on every fill; it reads the field when clicked, so it
            // always indexes the current list.
            mLv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    LogUtil.i("自己点点==" + position);
                    Intent intent = new Intent(ProductShopListActivity.this, ProductDetailActivity.class);
                    // Clicked positions are offset by one: position 1 opens productList item 0.
                    intent.putExtra("select_spu_id", "" + productList.get(position - 1).getProductId());//spuid
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 优惠券数据显示
     */
    private void setFavorDate(final List<ProductShopListBean.DataBean.CouponListBean> favorList) {
        // Clearing first keeps a reload from stacking a second copy of the coupon cards.
        mLlFavorItem.removeAllViews();
        for (int i = 0; i < favorList.size(); i++) {
            LogUtil.i("mLlAdItem" + favorList.size());
            View v = View.inflate(mContext, R.layout.shop_item_favor_view, null);
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.shop_favor_ll);
            TextView tvPrice = (TextView) v.findViewById(R.id.shop_favor_tv_price);
            TextView tvRule = (TextView) v.findViewById(R.id.shop_favor_tv_rule);
            TextView tvGet = (TextView) v.findViewById(R.id.shop_favor_tv_get);
            if (!TextUtils.isEmpty(favorList.get(i).getAmount() + "")) {
                tvPrice.setText(favorList.get(i).getAmount() + "");
            }
            if (!TextUtils.isEmpty(favorList.get(i).getTitle())) {
                tvRule.setText(favorList.get(i).getTitle());
            }
            //是否领取
            if (favorList.get(i).isReceive()) {
                linearLayout.setBackgroundResource(R.mipmap.pic_youhuiquan_weiling);
                tvGet.setBackgroundResource(R.drawable.fill_round_maincolor8);
                tvGet.setTextColor(getResources().getColor(R.color.white));
                tvGet.setText("领取");
            } else {
                linearLayout.setBackgroundResource(R.mipmap.pic_youhuiquan_yiling);
                tvGet.setBackgroundResource(R.drawable.fill_round_white8);
                tvGet.setTextColor(getResources().getColor(R.color.txt_par));
                tvGet.setText("已领取");
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(params);
            params.setMargins(0, 0, 0, 0);//4个参数按顺序分别是左上右下
            // The click handler uses this captured index; the view tag carries the same number but
            // is not read here.
            final int index = i;
            v.setTag(Integer.valueOf(i));//绑定一个下标，方便知道点击的是哪个
            mLlFavorItem.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login check has to pass before the claim request is sent.
                    if (ActivityUtils.isLogin((Activity) mContext, "商品店铺")) {
                        initIsFavor(favorList.get(index).getId());
                    }

                }
            });
        }
    }

    /**
     * Back finishes the page; share and follow need login first. Each sort tab swaps the two tab
     * backgrounds, sets the sort type and reloads from offset 0 in normal mode.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.shop_ll_back://返回
                finish();
                break;
            case R.id.shop_ll_share://分享

                if (ActivityUtils.isLogin((Activity) mContext, "商品店铺")) {
                    popShare();//分享
                }
                break;
            case R.id.shop_detail_tv_focus://关注
                if (ActivityUtils.isLogin((Activity) mContext, "商品店铺")) {
                    initIsFocus();
                }
                break;
            case R.id.shop_detail_tv_sale:
                mTvSaleNum.setBackgroundResource(R.drawable.fill_round_pink7);
                mTvNew.setBackgroundResource(R.drawable.fill_round_gray7);
                start = 0;
                // Changing type without resetting start would mix two sort orders into one list,
                // so both tabs reset it.
                type = 1;
                CUR_REFLASH_STATE = REFLASH_NOMAL;
                initData();
                break;
            case R.id.shop_detail_tv_new:
                mTvSaleNum.setBackgroundResource(R.drawable.fill_round_gray7);
                mTvNew.setBackgroundResource(R.drawable.fill_round_pink7);
                type = 0;
                start = 0;
                CUR_REFLASH_STATE = REFLASH_NOMAL;
                initData();
                break;

            default:
                break;
        }

    }

    /**
     * 弹出popwindow
     */
    private void popShare() {
        // The popup is created once and then reused: later calls pass in the current share fields
        // through setNewData before showing it at the bottom of the root layout. The image link is
        // built by putting WEBIP in front of shareImgUrl.
        if (popShare == null) {
            popShare = new PopupShare(this, shareUrl, shareContent, title, HttpCoreUrl.WEBIP + shareImgUrl, api, "", qqShareListener, 1, true, onlyWechat, path, username, mBusinessId);
            popShare.showAtLocation(mRlParent,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            popShare.setNewData(shareUrl, shareContent, title, HttpCoreUrl.WEBIP + shareImgUrl, api, "", qqShareListener, 1, true, onlyWechat, path, username, mBusinessId);
            popShare.showAtLocation(mRlParent,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    // ------------------------------------分享相关----------------------------------------
    /**
     * qq分享监听
     */
    IUiListener qqShareListener = new IUiListener() {
        // Gets the result of QQ sharing, which reaches it through onActivityResult below, and
        // shows a short toast for cancel, complete or error.
        @Override
        public void onCancel() {
            Toast.makeText(mContext, "onCancel", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(mContext, "onComplete", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            LogUtil.i(" -------------- " + e.errorCode + " " + e.errorDetail + " " + e.errorMessage);
            Toast.makeText(mContext, "onError", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Passes every activity result to the Tencent SDK, so QQ share results reach qqShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        LogUtil.i(" ------------------requestCode +   resultCode " + requestCode + " " + resultCode);

    }
//------------------------------------分享相关分割线----------------------------------------

    // -----------------------------------listview刷新和加载更多--------------------------------------------------------------
    @Override
    public void onRefresh() {
        // A pull-down refresh resets to the first page in REFLASH_UPDATE mode, so parserData
        // replaces the list and ends the refresh animation.
        restartState();//重新初始化数据
        initData();
    }

    /*
* 加载更多
* */
    @Override
    public void onLoadMore() {
        // Example: after the first page, start goes from 0 to 10; if that request fails,
        // stopListLoading sets it back to 0.
        start += limit;
        CUR_REFLASH_STATE = REFLASH_LOAD_MORE;
        initData();

    }

    /*
* 重置状态
* */
    private void restartState() {
        // Puts the list into refresh mode at offset 0, with the page size back at 10.
        CUR_REFLASH_STATE = REFLASH_UPDATE;
        start = 0;
        limit = 10;
    }

    /**
     * Ends whichever pull gesture is running. Only load-more moves start back by one page, because
     * refresh and normal loads always use offset 0.
     */
    private void stopListLoading() {
        if (CUR_REFLASH_STATE == REFLASH_UPDATE) {
            mLv.stopRefresh();
        } else if (CUR_REFLASH_STATE == REFLASH_LOAD_MORE) {
            mLv.stopLoadMore();
            start -= limit;
        }
    }
//-----------------------------------listview刷新和加载更多分割线------------------------------------------

}
