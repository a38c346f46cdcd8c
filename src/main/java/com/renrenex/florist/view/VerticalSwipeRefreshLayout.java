/*
 * Keeps the refresh gesture to vertical drags. When a gesture moves sideways past the touch slop,
 * and more sideways than vertically, it is never intercepted, so the children get the rest of it.
 * All other gestures are handled as usual by SwipeRefreshLayout.
 */
package com.renrenex.florist.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that takes only vertical drags, so that sideways swipes reach the banners and
 * horizontal lists inside it.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Set once a gesture is judged sideways; it stays set until the next DOWN.
     */
    private boolean mHorizontalDrag;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Resets the decision for each new gesture.
                mHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture is sideways, no later move is intercepted, even if it turns
                // vertical.
                if (mHorizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mDownX);
                // For example, with a touch slop of 8, dx 20 and dy 5 make the gesture sideways,
                // while dx 20 and dy 25 leave it to the refresh layout.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mHorizontalDrag = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
