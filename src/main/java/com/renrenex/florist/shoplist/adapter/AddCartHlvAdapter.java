/*
 * List adapter for a row of delivery-date choices in the add-to-cart popup. Each row shows one
 * entry's delivery date; the row at index pos is drawn highlighted and all others use the gray
 * style. The backing list is a static field, so every instance and the static getList share
 * whichever list was assigned last.
 */
package com.renrenex.florist.shoplist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.bean.AddCartPopBean;

import java.util.List;

public class AddCartHlvAdapter extends BaseAdapter {
    /**
     * Static, so assigning it through any instance, in the constructor or in setList, replaces the
     * list for all instances.
     */
    private static List<AddCartPopBean.DataBean.SaleAdvanceBean> list;
    private Context context;
    /**
     * Index of the highlighted row, 0 by default. setPos does not redraw, so the caller must
     * notify the adapter afterwards.
     */
    private int pos = 0;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * 为了获取点击的position
     */

    public OnClickPosition getmOnClickPosition() {
        return mOnClickPosition;
    }

    public void setmOnClickPosition(OnClickPosition mOnClickPosition) {
        this.mOnClickPosition = mOnClickPosition;
    }

    private OnClickPosition mOnClickPosition;
    public  interface OnClickPosition{
        void getPosition(int position);
    }
    public AddCartHlvAdapter() {
    }

    public AddCartHlvAdapter(Context context, List<AddCartPopBean.DataBean.SaleAdvanceBean> list) {
        this.context = context;
        this.list =  list;

    }

    public void addMoreDataToAdapter(List<AddCartPopBean.DataBean.SaleAdvanceBean> list) {
        // Appends to the shared static list in place, so the list object that was last passed in
        // grows as well.
        AddCartHlvAdapter.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 为了刷新数据
     *
     * @param list
     */
    public void setList(Context context, List<AddCartPopBean.DataBean.SaleAdvanceBean> list) {
        this.context = context;
        // Unlike addMoreDataToAdapter, this does not call notifyDataSetChanged.
        this.list = list;
    }

    public static List<AddCartPopBean.DataBean.SaleAdvanceBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.add_cart_pop_presell_time_item, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.pop_press_time_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null or empty date writes an empty string, so a recycled row does not keep an old
        // date.
        if (!TextUtils.isEmpty(list.get(position).getDeliveryDate())) {
            holder.time.setText(list.get(position).getDeliveryDate());
        } else {
            holder.time.setText("");
        }
        // Both branches set background and text color, so recycled views never carry a stale
        // highlight. For example, with pos 2, row 2 gets red_and_light_red and main_color text,
        // while rows 0, 1 and 3 get fill_round_gray and txt_title.
        if (position==pos){
            holder.time.setBackgroundResource(R.drawable.red_and_light_red);
            holder.time.setTextColor(context.getResources().getColor(R.color.main_color));
        }else{
            holder.time.setBackgroundResource(R.drawable.fill_round_gray);
            holder.time.setTextColor(context.getResources().getColor(R.color.txt_title));
        }


        return convertView;
    }

    class ViewHolder {
        public TextView time;
    }

}
