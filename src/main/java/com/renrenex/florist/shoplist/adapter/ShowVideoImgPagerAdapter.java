/*
 * A two-page pager: page 0 is a ShowVideoFragment and page 1 a ShowImgFragment. Both are created
 * once in the constructor and given the same string list, and the image page also gets the
 * starting position. getItem returns these held instances rather than new ones.
 * FragmentPagerAdapter calls getItem only when the manager has no fragment for that page yet.
 */
package com.renrenex.florist.shoplist.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.renrenex.florist.shoplist.fragment.ShowImgFragment;
import com.renrenex.florist.shoplist.fragment.ShowVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class ShowVideoImgPagerAdapter extends FragmentPagerAdapter {
    /**
     * The page count is fixed at two. getItem returns null for any other index.
     */
    private final int PAGER_COUNT = 2;
    private Context context;
    private int position;
    private ShowVideoFragment showVideoFragment = null;
    private ShowImgFragment showImgFragment = null;
    private List<String> list = new ArrayList<String>();

    public ShowVideoImgPagerAdapter(FragmentManager fm, Context context, int position, List<String> list) {
        super(fm);
        this.context = context;
        this.position = position;
        this.list = list;
        showVideoFragment = new ShowVideoFragment();
        showVideoFragment.setList(list);
        showImgFragment = new ShowImgFragment();
        showImgFragment.setList(list);
        showImgFragment.setmPosition(position);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = showVideoFragment;
                break;
            case 1:
                fragment = showImgFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGER_COUNT;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Logs the page, then delegates. FragmentPagerAdapter detaches the fragment rather than
        // removing it, so the same instance can be reattached later.
        System.out.println("position Destory" + position);
        super.destroyItem(container, position, object);
    }
}
