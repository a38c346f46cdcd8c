/*
 * Shows one product's detail page: it reads the product id and order context from the launching
 * intent, requests the detail JSON, and on success fills the texts, prices, member price,
 * evaluations, an HTML description web view and a banner pager of video and images. Scrolling the
 * outer scroll view fades in the toolbar and moves the highlight between the product tab and the
 * detail tab; tapping a tab scrolls to the matching spot. Following, the add-to-cart popup,
 * sharing with a reward lookup afterwards, and in-app chat are started from the single click
 * handler. The detail request is kept in `call`; onPause cancels it and onResume sends it again if
 * no detail was parsed.
 */
package com.renrenex.florist.shoplist.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.SecondOtherWebViewActivity;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.bean.ShareResultRewardBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.imkfsdk.utils.ImUtils;
import com.renrenex.florist.mine.activity.FloristWalletActivity;
import com.renrenex.florist.shoplist.adapter.BannerViewAdapter;
import com.renrenex.florist.shoplist.adapter.EvaluateAdapter;
import com.renrenex.florist.shoplist.adapter.ProductDetailBannerPagerAdapter;
import com.renrenex.florist.shoplist.adapter.ProductDetailImgPagerAdapter;
import com.renrenex.florist.shoplist.adapter.productDetailAdapter;
import com.renrenex.florist.shoplist.bean.BannerModel;
import com.renrenex.florist.shoplist.fragment.ImageFragment;
import com.renrenex.florist.shoplist.fragment.VideoFragment;
import com.renrenex.florist.shoplist.newversion.NewFlowerProductDetailBean;
import com.renrenex.florist.shoplist.newversion.ProductListBean;
import com.renrenex.florist.shoplist.newversion.ShopListWindowPopup;
import com.renrenex.florist.shoplist.view.CustScrollView;
import com.renrenex.florist.shoplist.view.CustWebView;
import com.renrenex.florist.shoplist.view.PopAskDialog;
import com.renrenex.florist.shoplist.view.PopupShare;
import com.renrenex.florist.utils.ActivityUtils;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.JSInterface;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.utils.statisticsUtils.StaticsEvents;
import com.renrenex.florist.view.CommonHintWindow;
import com.renrenex.florist.view.LazyViewPager;
import com.renrenex.florist.view.MyScrollView;
import com.renrenex.florist.view.PageLoadingDialog;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Handles the clicks of every registered view itself, in onClick, by switching on the view id; the
 * views are bound in initTitle and initView, which must run before any data arrives.
 */
public class ProductDetailActivity extends FragmentActivity implements View.OnClickListener {
    private static final int UPTATE_VIEWPAGER = 0;
    /**
     * Used both to create the WeChat API object and to register the app in onCreate; the resulting
     * api object is later handed to the share popup.
     */
    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    /**
     * Cart popup; popShopCart creates a new one on every call, and quitPage checks it so that Back
     * first closes an open popup instead of leaving the page.
     */
    private ShopListWindowPopup pop;
    /**
     * Dimming layer behind the cart popup; shown when the popup opens and hidden again on dismiss,
     * on a successful add or from quitPage.
     */
    private View flower_pop_bg;
    /**
     * Cart total as last reported by the server or by the cart popup; the badge shows "99+" for
     * any value above 99 and is hidden for 0 or less.
     */
    private int cartCount;
    private int width;
    private ImageView mIvImg, mIvVideo;
    private List<BannerModel> list;
    private BannerViewAdapter mAdapter;
    private List<Fragment> fragmentList;
    private ImageFragment mImageFragment;
    private VideoFragment mVideoFragment;
    private ProductDetailBannerPagerAdapter mVideoImageAdapter;
    private productDetailAdapter adapter;
    private CustScrollView mCustScrollView;
    private int mVpHigh;
    private Gson gson;
    private int mBusinessId;
    private String mBusinessName;
    private CustWebView mCustWebView;
    private RelativeLayout loading_page_detail;
    private RelativeLayout product_xq_rl;
    private RelativeLayout product_shopping_cart_rl;
    private RelativeLayout product_focus_rl;
    private TextView get_in_cart;
    private View product_detail_txt_line;
    private View product_detail_txt_xqline;
    private TextView product_detail_txt_sp;
    private TextView product_detail_txt_xq;
    private RelativeLayout product_sp_rl;
    private LazyViewPager mViewPager;
    private TextView flower_name, flower_product_detail_icon;
    private TextView redPrice;
    private TextView flowerdetail_fullg_txt;
    private ImageView flowerdetail_fullg_ask;
    private RelativeLayout flowerdetail_top, product_lv_rl;
    private TextView product_level_s;
    private TextView mTvDeacribe;
    private MyScrollView mContainer;
    /**
     * Parsed detail response; it stays null until a successful response, and onResume reads that
     * null to decide whether to request the detail again.
     */
    private NewFlowerProductDetailBean productDetailBean;
    NewFlowerProductDetailBean.DataBean pacb;
    private LinearLayout mllTitle;
    private RelativeLayout mRlToolbar;
    private LinearLayout mLlMore;
    private RelativeLayout product_to_im, product_to_share;
    private RelativeLayout mRlBanner;
    private ImageView product_share, product_qingdan;
    /**
     * Product id from the "select_spu_id" extra; sent with the detail and follow requests, to the
     * cart popup and to the evaluation page. When empty, onCreate sends no request at all.
     */
    private String CurSpuId;
    String spuMerchantId;
    /**
     * WeChat API handle created in onCreate; only the share popup uses it.
     */
    private IWXAPI api;
    ProductDetailActivity productDetailActivity;
    private TextView product_show_orgprice_, product_sales_txt;
    private TextView product_fragment1_detail_unit;
    private ImageView product_focus;
    /**
     * Follow state shown by the heart icon. toFocus flips it before the server answers, and the
     * follow callbacks flip it back if the request fails.
     */
    private boolean isFocus = false;
    /**
     * List position from the "FOUSC_POSITION" extra (0 when absent), returned untouched to the
     * caller together with the follow state.
     */
    private int foucsPosition;
    /**
     * Launch source from the "from" extra, -1 when absent; only the value 123 changes behaviour:
     * the result returned by quitPage and the update of isFocusListItemState.
     */
    private int from = 0;
    private ImageView mIvBack;
    private RelativeLayout mRlGogo;
    private LinearLayout mLlPress;
    private TextView mTvPress;
    private TextView mTvPressPrice;
    private TextView mTvEvaluateNum;
    private RelativeLayout mRlGradle;
    private RelativeLayout mRlEvaluate;
    private RelativeLayout mRlMember;
    private ImageView mIvMemberLevel, mIvShare;
    private TextView mTvMembelPrice, mTvGoodEvaluate;
    private FrameLayout popup_;
    private TextView product_gwc_count;
    private ScrollView mScrollView1;
    private TextView mTvShopName;
    /**
     * Share fields are filled by setData only when the detail holds a share block; until then they
     * are null when popShare or the grade page reads them.
     */
    String shareUrl;
    String shareContent;
    String title;
    String shareImgUrl;
    private ListView mLvEvaluate;
    private Button mBtnEvaluate;

