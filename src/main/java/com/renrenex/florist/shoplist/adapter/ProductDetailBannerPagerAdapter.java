/*
 * Pages a product banner with two fixed pages: page 0 is a VideoFragment and page 1 an
 * ImageFragment. Both fragments are built once in the constructor and given the same list, and the
 * image fragment is also told whether there is a video. getItem hands back those same instances,
 * and the count stays 2 whatever haveVideo is.
 */
package com.renrenex.florist.shoplist.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.renrenex.florist.shoplist.fragment.ImageFragment;
import com.renrenex.florist.shoplist.fragment.VideoFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailBannerPagerAdapter extends FragmentPagerAdapter {
	private final int PAGER_COUNT = 2;
	private VideoFragment videoFragment = null;
	private ImageFragment imageFragment = null;

	private Context context;
	private List<String> list;;
	private boolean haveVideo;

	public ProductDetailBannerPagerAdapter(FragmentManager fm, Context context, List<String> list, boolean haveVideo) {
		super(fm);
		this.list = new ArrayList<>();
		this.context = context;
		this.list = list;
		this.haveVideo = haveVideo;

		videoFragment = new VideoFragment();
		videoFragment.setList(list);

		imageFragment = new ImageFragment();
		imageFragment.setList(list);
		imageFragment.setHaveVideo(haveVideo);

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		return super.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Prints the destroyed position to standard output before the base class removes the page.
		System.out.println("position Destory" + position);
		super.destroyItem(container, position, object);
	}

	@Override
	public Fragment getItem(int position) {

		// Positions other than 0 and 1 give null, but getCount keeps the pager to those two.
		Fragment fragment = null;
		switch (position) {
			case 0:
				fragment = videoFragment;
				break;
			case 1:
				fragment = imageFragment;
				break;
			default:
				break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGER_COUNT;
	}
}
