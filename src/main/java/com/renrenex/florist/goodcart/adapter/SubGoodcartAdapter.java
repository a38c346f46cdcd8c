/*
 * Binds the items of one shopping-cart group to list rows, each showing an image, name, color,
 * spec, price, quantity controls and a check box. getView picks the controls for each row from the
 * item's stock state (已失效 for invalid, 已售罄 for sold out, otherwise normal) and from flags passed
 * in by the owner that control price display and checking. Count taps, add and subtract presses
 * are not applied here; they are passed, with product data and row position, to callbacks set
 * through the public setters, so the owner updates the data and refreshes. Check state is kept in
 * the caller's checkItemMap, keyed by row position, and in each item's own check flag; the
 * check-box click changes both in place before it notifies ChildCheckClick.
 */
package com.renrenex.florist.goodcart.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.goodcart.bean.GoodcartDataBean;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 购物车adapter
 */
public class SubGoodcartAdapter extends BaseAdapter {
    /**
     * Items of this group, indexed by row position; click handlers read it again at click time, so
     * they see the current count and stock.
     */
    private List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> list;
    private Activity act;
    private boolean groupIsCheck;
    /**
     * Side in pixels of the square product image, computed once in the constructor.
     */
    private int imageSize;
    /**
     * The enclosing cart group; its delivery date goes with every count change and count tap.
     */
    private GoodcartDataBean.DataBean.ShoppingCartListBean groupBean;
    private String sellingTime;
    private String label;
    /**
     * Used only for the 自由搭配 label: when false, a check-box click checks or clears every item in
     * the group at once; when true, only the tapped item changes.
     */
    private boolean curGoodcartStateByEdit;
    /**
     * Size for the image view itself; one instance is shared by every row.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * Size for the image's container; getView also gives it a RIGHT_OF rule, and this one instance
     * is shared by every row.
     */
    private RelativeLayout.LayoutParams paramslayout;
    private int itemHeight;
    private boolean isRefashSubAdapter;
    /**
     * When false, rows show "¥ --" and hide the quantity controls and the split price.
     */
    private boolean priceTime;
    /**
     * When false, check boxes are drawn unchecked and tapping them does nothing.
     */
    private boolean subPriceTime;
    /**
     * getView reads this map by row position and unboxes the value, so each bound position needs
     * an entry; it is the caller's map, so changes made here are visible to the caller.
     */
    Map<Integer, Boolean> checkItemMap;//存放子item的状态
    /**
     * Locale.US makes the decimal separator a period, which getView relies on when it splits the
     * text; the pattern always gives two decimals, e.g. 3 becomes "3.00".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
    /**
     * groupBean must be non-null because its check flag is read at once; the maps and lists are
     * kept as given, not copied.
     */
    public SubGoodcartAdapter(Activity act, List<GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean> list,
                              GoodcartDataBean.DataBean.ShoppingCartListBean groupBean, boolean isRefashSubAdapter,
                              Map<Integer, Boolean> checkItemMap,
                              boolean priceTime, String sellingTime, String label,
                              boolean curGoodcartStateByEdit, boolean subPriceTime) {
        this.act = act;
        this.list = list;
        this.groupBean = groupBean;
        groupIsCheck = groupBean.isCheck();
        this.isRefashSubAdapter = isRefashSubAdapter;
        this.priceTime = priceTime;
        this.subPriceTime=subPriceTime;
        this.sellingTime = sellingTime;
        this.checkItemMap = checkItemMap;
        this.label = label;
        this.curGoodcartStateByEdit = curGoodcartStateByEdit;
        // Image side is the width from DensityUtil.getWidth divided by 3.75 and truncated; for a
        // width of 1080 this gives 288.
        imageSize = (int) (DensityUtil.getWidth(act) / 3.75);
        params = new RelativeLayout.LayoutParams(imageSize, imageSize);
        paramslayout = new RelativeLayout.LayoutParams(imageSize, imageSize);
    }
    @Override
    public int getCount() {
        // One row per item in the group.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Row data is read from list directly by getView and the click handlers, not through this
        // method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    /**
     * Reuses convertView when given, then rebinds every view for the item at position; every
     * visibility and listener is set again because a recycled row may still hold a different
     * item's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // A new row is inflated and its views looked up once; the holder stored as the tag lets
        // recycled rows skip findViewById.
        if (convertView == null) {
            view = View.inflate(act, R.layout.child_item_layout, null);
            holder = new ViewHolder();
            holder.goodcart_child_layout = (RelativeLayout) view.findViewById(R.id.goodcart_child_layout);
            holder.goodcart_child_check_layout = (RelativeLayout) view.findViewById(R.id.goodcart_child_check_layout);
            holder.child_isCheck = (ImageView) view.findViewById(R.id.goodcart_child_check);
            holder.image = (ZQImageViewRoundOval) view.findViewById(R.id.goodcart_child_image);
            holder.goodcart_child_name = (TextView) view.findViewById(R.id.goodcart_child_name);
            holder.goodcart_child_color = (TextView) view.findViewById(R.id.goodcart_child_color);
            holder.goodcart_child_spec = (TextView) view.findViewById(R.id.goodcart_child_spec);
            holder.goodcart_child_price1 = (TextView) view.findViewById(R.id.goodcart_child_price1);
            holder.goodcart_child_price2 = (TextView) view.findViewById(R.id.goodcart_child_price2);
            holder.goodcart_child_origin_price = (TextView) view.findViewById(R.id.goodcart_child_origin_price);
            holder.goodcart_child_pricemode = (TextView) view.findViewById(R.id.goodcart_child_pricemode);

            holder.shopping_cart_show_price=(TextView)view.findViewById(R.id.shopping_cart_show_price);
            holder.goodcart_child_price_layout = (LinearLayout) view.findViewById(R.id.goodcart_child_price_layout);
            holder.count_layout = (LinearLayout) view.findViewById(R.id.goodcart_child_change_count);
            holder.count_sub = (ImageView) view.findViewById(R.id.goodcart_child_sub);
            holder.count_add = (ImageView) view.findViewById(R.id.goodcart_child_add);
            holder.count = (TextView) view.findViewById(R.id.goodcart_child_count);
            holder.shopping_child_item_line = (ImageView) view.findViewById(R.id.shopping_child_item_line);
            holder.goodcart_child_image_layout = (RelativeLayout) view.findViewById(R.id.goodcart_child_image_layout);
            holder.goodcart_child_state = (LinearLayout) view.findViewById(R.id.goodcart_child_state);
            holder.state = (TextView) view.findViewById(R.id.tv_state);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // addRule sets the same entry in the shared params on every bind, so repeating it leaves
        // the params unchanged.
        paramslayout.addRule(RelativeLayout.RIGHT_OF,R.id.goodcart_child_check_layout);//使image在checkbox的右边
        holder.goodcart_child_image_layout.setLayoutParams(paramslayout);
        holder.image.setLayoutParams(params);
        holder.image.setType(1);
        holder.image.setRoundRadius(16);
        // The divider under the row is hidden only on the last row and shown again otherwise,
        // since a recycled last row may later be bound elsewhere.
        if (position==list.size()-1){
            holder.shopping_child_item_line.setVisibility(View.GONE);
        }else{
            holder.shopping_child_item_line.setVisibility(View.VISIBLE);
        }
        final GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean listBean = list.get(position);
        // The image URL is the server base from HttpCoreUrl.WEBIP followed by the item's relative
        // image path.
        Glide.with(act).load(HttpCoreUrl.WEBIP + listBean.getImageUrl()).into(holder.image);
        String inventoryState=listBean.getInventoryState();//购物车商品库存
        // inventoryState must be non-null here; invalid and sold-out items get the same disabled
        // controls and differ only in the label text.
        if (inventoryState.equals("已失效")){
            holder.goodcart_child_state.setVisibility(View.VISIBLE);
            holder.state.setText("已失效");
            Drawable AddDrawable = ContextCompat.getDrawable(act, R.drawable.goodcart_item_addunable);
            holder.count_add.setImageDrawable(AddDrawable);
            // With flag false the listener ignores taps, matching the disabled icon.
            setChildItemAddClick(holder.count_add, position, false, listBean.isCheck(), label);//count_add不能点击
            holder.count_sub.setImageDrawable(ContextCompat.getDrawable(act, R.drawable.goodcart_item_subunable));
            setChildItemSubClick(holder.count_sub, position, false, listBean.isCheck(), label);//count_sub不能点击
            // Removes any count-tap listener left from an earlier bind, so tapping the number does
            // nothing for this item.
            holder.count.setOnClickListener(null);
            // INVISIBLE keeps the price area's space in the layout while hiding it.
            holder.goodcart_child_price_layout.setVisibility(View.INVISIBLE);
            holder.count_layout.setVisibility(View.VISIBLE);
        } else if (inventoryState.equals("已售罄")){
            holder.state.setText("已售罄");
            holder.goodcart_child_state.setVisibility(View.VISIBLE);
            holder.count_add.setImageDrawable(ContextCompat.getDrawable(act, R.drawable.goodcart_item_addunable));
            setChildItemAddClick(holder.count_add, position, false, listBean.isCheck(), label);//count_add不能点击
            holder.count_sub.setImageDrawable(ContextCompat.getDrawable(act, R.drawable.goodcart_item_subunable));
            setChildItemSubClick(holder.count_sub, position, false, listBean.isCheck(), label);//count_sub不能点击
            holder.count.setOnClickListener(null);
            holder.goodcart_child_price_layout.setVisibility(View.INVISIBLE);
            holder.count_layout.setVisibility(View.VISIBLE);
        } else{

            /*
             * 条件：购物车商品库存不是失效或售罄状态
             */
            holder.goodcart_child_state.setVisibility(View.GONE);
            int count=listBean.getCount();//初始化加减按钮
            // At a count of 1 the subtract button is disabled, so the controls never ask for a
            // count below 1.
            if (count == 1) {//初始化count_sub
                Drawable subDrawable = ContextCompat.getDrawable(act, R.drawable.goodcart_item_subunable);
                holder.count_sub.setImageDrawable(subDrawable);
                setChildItemSubClick(holder.count_sub, position, false, listBean.isCheck(), label);//count_sub不能点击
            } else {
                Drawable subDrawable = ContextCompat.getDrawable(act, R.drawable.goodcart_item_subable);
                holder.count_sub.setImageDrawable(subDrawable);
                setChildItemSubClick(holder.count_sub, position, true, listBean.isCheck(), label);
            }
            // Add is disabled only when the count equals the stock exactly, e.g. count 10 with 10
            // available; the click handler still checks count >= available when tapped.
            if (count == listBean.getAvailable()) {//初始化count_add
                Drawable AddDrawable = ContextCompat.getDrawable(act, R.drawable.goodcart_item_addunable);
                holder.count_add.setImageDrawable(AddDrawable);
                setChildItemAddClick(holder.count_add, position, false, listBean.isCheck(), label);//count_add不能点击
            } else {
                Drawable AddDrawable = ContextCompat.getDrawable(act, R.drawable.goodcart_item_addable);
                holder.count_add.setImageDrawable(AddDrawable);
                setChildItemAddClick(holder.count_add, position, true, listBean.isCheck(), label);
            }
            // Tapping the number passes the item's stock and count plus the group's delivery date
            // to changeCount.
            setChildItemCountClick(holder.count, position,listBean, groupBean.getDeliveryDate(), label);
            if (priceTime) {//价格
                holder.goodcart_child_price1.setVisibility(View.VISIBLE);
                holder.goodcart_child_price_layout.setVisibility(View.VISIBLE);
                holder.count_layout.setVisibility(View.VISIBLE);
                double unitPrice=listBean.getUnitPrice();
                double price=listBean.getPrice();
                // For 自由搭配 items, a struck-through price is shown only when price differs from
                // unitPrice; otherwise it is hidden.
                if ("自由搭配".equals(label)){
                    holder.goodcart_child_origin_price.setVisibility(View.VISIBLE);
                    if (unitPrice==price){
                        holder.goodcart_child_origin_price.setVisibility(View.GONE);
                    }else{
                        holder.goodcart_child_origin_price.setText("¥" + decimalFormats.format(price));
                        //中划线加载textView上
                        holder.goodcart_child_origin_price.getPaint().setFlags(holder.goodcart_child_origin_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }else{
                    holder.goodcart_child_origin_price.setVisibility(View.GONE);
                }
                // The formatted unit price is split at the period into whole and decimal parts,
                // e.g. 12.5 formats as "12.50" and shows as "12" and ".50".
                String str[] = decimalFormats.format(unitPrice).split("\\.");
                holder.goodcart_child_price1.setText(str[0]);
                holder.goodcart_child_price2.setText("." + str[1]);
            } else {
                // Without price display, the quantity controls and price layout are removed and a
                // placeholder price is shown.
                holder.count_layout.setVisibility(View.GONE);
                holder.goodcart_child_price_layout.setVisibility(View.GONE);
                holder.shopping_cart_show_price.setVisibility(View.VISIBLE);
                holder.shopping_cart_show_price.setText("¥ --");
            }
        }
        // The check-box image follows checkItemMap, not the item's own check flag.
        if (checkItemMap.get(position)) {
            holder.child_isCheck.setBackgroundResource(R.drawable.checkbox_pressed);
        } else {
            holder.child_isCheck.setBackgroundResource(R.drawable.checkbox_normal);
        }
        holder.goodcart_child_name.setText(listBean.getProductName());
        holder.count.setText(listBean.getCount() + "");//静态显示count
        // Any price model containing 浮动 shows the price-mode label; getPriceModel must not be
        // null.
        if (listBean.getPriceModel().contains("浮动")) {
            holder.goodcart_child_pricemode.setVisibility(View.VISIBLE);
        } else {
            holder.goodcart_child_pricemode.setVisibility(View.GONE);
        }
        // Empty color or spec is cleared rather than skipped, so a recycled row does not show the
        // previous item's text.
        if (!TextUtils.isEmpty(listBean.getColor())) {
            holder.goodcart_child_color.setText(listBean.getColor());
        } else {
            holder.goodcart_child_color.setText("");
        }
        if (!TextUtils.isEmpty(listBean.getStandard())) {
            holder.goodcart_child_spec.setText(listBean.getStandard());
        } else {
            holder.goodcart_child_spec.setText("");
        }
        // Overrides the checked image drawn above when checking is turned off.
        if(!subPriceTime){
            holder.child_isCheck.setBackgroundResource(R.drawable.checkbox_normal);
        }
        setLayoutClick(holder.goodcart_child_check_layout, holder.child_isCheck, position,subPriceTime);
        // Rows labelled 优惠套餐 or 自由搭配 get no product-detail click from this bind.
        if(!"优惠套餐".equals(label)&&!"自由搭配".equals(label)){
            setLayoutClickIntoProductDetail(holder.goodcart_child_layout, position);
        }
        return view;
    }

    /**
     * Sends the item's product id, turned into a string, to onLayoutClick when set; the item is
     * read by position at click time.
     */
    private void setLayoutClickIntoProductDetail(RelativeLayout goodcart_child_layout, final int position) {
        goodcart_child_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=onChildClick){
                    onChildClick.onLayoutClick(list.get(position).getProductId()+"");

                }
            }
        });
    }

    //设置加减按钮为不可用
    private void setAddSubUnSelectIcon(ImageView sub,ImageView add){
        sub.setBackground(ContextCompat.getDrawable(act,R.drawable.goodcart_item_subunable));
        add.setBackground(ContextCompat.getDrawable(act,R.drawable.goodcart_item_addunable));
        // Empty listeners replace any earlier ones, so taps on either button do nothing.
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //All useless;
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //All useless;
            }
        });
    }

    /**
     * Stock and count are read from list when tapped, while the item, its check flag, delivery
     * date and label are those captured at bind time.
     */
    private void setChildItemCountClick(TextView tv_count, final int position,final GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean listBean, final String deliveryDate, final String label) {
        tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setChildItemChangeCount has been called.
                if (null != changeCount) {
                    changeCount.onChangeCount(list.get(position).getAvailable(),
                            list.get(position).getCount(),
                            listBean,
                            deliveryDate,
                            position,
                            listBean.isCheck(),
                            label);
                }
            }
        });
    }

    /**
     * flag and ischeck are fixed when the row is bound; with flag true, a tap asks for the count
     * plus one, e.g. count 5 with 20 available sends newCount 6 and oldCount 5.
     */
    private void setChildItemAddClick(ImageView imageView, final int position, final boolean flag, final boolean ischeck, final String partlabel) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    int oldCount = list.get(position).getCount();
                    int newCount;
                    // Stock is checked first, so the 999 limit below is reached only when more
                    // than 999 are in stock, e.g. count 999 with 2000 available.
                    if (oldCount >= list.get(position).getAvailable()) {
                        Toast.makeText(act, "已超出库存", Toast.LENGTH_SHORT).show();
                    } else {
                        if (oldCount == 999) {
                            Toast.makeText(act, "已超出购买上限", Toast.LENGTH_SHORT).show();
                        } else {
                            newCount = oldCount + 1;
                            String deliveryDate = groupBean.getDeliveryDate();
                            String productId = list.get(position).getProductId() + "";
                            String priceModel = list.get(position).getPriceModel();
                            String producttype = list.get(position).getProductType();
                            String activityId = list.get(position).getActivityId() + "";
                            // Only the owner is told the new count; the item's count is not
                            // changed here, so the row updates after the owner changes the data
                            // and refreshes.
                            if (null != itemChangeCountSgin) {
                                itemChangeCountSgin.onAddCount(newCount, oldCount, deliveryDate, productId, producttype, priceModel, ischeck, activityId, position,partlabel);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * With flag true, a tap asks for the count minus one, e.g. count 3 sends newCount 2 and
     * oldCount 3; at count 1 nothing happens.
     */
    private void setChildItemSubClick(ImageView imageView, final int position, final boolean flag, final boolean ischeck, final String partlabel) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    int oldCount = list.get(position).getCount();
                    int newCount;
                    if (oldCount > 1) {
                        newCount = oldCount - 1;
                        String deliveryDate = groupBean.getDeliveryDate();
                        String productId = list.get(position).getProductId() + "";
                        String priceModel = list.get(position).getPriceModel();
                        String producttype = list.get(position).getProductType();
                        String activityId = list.get(position).getActivityId() + "";
                        // Unlike the add path, this call is made without checking whether the
                        // listener is set.
                        itemChangeCountSgin.onSubCount(newCount, oldCount, deliveryDate, productId, producttype, priceModel, ischeck, activityId, position,partlabel);
                    }
                }
            }
        });
    }

    /**
     * Toggles the row's check state from checkItemMap when checking is on, updates both the map
     * and the items' flags, then reports the new state.
     */
    private void setLayoutClick(RelativeLayout layout, final ImageView img, final int position, final boolean subPriceTime) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(subPriceTime){
                    if (checkItemMap.get(position)) {
                        // For 自由搭配 outside edit mode the whole group is cleared together, since
                        // those items are checked as a unit.
                        if ("自由搭配".equals(label) && curGoodcartStateByEdit == false) {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setCheck(false);
                            }
                            // Sets keys 0 through size-1 of the map, treating its keys as
                            // consecutive row positions.
                            for (int j = 0; j < checkItemMap.size(); j++) {
                                checkItemMap.put(j, false);
                            }
                        } else {
                            list.get(position).setCheck(false);
                            checkItemMap.put(position, false);
                        }
                        if (null != onChildClick) {
                            // The callback receives the new state of the tapped row and the whole
                            // map, so the owner can recompute group and total selections.
                            onChildClick.onClickItem(false, checkItemMap, label);
                        }
                    } else {
                        // Same whole-group rule as above, here checking every item.
                        if ("自由搭配".equals(label) && curGoodcartStateByEdit == false) {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setCheck(true);
                            }
                            for (int j = 0; j < checkItemMap.size(); j++) {
                                checkItemMap.put(j, true);
                            }
                        } else {
                            list.get(position).setCheck(true);
                            checkItemMap.put(position, true);
                        }
                        if (null != onChildClick) {
                            onChildClick.onClickItem(true, checkItemMap, label);
                        }
                    }
                }
            }
        });
    }

    /**
     * Receives check changes and product-detail taps; both are skipped while it is null.
     */
    public ChildCheckClick onChildClick;

    public void setChildCheckClick(ChildCheckClick click) {
        this.onChildClick = click;
    }

    public interface ChildCheckClick {
        /**
         * b is the new check state; checkItemMap is the same map this adapter changed.
         */
        void onClickItem(boolean b, Map<Integer, Boolean> checkItemMap, String label);

        void onLayoutClick(String productId);
    }

    /**
     * Receives taps on the count number; null means taps are ignored.
     */
    public childItemChangeCount changeCount;

    public void setChildItemChangeCount(childItemChangeCount changeCount) {
        this.changeCount = changeCount;
    }

    public interface childItemChangeCount {
        /**
         * Gives the owner the stock and current count so it can offer a new count within that
         * range.
         */
        void onChangeCount(int availableCount, int count, GoodcartDataBean.DataBean.ShoppingCartListBean.ProductListBean.ListBean listBean, String deliveryDate, int position, boolean ischeck, String partlabel);
    }

    /**
     * Caches one row's views so a recycled row can be rebound without looking them up again.
     */
    class ViewHolder {
        ImageView child_isCheck, count_add, count_sub, shopping_child_item_line;
        TextView goodcart_child_pricemode, goodcart_child_color, goodcart_child_spec, goodcart_child_price1, goodcart_child_price2, goodcart_child_origin_price, goodcart_child_name, state, count;
        TextView shopping_cart_show_price;
        LinearLayout goodcart_child_price_layout, count_layout,goodcart_child_state;
        RelativeLayout goodcart_child_image_layout, goodcart_child_check_layout, goodcart_child_layout;
        ZQImageViewRoundOval image;
    }

    /**
     * Receives add and subtract requests; it must be set before a subtract button is tapped.
     */
    public productItemChangeCountSgin itemChangeCountSgin;
    public void setOnProductItemChangecountSgin(productItemChangeCountSgin itemChangeCountSgin) {
        this.itemChangeCountSgin = itemChangeCountSgin;
    }

    public interface productItemChangeCountSgin {
        /**
         * Called only after the stock and 999 checks pass; newCount is always oldCount plus one.
         */
        void onAddCount(int newCount, int oldCount, String deliveryDate, String productId, String producttype, String priceModel, boolean ischeck, String activityId, int position, String partlabel);

        /**
         * Called only when oldCount is above 1; newCount is always oldCount minus one.
         */
        void onSubCount(int newCount, int oldCount, String deliveryDate, String productId, String producttype, String priceModel, boolean ischeck, String activityId, int position, String partlabel);
    }
}
