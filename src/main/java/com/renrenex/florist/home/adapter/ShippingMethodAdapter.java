/*
 * Shows shipping options as rows, each with a check mark, a fee or a free marker, delivery
 * information, a freight note and an icon chosen by freight type. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag. Every bind resets the visibility of each optional
 * view, so a recycled row shows nothing from its previous entry. A row click only reports its
 * position to the registered onItemLayoutClick listener. The adapter never changes the check flag
 * itself; it redraws from the flags when setNewData swaps the list and calls notifyDataSetChanged.
 */
package com.renrenex.florist.home.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.ShippingMethodBean;

import java.text.DecimalFormat;
import java.util.List;

public class ShippingMethodAdapter extends BaseAdapter {
    onItemLayoutClick itemLayout;
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    Activity act;
    /**
     * Held by reference and read on every bind; it must be non-null because getCount reads its
     * size.
     */
    List<ShippingMethodBean.DataBean.FreightTypeListBean> list;

    public ShippingMethodAdapter(Activity act, List<ShippingMethodBean.DataBean.FreightTypeListBean> list) {
        this.act = act;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
        ViewHolder holder = null;
        if (convertView == null)/** 如果缓存convertView为空，则需要创建View */ {
            convertView = View.inflate(act, R.layout.item_shipping_method, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);//绑定ViewHolder对象
        } else/** 如果缓存convertView不为空，则直接取出ViewHolder*/ {
            holder = (ViewHolder) convertView.getTag();
        }

        // The check state comes only from the entry's flag and is drawn as the background of the
        // check image.
        if (list.get(position).isCheck()){
            Drawable drawable = ContextCompat.getDrawable(act, R.drawable.coupon_list_check_on);
            holder.item_shipping_check.setBackground(drawable);
        }else {
            Drawable drawable = ContextCompat.getDrawable(act, R.drawable.coupon_list_check_off);
            holder.item_shipping_check.setBackground(drawable);
        }
        double shipFee = list.get(position).getShipFee();
        // A fee above zero shows the formatted price and hides the free marker. A fee of zero or
        // below does the reverse. The pattern ######0.00 keeps at least one integer digit and
        // exactly two decimals. For example, 12.5 becomes 12.50 and 0.456 becomes 0.46.
        if (shipFee>0){
            holder.item_shipping_price_layout.setVisibility(View.VISIBLE);
            holder.item_shipping_free.setVisibility(View.GONE);
            holder.item_shipping_price.setVisibility(View.VISIBLE);
            String sd = decimalFormats.format(shipFee);
            holder.item_shipping_price.setText(sd);
        }else {
            holder.item_shipping_price_layout.setVisibility(View.GONE);
            holder.item_shipping_price.setVisibility(View.GONE);
            holder.item_shipping_free.setVisibility(View.VISIBLE);
        }
        String freightType = list.get(position).getFreightType();
        String deliveryInformation = list.get(position).getDeliveryInformation();
        String freightNote = list.get(position).getFreightNote();
        // An empty delivery text or freight note hides its view instead of leaving a blank line.
        // Because visibility is set in both branches, recycled rows stay correct.
        if (!TextUtils.isEmpty(deliveryInformation)){
            holder.item_shipping_spec.setVisibility(View.VISIBLE);
            holder.item_shipping_spec.setText(deliveryInformation);
        }else {
            holder.item_shipping_spec.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(freightNote)){
            holder.item_shipping_renrenex_to.setVisibility(View.VISIBLE);
            holder.item_shipping_renrenex_to.setText(freightNote);
        }else {
            holder.item_shipping_renrenex_to.setVisibility(View.GONE);
        }
        Drawable drawable = null;
        // freightType must be non-null because equals is called on it. The first two known strings
        // pick their own icons, and any other value falls back to shipping_ll.
        if (freightType.equals("宜花配送")) {
            drawable = ContextCompat.getDrawable(act, R.drawable.shipping_zg);
        }else if (freightType.equals("仓库自提")){
            drawable = ContextCompat.getDrawable(act, R.drawable.shipping_ckzt);
        }else {
            drawable = ContextCompat.getDrawable(act, R.drawable.shipping_ll);
        }
        holder.item_shipping_method_img.setBackground(drawable);
        holder.item_shipping_type.setText(freightType);
        holder.item_shipping_type_layout.setVisibility(View.GONE);
        // The listener is installed again on each bind, so a recycled row reports the position it
        // currently shows.
        setOnClickByLayout(holder.delivery_way_layout,position);

        return convertView;
    }
    /**
     * A click calls itemClick with the bound position, but only when a listener is registered.
     */
    private void setOnClickByLayout(LinearLayout layout, final int position) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemLayout!=null){
                    itemLayout.itemClick(position);
                }
            }
        });
    }
    /**
     * Looks up every child view once per inflated row through findViewById in the constructor.
     */
    class ViewHolder {
        ImageView item_shipping_check ;
        TextView item_shipping_from;
        TextView item_shipping_to;
        ImageView item_shipping_method_img;
        TextView item_shipping_spec;
        LinearLayout item_shipping_price_layout;
        TextView item_shipping_price;
        TextView item_shipping_free;
        LinearLayout delivery_way_layout;
        TextView item_shipping_renrenex_to;
        TextView item_shipping_type;
        LinearLayout item_shipping_type_layout;

        public ViewHolder(View view) {
            item_shipping_check = (ImageView) view.findViewById(R.id.item_shipping_check);
            item_shipping_from = (TextView) view.findViewById(R.id.item_shipping_from);
            item_shipping_to = (TextView) view.findViewById(R.id.item_shipping_to);
            item_shipping_method_img = (ImageView) view.findViewById(R.id.item_shipping_method_img);
            item_shipping_spec = (TextView) view.findViewById(R.id.item_shipping_spec);
            item_shipping_price_layout = (LinearLayout) view.findViewById(R.id.item_shipping_price_layout);
            item_shipping_price = (TextView) view.findViewById(R.id.item_shipping_price);
            item_shipping_free = (TextView) view.findViewById(R.id.item_shipping_free);
            delivery_way_layout = (LinearLayout) view.findViewById(R.id.delivery_way_layout);
            item_shipping_renrenex_to = (TextView) view.findViewById(R.id.item_shipping_renrenex_to);
            item_shipping_type = (TextView) view.findViewById(R.id.item_shipping_type);
            item_shipping_type_layout = (LinearLayout) view.findViewById(R.id.item_shipping_type_layout);
        }
    }
    /**
     * Replaces the list reference and asks the attached list to rebind all rows. The new list must
     * be non-null, since getCount reads its size.
     */
    public void setNewData(List<ShippingMethodBean.DataBean.FreightTypeListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public void setOnItemLayoutClick(onItemLayoutClick itemLayout){
        this.itemLayout = itemLayout;
    }
    public interface onItemLayoutClick{
        void itemClick(int position);
    }
}
