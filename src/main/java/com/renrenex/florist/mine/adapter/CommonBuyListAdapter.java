/*
 * ViewPager calls instantiateItem and destroyItem, which only queue attach, add or detach steps on
 * one shared transaction; finishUpdate commits it and runs it at once. setPrimaryItem tracks the
 * shown page in primary and flips menu visibility and user-visible hints, so only that fragment
 * reports itself as visible.
 */
package com.renrenex.florist.mine.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 的页面适配器，每页一个（android.app 的）Fragment，顺序与传入的列表一致。
 * 常购清单、评价中心、商品列表共用。翻走的页面只 detach，翻回来再 attach，页面状态保留。
 */
public class CommonBuyListAdapter extends PagerAdapter {

    private final FragmentManager fm;
    private final List<Fragment> fragments;
    private FragmentTransaction transaction;
    private Fragment primary;

    public CommonBuyListAdapter(FragmentManager fm, List<Fragment> fragments) {
        this.fm = fm;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        // The tag ties a fragment to the pager's id and the position, so a page built before is
        // found and reattached rather than added twice. Container id 7 at position 2 gives
        // "pager:7:2".
        String tag = "pager:" + container.getId() + ":" + position;
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            // The fragment is taken from the list only the first time a position is built; after
            // that the fragment manager's instance is used.
            fragment = fragments.get(position);
            transaction.add(container.getId(), fragment, tag);
        }
        // A page starts with menus and visibility hints off unless it is already the primary page.
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        // Detach keeps the fragment and its state in the manager, which lets instantiateItem find
        // it again by tag.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Running the pending steps right away means the fragment views exist when ViewPager
            // next calls isViewFromObject.
            fm.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches when the fragment's current view is the same object as the view passed
        // in.
        return ((Fragment) object).getView() == view;
    }
}
