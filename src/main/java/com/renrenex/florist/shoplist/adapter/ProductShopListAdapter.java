/*
 * Binds a static list of shop product entries into rows showing image, name, level, colour, unit
 * and red price, caching each inflated row's child views in a ViewHolder kept as the view's tag.
 * Level, colour and unit get the literal prefixes 级别：, 颜色： and 规格： when present, and a missing
 * price shows ¥ --. Tapping a row's cart button checks login through ActivityUtils.isLogin and
 * then opens a ShopListWindowPopup for that product; its success callback shows a toast, dismisses
 * the popup and records the add source in StaticsEvents.data. The list is static, so all instances
 * and getList share the last list set.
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
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.shoplist.bean.ProductShopListBean;
import com.renrenex.florist.shoplist.newversion.ShopListWindowPopup;
import com.renrenex.florist.utils.ActivityUtils;
import com.renrenex.florist.utils.statisticsUtils.StaticsEvents;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

import org.json.JSONException;

public class ProductShopListAdapter extends BaseAdapter {

    /**
     * Static, so assigning it through any instance's constructor, setList or setNewData changes
     * the rows every instance and getList see; null makes getCount return 0.
     */
    private static List<ProductShopListBean.DataBean.ProductListBean> list;
    private Context context;

    /**
     * Reassigned on every getView call; popShopCart passes its cart view to showAtLocation, which
     * only needs it for the window token.
     */
    private ViewHolder viewHolder = null;
    private ShopListWindowPopup pop;
    /**
     * Callback taking a row index, held for the owner through the accessors below.
     */
    private OnItemStateClick onItemStateClick;

    /**
     * Leaves context null, so setList must supply one before getView inflates rows or loads
     * images.
     */
    public ProductShopListAdapter() {
    }

    public ProductShopListAdapter(Context context, List<ProductShopListBean.DataBean.ProductListBean> list) {
        this.context = context;
        this.list = list;
    }

    public OnItemStateClick getOnItemStateClick() {
        return onItemStateClick;
    }

    public void setOnItemStateClick(OnItemStateClick onItemStateClick) {
        this.onItemStateClick = onItemStateClick;
    }

    /**
     * Appends into the list object already held, which must be non-null and support addAll; the
     * caller's list object grows too, then the view refreshes.
     */
    public void addMoreDataToAdapter(List<ProductShopListBean.DataBean.ProductListBean> inputList) {
        list.addAll(inputList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the shared list and refreshes at once, unlike setList which leaves notifying to the
     * caller; passing null empties the view because getCount then returns 0.
     */
    public void setNewData(List<ProductShopListBean.DataBean.ProductListBean> inputList) {
        this.list = inputList;
        notifyDataSetChanged();
    }

    public void setList(Context context, List<ProductShopListBean.DataBean.ProductListBean> list) {
        this.context = context;
        this.list = list;
    }

    public static List<ProductShopListBean.DataBean.ProductListBean> getList() {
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
        // Position is used as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflate and look up children only for a fresh row; a recycled one reuses the holder from
        // its tag, so each field below is set in both branches.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_product_shop_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ZQImageViewRoundOval) convertView.findViewById(R.id.product_shop_list_iv);
            viewHolder.img.setType(1);
            viewHolder.img.setRoundRadius(10);
            viewHolder.name = (TextView) convertView.findViewById(R.id.product_shop_list_tv_name);
            viewHolder.level = (TextView) convertView.findViewById(R.id.product_shop_list_tv_level);
            viewHolder.color = (TextView) convertView.findViewById(R.id.product_shop_list_tv_color);
            viewHolder.unit = (TextView) convertView.findViewById(R.id.product_shop_list_tv_unit);
            viewHolder.price = (TextView) convertView.findViewById(R.id.product_shop_list_tv_price);
            viewHolder.cart = (LinearLayout) convertView.findViewById(R.id.product_shop_list_ll_add_cart);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An empty path loads a null model, which cancels any earlier request on this recycled
        // image view so it does not keep the previous item's picture.
        if (!TextUtils.isEmpty(list.get(position).getImage())) {
            Glide.with(context).load(HttpCoreUrl.WEBIP + list.get(position).getImage()).into(viewHolder.img);
        } else {
            Glide.with(context).load((String) null).into(viewHolder.img);
        }
        if (!TextUtils.isEmpty(list.get(position).getName())) {
            viewHolder.name.setText(list.get(position).getName());
        } else {
            viewHolder.name.setText("");
        }
        // A prefix is only added with a value; an empty value blanks the whole text, prefix
        // included, e.g. a level present shows 级别： followed by it.
        if (!TextUtils.isEmpty(list.get(position).getLevel())) {
            viewHolder.level.setText("级别：" + list.get(position).getLevel());
        } else {
            viewHolder.level.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).getColor())) {
            viewHolder.color.setText("颜色：" + list.get(position).getColor());
        } else {
            viewHolder.color.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).getUnit())) {
            viewHolder.unit.setText("规格：" + list.get(position).getUnit());
        } else {
            viewHolder.unit.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).getRedPrice())) {
            viewHolder.price.setText(list.get(position).getRedPrice());
        } else {
            viewHolder.price.setText("¥ --");
        }
        // A fresh listener is set each bind and captures this call's final position, so the popup
        // is for the item the row shows now.
        viewHolder.cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an Activity for this cast, and the popup opens only when
                // isLogin returns true.
                if (ActivityUtils.isLogin((Activity) context, "商品列表")) {
                    popShopCart(list.get(position).getProductId() + "", "", "");
                }
            }
        });

        return convertView;
    }

    /**
     * Creates a new popup per tap with the product id and empty count strings, shown at the bottom
     * centre of the window; only the add-to-cart success callback acts, the dismiss and close
     * callbacks do nothing.
     */
    protected void popShopCart(String id, String goodsNum, String mShopCartNumStr) {
        pop = new ShopListWindowPopup(context, id, goodsNum, mShopCartNumStr);
        pop.showAtLocation(viewHolder.cart, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        pop.setOnPopAddCartClickListener(new ShopListWindowPopup.OnPopAddCartClickListener() {
            @Override
            public void onToCartSuccess(boolean isToCart, int m) {
                // Shows the toast, dismisses the popup through the field, then stores the source;
                // a JSONException from that put is only printed.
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
     * Callback carrying a row index, registered through setOnItemStateClick.
     */
    public interface OnItemStateClick {
        void onItem(int index);
    }

    /**
     * Child views cached per inflated row in its tag and rewritten on every bind.
     */
    class ViewHolder {
        public ZQImageViewRoundOval img;
        public TextView name;
        public TextView level;
        public TextView color;
        public TextView unit;
        public TextView price;
        public LinearLayout cart;
    }
}
