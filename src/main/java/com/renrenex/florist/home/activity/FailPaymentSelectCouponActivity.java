/*
 * Loads the coupons for an order over HTTP and shows them on three ViewPager pages, then returns
 * the picked coupon to the launching screen with result code 2001. onCreate reads the order id and
 * the current coupon id from the Intent, builds the title and the three page views, and then calls
 * initData, but only when an order id was passed. The OkHttp callback moves to the UI thread, and
 * on success it parses the JSON with Gson and hands the data to fillData, which binds adapters,
 * counts and tab labels. Tab taps and page swipes both go through setTitleSelectState, and
 * choosing a coupon or the "no coupon" row ends the screen with extras CouponId, couponPrice and
 * alreadySelect.
 */
package com.renrenex.florist.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.home.adapter.SelectCouponAbleAdapter;
import com.renrenex.florist.home.adapter.SelectCouponUnableAdapter;
import com.renrenex.florist.home.adapter.SelectCouponUseRecordAdapter;
import com.renrenex.florist.home.adapter.SelectVpAdapter;
import com.renrenex.florist.home.bean.SelectCouponBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 支付尾款时，选择优惠券
 */
public class FailPaymentSelectCouponActivity extends Activity implements View.OnClickListener {

    private RelativeLayout title_back;
    private TextView title_txt;
    private TextView coupon_useable_txt, coupon_useunable_txt, coupon_record_txt;
    private ViewPager coupon_list_vp;
    private Gson gson;

    private ListView listview1, listview2, listview3;
    private RelativeLayout loading_coupon_page;
    private LinearLayout select_coupon_not_layout3;
    private LinearLayout select_coupon_not_layout1;
    private LinearLayout select_coupon_not_layout2;
    private View view1, view2, view3;
    /**
     * Holds the page views in ViewPager order. initView adds them as usable, record, unusable, so
     * page 0 is usable, 1 is the record and 2 is unusable.
     */
    private List<View> viewList = new ArrayList<>();
    private SelectVpAdapter vpAdapter;

    private LinearLayout mLLNoUse1;
    private LinearLayout mLLNoUse2;
    private LinearLayout mLLNoUse3;
    private ImageView mIvNouse1;
    private ImageView mIvNouse2;
    private ImageView mIvNouse3;

    /**
     * Last parsed response. It is replaced on each successful request and is null until then.
     */
    private SelectCouponBean selectCouponBean;//优惠券集合

    /**
     * Count shown in the usable tab label. fillData counts only entries whose isOccupy() is false,
     * while fillDataNotCrl uses the full list size.
     */
    private int availableCount;
    private int unavailableCount;
    private int useCount;//  可使用 不可使用 使用记录 ，分别几张券

    //分别是  可使用列表 不可使用列表 使用记录列表
    List<SelectCouponBean.DataBean.UsableListBean> availableList;
    List<SelectCouponBean.DataBean.UsableNotListBean> unavailableList;
    List<SelectCouponBean.DataBean.UseListBean> useList;

    /**
     * Toggled each time the "no coupon" row is tapped, which also picks that row's checkbox image.
     * The activity finishes right after the toggle.
     */
    private boolean isNoUse;  //标记是否勾选不优惠

    private SelectCouponAbleAdapter ableAdapter;
    private SelectCouponUnableAdapter unableAdapter;
    private SelectCouponUseRecordAdapter useRecordAdapter;


    private String orderId; //需要订单的ID去获取优惠券列表

