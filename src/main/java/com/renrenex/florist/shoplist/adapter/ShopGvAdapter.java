/*
 * Binds a shop's product list to grid cells that show a rounded product image, loaded with Glide,
 * and a price text. The list is held by reference. setList swaps it without notifying the grid.
 * addMoreDataToAdapter appends to it and calls notifyDataSetChanged.
 */
package com.renrenex.florist.shoplist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.shoplist.bean.ShopListBean;
import com.renrenex.florist.shoplist.newversion.ShopListWindowPopup;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

/**
 * 商店List下面的gridviewview
 */
public class ShopGvAdapter extends BaseAdapter {
    private Context context;
    private ShopListWindowPopup pop;
    /**
     * May be null, in which case getCount returns 0; addMoreDataToAdapter needs it non-null.
     */
    private List<ShopListBean.DataBean.ListReturnJsonBean.ProductListBean> list;
    /**
     * Holds whichever row getView bound last; it is only meaningful inside a single getView call.
     */
    ViewHolder viewHolder = null;

    public ShopGvAdapter() {
    }

    public ShopGvAdapter(Context context, List<ShopListBean.DataBean.ListReturnJsonBean.ProductListBean> list) {
        super();
        this.context = context;
        this.list = list;
    }


    /**
     * 加载更多数据
     *
     * @param listPara
     */
    public void addMoreDataToAdapter(List<ShopListBean.DataBean.ListReturnJsonBean.ProductListBean> listPara) {
        // Appends into the list object already held, so whoever passed that list sees the new
        // items too.
        this.list.addAll(listPara);
        notifyDataSetChanged();
    }

    public void setList(Context context, List<ShopListBean.DataBean.ListReturnJsonBean.ProductListBean> list) {
        this.context = context;
        // No notifyDataSetChanged here; the grid shows the new list only when it next asks the
        // adapter.
        this.list = list;
    }

    public List<ShopListBean.DataBean.ListReturnJsonBean.ProductListBean> getList() {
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
        // The position is the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 判断缓存中是否有convertView对象，无则创建新的
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_gv_item_layout, null);
            viewHolder = new ViewHolder();

            //图片
            viewHolder.img = (ZQImageViewRoundOval) convertView.findViewById(R.id.shop_gv_iv);
            // Type 1 and radius 10 are set once per inflated view; recycled cells keep them.
            viewHolder.img.setType(1);
            viewHolder.img.setRoundRadius(10);


            //价格
            viewHolder.price = (TextView) convertView.findViewById(R.id.shop_gv_tv);

            // 将ViewHolder存储在View中（即将控件的引用添加到View中）
            convertView.setTag(viewHolder);
        } else {
            // 直接取出ViewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //图片
        if (!TextUtils.isEmpty(list.get(position).getImage())) {
            // Image paths are relative to HttpCoreUrl.WEBIP. An empty path clears the image.
            Glide.with(context).load(HttpCoreUrl.WEBIP + list.get(position).getImage()).into(viewHolder.img);
        } else {
            // Clearing stops a pending load and removes an image that a recycled cell may still
            // show from an earlier product.
            Glide.clear(viewHolder.img);
        }

        //设置价格

        //有限价就显示限价
        if (!TextUtils.isEmpty(list.get(position).getRedPrice())) {
            // An empty red price blanks the text so a recycled cell does not keep the previous
            // product's price.
            viewHolder.price.setText(list.get(position).getRedPrice());
        } else {
            viewHolder.price.setText("");
        }



        return convertView;
    }

    class ViewHolder {
        public ZQImageViewRoundOval img;
        public TextView price;
    }
}
