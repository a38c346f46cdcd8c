/*
 * Binds mission record entries to list rows, each showing the record type, its growth amount after
 * a fixed label, and its creation time text as given. Rows are reused through a ViewHolder stored
 * in the view tag. The list is held by reference and has no replacement method, so the rows follow
 * changes made to that same list once notifyDataSetChanged is called.
 */
package com.renrenex.florist.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.mine.bean.MemberRuteListBean;

import java.util.List;

public class MemberRuteRecordAdapter extends BaseAdapter {

    private List<MemberRuteListBean.DataBean.MissionRecordListBean> listRecord;

    private Activity act;
    public MemberRuteRecordAdapter(Activity act,List<MemberRuteListBean.DataBean.MissionRecordListBean> listRecord){
        this.act = act;
        this.listRecord = listRecord;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list shows no rows.
        return listRecord.size();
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
        ViewHolder viewHolder = null;
        // The three lookups run only when a new row is inflated; recycled rows get them from the
        // tag.
        if(view == null){
            view = View.inflate(act,R.layout.item_member_rute_record,null);
            viewHolder = new ViewHolder();
            viewHolder.member_rute_title = (TextView) view.findViewById(R.id.member_rute_title);
            viewHolder.member_rute_growth = (TextView) view.findViewById(R.id.member_rute_growth);
            viewHolder.member_rute_create_time = (TextView) view.findViewById(R.id.member_rute_create_time);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        String createDateTime = listRecord.get(i).getCreateDateTime();
        viewHolder.member_rute_create_time.setText(createDateTime);
        int amount = listRecord.get(i).getAmount();
        // The amount is joined by plain concatenation: 5 shows the label followed by "+5", and -5
        // would show "+-5".
        viewHolder.member_rute_growth.setText("成长值+"+amount);
        String type = listRecord.get(i).getType();
        viewHolder.member_rute_title.setText(type);

        return view;
    }

    class ViewHolder{
        TextView member_rute_title;
        TextView member_rute_growth;
        TextView member_rute_create_time;
    }
}
