/*
 * Binds a static list of evaluation entries into rows showing images, product name, login text,
 * good or bad verdict, comment, unit, purchase count, date and an optional grid of pictures. Each
 * inflated row caches its child views in a ViewHolder kept as the view's tag, and getView rewrites
 * the fields on each bind so recycled rows show the current entry. The picture grid gets a fresh
 * EvaluateGridAdapter per bind built from the entry's URL list and is hidden when that list is
 * empty. The list field is static, so every instance and getList share the last list set.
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
import com.renrenex.florist.shoplist.bean.ShopEvaluateBean;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

public class ShopEvaluateAdapter extends BaseAdapter {
    /**
     * Static, so the constructor or setList of any instance replaces the rows all instances and
     * getList see; null makes getCount return 0.
     */
    private static List<ShopEvaluateBean.DataBean.ListBean> list;
    private Context context;

    /**
     * Leaves context null, so setList must provide one before getView runs.
     */
    public ShopEvaluateAdapter() {
    }

    public ShopEvaluateAdapter(Context context, List<ShopEvaluateBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Adds into the list object already held, which must be non-null and support addAll, then
     * refreshes the view.
     */
    public void addMoreDataToAdapter(List<ShopEvaluateBean.DataBean.ListBean> inputList) {
        list.addAll(inputList);
        notifyDataSetChanged();
    }

    /**
     * Replaces context and list without notifying, so the caller must call notifyDataSetChanged
     * for an attached view to update.
     */
    public void setList(Context context, List<ShopEvaluateBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Returns the live shared list object without needing an instance.
     */
    public static List<ShopEvaluateBean.DataBean.ListBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids move when rows are inserted ahead of an item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Kept local since no other method of this adapter reads the holder.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_evaluate_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ZQImageViewRoundOval) convertView.findViewById(R.id.shop_evaluate_iv);
            // img gets type 1 with radius 10 and head gets type 0; these are set once at inflation
            // and carried through recycling.
            viewHolder.img.setType(1);
            viewHolder.img.setRoundRadius(10);
            viewHolder.head = (ZQImageViewRoundOval) convertView.findViewById(R.id.shop_evaluate_head);
            viewHolder.head.setType(0);
            viewHolder.name = (TextView) convertView.findViewById(R.id.shop_evaluate_tv_name);
            viewHolder.isGoodImg = (ImageView) convertView.findViewById(R.id.shop_evaluate_iv_good);
            viewHolder.isGood = (TextView) convertView.findViewById(R.id.shop_evaluate_tv_good);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.shop_evaluate_phone);
            viewHolder.content = (TextView) convertView.findViewById(R.id.shop_evaluate_content);
            viewHolder.flowerName = (TextView) convertView.findViewById(R.id.shop_evaluate_name);
            viewHolder.unit = (TextView) convertView.findViewById(R.id.shop_evaluate_unit);
            viewHolder.num = (TextView) convertView.findViewById(R.id.shop_evaluate_num);
            viewHolder.time = (TextView) convertView.findViewById(R.id.shop_evaluate_time);
            viewHolder.urls = (GridView) convertView.findViewById(R.id.shop_evaluate_gv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both img and head load from getHanderIamge joined to HttpCoreUrl.WEBIP; only img falls
        // back to R.mipmap.img_bg on a failed load, and an empty value loads a null model so the
        // recycled view drops its previous picture.
        if (!TextUtils.isEmpty(list.get(position).getHanderIamge())) {
            Glide.with(context).load(HttpCoreUrl.WEBIP + list.get(position).getHanderIamge()).error(R.mipmap.img_bg).into(viewHolder.img);
        } else {
            Glide.with(context).load((String) null).into(viewHolder.img);
        }
        if (!TextUtils.isEmpty(list.get(position).getProductName())) {
            viewHolder.name.setText(list.get(position).getProductName());
        } else {
            viewHolder.name.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).getHanderIamge())) {
            Glide.with(context).load(HttpCoreUrl.WEBIP + list.get(position).getHanderIamge()).into(viewHolder.head);
        } else {
            Glide.with(context).load((String) null).into(viewHolder.head);
        }
        if (!TextUtils.isEmpty(list.get(position).getLogin())) {
            viewHolder.phone.setText(list.get(position).getLogin());
        } else {
            viewHolder.phone.setText("");
        }
        // Value 1 sets the good icon, main_color and 好评; value 0 sets the bad icon, bad_color and
        // 差评.
        if (list.get(position).getEvaluate() == 1) {
            viewHolder.isGoodImg.setBackgroundResource(R.mipmap.evaluate_good_selected_icon);
            viewHolder.isGood.setTextColor(context.getResources().getColor(R.color.main_color));
            viewHolder.isGood.setText("好评");
        } else if (list.get(position).getEvaluate() == 0) {
            viewHolder.isGoodImg.setBackgroundResource(R.mipmap.evaluate_bad_unselect_icon);
            viewHolder.isGood.setTextColor(context.getResources().getColor(R.color.bad_color));
            viewHolder.isGood.setText("差评");
        }
        if (!TextUtils.isEmpty(list.get(position).getComment())) {
            viewHolder.content.setText(list.get(position).getComment());
        } else {
            viewHolder.content.setText("");
        }
        // flowerName repeats the product name already put in name, but is collapsed rather than
        // blanked when that name is empty.
        if (!TextUtils.isEmpty(list.get(position).getProductName())) {
            // a recycled row may have hidden this view before
            viewHolder.flowerName.setVisibility(View.VISIBLE);
            viewHolder.flowerName.setText(list.get(position).getProductName());
        } else {
            viewHolder.flowerName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(list.get(position).getUnit())) {
            viewHolder.unit.setText(list.get(position).getUnit());
        } else {
            viewHolder.unit.setText("");
        }
        // The count is shown after an x, e.g. a buy count of 3 shows x3.
        if (!TextUtils.isEmpty(list.get(position).getBuyCount() + "")) {
            viewHolder.num.setText("x" + list.get(position).getBuyCount());
        } else {
            viewHolder.num.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).getCreateDateTime())) {
            // Only the text before the first space is shown, so a date and time separated by a
            // space keeps just the date part, and a value with no space is shown whole.
            viewHolder.time.setText(list.get(position).getCreateDateTime().split(" ")[0]);
        } else {
            viewHolder.time.setText("");
        }
        // getListUrl must not return null here; a new EvaluateGridAdapter is made each bind so a
        // recycled grid never keeps another entry's pictures.
        if (list.get(position).getListUrl().size() > 0) {
            viewHolder.urls.setVisibility(View.VISIBLE);
            EvaluateGridAdapter adapter = new EvaluateGridAdapter(context, list.get(position).getListUrl());
            viewHolder.urls.setAdapter(adapter);
        } else {
            viewHolder.urls.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Child views found once per inflated row and stored in its tag for reuse when the row is
     * recycled.
     */
    class ViewHolder {
        public ZQImageViewRoundOval img;
        public ZQImageViewRoundOval head;
        public TextView name;
        public ImageView isGoodImg;
        public TextView isGood;
        public TextView phone;
        public TextView content;
        public TextView flowerName;
        public TextView unit;
        public TextView num;
        public TextView time;
        public GridView urls;
    }
}
