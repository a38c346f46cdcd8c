/*
 * Shows a list of color names in a horizontal RecyclerView and highlights one selected index. The
 * highlighted row gets a different text color, size 15 instead of 14, and a visible underline
 * image. Each bound row reports its position through an optional click callback. The adapter never
 * changes the selection itself. Callers update it with setSelectPosition and replace the list with
 * setNewData, then notify the RecyclerView so the rows rebind.
 */
package com.renrenex.florist.goodcart.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;

import java.util.List;

public class ColorsHorizontalAdapter extends RecyclerView.Adapter<ColorsHorizontalAdapter.ViewHolder> {

    private Activity act;
    private List<String> colors; // 传入的数据
    /**
     * Defaults to 0, so the first row is highlighted; an index outside 0..size-1 highlights no
     * row.
     */
    private int selectPosition = 0;// 选中的位置

    public ColorsHorizontalAdapter(Activity activity, List<String> colors_datas) {
        this.act = activity;
        this.colors = colors_datas;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView colors_txt;
        ImageView hor_colors_line;
        LinearLayout hor_colors_layout;

        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(act, R.layout.item_colors_horizontal_view, null);
        ViewHolder cv_holder = new ViewHolder(view);
        // Child views are looked up once per holder so that binding does not repeat findViewById.
        cv_holder.colors_txt = (TextView) view.findViewById(R.id.hor_colors_txt);
        cv_holder.hor_colors_line = (ImageView) view.findViewById(R.id.hor_colors_line);
        cv_holder.hor_colors_layout = (LinearLayout) view.findViewById(R.id.hor_colors_layout);
        return cv_holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both branches set color, underline and size because recycled holders keep the last row's
        // styling. For example, with selectPosition 2, row 2 gets size 15 and a visible line, and
        // rows 0, 1 and 3 get size 14 and no line.
        if (position == selectPosition) {
            holder.colors_txt.setTextColor(act.getResources().getColor(R.color.flower_txt_color));
            holder.hor_colors_line.setVisibility(View.VISIBLE);
            holder.colors_txt.setTextSize(15);
        } else {
            holder.colors_txt.setTextColor(act.getResources().getColor(R.color.common_txt_color3));
            holder.hor_colors_line.setVisibility(View.GONE);
            holder.colors_txt.setTextSize(14);
        }
        holder.colors_txt.setText(colors.get(position));
        // Each bind replaces the listener, so the captured position matches the row now shown by
        // this holder.
        setOnItemClick(holder.hor_colors_layout, position);
    }

    private void setOnItemClick(LinearLayout lay, final int posi) {
        //RecyclerView的点击事件
        lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while no callback is registered.
                if (ColorsItemClick != null) {
                    ColorsItemClick.itemClick(posi);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size and elements are read directly.
        return colors.size();
    }

    public void setNewData(List<String> colors) {
        // Only the reference is swapped; the RecyclerView is not notified here.
        this.colors = colors;
    }

    public void setSelectPosition(int position) {
        // Stores the index only; rows restyle when next rebound.
        this.selectPosition = position;
    }

    //接口回调
    public interface OnColorsHorizontalItemClick {
        void itemClick(int posi);
    }

    /**
     * Null until setOnColorsHorizontalItemClick is called.
     */
    OnColorsHorizontalItemClick ColorsItemClick;

    public void setOnColorsHorizontalItemClick(OnColorsHorizontalItemClick click) {
        this.ColorsItemClick = click;
    }

}
