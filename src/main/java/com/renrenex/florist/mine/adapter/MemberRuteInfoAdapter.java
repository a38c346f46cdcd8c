/*
 * List adapter over the introduction entries of MemberRuteBean; each row shows one entry's title
 * and content through two TextViews kept in a ViewHolder. The list from the constructor is used by
 * reference, and a null list gives an empty view.
 */
package com.renrenex.florist.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.mine.bean.MemberRuteBean;

import java.util.List;

/**
 * 我的成长值页头部的说明列表：每条一个标题和一段说明
 */
public class MemberRuteInfoAdapter extends BaseAdapter {

    private List<MemberRuteBean.DataBean.IntroductionBean> introduction;
    private Activity act;

    public MemberRuteInfoAdapter(Activity act, List<MemberRuteBean.DataBean.IntroductionBean> introduction) {
        this.act = act;
        this.introduction = introduction;
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows, so getView and getItem are not asked for rows in that
        // case.
        return introduction == null ? 0 : introduction.size();
    }

    @Override
    public Object getItem(int i) {
        return introduction.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            view = View.inflate(act, R.layout.item_member_rute_info, null);
            viewHolder = new ViewHolder();
            viewHolder.member_rute_info_title = (TextView) view.findViewById(R.id.member_rute_info_title);
            viewHolder.member_rute_info_content = (TextView) view.findViewById(R.id.member_rute_info_content);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MemberRuteBean.DataBean.IntroductionBean bean = introduction.get(i);
        // Both texts are set on every bind, so a recycled row never keeps text from another entry.
        viewHolder.member_rute_info_title.setText(bean.getTitle());
        viewHolder.member_rute_info_content.setText(bean.getContent());
        return view;
    }

    class ViewHolder {
        TextView member_rute_info_title;
        TextView member_rute_info_content;
    }
}
