/*
 * Fills a two-column grid of followed products. Each cell shows a square rounded image loaded with
 * Glide from HttpCoreUrl.WEBIP plus the item's image path, and a name prefixed with merchant and
 * presell tags. It also shows an off-sale or sold-out marker, and either a price sized with spans
 * or the shared selling time text. In edit mode, tapping the image flips the select flag on the
 * bean itself and redraws; otherwise the tap and the cart button call the onItemLayoutclick
 * listener. Selection lives only in the beans, so initMap and setSelAll overwrite every item's
 * flag, while setNewData swaps the list without touching those flags.
 */
package com.renrenex.florist.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.mine.bean.AttentionListBean;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.RoundedBackgroundSpan;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.text.DecimalFormat;
import java.util.List;

public class MyFoucsGridViewAdapter extends BaseAdapter {

    /**
     * Held by reference; select flags are written straight into these beans, so the caller sees
     * the same changes.
     */
    private List<AttentionListBean.DataBean.SpuListBean> list;
    private LayoutInflater mInflater;
    private String sellingTime;
    private boolean priceTime;
    private int member;
    boolean isEdit;
    /**
     * A single LayoutParams instance is shared by every cell's frame and image, so all cells get
     * the same square size set in the constructor.
     */
    private RelativeLayout.LayoutParams imgParams;

    /**
     * initMap copies this value into every item's select flag.
     */
    private boolean selAll;//是否全选
    private Context context;//上下文对象
    int w;

    public MyFoucsGridViewAdapter(Context context, List<AttentionListBean.DataBean.SpuListBean> list, boolean priceTime, String sellingTime,int member,boolean isEdit) {
        this.context = context;
        this.list = list;
        this.sellingTime=sellingTime;
        this.member=member;
        this.isEdit = isEdit;
        selAll=false;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cell side is half of what remains of the screen width after 30dp. For example, if
        // dip2px gives 90 for 30dp on a 1080px-wide screen, each cell is (1080 - 90) / 2 = 495px
        // square.
        int w = (DensityUtil.getWidth(context) - DensityUtil.dip2px(context,30)) / 2;
        imgParams = new RelativeLayout.LayoutParams(w,w);
        // Because selAll is false here, every bean passed in starts unselected, whatever flag it
        // arrived with.
        initMap();
    }

