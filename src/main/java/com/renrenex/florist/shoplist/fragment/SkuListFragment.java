/*
 * Lists the SKUs of one product group, fetched from the server with the current sort order and
 * filter choices, and lets the user re-sort, filter and open a product's detail page. onCreateView
 * reads the arguments from getInstance, wires the sort bar and calls getData. Every sort tap and
 * every filter result from the popup updates the query fields and calls getData again. The
 * response handler switches to the UI thread to fill the list, show the empty placeholder or show
 * the explanation bar, and keeps the parsed response in mBean for item taps and the filter popup.
 */
package com.renrenex.florist.shoplist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.SecondOtherWebViewActivity;
import com.renrenex.florist.base.AbsBaseFragment;
import com.renrenex.florist.constant.Constants;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.shoplist.adapter.ProductListSkuAdapter;
import com.renrenex.florist.shoplist.bean.ProductListSkuBean;
import com.renrenex.florist.shoplist.newversion.SpuListFilterMenuPop;
import com.renrenex.florist.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SkuListFragment extends AbsBaseFragment implements View.OnClickListener, SpuListFilterMenuPop.onSpuFilterMenuClick {

    private LinearLayout mLlPrice;
    private TextView mTvDefault, mTvSale, mTvPrice, mTvScreen, mTvExplain;
    private ImageView mIvPrice;
    /**
     * Direction for the next price tap: true means that tap sends code 2 with the up arrow, false
     * means code 3 with the down arrow.
     */
    private boolean isUp = true;
    private ProductListSkuAdapter mProductListSkuAdapter;
    private ListView mListView;
    private SpuListFilterMenuPop mPop;
    private RelativeLayout mRlExplain;
    private RelativeLayout mRlLoading;
    private RelativeLayout mRlPerch;
    private TextView mTvPerch;
    private ImageView mIvPerch;

    private String mSpuId;
    private String mClassEncode;
    private String mProductName;
    private String IsImport;
    /**
     * Sort code sent with each request: 0 for default, 1 for sales, and 2 or 3 for the two states
     * of the price button.
     */
    private int mSortFront;
    /**
     * Filter values from the popup. They stay empty strings until the user applies a filter.
     */
    private String mBusinessName = "";
    private String mOrigin = "";
    private String mSearchUnit = "";

    /**
     * Holds the last fragment made by getInstance, and each call replaces it.
     */
    private static SkuListFragment instance;
    /**
     * Last successful response. It is null until one arrives, and the filter button does nothing
     * while it is null.
     */
    private ProductListSkuBean mBean;

    /**
     * Packs the four values into arguments so they are kept if the fragment is recreated.
     * onCreateView reads them back under the same keys.
     */
    public static SkuListFragment getInstance(String mSpuId, String mClassEncode, String mProductName, String isImport) {
        instance = new SkuListFragment();
        Bundle args = new Bundle();
        args.putString("spu_id", mSpuId);
        args.putString("class_encode", mClassEncode);
        args.putString("product_name", mProductName);
        args.putString("is_import", isImport);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sku_list_layout, container, false);
        // Arguments are read here, before getData at the end of this method uses the fields.
        Bundle args = getArguments();
        if (args != null) {
            mSpuId = args.getString("spu_id");
            mClassEncode = args.getString("class_encode");
            mProductName = args.getString("product_name");
            IsImport = args.getString("is_import");
        }

        mLlPrice = (LinearLayout) view.findViewById(R.id.shop_list_ll_price);
        mTvDefault = (TextView) view.findViewById(R.id.shop_list_tv_default);
        mTvSale = (TextView) view.findViewById(R.id.shop_list_tv_sale);
        mTvPrice = (TextView) view.findViewById(R.id.shop_list_tv_price);
        mIvPrice = (ImageView) view.findViewById(R.id.shop_list_iv_price);
        mTvScreen = (TextView) view.findViewById(R.id.shop_list_tv_filt);
        mRlExplain = (RelativeLayout) view.findViewById(R.id.shop_list_rl_explain);
        mTvExplain = (TextView) view.findViewById(R.id.shop_list_tv_explain);
        mRlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        mRlPerch = (RelativeLayout) view.findViewById(R.id.shop_perch_rl);
        mTvPerch = (TextView) view.findViewById(R.id.perch_tv);
        mIvPerch = (ImageView) view.findViewById(R.id.perch_iv);
        mListView = (ListView) view.findViewById(R.id.product_list_lv);
        mListView.setDividerHeight(1);
        mTvDefault.setOnClickListener(this);
        mTvSale.setOnClickListener(this);
        mLlPrice.setOnClickListener(this);
        mTvScreen.setOnClickListener(this);
        mRlExplain.setOnClickListener(this);

        // The placeholder text and image are set once here; the response handler only toggles the
        // placeholder's visibility.
        mTvPerch.setText("没找到相关宝贝，搜索其他商品试试");
        mIvPerch.setBackgroundResource(R.drawable.search_not_data1);
        getData();

        return view;
    }

    private void getData() {
        // The loading overlay stays visible until the failure or response callback hides it.
        // Constants.isClose is a shared flag set when the user dismisses the explanation bar, so
        // after a dismissal the bar starts hidden on each load.
        mRlLoading.setVisibility(View.VISIBLE);
        if (Constants.isClose) {
            mRlExplain.setVisibility(View.GONE);
        } else {
            mRlExplain.setVisibility(View.VISIBLE);
        }
        // The product name is sent only when mSpuId is "0". For any other id the field itself is
        // cleared, so it stays empty for every later request too.
        if (!mSpuId.equals("0")) {
            mProductName = "";
        }
        LogUtil.i("====deviceId====" + MyApplication.getInstance().getDeviceId_2());
        // Sends every current sort and filter field. Both callbacks post their UI work with
        // runOnUiThread and skip it entirely once the fragment is no longer attached to an
        // activity.
        Http.Product_List(HttpCoreUrl.Spu_Detail, mBusinessName, IsImport, mOrigin, mProductName, mSearchUnit, mSortFront, mSpuId, mClassEncode, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRlLoading.setVisibility(View.GONE);
                            Toast.makeText(mRlLoading.getContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the thread switch, because reading it is network I/O and
                // an OkHttp response body can be consumed only once.
                final String string = response.body().string();
                LogUtil.i("sku_list==" + mSpuId + "=====" + mProductName + string);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRlLoading.setVisibility(View.GONE);
                            // When IsSuccess rejects the payload, only the loader is hidden, so
                            // the previous list stays on screen.
                            if (IsSuccess.isSuccess(string, getActivity())) {
                                Gson gson = new Gson();
                                mBean = gson.fromJson(string, ProductListSkuBean.class);
                                if (mBean.getData() != null) {
                                    // The explanation bar is shown only when ifDetails is true and
                                    // a title text exists, and is hidden otherwise, whatever
                                    // isClose was set to in getData.
                                    if (mBean.getData().isIfDetails()) {
                                        if (!TextUtils.isEmpty(mBean.getData().getTitleDetails())) {
                                            mRlExplain.setVisibility(View.VISIBLE);
                                            mTvExplain.setText(mBean.getData().getTitleDetails());
                                        } else {
                                            mRlExplain.setVisibility(View.GONE);
                                        }
                                    } else {
                                        mRlExplain.setVisibility(View.GONE);
                                    }

                                    // This listener replaces the one set in onCreateView, so after
                                    // a response with an html URL, tapping the bar opens that page
                                    // instead of hiding the bar. The URL is read from mBean at tap
                                    // time, so it comes from the latest response.
                                    if (!TextUtils.isEmpty(mBean.getData().getHtmlUrl())) {
                                        mRlExplain.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent openWeb = new Intent(getActivity(), SecondOtherWebViewActivity.class);
                                                openWeb.putExtra("url", mBean.getData().getHtmlUrl());//web 地址
                                                openWeb.putExtra("title", "");//titel
                                                openWeb.putExtra("NEED_WEBIP", true);
                                                SkuListFragment.this.startActivity(openWeb);
                                            }
                                        });
                                    }

                                    // A null or empty product list shows the placeholder and hides
                                    // the list.
                                    if (mBean.getData().getProductList() != null && mBean.getData().getProductList().size() > 0) {
                                        mRlPerch.setVisibility(View.GONE);
                                        mListView.setVisibility(View.VISIBLE);
                                        // A new adapter is built for each response instead of
                                        // updating the old one.
                                        mProductListSkuAdapter = new ProductListSkuAdapter(getActivity(), mBean.getData().getProductList());
                                        mListView.setAdapter(mProductListSkuAdapter);

                                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                                // The row position indexes the product list of the
                                                // current mBean, and the product id is turned into a
                                                // string by concatenation.
                                                intent.putExtra("select_spu_id", mBean.getData().getProductList().get(position).getProductId() + "");
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        mRlPerch.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    }

                                }
                            }

                        }
                    });
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each sort button highlights itself, greys the others, stores its sort code and reloads.
        // The explanation-bar case only hides the bar and sets the shared flag. The filter case
        // does not reload; it opens the popup, which reloads through getFilterData.
        switch (v.getId()) {
            case R.id.shop_list_tv_default:
                mTvDefault.setTextColor(getResources().getColor(R.color.main_color));
                mTvSale.setTextColor(getResources().getColor(R.color.txt_par));
                mTvPrice.setTextColor(getResources().getColor(R.color.txt_par));
                mTvScreen.setTextColor(getResources().getColor(R.color.txt_par));
                mIvPrice.setBackgroundResource(R.mipmap.ic_goods_price_nor);
                mTvDefault.setBackgroundResource(R.drawable.fill_round_pink7);
                mTvSale.setBackgroundResource(R.drawable.fill_round_gray7);
                mLlPrice.setBackgroundResource(R.drawable.fill_round_gray7);
                mTvScreen.setBackgroundResource(R.drawable.fill_round_gray7);
                mSortFront = 0;
                getData();
                break;
            case R.id.shop_list_tv_sale://销量
                mTvDefault.setTextColor(getResources().getColor(R.color.txt_par));
                mTvSale.setTextColor(getResources().getColor(R.color.main_color));
                mTvPrice.setTextColor(getResources().getColor(R.color.txt_par));
                mTvScreen.setTextColor(getResources().getColor(R.color.txt_par));
                mIvPrice.setBackgroundResource(R.mipmap.ic_goods_price_nor);
                mTvDefault.setBackgroundResource(R.drawable.fill_round_gray7);
                mTvSale.setBackgroundResource(R.drawable.fill_round_pink7);
                mLlPrice.setBackgroundResource(R.drawable.fill_round_gray7);
                mTvScreen.setBackgroundResource(R.drawable.fill_round_gray7);
                mSortFront = 1;
                getData();
                break;
            case R.id.shop_list_rl_explain:
                mRlExplain.setVisibility(View.GONE);
                Constants.isClose = true;
                break;
            case R.id.shop_list_ll_price:
                mTvDefault.setTextColor(getResources().getColor(R.color.txt_par));
                mTvSale.setTextColor(getResources().getColor(R.color.txt_par));
                mTvPrice.setTextColor(getResources().getColor(R.color.main_color));
                mTvScreen.setTextColor(getResources().getColor(R.color.txt_par));
                mTvDefault.setBackgroundResource(R.drawable.fill_round_gray7);
                mTvSale.setBackgroundResource(R.drawable.fill_round_gray7);
                mLlPrice.setBackgroundResource(R.drawable.fill_round_pink7);
                mTvScreen.setBackgroundResource(R.drawable.fill_round_gray7);
                // Alternates on each tap: the first tap gives code 2 with the up icon, the next
                // gives 3 with the down icon, then 2 again. Tapping another sort button does not
                // reset isUp.
                if (isUp) {
                    mIvPrice.setBackgroundResource(R.mipmap.ic_goods_price_up);
                    mSortFront = 2;
                    isUp = false;
                    getData();
                } else {
                    mIvPrice.setBackgroundResource(R.mipmap.ic_goods_price_down);
                    mSortFront = 3;
                    isUp = true;
                    getData();
                }
                break;
            case R.id.shop_list_tv_filt:
                mTvDefault.setTextColor(getResources().getColor(R.color.txt_par));
                mTvSale.setTextColor(getResources().getColor(R.color.txt_par));
                mTvPrice.setTextColor(getResources().getColor(R.color.txt_par));
                mTvScreen.setTextColor(getResources().getColor(R.color.main_color));
                mTvDefault.setBackgroundResource(R.drawable.fill_round_gray7);
                mTvSale.setBackgroundResource(R.drawable.fill_round_gray7);
                mLlPrice.setBackgroundResource(R.drawable.fill_round_gray7);
                mTvScreen.setBackgroundResource(R.drawable.fill_round_pink7);
                // the filter menu needs loaded data
                if (mBean != null && mBean.getData() != null) {
                    // The popup is rebuilt on each tap from the screening list of the last
                    // response, and this fragment registers as its callback.
                    mPop = new SpuListFilterMenuPop(getActivity(), mBean.getData().getScreeningList());
                    mPop.showAtLocation(mTvScreen, Gravity.TOP, 0, 0);
                    mPop.setMonSpuFilterMenuClick(this);
                }
                break;

        }
    }

    @Override
    public void getFilterData(String BusinessName, String SearchUnit, String Origin) {
        this.mBusinessName = BusinessName;
        this.mOrigin = Origin;
        this.mSearchUnit = SearchUnit;
        getData();
        LogUtil.i("getFilterData=====" + BusinessName + "==" + mSearchUnit + "===" + mOrigin);
    }


}
