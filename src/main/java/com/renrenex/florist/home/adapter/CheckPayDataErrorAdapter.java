/*
 * Shows each string of a list as one text row, recycling rows with a ViewHolder kept in the view
 * tag.
 */
package com.renrenex.florist.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;

import java.util.List;

/**
 * 不可结算商品的原因列表, 每行一条
 */
public class CheckPayDataErrorAdapter extends BaseAdapter {
    private Activity act;
    private List<String> errorList;

    public CheckPayDataErrorAdapter(Activity act, List<String> errorList) {
        this.act = act;
        this.errorList = errorList;
    }

    @Override
    public int getCount() {
        // Expects a non-null list; an empty list shows no rows.
        return errorList.size();
    }

    @Override
    public Object getItem(int i) {
        return errorList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // view is null only for a row that has not been built yet; otherwise its holder is read
        // back from the tag.
        if (view == null) {
            view = View.inflate(act, R.layout.item_check_pay_data_error, null);
            holder = new ViewHolder();
            holder.txt = (TextView) view.findViewById(R.id.item_check_pay_error_txt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.txt.setText(errorList.get(i));
        return view;
    }

    /**
     * Not static, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        TextView txt;
    }
}
