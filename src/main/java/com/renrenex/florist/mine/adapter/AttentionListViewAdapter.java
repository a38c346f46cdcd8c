/*
 * Binds a list of followed products to reusable ListView rows. Each row shows a checkbox, name,
 * image, sold-out and label badges, a price or a price-reveal time, and the unit. Checkbox changes
 * are written back into each bean's select flag, and row taps go to the listener given through
 * setonItemLayoutclick. setNewData swaps the list and the priceTime, sellingTime and member
 * values, then triggers a redraw; those three values choose which price text a row gets.
 */
package com.renrenex.florist.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.mine.bean.AttentionListBean;
import com.renrenex.florist.utils.DensityUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class AttentionListViewAdapter extends BaseAdapter {
    private Context context;
    private List<AttentionListBean.DataBean.SpuListBean> list;
    /**
     * Always two decimals, with Locale.US symbols so the separator is '.', which the split on
     * "\\." in getView relies on; e.g. 12.5 formats as "12.50" and 3 as "3.00".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
    private LayoutInflater mInflater;

    private boolean priceTime;
    private int sellingTime;
    private int member;
    LinearLayout.LayoutParams params;
    int w;
    /**
     * Stays null until setonItemLayoutclick is called; taps are ignored while it is null.
     */
    onItemLayoutclick layoutClick;

    public AttentionListViewAdapter(Context context, List<AttentionListBean.DataBean.SpuListBean> productFollowList, boolean priceTime, int sellingTime, int member) {
        this.context = context;
        this.list = productFollowList;
        this.priceTime = priceTime;
        this.sellingTime = sellingTime;
        this.member = member;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Square thumbnail side: the width from DensityUtil.getWidth divided by 3.7, rounded by
        // adding 0.5 before the int cast; e.g. 1080 / 3.7 ≈ 291.9, plus 0.5 gives 292.
        w = (int) (DensityUtil.getWidth(context) / 3.7 + 0.5);
        // A single params instance, applied to every row's image container in getView.
        params = new LinearLayout.LayoutParams(w, w);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;
        // A new row is inflated and its view lookups cached in a holder only when there is no
        // recycled view. Because rows are reused, each branch below sets both the shown and the
        // hidden state, so nothing from a previously bound item is left over.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_attention_activity, parent, false);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.iv_attention_flower_layout.setLayoutParams(params);
        //设置监听
        setCheckBox(position, mHolder);
        setOnItemLayoutClick(mHolder.item_attention_layout, position);
        //设置内容
        AttentionListBean.DataBean.SpuListBean productFollowListBean = list.get(position);
        mHolder.cb_attention.setChecked(productFollowListBean.isSelect());
        mHolder.tv_attention_flowerName.setText(productFollowListBean.getSpuName());
        // Loading null when there is no URL makes Glide clear the recycled ImageView, so it does
        // not keep the previous item's picture.
        if (list.get(position).getImageUrl() != null
                && !productFollowListBean.getImageUrl().equals("")) {
            Glide.with(context).load(HttpCoreUrl.WEBIP + productFollowListBean.getImageUrl())
                    .into(mHolder.iv_attention_flowerImg);
        } else {
            Glide.with(context).load((String) null).into(mHolder.iv_attention_flowerImg);
        }
        int onsale = productFollowListBean.getOnsale();
        // onsale 0 shows the list-style sold-out drawable. The next block replaces it with the
        // grid-style drawable when inventory is at most 0, and hides the icon only when inventory
        // is positive and onsale is non-zero. Example: onsale 0 with inventory 5 keeps the list
        // drawable; onsale 1 with inventory 0 shows the grid drawable.
        if (onsale==0){
            Drawable saleIconDrawable = ContextCompat.getDrawable(context, R.drawable.search_saleout_list);
            mHolder.iv_attention_product_icon.setVisibility(View.VISIBLE);
            mHolder.iv_attention_product_icon.setBackground(saleIconDrawable);
        }else{
            mHolder.iv_attention_product_icon.setVisibility(View.GONE);
        }
        int inventory = productFollowListBean.getInventory();
        if (inventory <= 0) {
            Drawable saleIconDrawable = ContextCompat.getDrawable(context, R.drawable.search_saleout_grid);
            mHolder.iv_attention_product_icon.setVisibility(View.VISIBLE);
            mHolder.iv_attention_product_icon.setBackground(saleIconDrawable);
        }else if (onsale != 0){
            mHolder.iv_attention_product_icon.setVisibility(View.GONE);
        }
        //商品图片标签
        if (!TextUtils.isEmpty(productFollowListBean.getLabel())) {
            if (productFollowListBean.getLabel().equals("1")) {
                mHolder.iv_attention_sale_icon.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.priduct_new);
                mHolder.iv_attention_sale_icon.setBackground(drawable);
            } else if (productFollowListBean.getLabel().equals("3")) {
                mHolder.iv_attention_sale_icon.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.priduct_sales);
                mHolder.iv_attention_sale_icon.setBackground(drawable);
            } else if (productFollowListBean.getLabel().equals("2")) {
                mHolder.iv_attention_sale_icon.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.product_hot);
                mHolder.iv_attention_sale_icon.setBackground(drawable);
            } else {
                mHolder.iv_attention_sale_icon.setVisibility(View.GONE);
            }
        } else {
            mHolder.iv_attention_sale_icon.setVisibility(View.GONE);
        }
        //设置价格
        if (priceTime) {
            double redPrice = Double.parseDouble(productFollowListBean.getRedPrice().replace("¥", ""));
            String sPrice = decimalFormats.format(redPrice);
            double blackPrice = Double.parseDouble(productFollowListBean.getBlackPrice().replace("¥", ""));
            String sBlackPrice = decimalFormats.format(blackPrice);
            mHolder.attention_price_layout.setVisibility(View.VISIBLE);
            mHolder.attention_price_layout_not.setVisibility(View.GONE);
            // Out of stock: the amount is hidden and "--" is shown in the decimal-part view.
            if (inventory <= 0) {
                mHolder.item_attention_orgprice.setVisibility(View.GONE);
                mHolder.tv_attention_money.setVisibility(View.GONE);
                mHolder.tv_attention_money2.setText("--");
            } else {
                mHolder.item_attention_orgprice.setVisibility(View.GONE);
                // Picks the prefix from member: values below 3 get 原价, 6 leaves the text as it
                // was, and any other value gets 皇冠价.
                if (member < 3) {
                    mHolder.item_attention_orgprice.setText("原价:¥" + sBlackPrice);
                } else if (member == 6) {
                    mHolder.item_attention_orgprice.setVisibility(View.GONE);
                } else {
                    mHolder.item_attention_orgprice.setText("皇冠价:¥" + sBlackPrice);
                }
                mHolder.tv_attention_money.setVisibility(View.VISIBLE);
                // Splits the formatted red price at the point; e.g. "128.50" shows "128" in
                // tv_attention_money and ".50" in tv_attention_money2.
                String[] arrTemp = sPrice.split("\\.");
                mHolder.tv_attention_money.setText(arrTemp[0]);
                if (arrTemp[1].equals("0")) {
                    arrTemp[1] = "00";
                }
                mHolder.tv_attention_money2.setText("." + arrTemp[1]);
            }
        } else {
            mHolder.item_attention_orgprice.setVisibility(View.GONE);
            mHolder.attention_price_layout.setVisibility(View.GONE);
            mHolder.attention_price_layout_not.setVisibility(View.VISIBLE);
            // Zero-pads single-digit hours; e.g. sellingTime 9 gives "09:00点查看价格" and 14 gives
            // "14:00点查看价格".
            if(sellingTime >=10){
                mHolder.attention_price_layout_not.setText(sellingTime + ":00点查看价格");
            }else{
                mHolder.attention_price_layout_not.setText("0" + sellingTime + ":00点查看价格");
            }
        }
        mHolder.tv_attention_color.setVisibility(View.GONE);
        mHolder.tv_attention_standard.setText("规格：" + productFollowListBean.getUnit());
        return convertView;
    }

    /**
     * item 条目索引监听 setting
     *
     * @param position
     */
    private void setOnItemLayoutClick(LinearLayout item_attention_layout, final int position) {
        // Looks up the bean from the current list at tap time, using the position captured when
        // the row was bound.
        item_attention_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutClick != null)
                    layoutClick.itemClick(list.get(position), position);
            }
        });
    }

    /**
     * CheckBox 条目选择事件
     *
     * @param position
     * @param mHolder
     */
    private void setCheckBox(final int position, ViewHolder mHolder) {
        //点击列表CheckBox（刷新状态 会在数据源中对应 id 的对象标注为是否选中的状态）
        mHolder.cb_attention.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the selection in the bean itself, so it survives row recycling and is
                // visible to any code holding the same list object.
                list.get(position).setSelect(isChecked);
            }
        });
        mHolder.cb_attention.setChecked(list.get(position).isSelect());
    }

    /**
     * 刷新最新的 数据源 ，并且刷新页面
     *
     * @param productFollowList
     */
    public void setNewData(List<AttentionListBean.DataBean.SpuListBean> productFollowList, boolean priceTime, int sellingTime, int member) {
        // Keeps the caller's list reference rather than a copy; notifyDataSetChanged makes the
        // ListView call getView again for visible rows.
        this.list = productFollowList;
        this.priceTime = priceTime;
        this.sellingTime = sellingTime;
        this.member = member;
        notifyDataSetChanged();
    }
    // 布局ID 数据源
    class ViewHolder {
        private ImageView iv_attention_flowerImg;
        private TextView tv_attention_flowerName;
        private TextView tv_attention_type;
        private TextView tv_attention_money;
        private TextView tv_attention_money2;
        private TextView tv_attention_color;
        private TextView tv_attention_standard;
        private CheckBox cb_attention;
        private LinearLayout item_attention_layout;
        private ImageView iv_attention_product_icon;
        private RelativeLayout iv_attention_flower_layout;
        private ImageView iv_attention_sale_icon;
        private TextView iv_attention__zyys;
        private TextView attention_price_layout_not;
        private LinearLayout attention_price_layout;
        private TextView item_attention_orgprice;

        public ViewHolder(View convertView) {
            iv_attention_flowerImg = (ImageView) convertView.findViewById(R.id.iv_attention_flowerImg);
            tv_attention_flowerName = (TextView) convertView.findViewById(R.id.tv_attention_flowerName);
            tv_attention_type = (TextView) convertView.findViewById(R.id.tv_attention_type);
            tv_attention_money = (TextView) convertView.findViewById(R.id.tv_attention_money);
            tv_attention_money2 = (TextView) convertView.findViewById(R.id.tv_attention_money2);
            tv_attention_color = (TextView) convertView.findViewById(R.id.tv_attention_color);
            tv_attention_standard = (TextView) convertView.findViewById(R.id.tv_attention_standard);
            cb_attention = (CheckBox) convertView.findViewById(R.id.cb_attention);
            item_attention_layout = (LinearLayout) convertView.findViewById(R.id.item_attention_layout);
            iv_attention_product_icon = (ImageView) convertView.findViewById(R.id.iv_attention_product_icon);
            iv_attention_flower_layout = (RelativeLayout) convertView.findViewById(R.id.iv_attention_flower_layout);
            iv_attention_sale_icon = (ImageView) convertView.findViewById(R.id.iv_attention_sale_icon);
            iv_attention__zyys = (TextView) convertView.findViewById(R.id.iv_attention__zyys);
            attention_price_layout_not = (TextView) convertView.findViewById(R.id.attention_price_layout_not);
            attention_price_layout = (LinearLayout) convertView.findViewById(R.id.attention_price_layout);
            item_attention_orgprice = (TextView) convertView.findViewById(R.id.item_attention_orgprice);
        }
    }

    //商品Item的位置索引 自定义接口
    public interface onItemLayoutclick {
        void itemClick(AttentionListBean.DataBean.SpuListBean productFollowListBean, int position);
    }

    //商品Item的位置索引 set接口
    public void setonItemLayoutclick(onItemLayoutclick l) {
        layoutClick = l;
    }
}
