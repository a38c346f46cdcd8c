/*
 * Shows a full-screen filter popup with a grid of suggestion items, a flow of toggleable category
 * tags and a side list of types. The constructor inflates the layout and caches its views,
 * configures the window, fills the three string lists with fixed entries, and then builds the grid
 * adapter and one CategoryItemView per category. Category toggles are tracked by position in
 * categorymap, and the type list stores its picked entry in curSelectItem. The confirm button only
 * logs the category and grid selections.
 */
package com.renrenex.florist.search.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.search.adapter.SearchMenuEveryoneAdapter;
import com.renrenex.florist.search.adapter.SearchPopMenuListAdapter;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.FlowLayout;
import com.renrenex.florist.view.MyGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFilterMenuPop extends PopupWindow implements
		View.OnClickListener {
	private Context context;
	private Activity act;
	private View view;
	private int stateHight;

	private MyGridView search_everyone_fl;

	private FlowLayout search_categroy_fl;
	private LinearLayout filter_menu_type;
	private LinearLayout filter_menu_categroy_ll;
	private TextView filter_menu_type_txt;
	private TextView filter_menu_categroy_txt;
	private ImageView filter_menu_categroy_arrow;
	private LinearLayout search_list_type_layout;
	private ImageView search_list_type_back;
	private ListView search_type_list;
	private LinearLayout search_list_type_back_rl;
	private View search_pop_can_close;
	private TextView search_pop_reset;
	private TextView search_pop_comfig;

	private SearchMenuEveryoneAdapter everyoneAdapter;
	private SearchPopMenuListAdapter adapter;

	/**
	 * Maps each category's position to whether its tag is checked; an entry is set to false as
	 * each tag is added and flipped by that tag's click handler.
	 */
	Map<Integer, Boolean> categorymap = new HashMap<Integer, Boolean>();

	List<String> everyoneList = new ArrayList<>();
	List<String> categroyList = new ArrayList<>();
	List<String> typeList = new ArrayList<>();

	/**
	 * Last type chosen in the type list, taken from the adapter after each pick.
	 */
	private String curSelectItem;

    Gson gson;

	public SearchFilterMenuPop(Context context, int stateHight) {
		super(context);
		this.context = context;
		// The context has to be an Activity, or this cast throws ClassCastException.
		this.act = (Activity) context;
		this.stateHight = stateHight;
		categorymap.clear();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initView runs before setContentView and before initData, because fillData uses the grid
		// and flow views it finds.
		initView(inflater);
		setContentView(view);

		// Match-parent size and focus let the popup cover the screen and take touches and back
		// presses.
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.popupFilterAnimation);// 设置动画
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 实例化一个几乎透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x01000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// The lists must be filled before initData, which reads them.
		initFakeData();
		initData();
	}

	private void initFakeData() {
		everyoneList.add("撒打发");
		everyoneList.add("火锅");
		everyoneList.add("蚂蚁");
		everyoneList.add("大风车");
		everyoneList.add("铁木真");
		everyoneList.add("简史");
		everyoneList.add("一堆堆简史");
		everyoneList.add("你大爷");
		everyoneList.add("嗯嗯嗯嗯嗯");

		categroyList.add("白色");
		categroyList.add("玫瑰");
		categroyList.add("百合");
		categroyList.add("泡饍");
		categroyList.add("羊肉火锅");
		categroyList.add("红色");
		categroyList.add("自行车");

		typeList.add("已");
		typeList.add("已");
		typeList.add("已");
		typeList.add("已");
		typeList.add("已");
		typeList.add("已");
		typeList.add("已");
		typeList.add("已");
		typeList.add("已");
	}

	public void initData() {
		fillData();
	}

	private void fillData() {
		// The adapter is created on the first call; later calls hand it the list again.
		if(everyoneAdapter == null)
        {
            everyoneAdapter = new SearchMenuEveryoneAdapter(act, everyoneList);
            search_everyone_fl.setAdapter(everyoneAdapter);
        }else
        {
            everyoneAdapter.setNewData(everyoneList);
        }



		// Each call appends one tag per category to the flow layout; categorymap keys are
		// positions, so they are overwritten rather than added.
		for (int i = 0; i < categroyList.size(); i++) {
			addTextViewToCategroyFy(categroyList.get(i), i);
		}
	}


	private void addTextViewToCategroyFy(final String string, final int pos) {
		final CategoryItemView child = new CategoryItemView(act);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins and padding are in raw pixels.
		layoutParams.setMargins(10, 10, 10, 10);
		child.setPadding(15, 10, 15, 10);
		child.setLayoutParams(layoutParams);
		child.setBackgroundResource(R.drawable.search_tag_un_bg);
		child.setText(string);
        // Resets the inner container to the unchecked look and records false, so the map and the
        // view start in step.
        child.setCheck(false);
		categorymap.put(pos, false);
		initEventsToCategroy(child, string, pos);
		search_categroy_fl.addView(child);
		// 改变wrap_content的狀態
		search_categroy_fl.requestLayout();
	}

	@SuppressLint("NewApi")
	private void initEventsToCategroy(final CategoryItemView child,
			final String string, final int pos) {
		// Toggles from the view's own state and copies the new value into categorymap under this
		// tag's position.
		child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.show(" ------------------  " + string);
				if (child.isCheck()) {
                    child.setCheck(false);
					categorymap.put(pos, false);
				} else {
                    child.setCheck(true);
					categorymap.put(pos, true);
				}
			}
		});
	}

	private void initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.pop_search_filter_menu, null);
		search_everyone_fl = (MyGridView) view
				.findViewById(R.id.search_everyone_fl);
		filter_menu_type = (LinearLayout) view
				.findViewById(R.id.filter_menu_type);
		filter_menu_type_txt = (TextView) view
				.findViewById(R.id.filter_menu_type_txt);
		filter_menu_categroy_ll = (LinearLayout) view
				.findViewById(R.id.filter_menu_categroy_ll);
		filter_menu_categroy_txt = (TextView) view
				.findViewById(R.id.filter_menu_categroy_txt);
		filter_menu_categroy_arrow = (ImageView) view
				.findViewById(R.id.filter_menu_categroy_arrow);
		search_categroy_fl = (FlowLayout) view
				.findViewById(R.id.search_categroy_fl);
		search_list_type_layout = (LinearLayout) view
				.findViewById(R.id.search_list_type_layout);
		search_list_type_back = (ImageView) view
				.findViewById(R.id.search_list_type_back);
		search_type_list = (ListView) view.findViewById(R.id.search_type_list);
		search_list_type_back_rl = (LinearLayout) view
				.findViewById(R.id.search_list_type_back_rl);

		search_pop_can_close = view.findViewById(R.id.search_pop_can_close);
		search_pop_reset = (TextView) view.findViewById(R.id.search_pop_reset);
		search_pop_comfig = (TextView) view
				.findViewById(R.id.search_pop_comfig);

		search_list_type_back_rl.setOnClickListener(this);
		filter_menu_type.setOnClickListener(this);
		filter_menu_categroy_ll.setOnClickListener(this);

		search_list_type_back.setOnClickListener(this);
		search_pop_can_close.setOnClickListener(this);
		search_pop_reset.setOnClickListener(this);
		search_pop_comfig.setOnClickListener(this);
	}

	/**
	 * One handler for all the buttons, chosen by view id; the two back views share one case that
	 * hides the type list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_list_type_back_rl:
		case R.id.search_list_type_back:
			search_list_type_layout.setVisibility(View.GONE);
			break;
		case R.id.filter_menu_type:
			// 品类列表
			search_list_type_layout.setVisibility(View.VISIBLE);
			updateList();
			break;
		case R.id.search_pop_can_close:
			// 关闭这个PopupWindow
			this.dismiss();
			break;
		case R.id.search_pop_comfig:

			// Reads keys 0 to size-1, which matches categorymap because tags are added with
			// consecutive positions starting at 0.
			for (int i = 0; i < categorymap.size(); i++) {
				LogUtil.show(" categorymap ========= "
						+ categorymap.get(i));
			}
			Map selectHashMap = everyoneAdapter
					.getSelectHashMap();
			for (int i = 0; i < selectHashMap.size(); i++) {
				LogUtil.show(" selectHashMap ========= "
						+ selectHashMap.get(i));
			}

			// 确定按钮
			break;
		default:
			break;
		}
	}

	/**
	 * Runs each time the type list opens: the adapter is created once, then the selection resets
	 * to the first entry and a new item callback replaces the previous one.
	 */
	private void updateList() {
		if (adapter == null) {
			adapter = new SearchPopMenuListAdapter(act, typeList);
			search_type_list.setAdapter(adapter);
		} else {
			adapter.setNewData(typeList);
		}

		adapter.setSelectPosition(0);
		adapter.setSearchViewOnClickItem(new SearchPopMenuListAdapter.SearchViewOnClickItem() {
			@Override
			public void onItemClick(int pos) {
				// The selection is set before notifyDataSetChanged so the redraw shows it, and
				// before getSelectItem so curSelectItem holds the new pick.
				adapter.setSelectPosition(pos);
				adapter.notifyDataSetChanged();
				curSelectItem = adapter.getSelectItem();
				LogUtil.show("curSelectItem ======== " + curSelectItem);
			}
		});
	}


}
