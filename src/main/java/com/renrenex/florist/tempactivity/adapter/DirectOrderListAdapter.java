/*
 * Binds each order row to a list item view showing up to five circular thumbnails, the order
 * state, the submission time and a right-hand action button. getView reuses row views through
 * ViewHolder, hides every thumbnail slot and then reveals only as many as the order has images. It
 * styles the state text and the button from the state string, then attaches fresh click handlers
 * for the current row. Both button and row clicks go to the one OnItemButtonClick set through
 * setOnItemButtonClick; with none set, clicks do nothing.
 */
package com.renrenex.florist.tempactivity.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.adapter.AbstractAdapter;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.tempactivity.bean.DirectOrderListBean;
import com.renrenex.florist.utils.GlideCircleTransform;

import java.util.List;

/**
 * The type parameter T is not used for binding: getView casts every element to
 * DirectOrderListBean.DataBean.ListBean, so the list passed in must hold only those beans.
 */
public class DirectOrderListAdapter<T> extends AbstractAdapter {
    /**
     * Read at click time, not at bind time, so a listener set after rows are drawn still receives
     * their clicks.
     */
    OnItemButtonClick itemClick;

    public DirectOrderListAdapter(Activity activity , List<T> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView = View.inflate(act, R.layout.item_direct_list_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // act and listData are inherited from AbstractAdapter; an element of any other type throws
        // ClassCastException here.
        DirectOrderListBean.DataBean.ListBean listBean = (DirectOrderListBean.DataBean.ListBean) listData.get(position);

        List<String> urlList = listBean.getImages();
        // All five slots are hidden first because a recycled view keeps the visibility of its
        // previous row: a view that showed five images and is reused for a two-image order would
        // otherwise keep slots 3 to 5 visible.
        holder.direct_list_image1.setVisibility(View.GONE);
        holder.direct_list_image2.setVisibility(View.GONE);
        holder.direct_list_image3.setVisibility(View.GONE);
        holder.direct_list_image4.setVisibility(View.GONE);
        holder.direct_list_image5.setVisibility(View.GONE);
        // The image count picks how many leading slots are shown and filled, in list order. For
        // three URLs, slots 1 to 3 become visible and load urlList index 0 to 2, while slots 4 and
        // 5 stay gone. An empty list matches no case and leaves all five hidden.
        switch (urlList.size()){
            case 1:
                holder.direct_list_image1.setVisibility(View.VISIBLE);
                // Each image path is appended to HttpCoreUrl.WEBIP to form the full URL, and
                // GlideCircleTransform is applied before the bitmap is put into the slot.
                Glide.with(act).load(HttpCoreUrl.WEBIP+urlList.get(0)).transform(new GlideCircleTransform(act)).into(holder.direct_list_image1);
                break;
            case 2:
                holder.direct_list_image1.setVisibility(View.VISIBLE);
                holder.direct_list_image2.setVisibility(View.VISIBLE);
                Glide.with(act).load(HttpCoreUrl.WEBIP+urlList.get(0)).transform(new GlideCircleTransform(act)).into(holder.direct_list_image1);
                Glide.with(act).load(HttpCoreUrl.WEBIP+urlList.get(1)).transform(new GlideCircleTransform(act)).into(holder.direct_list_image2);
                break;
            case 3:
                holder.direct_list_image1.setVisibility(View.VISIBLE);
                holder.direct_list_image2.setVisibility(View.VISIBLE);
                holder.direct_list_image3.setVisibility(View.VISIBLE);
                Glide.with(act).load(HttpCoreUrl.WEBIP+urlList.get(0)).transform(new GlideCircleTransform(act)).into(holder.direct_list_image1);
                Glide.with(act).load(HttpCoreUrl.WEBIP+urlList.get(1)).transform(new GlideCircleTransform(act)).into(holder.direct_list_image2);
                Glide.with(act).load(HttpCoreUrl.WEBIP+urlList.get(2)).transform(new GlideCircleTransform(act)).into(holder.direct_list_image3);
                break;
            case 4:
                holder.direct_list_image1.setVisibility(View.VISIBLE);
                holder.direct_list_image2.setVisibility(View.VISIBLE);
                holder.direct_list_image3.setVisibility(View.VISIBLE);
                holder.direct_list_image4.setVisibility(View.VISIBLE);
                Glide.with(act).load(HttpCoreUrl.WEBIP+urlList.get(0)).transform(new GlideCircleTransform(act)).into(holder.direct_list_image1);
                Glide.with(act).load(HttpCoreUrl.WEBIP+urlList.get(1)).transform(new GlideCircleTransform(act)).into(holder.direct_list_image2);
                Glide.with(act).load(HttpCoreUrl.WEBIP+urlList.get(2)).transform(new GlideCircleTransform(act)).into(holder.direct_list_image3);
                Glide.with(act).load(HttpCoreUrl.WEBIP+urlList.get(3)).transform(new GlideCircleTransform(act)).into(holder.direct_list_image4);
                break;
            case 5:
                holder.direct_list_image1.setVisibility(View.VISIBLE);
                holder.direct_list_image2.setVisibility(View.VISIBLE);
                holder.direct_list_image3.setVisibility(View.VISIBLE);
                holder.direct_list_image4.setVisibility(View.VISIBLE);
                holder.direct_list_image5.setVisibility(View.VISIBLE);
                Glide.with(act).load(HttpCoreUrl.WEBIP+urlList.get(0)).transform(new GlideCircleTransform(act)).into(holder.direct_list_image1);
                Glide.with(act).load(HttpCoreUrl.WEBIP+urlList.get(1)).transform(new GlideCircleTransform(act)).into(holder.direct_list_image2);
                Glide.with(act).load(HttpCoreUrl.WEBIP+urlList.get(2)).transform(new GlideCircleTransform(act)).into(holder.direct_list_image3);
                Glide.with(act).load(HttpCoreUrl.WEBIP+urlList.get(3)).transform(new GlideCircleTransform(act)).into(holder.direct_list_image4);
                Glide.with(act).load(HttpCoreUrl.WEBIP+urlList.get(4)).transform(new GlideCircleTransform(act)).into(holder.direct_list_image5);
                break;
        }
        String state = listBean.getState();
        // The raw state string is shown as is, and the branches below compare it by exact
        // equality, so any other spelling falls through to the final else.
        holder.direct_orderfrom_state.setText(state);
        // The state text picks the button style and the state text colour. Only "待收货" gets the
        // type 2 button. Only "mine_order_cancelen_icon" gets the type 2 text colour. Every other
        // state gets type 1 for both.
        if ("等待电话确认".equals(state)){
            setReightButtonState(holder.direct_list_btn_right,1);
            setRightTextState(holder.direct_orderfrom_state,1);
        }else if("mine_order_cancelen_icon".equals(state)){
            setReightButtonState(holder.direct_list_btn_right,1);
            setRightTextState(holder.direct_orderfrom_state,2);
        }else if("待付款".equals(state)){
            setReightButtonState(holder.direct_list_btn_right,1);
            setRightTextState(holder.direct_orderfrom_state,1);
        }else if("待发货".equals(state)){
            setReightButtonState(holder.direct_list_btn_right,1);
            setRightTextState(holder.direct_orderfrom_state,1);
        }else if("交易成功".equals(state)){
            setReightButtonState(holder.direct_list_btn_right,1);
            setRightTextState(holder.direct_orderfrom_state,1);
        }else if("待收货".equals(state)){
            setReightButtonState(holder.direct_list_btn_right,2);
            setRightTextState(holder.direct_orderfrom_state,1);
        }else{
            setReightButtonState(holder.direct_list_btn_right,1);
            setRightTextState(holder.direct_orderfrom_state,1);
        }

        String datetime = listBean.getCreateDateTime();
        // The creation time is shown after a fixed label prefix, exactly as the bean returns it,
        // with no reformatting.
        holder.direct_order_list_time.setText("清单提交时间:"+datetime);

        // The handlers are attached again on every bind, so the id and state they capture always
        // belong to the row now shown, not to the row the view was first made for. The id becomes
        // a String by concatenation with an empty string.
        setOnItemClickNext(holder.direct_list_btn_right,""+listBean.getId(),listBean.getState());
        setOnItemClickIntoDetail(holder.order_list_item_layout,""+listBean.getId());
        return convertView;
    }

    /**
     * The row layout click reports only the order id, through onItemLayoutClick.
     */
    private void setOnItemClickIntoDetail(LinearLayout orderListItemLayout, final String id) {
        orderListItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClick!=null){
                    itemClick.onItemLayoutClick(id);
                }
            }
        });
    }

    /**
     * Holds the child views looked up once per inflated row so that rebinding a recycled view
     * needs no further findViewById calls.
     */
    class ViewHolder {
        TextView direct_order_list_shop_name,direct_order_list_time,direct_list_item_count,direct_orderfrom_state;
        LinearLayout order_list_item_layout;
        public ImageView direct_list_image1;
        public TextView direct_list_btn_right;
        public ImageView direct_list_image2;
        public ImageView direct_list_image3;
        public ImageView direct_list_image4;
        public ImageView direct_list_image5;
        public ViewHolder(View convertView) {
            order_list_item_layout = (LinearLayout) convertView.findViewById(R.id.order_list_item_layout);
            direct_list_btn_right = (TextView) convertView.findViewById(R.id.direct_list_btn_right);
            direct_orderfrom_state = (TextView) convertView.findViewById(R.id.direct_orderfrom_state);
            direct_order_list_shop_name = (TextView) convertView.findViewById(R.id.direct_order_list_shop_name);
            direct_order_list_time = (TextView) convertView.findViewById(R.id.direct_order_list_time);
            direct_list_item_count = (TextView) convertView.findViewById(R.id.direct_list_item_count);
            direct_list_image1 = (ImageView) convertView.findViewById(R.id.direct_list_image1);
            direct_list_image2 = (ImageView) convertView.findViewById(R.id.direct_list_image2);
            direct_list_image3 = (ImageView) convertView.findViewById(R.id.direct_list_image3);
            direct_list_image4 = (ImageView) convertView.findViewById(R.id.direct_list_image4);
            direct_list_image5 = (ImageView) convertView.findViewById(R.id.direct_list_image5);
        }
    }

    /**
     * Type 1 colours the state text with new_button_bg_red; any other value uses
     * common_txt_color3. Only the colour changes, never the text.
     */
    private void setRightTextState(TextView des,int type) {
        int color;
        if (type==1){
            color= ContextCompat.getColor(act, R.color.new_button_bg_red);
        }else{
            color= ContextCompat.getColor(act, R.color.common_txt_color3);
        }
        des.setTextColor(color);
    }

    /**
     * Type 1 gives the yellow background, yellow text and the "查看详情" label; any other value gives
     * the red background, red text and the "确认收货" label. Text, colour and background are all set
     * in both branches, so a recycled button never keeps the previous row's style.
     */
    private void setReightButtonState(TextView des,int type) {
        int btnColor;
        Drawable btnBg;
        if(type==1){
            btnBg= ContextCompat.getDrawable(act, R.drawable.common_bg_yellow_rect);
            btnColor=  ContextCompat.getColor(act, R.color.yellow_txt_color_all);
            des.setText("查看详情");
        }else{
            btnBg= ContextCompat.getDrawable(act, R.drawable.common_bg_red_rect);
            btnColor= ContextCompat.getColor(act, R.color.new_button_bg_red);
            des.setText("确认收货");
        }
        des.setTextColor(btnColor);
        des.setBackground(btnBg);
    }

    /**
     * The button click reports the id and the state string captured at bind time. The state
     * arrives in the parameter that the interface names type.
     */
    private void setOnItemClickNext(final TextView direct_list_btn_right, final String id, final String state) {
        direct_list_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClick!=null){
                    itemClick.onItemClick(id,state);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns off both kinds of click.
     */
    public void setOnItemButtonClick(OnItemButtonClick itemClick){
        this.itemClick = itemClick;
    }

    /**
     * onItemClick comes from the right-hand button with the order id and its state text;
     * onItemLayoutClick comes from a tap anywhere on the row layout.
     */
    public interface OnItemButtonClick{
        void onItemClick(String id, String type);

        void onItemLayoutClick(String id);
    }
}
