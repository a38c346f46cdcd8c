/*
 * Binds a static list of product SKU entries into list rows, inflating a row only when no recycled
 * view is offered and caching its child views in a ViewHolder stored as the view's tag. getView
 * fills the image from HttpCoreUrl.WEBIP plus the item's path, chooses the name prefix and which
 * sections show from the presale flag and inventory, styles the business label, and writes each
 * text field in both branches of its check. A cart tap goes through ActivityUtils.isLogin and then
 * popShopCart, which opens a ShopListWindowPopup for that product. On that popup's add-to-cart
 * callback the adapter shows a toast, dismisses the popup and stores the add source in
 * StaticsEvents.data. Because the list field is static, every instance and the static getList
 * share whichever list was set last.
 */
package com.renrenex.florist.shoplist.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.shoplist.bean.ProductListSkuBean;
import com.renrenex.florist.shoplist.newversion.ShopListWindowPopup;
import com.renrenex.florist.utils.ActivityUtils;
import com.renrenex.florist.utils.statisticsUtils.StaticsEvents;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

import org.json.JSONException;

public class ProductListSkuAdapter extends BaseAdapter {

    /**
     * Static, so the constructor or setList of any instance replaces the rows of every
     * ProductListSkuAdapter and what getList returns; null is allowed and makes getCount report 0,
     * so getView is not asked for rows.
     */
    private static List<ProductListSkuBean.DataBean.ProductListBean> list;
    private Context context;

    /**
     * Reassigned on every getView call, so it holds the holder of the most recently bound row;
     * popShopCart reads its cart view.
     */
    ViewHolder viewHolder = null;
    /**
     * Set anew by each popShopCart call; the success callback registered there dismisses the popup
     * through this field.
     */
    private ShopListWindowPopup pop;

    /**
     * Leaves context null, so setList must supply one before getView runs, since inflation, Glide
     * and resources all use it.
     */
    public ProductListSkuAdapter() {
    }

