/*
 * Pages a fixed list of prebuilt views: instantiateItem adds the view for a position to the pager
 * and returns it, and destroyItem removes it again, so the same view objects are reused on every
 * visit.
 */
package com.renrenex.florist.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页：每页一个已经生成好的View
 */
public class RootViewPagerAdapter extends PagerAdapter {

    private final List<View> viewList;

    public RootViewPagerAdapter(Context context, List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
