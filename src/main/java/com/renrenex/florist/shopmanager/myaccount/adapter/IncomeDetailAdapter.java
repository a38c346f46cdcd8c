/*
 * Renders income and expense entries as list rows of type, time and a signed, colored amount. The
 * backing list is a static field, so every instance and the static getList see the most recently
 * assigned list. getView reuses row views through a ViewHolder kept in the view tag. It clears
 * type and time when they are empty so a recycled row does not keep a previous entry's values.
 */
package com.renrenex.florist.shopmanager.myaccount.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.shopmanager.myaccount.bean.IncomeDetailBean;
import com.renrenex.florist.utils.FormatUtils;

import java.util.List;

/**
 * 收入明细adapter
 */
public class IncomeDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared across instances: constructing a second adapter or calling setList replaces the list
     * seen by all of them.
     */
    private static List<IncomeDetailBean.DataBean.BalanceOfPayments> list;
    private int selectorPosition = -1;
    private boolean isOK;

    public IncomeDetailAdapter() {

    }

    public IncomeDetailAdapter(Context context, List<IncomeDetailBean.DataBean.BalanceOfPayments> list) {
        this.context = context;
        // The list is kept by reference, not copied, so later changes made to it by the caller
        // show up in the rows.
        IncomeDetailAdapter.list = list;
    }

    /**
     * 接收到更多的数据。添加到适配器里
     *
     * @param list
     */
    public void addMoreDataToAdapter(List<IncomeDetailBean.DataBean.BalanceOfPayments> list) {
        // Appends to the same list object assigned earlier, then redraws; a list must have been
        // assigned first.
        IncomeDetailAdapter.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Unlike addMoreDataToAdapter, this does not call notifyDataSetChanged, so the caller must
     * refresh the view.
     */
    public void setList(Context context, List<IncomeDetailBean.DataBean.BalanceOfPayments> list) {
        this.context = context;
        IncomeDetailAdapter.list = list;
    }

    public static List<IncomeDetailBean.DataBean.BalanceOfPayments> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A list that was never assigned counts as zero rows instead of failing.
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when there is no view to recycle; its three text views are looked
        // up once and cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_income_detail_item, null);
            viewHolder = new ViewHolder();
            viewHolder.type = (TextView) convertView.findViewById(R.id.income_detail_item_tv_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.income_detail_item_tv_time);
            viewHolder.money = (TextView) convertView.findViewById(R.id.income_detail_item_tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //类型
        if (!TextUtils.isEmpty(list.get(position).getType())) {
            viewHolder.type.setText(list.get(position).getType());
        } else {
            viewHolder.type.setText("");
        }
        //时间
        if (!TextUtils.isEmpty(list.get(position).getTime())) {
            viewHolder.time.setText(list.get(position).getTime());
        } else {
            viewHolder.time.setText("");
        }
        //钱数
        if (!TextUtils.isEmpty("" + list.get(position).getAmount())) {

            // Only ADD and REDUCE set the amount. For any other or empty direction, the color and
            // text stay as they were on the reused row or in the layout.
            if (!TextUtils.isEmpty(list.get(position).getDirection())) {
                String color = list.get(position).getDirection();
                switch (color) {
                    case "ADD":
                        // Example: an ADD entry shows in green as a plus sign before the amount
                        // formatted by FormatUtils.formatTosepara, while a REDUCE entry shows in
                        // red with a minus sign.
                        viewHolder.money.setTextColor(Color.parseColor("#34A34D"));
                        viewHolder.money.setText("+" + FormatUtils.formatTosepara(list.get(position).getAmount().doubleValue()));
                        break;
                    case "REDUCE":
                        viewHolder.money.setTextColor(Color.parseColor("#C92434"));
                        viewHolder.money.setText("-" + FormatUtils.formatTosepara(list.get(position).getAmount().doubleValue()));
                        break;
                    default:
                        break;
                }

            }
        } else {
            viewHolder.money.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        public TextView type;
        public TextView time;
        public TextView money;
    }

    /**
     * Records the selected position and redraws all visible rows.
     */
    public void changeState(int positin) {
        selectorPosition = positin;
        notifyDataSetChanged();
    }
}
