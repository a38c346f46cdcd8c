/*
 * Fills a product grid from merchant beans: each cell gets a square, round-cornered image loaded
 * with Glide from HttpCoreUrl.WEBIP plus the bean's image path, the product name, and a sold-out
 * overlay when the bean is sold. Cell size is fixed at construction as half of the screen width
 * less padding, and one layout params object is shared by all cells. Taps on a cell's layout hand
 * that cell's bean to the listener's onItemClick. setNewData swaps the product list without
 * changing the cell size.
 */
package com.renrenex.florist.shoplist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.shoplist.bean.FlowerProudctListBean;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.text.DecimalFormat;
import java.util.List;

public class SubViewGridAdpater extends BaseAdapter implements View.OnClickListener {


    /**
     * At least one integer digit and exactly two decimals, for example 12.5 formats as "12.50".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    Activity act;
    List<FlowerProudctListBean.DataBean.MerchantListBean> products;
    private int member;
    private boolean isLogin;
    RelativeLayout.LayoutParams params , params1 ;
    int width  ;
    private boolean priceTime = false  ;
    private int section  ;
    private String sellingTime ;
    boolean checked ;
    private int scale ;



    /**
     * Cell width is half of screen width minus padding, using integer division: 1080 and 40 give
     * (1080 - 40) / 2 = 520, so images are 520 by 520 pixels.
     */
    public SubViewGridAdpater(Activity act, List<FlowerProudctListBean.DataBean.MerchantListBean> products ,
                              int screenWidth , int lrPadding , int scale , boolean
                                      priceTime ,String sellingTime ,int member , boolean isLogin){
        this.act = act;
        this.priceTime = priceTime ;
        this.sellingTime = sellingTime ;
        this.products = products;
        this.member = member;
        this.isLogin = isLogin ;
        this.scale = scale ;
        width = (screenWidth - lrPadding) /2 ;
        params= new RelativeLayout.LayoutParams(width,width);
    }
    @Override
    public int getCount() {
        if(products==null){
            return 0;
        }
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, and getItemId always returns 0; the bean reaches callers through the click
        // listener instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    class ViewHolder {
        ZQImageViewRoundOval image;
        TextView item_sub_name;
        LinearLayout item_sub_sell_out ;
        RelativeLayout item_shoplist_sub_layout ;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(act, R.layout.item_sub_gridview, null);
            viewHolder.image = (ZQImageViewRoundOval)convertView.findViewById(R.id.item_sub_image);
            viewHolder.item_sub_name = (TextView) convertView.findViewById(R.id.item_sub_name);
            viewHolder.item_sub_sell_out = (LinearLayout) convertView.findViewById(R.id.item_sub_sale_out);
            viewHolder.item_shoplist_sub_layout = (RelativeLayout) convertView.findViewById(R.id.item_shoplist_sub_layout);
            convertView.setTag(viewHolder);
        }else{
            viewHolder =(ViewHolder) convertView.getTag();
        }
        final FlowerProudctListBean.DataBean.MerchantListBean bean = products.get(position);
        // Every image shares the one square params object built in the constructor.
        viewHolder.image.setLayoutParams(params);
        viewHolder.image.setType(1);
        viewHolder.image.setRoundRadius(16);

        // If the load fails, the default flower drawable is shown.
        Glide.with(act).load(HttpCoreUrl.WEBIP + products.get(position).getImageUrl()).error(R.drawable.flower_list_def).into(viewHolder.image);

        if (!TextUtils.isEmpty(products.get(position).getSpuName())) {
            viewHolder.item_sub_name.setText(products.get(position).getSpuName());
        } else {
            viewHolder.item_sub_name.setText(products.get(position).getSpuName());
        }

        // Both branches set visibility, so a recycled cell never keeps the previous cell's
        // sold-out overlay.
        if (products.get(position).isSold()) {
            viewHolder.item_sub_sell_out.setVisibility(View.VISIBLE);
        } else {
            viewHolder.item_sub_sell_out.setVisibility(View.GONE);
        }

        // Rebound on every getView so the listener captures the bean shown now, not the one a
        // recycled view first held.
        setOnSubItemClick(viewHolder.item_shoplist_sub_layout ,products.get(position)) ;



        return convertView;
    }

    private void setOnSubItemClick(RelativeLayout item_shoplist_sub_layout, final FlowerProudctListBean.DataBean.MerchantListBean merchantListBean) {
        item_shoplist_sub_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is set are ignored.
                if(null!=mOnSubItemClickListener){
                    mOnSubItemClickListener.onItemClick(view , merchantListBean);

                }

            }
        });
    }

    /**
     * 单个item的大图片点击事件
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.item_sub_image:
                if(null!=mOnSubItemClickListener){
                    mOnSubItemClickListener.onItemClick(v ,(FlowerProudctListBean.DataBean.MerchantListBean)v.getTag());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Both click paths in this adapter report through onItemClick.
     */
    public interface OnViewSubItemClickListener{
        public void  onSubItemClick(View v ,FlowerProudctListBean.DataBean.MerchantListBean merchantListBean);
        public  void onItemClick(View v ,FlowerProudctListBean.DataBean.MerchantListBean merchantListBean);
    }

    private OnViewSubItemClickListener mOnSubItemClickListener = null;

    public void setOnSubItemClickListener(OnViewSubItemClickListener listener){
        mOnSubItemClickListener = listener;
    }

    /**
     * Only the product list is replaced; cell size and the other constructor settings stay as
     * built.
     */
    public void setNewData(List<FlowerProudctListBean.DataBean.MerchantListBean> products ,int screeentWidth  , int sectionSpace ,int scale ,boolean showPrice  ,int section){
        this.products = products;
        notifyDataSetChanged();
    }

    public void setIsShowPic(boolean isShowPic) {
        this.checked = isShowPic;
    }
}
