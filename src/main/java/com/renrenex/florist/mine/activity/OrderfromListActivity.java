/*
 * Shows the user's orders as six status tabs above a swipeable pager with one order fragment per
 * tab, and opens an IM chat from the title bar's right button. initView finds the views and
 * creates the lists that initData then fills, so initView must run first. Tab taps and page swipes
 * each drive the other, and the "Tag" intent extra picks the starting tab. Chat setup runs at
 * once, or only after the user grants READ_PHONE_STATE at runtime.
 */
package com.renrenex.florist.mine.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.imkfsdk.utils.ImUtils;
import com.renrenex.florist.mine.adapter.OrderFromListAdapter;
import com.renrenex.florist.mine.fragment.AllOrderFromFragment;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.LazyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderfromListActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tl_orderFromList;
    private LazyViewPager vp_orderFromList;
    private OrderFromListAdapter orderFromListAdapter;
    private List<String> tabList;
    private List<Fragment> viewList;
    private RelativeLayout title_back_left;
    private TextView title_txt;
    private RelativeLayout title_right;
    private static final String TAG = "OrderfromListActivity==";

    /**
     * String extra named "Tag" from the launching intent; it is null when absent, and the first
     * tab then opens.
     */
    private String tag;

    @Override
    protected void initView() {
        super.initView();
        tag = getIntent().getStringExtra("Tag");
        initTitle();
        tl_orderFromList = ((TabLayout) findViewById(R.id.tl_orderFromList));
        vp_orderFromList = ((LazyViewPager) findViewById(R.id.vp_orderFromList));
        tabList = new ArrayList<>();
        viewList = new ArrayList<>();
    }

    private void initTitle() {
        title_back_left = (RelativeLayout) findViewById(R.id.title_back_left);
        title_txt = ((TextView) findViewById(R.id.title_txt_middle));
        title_right = ((RelativeLayout) findViewById(R.id.title_right_layout));
        title_txt.setText("我的订单");
        title_back_left.setOnClickListener(this);
        title_right.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        // The order of these titles fixes the tab indices that the tag mapping below and viewList
        // rely on.
        tabList.add("全部 ");
        tabList.add(" 待付款");
        tabList.add(" 待收货");
        tabList.add(" 已完成");
        tabList.add(" 已取消");
        tabList.add(" 售后");
        int position = 0;

        for (int i = 0; i < tabList.size(); i++) {
            TabLayout.Tab tab = tl_orderFromList.newTab();
            tl_orderFromList.addTab(tab.setText(tabList.get(i)));
        }
        // Creates one fragment per tab, so a viewList index always equals its tab position.
        for (int i1 = 0; i1 < tabList.size(); i1++) {
            AllOrderFromFragment fragment = AllOrderFromFragment.getInstance();
            viewList.add(fragment);
        }
        orderFromListAdapter = new OrderFromListAdapter(getSupportFragmentManager(), viewList);
        vp_orderFromList.setAdapter(orderFromListAdapter);
        // Passes the tab index to its fragment, then moves the pager. This works with the page
        // listener below: calling select() on a tab that is already selected reaches
        // onTabReselected, not onTabSelected, so the two listeners do not call each other
        // endlessly.
        tl_orderFromList.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtil.i(" --------------" + " onTabSelected " + tab.getText() + " " + tab.getPosition() + " " + tab.getTag());
                ((AllOrderFromFragment) viewList.get(tab.getPosition())).setTag(tab.getPosition());
                LogUtil.i("initData订单标签");
                vp_orderFromList.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //viewPager滑动时切换顶部标签
        vp_orderFromList.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                //头部标签切换
                tl_orderFromList.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // Maps the tag to a tab index. For example, "need_finish" gives 3 (the fourth title) and
        // "canceled" gives 4. Any other text keeps 0, as a null tag does.
        if (tag != null) {
            LogUtil.i(" =---------------tag   " + tag);
            if (tag.equals("need_after_service")) {
                position = 5;
            } else if (tag.equals("need_finish")) {
                position = 3;
            } else if (tag.equals("need_PAy")) {
                position = 1;
            } else if (tag.equals("need_reciver")) {
                position = 2;
            } else if (tag.equals("canceled")) {
                position = 4;
            } else if (tag.equals("all")) {
                position = 0;
            }
            showPositionPager(position);
        } else {
            showPositionPager(position);
        }
    }

    /**
     * Calls setTag directly because TabLayout selects the first tab added on its own. For position
     * 0, select() therefore only reaches onTabReselected, and the tab listener would never tag
     * that fragment.
     */
    private void showPositionPager(int position) {
        ((AllOrderFromFragment) viewList.get(position)).setTag(position);
        LogUtil.i("showPositionPager订单标签");
        vp_orderFromList.setCurrentItem(position);
        tl_orderFromList.getTabAt(position).select();
    }

    /**
     * Matched in onRequestPermissionsResult to recognise the result of this activity's phone-state
     * request.
     */
    private static final int REQUEST_CODE = 0x1111;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_left:
                finish();
                break;
            case R.id.title_right_layout:
                //跳转到IM
                intoIm();
                break;
        }
    }

    private void intoIm() {
        prepareIntoChatActivity();
    }

    private void prepareIntoChatActivity() {
        // Before API 23, permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < 23) {
            ImUtils.init(this);
        } else {//6.0以上
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                //有权限，直接初始化
                ImUtils.init(this);
            } else {
                // The answer arrives later in onRequestPermissionsResult, and chat setup happens
                // only there.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array means the request was interrupted. Only index 0 is checked because
        // a single permission was requested. If the user denies it, nothing happens.
        if (requestCode == REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意权限
                ImUtils.init(this);
            }
        }
    }

    /**
     * Expects each clicked view's tag to hold its tab index as an Integer. An index with no tab
     * yields null, which is ignored.
     */
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //view的tag为该标签在tabs中的位置
            int id = (int) v.getTag();
            LogUtil.i(" -------------id.-------------  pos = " + id);
            TabLayout.Tab tab = tl_orderFromList.getTabAt(id);
            if (tab != null) {
                tab.select();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orderfrom_list;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Umeng session and page timing: onPageStart here pairs with onPageEnd in onPause under
        // the same page name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("OrderfromListActivity"); //统计页面
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("OrderfromListActivity");
    }
}
