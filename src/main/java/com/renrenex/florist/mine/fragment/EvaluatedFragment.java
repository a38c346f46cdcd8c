/*
 * Shows the list of already-evaluated orders. The view is inflated and the request is sent once,
 * when the view is created, and a loading overlay stays up until the callback returns. A non-empty
 * list replaces the placeholder and gets a fresh adapter. That adapter's buy-again callback sends
 * the order id to the server, stores the returned cart count on the application singleton and
 * toasts the server's hint. Network callbacks touch views only through runOnUiThread, and they are
 * dropped once the fragment has no activity.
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

/**
 * 已评价
 */

public class EvaluatedFragment extends AbsBaseFragment implements OnRefreshListener, View.OnClickListener {

    /**
     * Page size sent with each request. start is the offset and stays 0 in this class, so one
     * request asks for the first 20 entries.
     */
    private static final int LIMIT = 20;
    /**
     * Set by getInstance to the fragment it has just created.
     */
    private static EvaluatedFragment instance;
    private RelativeLayout mRlLoading;
    private int start = 0;
    private int limit = LIMIT;
    private EvaluateCenterAdapter mAdapter;
    private ListView mLv;
    private RelativeLayout mRlPerch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.evaluate_fragment_layout, container, false);
        // Views must be bound before initData, because the request path shows mRlLoading at once.
        initView(mRootView);
        // Loading happens only on view creation, and onResume adds no reload, so the list is
        // fetched again only when the view is recreated.
        initData(1);
        return mRootView;
    }

    private void initView(View mRootView) {
        mRlLoading = (RelativeLayout) mRootView.findViewById(R.id.rl_loading);
        mLv = (ListView) mRootView.findViewById(R.id.evaluate_list_lv);
        mRlPerch = (RelativeLayout) mRootView.findViewById(R.id.shop_perch_rl);
    }


    private void initData(int flag) {

        mRlLoading.setVisibility(View.VISIBLE);
        // flag goes into the request unchanged, together with the start and limit paging values.
        Http.evaluate_Center(HttpCoreUrl.Evaluate_Center, flag, start, limit, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A result that arrives after the fragment is detached is ignored. getActivity()
                // is then null, so there is nothing to post to.
                if (getActivity() == null){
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
                // The body is read on the callback thread before the activity check, so it is
                // consumed even when the result is dropped. Only the final string crosses into the
                // UI runnable.
                final String string = response.body().string();

                if (getActivity() == null){
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        LogUtil.i("已评价====：" + string);
                        Gson gson = new Gson();
                        EvaluateCenterBean bean = gson.fromJson(string, EvaluateCenterBean.class);

                        // A null bean, a null data object, a null list and an empty list all end
                        // the same way: placeholder visible, list hidden.
                        if (bean != null && bean.getData() != null) {
                            if (bean.getData().getEvaluatedList() != null &&
                                    bean.getData().getEvaluatedList().size() > 0) {

                                mRlPerch.setVisibility(View.GONE);
                                mLv.setVisibility(View.VISIBLE);
                                // Each successful load builds a new adapter from the returned
                                // list, so the buy-again callback has to be attached again every
                                // time.
                                mAdapter = new EvaluateCenterAdapter(getActivity(),bean.getData().getEvaluatedList(),1);
                                mLv.setAdapter(mAdapter);
                                mAdapter.setmBuyAgain(new EvaluateCenterAdapter.BuyAgain() {
                                    @Override
                                    public void buy(String id) {
                                        toBuyAgian(id);

                                    }
                                });

                            }else {

                                mRlPerch.setVisibility(View.VISIBLE);
                                mLv.setVisibility(View.GONE);
                            }
                        }else {
                            mRlPerch.setVisibility(View.VISIBLE);
                            mLv.setVisibility(View.GONE);
                        }

                    }
                });
            }
        });
    }

    /**
     * Sends the id of one past order to the buy-again endpoint. When IsSuccess accepts the reply,
     * the cart count and the hint are read from the response's data object.
     */
    private void toBuyAgian(String id) {

        //orderid
        LogUtil.i(" ---------------------- orderId "  + id );
        //        再次购买

        mRlLoading.setVisibility(View.VISIBLE);

        Http.ORDER_Buy_Again(HttpCoreUrl.order_buy_again, id, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);
                        Toast.makeText(getActivity(),"网络连接失败",Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 再次购买  请求失败 ");

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                LogUtil.i(" json === 再次购买   " + json );

                if (getActivity() == null){
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoading.setVisibility(View.GONE);

                        // When IsSuccess rejects the reply, a generic network toast is shown and
                        // nothing is parsed.
                        if (IsSuccess.isSuccess(json,getActivity())){

                            String hint = "";
                            int catrTotalCount = 0;
                            // A malformed body or a missing data object throws JSONException,
                            // which is swallowed, so the defaults stand: the cart count is set to
                            // 0 and the initial hint is toasted. optInt and optString also fall
                            // back to their defaults when a key is absent.
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                JSONObject data = jsonObject.getJSONObject("data");
                                catrTotalCount = data.optInt("catrTotalCount");
                                hint = data.optString("hint");

                            } catch (JSONException e) {
                            }

                            // The count is stored on the application singleton, not in this
                            // fragment.
                            MyApplication.getInstance().setGoodcartCount(catrTotalCount);
                            Toast.makeText(getActivity(),hint,Toast.LENGTH_SHORT).show();


                        }else {
                            Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Required by OnRefreshListener. This screen does nothing on a swipe refresh.
     */
    @Override
    public void onSwipeRefresh() {
    }


    /**
     * Builds a new fragment on every call and records it in the static field, so callers get a
     * fresh instance each time.
     */
    public static  EvaluatedFragment getInstance(){
        instance = new EvaluatedFragment();
        return instance;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }
}
