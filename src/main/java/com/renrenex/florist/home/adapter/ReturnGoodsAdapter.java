/*
 * Binds after-sales product rows: each shows the product name and, depending on the product's
 * after-sales count, either the count block or the mShenQingShouHou block, on one of two
 * alternating grey backgrounds. Rows report themselves disabled as list items, so taps reach the
 * caller only through a listener set on each row's return_goods_layout. That listener forwards the
 * row position to the onItemLayoutClick registered through setOnItemLayoutClick. setProducts swaps
 * the backing list and triggers a rebind.
 */
package com.renrenex.florist.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.mine.bean.AfterServiceOneBean;

import java.util.List;

public class ReturnGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<AfterServiceOneBean.DataBean.ProductsBean> mProducts;

    public ReturnGoodsAdapter(Context context, List<AfterServiceOneBean.DataBean.ProductsBean> pProducts) {
        this.context = context;
        mProducts = pProducts;
    }

    /**
     * Replaces the list reference; with null, getCount returns 0, so the list never asks getView
     * for a row.
     */
    public void setProducts(List<AfterServiceOneBean.DataBean.ProductsBean> pProducts){
        mProducts = pProducts;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if (mProducts != null){
            return mProducts.size();
        }
        return 0;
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
    public boolean areAllItemsEnabled() {
        return super.areAllItemsEnabled();
    }

    /**
     * Every row is disabled, so the list's own item click and press highlight do not fire; taps go
     * through the listener on return_goods_layout instead.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReturnGoodsHolder holder;
        View view;
        if (convertView == null) {
            holder = new ReturnGoodsHolder();
            view = LayoutInflater.from(context).inflate(R.layout.return_goods_item_layout, null);
            holder.mName = (TextView) view.findViewById(R.id.return_goods_name);
            holder.mbg = (RelativeLayout) view.findViewById(R.id.return_goods_bg);
            holder.mNum = (TextView) view.findViewById(R.id.after_sale_num_tv);
            holder.mShenQingShouHou = (LinearLayout) view.findViewById(R.id.shenqingtuihuo_ll);
            holder.mTuiHuoShuLiang = (LinearLayout) view.findViewById(R.id.return_goods_num_ll);
            holder.return_goods_layout = (RelativeLayout) view.findViewById(R.id.return_goods_layout);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ReturnGoodsHolder) view.getTag();
        }
        // String.valueOf turns a null name into the text "null" instead of throwing.
        String type = String.valueOf(mProducts.get(position).getProductName());
        holder.mName.setText(type);
        Log.i("ccccc", "退货数量：" + mProducts.get(position).getAfterSalesCount());
        // A nonzero count shows mTuiHuoShuLiang with the number and hides mShenQingShouHou, and
        // zero does the reverse. Both branches set both visibilities because a recycled row keeps
        // whatever its last bind left.
        if (mProducts.get(position).getAfterSalesCount() != 0) {
            Log.i("ccccc", "退货数量：" + mProducts.get(position).getAfterSalesCount());
            holder.mShenQingShouHou.setVisibility(View.GONE);
            holder.mTuiHuoShuLiang.setVisibility(View.VISIBLE);
            holder.mNum.setText(String.valueOf(mProducts.get(position).getAfterSalesCount()));
        } else {
            holder.mShenQingShouHou.setVisibility(View.VISIBLE);
            holder.mTuiHuoShuLiang.setVisibility(View.GONE);
        }

        // Even positions get rgb(250,250,250) and odd ones rgb(243,245,246), so rows 0, 1, 2 go
        // light, darker, light.
        if (position % 2 == 0) {
            holder.mbg.setBackgroundColor(Color.rgb(250, 250, 250));
        } else {
            holder.mbg.setBackgroundColor(Color.rgb(243, 245, 246));
        }
        // The listener is replaced on every bind so a recycled row reports its current position,
        // not the one it was first created for.
        setOnLayoutClick(holder.return_goods_layout, position);

        return view;
    }

    private void setOnLayoutClick(RelativeLayout return_goods_layout, final int position) {
        return_goods_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemclick != null)
                    itemclick.OnItemClick(position);
            }
        });
    }

    class ReturnGoodsHolder {
        RelativeLayout mbg;
        TextView mName;
        TextView mNum;
        LinearLayout mShenQingShouHou;
        LinearLayout mTuiHuoShuLiang;
        RelativeLayout return_goods_layout;
    }

    /**
     * Null until setOnItemLayoutClick is called; until then, row taps do nothing.
     */
    onItemLayoutClick itemclick;

    public void setOnItemLayoutClick(onItemLayoutClick itemClick) {
        this.itemclick = itemClick;
    }

    public interface onItemLayoutClick {
        void OnItemClick(int postion);
    }
}
