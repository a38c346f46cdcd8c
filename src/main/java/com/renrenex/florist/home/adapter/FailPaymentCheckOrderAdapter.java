/*
 * Binds a list of order beans to checkout rows, each showing up to five product images, the item
 * count, the full-reduction amount, a gift line, a coupon line, the member-offer text, a grid of
 * delivery options with its freight, and the deposit, balance, paid and unpaid amounts. The
 * constructor marks every bean's checkServiceRule as true and preselects each bean's first
 * delivery option, storing that option's mode on the bean. getView then reads that selection from
 * the bean. The adapter handles no taps itself: it forwards them to listeners set through the
 * three setters, and a tap before its listener is set does nothing. A tap in a row's delivery grid
 * is recorded in deliveryMap and forwarded with the chosen option's mode.
 */
package com.renrenex.florist.home.adapter;

import android.app.Activity;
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
import com.renrenex.florist.home.bean.FailPaymentCheckOrderBean;
import com.renrenex.florist.home.bean.FreighRulestListBean;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.GlideCircleTransform;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.MyGridView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row views are recycled through a ViewHolder, so getView must reset every view whose state
 * depends on the bean; otherwise a reused row keeps the previous order's visibility, text or
 * colour.
 */
public class FailPaymentCheckOrderAdapter extends BaseAdapter {

    private Activity act;
    /**
     * Kept by reference: initItemSelectServiceIcon writes into these beans, and getView reads
     * their selection fields back on every bind.
     */
    private List<FailPaymentCheckOrderBean.DataBean.ListBean> list;
    private LinearLayout.LayoutParams params;
    /**
     * Side length in pixels of each square product thumbnail, fixed once at construction.
     */
    private int w;
    /**
     * Replaced on each bind of a row that has delivery options, so it holds the grid adapter of
     * the row bound most recently.
     */
    private CheckOrderItemAdapter adapter;
    /**
     * Receives the tap on a row's product summary; null until setOnOnClickItemIntoShopList is
     * called.
     */
    OnClickItemIntoShopList intoShopList;
    /**
     * Formats money with two decimals and at least one integer digit, e.g. 12.5 gives "12.50" and
     * 0.3 gives "0.30".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    private CheckOrderItemAdapter onAdapterItemClick;
    /**
     * Maps a row position to the index of the delivery option picked in that row's grid; filled
     * with 0 for every row at construction and updated on each grid tap.
     */
    Map<Integer, Integer> deliveryMap = new HashMap<>();//存放快递列表选中item的position
    /**
     * Null until setCheckOrderServerRuleClick is called; both tap handlers that use it check for
     * null first.
     */
    checkOrderServerRuleClick serverClick;
    private List<CheckOrderBean.DataBean.ListBean> newData;


    public FailPaymentCheckOrderAdapter(Activity act, List<FailPaymentCheckOrderBean.DataBean.ListBean> list) {
        this.act = act;
        this.list = list;
        // Adding 0.5 before the int cast rounds to the nearest pixel: a reported width of 1080
        // gives 1080 / 6.9 ≈ 156.52, plus 0.5 is 157.02, so w = 157.
        w = (int) (DensityUtil.getWidth(act) / 6.9 + 0.5);
        params = new LinearLayout.LayoutParams(w, w);
        // Margins are in pixels. The one params object is shared by all five image views of every
        // row.
        params.setMargins(10, 10, 0, 10);
        // Must run after list is assigned, because it iterates and mutates the beans.
        initItemSelectServiceIcon();
    }

