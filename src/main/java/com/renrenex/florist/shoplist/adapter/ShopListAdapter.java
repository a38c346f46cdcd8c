/*
 * Binds shops to list rows, each with an image, name, intro, collect count, favorable rate, an
 * enter button and a nested product grid fed by ShopGvAdapter. Tapping a product cell opens
 * ProductDetailActivity with that product's id, and the enter button opens ProductShopListActivity
 * with the shop id. The backing list is a static field, so every instance and the static getList
 * share whichever list was set last. Click handlers read that list at click time, not at bind
 * time.
 */
package com.renrenex.florist.shoplist.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.shoplist.activity.ProductShopListActivity;
import com.renrenex.florist.shoplist.bean.ShopListBean;
import com.renrenex.florist.shoplist.newversion.ShopListWindowPopup;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

/**
 * 门店列表内部的adapter
 */
public class ShopListAdapter extends BaseAdapter {
    private Context context;
    private ShopListWindowPopup pop;
    /**
     * Static: the constructor or setList on any instance replaces the list seen by all instances
     * and by getList.
     */
    private static List<ShopListBean.DataBean.ListReturnJsonBean> list;
    ViewHolder viewHolder = null;

    public ShopListAdapter() {
    }

    public ShopListAdapter(Context context, List<ShopListBean.DataBean.ListReturnJsonBean> list) {
        super();
        this.context = context;
        this.list = list;
    }


    /**
     * 加载更多数据
     *
     * @param listPara
     */
    public void addMoreDataToAdapter(List<ShopListBean.DataBean.ListReturnJsonBean> listPara) {
        // Changes the shared list in place but refreshes only this instance; the list must be
        // non-null.
        this.list.addAll(listPara);
        notifyDataSetChanged();
    }

    public void setList(Context context, List<ShopListBean.DataBean.ListReturnJsonBean> list) {
        this.context = context;
        // Does not notify; notifyDataSetChanged must be called for the new list to show.
        this.list = list;
    }

    public static List<ShopListBean.DataBean.ListReturnJsonBean> getList() {
        // Returns the live shared list, so changes made through it reach every adapter.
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
        // The position is the id, so ids change when shops are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 判断缓存中是否有convertView对象，无则创建新的
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_list_item_layout, null);
            viewHolder = new ViewHolder();

            //图片
            viewHolder.img = (ZQImageViewRoundOval) convertView.findViewById(R.id.shop_list_iv);
            viewHolder.img.setType(1);
            // Type 1 and radius 10 are set once per inflated view; recycled rows keep them.
            viewHolder.img.setRoundRadius(10);

            //店名
            viewHolder.name = (TextView) convertView.findViewById(R.id.shop_list_tv_name);

            //介绍
            viewHolder.intro = (TextView) convertView.findViewById(R.id.shop_list_tv_intro);

            //进入
            viewHolder.enter = (TextView) convertView.findViewById(R.id.shop_list_tv_enter);

            //收藏人数
            viewHolder.collect = (TextView) convertView.findViewById(R.id.shop_list_tv_collect_num);

            //好评数量
            viewHolder.evaluateNum = (TextView) convertView.findViewById(R.id.shop_list_tv_good_evaluate);

            //GV
            viewHolder.gv = (GridView) convertView.findViewById(R.id.shop_list_gv);

            // 将ViewHolder存储在View中（即将控件的引用添加到View中）
            convertView.setTag(viewHolder);
        } else {
            // 直接取出ViewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //图片
        if (!TextUtils.isEmpty(list.get(position).getUrl())) {
            // The shop image path is relative to HttpCoreUrl.WEBIP. An empty path clears the image.
            Glide.with(context).load(HttpCoreUrl.WEBIP + list.get(position).getUrl()).into(viewHolder.img);
        } else {
            // Clearing stops a pending load and removes a previous shop's image from a recycled
            // row.
            Glide.clear(viewHolder.img);
        }

        //店名
        if (!TextUtils.isEmpty(list.get(position).getLabel())) {
            viewHolder.name.setText(list.get(position).getLabel());
        } else {
            viewHolder.name.setText("");
        }

        //介绍
        if (!TextUtils.isEmpty(list.get(position).getTitle())) {
            viewHolder.intro.setText(list.get(position).getTitle());
        } else {
            viewHolder.intro.setText("");
        }

        //收藏
        if (!TextUtils.isEmpty(list.get(position).getFocus() + "")) {
            viewHolder.collect.setText("收藏人数" + list.get(position).getFocus());
        } else {
            viewHolder.collect.setText("");
        }

        //好评率
        if (!TextUtils.isEmpty(list.get(position).getFavorableRate())) {
            // The rate string is appended after the prefix exactly as the bean gives it.
            viewHolder.evaluateNum.setText("好评率" + list.get(position).getFavorableRate());
        } else {
            viewHolder.evaluateNum.setText("");
        }


        // getProductList must not be null here, since size() is called on it directly.
        if (list.get(position).getProductList().size() > 0) {
            //GV
            ShopGvAdapter shopGvAdapter = new ShopGvAdapter(context, list.get(position).getProductList());
            viewHolder.gv.setAdapter(shopGvAdapter);

            //设置点击事件,点击跳转到指定的商品所在的详情界面中去
            viewHolder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    // position is the shop row and itemPosition the product cell. For example, row
                    // 2 and cell 0 send the id of shop 2's first product, read from the shared
                    // list when the click happens.
                    intent.putExtra("select_spu_id", list.get(position).getProductList().get(itemPosition).getProductId() + "");
                    context.startActivity(intent);
                }
            });
        } else {
            // Removing both the adapter and the listener keeps a recycled row from showing or
            // opening the previous shop's products.
            viewHolder.gv.setAdapter(null);
            viewHolder.gv.setOnItemClickListener(null);
        }


        //点击进入事件
        viewHolder.enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击是进入当前的店铺,进入到店铺的list列表中
                Intent intent = new Intent(context, ProductShopListActivity.class);
                // The shop's mId is sent as a string under the BusinessId extra.
                intent.putExtra("BusinessId", list.get(position).getMId() + "");
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        //图片,
        public ZQImageViewRoundOval img;

        //店名
        public TextView name;

        //介绍
        public TextView intro;

        //进入
        public TextView enter;

        //收藏人数
        public TextView collect;

        //好评
        public TextView evaluateNum;

        //GV
        public GridView gv;
    }
}
