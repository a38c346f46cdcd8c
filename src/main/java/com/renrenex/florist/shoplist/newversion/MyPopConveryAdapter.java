/*
 * Feeds a list widget with lines of text. getCount reports the list size, and getView puts the
 * string at each position into a reused or newly inflated row.
 */
package com.renrenex.florist.shoplist.newversion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;

import java.util.List;

/**
 * 预售说明：每行一条说明文字
 */
public class MyPopConveryAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public MyPopConveryAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget asks for no rows, and getItem and getView,
		// which read the list directly, are not reached.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; reused rows skip inflation and only get new text.
			convertView = View.inflate(context, R.layout.item_pop_convery, null);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.item_pop_convery_txt);
		txt.setText(list.get(position));
		return convertView;
	}
}