    /**
     * 按全选状态设置所有条目的选择状态
     */
    private void initMap(){
        // An empty list leaves nothing to do; any earlier per-item choices are overwritten by the
        // single selAll value.
        for (int i = 0; i < list.size(); i++) {
            if(selAll){
                list.get(i).setSelect(true);
            }else {
                list.get(i).setSelect(false);
            }
        }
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

    DecimalFormat decimalFormats=new DecimalFormat("######0.00");
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The ViewHolder is built once per inflated cell and reused from the tag afterwards.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_foucs_view, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AttentionListBean.DataBean.SpuListBean item =list.get(position);
        String name = list.get(position).getSpuName();

        // With a merchant name, the name is padded with spaces and drawn as a rounded badge: the
        // exact name tested below gets the main colour, any other name gets gold. Then a space, an
        // optional bracketed presell marker, another space and the product name follow, e.g.
        // badge, space, marker, space, name.
        if(!TextUtils.isEmpty(list.get(position).getBusinessName())){
            //商家标签
            String busName = list.get(position).getBusinessName();
            SpannableStringBuilder afyresut = new SpannableStringBuilder();
            String temp = " "+busName+" ";
            if (busName.equals("自营")) {
                afyresut.append(temp);
                afyresut.setSpan(
                        new RoundedBackgroundSpan(ContextCompat.getColor(context, R.color.transparent),
                                ContextCompat.getColor(context, R.color.main_color),
                                ContextCompat.getColor(context, R.color.main_color)),
                        afyresut.length() - temp.length(),
                        afyresut.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                afyresut.append(" "); //为了留白

            } else {

                afyresut.append(temp);
                afyresut.setSpan(
                        new RoundedBackgroundSpan(ContextCompat.getColor(context, R.color.transparent),
                                ContextCompat.getColor(context, R.color.gold_color),
                                ContextCompat.getColor(context, R.color.gold_color)),
                        afyresut.length() - temp.length(),
                        afyresut.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                afyresut.append(" "); //为了留白
            }

            //出现预售标签
            String presell = "" + list.get(position).isPresell();

            if (TextUtils.isEmpty(presell)) {

            } else {
                boolean isShowpreSell = list.get(position).isPresell();
                // The bracketed presell marker is added only when isPresell is true.
                if (isShowpreSell) {
                    afyresut.append("【预售】");
                }
            }
            afyresut.append(" ");
            afyresut.append(name);

            holder.myfoucs_flowerName.setText(afyresut);
        }else {
            // Without a merchant name, a presell item gets a rounded main-colour presell badge in
            // place of the bracket marker, and any other item shows just its name.
            String preSellTemp = "" + list.get(position).isPresell();
            if (TextUtils.isEmpty(preSellTemp)) {
                holder.myfoucs_flowerName.setText(name);
            } else {
                boolean isPreSell = list.get(position).isPresell();
                if (isPreSell) {
                    SpannableStringBuilder afyresut = new SpannableStringBuilder();
                    String temp = "  预售 ";
                    afyresut.append(temp);
                    afyresut.setSpan(
                            new RoundedBackgroundSpan(ContextCompat.getColor(context, R.color.transparent),
                                    ContextCompat.getColor(context, R.color.main_color),
                                    ContextCompat.getColor(context, R.color.main_color)),
                            afyresut.length() - temp.length(),
                            afyresut.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    afyresut.append(" ");
                    afyresut.append(name);
                    holder.myfoucs_flowerName.setText(afyresut);
                } else {
                    holder.myfoucs_flowerName.setText(name);
                }
            }
        }


        /**************************图片**********************************/
        if(list.get(position).getImageUrl()!=null && !list.get(position).getImageUrl().equals("")) {
            Glide.with(context)
                    .load(HttpCoreUrl.WEBIP + item.getImageUrl())
                    .into(holder.myfoucs_flowerImg);
        } else {
            holder.myfoucs_flowerImg.setImageDrawable(null);
        }
        int pdInvent = item.getOnsale();
        // The marker ends up shown when onsale is 0 or inventory is 0 or less, and hidden only for
        // an on-sale item with stock. For example, onsale 1 with inventory 0 is shown by the
        // second check, and onsale 0 with inventory 5 stays shown because the else-if requires
        // onsale to be non-zero.
        if (pdInvent == 0) {
            //已下架

            holder.myfoucs_product_icon.setVisibility(View.VISIBLE);

        } else {
            //已上架
            holder.myfoucs_product_icon.setVisibility(View.GONE);

        }
        int pdInventory = item.getInventory();
        if (pdInventory <= 0) {
            //已售罄
            holder.myfoucs_product_icon.setVisibility(View.VISIBLE);

        } else if (pdInvent != 0) {
            //未售罄
            holder.myfoucs_product_icon.setVisibility(View.GONE);
        }
        // Sharing imgParams keeps the frame and the image the same square size.
        holder.myfoucs_flower_layout.setLayoutParams(imgParams);
        //图片变为正方形
        holder.myfoucs_flowerImg.setLayoutParams(imgParams);
        holder.myfoucs_flowerImg.setType(1);
        holder.myfoucs_flowerImg.setRoundRadius(16);
        /*********************商品的价格************************************/
        priceTime = item.isPriceTime();
        if (priceTime) {
            //显示价格

            String redPrice = item.getRedPrice();
            String blackPrice = item.getBlackPrice();
            //价格和售卖时间互斥
            holder.myfoucs_item_show_price.setVisibility(View.GONE);
            holder.item_myfoucs_price_layout.setVisibility(View.VISIBLE);
            // Sold-out branch: an empty redPrice shows the placeholder, and so does a price
            // lacking either the currency sign or the dot, since both indices are needed for the
            // spans.
            if (pdInventory <= 0) {
                LogUtil.i("修改价格格式");
                if (TextUtils.isEmpty(redPrice)) {
                    holder.item_myfoucs_price.setText("¥--");
                } else {
                    if(!redPrice.contains("¥")||!redPrice.contains(".")){
                        holder.item_myfoucs_price.setText("¥ --");
                    }else {
                        //小数点前18号
                        SpannableString string = new SpannableString(redPrice);
                        // Chars after "¥" up to and including "." are 18sp, and the char after the
                        // dot is 12sp. For "¥12.50", "12." is 18sp and "5" is 12sp.
                        int centerIn = redPrice.indexOf("¥");
                        int dot = redPrice.indexOf(".");
                        string.setSpan(new AbsoluteSizeSpan(18, true), centerIn + 1, dot + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        //小数点后12号
                        string.setSpan(new AbsoluteSizeSpan(12, true), dot + 1, Math.min(dot + 2, redPrice.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.item_myfoucs_price.setText(string);
                    }
                }
            } else {
                LogUtil.i("修改价格格式2");
                // With stock and an empty redPrice, the price layout is hidden.
                if (!TextUtils.isEmpty(redPrice)) {
                    holder.item_myfoucs_price_layout.setVisibility(View.VISIBLE);
                    //出现 小数点前15偏大，
                    if(!redPrice.contains("¥")||!redPrice.contains(".")){
                        holder.item_myfoucs_price.setText("¥ --");
                    }else {
                        LogUtil.i("=redPrice"+ redPrice);
                        int centerIn = redPrice.indexOf("¥");//元头
                        //小数点
                        int dot = redPrice.indexOf(".");
                        SpannableString string = new SpannableString(redPrice);
                        //元符号之后到小数点之前
                        string.setSpan(new AbsoluteSizeSpan(15, true), centerIn +1, dot, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.item_myfoucs_price.setText(string);
                    }
                } else {
                    holder.item_myfoucs_price_layout.setVisibility(View.GONE);
                }
            }
        } else {
            //显示售卖时间
            /*******************购买时间*****************************************/
            holder.item_myfoucs_price_layout.setVisibility(View.GONE);
            holder.myfoucs_item_show_price.setVisibility(View.VISIBLE);
            holder.myfoucs_item_show_price.setText(""+sellingTime);
        }
        //设置加入购物车按钮
        setOnPutOnGoodCart(holder.myfoucs_item_into,position);

        // The image layout's listener is replaced on every bind, so switching isEdit through
        // setNewData moves taps between selection toggling and opening the item.
        if (isEdit){
            holder.myfoucs_check_item.setVisibility(View.VISIBLE);
            // The checkbox image is taken from the bean's select flag, so it follows both single
            // toggles and setSelAll.
            Drawable drawable = item.isSelect() ? ContextCompat.getDrawable(context,R.drawable.checkbox_pressed) :
                    ContextCompat.getDrawable(context,R.drawable.checkbox_normal);
            holder.myfoucs_check_item.setBackground(drawable);
            /*******checkbox 选择***********/
            setCheckBox(holder.myfoucs_img_layout,holder.myfoucs_check_item,position);
        }else {
            holder.myfoucs_check_item.setVisibility(View.GONE);
            //去详情
            setOnItemLayoutClick(holder.myfoucs_img_layout,position);
        }

        return convertView;
    }

    private void setCheckBox(RelativeLayout layout, final ImageView myfoucs_check_item, final int position) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped on the bean, and notifyDataSetChanged redraws the checkbox;
                // no listener method is called.
                boolean curSelect = list.get(position).isSelect();
                list.get(position).setSelect(!curSelect);
                notifyDataSetChanged();
            }
        });
    }

    private void setOnPutOnGoodCart(ImageView myfoucs_item_into, final int position) {
        myfoucs_item_into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(layoutClick!=null){
                    // The product id is turned into text by concatenation before being passed on
                    // with the name.
                    String productid = list.get(position).getProductId()+"";
                    String productname = list.get(position).getSpuName();
                    layoutClick.popGoodcartDialog(productid,productname);
                }
            }
        });
    }


