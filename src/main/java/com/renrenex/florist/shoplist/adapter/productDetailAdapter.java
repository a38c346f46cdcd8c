/*
 * Supplies one prebuilt Fragment per page from the given list. FragmentPagerAdapter keeps created
 * fragments in the FragmentManager, so getItem is called only when a page's fragment is not
 * already there.
 */
package com.renrenex.florist.shoplist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 商品详情的分页：商品页和详情页，每页一个 Fragment
 */
public class productDetailAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public productDetailAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than creating one, so each list entry must be a
        // distinct Fragment.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
