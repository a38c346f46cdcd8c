/*
 * Pager adapter for a product banner that builds each page on demand, as either an image loaded
 * with Glide or a video view that starts playing at once, chosen by the model's url type. Each
 * page object is the view itself, added in instantiateItem and removed in destroyItem.
 */
package com.renrenex.florist.shoplist.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.shoplist.bean.BannerModel;

import java.util.ArrayList;
import java.util.List;

public class BannerViewAdapter extends PagerAdapter {
    private List<BannerModel> listBean;

    private Context context;

    public BannerViewAdapter(Activity activity, List<BannerModel> listBean) {
        // Pages and Glide loads are tied to the application context, not to the activity passed
        // in.
        context = activity.getApplicationContext();
        // A null or empty input becomes a new empty list, so getCount returns 0 and no page is
        // built.
        if (listBean == null || listBean.size() == 0) {
            this.listBean = new ArrayList<>();
        } else {
            this.listBean = listBean;
        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Url type 0 means an image; every other value, not only 1, builds a video view.
        if (listBean.get(position).getUrlType() == 0) {//图片
            ImageView bannerImage = new ImageView(context);
            // skipMemoryCache(true) keeps these images out of Glide's memory cache.
            Glide.with(context).load(listBean.get(position).getBannerUrl()).skipMemoryCache(true).into(bannerImage);
            container.addView(bannerImage);
            return bannerImage;
        } else {//视屏
            VideoView bannerVideo = new VideoView(context);
            Uri uri = Uri.parse(listBean.get(position).getBannerUrl());
            bannerVideo.setVideoURI(uri);
            bannerVideo.start();
            container.addView(bannerVideo);
            return bannerVideo;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return listBean.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
