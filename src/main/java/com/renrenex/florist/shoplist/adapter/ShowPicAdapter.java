/*
 * Pages through product images full-screen, each page a zoomable PhotoView that Glide loads from
 * the image's URL, with flower_list_def on failure. A page is inflated when the pager asks for it
 * and removed when the pager discards it, and no page view is reused. Returning POSITION_NONE
 * makes every page rebuild after a data change.
 */
package com.renrenex.florist.shoplist.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.newversion.NewFlowerProductDetailBean;
import com.renrenex.florist.zoom.PhotoView;

import java.util.List;

/**
 * 查看大图：每页一张可缩放的商品图片，图片地址已是完整地址
 */
public class ShowPicAdapter extends PagerAdapter {
    private Activity act;
    private List<NewFlowerProductDetailBean.DataBean.ImageListBean> images;

    public ShowPicAdapter(Activity act, List<NewFlowerProductDetailBean.DataBean.ImageListBean> images) {
        this.act = act;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is its root view, as instantiateItem returns it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and then added by hand, which is how a PagerAdapter attaches
        // its pages.
        View view = View.inflate(act, R.layout.item_vp_big_pic, null);
        PhotoView pv = (PhotoView) view.findViewById(R.id.pv);
        Glide.with(act).load(images.get(position).getUrl()).error(R.drawable.flower_list_def).into(pv);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
        // new list shows even when the count is unchanged.
        return POSITION_NONE;
    }

    /**
     * 替换图片列表，调用方随后 notifyDataSetChanged
     */
    public void setNewData(List<NewFlowerProductDetailBean.DataBean.ImageListBean> images) {
        // Only the reference is swapped; ViewPager throws an IllegalStateException if it sees the
        // count change before notifyDataSetChanged is called.
        this.images = images;
    }
}
