/*
 * RecyclerView adapter for a two-column product grid. Each bind fills a product cell: price text,
 * a sold-out or out-of-stock badge, a label icon, a presell marker, the name and the image. It
 * then wires the cart icon and the whole cell to one shared click listener. Prices show only once
 * the selling time is reached. Images load whenever the checked flag is set, and otherwise only on
 * Wi-Fi. setNewData swaps the list and every sizing and display setting together, then refreshes
 * all rows.
 */
package com.renrenex.florist.shoplist.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.shoplist.bean.FlowerProudctListBean;
import com.renrenex.florist.utils.NetUtil;

import java.text.DecimalFormat;
import java.util.List;

public class RecycleViewGridAdpater extends RecyclerView.Adapter<RecycleViewGridAdpater.ViewHolder> {

    Activity act;

    RelativeLayout.LayoutParams params;
    RelativeLayout.LayoutParams params1;
    RelativeLayout.LayoutParams paramsLayout;
    private boolean priceTime = false; // 是否显示价格

    private int section;

    private int screenWidth; //屏幕的宽度

    private int scale;  //image 间距的宽度

    private int sellingTime; // 几点以后能买的时间

    DecimalFormat decimalFormats = new DecimalFormat("######0.00");


    List<FlowerProudctListBean.DataBean.MerchantListBean> products;
    boolean checked;
    /**
     * Cell width in pixels, which is half of the screen width left after the section width. Glide
     * also scales images to this size.
     */
    int width;

    public RecycleViewGridAdpater(Activity act, List<FlowerProudctListBean.DataBean.MerchantListBean> products, int screenWidth, int sectionWidth, int margin, boolean priceTime, boolean checked, int sellTime) {
        this.act = act;
        this.priceTime = priceTime;
        this.screenWidth = screenWidth;
        this.scale = margin;
        this.sellingTime = sellTime;
        // For a 1080 px screen and a 200 px section, width is (1080 - 200) / 2 = 440.
        width = (screenWidth - sectionWidth) / 2;
        this.products = products;
        this.checked = checked;

        paramsLayout = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        params = new RelativeLayout.LayoutParams(width, width);
        params.setMargins(0, 10, 0, 0);


        // Square size inset by the margin, for example 440 - 20 = 420 for a 20 px margin.
        params1 = new RelativeLayout.LayoutParams(width - margin, width - margin);
    }


    @Override
    public RecycleViewGridAdpater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_* attributes on the item's XML root are not
        // applied inside the RecyclerView.
        View view = View.inflate(act, R.layout.item_sub_gridview, null);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // When prices are hidden, the text shows the unlock hour zero-padded to two digits:
        // sellingTime 8 gives 08:00 and 14 gives 14:00.
        if (priceTime) {

            // Zero or negative stock masks the price even when prices are visible.
            if (products.get(position).getInventory() <= 0) {
                holder.item_sub_price.setText("¥" + "--");
            } else {
                // Visible prices use two decimals, so 12.5 becomes 12.50, and no currency sign is
                // added here.
                holder.item_sub_price.setText(decimalFormats.format(products.get(position).getPrice()) + "");
            }

        } else {
            if (sellingTime < 10) {
                holder.item_sub_price.setText("0" + sellingTime + ":00点后查看价格");
            } else {
                holder.item_sub_price.setText(sellingTime + ":00点后查看价格");
            }
        }

        // An onsale value of 0 takes priority and shows the list-style sold-out image. Only
        // products that are on sale reach the stock check.
        boolean offSale = products.get(position).getOnsale() == 0;
        if (offSale) {
            holder.item_sub_sell_out.setVisibility(View.VISIBLE);
            Drawable saleIconDrawable = ContextCompat.getDrawable(act, R.drawable.search_saleout_list);
            holder.item_sub_sell_out.setBackground(saleIconDrawable);

        } else {
            //库存不足
            if (products.get(position).getInventory() <= 0) {
                holder.item_sub_sell_out.setVisibility(View.VISIBLE);
                // An on-sale product with no stock gets the grid-style image instead.
                Drawable saleIconDrawable = ContextCompat.getDrawable(act, R.drawable.search_saleout_grid);
                holder.item_sub_sell_out.setBackground(saleIconDrawable);
            } else {
                // Hidden explicitly because a recycled cell may still show the badge from another
                // product.
                holder.item_sub_sell_out.setVisibility(View.GONE);

            }
        }

        // Labels "1", "3" and "2" select the priduct_new, priduct_sales and product_hot drawables,
        // while "0" or an empty label hides the icon.
        if (!TextUtils.isEmpty(products.get(position).getLabel())) {
            if (products.get(position).getLabel().equals("1")) {
                holder.icon_table.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(act, R.drawable.priduct_new);
                holder.icon_table.setBackground(drawable);
            } else if (products.get(position).getLabel().equals("3")) {
                holder.icon_table.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(act, R.drawable.priduct_sales);
                holder.icon_table.setBackground(drawable);
            } else if (products.get(position).getLabel().equals("2")) {
                holder.icon_table.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(act, R.drawable.product_hot);
                holder.icon_table.setBackground(drawable);
            } else if (products.get(position).getLabel().equals("0")) {
                holder.icon_table.setVisibility(View.GONE);
            }
        } else {
            holder.icon_table.setVisibility(View.GONE);
        }


