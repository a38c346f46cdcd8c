/*
 * Adapter for a list of delivery addresses that shows each entry's florist name, phone and address
 * in a recycled row, with an edit area on each row. A tap on the edit area passes the row position
 * to the OnAddressClick listener set through setOnAddressClick. Taps made before a listener is set
 * are ignored.
 */
package com.renrenex.florist.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.mine.bean.DeliveryAddressBean;

import java.util.List;

public class DeliveryAddressAdapter extends BaseAdapter{
    private Activity act;
    private List<DeliveryAddressBean.DataBean> jsonList;
    OnAddressClick addrClick;

    public DeliveryAddressAdapter(Activity act, List<DeliveryAddressBean.DataBean> jsonList) {
        this.act = act;
        this.jsonList = jsonList;
    }

    @Override
    public int getCount() {
        // jsonList must not be null here; an empty list gives no rows.
        return jsonList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // A new row is inflated only when none is handed in for recycling; a reused row gets its
        // views back from the tag.
        if (convertView==null){
            convertView = View.inflate(act, R.layout.item_delivery_address,null);
            holder=new ViewHolder();
           holder.item_address_name= (TextView) convertView.findViewById(R.id.item_address_name);
            holder.item_address_phone= (TextView) convertView.findViewById(R.id.item_address_phone);
            holder.item_addtess_detail= (TextView) convertView.findViewById(R.id.item_addtess_detail);
            holder.item_delivery_edit_layout= (LinearLayout) convertView.findViewById(R.id.item_delivery_edit_layout);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        //赋值操作
        holder.item_address_name.setText(jsonList.get(position).getFloristName());
        holder.item_address_phone.setText(jsonList.get(position).getPhone());
        holder.item_addtess_detail.setText(jsonList.get(position).getAddress());
        // The click listener is set again on each bind so that a recycled row reports the position
        // it now shows.
        setEditableClick(holder.item_delivery_edit_layout, position);
        return convertView;
    }
    class ViewHolder{
        TextView item_address_name;
        TextView item_address_phone;
        TextView item_addtess_detail;
        LinearLayout item_delivery_edit_layout;
    }

    /**
     * pisiton is captured at bind time and is the index passed to addrEditclick.
     */
    private void setEditableClick(LinearLayout item_delivery_edit_layout, final int pisiton) {
        item_delivery_edit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addrClick!=null){
                    addrClick.addrEditclick(pisiton);
                }
            }
        });

    }
    public void setOnAddressClick(OnAddressClick addrClick){
        this.addrClick=addrClick;
    }
    /**
     * addressPostion is the row index in jsonList, so the receiver can look up the entry to edit.
     */
    public interface OnAddressClick{
        public void addrEditclick(int addressPostion);
    }
}
