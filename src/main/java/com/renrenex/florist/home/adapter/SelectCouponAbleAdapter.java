/*
 * Binds the usable coupons a user can pick from. An occupied coupon has its whole content block
 * hidden. Any other coupon gets a background pair chosen by its alreadySelect flag, its discount,
 * title, time and label, and a type tag styled as a span followed by the remark. Each row also
 * gets an expand/collapse toggle for the label, whose state is kept in the bean, and when isUse is
 * set a use text that opens MainActivity. Tapping the content block forwards the position to
 * onAbleCouponItemClick. The adapter never changes alreadySelect itself, so the caller updates the
 * beans and refreshes the list.
 */
package com.renrenex.florist.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.activity.MainActivity;
import com.renrenex.florist.home.bean.SelectCouponBean;
import com.renrenex.florist.view.RoundedBackgroundSpan8;

import java.text.DecimalFormat;
import java.util.List;

public class SelectCouponAbleAdapter extends BaseAdapter {
    private Activity act;
    private List<SelectCouponBean.DataBean.UsableListBean> availableList;
    /**
     * Fixed at construction: when true, every bound row's use text gets a listener that opens
     * MainActivity; when false, this adapter sets none.
     */
    private boolean isUse;
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");

    public SelectCouponAbleAdapter(Activity act, List<SelectCouponBean.DataBean.UsableListBean> availableList, boolean isUse) {
        this.act = act;
        this.availableList = availableList;
        this.isUse = isUse;
    }

