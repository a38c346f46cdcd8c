/*
 * Binds three parallel string arrays (names, image addresses and prices) by index into cells
 * inflated from home_gv_item2. Glide loads each image into the cell's ImageView. The item count
 * comes from names alone, so mimgs and mPrices need at least as many entries, or binding throws
 * ArrayIndexOutOfBoundsException.
 */
package com.renrenex.florist.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;

public class HomeHotSellAdapter extends RecyclerView.Adapter<HomeHotSellAdapter.ViewHolder> {
    private Context contexts;
    private String names[], mimgs[], mPrices[];

    public HomeHotSellAdapter(Context contexts, String[] names, String[] mimgs, String[] mPrices) {
        this.names = names;
        this.mimgs = mimgs;
        this.mPrices = mPrices;
        this.contexts = contexts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the layout's root params but leaves
        // adding the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_gv_item2, parent, false);
        HomeHotSellAdapter.ViewHolder holder = new HomeHotSellAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bookname.setText(names[position]);
        holder.price.setText(mPrices[position]);
        Glide.with(contexts)
                .load(mimgs[position])
                .into(holder.bookImage);
    }

    @Override
    public int getItemCount() {
        // Only names sets the count; for example, 5 names with 4 prices fails when binding
        // position 4.
        return names.length;
    }

    /**
     * Looks up the three child views once, when the holder is created, so each onBindViewHolder
     * only sets content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView bookname;
        TextView price;
        ImageView bookImage;

        public ViewHolder(View view) {
            super(view);
            price = (TextView) view.findViewById(R.id.home_item2_tv_price);
            bookImage = (ImageView) view.findViewById(R.id.home_itme2_iv);
            bookname = (TextView) view.findViewById(R.id.home_itme2_tv);
        }
    }
}
