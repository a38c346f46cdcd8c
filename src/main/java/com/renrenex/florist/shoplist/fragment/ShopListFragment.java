/*
 * Lists stores for the label passed in the fragment arguments, fetching them from the store-list
 * endpoint with that label and the current sort type. Each fetch shows a spinner, then on the UI
 * thread either fills a new ShopListAdapter, shows the not-found placeholder when the data or its
 * list is empty, or shows an error toast. The default and sale tabs restyle the tab row, set the
 * type to 0 or 1 and fetch again; the price and filter controls start invisible, the explain bar
 * starts hidden, and clicks on them do nothing. A request counter shared by getData and its
 * callbacks discards any reply superseded by a later request.
 */
package com.renrenex.florist.shoplist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.base.AbsBaseFragment;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shoplist.adapter.ShopListAdapter;
import com.renrenex.florist.shoplist.bean.ShopListBean;
import com.renrenex.florist.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 店铺列表
 */
public class ShopListFragment extends AbsBaseFragment implements View.OnClickListener {
    /**
     * Label for this instance, read from the fragment arguments.
     */
    private String mLable;
    /**
     * Incremented on each request; only the reply to the latest request is applied.
     */
    private int mRequestSeq = 0;
    /**
     * Replaced by a new adapter on each reply that carries a non-empty list.
     */
    private ShopListAdapter mAdapter;
    /**
     * The last reply that passed the success check and was parsed.
     */
    private ShopListBean mBean;
    /**
     * Sort type sent with each request; onClick sets 0 for the default tab and 1 for the sale tab.
     */
    private int mType =0;
    /**
     * Static, so it holds only the fragment most recently made by getInstance.
     */
    private static ShopListFragment instance;
    private LinearLayout mLlPrice;
    private TextView mTvPrice, mTvDefault, mTvSale, mTvScreen;
    private ImageView mIvPrice;
    private RelativeLayout mRlExplain;
    private TextView mTvExplain;
    private ListView mListView;
    private RelativeLayout mRlLoading;
    private RelativeLayout mRlPerch;
    private TextView mTvPerch;
    private ImageView mIvPerch;

    /**
     * Replaces the shared instance on each call.
     */
    public static ShopListFragment getInstance(String lable) {
        instance = new ShopListFragment();
        Bundle args = new Bundle();
        args.putString("lable", lable);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sku_list_layout, container, false);
        if (getArguments() != null) {
            mLable = getArguments().getString("lable");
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
        mListView = (ListView) view.findViewById(R.id.product_list_lv);
        // Divider height is in pixels.
        mListView.setDividerHeight(40);
        mTvPerch = (TextView) view.findViewById(R.id.perch_tv);
        mIvPerch = (ImageView) view.findViewById(R.id.perch_iv);

        // INVISIBLE keeps the price and filter controls' space in the tab row, while GONE removes
        // the explain bar from the layout.
        mLlPrice.setVisibility(View.INVISIBLE);
        mTvScreen.setVisibility(View.INVISIBLE);
        mRlExplain.setVisibility(View.GONE);
        // Placeholder text and icon for an empty result, shown only when a reply carries no
        // stores.
        mTvPerch.setText("没找到相关店铺，搜索其他店铺试试");
        mIvPerch.setBackgroundResource(R.drawable.search_not_data1);

        mTvDefault.setOnClickListener(this);
        mTvSale.setOnClickListener(this);
        mLlPrice.setOnClickListener(this);
        mTvScreen.setOnClickListener(this);
        mRlExplain.setOnClickListener(this);
        getData();
        return view;
    }

    /**
     * 获取店铺列表
     */
    private void getData() {
        // Each reply that is not discarded hides the spinner again.
        mRlLoading.setVisibility(View.VISIBLE);
        LogUtil.i("====deviceId===="+MyApplication.getInstance().getDeviceId_2());
        // Example: tapping default and then sale sends requests 1 and 2; reply 1 finds seq 1
        // differs from mRequestSeq 2 and is dropped whenever it arrives, so only reply 2 is
        // applied. The counter is touched only on the UI thread, since getData runs there and the
        // checks run inside runOnUiThread.
        final int seq = ++mRequestSeq;
        Http.Shop_List(HttpCoreUrl.Shop_List,mLable, mType, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back off the main thread, so views are touched only inside
                // runOnUiThread; if the fragment has no activity, the reply is dropped.
                if (getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (seq != mRequestSeq) {
                                return;
                            }
                            // Failure hides the spinner and says so; the current list and
                            // placeholder stay as they were.
                            mRlLoading.setVisibility(View.GONE);
                            Toast.makeText(mRlLoading.getContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is read here on the network thread and the
                // UI runnable uses this string.
                final String body = response.body().string();
                LogUtil.i("shop_list==string" + body);
                LogUtil.i("shop_list==" + mLable + "=====" + mType);
                if (getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (seq != mRequestSeq) {
                                return;
                            }
                            mRlLoading.setVisibility(View.GONE);
                            // The body is parsed only after IsSuccess accepts it.
                            if (IsSuccess.isSuccess(body, getActivity())) {
                                Gson gson = new Gson();
                                mBean = gson.fromJson(body, ShopListBean.class);
                                // Null data and an empty store list both show the placeholder in
                                // place of the list.
                                if (mBean.getData()!=null){
                                    if (mBean.getData().getListReturnJson().size()>0){
                                        mListView.setVisibility(View.VISIBLE);
                                        mRlPerch.setVisibility(View.GONE);
                                        mAdapter = new ShopListAdapter(getActivity(), mBean.getData().getListReturnJson());
                                        mListView.setAdapter(mAdapter);
                                    }else {
                                        mListView.setVisibility(View.GONE);
                                        mRlPerch.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    mListView.setVisibility(View.GONE);
                                    mRlPerch.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // On a rejected reply the spinner is already hidden, and the list
                                // or placeholder from before stays.
                                Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();

                            }

                        }
                    });
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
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

                mType = 0;
                getData();
                break;
            case R.id.shop_list_tv_sale:
                mTvDefault.setTextColor(getResources().getColor(R.color.txt_par));
                mTvSale.setTextColor(getResources().getColor(R.color.main_color));
                mTvPrice.setTextColor(getResources().getColor(R.color.txt_par));
                mTvScreen.setTextColor(getResources().getColor(R.color.txt_par));
                mIvPrice.setBackgroundResource(R.mipmap.ic_goods_price_nor);

                mTvDefault.setBackgroundResource(R.drawable.fill_round_gray7);
                mTvSale.setBackgroundResource(R.drawable.fill_round_pink7);
                mLlPrice.setBackgroundResource(R.drawable.fill_round_gray7);
                mTvScreen.setBackgroundResource(R.drawable.fill_round_gray7);

                mType = 1;
                getData();
                break;
            // Price, filter and explain clicks change nothing.
            case R.id.shop_list_ll_price:
                break;
            case R.id.shop_list_tv_filt:
                break;
            case R.id.shop_list_rl_explain:
                break;
        }
    }

}
