/*
 * Renders a horizontal strip of title tabs. Each tab flagged true in curSelect is drawn selected
 * and left unclickable, while the others get a click listener. Tapping an unselected tab clears
 * every flag, marks that tab, redraws, and then passes its position to the optional OnItemClick
 * listener. setCurSelectedItem makes the same kind of selection without the callback. Tab 0 starts
 * selected, and every tab shares one layout object: a width of a third of DensityUtil.getWidth
 * with a 10dp left margin.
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
import com.renrenex.florist.shoplist.bean.PopHorizontalBean;
import com.renrenex.florist.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HorizontalListViewAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * getView unboxes the value for each position, so positions 0 to lists.size()-1 each need an
	 * entry; the constructor fills them.
	 */
	private Map<Integer, Boolean> curSelect = new HashMap<Integer, Boolean>();// 记录上一次被选中item

	private List<PopHorizontalBean> lists;
	private LayoutInflater mInflater;
	private int wMargin = 0; // item text的左边距，单位为px
	private int w;
	private LinearLayout.LayoutParams params;
	private boolean isShowFirst;


	public HorizontalListViewAdapter(Context context, List<PopHorizontalBean> list) {
		mContext = context;
		lists = list;
		this.isShowFirst = isShowFirst;
		wMargin = DensityUtil.dip2px(mContext, 10);
		// Example: a width of 1080 gives tabs 360 wide.
		w=(int)((DensityUtil.getWidth(mContext)/3)+0.5f);
		// One LayoutParams instance is shared by every tab, so changing it affects all of them.
		params=new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
		// This must run after lists is assigned, since it iterates over lists, and before any
		// getView reads the map.
		initMapValue();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * 初始化map
	 */
	private void initMapValue() {
		// Only index 0 starts true, so the first tab is shown selected; an empty list leaves the
		// map empty.
		for (int i = 0; i < lists.size(); i++) {
			if (i == 0) {
				curSelect.put(i, true);
			} else {
				curSelect.put(i, false);
			}
		}
	}

	/**
	 * 初始化map
	 */
	public void initMap() {
		// Sets every known position to false; setSelectMap and setCurSelectedItem call this before
		// marking one position, so earlier selections do not linger.
		for (int i = 0; i < lists.size(); i++) {
			curSelect.put(i, false);
		}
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

	private static class ViewHolder {
		private TextView mTitle;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.horizontal_list_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.h_lv_item_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		params.setMargins(wMargin,0,0,0);
		holder.mTitle.setLayoutParams(params);
		// The selected tab has its listener removed and is made unclickable, so tapping the
		// current tab fires nothing.
		if(curSelect.get(position)) {
			Drawable bg = ContextCompat.getDrawable(mContext, R.drawable.pop_item_hor_selected);
			int txt = ContextCompat.getColor(mContext, R.color.text_color_select);
			holder.mTitle.setTextColor(txt);
			holder.mTitle.setBackground(bg);
			holder.mTitle.setOnClickListener(null);
			holder.mTitle.setClickable(false);
		}else {
			Drawable bg = ContextCompat.getDrawable(mContext, R.drawable.pop_item_hor_unselect);
			int txt = ContextCompat.getColor(mContext, R.color.text_color_unselect);
			holder.mTitle.setTextColor(txt);
			holder.mTitle.setBackground(bg);
			// Unselected tabs get a listener bound to this position, and it is rebound on each
			// bind because convertView may be recycled from another position.
			setItemClick(holder.mTitle,position);
		}
		holder.mTitle.setText(lists.get(position).getTitle());
		return convertView;
	}
	private void setItemClick(TextView txt, final int position) {
		txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The map is updated and a redraw requested before the listener is told, so the
				// strip already reflects the new choice.
				setSelectMap(position);
				if (l != null) {
					l.itemClick(position);
				}
			}

		});
	}
	protected void setSelectMap(int position) {
		initMap();
		curSelect.put(position, true);
		notifyDataSetChanged();
	}
	OnItemClick l;

	public void setOnItemClick(OnItemClick li) {
		l = li;
	}

	public interface OnItemClick {
		void itemClick(int position);
	}

	/**
	 * This selects a tab from code without calling l. For example, setCurSelectedItem(2) on 4 tabs
	 * leaves {0:false, 1:false, 2:true, 3:false}.
	 */
	public void setCurSelectedItem(int selectedNum) {
		initMap();
		curSelect.put(selectedNum, true);
		notifyDataSetChanged();
	}
}
