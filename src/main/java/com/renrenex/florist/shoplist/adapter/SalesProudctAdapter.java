/*
 * Binds product specs to rows that show name, grade and price. The row's three TextViews are kept
 * in a ViewHolder stored as the view tag, so recycled rows skip the findViewById lookups. The
 * price goes through a shared two-decimal DecimalFormat.
 */
package com.renrenex.florist.shoplist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.newversion.ProductListBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 促销商品列表：每行一个规格的名称、品级和价格
 */
public class SalesProudctAdapter extends BaseAdapter {
    private Activity act;
    private List<ProductListBean> productList;
    /**
     * Always two decimal places, rounding half-even by default: 12.5 becomes "12.50" and 3 becomes
     * "3.00".
     */
    private DecimalFormat decimalFormats = new DecimalFormat("0.00");

    public SalesProudctAdapter(Activity act, List<ProductListBean> productList) {
        this.act = act;
        this.productList = productList;
    }

    @Override
    public int getCount() {
        return productList == null ? 0 : productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is built only for a newly inflated row and must be set as the tag, because
        // recycled rows read it back from there.
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_sales_product, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_sales_product_name);
            holder.level = (TextView) convertView.findViewById(R.id.item_sales_product_level);
            holder.price = (TextView) convertView.findViewById(R.id.item_sales_product_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductListBean bean = productList.get(position);
        holder.name.setText(bean.getProductName());
        // String concatenation turns a null attr into the text "null", shown as "null级".
        holder.level.setText(bean.getAttr() + "级");
        // For example, a price of 9.9 shows as ¥9.90.
        holder.price.setText("¥" + decimalFormats.format(bean.getPrice()));
        return convertView;
    }

    /**
     * One holder per inflated row, reused for every position that row later shows.
     */
    class ViewHolder {
        TextView name;
        TextView level;
        TextView price;
    }
}
