/*
 * Loads the evaluation-center list once, when the view is created, and fills a ListView with
 * EvaluateCenterAdapter or shows a placeholder layout when there is nothing to list. Each row's
 * buy-again callback passes an order id to toBuyAgian. That method posts the request, reads
 * data.catrTotalCount and data.hint from the reply, stores the count in MyApplication and shows
 * the hint as a toast. onSwipeRefresh, onClick and onResume add no behaviour, so the list is not
 * reloaded after the first load. A shared loading overlay covers each request and is hidden on the
 * UI thread when the callback finds the fragment still attached.
 */
package com.renrenex.florist.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.base.AbsBaseFragment;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.adapter.EvaluateCenterAdapter;
import com.renrenex.florist.mine.bean.EvaluateCenterBean;
import com.renrenex.florist.swipetoloadlayout.OnRefreshListener;
import com.renrenex.florist.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitEvaluateFragment extends AbsBaseFragment implements OnRefreshListener, View.OnClickListener {

    /**
     * getInstance replaces this field on every call.
     */
    private static WaitEvaluateFragment instance;
    private ListView mLv;
    private EvaluateCenterAdapter mAdapter;
    private RelativeLayout mRlPerch, mRlLoading;

    //几个参数
    private int start = 0;//从0.
    /**
     * Page size: each request asks for at most 20 records.
     */
    private static final int LIMIT = 20;//加载20条.
    private int limit = LIMIT;

    /**
     * Left empty, so a refresh gesture does not reload the list.
     */
    @Override
    public void onSwipeRefresh() {
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.evaluate_fragment_layout, container, false);
        initView(view);
        // initData must run after initView, because it shows mRlLoading at once and would
        // dereference a null field otherwise.
        initData(0);
        return view;
    }

    //初始化控件啊~
    private void initView(View view) {
        mRlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        mLv = (ListView) view.findViewById(R.id.evaluate_list_lv);
        mRlPerch = (RelativeLayout) view.findViewById(R.id.shop_perch_rl);
    }

    //初始化数据啊~~
    private void initData(int type) {
        mRlLoading.setVisibility(View.VISIBLE);
        // The type value, the offset and the page size are sent together with the request.
        Http.evaluate_Center(HttpCoreUrl.Evaluate_Center, type, start, limit, new Callback() {
            //请求失败~!
            @Override
            public void onFailure(Call call, IOException e) {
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

            //请求成功~~!
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread before the attach check, so the blocking
                // read never runs on the UI thread.
                final String string = response.body().string();
                if (getActivity()==null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        LogUtil.i("mine_order_evaluate_icon====：" + string);
                        EvaluateCenterBean evaluateCenterBean = new Gson().fromJson(string, EvaluateCenterBean.class);

                        // A null bean, null data, a null list and an empty list all end with the
                        // placeholder visible and the list hidden.
                        if (evaluateCenterBean != null && evaluateCenterBean.getData() != null) {
                            //首先判断背景~!
                            if (evaluateCenterBean.getData().getEvaluatedList() != null
                                    && evaluateCenterBean.getData().getEvaluatedList().size() > 0) {

                                mRlPerch.setVisibility(View.GONE);
                                mLv.setVisibility(View.VISIBLE);

                                // A new adapter is built on every successful load, and its
                                // buy-again listener is attached right after it.
                                mAdapter = new EvaluateCenterAdapter(getActivity(), evaluateCenterBean.getData().getEvaluatedList(), 0);
                                mLv.setAdapter(mAdapter);
                                //再次购买去订单~!
                                mAdapter.setmBuyAgain(new EvaluateCenterAdapter.BuyAgain() {
                                    @Override
                                    public void buy(String orderId) {
                                        toBuyAgian(orderId);
                                    }
                                });

                            } else {
                                mRlPerch.setVisibility(View.VISIBLE);
                                mLv.setVisibility(View.GONE);
                            }
                        } else {
                            mRlPerch.setVisibility(View.VISIBLE);
                            mLv.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    //再次购买去订单~~!
    private void toBuyAgian(String orderId) {

        LogUtil.i(" ---------------------- orderId " + orderId);
        mRlLoading.setVisibility(View.VISIBLE);

        Http.ORDER_Buy_Again(HttpCoreUrl.order_buy_again, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity()==null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 再次购买  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 再次购买   " + string);

                if (getActivity()==null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        // Only a reply accepted by IsSuccess reaches the parsing below. Any other
                        // reply shows a generic network-error toast.
                        if (IsSuccess.isSuccess(string, getActivity())) {
                            //添加到购物车成功~!

                            int catrTotalCout = 0;
                            // Defaults used when parsing fails: the count stays 0 and the hint
                            // stays empty.
                            String failedHitn = "";
                            // For example, {"data":{"catrTotalCount":3,"hint":"..."}} sets the
                            // count to 3. A missing key gives 0 or "" through optInt and
                            // optString. A missing data object throws, which is caught here and
                            // leaves both defaults in place.
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                JSONObject data = jsonObject.getJSONObject("data");
                                catrTotalCout = data.optInt("catrTotalCount");
                                failedHitn = data.optString("hint");
                            } catch (JSONException e) {

                            }

                            // The stored cart count is overwritten even when parsing failed, in
                            // which case it becomes 0, and the toast then shows an empty text.
                            MyApplication.getInstance().setGoodcartCount(catrTotalCout);
                            Toast.makeText(getActivity(), failedHitn, Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds a new fragment on every call and stores it in the static field.
     */
    public static WaitEvaluateFragment getInstance() {
        instance = new WaitEvaluateFragment();
        return instance;
    }

    /**
     * Only calls super, so coming back to this screen does not reload the list.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
