/*
 * Shows the user's order list for one status tab, pages it from the server, and runs the per-order
 * actions offered by the list rows. The host picks the tab through setTag, and onResume,
 * pull-to-refresh and load-more all set the paging fields and refresh state before calling
 * initData. initData's response goes through parserData, which merges the page into the shared
 * orderList, and then fillData, which binds that list to an AllOrderFromAdapter and wires the row
 * callbacks. Row actions (cancel, confirm receipt, buy again, delete, pay, failed-payment check)
 * each send their own request, hide the loading layout when it answers, and either reload page one
 * or edit orderList in place.
 */
package com.renrenex.florist.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.home.activity.CashierDeskActivity;
import com.renrenex.florist.home.activity.FailPaymentCheckOrderActivity;
import com.renrenex.florist.home.activity.OrderDetailActivity;
import com.renrenex.florist.home.bean.CheckOrderPayBean;
import com.renrenex.florist.home.view.MessageHintDialog;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.activity.ReleaseEvaluateActivity;
import com.renrenex.florist.mine.adapter.AllOrderFromAdapter;
import com.renrenex.florist.mine.bean.MineOrderListBean;
import com.renrenex.florist.shoplist.activity.ShopEvaluateActivity;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.NetAndDataStateView;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;
import com.renrenex.florist.view.xlisetview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list view calls back into onRefresh and onLoadMore through the XListView listener interface
 * implemented here.
 */
