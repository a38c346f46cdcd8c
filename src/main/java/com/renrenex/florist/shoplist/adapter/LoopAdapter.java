/*
 * Feeds product image pages, loaded with Glide, to a RecyclingPagerAdapter-based pager, with each
 * image's height set to w. When setInfiniteLoop(true) is set, getCount reports Integer.MAX_VALUE
 * and getView folds every page position back onto the images with modulo dataSize, so paging can
 * keep going forward. With no images, dataSize is 1 and a default drawable is shown with no click
 * handling. Otherwise each page forwards taps, with its image index, to an optional
 * OnViewSubItemClickListener.
 */
package com.renrenex.florist.shoplist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.shoplist.autoscrollview.RecyclingPagerAdapter;
import com.renrenex.florist.shoplist.newversion.NewFlowerProductDetailBean;
import com.renrenex.florist.utils.DensityUtil;

import java.util.List;

public class LoopAdapter extends RecyclingPagerAdapter {

    private boolean isInfiniteLoop;
    private int size;
    int dataSize = 0;
    private OnViewSubItemClickListener mOnSubItemClickListener = null;
    List<NewFlowerProductDetailBean.DataBean.ImageListBean> mainImages;
    int w;
    Activity act;

    public LoopAdapter(Activity act, List<NewFlowerProductDetailBean.DataBean.ImageListBean> mainImages) {
        this.act = act;
        this.mainImages = mainImages;
        // Keeping dataSize at least 1 means an empty image list still yields one page, and the
        // modulo in getView never divides by zero.
        if (mainImages.size() <= 0) {
            dataSize = 1;
        } else {
            dataSize = mainImages.size();
        }
        // w is used below as the image height.
        w = DensityUtil.getWidth(act);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(act, R.layout.auto_scroll_item, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) view.findViewById(R.id.auto_iv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Example: with 3 images, page 7 maps to image 7 % 3 = 1.
        int pos = position % dataSize;
        // The height is written straight into the existing layout params.
        holder.iv.getLayoutParams().height = w;
        if (mainImages.size() <= 0) {
            Glide.with(act).load( R.drawable.flower_list_def).into(holder.iv);
        } else {
            // Each image URL is HttpCoreUrl.WEBIP with the image's getUrl value appended.
            Glide.with(act).load(HttpCoreUrl.WEBIP + mainImages.get(pos).getUrl()).into(holder.iv);
            // The click handler is rebound on each bind with the folded index, so a recycled view
            // reports the image it now shows.
            setOnItemClick(holder.iv,pos);
        }
        return view;
    }

    private void setOnItemClick(ImageView view,final int pos){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnSubItemClickListener != null) {
                    mOnSubItemClickListener.onItemClick(view,pos);
                }
            }
        });
    }
    private static class ViewHolder {
        ImageView iv;
    }

    private int getPosition(int position) {
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public int getCount() {
        // In loop mode the pager sees Integer.MAX_VALUE pages, and getView wraps them onto the
        // real images.
        return isInfiniteLoop ? Integer.MAX_VALUE : dataSize;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public LoopAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        // Returns this, so the call can be chained onto the constructor.
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    /**
     * 将item的点击传到外部来
     * @param onSubItemClickListener
     */
    public void setOnSubItemClickListener(OnViewSubItemClickListener onSubItemClickListener) {
        mOnSubItemClickListener = onSubItemClickListener;
    }

    public interface OnViewSubItemClickListener {
        /**
         * pos is the folded image index, from 0 to dataSize-1.
         */
        void onItemClick(View view, Integer pos);
    }
}
