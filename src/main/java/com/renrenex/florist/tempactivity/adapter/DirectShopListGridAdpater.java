/*
 * Binds product entries to a two-column grid where each cell shows an image, a name and a
 * formatted price. The constructor computes one cell width from the screen and shares the same
 * LayoutParams objects across every cell on each bind. Taps on the image area and on the small
 * image go to the OnConfigShopListClick set through setOnConfigShopListClick, with the position
 * and product id.
 */
package com.renrenex.florist.tempactivity.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.adapter.AbstractAdapter;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.tempactivity.bean.TempDirectBean;
import com.renrenex.florist.utils.DensityUtil;

import java.util.List;

/**
 * As with the other generic adapters, every element is cast to
 * TempDirectBean.DataBean.TheListBean, so the list must hold only that type.
 */
public class DirectShopListGridAdpater<T> extends AbstractAdapter {
    /**
     * These two LayoutParams instances are created once and set on the views of every cell, so all
     * cells share the same width.
     */
    private RelativeLayout.LayoutParams imgParams;
    private RelativeLayout.LayoutParams layoutParams;
    private boolean priceTime;

    public DirectShopListGridAdpater(Activity activity, List<T> listdata,boolean priceTime) {
        super(activity, listdata);
        this.priceTime = priceTime;
        // The width is half of the DensityUtil.getWidth value after subtracting
        // dip2px(activity,30), using integer division: if those return 1080 and 91, width is (1080
        // - 91) / 2 = 494. The image and its container are square at that width, and the outer
        // cell has that width and match_parent height.
        int width = (DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity,30))/2;
        this.imgParams = new RelativeLayout.LayoutParams(width,width);
        this.layoutParams = new RelativeLayout.LayoutParams(width,ViewGroup.LayoutParams.MATCH_PARENT);
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view==null){
            view = View.inflate(act, R.layout.direct_item_gridview, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // The params are applied on every bind rather than only at inflation.
        holder.image.setLayoutParams(imgParams);
        holder.direct_item_sub_image_rl.setLayoutParams(imgParams);
        holder.item_shoplist_sub_layout.setLayoutParams(layoutParams);
        TempDirectBean.DataBean.TheListBean children = (TempDirectBean.DataBean.TheListBean) listData.get(i);

        double price = children.getPrice();

        String pro_name = children.getProductName();
        // decimalFormats is inherited from AbstractAdapter, so the price format is defined there.
        holder.item_sub_price.setText(decimalFormats.format(price));
        if (!TextUtils.isEmpty(pro_name)){
            holder.item_sub_name.setText(pro_name);
        }else {
            holder.item_sub_name.setText("");
        }

        // The image path is appended to HttpCoreUrl.WEBIP. flower_list_def is shown while loading
        // and if the load fails, so a recycled cell does not keep the previous product's picture
        // when a load fails.
        Glide.with(act).load(HttpCoreUrl.WEBIP+children.getImage()).placeholder(R.drawable.flower_list_def).error(R.drawable.flower_list_def).into(holder.image);

        // Both handlers are reattached on each bind so their captured position and id match the
        // current item. The id is a long here, turned into a String for both callbacks.
        setInPopGoodCart(holder.imageInto,i,""+children.getId());
        setInToShopDetail(holder.direct_item_sub_image_rl,i,children.getId());
        return view;
    }

    /**
     * A tap on the image container calls inToShopDetail with the position and id; with no listener
     * set, nothing happens.
     */
    private void setInToShopDetail(RelativeLayout direct_item_sub_image_rl, final int i, final long id) {
        direct_item_sub_image_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClick!=null){
                    itemClick.inToShopDetail(i,""+id);
                }
            }
        });
    }

    /**
     * A tap on the small image calls popGoodCart with the position and the id string.
     */
    private void setInPopGoodCart(ImageView imgGoodCart, final int i, final String id) {
        imgGoodCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClick!=null){
                    itemClick.popGoodCart(i,id);
                }
            }
        });
    }

    class ViewHolder{
        public RelativeLayout direct_item_sub_image_rl;
        TextView item_sub_name;
        TextView item_sub_price;
        ImageView image;
        ImageView imageInto;
        RelativeLayout item_shoplist_sub_layout;
        public ViewHolder(View view){
            item_shoplist_sub_layout = (RelativeLayout) view.findViewById(R.id.item_shoplist_sub_layout);
            image = (ImageView) view.findViewById(R.id.direct_item_sub_image);
            item_sub_name = (TextView) view.findViewById(R.id.direct_item_sub_name);
            imageInto = (ImageView) view.findViewById(R.id.direct_item_sub_into);
            item_sub_price = (TextView) view.findViewById(R.id.direct_item_sub_price);
            direct_item_sub_image_rl = (RelativeLayout) view.findViewById(R.id.direct_item_sub_image_rl);
        }
    }
    private String type;


    /**
     * Swaps the list reference and the flag, then redraws every visible cell from the new data.
     */
    public void setNewData(List<T> listdata, boolean priceTime){
        this.listData = listdata;
        this.priceTime = priceTime;
        notifyDataSetChanged();
    }

    /**
     * The field is read when a click happens, so replacing it also redirects clicks on cells
     * already shown.
     */
    public void setOnConfigShopListClick(OnConfigShopListClick itemClick){
        this.itemClick = itemClick;
    }

    OnConfigShopListClick itemClick;

    public interface OnConfigShopListClick{
        void inToShopDetail(int position,String id);

        void popGoodCart(int position, String id);

    }
}
