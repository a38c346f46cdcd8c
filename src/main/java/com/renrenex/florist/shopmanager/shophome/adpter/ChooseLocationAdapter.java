/*
 * Feeds a list widget with location rows: each ChooseLocationBean supplies a location name and an
 * address, and getView writes them into a recycled row. The backing list lives in a static field.
 * Whichever list was last passed to the constructor or setList is the one every instance counts
 * and draws, and the one getList returns. addMoreDataToAdapter appends to that same list and
 * refreshes.
 */
package com.renrenex.florist.shopmanager.shophome.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.shophome.bean.ChooseLocationBean;

import java.util.List;

public class ChooseLocationAdapter extends BaseAdapter {
    private Context context;
    /**
     * Static, so it is shared by all instances and can be read through getList without an adapter
     * reference.
     */
    private static List<ChooseLocationBean> list;
    private boolean isOK;
    private int selectorPosition=-1;

    /**
     * 空的构造方法
     */
    public ChooseLocationAdapter() {

    }

    /**
     * 有参的构造方法
     *
     * @param context
     * @param list
     */
    public ChooseLocationAdapter(Context context,
                                 List<ChooseLocationBean> list) {
        this.context = context;
        this.list = list;

    }

    /**
     * 加载更多
     *
     * @param list
     */
    public void addMoreDataToAdapter(List<ChooseLocationBean> list) {
        // Appends into the current list object, so a list must already be set, and the list the
        // caller first passed in grows as well.
        this.list.addAll(list);
        this.notifyDataSetChanged();

    }

    public void setList(Context context, List<ChooseLocationBean> list) {
        this.context = context;
        this.list = list;
    }

    public static List<ChooseLocationBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget can be attached before any data arrives.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the widget offers no recycled view; the holder stored in the
        // tag then spares the repeated lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.choose_location_item, null);
            holder = new ViewHolder();
            holder.location = (TextView) convertView.findViewById(R.id.choose_location_item_tv_location);
            holder.adress = (TextView) convertView.findViewById(R.id.choose_location_item_tv_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.location.setText(list.get(position).getLocation());
        holder.adress.setText(list.get(position).getAddress());

        return convertView;
    }

    class ViewHolder {
        public TextView location;
        public TextView adress;
    }

    /**
     * 更新
     * @param selectorPosition
     */
    public void changeState(int selectorPosition){
        this.selectorPosition=selectorPosition;
        notifyDataSetChanged();
    }

}