    private void initItemSelectServiceIcon() {
        // Replaces the map built at field initialisation, so positions from an earlier list can't
        // survive.
        deliveryMap = new HashMap<>();//存放快递列表选中item的position,初始选中的是第一个
        for (int i = 0; i < list.size(); i++) {
            FailPaymentCheckOrderBean.DataBean.ListBean listBean = list.get(i);
            // Sets the flag on every bean, whether or not it has delivery options.
            listBean.setCheckServiceRule(true);//设置所有图标全部选中
            deliveryMap.put(i, 0);//最开始全部选中第一个
            //保存第一次listItem数据
            List<FreighRulestListBean> freighRulestList = listBean.getFreighRulestList();
            // Beans with a null or empty option list keep whatever checkItemDelivery and mode they
            // arrived with; the others start on option 0 with that option's mode.
            if (freighRulestList != null && freighRulestList.size() > 0) {
                listBean.setCheckItemDelivery(0);
                listBean.setMode((freighRulestList.get(0)).getMode());
            }
        }
        // Logs the mode each bean ended up with after setup.
        for (int i = 0; i < list.size(); i++) {
            LogUtil.i(" ---------------------------------- " + list.get(i).getMode());
        }

    }

    @Override
    public int getCount() {
        // One row per bean; an empty list yields no rows.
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
     * Fills one row from list.get(position) in a fixed order: images, date and price label, count,
     * reductions, gift, product total, coupon, member text, delivery grid and freight, then the
     * four payment amounts and the two row-level tap handlers.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the views only when there is no recycled row; a recycled row reuses
        // its holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.tail_item_check_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reapplies the shared thumbnail size each time, since the inflated layout may carry other
        // sizes.
        holder.item_check_order_image1.setLayoutParams(params);
        holder.item_check_order_image2.setLayoutParams(params);
        holder.item_check_order_image3.setLayoutParams(params);
        holder.item_check_order_image4.setLayoutParams(params);
        holder.item_check_order_image5.setLayoutParams(params);
        // 复用的item可能还显示着上一条的图片，先全部隐藏
        holder.item_check_order_image1.setVisibility(View.GONE);
        holder.item_check_order_image2.setVisibility(View.GONE);
        holder.item_check_order_image3.setVisibility(View.GONE);
        holder.item_check_order_image4.setVisibility(View.GONE);
        holder.item_check_order_image5.setVisibility(View.GONE);


        // getImageUrlList is used without a null check, so each bean must supply a list, possibly
        // empty.
        final FailPaymentCheckOrderBean.DataBean.ListBean listBean = list.get(position);
        final List<String> imageUrlList = listBean.getImageUrlList();
        final List<FailPaymentCheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList = listBean.getParameterList();
        // Caps the shown images at five: seven URLs give num = 5, three give 3.
        int num = imageUrlList.size() > 5 ? 5 : imageUrlList.size();
        // No case covers 0, so a bean with no images leaves all five thumbnails hidden by the
        // reset above.
        switch (num) {
            case 1:
                holder.item_check_order_image1.setVisibility(View.VISIBLE);

                // Each URL is a path joined onto HttpCoreUrl.WEBIP, loaded by Glide and passed
                // through GlideCircleTransform.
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

        final String memberDeals = listBean.getMemberDeals();//会员优惠展示的文字
        final boolean memberDealsFlag = listBean.isMemberDealsFlag();//是否展示会员优惠
        String deliveryDate = listBean.getDeliveryDate();//配送时间
        // Restores the label text captured at inflation, so a recycled row that showed the deposit
        // label for a float-mode order goes back to the default.
        holder.item_checkorder_realprice.setText(holder.realpriceDefaultText);
        // An empty delivery date or the fixed next-day label hides the date line.
        if (TextUtils.isEmpty(deliveryDate) || deliveryDate.equals("次日达")) {
            holder.check_order_shoptime.setVisibility(View.GONE);
        } else {
            holder.check_order_shoptime.setVisibility(View.VISIBLE);
            holder.check_order_shoptime.setText(deliveryDate);
            // The deposit label is used only for float-mode beans whose date line is shown; a
            // float-mode bean with a hidden date keeps the default label.
            if (listBean.isFloatMode()) {
                holder.item_checkorder_realprice.setText("定金实付:");
            }
        }
        // Shows the total product count, e.g. 3 gives "共3件".
        holder.check_order_shop_item.setText("共" + listBean.getProductTotalCount() + "件");
        // The listener is attached on every bind; a tap only calls serverRulClick and passes no
        // row data.
        setServerItemClick(holder.item_checkorder_server, position);
        //满减
        final double moneyOff = listBean.getMoneyOff();
        // Zero or negative reductions hide the line; 8 would show "8.00".
        if (moneyOff <= 0) {
            holder.check_order_mj_layout.setVisibility(View.GONE);
        } else {
            holder.check_order_mj_layout.setVisibility(View.VISIBLE);
            String s = decimalFormats.format(moneyOff);
            holder.check_order_mjj_price.setText(s);
        }

        //赠品
        final int complimentaryCount = listBean.getComplimentaryCount();//赠品数量
        final String complimentary = listBean.getComplimentary();//赠品商品名称
        // Both a positive count and a non-empty name are needed, so a count of 2 with an empty
        // name hides the gift line.
        if (complimentaryCount > 0 && !TextUtils.isEmpty(complimentary)) {
            holder.check_order_mz_layout.setVisibility(View.VISIBLE);
            if (complimentaryCount == 1) {
                holder.check_order_mzz_price.setText(complimentary);
            } else {
                // More than one gift shows the first name with a trailing "等"; e.g. count 3 and
                // name "A" show "A等".
                holder.check_order_mzz_price.setText(complimentary + "等");
            }
            // mId is passed as a string built from the bean's getMId value.
            setComplimentClickToList(holder.check_order_mz_layout, position, parameterList, "" + listBean.getMId());
        } else {
            holder.check_order_mz_layout.setVisibility(View.GONE);
        }

        // The product total is shown as a plain two-decimal number with no currency symbol.
        double productTotal = listBean.getProductTotal();
        String s = decimalFormats.format(productTotal);
        holder.item_checkorder_realprice_price.setText(s);
        //选择优惠
        LogUtil.i(" --------------------- listBean.isCheckCoupon() " + listBean.isCheckCoupon());
        // A chosen coupon shows its price with the symbol. Otherwise the line shows either the
        // no-coupon text or the available count. The line is tappable in every case.
        if (listBean.isCheckCoupon()) {
            String couponPrice = listBean.getCouponPrice();
            holder.item_check_order_coupon_layout.setVisibility(View.VISIBLE);
            holder.item_check_order_symbol.setVisibility(View.VISIBLE);
            holder.item_check_order_coupon_price.setText(couponPrice);
            // Puts back the colour captured at inflation, because the other two branches recolour
            // this same view.
            holder.item_check_order_coupon_price.setTextColor(holder.couponPriceDefaultColor);
            setOnSelectCouponLayout(holder.item_check_order_coupon_layout, list.get(position), position);
        } else {
            int couponCount = listBean.getCouponCount();//可用优惠券数量
            if (couponCount <= 0) {
                holder.item_check_order_coupon_layout.setVisibility(View.VISIBLE);
                holder.item_check_order_symbol.setVisibility(View.GONE);
                holder.item_check_order_coupon_price.setText("暂无可用");
                // A grey-toned resource colour marks the no-coupon state; the available-count
                // branch uses a different one.
                int color = ContextCompat.getColor(act, R.color.common_txt_color3);
                holder.item_check_order_coupon_price.setTextColor(color);
                setOnSelectCouponLayout(holder.item_check_order_coupon_layout, list.get(position), position);
            } else {
                holder.item_check_order_coupon_layout.setVisibility(View.VISIBLE);
                holder.item_check_order_symbol.setVisibility(View.GONE);
                holder.item_check_order_coupon_price.setText(couponCount + "张优惠券可用");
                int color = ContextCompat.getColor(act, R.color.common_txt_color6);
                holder.item_check_order_coupon_price.setTextColor(color);
                setOnSelectCouponLayout(holder.item_check_order_coupon_layout, list.get(position), position);
            }
        }


        //会员优惠
        if (memberDealsFlag) {
            // The member text shows only when the flag is true and the text is non-empty; a true
            // flag with empty text still hides it.
            holder.item_checkorder_member_txt.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(memberDeals)) {
                holder.item_checkorder_member_txt.setText(memberDeals);

            } else {
                holder.item_checkorder_member_txt.setVisibility(View.GONE);
            }
        } else {
            holder.item_checkorder_member_txt.setVisibility(View.GONE);
        }


        //   ---------------------------   快递列表
        final List<FreighRulestListBean> freighRulestList = listBean.getFreighRulestList();
        // Passed to the grid adapter along with the options; the bean's mode and index are set at
        // construction and are not changed by this adapter's grid tap.
        final String mode = listBean.getMode();
        final int checkItemDelivery = listBean.getCheckItemDelivery();
        // Null or empty options hide the grid and blank the freight lines, so a recycled row shows
        // no freight left over from another order.
        if (freighRulestList != null && freighRulestList.size() > 0) {
            holder.item_check_order_delivery_state.setVisibility(View.VISIBLE);
            // A new grid adapter is built on each bind, so the grid always lists this bean's
            // options.
            adapter = new CheckOrderItemAdapter<FreighRulestListBean>(act, freighRulestList, mode);
            holder.item_check_order_delivery_state.setAdapter(adapter);
            // Binds the grid's tap callback to this row's position so the tap can be tied back to
            // its bean.
            setOnAdapterItemClick(adapter, position);
            // Guards the stored index: with two options and checkItemDelivery 2, the headline,
            // price and info are not updated.
            if (freighRulestList.size() > checkItemDelivery) {
                String freightHeadline = freighRulestList.get(checkItemDelivery).getFreightHeadline();//快递描述头部
                if (!TextUtils.isEmpty(freightHeadline)) {
                    holder.item_checkorder_freight.setText(freightHeadline);
                }
                double showFreight = freighRulestList.get(checkItemDelivery).getShowFreight();
                // The sign is moved in front of the currency symbol: -5 shows "-¥5.00" and 8 shows
                // "¥8.00".
                if (showFreight < 0) {
                    //负数变正数
                    double v = Math.abs(showFreight);
                    holder.item_checkorder_freight_price.setText("-¥" + decimalFormats.format(v));
                } else {
                    holder.item_checkorder_freight_price.setText("¥" + decimalFormats.format(showFreight));
                }
                //获取配送描述信息
                String freightInfo = freighRulestList.get(checkItemDelivery).getFreightInfo();
                // Empty info hides the description line instead of showing a blank gap.
                if (!TextUtils.isEmpty(freightInfo)) {
                    holder.item_check_order_delivery_txt.setVisibility(View.VISIBLE);
                    holder.item_check_order_delivery_txt.setText(freightInfo);
                } else {
                    holder.item_check_order_delivery_txt.setVisibility(View.GONE);
                }


            }
        } else {
            holder.item_check_order_delivery_state.setVisibility(View.GONE);
            holder.item_checkorder_freight.setText("");
            holder.item_checkorder_freight_price.setText("");
            holder.item_check_order_delivery_txt.setVisibility(View.GONE);
        }

        // Shown as the amounts stored on the bean, each with the currency symbol and two decimals;
        // e.g. a deposit of 20 shows "¥20.00".
        double earnest = listBean.getEarnest();//定金
        double retainage = listBean.getRetainage();//尾款
        double havePaidAmount = listBean.getHavePaidAmount();//已经支付金额
        double notPaidAmount = listBean.getNotPaidAmount();//未支付金额
        holder.tail_checkorder_already_pay.setText("¥" + decimalFormats.format(havePaidAmount));
        holder.tail_checkorder_not_pay.setText("¥" + decimalFormats.format(notPaidAmount));
        holder.tail_pay_first_price.setText("¥" + decimalFormats.format(earnest));
        holder.tail_pay_second_price.setText("¥" + decimalFormats.format(retainage));


        // Both row-level handlers are reattached on every bind, replacing the ones attached to the
        // recycled view.
        setClickSelectShoporder(holder.check_order_select_layout, position);
        setClickItemToShopList(holder.check_order_sumshop_layout, position, parameterList);

        return convertView;
    }

