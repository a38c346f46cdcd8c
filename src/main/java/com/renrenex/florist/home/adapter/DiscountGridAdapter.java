/*
 * Builds the grid cells for hot-sell items, each with a rounded image, a name line with optional
 * styled tags, and a price. Every getView call inflates a new cell and ignores convertView. The
 * name line is built in a SpannableStringBuilder. When getBusinessName is empty, a presale item
 * gets a "预售" badge drawn by RoundedBackgroundSpan in main_color. Otherwise the business name
 * becomes the badge, in main_color for "自营" and gold_color for any other name, followed by the
 * plain text "【预售】" for presale items, then the name.
 */
package com.renrenex.florist.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.HomeHotSellBean;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.view.RoundedBackgroundSpan;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

/**
 * 优惠专区的适配器
 */

public class DiscountGridAdapter extends BaseAdapter {

    private Context context;
    private List<HomeHotSellBean.DataBean.ItemBean> list;

    public DiscountGridAdapter(Context context, List<HomeHotSellBean.DataBean.ItemBean> list) {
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
        // A new view is inflated on every call, so nothing carries over from a previous item.
        View view = View.inflate(context, R.layout.home_item_gv, null);
        ZQImageViewRoundOval item_gv = (ZQImageViewRoundOval) view.findViewById(R.id.item_gv);//图片
        TextView gv_tv_name = (TextView) view.findViewById(R.id.gv_tv_name);//名字
        TextView gv_tv_red_price = (TextView) view.findViewById(R.id.gv_tv_red_price);//价格

        item_gv.setType(1);
        item_gv.setRoundRadius(10);
        //加载图片
        if (!TextUtils.isEmpty(list.get(position).getUrl())) {
            // The image is requested only when the URL is non-empty; img_bg is shown if loading
            // fails.
            Glide.with(context).load(HttpCoreUrl.WEBIP + list.get(position).getUrl()).error(R.mipmap.img_bg).into(item_gv);
        }

        //显示名字
        String name = list.get(position).getName();
        // A null name is turned into "", so the setText and append calls below always get a
        // string.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        //设置名字
        if (TextUtils.isEmpty(list.get(position).getBusinessName())) {//自营为空
            // "" + a boolean is always "true" or "false", never empty, so the isPresell() value
            // decides which branch runs.
            if (TextUtils.isEmpty("" + list.get(position).isPresell())) {//预售为空
                gv_tv_name.setText(name);
            } else if (list.get(position).isPresell()) {//预售为true

                SpannableStringBuilder builder = new SpannableStringBuilder();
                String preSell = "  预售 ";
                builder.append(preSell);
                // The span covers exactly the text just appended: start is length minus
                // preSell.length(), so in an empty builder "  预售 " (5 chars) spans 0 to 5.
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the later appends out of the badge.
                builder.setSpan(new RoundedBackgroundSpan(ContextCompat.getColor(context, R.color.transparent),
                                ContextCompat.getColor(context, R.color.main_color),
                                ContextCompat.getColor(context, R.color.main_color)),
                        builder.length() - preSell.length(), builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append(" ");
                builder.append(name);

                gv_tv_name.setText(builder);
            } else {//预售为false
                gv_tv_name.setText(name);
            }

        } else {//自营不为空
            String businessName = list.get(position).getBusinessName();
            //进行富文本的显示
            SpannableStringBuilder builder = new SpannableStringBuilder();

            //进行自营的显示
            String strOwn = " " + businessName + " ";
            // The badge text is padded with one space on each side, so "自营" becomes " 自营 " and its
            // span covers 0 to 4.
            if (businessName.equals("自营")) {
                builder.append(strOwn);
                builder.setSpan(new RoundedBackgroundSpan(ContextCompat.getColor(context, R.color.transparent),
                                ContextCompat.getColor(context, R.color.main_color),
                                ContextCompat.getColor(context, R.color.main_color)),
                        builder.length() - strOwn.length(), builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
            } else {
                builder.append(strOwn);
                builder.setSpan(new RoundedBackgroundSpan(ContextCompat.getColor(context, R.color.transparent),
                                ContextCompat.getColor(context, R.color.gold_color),
                                ContextCompat.getColor(context, R.color.gold_color)),
                        builder.length() - strOwn.length(), builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" ");
            }

            //进行预售的显示
            if (TextUtils.isEmpty("" + list.get(position).isPresell()) || !list.get(position).isPresell()) {
            } else {//预售为true
                builder.append("【预售】");
            }

            builder.append(" ");
            builder.append(name);//添加名字

            gv_tv_name.setText(builder);
        }

        // The price string is shown exactly as received; null or empty shows the placeholder "¥ -
        // -".
        String money = list.get(position).getPrice();
        if (!TextUtils.isEmpty(money)) {
            gv_tv_red_price.setText(money);
        } else {
            gv_tv_red_price.setText("¥ - -");
        }

        return view;
    }


}
