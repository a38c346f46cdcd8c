/*
 * Renders a list of strings as one-text rows, inflating item_vip_privilege only for new rows and
 * reusing the holder in a recycled row's tag.
 */
package com.renrenex.florist.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;

import java.util.List;

/**
 * 会员等级页的特权列表, 每行一条特权说明
 */
public class VipAdapter extends BaseAdapter {
    private Context context;
    private List<String> privilegeList;

    /**
     * Keeps the caller's list reference, so changes to that list need notifyDataSetChanged to
     * appear.
     */
    public VipAdapter(Context context, List<String> privilegeList) {
        this.context = context;
        this.privilegeList = privilegeList;
    }

    @Override
    public int getCount() {
        // Expects a non-null list; empty means no rows.
        return privilegeList.size();
    }

    @Override
    public Object getItem(int i) {
        return privilegeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_vip_privilege, null);
            holder = new ViewHolder();
            holder.txt = (TextView) view.findViewById(R.id.item_vip_privilege_txt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Text is set on every bind, so a recycled row never keeps the string it showed before.
        holder.txt.setText(privilegeList.get(i));
        return view;
    }

    class ViewHolder {
        TextView txt;
    }
}
