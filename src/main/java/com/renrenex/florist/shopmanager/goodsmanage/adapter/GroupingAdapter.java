/*
 * Shows a list of GroupingBean rows, each with a round image, a name and a label built around the
 * bean's count. The data is kept in a static field that all instances share and the static getList
 * exposes. addMoreDataToAdapter appends and redraws, while setList replaces the data and context
 * without a redraw. Rows reuse their child views through a ViewHolder.
 */
package com.renrenex.florist.shopmanager.goodsmanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.goodsmanage.bean.GroupingBean;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

public class GroupingAdapter extends BaseAdapter {
    /**
     * Static, so every GroupingAdapter and getList see the list that was assigned last.
     */
    private static List<GroupingBean> list;
    private Context context;
    private boolean isOK;
    private int selectorPosition = -1;

    public GroupingAdapter() {
    }

    public GroupingAdapter(Context context, List<GroupingBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Needs a non-null current list; the items are appended to the shared list object itself.
     */
    public void addMoreDataToAdapter(List<GroupingBean> goodsListData) {
        list.addAll(goodsListData);
        notifyDataSetChanged();
    }


    /**
     * Calls no notifyDataSetChanged, so a list already on screen keeps its old rows until the
     * caller triggers a redraw.
     */
    public void setList(Context context, List<GroupingBean> list) {
        this.context = context;
        this.list = list;
    }

    public static List<GroupingBean> getList() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_goods_group_item_layout, null);
            holder = new ViewHolder();
            holder.iv = (ZQImageViewRoundOval) convertView.findViewById(R.id.group_detail_iv_logo);
            holder.name = (TextView) convertView.findViewById(R.id.group_detail_tv_name);
            holder.num = (TextView) convertView.findViewById(R.id.group_detail_tv_person);
            // Set once when the row is created; recycled rows keep it because nothing else changes
            // it.
            holder.iv.setType(0);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(list.get(position).getUrl())) {
            // The URL is loaded as given, with no server prefix, unlike the other adapters here;
            // Glide shows the default header picture if loading fails.
            Glide.with(context).load(list.get(position).getUrl()).error(R.mipmap.mine_not_login_header).into(holder.iv);
        } else {
            // Clearing the drawable matters for recycled rows, because an old picture would
            // otherwise be drawn over the default background.
            holder.iv.setImageDrawable(null);
            holder.iv.setBackgroundResource(R.mipmap.mine_not_login_header);
        }
        if (!TextUtils.isEmpty(list.get(position).getName())) {
            holder.name.setText(list.get(position).getName());
        } else {
            holder.name.setText("");
        }
        // The count sits between a fixed prefix and suffix; for example, a getNum of 3 puts 3
        // between those two strings.
        if (!TextUtils.isEmpty("" + list.get(position).getNum())) {
            holder.num.setText("还差" + list.get(position).getNum() + "人拼成");
        } else {
            holder.num.setText("");
        }
        return convertView;
    }

    public void changeState(int pos) {
        selectorPosition = pos;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public ZQImageViewRoundOval iv;
        public TextView name;
        public TextView num;
    }
}
