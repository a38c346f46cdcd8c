/*
 * Lists the shop's products, one row each with picture, name, sales count, stock and formatted
 * price, and opens a small edit popup from each row's more icon. The product list is held in a
 * static field, so every instance shares it, and the static getList returns whichever list any
 * instance assigned last. addMoreDataToAdapter appends to that list and setNewData swaps it, and
 * both redraw; setList swaps the list and the context without a redraw. Rows reuse their child
 * views through ViewHolder, so every text field is written on both branches to overwrite values
 * left by a recycled row.
 */
package com.renrenex.florist.shopmanager.goodsmanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.shopmanager.goodsmanage.bean.GoodsListBean;
import com.renrenex.florist.utils.FormatUtils;
import com.renrenex.florist.utils.PopupWindowUtil;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
    /**
     * Static, so assigning it from one adapter replaces the data seen by every other
     * GoodsListAdapter and by getList.
     */
    private static List<GoodsListBean.DataBean.ProductListBean> list;
    private Context context;
    private View popView;
    private PopupWindow popWindow;
    /**
     * Leaves context unset while the static list may already hold data from another instance, so
     * setList has to supply both before rows are drawn.
     */
    public GoodsListAdapter() {
    }

    public GoodsListAdapter(Context context, List<GoodsListBean.DataBean.ProductListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void addMoreDataToAdapter(List<GoodsListBean.DataBean.ProductListBean> goodsListData) {
        // Needs a non-null current list. The beans are appended to the shared list object itself,
        // so the list given earlier to the constructor or setList grows too.
        list.addAll(goodsListData);
        notifyDataSetChanged();
    }

    public void setNewData(List<GoodsListBean.DataBean.ProductListBean> goodsListData) {
        this.list = goodsListData;
        notifyDataSetChanged();
    }

    public void setList(Context context, List<GoodsListBean.DataBean.ProductListBean> list) {
        this.context = context;
        // Calls no notifyDataSetChanged, so a list already on screen keeps its old rows until the
        // caller triggers a redraw.
        this.list = list;
    }

    public static List<GoodsListBean.DataBean.ProductListBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        ViewHolder holder = null;
        // On the first use of a row, inflates the layout and caches its child views in a
        // ViewHolder tag; later calls fetch them back with getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_goods_item_layout, null);
            holder = new ViewHolder();
            holder.img = (ZQImageViewRoundOval) convertView.findViewById(R.id.shop_goods_item_iv);
            holder.name = (TextView) convertView.findViewById(R.id.shop_goods_item_tv_name);
            holder.saleNum = (TextView) convertView.findViewById(R.id.shop_goods_item_tv_sale_num);
            holder.allNum = (TextView) convertView.findViewById(R.id.shop_goods_item_tv_all_num);
            holder.price = (TextView) convertView.findViewById(R.id.shop_goods_item_tv_money);
            holder.more = (ImageView) convertView.findViewById(R.id.shop_goods_item_iv_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Images use the WEBIP2 prefix, not WEBIP. With an empty URL the default picture is loaded.
        if (!TextUtils.isEmpty(list.get(position).getImageUrl())) {
            // The corner type and radius are applied only here, so a recycled row that gets the
            // default picture keeps whatever settings it had before.
            holder.img.setType(1);
            holder.img.setRoundRadius(14);
            Glide.with(context).load(HttpCoreUrl.WEBIP2 + list.get(position).getImageUrl()).error(R.drawable.flower_list_def).into(holder.img);
        } else {
            Glide.with(context).load(R.drawable.flower_list_def).into(holder.img);
        }
        if (!TextUtils.isEmpty(list.get(position).getProductName())) {
            holder.name.setText(list.get(position).getProductName());
        } else {
            holder.name.setText("");
        }
        if (!TextUtils.isEmpty("" + list.get(position).getSalesCount())) {
            holder.saleNum.setText("销量：" + list.get(position).getSalesCount());
        } else {
            holder.saleNum.setText("");
        }
        if (!TextUtils.isEmpty("" + list.get(position).getInventory())) {
            holder.allNum.setText("库存：" + list.get(position).getInventory());
        } else {
            holder.allNum.setText("");
        }
        if (!TextUtils.isEmpty("" + list.get(position).getPrice())) {
            holder.price.setText("¥ " + FormatUtils.formatTosepara(list.get(position).getPrice()));
        } else {
            holder.price.setText("");
        }

        // Replaces the listener left from the row's previous binding.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop(view);
            }
        });
        return convertView;
    }
    private void showPop(View v){
        // v is the more icon itself, and View.findViewById returns the view when its own id
        // matches, so pView is that same icon.
        View pView = v.findViewById(R.id.shop_goods_item_iv_more);
        // Each tap inflates a new popup view and PopupWindow and overwrites both fields.
        popView = View.inflate(context, R.layout.shop_goods_edit_pop, null);
        popWindow = new PopupWindow(popView);
        // The width is a fixed 400 pixels, and the height follows the popup's content.
        popWindow.setWidth(400);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        // Because the window is focusable and touchable outside, a touch outside the popup
        // dismisses it.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
            }
        });
        popView.findViewById(R.id.goods_tv_edit);
        popView.findViewById(R.id.goods_tv_sold_out);
        popView.findViewById(R.id.goods_tv_delect);

        //设置PopupWindow显示的位置
        int[] myPos = PopupWindowUtil.calculatePopWindowPos(v, pView);
        // Moves the computed x offset 20 pixels left before showing the popup with top,
        // horizontally centred gravity.
        myPos[0] = myPos[0] - 20;
        popWindow.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, myPos[0], myPos[1]);
    }
    /**
     * Does nothing for a null window or one that is not showing.
     */
    private void dismissPopWindow(PopupWindow popWindow) {
        if (null != popWindow && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }
    class ViewHolder {
        public ZQImageViewRoundOval img;
        public TextView name;
        public TextView saleNum;
        public TextView allNum;
        public TextView price;
        public ImageView more;
    }
}
