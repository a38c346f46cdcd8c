/*
 * Supplies the thumbnail cells for the grid inside each order card of the order-management list,
 * one image per order item. Each instance draws from its own items field. The static list only
 * mirrors the list most recently handed to any instance, for getList. Images load from
 * server-relative paths, and a default flower picture shows when the path is empty or the load
 * fails.
 */
package com.renrenex.florist.shopmanager.ordermanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.shopmanager.ordermanage.bean.ShopOrderListBean;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

/**
 * 商家中心：订单管理-订单列表-GridView图片等
 *
 */
public class OrderListImgsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is static and keeps whichever list was set last on any instance, for getList();
     * each instance draws its own items.
     */
    private static List<ShopOrderListBean.DataBean.OrderListBean.ItemsBean> list;
    /**
     * The list this instance counts and draws. It is always assigned together with the static
     * list.
     */
    private List<ShopOrderListBean.DataBean.OrderListBean.ItemsBean> items;

    public OrderListImgsAdapter(){

    }
    /**
     * Both fields end up pointing at the caller's list, with no copy made.
     */
    public OrderListImgsAdapter(Context context,List<ShopOrderListBean.DataBean.OrderListBean.ItemsBean> list){
        super();
        this.context=context;
        this.list=list;
        this.items=list;
    }


    /**
     * Appends through items, which is the same object the caller passed in. items must be non-null
     * and modifiable.
     */
    public void addMoreDataToAdapter(List<ShopOrderListBean.DataBean.OrderListBean.ItemsBean> newList) {
        items.addAll(newList);
        notifyDataSetChanged();
    }
    /**
     * Replaces both lists without notifying, so the caller must call notifyDataSetChanged.
     */
    public void setList(Context context, List<ShopOrderListBean.DataBean.OrderListBean.ItemsBean> list){
        this.context=context;
        this.list=list;
        this.items=list;
    }
    public static List<ShopOrderListBean.DataBean.OrderListBean.ItemsBean> getList() {
        return list;
    }
    @Override
    public int getCount() {
        // A null items list yields zero cells.
        return items==null? 0 :items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.shop_order_list_img_gv_item_layout,null);
            holder=new ViewHolder();
            //实例化控件
            holder.iv = (ZQImageViewRoundOval)convertView.findViewById(R.id.shop_order_list_gv_iv1);
            // The shape is applied once at inflation and kept when the cell is recycled.
            holder.iv.setType(1);
            holder.iv.setRoundRadius(4);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        //加载图片
        if (!TextUtils.isEmpty(items.get(position).getImageUrl())) {
            // The image path is joined onto HttpCoreUrl.WEBIP2. flower_list_def shows if the load
            // fails.
            Glide.with(context)
                    .load(HttpCoreUrl.WEBIP2 + items.get(position).getImageUrl())
                    .error(R.drawable.flower_list_def)
                    .into(holder.iv);
        }else {
            // Clears any picture left from a recycled cell and sets the default flower as the
            // background.
            holder.iv.setImageDrawable(null);
            holder.iv.setBackgroundResource(R.drawable.flower_list_def);
        }
        return convertView;
    }

    class ViewHolder{
        public ZQImageViewRoundOval iv;
    }
}
