/*
 * Shows a single-choice list of regions, where a map from row index to Boolean marks the chosen
 * row and a visible icon shows it. setSelectMap resets every index to false, sets one to true and
 * redraws. clearMap resets without choosing a row. setNewData swaps the list and rebuilds the map
 * for the new size.
 */
package com.renrenex.florist.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.NewPositionLocationBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistrictCityPosSelectAdapter extends BaseAdapter {
    Activity act;
    List<NewPositionLocationBean.DataBean.ProvincesBean.CitysBean.RegionsBean> regions;
    /**
     * Keys are row indexes. getView unboxes selectMap.get(position), so every displayed position
     * must have an entry.
     */
    Map<Integer, Boolean> selectMap = new HashMap<>();

    public DistrictCityPosSelectAdapter(Activity act, List<NewPositionLocationBean.DataBean.ProvincesBean.CitysBean.RegionsBean> regions) {
        this.act = act;
        this.regions = regions;
        initMap();
    }

    /**
     * Writes false for 0 to size-1 and never removes keys, so entries left from a longer earlier
     * list stay but lie beyond getCount. regions must be non-null here.
     */
    private void initMap() {
        for (int i = 0; i < regions.size(); i++) {
            selectMap.put(i, false);
        }
    }

    @Override
    public int getCount() {

        return regions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        TextView tv;
        ImageView icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_pos_select, null);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.pos_select_tv);
            holder.icon = (ImageView) convertView.findViewById(R.id.pos_select_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(regions.get(position).getName());
        // Rows whose map entry is true show the icon and all others hide it, which clears stale
        // icons on recycled views.
        if (selectMap.get(position)) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The map itself is returned, so changes made by a caller show up in the next getView.
     */
    public Map<Integer, Boolean> getSelectMap() {
        return selectMap;
    }

    /**
     * For example, position 2 in a 4-row list leaves {0:false, 1:false, 2:true, 3:false}. A
     * position outside the list adds a key with no row, so no icon is shown.
     */
    public void setSelectMap(int position) {
        initMap();
        selectMap.put(position, true);
        notifyDataSetChanged();
    }

    public void clearMap() {
        initMap();
        notifyDataSetChanged();
    }

    //setData
    public void setNewData(List<NewPositionLocationBean.DataBean.ProvincesBean.CitysBean.RegionsBean> listData) {
        regions = listData;
        initMap();
        notifyDataSetChanged();
    }


}
