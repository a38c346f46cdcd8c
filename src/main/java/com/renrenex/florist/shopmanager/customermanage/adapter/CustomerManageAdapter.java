/*
 * Feeds CustomerManageBean records into list rows, each showing an image loaded through Glide plus
 * name, phone, total spent and order count. The backing list is a static field, so every instance
 * and the static getList share whichever list was assigned last by a constructor or setList.
 * addMoreDataToAdapter appends and refreshes the view. setList only swaps the list, so its callers
 * must call notifyDataSetChanged themselves.
 */
package com.renrenex.florist.shopmanager.customermanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.customermanage.bean.CustomerManageBean;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

public class CustomerManageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Static, so a second adapter replaces the list seen by the first.
     */
    private static List<CustomerManageBean> list;


    /**
     * Leaves context and list unset; setList must be called before rows are drawn, because getView
     * inflates through context.
     */
    public CustomerManageAdapter() {

    }

    public CustomerManageAdapter(Context context, List<CustomerManageBean> list) {
        this.context = context;
        this.list = list;
    }

    /*
    * 添加更多的数据到adapter
    * */
    public void addMoreDataToAdapter(List<CustomerManageBean> list) {
        // Appends into the very list object passed in earlier, so its owner sees the new entries
        // too.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /*
    * 改变adapter内部数据
    * */
    public void setList(Context context, List<CustomerManageBean> list) {
        this.context = context;
        // No refresh is triggered here.
        this.list = list;
    }

    /*
    * 获取adapter内部的的数据
    * */
    public static List<CustomerManageBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check; the position must be below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when items are inserted earlier in the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled row already carries its ViewHolder in its tag, so lookups happen only for
        // newly inflated rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.customer_manage_item_layout, null);
            vh = new ViewHolder();
            vh.img = (ZQImageViewRoundOval) convertView.findViewById(R.id.cutomer_manage_iv);
            vh.name = (TextView) convertView.findViewById(R.id.cutomer_manage_tv_name);
            vh.phone = (TextView) convertView.findViewById(R.id.cutomer_manage_tv_phone);
            vh.money = (TextView) convertView.findViewById(R.id.cutomer_manage_tv_money);
            vh.order = (TextView) convertView.findViewById(R.id.cutomer_manage_tv_order);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }


        // An empty URL still goes through Glide with a null model, which clears any image left
        // over from a recycled row.
        if (!TextUtils.isEmpty(list.get(position).getUrl())) {
            vh.img.setType(0);
            Glide.with(context).load(list.get(position).getUrl()).into(vh.img);
        } else {
            Glide.with(context).load((String) null).into(vh.img);
        }
        // Each field is set on both branches so a recycled row never keeps the previous customer's
        // text.
        if(!TextUtils.isEmpty(list.get(position).getName())){
            vh.name.setText(list.get(position).getName());
        }else {
            vh.name.setText("");
        }

        if(!TextUtils.isEmpty(list.get(position).getPhone())){
            vh.phone.setText(list.get(position).getPhone());
        }else {
            vh.phone.setText("");
        }

        if(!TextUtils.isEmpty(list.get(position).getMoney()+"")){
            vh.money.setText("累计消费：¥"+list.get(position).getMoney());
        }else {
            vh.money.setText("");
        }

        // The count is placed after the label, so an order count of 3 appears as the label
        // followed by 3.
        if(!TextUtils.isEmpty(list.get(position).getOrder()+"")){
            vh.order.setText("累计订单："+list.get(position).getOrder());
        }else {
            vh.order.setText("");
        }

        return convertView;
    }

    /**
     * Caches a row's child views so scrolling avoids repeated findViewById calls.
     */
    class ViewHolder {
        public ZQImageViewRoundOval img;
        public TextView name, phone, money, order;
    }
}
