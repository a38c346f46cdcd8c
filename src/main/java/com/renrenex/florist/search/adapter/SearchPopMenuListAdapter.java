/*
 * Shows filter options as text rows and colours the row at selectPosition apart from the rest. A
 * tap never changes the highlight by itself: the listener must call setSelectPosition and then
 * notifyDataSetChanged (or setNewData), because setSelectPosition only stores the index.
 * getSelectItem reads the same index to report the current choice.
 */
package com.renrenex.florist.search.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;

import java.util.List;

/**
 * Single-choice list of the filter pop-up: one row is selected (selectPosition), and a tap on a
 * row is passed to the SearchViewOnClickItem, which decides the new selection.
 */
public class SearchPopMenuListAdapter extends BaseAdapter {

	private Activity act;
	private List<String> typeList;
	/**
	 * Starts at 0, so the first option is highlighted until a caller picks another.
	 */
	private int selectPosition = 0;
	/**
	 * Null until set; taps are ignored while it is null.
	 */
	private SearchViewOnClickItem searchViewOnClickItem;

	public SearchPopMenuListAdapter(Activity act, List<String> typeList) {
		this.act = act;
		this.typeList = typeList;
	}

	@Override
	public int getCount() {
		return typeList == null ? 0 : typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.item_search_pop_menu_list, null);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.item_search_pop_menu_txt);
		txt.setText(typeList.get(position));
		// Colour is set on every bind, not only on inflate, because a recycled row may still carry
		// the highlight colour of another position.
		txt.setTextColor(ContextCompat.getColor(act,
				position == selectPosition ? R.color.common_txt_color1 : R.color.common_txt_color4));
		// A new listener is attached on each bind because a recycled row may have shown another
		// position; the captured final position is the one reported.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchViewOnClickItem != null) {
					searchViewOnClickItem.onItemClick(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * selectPosition is kept, so with a shorter list it may point past the end and getSelectItem
	 * then returns null.
	 */
	public void setNewData(List<String> typeList) {
		this.typeList = typeList;
		notifyDataSetChanged();
	}

	public void setSelectPosition(int selectPosition) {
		// Nothing is redrawn here; colours change only at the next notifyDataSetChanged.
		this.selectPosition = selectPosition;
	}

	/**
	 * 当前选中的一项，列表为空时为 null
	 */
	public String getSelectItem() {
		// A negative index or one past the end (for example 3 in a list of 3) also yields null.
		if (typeList == null || selectPosition < 0 || selectPosition >= typeList.size()) {
			return null;
		}
		return typeList.get(selectPosition);
	}

	public void setSearchViewOnClickItem(SearchViewOnClickItem searchViewOnClickItem) {
		this.searchViewOnClickItem = searchViewOnClickItem;
	}

	public interface SearchViewOnClickItem {
		void onItemClick(int pos);
	}
}
