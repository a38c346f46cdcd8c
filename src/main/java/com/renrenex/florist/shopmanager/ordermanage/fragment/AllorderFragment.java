/*
 * Shows the current shop user's orders in a list, fetched with an empty status filter so the
 * request is not narrowed to one state. getData reads the user id, shows the loading overlay and
 * sends the request. The OkHttp callback hops back to the UI thread, checks the reply with
 * IsSuccess, parses it with Gson and then either fills a new OrderListAdapter or shows the
 * placeholder view. Requests start from onCreateView, from each onResume and from the adapter's
 * refresh listener, and each successful one replaces the list. Tapping a row opens
 * ShopOrderDetailActivity for that order's id.
 */
package com.renrenex.florist.shopmanager.ordermanage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class AllorderFragment extends Fragment {

    private ListView mXListView;
    private OrderListAdapter mAdapter;
    private RelativeLayout mRlPerch;
    private RelativeLayout mRlLoading;
    private String mUserId;
    private LinearLayout mLlShade;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The finished and awaiting-delivery tab fragments inflate this same layout and use the
        // same view ids.
        View view = inflater.inflate(R.layout.fragment_selling, container, false);
        mXListView = (ListView) view.findViewById(R.id.fragment_lv);
        mRlPerch = (RelativeLayout) view.findViewById(R.id.shop_perch_rl);
        mRlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        mLlShade = (LinearLayout) view.findViewById(R.id.ll_shade);
        // Views must be bound before this call because getData shows mRlLoading at once and its
        // callbacks write to the list and placeholder.
        getData();
        return view;
    }

    private void getData() {

        // Read on every call, so the request sends whatever user id is stored at that moment.
        mUserId = SharedPrefHelper.getInstance().getUserId();

        mRlLoading.setVisibility(View.VISIBLE);
        // The third argument is the status filter: an empty string here, against "已取消" and "待发货"
        // in the other tabs.
        Http.Shop_OrderList(HttpCoreUrl.Shop_Order_List, mUserId, "", new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                // The callback runs off the UI thread, so view changes are posted to it. Nothing
                // is shown once the fragment is detached and getActivity() is null.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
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
                // The body can be consumed only once and the read blocks, so it is captured as a
                // string here on the callback thread before switching to the UI thread.
                final String string = response.body().string();
                LogUtil.i("全部订单" + string);
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden before validation so the overlay disappears on both accepted and
                        // rejected replies.
                        mRlLoading.setVisibility(View.GONE);
                        // IsSuccess judges the raw JSON; on false only a toast is shown and
                        // whatever list or placeholder the previous load left stays in place.
                        if (IsSuccess.isSuccess(string, getActivity())) {

                            // Final because the click listener below reads the order list from it;
                            // each reply gets its own bean, so clicks map to the list currently
                            // displayed.
                            final ShopOrderListBean bean = new Gson().fromJson(string, ShopOrderListBean.class);

                            if(bean.getData()!=null){
                                // A missing data object, a null list and an empty list all fall
                                // through to the placeholder view.
                                if (bean.getData().getOrderList() != null && bean.getData().getOrderList().size() >0){

                                    mRlPerch.setVisibility(View.GONE);
                                    mXListView.setVisibility(View.VISIBLE);

                                    mAdapter = new OrderListAdapter(getActivity(),getActivity(),bean.getData().getOrderList());
                                    mXListView.setAdapter(mAdapter);
                                    // refreshData calls back into getData, so an action inside the
                                    // adapter reloads the whole tab through the same request path.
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
                                            // The position indexes the same list given to the
                                            // adapter, so row N opens the order at index N; the id
                                            // goes in as a string extra named "orderId".
                                            intent.putExtra("orderId", bean.getData().getOrderList().get(position).getId() + "");
                                            startActivity(intent);
                                        }
                                    });
                                }else {

                                    mRlPerch.setVisibility(View.VISIBLE);
                                    mXListView.setVisibility(View.GONE);
                                }
                            }else {

                                mRlPerch.setVisibility(View.VISIBLE);
                                mXListView.setVisibility(View.GONE);
                            }



                        } else {
                            Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
    }

    /**
     * Reloads on every resume, so returning from the detail screen refetches the orders; on first
     * display this follows the request already made in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

}
