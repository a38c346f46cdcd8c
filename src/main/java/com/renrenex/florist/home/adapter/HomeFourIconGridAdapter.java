/*
 * Fills a grid of rank icons, each cell showing an image loaded from HttpCoreUrl.WEBIP plus the
 * item's image path, and the item's name. Each getView call inflates a fresh cell; getItem returns
 * the list entry and getItemId returns its position.
 */
package com.renrenex.florist.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.HomeFourIconBean;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

public class HomeFourIconGridAdapter extends BaseAdapter {

    private Context context;
    private List<HomeFourIconBean.DataBean.RankiconsBean> list;

    public HomeFourIconGridAdapter(Context context, List<HomeFourIconBean.DataBean.RankiconsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero cells.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a new view.
        View view = View.inflate(context, R.layout.home_four_icon_item, null);
        ZQImageViewRoundOval imageView = (ZQImageViewRoundOval) view.findViewById(R.id.lable_iv);
        TextView textView = (TextView) view.findViewById(R.id.lable_tv);

        // Uses type 0 with no radius set, unlike the other grid adapters, which use type 1 with
        // radius 10.
        imageView.setType(0);

        //加载图片
        if (!TextUtils.isEmpty(list.get(position).getImageUrl())) {
            // The image is requested only for a non-empty path; img_bg is shown if loading fails.
            Glide.with(context).load(HttpCoreUrl.WEBIP + list.get(position).getImageUrl()).error(R.mipmap.img_bg).into(imageView);
        }
        //显示名字
        String name = list.get(position).getName();
        // The name is set only when non-empty; otherwise the text from the layout stays.
        if (!TextUtils.isEmpty(name)) {
            textView.setText(name);
        }

        return view;
    }

}
