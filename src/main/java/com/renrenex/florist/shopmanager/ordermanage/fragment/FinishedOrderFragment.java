/*
 * Lists the orders fetched with the "已取消" status filter, with the same request, parsing and
 * display flow as the all-orders tab. getData shows the loading overlay, and its OkHttp callback
 * posts back to the UI thread. There IsSuccess vets the JSON reply and Gson turns it into a
 * ShopOrderListBean. A non-empty order list gets a fresh OrderListAdapter and a row click that
 * opens ShopOrderDetailActivity; a missing or empty list shows the placeholder. Requests start
 * from onCreateView, from every onResume and from the adapter's refresh listener.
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

public class FinishedOrderFragment extends Fragment{

    private ListView mXListView;
    private OrderListAdapter mAdapter;
    private RelativeLayout mRlPerch;
    private RelativeLayout mRlLoading;
    private String mUserId;
    private LinearLayout mLlShade;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Same layout as the other order tabs here, so the list, placeholder, loading and shade
        // ids match theirs.
        View view = inflater.inflate(R.layout.fragment_selling, container, false);
        mXListView = (ListView) view.findViewById(R.id.fragment_lv);
        mRlPerch = (RelativeLayout) view.findViewById(R.id.shop_perch_rl);
        mRlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        mLlShade = (LinearLayout) view.findViewById(R.id.ll_shade);
        // Called only after the lookups above, since getData touches mRlLoading at once and the
        // callbacks update the list and placeholder.
        getData();
        return view;
    }

    private void getData() {

        // Read fresh on each load, so the request carries the user id stored in preferences at
        // request time.
        mUserId = SharedPrefHelper.getInstance().getUserId();

        mRlLoading.setVisibility(View.VISIBLE);
        // Uses the same endpoint as the other tabs and passes the cancelled state "已取消" as the
        // filter string.
        Http.Shop_OrderList(HttpCoreUrl.Shop_Order_List, mUserId, "已取消", new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                // The response arrives off the UI thread, so views are updated through
                // runOnUiThread. Nothing is shown once the fragment is detached.
                final FragmentActivity activity = getActivity();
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
                // OkHttp lets the body be consumed once and this read blocks, so it happens here
                // on the callback thread and the UI Runnable works from the resulting string.
                final String string = response.body().string();
                LogUtil.i("全部订单" + string);
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden before the success check so the overlay clears whether the server
                        // accepts or rejects the request.
                        mRlLoading.setVisibility(View.GONE);
                        // When IsSuccess returns false only a toast appears; the list and
                        // placeholder keep whatever state the previous load left.
                        if (IsSuccess.isSuccess(string, getActivity())) {

                            // Final so the click listener can read this particular reply's order
                            // list when a row is tapped.
                            final ShopOrderListBean bean = new Gson().fromJson(string, ShopOrderListBean.class);

                            if(bean.getData()!=null){
                                // Only a present, non-empty order list shows the ListView; zero
                                // orders, a null list or a null data object all show the
                                // placeholder.
                                if (bean.getData().getOrderList() != null && bean.getData().getOrderList().size() >0){

                                    mRlPerch.setVisibility(View.GONE);
                                    mXListView.setVisibility(View.VISIBLE);

                                    // A new adapter per response. Its delete button reloads this
                                    // tab through the refresh listener, as on the all-orders tab.
                                    mAdapter = new OrderListAdapter(getActivity(),getActivity(),bean.getData().getOrderList());
                                    mXListView.setAdapter(mAdapter);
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
                                            // The tapped position indexes the same list handed to
                                            // the adapter; the numeric id becomes a string through
                                            // +"" before going into the "orderId" extra.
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
     * Runs on every resume, so the list is refetched after returning from the detail screen; on
     * first display it follows the request already made in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }
}
