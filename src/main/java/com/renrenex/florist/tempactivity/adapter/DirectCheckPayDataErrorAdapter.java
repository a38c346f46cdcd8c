/*
 * Fills one dialog row for each product that the server returned as not orderable, and reuses
 * recycled rows through a view holder stored as the row's tag. getView inflates the row layout
 * only when no recycled view is passed and looks up its three text views once. After that it
 * rebinds those views from the list item at the given position.
 */
package com.renrenex.florist.tempactivity.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.adapter.AbstractAdapter;
import com.renrenex.florist.tempactivity.bean.DirectSubmintBean;

import java.util.List;

/**
 * Rows of the direct-order check dialog: the picked products that can no longer be ordered, each
 * with its name, specification and count.
 */
public class DirectCheckPayDataErrorAdapter extends AbstractAdapter<DirectSubmintBean.DataBean.InvalidListBean> {

    public DirectCheckPayDataErrorAdapter(Activity act, List<DirectSubmintBean.DataBean.InvalidListBean> errorList) {
        super(act, errorList);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh row is inflated without a parent and keeps its holder in its tag, so later calls
        // that get this view back skip the findViewById lookups.
        if (view == null) {
            view = View.inflate(act, R.layout.item_direct_check_error, null);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.direct_check_error_name);
            holder.unit = (TextView) view.findViewById(R.id.direct_check_error_unit);
            holder.count = (TextView) view.findViewById(R.id.direct_check_error_count);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DirectSubmintBean.DataBean.InvalidListBean item = listData.get(position);
        // A missing product name is bound as an empty string.
        holder.name.setText(TextUtils.isEmpty(item.getProductName()) ? "" : item.getProductName());
        // A recycled row hides the specification again when this product has none.
        if (!TextUtils.isEmpty(item.getUnit())) {
            holder.unit.setVisibility(View.VISIBLE);
            holder.unit.setText("规格:" + item.getUnit());
        } else {
            holder.unit.setVisibility(View.GONE);
        }
        // The count is an int, so a count of 3 shows as "x3" and zero shows as "x0".
        holder.count.setText("x" + item.getCount());
        return view;
    }

    /**
     * Holds the three text views of one row, so a recycled row is rebound without searching its
     * view tree again.
     */
    class ViewHolder {
        TextView name;
        TextView unit;
        TextView count;
    }
}
