package com.renrenex.florist.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The add-to-cart pop-ups' row of delivery groups: a HorizontalListView whose items handle their own
 * clicks (HorizontalListViewAdapter.OnItemClick).
 */
public class XHorizontalListView extends HorizontalListView {

    public XHorizontalListView(Context context) {
        super(context);
    }

    public XHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
