package com.renrenex.florist.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A sideways flow of views (a ViewPager) that tells its FlowIndicator about each switch and scroll.
 */
public class ViewFlow extends ViewPager {

    /** Hears which page became current; view is the ViewFlow. */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private FlowIndicator mIndicator;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null) {
                    mIndicator.onSwitched(ViewFlow.this, position);
                }
            }
        });
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        mIndicator = indicator;
        indicator.setViewFlow(this);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mIndicator != null) {
            mIndicator.onScrolled(l, t, oldl, oldt);
        }
    }
}
