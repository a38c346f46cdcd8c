/*
 * Binds a list of merchant product records to search-result rows for a ListView, recycling row
 * views through a ViewHolder kept in each row's tag. For each row, getView loads the image with
 * Glide, fills the name and spec text, and picks a label badge. It also shows the presale, onsale
 * or stock overlays and chooses a price display from the login flag, the priceTime flag and the
 * item's stock. The constructor sets the list and those flags, and setNewData can swap them; a
 * click on a row is passed, with that row's record, to a listener set through
 * setonItemClickLayout.
 */
package com.renrenex.florist.search.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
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

public class SearchResultListAdapter extends BaseAdapter {
    private Activity act;
    private List<SearchResultBean.DataBean.MerchantListBean> merchantList;

    /**
     * priceTime, sellingTime and isLogin drive the price branch in getView; setNewData replaces
     * them together.
     */
    private boolean priceTime;
    private String sellingTime;
    private boolean isLogin;
    private int curMember;
    /**
     * Read when a click happens rather than at bind time, so a listener set after rows are drawn
     * still gets clicks; while it is null, clicks do nothing.
     */
    onItemClickLayout onLayout;

    /**
     * Side length, in pixels, of the square image container; computed once in the constructor.
     */
    int itemWidth;
    /**
     * One LayoutParams object shared by every row's image container, so changing it affects all
     * rows.
     */
    RelativeLayout.LayoutParams params;

    DecimalFormat decimalFormats = new DecimalFormat("######0.00");

    public SearchResultListAdapter(Activity act, List<SearchResultBean.DataBean.MerchantListBean> merchantList, boolean priceTime, String sellingTime, boolean isLogin, int curMember) {
        this.act = act;
        this.merchantList = merchantList;
        this.priceTime = priceTime;
        this.sellingTime = sellingTime;
        this.isLogin = isLogin;
        this.curMember = curMember;

        // Divides the width DensityUtil.getWidth reports by 3.8 and adds 0.5 before the int cast
        // to round to the nearest pixel: a width of 1080 gives 284.21 + 0.5 = 284.71, cast to 284.
        itemWidth = (int) (DensityUtil.getWidth(act) / 3.8 + 0.5);
        params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
    }


