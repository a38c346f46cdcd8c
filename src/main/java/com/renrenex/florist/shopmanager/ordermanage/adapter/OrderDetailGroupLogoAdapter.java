/*
 * Supplies one cell per buyer of a group-buy order in the shop's order detail, showing the buyer's
 * avatar and name. The first position is treated as the group leader and shows the leader label,
 * and every other position hides it. Views are reused through a ViewHolder kept in the view tag.
 * Each getView call sets the label visibility, avatar and name again, so a recycled cell carries
 * nothing from its previous buyer.
 */
package com.renrenex.florist.shopmanager.ordermanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.ordermanage.bean.ShopOrderDetailBean;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

/**
 * 商家中心：订单详情-团购成员头像
 *
 */
public class OrderDetailGroupLogoAdapter extends BaseAdapter {
    private Context context;
    /**
     * This adapter's own list, as the constructor or setList gave it.
     */
    private List<ShopOrderDetailBean.DataBean.GroupBuyingItemShopOrderInfoBean.BuyerListBean> list;

    private int selectorPosition = -1;

    public OrderDetailGroupLogoAdapter() {

    }


    /**
     * The list is kept by reference, so appends made through this adapter land in the caller's
     * list.
     */
    public OrderDetailGroupLogoAdapter(Context context, List<ShopOrderDetailBean.DataBean.GroupBuyingItemShopOrderInfoBean.BuyerListBean> list) {
        super();
        this.context = context;
        this.list = list;
    }


    /**
     * Appends and redraws. The held list must be non-null and modifiable.
     */
    public void addMoreDataToAdapter(List<ShopOrderDetailBean.DataBean.GroupBuyingItemShopOrderInfoBean.BuyerListBean> newList) {
        list.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and context without notifying, so the caller must call
     * notifyDataSetChanged.
     */
    public void setList(Context context, List<ShopOrderDetailBean.DataBean.GroupBuyingItemShopOrderInfoBean.BuyerListBean> list) {
        this.context = context;
        this.list = list;
    }

    public List<ShopOrderDetailBean.DataBean.GroupBuyingItemShopOrderInfoBean.BuyerListBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_order_detail_group_logo, null);
            holder = new ViewHolder();
            //实例化3个控件
            //头像
            holder.iv = (ZQImageViewRoundOval) convertView.findViewById(R.id.order_detail_group_item_iv);
            //名称
            holder.name = (TextView) convertView.findViewById(R.id.order_detail_group_item_name);
            //团长标签
            holder.lable = (TextView) convertView.findViewById(R.id.order_detail_group_item_lable);

            // The avatar shape is set once at inflation and kept by recycled views.
            holder.iv.setType(0);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置控件
        if (position == 0) {
            holder.lable.setVisibility(View.VISIBLE);
        } else {
            holder.lable.setVisibility(View.GONE);
        }
        //头像
        if (!TextUtils.isEmpty(list.get(position).getHeadImage())) {
            // Head image URLs are loaded as given, with no server prefix, unlike the goods images.
            // A failed load falls back to mine_not_login_header.
            Glide.with(context)
                    .load(list.get(position).getHeadImage())
                    .error(R.mipmap.mine_not_login_header)
                    .into(holder.iv);
        } else {
            // Clears any earlier avatar from a recycled cell and shows the default header as the
            // background.
            holder.iv.setImageDrawable(null);
            holder.iv.setBackgroundResource(R.mipmap.mine_not_login_header);
        }
        //名称
        if (!TextUtils.isEmpty(list.get(position).getBuyerName())) {
            holder.name.setText(list.get(position).getBuyerName());
        }else {
            // Set to empty explicitly so a recycled cell does not keep another buyer's name.
            holder.name.setText("");
        }

        return convertView;
    }

    //记录选中位置并刷新
    public void changeState(int pos) {
        // Stores the position and redraws all cells.
        selectorPosition = pos;
        notifyDataSetChanged();
    }

    /**
     * Holds the cell's views so they are looked up once per inflated cell.
     */
    class ViewHolder {
        public ZQImageViewRoundOval iv;
        //名称
        public TextView name;
        //标签
        public TextView lable;

    }
}
