/*
 * Fills a grid of color names, drawing the entry equal to curColor with the pressed background and
 * text color and every other entry with the unselected style. Styles are applied in getView from
 * resources resolved once in the constructor, and setNewData swaps the list and selection and
 * redraws.
 */
package com.renrenex.florist.shoplist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;

import java.util.List;

public class PopSwapGridAdapter extends BaseAdapter {
	private Activity act;

	private List<String> colors;
	private String curColor;

	Drawable pressDrawable;
	Drawable unDrawable;
	int pressColor;
	int unColor;

	public PopSwapGridAdapter(Activity act, List<String> colors, String curColor) {
		this.act = act;
		this.colors = colors;
		this.curColor = curColor;
		// Drawables and colors are resolved once here; each row gets its own copy of a drawable.
		pressDrawable = ContextCompat.getDrawable(act, R.drawable.swap_pop_item_press);
		unDrawable = ContextCompat.getDrawable(act, R.drawable.swap_pop_item_un);

		pressColor = ContextCompat.getColor(act, R.color.common_yellow_txt_color);
		unColor = ContextCompat.getColor(act, R.color.common_txt_color3);
	};

	@Override
	public int getCount() {
		// One cell per entry in colors.
		return colors.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates the cell once and reuses its TextView through the view tag on recycling.
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.item_pop_swap_gridview, null);
			viewHolder = new ViewHolder();
			viewHolder.tv = (TextView) convertView.findViewById(R.id.item_pop_swap_txt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv.setText(colors.get(position));
		// Matching uses equals on the list entry, so each entry equal to curColor is highlighted,
		// e.g. with colors [red, blue, red] and curColor red, cells 0 and 2 are.
		if (colors.get(position).equals(curColor)) {
			viewHolder.tv.setBackground(pressDrawable.getConstantState().newDrawable(act.getResources()));
			viewHolder.tv.setTextColor(pressColor);
		} else {
			viewHolder.tv.setBackground(unDrawable.getConstantState().newDrawable(act.getResources()));
			viewHolder.tv.setTextColor(unColor);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}

	/**
	 * Replaces the list and the highlighted value and redraws at once.
	 */
	public void setNewData(List<String> colors, String curColor) {
		this.colors = colors;
		this.curColor = curColor;
		notifyDataSetChanged();
	}
}
