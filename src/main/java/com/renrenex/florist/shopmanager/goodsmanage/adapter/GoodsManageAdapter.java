/*
 * Supplies the four fixed pages of a ViewPager: a SellingFragment, SellOutFragment,
 * InWarehouseFragment and FinishedFragment, each created once with the adapter and returned by
 * position. The base FragmentPagerAdapter calls getItem only when no fragment with its tag is
 * already in the FragmentManager. Because getItemPosition answers POSITION_NONE, each
 * notifyDataSetChanged destroys and re-adds every page.
 */
package com.renrenex.florist.shopmanager.goodsmanage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.renrenex.florist.shopmanager.goodsmanage.fragment.FinishedFragment;
import com.renrenex.florist.shopmanager.goodsmanage.fragment.InWarehouseFragment;
import com.renrenex.florist.shopmanager.goodsmanage.fragment.SellOutFragment;
import com.renrenex.florist.shopmanager.goodsmanage.fragment.SellingFragment;

import java.util.ArrayList;
import java.util.List;

public class GoodsManageAdapter extends FragmentPagerAdapter {
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;
    /**
     * Must match the cases in getItem, since any other position returns null there.
     */
    private final int PAGER_COUNT = 4;
    private FragmentManager mFragmentManager;
    private List<String> tagList = new ArrayList<>();
    private List<String> mDatas;

    private SellingFragment mSellingFragment = new SellingFragment();
    private SellOutFragment mSellOutFragment = new SellOutFragment();
    private InWarehouseFragment mInWarehouseFragment = new InWarehouseFragment();
    private FinishedFragment mFinishedFragment = new FinishedFragment();

    public GoodsManageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * Builds the same tag format FragmentPagerAdapter uses to find existing fragments; for
     * example, view id 5 and item id 2 give android:switcher:5:2.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instances on every call, so a page rebuilt after POSITION_NONE gets
        // back its earlier fragment object.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = mSellingFragment;

                break;
            case 1:
                fragment = mSellOutFragment;
                break;
            case 2:
                fragment = mInWarehouseFragment;
                break;
            case 3:
                fragment = mFinishedFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGER_COUNT;
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager that no current page keeps its position, so a data change rebuilds all
        // four pages instead of leaving them in place.
        return POSITION_NONE;
    }
}
