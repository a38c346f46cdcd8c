/*
 * Lists the categories offered when a product list is empty, showing each CpacList entry's
 * category name and colouring the entry at selectPosition with select_color. The selection is
 * fixed when the adapter is built, because no setter exists, so moving the highlight needs a new
 * adapter.
 */
package com.renrenex.florist.shoplist.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.bean.SpuLIstBean;

import java.util.List;

/**
 * 商品无数据时推荐的分类，selectPosition 那一项高亮
 */
public class ShopListNoDataCategarydapter extends BaseAdapter {
    private Activity act;
    private List<SpuLIstBean.DataBean.CpacList> list;
    /**
     * A value outside 0..count-1 leaves every row in the plain colour.
     */
    private int selectPosition;

    public ShopListNoDataCategarydapter(Activity act, List<SpuLIstBean.DataBean.CpacList> list, int selectPosition) {
        this.act = act;
        this.list = list;
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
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
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_no_data_category, null);
        }
        TextView txt = (TextView) convertView.findViewById(R.id.item_no_data_category_txt);
        txt.setText(list.get(position).getCategoryName());
        // Colour is set on every bind because a recycled row may still carry the highlight from
        // another position.
        txt.setTextColor(ContextCompat.getColor(act, position == selectPosition ? R.color.select_color : R.color.common_txt_color3));
        return convertView;
    }
}
