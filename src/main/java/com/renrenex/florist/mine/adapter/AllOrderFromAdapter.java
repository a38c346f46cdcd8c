/*
 * Binds a list of order beans to rows of an order list, showing up to five circular thumbnails, a
 * business icon, a name or delivery-date line, the state text, a formatted price and item count,
 * two action buttons and a delete area. getView reads each bean's state, order type and flags,
 * then picks the text, colours, visibility and click handler for the buttons. Each click handler
 * forwards the order id, turned into a decimal string, or the position to one
 * onOrderItemStateClick listener set through setOnOrderItemStateClick. Several handlers also
 * record an analytics event through UmengStatistics. setNewData swaps the backing list and asks
 * the list view to redraw, and recycled rows are re-styled on every bind.
 */
package com.renrenex.florist.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.mine.bean.MineOrderListBean;
import com.renrenex.florist.utils.GlideCircleTransform;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.statisticsUtils.UmengStatistics;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter keeps a reference to the caller's list rather than a copy, so the caller's changes
 * to it show once notifyDataSetChanged runs.
 */
public class AllOrderFromAdapter extends BaseAdapter {
    /**
     * Stays null until setOnOrderItemStateClick is called, and every click handler checks it
     * first, so taps before that do nothing. Handlers read this field when clicked, not when
     * bound, so the listener may be set after the adapter is attached.
     */
    onOrderItemStateClick itemStateClick;
    /**
     * Always prints two decimals and at least one integer digit, with no grouping: 12.5 becomes
     * "12.50" and 3 becomes "3.00".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    private List<MineOrderListBean.DataBean.OrderListBean> orderList;
    private LayoutInflater mInflater;
    private Activity act;
    private String sCur_type;

    /**
     * The inflater comes from the activity, and the activity is also the context for colours,
     * drawables, Glide loads and analytics calls.
     */
    public AllOrderFromAdapter(Activity act, List<MineOrderListBean.DataBean.OrderListBean> orderList, String cur_type) {
        this.act = act;
        this.orderList = orderList;
        this.sCur_type = cur_type;
        mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list must be non-null, and its size sets the number of rows.
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers work with positions and order ids passed
        // through the callbacks, not with getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view, and its child lookups are
        // cached in a ViewHolder stored as the view's tag. Recycled rows read the holder back from
        // the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_from_fragment_layout, parent, false);
            holder = new ViewHolder();
            holder.tv_orderfrom_name = convertView.findViewById(R.id.tv_orderfrom_name);
            holder.tv_orderfrom_state = convertView.findViewById(R.id.tv_orderfrom_state);
            holder.order_list_item_count = convertView.findViewById(R.id.order_list_item_count);
            holder.tv_orderfrom_price_state = convertView.findViewById(R.id.tv_orderfrom_price_state);
            holder.order_list_price_state_layout = convertView.findViewById(R.id.order_list_price_state_layout);
            holder.tv_orderfrom_price = convertView.findViewById(R.id.tv_orderfrom_price);
            holder.order_list_btn_left = convertView.findViewById(R.id.order_list_btn_left);
            holder.order_list_btn_right = convertView.findViewById(R.id.order_list_btn_right);
            holder.tv_orderfrom_type_icon = convertView.findViewById(R.id.tv_orderfrom_type_icon);
            holder.tv_orderfrom_name_data = convertView.findViewById(R.id.tv_orderfrom_name_data);
            holder.order_detail_list_delete = convertView.findViewById(R.id.order_detail_list_delete);
            holder.orerBusinessIcon = convertView.findViewById(R.id.tv_orderfrom_business_icon);
            holder.order_list_image1 = convertView.findViewById(R.id.order_list_image1);
            holder.order_list_image2 = convertView.findViewById(R.id.order_list_image2);
            holder.order_list_image3 = convertView.findViewById(R.id.order_list_image3);
            holder.order_list_image4 = convertView.findViewById(R.id.order_list_image4);
            holder.order_list_image5 = convertView.findViewById(R.id.order_list_image5);
            holder.order_list_item_layout = convertView.findViewById(R.id.order_list_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MineOrderListBean.DataBean.OrderListBean bean = orderList.get(position);
        final List<String> list = bean.getImageUrlList();
        // The image list must be non-null. All five thumbnails are hidden first; sizes 1 to 5 then
        // fill and show that many in order. Any other size, including 0 or more than 5, shows none.
        holder.order_list_image1.setVisibility(View.GONE);
        holder.order_list_image2.setVisibility(View.GONE);
        holder.order_list_image3.setVisibility(View.GONE);
        holder.order_list_image4.setVisibility(View.GONE);
        holder.order_list_image5.setVisibility(View.GONE);
        switch (list.size()) {
            case 1:
                holder.order_list_image1.setVisibility(View.VISIBLE);
                // Each thumbnail URL is HttpCoreUrl.WEBIP followed by the relative path from the
                // bean, loaded with a circular transform into the matching slot.
                Glide.with(act)
                        .load(HttpCoreUrl.WEBIP + list.get(0))
                        .transform(new GlideCircleTransform(act))
                        .into(holder.order_list_image1);
                break;
            case 2:
                holder.order_list_image1.setVisibility(View.VISIBLE);
                holder.order_list_image2.setVisibility(View.VISIBLE);
                Glide.with(act)
                        .load(HttpCoreUrl.WEBIP + list.get(0))
                        .transform(new GlideCircleTransform(act))
                        .into(holder.order_list_image1);
                Glide.with(act)
                        .load(HttpCoreUrl.WEBIP + list.get(1))
                        .transform(new GlideCircleTransform(act))
                        .into(holder.order_list_image2);
                break;
            case 3:
                holder.order_list_image1.setVisibility(View.VISIBLE);
                holder.order_list_image2.setVisibility(View.VISIBLE);
                holder.order_list_image3.setVisibility(View.VISIBLE);
                Glide.with(act)
                        .load(HttpCoreUrl.WEBIP + list.get(0))
                        .transform(new GlideCircleTransform(act))
                        .into(holder.order_list_image1);
                Glide.with(act)
                        .load(HttpCoreUrl.WEBIP + list.get(1))
                        .transform(new GlideCircleTransform(act))
                        .into(holder.order_list_image2);
                Glide.with(act)
                        .load(HttpCoreUrl.WEBIP + list.get(2))
                        .transform(new GlideCircleTransform(act))
                        .into(holder.order_list_image3);
                break;
            case 4:
                holder.order_list_image1.setVisibility(View.VISIBLE);
                holder.order_list_image2.setVisibility(View.VISIBLE);
                holder.order_list_image3.setVisibility(View.VISIBLE);
                holder.order_list_image4.setVisibility(View.VISIBLE);
                Glide.with(act)
                        .load(HttpCoreUrl.WEBIP + list.get(0))
                        .transform(new GlideCircleTransform(act))
                        .into(holder.order_list_image1);
                Glide.with(act)
                        .load(HttpCoreUrl.WEBIP + list.get(1))
                        .transform(new GlideCircleTransform(act))
                        .into(holder.order_list_image2);
                Glide.with(act)
                        .load(HttpCoreUrl.WEBIP + list.get(2))
                        .transform(new GlideCircleTransform(act))
                        .into(holder.order_list_image3);
                Glide.with(act)
                        .load(HttpCoreUrl.WEBIP + list.get(3))
                        .transform(new GlideCircleTransform(act))
                        .into(holder.order_list_image4);
                break;
            case 5:
                holder.order_list_image1.setVisibility(View.VISIBLE);
                holder.order_list_image2.setVisibility(View.VISIBLE);
                holder.order_list_image3.setVisibility(View.VISIBLE);
                holder.order_list_image4.setVisibility(View.VISIBLE);
                holder.order_list_image5.setVisibility(View.VISIBLE);
                Glide.with(act)
                        .load(HttpCoreUrl.WEBIP + list.get(0))
                        .transform(new GlideCircleTransform(act))
                        .into(holder.order_list_image1);
                Glide.with(act)
                        .load(HttpCoreUrl.WEBIP + list.get(1))
                        .transform(new GlideCircleTransform(act))
                        .into(holder.order_list_image2);
                Glide.with(act)
                        .load(HttpCoreUrl.WEBIP + list.get(2))
                        .transform(new GlideCircleTransform(act))
                        .into(holder.order_list_image3);
                Glide.with(act)
                        .load(HttpCoreUrl.WEBIP + list.get(3))
                        .transform(new GlideCircleTransform(act))
                        .into(holder.order_list_image4);
                Glide.with(act)
                        .load(HttpCoreUrl.WEBIP + list.get(4))
                        .transform(new GlideCircleTransform(act))
                        .into(holder.order_list_image5);
                break;
        }
        String mLabel = bean.getMLabel();
        // Two self-run labels share one icon and any other non-empty label gets the shop icon. An
        // empty or null label clears the icon background.
        if (!TextUtils.isEmpty(mLabel)) {
            if (mLabel.equals("宜花自营") || mLabel.equals("宜花预售")) {
                holder.orerBusinessIcon.setBackgroundResource(R.mipmap.ic_order_yihua_24dp);
            } else {
                holder.orerBusinessIcon.setBackgroundResource(R.mipmap.ic_order_shorp_24dp);
            }
        } else {
            holder.orerBusinessIcon.setBackgroundResource(0);
        }
        //获取预订时间
        String orderType = bean.getOrderType();
        // Only the "预定" type gets the date line. For example, a delivery date D with traffic type
        // "仓库自提" shows "D可提货", and any other traffic type, null included, shows "D起送". Both
        // branches hide the type icon and show the label as the name.
        if (!TextUtils.isEmpty(orderType) && orderType.equals("预定")) {
            holder.tv_orderfrom_type_icon.setVisibility(View.GONE);
            holder.tv_orderfrom_name.setText(bean.getMLabel());
            //设置预约时间
            String deliveryDate = bean.getDeliveryDate();
            holder.tv_orderfrom_name_data.setVisibility(View.VISIBLE);
            //配送方式
            String typeOfTraffic = bean.getTypeOfTraffic();
            if ("仓库自提".equals(typeOfTraffic)) {
                holder.tv_orderfrom_name_data.setText(deliveryDate + "可提货");
            } else {
                holder.tv_orderfrom_name_data.setText(deliveryDate + "起送");
            }
        } else {
            //类型
            holder.tv_orderfrom_name_data.setVisibility(View.GONE);
            holder.tv_orderfrom_type_icon.setVisibility(View.GONE);
            //名字
            holder.tv_orderfrom_name.setText(bean.getMLabel());
        }
        // The state must be non-null, since equals is called on it below. The displayed text goes
        // through string concatenation, so a null would print as "null".
        String orderState = bean.getOrderState();
        holder.tv_orderfrom_state.setText("" + bean.getOrderState());
        //价格
        double amount = bean.getAmount();
        String price = decimalFormats.format(amount);
        // The currency sign is put before the formatted amount, so 99.5 shows as "¥99.50". The
        // unpayable-balance branch below later replaces this text with "出账中".
        holder.tv_orderfrom_price.setText("\u00A5" + price);
        // The count is wrapped in a phrase, so a count of 3 shows as "共3件".
        holder.order_list_item_count.setText("共" + bean.getCount() + "件");
        LogUtil.i("orderState====" + orderState);
        // Six states are matched by exact string. A state that matches none of them leaves the
        // buttons, the price label and the delete area as the recycled row last had them, while
        // the row click is still bound below.
        if (orderState.equals("已完成")) {  //已完成
            // For completed orders the left button is always shown. It offers either a new
            // evaluation or viewing an existing one, chosen by isEvaluate, with the same gold
            // style in both cases.
            holder.order_list_btn_left.setVisibility(View.VISIBLE);
            //是否可评价
            if (bean.isEvaluate()) {
                int color_yellow = ContextCompat.getColor(act, R.color.gold_color);
                Drawable drawable2 = ContextCompat.getDrawable(act, R.drawable.yellow_and_transparent);
                holder.order_list_btn_left.setTextColor(color_yellow);
                holder.order_list_btn_left.setBackground(drawable2);
                holder.order_list_btn_left.setText("评价");
                setOnButtonFinishedToComment(holder.order_list_btn_left, position);
            } else {
                Drawable drawable = ContextCompat.getDrawable(act, R.drawable.yellow_and_transparent);
                int color = ContextCompat.getColor(act, R.color.gold_color);
                holder.order_list_btn_left.setTextColor(color);
                holder.order_list_btn_left.setBackground(drawable);
                holder.order_list_btn_left.setText("查看评价");
                setOnButtonLookComment(holder.order_list_btn_left, position);
            }
            // The right button becomes buy-again. For "普通" orders it is active only when
            // isCanBuyAgain is true, and for "预定" orders it is always greyed and not clickable.
            String orderType1 = bean.getOrderType();
            if ("普通".equals(orderType1)) {//普通
                if (bean.isCanBuyAgain()) { //再次购买
                    ableBuyAgainState(holder.order_list_btn_right);
                    setTextViewBuyAgain(holder.order_list_btn_right, position);
                } else {
                    unBuyAgainState(holder.order_list_btn_right);
                }
            } else if ("预定".equals(orderType1)) {
                unBuyAgainState(holder.order_list_btn_right);
            }
            //加载状态
            holder.tv_orderfrom_price_state.setText("消费金额:");
            //加载删除按钮
            holder.order_detail_list_delete.setVisibility(View.VISIBLE);
            //删除按钮点击
            setOnDeleteItem(holder.order_detail_list_delete, position);
        } else if (orderState.equals("已取消")) { //已取消
            // The left button is styled and given text but then made INVISIBLE. INVISIBLE keeps
            // its layout space, so the right button stays in the same place as in other states.
            Drawable drawable1 = ContextCompat.getDrawable(act, R.drawable.gray_and_transparent);
            int color = ContextCompat.getColor(act, R.color.txt_auxiliary);
            holder.order_list_btn_left.setTextColor(color);
            holder.order_list_btn_left.setBackground(drawable1);
            holder.order_list_btn_left.setText("评价");
            holder.order_list_btn_left.setVisibility(View.INVISIBLE);
            // The buy-again rules here match the completed branch. Cancelled orders also show the
            // delete area.
            String s = bean.getOrderType();
            if ("普通".equals(s)) {//普通
                if (bean.isCanBuyAgain()) {
                    ableBuyAgainState(holder.order_list_btn_right);
                    setTextViewBuyAgain(holder.order_list_btn_right, position);
                } else {
                    unBuyAgainState(holder.order_list_btn_right);
                }
            } else if ("预定".equals(s)) {
                unBuyAgainState(holder.order_list_btn_right);
            }
            holder.order_detail_list_delete.setVisibility(View.VISIBLE);
            setOnDeleteItem(holder.order_detail_list_delete, position);
            holder.tv_orderfrom_price_state.setText("消费金额:");
        } else if (orderState.equals("待付款")) { //待付款
            // This GONE is always overridden by the canCancel branch below, which sets VISIBLE or
            // INVISIBLE.
            holder.order_list_btn_left.setVisibility(View.GONE);
            // Must be non-null. Three payment kinds are handled: a full payment, a balance payment
            // and a deposit payment, and each sets its own label before the price.
            String needPayState = bean.getNeedPayState();
            if (needPayState.equals("支付")) {
                setTextViewButtonState(holder.order_list_btn_right, true, needPayState, position);
                holder.tv_orderfrom_price_state.setText("消费金额:");
            } else if (needPayState.equals("支付尾款")) {
                boolean canPay = bean.isCanPay();
                // The text is set here because the discount route below attaches only a click
                // listener and sets no text or colours of its own.
                holder.order_list_btn_right.setText(needPayState);
                // When the balance can be paid, chooseDiscounts decides whether the tap opens
                // checkout through inToCheckOrder or pays directly through toPay. When it cannot
                // be paid, the button is greyed and the price text is replaced by "出账中".
                if (canPay) {
                    boolean chooseDiscounts = bean.isChooseDiscounts();
                    if (chooseDiscounts) { //去结算界面
                        setViewButtonIntoCheckOrter(holder.order_list_btn_right, true, needPayState, position);
                    } else { //直接付尾款
                        entryPay(holder.order_list_btn_right, false, needPayState, position);
                    }
                    holder.tv_orderfrom_price_state.setText("尾款金额:");
                } else {
                    setTextViewButtonState(holder.order_list_btn_right, false, needPayState, position);
                    holder.tv_orderfrom_price_state.setText("尾款金额:");
                    holder.tv_orderfrom_price.setText("出账中");
                }
            } else if (needPayState.equals("支付定金")) {
                setTextViewButtonState(holder.order_list_btn_right, true, needPayState, position);
                holder.tv_orderfrom_price_state.setText("定金金额:");
            }
            //取消按钮set
            boolean canCancel = bean.isCanCancel();
            if (canCancel) {
                holder.order_list_btn_left.setVisibility(View.VISIBLE);
                holder.order_list_btn_left.setText("取消订单");
                int color = ContextCompat.getColor(act, R.color.gold_color);
                Drawable drawable1 = ContextCompat.getDrawable(act, R.drawable.yellow_and_transparent);
                holder.order_list_btn_left.setTextColor(color);
                holder.order_list_btn_left.setBackground(drawable1);
                setOnButtonCancleClick(holder.order_list_btn_left, position);
            } else {
                holder.order_list_btn_left.setVisibility(View.INVISIBLE);
            }
            //删除隐藏
            holder.order_detail_list_delete.setVisibility(View.GONE);
        } else if (orderState.equals("待收货")) {//待收货
            holder.order_list_btn_left.setVisibility(View.INVISIBLE);
            // Awaiting receipt: the gold right button confirms receipt through onComfigGet, and
            // the left button and the delete area are hidden.
            holder.order_list_btn_right.setText("确认收货");
            int color = ContextCompat.getColor(act, R.color.gold_color);
            Drawable drawable1 = ContextCompat.getDrawable(act, R.drawable.yellow_and_transparent);
            holder.order_list_btn_right.setTextColor(color);
            holder.order_list_btn_right.setBackground(drawable1);
            setONComfigGetStuff(holder.order_list_btn_right, position);
            holder.tv_orderfrom_price_state.setText("消费金额:");
            //删除隐藏
            holder.order_detail_list_delete.setVisibility(View.GONE);
        } else if (orderState.equals("待发货")) {//待发货
            // Awaiting shipment shows the same "确认收货" text but grey, and its click listener is
            // cleared here, so a tap falls through to the row.
            holder.order_list_btn_left.setVisibility(View.INVISIBLE);
            holder.order_list_btn_right.setText("确认收货");
            holder.order_list_btn_right.setOnClickListener(null);
            holder.order_list_btn_right.setClickable(false);
            Drawable drawable1 = ContextCompat.getDrawable(act, R.drawable.gray_and_transparent);
            int color = ContextCompat.getColor(act, R.color.txt_par);
            holder.order_list_btn_right.setTextColor(color);
            holder.order_list_btn_right.setBackground(drawable1);
            holder.tv_orderfrom_price_state.setText("消费金额:");
            //删除隐藏
            holder.order_detail_list_delete.setVisibility(View.GONE);
        } else if (orderState.equals("售后")) { //售后
            // After-sales: the right button opens the order detail through the same onItemClick
            // callback and arguments as a tap on the row.
            holder.order_list_btn_left.setVisibility(View.INVISIBLE);
            int color = ContextCompat.getColor(act, R.color.gold_color);
            Drawable drawable1 = ContextCompat.getDrawable(act, R.drawable.yellow_and_transparent);
            holder.order_list_btn_right.setTextColor(color);
            holder.order_list_btn_right.setBackground(drawable1);
            holder.order_list_btn_right.setText("查看详情");
            holder.tv_orderfrom_price_state.setText("消费金额:");
            setAfterShowDetailClick(holder.order_list_btn_right, bean.getOrderId(), position);
            holder.order_detail_list_delete.setVisibility(View.GONE);
        }
        // The row click is bound for every state. Its order id is captured now, at bind time.
        int orderId = bean.getOrderId();
        setOnLayoutClick(holder.order_list_item_layout, orderId, position);
        return convertView;
    }

    /**
     * Only attaches a listener and does not restyle the button. The order id is looked up from
     * orderList at click time, so after setNewData it comes from the current list at that
     * position.
     */
    private void setViewButtonIntoCheckOrter(TextView order_list_btn_right, final boolean b, final String needPay, final int position) {
        order_list_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemStateClick != null) {
                    itemStateClick.inToCheckOrder(orderList.get(position).getOrderId() + "");
                }
            }
        });
    }

    /**
     * Captures the order id at bind time, unlike the handlers that read orderList when clicked.
     */
    private void setAfterShowDetailClick(TextView order_list_btn_right, final int orderId, final int position) {
        order_list_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStateClick != null) {
                    itemStateClick.onItemClick(orderId + "", position);
                }
            }
        });
    }

    /**
     * Caches the child views of one inflated row, so recycled rows skip findViewById. The fields
     * are filled once on inflation and then reused for every bean the row shows.
     */
    class ViewHolder {
        TextView tv_orderfrom_name;
        TextView tv_orderfrom_state, tv_orderfrom_name_data;
        TextView order_list_item_count;
        TextView tv_orderfrom_price_state, tv_orderfrom_price;
        LinearLayout order_list_price_state_layout;
        TextView order_list_btn_left, order_list_btn_right;
        ImageView tv_orderfrom_type_icon;
        LinearLayout order_detail_list_delete;
        ImageView orerBusinessIcon;
        ImageView order_list_image1, order_list_image2, order_list_image3, order_list_image4, order_list_image5;
        LinearLayout order_list_item_layout;
    }

    /**
     * Only styles the button as active. The caller attaches the click handler afterwards through
     * setTextViewBuyAgain.
     */
    private void ableBuyAgainState(TextView buyAgain) {
        int color = ContextCompat.getColor(act, R.color.gold_color);
        Drawable drawable = ContextCompat.getDrawable(act, R.drawable.yellow_and_transparent);
        buyAgain.setTextColor(color);
        buyAgain.setBackground(drawable);
        buyAgain.setText("再次购买");
    }

    /**
     * Greyed buy-again look. It clears any click listener, so a tap falls through to the row.
     */
    private void unBuyAgainState(TextView buyAgain) {
        buyAgain.setOnClickListener(null);
        buyAgain.setClickable(false);
        int color = ContextCompat.getColor(act, R.color.txt_par);
        Drawable drawable = ContextCompat.getDrawable(act, R.drawable.gray_and_transparent);
        buyAgain.setTextColor(color);
        buyAgain.setBackground(drawable);
        buyAgain.setText("再次购买");
    }

    /**
     * On tap it calls onComfigGet with the order id, then records the confirm event tagged "全部".
     * Neither happens while no listener is set.
     */
    private void setONComfigGetStuff(TextView order_list_btn_right, final int position) {
        order_list_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStateClick != null) {
                    itemStateClick.onComfigGet(orderList.get(position).getOrderId() + "");
                    HashMap<String, String> tag_map = new HashMap<>();
                    tag_map.put("tag", "全部");
                    UmengStatistics.statistics(act, "EID_OrderList_Confirm", tag_map);

                }
            }
        });
    }

    /**
     * Sends the current order id to onComment and records the evaluate event.
     */
    private void setOnButtonFinishedToComment(TextView order_list_btn_left, final int position) {
        order_list_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStateClick != null) {
                    itemStateClick.onComment(orderList.get(position).getOrderId() + "");
                    HashMap<String, String> tag_map = new HashMap<>();
                    tag_map.put("tag", "全部");
                    UmengStatistics.statistics(act, "EID_OrderList_Evaluate", tag_map);
                }
            }
        });
    }

    /**
     * Sends the order id to lookEvaluate, and records the same event id as the evaluate button, so
     * the two taps are not told apart in analytics.
     */
    private void setOnButtonLookComment(TextView order_list_btn_left, final int position) {
        order_list_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStateClick != null) {
                    itemStateClick.lookEvaluate(orderList.get(position).getOrderId() + "");
                    HashMap<String, String> tag_map = new HashMap<>();
                    tag_map.put("tag", "全部");
                    UmengStatistics.statistics(act, "EID_OrderList_Evaluate", tag_map);
                }
            }
        });
    }

    /**
     * Passes only the position, so the listener has to resolve which order to delete from its own
     * copy of the data.
     */
    private void setOnDeleteItem(LinearLayout order_detail_list_delete, final int position) {
        order_detail_list_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStateClick != null) {
                    itemStateClick.onDeleteItem(position);
                }
            }
        });
    }

    /**
     * Sends the order id to onBuyAgian and records the buy-again event tagged "全部".
     */
    private void setTextViewBuyAgain(TextView order_list_btn_buy_again, final int position) {
        order_list_btn_buy_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStateClick != null) {
                    itemStateClick.onBuyAgian(orderList.get(position).getOrderId() + "");
                    HashMap<String, String> tag_map = new HashMap<>();
                    tag_map.put("tag", "全部");
                    UmengStatistics.statistics(act, "EID_OrderList_BuyAgain", tag_map);
                }
            }
        });
    }

    /**
     * Forwards the order id captured at bind time together with the position.
     */
    private void setOnLayoutClick(LinearLayout layout, final int orderId, final int position) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStateClick != null) {
                    itemStateClick.onItemClick(orderId + "", position);
                }
            }
        });
    }

    /**
     * When enable is false the button is greyed and any click listener is cleared, so a tap falls
     * through to the row.
     */
    private void setTextViewButtonState(TextView btn1, boolean enable, String text, int position) {
        // Enabled buttons get the gold style and the toPay handler. Disabled ones get the grey
        // auxiliary text colour and no handler.
        if (enable) {
            int color = ContextCompat.getColor(act, R.color.gold_color);
            Drawable drawable = ContextCompat.getDrawable(act, R.drawable.yellow_and_transparent);
            btn1.setTextColor(color);
            btn1.setBackground(drawable);
            btn1.setText(text);
            setOnButtonToPayClick(btn1, position);
        } else {
            Drawable drawable = ContextCompat.getDrawable(act, R.drawable.gray_and_transparent);
            int color = ContextCompat.getColor(act, R.color.txt_auxiliary);
            btn1.setTextColor(color);
            btn1.setBackground(drawable);
            btn1.setText(text);
            btn1.setOnClickListener(null);
            btn1.setClickable(false);
        }

    }

    /**
     * Always gives the gold style, sets the text and attaches the toPay handler, the same as the
     * enabled path of setTextViewButtonState.
     */
    private void entryPay(TextView btnRight, boolean enable, String text, int position) {
        int color = ContextCompat.getColor(act, R.color.gold_color);
        Drawable drawable = ContextCompat.getDrawable(act, R.drawable.yellow_and_transparent);
        btnRight.setTextColor(color);
        btnRight.setBackground(drawable);
        btnRight.setText(text);
        setOnButtonToPayClick(btnRight, position);
    }

    /**
     * Passes the order id read at click time together with the position.
     */
    private void setOnButtonToPayClick(TextView btn1, final int position) {
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStateClick != null) {
                    itemStateClick.toPay(orderList.get(position).getOrderId() + "", position);
                }
            }
        });
    }

    private void setOnButtonReciverClick(TextView btnRight, final int position) {
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStateClick != null) {
                    itemStateClick.onBuyAgian(orderList.get(position).getOrderId() + "");
                }
            }
        });
    }

    /**
     * Sends the order id and merger title, both read from orderList at click time. The analytics
     * map uses the key "source" instead of "tag".
     */
    private void setOnButtonCancleClick(TextView btn1, final int position) {
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemStateClick != null) {
                    itemStateClick.onCancelOrder(orderList.get(position).getOrderId() + "", orderList.get(position).getMergerTitle());
                    HashMap<String, String> tag_map = new HashMap<>();
                    tag_map.put("source", "订单列表");
                    UmengStatistics.statistics(act, "EID_OrderList_Cancle", tag_map);
                }
            }
        });
    }

    /**
     * Replaces the list reference and triggers a rebind. Handlers already attached that read
     * orderList at click time will read from the new list.
     */
    public void setNewData(List<MineOrderListBean.DataBean.OrderListBean> orderList) {
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    /**
     * The callbacks receive order ids as decimal strings built from the bean's int id, so id 1024
     * arrives as "1024".
     */
    public interface onOrderItemStateClick {

        void toPay(String orderId, int position);

        void toPayFailment(String orderId);

        void onCancelOrder(String orderId, String title);

        void onComfigGet(String orderId);

        void onComment(String orderId);

        void onBuyAgian(String orderId);

        void onItemClick(String orderId, int position);

        void lookEvaluate(String orderId);

        void onDeleteItem(int position);

        void inToCheckOrder(String orderId);
    }

    /**
     * May be called at any time, because every handler reads the field when it is clicked. Passing
     * null turns all taps into no-ops.
     */
    public void setOnOrderItemStateClick(onOrderItemStateClick itemStateClick) {
        this.itemStateClick = itemStateClick;
    }
}
