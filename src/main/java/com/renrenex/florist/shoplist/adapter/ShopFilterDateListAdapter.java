/*
 * List adapter for horizontal filter entries shown as text labels, each one third of the screen
 * wide with a 10 dp left margin. Every row gets the same selected background and text color. A tap
 * first calls setSelectMap, which only refreshes the list and which subclasses can override, then
 * reports the index to the registered OnItemClick listener.
 */
package com.renrenex.florist.shoplist.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.utils.DensityUtil;

import java.util.List;

public class ShopFilterDateListAdapter extends BaseAdapter {

	private List<String> lists;

	private Context mContext;

	private LayoutInflater mInflater;

	OnItemClick itemClickListener;

	private int wMargin = 0;// 控制条目左侧间距
	private int w;

	private LinearLayout.LayoutParams params;



	public ShopFilterDateListAdapter(Context context, List<String> lists) {
		this.mContext = context;
		this.lists = lists;
		// Converts the 10 dp left margin to pixels for the current density.
		wMargin = DensityUtil.dip2px(mContext, 10);
		
		// Label width is one third of the width from DensityUtil.getWidth, so a width of 1080
		// gives 360.
		w = (int) (DensityUtil.getWidth(mContext) / 3 + 0.5f);

		// A single LayoutParams object is shared by every row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.params = params;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return lists != null ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Item ids are simply the positions.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.shop_horizontal_list_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.shop_filter_lv_item_txt);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// The margin is set again on the shared params on every bind before they are assigned to
		// the label.
		params.setMargins(wMargin, 0, 0, 0);
		holder.mTitle.setLayoutParams(params);

		Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.pop_item_hor_selected);
		int color = ContextCompat.getColor(mContext, R.color.text_color_select);
		holder.mTitle.setTextColor(color);
		holder.mTitle.setBackground(drawable);

		holder.mTitle.setText(lists.get(position));
		// The listener captures this position, so it is set again whenever a recycled row is
		// rebound.
		setItemClick(holder.mTitle, position);

		return convertView;
	}

	private void setItemClick(TextView mTitle, final int position) {
		mTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The refresh runs before the callback, so the list redraws before the listener is
				// told.
				setSelectMap(position);
				if (itemClickListener != null) {
					itemClickListener.itemClick(position);
				}
			}
		});
	}
	
	
	/**
	 * Only requests a redraw; a subclass can override it to record the selection.
	 */
	protected void setSelectMap(int position) {
		notifyDataSetChanged();
	}
	
	public void setOnItemClick(OnItemClick itemClick){
		this.itemClickListener = itemClick;
	}

	private static class ViewHolder {
		private TextView mTitle;
	}
	
	public interface OnItemClick{
		public void itemClick(int position);
	}

}
