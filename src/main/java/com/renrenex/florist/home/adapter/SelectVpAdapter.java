/*
 * Serves a fixed list of prebuilt views as pages: instantiateItem attaches the view for a position
 * and returns it as the page key, and destroyItem detaches it, so each view object is reused.
 */
package com.renrenex.florist.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 选择优惠券的分页: 每页是一个已经建好的列表view
 */
public class SelectVpAdapter extends PagerAdapter {
    private List<View> viewList;

    public SelectVpAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because the page key is the view itself.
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
