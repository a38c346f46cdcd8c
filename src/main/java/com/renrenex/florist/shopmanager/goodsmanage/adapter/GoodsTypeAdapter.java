/*
 * Lists product categories by name and highlights the row last passed to changeState. As in the
 * product list adapter, the data sits in a static field that all instances share and the static
 * getList reads. setNewData and addMoreDataToAdapter redraw, but setList does not.
 * selectorPosition starts at -1, which matches no row, so nothing is highlighted until changeState
 * is called.
 */
package com.renrenex.florist.shopmanager.goodsmanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.goodsmanage.bean.GoodsListBean;

import java.util.List;

public class GoodsTypeAdapter extends BaseAdapter {
    /**
     * Static, so every GoodsTypeAdapter and getList see whichever category list was assigned last.
     */
    private static List<GoodsListBean.DataBean.CategoryListBean> list;
    private Context context;
    private int selectorPosition = -1;

    public GoodsTypeAdapter() {
    }

    public GoodsTypeAdapter(Context context, List<GoodsListBean.DataBean.CategoryListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void addMoreDataToAdapter(List<GoodsListBean.DataBean.CategoryListBean> goodsTypeData) {
        // Needs a non-null current list; the new categories are appended to the shared list object
        // itself.
        list.addAll(goodsTypeData);
        notifyDataSetChanged();
    }

    public void setNewData(List<GoodsListBean.DataBean.CategoryListBean> goodsTypeData) {
        this.list = goodsTypeData;
        notifyDataSetChanged();
    }

    public void setList(Context context, List<GoodsListBean.DataBean.CategoryListBean> list) {
        this.context = context;
        this.list = list;
    }

    public static List<GoodsListBean.DataBean.CategoryListBean> getList() {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_goods_type_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.pop_type_tv);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.pop_type_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty name writes blank text, so a recycled row does not keep the previous category's
        // name.
        if (!TextUtils.isEmpty(list.get(position).getCategoryName())) {
            holder.name.setText(list.get(position).getCategoryName());
        } else {
            holder.name.setText("");
        }
        // Both branches set the background, so a recycled row that was highlighted goes back to
        // white. For example, after changeState(2) only row 2 gets bg_color.
        if (selectorPosition == position) {
            holder.ll.setBackgroundResource(R.color.bg_color);
        } else {
            holder.ll.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

    /**
     * Any index with no row, such as -1, clears the highlight at the next redraw.
     */
    public void changeState(int pos) {
        selectorPosition = pos;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView name;
        public LinearLayout ll;
    }
}
