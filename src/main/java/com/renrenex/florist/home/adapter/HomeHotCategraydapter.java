/*
 * Feeds a GridView with one cell per HomeBean in the supplied list, showing the bean's text and
 * its image, which Glide loads as a bitmap and draws as a circle. getView inflates the cell layout
 * only when no recycled view is offered and keeps the two child views in a ViewHolder stored as
 * the view's tag, so later calls only rebind data. The list is kept by reference, and a null list
 * makes getCount throw.
 */
package com.renrenex.florist.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.HomeBean;

import java.util.List;

public class HomeHotCategraydapter extends BaseAdapter {
    private Context context;
    private List<HomeBean> homeBeanList;
    /**
     * -1 means no position has been chosen yet; changeState replaces it.
     */
    private int selectorPosition = -1;
    private boolean isOK;

    public HomeHotCategraydapter() {
    }

    public HomeHotCategraydapter(Context context, List<HomeBean> homeBeanList) {
        this.context = context;
        this.homeBeanList = homeBeanList;
    }

    @Override
    public int getCount() {
        return homeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the HomeBean at that position.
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
            // With a null parent, the root layout_* attributes of the cell layout are not turned
            // into LayoutParams; the GridView supplies its own.
            conertView = LayoutInflater.from(context).inflate(R.layout.home_gv_item1, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) conertView.findViewById(R.id.home_itme1_tv);
            viewHolder.url = (ImageView) conertView.findViewById(R.id.home_itme1_iv);
            // The tag carries the holder, so a recycled view skips the findViewById lookups in the
            // else branch.
            conertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) conertView.getTag();
        }

        viewHolder.name.setText(homeBeanList.get(position).getTxt());
        // Load the image uncached and show it as a circle
        Glide.with(context).load(homeBeanList.get(position).getUrl()).asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop().
                into(new BitmapImageViewTarget(viewHolder.url) {

            // Wraps the decoded bitmap in a RoundedBitmapDrawable set to circular, so the image is
            // clipped to a circle. viewHolder is final so this anonymous target can reach it.
            // Because both the memory and disk caches are skipped, every bind fetches the image
            // again.
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                viewHolder.url.setImageDrawable(circularBitmapDrawable);
            }

        });
        return conertView;
    }

    class ViewHolder {
        public TextView name;
        public ImageView url;
    }

    /**
     * Records the chosen position and asks the grid to redraw all cells through getView.
     */
    public void changeState(int pos) {
        selectorPosition = pos;
        notifyDataSetChanged();
    }
}