    @Override
    public int getCount() {
        return availableList.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            view = View.inflate(act, R.layout.item_select_coupon_view,null);
            holder = new ViewHolder();
            holder.price = (TextView) view.findViewById(R.id.favor_tv_price);
            holder.condition = (TextView) view.findViewById(R.id.favor_tv_condition);
            holder.introduce = (TextView) view.findViewById(R.id.favor_tv_intro);
            holder.use = (TextView) view.findViewById(R.id.favor_tv_use);
            holder.lable = (TextView) view.findViewById(R.id.favor_tv_lable);
            holder.time = (TextView) view.findViewById(R.id.favor_tv_time);
            holder.info = (LinearLayout) view.findViewById(R.id.favor_ll_info);
            holder.imageView = (ImageView) view.findViewById(R.id.favor_iv_arrow);
            holder.up = (LinearLayout) view.findViewById(R.id.item_coupon_able_layout);
            holder.down = (RelativeLayout) view.findViewById(R.id.item_coupon_use_bottom);
            holder.all = (LinearLayout) view.findViewById(R.id.discount_ll_selected);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final SelectCouponBean.DataBean.UsableListBean availableListBean = availableList.get(i);
        // An occupied coupon only hides the block and skips binding, so a recycled row keeps its
        // older texts and listeners, just hidden.
        if (availableListBean.isOccupy()){
            holder.all.setVisibility(View.GONE);
        }else {
            holder.all.setVisibility(View.VISIBLE);
            // Upper and lower backgrounds are always set as a pair, so both halves of the coupon
            // show the same selected or unselected state.
            if (availableListBean.isAlreadySelect()) {
                holder.up.setBackgroundResource(R.mipmap.youhuijian_xuanzhong_shang);
                holder.down.setBackgroundResource(R.mipmap.youhuijuan_xuanzhong_xia);
            } else {
                holder.up.setBackgroundResource(R.mipmap.youhuiquan_shang);
                holder.down.setBackgroundResource(R.mipmap.youhuiquan_xia);
            }
            // Appending "" turns the discount into text in its default string form.
            holder.price.setText(availableListBean.getDiscount() + "");
            // Empty or null values are written as "" so a recycled row never shows the previous
            // coupon's text.
            if (!TextUtils.isEmpty(availableListBean.getTitle())) {
                holder.condition.setText(availableListBean.getTitle());
            } else {
                holder.condition.setText("");
            }
            if (!TextUtils.isEmpty(availableListBean.getTimeStr())) {
                holder.time.setText(availableListBean.getTimeStr());
            } else {
                holder.time.setText("");
            }
            if (!TextUtils.isEmpty(availableListBean.getLabel())) {
                holder.lable.setText(availableListBean.getLabel());
            } else {
                holder.lable.setText("");
            }
            // isShow true means expanded, with the label on several lines and the down arrow;
            // false collapses it to one line with the up arrow. Reading it from the bean restores
            // each coupon's state after scrolling.
            holder.lable.setSingleLine(!availableListBean.isShow());
            holder.imageView.setBackgroundResource(availableListBean.isShow()
                    ? R.mipmap.ic_arrow_down : R.mipmap.ic_arrow_up);

            // The builder starts empty, so builder.length() minus s.length() is 0 and each span
            // covers exactly the appended tag. In the first case, a type of length n gives s a
            // length of n + 2 and a span from 0 to n + 2. Each of the three known types gets its
            // own colour, and any other non-empty type leaves the builder empty.
            if (!TextUtils.isEmpty(availableListBean.getType())) {
                String type = availableListBean.getType();
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if (type.equals("店铺劵")) {
                    String s = " " + type + " ";
                    builder.append(s);
                    builder.setSpan(new RoundedBackgroundSpan8(
                                    ContextCompat.getColor(act, R.color.transparent),
                                    ContextCompat.getColor(act, R.color.blue_color),
                                    ContextCompat.getColor(act, R.color.blue_color)),
                            builder.length() - s.length(), builder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (type.equals("自营品类劵")) {
                    String s = "  " + type;
                    builder.append(s);
                    builder.setSpan(new RoundedBackgroundSpan8(
                                    ContextCompat.getColor(act, R.color.transparent),
                                    ContextCompat.getColor(act, R.color.main_color),
                                    ContextCompat.getColor(act, R.color.main_color)),
                            builder.length() - s.length(), builder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (type.equals("自营预售劵")) {
                    String s = "  " + type;
                    builder.append(s);
                    builder.setSpan(new RoundedBackgroundSpan8(
                                    ContextCompat.getColor(act, R.color.transparent),
                                    ContextCompat.getColor(act, R.color.yelow_color),
                                    ContextCompat.getColor(act, R.color.yelow_color)),
                            builder.length() - s.length(), builder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The remark is appended after the span is set, and SPAN_EXCLUSIVE_EXCLUSIVE does
                // not grow over text added at its end, so the remark follows the tag in plain
                // style after one space.
                if (!TextUtils.isEmpty(availableListBean.getRemark())) {
                    builder.append(" " + availableListBean.getRemark());
                    holder.introduce.setText(builder);
                } else {
                    holder.introduce.setText(builder);
                }
            } else {
                // With no type, the remark is shown as plain text, or "" when it is empty.
                if (!TextUtils.isEmpty(availableListBean.getRemark())) {
                    holder.introduce.setText(availableListBean.getRemark());
                } else {
                    holder.introduce.setText("");
                }
            }

            final ViewHolder finalHolder = holder;
            holder.info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the bean's flag and updates the label and arrow in place without
                    // notifyDataSetChanged; the bean carries the state into the next bind.
                    if (availableListBean.isShow()) {
                        availableListBean.setShow(false);
                        finalHolder.lable.setSingleLine(true);
                        finalHolder.imageView.setBackgroundResource(R.mipmap.ic_arrow_up);
                    } else {
                        availableListBean.setShow(true);
                        finalHolder.lable.setSingleLine(false);
                        finalHolder.imageView.setBackgroundResource(R.mipmap.ic_arrow_down);
                    }
                }
            });

            if (isUse) {
                holder.use.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens MainActivity with the fixed extras flag 2, categoryId "0" and
                        // isPresell "0".
                        Intent intent = new Intent(act, MainActivity.class);
                        intent.putExtra("flag", 2);
                        intent.putExtra("categoryId", "0");
                        intent.putExtra("isPresell", "0");
                        act.startActivity(intent);
                    }
                });
            }

            // Reset on every bind so a recycled row reports its current position i.
            setOnItemLayoutClick(holder.all, i);
        }

        return view;
    }

    /**
     * Forwards the position captured at bind time to the registered listener; with no listener,
     * the tap does nothing.
     */
    private void setOnItemLayoutClick(LinearLayout layout, final int i) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemclick != null) {
                    itemclick.onCouponItem(i);
                }
            }
        });
    }

    class ViewHolder {
        TextView price;
        TextView condition;
        TextView introduce;
        TextView use;
        LinearLayout info;
        TextView lable;
        TextView time;
        LinearLayout up;
        RelativeLayout down;
        ImageView imageView;
        LinearLayout all;
    }

    /**
     * Null until setOnAbleCouponItemClick is called; until then, block taps are ignored.
     */
    onAbleCouponItemClick itemclick;

    public void setOnAbleCouponItemClick(onAbleCouponItemClick itemClick) {
        this.itemclick = itemClick;
    }

    public interface onAbleCouponItemClick {
        void onCouponItem(int position);
    }
}
