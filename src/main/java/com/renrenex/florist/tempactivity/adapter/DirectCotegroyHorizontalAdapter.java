/*
 * Drives a horizontal RecyclerView of category names in which at most one position is highlighted.
 * Taps reach the OnColorsHorizontalItemClick listener as a bare position. The adapter never
 * changes the selection itself; the caller marks the new choice with setSelectPosition. Each bind
 * styles its row from selectPosition, so a new selection or list shows only after the rows are
 * bound again.
 */
package com.renrenex.florist.tempactivity.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.tempactivity.bean.TempDirectBean;

import java.util.List;

/**
 * 分类水平滑动adapter
 */

public class DirectCotegroyHorizontalAdapter extends RecyclerView.Adapter<DirectCotegroyHorizontalAdapter.ViewHolder> {

    private List<TempDirectBean.DataBean.CategoryListBean> categoryList;
    private Activity act;
    /**
     * This is the index of the highlighted category, and it starts at the first item. A value
     * outside 0..size-1 leaves no row highlighted.
     */
    private int selectPosition=0;

    public DirectCotegroyHorizontalAdapter(Activity act, List<TempDirectBean.DataBean.CategoryListBean> categoryList) {
        this.act = act;
        this.categoryList = categoryList;
    }

    @Override
    public DirectCotegroyHorizontalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(act, R.layout.item_colors_horizontal_view, null);
        ViewHolder myViewHolder = new ViewHolder(itemView);
        myViewHolder.colors_txt = (TextView) itemView.findViewById(R.id.hor_colors_txt);
        myViewHolder.hor_colors_line = (ImageView) itemView.findViewById(R.id.hor_colors_line);
        myViewHolder.hor_colors_layout = (LinearLayout) itemView.findViewById(R.id.hor_colors_layout);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final DirectCotegroyHorizontalAdapter.ViewHolder holder, final int position) {
        // The selected row gets the highlight colour, a visible underline and 15sp text. Every
        // other row is reset to the plain colour, a hidden line and 14sp, which also clears
        // styling left on a recycled holder.
        if(position==selectPosition){
            holder.colors_txt.setTextColor(act.getResources().getColor(R.color.flower_txt_color));
            holder.hor_colors_line.setVisibility(View.VISIBLE);
            holder.colors_txt.setTextSize(15f);
        }else{
            holder.colors_txt.setTextColor(act.getResources().getColor(R.color.common_txt_color3));
            holder.hor_colors_line.setVisibility(View.GONE);
            holder.colors_txt.setTextSize(14f);
        }
        holder.colors_txt.setText(categoryList.get(position).getName());
        // The click is bound on every bind, so the position it reports matches the data the row
        // now holds.
        setOnItemClick(holder.hor_colors_layout,position);
    }

    //监听事件
    private void setOnItemClick(LinearLayout hor_colors_layout, final int position) {
        hor_colors_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before a listener is set are ignored.
                if(ColorsItemClick!=null){
                    ColorsItemClick.itemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Neither this setter nor setSelectPosition calls notifyDataSetChanged, so the list redraws
     * only when the caller asks for it.
     */
    public void setNewData(List<TempDirectBean.DataBean.CategoryListBean> categoryList){
      this.categoryList=categoryList;
    }

    public void setSelectPosition(int selectPosition){
        this.selectPosition=selectPosition;
    }

     OnColorsHorizontalItemClick ColorsItemClick;

    public interface OnColorsHorizontalItemClick{
        public void itemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView colors_txt;
        LinearLayout hor_colors_layout;
        ImageView hor_colors_line;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnColorsHorizontalItemClick(OnColorsHorizontalItemClick onItemClick){
        ColorsItemClick=onItemClick;
    }
}
