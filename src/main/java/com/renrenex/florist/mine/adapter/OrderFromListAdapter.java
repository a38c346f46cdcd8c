/*
 * Pages one fragment per order tab from the given list. FragmentPagerAdapter calls getItem only
 * when no fragment for a position exists yet, so the list's order and size must stay fixed while
 * the adapter is in use.
 */
package com.renrenex.florist.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的订单：每个订单标签一页，页面顺序与标签顺序一致
 */
public class OrderFromListAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public OrderFromListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
