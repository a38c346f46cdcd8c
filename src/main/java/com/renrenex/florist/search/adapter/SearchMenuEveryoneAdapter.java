/*
 * Lists strings and lets each row be toggled as selected. A map from row position to Boolean holds
 * the selection. getView styles each row from it, a row tap flips its entry and redraws, and
 * callers read the live map through getSelectHashMap. setNewData swaps the list and resets every
 * entry to false.
 */
package com.renrenex.florist.search.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrenex.florist.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchMenuEveryoneAdapter extends BaseAdapter {

	private Activity act;
	private List<String> everyoneList;

	/**
	 * Keyed by row position, not by text. getSelectHashMap hands out this same instance, so
	 * callers see each toggle as it happens.
	 */
	private Map<Integer, Boolean> selected = null;

	public SearchMenuEveryoneAdapter(Activity act, List<String> everyoneList) {
		super();
		this.act = act;
		this.everyoneList = everyoneList;

		selected = new HashMap<Integer, Boolean>();
		// The map is filled here, before any getView, because getView unboxes the entry for every
		// position it shows.
		initSelectMap();

	}

	/**
	 * Every position in everyoneList needs an entry, because getView and the click handler unbox
	 * selected.get(position). Only indices 0 to size-1 are reset to false. setNewData clears the
	 * map first, so no keys beyond a shorter new list remain.
	 */
	private void initSelectMap() {

		for (int i = 0; i < everyoneList.size(); i++) {
			selected.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return everyoneList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	class ViewHolder {
		ImageView nike;
		TextView txt;
		LinearLayout layout;
	}

	@SuppressLint({ "NewApi", "WrongViewCast" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are recycled; the holder stored as the view tag saves repeated findViewById calls.
		if (convertView == null) {

			convertView = View.inflate(act, R.layout.item_search_menu_every,
					null);
			holder = new ViewHolder();

			holder.nike = (ImageView) convertView
					.findViewById(R.id.item_search_everyone_nike);

			holder.txt = (TextView) convertView
					.findViewById(R.id.item_search_everyone_txt);

			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.item_search_everylayout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt.setText(everyoneList.get(position));

		// Both branches set the check mark, text colour and background. This is needed because a
		// recycled row still shows the previous row's state.
		if (selected.get(position)) {

			holder.nike.setVisibility(View.VISIBLE);

			Drawable p = ContextCompat.getDrawable(act,
					R.drawable.search_tag_press_bg);
			int txtColor = ContextCompat.getColor(act,
					R.color.common_txt_color4);

			holder.txt.setTextColor(txtColor);
			holder.layout.setBackground(p);
		} else {

			holder.nike.setVisibility(View.GONE);

			Drawable p = ContextCompat.getDrawable(act,
					R.drawable.search_tag_un_bg);

			int txtColor = ContextCompat.getColor(act,
					R.color.common_txt_color1);

			holder.txt.setTextColor(txtColor);
			holder.layout.setBackground(p);

		}

		// The listener is bound again on each getView, so a recycled row toggles its current
		// position and not the one it was first built for.
		setOnItemClick(holder.layout, position);

		return convertView;
	}

	/**
	 * 条目点击
	 * 
	 * @param layout
	 * @param position
	 */
	private void setOnItemClick(final LinearLayout layout,
			final int position) {

		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Flips the flag and then redraws the whole list, so the row picks up its new
				// style in getView.
				if (selected.get(position)) {

					selected.put(position, false);

				} else {

					selected.put(position, true);
				}

				notifyDataSetChanged();
			}
		});

	}

	public Map<Integer, Boolean> getSelectHashMap() {

		return selected;
	}

	public void setNewData(List<String> everyoneList) {
		this.everyoneList = everyoneList;

		selected.clear();
		initSelectMap(); // 重置

		notifyDataSetChanged();
	}
}
