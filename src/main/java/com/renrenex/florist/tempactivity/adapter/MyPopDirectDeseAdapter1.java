/*
 * Shows each string of the given list as one dialog row, and the isStep flag passed to the
 * constructor fixes the text colour of every row. Rows are recycled through their tag, which holds
 * the text view itself.
 */
package com.renrenex.florist.tempactivity.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;

import java.util.List;

/**
 * Numbered lines of the direct-order description dialog. isStep true is the list of steps of a
 * direct order, drawn in the highlight colour; false is the list of rules, drawn in grey.
 */
public class MyPopDirectDeseAdapter1 extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * Chooses the text colour for all rows, and it is read only when a row is first inflated.
     */
    private boolean isStep;

    public MyPopDirectDeseAdapter1(Context context, List<String> list, boolean isStep) {
        this.context = context;
        this.list = list;
        this.isStep = isStep;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txt;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_direct_desc, parent, false);
            txt = (TextView) convertView.findViewById(R.id.item_pop_direct_desc_txt);
            // The colour is set once at inflation and recycled rows keep it, which holds because
            // nothing here changes isStep after construction.
            txt.setTextColor(ContextCompat.getColor(context, isStep ? R.color.flower_txt_color : R.color.common_txt_color2));
            convertView.setTag(txt);
        } else {
            txt = (TextView) convertView.getTag();
        }
        // getItem and this line index the list directly, so they rely on getCount having bounded
        // the position to the list size.
        txt.setText(list.get(position));
        return convertView;
    }
}
