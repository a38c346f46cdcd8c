/*
 * Adds full-width header rows above a GridView's items by putting a HeaderAdapter in front of the
 * adapter given to setAdapter. Each header takes one grid row: mHeaders.size() * mColumns leading
 * cells. In each of those rows, the first cell is the header's FullWidthCell and the others are
 * EmptyCells of the same height. The column count is only known after measuring, so onMeasure
 * stores it in mColumns and notifies the wrapper, which then recomputes every position. setAdapter
 * wraps the adapter only if headers were added before it is called.
 */
package com.renrenex.florist.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above its items, each header spanning the full width. Headers are added
 * before setAdapter; each one takes the first row(s) of the grid: its cell is measured across all
 * columns and the other cells of its row stay empty.
 */
public class HeaderGridView extends GridView {

    /**
     * One FullWidthCell per header, in order; a header's index here is also its row number in the
     * grid.
     */
    private final List<FullWidthCell> mHeaders = new ArrayList<>();
    /**
     * Starts at 1, so before the first measure each header takes a single cell.
     */
    private int mColumns = 1;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A new header is added to an existing HeaderAdapter through notifyDataSetChanged, so the
     * header count and item positions are recomputed. An adapter that was set while there were no
     * headers stays unwrapped.
     */
    public void addHeaderView(View v) {
        FullWidthCell cell = new FullWidthCell(getContext());
        cell.addView(v);
        mHeaders.add(cell);
        if (getAdapter() instanceof HeaderAdapter) {
            ((HeaderAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters the old wrapper from its inner adapter, so that adapter's changes no longer
        // reach a wrapper the grid has dropped.
        if (getAdapter() instanceof HeaderAdapter) {
            ((HeaderAdapter) getAdapter()).release();
        }
        // Wraps only when there are headers and an adapter; otherwise the grid gets the adapter
        // unchanged, or null.
        super.setAdapter(mHeaders.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the number of columns is known once measured; the header rows take that many cells each
        if (getNumColumns() > 0 && getNumColumns() != mColumns) {
            mColumns = getNumColumns();
            if (getAdapter() instanceof HeaderAdapter) {
                ((HeaderAdapter) getAdapter()).notifyDataSetChanged();
            }
        }
    }

    private int columns() {
        return mColumns;
    }

    /** A header's cell: as wide as the grid's content. */
    private class FullWidthCell extends FrameLayout {
        FullWidthCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Makes the header as wide as the grid minus its horizontal padding, across all
            // columns; for example, 720 - 16 - 16 gives an exact 688. If the grid has not been
            // measured yet (width <= 0), the header keeps the spec it was given.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : widthMeasureSpec,
                    heightMeasureSpec);
        }
    }

    /** An empty cell beside a header, as high as the header so the next row starts below it. */
    private static class EmptyCell extends View {
        /**
         * The header whose row this cell fills; the cell copies its last measured height, which is
         * 0 before the header is measured.
         */
        private final View mHeader;

        EmptyCell(Context context, View header) {
            super(context);
            mHeader = header;
            // INVISIBLE keeps the cell's space in the row but draws nothing.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeader.getMeasuredHeight());
        }
    }

    /**
     * Puts the header cells in front of the inner adapter's items, shifting each item position by
     * headerCells(). Header cells report no item, id -1, are disabled and are kept out of view
     * recycling.
     */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;
        private final DataSetObserver mObserver;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Forwards the inner adapter's change and invalidation events to the grid, which
            // observes only this wrapper.
            mObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            adapter.registerDataSetObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        /**
         * For example, 2 headers in 3 columns give 6 header cells, so grid position 7 is inner
         * item 1.
         */
        private int headerCells() {
            return mHeaders.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : mAdapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : mAdapter.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Must be false because the header cells are disabled, so the grid asks isEnabled for
            // each position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && mAdapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // ITEM_VIEW_TYPE_IGNORE keeps header and empty cells out of the recycler, so they are
            // never passed back as convertView for an item.
            return position < headerCells() ? ITEM_VIEW_TYPE_IGNORE : mAdapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return mAdapter.getView(position - headerCells(), convertView, parent);
            }
            // For example, with 3 columns, position 4 is in header row 4 / 3 = 1. Since 4 % 3 = 1,
            // it is not the row's first cell and gets an EmptyCell.
            FullWidthCell header = mHeaders.get(position / columns());
            // A new EmptyCell is built on every call; only column 0 returns the shared header
            // cell.
            return position % columns() == 0 ? header : new EmptyCell(getContext(), header);
        }
    }
}
