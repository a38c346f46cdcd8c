/*
 * Shows the server's notification list in a pull-to-refresh, load-more list and opens a related
 * screen when an item is tapped. onRefresh and onLoadMore set CUR_REFLASH_STATE and the start
 * offset, then rerun initData. initData reads both fields when the request ends. The OkHttp
 * callbacks move to the UI thread, and paserData either replaces or appends to datalist, then
 * rebuilds or refreshes the adapter. A failed or rejected request, or an empty result, shows the
 * NetAndDataStateView instead; its retry button calls initData again.
 */
package com.renrenex.florist.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.adapter.NotificationAdapter;
import com.renrenex.florist.bean.NotificationBean;
import com.renrenex.florist.home.activity.OrderDetailActivity;
import com.renrenex.florist.home.activity.SelectCouponActivity;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.mine.activity.FloristWalletActivity;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.NetAndDataStateView;
import com.renrenex.florist.utils.ToastUtil;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;
import com.renrenex.florist.view.PageLoadingDialog;
import com.renrenex.florist.view.xlisetview.XListView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NotificationActivity extends com.renrenex.florist.base.BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private static final String TAG = "NotificationActivity==";

    private XListView lv_notification;
    private NotificationAdapter adapter;
    private RelativeLayout title_back;
    private TextView title_txt;

    //加载类型 状态 0第一次加载页面  1上拉加载   2下拉刷新
    private int CUR_REFLASH_STATE = 0;
    /**
     * Offset of the page to request. It grows by limit on each load-more and resets to 0 on
     * refresh, so after two load-mores it is 20.
     */
    private int start = 0;
    /**
     * Page size. A response with fewer than limit items is taken as the last page and disables
     * load-more.
     */
    private int limit = 10;
    private NetAndDataStateView notification_not_data;

    PageLoadingDialog loadingDialog = new PageLoadingDialog();  //页面加载动画
    private long mStartTime;
    private long mStopTime;
    private long mDuration;
    /**
     * Replaced by reference on first load and refresh, and appended to on load-more. Item clicks
     * index into it, so it must stay the list the adapter was built on.
     */
    List<NotificationBean.DataBean> datalist = new ArrayList<>();   //所有数据，包括上拉加载加载的数据


    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void initView() {
        super.initView();
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("通知");
        title_back.setOnClickListener(this);
        lv_notification = (XListView) findViewById(R.id.lv_notification);
        lv_notification.setXListViewListener(this);
        lv_notification.setPullLoadEnable(true); // 不足一页时paserData再关掉上拉加载
        notification_not_data = (NetAndDataStateView) findViewById(R.id.notification_not_data);
    }

    @Override
    protected void initData() {
        super.initData();
        // Shown for every request, including refresh and load-more, and dismissed by each
        // callback.
        loadingDialog.show(getFragmentManager(), "");
        // Hides any earlier error or empty state so it does not stay over a new result.
        notification_not_data.setVisibility(View.GONE);

        // Requests limit items from offset start. OkHttp calls back off the main thread, so each
        // branch posts its view work through runOnUiThread.
        Http.notificationOrActivity("0", start, limit, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showFailureToast(act, e);
                        loadingDialog.dismiss();
                        lv_notification.stopRefresh();
                        lv_notification.stopLoadMore();
                        // Rolls back the offset that onLoadMore advanced, so the next load-more
                        // asks for the same page again. For example, start goes from 10 back to 0,
                        // and the next load-more requests 10 again.
                        if (CUR_REFLASH_STATE == 1) {
                            start -= limit;
                        }
                        showNetData(1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the callback thread, before posting, so the network read
                // stays off the UI thread.
                final String responseText = response.body().string();
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (IsSuccess.isSuccess(TAG, responseText, act)) {
                            LogUtil.i("------------ 通知列表 " + responseText);
                            NotificationBean notificationBean = new Gson().fromJson(responseText, NotificationBean.class);
                            // When the response code equals "0003", an analytics event is sent
                            // with "source" set to this page.
                            if (notificationBean.getCode().equals("0003")) { //登录成功   参数 source
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("source", "通知页面");
                                UmengStatistics.statistics(mContext, "EID_Login_SuccessSource", (HashMap<String, String>) params);
                            }
                            if (null != notificationBean) {
                                paserData(notificationBean);
                            } else {
                                showNetData(1);
                            }
                        } else {
                            showNetData(1);
                        }
                    }
                });
            }
        });

    }

    /**
     * State 1 shows the view in its retry form, and retry reruns initData with the current start
     * and mode. Any other value selects the background used when the list is empty.
     */
    private void showNetData(int state) {
        notification_not_data.setVisibility(View.VISIBLE);
        if (state == 1) {
            notification_not_data.ChangeBgState(0);
            notification_not_data.setOnRestartConnentNet(new NetAndDataStateView.OnRestartConnentNet() {
                @Override
                public void RestartConnent() {
                    initData();
                }
            });
        } else {
            notification_not_data.ChangeBgState(8);
        }
    }


    /**
     * 通知列表数据 解析
     */
    private void paserData(NotificationBean notificationBean) {
        List<NotificationBean.DataBean> data = notificationBean.getData();
        if (CUR_REFLASH_STATE == 0) { //第一次加载页面
            // For example, with limit 10 a first page of 7 items turns load-more off.
            if (data.size() < limit) { //如果加载的数据集合，小于limit， 不让上拉刷新
                lv_notification.setPullLoadEnable(false);
            }
            //总数据源 赋值
            datalist = data;

        } else if (CUR_REFLASH_STATE == 1) {    //上拉加载

            lv_notification.stopLoadMore();
            if (data.size() < limit) {    //如果加载的数据集合，小于limit，这停止之。
                lv_notification.setPullLoadEnable(false);
            }
            // Appends, so earlier pages stay above the new items.
            datalist.addAll(data);  //上拉加载，数据加在尾部

        } else if (CUR_REFLASH_STATE == 2) {
            // Refresh replaces the whole list. onRefresh has already turned load-more back on.
            lv_notification.stopRefresh();;
            datalist = data;
        }

        // An empty list in any mode shows the empty state, and the adapter is left as it was.
        if (datalist.size() <= 0) {
            showNetData(2);
        } else if (CUR_REFLASH_STATE == 1 && adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new NotificationAdapter(this, datalist);
            lv_notification.setAdapter(adapter);

            adapter.setOnClickItemLayout(new NotificationAdapter.onClickItemLayout() {
                @Override
                public void itemCLickLayout(int position) {
                    // The type string picks the target screen. The order-related types pass
                    // topicId as the "orderId" string, and any unlisted type, including null,
                    // falls through to MainActivity.
                    String type = datalist.get(position).getType();
                    if ("订单发货".equals(type)) {
                        Intent intent = new Intent(NotificationActivity.this, OrderDetailActivity.class);         //订单详情页面
                        intent.putExtra("orderId", datalist.get(position).getTopicId() + "");
                        startActivity(intent);
                    } else if ("售后审批".equals(type)) {
                        Intent intent = new Intent(NotificationActivity.this, OrderDetailActivity.class);         //订单详情页面
                        intent.putExtra("orderId", datalist.get(position).getTopicId() + "");
                        startActivity(intent);
                    } else if ("欠款提醒".equals(type)) {
                        Intent intent = new Intent(NotificationActivity.this, OrderDetailActivity.class);         //订单详情页面
                        intent.putExtra("orderId", datalist.get(position).getTopicId() + "");
                        startActivity(intent);
                    } else if ("钱包支付".equals(type)) {
                        Intent intent = new Intent(NotificationActivity.this, FloristWalletActivity.class);       //花店钱包
                        startActivity(intent);
                    } else if ("婚庆抢单".equals(type)) {
                        //暂无点击事件
                    } else if ("代金券发放".equals(type)) {
                        Intent intent = new Intent(NotificationActivity.this, FloristWalletActivity.class);       //花店钱包
                        startActivity(intent);
                    } else if ("代金券到期提醒".equals(type)) {
                        Intent intent = new Intent(NotificationActivity.this, SelectCouponActivity.class);        //选择代金券
                        startActivity(intent);
                    } else if ("到货通知".equals(type)) {
                        Intent intent = new Intent(NotificationActivity.this, SelectCouponActivity.class);        //选择代金券
                        startActivity(intent);
                    } else if ("确认订单提醒".equals(type)) {
                        Intent intent = new Intent(NotificationActivity.this, SelectCouponActivity.class);        //选择代金券
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(NotificationActivity.this, MainActivity.class);                //首页
                        startActivity(intent);
                    }
                }
            });


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Re-enables load-more, since an earlier short page may have disabled it.
        lv_notification.setPullLoadEnable(true);
        CUR_REFLASH_STATE = 2;
        // Starts over from the first page.
        start = 0;
        initData();
    }

    @Override
    public void onLoadMore() {
        CUR_REFLASH_STATE = 1;
        // Advances before the request. onFailure subtracts limit again if the request fails.
        start += limit;
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
