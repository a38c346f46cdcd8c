/*
 * Pager adapter for a product image carousel. Each page loads a carousel image from the server
 * with Glide, or a default banner drawable when the list is empty, and reports taps to a
 * registered listener with the real item index. With infinite looping on, getCount reports
 * Integer.MAX_VALUE and getView folds each pager position back into the data range with a modulo,
 * so the pager keeps scrolling past the last image.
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
import com.renrenex.florist.shoplist.bean.FlowerCategoryBean;

import java.util.List;

/**
 * 商品图片无限轮播适配器。
 */
public class FlowerLoopAdapter extends RecyclingPagerAdapter {

	Activity act;

	List<FlowerCategoryBean.DataBean.CategorysBean.CarouselBean> listCarousel;

	/**
	 * Number of distinct pages. It is forced to 1 for an empty list so the modulo in getView never
	 * divides by zero.
	 */
	int dataSize = 0;

	int width,h;
	public FlowerLoopAdapter(Activity act, List<FlowerCategoryBean.DataBean.CategorysBean.CarouselBean> carousel) {
		this.act = act;
		listCarousel = carousel;
		if(listCarousel.size() <= 0){
			dataSize = 1;
		}else {
			dataSize = listCarousel.size();
		}
	}


	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.auto_scroll_item, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.auto_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Maps a pager position onto the data. With 3 images, position 7 gives 7 % 3 = 1, the
		// second image.
		int i = position % dataSize;

		// With no images, only the placeholder banner is shown and no click listener is attached.
		if (listCarousel.size() <= 0){

			Glide.with(act).load(R.drawable.shop_detail_banner_bg_).into(holder.iv);

		}else {
			// Image paths are relative and get the server base address as a prefix.
			Glide.with(act).load(HttpCoreUrl.WEBIP + listCarousel.get(i).getImage()).into(holder.iv);
			setOnImageClick(holder.iv, i);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView iv;
	}


	private int getPosition(int position) {
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : dataSize;
	}

	/**
	 * A new listener is attached on every bind and replaces the old one on a recycled view. The
	 * listener field is read at click time, so registering it after binding still works.
	 */
	public void setOnImageClick(ImageView iv, int onImageClick) {
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSubItemClickListener != null) {
					mOnSubItemClickListener.onItemClick(onImageClick);
				}
			}
		});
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
	public FlowerLoopAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		// Returning this lets the setter be chained onto the constructor call.
		return this;
	}

	public void setOnSubItemClickListener(final OnViewSubItemClickListener listener) {
		mOnSubItemClickListener = listener;
	}

	public interface OnViewSubItemClickListener {
		public void onItemClick(int position);
	}

	private OnViewSubItemClickListener mOnSubItemClickListener = null;

	private boolean isInfiniteLoop;
	private int size;
}
