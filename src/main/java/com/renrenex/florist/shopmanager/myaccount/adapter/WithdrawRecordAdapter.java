/*
 * Renders withdrawal records as list rows showing a status, a time and an amount prefixed with a
 * yuan sign. Like the income detail adapter, it keeps its list in a static field, so the latest
 * constructor or setList call decides the rows for every instance. getView recycles rows through a
 * ViewHolder stored in the view tag and picks the status color from the exact status text.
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
import com.renrenex.florist.shopmanager.myaccount.bean.WithdrawRecordBean;

import java.util.List;

/**
 * 提现记录adapter
 */
public class WithdrawRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Static, so all instances and getList share one list; constructing a new adapter replaces it
     * for all of them.
     */
    private static List<WithdrawRecordBean.DataBean.PresentRecord> list;
    private int selectorPosition = -1;
    private boolean isOK;

    public WithdrawRecordAdapter() {

    }

    public WithdrawRecordAdapter(Context context, List<WithdrawRecordBean.DataBean.PresentRecord> list) {
        this.context = context;
        WithdrawRecordAdapter.list = list;
    }

    /**
     * 接收到更多的数据。添加到适配器里
     *
     * @param list
     */
    public void addMoreDataToAdapter(List<WithdrawRecordBean.DataBean.PresentRecord> list) {
        // Appends to the stored list object itself, so the list first passed in grows too.
        WithdrawRecordAdapter.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the view; the caller must call notifyDataSetChanged afterwards.
     */
    public void setList(Context context, List<WithdrawRecordBean.DataBean.PresentRecord> list) {
        this.context = context;
        WithdrawRecordAdapter.list = list;
    }

    public static List<WithdrawRecordBean.DataBean.PresentRecord> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // Zero rows while no list is assigned.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_withdraw_record_item, null);
            viewHolder = new ViewHolder();
            viewHolder.statue = (TextView) convertView.findViewById(R.id.withdraw_record_item_tv_statue);
            viewHolder.time = (TextView) convertView.findViewById(R.id.withdraw_record_item_tv_time);
            viewHolder.money = (TextView) convertView.findViewById(R.id.withdraw_record_item_tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //状态
        if (!TextUtils.isEmpty(list.get(position).getState())) {
            String statue = list.get(position).getState();
            // Status color comes from exact string equality: 待审核 gives amber, 审核通过 gives green,
            // and any other non-empty text gives red.
            if (statue.equals("待审核")) {
                viewHolder.statue.setTextColor(Color.parseColor("#F5A623"));
            } else if (statue.equals("审核通过")) {
                viewHolder.statue.setTextColor(Color.parseColor("#34A34D"));
            } else {
                viewHolder.statue.setTextColor(Color.parseColor("#C92434"));
            }
            viewHolder.statue.setText(list.get(position).getState());

        } else {
            // An empty status clears the text but leaves the color of the reused row as it was.
            viewHolder.statue.setText("");
        }
        //时间
        if (!TextUtils.isEmpty(list.get(position).getTime())) {
            viewHolder.time.setText(list.get(position).getTime());
        } else {
            viewHolder.time.setText("");
        }
        //钱数
        if (!TextUtils.isEmpty("" + list.get(position).getAmount())) {
            // The amount is joined to the yuan sign by string concatenation, so it appears in the
            // number's default text form without further formatting.
            viewHolder.money.setText("¥" + list.get(position).getAmount());
        } else {
            viewHolder.money.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        public TextView statue;
        public TextView time;
        public TextView money;
    }

    /**
     * Stores the selected position and redraws the visible rows.
     */
    public void changeState(int positin) {
        selectorPosition = positin;
        notifyDataSetChanged();
    }
}
