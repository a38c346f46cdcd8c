/*
 * Lists orders fetched with the "待发货" status filter, using the same endpoint and the same fetch,
 * parse and display steps as the other order tabs. getData shows the loading overlay and sends the
 * request, and the OkHttp callback posts to the UI thread. There IsSuccess checks the reply and
 * Gson parses it. A non-empty order list gets a new OrderListAdapter and a row click that opens
 * ShopOrderDetailActivity; otherwise the placeholder is shown. Loads start from onCreateView and
 * every onResume.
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

public class WaitDeliverGoodsFragment extends Fragment {


    private ListView mXListView;
    private OrderListAdapter mAdapter;
    private RelativeLayout mRlPerch;
    private RelativeLayout mRlLoading;
    private String mUserId;
    private LinearLayout mLlShade;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_selling, container, false);
        mXListView = (ListView) view.findViewById(R.id.fragment_lv);
        mRlPerch = (RelativeLayout) view.findViewById(R.id.shop_perch_rl);
        mRlLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        mLlShade = (LinearLayout) view.findViewById(R.id.ll_shade);
        // The views must be found first, since getData shows mRlLoading immediately and its
        // callbacks update the list and placeholder.
        getData();
        return view;
    }

    private void getData() {

        // Looked up on each load, so the request always carries the id stored at that moment.
        mUserId = SharedPrefHelper.getInstance().getUserId();

        mRlLoading.setVisibility(View.VISIBLE);
        // The third argument narrows the order list to one status; the all-orders tab passes an
        // empty string instead.
        Http.Shop_OrderList(HttpCoreUrl.Shop_Order_List, mUserId, "待发货", new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                // The callback thread is not the UI thread, so view changes are posted.
                // Nothing is posted once the fragment has been detached.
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
                // The body string is read once here on the callback thread, because an OkHttp body
                // can be consumed only once and the read blocks.
                final String string = response.body().string();
                LogUtil.i("全部订单" + string);
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden first so the overlay clears on both accepted and rejected
                        // replies.
                        mRlLoading.setVisibility(View.GONE);
                        // On false only a toast appears, and the previous list or placeholder
                        // stays visible.
                        if (IsSuccess.isSuccess(string, getActivity())) {

                            // Captured as final so the click listener below indexes the order list
                            // from this very reply.
                            final ShopOrderListBean bean = new Gson().fromJson(string, ShopOrderListBean.class);

                            if(bean.getData()!=null){
                                // Zero orders, a null list and a null data object all lead to the
                                // placeholder instead of the ListView.
                                if (bean.getData().getOrderList() != null && bean.getData().getOrderList().size() >0){

                                    mRlPerch.setVisibility(View.GONE);
                                    mXListView.setVisibility(View.VISIBLE);

                                    // Unlike the all-orders tab, no refresh listener is set on
                                    // this adapter, so the list reloads only through getData from
                                    // onCreateView and onResume.
                                    mAdapter = new OrderListAdapter(getActivity(),getActivity(),bean.getData().getOrderList());
                                    mXListView.setAdapter(mAdapter);
                                    mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            LogUtil.i("点击了没有啊" + position);
                                            Intent intent = new Intent(getActivity(), ShopOrderDetailActivity.class);
                                            // The row position maps directly to the index in the
                                            // adapter's list; the id is sent as a string "orderId"
                                            // extra.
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
     * Refetches on every resume, so returning from the detail screen reloads the list; on first
     * display this follows the request from onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }
}
