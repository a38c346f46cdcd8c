/*
 * Binds a list of SearchFilter2Bean entries to filter tags, each showing its title and a pressed
 * or unpressed style taken from the bean's isCheck flag. Taps are not handled here: they go to the
 * onFilterTypeClick listener registered through setonFilterTypeClick, so the caller must register
 * one for taps to do anything. The tag at position 3 differs from the others: it shows an arrow
 * row, and its tap asks for the type popup instead of reporting a position.
 */
package com.renrenex.florist.search.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.search.bean.SearchFilter2Bean;

import java.util.List;

public class SearchResultFiterAdapter2 extends BaseAdapter {

    private Activity act;
    /**
     * The caller's list reference is kept as is, so the count and bindings follow later changes to
     * that list once the view is refreshed.
     */
    private List<SearchFilter2Bean> filter2;

    public SearchResultFiterAdapter2(Activity act, List<SearchFilter2Bean> filter2) {
        this.act = act;
        this.filter2 = filter2;
    }

    @Override
    public int getCount() {
        return filter2.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are looked up only for a freshly inflated row. Recycled rows reuse the
        // holder stored in the tag, so every branch below must set visibility, colors and
        // backgrounds both ways, or a recycled row keeps the previous item's look.
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_search_result_filter2, null);
            holder = new ViewHolder();
            holder.filter2_arrow_rl = (LinearLayout) convertView.findViewById(R.id.filter2_arrow_rl);
            holder.fiter_tv = (TextView) convertView.findViewById(R.id.filter2_tv);
            holder.fiter_up = (ImageView) convertView.findViewById(R.id.filter2_arrow_up);
            holder.fiter_down = (ImageView) convertView.findViewById(R.id.filter2_arrow_down);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.filter2_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.fiter_tv.setText(filter2.get(position).title);
        // Position 3 is the only tag with the arrow row, and its down-arrow drawable also follows
        // isCheck. Every other position hides that row.
        if (position == 3) {
            holder.filter2_arrow_rl.setVisibility(View.VISIBLE);
            if (filter2.get(position).isCheck) {
                holder.fiter_down.setBackground(act.getResources().getDrawable(R.drawable.search_arrow_pressdown));
                holder.fiter_tv.setTextColor(act.getResources().getColor(R.color.common_txt_color4));
                holder.layout.setBackground(act.getResources().getDrawable(R.drawable.search_tag_press_bg));
            } else {
                holder.fiter_down.setBackground(act.getResources().getDrawable(R.drawable.search_arrow_undown));
                holder.fiter_tv.setTextColor(act.getResources().getColor(R.color.common_txt_color1));
                holder.layout.setBackground(act.getResources().getDrawable(R.drawable.search_tag_un_bg));
            }
            // Each bind sets a new click listener, replacing the one left from the row's previous
            // position, so a recycled row never triggers the other kind of action.
            setOnItemTypePop(holder.layout);
        } else {
            holder.filter2_arrow_rl.setVisibility(View.GONE);
            if (filter2.get(position).isCheck) {
                holder.fiter_tv.setTextColor(act.getResources().getColor(R.color.common_txt_color4));
                holder.layout.setBackground(act.getResources().getDrawable(R.drawable.search_tag_press_bg));
            } else {
                holder.fiter_tv.setTextColor(act.getResources().getColor(R.color.common_txt_color1));
                holder.layout.setBackground(act.getResources().getDrawable(R.drawable.search_tag_un_bg));
            }
            // The position is captured as final inside the listener, so the callback gets the
            // index bound in this call.
            setOnItemCheck(holder.layout, position);
        }
        return convertView;
    }

    private void setOnItemCheck(RelativeLayout layout, final int position) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made while no listener is registered are ignored.
                if (typeClick != null)
                    typeClick.onOtherItemClick(position);
            }
        });
    }

    private void setOnItemTypePop(RelativeLayout layout) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (typeClick != null)
                    typeClick.toTypePop();
            }
        });
    }

    class ViewHolder {
        LinearLayout filter2_arrow_rl;
        TextView fiter_tv;
        ImageView fiter_up;
        ImageView fiter_down;
        RelativeLayout layout;

    }

    /**
     * Null until setonFilterTypeClick is called. Both click handlers read it on each tap, so a
     * listener set after the rows are bound still takes effect.
     */
    public onFilterTypeClick typeClick;

    public void setonFilterTypeClick(onFilterTypeClick listener) {
        typeClick = listener;
    }


    /**
     * onOtherItemClick receives the index of any tag except position 3. toTypePop is called only
     * for position 3.
     */
    public interface onFilterTypeClick {
        public void onOtherItemClick(int position);

        public void toTypePop();
    }

}
