/*
 * Renders each ShopHomeGvBean as a grid cell. getView inflates a fresh cell on every call, loads
 * the image and picks a type badge. It then fills in name, price, sales and stock, and shows or
 * hides the off-shelf marker by comparing sales with stock. showPop builds a popup menu and places
 * it near a view found under the given parent. dismissPopWindow closes a given popup only if it is
 * showing.
 */
package com.renrenex.florist.shopmanager.shophome.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.shopmanager.shophome.bean.ShopHomeGvBean;
import com.renrenex.florist.utils.PopupWindowUtil;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

/**
 * 店铺中商品列表
 */

public class ShopHomeGoodsGridAdapter extends BaseAdapter{
    private Context context;
    private List<ShopHomeGvBean> list;
    private PopupWindow popWindow;
    private View popView;

    /**
     * 带参的构造方法
     * @param context
     * @param list
     */
    public ShopHomeGoodsGridAdapter(Context context, List<ShopHomeGvBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero cells.
        if (list!=null&&list.size()>0){
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // The recycled convertView is never reused; a new cell is inflated and looked up on every
        // call.
        View view = View.inflate(context, R.layout.shop_home_gv_item, null);
        ZQImageViewRoundOval mIvIcon = (ZQImageViewRoundOval) view.findViewById(R.id.shop_home_item_iv);
        ImageView mIvLable = (ImageView) view.findViewById(R.id.shop_home_item_iv_lable);
        LinearLayout mLLJw = (LinearLayout) view.findViewById(R.id.shop_home_item_ll_sale_out);
        TextView mTvName = (TextView) view.findViewById(R.id.shop_home_item_tv_name);
        TextView mTvPrice = (TextView) view.findViewById(R.id.shop_home_item_tv_price);
        TextView mTvSalesCount = (TextView) view.findViewById(R.id.shop_home_item_tv_sale_count);
        TextView mTvCount = (TextView) view.findViewById(R.id.shop_home_item_tv_goods_count);
        LinearLayout mLlGoodsEdit = (LinearLayout) view.findViewById(R.id.shop_home_item_ll_goods_edit);

        //圆角矩形
        mIvIcon.setType(1);
        mIvIcon.setRoundRadius(5);

        // A non-empty image path is appended to the server base address, and Glide falls back to
        // the default flower picture if loading fails. An empty path sets that same picture as the
        // background directly.
        if (!TextUtils.isEmpty(list.get(position).getImageUrl())){
            //使用Glide展示网络图片
            Glide.with(context).load(HttpCoreUrl.WEBIP+list.get(position).getImageUrl())
                    .error(R.drawable.flower_list_def)
                    .into(mIvIcon);
        }else {
            mIvIcon.setBackgroundResource(R.drawable.flower_list_def);
        }
        //商品种类：共花，认养，普通
        String productType = list.get(position).getProductType();
        // A null type skips the switch. "common" hides the badge, "subscribe" shows the subscribe
        // icon and the remaining case shows the bulk icon. Any other value leaves the badge as the
        // layout defines it.
        if (productType != null){
            switch (productType){
                case "common":
                    mIvLable.setVisibility(View.GONE);
                    break;
                case "subscribe":
                    mIvLable.setVisibility(View.VISIBLE);
                    mIvLable.setBackgroundResource(R.mipmap.ic_store_subscribe);
                    break;
                case "":
                    mIvLable.setVisibility(View.VISIBLE);
                    mIvLable.setBackgroundResource(R.mipmap.ic_store_bulk);
                    break;
            }
        }

        //商品名字
        String name = list.get(position).getName();
        if (!TextUtils.isEmpty(name)) {
            mTvName.setText(name);
        }
        //商品价格
        Double price = list.get(position).getPrice();
        if (price != null) {
            // The concatenation uses Double's string form, so 12.5 shows as ¥12.5 and 12.0 as
            // ¥12.0.
            mTvPrice.setText("¥"+price);
        }
        //销量
        int salesCount = list.get(position).getSalesCount();
        // The string form of an int is never empty, so this check always passes and the count is
        // always written; the same holds for the stock check below.
        if (!TextUtils.isEmpty(""+salesCount)) {
            mTvSalesCount.setText("销量："+salesCount);
        }
        //库存
        int inventory = list.get(position).getInventory();
        if (!TextUtils.isEmpty(""+inventory)){
            mTvCount.setText("库存:"+inventory);
        }

        //是否显示"下架"标志
        if(list.get(position).getSalesCount()<list.get(position).getInventory()){
            mLLJw.setVisibility(View.GONE);
        }else {
            mLLJw.setVisibility(View.VISIBLE);
        }

        mLlGoodsEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return view;
    }
    private void showPop(View viewParent){
        View viewTag = viewParent.findViewById(R.id.shop_goods_item_iv_more);
        popView = View.inflate(context,R.layout.shop_goods_edit_pop,null);
        popWindow = new PopupWindow(popView);
        // Fixed width of 400 pixels; the height follows the popup content.
        int width = 20*20;
        popWindow.setWidth(width);
        popWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        // Being focusable and outside-touchable lets a tap outside the popup or the back key close
        // it.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popView.findViewById(R.id.goods_tv_edit);
        popView.findViewById(R.id.goods_tv_sold_out);
        popView.findViewById(R.id.goods_tv_delect);
        int[] pos = PopupWindowUtil.calculatePopWindowPos(viewParent, viewTag);
        // Shifts the computed x offset 20 pixels left before showing the popup at the top centre
        // of the parent.
        pos[0]=pos[0]-20;
        popWindow.showAtLocation(viewParent, Gravity.TOP | Gravity.CENTER_HORIZONTAL,pos[0],pos[1]);
    }
    private  void dismissPopWindow(PopupWindow popWindow){
        // Ignores a null or already hidden popup, so it can be called at any time.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }
}
