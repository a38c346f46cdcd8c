/*
 * Supplies one row per ordered item for the list in the shop's order detail, filling each row's
 * image, product name, unit price and quantity from the item beans. The order type given to the
 * constructor applies to every row. subscribe and groupBuying put a red bracket tag before the
 * name, and common shows the bare name. Rows reuse inflated views through a ViewHolder kept in the
 * view tag. For that reason getView sets the image, price and quantity again on each call.
 */
package com.renrenex.florist.shopmanager.ordermanage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.shopmanager.ordermanage.bean.ShopOrderDetailBean;
import com.renrenex.florist.utils.FormatUtils;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

/**
 * 商家中心：订单详情-商品列表
 *
 */
public class OrderDetailGoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * This adapter's own list, as the constructor or setList gave it.
     */
    private List<ShopOrderDetailBean.DataBean.ItemsBean> list;

    private int selectorPosition = -1;

    public OrderDetailGoodsAdapter() {

    }

    private String type;

    /**
     * The list is kept by reference, so addMoreDataToAdapter appends into the caller's own list.
     * The type stays fixed for the adapter's lifetime, since setList does not change it.
     */
    public OrderDetailGoodsAdapter(Context context, List<ShopOrderDetailBean.DataBean.ItemsBean> list, String type) {
        super();
        this.context = context;
        this.list = list;
        this.type = type;
    }


    /**
     * Appends into the held list and redraws. The list must be non-null and modifiable, or addAll
     * throws.
     */
    public void addMoreDataToAdapter(List<ShopOrderDetailBean.DataBean.ItemsBean> newList) {
        list.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Swaps the list and context without calling notifyDataSetChanged, so the caller must notify
     * before the rows redraw.
     */
    public void setList(Context context, List<ShopOrderDetailBean.DataBean.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    public List<ShopOrderDetailBean.DataBean.ItemsBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows show before data is supplied.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position serves as the id, so ids change whenever items are inserted or removed.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the inflater does not apply the layout params from
            // the layout's root element.
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_order_detail_goods, null);
            holder = new ViewHolder();
            //实例化控件
            holder.iv = (ZQImageViewRoundOval) convertView.findViewById(R.id.order_detail_goods_iv);
            //商品名称
            holder.name = (TextView) convertView.findViewById(R.id.order_detail_goods_tv_content);
            //规格
            holder.standard = (TextView) convertView.findViewById(R.id.order_detail_goods_tv_standard);
            //价格
            holder.price = (TextView) convertView.findViewById(R.id.order_detail_goods_tv_price);
            //数量
            holder.num = (TextView) convertView.findViewById(R.id.order_detail_goods_tv_num);

            // Shape settings are applied only when a view is inflated, because a recycled view
            // keeps them.
            holder.iv.setType(1);
            holder.iv.setRoundRadius(4);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //加载图片
        if (!TextUtils.isEmpty(list.get(position).getImageUrl())) {
            // Relative image paths are joined onto HttpCoreUrl.WEBIP2. Glide shows flower_list_def
            // if the load fails.
            Glide.with(context)
                    .load(HttpCoreUrl.WEBIP2 + list.get(position).getImageUrl())
                    .error(R.drawable.flower_list_def)
                    .into(holder.iv);
        } else {
            // Clearing the drawable keeps a recycled row from showing the previous item's picture.
            // The placeholder goes in as the background instead.
            holder.iv.setImageDrawable(null);
            holder.iv.setBackgroundResource(R.drawable.flower_list_def);
        }
        //商品名称
        if (!TextUtils.isEmpty(type)) {
            // A null or empty product name becomes an empty string, so a tagged row then shows the
            // tag alone.
            String name = "";
            if (!TextUtils.isEmpty(list.get(position).getProductName())) {
                name = list.get(position).getProductName();
            }
            switch (type) {
                /**
                 *  1、普通采购：common
                 *  2、团购采购：groupBuying
                 *  3、订阅采购：subscribe
                 */
                case "common":
                    holder.name.setText(name);
                    break;
                case "subscribe":
                    SpannableString styled1 = new SpannableString("【订阅】" + name);
                    // The span runs from 0 to "【订阅】".length(), which is 4. Only the tag is
                    // coloured, and the product name after it keeps the TextView's own colour.
                    styled1.setSpan(new ForegroundColorSpan(Color.parseColor("#C92434")), 0, "【订阅】".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.name.setText(styled1);
                    break;
                case "groupBuying":
                    SpannableString styled2 = new SpannableString("【团购】" + name);
                    styled2.setSpan(new ForegroundColorSpan(Color.parseColor("#C92434")), 0, "【团购】".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.name.setText(styled2);
                    break;
            }
        }
        //价格
        if (!TextUtils.isEmpty("" + list.get(position).getUnitPrice())) {
            // The price text is a yuan sign followed by whatever FormatUtils.formatTosepara
            // returns for the unit price.
            String money = "¥" + FormatUtils.formatTosepara(list.get(position).getUnitPrice());
            holder.price.setText(money);
        } else {
            holder.price.setText("");
        }

        //数量
        if (!TextUtils.isEmpty("" + list.get(position).getCount())) {
            // The quantity shows as X followed by the count, so a count of 3 reads X3.
            holder.num.setText("X" + list.get(position).getCount());
        } else {
            holder.num.setText("");
        }
        return convertView;
    }

    //记录选中位置并刷新
    public void changeState(int pos) {
        // Stores the position and redraws every row.
        selectorPosition = pos;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        public ZQImageViewRoundOval iv;
        //商品名称
        public TextView name;
        //规格
        public TextView standard;
        //价格
        public TextView price;
        //数量
        public TextView num;
    }
}
