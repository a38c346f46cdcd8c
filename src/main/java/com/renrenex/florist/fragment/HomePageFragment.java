/*
 * Builds a scrolling home page. It binds every section view of one layout and then starts separate
 * HTTP requests for a banner carousel, a four-icon row, a notice marquee, a six-icon grid, an ad
 * strip, and four product sections chosen by a type number from 0 to 3. Each OkHttp callback reads
 * the body on the network thread and posts parsing and view updates to the UI thread. A section is
 * shown for a non-empty list and hidden otherwise. Parsed lists stay in fields so that tap
 * listeners can hand the tapped entry to HomeJumpTo. Pull-to-refresh sends the same requests
 * again, and a scroll listener restyles the toolbar.
 */
package com.renrenex.florist.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.activity.MessageActivity;
import com.renrenex.florist.home.activity.PositionSelectActivity;
import com.renrenex.florist.home.adapter.DiscountGridAdapter;
import com.renrenex.florist.home.adapter.HomeFourIconGridAdapter;
import com.renrenex.florist.home.adapter.HomeSixIconGridAdapter;
import com.renrenex.florist.home.adapter.HotSellGridAdapter;
import com.renrenex.florist.home.adapter.ULikeGridAdapter;
import com.renrenex.florist.home.bean.HomeAdBean;
import com.renrenex.florist.home.bean.HomeBannerBean;
import com.renrenex.florist.home.bean.HomeFourIconBean;
import com.renrenex.florist.home.bean.HomeHotSellBean;
import com.renrenex.florist.home.bean.HomeNotificationBean;
import com.renrenex.florist.home.bean.HomeSixIconBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.logininfo.activity.LoginActivityNew;
import com.renrenex.florist.search.activity.SearchStuffActivity;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.utils.ActivityUtils;
import com.renrenex.florist.utils.HomeJumpTo;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;
import com.renrenex.florist.view.MyGridView;
import com.renrenex.florist.view.MyScrollView;
import com.renrenex.florist.view.VerticalSwipeRefreshLayout;
import com.renrenex.florist.view.ZQImageViewRoundOval;
import com.google.gson.Gson;
import com.sunfusheng.marqueeview.MarqueeView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The fragment is its own click handler for the toolbar. initView registers it on the location
 * block, the message block and both search bars, and onClick tells them apart by view id.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout. initView finds every child view through it, so it must be
     * assigned before initView runs.
     */
    View view = null;
    private RelativeLayout mRlToolbar;
    private LinearLayout mLlLocation;
    private TextView mTvLocation;
    private ImageView mIvTitleArrow;
    private LinearLayout mLlMessage;
    private ImageView mIvLogo;
    private ImageView mIvMessage;
    private RelativeLayout mRlSearch;
    private RelativeLayout mRlSearch2;
    /**
     * Scroll container whose vertical offset drives the toolbar restyling in scrollToSwichToolBar.
     */
    private MyScrollView mSvHome;
    //banner广告
    private LinearLayout mLlBanner;
    /**
     * Carousel that setBanner reconfigures and restarts each time a banner response arrives.
     */
    private Banner mBanner;
    private LinearLayout mLlFourIcon;
    private MyGridView mGvFourIcon;
    private LinearLayout mLlRenreNexNotifation;
    private RelativeLayout mRlRenreNexNotifation;
    private TextView mTvRenreNexNotifationTitle;
    /**
     * Marquee filled by the notice request. It flips only between onStart and onStop.
     */
    private MarqueeView mTvRenreNexNotifationContent;
    private LinearLayout mLlSixIcon;
    private MyGridView mGvSixIcon;
    private LinearLayout mLlAd;
    private HorizontalScrollView mHsAd;
    /**
     * Row inside the horizontal ad scroller. setAd empties it and rebuilds one child per ad on
     * every ad response.
     */
    private LinearLayout mLlAdItem;
    private LinearLayout mLlTodayDiscount;
    private RelativeLayout mRlTodayDiscountMore;
    /**
     * Countdown labels. The discount timer rewrites them each second, or they are set to "00" when
     * the start and end times match.
     */
    private TextView mTvHour;
    private TextView mTvMinute;
    private TextView mTvSsecond;
    private MyGridView mGvTodayDiscount;
    //本周热销
    private LinearLayout mLlHotProduct;
    private RelativeLayout mRlHotProductMore;
    /**
     * Large image above the hot-product grid. It is shown only when the hot response carries a
     * second block with a non-empty image path.
     */
    private ZQImageViewRoundOval mIVTopHotProduct;
    private MyGridView mGvHotProduct;
    //最低折扣
    private LinearLayout mLlLeastPrice;
    private RelativeLayout mRlLeastPrice;
    private MyGridView mGvLeastPrice;
    //猜你喜欢
    private LinearLayout mLlGuessULike;
    private MyGridView mGvGuessULike;

    /**
     * Pull-to-refresh wrapper. Its listener is registered in refreshAllData.
     */
    private VerticalSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Full-page loading overlay. getBannerData shows it, and the type 3 product request hides it.
     */
    private RelativeLayout mRlLoading;
    private RelativeLayout again_loading_rl;

    /**
     * Banner entries from the last good banner response, in carousel order. The field is null
     * whenever the banner is hidden. The carousel tap listener reads it by page position at tap
     * time.
     */
    private List<HomeBannerBean.DataBean.BannersBean> bannlist;//banner列表
    /**
     * Rank icons that the four-icon grid adapter was built from. The tap listener indexes this
     * field by grid position, and it is nulled whenever the grid is hidden.
     */
    private List<HomeFourIconBean.DataBean.RankiconsBean> fourIconList;
    /**
     * Catalogue icons behind the six-icon grid. The grid tap listener indexes this field by
     * position.
     */
    private List<HomeSixIconBean.DataBean.CatalogueiconsBean> sixIconList;
    /**
     * Latest ad entries. setAd is given the same list, and its per-item listeners hold that
     * parameter, so they do not reread this field.
     */
    private List<HomeAdBean.AdBean.Banners2Bean> adList;
    private HomeHotSellBean.DataBean.SecondBean secondBean;
    private List<HomeHotSellBean.DataBean.ItemBean> discountList;


    /**
     * Full image URLs for the carousel, each built as WEBIP plus one entry's relative path. It has
     * the same order and length as bannlist.
     */
    private List<String> picList;

    /**
     * Discount countdown shared across refreshes. Each new discount response cancels the old timer
     * before replacing it, and onDestroyView cancels it as well.
     */
    private CountDownTimer timer;


    /**
     * Inflates the layout, then calls initView, which binds views and starts the first data load.
     * It then attaches the refresh and scroll listeners. The listener setups run after initView
     * because both use fields that initView assigns. refreshAllData only registers a listener; it
     * does not load anything itself.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent. The returned root is stored in the field so that
        // initView can search it.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_page, null);
        initView();
        refreshAllData();
        scrollToSwichToolBar();
        return view;
    }

    /**
     * Measures the scroll view once, at view creation, to get an upper bound for the scroll
     * offset. It then installs a listener that chooses one of four toolbar looks from the current
     * offset. The bound is taken before any data has arrived, so it reflects the layout as first
     * inflated, not after sections are later shown or hidden.
     */
    private void scrollToSwichToolBar() {
        // MeasureSpec.UNSPECIFIED has the value 0, so makeMeasureSpec(0, UNSPECIFIED) evaluates to
        // 0. As a result, w and h are both 0, and the middle band below runs from 1 up to the
        // measured height.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mSvHome.measure(w, h);
        // Captured in a final local for the listener. It does not change later even when sections
        // appear or disappear.
        final int height = mSvHome.getMeasuredHeight();

        mSvHome.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The raw offset is scaled by the screen density, rounded, and then scaled back
                // and rounded again. For example, at density 3 an offset of 100 becomes 300 and
                // then 100, and at density 2.75 an offset of 1 becomes 3 and then 1. In these
                // cases the result equals the original offset.
                int scrollDp = dip2px(getActivity(), scrollY);
                int scroll = px2dp(getActivity(), scrollDp);
                // This first branch covers zero and negative offsets, so an overscroll above the
                // top also gets the transparent top-of-page toolbar.
                if (scroll <= 0) {
                    // At exactly 0 the location text turns white and the toolbar background,
                    // icons, logo and search bars return to their top-of-page look.
                    if (scroll == 0) {
                        mTvLocation.setTextColor(Color.argb(255, 255, 255, 255));
                        mRlToolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        mIvTitleArrow.setBackgroundResource(R.drawable.icon_home_down_arrow_white);
                        mIvMessage.setBackgroundResource(R.mipmap.home_message_white_icon);
                        mIvLogo.setVisibility(View.VISIBLE);
                        mRlSearch2.setVisibility(View.VISIBLE);
                        mRlSearch.setVisibility(View.GONE);
                    } else {
                        mRlToolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        mTvLocation.setTextColor(Color.argb(0, 51, 51, 51));
                        mIvTitleArrow.setBackgroundResource(R.drawable.icon_home_down_arrow_white);
                        mIvMessage.setBackgroundResource(R.mipmap.home_message_white_icon);
                        mIvLogo.setVisibility(View.VISIBLE);
                        mRlSearch2.setVisibility(View.VISIBLE);
                        mRlSearch.setVisibility(View.GONE);
                    }
                } else if ((scroll > 0) && (scroll < (height - h))) {
                    // The toolbar fades in over the first 500 px. Alpha is scroll * 255 / 500, so
                    // scroll 100 gives 51 and scroll 250 gives 127; beyond 500 px it stays at 255.
                    float percent = Math.min((float) scroll / 500, 1f);
                    float scan = percent * 255;
                    // The background and the location text share the same alpha, so the white bar
                    // and the dark-grey text fade in together.
                    mRlToolbar.setBackgroundColor(Color.argb((int) (scan), 255, 255, 255));
                    mTvLocation.setTextColor(Color.argb((int) (scan), 51, 51, 51));
                    mIvTitleArrow.setBackgroundResource(R.drawable.icon_home_down_arrow);
                    mIvMessage.setBackgroundResource(R.mipmap.home_message_black_icon);
                    mIvLogo.setVisibility(View.GONE);
                    mRlSearch2.setVisibility(View.GONE);
                    mRlSearch.setVisibility(View.VISIBLE);
                    LogUtil.i("移动的距离==" + scroll + "===" + (height - h) + "==" + scan);
                } else {
                    mTvLocation.setTextColor(Color.argb(151, 51, 51, 51));
                    LogUtil.i("移动的距离==" + scroll + "===" + (height - h));
                }
            }
        });
    }

    /**
     * Registers the pull-to-refresh handler. Every pull sends the full set of home requests again
     * through initGetData.
     */
    private void refreshAllData() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initGetData();
                // The spinner is cleared as soon as the requests are queued. The callbacks are
                // asynchronous, so sections update after the spinner has already disappeared.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Starts nine requests, and none of them waits for another, so responses can arrive in any
     * order. Each callback touches only its own section, apart from the loading overlay. Types 0
     * to 3 are the weekly best sellers, today's discount, the lowest discount and the
     * guess-you-like section, matching the switch in getActivityData.
     */
    private void initGetData() {
        getBannerData();
        getFourIconData();
        getRenreNexNotificationData();
        getSixIconData();
        getAdData();
        getActivityData(0);
        getActivityData(1);
        getActivityData(2);
        getActivityData(3);
    }

    //banner
    private void getBannerData() {
        // The loading overlay is shown with the banner request. It is hidden when the type 3
        // request completes or fails in getActivityData.
        mRlLoading.setVisibility(View.VISIBLE);
        // Every home request URL is built the same way: the endpoint constant with the
        // application's device id appended directly after it.
        String banner_url = HttpCoreUrl.Home_Banner + MyApplication.getInstance().getDeviceId_2();
        LogUtil.i("banner_url==" + HttpCoreUrl.Home_Banner);
        // OkHttp calls onFailure on an I/O error and onResponse otherwise, both off the UI thread.
        // That is why each branch posts its work with runOnUiThread.
        Http.home_GetData(banner_url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getActivity() returns null once the fragment is detached. In that case the
                // result is dropped and no view is touched.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On a network failure, both banner lists are cleared. The banner
                            // block's visibility is left as it was.
                            bannlist = null;
                            picList = null;
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the response body, so it is read once here on the network
                // thread and captured as a final local for the UI runnable.
                final String bannerstring = response.body().string();
                LogUtil.i("bannerstring" + bannerstring);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // IsSuccess judges the raw JSON text. Any response it rejects takes
                            // the last else branch and hides the banner.
                            if (IsSuccess.isSuccess(bannerstring, getActivity())) {
                                HomeBannerBean bannerBean = new Gson().fromJson(bannerstring, HomeBannerBean.class);
                                if (bannerBean != null && bannerBean.getData() != null) {
                                    // A fresh list is created for each response, so URLs from an
                                    // earlier refresh never mix with new ones.
                                    picList = new ArrayList<>();
                                    if (bannerBean.getData().getBanners().size() > 0) {
                                        mLlBanner.setVisibility(View.VISIBLE);
                                        bannlist = bannerBean.getData().getBanners();
                                        for (int i = 0; i < bannerBean.getData().getBanners().size(); i++) {
                                            // Each URL is WEBIP plus the entry's relative image
                                            // path. Because it is added in the same loop as the
                                            // entries, index i in picList describes bannlist entry
                                            // i.
                                            picList.add(HttpCoreUrl.WEBIP + bannerBean.getData().getBanners().get(i).getImageUrl());
                                        }
                                        // setBanner is called only from here, so it always
                                        // receives a non-empty URL list.
                                        setBanner(picList);
                                    } else {
                                        // An empty banner list hides the block and nulls both
                                        // lists. A tap listener left from an earlier response then
                                        // finds bannlist null and passes only default values.
                                        mLlBanner.setVisibility(View.GONE);
                                        bannlist = null;
                                        picList = null;
                                    }
                                } else {
                                    mLlBanner.setVisibility(View.GONE);
                                    bannlist = null;
                                    picList = null;
                                }
                            } else {
                                mLlBanner.setVisibility(View.GONE);
                                bannlist = null;
                                picList = null;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Reconfigures and restarts the carousel on every good banner response and replaces its tap
     * listener. The listener reads the bannlist field at tap time rather than the images
     * parameter.
     */
    private void setBanner(List<String> images) {
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideImageLoader());
        ///设置图片加载地址
        if (images != null && images.size() > 0) {
            mBanner.setImages(images);
        }
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        mBanner.setIndicatorGravity(7);
        mBanner.start();
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                UmengStatistics.statistics2(getActivity(), "EID_Home_BannerClickCount");
                // These defaults (null text, false, 0) are what HomeJumpTo receives for any field
                // the entry or its param block lacks.
                boolean needLogin = false;
                String method = null;
                String id = null;
                String type = null;
                String html = null;
                String name = null;
                boolean haveShare = false;
                String shareUrl = null;
                String shareContent = null;
                String categoryId = null;
                int merchantSpuId = 0;
                int businessId = 0;
                // If bannlist is null or empty, the tap still reaches jumpTo, with every argument
                // left at its default.
                if (bannlist != null && bannlist.size() > 0) {
                    needLogin = bannlist.get(position).isNeedLogin();
                    // Empty strings are turned into null, so HomeJumpTo sees null rather than ""
                    // for a missing method or name.
                    if (!TextUtils.isEmpty(bannlist.get(position).getMethod())) {
                        method = bannlist.get(position).getMethod();
                    }
                    if (!TextUtils.isEmpty(bannlist.get(position).getName())) {
                        name = bannlist.get(position).getName();
                    }
                    // Share, page, id, type, category, product and business values are read only
                    // from the param block. Without it they all stay at their defaults.
                    if (bannlist.get(position).getParam() != null) {
                        haveShare = bannlist.get(position).getParam().isHaveShare();
                        if (!TextUtils.isEmpty(bannlist.get(position).getParam().getShareContent())) {
                            shareContent = bannlist.get(position).getParam().getShareContent();
                        }
                        if (!TextUtils.isEmpty(bannlist.get(position).getParam().getHtml())) {
                            html = bannlist.get(position).getParam().getHtml();
                        }
                        if (!TextUtils.isEmpty(bannlist.get(position).getParam().getShareUrl())) {
                            shareUrl = bannlist.get(position).getParam().getShareUrl();
                        }
                        // The id and the numeric fields are turned into text by concatenating them
                        // with "" before the emptiness test.
                        if (!TextUtils.isEmpty(bannlist.get(position).getParam().getId() + "")) {
                            id = bannlist.get(position).getParam().getId() + "";
                        }
                        if (!TextUtils.isEmpty(bannlist.get(position).getParam().getType())) {
                            type = bannlist.get(position).getParam().getType();
                        }
                        if (!TextUtils.isEmpty(bannlist.get(position).getParam().getCategoryId() + "")) {
                            categoryId = bannlist.get(position).getParam().getCategoryId() + "";
                        }
                        if (!TextUtils.isEmpty(bannlist.get(position).getParam().getMerchantSpuId() + "")) {
                            merchantSpuId = bannlist.get(position).getParam().getMerchantSpuId();
                        }
                        if (!TextUtils.isEmpty(bannlist.get(position).getParam().getBusinessId() + "")) {
                            businessId = bannlist.get(position).getParam().getBusinessId();
                        }
                    }
                }
                // categoryId is turned back into an int, with "0" used when it is absent.
                // Integer.valueOf needs it to be plain decimal text. The two empty strings and the
                // false flag are fixed in every jumpTo call in this class.
                HomeJumpTo homeJumpTo = new HomeJumpTo(getActivity());
                homeJumpTo.jumpTo(method, needLogin, id, type, html, name, haveShare, shareUrl, shareContent,
                        "", Integer.valueOf(TextUtils.isEmpty(categoryId) ? "0" : categoryId).intValue(),
                        "", "" + merchantSpuId, false, businessId);

            }
        });
    }

    /**
     * Image loader that the Banner library calls for each page. The path it receives is one of the
     * full URL strings from picList. Glide loads it into the page's ImageView and shows img_bg if
     * loading fails.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).error(R.mipmap.img_bg).into(imageView);
        }
    }

    //四宫格icons
    private void getFourIconData() {
        Http.home_GetData(HttpCoreUrl.Home_Four_Icon + MyApplication.getInstance().getDeviceId_2(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is cleared and the grid hidden, so no tap reads the
                            // cleared list.
                            mLlFourIcon.setVisibility(View.GONE);
                            fourIconList = null;
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Body read on the network thread before switching threads, as in the banner
                // request.
                final String modestring = response.body().string();
                LogUtil.i("modetring" + modestring);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (IsSuccess.isSuccess(modestring, getActivity())) {
                                HomeFourIconBean iconBean = new Gson().fromJson(modestring, HomeFourIconBean.class);
                                if (iconBean != null && iconBean.getData() != null) {
                                    // getRankicons() is expected to return a list; an empty list
                                    // hides the row.
                                    if (iconBean.getData().getRankicons().size() > 0) {
                                        mLlFourIcon.setVisibility(View.VISIBLE);
                                        // The field is set before the adapter is built, so the
                                        // adapter and the tap listener work from the same list.
                                        fourIconList = iconBean.getData().getRankicons();
                                        HomeFourIconGridAdapter adapter = new HomeFourIconGridAdapter(getActivity(), fourIconList);
                                        mGvFourIcon.setAdapter(adapter);
                                        // The grid position i indexes fourIconList directly. The
                                        // field is read at tap time, so a later refresh that
                                        // replaces the list also changes what older listeners
                                        // would read.
                                        mGvFourIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                                HashMap<String, String> map = new HashMap<String, String>();
                                                // The icon name is sent as the "name" attribute of
                                                // the analytics event before navigating.
                                                map.put("name", fourIconList.get(i).getName());
                                                UmengStatistics.statistics(getActivity(), "EID_Home_FourRankingClickCount", map);
                                                // Only the method, login flag, name, category and
                                                // business id come from the icon. The other jumpTo
                                                // arguments are fixed to null, false or "0".
                                                boolean needLogin = fourIconList.get(i).isNeedLogin();
                                                String method = null;
                                                if (!TextUtils.isEmpty(fourIconList.get(i).getMethod())) {
                                                    method = fourIconList.get(i).getMethod();
                                                }
                                                String name = null;
                                                if (!TextUtils.isEmpty(fourIconList.get(i).getName())) {
                                                    name = fourIconList.get(i).getName();
                                                }
                                                String categoryId = null;
                                                if (fourIconList.get(i).getParam() != null) {
                                                    if (!TextUtils.isEmpty(fourIconList.get(i).getParam().getCategoryId() + "")) {
                                                        categoryId = fourIconList.get(i).getParam().getCategoryId() + "";
                                                    }
                                                }
                                                int businessId = 0;
                                                // the tapped icon may carry no param block
                                                if (fourIconList.get(i).getParam() != null
                                                        && !TextUtils.isEmpty(fourIconList.get(i).getParam().getBusinessId() + "")) {
                                                    businessId = fourIconList.get(i).getParam().getBusinessId();
                                                }
                                                HomeJumpTo homeJumpTo = new HomeJumpTo(getActivity());
                                                homeJumpTo.jumpTo(method, needLogin, null, null, null, name, false, null, null,
                                                        "", Integer.valueOf(TextUtils.isEmpty(categoryId) ? "0" : categoryId).intValue(),
                                                        "", 0 + "", false, businessId);

                                            }
                                        });
                                    } else {
                                        // Each of the three rejection paths hides the row and
                                        // nulls the list together.
                                        mLlFourIcon.setVisibility(View.GONE);
                                        fourIconList = null;
                                    }
                                } else {
                                    mLlFourIcon.setVisibility(View.GONE);
                                    fourIconList = null;
                                }
                            } else {
                                mLlFourIcon.setVisibility(View.GONE);
                                fourIconList = null;
                            }
                        }
                    });
                }
            }
        });
    }

    //renreNex notification
    private void getRenreNexNotificationData() {
        // Loads the notice marquee. No field keeps this list; the marquee's tap listener holds the
        // filtered local list built in this callback.
        Http.home_GetData(HttpCoreUrl.Home_renreNex_notification + MyApplication.getInstance().getDeviceId_2(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A network failure hides the notice block but leaves the marquee's
                            // previous lines in place.
                            mLlRenreNexNotifation.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String notification_string = response.body().string();
                LogUtil.i("notification_string" + notification_string);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (IsSuccess.isSuccess(notification_string, getActivity())) {
                                HomeNotificationBean notificationBean = new Gson().fromJson(notification_string, HomeNotificationBean.class);
                                // Holds the text lines the marquee displays, one per kept notice.
                                List<String> notifactionList = new ArrayList<>();
                                if (notificationBean != null && notificationBean.getData() != null) {
                                    if (notificationBean.getData().getNoticeicons().size() > 0) {
                                        mLlRenreNexNotifation.setVisibility(View.VISIBLE);
                                        final List<HomeNotificationBean.DataBean.NoticeiconsBean> noticeiconsBeanArrayList = new ArrayList<>();
                                        notifactionList.clear();
                                        for (int i = 0; i < notificationBean.getData().getNoticeicons().size(); i++) {
                                            if (!TextUtils.isEmpty(notificationBean.getData().getNoticeicons().get(i).getName())) {
                                                noticeiconsBeanArrayList.add(notificationBean.getData().getNoticeicons().get(i));
                                                notifactionList.add(notificationBean.getData().getNoticeicons().get(i).getName());
                                            }
                                        }
                                        // Restarts the marquee with the new lines, replacing those
                                        // of any earlier response.
                                        mTvRenreNexNotifationContent.startWithList(notifactionList);
                                        mTvRenreNexNotifationContent.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(int position, TextView textView) {
                                                HashMap<String, String> map = new HashMap<String, String>();
                                                map.put("name", noticeiconsBeanArrayList.get(position).getName());
                                                UmengStatistics.statistics(getActivity(), "EID_Home_NoticeClickCount", map);
                                                boolean needLogin = noticeiconsBeanArrayList.get(position).isNeedLogin();
                                                String method = null;
                                                if (!TextUtils.isEmpty(noticeiconsBeanArrayList.get(position).getMethod())) {
                                                    method = noticeiconsBeanArrayList.get(position).getMethod();
                                                }
                                                String name = null;
                                                if (!TextUtils.isEmpty(noticeiconsBeanArrayList.get(position).getName())) {
                                                    name = noticeiconsBeanArrayList.get(position).getName();
                                                }
                                                String id = null;
                                                boolean haveShare = false;
                                                String shareUrl = null;
                                                String shareContent = null;
                                                String type = null;
                                                int merchantSpuId = 0;
                                                String categoryId = null;
                                                String html = null;
                                                int businessId = 0;
                                                if (noticeiconsBeanArrayList.get(position).getParam() != null) {
                                                    haveShare = noticeiconsBeanArrayList.get(position).getParam().isHaveShare();
                                                    if (!TextUtils.isEmpty(noticeiconsBeanArrayList.get(position).getParam().getShareContent())) {
                                                        shareContent = noticeiconsBeanArrayList.get(position).getParam().getShareContent();
                                                    }
                                                    if (!TextUtils.isEmpty(noticeiconsBeanArrayList.get(position).getParam().getHtml())) {
                                                        html = noticeiconsBeanArrayList.get(position).getParam().getHtml();
                                                    }
                                                    if (!TextUtils.isEmpty(noticeiconsBeanArrayList.get(position).getParam().getShareUrl())) {
                                                        shareUrl = noticeiconsBeanArrayList.get(position).getParam().getShareUrl();
                                                    }
                                                    if (!TextUtils.isEmpty(noticeiconsBeanArrayList.get(position).getParam().getId() + "")) {
                                                        id = noticeiconsBeanArrayList.get(position).getParam().getId() + "";
                                                    }
                                                    if (!TextUtils.isEmpty(noticeiconsBeanArrayList.get(position).getParam().getType())) {
                                                        type = noticeiconsBeanArrayList.get(position).getParam().getType();
                                                    }
                                                    if (!TextUtils.isEmpty(noticeiconsBeanArrayList.get(position).getParam().getCategoryId() + "")) {
                                                        categoryId = noticeiconsBeanArrayList.get(position).getParam().getCategoryId() + "";
                                                    }
                                                    if (!TextUtils.isEmpty(noticeiconsBeanArrayList.get(position).getParam().getMerchantSpuId() + "")) {
                                                        merchantSpuId = noticeiconsBeanArrayList.get(position).getParam().getMerchantSpuId();
                                                    }
                                                    if (!TextUtils.isEmpty(noticeiconsBeanArrayList.get(position).getParam().getBusinessId() + "")) {
                                                        businessId = noticeiconsBeanArrayList.get(position).getParam().getBusinessId();
                                                    }
                                                }

                                                HomeJumpTo homeJumpTo = new HomeJumpTo(getActivity());
                                                // Computed before the method check, so category text
                                                // that is not numeric fails even for a notice that
                                                // will not navigate.
                                                int acid = Integer.valueOf(TextUtils.isEmpty(categoryId) ? "0" : categoryId).intValue();
                                                // A notice without a method only records the
                                                // analytics event and does not navigate.
                                                if (!TextUtils.isEmpty(method)) {
                                                    homeJumpTo.jumpTo(method, needLogin, id, type, html, name, haveShare, shareUrl, shareContent,
                                                            "", acid,
                                                            "", merchantSpuId + "", false, businessId);
                                                }
                                            }
                                        });

                                    } else {
                                        mLlRenreNexNotifation.setVisibility(View.GONE);
                                    }
                                } else {
                                    mLlRenreNexNotifation.setVisibility(View.GONE);
                                }
                            } else {
                                mLlRenreNexNotifation.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    //六宫格icons
    private void getSixIconData() {
        // Loads the six-icon grid. It follows the same pattern as the four-icon row but passes the
        // full param block, including share and product fields, to HomeJumpTo.
        Http.home_GetData(HttpCoreUrl.Home_Six_Icon + MyApplication.getInstance().getDeviceId_2(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adList = null;
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String sixIcon = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Logged on the UI thread after the switch, unlike the other requests,
                            // which log on the network thread.
                            LogUtil.i("sixIcon" + sixIcon);
                            if (IsSuccess.isSuccess(sixIcon, getActivity())) {
                                HomeSixIconBean sixIconBean = new Gson().fromJson(sixIcon, HomeSixIconBean.class);
                                if (sixIconBean != null && sixIconBean.getData() != null) {
                                    if (sixIconBean.getData().getCatalogueicons().size() > 0) {
                                        mLlSixIcon.setVisibility(View.VISIBLE);
                                        // The field is set before the adapter so that the tap
                                        // listener below indexes the same list the grid displays.
                                        sixIconList = sixIconBean.getData().getCatalogueicons();
                                        HomeSixIconGridAdapter adapter = new HomeSixIconGridAdapter(getActivity(), sixIconList);
                                        mGvSixIcon.setAdapter(adapter);
                                        mGvSixIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                UmengStatistics.statistics2(getActivity(), "EID_Home_BannerClickCount");
                                                boolean needLogin = sixIconList.get(i).isNeedLogin();
                                                String method = null;
                                                if (!TextUtils.isEmpty(sixIconList.get(i).getMethod())) {
                                                    method = sixIconList.get(i).getMethod();
                                                }
                                                String name = null;
                                                if (!TextUtils.isEmpty(sixIconList.get(i).getName())) {
                                                    name = sixIconList.get(i).getName();
                                                }
                                                String id = null;
                                                boolean haveShare = false;
                                                String shareUrl = null;
                                                String html = null;
                                                String shareContent = null;
                                                String type = null;
                                                int merchantSpuId = 0;
                                                String categoryId = null;
                                                int businessId = 0;
                                                // Without a param block, the tap navigates using
                                                // only the method, login flag and name.
                                                if (sixIconList.get(i).getParam() != null) {
                                                    haveShare = sixIconList.get(i).getParam().isHaveShare();
                                                    if (!TextUtils.isEmpty(sixIconList.get(i).getParam().getShareContent())) {
                                                        shareContent = sixIconList.get(i).getParam().getShareContent();
                                                    }
                                                    if (!TextUtils.isEmpty(sixIconList.get(i).getParam().getHtml())) {
                                                        html = sixIconList.get(i).getParam().getHtml();
                                                    }
                                                    if (!TextUtils.isEmpty(sixIconList.get(i).getParam().getShareUrl())) {
                                                        shareUrl = sixIconList.get(i).getParam().getShareUrl();
                                                    }
                                                    if (!TextUtils.isEmpty(sixIconList.get(i).getParam().getId() + "")) {
                                                        id = sixIconList.get(i).getParam().getId() + "";
                                                    }
                                                    if (!TextUtils.isEmpty(sixIconList.get(i).getParam().getType())) {
                                                        type = sixIconList.get(i).getParam().getType();
                                                    }
                                                    if (!TextUtils.isEmpty(sixIconList.get(i).getParam().getCategoryId() + "")) {
                                                        categoryId = sixIconList.get(i).getParam().getCategoryId() + "";
                                                    }
                                                    if (!TextUtils.isEmpty(sixIconList.get(i).getParam().getMerchantSpuId() + "")) {
                                                        merchantSpuId = sixIconList.get(i).getParam().getMerchantSpuId();
                                                    }
                                                    if (!TextUtils.isEmpty(sixIconList.get(i).getParam().getBusinessId() + "")) {
                                                        businessId = sixIconList.get(i).getParam().getBusinessId();
                                                    }
                                                }
                                                HomeJumpTo homeJumpTo = new HomeJumpTo(getActivity());
                                                homeJumpTo.jumpTo(method, needLogin, id, type, html, name, haveShare, shareUrl, shareContent,
                                                        "", Integer.valueOf(TextUtils.isEmpty(categoryId) ? "0" : categoryId).intValue(),
                                                        "", merchantSpuId + "", false, businessId);
                                            }
                                        });
                                    } else {
                                        mLlSixIcon.setVisibility(View.GONE);
                                    }
                                } else {
                                    mLlSixIcon.setVisibility(View.GONE);
                                }
                            } else {
                                mLlSixIcon.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads the horizontal ad strip. A good, non-empty response stores the entries and lets setAd
     * rebuild the row of item views.
     */
    private void getAdData() {
        Http.home_GetData(HttpCoreUrl.Home_Ad + MyApplication.getInstance().getDeviceId_2(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adList = null;
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String adstring = response.body().string();
                LogUtil.i("adstring" + adstring);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (IsSuccess.isSuccess(adstring, getActivity())) {
                                HomeAdBean adBean = new Gson().fromJson(adstring, HomeAdBean.class);
                                if (adBean != null && adBean.getData() != null) {
                                    if (adBean.getData().getBanners2().size() > 0) {
                                        mLlAd.setVisibility(View.VISIBLE);
                                        adList = null;
                                        // The same list goes to the field and to setAd. Its item
                                        // listeners capture the parameter, not the field.
                                        adList = adBean.getData().getBanners2();
                                        setAd(adList);
                                    } else {
                                        mLlAd.setVisibility(View.GONE);
                                        adList = null;
                                    }
                                } else {
                                    mLlAd.setVisibility(View.GONE);
                                    adList = null;
                                }
                            } else {
                                mLlAd.setVisibility(View.GONE);
                                adList = null;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * One endpoint serves all four product sections, and type selects which one. Every type is
     * parsed into HomeHotSellBean. The switch only chooses which views and adapter receive the
     * items and what a tap does.
     */
    private void getActivityData(final int type) {
        // The type is added as a query parameter. For example, type 2 requests the endpoint, then
        // the device id, then "&type=2".
        Http.home_GetData(HttpCoreUrl.Home_Activity + MyApplication.getInstance().getDeviceId_2() + "&type=" + type, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A network failure hides the section for this type (type 3 also
                            // hides the loading overlay).
                            noActivityData(type);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (IsSuccess.isSuccess(string, getActivity())) {
                                // A new Gson instance is used per response. It is shared by
                                // whichever case runs.
                                Gson gson = new Gson();
                                switch (type) {
                                    case 0://本周热销
                                        LogUtil.i("string0=====" + string);
                                        // Kept final so the tap listeners below can read the
                                        // parsed items and the second block later.
                                        final HomeHotSellBean hotSellBean = gson.fromJson(string, HomeHotSellBean.class);
                                        if (hotSellBean != null && hotSellBean.getData() != null) {
                                            // Both a missing item list and an empty one hide the
                                            // grid.
                                            if (hotSellBean.getData().getItem() != null && hotSellBean.getData().getItem().size() > 0) {
                                                mLlHotProduct.setVisibility(View.VISIBLE);
                                                HotSellGridAdapter adapter = new HotSellGridAdapter(getActivity(), hotSellBean.getData().getItem());
                                                mGvHotProduct.setAdapter(adapter);
                                                // The tapped item's productId, as text, goes to the
                                                // product detail screen under "select_spu_id".
                                                mGvHotProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                        Map<String, String> map = new HashMap<>();
                                                        map.put("productId", hotSellBean.getData().getItem().get(i).getProductId() + "");
                                                        // map is created as a HashMap just above, so this
                                                        // cast succeeds.
                                                        UmengStatistics.statistics(getActivity(), "EID_Home_HotClick", (HashMap<String, String>) map);
                                                        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                                        intent.putExtra("select_spu_id", hotSellBean.getData().getItem().get(i).getProductId() + "");
                                                        startActivity(intent);
                                                    }
                                                });
                                            } else {
                                                mLlHotProduct.setVisibility(View.GONE);
                                            }
                                            // The top image's visibility is decided separately
                                            // from the grid's, so it follows only the second block
                                            // and its image path.
                                            if (hotSellBean.getData().getSecond() != null) {
                                                if (!TextUtils.isEmpty(hotSellBean.getData().getSecond().getImage())) {
                                                    String iv_url = hotSellBean.getData().getSecond().getImage();
                                                    mIVTopHotProduct.setVisibility(View.VISIBLE);
                                                    // The relative image path is prefixed with WEBIP.
                                                    // img_bg is shown if loading fails.
                                                    Glide.with(getActivity())
                                                            .load(HttpCoreUrl.WEBIP + iv_url)
                                                            .error(R.mipmap.img_bg)
                                                            .into(mIVTopHotProduct);
                                                    mIVTopHotProduct.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            UmengStatistics.statistics2(getActivity(), "EID_Home_HotTopClick");
                                                            // The analytics event is recorded first. A second
                                                            // block without param then ends the tap without
                                                            // opening anything.
                                                            if (hotSellBean.getData().getSecond().getParam() == null) {
                                                                return;
                                                            }
                                                            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                                            intent.putExtra("select_spu_id", hotSellBean.getData().getSecond().getParam().getMerchantSpuId() + "");
                                                            startActivity(intent);
                                                        }
                                                    });
                                                } else {
                                                    mIVTopHotProduct.setVisibility(View.GONE);
                                                }
                                            } else {
                                                mIVTopHotProduct.setVisibility(View.GONE);
                                            }
                                        } else {
                                            mLlHotProduct.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 1://今日折扣
                                        LogUtil.i("string1=====" + string);
                                        // Today's discount: a grid, a countdown built from the
                                        // server's current and end times, and taps that all lead
                                        // to the section's second block.
                                        final HomeHotSellBean discountBean = gson.fromJson(string, HomeHotSellBean.class);
                                        if (discountBean != null && discountBean.getData() != null) {
                                            if (discountBean.getData().getItem() != null && discountBean.getData().getItem().size() > 0) {
                                                mLlTodayDiscount.setVisibility(View.VISIBLE);
                                                DiscountGridAdapter adapter = new DiscountGridAdapter(getActivity(), discountBean.getData().getItem());
                                                mGvTodayDiscount.setAdapter(adapter);
                                                String newDate = discountBean.getData().getNewDate();
                                                String dateEnd = discountBean.getData().getDateEnd();
                                                // Both times are parsed as "yyyy-MM-dd HH:mm:ss" in
                                                // the device's default time zone. Because the
                                                // duration is their difference, the zone cancels
                                                // out.
                                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                // Identical strings mean no time remains, so the
                                                // labels show zeros and no new timer is created.
                                                if (newDate.equals(dateEnd)) {
                                                    mTvHour.setText("00");
                                                    mTvMinute.setText("00");
                                                    mTvSsecond.setText("00");
                                                } else {
                                                    Date now = null;
                                                    try {
                                                        now = formatter.parse(newDate);
                                                        Date date = formatter.parse(dateEnd);
                                                        Long nowLong = now.getTime();//当前的时间
                                                        Long endLong = date.getTime();//结束时间
                                                        // The duration is in milliseconds. For example, now
                                                        // "… 10:00:00" and end "… 12:30:15" give 9,015,000
                                                        // ms, which the first tick shows as 02:30:15.
                                                        Long time = endLong - nowLong;
                                                        LogUtil.i("nowLong==" + nowLong + "end==" + endLong + "time=" + time);
                                                        // The previous countdown is cancelled so that two
                                                        // timers never write to the same labels after a
                                                        // refresh.
                                                        if (timer != null) {
                                                            timer.cancel();
                                                        }
                                                        // Ticks every 1000 ms until the duration runs out,
                                                        // and each tick receives the milliseconds still
                                                        // left.
                                                        timer = new CountDownTimer(time, 1000) {
                                                            @Override
                                                            public void onTick(long l) {
                                                                // Splits the remaining time into whole units. For
                                                                // example, 90,061,000 ms gives day 1, hour 1, minute
                                                                // 1 and second 1.
                                                                long day = l / (1000 * 60 * 60 * 24);
                                                                long h = l - day * (1000 * 60 * 60 * 24);
                                                                long hour = h / (1000 * 60 * 60);
                                                                long hh = h - hour * (1000 * 60 * 60);
                                                                long minute = hh / (1000 * 60);
                                                                long mm = hh - minute * (1000 * 60);
                                                                long second = mm / 1000;
                                                                LogUtil.i("hour=" + hour + "day=" + day);
                                                                // Days are folded into hours so that no separate day
                                                                // label is needed. In the example above, hour2 is
                                                                // 25.
                                                                long hour2 = (day * 24) + hour;
                                                                // Hours below 10 get a leading zero, totals from 10
                                                                // to 100 are shown as they are, and anything above
                                                                // 100 is replaced by the text "1...".
                                                                if (hour2 < 10) {
                                                                    mTvHour.setText("0" + hour2);
                                                                } else {
                                                                    if (hour2 > 100) {
                                                                        mTvHour.setText("1...");
                                                                    } else {
                                                                        mTvHour.setText(hour2 + "");
                                                                    }
                                                                }
                                                                if (minute < 10) {
                                                                    mTvMinute.setText("0" + minute);
                                                                } else {
                                                                    mTvMinute.setText(minute + "");
                                                                }
                                                                if (second < 10) {
                                                                    mTvSsecond.setText("0" + second);
                                                                } else {
                                                                    mTvSsecond.setText(second + "");
                                                                }
                                                            }

                                                            // Left empty, so when the countdown ends the labels
                                                            // keep whatever the last tick wrote.
                                                            @Override
                                                            public void onFinish() {

                                                            }
                                                        };
                                                        timer.start();
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // The tapped position is ignored. Every item, like
                                                // the "more" button below, opens the section-level
                                                // target in the second block.
                                                mGvTodayDiscount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                        UmengStatistics.statistics2(getActivity(), "EID_Home_TodayDiscount");
                                                        clickMore(discountBean.getData().getSecond());
                                                    }
                                                });
                                                mRlTodayDiscountMore.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        UmengStatistics.statistics2(getActivity(), "EID_Home_TodayDiscount");
                                                        clickMore(discountBean.getData().getSecond());
                                                    }
                                                });
                                            } else {
                                                mLlTodayDiscount.setVisibility(View.GONE);
                                            }
                                        } else {
                                            mLlTodayDiscount.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 2://最低折扣
                                        LogUtil.i("string2=====" + string);
                                        // The lowest-discount section reuses the discount adapter,
                                        // but it has no countdown. Item taps and the "more" button
                                        // both go to clickMore with the section's second block.
                                        final HomeHotSellBean leastPriceBean = gson.fromJson(string, HomeHotSellBean.class);
                                        if (leastPriceBean != null && leastPriceBean.getData() != null) {
                                            if (leastPriceBean.getData().getItem() != null && leastPriceBean.getData().getItem().size() > 0) {
                                                mLlLeastPrice.setVisibility(View.VISIBLE);
                                                DiscountGridAdapter adapter = new DiscountGridAdapter(getActivity(), leastPriceBean.getData().getItem());
                                                mGvLeastPrice.setAdapter(adapter);
                                                mGvLeastPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                        UmengStatistics.statistics2(getActivity(), "EID_Home_ClearanceClick");
                                                        clickMore(leastPriceBean.getData().getSecond());
                                                    }
                                                });
                                                mRlLeastPrice.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        UmengStatistics.statistics2(getActivity(), "EID_Home_ClearanceClick");
                                                        clickMore(leastPriceBean.getData().getSecond());
                                                    }
                                                });
                                            } else {
                                                mLlLeastPrice.setVisibility(View.GONE);
                                            }
                                        } else {
                                            mLlLeastPrice.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 3://猜你喜欢
                                        LogUtil.i("string3=====" + string);
                                        // The overlay is hidden as soon as a type 3 response
                                        // passes IsSuccess, before and regardless of whether it
                                        // holds any items.
                                        mRlLoading.setVisibility(View.GONE);
                                        final HomeHotSellBean uLikeBean = gson.fromJson(string, HomeHotSellBean.class);
                                        if (uLikeBean != null && uLikeBean.getData() != null) {
                                            if (uLikeBean.getData().getItem() != null && uLikeBean.getData().getItem().size() > 0) {
                                                mLlGuessULike.setVisibility(View.VISIBLE);
                                                // Guess-you-like items use their own adapter. A tap
                                                // opens product detail for that item, as in the hot
                                                // section.
                                                ULikeGridAdapter adapter = new ULikeGridAdapter(getActivity(), uLikeBean.getData().getItem());
                                                mGvGuessULike.setAdapter(adapter);
                                                mGvGuessULike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                        UmengStatistics.statistics2(getActivity(), "EID_Home_GuessLikeClick");
                                                        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                                        intent.putExtra("select_spu_id", uLikeBean.getData().getItem().get(i).getProductId() + "");
                                                        startActivity(intent);
                                                    }
                                                });
                                            } else {
                                                mLlGuessULike.setVisibility(View.GONE);
                                            }
                                        } else {
                                            mLlGuessULike.setVisibility(View.GONE);
                                        }
                                        break;
                                }
                            } else {
                                // A response that fails IsSuccess is handled like a network failure.
                                noActivityData(type);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * This hides the section for a type, and for type 3 the loading overlay as well; any other
     * value is ignored.
     */
    private void noActivityData(int i) {
        switch (i) {
            case 0:
                mLlHotProduct.setVisibility(View.GONE);
                break;
            case 1:
                mLlTodayDiscount.setVisibility(View.GONE);
                break;
            case 2:
                mLlLeastPrice.setVisibility(View.GONE);
                break;
            case 3:
                mLlGuessULike.setVisibility(View.GONE);
                mRlLoading.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Rebuilds the ad strip. For each entry it inflates an item view, loads its rounded image and
     * title, tags it with its index, and attaches a listener that sends that entry to HomeJumpTo.
     */
    private void setAd(final List<HomeAdBean.AdBean.Banners2Bean> adList) {
        // Existing children are removed first so a refresh replaces the strip instead of adding to
        // it.
        mLlAdItem.removeAllViews();
        for (int i = 0; i < adList.size(); i++) {
            LogUtil.i("mLlAdItem" + adList.size());
            // A final copy of the loop index, because the anonymous listener can capture only
            // effectively final locals.
            final int finalI1 = i;
            // Inflated without a parent, so the layout params are set explicitly below.
            View view = View.inflate(getActivity(), R.layout.home_item_ad_view, null);
            ZQImageViewRoundOval iv = (ZQImageViewRoundOval) view.findViewById(R.id.ad_iv);
            TextView tvTitle = (TextView) view.findViewById(R.id.ad_tv_name);
            TextView tvDes = (TextView) view.findViewById(R.id.ad_tv_des);
            iv.setType(1);
            iv.setRoundRadius(10);
            // An entry without an image path skips loading, so the image keeps the appearance set
            // by the item layout.
            if (!TextUtils.isEmpty(adList.get(i).getImageUrl())) {
                Glide.with(getActivity())
                        .load(HttpCoreUrl.WEBIP + adList.get(i).getImageUrl())
                        .error(R.mipmap.img_bg)
                        .into(iv);
            }
            // An empty name leaves the title with the text from the item layout.
            if (!TextUtils.isEmpty(adList.get(i).getName())) {
                tvTitle.setText(adList.get(i).getName());
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            // setMargins changes the same params object already given to the view, so the zero
            // margins still take effect.
            layoutParams.setMargins(0, 0, 0, 0);

            // The index is stored as the view's tag. The listener itself uses the captured
            // finalI1.
            view.setTag(i);
            mLlAdItem.addView(view);
            LogUtil.i("mLlAdItem==" + mLlAdItem.getChildCount());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Map<String, String> map = new HashMap<>();
                    // The ad's name becomes the "name" attribute of the analytics event.
                    map.put("name", adList.get(finalI1).getName());
                    UmengStatistics.statistics(getActivity(), "EID_Home_ActivityClick", (HashMap<String, String>) map);
                    boolean needLogin = adList.get(finalI1).isNeedLogin();
                    String method = null;
                    if (!TextUtils.isEmpty(adList.get(finalI1).getMethod())) {
                        method = adList.get(finalI1).getMethod();
                    }
                    String name = null;
                    if (!TextUtils.isEmpty(adList.get(finalI1).getName())) {
                        name = adList.get(finalI1).getName();
                    }
                    String id = null;
                    boolean haveShare = false;
                    String shareUrl = null;
                    String html = null;
                    String shareContent = null;
                    String type = null;
                    int merchantSpuId = 0;
                    String categoryId = null;
                    int businessId = 0;
                    // Without a param block, only the method, login flag and name reach
                    // HomeJumpTo, and the rest stay at their defaults.
                    if (adList.get(finalI1).getParam() != null) {
                        haveShare = adList.get(finalI1).getParam().isHaveShare();
                        if (!TextUtils.isEmpty(adList.get(finalI1).getParam().getShareContent())) {
                            shareContent = adList.get(finalI1).getParam().getShareContent();
                        }
                        if (!TextUtils.isEmpty(adList.get(finalI1).getParam().getHtml())) {
                            html = adList.get(finalI1).getParam().getHtml();
                        }
                        if (!TextUtils.isEmpty(adList.get(finalI1).getParam().getShareUrl())) {
                            shareUrl = adList.get(finalI1).getParam().getShareUrl();
                        }
                        if (!TextUtils.isEmpty(adList.get(finalI1).getParam().getId() + "")) {
                            id = adList.get(finalI1).getParam().getId() + "";
                        }
                        if (!TextUtils.isEmpty(adList.get(finalI1).getParam().getType())) {
                            type = adList.get(finalI1).getParam().getType();
                        }
                        if (!TextUtils.isEmpty(adList.get(finalI1).getParam().getCategoryId() + "")) {
                            categoryId = adList.get(finalI1).getParam().getCategoryId() + "";
                        }
                        if (!TextUtils.isEmpty(adList.get(finalI1).getParam().getMerchantSpuId() + "")) {
                            merchantSpuId = adList.get(finalI1).getParam().getMerchantSpuId();
                        }
                        if (!TextUtils.isEmpty(adList.get(finalI1).getParam().getBusinessId() + "")) {
                            businessId = adList.get(finalI1).getParam().getBusinessId();
                        }
                    }
                    HomeJumpTo homeJumpTo = new HomeJumpTo(getActivity());
                    homeJumpTo.jumpTo(method, needLogin, id, type, html, name, haveShare, shareUrl, shareContent,
                            "", Integer.valueOf(TextUtils.isEmpty(categoryId) ? "0" : categoryId).intValue(),
                            "", merchantSpuId + "", false, businessId);
                }
            });
        }

    }

    /**
     * Binds every view field from the root, wires the toolbar clicks, starts the first data load
     * through initData, and then starts the location flow on the host activity. It must run after
     * view is inflated.
     */
    protected void initView() {
        mRlToolbar = (RelativeLayout) view.findViewById(R.id.activity_title_rl);
        mLlLocation = (LinearLayout) view.findViewById(R.id.home_title_pos_ll);
        mTvLocation = (TextView) view.findViewById(R.id.home_title_loaction);
        mLlMessage = (LinearLayout) view.findViewById(R.id.home_title_info_ll);
        mIvTitleArrow = (ImageView) view.findViewById(R.id.home_title_arrow);
        mIvLogo = (ImageView) view.findViewById(R.id.home_page_iv_logo);
        mIvMessage = (ImageView) view.findViewById(R.id.home_message_iv);
        mRlSearch = (RelativeLayout) view.findViewById(R.id.home_title_search_rl);
        mRlSearch2 = (RelativeLayout) view.findViewById(R.id.home_title_search_rl_down);
        mSvHome = (MyScrollView) view.findViewById(R.id.home_page_sv);
        //banner广告
        mLlBanner = (LinearLayout) view.findViewById(R.id.home_page_ll_banner);
        mBanner = (Banner) view.findViewById(R.id.home_page_banner);
        //四宫格icons
        mLlFourIcon = (LinearLayout) view.findViewById(R.id.home_page_ll_four_icon);
        mGvFourIcon = (MyGridView) view.findViewById(R.id.home_page_gv_four_icon);
        //renrenex notification
        mLlRenreNexNotifation = (LinearLayout) view.findViewById(R.id.home_page_ll_renrenex_notification);
        mRlRenreNexNotifation = (RelativeLayout) view.findViewById(R.id.home_page_rl_renrenex_notification);
        mTvRenreNexNotifationTitle = (TextView) view.findViewById(R.id.home_page_tv_notification_title);
        mTvRenreNexNotifationContent = (MarqueeView) view.findViewById(R.id.home_page_tv_notification_content);
        //六宫格icons
        mLlSixIcon = (LinearLayout) view.findViewById(R.id.home_page_ll_six_icon);
        mGvSixIcon = (MyGridView) view.findViewById(R.id.home_page_gv_six_icon);
        //活动广告
        mLlAd = (LinearLayout) view.findViewById(R.id.home_page_ll_ad);
        mHsAd = (HorizontalScrollView) view.findViewById(R.id.home_page_hs_ad);
        mLlAdItem = (LinearLayout) view.findViewById(R.id.home_page_ll_ad_item);
        //今日折扣
        mLlTodayDiscount = (LinearLayout) view.findViewById(R.id.home_page_ll_today_discount);
        mRlTodayDiscountMore = (RelativeLayout) view.findViewById(R.id.home_page_rl_today_discount_more);
        mTvHour = (TextView) view.findViewById(R.id.home_page_today_discount_tv_hour);
        mTvMinute = (TextView) view.findViewById(R.id.home_page_today_discount_tv_minute);
        mTvSsecond = (TextView) view.findViewById(R.id.home_page_today_discount_tv_second);
        mGvTodayDiscount = (MyGridView) view.findViewById(R.id.home_page_gv_today_discount);
        //本周热销
        mLlHotProduct = (LinearLayout) view.findViewById(R.id.home_page_ll_hot_product);
        mRlHotProductMore = (RelativeLayout) view.findViewById(R.id.home_page_rl_hot_product_more);
        mIVTopHotProduct = (ZQImageViewRoundOval) view.findViewById(R.id.home_page_top_iv_hot_product);
        mGvHotProduct = (MyGridView) view.findViewById(R.id.home_page_gv_hot_product);
        // The top hot-product image gets its rounding settings once, here, before any image is
        // loaded into it.
        mIVTopHotProduct.setType(1);
        mIVTopHotProduct.setRoundRadius(10);
        //最低折扣
        mLlLeastPrice = (LinearLayout) view.findViewById(R.id.home_page_ll_least_price);
        mRlLeastPrice = (RelativeLayout) view.findViewById(R.id.home_page_rl_least_price_more);
        mGvLeastPrice = (MyGridView) view.findViewById(R.id.home_page_gv_least_price);
        //猜你喜欢
        mLlGuessULike = (LinearLayout) view.findViewById(R.id.home_page_ll_guess_u_like);
        mGvGuessULike = (MyGridView) view.findViewById(R.id.home_page_gv_guess_u_like);
        again_loading_rl = (RelativeLayout) view.findViewById(R.id.again_loading_rl);
        // setOnClickListener makes each of these views clickable. initData runs afterwards so that
        // its setClickable(false) for a florist shop is not undone.
        mLlLocation.setOnClickListener(this);
        mLlMessage.setOnClickListener(this);
        mRlSearch.setOnClickListener(this);
        mRlSearch2.setOnClickListener(this);
        mSwipeRefreshLayout = (VerticalSwipeRefreshLayout) view.findViewById(R.id.home_swipe_refresh_layout);
        // The overlay is bound before initData, because the first request it starts shows
        // mRlLoading at once.
        mRlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);

        initData();

        // The host is cast to MainActivity, so this fragment must be hosted by it. If logged in,
        // the host fetches the province id. Otherwise, the host is sent to position selection when
        // no position id is saved, and fetches the province id when one is.
        if (ActivityUtils.isLoginNotJumpLoginPage()) {
            ((MainActivity) getActivity()).getImProvinceId();
        } else {
            if (TextUtils.isEmpty(SharedPrefHelper.getInstance().getSelectPositionID())) {
                ((MainActivity) getActivity()).toChoosePosition(" home fragment ");
            } else {
                ((MainActivity) getActivity()).getImProvinceId();
            }
        }

    }

    /**
     * Public so the host can refresh the title after a new position is saved. It has the same
     * effect as setTitlePosition and also logs the value.
     */
    public void upDateHomePosition() {
        LogUtil.i(" ------------- SharedPrefHelper.getInstance()getSelectPosition() " + SharedPrefHelper.getInstance().getSelectPosition());
        mTvLocation.setText(SharedPrefHelper.getInstance().getSelectPosition());
    }

    /**
     * Shows the saved position name in the toolbar. An empty saved value clears the text.
     */
    public void setTitlePosition() {
        mTvLocation.setText(SharedPrefHelper.getInstance().getSelectPosition());
    }

    /**
     * Reapplies the location text and the florist-shop state every time the fragment resumes, so
     * values saved while another screen was open show on return.
     */
    @Override
    public void onResume() {
        LogUtil.i("-----onResume1");
        super.onResume();
        String selectPosition = SharedPrefHelper.getInstance().getSelectPosition();
        // With no saved position, the placeholder "定位中" is shown instead of an empty title.
        if (TextUtils.isEmpty(selectPosition)) {
            mTvLocation.setText("定位中");
        } else {
            mTvLocation.setText(selectPosition);

        }

        LogUtil.i(" -------------------------- HOmePageFramgnet onresume = 花店 " + SharedPrefHelper.getInstance().getHaveFloristShop());
        // When the florist-shop flag is set, the arrow is hidden and the location block no longer
        // opens position selection. Otherwise both are restored.
        if (SharedPrefHelper.getInstance().getHaveFloristShop()) {
            mIvTitleArrow.setVisibility(View.GONE);
            mLlLocation.setClickable(false);
        } else {
            mIvTitleArrow.setVisibility(View.VISIBLE);
            mLlLocation.setClickable(true);
        }

        // Starts page analytics. onPause ends it under the same page name, so the two calls must
        // stay paired.
        MobclickAgent.onPageStart("HomePageFragment"); //统计页面
    }


    @Override
    public void onPause() {
        LogUtil.i("-----onPause1");
        super.onPause();
        MobclickAgent.onPageEnd("HomePageFragment");
    }

    /**
     * Public. Besides setting the location block state, it sends the full set of home requests
     * again, so each call reloads every section.
     */
    public void initData() {
        if (SharedPrefHelper.getInstance().getHaveFloristShop()) {
            mIvTitleArrow.setVisibility(View.GONE);
            mLlLocation.setClickable(false);
        } else {
            mIvTitleArrow.setVisibility(View.VISIBLE);
            mLlLocation.setClickable(true);
        }

        initGetData();
    }


    @Override
    public void onStart() {
        super.onStart();
        // The marquee flips only while the fragment is started. Before the notice response arrives
        // it has no lines.
        mTvRenreNexNotifationContent.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        mTvRenreNexNotifationContent.stopFlipping();
    }

    /**
     * Cancelling the timer keeps ticks from writing to labels of a destroyed view. The field is
     * not cleared, so the next discount response cancels it again, which has no further effect.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens position selection through the activity. The result for request code 1003 is
            // therefore delivered to the host's onActivityResult, not this fragment's.
            case R.id.home_title_pos_ll: //选择位置

                // to  choose position activity
                Intent intent = new Intent(getActivity(), PositionSelectActivity.class);
                intent.putExtra("pos_select_from", 4);
                if (getActivity() != null) {
                    getActivity().startActivityForResult(intent, 1003);
                }
                break;
            case R.id.home_title_info_ll:
                UmengStatistics.statistics2(getActivity(), "EID_Home_MessageButtonCount");
                // Opens messages when the login-success flag is set, and the login screen
                // otherwise.
                if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivityNew.class));
                }
                break;
            // Both search bars, the toolbar one and the one below the banner, open the same search
            // screen.
            case R.id.home_title_search_rl:
                Intent intent2 = new Intent(getActivity(), SearchStuffActivity.class);
                startActivity(intent2);
                break;
            case R.id.home_title_search_rl_down:
                Intent intent3 = new Intent(getActivity(), SearchStuffActivity.class);
                startActivity(intent3);
                break;

        }
    }

    /**
     * Converts dp to px, rounding to the nearest whole pixel. For example, 10 dp at density 2.75
     * gives 27.5 + 0.5, which becomes 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Converts px to dp with the same rounding. For example, 28 px at density 2.75 gives about
     * 10.18 + 0.5, which becomes 10.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Returns a new fragment with no argument bundle. All of its state comes from shared
     * preferences and the network.
     */
    public static final HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    /**
     * Sends a section's second block to HomeJumpTo for the discount sections. Unlike the other
     * handlers, it takes the name from the param block rather than the entry. second is
     * dereferenced immediately, so it must not be null.
     */
    private void clickMore(HomeHotSellBean.DataBean.SecondBean second) {
        boolean needLogin = second.isNeedLogin();
        String method = null;
        if (!TextUtils.isEmpty(second.getMethod())) {
            method = second.getMethod();
        }
        String name = null;
        boolean haveShare = false;
        String shareUrl = null;
        String id = null;
        String html = null;
        String shareContent = null;
        String type = null;
        int merchantSpuId = 0;
        String categoryId = null;
        int businessId = 0;
        // Without a param block, only the method and login flag come from second, and everything
        // else stays at its default.
        if (second.getParam() != null) {
            if (!TextUtils.isEmpty(second.getParam().getName())) {
                name = second.getParam().getName();
            }
            haveShare = second.getParam().isHaveShare();
            if (!TextUtils.isEmpty(second.getParam().getShareContent())) {
                shareContent = second.getParam().getShareContent();
            }
            if (!TextUtils.isEmpty(second.getParam().getHtml())) {
                html = second.getParam().getHtml();
            }
            if (!TextUtils.isEmpty(second.getParam().getShareUrl())) {
                shareUrl = second.getParam().getShareUrl();
            }
            if (!TextUtils.isEmpty(second.getParam().getId() + "")) {
                id = second.getParam().getId() + "";
            }
            if (!TextUtils.isEmpty(second.getParam().getType())) {
                type = second.getParam().getType();
            }
            if (!TextUtils.isEmpty(second.getParam().getCategoryId() + "")) {
                categoryId = second.getParam().getCategoryId() + "";
            }
            if (!TextUtils.isEmpty(second.getParam().getMerchantSpuId() + "")) {
                merchantSpuId = second.getParam().getMerchantSpuId();
            }
            if (!TextUtils.isEmpty(second.getParam().getBusinessId() + "")) {
                businessId = second.getParam().getBusinessId();
            }
        }
        // Uses the same jumpTo argument order as the other handlers, with categoryId turned to an
        // int and 0 used when it is absent.
        HomeJumpTo homeJumpTo = new HomeJumpTo(getActivity());
        homeJumpTo.jumpTo(method, needLogin, id, type, html, name, haveShare, shareUrl, shareContent,
                "", Integer.valueOf(TextUtils.isEmpty(categoryId) ? "0" : categoryId).intValue(),
                "", merchantSpuId + "", false, businessId);
    }


}
