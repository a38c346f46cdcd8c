/*
 * Pages product images through a single ImageFragment, built once in the constructor and given the
 * list and the haveVideo flag. getItem returns that one instance for position 0, and the page
 * count is fixed at 1.
 */
package com.renrenex.florist.shoplist.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.renrenex.florist.shoplist.fragment.ImageFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailImgPagerAdapter extends FragmentPagerAdapter {
	private final int PAGER_COUNT = 1;

	private ImageFragment imageFragment = null;

	private Context context;
	private List<String> list;;
	private boolean haveVideo;

	public ProductDetailImgPagerAdapter(FragmentManager fm, Context context, List<String> list, boolean haveVideo) {
		super(fm);
		this.list = new ArrayList<>();
		this.context = context;
		this.list = list;
		this.haveVideo = haveVideo;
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

		// Only position 0 yields a fragment; any other position returns null, which getCount of 1
		// keeps out of range.
		Fragment fragment = null;
		switch (position) {
			case 0:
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
