/*
 * Draws a sort bar whose rows are handled by title: 默认 (default), 销量 (sales) and 价格 (price).
 * Default and sales toggle isCheck. Price cycles checkLevel from 0 to 1 to 2 and back to 0. Each
 * tap resets the other two entries, redraws, and then calls the listener if one is set. The click
 * handlers reset entries by fixed index, so the list must hold default at 0, sales at 1 and price
 * at 2.
 */
package com.renrenex.florist.search.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.search.bean.SearchFilter1Bean;

import java.util.List;

/**
 * 顶部 排序 销量的 等等
 */

public class SearchResultFiterAdapter1 extends BaseAdapter {

	private Activity act;
	private List<SearchFilter1Bean> filter1;
	/**
	 * Optional listener; while it is null, taps only change the bean state and redraw.
	 */
	onFilterItemClick itemclick;

	public SearchResultFiterAdapter1(Activity act,
			List<SearchFilter1Bean> filter1) {
		super();
		this.act = act;
		this.filter1 = filter1;
	}

	@Override
	public int getCount() {
		return filter1.size();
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
		LinearLayout filter1_arrow_rl;
		RelativeLayout filter1_layout;
		TextView fiter_tv;
		ImageView fiter_up;
		ImageView fiter_down;
	}

	@SuppressLint({ "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			convertView = View.inflate(act, R.layout.item_search_result_filter1,
					null);
			holder = new ViewHolder();

			holder.filter1_arrow_rl = (LinearLayout) convertView
					.findViewById(R.id.filter1_arrow_rl);

			holder.fiter_tv = (TextView) convertView
					.findViewById(R.id.filter1_tv);

			holder.fiter_up = (ImageView) convertView
					.findViewById(R.id.filter1_arrow_up);

			holder.fiter_down = (ImageView) convertView
					.findViewById(R.id.filter1_arrow_down);

			holder.filter1_layout = (RelativeLayout) convertView
					.findViewById(R.id.filter1_layout);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 文字
		holder.fiter_tv.setText(filter1.get(position).title);
		// The title is matched as an exact string. A row with any other title gets no styling and
		// no click handler here.
		String title = filter1.get(position).title;
		if (title.equals("价格")) {

			holder.filter1_arrow_rl.setVisibility(View.VISIBLE);
			// 价格的事件
			int level = filter1.get(position).checkLevel;

			// Levels: 0 shows both arrows unpressed with color1 text; 1 highlights the up arrow; 2
			// highlights the down arrow. Both 1 and 2 use color4 text.
			if (level == 0) { // 默认没有

				holder.fiter_tv.setTextColor(act.getResources().getColor(
						R.color.common_txt_color1));

				holder.fiter_up.setBackground(act.getResources().getDrawable(
						R.drawable.search_arrow_unup));
				holder.fiter_down.setBackground(act.getResources().getDrawable(
						R.drawable.search_arrow_undown));

			} else if (level == 1) { // 升序

				holder.fiter_tv.setTextColor(act.getResources().getColor(
						R.color.common_txt_color4));

				holder.fiter_up.setBackground(act.getResources().getDrawable(
						R.drawable.search_arrow_pressup));
				holder.fiter_down.setBackground(act.getResources().getDrawable(
						R.drawable.search_arrow_undown));

			} else if (level == 2) { // 降序

				holder.fiter_tv.setTextColor(act.getResources().getColor(
						R.color.common_txt_color4));

				holder.fiter_up.setBackground(act.getResources().getDrawable(
						R.drawable.search_arrow_unup));
				holder.fiter_down.setBackground(act.getResources().getDrawable(
						R.drawable.search_arrow_pressdown));

			}

			// The handler captures this row's bean, so each tap changes that bean directly.
			setItemClickByFilterPrice(holder.filter1_layout,
					filter1.get(position));

		} else if (title.equals("销量")) {

			holder.filter1_arrow_rl.setVisibility(View.GONE);

			if (filter1.get(position).isCheck) {

				holder.fiter_tv.setTextColor(act.getResources().getColor(
						R.color.common_txt_color4));
			} else {
				holder.fiter_tv.setTextColor(act.getResources().getColor(
						R.color.common_txt_color1));
			}

			// 销量的事件
			setItemClickBySale(holder.filter1_layout, filter1.get(position));

		} else if (title.equals("默认")) {
			holder.filter1_arrow_rl.setVisibility(View.GONE);
			if (filter1.get(position).isCheck) {

				holder.fiter_tv.setTextColor(act.getResources().getColor(
						R.color.common_txt_color4));
			} else {
				holder.fiter_tv.setTextColor(act.getResources().getColor(
						R.color.common_txt_color1));
			}

			// 默认的事件
			setItemClickByDefault(holder.filter1_layout, filter1.get(position));

		}

		return convertView;
	}

