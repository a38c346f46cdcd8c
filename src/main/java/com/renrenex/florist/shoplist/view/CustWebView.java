package com.renrenex.florist.shoplist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 * WebView for the product detail page, which sits inside scrolling containers: while a finger is
 * on a page that can still scroll, the parents may not take the touch, so the page itself
 * scrolls. At the page's top or bottom (or on a page that fits), the parents scroll as usual.
 */
public class CustWebView extends WebView {

    private float downY;

    public CustWebView(Context context) {
        super(context);
    }

    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        if (parent != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    parent.requestDisallowInterceptTouchEvent(canScrollVertically(1) || canScrollVertically(-1));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 手指下滑时页面需能上滚，上滑时页面需能下滚
                    int direction = event.getY() > downY ? -1 : 1;
                    parent.requestDisallowInterceptTouchEvent(canScrollVertically(direction));
                    break;
                default:
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