    /**
     * Follow state returned to the caller as "toFoucsState"; it starts true and changes only after
     * a successful follow request on a page launched with from == 123.
     */
    private boolean isFocusListItemState = true;
    private TextView mTvNoEvaluate;
    /**
     * While true the detail tab is never highlighted, neither by scrolling past the threshold nor
     * by tapping the detail tab; each detail response resets it.
     */
    private boolean isNetConnentFail = false;//是否没网络或接口错误


    /**
     * Binds the views before attaching the scroll listener and before sending the request, because
     * both the listener and the response handler write to those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_view);

        // The WeChat API is created here, ahead of any data, so the share popup always has a
        // registered handle.
        api = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID);
        api.registerApp(WEIXIN_APP_ID);

        gson = new Gson();
        fragmentList = new ArrayList<>();

        Intent intent = getIntent();
        CurSpuId = intent.getStringExtra("select_spu_id");
        productType = intent.getStringExtra("ProductType");
        sendTime = intent.getStringExtra("SendTime");
        areaId = SharedPrefHelper.getInstance().getSelectPositionID();

        LogUtil.i(" ----------------------- flowerProductList areaId  " + areaId);
        // An empty area selection is stored as "0" so later uses never see an empty id.
        if (TextUtils.isEmpty(areaId))
            areaId = "0";
        from = intent.getIntExtra("from", -1);
        foucsPosition = intent.getIntExtra("FOUSC_POSITION", 0);


        LogUtil.i(" 进入商品详情 ============ " + CurSpuId);

        initTitle();
        initView();

        width = getScreenWidth(getApplicationContext());

        // The tab row starts hidden; the first scroll event makes it visible in every branch of
        // the listener.
        mllTitle.setVisibility(View.GONE);
        toolBarScroll();

        // Without a product id no request is sent, so the page keeps its layout defaults and the
        // loading layer is never shown.
        if (!TextUtils.isEmpty(CurSpuId)) {
            initData();
        }
    }

    /**
     * Attaches the scroll listener that drives the toolbar fade and the tab highlight. Three
     * bands: at the top the toolbar and tabs are fully transparent, between 1 and 299 they fade
     * in, from 300 on they are opaque and the active tab follows the scroll position.
     */
    private void toolBarScroll() {

        mContainer.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Converting dp to px and back returns roughly scrollY itself: with density 3 and
                // scrollY 100, dip2px gives (int)(300 + 0.5) = 300 and px2dp gives (int)(100 +
                // 0.5) = 100.
                int alpha1 = dip2px(ProductDetailActivity.this, scrollY);
                int alpha10 = px2dp(ProductDetailActivity.this, alpha1);

                if (alpha10 <= 0) {
                    mllTitle.setVisibility(View.VISIBLE);

                    mRlToolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    mIvBack.setBackgroundResource(R.drawable.detail_back);
                    mIvShare.setBackgroundResource(R.drawable.product_detail_share);
                    product_detail_txt_sp.setTextColor(Color.argb(0, 203, 163, 93));
                    product_detail_txt_line.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    product_detail_txt_xq.setTextColor(Color.argb(0, 255, 255, 255));
                    product_detail_txt_xqline.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if ((alpha10 > 0) && (alpha10 < 300)) {

                    mllTitle.setVisibility(View.VISIBLE);
                    // Alpha grows as alpha10 / 500 * 255, so it stays below full opacity inside
                    // this band: alpha10 150 gives (int)76.5 = 76, and 299 gives 152. At 300 the
                    // last branch jumps straight to 255.
                    mRlToolbar.setBackgroundColor(Color.argb((int) ((float) alpha10 / 500 * 255), 255, 255, 255));
                    mIvBack.setBackgroundResource(R.drawable.detail_back);
                    mIvShare.setBackgroundResource(R.drawable.product_detail_share);
                    product_detail_txt_sp.setTextColor(Color.argb((int) ((float) alpha10 / 500 * 255), 203, 163, 93));
                    product_detail_txt_line.setBackgroundColor(Color.argb((int) ((float) alpha10 / 500 * 255), 203, 163, 93));
                    product_detail_txt_xq.setTextColor(Color.argb((int) ((float) alpha10 / 500 * 255), 102, 102, 102));
                    product_detail_txt_xqline.setBackgroundColor(Color.argb((int) ((float) alpha10 / 500 * 255), 102, 102, 102));

                } else {
                    mllTitle.setVisibility(View.VISIBLE);
                    mRlToolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    // Only the opaque band swaps to the second back and share icons, which differ
                    // from the ones used over the banner.
                    mIvBack.setBackgroundResource(R.drawable.detail_back2);
                    mIvShare.setBackgroundResource(R.drawable.product_detail_share2);
                    product_detail_txt_sp.setTextColor(Color.argb(255, 203, 163, 93));
                    product_detail_txt_line.setBackgroundColor(Color.argb(255, 203, 163, 93));
                    product_detail_txt_xq.setTextColor(Color.argb(255, 102, 102, 102));
                    product_detail_txt_xqline.setBackgroundColor(Color.argb(255, 102, 102, 102));

                    // Measuring with UNSPECIFIED specs returns the full content height of the
                    // inner scroll view rather than its visible height, so h is where the detail
                    // section begins.
                    int w1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int h1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    mScrollView1.measure(w1, h1);
                    int h = mScrollView1.getMeasuredHeight();
                    int mScrollViewWidth = mScrollView1.getMeasuredWidth();

                    mRlToolbar.measure(w1, h1);
                    int mRlToolbarWidth = mRlToolbar.getMeasuredHeight();

                    LogUtil.i("移动的距离===" + h + "====" + mRlToolbarWidth + "==" + mViewPager.getHeight());

                    // The detail tab is highlighted once the scroll passes the content height
                    // minus the toolbar height. For example, h = 2000 and a 150 px toolbar give a
                    // threshold of 1850; a scroll of 1851 selects the detail tab, unless the last
                    // load failed.
                    if (alpha10 > h - mRlToolbarWidth) {
                        if (!isNetConnentFail)
                            switchPager(2);
                    } else {
                        switchPager(1);
                    }
                }
                LogUtil.i("移动的距离==" + alpha10);
            }
        });
    }

    private String sendTime;
    private String productType;

    //轮播图
    private void setVideoImgData(NewFlowerProductDetailBean.DataBean pac) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(pac.getVideoURLStr())) {

            list.add(HttpCoreUrl.WEBIP + pac.getVideoURLStr());

            if (pac.getImageList() != null && pac.getImageList().size() > 0) {
                for (int i = 0; i < pac.getImageList().size(); i++) {
                    NewFlowerProductDetailBean.DataBean.ImageListBean imageListBean = pac.getImageList().get(i);
                    list.add(HttpCoreUrl.WEBIP + imageListBean.getUrl());
                }
            }


            // A black backdrop sits behind the video banner; the image-only banner uses white
            // instead.
            mRlBanner.setBackgroundResource(R.color.black);

            mIvVideo.setVisibility(View.VISIBLE);
            mIvImg.setVisibility(View.VISIBLE);

            mIvVideo.setOnClickListener(this);
            mIvImg.setOnClickListener(this);
            mVideoImageAdapter = new ProductDetailBannerPagerAdapter(getSupportFragmentManager(), this, list, true);
            mViewPager.setAdapter(mVideoImageAdapter);
            // Page 0 is the video and page 1 the first image, which is why the icon handlers below
            // and in onClick map those two indexes.
            mViewPager.setCurrentItem(0);

            mViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Icons are updated only once the pager settles; pages beyond index 1 leave
                    // the icons as they were, so they still show the image state set when leaving
                    // page 1.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        int currentItem = mViewPager.getCurrentItem();
                        switch (currentItem) {
                            case 0:
                                //显示视频界面
                                mIvVideo.setBackgroundResource(R.drawable.detail_video_selected);
                                mIvImg.setBackgroundResource(R.drawable.detail_img_unselect);
                                break;
                            case 1:
                                //显示图片界面
                                mIvVideo.setBackgroundResource(R.drawable.detail_video_unselect);
                                mIvImg.setBackgroundResource(R.drawable.detail_img_selected);
                                break;
                            default:
                                break;

                        }
                    }
                }
            });

        } else {
            if (pac.getImageList() != null && pac.getImageList().size() > 0) {
                for (int i = 0; i < pac.getImageList().size(); i++) {
                    NewFlowerProductDetailBean.DataBean.ImageListBean imageListBean = pac.getImageList().get(i);
                    list.add(HttpCoreUrl.WEBIP + imageListBean.getUrl());
                }
            }

            mRlBanner.setBackgroundResource(R.color.white);
            mIvVideo.setVisibility(View.GONE);
            mIvImg.setVisibility(View.GONE);
            // A separate image-only adapter is used here; it is held in a local variable that
            // hides the field of the same name, so the field keeps the video adapter or null.
            ProductDetailImgPagerAdapter mVideoImageAdapter = new ProductDetailImgPagerAdapter(getSupportFragmentManager(), this, list, false);
            mViewPager.setAdapter(mVideoImageAdapter);
            mViewPager.setCurrentItem(0);
            mViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private LinearLayout product_detail_back_;

    private int mScrollViewHigh1;
    CommonHintWindow commonWindow;

    /**
     * Binds the product/detail tab row and routes both tabs to onClick, where they scroll the page
     * and change the highlight.
     */
    private void initTitle() {
        mllTitle = (LinearLayout) findViewById(R.id.product_detail_ll_title);
        product_sp_rl = (RelativeLayout) findViewById(R.id.product_sp_rl);
        product_detail_txt_sp = (TextView) findViewById(R.id.product_detail_txt_sp);
        product_detail_txt_line = findViewById(R.id.product_detail_txt_line);
        product_xq_rl = (RelativeLayout) findViewById(R.id.product_xq_rl);
        product_detail_txt_xq = (TextView) findViewById(R.id.product_detail_txt_xq);
        product_detail_txt_xqline = findViewById(R.id.product_detail_txt_xqline);

        product_sp_rl.setOnClickListener(this);
        product_xq_rl.setOnClickListener(this);

    }

    /**
     * Sends the detail request and keeps the returned Call so onPause can cancel it. Both
     * callbacks hand their work to the UI thread, because they run on the OkHttp thread and touch
     * views.
     */
    private void initData() {
        loading_page_detail.setVisibility(View.VISIBLE);
        call = Http.get_Shop_Detail(HttpCoreUrl.shop_detail, CurSpuId, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                loading_page_detail.setVisibility(View.GONE);
                                // Marking the failure keeps the detail tab from being highlighted
                                // while there is no detail content.
                                isNetConnentFail = true;
                            }
                        }
                );
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the callback thread, so the network read never runs on the
                // UI thread; only the finished string is passed on.
                final String string = response.body().string();
                LogUtil.i("json === 商品详情" + string);
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                loading_page_detail.setVisibility(View.GONE);
                                isNetConnentFail = false;

                                // Only a response accepted by IsSuccess is parsed; any other
                                // answer counts as a failure for the detail tab, the same as a
                                // network error.
                                if (IsSuccess.isSuccess(string, ProductDetailActivity.this)) {
                                    productDetailBean = gson.fromJson(string, NewFlowerProductDetailBean.class);
                                    NewFlowerProductDetailBean.DataBean pacb = productDetailBean.getData();
                                    if (pacb != null) {
                                        fillData(pacb);
                                    }
                                } else {
                                    isNetConnentFail = true;
                                }
                            }
                        }
                );
            }
        });

    }

    //将数据填充到 不同的item里面；
    protected void fillData(NewFlowerProductDetailBean.DataBean pacb) {
        setData(pacb);
        initViewWeb(pacb);
        setVideoImgData(pacb);//轮播图
    }

    /**
     * Writes the detail into the views. Each optional text falls back to "" or hides its view, so
     * a field missing from the response never shows stale text. It also records the share fields,
     * the grade link, the business id and the follow state used later by the click handlers.
     */
    private void setData(NewFlowerProductDetailBean.DataBean pacb) {

        if (pacb.getShare() != null) {

            shareUrl = pacb.getShare().getShareUrl();
            shareContent = pacb.getShare().getShareContent();
            title = pacb.getShare().getTitle();
            shareImgUrl = pacb.getShare().getShareImgUrl();
            boolean isShare = pacb.getShare().isHaveShare();

            // The grade page link is stored only when a share block exists; otherwise mGradleUrl
            // stays null and tapping the grade row does nothing.
            mGradleUrl = pacb.getUrlGrade();
            if (isShare) {
                product_to_share.setVisibility(View.VISIBLE);
            } else {
                product_to_share.setVisibility(View.GONE);
            }

        }

        cartCount = pacb.getTotalCount();
        // Badge rule: 0 or less hides it, 1 to 99 shows the number, and for example 120 shows
        // "99+".
        if (cartCount > 0) {
            product_gwc_count.setVisibility(View.VISIBLE);
            product_gwc_count.setText("" + cartCount);
            if (cartCount > 99) {
                product_gwc_count.setText("99+");
            }
        } else {
            product_gwc_count.setVisibility(View.INVISIBLE);
        }

        if (pacb.getBusiness() != null) {
            // Concatenating the boolean with "" gives "true" or "false", so this check passes
            // whenever a business block is present.
            if (!TextUtils.isEmpty("" + pacb.getBusiness().isIsBusiness())) {
                // A non-business product hides the shop entry and gets the red tag; a business
                // product gets the gold tag and shows the entry.
                if (!pacb.getBusiness().isIsBusiness()) {
                    mRlGogo.setVisibility(View.GONE);
                    flower_product_detail_icon.setTextColor(getResources().getColor(R.color.main_color));
                    flower_product_detail_icon.setBackgroundResource(R.drawable.red_and_transparent);
                } else {
                    flower_product_detail_icon.setTextColor(getResources().getColor(R.color.gold_color));
                    flower_product_detail_icon.setBackgroundResource(R.drawable.yellow_and_transparent);
                    mRlGogo.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(pacb.getBusiness().getBusinessName())) {
                    flower_product_detail_icon.setVisibility(View.VISIBLE);
                    flower_product_detail_icon.setText(pacb.getBusiness().getBusinessName());
                    mBusinessName = pacb.getBusiness().getBusinessName();
                    mTvShopName.setText(mBusinessName);
                } else {
                    flower_product_detail_icon.setVisibility(View.GONE);
                }

            }
            mBusinessId = pacb.getBusiness().getBusinessId();
            LogUtil.i("mBusinessId===" + mBusinessId);
        } else {
            flower_product_detail_icon.setVisibility(View.GONE);
            // Id 0 makes the shop entry click do nothing, even though the entry is shown here.
            mBusinessId = 0;
            mRlGogo.setVisibility(View.VISIBLE);
        }

        //预售
        if (pacb.isIsPresell()) {
            // A presale product shows the presale row and gets a presale marker in front of its
            // name; other products hide that row.
            mLlPress.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(pacb.getProductName())) {
                flower_name.setText("【预售】" + pacb.getProductName());
            } else {
                flower_name.setText("");
            }
            if (!TextUtils.isEmpty(pacb.getPresell())) {
                mTvPress.setText(pacb.getPresell());
            } else {
                mTvPress.setText("");
            }
            if (!TextUtils.isEmpty(pacb.getPresellPrice())) {
                mTvPressPrice.setText(pacb.getPresellPrice());
            } else {
                mTvPressPrice.setText("");
            }
        } else {
            mLlPress.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(pacb.getProductName())) {
                flower_name.setText(pacb.getProductName());
            } else {
                flower_name.setText("");
            }
        }

        if (!TextUtils.isEmpty(pacb.getDescribe())) {
            mTvDeacribe.setVisibility(View.VISIBLE);
            mTvDeacribe.setText(pacb.getDescribe());
        } else {
            mTvDeacribe.setText("");
            mTvDeacribe.setVisibility(View.GONE);
        }
        //红色价格
        if (!TextUtils.isEmpty(pacb.getRedPrice())) {
            redPrice.setText(pacb.getRedPrice());
        } else {
            redPrice.setText("");
        }
        //黑色价格
        if (!TextUtils.isEmpty(pacb.getBlackPrice())) {
            product_show_orgprice_.setText(pacb.getBlackPrice());
            // OR-ing the strike-through flag keeps the paint's other flags; the flag stays set
            // once added, even if a later text is empty.
            product_show_orgprice_.getPaint().setFlags(product_show_orgprice_.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            product_show_orgprice_.setText("");
        }

        String priceText = "";
        //会员
        if (!TextUtils.isEmpty("" + pacb.getMember())) {
            // The server level is shifted by one before matching: level 1 maps to case 2 (bronze),
            // up to 5 mapping to case 6 (crown); level 6 maps to case 7 and hides the member row.
            // Other values set no icon and leave priceText empty, so for example level 2 gives
            // case 3 and the silver label.
            int member = pacb.getMember() + 1;
            switch (member) {
                case 2:
                    //青铜
                    mIvMemberLevel.setBackgroundResource(R.mipmap.ic_vip_level_2);
                    priceText = "青铜会员价 ";
                    break;
                case 3:
                    //白银
                    mIvMemberLevel.setBackgroundResource(R.mipmap.ic_vip_level_3);
                    priceText = "白银会员价 ";
                    break;
                case 4:
                    //黄金
                    mIvMemberLevel.setBackgroundResource(R.mipmap.ic_vip_level_4);
                    priceText = "黄金会员价 ";
                    break;
                case 5:
                    //钻石
                    mIvMemberLevel.setBackgroundResource(R.mipmap.ic_vip_level_5);
                    priceText = "钻石会员价 ";
                    break;
                case 6:
                    //皇冠
                    mIvMemberLevel.setBackgroundResource(R.mipmap.ic_vip_level_6);
                    priceText = "皇冠会员价 ";
                    break;
                case 7:
                    mRlMember.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        if (!TextUtils.isEmpty("" + pacb.getPriceNext())) {
            // The member price is shown after the level label chosen above, or with no label when
            // the level matched no case.
            mTvMembelPrice.setText(priceText + pacb.getPriceNext());
        }
        if (!TextUtils.isEmpty(pacb.getUnit())) {
            product_fragment1_detail_unit.setText(pacb.getUnit());
        } else {
            product_fragment1_detail_unit.setText("");
        }

        //评价
        if (pacb.getCountNum() > 0 && pacb.getListEvaluateJson().size() > 0) {
            mRlEvaluate.setVisibility(View.VISIBLE);
            mLvEvaluate.setVisibility(View.VISIBLE);
            mBtnEvaluate.setVisibility(View.VISIBLE);
            mTvNoEvaluate.setVisibility(View.GONE);

            mTvEvaluateNum.setText("商品评价(" + pacb.getCountNum() + ")");

            if (!TextUtils.isEmpty(pacb.getProbability())) {
                mTvGoodEvaluate.setText(pacb.getProbability());
            } else {
                mTvGoodEvaluate.setText("");
            }
            EvaluateAdapter evaluateAdapter = new EvaluateAdapter(this, pacb.getListEvaluateJson());
            mLvEvaluate.setAdapter(evaluateAdapter);
            // The list sits inside a scroll view, so its height is set to the sum of its rows,
            // letting every evaluation show without an inner scroll.
            setLisstview(mLvEvaluate);

        } else {
            mRlEvaluate.setVisibility(View.GONE);
            mLvEvaluate.setVisibility(View.GONE);
            mBtnEvaluate.setVisibility(View.GONE);
            mTvNoEvaluate.setVisibility(View.VISIBLE);
        }

        // The ask dialog (flowerdetail_fullg_ask) tells the product by its name, description, prices
        // and first picture; the product's data holds no gift.
        dialogBuild = new PopAskDialog.Builder(this);
        dialogBuild.setTitleSplit(pacb.getProductName());
        dialogBuild.setContent(pacb.getDescribe());
        // The currency sign is stripped before parsing, so "¥128.00" becomes 128.0; a price
        // containing any other non-numeric text makes parseDouble throw.
        if (!TextUtils.isEmpty(pacb.getRedPrice())) dialogBuild.setMaxPrice(Double.parseDouble(pacb.getRedPrice().replace("¥", "")));
        if (!TextUtils.isEmpty(pacb.getBlackPrice())) dialogBuild.setOldPrice(Double.parseDouble(pacb.getBlackPrice().replace("¥", "")));
        // Only the first image is used, with the same WEBIP prefix as the banner.
        if (pacb.getImageList() != null && pacb.getImageList().size() > 0) dialogBuild.setImageUrl(HttpCoreUrl.WEBIP + pacb.getImageList().get(0).getUrl());
        dialogBuild.setTitlegift("");

        // The server's follow state sets both the local flag and the heart icon, so the next
        // toFocus call sends the opposite request.
        isFocus = pacb.isFocus() ? true : false;
        if (isFocus) {
            product_focus.setBackgroundResource(R.drawable.product_detail_foucs_on);
        } else {
            product_focus.setBackgroundResource(R.drawable.product_detail_foucs_off);
        }
    }

    /**
     * Binds the remaining views and registers the click listeners that onClick switches on; it
     * must run before toolBarScroll and initData, which use these fields.
     */
    public void initView() {

        mViewPager = (LazyViewPager) findViewById(R.id.banner_vp);
        mIvVideo = (ImageView) findViewById(R.id.banner_video);
        mIvImg = (ImageView) findViewById(R.id.banner_img);
        popup_ = (FrameLayout) findViewById(R.id.priduct_detail_parent);
        flower_pop_bg = findViewById(R.id.flower_product_pop_bg);

        product_detail_back_ = (LinearLayout) findViewById(R.id.product_detail_back_);
        get_in_cart = (TextView) findViewById(R.id.get_in_cart);
        product_qingdan = (ImageView) findViewById(R.id.product_qingdan);
        product_shopping_cart_rl = (RelativeLayout) findViewById(R.id.product_shopping_cart_rl);
        loading_page_detail = (RelativeLayout) findViewById(R.id.rl_loading);
        product_gwc_count = (TextView) findViewById(R.id.product_gwc_count);
        product_to_im = (RelativeLayout) findViewById(R.id.product_to_im);
        product_to_share = (RelativeLayout) findViewById(R.id.product_to_share);
        product_focus_rl = (RelativeLayout) findViewById(R.id.product_focus_rl);
        product_focus = (ImageView) findViewById(R.id.product_focus);

        get_in_cart.setOnClickListener(this);
        product_detail_back_.setOnClickListener(this);
        product_shopping_cart_rl.setOnClickListener(this);
        product_to_share.setOnClickListener(this);
        product_focus_rl.setOnClickListener(this);
        product_to_im.setOnClickListener(this);

        product_sales_txt = (TextView) findViewById(R.id.product_sales_txt);
        flower_name = (TextView) findViewById(R.id.flower_product_detail_name);
        flower_product_detail_icon = (TextView) findViewById(R.id.flower_product_detail_icon);

        product_fragment1_detail_unit = (TextView) findViewById(R.id.product_fragment1_detail_unit);
        redPrice = (TextView) findViewById(R.id.product_show_price_high1);

        flowerdetail_top = (RelativeLayout) findViewById(R.id.flowerdetail_top);
        flowerdetail_fullg_ask = (ImageView) findViewById(R.id.flowerdetail_fullg_ask);
        flowerdetail_fullg_txt = (TextView) findViewById(R.id.flowerdetail_fullg_txt);
        flowerdetail_fullg_ask.setOnClickListener(this);
        product_level_s = (TextView) findViewById(R.id.product_level_s);
        product_lv_rl = (RelativeLayout) findViewById(R.id.product_lv_rl);
        product_lv_rl.setOnClickListener(this);

        //计算屏幕比例
        int phoneheight = DensityUtil.getHeight(this) / 2;
        int width = DensityUtil.getWidth(this);
        RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(width, width);
        product_show_orgprice_ = (TextView) findViewById(R.id.product_show_orgprice_);
        mTvDeacribe = (TextView) findViewById(R.id.flower_product_detail_tv_desc);

        mRlMember = (RelativeLayout) findViewById(R.id.product_member_layout);
        mIvMemberLevel = (ImageView) findViewById(R.id.product_detail_iv_member);
        mTvMembelPrice = (TextView) findViewById(R.id.product_detail_tv_member_price);

        mCustWebView = (CustWebView) findViewById(R.id.fragment4_webview);
        mRlMember.setOnClickListener(this);

        mRlToolbar = (RelativeLayout) findViewById(R.id.product_detail_title_rl);
        mLlMore = (LinearLayout) findViewById(R.id.detail_ll_info);
        mRlBanner = (RelativeLayout) findViewById(R.id.fragment_pager_rl);
        mContainer = (MyScrollView) findViewById(R.id.sv_container);
        mScrollView1 = (ScrollView) findViewById(R.id.scrollview);
        mIvBack = (ImageView) findViewById(R.id.product_iv_back);
        mIvShare = (ImageView) findViewById(R.id.product_iv_share);

        mLlPress = (LinearLayout) findViewById(R.id.product_show_price_presell_ll);
        mTvPress = (TextView) findViewById(R.id.product_show_price_presell_titlt);
        mTvPressPrice = (TextView) findViewById(R.id.product_show_price_presell);


        mRlGradle = (RelativeLayout) findViewById(R.id.vertical_fragment_level);
        mRlEvaluate = (RelativeLayout) findViewById(R.id.vertical_fragment_evaluate);
        mLvEvaluate = (ListView) findViewById(R.id.product_fragment1_detail_evaluate_lv);
        mBtnEvaluate = (Button) findViewById(R.id.product_fragment1_detail_evaluate_all);
        mTvEvaluateNum = (TextView) findViewById(R.id.product_fragment1_detail_evaluate_num);
        mTvGoodEvaluate = (TextView) findViewById(R.id.product_fragment1_detail_evaluate);
        mTvNoEvaluate = (TextView) findViewById(R.id.product_detail_tv_no_evaluate);
        mRlGogo = (RelativeLayout) findViewById(R.id.product_fragment1_detail_entry_shop);
        mTvShopName = (TextView) findViewById(R.id.product_fragment1_detail_shop_name);


        mRlGradle.setOnClickListener(this);
        mBtnEvaluate.setOnClickListener(this);
        mRlGogo.setOnClickListener(this);
        mRlEvaluate.setOnClickListener(this);
    }

    private String areaId = "";

    private PopupShare popShare;

    /**
     * Routes every registered click by view id; actions that change the user's data (follow, cart)
     * first pass ActivityUtils.isLogin.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_detail_back_:
                quitPage();
                break;
            case R.id.product_sp_rl:
                // Tapping the product tab scrolls to the top and highlights it directly, without
                // waiting for the scroll listener.
                mContainer.scrollTo(0, 0);
                switchPager(1);
                break;
            case R.id.product_xq_rl:

                // Uses the same measurement as the scroll listener, so the page stops at the
                // threshold where the detail section meets the bottom of the toolbar.
                int w1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mScrollView1.measure(w1, h1);
                int h = mScrollView1.getMeasuredHeight();
                int mScrollViewWidth = mScrollView1.getMeasuredWidth();

                mRlToolbar.measure(w1, h1);
                int mRlToolbarWidth = mRlToolbar.getMeasuredHeight();

                mContainer.scrollTo(0, h - mRlToolbarWidth);
                if (!isNetConnentFail)
                    switchPager(2);

                break;
            case R.id.product_to_share:
                //立即分享可能还没有得到可分享网址
                popShare();
                break;
            case R.id.product_to_im:
                prepareIntoChatActivity();

                break;
            case R.id.product_focus_rl:
                //关注功能
                toFocus();
                break;
            case R.id.product_shopping_cart_rl:
                toGoodCart();
                break;
            case R.id.get_in_cart:
                // Both the cart button and the level row open the cart popup, and only after the
                // login check passes.
                if (ActivityUtils.isLogin(this, "商品详情")) {
                    popShopCart();
                }
                break;
            case R.id.banner_video:
                // These two branches mirror the pager's idle listener, so the icons match whether
                // the user swipes or taps.
                mViewPager.setCurrentItem(0);
                mIvVideo.setBackgroundResource(R.drawable.detail_video_selected);
                mIvImg.setBackgroundResource(R.drawable.detail_img_unselect);
                break;
            case R.id.banner_img:
                mViewPager.setCurrentItem(1);
                mIvVideo.setBackgroundResource(R.drawable.detail_video_unselect);
                mIvImg.setBackgroundResource(R.drawable.detail_img_selected);
                break;
            case R.id.flowerdetail_fullg_ask:
                //商品相关品级等级问题、重点花卉弹出框；
                popFullgAsk();
                break;
            case R.id.product_member_layout:
                Intent intent = new Intent(ProductDetailActivity.this, FloristWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.product_lv_rl:
                if (ActivityUtils.isLogin(this, "商品详情")) {
                    popShopCart();
                }
                break;
            case R.id.vertical_fragment_level:

                // The grade page opens only when the detail supplied a grade link; the share
                // fields are passed along with sharing turned off.
                if (!TextUtils.isEmpty(mGradleUrl)) {
                    Intent intent2 = new Intent(ProductDetailActivity.this, SecondOtherWebViewActivity.class);
                    intent2.putExtra("url", mGradleUrl);
                    intent2.putExtra("title", title);
                    intent2.putExtra("haveShare", false);
                    intent2.putExtra("shareUrl", shareUrl);
                    intent2.putExtra("shareContent", shareContent);
                    intent2.putExtra("shareImgUrl", shareImgUrl);
                    intent2.putExtra("isBaseAddr", true);
                    intent2.putExtra("NEED_WEBIP", true);
                    startActivity(intent2);
                }
                break;
            case R.id.vertical_fragment_evaluate:
                //商品评论
                Intent intent3 = new Intent(ProductDetailActivity.this, EvaluateDetailActivity.class);
                intent3.putExtra("productId", CurSpuId);
                startActivity(intent3);
                break;
            case R.id.product_fragment1_detail_evaluate_all:
                Intent intent4 = new Intent(ProductDetailActivity.this, EvaluateDetailActivity.class);
                intent4.putExtra("productId", CurSpuId);
                startActivity(intent4);
                break;
            case R.id.product_fragment1_detail_entry_shop:

                // A business id of 0 means the detail had no business block, so the tap is
                // ignored; otherwise the id is passed as a string.
                if (mBusinessId != 0) {
                    Intent intent5 = new Intent(ProductDetailActivity.this, ProductShopListActivity.class);
                    intent5.putExtra("BusinessId", "" + mBusinessId);
                    startActivity(intent5);
                }
                break;
        }
    }

    /**
     * Starts the chat SDK, which needs READ_PHONE_STATE. Below API 23 there is no runtime
     * permission, so it starts at once; otherwise it starts only if the permission is already
     * granted, else the permission is requested and the result callback starts it.
     */
    private void prepareIntoChatActivity() {
        //预初始化未读数等功能状态；进入聊天界面；
        if (Build.VERSION.SDK_INT < 23) {
            ImUtils.init(this);
        } else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            ImUtils.init(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 0x1111);
        }

    }

    /**
     * Matches the request code used in prepareIntoChatActivity; a denial does nothing, so the user
     * has to tap the chat button again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0x1111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImUtils.init(this);
            }
        }
    }

    /**
     * Back behaviour: an open cart popup is dismissed and the page stays. Otherwise the page
     * finishes, and when it was launched with from == 123 it first returns result 2001 with the
     * follow state and the list position.
     */
    private void quitPage() {
        if (pop != null) {
            if (pop.isShowing()) {
                flower_pop_bg.setVisibility(View.GONE);
                pop.dismiss();
            } else {

                // 123: 从列表中的关注跳转到商品详情页面
                if (from == 123) {
                    Intent intent = new Intent();
                    intent.putExtra("toFoucsState", isFocusListItemState);
                    intent.putExtra("foucsPosition", foucsPosition);
                    setResult(2001, intent);
                    finish();
                } else {
                    finish();
                }
            }
        } else {
            if (from == 123) {
                Intent intent = new Intent();
                intent.putExtra("toFoucsState", isFocusListItemState);
                intent.putExtra("foucsPosition", foucsPosition);
                setResult(2001, intent);
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * 执行关注或取消关注操作
     */
    private void toFocus() {

        if (ActivityUtils.isLogin(this, "商品详情")) {
            if (isFocus) {
                changeFocusState(0);
            } else {
                changeFocusState(1);
            }
            isFocus = !isFocus;
        }
    }

    /**
     * The success handler draws the icon from the already flipped isFocus; failures restore the
     * previous state and show a toast. The loading layer covers the page until either callback
     * runs.
     */
    private void changeFocusState(final int which) {
        LogUtil.i(" -----------------spuMerchantId  = " + CurSpuId);
        loading_page_detail.setVisibility(View.VISIBLE);
        Http.ADD_SHOP_FOCUS(HttpCoreUrl.add_focus, which, CurSpuId, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ProductDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                LogUtil.i(" 关注   请求失败 ");
                                loading_page_detail.setVisibility(View.GONE);
                                isFocus = !isFocus;
                            }
                        }
                );
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 关注   " + string);
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                loading_page_detail.setVisibility(View.GONE);
                                if (IsSuccess.isSuccess(string, ProductDetailActivity.this)) {
                                    if (isFocus) {
                                        product_focus.setBackgroundResource(R.drawable.product_detail_foucs_on);
                                    } else {
                                        product_focus.setBackgroundResource(R.drawable.product_detail_foucs_off);
                                    }
                                    if (from == 123) {
                                        // Only a page launched from the followed list records the
                                        // change, which quitPage then returns to that list.
                                        isFocusListItemState = isFocus;
                                    }
                                } else {
                                    isFocus = !isFocus;
                                    Toast.makeText(ProductDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * 跳转到主页的购物车页
     */
    private void toGoodCart() {
        MyApplication.getInstance().setMainActivityTag(4);
        Intent goCartIntent = new Intent(ProductDetailActivity.this, MainActivity.class);
        goCartIntent.putExtra("flag", 4);
        ProductDetailActivity.this.startActivity(goCartIntent);
        ProductDetailActivity.this.finish();
    }

    /**
     * 0 means the product tab and 1 the detail tab, as set by switchPager.
     */
    private int CurPager = 0;
    public static final int PAGE1 = 0;
    public static final int PAGE2 = 1;

    // which: 1 为商品页, 2 为详情页
    private void switchPager(int which) {
        if (which == 1) {
            CurPager = 0;
            product_detail_txt_sp.setTextColor(getResources().getColor(R.color.select_color));
            product_detail_txt_line.setBackgroundColor(getResources().getColor(R.color.select_color));
            product_detail_txt_xq.setTextColor(getResources().getColor(R.color.product_detail_txt_unorg));
            product_detail_txt_xqline.setBackgroundColor(getResources().getColor(R.color.product_detail_txt_unorg));

        } else if (which == 2) {
            CurPager = 1;
            product_detail_txt_sp.setTextColor(getResources().getColor(R.color.product_detail_txt_unorg));
            product_detail_txt_line.setBackgroundColor(getResources().getColor(R.color.product_detail_txt_unorg));
            product_detail_txt_xq.setTextColor(getResources().getColor(R.color.select_color));
            product_detail_txt_xqline.setBackgroundColor(getResources().getColor(R.color.select_color));
        }
    }

    /**
     * Receives the QQ share result; it is also passed to Tencent.onActivityResultData, so the QQ
     * SDK can deliver its result here. A completed share triggers the reward lookup.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Toast.makeText(ProductDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            toGetHaveReward();
        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.i(" -------------- " + uiError.errorCode + " " + uiError.errorDetail + " " + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            Toast.makeText(ProductDetailActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    //关于分享
    private void popShare() {
        if (popShare == null) {
            popShare = new PopupShare(ProductDetailActivity.this, shareUrl, shareContent, title, HttpCoreUrl.WEBIP + shareImgUrl, api, flowerName, qqShareListener, 1, false, false, "", "", "");
            //设置Pop在屏幕中的显示位置
            popShare.showAtLocation(popup_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            popShare.setNewData(shareUrl, shareContent, title, HttpCoreUrl.WEBIP + shareImgUrl, api, flowerName, qqShareListener, 1, false, false, "", "", "");
            popShare.showAtLocation(popup_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Creates a fresh cart popup each time with the product id, type and send time from the
     * intent, and shows the dimming layer while it is open.
     */
    protected void popShopCart() {
        flower_pop_bg.setVisibility(View.VISIBLE);
        pop = new ShopListWindowPopup(this, CurSpuId, productType, sendTime);
        pop.showAtLocation(popup_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                flower_pop_bg.setVisibility(View.GONE);
            }
        });
        pop.setOnPopAddCartClickListener(new ShopListWindowPopup.OnPopAddCartClickListener() {
            @Override
            public void onToCartSuccess(boolean isitem, int cartCount) {
                flower_pop_bg.setVisibility(View.GONE);
                // The popup reports the new cart total; the badge follows the same rules as in
                // setData, for example 100 shows "99+".
                ProductDetailActivity.this.cartCount = cartCount;
                product_gwc_count.setVisibility(cartCount > 0 ? View.VISIBLE : View.INVISIBLE);
                product_gwc_count.setText(cartCount > 99 ? "99+" : "" + cartCount);
                Toast.makeText(ProductDetailActivity.this, "已添加至购物车", Toast.LENGTH_SHORT).show();
                pop.dismiss();
                // 加购来源统计
                try {
                    // Records the page as the add-to-cart source in the shared statistics data;
                    // only this put can throw JSONException.
                    StaticsEvents.data.put(StaticsEvents.EID_Cart_AddSource, "商品详情");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClosePop(boolean isClose) {
            }
        });
    }

    private String mGradleUrl;

    /**
     * 动态设置ListView的高度
     */
    public void setLisstview(ListView listView) {
        if (listView == null)
            return;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED with size 0 for both sides, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first lets the video player leave full screen; only when it consumes nothing does
        // quitPage run. The key is consumed either way, so the default Back handling never runs
        // from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (JZVideoPlayer.backPress()) {
                return true;
            }
            quitPage();
            return true;
        }

        // Both volume keys go on to the default handling, which steps the volume.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (popShare != null && popShare.isShowing())
            popShare.dismiss();

        MobclickAgent.onPageStart("ProductDetailActivity"); //统计页面
        MobclickAgent.onResume(this);
        if (call != null && call.isCanceled() && productDetailBean == null) {
            initData();
        }
        // The flag is reset before the lookup, so one successful share leads to one reward
        // request.
        if (MyApplication.getInstance().getShareSuccess()) {
            MyApplication.getInstance().setShareSuccess(false);
            toGetHaveReward();
        }

    }


    /**
     * Holds only the detail request from initData; onPause cancels it and onResume uses its
     * cancelled state to decide whether to retry.
     */
    Call call;

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing banner video and cancels a started detail request, which is what later
        // lets onResume see isCanceled() and retry.
        JZVideoPlayer.releaseAllVideos();
        if (call != null && call.isExecuted()) {
            call.cancel();
        }

        if (loadingDialog != null)
            loadingDialog.dismiss();
        // The loading layer is hidden here because a cancelled request may never reach the
        // callback that would hide it.
        loading_page_detail.setVisibility(View.GONE);

        MobclickAgent.onPageEnd("ProductDetailActivity");
        MobclickAgent.onPause(this);
    }

    PageLoadingDialog loadingDialog = new PageLoadingDialog();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Tencent SDK so the QQ share outcome reaches qqShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        LogUtil.i(" ------------------requestCode +   resultCode " + requestCode + " " + resultCode);
    }

    ShareResultRewardBean rewardBean;

    /**
     * Asks the server whether the share earned a reward; only a response accepted by IsSuccess
     * with a data block reaches showRewald, and network errors show a toast.
     */
    private void toGetHaveReward() {
        Http.get_Have_Reward(HttpCoreUrl.have_reward, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ProductDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                LogUtil.i(" 分享后 有奖 请求   请求失败 ");
                            }
                        }
                );
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 分享后 有奖 请求     " + string);
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (IsSuccess.isSuccess(string, ProductDetailActivity.this)) {
                                    rewardBean = gson.fromJson(string, ShareResultRewardBean.class);
                                    ShareResultRewardBean.DataBean data = rewardBean.getData();
                                    if (data != null) {
                                        showRewald(data);
                                    }
                                }
                            }
                        }
                );
            }
        });

    }

    /**
     * A reward opens the hint dialog, whose confirm button shows the title as a toast; without a
     * reward the title is shown as a toast at once. An empty title shows nothing in either case.
     */
    private void showRewald(final ShareResultRewardBean.DataBean data) {
        if (data != null) {
            if (data.isHaveReward()) {
                commonWindow = CommonHintWindow.newInstance(this, data);
                commonWindow.show(getFragmentManager(), "RWEARD_POP");
                commonWindow.setCommonDialogItemClick(new CommonHintWindow.CommonDialogItemClick() {
                    @Override
                    public void onImageClick() {

                    }

                    @Override
                    public void onImageCloseClick() {

                    }

                    @Override
                    public void onComfigClick() {
                        String title = data.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            Toast.makeText(ProductDetailActivity.this, "" + title, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } else {
                String title = data.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    Toast.makeText(this, "" + title, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    public interface OnClickForCartPop {
        void onClick();
    }

    private static final int STUFF = 0;//重点花卉标志
    private static final int STUFF_DETSIL = 1;//重点花卉标志

    /**
     * Cancels the timer task and the timer if they exist and clears both fields, so nothing
     * scheduled runs after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private Timer timer;
    private TimerTask timerTask;
    boolean isNotDetailInduct = false;
    private int autoCurrIndex = 0;
    private long period = 5000L;
    PopAskDialog.Builder dialogBuild = null;

    /**
     * The builder exists only after setData has run, so tapping before the detail loads does
     * nothing; each tap builds a new dialog from the same builder.
     */
    private void popFullgAsk() {

        if (dialogBuild == null) return;
        PopAskDialog dialog = dialogBuild.create();
        dialog.setCanceledOnTouchOutside(true);//点击外部可以取消警告框
        dialog.show();

    }

    /**
     * Loads the product's HTML description into the web view. Cache, history and form data are
     * cleared and caching is turned off so each load fetches fresh content; the background is
     * transparent and JavaScript can call into JSInterface under that same name.
     */
    public void initViewWeb(NewFlowerProductDetailBean.DataBean entity) {
        LogUtil.i("fragment 1 = =================  ");

        if (mCustWebView != null) {
            mCustWebView.clearCache(true);
            mCustWebView.clearHistory();
            mCustWebView.clearFormData();
            mCustWebView.getSettings().setDefaultTextEncodingName("utf-8");
            mCustWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
            mCustWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mCustWebView.getSettings().setJavaScriptEnabled(true);
            mCustWebView.getSettings().setBlockNetworkImage(false);

            mCustWebView.addJavascriptInterface(new JSInterface(this), "JSInterface");
            LogUtil.i(" -----------------  HttpCoreUrl.WEBIP+htmlUrl = " + HttpCoreUrl.WEBIP + htmlUrl);
            // The page path from the detail is prefixed with HttpCoreUrl.WEBIP, like every other
            // server path on this page.
            mCustWebView.loadUrl(HttpCoreUrl.WEBIP + entity.getHtml());
        }
    }


    private String htmlUrl;//废用
    private String flowerName;

    /**
     * A client for the description web view: it keeps links inside the page from navigating and
     * stops loading on errors and on finish.
     */
    class myWebViewClient extends WebViewClient {
        //当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
        //则返回true,否则返回false
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true without loading the URL means the web view does not follow any tapped
            // link.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.show(" 加载 错误 ");
            mCustWebView.stopLoading();

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.show(" 加载 完成 ");
            mCustWebView.stopLoading();

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load, so a page with a certificate error is not shown.
            handler.cancel();
        }
    }

    /**
     * Joins the attributes with a full-width comma after the grade label and then removes the last
     * character. For example "A" and "B" give "品级: A，B，" and then "品级: A，B". An empty list hides
     * the top block and the label loses its trailing space instead.
     */
    private void setProductListData(List<ProductListBean> productList) {
        if (productList != null && productList.size() > 0) {

        } else {
            flowerdetail_top.setVisibility(View.GONE);
        }
        String level = "";
        for (int i = 0; i < productList.size(); i++) {
            level = level + productList.get(i).getAttr() + "，";
        }
        level = "品级: " + level;
        level = level.substring(0, level.length() - 1);
        product_level_s.setText(level);
    }

    /**
     * 获取屏幕高度
     */
    public int getScreenHeight(Context c) {
        WindowManager wm = (WindowManager) c
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context c) {
        WindowManager wm = (WindowManager) c
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // 屏幕宽度
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    /**
     * Adding 0.5 before truncation rounds positive results to the nearest pixel: with density
     * 2.75, 10 dp gives (int)(27.5 + 0.5) = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The inverse of dip2px, rounded the same way: with density 2.75, 28 px gives (int)(10.18 +
     * 0.5) = 10.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Lets the video player leave full screen first; otherwise the default handling finishes the
     * activity without the result quitPage would set.
     */
    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    public void setLoopItemClick(Integer currentIndex) {
    }
}
