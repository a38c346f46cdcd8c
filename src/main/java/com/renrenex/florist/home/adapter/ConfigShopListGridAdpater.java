/*
 * Shows product tiles in a grid, each with an image, a name, either a formatted price or a
 * selling-time text, and a sell-out marker. The constructor computes a square image size from the
 * screen width once, and every tile reuses the same LayoutParams. getView casts each list element
 * to TheListBean, loads its image with Glide from HttpCoreUrl.WEBIP plus the bean's path, and
 * wires click handlers that pass the position and id to the registered OnConfigShopListClick.
 * priceTime chooses price versus time display, and type decides whether tapping the image area
 * opens the product detail.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.adapter.AbstractAdapter;
import com.renrenex.florist.home.bean.ConfigShopListbean;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.utils.DensityUtil;

import java.util.List;

/**
 * T does not type the elements at use: getView casts every element to TheListBean, so lists must
 * hold that type.
 */
public class ConfigShopListGridAdpater<T> extends AbstractAdapter {
    private String sellingTime;
    private boolean priceTime;
    private String type;

    public ConfigShopListGridAdpater(Activity activity, List<T> listData, String sellingTimes, boolean priceTime, String type) {
        super(activity, listData);
        this.sellingTime = sellingTimes;
        this.priceTime = priceTime;
        this.type = type;

        //给图片控件设置宽高
        imageW = (DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 30)) / 2;

        imgParams = new RelativeLayout.LayoutParams(imageW, imageW);

        int wl = DensityUtil.getWidth(activity) / 4;
        selaOutParams = new RelativeLayout.LayoutParams(wl, wl);
    }

    /**
     * Optional click receiver; when it is null, taps on a tile do nothing.
     */
    OnConfigShopListClick itemClick;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.config_item_sub_gridview, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_sub_image);
            viewHolder.item_sub_name = (TextView) convertView.findViewById(R.id.item_sub_name);
            viewHolder.imageInto = (ImageView) convertView.findViewById(R.id.config_item_sub_into);
            viewHolder.item_sub_price = (TextView) convertView.findViewById(R.id.item_sub_price);
            viewHolder.item_sub_sell_out = (ImageView) convertView.findViewById(R.id.item_sub_sell_out);
            viewHolder.item_sub_image_rl = (RelativeLayout) convertView.findViewById(R.id.item_sub_image_rl);
            viewHolder.item_sub_price_layout = (LinearLayout) convertView.findViewById(R.id.item_sub_price_layout);
            viewHolder.config_item_show_price = (TextView) convertView.findViewById(R.id.config_item_show_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The same params instance is applied to both the container and the image on every bind,
        // so both are imageW square whether the view is new or recycled.
        viewHolder.item_sub_image_rl.setLayoutParams(imgParams);
        viewHolder.image.setLayoutParams(imgParams);
        ConfigShopListbean.DataBean.TheListBean theListBean = (ConfigShopListbean.DataBean.TheListBean) listData.get(position);

        String image = theListBean.getImage();
        // The URL is WEBIP concatenated directly with the bean's path; flower_list_def is shown if
        // loading fails.
        Glide.with(act).load(HttpCoreUrl.WEBIP + image).error(R.drawable.flower_list_def).into(viewHolder.image);
        // true shows the price layout and hides the time text; false does the opposite and shows
        // "" + sellingTime, which prints "null" when sellingTime is null.
        if (priceTime) {
            viewHolder.item_sub_price_layout.setVisibility(View.VISIBLE);
            //这会进行价格显示
            viewHolder.config_item_show_price.setVisibility(View.GONE);
            double price = theListBean.getPrice();
            viewHolder.item_sub_price.setText(decimalFormats.format(price));
        } else {
            viewHolder.item_sub_price_layout.setVisibility(View.GONE);
            //这会进行时间显示
            viewHolder.config_item_show_price.setVisibility(View.VISIBLE);
            viewHolder.config_item_show_price.setText("" + sellingTime);

        }
        String name = theListBean.getProductName();
        if (!TextUtils.isEmpty(name)) {
            viewHolder.item_sub_name.setText(name);
        }
        // When isOutSold() is true, the sell-out image is hidden. When it is false, the image is
        // shown with the search_saleout_grid background and the price text becomes "--". This runs
        // after the price branch, so it replaces the formatted price.
        if (theListBean.isOutSold()) {
            viewHolder.item_sub_sell_out.setVisibility(View.GONE);
        } else {
            viewHolder.item_sub_sell_out.setVisibility(View.VISIBLE);
            viewHolder.item_sub_price.setText("--");
            Drawable drawable = ContextCompat.getDrawable(act, R.drawable.search_saleout_grid);
            viewHolder.item_sub_sell_out.setBackground(drawable);
        }
        // The add-to-cart handler is set for every tile, with the id converted to a String.
        setInPopGoodCart(viewHolder.imageInto, position, theListBean.getId() + "");
        // The detail handler is set only when type is neither "优惠套餐" nor "自由搭配".
        if (!"优惠套餐".equals(type)) {
            if (!"自由搭配".equals(type))
                //进入商品详情的点击事件
                setInToShopDetail(viewHolder.item_sub_image_rl, position, theListBean.getId());
        }
        return convertView;
    }

    private void setInToShopDetail(RelativeLayout imageView, final int position, final String Id) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemClick != null)
                    itemClick.inToShopDetail(position, Id);
            }
        });
    }

    /**
     * 商品的加号
     *
     * @param imageView
     * @param position
     */
    private void setInPopGoodCart(ImageView imageView, final int position, final String Id) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemClick != null)
                    itemClick.popGoodCart(position, Id);
            }
        });
    }

    class ViewHolder {
        private ImageView image;
        private TextView item_sub_name;
        private ImageView imageInto;
        private TextView item_sub_price;
        private ImageView item_sub_sell_out;
        private RelativeLayout item_sub_image_rl;
        private LinearLayout item_sub_price_layout;
        private TextView config_item_show_price;
    }

    /**
     * Updates the list, selling time and price flag and redraws; type keeps the value given to the
     * constructor.
     */
    public void setNewData(List<T> data, String sellingTimes, boolean priceTime, String type) {
        this.listData = data;
        this.sellingTime = sellingTimes;
        this.priceTime = priceTime;
        notifyDataSetChanged();
    }

    RelativeLayout.LayoutParams imgParams;
    private int imageW;
    RelativeLayout.LayoutParams selaOutParams;

    /**
     * popGoodCart fires from the tile's into-cart image and inToShopDetail from the image area,
     * both with the tile position and product id.
     */
    public interface OnConfigShopListClick {
        void popGoodCart(int position, String Id);

        void inToShopDetail(int position, String shopId);//进入商品
    }

    public void setOnConfigShopListClick(OnConfigShopListClick listClick) {
        this.itemClick = listClick;
    }

}
