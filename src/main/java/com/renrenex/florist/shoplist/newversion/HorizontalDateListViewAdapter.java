/*
 * Feeds a ListView-style widget with date cells built from a caller-owned list of
 * ChangeLevel2Bean, one TextView per entry. getView styles each cell from the bean's selected
 * flag, and only unselected cells get a click listener. A click marks that entry as the one
 * selected, redraws every cell and then reports the position and title to the registered
 * OnItemClick. The adapter writes the flag into the caller's beans, so the selection lives in that
 * list and the caller sees it.
 */
package com.renrenex.florist.shoplist.newversion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.utils.DensityUtil;

import java.util.List;

public class HorizontalDateListViewAdapter extends BaseAdapter {

    /**
     * Set through setOnItemClick and may stay null; clicks then only change the selection.
     */
    HorizontalDateListViewAdapter.OnItemClick l;

    private LayoutInflater mInflater;
    private Context mContext;
    private int wMargin = 0;
    private int w;
    private List<ChangeLevel2Bean> lists;

    private android.widget.LinearLayout.LayoutParams params;

    public HorizontalDateListViewAdapter(Context context, List<ChangeLevel2Bean> lists) {
        this.mContext = context;
        this.lists = lists;
        wMargin = DensityUtil.dip2px(mContext, 10);
        // The cell width is a third of DensityUtil.getWidth plus 0.5, truncated to int, so 1080
        // gives 360.5, stored as 360.
        w = (int) (DensityUtil.getWidth(mContext) / 3 + 0.5f);
        params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (lists != null) {
            return lists.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HorizontalDateListViewAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new HorizontalDateListViewAdapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.horizontal_list_item, null);
            holder.mTitle = (TextView) convertView.findViewById(R.id.h_lv_item_txt);
            convertView.setTag(holder);
        } else {
            holder = (HorizontalDateListViewAdapter.ViewHolder) convertView.getTag();
        }
        // One LayoutParams object, with width w and a 10 dp left margin, is shared by every cell
        // rather than built per cell.
        params.setMargins(wMargin, 0, 0, 0);
        holder.mTitle.setLayoutParams(params);
        final String date = lists.get(position).getTitle_level2();
        if (!TextUtils.isEmpty(date)) {
            holder.mTitle.setText(date);
        } else {
            holder.mTitle.setText("");
        }

        // A selected cell drops its listener because a recycled view may still carry one from an
        // earlier unselected row; tapping the current date then does nothing.
        if (lists.get(position).isSelect_level2()) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.common_bg_glod_rect);
            int  color = ContextCompat.getColor(mContext, R.color.common_gold_color);
            holder.mTitle.setTextColor(color);
            holder.mTitle.setBackground(drawable);
            holder.mTitle.setOnClickListener(null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.common_bg_rect);
            int  color = ContextCompat.getColor(mContext, R.color.common_txt_color3);
            holder.mTitle.setTextColor(color);
            holder.mTitle.setBackground(drawable);
            setItemClick(holder.mTitle, position, date);
        }

        return convertView;
    }

    private void setItemClick(TextView button, final int position, final String date) {
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setSelectMap(position);
                if (null != l)
                    l.itemClick(position, date);
            }
        });

    }

    protected void setSelectMap(int curSelectPos) {
        swapListSelectState(curSelectPos);
        notifyDataSetChanged();
    }

    /**
     * Has the same effect as a click but never calls the listener, so it serves to choose a date
     * from outside the list.
     */
    public void setCurSelectedItem(int curSelectPos) {
        swapListSelectState(curSelectPos);
        notifyDataSetChanged();
    }

    /**
     * Clears every flag and then sets one, so exactly one entry is selected afterwards. A position
     * outside 0..size-1, including any position on an empty list, throws IndexOutOfBoundsException
     * after the clearing loop has run.
     */
    public void swapListSelectState(int position) {
        for (int i = 0; i < lists.size(); i++) {
            lists.get(i).setSelect_level2(false);
        }
        lists.get(position).setSelect_level2(true);
    }


    private static class ViewHolder {
        private TextView mTitle;
    }

    public void setOnItemClick(HorizontalDateListViewAdapter.OnItemClick l) {
        this.l = l;

    }

    public interface OnItemClick {
        public void itemClick(int position, String date);
    }

}
