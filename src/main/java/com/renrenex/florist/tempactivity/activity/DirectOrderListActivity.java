/*
 * Shows the list of direct-ship orders fetched from the server, and lets the user confirm receipt
 * of an order or open its detail screen. onResume calls initData each time the screen comes to the
 * front. initData shows a loading layer, requests the page given by start and limit, and on the UI
 * thread either parses the JSON into DirectOrderListBean and binds a new adapter, or shows the
 * state view with a retry hook that calls initData again. Adapter callbacks route item clicks. A
 * button on an order in the awaiting-receipt status opens a confirmation dialog, and its OK path
 * posts the receipt request and then reloads the list. initTitle and initView must run in onCreate
 * before initData touches the views.
 */
package com.renrenex.florist.tempactivity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.tempactivity.adapter.DirectOrderListAdapter;
import com.renrenex.florist.tempactivity.bean.DirectOrderListBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.NetAndDataStateView;
import com.renrenex.florist.view.CommonDialog;
import com.renrenex.florist.view.xlisetview.XListView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DirectOrderListActivity extends Activity implements View.OnClickListener,
        XListView.IXListViewListener {
    private Gson gson;
    private RelativeLayout title_back;
    private TextView title_txt;
    private NetAndDataStateView net_data_;
    private RelativeLayout loading_orderlist_layout;
    DirectOrderListBean listBean;
    /**
     * Paging offset and page size sent with every list request; nothing shown here changes them,
     * so each request asks for the first 20 orders.
     */
    private int start = 0;
    private int limit = 20;
    private ListView direct_list_lv;
    private DirectOrderListAdapter adapter;
    /**
     * Holds the current confirmation dialog so its OK and cancel callbacks dismiss that same
     * instance; each toFinishOrderPop call replaces it.
     */
    CommonDialog hintdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_order_list);

        gson = new Gson();
        initTitle();
        initView();
    }

    private void initView() {
        direct_list_lv = (ListView) findViewById(R.id.direct_list_lv);
        net_data_ = (NetAndDataStateView) findViewById(R.id.net_data_);
        loading_orderlist_layout = (RelativeLayout) findViewById(R.id.rl_loading);

    }

    /**
     * Makes the loading layer visible before the request, and both callbacks hide it again. OkHttp
     * callbacks run off the main thread, so every view change below is posted through
     * runOnUiThread.
     */
    private void initData() {
        loading_orderlist_layout.setVisibility(View.VISIBLE);
        Http.get_DIRECT_ORDER_LIST(HttpCoreUrl.direct_order_list, start, limit,
                new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        DirectOrderListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading_orderlist_layout.setVisibility(View.GONE);
                                direct_list_lv.setVisibility(View.GONE);
                                Toast.makeText(DirectOrderListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                LogUtil.i(" 直发清单列表  请求失败 ");
                                net_data_.setVisibility(View.VISIBLE);
                                net_data_.ChangeBgState(0);
                                // Retry calls initData again, so tapping it repeats the same
                                // start/limit request and replays this failure or success
                                // handling.
                                net_data_.setOnRestartConnentNet(new NetAndDataStateView.OnRestartConnentNet() {
                                    @Override
                                    public void RestartConnent() {
                                        initData();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the callback thread because string() is blocking I/O
                        // and consumes the body; only the resulting String crosses to the UI
                        // thread.
                        final String string = response.body().string();
                        DirectOrderListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.i(" json === 直发清单订单列表   " + string);
                                loading_orderlist_layout.setVisibility(View.GONE);
                                direct_list_lv.setVisibility(View.VISIBLE);
                                // When IsSuccess.isSuccess returns false, nothing more happens
                                // here: the list stays visible with its previous adapter, if any,
                                // and the state view keeps its last state.
                                if (IsSuccess.isSuccess(string, DirectOrderListActivity.this)) {
                                    listBean = gson.fromJson(string, DirectOrderListBean.class);
                                    DirectOrderListBean.DataBean data = listBean.getData();
                                    // A successful reply without a data object shows the state
                                    // view in mode 3 with the same retry hook. A data object whose
                                    // list is null or empty still goes to parserData.
                                    if (data != null) {
                                        net_data_.setVisibility(View.GONE);
                                        parserData(data);
                                    } else {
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
                        });
                    }
                });
    }

    private void parserData(DirectOrderListBean.DataBean data) {
        List<DirectOrderListBean.DataBean.ListBean> list = data.getList();

        fillData(list);
    }

    /**
     * Each successful load builds a fresh adapter, so the button listener must be attached again
     * here; a listener set on an earlier adapter no longer receives clicks.
     */
    private void fillData(List<DirectOrderListBean.DataBean.ListBean> list) {
        adapter = new DirectOrderListAdapter(this, list);
        direct_list_lv.setAdapter(adapter);
        adapter.setOnItemButtonClick(new DirectOrderListAdapter.OnItemButtonClick() {
            @Override
            public void onItemClick(String id, String statu) {
                LogUtil.i(" --------------------- button + id  =  " + id);
                // The constant is the receiver of equals, so a null status falls through to
                // opening the detail screen instead of throwing.
                if ("待收货".equals(statu)) {
                    toFinishOrderPop(id);
                } else {
                    // Any other status opens DirectOrderDetailActivity with the order id under the
                    // "ID" extra, the same as tapping the row layout.
                    Intent intent = new Intent(DirectOrderListActivity.this, DirectOrderDetailActivity.class);
                    intent.putExtra("ID", id);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLayoutClick(String id) {
                LogUtil.i(" ---------------------layout +  id  =  " + id);
                Intent intent = new Intent(DirectOrderListActivity.this, DirectOrderDetailActivity.class);
                intent.putExtra("ID", id);
                startActivity(intent);
            }
        });
    }

    /**
     * The listener is set after show(). OK dismisses the dialog before starting the request, so
     * the dialog is gone while the loading layer is up.
     */
    private void toFinishOrderPop(final String id) {
        hintdialog = CommonDialog.newInstance(this, "", "是否确认收货", "");
        hintdialog.show(getFragmentManager(), "DIRECT_SURE_TAKE_STUFF");
        hintdialog.setPopDialogItemClick(new CommonDialog.PopDialogItemClick() {
            @Override
            public void onOkItemClick() {
                hintdialog.dismiss();
                toFinishOrder(id);
            }

            @Override
            public void onCancleItemClick() {
                hintdialog.dismiss();
            }
        });
    }

    /**
     * Sends the confirm-receipt request for one order id. On failure, only the loading layer is
     * hidden and a toast is shown, with no retry view. On success, initData refetches the whole
     * list so the confirmed order shows its new status.
     */
    private void toFinishOrder(String id) {
        loading_orderlist_layout.setVisibility(View.VISIBLE);
        Http.get_DIRECT_sure_TAKE_ORDER_(HttpCoreUrl.direct_to_finish,
                id, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        DirectOrderListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading_orderlist_layout.setVisibility(View.GONE);
                                Toast.makeText(DirectOrderListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                LogUtil.i(" 直发订单 确认收货  请求失败 ");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String string = response.body().string();
                        DirectOrderListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.i(" json === 直发订单 确认收货   " + string);
                                loading_orderlist_layout.setVisibility(View.GONE);
                                if (IsSuccess.isSuccess(string, DirectOrderListActivity.this)) {
                                    initData();
                                }
                            }
                        });
                    }
                });
    }


    private void initTitle() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("直发清单列表");
        title_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * Loading here instead of in onCreate refreshes the list every time the user returns, for
     * example after DirectOrderDetailActivity finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
