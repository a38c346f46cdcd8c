/*
 * Supplies the five order tabs of a ViewPager, each backed by a fragment instance that the adapter
 * creates once at construction and returns from getItem by position. FragmentPagerAdapter calls
 * getItem only when the fragment manager holds no fragment under the tag for that slot.
 * getItemPosition makes every page count as changed whenever notifyDataSetChanged runs.
 */
package com.renrenex.florist.shopmanager.ordermanage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.renrenex.florist.shopmanager.ordermanage.fragment.AllorderFragment;
import com.renrenex.florist.shopmanager.ordermanage.fragment.FinishedOrderFragment;
import com.renrenex.florist.shopmanager.ordermanage.fragment.WaitDeliverGoodsFragment;
import com.renrenex.florist.shopmanager.ordermanage.fragment.WaitHarvestFragment;
import com.renrenex.florist.shopmanager.ordermanage.fragment.WaitPayFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderManageAdapter extends FragmentPagerAdapter {
    private List<String> tagList = new ArrayList<>();
    private List<String> mDatas;

    /**
     * Must match the cases handled in getItem (0 through 4); a larger count would make getItem
     * return null for the extra positions.
     */
    private final int PAGER_COUNT = 5;
    /**
     * Created eagerly with the adapter, so each tab keeps the same fragment object for as long as
     * this adapter lives.
     */
    private AllorderFragment mAllorderFragment = new AllorderFragment();
    private WaitPayFragment mWaitPayFragment = new WaitPayFragment();
    private WaitDeliverGoodsFragment mWaitDeliverGoodsFragment = new WaitDeliverGoodsFragment();
    private WaitHarvestFragment mWaitHarvestFragment  = new WaitHarvestFragment();
    private FinishedOrderFragment mFinishedOrderFragment = new FinishedOrderFragment();

    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;
    private FragmentManager mFragmentManager;


    public OrderManageAdapter(FragmentManager fm) {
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
     * Builds a tag in the same form FragmentPagerAdapter gives the fragments it adds, keyed by the
     * pager's view id and the item id, which is how a page's fragment can be found in the
     * FragmentManager.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }


    /**
     * Position 0 is AllorderFragment, 1 WaitPayFragment, 2 WaitDeliverGoodsFragment, 3
     * WaitHarvestFragment and 4 FinishedOrderFragment; any other position falls through the switch
     * and returns null.
     */
    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = mAllorderFragment;
                break;
            case 1:
                fragment = mWaitPayFragment;
                break;
            case 2:
                fragment = mWaitDeliverGoodsFragment;
                break;
            case 3:
                fragment = mWaitHarvestFragment;
                break;
            case 4:
                fragment = mFinishedOrderFragment;
                break;

        }
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGER_COUNT;
    }

    /**
     * POSITION_NONE tells the pager that no page keeps its place, so after notifyDataSetChanged it
     * destroys and re-instantiates every page. With FragmentPagerAdapter that means detaching each
     * fragment and reattaching it from the manager, not creating new ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
