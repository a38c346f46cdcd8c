/*
 * Binds a list of product entries into rows that show a price, a stock label and a selected count
 * with minus and plus controls. getView fills each row from listData and wires click handlers
 * through setNumberSub and setNumberAdd. Those handlers change the entry's select count in place
 * inside listData, report the new count to the registered ConfigPopStateListener and call
 * notifyDataSetChanged, so every row is redrawn from the updated list. When productType equals
 * "优惠套餐", the price row and stock label are hidden; the plus handler still compares against
 * inventory. setNewData swaps the list and type and triggers a redraw.
 */
package com.renrenex.florist.home.adapter;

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
import com.renrenex.florist.home.bean.ConfigPopShopBean;

import java.text.DecimalFormat;
import java.util.List;

public class ConfigPopCartAdapter extends BaseAdapter {
    private Activity act;
    private List<ConfigPopShopBean.DataBean.ProductListBean> listData;
    /**
     * Formats prices to exactly two decimals, for example 12.5 becomes "12.50" and 0 becomes
     * "0.00".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    private String productType;
    private int countTotal;

    public ConfigPopCartAdapter(Activity act, List<ConfigPopShopBean.DataBean.ProductListBean> listData, String productType, int countTotal) {
        this.act = act;
        this.listData = listData;
        this.productType = productType;
        this.countTotal = countTotal;
        initData();
    }

    /**
     * Optional callback: each click handler checks it for null, so counts still change in the list
     * when none is registered.
     */
    ConfigPopStateListener popStateListener;

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        if (listData != null)
            return listData.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the child views found once per inflated row; it is stored as the row's tag and read
     * back when the row view is recycled.
     */
    class ViewHolder {
        TextView config_item_pop_price;
        TextView config_item_pop_a;
        private TextView config_item_pop_sur;
        TextView config_item_cart_number_sub;
        TextView config_item_cart_mer_number_;//商品的数量
        TextView config_item_cart_number_add;
        LinearLayout item_pop_cart_price_ll1;
        LinearLayout config_add_sub_rl;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when there is no recycled one; because rows are reused, the
        // branches below set visibility explicitly for each item.
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.config_item_add_and_sub, null);
            holder = new ViewHolder();
            holder.config_item_pop_a = (TextView) convertView.findViewById(R.id.config_item_pop_a);
            holder.config_item_pop_price = (TextView) convertView.findViewById(R.id.config_item_pop_price);
            holder.config_item_pop_sur = (TextView) convertView.findViewById(R.id.config_item_pop_sur);
            holder.config_item_cart_number_sub = (TextView) convertView.findViewById(R.id.config_item_cart_number_sub);
            holder.config_item_cart_mer_number_ = (TextView) convertView.findViewById(R.id.config_item_cart_mer_number_);
            holder.config_item_cart_number_add = (TextView) convertView.findViewById(R.id.config_item_cart_number_add);
            holder.item_pop_cart_price_ll1 = (LinearLayout) convertView.findViewById(R.id.item_pop_cart_price_ll1);
            holder.config_add_sub_rl = (LinearLayout) convertView.findViewById(R.id.config_add_sub_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConfigPopShopBean.DataBean.ProductListBean productListBean = listData.get(position);

        double price = productListBean.getPrice();
        holder.config_item_pop_price.setText(decimalFormats.format(price));
        if ("优惠套餐".equals(productType)) {
            holder.item_pop_cart_price_ll1.setVisibility(View.GONE);
            holder.config_item_pop_sur.setVisibility(View.GONE);
        } else {
            holder.item_pop_cart_price_ll1.setVisibility(View.VISIBLE);
            holder.config_item_pop_sur.setVisibility(View.VISIBLE);
            int inventory1 = productListBean.getInventory();
            // Stock thresholds: 1 to 10 shows "库存紧张", 0 or less replaces the price with "--" and
            // makes the controls INVISIBLE (they keep their space), above 10 shows "库存充足". For
            // example, inventory 10 takes the first branch and 11 takes the last.
            if (inventory1 <= 10 && inventory1 > 0) {
                holder.config_item_pop_sur.setText("库存紧张");
                int color = ContextCompat.getColor(act, R.color.pop_cart_txt_color);
                holder.config_item_pop_sur.setTextColor(color);
                holder.config_add_sub_rl.setVisibility(View.VISIBLE);
            } else if (inventory1 <= 0) {
                holder.config_item_pop_price.setText("--");
                holder.config_item_pop_sur.setText("暂时缺货");
                holder.config_add_sub_rl.setVisibility(View.INVISIBLE);
            } else {
                int color = ContextCompat.getColor(act, R.color.common_txt_color2);
                holder.config_item_pop_sur.setText("库存充足");
                holder.config_item_pop_sur.setTextColor(color);
                holder.config_add_sub_rl.setVisibility(View.VISIBLE);
            }
        }
        String name = productListBean.getProductName();
        if (!TextUtils.isEmpty(name)) {
            holder.config_item_pop_a.setText(name);
        }
        if (!"优惠套餐".equals(productType)) {
            //设置最大显示的行数
            holder.config_item_pop_a.setMaxLines(3);
        }
        // The count is turned into a String with + "", because TextView.setText(int) would treat a
        // bare int as a resource id.
        holder.config_item_cart_mer_number_.setText(listData.get(position).getSelectItemCount() + "");
        // The handlers are set again on every bind, so a recycled row captures the current
        // position and inventory and not those of the item it showed before.
        setNumberSub(holder.config_item_cart_number_sub, holder.config_item_cart_mer_number_, position, productListBean.getInventory());
        setNumberAdd(holder.config_item_cart_number_add, holder.config_item_cart_mer_number_, position, productListBean.getInventory());

        return convertView;
    }

