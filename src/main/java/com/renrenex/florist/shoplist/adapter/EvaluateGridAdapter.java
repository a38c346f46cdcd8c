/*
 * Shows review photos in a grid, one image per cell. Glide loads each one from HttpCoreUrl.WEBIP
 * joined with the stored path and shows flower_list_def when a load fails.
 */
package com.renrenex.florist.shoplist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;

import java.util.List;

/**
 * 评论图片：一格一张，url 为服务器上的路径
 */
public class EvaluateGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> urls;

    public EvaluateGridAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_evaluate_grid, null);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.item_evaluate_grid_img);
        // The path is joined to WEBIP by plain string concatenation, so any separator between them
        // must already be in one of the two strings; loading into a recycled ImageView replaces
        // Glide's earlier request for that view.
        Glide.with(context).load(HttpCoreUrl.WEBIP + urls.get(position)).error(R.drawable.flower_list_def).into(img);
        return convertView;
    }
}
