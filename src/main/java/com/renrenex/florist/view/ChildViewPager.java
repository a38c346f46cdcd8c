package com.renrenex.florist.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager placed inside another pager: it keeps sideways swipes for itself while it can still turn
 * a page that way, and hands them to the outer pager at its first and last page.
 */
public class ChildViewPager extends ViewPager {

    private float mDownX;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指右移看前一页 (-1)，左移看后一页 (1)
                float dx = ev.getX() - mDownX;
                if (dx != 0) {
                    getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(dx > 0 ? -1 : 1));
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
