/*
 * Lists province names and keeps a single selected row for them. selectMap maps each row index to
 * a flag and starts with false for every index of provinces. setSelectMap resets the flags and
 * then sets one of them, while clearMap only resets them. getView reads the flag for its row to
 * show or hide the check icon, and both mutators call notifyDataSetChanged so every visible row
 * rebinds with the new flags.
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

public class PosSelectAdapter extends BaseAdapter {
    Activity act;
    List<NewPositionLocationBean.DataBean.ProvincesBean> provinces;
    /**
     * getView unboxes the value for its row, so every index below getCount needs a key; initMap
     * supplies one per province.
     */
    Map<Integer,Boolean> selectMap = new HashMap<Integer,Boolean>();

    public PosSelectAdapter(Activity act, List<NewPositionLocationBean.DataBean.ProvincesBean> provinces) {
        this.act = act;
        this.provinces = provinces;
        initMap();
    }

    /**
     * Writes false for indices 0 to size minus 1, overwriting any earlier true.
     */
    private void initMap() {
        for (int i = 0; i < provinces.size(); i++) {
            selectMap.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(act, R.layout.item_pos_select,null);
            holder = new ViewHolder();
            holder.tv = (TextView) view.findViewById(R.id.pos_select_tv);
            holder.icon = (ImageView) view.findViewById(R.id.pos_select_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv.setText(provinces.get(i).getName());

        if (selectMap.get(i)) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the name stays in the same
            // place whether or not the row is selected.
            holder.icon.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    public Map<Integer, Boolean> getSelectMap() {
        return selectMap;
    }

    /**
     * On a four-row list, calling this with 2 leaves {0:false, 1:false, 2:true, 3:false}.
     */
    public void setSelectMap(int i) {
        initMap();
        selectMap.put(i, true);
        notifyDataSetChanged();
    }

    public void clearMap() {
        initMap();
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tv;
        ImageView icon;
    }
}
