/*
 * Shows a list of reason strings as tappable text items, with at most one highlighted as selected.
 * getView casts each list element to String, binds it, and colours it by comparing its position
 * with curSelectItem. A tap reports the position to the optional OnReasonItemClick listener, then
 * stores it as the new selection and redraws the list. setCurSelectPosition lets a caller set or
 * clear the selection from outside, with the same redraw.
 */
package com.renrenex.florist.home.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.adapter.AbstractAdapter;

import java.util.List;

/**
 * 自定义适配器
 */
public class AfterReasonAdapter<T> extends AbstractAdapter {


    /**
     * -1 marks no selection, so no row matches and every row gets the default colour and
     * background until a tap or setCurSelectPosition changes it.
     */
    private int curSelectItem = -1;//当前选中的条目
    private TextView itemClickLayout;
    OnReasonItemClick itemClick;

    public AfterReasonAdapter(Activity act, List list) {
        super(act, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_after_reason, null);
            holder = new ViewHolder();
            holder.reason_item =  convertView.findViewById(R.id.item_after_reason_);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every list element must be a String; anything else fails this cast.
        String s = (String) listData.get(position);
        holder.reason_item.setText(s);

        int txt_color;
        Drawable txt_bg;
        // Colour and background are set on both branches, so a recycled view from a previously
        // selected row doesn't keep the highlight.
        if (curSelectItem == position){
            txt_color = ContextCompat.getColor(act, R.color.customerservice_txt_color);
            txt_bg = ContextCompat.getDrawable(act, R.drawable.customerservice_txt_bg);
        }else{
            txt_color = ContextCompat.getColor(act, R.color.common_txt_color3);
            txt_bg = ContextCompat.getDrawable(act, R.drawable.common_bg_rect);
        }

        holder.reason_item.setTextColor(txt_color);
        holder.reason_item.setBackground(txt_bg);

        setItemClickLayout(holder.reason_item,position);
        return convertView;
    }

    class ViewHolder {
        TextView reason_item;
    }

    public void setItemClickLayout(TextView v, final int position) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before curSelectItem changes, so getCurSelectItem called
                // inside the callback still returns the previous selection.
                if (itemClick != null) {
                    itemClick.reasonItemClick(position);
                }
                curSelectItem = position;
                notifyDataSetChanged();
            }
        });
    }

    public int getCurSelectItem() {
        return curSelectItem;
    }

    public void setOnReasonItemClick(OnReasonItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public void setCurSelectPosition(int pos) {
        curSelectItem = pos;
        notifyDataSetChanged();
    }

    public interface OnReasonItemClick{
        void reasonItemClick(int position);
    }

}