    /**
     * Attaches a handler that passes position, parameterList and listBean, all typed from
     * CheckOrderBean, to onClickDeliverWayLayout when that listener is set.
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
    //服务规则选择框

    private void setServerChangeItem(final LinearLayout linearLayout, final int position, final boolean checkServiceRule) {
        // checkServiceRule is captured when the handler is attached, so the callback gets the
        // value the bean had at bind time, not at tap time.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serverClick != null) {
                    serverClick.serverChangeSelectState(position, checkServiceRule);
                }
            }
        });
    }

    //赠品item
    private void setComplimentClickToList(RelativeLayout relativeLayout, final int position, final List<FailPaymentCheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList, final String mId) {
        // Forwards the gift line tap with the row's parameter list and mId; position is not passed
        // on.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemLayout != null) {
                    itemLayout.onClickComplementLayout(parameterList, mId);
                }


            }
        });
    }

    /**
     * The order total and discounts are read from the bean at tap time, so changes made to the
     * bean after binding are reflected without a rebind.
     */
    private void setOnSelectCouponLayout(RelativeLayout relativeLayout, final FailPaymentCheckOrderBean.DataBean.ListBean listBean, final int position) {
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemLayout != null) {
                    itemLayout.onClickCouponLayout(position, listBean.getOrderTotalAmount(), listBean.getOrderTotalDiscounts());
                }

            }
        });
    }

    /**
     * 进入商品列表item
     *
     * @param linearLayout
     * @param position
     */


    private void setClickItemToShopList(LinearLayout linearLayout, int position, final List<FailPaymentCheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList) {
        // Hands the row's parameter list to the listener; the position argument is not used.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到商品列表
                //进入商品列表页面
                if (intoShopList != null) {
                    intoShopList.shopListClick(parameterList);
                }

            }
        });

    }

    private void setClickSelectShoporder(RelativeLayout check_order_select_layout, int position) {
        check_order_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * position is captured but not passed on; serverRulClick takes no arguments.
     */
    private void setServerItemClick(TextView view, final int position) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serverClick != null) {
                    serverClick.serverRulClick();
                }

            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns both service-rule taps into no-ops.
     */
    public void setCheckOrderServerRuleClick(checkOrderServerRuleClick checkOrderServerRuleClick) {
        this.serverClick = checkOrderServerRuleClick;
    }

    /**
     * serverRulClick comes from the service-rule text tap; serverChangeSelectState carries a row
     * position and the rule flag captured at bind time.
     */
    public interface checkOrderServerRuleClick {
        void serverRulClick();

        void serverChangeSelectState(int position, boolean checkServiceRule);
    }

    /**
     * Does nothing when given a null grid adapter; otherwise each call replaces the grid's tap
     * callback.
     */
    public void setOnAdapterItemClick(final CheckOrderItemAdapter itemAdapter, final int curPosition) {
        if (itemAdapter != null) {
            itemAdapter.setOnItemClick(new CheckOrderItemAdapter.OnItemClick() {
                @Override
                public void deliveryItemClick(int position) {
                    LogUtil.i(" ---------------- item_checkorder_layout setOnAdapterItemClick " + curPosition + "  " + position);
                    //获取快递公司,切换listBean页面数据
                    deliveryMap.put(curPosition, position);//key就是本条Item的位置，value是当前item的哪个子快递被选中
                    // The bean isn't changed here; getView reads the selection from the bean, so
                    // the freight lines follow the new choice only after the bean is updated and
                    // the list redrawn.
                    List<FreighRulestListBean> freighRulestList = list.get(curPosition).getFreighRulestList();
                    String mode = null;
                    // An out-of-range index leaves mode null, and the listener still gets the call
                    // with that null.
                    if (freighRulestList != null && freighRulestList.size() > position) {
                        mode = freighRulestList.get(position).getMode();
                    }
                    // Sends the row position, the chosen option index and its mode, so the
                    // listener can look up the new coupon and freight for that row.
                    if (itemLayout != null) {
                        itemLayout.swapNewCouponDelivery(curPosition, position, mode);
                    }
                }
            });
        }
    }

    /**
     * Looks up every row view once at inflation and stores the layout's default label text and
     * coupon colour, so getView can restore them on a recycled row.
     */
    class ViewHolder {
        private TextView check_order_shopname;
        private TextView check_order_shoptime;
        private RelativeLayout check_order_select_layout;
        private TextView check_order_shop_item;
        //满减
        private RelativeLayout check_order_mj_layout;
        private TextView check_order_mjj_price;
        //赠品
        private RelativeLayout check_order_mz_layout;
        private TextView check_order_mzz_price;
        //会员优惠
        private RelativeLayout item_checkorder_member_layout;
        private ImageView item_freight_member_image;
        private TextView item_checkorder_member_level;
        private TextView item_checkorder_member_price;
        private TextView item_checkorder_member_txt;//会员优惠描述

        //优惠券
        private RelativeLayout item_check_order_coupon_layout;
        private TextView item_check_order_symbol;
        private TextView item_check_order_coupon_price;//可用的优惠券

        private MyGridView item_check_order_delivery_state;
        private RelativeLayout item_checkorder_freight_layout;
        private TextView item_checkorder_freight;
        private TextView item_check_order_delivery_txt;//快递配置描述
        //运费
        private TextView item_checkorder_freight_price;

        private TextView item_checkorder_realprice;
        private TextView item_checkorder_realprice_price;
        private TextView item_checkorder_server;
        private LinearLayout check_order_sumshop_layout;
        private ImageView item_check_order_image1;
        private ImageView item_check_order_image2;
        private ImageView item_check_order_image3;
        private ImageView item_check_order_image4;
        private ImageView item_check_order_image5;
        private LinearLayout check_order_sum_shop;
        private TextView tail_checkorder_already_pay;
        private TextView tail_checkorder_not_pay;
        private TextView tail_pay_first_price;
        private TextView tail_pay_second_price;
        /**
         * Both defaults are taken from the freshly inflated views before getView changes them;
         * getView reads them back on each bind.
         */
        private CharSequence realpriceDefaultText;
        private int couponPriceDefaultColor;


        public ViewHolder(View convertView) {
            check_order_shopname = (TextView) convertView.findViewById(R.id.check_order_shopname);
            check_order_shoptime = (TextView) convertView.findViewById(R.id.check_order_shoptime);

            check_order_mz_layout = (RelativeLayout) convertView.findViewById(R.id.check_order_mz_layout);
            check_order_mzz_price = (TextView) convertView.findViewById(R.id.check_order_mzz_price);


            item_check_order_coupon_layout = (RelativeLayout) convertView.findViewById(R.id.item_check_order_coupon_layout);
            item_check_order_symbol = (TextView) convertView.findViewById(R.id.item_check_order_symbol);
            item_check_order_coupon_price = (TextView) convertView.findViewById(R.id.item_check_order_coupon_price);
            // Read right after lookup, while the view still has its layout colour.
            couponPriceDefaultColor = item_check_order_coupon_price.getCurrentTextColor();
            item_checkorder_freight = (TextView) convertView.findViewById(R.id.item_checkorder_freight);

            item_checkorder_freight_layout = (RelativeLayout) convertView.findViewById(R.id.item_checkorder_freight_layout);
            item_checkorder_freight_price = (TextView) convertView.findViewById(R.id.item_checkorder_freight_price);
            item_checkorder_server = (TextView) convertView.findViewById(R.id.item_checkorder_server);
            check_order_select_layout = (RelativeLayout) convertView.findViewById(R.id.check_order_select_layout);
            check_order_shop_item = (TextView) convertView.findViewById(R.id.check_order_shop_item);

            check_order_mj_layout = (RelativeLayout) convertView.findViewById(R.id.check_order_mj_layout);
            check_order_mjj_price = (TextView) convertView.findViewById(R.id.check_order_mjj_price);
            check_order_sum_shop = (LinearLayout) convertView.findViewById(R.id.check_order_sum_shop);
            check_order_sumshop_layout = (LinearLayout) convertView.findViewById(R.id.check_order_sumshop_layout);
            item_check_order_image1 = (ImageView) convertView.findViewById(R.id.item_check_order_image1);
            item_check_order_image2 = (ImageView) convertView.findViewById(R.id.item_check_order_image2);
            item_check_order_image3 = (ImageView) convertView.findViewById(R.id.item_check_order_image3);
            item_check_order_image4 = (ImageView) convertView.findViewById(R.id.item_check_order_image4);
            item_check_order_image5 = (ImageView) convertView.findViewById(R.id.item_check_order_image5);
            item_checkorder_realprice_price = (TextView) convertView.findViewById(R.id.item_checkorder_realprice_price);
            item_check_order_delivery_state = (MyGridView) convertView.findViewById(R.id.item_check_order_delivery_state);
            item_checkorder_realprice = (TextView) convertView.findViewById(R.id.item_checkorder_realprice);
            // Captured before any bind, so it holds the layout's own label text, not a float-mode
            // label.
            realpriceDefaultText = item_checkorder_realprice.getText();

            item_checkorder_member_layout = (RelativeLayout) convertView.findViewById(R.id.item_checkorder_member_layout);
            item_checkorder_member_level = (TextView) convertView.findViewById(R.id.item_checkorder_member_level);
            item_checkorder_member_price = (TextView) convertView.findViewById(R.id.item_checkorder_member_price);
            item_freight_member_image = (ImageView) convertView.findViewById(R.id.item_freight_member_image);
            item_check_order_delivery_txt = (TextView) convertView.findViewById(R.id.item_check_order_delivery_txt);
            item_checkorder_member_txt = (TextView) convertView.findViewById(R.id.item_checkorder_member_txt);


            tail_checkorder_already_pay = (TextView) convertView.findViewById(R.id.tail_checkorder_already_pay);
            tail_checkorder_not_pay = (TextView) convertView.findViewById(R.id.tail_checkorder_not_pay);
            tail_pay_first_price = (TextView) convertView.findViewById(R.id.tail_pay_first_price);
            tail_pay_second_price = (TextView) convertView.findViewById(R.id.tail_pay_second_price);
        }
    }

    /**
     * Swaps the list reference and redraws only; it does not rerun initItemSelectServiceIcon or
     * reset deliveryMap, so the new beans must already carry their delivery index and mode.
     */
    public void setNewData(List<FailPaymentCheckOrderBean.DataBean.ListBean> list1) {

        list = list1;
        notifyDataSetChanged();
    }

    /**
     * Receives a row's parameter list when its product summary is tapped.
     */
    public interface OnClickItemIntoShopList {

        void shopListClick(List<FailPaymentCheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList);

    }

    /**
     * Replaces any earlier listener; with null, summary taps do nothing.
     */
    public void setOnOnClickItemIntoShopList(OnClickItemIntoShopList onShopList) {
        intoShopList = onShopList;
    }


    /**
     * Target of the coupon, gift, delivery-way and grid-option callbacks; each caller checks it
     * for null first.
     */
    onClickItemLayout itemLayout;

    /**
     * All four callbacks are invoked from handlers set in getView or the helper methods above,
     * never directly by the adapter.
     */
    public interface onClickItemLayout {
        void onClickCouponLayout(int index, double totalAmount, double totalDiscounts);//选择优惠券点击事件

        void onClickComplementLayout(List<FailPaymentCheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList, String mid);

        void onClickDeliverWayLayout(int index, List<CheckOrderBean.DataBean.ListBean.ParameterListBean> parameterList, CheckOrderBean.DataBean.ListBean listBean);

        /**
         * oldPosition is the row position and newPosition the option index picked in that row's
         * grid, as setOnAdapterItemClick passes them; mode may be null.
         */
        void swapNewCouponDelivery(int oldPosition, int newPosition, String mode);//获取新的优惠券及运费

    }

    /**
     * Replaces any earlier listener; handlers already attached read this field at tap time, so
     * they use the new one.
     */
    public void setOnClickItemLayout(onClickItemLayout onClickItemLayout) {
        this.itemLayout = onClickItemLayout;
    }

}
