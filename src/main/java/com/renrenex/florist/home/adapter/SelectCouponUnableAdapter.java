/*
 * Binds coupons that cannot be used, for display only. Each row shows the discount, title, time
 * and label, plus a type tag styled as a span and followed by the remark. Tapping the info area
 * toggles whether the label is expanded, and that state is kept in each bean so it survives
 * recycling. Unlike the usable list, this adapter sets no selection backgrounds, has no occupied
 * case and reports no item taps. Rows are reused through ViewHolder, and every text field is
 * rewritten on each bind.
 */
package com.renrenex.florist.home.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.SelectCouponBean;
import com.renrenex.florist.view.RoundedBackgroundSpan8;

import java.text.DecimalFormat;
import java.util.List;

public class SelectCouponUnableAdapter extends BaseAdapter {
    private Activity act;
    private List<SelectCouponBean.DataBean.UsableNotListBean> unavailableList;
    private boolean isUse;
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");

    public SelectCouponUnableAdapter(Activity act, List<SelectCouponBean.DataBean.UsableNotListBean> unavailableList, boolean isUse) {
        this.act = act;
        this.unavailableList = unavailableList;
        this.isUse = isUse;
    }

    @Override
    public int getCount() {
        return unavailableList.size();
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
            // Uses its own layout and the _unuse view ids; the use text is looked up, but getView
            // never sets anything on it.
            view = View.inflate(act, R.layout.item_select_coupon_un_view,null);
            holder = new ViewHolder();
            holder.price = (TextView) view.findViewById(R.id.favor_tv_price_unuse);
            holder.condition = (TextView) view.findViewById(R.id.favor_tv_condition_unuse);
            holder.introduce = (TextView) view.findViewById(R.id.favor_tv_intro_unuse);
            holder.use = (TextView) view.findViewById(R.id.favor_tv_use_unuse);
            holder.lable = (TextView) view.findViewById(R.id.favor_tv_lable_unuse);
            holder.time = (TextView) view.findViewById(R.id.favor_tv_time_unuse);
            holder.info = (LinearLayout) view.findViewById(R.id.favor_ll_info_unuse);
            holder.imageView = (ImageView) view.findViewById(R.id.favor_iv_arrow_unuse);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final SelectCouponBean.DataBean.UsableNotListBean unavailableListBean = unavailableList.get(i);
        // Appending "" turns the discount into text in its default string form.
        holder.price.setText(unavailableListBean.getDiscount() + "");

        // Empty or null values are written as "" so a recycled row never keeps the previous
        // coupon's text.
        if (!TextUtils.isEmpty(unavailableListBean.getTitle())) {
            holder.condition.setText(unavailableListBean.getTitle());
        } else {
            holder.condition.setText("");
        }
        if (!TextUtils.isEmpty(unavailableListBean.getTimeStr())) {
            holder.time.setText(unavailableListBean.getTimeStr());
        } else {
            holder.time.setText("");
        }
        if (!TextUtils.isEmpty(unavailableListBean.getLabel())) {
            holder.lable.setText(unavailableListBean.getLabel());
        } else {
            holder.lable.setText("");
        }

        // The builder starts empty, so each span covers exactly the appended tag; in the first
        // case, a type of length n gives s a length of n + 2 and a span from 0 to n + 2. Any type
        // other than the three known ones leaves the builder empty.
        if (!TextUtils.isEmpty(unavailableListBean.getType())) {
            String type = unavailableListBean.getType();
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
            // The remark goes after the span, and SPAN_EXCLUSIVE_EXCLUSIVE does not extend over
            // text appended at its end, so the remark stays unstyled.
            if (!TextUtils.isEmpty(unavailableListBean.getRemark())) {
                builder.append(" " + unavailableListBean.getRemark());
                holder.introduce.setText(builder);
            } else {
                holder.introduce.setText(builder);
            }
        } else {
            // With no type, the remark is shown as plain text, or "" when it is empty.
            if (!TextUtils.isEmpty(unavailableListBean.getRemark())) {
                holder.introduce.setText(unavailableListBean.getRemark());
            } else {
                holder.introduce.setText("");
            }
        }

        final ViewHolder finalHolder = holder;
        // Restores the expanded state from the bean: true shows the label on several lines with
        // the down arrow, and false shows one line with the up arrow.
        holder.lable.setSingleLine(!unavailableListBean.isShow());
        holder.imageView.setBackgroundResource(unavailableListBean.isShow() ? R.mipmap.ic_arrow_down : R.mipmap.ic_arrow_up);
        // The listener is reset on every bind, so it always flips the bean currently shown in this
        // row and updates that row's views.
        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the bean's flag and changes the label and arrow in place without
                // notifyDataSetChanged; the next bind reads the same flag back.
                if (unavailableListBean.isShow()) {
                    unavailableListBean.setShow(false);
                    finalHolder.lable.setSingleLine(true);
                    finalHolder.imageView.setBackgroundResource(R.mipmap.ic_arrow_up);
                } else {
                    unavailableListBean.setShow(true);
                    finalHolder.lable.setSingleLine(false);
                    finalHolder.imageView.setBackgroundResource(R.mipmap.ic_arrow_down);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        TextView price;
        TextView condition;
        TextView introduce;
        TextView use;
        LinearLayout info;
        TextView lable;
        TextView time;
        ImageView imageView;
    }
}
