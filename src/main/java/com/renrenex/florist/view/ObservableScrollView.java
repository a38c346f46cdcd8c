/*
 * ScrollView that reports each change of its scroll offset to one registered listener and leaves
 * horizontal drags to its children. Offsets are passed on after ScrollView's own handling.
 * Interception compares the current finger position with the one saved on ACTION_DOWN.
 */
package com.renrenex.florist.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    //定义手指按下时的屏幕坐标
    private float mDownPosX = 0;
    private float mDownPosY = 0;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public interface ScrollViewListener {

        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

    }

    /**
     * Holds a single listener: a later setScrollViewListener call replaces the earlier one, and
     * null stops the callbacks.
     */
    private ScrollViewListener scrollViewListener = null;

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, only ScrollView's own scroll handling runs.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();//获取当前屏幕坐标x
        float y = ev.getY();//获取当前屏幕坐标y
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下时的屏幕坐标
                mDownPosX = x;
                mDownPosY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                //计算手指移动了多少
                float deltaX = x - mDownPosX;
                float deltaY = y - mDownPosY;
                //这里是够拦截的判断依据是左右滑动
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
