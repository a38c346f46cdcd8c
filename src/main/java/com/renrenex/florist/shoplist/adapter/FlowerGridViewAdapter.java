/*
 * Grid adapter for a product's grade options. Each cell shows the grade with a 级 suffix and either
 * the price to two decimals or, in gray, "--" when nothing is available. All cells share one
 * fixed-height layout params object built in the constructor.
 */
package com.renrenex.florist.shoplist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.bean.PopAddCartBean;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;

import java.text.DecimalFormat;
import java.util.List;

public class FlowerGridViewAdapter extends BaseAdapter {
    Activity act;
    List<PopAddCartBean.AllProductsBean.ProductListBean> productList;
    /**
     * Always two decimals and at least one integer digit: 7 becomes "7.00" and 3.5 becomes "3.50".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");

    AbsListView.LayoutParams params;

    public FlowerGridViewAdapter(Activity act, List<PopAddCartBean.AllProductsBean.ProductListBean> productList) {
        this.act = act;
        this.productList = productList;
        // Cell height is four 12sp lines plus one 18sp line, in pixels. At a density where 12sp is
        // 36px and 18sp is 54px, this gives 36*4+54 = 198.
        int hight = DensityUtil.sp2px(act, 12) * 4 + DensityUtil.sp2px(act, 18);
        params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, hight);
    }

    @Override
    public int getCount() {
        // productList must not be null; the constructor and setNewData store it as given.
        return productList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_detail_grid_view, null);
            holder = new ViewHolder();
            holder.price = (TextView) convertView.findViewById(R.id.flower_detail_price);
            holder.level = (TextView) convertView.findViewById(R.id.flower_detail_type);
            holder.flower_detail_symbol = (TextView) convertView.findViewById(R.id.flower_detail_symbol);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on each bind, so new and recycled cells both get the fixed height.
        convertView.setLayoutParams(params);
        // Zero or negative availability grays both the currency symbol and the price, and replaces
        // the price with "--".
        if (productList.get(position).getAvailable() <= 0) {
            holder.flower_detail_symbol.setTextColor(act.getResources().getColor(R.color.gray));
            holder.price.setTextColor(act.getResources().getColor(R.color.gray));
            holder.price.setText("--");
        } else {
            holder.flower_detail_symbol.setTextColor(act.getResources().getColor(R.color.flower_price_color));
            holder.price.setTextColor(act.getResources().getColor(R.color.flower_price_color));
            holder.price.setText(String.valueOf(decimalFormats.format(productList.get(position).getPrice())));
        }
        if (convertView!=null){
            LogUtil.show(" hight ==== " + position + convertView.getMeasuredHeight());
        }
        holder.level.setText(productList.get(position).getAttr() + "级");
        return convertView;
    }

    public void setNewData(List<PopAddCartBean.AllProductsBean.ProductListBean> productList) {
        // Only swaps the reference; the grid redraws after the caller calls notifyDataSetChanged.
        this.productList = productList;
    }

    class ViewHolder {
        TextView level;
        TextView price, flower_detail_symbol;
    }
}
