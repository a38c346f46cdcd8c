/*
 * Lists rule names and highlights at most one chosen row. The list is held in a static field
 * common to every instance of this class, so the constructor, setNewData and setList replace it
 * for all of them, and the static getList hands back the last list set. changeState saves the
 * tapped position and triggers a redraw, and getView then styles each row according to whether its
 * position matches.
 */
package com.renrenex.florist.shopmanager.goodsmanage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.goodsmanage.bean.SubscriberCycleBean;

import java.util.List;

public class AddSubLableAdapter3 extends BaseAdapter{

    private Context context;
    private static List<SubscriberCycleBean.DataBean.RuleListBean> list;
    /**
     * Index of the highlighted row; -1 means none is highlighted.
     */
    private int selectorPosition = -1;

    public AddSubLableAdapter3(){
    }

    public AddSubLableAdapter3(Context context,List<SubscriberCycleBean.DataBean.RuleListBean> list){
        this.context = context;
        this.list = list;
    }

    public void addMoreDataToAdapter(List<SubscriberCycleBean.DataBean.RuleListBean> datas) {
        // Appends in place to the shared list, which must already be set.
        this.list.addAll(datas);
        notifyDataSetChanged();
    }

    public void setNewData(List<SubscriberCycleBean.DataBean.RuleListBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    public void setList(Context context, List<SubscriberCycleBean.DataBean.RuleListBean> list) {
        // Skips notifyDataSetChanged, unlike setNewData, so the caller has to refresh the list
        // view.
        this.context = context;
        this.list = list;
    }

    public static List<SubscriberCycleBean.DataBean.RuleListBean> getList(){
        return list;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_add_sub_lable_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.add_sub_lable_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every path sets both text and style, since convertView may be a reused row still showing
        // an older name or highlight.
        if (!TextUtils.isEmpty(list.get(position).getName())) {
            holder.name.setText(list.get(position).getName());
        }else {
            holder.name.setText("");
        }
        if (selectorPosition == position) {
            holder.name.setBackgroundResource(R.drawable.login_verification_unbg);
            holder.name.setTextColor(Color.parseColor("#C92434"));

        }else {
            holder.name.setBackgroundResource(R.drawable.fill_round_gray);
            holder.name.setTextColor(Color.parseColor("#333333"));

        }
        return convertView;
    }

    class ViewHolder {
        public TextView name;
    }

    /**
     * Because only this single index is stored, picking a new position drops the highlight from
     * the old one when rows redraw.
     */
    public void changeState(int position) {
        this.selectorPosition = position;
        notifyDataSetChanged();
    }

}
