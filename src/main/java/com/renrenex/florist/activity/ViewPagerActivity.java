/*
 * Shows a four-page guide in a ViewPager, built from inflated layouts. Tapping the last page saves
 * a flag through SharedPrefHelper, opens MainActivity and finishes this screen.
 * dealLogicBeforeInitView must fill viewlist before dealLogicAfterInitView builds the adapter from
 * it.
 */
package com.renrenex.florist.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.adapter.RootViewPagerAdapter;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 根启引导页
 */

public class ViewPagerActivity extends BaseActivity {

    private ViewPager root_viewpager;
    private RootViewPagerAdapter adapter;
    private List<View> viewlist;
    private int[] images = new int[]{1, 2, 3, 4};

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_view_pager);
    }

    @Override
    public void dealLogicBeforeInitView() {
        viewlist = new ArrayList<>();
        View layout1 = View.inflate(this, R.layout.root_layout1, null);
        View layout2 = View.inflate(this, R.layout.root_layout2, null);
        View layout3 = View.inflate(this, R.layout.root_layout3, null);
        View layout4 = View.inflate(this, R.layout.root_layout4, null);
        viewlist.add(layout1);
        viewlist.add(layout2);
        viewlist.add(layout3);
        viewlist.add(layout4);

        layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is saved before navigating. finish then removes the guide, so Back from
                // MainActivity does not return to it.
                SharedPrefHelper.getInstance().setIsRootPress(true);
                LogUtil.i(" ------------- isRootPress = " + SharedPrefHelper.getInstance().getIsRootPress());
                Intent intent = new Intent(ViewPagerActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void initView() {
        root_viewpager = (ViewPager) findViewById(R.id.root_viewpager);
    }

    @Override
    public void dealLogicAfterInitView() {
        adapter = new RootViewPagerAdapter(ViewPagerActivity.this, viewlist);
        root_viewpager.setAdapter(adapter);
    }

    @Override
    public void onClickEvent(View v) {

    }
}
