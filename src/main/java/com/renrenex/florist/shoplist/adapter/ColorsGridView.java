/*
 * Adapter that shows color names as text rows, with the row at the selected index in the flower
 * text color and every other row in black. Callers replace the list with setNewData and move the
 * highlight with setSelectPosition. Neither method calls notifyDataSetChanged, so the caller must
 * trigger the redraw.
 */
package com.renrenex.florist.shoplist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;

import java.util.List;

public class ColorsGridView extends BaseAdapter{
    Activity act;
    List<String> colors;

    /**
     * Index of the highlighted row. It starts at 0, so the first color is highlighted until
     * setSelectPosition changes it.
     */
    private int selectPosition = 0;

    public ColorsGridView(Activity act, List<String> colors){
        this.act = act;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        if (colors.size() != 0){
            return colors.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TextView view;
        // A recycled row reuses its TextView and the holder stored in its tag. A new row inflates
        // the layout and casts its root straight to TextView, so the layout root must be a
        // TextView.
        if (convertView == null){
            view = (TextView) View.inflate(act,R.layout.item_colors_view,null);
            holder = new ViewHolder();
            holder.colors_txt = view;
            view.setTag(holder);
        }else{
            view = (TextView) convertView;
            holder = (ViewHolder) view.getTag();
        }
           // Both branches set a color because a recycled row may still carry the highlight from
           // the index it showed before.
           if (position==selectPosition) {
               view.setTextColor(act.getResources().getColor(R.color.flower_txt_color));
           } else {
               view.setTextColor(act.getResources().getColor(R.color.black));
           }
        holder.colors_txt.setText(colors.get(position));
        return view;
    }

    public void setNewData(List<String> colors){
        this.colors = colors;
    }

    public void setSelectPosition(int position){
        this.selectPosition = position ;
    }
    class ViewHolder{
        TextView colors_txt;
    }


}
