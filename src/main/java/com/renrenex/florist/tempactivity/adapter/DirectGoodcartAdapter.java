/*
 * Lists shopping-cart products with name, colour, spec, image and a price split into its whole and
 * fractional parts. In edit mode each row shows a check box and a plus/minus counter; otherwise it
 * shows a plain "x" quantity. Both checking and counting go through onDirectItemContrlListener.
 * The adapter flips the check flag on the ProductListBean itself, but it only passes a proposed
 * count and never writes that count to the bean. Unless showAll is set, only the first three
 * products are shown.
 */
package com.renrenex.florist.tempactivity.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.tempactivity.bean.ProductListBean;
import com.renrenex.florist.utils.DensityUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class DirectGoodcartAdapter extends BaseAdapter {

    /**
     * The caller shares this list: getProductList returns this same list, and the check flags set
     * here are written into its beans.
     */
    List<ProductListBean> productList;//购物车的商品
    private Activity act;
    private boolean showAll;//是否显示所有
    private boolean isCheckAll;//是否全选
    private boolean isGoodcartCheckCanEdit;//购物车是否可编辑

    RelativeLayout.LayoutParams params;//布局参数，设置宽和高

    /**
     * The price always has two decimals with '.' as separator, whatever the device locale, and the
     * split in getView depends on that. For example, 3.5 becomes "3.50" and 0.004 becomes "0.00".
     */
    DecimalFormat decimalFormats=new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));


    public DirectGoodcartAdapter(Activity act,List<ProductListBean> productList,boolean showall,boolean isGoodcartCheckCanEdit,boolean isCheckAll){
        this.act=act;
        this.productList=productList;
        this.showAll=showall;
        this.isGoodcartCheckCanEdit=isGoodcartCheckCanEdit;//判断是否是可编辑的
        this.isCheckAll=isCheckAll;
        // The image side is the width from DensityUtil divided by 3.75, so 1080 gives a 288 by 288
        // square. This one params object is given to every row's image in getView.
        int w = (int) (DensityUtil.getWidth(act) / 3.75);
        params = new RelativeLayout.LayoutParams(w, w);
        // This runs after the fields are set because it reads isCheckAll, and it overwrites
        // whatever check state the beans arrived with.
        initDataCheck();//初始化数据
    }

    /**
     * Sets every product's check flag to isCheckAll without redrawing.
     */
    private void initDataCheck(){
        for (int i=0;i<productList.size();i++){
            productList.get(i).setCheck(isCheckAll);
        }
    }


    @Override
    public int getCount() {
        // With 5 products, showAll gives 5 rows and otherwise 3. With 2 products, both modes give
        // 2.
        if(showAll){
            return productList.size();
        }
        if(productList.size()<=3){
            return productList.size();
        }else {
            return 3;
        }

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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(act,R.layout.item_view_direct_goodcart, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position is below getCount, which never exceeds productList.size(), so this get stays in
        // range.
        final ProductListBean productListBean = productList.get(position);
        String productName = productListBean.getProductName();
        // Empty values are written as "" rather than skipped, so a recycled row does not keep the
        // previous product's text.
        if(!TextUtils.isEmpty(productName)){
            holder.direct_goodcart_child_name.setText(productName);//购物车列表名字
        }else{
            holder.direct_goodcart_child_name.setText("");
        }
        String color = productListBean.getColor();
        if(!TextUtils.isEmpty(color)){
            holder.direct_goodcart_child_color.setText("颜色:"+color);//颜色
        }else{
            holder.direct_goodcart_child_color.setText("");
        }
        final String unit = productListBean.getUnit();
        if(!TextUtils.isEmpty(unit)){
            holder.direct_goodcart_child_spec.setText("规格:"+unit);//规格：
        }else{
            holder.direct_goodcart_child_spec.setText("");
        }
        final int count = productListBean.getCount();

        // Edit mode swaps the read-only quantity for the counter. It binds fresh listeners on each
        // call, so a recycled row acts on the product it now shows.
        if(isGoodcartCheckCanEdit){
            //业务操作
            holder.goodcart_child_change_count.setVisibility(View.VISIBLE);//数量显示框
            holder.direct_item_shop_number.setVisibility(View.GONE);//数量隐藏起来

            setChildItemAddClick(holder.goodcart_child_add, position,productListBean);
            setChildItemSubClick(holder.goodcart_child_sub, position,productListBean);
            setChildItemCountClick(holder.goodcart_child_count, position,productListBean);

            holder.goodcart_child_count.setText(count + "");
            Drawable drawable;
            // The box image is chosen from the bean's flag on every bind, which is how a toggle or
            // setCheckAll becomes visible once the list redraws.
            if (productListBean.isCheck()) {//根据传过来的选择状态做相应的处理
                drawable = ContextCompat.getDrawable(act,R.drawable.checkbox_pressed);
            } else {
                drawable = ContextCompat.getDrawable(act,R.drawable.checkbox_normal);
            }
            holder.direct_goodcart_child_check.setBackground(drawable);

            setOnItemCheck(holder.direct_goodcart_child_check_layout, holder.direct_goodcart_child_check, position);
        }else{
            holder.direct_goodcart_child_check.setVisibility(View.GONE);
            holder.goodcart_child_change_count.setVisibility(View.GONE);//数量显示框
            holder.direct_item_shop_number.setVisibility(View.VISIBLE);//数量
            holder.direct_item_shop_number.setText("x"+count);
        }

        //商品图片显示
        holder.direct_goodcart_child_image.setLayoutParams(params);
        // getUrl is treated as a path appended to HttpCoreUrl.WEBIP.
        Glide.with(act).load(HttpCoreUrl.WEBIP+ productListBean.getUrl()).into(holder.direct_goodcart_child_image);

        double floatprice = productListBean.getPrice();

        String prices = decimalFormats.format(floatprice);//double 类型格式化，保留两位位小数
        if(prices!=null){
            // The dot is escaped because split takes a regex. For example, 12.5 formats to "12.50"
            // and fills the two views with "12" and ".50".
            String[] pri = prices.split("\\.");
            if(pri.length>1){
                holder.direct_goodcart_child_price1.setText(pri[0]);
                holder.direct_goodcart_child_price2.setText("."+pri[1]);
            }else{
                // Not reached: the format writes '.' as its decimal separator whatever the locale.
                holder.direct_goodcart_child_price2.setText(".00");
            }
        }

        return convertView;
    }


    class ViewHolder{
        public ViewHolder(View view){
            direct_goodcart_child_name=(TextView)view.findViewById(R.id.direct_goodcart_child_name);
            direct_goodcart_child_color=(TextView)view.findViewById(R.id.direct_goodcart_child_color);
            direct_goodcart_child_spec=(TextView)view.findViewById(R.id.direct_goodcart_child_spec);
            direct_goodcart_child_price1=(TextView)view.findViewById(R.id.direct_goodcart_child_price1);
            direct_goodcart_child_price2=(TextView)view.findViewById(R.id.direct_goodcart_child_price2);
            direct_goodcart_child_image=(ImageView)view.findViewById(R.id.direct_goodcart_child_image);//图片
            direct_goodcart_child_check=(ImageView)view.findViewById(R.id.direct_goodcart_child_check);//选择按钮
            direct_goodcart_child_check_layout=(RelativeLayout)view.findViewById(R.id.direct_goodcart_child_check_layout);//选择框外层布局，扩大点击区域
            goodcart_child_sub=(ImageView)view.findViewById(R.id.goodcart_child_sub);
            goodcart_child_add=(ImageView)view.findViewById(R.id.goodcart_child_add);

            goodcart_child_count=(TextView)view.findViewById(R.id.goodcart_child_count);
            goodcart_child_change_count=(LinearLayout) view.findViewById(R.id.goodcart_child_change_count);

            direct_item_shop_number=(TextView)view.findViewById(R.id.direct_item_shop_number);//数量显示
        }
        TextView direct_goodcart_child_name;
        TextView direct_goodcart_child_color;
        TextView direct_goodcart_child_spec;
        TextView direct_goodcart_child_price1;
        TextView direct_goodcart_child_price2;
        ImageView direct_goodcart_child_image;
        ImageView direct_goodcart_child_check;
        RelativeLayout direct_goodcart_child_check_layout;
        ImageView goodcart_child_sub;
        ImageView goodcart_child_add;
        TextView goodcart_child_count;
        LinearLayout goodcart_child_change_count;

        TextView direct_item_shop_number;
    }



    //父item的选中监听事件
    private void setOnItemCheck(RelativeLayout direct_goodcart_child_check_layout, ImageView direct_goodcart_child_check, final int position) {
        // This toggles the flag on the model, not the image, so the box changes only when the row
        // is bound again.
        direct_goodcart_child_check_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean check = productList.get(position).isCheck();
                productList.get(position).setCheck(!check);
                if(itemListener!=null){
                    itemListener.UpdateProductItemCheckOtherValue();
                }
            }
        });
    }


    //子item改变数量-
    private void setChildItemSubClick(ImageView view, final int position,final ProductListBean productListBean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = productListBean.getCount();
                // A count of 1 or less sends nothing, so the minus button never proposes a count
                // below 1. The bean is not changed here; the listener gets the decremented value
                // and the product id as text.
                if(count>1){
                    count--;
                    if(itemListener!=null){
                        itemListener.onCountSub(count,"" +productListBean.getProductId());
                    }
                }
            }
        });
    }

    //子item改变数量+
    private void setChildItemAddClick(ImageView view, final int position, final ProductListBean productListBean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = productListBean.getCount();
                // A count of 999 or more shows a toast instead. For example, 998 sends 999, and
                // the next tap at 999 is refused, so the button never proposes more than 999.
                if (count >= 999) {
                    Toast.makeText(act,"商品数已超出最大限量",Toast.LENGTH_SHORT).show();
                } else {
                    count++;
                    if (itemListener != null) {
                        itemListener.onCountAdd(count,""+productListBean.getProductId());
                    }
                }
            }
        });
    }

    //数量的点击监听
    private void setChildItemCountClick(TextView view, int position, final ProductListBean productListBean) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * This redraws at once because changing showAll changes getCount.
     */
    public void setShowAll(boolean showAll){
        this.showAll=showAll;
        notifyDataSetChanged();
    }

    /**
     * This rewrites every bean's flag but does not redraw.
     */
    public void setCheckAll(boolean checkAll){
        this.isCheckAll=checkAll;
        initDataCheck();
    }

    /**
     * 监听事件
     */
    public void setOnDirectItemContrlListener(onDirectItemContrlListener onDirectItemContrlListener){
        itemListener=onDirectItemContrlListener;
    }
    //监听接口
    public interface onDirectItemContrlListener{
        /**
         * 影响到其他值的修改，计算数量和金额
         */
        void onCountAdd(int count,String productId);

        void onChangChange();
        void onCountSub(int count, String productId);
        /**
         * 更新其他的子item选择框状态
         */
        void UpdateProductItemCheckOtherValue();
    }

    /**
     * Returns the live list, including any check flags changed by taps.
     */
    public List<ProductListBean> getProductList() {
        return productList;
    }

    //购物车界面设置数据
    public void setProductList(List<ProductListBean> productList) {
        // The new list keeps its beans' own check flags, because initDataCheck is not applied to
        // it.
        this.productList = productList;
        notifyDataSetChanged();
    }
    //购物车界面数量改变监听的回调接口
    onDirectItemContrlListener itemListener;
}
