/*
 * Fills a grid of product cells from a list of MerchantListBean. Each cell shows a square image, a
 * name, a unit, its stock state, a corner label and a price area. What the price area shows
 * depends on the adapter-wide flags isLogin and priceTime, plus the sellingTime text; these are
 * set in the constructor and replaced together by setNewData. Images load through Glide from
 * HttpCoreUrl.WEBIP joined with the bean's image path. A tap on a cell passes that cell's whole
 * bean to the onSearchItemClickLayout listener, if one is set.
 */
package com.renrenex.florist.search.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.search.bean.SearchResultBean;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.text.DecimalFormat;
import java.util.List;

public class SearchResultGridAdapter extends BaseAdapter {

    private Activity act;
    private List<SearchResultBean.DataBean.MerchantListBean> merchantList;
    private boolean priceTime;
    private String sellingTime;
    private boolean isLogin;
    private int curMember;

    /**
     * Keeps at least one integer digit and exactly two decimals, so 3.5 formats as "3.50".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");

    public SearchResultGridAdapter(Activity act, List<SearchResultBean.DataBean.MerchantListBean> merchantList,boolean priceTime,String sellingTime,boolean isLogin,int curMember) {
        this.act = act;
        this.merchantList = merchantList;
        this.priceTime = priceTime;
        this.sellingTime = sellingTime;
        this.isLogin = isLogin;
        this.curMember = curMember;
        // The cell size is computed once here: w is half the width DensityUtil.getWidth returns,
        // so a width of 1080 gives 540 by 540 images. The same w is passed to Glide so the decoded
        // bitmap matches the cell.
        w = DensityUtil.getWidth(act)/2;
        imageParams = new RelativeLayout.LayoutParams(w, w);
        sall_out_params = new RelativeLayout.LayoutParams(w/2, w/2);
    }

    int w;
    RelativeLayout.LayoutParams imageParams;
    RelativeLayout.LayoutParams sall_out_params;


    @Override
    public int getCount() {
        return merchantList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are looked up only when a cell is first inflated. Recycled cells reuse the
        // tagged holder, so every field below is set on each bind, in both directions.
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_search_result_grid, null);
            holder = new ViewHolder();
            holder.image = (ZQImageViewRoundOval) convertView.findViewById(R.id.item_grid_result_image);
            holder.name = (TextView) convertView.findViewById(R.id.item_grid_result_name);
            holder.item_grid_zyys = convertView.findViewById(R.id.item_grid_zyys);
            holder.item_grid_sell_out = (LinearLayout) convertView.findViewById(R.id.item_grid_sell_out);
            holder.item_grid_sale_icon = (ImageView) convertView.findViewById(R.id.item_grid_sale_icon);
            holder.item_search_image_layout=(RelativeLayout)convertView.findViewById(R.id.item_search_image_layout);
            holder.item_grid_result_tag = (TextView) convertView.findViewById(R.id.item_grid_result_tag);
            holder.item_grid_result_type = (TextView) convertView.findViewById(R.id.item_grid_result_type);
            holder.item_grid_result_meas = (TextView) convertView.findViewById(R.id.item_grid_result_meas);
            holder.item_grid_result_price1 = (TextView) convertView.findViewById(R.id.item_grid_result_price1);
            holder.serarch_grid_price_layout = (LinearLayout) convertView.findViewById(R.id.serarch_grid_price_layout);
            holder.item_grid_result_not_price = (TextView) convertView.findViewById(R.id.item_grid_result_not_price);
            holder.item_grid_result_paycount = (TextView) convertView.findViewById(R.id.item_grid_result_paycount);
            holder.search_result_grid_layout = (LinearLayout) convertView.findViewById(R.id.search_result_grid_layout);
            holder.item_search_grid_orgprice=convertView.findViewById(R.id.item_search_grid_orgprice);
            holder.state=convertView.findViewById(R.id.grid_tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SearchResultBean.DataBean.MerchantListBean bean = merchantList.get(position);
        // Layout params, image type and corner radius are applied again on every bind. All cells
        // share the single imageParams instance built in the constructor.
        holder.image.setLayoutParams(imageParams);
        holder.image.setType(1);
        holder.image.setRoundRadius(16);
        String unit = bean.getUnit();
        // TextUtils.isEmpty treats null and empty alike, so both show the placeholder after the
        // prefix.
        if (TextUtils.isEmpty(unit)){
            holder.item_grid_result_meas.setText("规格: 暂无");
        }else {
            holder.item_grid_result_meas.setText("规格: "+ unit);
        }
        Glide.with(act).load(HttpCoreUrl.WEBIP + bean.getImageUrl()).error(R.drawable.flower_list_def).override(w, w).into(holder.image);
        // The onsale check comes before the inventory check, so an item with onsale 0 and no stock
        // shows the first state text. Any inventory of zero or below, including negative counts,
        // takes the second case. Both cases share the same overlay and differ only in the state
        // text.
        if (bean.getOnsale() == 0){//已下架
            holder.item_grid_sell_out.setVisibility(View.VISIBLE);
            holder.state.setText("已失效");
        }else if (bean.getInventory() <=0){
            holder.item_grid_sell_out.setVisibility(View.VISIBLE);
            holder.state.setText("已售馨");
        }else {
            holder.item_grid_sell_out.setVisibility(View.GONE);
        }

        // Only labels "1", "2" and "3" show an icon. Any other value, null or empty hides it,
        // which a recycled cell needs in order to drop an icon from its previous item.
        if (!TextUtils.isEmpty(bean.getLabel())) {
            if (bean.getLabel().equals("1")){//新
                holder.item_grid_sale_icon.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(act, R.drawable.priduct_new);
                holder.item_grid_sale_icon.setBackground(drawable);
            }else if (bean.getLabel().equals("3")){//特卖
                holder.item_grid_sale_icon.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(act, R.drawable.priduct_sales);
                holder.item_grid_sale_icon.setBackground(drawable);
            }else if (bean.getLabel().equals("2")){//热
                holder.item_grid_sale_icon.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(act, R.drawable.product_hot);
                holder.item_grid_sale_icon.setBackground(drawable);
            }else {
                holder.item_grid_sale_icon.setVisibility(View.GONE);
            }
        }else {
            holder.item_grid_sale_icon.setVisibility(View.GONE);
        }

        if (bean.isOnlyPresell()) {
            holder.item_grid_zyys.setVisibility(View.VISIBLE);
        } else {
            holder.item_grid_zyys.setVisibility(View.GONE);
        }
        String spuName = bean.getSpuName();
        if (TextUtils.isEmpty(spuName)){
            holder.name.setText("");
        }else {
            holder.name.setText(spuName);
        }

        // There are three price states. Logged out shows the login prompt in the price line.
        // Logged in with priceTime false hides the prices and shows sellingTime instead. Logged in
        // with priceTime true shows the red price and, when present, the black price in
        // item_search_grid_orgprice.
        if (isLogin){
            holder.item_search_grid_orgprice.setVisibility(View.VISIBLE);
            if (priceTime){
                holder.serarch_grid_price_layout.setVisibility(View.VISIBLE);
                holder.item_grid_result_not_price.setVisibility(View.GONE);
                holder.item_grid_result_price1.setVisibility(View.VISIBLE);

                //判断是否售馨
                if (bean.getInventory() <=0){
                    //已经售馨
                    String redPrice = bean.getRedPrice();
                    String blackPrice = bean.getBlackPrice();
                    // In this sold-out branch, each case sets the visibility of both price views
                    // explicitly before setting their text.
                    if (TextUtils.isEmpty(redPrice)){
                        holder.item_grid_result_price1.setVisibility(View.GONE);
                    }else {
                        holder.item_grid_result_price1.setVisibility(View.VISIBLE);

                        // When the red price contains both a currency sign and a dot, the digits
                        // between them are enlarged to 18 sp. For "¥12.50" the sign is at index 0
                        // and the dot at index 3, so characters 1 and 2, "12", get the larger size
                        // while "¥" and ".50" keep the view's size. If either character is
                        // missing, the text is shown unstyled.
                        int indexOf = redPrice.indexOf("¥");
                        int indexOf1 = redPrice.indexOf(".");
                        if (indexOf != -1 && indexOf1 != -1){
                            SpannableString spannableString = new SpannableString(redPrice);
                            spannableString.setSpan(new AbsoluteSizeSpan(18,true),indexOf + 1,indexOf1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.item_grid_result_price1.setText(spannableString);
                        }else {
                            holder.item_grid_result_price1.setText("" + bean.getRedPrice());
                        }
                    }
                    if (TextUtils.isEmpty(blackPrice)){
                        holder.item_search_grid_orgprice.setVisibility(View.GONE);;
                    }else {
                        holder.item_search_grid_orgprice.setVisibility(View.VISIBLE);
                        holder.item_search_grid_orgprice.setText(""+blackPrice);
                    }

                }else {
                    //没有售馨
                    if (TextUtils.isEmpty(bean.getBlackPrice())){
                        // The black price view was already made visible at the top of the
                        // logged-in branch, so here only its text is set when a value exists.
                        holder.item_search_grid_orgprice.setVisibility(View.GONE);
                    }else {
                        holder.item_search_grid_orgprice.setText(""+bean.getBlackPrice());
                    }
                    String redPrice = bean.getRedPrice();
                    if (TextUtils.isEmpty(redPrice)){
                        // price1 was already made visible before the stock check, so only the
                        // empty case changes its visibility here.
                        holder.item_grid_result_price1.setVisibility(View.GONE);
                    }else {
                    // This enlarges the digits between the currency sign and the dot the same way
                    // the sold-out branch does.
                    int indexOf = redPrice.indexOf("¥");
                    int indexOf1 = redPrice.indexOf(".");
                    if (indexOf != -1 && indexOf1 != -1){
                        SpannableString spannableString = new SpannableString(redPrice);
                        spannableString.setSpan(new AbsoluteSizeSpan(18,true),indexOf + 1,indexOf1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.item_grid_result_price1.setText(spannableString);
                    }else {
                        holder.item_grid_result_price1.setText(""+bean.getRedPrice());
                    }
                    }
                }

            }else {
                holder.item_search_grid_orgprice.setVisibility(View.GONE);
                holder.serarch_grid_price_layout.setVisibility(View.GONE);
                holder.item_grid_result_not_price.setVisibility(View.VISIBLE);
                // sellingTime is one adapter-wide value, so every cell shows the same text in this
                // state.
                holder.item_grid_result_not_price.setText("" + sellingTime);
            }
        }else {
            // When logged out, the original price and the selling time are hidden and the price
            // line is shown with the login prompt.
            holder.item_search_grid_orgprice.setVisibility(View.GONE);
            holder.serarch_grid_price_layout.setVisibility(View.VISIBLE);
            holder.item_grid_result_not_price.setVisibility(View.GONE);
            holder.item_grid_result_price1.setVisibility(View.VISIBLE);
            holder.item_grid_result_price1.setText("登录后查看价格");
        }

        // The listener is replaced on every bind, so a recycled cell passes the bean at its
        // current position rather than the one it showed before.
        setOnItemClickLayout(holder.search_result_grid_layout, bean);
        return convertView;
    }

    private void setOnItemClickLayout(LinearLayout layout, final SearchResultBean.DataBean.MerchantListBean merchantListBean) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClick != null)
                    itemClick.onGridItemClick(merchantListBean);
            }
        });
    }

    /**
     * Replaces the list and all display flags together. getView reads them only when it binds a
     * cell, so the new values appear in cells bound after this call.
     */
    public void setNewData(List<SearchResultBean.DataBean.MerchantListBean> merchantList,boolean priceTime,String sellingTime,boolean isLogin,int memberlevel) {
        this.merchantList = merchantList;
        this.priceTime = priceTime;
        this.sellingTime = sellingTime;
        this.isLogin = isLogin;
        this.curMember = memberlevel;
    }


    /**
     * Null until setonSearchItemClickLayout is called, and taps are dropped while it is null.
     */
    onSearchItemClickLayout itemClick;

    public void setonSearchItemClickLayout(onSearchItemClickLayout listener) {
        this.itemClick = listener;
    }

    public interface onSearchItemClickLayout {
        void onGridItemClick(SearchResultBean.DataBean.MerchantListBean merchantListBean);
    }

    /**
     * Holds one cell's child views, looked up once at inflation and stored as that view's tag.
     */
    class ViewHolder {
        ZQImageViewRoundOval image;//图片
        TextView name;//名称
        TextView item_grid_result_tag;//标签
        TextView item_grid_result_type;//类型
        TextView item_grid_result_meas;//规格
        TextView item_grid_result_price1;//价格
        TextView item_grid_result_not_price;//销售时间
        TextView item_grid_result_paycount;//销量
        TextView item_grid_zyys;
        LinearLayout item_grid_sell_out;
        ImageView item_grid_sale_icon;//角标
        LinearLayout serarch_grid_price_layout;
        LinearLayout search_result_grid_layout;
        TextView item_search_grid_orgprice;
        RelativeLayout item_search_image_layout;
        TextView state;
    }

}
