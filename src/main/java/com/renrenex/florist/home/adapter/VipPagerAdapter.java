/*
 * Supplies six fixed pages to a pager; each page is a different fragment class built up front from
 * the same VipBean. getItem maps positions 0 to 5 to those prebuilt instances.
 * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment attached for
 * that position yet; otherwise it reuses the one it already holds.
 */
package com.renrenex.florist.home.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.renrenex.florist.home.Fragment.VipFragment1;
import com.renrenex.florist.home.Fragment.VipFragment2;
import com.renrenex.florist.home.Fragment.VipFragment3;
import com.renrenex.florist.home.Fragment.VipFragment4;
import com.renrenex.florist.home.Fragment.VipFragment5;
import com.renrenex.florist.home.Fragment.VipFragment6;
import com.renrenex.florist.home.bean.VipBean;

public class VipPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * Must match the switch cases in getItem, because any position outside 0 to 5 falls through
     * and returns null.
     */
    private final int PAGER_COUNT = 6;
    private VipFragment1 vipFragment1 = null;
    private VipFragment2 vipFragment2 = null;
    private VipFragment3 vipFragment3 = null;
    private VipFragment4 vipFragment4 = null;
    private VipFragment5 vipFragment5 = null;
    private VipFragment6 vipFragment6 = null;

    /**
     * The VipBean parameter, named context, is passed to every fragment constructor. All six
     * fragments are created at once, before any page is shown.
     */
    public VipPagerAdapter(FragmentManager fm, VipBean context) {
        super(fm);
        this.vipFragment1 = new VipFragment1(context);
        this.vipFragment2 = new VipFragment2(context);
        this.vipFragment3 = new VipFragment3(context);
        this.vipFragment4 = new VipFragment4(context);
        this.vipFragment5 = new VipFragment5(context);
        this.vipFragment6 = new VipFragment6(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container,position);
    }

    /**
     * Prints the position to standard output, then lets FragmentPagerAdapter detach the page's
     * fragment. It detaches rather than removes, so the FragmentManager keeps the fragment.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        System.out.println("position Destory"+position);
        super.destroyItem(container, position, object);
    }
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = vipFragment1;
                break;
            case 1:
                fragment = vipFragment2;
                break;
            case 2:
                fragment = vipFragment3;
                break;
            case 3:
                fragment = vipFragment4;
                break;
            case 4:
                fragment = vipFragment5;
                break;
            case 5:
                fragment = vipFragment6;
                break;
        }
        return fragment;
    }
    @Override
    public int getCount() {
        return PAGER_COUNT;
    }

}
