/*
 * Pages through full-size, zoomable images from a list of URLs, one PhotoView per page. Each
 * page's root view is itself the key that instantiateItem returns. That is why isViewFromObject
 * compares by identity and destroyItem only removes the view from the container.
 */
package com.renrenex.florist.shopmanager.goodsmanage.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.zoom.PhotoView;

import java.util.List;

public class ShowImgAdapter extends PagerAdapter {
    List<String> images;
    Activity act;

    public ShowImgAdapter(Activity act, List<String> images) {
        this.act = act;
        this.images = images;
    }

    @Override
    public int getCount() {
        if (this.images != null) {
            return this.images.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh page is inflated every time; Glide shows the default flower picture if the URL
        // fails to load.
        View view = View.inflate(act, R.layout.item_vp_big_pic, null);
        PhotoView pv = (PhotoView) view.findViewById(R.id.pv);

        Glide.with(act).load(images.get(position)).error(R.drawable.flower_list_def).into(pv);
        container.addView(view);
        return view;
    }

    /**
     * Only swaps the list, so the caller must call notifyDataSetChanged for the pager to pick up
     * the new count.
     */
    public void setNewData(List<String> images) {
        this.images = images;
    }
}
