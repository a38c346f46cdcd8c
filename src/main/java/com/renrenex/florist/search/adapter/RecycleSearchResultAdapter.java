/*
 * Binds merchant search results to two-column grid cells in a RecyclerView. Each cell gets a
 * square image half the reported width, left or right margins depending on its column, sold-out
 * and label badges, a presell marker, the name and the unit. Taps on a cell are passed to a
 * listener typed by SearchResultGridAdapter's interface. setNewData swaps the list and price flags
 * without notifying, so the caller must trigger the refresh.
 */
package com.renrenex.florist.search.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.search.bean.SearchResultBean;
import com.renrenex.florist.utils.DensityUtil;

import java.text.DecimalFormat;
import java.util.List;

public class RecycleSearchResultAdapter extends RecyclerView.Adapter<RecycleSearchResultAdapter.ViewHolder> {
    private Activity act;
    private List<SearchResultBean.DataBean.MerchantListBean> merchantList;
    /**
     * Typed by SearchResultGridAdapter's interface rather than the one nested below, so callers
     * must pass that type; stays null until set, and taps are ignored while null.
     */
    SearchResultGridAdapter.onSearchItemClickLayout itemClick;
    int w;
    RelativeLayout.LayoutParams imageParams;
    FrameLayout.LayoutParams leftParams, rightParams;
    /*小数格式化*/
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    private boolean priceTime;
    private int sellingTime;

    public RecycleSearchResultAdapter(Activity act, List<SearchResultBean.DataBean.MerchantListBean> merchantList, boolean priceTime, int sellingTime) {
        this.merchantList = merchantList;
        this.act = act;
        this.priceTime = priceTime;
        this.sellingTime = sellingTime;
        // Integer half of DensityUtil.getWidth; e.g. 1080 gives 540. It is used both for the
        // square image params and as Glide's decode size.
        w = DensityUtil.getWidth(act) / 2;
        imageParams = new RelativeLayout.LayoutParams(w, w);

        // Pixel margins shared by every cell: left-column cells get 10 on the left and 20 at the
        // bottom, right-column cells 10 on the right and 20 at the bottom.
        leftParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.setMargins(10, 0, 0, 20);
        rightParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.setMargins(0, 0, 10, 20);
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root gets no layout params from its parent;
        // onBindViewHolder sets params explicitly on the inner views.
        View view = View.inflate(act, R.layout.item_search_result_grid, null);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SearchResultBean.DataBean.MerchantListBean merchantListBean = merchantList.get(position);
        holder.image.setLayoutParams(imageParams);
        // Even positions take leftParams and odd ones take rightParams. These are FrameLayout
        // params, so the cell layout's parent must be a FrameLayout.
        if (position % 2 == 0) {
            holder.search_result_grid_layout.setLayoutParams(leftParams);
        } else {
            holder.search_result_grid_layout.setLayoutParams(rightParams);
        }
        String unit = merchantListBean.getUnit();
        holder.item_grid_result_meas.setText("规格: " + unit);


        // When the URL fails to load, which includes a null path turned into the text "null" by
        // concatenation, Glide shows flower_list_def. override decodes the image at w by w.
        Glide.with(act).load(HttpCoreUrl.WEBIP + merchantListBean.getImageUrl())
                .error(R.drawable.flower_list_def)
                .override(w, w)
                .into(holder.image);
        int onosale = merchantListBean.getOnsale();
        // onsale 0 shows the list-style sold-out drawable. Inventory at most 0 then swaps in the
        // grid-style drawable; the badge is hidden only when inventory is positive and onsale is
        // non-zero.
        if (onosale==0){
            holder.item_grid_sell_out.setVisibility(View.VISIBLE);
            Drawable saleIconDrawable = ContextCompat.getDrawable(act, R.drawable.search_saleout_list);
            holder.item_grid_sell_out.setBackground(saleIconDrawable);
        }else{
            holder.item_grid_sell_out.setVisibility(View.GONE);
        }
        int inventory = merchantListBean.getInventory();
        if (inventory <= 0) {
            holder.item_grid_sell_out.setVisibility(View.VISIBLE);
            Drawable saleIconDrawable = ContextCompat.getDrawable(act, R.drawable.search_saleout_grid);
            holder.item_grid_sell_out.setBackground(saleIconDrawable);
        }else if (onosale != 0) {
            holder.item_grid_sell_out.setVisibility(View.GONE);
        }
        //商品图片标签
        if (!TextUtils.isEmpty(merchantListBean.getLabel())) {
            if (merchantListBean.getLabel().equals("1")) {
                holder.item_grid_sale_icon.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(act, R.drawable.priduct_new);
                holder.item_grid_sale_icon.setBackground(drawable);
            } else if (merchantListBean.getLabel().equals("3")) {
                holder.item_grid_sale_icon.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(act, R.drawable.priduct_sales);
                holder.item_grid_sale_icon.setBackground(drawable);
            } else if (merchantListBean.getLabel().equals("2")) {
                holder.item_grid_sale_icon.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(act, R.drawable.product_hot);
                holder.item_grid_sale_icon.setBackground(drawable);
            } else {
                holder.item_grid_sale_icon.setVisibility(View.GONE);
            }
        } else {
            holder.item_grid_sale_icon.setVisibility(View.GONE);
        }
        // Shows the exclusive-presell marker only for presell-only items; otherwise it is hidden,
        // so recycled cells are reset.
        if (merchantListBean.isOnlyPresell()) {
            holder.item_grid_zyys.setVisibility(View.VISIBLE);
        } else {
            holder.item_grid_zyys.setVisibility(View.GONE);
        }
        holder.name.setText(merchantListBean.getSpuName());
        // The listener is rebound on every bind and captures this position's bean, so a recycled
        // cell reports the item it currently shows.
        setOnItemClickLayout(holder.search_result_grid_layout, merchantListBean);
    }

