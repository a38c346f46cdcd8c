/*
 * Shows the products of an order being checked out, one ProductListBean per row, with a round
 * thumbnail, name, price, an optional struck-through original price, style, specification and
 * quantity. The constructor fixes a square thumbnail size once, and getView applies it to every
 * row before loading the image. Prices go through one shared DecimalFormat with two decimals and
 * '.' as separator. The selling price is then split so its integer and fraction parts land in
 * separate text views.
 */
package com.renrenex.florist.home.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.CheckOrderShopListBean;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.GlideCircleTransform;
import com.renrenex.florist.utils.LogUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 自定义适配器
 */
public class CheckOrderShopListAdapter extends BaseAdapter {

    private List<CheckOrderShopListBean.DataBean.ProductListBean> productList;
    private Activity act;
    /**
     * Locale.US pins the separator to '.', which the split in getView relies on. The pattern
     * always prints two decimals and at least one integer digit, so 5 becomes "5.00" and 0.456
     * becomes "0.46" under the default half-even rounding.
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));

     private int w = 0;
     private RelativeLayout.LayoutParams params = null;


    public CheckOrderShopListAdapter(Activity act,List<CheckOrderShopListBean.DataBean.ProductListBean> productList) {
        this.act = act;
        this.productList = productList;
        // Side of the square thumbnail: a quarter of DensityUtil.getWidth(act) using integer
        // division, so a width of 1080 gives 270. One LayoutParams instance is shared by all rows.
        w = DensityUtil.getWidth(act) / 4 ;
        params = new RelativeLayout.LayoutParams(w, w);
    }

    @Override
    public int getCount() {
        // productList must be non-null; getItem and getItemId ignore the position and return null
        // and 0.
        return productList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_checkorder_shoplist, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_checkordershop_image);
            holder.name = (TextView) convertView.findViewById(R.id.item_checkordershop_name);
            holder.item_checkordershop_price1 = convertView.findViewById(R.id.item_checkordershop_price1);
            holder.item_checkordershop_price2 = convertView.findViewById(R.id.item_checkordershop_price2);
            holder.item_checkordershop_origin_price = convertView.findViewById(R.id.item_checkordershop_origin_price);
            holder.item_checkordershop_color = convertView.findViewById(R.id.item_checkordershop_color);
            holder.item_checkordershop_desc = convertView.findViewById(R.id.item_checkordershop_desc);
            holder.item_checkordershop_count = convertView.findViewById(R.id.item_checkordershop_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.image.setLayoutParams(params);

        CheckOrderShopListBean.DataBean.ProductListBean data = productList.get(position);
        //图片加载 圆形
        Glide.with(act).load(HttpCoreUrl.WEBIP + data.getImageUrl()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform( new GlideCircleTransform(act)).into(holder.image);

        //商品名称
        holder.name.setText(data.getProductName());
        //商品当前的售价和原价
        double unitPrice = data.getUnitPrice();
        double price = data.getPrice(); //原价
        // The original price is shown only when it differs from the selling price. For example, a
        // unit price of 8.5 and a price of 10 show "¥10.00" struck through beside 8.50.
        if (unitPrice == price){
            holder.item_checkordershop_origin_price.setVisibility(View.GONE);
        }else{
            holder.item_checkordershop_origin_price.setVisibility(View.VISIBLE);
            holder.item_checkordershop_origin_price.setText("¥"+decimalFormats.format(price));
            // OR-ing keeps whatever paint flags are already set. When the prices match, the view
            // is hidden instead, so a strike-through flag left from an earlier row doesn't show.
            holder.item_checkordershop_origin_price.getPaint().setFlags(holder.item_checkordershop_origin_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
         }
        String priceStr = decimalFormats.format(unitPrice);
        LogUtil.i("-------------------- 商品列表 价格 " + priceStr);
        // Splits the integer part from the two decimals, e.g. "12.50" becomes "12" and ".50" in
        // separate views. The format always uses '.' as its decimal separator, so split[1] exists.
        String [] split = priceStr.split("\\.");
        LogUtil.i("-------------------- 商品列表 价格 " + split[0] + split[1]);
        holder.item_checkordershop_price1.setText(split[0]);
        holder.item_checkordershop_price2.setText("."+split[1]);

        //商品款式和商品规格 informationKey informationValue specification
        String informationKey = data.getInformationKey();
        String informationValue = data.getInformationValue();
        // The style line appears only when a key exists; with key "color" and value "red" it reads
        // "color:red".
        if (!TextUtils.isEmpty(informationKey)){
            holder.item_checkordershop_color.setVisibility(View.VISIBLE);
            holder.item_checkordershop_color.setText(informationKey + ":" + informationValue);
        }else{
            holder.item_checkordershop_color.setVisibility(View.GONE);
        }

        String specification = data.getSpecification();
        // A missing specification becomes an empty string, so the label reads just the prefix
        // rather than "null".
        if (TextUtils.isEmpty(specification)) specification = "";
        holder.item_checkordershop_desc.setText("规格:" +specification);
       //商品数量
        int count = data.getCount();
        holder.item_checkordershop_count.setText("X" + count);

        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView name;
        TextView item_checkordershop_price1; //商品的价格
        TextView item_checkordershop_price2;
        TextView item_checkordershop_origin_price;//商品的原价
        TextView item_checkordershop_color;
        TextView item_checkordershop_desc;
        TextView item_checkordershop_count;
    }

}
