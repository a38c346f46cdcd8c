/*
 * Renders SPU products in a grid. Each freshly inflated cell shows a rounded image loaded by Glide
 * from HttpCoreUrl.WEBIP plus the bean's relative image path, the product name, and a sold-out
 * overlay that is visible only when getSold is true. getItem returns the bean and getItemId its
 * index.
 */
package com.renrenex.florist.shoplist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.shoplist.bean.SpuLIstBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

/**
 * 商品列表spu商品
 */

public class SpuGridAdapter extends BaseAdapter {
    private Context context;
    private List<SpuLIstBean.DataBean.SpuListBean> list;

    public SpuGridAdapter(Context context, List<SpuLIstBean.DataBean.SpuListBean> list) {
        this.context = context;
        this.list = list;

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
        View view = View.inflate(context, R.layout.item_sub_gridview, null);
        ZQImageViewRoundOval img = (ZQImageViewRoundOval) view.findViewById(R.id.item_sub_image);
        TextView tvName = (TextView) view.findViewById(R.id.item_sub_name);
        LinearLayout stateLayout = (LinearLayout) view.findViewById(R.id.item_sub_sale_out);
        // Shape and radius are applied on every call because every cell is a new inflation.
        img.setType(1);
        img.setRoundRadius(10);

        // A failed load falls back to img_bg; an empty path sets only the background and starts no
        // Glide load.
        if (!TextUtils.isEmpty(list.get(position).getImageUrl())) {
            Glide.with(context).load(HttpCoreUrl.WEBIP + list.get(position).getImageUrl())
                    .error(R.mipmap.img_bg).into(img);
        } else {
            img.setBackgroundResource(R.mipmap.img_bg);
        }
        // The logged URL is built even when the path is empty or null, in which case string
        // concatenation appends "null" to WEBIP.
        LogUtil.i("tupian==" + HttpCoreUrl.WEBIP + list.get(position).getImageUrl());
        String name = list.get(position).getName();
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        }
        // The overlay is set in both branches, so the cell always matches the bean's sold flag.
        if (list.get(position).getSold()) {
            stateLayout.setVisibility(View.VISIBLE);
        } else {
            stateLayout.setVisibility(View.GONE);

        }
        return view;
    }
}
