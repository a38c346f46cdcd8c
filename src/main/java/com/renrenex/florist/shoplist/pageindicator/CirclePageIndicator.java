/*
 * Draws page dots for a ViewPager and keeps the selected dot in step with the pager. setViewPager
 * registers this view as the pager's page listener. onPageSelected stores the page and redraws,
 * and all three page callbacks are forwarded to the single listener set through
 * setOnPageChangeListener. count and radius drive both onMeasure and onDraw. Call setCount before
 * setViewPager if the adapter's own count should not be used.
 */
package com.renrenex.florist.shoplist.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, the current page's dot filled. setCount gives the number of
 * dots when the adapter loops (its count is then larger than the real pages): the current dot is
 * the page position modulo that number.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    /**
     * Stays 0 until setCount or setViewPager fills it; with 0 or 1 nothing is drawn.
     */
    private int count;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 3 dp to pixels; at density 2 the radius is 6 px.
        radius = 3 * getResources().getDisplayMetrics().density;
        paintPage.setStyle(Paint.Style.FILL);
        paintPage.setColor(0x88FFFFFF);
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(Color.WHITE);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so the listener is not added twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Only a count not already set by setCount is taken from the adapter, so a looping
        // adapter's large count does not replace the real number of dots.
        if (count <= 0) {
            count = viewPager.getAdapter().getCount();
        }
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // Stored at once rather than waiting for onPageSelected, so the dot moves even when the
        // pager is already on that item and reports no selection.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one listener is kept; a later call replaces it.
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot is 2r wide with a 2r gap between dots. With radius 3 px, count 3 and no
        // padding, 18 + 12 gives 30, plus 1 to cover the cast rounding down, so 31 px.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius * 2) + 1;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Also keeps the modulo below from dividing by zero when count is 0.
        if (count <= 1) {
            return;
        }
        float step = radius * 4;
        // Centres the row. With width 31, radius 3 and count 3, step is 12 and startX is (31 - 24)
        // / 2 = 3.5, so the centres fall at 3.5, 15.5 and 27.5.
        float startX = (getWidth() - (count - 1) * step) / 2f;
        float cy = getHeight() / 2f;
        // With a looping adapter, page 7 and count 3 select dot 1.
        int selected = currentPage % count;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, radius, i == selected ? paintFill : paintPage);
        }
    }
}
