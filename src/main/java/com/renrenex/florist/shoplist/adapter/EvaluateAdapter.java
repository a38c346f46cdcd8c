/*
 * List adapter for product reviews. Each row shows the reviewer's avatar, login, good or bad
 * rating, comment, product name, unit, bought count, review day and an inner grid of review
 * pictures. Rows are recycled through the ViewHolder, so most fields are reset on each bind, with
 * an empty value written where data is missing. The list can be replaced with setList or grown
 * with addMoreDataToAdapter, and each review's pictures get a new EvaluateGridAdapter on every
 * bind.
 */
package com.renrenex.florist.shoplist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.shoplist.newversion.NewFlowerProductDetailBean;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

public class EvaluateAdapter extends BaseAdapter {
    /**
     * This adapter's own list, as the constructor or setList gave it.
     */
    private List<NewFlowerProductDetailBean.DataBean.ListEvaluateJsonBean> list;
    private Context context;

    /**
     * Leaves context and list null; getCount then returns 0, but setList must run before any row
     * is drawn, since getView inflates with context.
     */
    public EvaluateAdapter() {
    }

    public EvaluateAdapter(Context context, List<NewFlowerProductDetailBean.DataBean.ListEvaluateJsonBean> list) {
        this.context = context;
        this.list = list;
    }

    public void addMoreDataToAdapter(List<NewFlowerProductDetailBean.DataBean.ListEvaluateJsonBean> list) {
        // Appends in place, so the list object the caller gave grows too.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 为了刷新数据
     *
     * @param list
     */
    public void setList(Context context, List<NewFlowerProductDetailBean.DataBean.ListEvaluateJsonBean> list) {
        this.context = context;
        // Only replaces the reference without calling notifyDataSetChanged, so the caller
        // refreshes the view.
        this.list = list;
    }

    public List<NewFlowerProductDetailBean.DataBean.ListEvaluateJsonBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        // A null convertView means a new row: the layout is inflated and its views are looked up
        // once and kept in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_product_detail_evaluate_item, null);
            holder = new ViewHolder();
            holder.img = (ZQImageViewRoundOval) convertView.findViewById(R.id.product_detail_evaluate_head);
            // setType(0) is applied once per inflated row; recycled rows keep it.
            holder.img.setType(0);
            holder.phone = (TextView) convertView.findViewById(R.id.product_detail_evaluate_phone);
            holder.isGood = (TextView) convertView.findViewById(R.id.product_detail_evaluate_level_tv);
            holder.content = (TextView) convertView.findViewById(R.id.product_detail_evaluate_content);
            holder.unit = (TextView) convertView.findViewById(R.id.product_detail_evaluate_unit);
            holder.num = (TextView) convertView.findViewById(R.id.product_detail_evaluate_num);
            holder.time = (TextView) convertView.findViewById(R.id.product_detail_evaluate_time);
            holder.name = (TextView) convertView.findViewById(R.id.product_detail_evaluate_name);
            holder.isGoodImg = (ImageView) convertView.findViewById(R.id.product_detail_evaluate_level_img);
            holder.urls = (GridView) convertView.findViewById(R.id.product_detail_evaluate_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //头像
        if (!TextUtils.isEmpty(list.get(position).getHanderIamge())) {//头像地址
            // The avatar path is relative and gets WEBIP prepended. When it is empty the image
            // view is cleared, so a recycled row does not show an earlier avatar.
            String url = HttpCoreUrl.WEBIP + list.get(position).getHanderIamge();

            Glide.with(context).load(url).into(holder.img);
        } else {
            Glide.with(context).load((String) null).into(holder.img);
        }
        //电话
        if (!TextUtils.isEmpty(list.get(position).getLogin())) {
            holder.phone.setText(list.get(position).getLogin());
        } else {
            holder.phone.setText("");
        }
        //是否是好评
        if (list.get(position).getEvaluate() == 1) {
            holder.isGoodImg.setBackgroundResource(R.mipmap.detail_xiaolian);
            holder.isGood.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.isGood.setText("好评");
        } else if (list.get(position).getEvaluate() == 0) {
            holder.isGoodImg.setBackgroundResource(R.mipmap.kulian);
            holder.isGood.setTextColor(context.getResources().getColor(R.color.bad_color));
            holder.isGood.setText("差评");
        }
        //评论内容
        if (!TextUtils.isEmpty(list.get(position).getComment())) {
            holder.content.setText(list.get(position).getComment());
        } else {
            holder.content.setText("");
        }
        //商品名称
        if (!TextUtils.isEmpty(list.get(position).getProductName())) {
            // A missing product name hides the view instead of blanking it, so its space in the
            // row collapses.
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(list.get(position).getProductName());
        } else {
            holder.name.setVisibility(View.GONE);
        }
        //花的单位
        if (!TextUtils.isEmpty(list.get(position).getUnit())) {
            holder.unit.setText(list.get(position).getUnit());
        } else {
            holder.unit.setText("");
        }
        //数量
        if (!TextUtils.isEmpty(list.get(position).getBuyCount() + "")) {
            // The count is prefixed with x, for example 3 shows as x3.
            holder.num.setText("x" + list.get(position).getBuyCount());
        } else {
            holder.num.setText("");
        }
        //时间
        if (!TextUtils.isEmpty(list.get(position).getCreateDateTime())) {
            // Only the part before the first space is shown, for example "day time" shows as
            // "day"; a value without a space is shown whole.
            holder.time.setText(list.get(position).getCreateDateTime().split(" ")[0]);
        } else {
            holder.time.setText("");
        }
        //评论图片
        if (list.get(position).getListUrl().size() > 0) {
            holder.urls.setVisibility(View.VISIBLE);
            EvaluateGridAdapter adapter = new EvaluateGridAdapter(context, list.get(position).getListUrl());
            holder.urls.setAdapter(adapter);
        } else {
            holder.urls.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views after inflation, so later binds skip findViewById.
     */
    class ViewHolder {
        public ZQImageViewRoundOval img;//头像
        public TextView phone;//电话
        public TextView isGood;//是否是好评
        public TextView content;//评论内容
        public TextView unit;//单位
        public TextView num;//数量
        public TextView time;//评论时间
        public TextView name;//商品名称
        public ImageView isGoodImg;//good
        public GridView urls;//评论图片
    }
}