    public ProductListSkuAdapter(Context context, List<ProductListSkuBean.DataBean.ProductListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Appends to the very list object passed to the constructor or setList, then refreshes; that
     * list must be non-null and support addAll, and the caller's own list grows with it.
     */
    public void addMoreDataToAdapter(List<ProductListSkuBean.DataBean.ProductListBean> inputList) {
        list.addAll(inputList);
        notifyDataSetChanged();
    }

    /**
     * Swaps context and list without notifyDataSetChanged, so the caller has to notify for an
     * attached view to show the new rows.
     */
    public void setList(Context context, List<ProductListSkuBean.DataBean.ProductListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Static access to the shared list without an adapter instance; it returns the live list
     * object.
     */
    public static List<ProductListSkuBean.DataBean.ProductListBean> getList() {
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
        // Position doubles as the id, so an item's id changes when rows are inserted before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and looked up; a recycled row reuses the holder in its tag,
        // which is why each field below is written in every branch so no value from the previous
        // item survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_product_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ZQImageViewRoundOval) convertView.findViewById(R.id.product_list_iv);
            // Shape settings are applied once at inflation and carried by the view through
            // recycling.
            viewHolder.img.setType(1);
            viewHolder.img.setRoundRadius(10);
            viewHolder.name = (TextView) convertView.findViewById(R.id.product_list_tv_name);
            viewHolder.level = (TextView) convertView.findViewById(R.id.product_list_tv_level);
            viewHolder.lable = (TextView) convertView.findViewById(R.id.product_list_tv_lable);
            viewHolder.price = (TextView) convertView.findViewById(R.id.product_list_tv_price);
            viewHolder.commonPrice = (TextView) convertView.findViewById(R.id.product_list_tv_common_price);
            viewHolder.presell = (TextView) convertView.findViewById(R.id.product_list_tv_ispress);
            viewHolder.presellPrice = (TextView) convertView.findViewById(R.id.product_list_tv_ispress_price);
            viewHolder.nuit = (TextView) convertView.findViewById(R.id.product_list_tv_standard);
            viewHolder.evaluateTitle = (TextView) convertView.findViewById(R.id.product_list_tv_evaluate);
            viewHolder.evaluateNum = (TextView) convertView.findViewById(R.id.product_list_tv_good_evaluate);
            viewHolder.llFinish = (LinearLayout) convertView.findViewById(R.id.product_list_ll_finish);
            viewHolder.llPreSellDate = (LinearLayout) convertView.findViewById(R.id.product_list_ll_presell);
            viewHolder.presellDate = (TextView) convertView.findViewById(R.id.product_list_ll_presell_date);
            viewHolder.llPresellPrice = (RelativeLayout) convertView.findViewById(R.id.product_list_rl_presell);
            viewHolder.cart = (LinearLayout) convertView.findViewById(R.id.product_list_ll_add_cart);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Image paths are joined to HttpCoreUrl.WEBIP; an empty path clears the target so a
        // recycled row stops showing the previous item's picture.
        if (!TextUtils.isEmpty(list.get(position).getImage())) {
            Glide.with(context).load(HttpCoreUrl.WEBIP + list.get(position).getImage()).into(viewHolder.img);
        } else {
            Glide.clear(viewHolder.img);
        }

        if (!TextUtils.isEmpty(list.get(position).isIsPresell() + "")) {
            // Presale items get the 【预售】 prefix, show the presale date and presale price blocks
            // and hide llFinish whatever the inventory; regular items show the plain name and hide
            // both presale blocks.
            if (list.get(position).isIsPresell()) {
                if (!TextUtils.isEmpty(list.get(position).getName())) {
                    viewHolder.name.setText("【预售】" + list.get(position).getName());
                } else {
                    viewHolder.name.setText("");
                }
                viewHolder.llPreSellDate.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(list.get(position).getPresellDate())) {
                    viewHolder.presellDate.setText(list.get(position).getPresellDate());
                } else {
                    viewHolder.presellDate.setText("");
                }
                viewHolder.llFinish.setVisibility(View.GONE);
                viewHolder.llPresellPrice.setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(list.get(position).getName())) {
                    viewHolder.name.setText(list.get(position).getName());
                } else {
                    viewHolder.name.setText("");
                }
                viewHolder.llPreSellDate.setVisibility(View.GONE);
                // Example: inventory 5 hides llFinish, while 0 or a negative count shows it.
                if (list.get(position).getInventory() > 0) {
                    viewHolder.llFinish.setVisibility(View.GONE);
                } else {
                    viewHolder.llFinish.setVisibility(View.VISIBLE);
                }
                viewHolder.llPresellPrice.setVisibility(View.GONE);
            }
        } else {
            viewHolder.llPreSellDate.setVisibility(View.GONE);
        }

        // Level and label are hidden when empty instead of blanked, and set visible again when
        // present, since the recycled view may come from a row that hid them.
        if (!TextUtils.isEmpty(list.get(position).getLevel())) {
            viewHolder.level.setVisibility(View.VISIBLE);
            viewHolder.level.setText(list.get(position).getLevel());
        } else {
            viewHolder.level.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(list.get(position).getBusinessName())) {
            viewHolder.lable.setVisibility(View.VISIBLE);
            String lableText = list.get(position).getBusinessName();
            // An exact text match picks the style: "自营" and "产地直发" each get their own background
            // with main_color text, and any other non-empty name gets the light-yellow background
            // with gold_color text.
            if (lableText.equals("自营")) {
                viewHolder.lable.setBackgroundResource(R.drawable.red_and_transparent);
                viewHolder.lable.setTextColor(context.getResources().getColor(R.color.main_color));
            } else if (lableText.equals("产地直发")) {
                viewHolder.lable.setBackgroundResource(R.drawable.yellow_and_transparent);
                viewHolder.lable.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                viewHolder.lable.setBackgroundResource(R.drawable.yellow_and_light_yellow);
                viewHolder.lable.setTextColor(context.getResources().getColor(R.color.gold_color));
            }
            viewHolder.lable.setText(list.get(position).getBusinessName());
        } else {
            viewHolder.lable.setVisibility(View.GONE);
        }

        // A missing red price shows the placeholder "¥ --", whereas the other text fields fall
        // back to an empty string.
        if (!TextUtils.isEmpty(list.get(position).getRedPrice())) {
            viewHolder.price.setText(list.get(position).getRedPrice());
        } else {
            viewHolder.price.setText("¥ --");
        }
        if (!TextUtils.isEmpty(list.get(position).getBlackPrice())) {
            viewHolder.commonPrice.setText(list.get(position).getBlackPrice());
        } else {
            viewHolder.commonPrice.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).getPresell())) {
            viewHolder.presell.setText(list.get(position).getPresell());
        } else {
            viewHolder.presell.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).getPresellPrice())) {
            viewHolder.presellPrice.setText(list.get(position).getPresellPrice());
        } else {
            viewHolder.presellPrice.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).getUnit())) {
            viewHolder.nuit.setText(list.get(position).getUnit());
        } else {
            viewHolder.nuit.setText("");
        }
        // The suffixes 评论 and 好评 are appended only to non-empty values; an empty value blanks the
        // text with no suffix.
        if (!TextUtils.isEmpty(list.get(position).getNumberTitle())) {
            viewHolder.evaluateTitle.setText(list.get(position).getNumberTitle() + "评论");
        } else {
            viewHolder.evaluateTitle.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).getEvaluateTitle())) {
            viewHolder.evaluateNum.setText(list.get(position).getEvaluateTitle() + "好评");
        } else {
            viewHolder.evaluateNum.setText("");
        }
        // A new listener replaces the old one on every bind and captures the final position, so a
        // recycled view opens the popup for the item it currently shows.
        viewHolder.cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // context is cast to Activity, so the adapter must be built with an Activity or
                // the tap throws ClassCastException; the popup opens only when isLogin returns
                // true.
                if (ActivityUtils.isLogin((Activity) context, "商品列表")) {
                    // The product id is turned into a string, and the goods count and cart count
                    // arguments are passed empty.
                    popShopCart(list.get(position).getProductId() + "", "", "");
                }
            }
        });

        return convertView;
    }

    /**
     * Each call builds a new popup; the dismiss listener and onClosePop do nothing, so only a
     * successful add changes anything here.
     */
    protected void popShopCart(String id, String goodsNum, String mShopCartNumStr) {
        pop = new ShopListWindowPopup(context, id, goodsNum, mShopCartNumStr);
        // showAtLocation uses the given view only for its window token and places the popup at the
        // bottom centre of the window from the gravity, so any attached row's cart view serves as
        // the anchor.
        pop.showAtLocation(viewHolder.cart, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        pop.setOnPopAddCartClickListener(new ShopListWindowPopup.OnPopAddCartClickListener() {
            @Override
            public void onToCartSuccess(boolean isToCart, int m) {
                // A JSONException from storing the source is only printed; the toast and dismissal
                // have already happened by then.
                Toast.makeText(context, "已添加至购物车", Toast.LENGTH_SHORT).show();
                pop.dismiss();
                try {
                    StaticsEvents.data.put(StaticsEvents.EID_Cart_AddSource, "商品列表");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClosePop(boolean isClosePop) {
            }

        });
    }

    /**
     * Child views found once per inflated row and kept in its tag; each bind rewrites them for the
     * current item.
     */
    class ViewHolder {
        public ZQImageViewRoundOval img;
        public TextView name;
        public TextView level;
        public TextView lable;
        public TextView price;
        public TextView commonPrice;
        public TextView presell;
        public TextView presellPrice;
        public TextView nuit;
        public TextView presellDate;
        public TextView evaluateTitle;
        public TextView evaluateNum;
        public LinearLayout llFinish;
        public LinearLayout llPreSellDate;
        public RelativeLayout llPresellPrice;
        public LinearLayout cart;
    }
}