	/**
	 * 设置默认的点击事件
	 * 
	 * @param filter1_layout
	 * @param filter1
	 */
	private void setItemClickByDefault(RelativeLayout filter1_layout,
			final SearchFilter1Bean filter1) {

		filter1_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This toggles instead of setting, so a second tap on default unchecks it. It then
				// clears sales (index 1) and resets price (index 2) to level 0.
				boolean check = filter1.isCheck;
				filter1.isCheck = !check;

				// 另外两个设置成默认状态 总共就有三种状态
				SearchFilter1Bean filter2 = SearchResultFiterAdapter1.this.filter1
						.get(1);
				filter2.isCheck = false;
				SearchFilter1Bean filter3 = SearchResultFiterAdapter1.this.filter1
						.get(2);
				filter3.checkLevel = 0;

				// The redraw comes before the callback, so the bar already shows the new state
				// when the listener runs.
				notifyDataSetChanged();

				if (itemclick != null) {
					itemclick.onOrderDefault();
				}
			}
		});

	}

	/**
	 * 设置 销量的点击事件
	 * 
	 * @param filter1_layout
	 * @param filter1
	 */
	private void setItemClickBySale(RelativeLayout filter1_layout,
			final SearchFilter1Bean filter1) {

		filter1_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Toggles sales, clears default (index 0) and resets price (index 2). The listener
				// receives the new isCheck value as isSortDesc.
				boolean check = filter1.isCheck;
				filter1.isCheck = !check;

				// 另外两个设置成默认状态 总共就有三种状态
				SearchFilter1Bean filter2 = SearchResultFiterAdapter1.this.filter1
						.get(0);
				filter2.isCheck = false;
				SearchFilter1Bean filter3 = SearchResultFiterAdapter1.this.filter1
						.get(2);
				filter3.checkLevel = 0;

				notifyDataSetChanged();
				if (itemclick != null) {
					itemclick.onOrderSale(filter1.isCheck);
				}
			}
		});
	}

	/**
	 * 设置价格的点击事件
	 * 
	 * @param filter1_layout
	 * @param filter1
	 */
	private void setItemClickByFilterPrice(RelativeLayout filter1_layout,
			final SearchFilter1Bean filter1) {
		filter1_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 另外两个设置成默认状态 总共就有三种状态
				SearchFilter1Bean filter2 = SearchResultFiterAdapter1.this.filter1
						.get(0);
				filter2.isCheck = false;
				SearchFilter1Bean filter3 = SearchResultFiterAdapter1.this.filter1
						.get(1);
				filter3.isCheck = false;

				// Each tap moves one step. For example, from 0 the first tap gives 1 (ascending),
				// the second 2 (descending), and the third 0.
				int level = filter1.checkLevel;
				if (level == 0) {

					filter1.checkLevel = 1; // 改为升序

				} else if (level == 1) {

					filter1.checkLevel = 2; // 改为降序

				} else if (level == 2) {

					filter1.checkLevel = 0; // 改为默认

				}

				notifyDataSetChanged();

				if (itemclick != null) {
					// The bean itself is passed, so the listener reads the new checkLevel from it.
					itemclick.onOrderPrice(filter1);
				}

			}
		});
	}

	/**
	 * 点击事件
	 * 
	 * @param filter1_layout
	 */
	private void setItemClickByFilter(RelativeLayout filter1_layout) {

		filter1_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (itemclick != null) {
					itemclick.onFilter();
				}

			}
		});
	}

	/**
	 * Returns the live list that getView and the click handlers use, so any change by the caller
	 * shows after the next redraw.
	 */
	public List<SearchFilter1Bean> getFilterList() {

		return filter1;
	}

	/**
	 * 设置点击事件 接口调用
	 * 
	 * @param itemclick
	 */
	public void setOnFilterItemClick(onFilterItemClick itemclick) {
		this.itemclick = itemclick;
	}

	/**
	 * The order callbacks run from row click handlers, after the bean state has changed and the
	 * list has been told to redraw.
	 */
	public interface onFilterItemClick {

		/**
		 * 默认item被点击
		 */
		void onOrderDefault();

		/**
		 * 销量被点击
		 */
		void onOrderSale(boolean isSortDesc);

		/**
		 * 价格被点击 传入对象
		 * 
		 * @param filter1
		 */
		void onOrderPrice(SearchFilter1Bean filter1);

		/**
		 * 筛选被点击
		 */
		void onFilter();
	}

}
