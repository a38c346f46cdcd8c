/*
 * Drives a horizontal RecyclerView of help category tabs, with the selected tab stored as a flag
 * on each bean. A tap clears every flag and sets the tapped one. It then reports the tapped
 * position through onItemTagClick and rebinds all rows. The selected tab gets the selected
 * background and white text, and the others get the unselected style. Taps change nothing until a
 * listener is set with setOnItemTagClick.
 */
package com.renrenex.florist.mine.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.mine.bean.ShoppingHelpBean;

import java.util.List;

public class HelpHorizontalAdapter extends RecyclerView.Adapter<HelpHorizontalAdapter.ViewHolder> {
    private Activity act;
    private List<ShoppingHelpBean.DataBean.HelpListBean> helpList;
    /**
     * When this is null, clicks are ignored entirely, including the change of selection.
     */
    onItemTagClick tagClick;
    private int curSelectPos;
    //构造函数
    public HelpHorizontalAdapter(Activity act, List<ShoppingHelpBean.DataBean.HelpListBean> list,int curSelectPos) {
        this.act = act;
        this.helpList = list;
        this.curSelectPos = curSelectPos;
        // Clears any selection left on the beans and then marks the tab at curSelectPos, so exactly
        // one tab starts selected. curSelectPos must be a valid index in the list.
        initData();
        helpList.get(curSelectPos).setCurrentSelectState(true);
    }

    /**
     * Sets every bean's selection flag to false; it changes the beans in the caller's list
     * directly.
     */
    private void initData() {
        for (int i = 0; i < helpList.size(); i++) {
            helpList.get(i).setCurrentSelectState(false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null root, so the layout_ attributes on the item XML's root view are not
        // applied.
        View view = View.inflate(act, R.layout.help_horizontal_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String title = helpList.get(position).getHead();
        if(TextUtils.isEmpty(title)){
            holder.help_horizontal_txt.setText("");
        }else {
            holder.help_horizontal_txt.setText(title);
        }
        //判断点击状态设置样式
            //设置背景
            Drawable cacheDrawable;
            int txtColor;
            // Both branches set the background and the text color, so a recycled holder never
            // keeps another tab's style.
            if(helpList.get(position).isCurrentSelectState()){
                cacheDrawable =ContextCompat.getDrawable(act,R.drawable.pop_item_hor_selected);
                txtColor = ContextCompat.getColor(act, R.color.white);
            }else {
                cacheDrawable = ContextCompat.getDrawable(act,R.drawable.pop_item_hor_unselect);
                txtColor = ContextCompat.getColor(act, R.color.common_txt_color2);
            }
            holder.help_horizontal_txt.setBackground(cacheDrawable);
            holder.help_horizontal_txt.setTextColor(txtColor);


        //条目点击事件
        setItemConlayoutClick(holder.help_horizontal_txt,position);
    }

    //条目点击事件
    private void setItemConlayoutClick(TextView help_horizontal_txt, final int position) {
        help_horizontal_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(tagClick != null){
                   initData();
                   helpList.get(position).setCurrentSelectState(true);
                   // The callback runs after the flags are updated and before the rebind, so it
                   // already sees the new selection in the beans.
                   tagClick.itemTagClick(position);
                   // Rebinding every row is what moves the selected style off the previously
                   // selected tab.
                   notifyDataSetChanged();
               }

            }
        });
    }
    public void setOnItemTagClick(onItemTagClick onItemTagClick){
        this.tagClick = onItemTagClick;
    }

    @Override
    public int getItemCount() {
        if (helpList != null) {
            return helpList.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView help_horizontal_txt;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looks the text view up once per created holder; onBindViewHolder then reuses it for
            // every position.
            help_horizontal_txt = (TextView) itemView.findViewById(R.id.help_horizontal_txt);
        }

    }

    //定义回调接口，点击条目
    public interface onItemTagClick{
        void itemTagClick(int pos);
    }
}
