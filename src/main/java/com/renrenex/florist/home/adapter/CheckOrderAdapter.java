/*
 * Binds each shop's portion of an order-confirmation list to a reusable row that shows up to five
 * product images, discount and gift lines, a coupon entry, delivery options, service terms and
 * totals. The constructor seeds each row's selected delivery option before any row is drawn.
 * getView then reads every value from the row's bean, and resets recycled views to defaults that
 * ViewHolder captured at inflation. Taps are not handled here; they are passed with the row
 * position to whichever of three listener interfaces the hosting screen registered, and a
 * delivery-option tap also records the chosen mode on the row's bean. setNewData swaps in a fresh
 * list and redraws.
 */
package com.renrenex.florist.home.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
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

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.CheckOrderBean;
import com.renrenex.florist.home.bean.CheckOrderSelectList;
import com.renrenex.florist.home.bean.FreighRulestListBean;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.GlideCircleTransform;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;
import com.renrenex.florist.view.MyGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows come from the list passed in; getItem returns null and getItemId returns 0 for every
 * position, so row data is reached through getListData or the bean passed in a callback.
 */
public class CheckOrderAdapter extends BaseAdapter {

    private Activity act;
    /**
     * Live list that the caller passed in, kept by reference, so getView always shows the current
     * bean fields, including those mutated by initItemSelectServiceIcon and by delivery-option
     * taps.
     */
    private List<CheckOrderBean.DataBean.ListBean> list;
    private List<CheckOrderBean.DataBean.ListBean> newData;
    private Object listData;

    /**
     * These three listener fields stay null until their setters run, and every click handler
     * checks for null first, so taps made before registration do nothing.
     */
    OnClickItemIntoShopList intoShopList;
    onClickItemLayout itemLayout;
    checkOrderServerRuleClick serverClick;

    /**
     * One LayoutParams instance shared by all five image views of every row, so changing it
     * changes every thumbnail at once.
     */
    private LinearLayout.LayoutParams params;
    private int itemWidth;
    private CheckOrderItemAdapter adapter;

    private ArrayList<CheckOrderSelectList> couponSelectLsit;

    /**
     * Formats amounts with exactly two decimals and at least one integer digit, e.g. 5 becomes
     * "5.00", 12.5 becomes "12.50" and 0.456 becomes "0.46" under the default half-even rounding.
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");


    /**
     * The list must be non-null, because the constructor walks it at once to seed delivery
     * choices.
     */
    public CheckOrderAdapter(Activity act, List<CheckOrderBean.DataBean.ListBean> list, ArrayList<CheckOrderSelectList> couponSelectLsit) {
        this.act = act;
        this.list = list;
        this.couponSelectLsit = couponSelectLsit;

        // Square thumbnail side: the screen width from DensityUtil divided by 6.5, rounded by
        // adding 0.5 before the int cast; a width of 1080 gives 166.15 + 0.5 = 166.65, so 166.
        itemWidth = (int) (DensityUtil.getWidth(act) / 6.5 + 0.5);
        params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        // Margins are in pixels: 10 on the left, top and bottom and none on the right, so
        // thumbnails sit 10 px apart.
        params.setMargins(10, 10, 0, 10);
        initItemSelectServiceIcon();
        
    }