        boolean onlyPresell = products.get(position).isOnlyPresell();

        if (onlyPresell) {
            holder.item_sub_zyys.setVisibility(View.VISIBLE);
        } else {
            holder.item_sub_zyys.setVisibility(View.GONE);
        }

        // When checked is true, images always load. Otherwise they load only while Wi-Fi is
        // connected, and that is checked on every bind.
        if (checked) {

            // override scales the image to a square of the cell width, and flower_list_def shows
            // if loading fails.
            Glide.with(act).load(HttpCoreUrl.WEBIP + products.get(position).getImageUrl())
                    .override(width, width)
                    .error(ContextCompat.getDrawable(act, R.drawable.flower_list_def))
                    .into(holder.image);

        } else {
            boolean wifi = NetUtil.isWifiConnected(act);
            if (wifi) {
                Glide.with(act).load(HttpCoreUrl.WEBIP + products.get(position).getImageUrl())
                        .override(width, width)
                        .error(ContextCompat.getDrawable(act, R.drawable.flower_list_def))
                        .into(holder.image);

            }
        }

        holder.item_sub_name.setText(products.get(position).getSpuName());
        // Listeners are set again on every bind so each one captures this position's product.
        setOnSubPopIntoGoodcart(holder.imageInto, products.get(position));
        setOnSubItemClick(holder.item_shoplist_sub_layout, products.get(position));
    }


    /**
     * A tap on the cart icon reports the product through onSubItemClick, and nothing happens if no
     * listener is registered.
     */
    private void setOnSubPopIntoGoodcart(ImageView imageInto, final FlowerProudctListBean.DataBean.MerchantListBean spuId) {
        imageInto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSubItemClickListener != null) {
                    mOnSubItemClickListener.onSubItemClick(v, spuId);
                }
            }
        });
    }

    private SubViewGridAdpater.OnViewSubItemClickListener mOnSubItemClickListener = null;

    /**
     * A tap anywhere in the cell reports the product through onItemClick instead.
     */
    private void setOnSubItemClick(RelativeLayout item_shoplist_sub_layout, final FlowerProudctListBean.DataBean.MerchantListBean merchantListBean) {
        item_shoplist_sub_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSubItemClickListener != null) {
                    mOnSubItemClickListener.onItemClick(v, merchantListBean);
                }
            }
        });
    }


    public void setOnSubItemClickListener(final SubViewGridAdpater.OnViewSubItemClickListener listener) {
        this.mOnSubItemClickListener = listener;
    }

    /**
     * Recomputes the cell width from the new screen and section widths before
     * notifyDataSetChanged, so rebound cells use the new size.
     */
    public void setNewData(List<FlowerProudctListBean.DataBean.MerchantListBean> products1, int screenWidth, int sectionWidth, int margin, boolean priceTime, boolean checked, int sellTime) {
        this.products = products1;
        this.priceTime = priceTime;
        this.screenWidth = screenWidth;
        this.scale = margin;
        this.sellingTime = sellTime;
        width = (screenWidth - sectionWidth) / 2;
        this.products = products;
        this.checked = checked;

        params = new RelativeLayout.LayoutParams(width, width);
        params.setMargins(0, 10, 0, 0);
        params1 = new RelativeLayout.LayoutParams(width - margin, width - margin);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return products == null ? 0 : products.size();
    }


    /**
     * Looks up each cell's views once when the holder is created, so binding avoids repeated
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView item_sub_name;
        ImageView imageInto;
        TextView item_sub_price;
        ImageView item_sub_sell_out;
        RelativeLayout item_shoplist_sub_layout;
        RelativeLayout item_sub_image_rl;
        ImageView icon_table;
        TextView item_sub_zyys;


        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_sub_image);
            item_sub_name = (TextView) view.findViewById(R.id.item_sub_name);
            imageInto = (ImageView) view.findViewById(R.id.item_sub_into);
            item_sub_price = (TextView) view.findViewById(R.id.item_sub_price);
            item_sub_sell_out = (ImageView) view.findViewById(R.id.item_sub_sell_out);
            item_sub_image_rl = (RelativeLayout) view.findViewById(R.id.item_sub_image_rl);
            icon_table = (ImageView) view.findViewById(R.id.item_sub_sale_icon);
            item_sub_zyys = (TextView) view.findViewById(R.id.item_sub_zyys);


            item_shoplist_sub_layout = (RelativeLayout) view.findViewById(R.id.item_shoplist_sub_layout);
        }
    }


    public interface OnViewSubItemClickListener {
        //shop order item click
        void onSubItemClick(View view, FlowerProudctListBean.DataBean.MerchantListBean position);

        void onItemClick(View view, FlowerProudctListBean.DataBean.MerchantListBean position);
    }

}
