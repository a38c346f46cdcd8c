/*
 * Shows a shop's orders as a swipeable pager under a horizontal strip of tabs, and fills the tab
 * badges with per-state order counts from the server. onCreate binds the views, attaches the pager
 * adapter, wires the tab clicks and then starts the count request. Tabs and pager stay in step: a
 * tab click sets the pager's current item, and the pager's page-selected callback calls
 * selectOrder, which recolors the tabs and scrolls the strip. The count request answers on an
 * OkHttp callback thread, and every view update is posted back with runOnUiThread.
 */
package com.renrenex.florist.shopmanager.ordermanage.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shopmanager.ordermanage.adapter.OrderManageAdapter;
import com.renrenex.florist.shopmanager.ordermanage.bean.ShopOrderListBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.LazyViewPager;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OrderManageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The activity itself; getData casts it back to Activity for IsSuccess, so it must stay an
     * Activity.
     */
    private Context mContext = OrderManageActivity.this;
    private Toolbar mToolbar;
    private LinearLayout mLlback;
    private TextView mTvTitle;
    private TextView mTvRight;
    private View mView;
    private ImageView mIvBack;
    public static final int PAGE1 = 0;
    public static final int PAGE2 = 1;
    public static final int PAGE3 = 2;
    public static final int PAGE4 = 3;
    public static final int PAGE5 = 4;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mOrderLinearLayout;
    private LazyViewPager mViewPager;
    private OrderManageAdapter mFragmentPagerAdapter;
    /**
     * Badge views on the tabs; getData writes the pay, delivery, received and cancelled counts
     * into the last four.
     */
    private TextView mTvAllNum;
    private TextView mTvWaitPayNum;
    private TextView mTvWaitDeliverNum;
    private TextView mTvWaitGetNum;
    private TextView mTvFinishNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Order matters: setPageAdapter and setOrderClick dereference mViewPager and
        // mOrderLinearLayout, which are null until initFindVIew runs.
        initFindVIew();
        setPageAdapter();
        setOrderClick();
        getData();
    }


    private void setPageAdapter() {
        // Built on the support fragment manager, so the pages are fragments owned by this
        // activity.
        mFragmentPagerAdapter = new OrderManageAdapter(getSupportFragmentManager());
        mFragmentPagerAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // Tab highlighting and strip scrolling run only from this callback; setOrderClick changes
        // pages solely through setCurrentItem and never calls selectOrder itself.
        mViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectOrder(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    private void initFindVIew() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mLlback = (LinearLayout) findViewById(R.id.toolbar_back);
        mIvBack = (ImageView) findViewById(R.id.toolbar_back_iv);
        mTvTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mView = findViewById(R.id.toolbar_view);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.order_hScrollViewId);
        mOrderLinearLayout = (LinearLayout) findViewById(R.id.order_ll);
        mViewPager = (LazyViewPager) findViewById(R.id.order_viewPager);
        mTvAllNum = (TextView)findViewById(R.id.order_tv_all_num);
        mTvWaitPayNum = (TextView)findViewById(R.id.order_tv_wait_pay_num);
        mTvWaitDeliverNum = (TextView)findViewById(R.id.order_tv_wait_deliver_num);
        mTvWaitGetNum = (TextView)findViewById(R.id.order_tv_wait_harvest_num);
        mTvFinishNum = (TextView)findViewById(R.id.order_tv_wait_finish_num);

        // The back row uses this activity's onClick, which finishes the screen.
        mLlback.setOnClickListener(this);
        initToolbar();
    }

    private void initToolbar() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mTvTitle.setTextColor(getResources().getColor(R.color.txt_title));
        mTvTitle.setText("订单管理");
        mView.setVisibility(View.GONE);
        mTvRight.setVisibility(View.GONE);
    }

    private void getData(){
        // The user id and the fixed state filter "待发货" are sent; only the stateCount part of the
        // reply is used here.
        String userId= SharedPrefHelper.getInstance().getUserId();
        Http.Shop_OrderList(HttpCoreUrl.Shop_Order_List, userId, "待发货", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure runs on an OkHttp worker thread, and a Toast has to be shown from the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread because string() does blocking
                // I/O and an OkHttp body can be consumed only once.
                final String responseString = response.body().string();
                LogUtil.i("全部订单" + responseString);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The raw string is checked first and parsed with Gson only on success; on
                        // failure a toast is shown instead.
                        if (IsSuccess.isSuccess(responseString, (Activity) mContext)) {
                            Gson gson = new Gson();
                            ShopOrderListBean orderListBean = gson.fromJson(responseString, ShopOrderListBean.class);
                            // If data or stateCount is missing, every badge keeps whatever state
                            // it already had.
                            if (orderListBean.getData() != null && orderListBean.getData().getStateCount() != null) {
                                // Badge rule, the same for all four counts: a count above 0 is
                                // shown, capped at two digits (150 shows "99", 7 shows "7"); 0 or
                                // less hides the badge. This branch alone never sets VISIBLE, so
                                // the pay badge shows only if the layout starts it visible.
                                if (!TextUtils.isEmpty(orderListBean.getData().getStateCount().getWaitPay()+"")&&orderListBean.getData().getStateCount().getWaitPay()>0){
                                    int waitPay = orderListBean.getData().getStateCount().getWaitPay();
                                    if (waitPay>99){
                                        mTvWaitPayNum.setText("99");
                                    }else {
                                        mTvWaitPayNum.setText(waitPay+"");
                                    }
                                }else {
                                    mTvWaitPayNum.setVisibility(View.GONE);
                                }
                                // Delivery count; this branch and the two below force VISIBLE
                                // first, so a badge hidden by an earlier reply reappears.
                                if (!TextUtils.isEmpty(orderListBean.getData().getStateCount().getWaitDelivery()+"")&&orderListBean.getData().getStateCount().getWaitDelivery()>0){
                                    mTvWaitDeliverNum.setVisibility(View.VISIBLE);
                                    int waitDelivery = orderListBean.getData().getStateCount().getWaitDelivery();
                                    if (waitDelivery>99){
                                        mTvWaitDeliverNum.setText("99");
                                    }else {
                                        mTvWaitDeliverNum.setText(waitDelivery+"");
                                    }
                                }else {
                                    mTvWaitDeliverNum.setVisibility(View.GONE);
                                }
                                // The waiting-to-receive count goes to mTvWaitGetNum.
                                if (!TextUtils.isEmpty(orderListBean.getData().getStateCount().getWaitReceived()+"")&&orderListBean.getData().getStateCount().getWaitReceived()>0){
                                    mTvWaitGetNum.setVisibility(View.VISIBLE);
                                    int waitGet = orderListBean.getData().getStateCount().getWaitReceived();
                                    if (waitGet>99){
                                        mTvWaitGetNum.setText("99");
                                    }else {
                                        mTvWaitGetNum.setText(waitGet+"");
                                    }
                                }else {
                                    mTvWaitGetNum.setVisibility(View.GONE);
                                }
                                // The cancelled count drives the finish badge; the local named
                                // waitPay holds that cancelled value.
                                if (!TextUtils.isEmpty(orderListBean.getData().getStateCount().getCancelled()+"")&&orderListBean.getData().getStateCount().getCancelled()>0){
                                    mTvFinishNum.setVisibility(View.VISIBLE);
                                    int waitPay = orderListBean.getData().getStateCount().getCancelled();
                                    if (waitPay>99){
                                        mTvFinishNum.setText("99");
                                    }else {
                                        mTvFinishNum.setText(waitPay+"");
                                    }
                                }else {
                                    mTvFinishNum.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

    /**
     * Every child of order_ll is cast to RelativeLayout, so any other view type there throws
     * ClassCastException. Child i gets tag i, so child order must match page order.
     */
    private void setOrderClick() {
        for (int i = 0; i < mOrderLinearLayout.getChildCount(); i++) {
            final RelativeLayout relativeLayout = (RelativeLayout) mOrderLinearLayout.getChildAt(i);
            relativeLayout.setTag(i);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads back the Integer tag set above; tapping the third tab (tag 2) moves
                    // the pager to page 2.
                    int index = (int) view.getTag();
                    mViewPager.setCurrentItem(index);
                }
            });

        }
    }

    /**
     * Only the tab at index gets main_color; all others get txt_par. Each tab's text must be child
     * 0 of its RelativeLayout. order_ll needs a child at index, or the scroll below has no tab to
     * read.
     */
    private void selectOrder(int index) {
        TextView mTextView = null;
        for (int i = 0; i < mOrderLinearLayout.getChildCount(); i++) {
            RelativeLayout mPerent = (RelativeLayout) mOrderLinearLayout.getChildAt(i);
            mTextView = (TextView) mPerent.getChildAt(0);
            if (i == index) {
                mTextView.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                mTextView.setTextColor(getResources().getColor(R.color.txt_par));
            }
        }
        // scroll the tab strip so the selected tab text sits in the middle of the screen
        RelativeLayout selected = (RelativeLayout) mOrderLinearLayout.getChildAt(index);
        // The selected tab's RelativeLayout has its text as child 0.
        mTextView = (TextView) selected.getChildAt(0);
        // selected.getLeft() is the tab's x inside the strip and the text's left is relative to
        // the tab, so left and right are the text's edges in strip coordinates.
        int left = selected.getLeft() + mTextView.getLeft();
        int right = selected.getLeft() + mTextView.getRight();
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int width = metric.widthPixels;
        // The target is the text's center minus half the screen width. Example: tab at 400, text
        // at 20 to 100 inside it, screen 1080: left 420, right 500, target 420 - 540 + 40 = -80,
        // which the scroll view clamps to 0. Using the screen width assumes the strip spans the
        // full screen.
        mHorizontalScrollView.smoothScrollTo(left - width / 2 + (right - left) / 2, 0);
    }

    @Override
    public void onClick(View v) {
        // Only toolbar_back is registered with this listener.
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
