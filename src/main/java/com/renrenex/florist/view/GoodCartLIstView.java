/*
 * Expandable list that measures itself to the full height of its content instead of the height its
 * parent offers. As a result it reports every row in its measured height rather than needing to
 * scroll within a smaller box.
 */
package com.renrenex.florist.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class GoodCartLIstView extends ExpandableListView {
    public GoodCartLIstView(Context context) {
        super(context);
    }

    public GoodCartLIstView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodCartLIstView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GoodCartLIstView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec) {

        // measure with an unbounded height so every item is shown
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because the top two
        // bits hold the mode. AT_MOST lets the list report the total height of its rows, up to
        // that bound.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
