/*
 * Shows a list of gift products, one GiftListBean per row, with a round thumbnail, product name,
 * an optional style line and a specification. The constructor works out one square thumbnail size
 * that getView applies to every row before loading the image with Glide from HttpCoreUrl.WEBIP
 * plus the gift's image path.
 */
package com.renrenex.florist.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.ComplementListBean;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.GlideCircleTransform;

import java.util.List;

/**
 * 自定义适配器
 */
public class ComplementListAdapter extends BaseAdapter {

    private List<ComplementListBean.DataBean.GiftListBean> giftList;
    private Activity act;

     private int w = 0;
     private RelativeLayout.LayoutParams params = null;

    public ComplementListAdapter(Activity act,List<ComplementListBean.DataBean.GiftListBean> result) {
        this.act = act;
        this.giftList = result;
        // Adding 0.5 before the int cast rounds to the nearest pixel: a width of 1080 gives 291.89
        // + 0.5 = 292.39, so each thumbnail is 292 by 292.
        w = (int) (DensityUtil.getWidth(act) / 3.7 + 0.5);
        params = new RelativeLayout.LayoutParams(w, w);
    }

    @Override
    public int getCount() {
        // giftList must be non-null; getItem and getItemId ignore the position and return null and
        // 0.
        return giftList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_complement_list, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_comolement_image);
            holder.name = (TextView) convertView.findViewById(R.id.item_comolement_name);
            holder.item_comolement_color = (TextView) convertView.findViewById(R.id.item_comolement_color);
            holder.item_comolement_desc = (TextView) convertView.findViewById(R.id.item_comolement_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Applied on every bind, recycled or not, and the same LayoutParams object is shared by
        // all rows.
        holder.image.setLayoutParams(params);

        ComplementListBean.DataBean.GiftListBean bean = giftList.get(position);
        // Glide's caching is left at its defaults here, unlike the checkout product list, so
        // repeated binds of the same image can be served from cache.
        Glide.with(act).load(HttpCoreUrl.WEBIP + bean.getImageUrl()).transform(new GlideCircleTransform(act)).into(holder.image);

        holder.name.setText(bean.getProductName());

        String informationKey = bean.getInformationKey();
        String informationValue = bean.getInformationValue();
        // The style line is hidden when there is no key, so a recycled row doesn't keep the
        // previous gift's text; with key "size" and value "L" it reads "size:L".
        if (!TextUtils.isEmpty(informationKey)){
            holder.item_comolement_color.setVisibility(View.VISIBLE);
            holder.item_comolement_color.setText(informationKey+":"+informationValue);
        }else{
            holder.item_comolement_color.setVisibility(View.GONE);
        }
        String specification = bean.getSpecification();
        // A null or empty specification becomes "", so the row shows only the prefix.
        if (TextUtils.isEmpty(specification)) specification = "";
        holder.item_comolement_desc.setText("规格:" +specification);
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView name;
        TextView item_comolement_color;
        TextView item_comolement_desc;
    }

}
