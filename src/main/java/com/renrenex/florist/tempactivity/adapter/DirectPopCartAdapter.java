/*
 * Binds a list of products to rows showing name, unit, price, stock level and minus and plus
 * buttons that change a selected quantity. The quantity is stored on each ProductListBean, so the
 * bean list is both the display source and the selection state. A button click changes that bean,
 * tells the optional ConfigPopStateListener, and calls notifyDataSetChanged so getView redraws the
 * count. setNewData swaps in a new bean list, and the counts then come from the new beans.
 */
package com.renrenex.florist.tempactivity.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.tempactivity.bean.DirectShopDetailBean;

import java.text.DecimalFormat;
import java.util.List;

public class DirectPopCartAdapter extends BaseAdapter {
    /**
     * Always two decimals, with at least one digit before the point: 3.5 shows as "3.50" and 0.456
     * as "0.46".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");

    /**
     * The beans are mutated in place by the plus and minus clicks, so the caller's list sees the
     * changed selectItemCount values.
     */
    private List<DirectShopDetailBean.DataBean.ProductListBean> listData;
    private Activity act;
    ConfigPopStateListener popStateListener;
    public DirectPopCartAdapter(Activity act, List<DirectShopDetailBean.DataBean.ProductListBean> listData) {
        this.act = act;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not called for it.
        if (listData!=null){
            return listData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            view = View.inflate(act, R.layout.direct_item_add_and_sub, null);
            holder = new ViewHolder();
            holder.config_item_pop_a = (TextView) view.findViewById(R.id.direct_item_pop_a);
            holder.config_item_pop_price = (TextView) view.findViewById(R.id.direct_item_pop_price);
            holder.config_item_pop_sur = (TextView) view.findViewById(R.id.direct_item_pop_sur);
            holder.direct_item_unit = (TextView) view.findViewById(R.id.direct_item_unit);
            holder.config_item_cart_number_sub = (TextView) view.findViewById(R.id.direct_item_cart_number_sub);
            holder.config_item_cart_mer_number_ = (TextView) view.findViewById(R.id.direct_item_cart_mer_number_);
            holder.config_item_cart_number_add = (TextView) view.findViewById(R.id.direct_item_cart_number_add);
            holder.item_pop_cart_price_ll1 = (LinearLayout) view.findViewById(R.id.direct_pop_cart_price_ll1);
            holder.config_add_sub_rl = (LinearLayout) view.findViewById(R.id.direct_add_sub_rl);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        DirectShopDetailBean.DataBean.ProductListBean popBean = listData.get(i);

        double price = popBean.getPrice();
        holder.config_item_pop_price.setText(decimalFormats.format(price));

        int inventory = popBean.getInventory();
        int common_color;
        // Stock bands: 1 to 10 shows the tight-stock text in pop_cart_txt_color, 0 or less shows
        // "--" for the price and hides the quantity controls, and above 10 shows the ample-stock
        // text in common_txt_color2. For example, inventory 10 is tight and 11 is ample.
        if (inventory<=10&&inventory>0){
            holder.config_item_pop_sur.setText("库存紧张");
            common_color= ContextCompat.getColor(act,R.color.pop_cart_txt_color);
            holder.config_item_pop_sur.setTextColor(common_color);
            holder.config_add_sub_rl.setVisibility(View.VISIBLE);
        }else if (inventory<=0){
            holder.config_item_pop_price.setText("--");
            holder.config_item_pop_sur.setText("暂时缺货");
            // INVISIBLE rather than GONE keeps the control row's space, so out-of-stock rows keep
            // the same height as the others.
            holder.config_add_sub_rl.setVisibility(View.INVISIBLE);
        }else{
            common_color= ContextCompat.getColor(act,R.color.common_txt_color2);
            holder.config_item_pop_sur.setText("库存充足");
            holder.config_item_pop_sur.setTextColor(common_color);
            holder.config_add_sub_rl.setVisibility(View.VISIBLE);
        }

        String unit = popBean.getUnit();
        // An empty or null unit hides the unit line but keeps its space; otherwise it is shown
        // after the "规格:" prefix.
        if (!TextUtils.isEmpty(unit)){
            holder.direct_item_unit.setVisibility(View.VISIBLE);
            holder.direct_item_unit.setText("规格:"+unit);
        }else{
            holder.direct_item_unit.setVisibility(View.INVISIBLE);
        }
        String pro_name = popBean.getProductName();
        if (!TextUtils.isEmpty(pro_name)){
            holder.config_item_pop_a.setText(pro_name);
        }else{
            holder.config_item_pop_a.setText("");
        }
        // The displayed count always comes from the bean, so after a click notifyDataSetChanged
        // refreshes it from the updated value.
        holder.config_item_cart_mer_number_.setText(""+popBean.getSelectItemCount());
        setNumberSub(holder.config_item_cart_number_sub,holder.config_item_cart_mer_number_,i,popBean.getInventory());
        setNumberAdd(holder.config_item_cart_number_add,holder.config_item_cart_mer_number_,i,popBean.getInventory());
        return view;
    }

    /**
     * The click reads the bean again by position, but compares it with the inventory captured at
     * bind time. With count 4 and inventory 5 a click makes 5; the next click only shows the
     * over-stock toast and changes nothing.
     */
    private void setNumberAdd(TextView config_item_cart_number_add, final TextView countView, final int i,final int inventory) {
        config_item_cart_number_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DirectShopDetailBean.DataBean.ProductListBean popBean = listData.get(i);
                if (popBean.getSelectItemCount()>=inventory){
                    Toast.makeText(act, "已超出库存数量", Toast.LENGTH_SHORT).show();
                }else{
                    Integer count = popBean.getSelectItemCount()+1;
                    popBean.setSelectItemCount(count);
                    // The listener gets the position and the new count before the list redraws.
                    if (popStateListener!=null){
                        popStateListener.AddListener(i,popBean.getSelectItemCount());
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Decrements never go below zero: at count 0 a click does nothing, and neither the listener
     * nor a redraw is triggered.
     */
    private void setNumberSub(TextView config_item_cart_number_sub, final TextView countView, final int i, int inventory) {
        config_item_cart_number_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DirectShopDetailBean.DataBean.ProductListBean popBean = listData.get(i);
                Integer count = popBean.getSelectItemCount();
                if (count>0){
                    count = popBean.getSelectItemCount()-1;
                    popBean.setSelectItemCount(count);
                    // Here the redraw comes first and the listener is told afterwards with the
                    // decremented count.
                    notifyDataSetChanged();
                    if (popStateListener!=null){
                        popStateListener.SubListener(i,popBean.getSelectItemCount());
                    }
                }
            }
        });
    }

    /**
     * Replaces the list reference and redraws; the counts shown come from the new beans.
     */
    public void setNewData(List<DirectShopDetailBean.DataBean.ProductListBean> listData){
        this.listData = listData;
        notifyDataSetChanged();
    }

    class ViewHolder{
        TextView config_item_pop_a,direct_item_unit;
        TextView config_item_pop_price, config_item_pop_sur, config_item_cart_number_sub, config_item_cart_mer_number_, config_item_cart_number_add;
        LinearLayout item_pop_cart_price_ll1,config_add_sub_rl;
    }
    /**
     * Null is allowed; both click paths check for it and then only update the bean and the view.
     */
    public void setConfigPopStateListener(ConfigPopStateListener popStateListener){
        this.popStateListener = popStateListener;
    }

    /**
     * AddListener and SubListener get the row position and the count after the change.
     */
    public interface ConfigPopStateListener {

        void AddListener(int position,int count);

        void SubListener(int position, int count);

        void LotNumberListener(int position, int count, String string);
    }

}
