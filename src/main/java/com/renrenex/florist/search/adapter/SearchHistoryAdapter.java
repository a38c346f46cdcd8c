/*
 * Supplies past search terms to a list view, one text row per term. The constructor stores the
 * caller's list itself, so later changes to that list appear once the owner calls
 * notifyDataSetChanged.
 */
package com.renrenex.florist.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;

import java.util.List;

/**
 * 搜索历史：每行一个搜索过的词
 */
public class SearchHistoryAdapter extends BaseAdapter {

	private Context context;
	private List<String> historyList;

	public SearchHistoryAdapter(Context context, List<String> historyList) {
		this.context = context;
		this.historyList = historyList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return historyList == null ? 0 : historyList.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the search term string itself.
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as is; only a new row is inflated, and without a parent.
			convertView = View.inflate(context, R.layout.item_search_history, null);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.item_search_history_txt);
		txt.setText(historyList.get(position));
		return convertView;
	}
}
