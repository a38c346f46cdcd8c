/*
 * Shows a popup that lets the user pick one category from a list of TempDirectBean category beans.
 * Entry 0 is shown in the fixed pop_colors_all text view. The remaining entries appear either as
 * text views generated into a FlowLayout or in a GridView through DirectSwapGridAdapter, as chosen
 * by isFlowLayout. An entry is highlighted when its name equals curCategroy, or for entry 0 when
 * curColorsPosition is 0. Every click hands the chosen bean to the ChoseColorsItem callback. The
 * constructor inflates and finds the views before initData runs, and upDate replaces the inputs
 * and rebuilds through the same initData.
 */
package com.renrenex.florist.tempactivity.view;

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
import com.renrenex.florist.tempactivity.adapter.DirectSwapGridAdapter;
import com.renrenex.florist.tempactivity.bean.TempDirectBean;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.view.FlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PopupDirectShoplistCotegroy extends PopupWindow implements View.OnClickListener {

    private View mMenuView;
    private TextView pop_colors_all;
    private FlowLayout popcolors_fl;
    int iconW;
    private Context context;
    private Activity act;
    private GridView gridview;
    private int width;
    /**
     * Index 0 goes to pop_colors_all; indices 1 and up are copied into tempColors.
     */
    private List<TempDirectBean.DataBean.CategoryListBean> categoryList;
    /**
     * Compared by name equality to decide which generated entry is highlighted, and passed to the
     * grid adapter.
     */
    private String  curCategroy;
    /**
     * Only the value 0 is tested; it highlights pop_colors_all.
     */
    private int curColorsPosition ;
    /**
     * The category list without its first element, rebuilt on every initData call; grid click
     * positions index into it.
     */
    private List<TempDirectBean.DataBean.CategoryListBean> tempColors;
    private DirectSwapGridAdapter adapter;
    private TextView product_pop_spec;
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    /**
     * Defaults to true, so the constructor always builds the flow-layout form; only upDate can
     * switch to the grid.
     */
    private boolean isFlowLayout=true;
    private RelativeLayout popLayout;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     */
    public PopupDirectShoplistCotegroy(Context context, List<TempDirectBean.DataBean.CategoryListBean> categoryList, int width, int curColorsPosition, String curCategroy) {
        super(context);
        this.context = context;
        this.act = (Activity) context;
        this.width = width;
        this.categoryList = categoryList;
        this.curCategroy=curCategroy;
        this.curColorsPosition=curColorsPosition;
        LogUtil.i("-----------------------PopupShoplistColors   "+curCategroy+" "+curColorsPosition);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView(inflater);
        setLvHeight();
        this.setContentView(mMenuView);
        // Width comes from the caller, and height wraps the inflated content.
        this.setWidth(width);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ColorDrawable dw = new ColorDrawable(0x11000000);
        this.setBackgroundDrawable(dw);
        // Consume every touch on the content view
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return true;
            }
        });
        initData();
    }
    private void initData() {
        // With a non-empty list, entry 0 gets the pressed style when curColorsPosition is 0 and
        // the normal style otherwise.
        if(categoryList!=null&&categoryList.size()>0){
            pop_colors_all.setText(categoryList.get(0).getName());
            if(curColorsPosition==0){
                Drawable boundedDrawable = ContextCompat.getDrawable(act, R.drawable.swap_pop_item_press);
                int txtColor= ContextCompat.getColor(act,R.color.common_yellow_txt_color);
                pop_colors_all.setBackground(boundedDrawable);
                pop_colors_all.setTextColor(txtColor);
            }else{
                Drawable boundedDrawable = ContextCompat.getDrawable(act, R.drawable.swap_pop_item_un);
                int txtColor= ContextCompat.getColor(act,R.color.common_txt_color3);
                pop_colors_all.setBackground(boundedDrawable);
                pop_colors_all.setTextColor(txtColor);
            }
        }
        LogUtil.i(" -----------------  "+curCategroy+" "+curColorsPosition);
        tempColors=new ArrayList<>();
        // Starts at 1 to skip the entry already shown in pop_colors_all; with three categories,
        // tempColors holds the ones at indices 1 and 2.
        for(int j=1;j<categoryList.size();j++){
            tempColors.add(categoryList.get(j));
        }
        if(isFlowLayout){
            gridview.setVisibility(View.GONE);
            popcolors_fl.setVisibility(View.VISIBLE);
            // Clears the earlier text views so that repeated upDate calls do not stack duplicate
            // entries.
            popcolors_fl.removeAllViews();
            for (int i = 0; i < tempColors.size(); i++) {
                addTextViewToFy(tempColors.get(i),i);
            }
        }else{
            gridview.setVisibility(View.VISIBLE);
            popcolors_fl.setVisibility(View.GONE);

            // The adapter is created once and later refreshed with setNewData, so the GridView
            // keeps the same adapter instance.
            if(adapter==null){
                adapter=new DirectSwapGridAdapter(act,tempColors,curCategroy);
                gridview.setAdapter(adapter);
            }else{
                adapter.setNewData(tempColors,curCategroy);
            }
            // The position is into tempColors, so it is one less than the index in categoryList;
            // grid position 0 reports categoryList entry 1.
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int  fl_position, long l) {
                    if(cholseColorsItem!=null){
                        cholseColorsItem.choseItem(tempColors.get(fl_position));
                    }
                }
            });

        }

    }

    /**
     * Builds one clickable text view per category. Margins and padding are raw pixel values, not
     * density-scaled.
     */
    private void addTextViewToFy(TempDirectBean.DataBean.CategoryListBean specification, int fl_position) {
        TextView city_item = new TextView(act);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 0, 10, 10);
        city_item.setPadding(20, 10, 20, 10);
        city_item.setLayoutParams(lp);
        // Gets the pressed background and yellow text when its name matches curCategroy, otherwise
        // the normal style.
        if(specification.getName().equals(curCategroy)){
            Drawable boundedDrawable = ContextCompat.getDrawable(act, R.drawable.swap_pop_item_press);
            int txtColor= ContextCompat.getColor(act,R.color.common_yellow_txt_color);
            city_item.setBackground(boundedDrawable);
            city_item.setTextColor(txtColor);
        }else{
            Drawable boundedDrawable = ContextCompat.getDrawable(act, R.drawable.swap_pop_item_un);
            int txtColor= ContextCompat.getColor(act,R.color.common_txt_color3);
            city_item.setBackground(boundedDrawable);
            city_item.setTextColor(txtColor);
        }
        city_item.setText(specification.getName());
        initEvents(city_item, specification,fl_position);
        popcolors_fl.addView(city_item);
        popcolors_fl.requestLayout();
    }
    private void initEvents(TextView convertView, final TempDirectBean.DataBean.CategoryListBean bean, int fl_position) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyUpdate(bean,fl_position);
            }
        });
    }

    @SuppressLint("NewApi")
    protected void notifyUpdate(TempDirectBean.DataBean.CategoryListBean bean, int fl_position) {
        final int N = popcolors_fl.getChildCount();
        for (int i = 0; i < N; i++) {
            TextView childAt = (TextView) popcolors_fl.getChildAt(i);
            final String trim = childAt.getText().toString().trim();
            if (trim.equals(bean.getName())) {
                childAt.setBackground(ContextCompat.getDrawable(act, R.drawable.swap_pop_item_press));
                childAt.setTextColor(ContextCompat.getColor(act, R.color.common_yellow_txt_color));
            } else {
                childAt.setBackground(ContextCompat.getDrawable(act, R.drawable.swap_pop_item_un));
                childAt.setTextColor(ContextCompat.getColor(act, R.color.common_txt_color3));
            }
        }
        if(cholseColorsItem!=null){
            cholseColorsItem.choseItem(bean);
        }
    }

    private void initView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root's layout params from XML are not applied; the
        // popup's own setWidth and setHeight size it instead.
        mMenuView = inflater.inflate(R.layout.swap_popup_colors_state, null);
        pop_colors_all = (TextView) mMenuView.findViewById(R.id.pop_colors_all);
        popcolors_fl = (FlowLayout) mMenuView.findViewById(R.id.popcolors_fl);
        gridview=(GridView) mMenuView.findViewById(R.id.swap_pop_gridview);
        // Only pop_colors_all uses this class's onClick; the generated text views get their own
        // listeners in initEvents.
        pop_colors_all.setOnClickListener(this);
    }



    private void setLvHeight() {
    }

    /**
     * Replaces every input and rebuilds through initData; passing false for isFlowLayout switches
     * to the grid form.
     */
    public void upDate(List<TempDirectBean.DataBean.CategoryListBean> colors,String curCategroy, int curColorsPosition, boolean isFlowLayout) {
        this.categoryList=colors;
        this.curCategroy=curCategroy;
        this.isFlowLayout=isFlowLayout;
        this.curColorsPosition=curColorsPosition;
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_colors_all:
                // Reports entry 0 of the full list, guarded against a null callback and a null or
                // empty list.
                if(cholseColorsItem!=null&&categoryList!=null&&categoryList.size()>0){
                    cholseColorsItem.choseItem(categoryList.get(0));
                }
                break;
        }
    }

    /**
     * Receives only the chosen bean, with no position, from all three selection paths.
     */
    public interface ChoseColorsItem {
        void choseItem(TempDirectBean.DataBean.CategoryListBean bean);
    }
    ChoseColorsItem cholseColorsItem;

    public void setOnChoseColorsItem(ChoseColorsItem cholseColorsItem) {
        this.cholseColorsItem = cholseColorsItem;
    }
}