    /**
     * 商品的加号
     *
     * @param config_item_cart_number_add
     * @param counts
     * @param position
     */
    private void setNumberAdd(TextView config_item_cart_number_add, final TextView counts, final int position, final int inventory) {
        // If the count already equals or exceeds inventory, a toast is shown and nothing changes.
        // Otherwise the count is increased, AddListener gets the new value and the list is
        // redrawn. For example, with inventory 3, a count of 3 is refused and a count of 2 becomes
        // 3.
        config_item_cart_number_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listData.get(position).getSelectItemCount() >= inventory) {
                    Toast.makeText(act, "已超出库存数量", Toast.LENGTH_SHORT).show();
                } else {
                    int count = listData.get(position).getSelectItemCount();
                    listData.get(position).setSelectItemCount(count + 1);
                    if (popStateListener != null)
                        popStateListener.AddListener(position, listData.get(position).getSelectItemCount());
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 商品的减号
     *
     * @param config_item_cart_number_sub
     * @param counts
     * @param position
     */
    private void setNumberSub(TextView config_item_cart_number_sub, final TextView counts, final int position, int inventory) {
        // The count is lowered only when above zero, so it never goes negative. Here the redraw
        // happens before SubListener is called, the reverse of the order in the plus handler.
        config_item_cart_number_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer integer = listData.get(position).getSelectItemCount();
                if (integer > 0) {
                    integer = integer - 1;
                    listData.get(position).setSelectItemCount(integer);
                    notifyDataSetChanged();
                    if (popStateListener != null)
                        popStateListener.SubListener(position, listData.get(position).getSelectItemCount());
                }
            }
        });
    }

    /**
     * The raw List is stored as the typed listData field, so its elements must be ProductListBean
     * or getView fails when it reads them.
     */
    public void setNewData(List list, String productType, int countTotal) {
        this.listData = list;
        this.productType = productType;
        this.countTotal = countTotal;
        notifyDataSetChanged();
    }

    private void initData() {

    }

    /**
     * AddListener and SubListener receive the row position and the new select count from the plus
     * and minus handlers; nothing in this class calls LotNumberListener.
     */
    public interface ConfigPopStateListener {
        void LotNumberListener(int position, int size, String sign);

        void AddListener(int position, int selectItemCount);

        void SubListener(int position, int selectItemCount);
    }

    public void setConfigPopStateListener(ConfigPopStateListener listener) {
        this.popStateListener = listener;
    }
}