    private void setOnItemLayoutClick(RelativeLayout myfoucs_img_layout, final int position) {

        myfoucs_img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // layoutClick is read at tap time; while it is null, taps in view mode do nothing.
                if(layoutClick!=null){
                    layoutClick.itemClick(list.get(position),position);
                }
            }
        });
    }

    class ViewHolder {
        private RelativeLayout myfoucs_flower_layout;//商品布局
        private ZQImageViewRoundOval myfoucs_flowerImg;//商品图片
        private TextView myfoucs_flowerName; //商品名称
        private LinearLayout item_myfoucs_price_layout;//价格布局
        private TextView item_myfoucs_price;//价格
        private TextView myfoucs_item_show_price;//售卖时间
        private LinearLayout myfoucs_product_icon;//下架或售罄标识
        private ImageView myfoucs_item_into;//加入购物车按钮
        private ImageView myfoucs_check_item;//选择
        private RelativeLayout myfoucs_img_layout;

        public ViewHolder(View itemView) {
            myfoucs_flower_layout = (RelativeLayout) itemView.findViewById(R.id.myfoucs_flower_layout);
            myfoucs_flowerImg = (ZQImageViewRoundOval) itemView.findViewById(R.id.myfoucs_flowerImg);
            myfoucs_flowerName = (TextView) itemView.findViewById(R.id.myfoucs_flowerName);
            item_myfoucs_price_layout = (LinearLayout)itemView.findViewById(R.id.item_myfoucs_price_layout);
            item_myfoucs_price = (TextView) itemView.findViewById(R.id.item_myfoucs_price);
            myfoucs_item_show_price = (TextView) itemView.findViewById(R.id.myfoucs_item_show_price);
            myfoucs_product_icon = (LinearLayout) itemView.findViewById(R.id.myfoucs_product_icon);
            myfoucs_item_into = (ImageView) itemView.findViewById(R.id.myfoucs_item_into);
            myfoucs_check_item = (ImageView) itemView.findViewById(R.id.myfoucs_check_item);
            myfoucs_img_layout = (RelativeLayout)itemView.findViewById(R.id.myfoucs_img_layout);
        }
    }

    /**
     * The new beans are not passed through initMap, so they keep whatever select flags they arrive
     * with.
     */
    public void setNewData(List<AttentionListBean.DataBean.SpuListBean> spuList, boolean priceTime, String sellingTime, int member, boolean isEdit) {
        this.list = spuList;
        this.priceTime = priceTime;
        this.sellingTime = sellingTime;
        this.member = member;
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
    //全选
    public void setSelAll(boolean selAll){
        // Writes the new value into every current item, then redraws; passing false clears all
        // selections.
        this.selAll  = selAll;
        initMap();
        notifyDataSetChanged();
    }

    /**
     * itemClick is sent for image taps outside edit mode, and popGoodcartDialog for the cart
     * button, with the product id as text and the name.
     */
    public interface onItemLayoutclick{
        void itemClick(AttentionListBean.DataBean.SpuListBean item,int position);
        public void itemCheck();
        void popGoodcartDialog(String productid, String productname);

    }
    onItemLayoutclick  layoutClick;
    public void setonItemLayoutclick(onItemLayoutclick mlayoutClick){
        this.layoutClick = mlayoutClick;
    }

}