    @Override
    public int getCount() {
        return merchantList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated, its
        // child views are looked up once, and they are cached in a ViewHolder stored as the view's
        // tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_search_result_list, null);
            holder = new ViewHolder();
            holder.image = (ZQImageViewRoundOval) convertView.findViewById(R.id.item_search_result_image);
            holder.name = (TextView) convertView.findViewById(R.id.item_search_result_name);
            holder.item_search_result_tag = (TextView) convertView.findViewById(R.id.item_search_result_tag);
            holder.item_search_result_price1 = (TextView) convertView.findViewById(R.id.item_search_result_price1);
            holder.item_search_result_type = (TextView) convertView.findViewById(R.id.item_search_result_type);
            holder.search_result_show_price = (TextView) convertView.findViewById(R.id.search_result_show_price);
            holder.search_result_price_layout = (LinearLayout) convertView.findViewById(R.id.search_result_price_layout);
            holder.item_search_result_meas = (TextView) convertView.findViewById(R.id.item_search_result_meas);
            holder.item_search_resul_zyys = (TextView) convertView.findViewById(R.id.item_search_resul_zyys);
            holder.item_search_result_sale_icon = (ImageView) convertView.findViewById(R.id.item_search_result_sale_icon);
            holder.item_search_result_layout = (RelativeLayout) convertView.findViewById(R.id.item_search_result_layout);
            holder.search_result_list_layout = (RelativeLayout) convertView.findViewById(R.id.search_result_list_layout);
            holder.item_search_sale_icon = (LinearLayout) convertView.findViewById(R.id.item_search_sale_icon);
            holder.search_item_list_orgpirce = (TextView) convertView.findViewById(R.id.search_item_list_orgpirce);
            holder.state=(TextView)convertView.findViewById(R.id.search_list_tv_state);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Applied on every bind, not only on inflate, so recycled rows also get the square size.
        holder.item_search_result_layout.setLayoutParams(params);


        holder.image.setType(1);
        holder.image.setRoundRadius(16);


        SearchResultBean.DataBean.MerchantListBean merchantListBean = merchantList.get(position);
        // The stored image path is appended to HttpCoreUrl.WEBIP to form the URL; if loading
        // fails, Glide shows the flower_list_def drawable instead.
        Glide.with(act).load(HttpCoreUrl.WEBIP + merchantListBean.getImageUrl()).error(R.drawable.flower_list_def).into(holder.image);
        String unit = merchantListBean.getUnit();
        // Each field is written on both branches because a recycled row still holds the previous
        // item's text and visibility.
        if (TextUtils.isEmpty(unit)) {
            holder.item_search_result_meas.setText("规格: 暂无");
        } else {
            holder.item_search_result_meas.setText("规格: " + unit);
        }
        String spuName = merchantListBean.getSpuName();
        if (TextUtils.isEmpty(spuName)) {
            holder.name.setText("");
        } else {
            holder.name.setText(spuName);
        }
        // Label strings "1", "3" and "2" select the priduct_new, priduct_sales and product_hot
        // drawables as the badge background; any other value, and a null or empty label, hides the
        // badge.
        if (!TextUtils.isEmpty(merchantListBean.getLabel())) {
            if (merchantListBean.getLabel().equals("1")) {
                holder.item_search_result_sale_icon.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(act, R.drawable.priduct_new);
                holder.item_search_result_sale_icon.setBackground(drawable);
            } else {
                if (merchantListBean.getLabel().equals("3")) {
                    holder.item_search_result_sale_icon.setVisibility(View.VISIBLE);
                    Drawable drawable = ContextCompat.getDrawable(act, R.drawable.priduct_sales);
                    holder.item_search_result_sale_icon.setBackground(drawable);
                } else {
                    if (merchantListBean.getLabel().equals("2")) {
                        holder.item_search_result_sale_icon.setVisibility(View.VISIBLE);
                        Drawable drawable = ContextCompat.getDrawable(act, R.drawable.product_hot);
                        holder.item_search_result_sale_icon.setBackground(drawable);
                    } else {
                        holder.item_search_result_sale_icon.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            holder.item_search_result_sale_icon.setVisibility(View.GONE);
        }

        // Presale items show the delivery date and hide the status overlay here, but the onsale
        // and stock check below runs afterwards and can show the overlay again, so that order
        // decides the final state.
        if (merchantListBean.isOnlyPresell()) {
            holder.item_search_resul_zyys.setVisibility(View.VISIBLE);
            String deliveryDate = merchantListBean.getDeliveryDate();
            if (!TextUtils.isEmpty(deliveryDate)) {
                holder.item_search_resul_zyys.setText(deliveryDate);

            }
            holder.item_search_sale_icon.setVisibility(View.GONE);
        } else {
            holder.item_search_resul_zyys.setVisibility(View.GONE);
        }

        // An onsale value of 0 takes priority over stock and shows the first status text even when
        // inventory is positive; otherwise an inventory of zero or less shows the second text, and
        // only positive stock hides the overlay.
        if(merchantListBean.getOnsale()==0)
        {
            holder.item_search_sale_icon.setVisibility(View.VISIBLE);
            holder.state.setText("已失效");
        }else {
            if(merchantListBean.getInventory()<=0)
            {
                holder.item_search_sale_icon.setVisibility(View.VISIBLE);
                holder.state.setText("已售馨");
            }else {
                holder.item_search_sale_icon.setVisibility(View.GONE);
            }
        }
        // Three price layouts: logged in within priceTime shows the red and black prices, logged
        // in outside it shows sellingTime in search_result_show_price, and logged out shows a
        // prompt in the red price view; each branch sets the visibility of the views it relies on
        // so a recycled row does not keep an earlier layout.
        if (isLogin) {
            // Made visible first; the branches below hide it again when the black price is empty
            // or priceTime is false, and the in-stock branch relies on this line to show it.
            holder.search_item_list_orgpirce.setVisibility(View.VISIBLE);
            if (priceTime) {
                holder.search_result_price_layout.setVisibility(View.VISIBLE);
                holder.search_result_show_price.setVisibility(View.GONE);
                    holder.item_search_result_price1.setVisibility(View.VISIBLE);
                // For sold-out items each price view is hidden when its value is empty. The
                // in-stock branch hides the black price view when its value is empty.
                if (merchantListBean.getInventory() <= 0) {
                    if (TextUtils.isEmpty(merchantListBean.getRedPrice())) {
                        holder.item_search_result_price1.setVisibility(View.GONE);
                    } else {
                        holder.item_search_result_price1.setVisibility(View.VISIBLE);
                        String redPrice = merchantListBean.getRedPrice();
                        // Enlarges only the digits between the currency sign and the decimal
                        // point: for "¥12.50" the sign is at 0 and the dot at 3, so characters 1
                        // to 3 ("12") get an 18 dip span, since the second argument true makes the
                        // size dip rather than pixels.
                        int fitst = redPrice.indexOf("¥");
                        int len = redPrice.indexOf(".");

                        // Without a currency sign or a dot, the price is shown as plain text with
                        // no span.
                        if(fitst == (-1) || len == (-1))
                        {
                            holder.item_search_result_price1.setText("" + merchantListBean.getRedPrice());
                        }else {

                            SpannableString stringSpan = new SpannableString(redPrice);
                            stringSpan.setSpan(new AbsoluteSizeSpan(18, true), fitst+1, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.item_search_result_price1.setText(stringSpan);
                        }
                    }
                    if (TextUtils.isEmpty(merchantListBean.getBlackPrice())) {
                        holder.search_item_list_orgpirce.setVisibility(View.GONE);
                    } else {
                        holder.search_item_list_orgpirce.setVisibility(View.VISIBLE);
                        holder.search_item_list_orgpirce.setText("" + merchantListBean.getBlackPrice());
                    }

                } else {
                    // Same span logic as the sold-out branch, but an empty red price clears the
                    // text instead of hiding the view, so price1 stays visible from the line
                    // above.
                    String redPrice = merchantListBean.getRedPrice();
                    if (!TextUtils.isEmpty(redPrice)) {
                        int fitst = redPrice.indexOf("¥");
                        int len = redPrice.indexOf(".");

                        if(fitst == (-1) || len == (-1))
                        {
                            holder.item_search_result_price1.setText("" + merchantListBean.getRedPrice());
                        }else {

                            SpannableString stringSpan = new SpannableString(redPrice);
                            stringSpan.setSpan(new AbsoluteSizeSpan(18, true), fitst+1, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.item_search_result_price1.setText(stringSpan);
                        }
                    } else {
                        holder.item_search_result_price1.setText("");
                    }
                    if (TextUtils.isEmpty(merchantListBean.getBlackPrice())) {
                        holder.search_item_list_orgpirce.setVisibility(View.GONE);
                    } else {
                        // Visibility is not set here; it stays VISIBLE from the start of the
                        // logged-in branch.
                        holder.search_item_list_orgpirce.setText("" + merchantListBean.getBlackPrice());
                    }
                }
            } else {
                holder.search_item_list_orgpirce.setVisibility(View.GONE);
                holder.search_result_price_layout.setVisibility(View.GONE);
                holder.search_result_show_price.setVisibility(View.VISIBLE);
                holder.search_result_show_price.setText("" + sellingTime);
            }
        } else {
            holder.search_item_list_orgpirce.setVisibility(View.GONE);
            holder.search_result_price_layout.setVisibility(View.VISIBLE);
            holder.search_result_show_price.setVisibility(View.GONE);
            holder.item_search_result_price1.setVisibility(View.VISIBLE);
            holder.item_search_result_price1.setText("登录后查看价格");
        }


        // The click listener is replaced on every bind, so a recycled row reports the record for
        // its current position, not the one it first showed.
        setOnItemClickLayout(holder.search_result_list_layout, merchantListBean);
        return convertView;
    }

    /**
     * Holds the row's child views, found once at inflate time, so getView avoids repeated
     * findViewById calls on recycled rows.
     */
    class ViewHolder {
        RelativeLayout item_search_result_layout;
        RelativeLayout search_result_list_layout;
        ZQImageViewRoundOval image;
        TextView name;
        TextView item_search_result_tag;
        TextView item_search_result_price1;
        TextView item_search_result_type;
        TextView item_search_result_meas, item_search_resul_zyys;

        LinearLayout item_search_sale_icon;
        ImageView item_search_result_sale_icon;
        TextView search_item_list_orgpirce;
        TextView search_result_show_price;
        LinearLayout search_result_price_layout;
        TextView state;
    }

    /**
     * Captures the record in an anonymous listener; onLayout is checked only when the click
     * happens.
     */
    private void setOnItemClickLayout(RelativeLayout layout, final SearchResultBean.DataBean.MerchantListBean merchantListBean) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLayout != null) {
                    onLayout.onItem(merchantListBean);
                }
            }
        });
    }


    /**
     * Swaps the list and the display flags only and triggers no redraw, so callers need to call
     * notifyDataSetChanged afterwards; the list is stored as given.
     */
    public void setNewData(List<SearchResultBean.DataBean.MerchantListBean> newData, boolean priceTime, String sellingTime, boolean isLogin, int curMember) {
        merchantList = newData;
        this.priceTime = priceTime;
        this.sellingTime = sellingTime;
        this.isLogin = isLogin;
        this.curMember = curMember;
    }

    public void setonItemClickLayout(onItemClickLayout onLayout) {
        this.onLayout = onLayout;
    }

    /**
     * Callback that receives the full record of the clicked row.
     */
    public interface onItemClickLayout {
        void onItem(SearchResultBean.DataBean.MerchantListBean merchantListBean);
    }


}
