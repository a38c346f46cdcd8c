/*
 * Binds each market activity row and makes a tap open its page. Recycled rows reuse the ViewHolder
 * kept in their tag; Glide loads the image from HttpCoreUrl.WEBIP joined with the item's imageUrl
 * and falls back to flower_list_def on error. A tap hands the html address, the title and a
 * NEED_WEBIP flag to SecondOtherWebViewActivity.
 */
package com.renrenex.florist.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.activity.SecondOtherWebViewActivity;
import com.renrenex.florist.bean.ActivityListBean;
import com.renrenex.florist.http.HttpCoreUrl;

import java.util.List;

/**
 * 市场活动列表：图片、标题、时间；点击打开活动页
 */
public class ActivityAdapter extends AbstractAdapter<ActivityListBean.DataBean> {

    public ActivityAdapter(Activity act, List<ActivityListBean.DataBean> listData) {
        super(act, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched; a recycled row already carries its holder in
        // the tag.
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_activity_list, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.activity_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.activity_item_title);
            holder.time = (TextView) convertView.findViewById(R.id.activity_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ActivityListBean.DataBean bean = listData.get(position);
        holder.title.setText(bean.getTitle());
        holder.time.setText(bean.getCreateTime());
        Glide.with(act).load(HttpCoreUrl.WEBIP + bean.getImageUrl()).error(R.drawable.flower_list_def).into(holder.image);
        // The listener is replaced on each bind, so a recycled row opens the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String html = bean.getHtml();
                // Items with a null or empty html address ignore taps.
                if (TextUtils.isEmpty(html)) {
                    return;
                }
                // Example of the flag set below: html "act/1.html" sends NEED_WEBIP true, while
                // any value starting with "http", including https, sends false.
                Intent intent = new Intent(act, SecondOtherWebViewActivity.class);
                intent.putExtra("url", html);
                intent.putExtra("title", bean.getTitle());
                // 站内页面给的是相对地址
                intent.putExtra("NEED_WEBIP", !html.startsWith("http"));
                act.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView title;
        TextView time;
    }
}
