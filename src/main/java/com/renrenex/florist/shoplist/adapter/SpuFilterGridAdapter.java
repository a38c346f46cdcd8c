/*
 * Shows the product list's attribute options as a grid of text cells and highlights at most one
 * cell, the one at selectPosition. The setter does not call notifyDataSetChanged, so the caller
 * must refresh the grid after setSelectPosition for the highlight to move. getItem returns the
 * option bean and getItemId returns its index.
 */
package com.renrenex.florist.shoplist.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.bean.ProductListSkuBean;

import java.util.List;

/**
 * 商品列表属性筛选框
 */

public class SpuFilterGridAdapter extends BaseAdapter {
    private Context context;
    private List<ProductListSkuBean.DataBean.ScreeningListBean.Screening> list;
    /**
     * -1 matches no position, so no cell is highlighted until a position is set.
     */
    private int selectPosition=-1;

    public SpuFilterGridAdapter(Context context, List<ProductListSkuBean.DataBean.ScreeningListBean.Screening> list) {
        this.context = context;
        this.list = list;

    }

    public int getSelectPosition() {
        return selectPosition;
    }


    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {

        return list.size();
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
        // Inflates a new view on every call and ignores convertView, so each cell's background and
        // colour are set from scratch. A cell whose name is empty keeps the layout's default text.
        View view = View.inflate(context, R.layout.pop_spu_list_filter_second_item, null);
        TextView tv = (TextView) view.findViewById(R.id.spu_filter_tv_item);
        if (!TextUtils.isEmpty(list.get(position).getName())) {
            tv.setText(list.get(position).getName());
        }

        // The selected cell gets the login_verification_unbg background with main_color text;
        // every other cell gets fill_round_gray with txt_title text.
        if(position==selectPosition){
             Drawable drawable = ContextCompat.getDrawable(context, R.drawable.login_verification_unbg);
            tv.setBackground(drawable);
            tv.setTextColor(context.getResources().getColor(R.color.main_color));
        }else {
             Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fill_round_gray);
            tv.setBackground(drawable);
            tv.setTextColor(context.getResources().getColor(R.color.txt_title));
        }



        return view;
    }
}