    /**
     * Runs once from the constructor: every row starts with option 0 in deliveryMap, and a row
     * that has freight rules gets option 0 and that rule's mode written onto its bean. Rows
     * without rules keep whatever mode they already had, and setNewData does not run this again
     * for a new list.
     */
    private void initItemSelectServiceIcon() {
        // Replaces the map created by the field initializer, so entries from before are dropped.
        deliveryMap = new HashMap<>();
        for (int index = 0; index < list.size(); index++) {
            CheckOrderBean.DataBean.ListBean listBean = list.get(index);
            deliveryMap.put(index, 0);
            List<FreighRulestListBean> freighRulestList = listBean.getFreighRulestList();
            if (freighRulestList != null && freighRulestList.size() > 0) {
                listBean.setCheckItemDelivery(0);
                // The mode copied here is the one later handed to CheckOrderItemAdapter in
                // getView, so the first option shows as chosen until a tap changes it.
                listBean.setMode(freighRulestList.get(0).getMode());
            }
        }

        for (int i = 0; i < list.size(); i++) {
            LogUtil.i(" ---------------------------------- " + list.get(i).getMode());
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Standard holder reuse: a recycled row keeps every visibility, text and listener from the row
     * it showed before, so each branch below sets both the shown and the hidden state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_check_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reapplied on every bind so recycled rows also take the computed thumbnail size.
        holder.item_check_order_image1.setLayoutParams(params);
        holder.item_check_order_image2.setLayoutParams(params);
        holder.item_check_order_image3.setLayoutParams(params);
        holder.item_check_order_image4.setLayoutParams(params);
        holder.item_check_order_image5.setLayoutParams(params);

        final CheckOrderBean.DataBean.ListBean listBean = list.get(position);

        final List<String> imageUrlList = listBean.getImageUrlList();
        List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList = listBean.getParameterList();
        int size = imageUrlList.size();
        // At most five thumbnails: a list of 7 URLs shows the first five, and an empty list
        // matches no case, so all five images stay hidden.
        size = size > 5 ? 5 : size;
        // All five are hidden first so a recycled row that showed more images does not keep the
        // extra ones.
        holder.item_check_order_image1.setVisibility(View.GONE);
        holder.item_check_order_image2.setVisibility(View.GONE);
        holder.item_check_order_image3.setVisibility(View.GONE);
        holder.item_check_order_image4.setVisibility(View.GONE);
        holder.item_check_order_image5.setVisibility(View.GONE);
        switch (size) {
            case 1:
                holder.item_check_order_image1.setVisibility(View.VISIBLE);
                // Each URL is relative and gets prefixed with HttpCoreUrl.WEBIP before Glide loads
                // it into the matching slot.
                Glide.with(act).load(HttpCoreUrl.WEBIP + imageUrlList.get(0)).transform(new GlideCircleTransform(act)).into(holder.item_check_order_image1);
                break;
            case 2:
                holder.item_check_order_image1.setVisibility(View.VISIBLE);
                holder.item_check_order_image2.setVisibility(View.VISIBLE);
                Glide.with(act).load(HttpCoreUrl.WEBIP + imageUrlList.get(0)).transform(new GlideCircleTransform(act)).into(holder.item_check_order_image1);
                Glide.with(act).load(HttpCoreUrl.WEBIP + imageUrlList.get(1)).transform(new GlideCircleTransform(act)).into(holder.item_check_order_image2);
                break;
            case 3:
                holder.item_check_order_image1.setVisibility(View.VISIBLE);
                holder.item_check_order_image2.setVisibility(View.VISIBLE);
                holder.item_check_order_image3.setVisibility(View.VISIBLE);
                Glide.with(act).load(HttpCoreUrl.WEBIP + imageUrlList.get(0)).transform(new GlideCircleTransform(act)).into(holder.item_check_order_image1);
                Glide.with(act).load(HttpCoreUrl.WEBIP + imageUrlList.get(1)).transform(new GlideCircleTransform(act)).into(holder.item_check_order_image2);
                Glide.with(act).load(HttpCoreUrl.WEBIP + imageUrlList.get(2)).transform(new GlideCircleTransform(act)).into(holder.item_check_order_image3);
                break;
            case 4:
                holder.item_check_order_image1.setVisibility(View.VISIBLE);
                holder.item_check_order_image2.setVisibility(View.VISIBLE);
                holder.item_check_order_image3.setVisibility(View.VISIBLE);
                holder.item_check_order_image4.setVisibility(View.VISIBLE);
                Glide.with(act).load(HttpCoreUrl.WEBIP + imageUrlList.get(0)).transform(new GlideCircleTransform(act)).into(holder.item_check_order_image1);
                Glide.with(act).load(HttpCoreUrl.WEBIP + imageUrlList.get(1)).transform(new GlideCircleTransform(act)).into(holder.item_check_order_image2);
                Glide.with(act).load(HttpCoreUrl.WEBIP + imageUrlList.get(2)).transform(new GlideCircleTransform(act)).into(holder.item_check_order_image3);
                Glide.with(act).load(HttpCoreUrl.WEBIP + imageUrlList.get(3)).transform(new GlideCircleTransform(act)).into(holder.item_check_order_image4);
                break;
            case 5:
                holder.item_check_order_image1.setVisibility(View.VISIBLE);
                holder.item_check_order_image2.setVisibility(View.VISIBLE);
                holder.item_check_order_image3.setVisibility(View.VISIBLE);
                holder.item_check_order_image4.setVisibility(View.VISIBLE);
                holder.item_check_order_image5.setVisibility(View.VISIBLE);
                Glide.with(act).load(HttpCoreUrl.WEBIP + imageUrlList.get(0)).transform(new GlideCircleTransform(act)).into(holder.item_check_order_image1);
                Glide.with(act).load(HttpCoreUrl.WEBIP + imageUrlList.get(1)).transform(new GlideCircleTransform(act)).into(holder.item_check_order_image2);
                Glide.with(act).load(HttpCoreUrl.WEBIP + imageUrlList.get(2)).transform(new GlideCircleTransform(act)).into(holder.item_check_order_image3);
                Glide.with(act).load(HttpCoreUrl.WEBIP + imageUrlList.get(3)).transform(new GlideCircleTransform(act)).into(holder.item_check_order_image4);
                Glide.with(act).load(HttpCoreUrl.WEBIP + imageUrlList.get(4)).transform(new GlideCircleTransform(act)).into(holder.item_check_order_image5);
                break;
        }
        String memberDeals = listBean.getMemberDeals();
        boolean memberDealsFlag = listBean.isMemberDealsFlag();

        String mLabel = listBean.getMLabel();
        if (!TextUtils.isEmpty(mLabel)) {
            holder.check_order_shopname.setText(mLabel);
            // The icon depends on an exact match with this label literal; any other non-empty
            // label gets the second icon.
            if (mLabel.equals("宜花自营")){
                holder.lable.setBackgroundResource(R.mipmap.ic_order_yihua_24dp);
            }else {
                holder.lable.setBackgroundResource(R.mipmap.ic_order_shorp_24dp);
            }
        } else {
            holder.check_order_shopname.setText("");
            // Resource 0 removes the background, so a recycled row does not keep the previous
            // shop's icon.
            holder.lable.setBackgroundResource(0);
        }
        String deliveryDate = listBean.getDeliveryDate();
        // The price caption is first restored to the layout's own text, since the float-mode
        // branch below may have replaced it on a recycled row.
        holder.item_checkorder_realprice.setText(holder.realpriceDefault);
        if (!TextUtils.isEmpty(deliveryDate)) {
            // The date is shown only when it is non-empty and differs from this literal; the same
            // literal also hides the service-terms block below.
            if (!deliveryDate.equals("次日达")) {
                holder.check_order_shoptime.setText(deliveryDate);
                holder.check_order_shoptime.setVisibility(View.VISIBLE);
                // Float-mode rows with a shown date get a different price caption.
                if (listBean.isFloatMode()) {
                    holder.item_checkorder_realprice.setText("定金总价:");
                }
            } else {
                holder.check_order_shoptime.setVisibility(View.GONE);
            }
        } else {
            holder.check_order_shoptime.setVisibility(View.GONE);
        }
        int productTotalCount = listBean.getProductTotalCount();
        // Item count text, e.g. a count of 3 produces "共3件".
        holder.check_order_shop_item.setText("共" + productTotalCount + "件");

        boolean checkServiceRule = listBean.isCheckServiceRule();

        if ("次日达".equals(deliveryDate)) {
            holder.item_checkorder_serverlayout.setVisibility(View.GONE);
        } else {
            holder.item_checkorder_serverlayout.setVisibility(View.VISIBLE);
            // OR-ing the underline flag into the existing paint flags keeps the other flags set,
            // and repeating it on each bind changes nothing further.
            holder.item_checkorder_server.getPaint().setFlags(holder.item_checkorder_server.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            Drawable drawable = null;
            if (checkServiceRule) {
                drawable = ContextCompat.getDrawable(act, R.drawable.check_order_select_on);
            } else {
                drawable = ContextCompat.getDrawable(act, R.drawable.check_order_select_off);
            }
            holder.item_checkorder_server_sel.setBackground(drawable);
            setServerItemClick(holder.item_checkorder_server, position);
            // The state captured here is the one at bind time, so the listener receives the
            // current selection and decides the new one itself.
            setServerChangeItem(holder.item_checkorder_serverlayout, position, checkServiceRule);
        }

        double moneyOff = listBean.getMoneyOff();
        // A discount of zero or less hides the line; 8 shows "8.00".
        if (moneyOff <= 0) {
            holder.check_order_mj_layout.setVisibility(View.GONE);
        } else {
            holder.check_order_mj_layout.setVisibility(View.VISIBLE);
            String format = decimalFormats.format(moneyOff);
            holder.check_order_mjj_price.setText(format);
        }

        int complimentaryCount = listBean.getComplimentaryCount();
        String complimentary = listBean.getComplimentary();
        // The gift line needs both a positive count and a name; count 1 shows the name alone,
        // while a count of 3 shows the name followed by "等".
        if (complimentaryCount > 0 && !TextUtils.isEmpty(complimentary)) {
            holder.check_order_mz_layout.setVisibility(View.VISIBLE);
            if (complimentaryCount == 1) {
                holder.check_order_mzz_price.setText(complimentary);
            } else {
                holder.check_order_mzz_price.setText(complimentary + "等");
            }
            // mId is turned into a String by concatenation, e.g. 42 becomes "42".
            setComplimentClickToList(holder.check_order_mz_layout, position, parameterList, listBean.getMId() + "");
        } else {
            holder.check_order_mz_layout.setVisibility(View.GONE);
        }

        double productTotal = listBean.getProductTotal();
        String total = decimalFormats.format(productTotal);
        holder.item_checkorder_realprice_price.setText(total);

        // Float-mode rows have no coupon entry at all, so no coupon click listener is wired for
        // them.
        if (listBean.isFloatMode()) {
            holder.item_check_order_coupon_layout.setVisibility(View.GONE);
        } else {
            holder.item_check_order_coupon_layout.setVisibility(View.VISIBLE);
            if (listBean.isCheckCoupon()) {
                String couponPrice = listBean.getCouponPrice();
                holder.item_check_order_symbol.setVisibility(View.VISIBLE);
                holder.item_check_order_coupon_price.setText(couponPrice);
                // Restores the color ViewHolder captured at inflation, undoing the colors set by
                // the branches below on a recycled row.
                holder.item_check_order_coupon_price.setTextColor(holder.couponPriceColors);
                // The picker opens for this row here too, so the applied coupon can be changed or cleared.
                setOnSelectCouponLayout(holder.item_check_order_coupon_layout, position, parameterList, listBean.getMId() + "");
            } else {

                listBean.getAvailableList();
                int couponCount = listBean.getCouponCount();
                // With no usable coupons a fixed text and common_txt_color3 are shown; otherwise
                // the count is shown, e.g. 3 gives "3张可用" in select_color. The currency symbol is
                // hidden in both cases.
                if (couponCount <= 0) {
                    holder.item_check_order_symbol.setVisibility(View.GONE);
                    holder.item_check_order_coupon_price.setText("暂无可用");
                    int color = ContextCompat.getColor(act, R.color.common_txt_color3);
                    holder.item_check_order_coupon_price.setTextColor(color);
                } else {
                    holder.item_check_order_symbol.setVisibility(View.GONE);
                    holder.item_check_order_coupon_price.setText(couponCount + "张可用");
                    int color = ContextCompat.getColor(act, R.color.select_color);
                    holder.item_check_order_coupon_price.setTextColor(color);
                }
                // The picker still opens for every non-float row, even when the count is zero.
                setOnSelectCouponLayout(holder.item_check_order_coupon_layout, position, parameterList, listBean.getMId() + "");
            }
        }
        double orderTotalAmount = listBean.getOrderTotalAmount();

        String orderTotal = decimalFormats.format(orderTotalAmount);

        holder.item_checkorder_total_price.setText(orderTotal);

        // The member text shows only when the flag is set and the text is non-empty; every other
        // case hides it.
        if (memberDealsFlag) {
            holder.item_checkorder_member_txt.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(memberDeals)) {
                holder.item_checkorder_member_txt.setText(memberDeals);
            } else {
                holder.item_checkorder_member_txt.setVisibility(View.GONE);
            }
        } else {
            holder.item_checkorder_member_txt.setVisibility(View.GONE);
        }

        // Restores the subtotal caption, which the third-party branch below may have replaced on a
        // recycled row.
        holder.item_checkorder_total.setText(holder.totalDefault);
        List<FreighRulestListBean> freighRulestList = listBean.getFreighRulestList();
        String mode = listBean.getMode();
        int checkItemDelivery = listBean.getCheckItemDelivery();
        if (freighRulestList != null && freighRulestList.size() > 0 && !listBean.isFloatMode()) {

            holder.item_checkorder_freight_layout.setVisibility(View.VISIBLE);
            // A new grid adapter is built on every bind, so the field keeps only the adapter of
            // the row bound last; each grid gets its own listener tied to this row's position.
            adapter = new CheckOrderItemAdapter(act, freighRulestList, mode);
            holder.item_check_order_delivery_state.setAdapter(adapter);
            setOnAdapterItemClick(adapter, position);
            // The stored choice must index an existing rule, e.g. with 2 rules an index of 2 skips
            // the freight details entirely.
            if (freighRulestList.size() > checkItemDelivery) {
                FreighRulestListBean rulestListBean = freighRulestList.get(checkItemDelivery);
                String freightHeadline = rulestListBean.getFreightHeadline();
                if (!TextUtils.isEmpty(freightHeadline)) {
                    holder.item_checkorder_freight.setText(freightHeadline);
                }
                double realityFreight = list.get(position).getRealityFreight();
                // Negative freight is shown as a deduction: -3 gives "-¥3.00", while 8 gives
                // "¥8.00".
                if (realityFreight < 0) {
                    double abs = Math.abs(realityFreight);
                    holder.item_checkorder_freight_price.setText("-¥" + decimalFormats.format(abs));
                } else {
                    holder.item_checkorder_freight_price.setText("¥" + decimalFormats.format(realityFreight));
                }
                String freightInfo = freighRulestList.get(checkItemDelivery).getFreightInfo();
                if (!TextUtils.isEmpty(freightInfo)) {
                    holder.item_check_order_delivery_txt.setVisibility(View.VISIBLE);
                    holder.item_check_order_delivery_txt.setText(freightInfo);
                } else {
                    holder.item_check_order_delivery_txt.setVisibility(View.GONE);
                }
                // When the chosen rule's mode and type match both literals, the caption states
                // that the subtotal excludes freight.
                if ("第三方配送".equals(freighRulestList.get(checkItemDelivery).getMode()) && "到付".equals(freighRulestList.get(checkItemDelivery).getType())) {
                    holder.item_checkorder_total.setText("小计(不含运费):");
                }
            }
        } else {
            holder.item_checkorder_freight_layout.setVisibility(View.GONE);
        }

        setClickSelectShoporder(holder.check_order_select_layout, position);

        setClickItemToShopList(holder.check_order_sumshop_layout, position, parameterList);

        return convertView;
    }

    /**
     * Wires a layout to onClickDeliverWayLayout with the row's index, parameters and bean; getView
     * does not call it.
     */
    private void setClickDeliverWay(RelativeLayout layout, final int position, final List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList, final CheckOrderBean.DataBean.ListBean listBean) {

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemLayout != null) {
                    itemLayout.onClickDeliverWayLayout(position, parameterList, listBean);
                }
            }
        });
    }

    /**
     * Forwards a tap on the service-terms row with the selection state captured when the row was
     * bound.
     */
    private void setServerChangeItem(LinearLayout layout, final int position, final boolean checkServiceRule) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serverClick != null) {
                    serverClick.serverChangeSelectState(position, checkServiceRule);
                }
            }
        });
    }

    /**
     * Opens the gift list for this shop, identified by its parameters and mId.
     */
    private void setComplimentClickToList(RelativeLayout layout, final int position, final List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList, final String mId) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemLayout != null) {
                    itemLayout.onClickComplementLayout(parameterList, mId);
                }
            }
        });
    }

    /**
     * The statistics event is recorded only after a registered listener has handled the tap; with
     * no listener, neither happens.
     */
    private void setOnSelectCouponLayout(RelativeLayout layout, final int position, final List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList, final String mId) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemLayout != null) {
                    itemLayout.onClickCouponLayout(parameterList, mId, position);
                    UmengStatistics.statistics2(act, "EID_CheckOrder_ChangeDiscount");
                }
            }
        });
    }

    /**
     * Passes only the row's parameter list, so the receiver learns which products were tapped but
     * not the row index.
     */
    private void setClickItemToShopList(LinearLayout layout, final int position, final List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (intoShopList != null) {
                    intoShopList.shopListClick(parameterList);
                }
            }
        });
    }

    private void setClickSelectShoporder(RelativeLayout select_shoporder, final int position) {
        select_shoporder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * A tap on the underlined terms text asks the listener to show the rules; it carries no row
     * information.
     */
    private void setServerItemClick(TextView item_checkorder_server, final int position) {
        item_checkorder_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serverClick != null) {
                    serverClick.serverRulClick();
                }
            }
        });
    }

    public void setCheckOrderServerRuleClick(checkOrderServerRuleClick serverClick) {
        this.serverClick = serverClick;
    }

    private CheckOrderItemAdapter onAdapterItemClick;

    /**
     * Row index to chosen delivery-option index, seeded with 0 per row by the constructor and
     * updated on each grid tap.
     */
    Map<Integer, Integer> deliveryMap = new HashMap<>();

    /**
     * Called from getView with a fresh grid adapter per bind; curPosition is the shop row, while
     * the callback's position is the option tapped inside that row's grid.
     */
    public void setOnAdapterItemClick(CheckOrderItemAdapter gridViewAdapter, final int curPosition) {
        if (gridViewAdapter != null) {
            gridViewAdapter.setOnItemClick(new CheckOrderItemAdapter.OnItemClick() {
                @Override
                public void deliveryItemClick(int position) {
                    LogUtil.i(" ---------------- item_checkorder_layout setOnAdapterItemClick " + curPosition + "  " + position);
                    deliveryMap.put(curPosition, position);
                    CheckOrderBean.DataBean.ListBean listBean = list.get(curPosition);
                    List<FreighRulestListBean> freighRulestList = listBean.getFreighRulestList();
                    String modeStr = null;
                    if (freighRulestList != null && freighRulestList.size() > position) {
                        FreighRulestListBean rulestListBean = freighRulestList.get(position);
                        modeStr = rulestListBean.getMode();
                        // Only the mode is written back to the bean; checkItemDelivery is left
                        // unchanged, and the adapter does not redraw itself here, so the listener
                        // must refresh the rows.
                        list.get(curPosition).setMode(modeStr);
                    }
                    if (itemLayout != null) {
                        // modeStr stays null when the row has no rules or the tapped index is past
                        // the end of them.
                        itemLayout.swapNewCouponDelivery(curPosition, position, modeStr);
                    }
                }
            });
        }
    }

    /**
     * Returns the live list rather than a copy, so changes the caller makes appear on the next
     * redraw.
     */
    public List<CheckOrderBean.DataBean.ListBean> getListData() {
        return list;
    }

    public interface OnClickItemIntoShopList {
        void shopListClick(List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList);
    }

    /**
     * Callbacks for taps inside a row; every method receives enough to identify the shop (mId,
     * index or bean).
     */
    public interface onClickItemLayout {

        void onClickCouponLayout(List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList, String mId, int position);

        /**
         * Receives the shop row index, the chosen option index and that option's mode, which may
         * be null.
         */
        void swapNewCouponDelivery(int shopPosition, int deliveryPosition, String deliverWay);

        void onClickComplementLayout(List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList, String mId);

        void onClickDeliverWayLayout(int curPosition, List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList, CheckOrderBean.DataBean.ListBean listBean);
    }

    /**
     * Swaps the list reference and redraws, but does not reseed deliveryMap or the beans' default
     * delivery option the way the constructor does.
     */
    public void setNewData(List<CheckOrderBean.DataBean.ListBean> newData) {
        this.list = newData;
        notifyDataSetChanged();
    }

    /**
     * Service-terms callbacks: one toggles a row's selection from the state passed in, the other
     * shows the terms themselves.
     */
    public interface checkOrderServerRuleClick {
        void serverChangeSelectState(int curPosition, boolean checkServiceRule);

        void serverRulClick();
    }

    public void setOnOnClickItemIntoShopList(OnClickItemIntoShopList intoShopList) {
        this.intoShopList = intoShopList;
    }

    public void setOnClickItemLayout(onClickItemLayout itemLayout) {
        this.itemLayout = itemLayout;
    }

    /**
     * Caches the row's view lookups so recycled rows skip findViewById.
     */
    class ViewHolder{
        private TextView check_order_shopname;
        private TextView check_order_shoptime;
        private LinearLayout check_order_sum_shop;
        private RelativeLayout check_order_select_layout;
        private ImageView lable;
        private RelativeLayout check_order_mz_layout;
        private TextView check_order_mzz_price;
        private RelativeLayout check_order_mj_layout;
        private TextView check_order_mjj_price;
        private RelativeLayout item_checkorder_freight_layout;
        private TextView item_checkorder_freight;
        private RelativeLayout item_check_order_coupon_layout;
        private TextView item_check_order_symbol;
        private TextView item_check_order_coupon_price;
        private TextView item_checkorder_freight_price;
        private ImageView item_check_order_image1;
        private ImageView item_check_order_image2;
        private ImageView item_check_order_image3;
        private ImageView item_check_order_image4;
        private ImageView item_check_order_image5;
        private TextView check_order_shop_item;
        private TextView item_checkorder_member_level;
        private TextView item_checkorder_member_price;
        private RelativeLayout item_checkorder_member_layout;
        private TextView item_checkorder_realprice_price;
        private TextView item_checkorder_realprice;
        private TextView item_checkorder_total_price;
        private TextView item_checkorder_total;
        private TextView item_check_order_delivery_txt;
        private TextView item_checkorder_member_txt;
        private MyGridView item_check_order_delivery_state;
        private LinearLayout check_order_sumshop_layout;
        private LinearLayout item_checkorder_serverlayout;
        private TextView item_checkorder_server;
        private ImageView item_freight_member_image;
        private ImageView item_checkorder_server_sel;
        private CharSequence realpriceDefault;
        private CharSequence totalDefault;
        private ColorStateList couponPriceColors;

        public ViewHolder(View view){
            check_order_shopname= (TextView) view.findViewById(R.id.check_order_shopname);
            check_order_shoptime= (TextView) view.findViewById(R.id.check_order_shoptime);
            check_order_mz_layout = (RelativeLayout) view.findViewById(R.id.check_order_mz_layout);
            check_order_mzz_price = (TextView) view.findViewById(R.id.check_order_mzz_price);
            item_check_order_coupon_layout = (RelativeLayout) view.findViewById(R.id.item_check_order_coupon_layout);
            item_check_order_symbol = (TextView) view.findViewById(R.id.item_check_order_symbol);
            item_check_order_coupon_price = (TextView) view.findViewById(R.id.item_check_order_coupon_price);
            // Captured right after inflation, before any bind changes the color, so it always
            // holds the layout's original colors.
            couponPriceColors = item_check_order_coupon_price.getTextColors();
            item_checkorder_freight = (TextView) view.findViewById(R.id.item_checkorder_freight);
            item_checkorder_freight_layout = (RelativeLayout) view.findViewById(R.id.item_checkorder_freight_layout);
            item_checkorder_freight_price = (TextView) view.findViewById(R.id.item_checkorder_freight_price);
            item_checkorder_serverlayout= (LinearLayout) view.findViewById(R.id.item_checkorder_serverlayout);
            item_checkorder_server= (TextView) view.findViewById(R.id.item_checkorder_server);
            check_order_select_layout = (RelativeLayout) view.findViewById(R.id.check_order_select_layout);
            check_order_shop_item = (TextView) view.findViewById(R.id.check_order_shop_item);
            check_order_mj_layout = (RelativeLayout) view.findViewById(R.id.check_order_mj_layout);
            check_order_mjj_price = (TextView) view.findViewById(R.id.check_order_mjj_price);
            check_order_sum_shop = (LinearLayout) view.findViewById(R.id.check_order_sum_shop);
            check_order_sumshop_layout = (LinearLayout) view.findViewById(R.id.check_order_sumshop_layout);
            item_checkorder_server_sel= (ImageView) view.findViewById(R.id.item_checkorder_server_sel);
            lable=(ImageView)view.findViewById(R.id.check_order_lable);
            item_check_order_image1 = (ImageView) view.findViewById(R.id.item_check_order_image1);
            item_check_order_image2 = (ImageView) view.findViewById(R.id.item_check_order_image2);
            item_check_order_image3 = (ImageView) view.findViewById(R.id.item_check_order_image3);
            item_check_order_image4 = (ImageView) view.findViewById(R.id.item_check_order_image4);
            item_check_order_image5 = (ImageView) view.findViewById(R.id.item_check_order_image5);
            item_checkorder_realprice_price = (TextView) view.findViewById(R.id.item_checkorder_realprice_price);
            item_checkorder_total_price = (TextView) view.findViewById(R.id.item_checkorder_total_price);

            item_check_order_delivery_state = (MyGridView) view.findViewById(R.id.item_check_order_delivery_state);
            item_checkorder_total = (TextView) view.findViewById(R.id.item_checkorder_total);
            item_checkorder_realprice = (TextView) view.findViewById(R.id.item_checkorder_realprice);
            // The two captions are saved from the freshly inflated layout as defaults that getView
            // restores on every bind.
            realpriceDefault = item_checkorder_realprice.getText();
            totalDefault = item_checkorder_total.getText();

            item_checkorder_member_layout = (RelativeLayout) view.findViewById(R.id.item_checkorder_member_layout);
            item_checkorder_member_level = (TextView) view.findViewById(R.id.item_checkorder_member_level);
            item_checkorder_member_price = (TextView) view.findViewById(R.id.item_checkorder_member_price);
            item_freight_member_image = (ImageView) view.findViewById(R.id.item_freight_member_image);
            item_check_order_delivery_txt = (TextView) view.findViewById(R.id.item_check_order_delivery_txt);
            item_checkorder_member_txt = (TextView) view.findViewById(R.id.item_checkorder_member_txt);

        }
    }
}
