/*
 * Binds coupon use-record entries to list rows. Each row shows the discount, title, time, an
 * expandable label and a remark that may be prefixed by a colored type tag. getView inflates a row
 * only when no recycled view is given, and keeps its child views in a ViewHolder stored as the
 * view's tag. Each entry's show flag is state shared between binding and the info click handler:
 * the handler flips the flag and redraws the row at once, and later binds read the flag, so the
 * expanded or collapsed label survives scrolling. setOnItemLayoutClick sends a clicked layout's
 * position to the registered onAbleCouponItemClick listener.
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

public class SelectCouponUseRecordAdapter extends BaseAdapter {
    private Activity act;
    /**
     * Entries are held by reference, not copied. getCount reads the list's size, so it must be
     * non-null. Each entry's show flag is changed in place by the row click handler.
     */
    private List<SelectCouponBean.DataBean.UseListBean> availableList;
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    private boolean isUse;

    public SelectCouponUseRecordAdapter(Activity act, List<SelectCouponBean.DataBean.UseListBean> availableList,boolean isUse) {
        this.act = act;
        this.availableList = availableList;
        this.isUse = isUse;
    }


    @Override
    public int getCount() {
        return availableList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated with a null parent only when the list offers no recycled view. Its
        // holder is attached with setTag, so the else branch can reuse the cached child views
        // without calling findViewById again.
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_select_coupon_record_view, null);
            holder = new ViewHolder();
            holder.price = (TextView) convertView.findViewById(R.id.favor_tv_price_record);//价格
            holder.condition = (TextView) convertView.findViewById(R.id.favor_tv_condition_record);//优惠券名字
            holder.introduce = (TextView) convertView.findViewById(R.id.favor_tv_intro_record);
            holder.use = (TextView) convertView.findViewById(R.id.favor_tv_use_record);
            holder.lable = (TextView) convertView.findViewById(R.id.favor_tv_lable_record);
            holder.time = (TextView) convertView.findViewById(R.id.favor_tv_time_record);
            holder.info= (LinearLayout) convertView.findViewById(R.id.favor_ll_info_record);
            holder.imageView= (ImageView) convertView.findViewById(R.id.favor_iv_arrow_record);
            convertView.setTag(holder);
        } else {
            holder = (SelectCouponUseRecordAdapter.ViewHolder) convertView.getTag();
        }

        final SelectCouponBean.DataBean.UseListBean availableListBean = availableList.get(position);
        // Appending an empty string turns the discount into its default string form. No
        // DecimalFormat is applied to it here.
        holder.price.setText(availableListBean.getDiscount() + "");
        // Each text field is cleared explicitly when its value is empty, because the row may be
        // recycled. Without the else branches, the previous entry's text would stay visible.
        if (!TextUtils.isEmpty(availableListBean.getTitle())){
            holder.condition.setText(availableListBean.getTitle());
        }else {
            holder.condition.setText("");
        }
        if (!TextUtils.isEmpty(availableListBean.getTimeStr())){
            holder.time.setText(availableListBean.getTimeStr());
        }else {
            holder.time.setText("");
        }
        if (!TextUtils.isEmpty(availableListBean.getLabel())){
            holder.lable.setText(availableListBean.getLabel());
        }else {
            holder.lable.setText("");
        }
        // The show flag picks either a multi-line label with the down arrow or a single-line label
        // with the up arrow. This pairing must match the one the click handler below applies.
        if (availableListBean.isShow()){
            holder.lable.setSingleLine(false);
            holder.imageView.setBackgroundResource(R.mipmap.ic_arrow_down);
        }else {
            holder.lable.setSingleLine(true);
            holder.imageView.setBackgroundResource(R.mipmap.ic_arrow_up);
        }
        // When a type is present, the remark is prefixed by a tag built in a
        // SpannableStringBuilder. The span covers exactly the text just appended: length minus
        // text length up to length. Because the tag is the first append, that range starts at 0.
        // For example, a 3-character type padded to 5 characters spans 0 to 5.
        if (!TextUtils.isEmpty(availableListBean.getType())){
            String type = availableListBean.getType();
            SpannableStringBuilder style = new SpannableStringBuilder();
            // The first type string is padded with one space on each side. The other two get two
            // leading spaces and no trailing one. Each type uses its own color resource, passed
            // twice along with transparent.
            if (type.equals("店铺劵")) {
                String text = " " + type + " ";
                style.append(text);
                style.setSpan(new com.renrenex.florist.view.RoundedBackgroundSpan8(
                        ContextCompat.getColor(act, R.color.transparent),
                        ContextCompat.getColor(act, R.color.blue_color),
                        ContextCompat.getColor(act, R.color.blue_color)),
                        style.length() - text.length(),
                        style.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type.equals("自营品类劵")) {
                String text = "  " + type;
                style.append(text);
                style.setSpan(new com.renrenex.florist.view.RoundedBackgroundSpan8(
                        ContextCompat.getColor(act, R.color.transparent),
                        ContextCompat.getColor(act, R.color.main_color),
                        ContextCompat.getColor(act, R.color.main_color)),
                        style.length() - text.length(),
                        style.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (type.equals("自营预售劵")) {
                String text = "  " + type;
                style.append(text);
                style.setSpan(new com.renrenex.florist.view.RoundedBackgroundSpan8(
                        ContextCompat.getColor(act, R.color.transparent),
                        ContextCompat.getColor(act, R.color.yelow_color),
                        ContextCompat.getColor(act, R.color.yelow_color)),
                        style.length() - text.length(),
                        style.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // If the type matches none of the three strings, style stays empty. The introduce view
            // then shows only the remark after a leading space, or nothing at all.
            if (!TextUtils.isEmpty(availableListBean.getRemark())){
                style.append(" " + availableListBean.getRemark());
                holder.introduce.setText(style);
            }else {
                holder.introduce.setText(style);
            }

        }else {
            // Without a type, the remark is shown as plain text with no tag.
            if (!TextUtils.isEmpty(availableListBean.getRemark())){
                holder.introduce.setText(availableListBean.getRemark());
            }else {
                holder.introduce.setText("");
            }

        }
        // The anonymous listener needs a final copy of holder. The listener is replaced on every
        // bind, so it always acts on the entry currently shown in this recycled row.
        final ViewHolder finalHolder = holder;
        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle updates both the entry and the views directly, without
                // notifyDataSetChanged, so only this row is redrawn.
                if (availableListBean.isShow()){
                    availableListBean.setShow(false);
                    finalHolder.lable.setSingleLine(true);
                    finalHolder.imageView.setBackgroundResource(R.mipmap.ic_arrow_up);
                }else {
                    availableListBean.setShow(true);
                    finalHolder.lable.setSingleLine(false);
                    finalHolder.imageView.setBackgroundResource(R.mipmap.ic_arrow_down);
                }
            }
        });

        return convertView;
    }

    /**
     * A click on the given layout reports the bound position to itemclick. Nothing happens if no
     * listener has been set.
     */
    private void setOnItemLayoutClick(LinearLayout layout, final int position) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemclick!=null){
                    itemclick.onCouponItem(position);
                }
            }
        });
    }
    /**
     * Caches a row's child views once per inflated row.
     */
    class ViewHolder {
        TextView price;
        TextView condition;
        TextView introduce;
        TextView use;
        TextView lable;
        TextView time;
        LinearLayout info;
        ImageView imageView;
    }
    /**
     * Optional listener; while it is null, item clicks are ignored.
     */
    onAbleCouponItemClick itemclick;
    public void setOnAbleCouponItemClick(onAbleCouponItemClick itemclick){
        this.itemclick = itemclick;
    }
    public interface onAbleCouponItemClick{
        void onCouponItem(int posstion);
    }

}
