/*
 * Supplies the rows of the nested child-category list. Each row shows a child name and is drawn
 * with a selected background and text color when its position equals selectPosition.
 * FlowerShowLvAdapter creates one of these for each bind of its selected row. After a child tap it
 * calls setSelectPosition and then notifyDataSetChanged; this class handles no clicks itself.
 */
package com.renrenex.florist.shoplist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shoplist.bean.FlowerCategoryBean;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;

import java.util.List;

public class FlowerSonCategoryAdapter extends BaseAdapter {
    private Activity act;
    int h;
    List<FlowerCategoryBean.DataBean.CategorysBean.ChildBean> list;

    public FlowerSonCategoryAdapter(Activity act, int id, List<FlowerCategoryBean.DataBean.CategorysBean.ChildBean> s) {
        this.act = act;
        this.list = s;
        h = DensityUtil.px2dip(act, 98);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * The default of -1 matches no row position, so a fresh adapter highlights nothing.
     */
    private int selectPosition = -1;

    /**
     * This does not redraw; the owner calls notifyDataSetChanged afterwards.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        LogUtil.i("selectPosition 2______________  " + this.selectPosition);
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(act, R.layout.fragment_flower_son_list_item, null);
            holder = new ViewHolder();
            holder.txt = (TextView) view.findViewById(R.id.son_item_flower_txt);
            holder.rl = (RelativeLayout) view.findViewById(R.id.son_rl);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        LogUtil.i("selectPosition 3______________  " + selectPosition);
        // Both branches set the background and the text color because row views are recycled;
        // setting only one would let a reused view keep another row's highlight.
        if (position == selectPosition) {//选中
            holder.rl.setBackgroundResource(R.drawable.shoplist_selected_bg);
            holder.txt.setTextColor(Color.parseColor("#C92434"));
        } else {//未选中
            holder.txt.setTextColor(Color.parseColor("#666666"));
            holder.rl.setBackgroundColor(act.getResources().getColor(R.color.white));
        }
        holder.txt.setText(list.get(position).getName());
        return view;
    }

    class ViewHolder {
        TextView txt;
        RelativeLayout rl;
    }
}
