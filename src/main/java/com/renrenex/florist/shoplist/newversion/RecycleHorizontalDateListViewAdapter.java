/*
 * Does the same job as HorizontalDateListViewAdapter for a RecyclerView: it binds one TextView per
 * ChangeLevel2Bean, styles it from the bean's selected flag and attaches a click listener only to
 * unselected entries. A click moves the single selected flag to that entry in the caller's list.
 * It then rebinds every row through notifyDataSetChanged and reports the position and title to the
 * OnItemClick listener.
 */
package com.renrenex.florist.shoplist.newversion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.utils.DensityUtil;

import java.util.List;

public class RecycleHorizontalDateListViewAdapter extends RecyclerView.Adapter<RecycleHorizontalDateListViewAdapter.ViewHolder> {

    OnItemClick l;

    private LayoutInflater mInflater;
    private Context mContext;
    private int wMargin = 0;
    private int w;
    private List<ChangeLevel2Bean> lists;

    private android.widget.LinearLayout.LayoutParams params;

    public RecycleHorizontalDateListViewAdapter(Context context, List<ChangeLevel2Bean> lists) {
        this.mContext = context;
        this.lists = lists;
        wMargin = DensityUtil.dip2px(mContext, 10);
        // The cell width is a third of DensityUtil.getWidth plus 0.5, truncated, so 1080 gives
        // 360.
        w = (int) (DensityUtil.getWidth(mContext) / 3 + 0.5f);
        params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecycleHorizontalDateListViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the cell width is set on the TextView in onBindViewHolder
        // instead.
        View convertView = mInflater.inflate(R.layout.horizontal_list_item, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        params.setMargins(wMargin, 0, 0, 0);
        holder.mTitle.setLayoutParams(params);
        // The click listener keeps this position and title; each click rebinds every row, which
        // refreshes both.
        final String date = lists.get(position).getTitle_level2();
        if (!TextUtils.isEmpty(date)) {
            holder.mTitle.setText(date);
        } else {
            holder.mTitle.setText("");
        }

        if (lists.get(position).isSelect_level2()) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.common_bg_glod_rect);
            int  color = ContextCompat.getColor(mContext, R.color.common_gold_color);
            holder.mTitle.setTextColor(color);
            // Holders are reused, so a holder bound earlier to an unselected row would otherwise
            // keep a listener that selects that old position.
            holder.mTitle.setOnClickListener(null);
            holder.mTitle.setBackground(drawable);
        } else {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.common_bg_rect);
            int  color = ContextCompat.getColor(mContext, R.color.common_txt_color3);
            holder.mTitle.setTextColor(color);
            holder.mTitle.setBackground(drawable);
            setItemClick(holder.mTitle, position, date);
        }

    }

    @Override
    public int getItemCount() {
        if (lists != null) {
            return lists.size();
        } else {
            return 0;
        }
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

    /**
     * swapListSelectState on its own does not redraw; callers that change the selection from
     * outside must call notifyDataSetChanged themselves.
     */
    protected void setSelectMap(int curSelectPos) {
        swapListSelectState(curSelectPos);
        notifyDataSetChanged();
    }


    /**
     * Leaves exactly one flag set; a position outside the list throws IndexOutOfBoundsException
     * once the flags are cleared.
     */
    public void swapListSelectState(int position) {
        for (int i = 0; i < lists.size(); i++) {
            lists.get(i).setSelect_level2(false);
        }
        lists.get(position).setSelect_level2(true);
    }


    /**
     * Inner rather than static, so each holder keeps a reference to its adapter; the TextView is
     * looked up once per inflated view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.h_lv_item_txt);
        }
    }

    public void setOnItemClick(OnItemClick l) {
        this.l = l;

    }

    public interface OnItemClick {
        public void itemClick(int position, String date);

    }

}
