/*
 * Adds pull-to-refresh and load-more to a ListView by resizing two rows: the header row's height
 * grows as the user drags down at the top, and the footer row's bottom margin grows as they drag
 * up at the end. onTouchEvent follows the drag, and on release it calls
 * IXListViewListener.onRefresh or onLoadMore if the pull passed its threshold. One Scroller then
 * animates the row back through computeScroll. The caller ends each load with stopRefresh or
 * stopLoadMore, which clear the busy flags that otherwise block any further load.
 */
package com.renrenex.florist.view.xlisetview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.renrenex.florist.utils.DensityUtil;

/**
 * ListView with pull to refresh (a header pulled down from the top) and load more (a footer that is
 * pulled up, clicked, or reached by scrolling when auto load is on). The header is the list's first
 * row, so item positions start at 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel is divided by this to get the pull, so a 90px drag opens the header by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f; // 拉动距离与手指移动距离之比
    private static final int SCROLL_DURATION = 400;

    private IXListViewListener mListener;
    private final Scroller mScroller;
    /**
     * Tells computeScroll which row the shared Scroller is animating: true means the header
     * height, false means the footer margin.
     */
    private boolean mScrollBackHeader;
    /**
     * -1 means there is no reference point yet, so the next event sets one instead of being
     * measured against a stale one.
     */
    private float mLastY = -1;

    // 头部: mHeaderContent's height follows the pull
    private final LinearLayout mHeaderContent;
    private final TextView mHeaderHint;
    private final ProgressBar mHeaderProgress;
    /**
     * Releasing a pull longer than this (60dp) starts a refresh, and while refreshing the header
     * settles back to this height.
     */
    private final int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;

    // 底部: mFooterContent's bottom margin follows the pull
    private final LinearLayout mFooterView;
    private final LinearLayout mFooterContent;
    private final TextView mFooterHint;
    private final ProgressBar mFooterProgress;
    /**
     * Releasing with the footer margin longer than this (50dp) starts a load.
     */
    private final int mPullLoadDelta;
    private boolean mFooterAdded;
    private boolean mEnablePullLoad;
    private boolean mEnableAutoLoad;
    private boolean mPullLoading;
    private boolean mNoLoading; // 没有更多数据

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        // The list listens to its own scroll state, and onScrollStateChanged uses it for auto
        // load.
        super.setOnScrollListener(this);
        mHeaderHeight = DensityUtil.dip2px(context, 60);
        mPullLoadDelta = DensityUtil.dip2px(context, 50);

        LinearLayout header = new LinearLayout(context);
        // The header content starts at height 0, so the header row takes no space until it is
        // pulled.
        mHeaderContent = row(context, 0);
        mHeaderProgress = new ProgressBar(context);
        mHeaderHint = new TextView(context);
        mHeaderContent.addView(mHeaderProgress, DensityUtil.dip2px(context, 24), DensityUtil.dip2px(context, 24));
        mHeaderContent.addView(mHeaderHint);
        header.addView(mHeaderContent);
        // Added as an unselectable header, it becomes position 0, which is why a downward pull is
        // accepted only while the first visible position is 0.
        addHeaderView(header, null, false);
        setHeaderState(false);

        mFooterView = new LinearLayout(context);
        mFooterContent = row(context, DensityUtil.dip2px(context, 50));
        mFooterProgress = new ProgressBar(context);
        mFooterHint = new TextView(context);
        mFooterContent.addView(mFooterProgress, DensityUtil.dip2px(context, 24), DensityUtil.dip2px(context, 24));
        mFooterContent.addView(mFooterHint);
        mFooterView.addView(mFooterContent);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Load more starts off with the footer content GONE; callers must call
        // setPullLoadEnable(true) before the footer can load.
        setPullLoadEnable(false);
    }

    private static LinearLayout row(Context context, int height) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        return row;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes in once, after the rows
        if (!mFooterAdded) {
            // The flag keeps a second setAdapter call from adding the footer again.
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeaderContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            // Disabling drops any busy flag, so that enabling again later allows a new load.
            mPullLoading = false;
        }
        mFooterContent.setVisibility(enable ? VISIBLE : GONE);
        setFooterState(false);
    }

    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    /** true: 没有更多了, no more loading until set back to false. */
    public void setMNoLoading(boolean noLoading) {
        mNoLoading = noLoading;
        setFooterState(false);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(false);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(false);
        }
    }

    private void setHeaderState(boolean ready) {
        mHeaderProgress.setVisibility(mPullRefreshing ? VISIBLE : GONE);
        mHeaderHint.setText(mPullRefreshing ? "正在刷新..." : ready ? "松开刷新数据" : "下拉刷新");
    }

    private void setFooterState(boolean ready) {
        mFooterProgress.setVisibility(mPullLoading ? VISIBLE : GONE);
        // The checks run in order, so "没有更多了" wins over the loading text; a load still in progress
        // keeps its spinner visible under that text.
        mFooterHint.setText(mNoLoading ? "没有更多了" : mPullLoading ? "正在加载..." : ready ? "松开载入更多" : "查看更多");
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        // Clamping at 0 stops an upward drag from giving the header a negative height.
        mHeaderContent.getLayoutParams().height = Math.max(0, height);
        mHeaderContent.requestLayout();
    }

    private int getFooterMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterMargin(int margin) {
        ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin = Math.max(0, margin);
        mFooterContent.requestLayout();
    }

    private boolean canLoadMore() {
        // Footer clicks, pull releases and auto load all pass through this one check. No load
        // starts during a refresh or during another load, nor after setMNoLoading(true).
        return mEnablePullLoad && !mNoLoading && !mPullLoading && !mPullRefreshing;
    }

    private void startLoadMore() {
        if (!canLoadMore()) {
            return;
        }
        mPullLoading = true;
        setFooterState(false);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // There is nothing to animate when the header is closed, or while refreshing with the
        // header already no taller than its resting height.
        if (height == 0 || (mPullRefreshing && height <= mHeaderHeight)) {
            return;
        }
        // Example: released during a refresh at 150px with a 60px resting height, the header
        // scrolls by -90 to 60 over 400ms. When not refreshing it goes to 0.
        int target = mPullRefreshing ? mHeaderHeight : 0;
        mScrollBackHeader = true;
        mScroller.startScroll(0, height, 0, target - height, SCROLL_DURATION);
        invalidate();
    }

    private void resetFooterMargin() {
        int margin = getFooterMargin();
        if (margin > 0) {
            mScrollBackHeader = false;
            mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move that comes with no reference point is measured from itself, so it gives a delta
        // of 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // another finger: the pull goes on, measured afresh from the finger tracked next
                mLastY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header pull applies only at the top of the list, and only while the header
                // is already open or the finger is moving down. Upward moves then shrink it again,
                // and setSelection(0) keeps the list pinned while it grows.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    setHeaderState(getHeaderVisibleHeight() > mHeaderHeight);
                    setSelection(0);
                } else if (canLoadMore() && getLastVisiblePosition() == getCount() - 1
                        && (getFooterMargin() > 0 || deltaY < 0)) {
                    setFooterMargin(getFooterMargin() - (int) (deltaY / OFFSET_RADIO));
                    setFooterState(getFooterMargin() > mPullLoadDelta);
                }
                break;
            default:
                // Any other action, such as UP or CANCEL, ends the gesture. It decides whether the
                // pull was long enough, then animates the rows back.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        setHeaderState(false);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                    // Runs in both cases: a short pull collapses to 0, and a refresh that has just
                    // started settles at mHeaderHeight.
                    resetHeaderHeight();
                }
                if (getFooterMargin() > 0) {
                    if (getFooterMargin() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterMargin();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's current value to the row picked by mScrollBackHeader,
        // then posts another invalidate until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBackHeader) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Auto load fires when scrolling stops with the last row, the footer, visible; canLoadMore
        // still gates it.
        if (mEnableAutoLoad && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
