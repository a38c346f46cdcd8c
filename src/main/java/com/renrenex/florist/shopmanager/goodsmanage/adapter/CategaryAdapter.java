/*
 * Shows the category list with a check icon per row, each row's check state stored in the bean's
 * isEnable flag so several rows can be ticked at once. The list is a static field shared by all
 * instances, and getList exposes it statically. A tap is applied in two steps: changeState records
 * the tapped position and requests a redraw, then getView flips that row's flag once while binding
 * the row. TypeActivityActivity relies on this order, reading the flag after changeState but
 * before the redraw.
 */
package com.renrenex.florist.shopmanager.goodsmanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.goodsmanage.bean.CategaryBean;

import java.util.List;

public class CategaryAdapter extends BaseAdapter{

    private Context context;
    private static List<CategaryBean.DataBean> list;
    /**
     * Position whose flag is waiting to be flipped on its next bind; -1 means none is pending.
     */
    private int selectorPosition = -1;

    public CategaryAdapter(){
    }

    public CategaryAdapter(Context context,List<CategaryBean.DataBean> list){
        this.context = context;
        this.list = list;
    }

    public void addMoreDataToAdapter(List<CategaryBean.DataBean> datas) {
        this.list.addAll(datas);
        notifyDataSetChanged();
    }

    public void setNewData(List<CategaryBean.DataBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    public void setList(Context context, List<CategaryBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public static List<CategaryBean.DataBean> getList(){
        return list;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_goods_type_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.pop_type_tv);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.pop_type_ll);
            holder.imageView = (ImageView) convertView.findViewById(R.id.pop_type_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(list.get(position).getCategoryName())) {
            holder.name.setText(list.get(position).getCategoryName());
        }else {
            holder.name.setText("");
        }

        // Flips the tapped row's isEnable, then resets the marker to -1 so later redraws of the
        // same row do not flip it again. Example: tapping an unchecked row calls changeState(2),
        // binding row 2 sets its flag to true, and the marker returns to -1.
        if (selectorPosition == position) {
            if (list.get(selectorPosition).isEnable()) {  //判断为true
                holder.imageView.setVisibility(View.GONE);
                list.get(selectorPosition).setEnable(false);
            } else { //判断为false
                holder.imageView.setVisibility(View.VISIBLE);
                list.get(selectorPosition).setEnable(true);
            }
            selectorPosition = -1;
        }
        // Icon visibility for every row, the just-flipped one included, comes from the bean's
        // flag, so recycled rows show the right check.
        holder.imageView.setVisibility(list.get(position).isEnable() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    class ViewHolder {
        public LinearLayout ll;
        public TextView name;
        public ImageView imageView;
    }

    public void changeState(int position) {
        this.selectorPosition = position;
        notifyDataSetChanged();
    }
}
