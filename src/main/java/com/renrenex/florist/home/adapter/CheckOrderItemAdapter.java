/*
 * Lists delivery options for an order, one FreighRulestListBean per row, and marks the row whose
 * mode string equals the selected mode. getView picks the option's icon from its mode label, shows
 * a coupon label only for the warehouse pickup mode when its freight value is negative, sets the
 * checked or unchecked box and shows the note. Taps only pass the row position to the OnItemClick
 * listener. The checked row changes when a caller supplies a new mode through setNewData.
 */
package com.renrenex.florist.home.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.adapter.AbstractAdapter;
import com.renrenex.florist.home.bean.FreighRulestListBean;
import com.renrenex.florist.utils.LogUtil;

import java.util.List;

/**
 * 选择配送方式
 */
public class CheckOrderItemAdapter<T> extends AbstractAdapter {

    public OnItemClick itemClick;

    /**
     * Selection is by mode text, not position. A row is checked when its getMode() equals this
     * string, so two rows with the same mode would both show as checked, and a null or empty value
     * leaves every row unchecked.
     */
    private String Selectmode;//当前选中的配送方式

    public CheckOrderItemAdapter(Activity act, List<T> list,String mode) {
        super(act, list);
        this.Selectmode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_check_order_gv_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FreighRulestListBean data = (FreighRulestListBean) listData.get(position);
        //物流图片和 物流标签
        Drawable delivery_bg = ContextCompat.getDrawable(act,R.drawable.check_delivery_renrenex);
        String mode = data.getMode();
        int modeKey = data.getModeKey();
        // Hidden up front so a recycled row never keeps the coupon label; only the pickup branch
        // can turn it back on.
        holder.item_delivery_coupon_txt.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mode)){
            if ("宜花配送".equals(mode)){
                holder.item_delivery_coupon_txt.setVisibility(View.GONE);
                delivery_bg = ContextCompat.getDrawable(act,R.drawable.check_delivery_renrenex);
            }else if ("仓库自提".equals(mode)){
                delivery_bg = ContextCompat.getDrawable(act,R.drawable.check_delivery_youself);
                // A freight value of zero or more hides the label; only a negative value shows it.
                if (data.getShowFreight()>=0){
                    holder.item_delivery_coupon_txt.setVisibility(View.GONE);
                }else{
                    holder.item_delivery_coupon_txt.setVisibility(View.VISIBLE);
                }
            }else if ("第三方配送".equals(mode)){
                holder.item_delivery_coupon_txt.setVisibility(View.GONE);
                delivery_bg = ContextCompat.getDrawable(act,R.drawable.check_delivery_other);
            }

        }
        holder.item_delivery_img.setBackground(delivery_bg);
        holder.item_delivery_seayflower.setText(mode);



        //配送方式是否被选选中
        Drawable check_bg = ContextCompat.getDrawable(act,R.drawable.item_check_off);
        // check_bg starts as the unchecked drawable for each row, so a recycled view never carries
        // over the previous row's checked state.
        if (!TextUtils.isEmpty(Selectmode)){
            if (Selectmode.equals(mode)){
                check_bg = ContextCompat.getDrawable(act,R.drawable.item_check_on);
            }else{
                check_bg = ContextCompat.getDrawable(act,R.drawable.item_check_off);
            }
        }
        holder.item_gv_delivery_check.setBackground(check_bg);

        String note = data.getNote();
        holder.item_delivery_spce.setText(note);

        setOnItemClickLayout(holder.item_checkorder_layout,position);

        return convertView;
    }

    private void setOnItemClickLayout(LinearLayout item_checkorder_layout, final int position) {
        item_checkorder_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(" ---------------- item_checkorder_layout item_checkorder_layout " + position);
                if (itemClick!=null){
                    itemClick.deliveryItemClick(position);
                }
            }
        });
    }

    class ViewHolder {
        LinearLayout item_checkorder_layout;
        ImageView item_delivery_img;
        TextView  item_delivery_coupon_txt;
        ImageView item_gv_delivery_check;
        TextView  item_delivery_seayflower;
        TextView  item_delivery_spce;

        public ViewHolder(View v) {
            item_checkorder_layout = v.findViewById(R.id.item_checkorder_layout);
            item_delivery_img = v.findViewById(R.id.item_delivery_img);
            item_delivery_coupon_txt = v.findViewById(R.id.item_delivery_coupon_txt);
            item_gv_delivery_check = v.findViewById(R.id.item_gv_delivery_check);
            item_delivery_seayflower = v.findViewById(R.id.item_delivery_seayflower);
            item_delivery_spce = v.findViewById(R.id.item_delivery_spce);
        }
    }

    /**
     * Swaps the list reference and the selected mode. The rows show them the next time getView
     * runs, since this method doesn't itself call notifyDataSetChanged.
     */
    public void setNewData(List<T> list,String mode) {
        this.listData = list;
        Selectmode = mode;
    }

    interface OnItemClick{
        void  deliveryItemClick(int position);
    }

    public void setOnItemClick(CheckOrderItemAdapter.OnItemClick  itemClick){
        this.itemClick = itemClick;
    }

}
