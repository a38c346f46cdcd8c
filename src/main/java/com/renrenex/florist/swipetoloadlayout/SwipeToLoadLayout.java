package com.renrenex.florist.swipetoloadlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pull-to-refresh container around one list or grid (a SwipeRefreshLayout) that reports to the
 * screen's OnRefreshListener. While more items are loading (setLoadingMore(true), with load more
 * enabled) no refresh is started.
 */
public class SwipeToLoadLayout extends SwipeRefreshLayout {

    private boolean mLoadMoreEnabled = true;
    private boolean mLoadingMore;

    public SwipeToLoadLayout(Context context) {
        super(context);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final com.renrenex.florist.swipetoloadlayout.OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onSwipeRefresh();
            }
        });
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mLoadingMore = false;
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = mLoadMoreEnabled && loadingMore;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mLoadingMore && super.onInterceptTouchEvent(ev);
    }
}
