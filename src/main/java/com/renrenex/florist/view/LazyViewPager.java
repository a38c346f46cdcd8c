/*
 * Keeps a ViewPager from building pages it is not showing. The wrapping LazyAdapter asks the real
 * adapter only for the current position and puts a blank View at every other position. When
 * scrolling comes to rest, or a page is selected while the pager is idle, swapPages calls
 * notifyDataSetChanged. ViewPager then asks getItemPosition about each page: the blank at the
 * current position and any real page that is no longer current both answer POSITION_NONE.
 * ViewPager rebuilds those positions through instantiateItem, so the current one becomes a real
 * page and the old real page becomes a blank.
 */
package com.renrenex.florist.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager that does not preload neighbours: only the current page is built by the adapter; the
 * other positions hold blank views until they become current (a page's data is asked for only when
 * it is shown). Once a swipe or setCurrentItem comes to rest, the pages are swapped.
 */
public class LazyViewPager extends ViewPager {

    /** The listener type the screens pass to setOnPageChangeListener. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    /**
     * Tracked so that a page selected in the middle of a swipe is not swapped until the scroll
     * state returns to idle.
     */
    private int mScrollState = SCROLL_STATE_IDLE;

    public LazyViewPager(Context context) {
        this(context, null);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page selected while idle (for example, a setCurrentItem without animation)
                // brings no later idle state, so the swap is done here.
                if (mScrollState == SCROLL_STATE_IDLE) {
                    swapPages();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
                if (state == SCROLL_STATE_IDLE) {
                    swapPages();
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Every non-null adapter is wrapped; null passes through and clears the pager.
        super.setAdapter(adapter == null ? null : new LazyAdapter(adapter));
    }

    private void swapPages() {
        // super.getAdapter() is the LazyAdapter; notifying it makes the pager query
        // getItemPosition for every page.
        if (super.getAdapter() != null) {
            super.getAdapter().notifyDataSetChanged();
        }
    }

    /** Hands the current position to the real adapter and a blank view to every other position. */
    private class LazyAdapter extends PagerAdapter {
        private final PagerAdapter mAdapter;
        /**
         * Real page objects mapped to the position they were built for, so getItemPosition can
         * tell when one is no longer current.
         */
        private final Map<Object, Integer> mReal = new HashMap<>();
        /**
         * Blank views mapped to the position they stand in for; an object in this map is always
         * one of this class's blanks.
         */
        private final Map<View, Integer> mBlank = new HashMap<>();

        LazyAdapter(PagerAdapter adapter) {
            mAdapter = adapter;
            // Changes in the real adapter are passed on to the pager, which observes only this
            // wrapper.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getCurrentItem() is read at build time, so only the page at the current position
            // comes from the real adapter.
            if (position == getCurrentItem()) {
                Object page = mAdapter.instantiateItem(container, position);
                mReal.put(page, position);
                return page;
            }
            View blank = new View(container.getContext());
            container.addView(blank);
            mBlank.put(blank, position);
            return blank;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // remove returns non-null only for a blank. A blank is removed here; anything else is
            // a real page and goes back to the real adapter.
            if (mBlank.remove(object) != null) {
                container.removeView((View) object);
            } else {
                mReal.remove(object);
                mAdapter.destroyItem(container, position, object);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The real adapter never receives a blank as its primary item.
            if (!mBlank.containsKey(object)) {
                mAdapter.setPrimaryItem(container, position, object);
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A blank's view is the object itself; real pages are matched by the real adapter.
            return mBlank.containsKey(object) ? view == object : mAdapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            Integer blank = mBlank.get(object);
            if (blank != null) {
                // For example, a blank built for position 2 answers POSITION_NONE once 2 is
                // current, so the pager destroys it and builds position 2 again, this time as a
                // real page.
                return blank == getCurrentItem() ? POSITION_NONE : POSITION_UNCHANGED;
            }
            Integer real = mReal.get(object);
            if (real != null && real != getCurrentItem()) {
                return POSITION_NONE;
            }
            // A current real page leaves the answer to the real adapter, so its own data changes
            // are still honoured.
            return mAdapter.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mAdapter.getPageTitle(position);
        }

        @Override
        public Parcelable saveState() {
            return mAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mAdapter.restoreState(state, loader);
        }
    }
}
