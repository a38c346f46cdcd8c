/*
 * Shows area names one per row, with the checked icon drawn only on the row at selectItem.
 * Clicking a row doesn't change the selection itself: it only reports the position to
 * adOnItemClickListener, and the caller must call setSelectItem to move the tick. The list passed
 * in is kept by reference, so changes to it appear after the next refresh.
 */
package com.renrenex.florist.logininfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenex.florist.R;

import java.util.List;

/**
 * 店铺标签：所在区域的单选列表，选中行打勾
 */
public class ShopTableAreaAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> data;
    /** 选中的行，-1为未选 */
    private int selectItem = -1;
    private adOnItemClickListener onItemClickListener;

    public ShopTableAreaAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a reused view carries its holder in its tag. Text and icon are both
        // set on every call, so nothing stale is left from the row the view showed before.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shop_table_area, null);
            holder = new ViewHolder();
            holder.txt = (TextView) convertView.findViewById(R.id.shop_table_area_txt);
            holder.check = (ImageView) convertView.findViewById(R.id.shop_table_area_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt.setText(data.get(position));
        holder.check.setImageResource(position == selectItem ? R.drawable.icon_checked_shop : R.drawable.icon_check_shop);
        // A new listener is made on each bind and captures the current position, so a recycled row
        // reports the row it now shows. A click with no listener set does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    /** 选中一行并刷新 */
    public void setSelectItem(int position) {
        // A value that matches no row, such as -1, leaves every row unticked. The refresh redraws
        // all rows, so the old tick clears and the new one appears.
        selectItem = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(adOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface adOnItemClickListener {
        void onItemClick(int pos);
    }

    static class ViewHolder {
        TextView txt;
        ImageView check;
    }
}
