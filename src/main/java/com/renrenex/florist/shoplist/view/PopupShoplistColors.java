/*
 * Popup window that lets the user pick one color string from a list. The first entry is shown on
 * its own in a top button, and the remaining entries are shown either as TextViews in a FlowLayout
 * or in a GridView backed by PopSwapGridAdapter, chosen by the isFlowLayout flag. The constructor
 * inflates the layout, configures the window and then calls initData, while upDate swaps in new
 * data and runs initData again. Each way of picking a color (the top button, a flow chip or a grid
 * cell) hands the chosen string to the ChoseColorsItem listener, which must be set through
 * setOnChoseColorsItem for a choice to reach the caller.
 */
package com.renrenex.florist.shoplist.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.adapter.PopSwapGridAdapter;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.FlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PopupShoplistColors extends PopupWindow implements View.OnClickListener {

	private View mMenuView;
	private TextView pop_colors_all;
	private GridView gridview;
	private PopSwapGridAdapter adapter;
	private Activity act;
	private Context context;
	private int width;
	int iconW;

	private FlowLayout popcolors_fl;

	private List<String> colors;
	private List<String> tempColors;

	private RelativeLayout popLayout;
	DecimalFormat decimalFormats = new DecimalFormat("######0.00");
	private TextView product_pop_spec;
	private int curColorsPosition;


	public PopupShoplistColors(Context context,List<String> colors,String curColor, int width,int curColorsPosition, boolean isFlowLayout) {
		super(context);
		this.context = context;
		// The context is cast to Activity, so passing any other kind of Context throws a
		// ClassCastException here.
		this.act = (Activity) context;
		this.width = width;
		this.colors = colors;
		this.curColor = curColor;
		this.curColorsPosition =curColorsPosition;
		//是否应用流式布局
		this.isFlowLayout = isFlowLayout;
		LogUtil.i("-----------------------PopupShoplistColors   "+this.curColor +" "+curColorsPosition);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// initView must run before anything else because it fills the view fields that the window
		// setup and initData read.
		initView(inflater);
		
		setLvHeight();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(width);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		ColorDrawable dw = new ColorDrawable(0x11000000);

		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 消费mMenuView上的所有触摸事件
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
				}
				return true;
			}
		});
		// initData runs last because it needs the inflated views and every field assigned above.
		initData();

	}

	private void setLvHeight() {
	}

	/**
	 * Entry 0 acts as the standalone choice in pop_colors_all, and it is highlighted only when
	 * curColorsPosition is 0, regardless of curColor. Example: colors [A, B, C] with position 0
	 * gives a highlighted A button, with B and C listed below it.
	 */
	private void initData() {
		if(colors!=null&&colors.size()>0){
			pop_colors_all.setText(colors.get(0));
			//设置默认支持
			if(this.curColorsPosition == 0){
				Drawable rect_corner_bg = ContextCompat.getDrawable(act,R.drawable.swap_pop_item_press);
				int pressColor=ContextCompat.getColor(act, R.color.common_yellow_txt_color);
				pop_colors_all.setBackground(rect_corner_bg);
				pop_colors_all.setTextColor(pressColor);
			}
			else{
				Drawable rect_corner_bg = ContextCompat.getDrawable(act,R.drawable.swap_pop_item_un);
				int unColor=ContextCompat.getColor(act, R.color.common_txt_color3);
				pop_colors_all.setBackground(rect_corner_bg);
				pop_colors_all.setTextColor(unColor);
			}
		}
		LogUtil.i(" -----------------  "+this.curColor+" "+curColorsPosition);
		// A new list is built on each call, so data from an earlier upDate never leaks in; index i
		// here matches colors index i+1.
		this.tempColors = new ArrayList<String>();
		for(int i=1;i<colors.size();i++){
			tempColors.add(colors.get(i));
		}
		
		if(isFlowLayout){
			gridview.setVisibility(View.GONE);
			popcolors_fl.setVisibility(View.VISIBLE);
			// Clearing first keeps repeated upDate calls from stacking duplicate chips.
			popcolors_fl.removeAllViews();
			for(int i=0;i<tempColors.size();i++){
				addTextViewToFy(tempColors.get(i),i);
			}

		}else{
			gridview.setVisibility(View.VISIBLE);
			popcolors_fl.setVisibility(View.GONE);
			// The adapter is created once and reused; later calls only pass the new list and
			// current color through setNewData.
			if (adapter == null) {
				adapter = new PopSwapGridAdapter(act, tempColors,this.curColor);
				gridview.setAdapter(adapter);
			} else {
				adapter.setNewData(tempColors,this.curColor);
			}
			// Grid positions index tempColors, so position 0 is the second color of the original
			// list.
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					if (cholseColorsItem != null) {
						cholseColorsItem.choseItem(tempColors.get(position));
					}
				}
			});
		}

		
	}

	private String curColor;
	private boolean isFlowLayout;

	/**
	 * @param text   添加文本
	 * @param fl_position 流式布局添加的索引位置
	 */
	private void addTextViewToFy(final String text, final int fl_position) {
		// A chip is highlighted by comparing its text with curColor, not by position, so duplicate
		// color names are all highlighted.
		TextView child = new TextView(act);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// These margins and the padding below are raw pixels, not dp, so chip spacing changes with
		// screen density.
		lp.setMargins(10,0,10,10);
		child.setPadding(20, 10, 20, 10);
		child.setLayoutParams(lp);

		if(text.equals(curColor)){
			Drawable rect_corner_bg = ContextCompat.getDrawable(act,R.drawable.swap_pop_item_press);
			int pressColor=ContextCompat.getColor(act, R.color.common_yellow_txt_color);
			child.setBackground(rect_corner_bg);
			child.setTextColor(pressColor);
		}
		else{
			Drawable rect_corner_bg = ContextCompat.getDrawable(act,R.drawable.swap_pop_item_un);
			int unColor=ContextCompat.getColor(act, R.color.common_txt_color3);
			child.setBackground(rect_corner_bg);
			child.setTextColor(unColor);
		}
		child.setText(text);
		initEvents(child, text, fl_position);
		popcolors_fl.addView(child);
		popcolors_fl.requestLayout();
	}

	private void initEvents(final TextView child, final String text,final int fl_position) {
		// 内标监听
		child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyUpdate(text,fl_position);
			}
		});
	}

	/**
	 * Restyles every chip by matching its trimmed text against the tapped text; fl_position is not
	 * used for the match. After that, it reports the choice to the listener.
	 */
	@SuppressLint("NewApi")
	protected void notifyUpdate(String text,int fl_position) {
		//遍历所有流式布局的孩子
		int childCount = popcolors_fl.getChildCount();
		for(int i= 0;i<childCount;i++){
			TextView child = (TextView) popcolors_fl.getChildAt(i);
			String trim = child.getText().toString().trim();
			if(trim.equals(text)){
				//选中被点击条目已点击
				child.setBackground(act.getResources().getDrawable(R.drawable.circle_rect_));
				child.setTextColor(ContextCompat.getColor(act, R.color.common_yellow_txt_color));

			}else{
				//非点击item未点击
				child.setBackground(act.getResources().getDrawable(R.drawable.circle_rect_bg));
				child.setTextColor(ContextCompat.getColor(act, R.color.common_txt_color3));
			}
		}
		if (cholseColorsItem != null) {
			cholseColorsItem.choseItem(text);
		}
	}

	private void initView(LayoutInflater inflater) {
		mMenuView = inflater.inflate(R.layout.swap_popup_colors_state, null);

		pop_colors_all = (TextView) mMenuView.findViewById(R.id.pop_colors_all);
		popcolors_fl = (FlowLayout) mMenuView.findViewById(R.id.popcolors_fl);
		gridview = (GridView) mMenuView.findViewById(R.id.swap_pop_gridview);

		pop_colors_all.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_colors_all:
			// Reports entry 0 every time the button is tapped, even when it is already selected,
			// and it does not restyle the button or the chips.
			if (cholseColorsItem != null&&colors!=null&&colors.size()>0) {
				cholseColorsItem.choseItem(colors.get(0));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Lets one popup instance be refilled: all four inputs are replaced before initData runs, so
	 * the rebuild reads the new values.
	 */
	public void upDate(List<String> colors,String curColor,final int curColorsPosition, boolean isFlowLayout) {
				this.colors=colors;
				this.curColor=curColor;
				this.isFlowLayout = isFlowLayout;
		        this.curColorsPosition = curColorsPosition;
				initData();
		        LogUtil.i("-----------------------upDate   "+curColor +" "+curColorsPosition);
	}

	/**
	 * Stays null until setOnChoseColorsItem is called; every selection path checks it, so choices
	 * are dropped while it is unset.
	 */
	ChoseColorsItem cholseColorsItem;

	public void setOnChoseColorsItem(ChoseColorsItem l) {
		this.cholseColorsItem = l;
	}

	public interface ChoseColorsItem {
		void choseItem(String item);
	}
}