    private void setOnItemClickLayout(LinearLayout search_result_grid_layout, final SearchResultBean.DataBean.MerchantListBean merchantListBean) {
        search_result_grid_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onGridItemClick(merchantListBean);
                }
            }
        });
    }


    public void setonSearchItemClickLayout(SearchResultGridAdapter.onSearchItemClickLayout l) {
        itemClick = l;
    }

    /**
     * item 点击事件的监听 接口
     */
    public interface onSearchItemClickLayout {
        void onGridItemClick(SearchResultBean.DataBean.MerchantListBean merchantListBean);

    }

    /**
     * Only replaces the references; nothing is redrawn until the caller calls a notify method on
     * this adapter.
     */
    public void setNewData(List<SearchResultBean.DataBean.MerchantListBean> newData, boolean priceTime, int sellingTime) {
        this.merchantList = newData;
        this.priceTime = priceTime;
        this.sellingTime = sellingTime;
    }

    @Override
    public int getItemCount() {
        return merchantList.size();
    }

    /**
     * Caches the cell's views once per created holder; the bind step uses the image, name,
     * presell, sold-out, label, unit and container views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;//商品图片
        TextView name;//商品名字
        TextView item_grid_zyys;//专属预售
        ImageView item_grid_sell_out;//图片售罄标志
        ImageView item_grid_sale_icon;//图片商品分类标签
        RelativeLayout item_search_image_layout;
        TextView item_grid_result_tag;//商品标签
        TextView item_grid_result_type;//商品类型
        TextView item_grid_result_meas;//商品规格
        TextView item_grid_result_price1;//商品价格整数
        TextView item_grid_price_sybom;
        TextView item_grid_result_paycount;//商品付款人数
        LinearLayout search_result_grid_layout;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_grid_result_image);
            name = (TextView) view.findViewById(R.id.item_grid_result_name);
            item_grid_zyys = (TextView) view.findViewById(R.id.item_grid_zyys);
            item_grid_sell_out = (ImageView) view.findViewById(R.id.item_grid_sell_out);
            item_grid_sale_icon = (ImageView) view.findViewById(R.id.item_grid_sale_icon);
            item_search_image_layout = (RelativeLayout) view.findViewById(R.id.item_search_image_layout);
            item_grid_result_tag = (TextView) view.findViewById(R.id.item_grid_result_tag);//商品标签
            item_grid_result_type = (TextView) view.findViewById(R.id.item_grid_result_type);
            item_grid_result_meas = (TextView) view.findViewById(R.id.item_grid_result_meas);//商品规格
            item_grid_result_price1 = (TextView) view.findViewById(R.id.item_grid_result_price1);//商品价格
            item_grid_price_sybom = (TextView) view.findViewById(R.id.item_grid_price_sybom);
            item_grid_result_paycount = (TextView) view.findViewById(R.id.item_grid_result_paycount);
            search_result_grid_layout = (LinearLayout) view.findViewById(R.id.search_result_grid_layout);

        }
    }
}
