/*
 * Base for the list adapters: keeps the host activity and the item list, and answers count, item
 * and id so subclasses only build rows.
 */
package com.renrenex.florist.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 列表适配器基类，持有页面和数据，子类只写 getView
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

    protected Activity act;
    protected List<T> listData;
    protected DecimalFormat decimalFormats = new DecimalFormat("######0.00"); // 价格保留两位小数

    public AbstractAdapter(Activity act, List<T> listData) {
        this.act = act;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and subclass getView, which index listData
        // directly, get no row requests for it.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
