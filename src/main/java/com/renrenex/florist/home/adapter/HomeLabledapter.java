/*
 * Turns each HomeBean in the list into a grid cell holding its text and its image, loaded by Glide
 * with its default caching. Cells are reused through a ViewHolder kept in the view's tag.
 * RecyclerAdapter builds a fresh instance of this adapter each time it binds the label row, and
 * passes the shared homeBeanList.
 */
package com.renrenex.florist.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.HomeBean;

import java.util.List;

/**
 * 商品的GridView以及适配器
 */
public class HomeLabledapter extends BaseAdapter {
    private Context context;
    private List<HomeBean> homeBeanList;
    private int selectorPosition = -1;
    private boolean isOK;

    public HomeLabledapter() {
    }

    public HomeLabledapter(Context context, List<HomeBean> homeBeanList) {
        this.context = context;
        this.homeBeanList = homeBeanList;
    }

    @Override
    public int getCount() {
        return homeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the bean, so getItemAtPosition on the grid yields an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View conertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (conertView == null) {
            // The null parent means the root layout params of home_gv_item1 are dropped; the grid
            // assigns its own.
            conertView = LayoutInflater.from(context).inflate(R.layout.home_gv_item1, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) conertView.findViewById(R.id.home_itme1_tv);
            viewHolder.url = (ImageView) conertView.findViewById(R.id.home_itme1_iv);
            conertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) conertView.getTag();
        }
        viewHolder.name.setText(homeBeanList.get(position).getTxt());
        // Unlike the category adapter, this load keeps Glide's caches and draws the image without
        // rounding.
        Glide.with(context).load((homeBeanList.get(position).getUrl())).into(viewHolder.url);
        return conertView;
    }

    class ViewHolder {
        public TextView name;
        public ImageView url;
    }

    /**
     * Stores the chosen position and triggers a redraw of every visible cell.
     */
    public void changeState(int pos) {
        selectorPosition = pos;
        notifyDataSetChanged();
    }
}
