/*
 * Shows a two-tab evaluation center, "待评价" and "已评价", each backed by a fragment in a
 * LazyViewPager. Tab clicks move the pager and page swipes select the tab, and both listeners
 * record the position in cur_pager. Once the TabLayout has queued its work, setIndicator uses
 * reflection to reach its internal strip and give each tab equal width with side margins.
 * showPositionPager(0) opens the first page.
 */
package com.renrenex.florist.mine.activity;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.mine.adapter.CommonBuyListAdapter;
import com.renrenex.florist.mine.fragment.EvaluatedFragment;
import com.renrenex.florist.mine.fragment.WaitEvaluateFragment;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.LazyViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EvaluateCenterActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private LazyViewPager mViewpager;
    private CommonBuyListAdapter mAdapter;
    private TabLayout mTabLayout;
    /**
     * Index i of tabList and index i of viewList describe the same page, which is why tab
     * positions and pager positions can be used interchangeably.
     */
    private List<String> tabList;
    private List<Fragment> viewList;
    private WaitEvaluateFragment mWaitEvaluateFragment;
    private EvaluatedFragment mEvaluatedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_center);
        initFindView();
        initData();
    }

    private void initFindView() {
        mLlBack = findViewById(R.id.toolbar_back);
        mTvTitle = findViewById(R.id.toolbar_title);
        mViewpager = findViewById(R.id.evaluate_center_viewpager);
        mTabLayout = findViewById(R.id.evaluate_center_List);
        mLlBack.setOnClickListener(this);
        mTvTitle.setText("评价中心");
    }

    private void initData() {
        tabList = new ArrayList<>();
        viewList = new ArrayList<>();

        tabList.add("待评价");
        tabList.add("已评价");

        for (int i = 0; i < tabList.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabList.get(i)));
        }

        mWaitEvaluateFragment = WaitEvaluateFragment.getInstance();
        mEvaluatedFragment = EvaluatedFragment.getInstance();
        viewList.add(mWaitEvaluateFragment);
        viewList.add(mEvaluatedFragment);

        // The framework getFragmentManager is used because the page list holds
        // android.app.Fragment instances.
        mAdapter = new CommonBuyListAdapter(getFragmentManager(), viewList);
        mViewpager.setAdapter(mAdapter);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtil.i(" -------------- onTabSelected " + tab.getText() + " " + tab.getPosition() + " " + tab.getTag());
                // Selecting a page fires onPageSelected, which selects the tab again. Re-selecting
                // an already selected tab goes to onTabReselected, which does nothing, so the two
                // listeners do not loop.
                mViewpager.setCurrentItem(tab.getPosition());
                cur_pager = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mViewpager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // getTabAt(position) relies on the pager having exactly as many pages as there are
                // tabs.
                mTabLayout.getTabAt(position).select();

                cur_pager = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Deferred with post so it runs after the tab views added above exist in the layout.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 50, 50);
            }
        });
        //默认显示第一页
        showPositionPager(0);
    }

    /**
     * Last selected position, starting at 0, written by both the tab listener and the page
     * listener.
     */
    private int cur_pager = 0;

    /**
     * 反射改变指示器的 wrap content 宽度
     */
    private void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // getDeclaredField searches only the runtime class of tabs itself, looking for the private
        // field "slidingTabIndicator".
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels with the system display metrics, e.g. 50 dp at density 2.0 becomes
        // 100 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly after margins, e.g. two tabs on a 720
            // px strip with 100 px on each side get (720 − 400) / 2 = 160 px each.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    private void showPositionPager(int pos) {
        // The page is set before the tab is selected, so both listeners end on the same position.
        mViewpager.setCurrentItem(pos);
        mTabLayout.getTabAt(pos).select();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
