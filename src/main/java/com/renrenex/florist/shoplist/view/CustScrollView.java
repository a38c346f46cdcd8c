/*
 * Extends ScrollView to pass every scroll change to one listener, reporting only the new and old
 * vertical positions.
 */
package com.renrenex.florist.shoplist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each change of its scroll position to an OnScrollChangedListener.
 */
public class CustScrollView extends ScrollView {

    /**
     * Null until set, in which case scroll changes reach no listener.
     */
    private OnScrollChangedListener onScrollChangedListener;

    public CustScrollView(Context context) {
        super(context);
    }

    public CustScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the view's own scroll handling is done before the listener
        // sees the values; the horizontal l and oldl are dropped.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, t, oldt);
        }
    }

    /**
     * Each call passes the view itself, so one listener can tell several scroll views apart and
     * compare scrollY with oldScrollY to find the direction.
     */
    public interface OnScrollChangedListener {
        /**
         * scrollY 为当前纵向滚动距离，oldScrollY 为上一次的
         */
        void onScrollChanged(CustScrollView view, int scrollY, int oldScrollY);
    }
}