    /**
     * Compared as a string against each usable coupon's getUserCouponId(), so a numeric id 12
     * matches "12".
     */
    private String CurSelCouponId;//当前的优惠券 的ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_select);
        gson = new Gson();
        Intent intent = getIntent();
        // When this extra is absent, initData is skipped. The loading layer is then never shown
        // and the ViewPager gets no adapter.
        orderId = intent.getStringExtra("orderId");
        CurSelCouponId = intent.getStringExtra("CurSelCouponId");
        initTitle();
        initView();
        if (orderId != null) {
            initData();
        }
    }

    //只填充可使用和不可用列表，不含使用记录
    private void fillDataNotCrl(SelectCouponBean.DataBean dataBean) {
        availableList = dataBean.getUsableList();
        unavailableList = dataBean.getUsableNotList();
        if (unavailableList != null && unavailableList.size() > 0) {     //不可用
            unavailableCount = unavailableList.size();
            select_coupon_not_layout2.setVisibility(View.GONE);
            unableAdapter = new SelectCouponUnableAdapter(this, unavailableList, false);
            listview2.setAdapter(unableAdapter);
        } else {
            unavailableCount = 0;
            select_coupon_not_layout2.setVisibility(View.VISIBLE);
        }
        if (availableList != null && availableList.size() > 0) { //可用
            availableCount = availableList.size();
            select_coupon_not_layout1.setVisibility(View.GONE);
            ableAdapter = new SelectCouponAbleAdapter(this, availableList, false);
            listview1.setAdapter(ableAdapter);
        } else {
            availableCount = 0;
            select_coupon_not_layout1.setVisibility(View.VISIBLE);
        }
        coupon_useable_txt.setText("可使用(" + availableCount + ")");
        coupon_useunable_txt.setText("不可用(" + unavailableCount + ")");

        vpAdapter = new SelectVpAdapter(viewList);
        coupon_list_vp.setAdapter(vpAdapter);
        // Adds another listener on each call. Page changes then reach setTitleSelectState once per
        // listener added.
        coupon_list_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.i("-------------- onPageScrolled = " + position + " " + positionOffset + " " + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.i("-------------- onPageSelected = " + position);
                setTitleSelectState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.i("-------------- onPageScrollStateChanged = " + state);
            }
        });
    }

    //初始化视图
    private void initView() {

        view1 = View.inflate(this, R.layout.view_item_listview, null);
        listview1 = (ListView) view1.findViewById(R.id.viewpager_item_lv1);
        select_coupon_not_layout1 = (LinearLayout) view1.findViewById(R.id.select_coupon_not_layout);
        mLLNoUse1 = (LinearLayout) view1.findViewById(R.id.favor_ll_no_use);
        mIvNouse1 = (ImageView) view1.findViewById(R.id.favor_iv_no_use);
        mLLNoUse1.setOnClickListener(this);
        mLLNoUse1.setVisibility(View.VISIBLE);

        view2 = View.inflate(this, R.layout.view_item_listview, null);
        listview2 = (ListView) view2.findViewById(R.id.viewpager_item_lv1);
        select_coupon_not_layout2 = (LinearLayout) view2.findViewById(R.id.select_coupon_not_layout);
        mLLNoUse2 = (LinearLayout) view2.findViewById(R.id.favor_ll_no_use);
        mIvNouse2 = (ImageView) view2.findViewById(R.id.favor_iv_no_use);
        mLLNoUse2.setVisibility(View.GONE);

        view3 = View.inflate(this, R.layout.view_item_listview, null);
        listview3 = (ListView) view3.findViewById(R.id.viewpager_item_lv1);
        select_coupon_not_layout3 = (LinearLayout) view3.findViewById(R.id.select_coupon_not_layout);
        mLLNoUse3 = (LinearLayout) view3.findViewById(R.id.favor_ll_no_use);
        mIvNouse3 = (ImageView) view3.findViewById(R.id.favor_iv_no_use);
        mLLNoUse3.setVisibility(View.GONE);

        viewList.add(view1);
        viewList.add(view3);
        viewList.add(view2);

        coupon_list_vp = (ViewPager) findViewById(R.id.coupon_list_vp);
        loading_coupon_page = (RelativeLayout) findViewById(R.id.rl_loading);
        coupon_useable_txt = (TextView) findViewById(R.id.coupon_useable_txt);
        coupon_useunable_txt = (TextView) findViewById(R.id.coupon_useunable_txt);
        coupon_record_txt = (TextView) findViewById(R.id.coupon_record_txt);
        coupon_useable_txt.setOnClickListener(this);
        coupon_useunable_txt.setOnClickListener(this);
        coupon_record_txt.setOnClickListener(this);

    }

    //初始化数据
    private void initData() {
        loading_coupon_page.setVisibility(View.VISIBLE);
        Http.get_FAIL_PAYMENT_ORDER_COUPON_LIST(HttpCoreUrl.fail_payment_select_coupon_list, orderId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a worker thread, so the toast and the visibility change are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_coupon_page.setVisibility(View.GONE);
                        Toast.makeText(FailPaymentSelectCouponActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        LogUtil.i(" 支付尾款获取优惠券列表  请求失败 ");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread, because string() blocks. The final
                // string is then captured by the UI-thread Runnable.
                final String string = response.body().string();
                // Splits the log in two at the middle index. A 9-character body logs indices 0–4
                // and then 4–9.
                LogUtil.i(" json === 支付尾款优惠券列表   1 " + string.subSequence(0, string.length() / 2));
                LogUtil.i(" json === 支付尾款优惠券列表   2 " + string.subSequence(string.length() / 2, string.length()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    loading_coupon_page.setVisibility(View.GONE);
                    // IsSuccess decides whether the body counts as a success before Gson parses
                    // it. When it does not, no list is bound and only the loading layer is hidden.
                    if (IsSuccess.isSuccess(string, FailPaymentSelectCouponActivity.this)) {

                        selectCouponBean = gson.fromJson(string, SelectCouponBean.class);
                        SelectCouponBean.DataBean dataBean = selectCouponBean.getData();

                        // A response with no data object leaves every page unbound and every tab
                        // label unchanged.
                        if (dataBean != null) fillData(dataBean);
                    }
                    }
                });
            }
        });
    }

    //填充数据
    private void fillData(SelectCouponBean.DataBean dataBean) {
        availableList = dataBean.getUsableList();
        unavailableList = dataBean.getUsableNotList();
        useList = dataBean.getUseList();

        filterAvailableListSelectedItem();

        //使用记录列表 的  适配和显示隐藏提示
        if (useList != null && useList.size() > 0) {
            useCount = useList.size();
            select_coupon_not_layout3.setVisibility(View.GONE);
            useRecordAdapter = new SelectCouponUseRecordAdapter(this, useList, false);
            listview3.setAdapter(useRecordAdapter);
        } else {
            useCount = 0;
            select_coupon_not_layout3.setVisibility(View.VISIBLE);
        }
        coupon_record_txt.setText("使用记录(" + useCount + ")");

        //可用列表 的  适配和显示隐藏提示
        if (availableList != null && availableList.size() > 0) {     //可用
            select_coupon_not_layout1.setVisibility(View.GONE);
            ableAdapter = new SelectCouponAbleAdapter(this, availableList, false);
            listview1.setAdapter(ableAdapter);
            // The item listener is attached only after ableAdapter exists. setAbleListener checks
            // for null anyway.
            setAbleListener();

        } else {
            availableCount = 0;
            select_coupon_not_layout1.setVisibility(View.VISIBLE);
        }
        // Resets the count and then counts the coupons that are not occupied. With three usable
        // coupons, one of them occupied, the label reads "可使用(2)" while the list still shows all
        // three rows.
        availableCount = 0;
        if (availableList != null) {
            for (int i = 0; i < availableList.size(); i++) {
                if (!availableList.get(i).isOccupy()) {
                    availableCount++;
                }
            }
        }

        coupon_useable_txt.setText("可使用(" + availableCount + ")");

        //不可用列表 的  适配和显示隐藏提示
        if (unavailableList != null && unavailableList.size() > 0) {     //不可用
            unavailableCount = unavailableList.size();
            select_coupon_not_layout2.setVisibility(View.GONE);
            unableAdapter = new SelectCouponUnableAdapter(this, unavailableList, false);
            listview2.setAdapter(unableAdapter);
        } else {
            unavailableCount = 0;
            select_coupon_not_layout2.setVisibility(View.VISIBLE);
        }
        coupon_useunable_txt.setText("不可用(" + unavailableCount + ")");


        // A new pager adapter is created here even if fillDataNotCrl set one earlier.
        vpAdapter = new SelectVpAdapter(viewList);
        coupon_list_vp.setAdapter(vpAdapter);
        coupon_list_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.i("-------------- onPageScrolled = " + position + " " + positionOffset + " " + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.i("-------------- onPageSelected = " + position);
                setTitleSelectState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.i("-------------- onPageScrollStateChanged = " + state);
            }
        });
    }


    /**
     * Marks the coupon whose id equals CurSelCouponId as selected and clears the flag on every
     * other coupon. Because equals is called on CurSelCouponId, that id has to be non-null
     * whenever the usable list has entries.
     */
    private void filterAvailableListSelectedItem() {  //       在可用列表中选中对应的优惠券
        if (availableList != null && availableList.size() > 0) {
            for (int i = 0; i < availableList.size(); i++) {
                LogUtil.i(" --------------- CurSelCouponId = " + CurSelCouponId + "  availableList.get(i).getUserCouponId() = " + availableList.get(i).getUserCouponId() + " ");
                if (CurSelCouponId.equals(availableList.get(i).getUserCouponId() + "")) {
                    availableList.get(i).setAlreadySelect(true);
                } else {
                    availableList.get(i).setAlreadySelect(false);
                }

            }
        }
    }



    /**
     * Formats the discount with at least one integer digit and exactly two decimals, so 5 becomes
     * "5.00" and 0.5 becomes "0.50".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");

    // 设置可使用列表中的item的监听，设置之前，确保ableAdapter != null
    private void setAbleListener() {
        if (ableAdapter != null) {
            // Tapping a usable coupon sets its flag to true, reads the flag back for the result,
            // and returns the coupon id and formatted discount under code 2001 before finishing.
            // The position passed in indexes availableList, the same list the adapter was built
            // from.
            ableAdapter.setOnAbleCouponItemClick(new SelectCouponAbleAdapter.onAbleCouponItemClick() {
                @Override
                public void onCouponItem(int position) {

                    availableList.get(position).setAlreadySelect(true);
                    String couponId = availableList.get(position).getUserCouponId() + "";
                    boolean alreadySelect = availableList.get(position).isAlreadySelect();
                    LogUtil.i(" --------------- alreadySelect " + alreadySelect);
                    Intent intent = new Intent();
                    intent.putExtra("CouponId", couponId);
                    intent.putExtra("couponPrice", decimalFormats.format(availableList.get(position).getDiscount()));
                    intent.putExtra("alreadySelect", alreadySelect);
                    setResult(2001, intent);
                    finish();
                }
            });
        }
    }

    //初始化标题
    private void initTitle() {
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText("使用优惠券");
        title_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each tab tap sets the tab colours and the pager page to the same index. The index
        // follows viewList order: 0 for usable, 1 for the record and 2 for unusable.
        switch (view.getId()) {
            case R.id.coupon_useable_txt:  //可使用
                coupon_list_vp.setCurrentItem(0);
                setTitleSelectState(0);
                break;
            case R.id.coupon_useunable_txt:    //不可用
                setTitleSelectState(2);
                coupon_list_vp.setCurrentItem(2);
                break;
            case R.id.coupon_record_txt:     //使用记录

                setTitleSelectState(1);
                coupon_list_vp.setCurrentItem(1);
                break;
            case R.id.title_back:
                finish();
                break;

            // Sends back CouponId "0" and couponPrice "0" with alreadySelect false, using the same
            // result code 2001 as picking a real coupon. The checkbox image set here is seen only
            // until finish() closes the screen.
            case R.id.favor_ll_no_use:     //不使用优惠券哦，选择这个item之后，直接返回
                if (!isNoUse) {
                    mIvNouse1.setBackgroundResource(R.drawable.checkbox_pressed);
                } else {
                    mIvNouse1.setBackgroundResource(R.drawable.checkbox_normal);
                }
                isNoUse = !isNoUse;
                Intent intent = new Intent();
                intent.putExtra("CouponId", "0");
                intent.putExtra("couponPrice", "0");
                intent.putExtra("alreadySelect", false);
                setResult(2001, intent);
                finish();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Colours the tab that matches the ViewPager page index with main_color and the other two with
     * txt_title. Any position other than 0, 1 or 2 leaves all colours unchanged.
     */
    public void setTitleSelectState(int position) {
        if (position == 0) {
            int selectColor = ContextCompat.getColor(this, R.color.main_color);
            coupon_useable_txt.setTextColor(selectColor);
            int noSelectColor = ContextCompat.getColor(this, R.color.txt_title);
            coupon_useunable_txt.setTextColor(noSelectColor);
            coupon_record_txt.setTextColor(noSelectColor);
        } else if (position == 2) {// 不可用
            int noSelectColor = ContextCompat.getColor(this, R.color.txt_title);
            coupon_useable_txt.setTextColor(noSelectColor);
            int selectColor = ContextCompat.getColor(this, R.color.main_color);
            coupon_useunable_txt.setTextColor(selectColor);
            coupon_record_txt.setTextColor(noSelectColor);

        } else if(position == 1){
            int noSelectColor = ContextCompat.getColor(this, R.color.txt_title);
            coupon_useable_txt.setTextColor(noSelectColor);
            int selectColor = ContextCompat.getColor(this, R.color.main_color);
            coupon_useunable_txt.setTextColor(noSelectColor);
            coupon_record_txt.setTextColor(selectColor);

        }
    }

}
