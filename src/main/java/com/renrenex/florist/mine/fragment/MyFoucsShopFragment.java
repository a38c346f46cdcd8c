/*
 * Shows the shops the user follows. Each onResume sends a request, parses the reply with Gson into
 * FocusShopBean, and then shows either the list with a FocusShopAdapter or the empty-state view.
 * The adapter reports item taps through onItem, which sends a focus-state request and, when the
 * reply code is "0000", reloads the list through initData. Both requests show the shared loading
 * overlay first. Their callbacks run off the main thread, so each one checks that the fragment is
 * still attached and posts its UI work to the activity's UI thread.
 */
package com.renrenex.florist.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renrenex.florist.R;
import com.renrenex.florist.base.AbsBaseFragment;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.adapter.FocusShopAdapter;
import com.renrenex.florist.mine.bean.FocusShopBean;
import com.renrenex.florist.shoplist.bean.ShopFocusBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.NetAndDataStateView;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 关注店铺页面
 */

public class MyFoucsShopFragment extends AbsBaseFragment implements FocusShopAdapter.OnItemStateClick {

    private ListView mLv;

    /**
     * getInstance overwrites this field on every call, so it only holds the last fragment created.
     */
    private static MyFoucsShopFragment instance;
    /**
     * Empty-state view, shown in place of mLv when the reply has no shops.
     */
    private NetAndDataStateView noDataLayout;
    /**
     * Loading overlay. Each request makes it visible, and each callback that finds an activity
     * hides it.
     */
    private RelativeLayout mRlLoading;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_my_foucs_shop, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mLv = (ListView) view.findViewById(R.id.foucs_shop_lv);
        noDataLayout = (NetAndDataStateView) view.findViewById(R.id.foucs_shop_not_data_layout);
        mRlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
    }

    /**
     * Builds a new fragment on every call instead of reusing an earlier one.
     */
    public static MyFoucsShopFragment getInstance() {
        instance = new MyFoucsShopFragment();
        return instance;
    }

    /**
     * Reloading here refreshes the list every time the fragment becomes visible again, including
     * after returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        mRlLoading.setVisibility(View.VISIBLE);
        Http.attentionShop(HttpCoreUrl.ATTENTION_Shop, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A null activity means the fragment is detached. The callback returns at once,
                // and the overlay is not hidden.
                if (getActivity()==null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on OkHttp's worker thread, so the blocking read stays off
                // the UI thread.
                final String string = response.body().string();
                if (getActivity()==null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        LogUtil.i("关注店铺返回：" + string);
                        fillData(string);
                    }
                });
            }
        });

    }

    private void fillData(String string) {
        FocusShopBean focusShopBean = new Gson().fromJson(string, FocusShopBean.class);
        // A null bean, null data and an empty list all lead to the empty-state branch.
        if (focusShopBean != null && focusShopBean.getData() != null && focusShopBean.getData().size() > 0) {
            mLv.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            // A new adapter replaces the previous one on every load.
            final FocusShopAdapter adapter = new FocusShopAdapter(getActivity(), focusShopBean.getData());
            mLv.setAdapter(adapter);
            adapter.setOnItemStateClick(this);
        } else {
            mLv.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.ChangeBgState(10);
        }
    }

    @Override
    public void onItem(int position) {
        // The adapter position itself is sent as the shop id string. For example, position 3
        // becomes "3".
        initIsFocus(position + "");
    }

    private void initIsFocus(String shopId) {

        mRlLoading.setVisibility(View.VISIBLE);
        Http.productShop_Focus(HttpCoreUrl.productShop_isFocus, shopId, 0, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity()==null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        LogUtil.i("json === 店铺列表00000000");
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i("json === 店铺关注" + string);
                if (getActivity()==null){
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        // Parsing only happens when IsSuccess accepts the reply. Of the accepted
                        // replies, only code "0000" reloads the list. Other codes leave the
                        // current list on screen.
                        if (IsSuccess.isSuccess(string, getActivity())) {
                            ShopFocusBean focusBean = new Gson().fromJson(string, ShopFocusBean.class);
                            if (focusBean.getCode().equals("0000")) {
                                //关注成功~!
                                initData();
                            }

                        }
                    }
                });

            }
        });

    }

}
