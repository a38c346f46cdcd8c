/*
 * Shows level-1 categories as equal-width cells in a horizontal list, highlighting those whose
 * select flag is set. Tapping an unselected cell clears every bean's flag, sets its own, reports
 * its title, level-2 list and price through OnItemClick, and redraws. The selected cell has no
 * click listener, so tapping it does nothing. setCurSelectedItem applies the same selection from
 * code without the callback.
 */
package com.renrenex.florist.shoplist.newversion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;

import java.util.List;

public class ShopPopHorizontalListViewAdapter extends BaseAdapter {

	public interface OnItemClick {
		void itemClick(int position, String name, List<ChangeLevel2Bean> level2List,
				String price);
	}

	private Context mContext;

	/**
	 * 宽度：屏幕宽度的三分之一
	 */
	private int w;
	private int wMargin = 0;
	private List<ChangeLevel1Bean> lists;
	private LinearLayout.LayoutParams params;
	private LayoutInflater mInflater;

	OnItemClick l;

	public ShopPopHorizontalListViewAdapter(Context mContext,
			List<ChangeLevel1Bean> lists) {
		this.mContext = mContext;
		this.lists = lists;
		// The left gap between cells is 10dp converted to pixels for this screen.
		this.wMargin = DensityUtil.dip2px(this.mContext, 10);
		this.w = (int) (DensityUtil.getWidth(this.mContext) / 3 + 0.5f);
		// A single LayoutParams instance is shared by every cell, so all cells get the same width
		// and margin.
		this.params = new LinearLayout.LayoutParams(w,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.horizontal_list_item, null);
			viewHolder.mTitle = (TextView) convertView.findViewById(R.id.h_lv_item_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The margin is set again on the shared params at each bind, always to the same values.
		this.params.setMargins(wMargin, 0, 0, 0);
		viewHolder.mTitle.setLayoutParams(this.params);

		ChangeLevel1Bean changeLevel1Bean = lists.get(position);
		String title_level1 = changeLevel1Bean.getTitle_level1();
		if (!TextUtils.isEmpty(title_level1)) {
			viewHolder.mTitle.setText(title_level1);
		} else {
			viewHolder.mTitle.setText("");
		}

		boolean isSelect = changeLevel1Bean.isSelect_level1();
		// Selected cell: gold background, select color, and no listener, so tapping it again fires
		// nothing. Unselected cells get a listener that captures the position, title and price at
		// bind time.
		if (isSelect) {
			Drawable drawable = ContextCompat.getDrawable(mContext,
					R.drawable.common_bg_glod_rect);
			int color = ContextCompat.getColor(mContext,
					R.color.select_color);
			viewHolder.mTitle.setTextColor(color);
			viewHolder.mTitle.setBackground(drawable);
			viewHolder.mTitle.setOnClickListener(null);
		} else {
			Drawable drawable = ContextCompat.getDrawable(mContext,
					R.drawable.common_bg_rect);
			int color = ContextCompat.getColor(mContext,
					R.color.common_txt_color3);
			viewHolder.mTitle.setTextColor(color);
			viewHolder.mTitle.setBackground(drawable);
			setItemClick(viewHolder.mTitle, position, title_level1,changeLevel1Bean.getTitlePrice());
		}

		return convertView;
	}

	private void setItemClick(TextView mTitle, final int position, final String name,
			final String titlePrice) {
		mTitle.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flags change before the callback, so a listener reading getLists() already
				// sees the new selection; a redraw follows.
				updateSelectState(position);
				if (l != null) {
					l.itemClick(position, name,
							lists.get(position).getLevel2List(), titlePrice);
				}
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Clears every flag and then sets one, leaving exactly one bean selected; the second loop only
	 * logs the chosen bean's level-2 flags.
	 */
	private void updateSelectState(int position) {
		for (int i = 0; i < lists.size(); i++) {
			lists.get(i).setSelect_level1(false);
		}
		lists.get(position).setSelect_level1(true);
		List<ChangeLevel2Bean> level2List2 = lists.get(position).getLevel2List();
		for (int j = 0; j < level2List2.size(); j++) {
			LogUtil.i(" =---------------------- level2List.size() "
					+ level2List2.get(j).isSelect_level2());
		}
	}

	public List<ChangeLevel1Bean> getLists() {
		return lists;
	}

	public void setOnItemClick(OnItemClick onItemClick) {
		this.l = onItemClick;
	}

	/**
	 * Selects a position from code and redraws without calling OnItemClick.
	 */
	public void setCurSelectedItem(int position) {
		updateSelectState(position);
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		private TextView mTitle;
	}

}
