/*
 * List adapter for a product's member price tiers, where each row shows a tier badge, the tier
 * name and a price range. Rows come from the base adapter's list and are cast to
 * MemberPriceListBean whatever T is. They are formatted with the base class's decimalFormats. A
 * flag chooses between real and masked prices, and setNewData replaces the activity, the list and
 * the flag together, then redraws.
 */
package com.renrenex.florist.shoplist.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.adapter.AbstractAdapter;
import com.renrenex.florist.shoplist.bean.MemberPriceListBean;

import java.util.List;

public class ProductDetailMemberAdapter<T> extends AbstractAdapter {

    /**
     * When false, every row shows a masked price in place of the min–max range.
     */
    private boolean isShowMemberPrice;

    public ProductDetailMemberAdapter(Activity act, List<T> listData, boolean isShowMemberPrice){
        super(act,listData);
        this.isShowMemberPrice = isShowMemberPrice;

    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null){
            view = View.inflate(act,R.layout.item_product_detail_member,null);
            holder = new ViewHolder();
            holder.item_product_detail_image = (ImageView) view.findViewById(R.id.item_product_detail_image);
            holder.item_product_detail_txt = (TextView) view.findViewById(R.id.item_product_detail_txt);
            holder.item_product_detail_price = (TextView) view.findViewById(R.id.item_product_detail_price);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Every element must be a MemberPriceListBean, since any other type throws
        // ClassCastException here.
        MemberPriceListBean memberPriceListBean = (MemberPriceListBean) listData.get(position);
        // Starts as the tier 1 badge, so member values outside 1 to 6 keep this drawable.
        Drawable drawable = ContextCompat.getDrawable(act, R.drawable.member_rute_1);
        int member = memberPriceListBean.getMember();
        switch (member){
            case 1:
                drawable = ContextCompat.getDrawable(act, R.drawable.member_rute_1);
                break;
            case 2:
                drawable = ContextCompat.getDrawable(act, R.drawable.member_rute_2);
                break;
            case 3:
                drawable = ContextCompat.getDrawable(act, R.drawable.member_rute_3);
                break;
            case 4:
                drawable = ContextCompat.getDrawable(act, R.drawable.member_rute_4);
                break;
            case 5:
                drawable = ContextCompat.getDrawable(act, R.drawable.member_rute_5);
                break;
            case 6:
                drawable = ContextCompat.getDrawable(act, R.drawable.member_rute_6);
                break;
        }

        // Set on every bind because a recycled row still holds the previous tier's badge.
        holder.item_product_detail_image.setBackground(drawable);
        holder.item_product_detail_txt.setText(memberPriceListBean.getMemberName());


        // Both bounds are formatted even when the price will be masked.
        String sMinPrice = decimalFormats.format(memberPriceListBean.getMinPrice());
        String sMaxPrice = decimalFormats.format(memberPriceListBean.getMaxPrice());
        if (isShowMemberPrice){
            // With min 12.5, max 30 and a two-decimal format, this gives ¥12.50 - ¥30.00.
            holder.item_product_detail_price.setText("¥"+sMinPrice + " - "+ "¥"+sMaxPrice +"");
        }else{
            holder.item_product_detail_price.setText("¥--" +"");
        }




        return view;
    }

    /**
     * Replaces the context, the rows and price visibility in one step. notifyDataSetChanged then
     * rebinds every visible row with the new values.
     */
    public void setNewData(Activity productDetailActivity, List<T> memberPriceList,boolean priceTime){
        act = productDetailActivity;
        listData = memberPriceList;
        isShowMemberPrice = priceTime;
        notifyDataSetChanged();

    }


    class ViewHolder{
        ImageView item_product_detail_image;
        TextView  item_product_detail_txt;
        TextView  item_product_detail_price;
    }
}
