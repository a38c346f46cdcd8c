/*
 * Turns the ObservableScrollView's scroll callback into one that passes only the vertical scroll
 * position.
 */
package com.renrenex.florist.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ObservableScrollView whose listener hears only the vertical scroll position.
 */
public class MyScrollView extends ObservableScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null clears the listener. Otherwise each scroll change reports its new y and drops x and the
     * old position.
     */
    public void setOnScrollListener(final OnScrollListener listener) {
        setScrollViewListener(listener == null ? null : new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                listener.onScroll(y);
            }
        });
    }
}
