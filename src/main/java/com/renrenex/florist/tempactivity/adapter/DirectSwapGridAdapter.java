/*
 * Supplies one TextView cell per category bean to a grid and styles each cell as selected or plain
 * by comparing its name with curCategroy. The style resources are loaded once in the constructor
 * and reused by getView for every cell. setNewData replaces the list and the selected name
 * together, then redraws the grid.
 */
package com.renrenex.florist.tempactivity.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.tempactivity.bean.TempDirectBean;

import java.util.List;

/**
 * Grid of category choices. The cell whose item name equals curCategroy gets the press drawable and
 * yellow text. All other cells get the plain style.
 */
public class DirectSwapGridAdapter extends BaseAdapter {
    private Activity act;
    private List<TempDirectBean.DataBean.CategoryListBean> cotegroyList;
    private String curCategroy;
    /**
     * Resolved once in the constructor, so getView does no resource lookups per cell.
     */
    Drawable pressDrawable,unDrawable;
    int pressColor,unColor;
    public DirectSwapGridAdapter(Activity act,List<TempDirectBean.DataBean.CategoryListBean> cotegroyList,String curCategroy){
        this.act=act;
        this.cotegroyList=cotegroyList;
        this.curCategroy=curCategroy;
        pressDrawable= ContextCompat.getDrawable(act,R.drawable.swap_pop_item_press);
        unDrawable= ContextCompat.getDrawable(act,R.drawable.swap_pop_item_un);
        pressColor= ContextCompat.getColor(act,R.color.common_yellow_txt_color);
        unColor= ContextCompat.getColor(act,R.color.common_txt_color3);
    }
    @Override
    public int getCount() {
        // Cell count is the list size, so the list passed in must not be null.
        return cotegroyList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * setBackground needs API 16, which is why the NewApi lint check is suppressed here.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled convertView carries its ViewHolder as its tag, so findViewById runs only when
        // a new cell is inflated.
        if (convertView == null){
            convertView = View.inflate(act,R.layout.item_pop_swap_gridview,null);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.item_pop_swap_txt);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty name clears the text, so a recycled cell never keeps the label of the row
        // it last showed.
        if(!TextUtils.isEmpty(cotegroyList.get(position).getName()))
            holder.tv.setText(cotegroyList.get(position).getName());
        else
            holder.tv.setText("");
        // TextUtils.equals treats two nulls as equal, so a bean with a null name is highlighted
        // when curCategroy is also null.
        if(TextUtils.equals(cotegroyList.get(position).getName(), curCategroy)){
            // Both branches set the background and the text colour, so a recycled cell never keeps
            // the highlight of the row it showed before.
            holder.tv.setBackground(pressDrawable);
            holder.tv.setTextColor(pressColor);
        }else {
            holder.tv.setBackground(unDrawable);
            holder.tv.setTextColor(unColor);
        }

        return convertView;
    }

    /**
     * The adapter keeps the caller's list reference rather than a copy, and it refreshes only
     * through notifyDataSetChanged.
     */
    public void setNewData(List<TempDirectBean.DataBean.CategoryListBean> cotegroyList, String curCategroy){
        this.cotegroyList=cotegroyList;
        this.curCategroy=curCategroy;
        notifyDataSetChanged();
    }
    class ViewHolder{
        TextView tv;
    }
}