public class AllOrderFromFragment extends Fragment implements
        XListView.IXListViewListener {

    private XListView lv_fragment_allorderfrom;
    private static final String TAG = "AllOrderFromFragment==";
    /**
     * CUR_TYPE takes one of these status labels, and initData sends it to the server as the list
     * filter.
     */
    private static final String TAG_ALL = "全部";
    private static final String TAG_NEED_PAY = "待付款";
    private static final String TAG_NEED_RECEIVED = "待收货";
    private static final String TAG_FINISH = "已完成";
    private static final String TAG_CANCLE = "已取消";
    private static final String TAG_CUSTOMER_SERVICE = "售后";

    /**
     * Refresh modes read by parserData and fillData: UPDATE replaces the list and rebuilds the
     * adapter, LOAD_MORE appends a page to the list, and NOMAL replaces the list and turns both
     * pull gestures on or off depending on whether anything came back.
     */
    private static final int REFLASH_UPDATE = 0;
    private static final int REFLASH_LOAD_MORE = 1;
    private static final int REFLASH_NOMAL = 2;
    /**
     * Set before each initData call, by onResume, onLoadMore and restartState, and read when that
     * call's response arrives.
     */
    private int CUR_REFLASH_STATE = REFLASH_NOMAL;
    /**
     * The status filter sent with every list request, set by setTag.
     */
    private String CUR_TYPE = TAG_ALL;

    private AllOrderFromAdapter allOrderFromAdapter;
    private Gson gson;
    private RelativeLayout loading_orderlist_layout;
    private NetAndDataStateView net_data_;

    /**
     * Holds the fragment most recently made by getInstance.
     */
    private static AllOrderFromFragment instance;

    /**
     * Passed to every new adapter. For the cancelled and after-sale tabs it holds an icon name
     * rather than a status label.
     */
    private String sCur_type = TAG_ALL;

    /**
     * Row index saved by onItemClick so that onActivityResult knows which entry to update or
     * remove.
     */
    private int curPosition = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false leaves attaching the view to the fragment manager, as a fragment's view must not
        // be added to the container here.
        View view = inflater.inflate(R.layout.fragment_allorderfrom, container,
                false);
        lv_fragment_allorderfrom = (XListView) view
                .findViewById(R.id.lv_fragment_allorderfrom);
        loading_orderlist_layout = (RelativeLayout) view
                .findViewById(R.id.rl_loading);
        net_data_ = (NetAndDataStateView) view.findViewById(R.id.net_data_);

        // Turns on both pull gestures and auto load-more. parserData later turns them off when a
        // page comes back short or empty.
        lv_fragment_allorderfrom.setXListViewListener(this);
        lv_fragment_allorderfrom.setPullLoadEnable(true);
        lv_fragment_allorderfrom.setPullRefreshEnable(true);
        lv_fragment_allorderfrom.setAutoLoadEnable(true);

        // initData's response handler uses this Gson, so onCreateView must run before the first
        // list request. onResume runs after it, so that order holds.
        gson = new Gson();
        return view;
    }

    /**
     * Each call builds a new fragment and overwrites the static field. Callers get a fresh
     * instance every time.
     */
    public static AllOrderFromFragment getInstance() {
        instance = new AllOrderFromFragment();
        return instance;
    }

    /**
     * 设置 获取到的 列表命令
     *
     * @param index
     */
    public void setTag(int index) {
        // Maps a tab index from 0 to 5 onto the request filter and the adapter's type string.
        // Index 0 sets only CUR_TYPE. Any other index matches no case, leaves both fields
        // unchanged, and still logs the statistics event below.
        switch (index) {
            case 0:
                CUR_TYPE = "全部";
                break;
            case 1:
                CUR_TYPE = "待付款";
                sCur_type = "待付款";
                break;
            case 2:
                CUR_TYPE = "待收货";
                sCur_type = "待收货";
                break;
            case 3:
                CUR_TYPE = "已完成";
                sCur_type = "已完成";
                break;
            case 4:
                CUR_TYPE = "已取消";
                sCur_type = "mine_order_cancelen_icon";
                break;
            case 5:
                CUR_TYPE = "售后";
                sCur_type = "mine_order_aftersale_icon";
                break;
        }

        uMengOrderListTag();
    }

    /**
     * 点击标签统计
     */
    private void uMengOrderListTag() {
        // Sends the chosen tab label under the key "tag" as a statistics event. The HashMap cast
        // fits the signature of UmengStatistics.statistics.
        Map<String, String> map = new HashMap<String, String>();
        map.put("tag", CUR_TYPE);

        LogUtil.i("订单标签" + CUR_TYPE);

        UmengStatistics.statistics(getContext(), "EID_OrderList_Tag", (HashMap) map);
    }

    /**
     * Paging window sent with each list request: start is the offset and limit is the page size.
     * The first page is start 0, limit 10.
     */
    private int start = 0;
    private int limit = 10;
    private int flag = 0;
    /**
     * The list the adapter displays. Refresh and normal loads replace it with the page list,
     * load-more appends to it, and delete and onActivityResult edit it in place before calling
     * setNewData.
     */
    List<MineOrderListBean.DataBean.OrderListBean> orderList = new ArrayList<>();
    MineOrderListBean orderListBean;

    /**
     * Requests one page using CUR_TYPE, start and limit, and shows the loading layout until the
     * callback answers. It does not change the paging fields itself, so callers set start, limit
     * and CUR_REFLASH_STATE first. Failure shows state 0 on the status view, and a rejected or
     * data-less response shows state 3. Both offer a retry that calls initData again with the same
     * fields.
     */
    private void initData() {
        // getDeviceId needs the phone state permission, else "" is sent. The id is sent with every
        // list request.
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        String device_id;
        try {
            device_id = tm.getDeviceId();
        } catch (SecurityException e) {
            device_id = "";
        }

        LogUtil.i(" -----------------  " + CUR_TYPE + " " + start + " " + limit);

        // Every path of both callbacks below sets this layout back to GONE.
        loading_orderlist_layout.setVisibility(View.VISIBLE);

        Http.get_MY_ORDER_LIST(HttpCoreUrl.my_order_list, CUR_TYPE, start, limit, device_id, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp runs these callbacks on a background thread, possibly after the fragment
                // has left its activity. The null check drops late results, and runOnUiThread
                // moves the view updates onto the main thread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading_orderlist_layout.setVisibility(View.GONE);
                            // The list is hidden so that only the network-state view is shown. It
                            // stays hidden until a later response sets it visible again.
                            lv_fragment_allorderfrom.setVisibility(View.GONE);

                            Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();

                            LogUtil.i(" 订单列表  请求失败 ");

                            //网络连接状况界面
                            net_data_.setVisibility(View.VISIBLE);
                            net_data_.ChangeBgState(0);
                            // The retry reuses the current start and refresh state, so a failed
                            // load-more retries the same page.
                            net_data_.setOnRestartConnentNet(new NetAndDataStateView.OnRestartConnentNet() {
                                @Override
                                public void RestartConnent() {
                                    initData();
                                }
                            });

                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the callback thread, before switching threads, and the
                // string is captured for the UI runnable.
                final String string = response.body().string();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i(" json === 订单列表   " + string);

                            loading_orderlist_layout.setVisibility(View.GONE);

                            lv_fragment_allorderfrom.setVisibility(View.VISIBLE);

                            boolean isOk = IsSuccess.isSuccess(string, getActivity());

                            if (isOk) {
                                // Kept in a field, and only its data part is passed on to
                                // parserData.
                                orderListBean = gson.fromJson(string, MineOrderListBean.class);

                                MineOrderListBean.DataBean data = orderListBean.getData();
                                // A successful response with no data block is treated like a
                                // rejected one: state 3 with a retry.
                                if (data != null) {

                                    //网络连接状况界面
                                    net_data_.setVisibility(View.GONE);

                                    parserData(data);
                                } else {

                                    //网络连接状况界面
                                    net_data_.setVisibility(View.VISIBLE);
                                    net_data_.ChangeBgState(3);
                                    net_data_.setOnRestartConnentNet(new NetAndDataStateView.OnRestartConnentNet() {
                                        @Override
                                        public void RestartConnent() {
                                            initData();
                                        }
                                    });

                                }
                            } else {
                                //网络连接状况界面
                                net_data_.setVisibility(View.VISIBLE);
                                net_data_.ChangeBgState(3);
                                net_data_.setOnRestartConnentNet(new NetAndDataStateView.OnRestartConnentNet() {
                                    @Override
                                    public void RestartConnent() {
                                        initData();
                                    }
                                });
                                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 解析数据
     *
     * @param data
     */
    private void parserData(MineOrderListBean.DataBean data) {

        // This local page list shadows the orderList field. this.orderList below refers to the
        // field.
        List<MineOrderListBean.DataBean.OrderListBean> orderList = data.getOrderList();

        if (orderList != null) {
            // A refresh takes the page as the whole list and turns load-more back on, since an
            // earlier short page may have turned it off.
            if (CUR_REFLASH_STATE == REFLASH_UPDATE) {
                lv_fragment_allorderfrom.setPullLoadEnable(true);
                // The field now points at the page list itself, so a later load-more appends into
                // that same list object.
                this.orderList = orderList;
                lv_fragment_allorderfrom.stopRefresh();
            } else if (CUR_REFLASH_STATE == REFLASH_LOAD_MORE) {
                lv_fragment_allorderfrom.stopLoadMore();
                this.orderList.addAll(orderList);
            } else {
                // A normal load, from onResume, also replaces the list. An empty first page turns
                // off both gestures so that nothing can be pulled.
                this.orderList = orderList;

                if (this.orderList.size() <= 0) {
                    lv_fragment_allorderfrom.setPullLoadEnable(false);
                    lv_fragment_allorderfrom.setPullRefreshEnable(false);
                } else {
                    lv_fragment_allorderfrom.setPullLoadEnable(true);
                    lv_fragment_allorderfrom.setPullRefreshEnable(true);
                }
            }

            // Tests the size of this page, not the merged list. With limit 10, a page of 7 rows
            // turns off load-more, while a full page of 10 leaves it on for the next offset.
            if (orderList.size() < limit) {
                lv_fragment_allorderfrom.setPullLoadEnable(false);
            }

            fillData();
        } else {
            // A null list from the server ends the running refresh or load-more animation. For
            // load-more, it also treats the list as finished. Only a normal load shows state 3
            // with a retry.
            if (CUR_REFLASH_STATE == REFLASH_UPDATE) {
                lv_fragment_allorderfrom.stopRefresh();
            } else if (CUR_REFLASH_STATE == REFLASH_LOAD_MORE) {
                lv_fragment_allorderfrom.stopLoadMore();
                lv_fragment_allorderfrom.setPullLoadEnable(false);
            } else {

                //网络连接状况界面
                net_data_.setVisibility(View.VISIBLE);
                net_data_.ChangeBgState(3);
                net_data_.setOnRestartConnentNet(new NetAndDataStateView.OnRestartConnentNet() {
                    @Override
                    public void RestartConnent() {
                        initData();
                    }
                });

            }
        }
    }

    /**
     * 填充数据
     */
    private void fillData() {

        // Checks the merged list. If it is empty, the list is hidden and state 3 is shown, and no
        // retry is wired here.
        if (orderList.size() <= 0) {

            lv_fragment_allorderfrom.setVisibility(View.GONE);
            net_data_.setVisibility(View.VISIBLE);
            net_data_.ChangeBgState(3);
        } else {

            lv_fragment_allorderfrom.setVisibility(View.VISIBLE);

            // Refresh and normal loads bind a new adapter. Load-more reuses the existing adapter
            // and hands it the merged list, unless none exists yet.
            if (CUR_REFLASH_STATE == REFLASH_UPDATE) {
                allOrderFromAdapter = new AllOrderFromAdapter(getActivity(), orderList, sCur_type);
                lv_fragment_allorderfrom.setAdapter(allOrderFromAdapter);
            } else if (CUR_REFLASH_STATE == REFLASH_LOAD_MORE) {
                if (allOrderFromAdapter == null) {
                    allOrderFromAdapter = new AllOrderFromAdapter(getActivity(), orderList, sCur_type);
                    lv_fragment_allorderfrom.setAdapter(allOrderFromAdapter);
                } else {
                    allOrderFromAdapter.setNewData(orderList);
                }
            } else {
                allOrderFromAdapter = new AllOrderFromAdapter(getActivity(), orderList, sCur_type);
                lv_fragment_allorderfrom.setAdapter(allOrderFromAdapter);
            }
            // Runs after every bind so that whichever adapter is current has the row callbacks.
            setAdapterOnClick();
        }
    }

    private void setAdapterOnClick() {
        // Each callback below receives data from the adapter row and hands it to the request
        // helpers further down or to another activity.
        allOrderFromAdapter.setOnOrderItemStateClick(new AllOrderFromAdapter.onOrderItemStateClick() {
            @Override
            public void onComment(String orderId) {
                Map<String, String> map = new HashMap<String, String>();
                // Logs the evaluate and cancel events with the fixed "all" label, not with
                // CUR_TYPE.
                map.put("tag", TAG_ALL);
                UmengStatistics.statistics(getContext(), "EID_OrderList_Evaluate", (HashMap) map);

                Intent intent = new Intent(getActivity(), ReleaseEvaluateActivity.class);
                intent.putExtra("orderId", orderId);

                startActivity(intent);
            }

            @Override
            public void onBuyAgian(String orderId) {
                toBuyAgian(orderId);
            }

            @Override
            public void onItemClick(String orderId, int position) {

                // Saved here and read back in onActivityResult under request code 1234.
                curPosition = position;

                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("orderId", orderId);

                // The request starts from the activity, so the result reaches the host activity.
                // This fragment's onActivityResult sees code 1234 only if the activity forwards
                // it.
                getActivity().startActivityForResult(intent, 1234);
            }

            @Override
            public void lookEvaluate(String orderId) {
                Intent intent = new Intent(getActivity(), ShopEvaluateActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }

            @Override
            public void onCancelOrder(final String orderId, String message) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("tag", TAG_ALL);
                UmengStatistics.statistics(getContext(), "EID_OrderList_Cancle", (HashMap) map);

                // Uses the prompt supplied by the adapter when there is one, and a fixed
                // confirmation text otherwise.
                if (!TextUtils.isEmpty(message)) {
                    alertDialog = MessageHintDialog.newInstance(getActivity(), message);
                } else {
                    alertDialog = MessageHintDialog.newInstance(getActivity(), "确认要取消该订单吗");
                }

                // The dialog is stored in the alertDialog field so that the click handlers below
                // can dismiss it.
                alertDialog.show(getActivity().getFragmentManager(), "OrderList_Cancel");

                alertDialog.setPopDialogItemClick(new MessageHintDialog.PopDialogItemClick() {
                    @Override
                    public void onOkItemClick() {
                        // The cancel request starts before the dialog closes, and a successful
                        // reply reloads page one.
                        toCancelOrder(orderId);
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onCancleItemClick() {
                        alertDialog.dismiss();
                    }
                });
            }

            @Override
            public void onDeleteItem(int position) {
                toDeleteOrderItem(position);
            }

            @Override
            public void toPay(String orderId, int position) {
                // Goes straight to the cashier. toPayFailment reaches the same place only after
                // the server check passes.
                inToCashier(orderId);
            }

            @Override
            public void onComfigGet(String orderId) {
                comfigGet(orderId);
            }

            @Override
            public void inToCheckOrder(String orderId) {
                LogUtil.i("==orderId==" + orderId);
                // The same check serves two actions: "confirmOrder" with switchType 0 opens the
                // failed-payment order page, and "cashierDesk" with switchType 1 opens the
                // cashier.
                checkFailPayState(orderId, "confirmOrder", 0);
            }

            @Override
            public void toPayFailment(String orderId) {
                checkFailPayState(orderId, "cashierDesk", 1);
            }
        });
    }

    /**
     * 去收银台
     *
     * @param orderId
     */
    private void inToCashier(String orderId) {
        // The cashier receives "from" 1 and an orderId extra holding a JSON array with one object.
        // For order 123 that string is [{"orderId":"123"}].
        Intent intent = new Intent(getActivity(), CashierDeskActivity.class);
        intent.putExtra("from", 1);
        JSONArray ja = new JSONArray();

        JSONObject object = new JSONObject();

        try {
            // put with a String value does not throw here. If it ever did, the array would carry
            // an empty object.
            object.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ja.put(object);

        intent.putExtra("orderId", ja.toString());

        LogUtil.i("------------ ja.toString() " + ja.toString());

        // Started from the activity with code 2001, so any result goes to the host activity.
        getActivity().startActivityForResult(intent, 2001);
    }

    /**
     * 支付失败
     *
     * @param orderId
     */
    private void checkFailPayState(final String orderId, String action, final int switchType) {
        // Asks the server whether the order may go on for the given action, then routes on
        // switchType. A failed network call or a rejected response only hides the loading layout
        // and shows a toast or nothing.
        loading_orderlist_layout.setVisibility(View.VISIBLE);
        Http.Check_Order_Pay(HttpCoreUrl.check_order_pay, orderId, action, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderlist_layout.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 校验是否是可结算尾款的时间  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();

                LogUtil.i("尾款的时间" + string);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderlist_layout.setVisibility(View.GONE);

                        // A local Gson is used here, separate from the field, to parse the
                        // response into CheckOrderPayBean.
                        Gson gson = new Gson();
                        Type type = new TypeToken<CheckOrderPayBean>() {
                        }.getType();

                        boolean isOk = IsSuccess.isSuccess(string, getActivity());

                        if (isOk) {
                            CheckOrderPayBean checkOrderPayBean = gson.fromJson(string, type);

                            // Only a present data block with isSuccess true moves on. switchType 1
                            // opens the cashier and 0 opens the failed-payment check page.
                            if (checkOrderPayBean.getData() != null && checkOrderPayBean.getData().isSuccess()) {
                                if (switchType == 1) {
                                    inToCashier(orderId);
                                } else if (switchType == 0) {
                                    Intent intent = new Intent(getActivity(), FailPaymentCheckOrderActivity.class);
                                    intent.putExtra("orderId", orderId);

                                    getActivity().startActivity(intent);
                                }
                            } else {
                                // On a negative answer the server's message is shown if it has
                                // one. Otherwise nothing is shown.
                                if (checkOrderPayBean.getData() != null && !TextUtils.isEmpty(checkOrderPayBean.getData().getMsg()))
                                    Toast.makeText(getActivity(), checkOrderPayBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 确认到货
     *
     * @param orderId
     */
    private void comfigGet(String orderId) {
        // Sends the confirm-receipt request for one order. On success the list reloads from page
        // one instead of updating the row in place.
        loading_orderlist_layout.setVisibility(View.VISIBLE);
        Http.SGIN_ORDER(HttpCoreUrl.sgin_order, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderlist_layout.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 确认签收  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 确认签收   " + string);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderlist_layout.setVisibility(View.GONE);
                        boolean isOk = IsSuccess.isSuccess(string, getActivity());

                        if (isOk) {
                            // Confirming receipt also reloads the list from the first page.
                            restartState();
                            initData();
                        } else {
                            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1234, from the detail page, is handled, and resultCode is not checked.
        // On the all tab the row stays and its state is set to the cancelled icon name. On any
        // other tab the row is removed, so on the pending-pay tab with curPosition 2 the third row
        // disappears.
        if (requestCode == 1234) {
            if (CUR_TYPE.equals(TAG_ALL)) {
                orderList.get(curPosition).setOrderState("mine_order_cancelen_icon");
            } else {
                orderList.remove(curPosition);
            }

            // Hands the edited list to the adapter already bound.
            allOrderFromAdapter.setNewData(orderList);
        }
    }


    /**
     * Shared by every cancel prompt. Each onCancelOrder replaces it with a new dialog.
     */
    MessageHintDialog alertDialog;

    /**
     * 取消订单
     *
     * @param orderId
     */
    private void toCancelOrder(String orderId) {
        // Sends the cancel request. On success the list reloads from page one through restartState
        // and initData.
        loading_orderlist_layout.setVisibility(View.VISIBLE);
        Http.Order_Cancel_Order(HttpCoreUrl.order_cancel, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderlist_layout.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 取消订单  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                final String string = response.body().string();
                LogUtil.i(" json === 取消订单   " + string);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderlist_layout.setVisibility(View.GONE);

                        boolean isOk = IsSuccess.isSuccess(string, getActivity());

                        if (isOk) {
                            // A successful cancel reloads the list from the first page.
                            restartState();
                            initData();
                        } else {
                            //判断 服务器返回的数据 是否为空
                            if (!TextUtils.isEmpty(string)) {
                                String msg = null;
                                try {
                                    JSONObject object = new JSONObject(string);
                                    msg = object.getString("msg");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(msg)) {
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 再次购买
     *
     * @param orderId
     */
    private void toBuyAgian(String orderId) {
        LogUtil.i(" ---------------------- orderId " + orderId);
        loading_orderlist_layout.setVisibility(View.VISIBLE);
        // Asks the server to add the order's goods to the cart again. On success it updates the
        // app-wide cart count and shows the server's hint.
        Http.ORDER_Buy_Again(HttpCoreUrl.order_buy_again, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderlist_layout.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 再次购买  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 再次购买   " + string);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderlist_layout.setVisibility(View.GONE);

                        boolean isOk = IsSuccess.isSuccess(string, getActivity());

                        if (isOk) {
                            // These defaults stay if the body lacks a data object. The cart count
                            // is then set to 0 and an empty toast is shown.
                            int catrTotalCount = 0;
                            String msg = "";
                            try {
                                JSONObject object = new JSONObject(string);
                                JSONObject jsonObject = object.getJSONObject("data");
                                catrTotalCount = jsonObject.optInt("catrTotalCount");
                                msg = jsonObject.optString("hint");
                            } catch (JSONException e) {
                            }

                            // Stores the new cart count on the application object, where other
                            // screens can read it.
                            MyApplication.getInstance().setGoodcartCount(catrTotalCount);
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 删除订单
     *
     * @param position
     */
    private void toDeleteOrderItem(final int position) {
        // The id is taken from the row at tap time. The "" + turns whatever type getOrderId
        // returns into a string for the request.
        String orderId = "" + orderList.get(position).getOrderId();
        loading_orderlist_layout.setVisibility(View.VISIBLE);
        Http.get_MY_ORDER_LIST_DELETE_ITEM(HttpCoreUrl.my_order_list_delete_item, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderlist_layout.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 删除订单  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String string = response.body().string();
                LogUtil.i(" json === 删除订单   " + string);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_orderlist_layout.setVisibility(View.GONE);
                        boolean isOk = IsSuccess.isSuccess(string, getActivity());

                        if (isOk) {
                            // Removes the same position that was tapped, so it assumes the list
                            // has not changed while the request was in flight.
                            paserDeleteData(position);
                        } else {
                            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 删除操作 后解析数据
     *
     * @param position
     */
    private void paserDeleteData(int position) {
        // Logs the list size and each row state before and after the removal.
        LogUtil.i(" ---------------- size 1 = " + orderList.size());

        for (int i = 0; i < orderList.size(); i++) {
            LogUtil.i("---------------------- " + orderList.get(i).getOrderState());
        }

        // Removes the row locally instead of reloading, so later pages keep their offsets in
        // start.
        orderList.remove(position);

        LogUtil.i(" ---------------- size 2 = " + orderList.size());

        for (int i = 0; i < orderList.size(); i++) {
            LogUtil.i("---------------------- " + orderList.get(i).getOrderState());
        }

        // The adapter gets the same list object after the removal.
        allOrderFromAdapter.setNewData(orderList);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to this screen, including from the detail, evaluate and cashier activities,
        // reloads page one in normal mode. That rebinds a new adapter and re-applies the
        // empty-list gesture rules.
        CUR_REFLASH_STATE = REFLASH_NOMAL;
        start = 0;
        limit = 10;
        initData();
    }

    @Override
    public void onRefresh() {
        // A pull-down switches to UPDATE mode at offset 0 before reloading.
        restartState();
        initData();
    }

    @Override
    public void onLoadMore() {
        // Moves the offset forward by one page before the request. With limit 10, start goes 0,
        // then 10, then 20. A failed load-more leaves start advanced, and the retry button
        // requests that same page.
        start += limit;
        CUR_REFLASH_STATE = REFLASH_LOAD_MORE;
        initData();
    }

    /**
     * 重置状态
     */
    private void restartState() {
        // Puts the fragment back on the first page in UPDATE mode, so the next initData response
        // replaces the list and rebinds the adapter. Callers call initData right after this.
        CUR_REFLASH_STATE = REFLASH_UPDATE;
        start = 0;
        limit = 10;
    }

}
