/*
 * Shows the shop's orders in the "待付款" (awaiting payment) state and opens the order detail screen
 * when a row is tapped. getData shows the loading overlay, posts the user id and status to the
 * order-list endpoint, then switches to the UI thread to show either the list or the placeholder.
 * Besides onCreateView and onResume, the list adapter can trigger getData itself through
 * RefreshDataListener, so an action inside a row reloads the whole list. Each reload builds a new
 * adapter and re-registers both listeners on it.
 */
package com.renrenex.florist.shopmanager.ordermanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shopmanager.ordermanage.activity.ShopOrderDetailActivity;
import com.renrenex.florist.shopmanager.ordermanage.adapter.OrderListAdapter;
import com.renrenex.florist.shopmanager.ordermanage.bean.ShopOrderListBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WaitPayFragment extends Fragment{
    //数据
    private String mUserId;

    //控件
    private LinearLayout mLlShade;
    /**
     * Loading overlay, visible only while a request is outstanding.
     */
    private RelativeLayout mRlLoading;
    /**
     * Placeholder shown when there is no order to list.
     */
    private RelativeLayout mRlPerch;
    /**
     * Order list, given a new adapter on each successful response.
     */
    private ListView mXListView;
    //适配器
    private OrderListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the fragment_selling layout with WaitHarvestFragment.
        View view = inflater.inflate(R.layout.fragment_selling, container, false);

        mXListView = (ListView) view.findViewById(R.id.fragment_lv);
        mRlPerch = (RelativeLayout) view.findViewById(R.id.shop_perch_rl);
        mRlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        mLlShade = (LinearLayout) view.findViewById(R.id.ll_shade);

        // Called after all views are bound, since getData touches mRlLoading at once.
        getData();

        return view;
    }

    /**
     * Sends the request asynchronously; every view change happens later in the callback on the UI
     * thread.
     */
    private void getData() {
        mUserId = SharedPrefHelper.getInstance().getUserId();

        mRlLoading.setVisibility(View.VISIBLE);
        // "待付款" filters the endpoint's orders to those awaiting payment.
        Http.Shop_OrderList(HttpCoreUrl.Shop_Order_List, mUserId, "待付款", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Null when the fragment has been detached before the network call finished; the
                // failure is then ignored.
                final FragmentActivity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
                        mRlLoading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread; string() blocks on I/O and can be
                // called only once per response.
                final String string = response.body().string();
                LogUtil.i("全部订单"+string);
                // Same detach guard as onFailure: no activity means nothing is shown.
                final FragmentActivity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first so the overlay goes away on success, failure and empty
                        // results alike.
                        mRlLoading.setVisibility(View.GONE);
                        // A rejected response only shows a toast; the list and placeholder stay as
                        // they were.
                        if (IsSuccess.isSuccess(string,getActivity())){
                            final ShopOrderListBean bean = new Gson().fromJson(string, ShopOrderListBean.class);
                            if (bean.getData() != null){
                                // Only a non-null, non-empty order list shows the list; both other
                                // cases fall through to the placeholder.
                                if (bean.getData().getOrderList() != null && bean.getData().getOrderList().size() > 0){
                                    mRlPerch.setVisibility(View.GONE);
                                    mXListView.setVisibility(View.VISIBLE);
                                    // A fresh adapter is created per response, and the listener
                                    // below is attached to that new adapter.
                                    mAdapter = new OrderListAdapter(getActivity(), getActivity(), bean.getData().getOrderList());
                                    mXListView.setAdapter(mAdapter);
                                    // Lets the adapter request a full reload, which runs getData
                                    // again and replaces this adapter with a new one.
                                    mAdapter.setmRefreshDataListener(new OrderListAdapter.RefreshDataListener() {
                                        @Override
                                        public void refreshData() {
                                            getData();
                                        }
                                    });
                                    mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            LogUtil.i("点击了没有啊" + position);
                                            Intent intent = new Intent(getActivity(), ShopOrderDetailActivity.class);
                                            // Uses the list from this response, so the tapped
                                            // position must match the adapter built from it; an id
                                            // of 7 becomes the extra "7".
                                            intent.putExtra("orderId",""+bean.getData().getOrderList().get(position).getId());
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    mRlPerch.setVisibility(View.VISIBLE);
                                    mXListView.setVisibility(View.GONE);
                                }
                            } else {
                                mRlPerch.setVisibility(View.VISIBLE);
                                mXListView.setVisibility(View.GONE);
                            }
                        } else {
                            // Failure toast ("请求失败！", "request failed").
                            Toast.makeText(getActivity(), "请求失败！",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to the foreground, so an order paid on another screen drops
        // off this list.
        getData();
    }
}
