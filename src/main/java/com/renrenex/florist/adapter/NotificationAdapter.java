/*
 * Binds notification rows and passes taps to the screen by position through the onClickItemLayout
 * callback. Rows are recycled with a ViewHolder in the view tag, and the type is shown exactly as
 * the server's string.
 */
package com.renrenex.florist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.bean.NotificationBean;

import java.util.List;

/**
 * 通知列表：类型、内容、时间；点击条目交给页面按类型跳转
 */
public class NotificationAdapter extends AbstractAdapter<NotificationBean.DataBean> {

    /**
     * Set by the screen with setOnClickItemLayout; while it is null, row taps do nothing.
     */
    private onClickItemLayout onClickItemLayout;

    public NotificationAdapter(Activity act, List<NotificationBean.DataBean> listData) {
        super(act, listData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_notification, null);
            holder = new ViewHolder();
            holder.type = (TextView) convertView.findViewById(R.id.notification_item_type);
            holder.content = (TextView) convertView.findViewById(R.id.notification_item_content);
            holder.time = (TextView) convertView.findViewById(R.id.notification_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NotificationBean.DataBean bean = listData.get(position);
        holder.type.setText(bean.getType());
        holder.content.setText(bean.getContent());
        holder.time.setText(bean.getCreateTime());
        // position is final and captured per bind, so a recycled row reports the index it
        // currently shows; the receiver gets only that index, not the item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemLayout != null) {
                    onClickItemLayout.itemCLickLayout(position);
                }
            }
        });
        return convertView;
    }

    public void setOnClickItemLayout(onClickItemLayout onClickItemLayout) {
        this.onClickItemLayout = onClickItemLayout;
    }

    /**
     * The index passed refers to the list this adapter was built with.
     */
    public interface onClickItemLayout {
        void itemCLickLayout(int position);
    }

    static class ViewHolder {
        TextView type;
        TextView content;
        TextView time;
    }
}
