package com.renrenex.florist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures all its items, for use inside a scrolling parent that does the scrolling.
 */
public class MyOrderListview extends ListView {
    public MyOrderListview(Context context) {
        super(context);
    }

    public MyOrderListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyOrderListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a MeasureSpec holds: every row is measured
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
