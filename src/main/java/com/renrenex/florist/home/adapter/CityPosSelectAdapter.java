/*
 * Lists city names for a location picker and shows a marker icon on at most one selected city.
 * Selection lives in selectMap, keyed by position, with one false entry per city. setSelectMap
 * clears every entry and sets the chosen one, clearMap only clears, and setNewData swaps the city
 * list and rebuilds the map. Each of these redraws the list.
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

public class CityPosSelectAdapter extends BaseAdapter {

    /**
     * getView unboxes selectMap.get(position), so every position below citys.size() needs an
     * entry. initMap provides them and must run whenever citys changes.
     */
    Map<Integer, Boolean> selectMap = new HashMap<>();
    Activity act;
    List<NewPositionLocationBean.DataBean.ProvincesBean.CitysBean> citys;

    public CityPosSelectAdapter(Activity activity, List<NewPositionLocationBean.DataBean.ProvincesBean.CitysBean> citys) {
        this.act = activity;
        this.citys = citys;
        initMap();
    }

    private void initMap() {
        for (int i = 0; i < citys.size(); i++) {
            selectMap.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return citys.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_pos_select, null);
            holder = new ViewHolder();
            holder.tv = convertView.findViewById(R.id.pos_select_tv);
            holder.icon = convertView.findViewById(R.id.pos_select_icon);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv.setText(citys.get(position).getName());
        if (selectMap.get(position)) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns the live map rather than a copy, so callers see later selections, and writes made
     * through it change what getView shows.
     */
    public Map<Integer, Boolean> getSelectMap() {
        return selectMap;
    }

    public void setSelectMap(int position) {
        // initMap overwrites keys 0 to size-1 with false, which is enough to drop the previous
        // selection; selecting 2 after 5 leaves only key 2 true.
        initMap();
        selectMap.put(position, true);
        notifyDataSetChanged();
    }

    public void clearMap() {
        initMap();
        notifyDataSetChanged();
    }

    public void setNewData(List<NewPositionLocationBean.DataBean.ProvincesBean.CitysBean> cityList) {
        this.citys = cityList;
        initMap();
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tv;
        ImageView icon;
    }

}
