/*
 * Binds merchant beans to shop rows showing a logo, label, title and main category. Views are
 * found once per inflated row and cached in a ViewHolder tag. Because rows are recycled, each text
 * field is set to "" when its value is empty, so a recycled row never keeps the previous shop's
 * text.
 */
package com.renrenex.florist.shoplist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.shoplist.bean.SpuLIstBean;
import com.renrenex.florist.view.ZQImageViewRoundOval;

import java.util.List;

/**
 * 店铺列表
 */

public class ShopLvAdapter extends BaseAdapter {
    private Context context;
    private List<SpuLIstBean.DataBean.ListMerchertBean> list;

    public ShopLvAdapter(Context context, List<SpuLIstBean.DataBean.ListMerchertBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is not null-checked, so the constructor must receive a non-null list.
        return list.size();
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
            convertView = View.inflate(context, R.layout.productlist_shop_lv_item, null);
            holder = new ViewHolder();

            holder.img = (ZQImageViewRoundOval) convertView.findViewById(R.id.shop_logo);
            // Set once at inflation, since the holder keeps this image view across reuse.
            holder.img.setType(0);
            holder.name = (TextView) convertView.findViewById(R.id.shop_tv_name);
            holder.intro = (TextView) convertView.findViewById(R.id.shop_tv_intro);
            holder.types = (TextView) convertView.findViewById(R.id.shop_tv_types);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The logo path is relative and is prefixed with HttpCoreUrl.WEBIP. Glide shows img_bg if
        // the load fails; an empty path replaces any earlier load with img_bg and sets it as the background.
        String logo = list.get(position).getUrl();
        if (!TextUtils.isEmpty(logo)) {
            Glide.with(context).load(HttpCoreUrl.WEBIP + list.get(position).getUrl())
                    .error(R.mipmap.img_bg).into(holder.img);
        } else {
            Glide.with(context).load((String) null).error(R.mipmap.img_bg).into(holder.img);
            holder.img.setBackgroundResource(R.mipmap.img_bg);
        }
        // Empty values still set "" rather than being skipped, because a recycled row would
        // otherwise keep the last shop's label; the title and main category below follow the same
        // pattern.
        String label = list.get(position).getLabel();
        if (!TextUtils.isEmpty(label)) {
            holder.name.setText(label);
        } else {
            holder.name.setText("");
        }
        String title = list.get(position).getTitle();
        if (!TextUtils.isEmpty(title)) {
            holder.intro.setText(title);
        } else {
            holder.intro.setText("");
        }
        String mainCategory = list.get(position).getMainCategory();
        if (!TextUtils.isEmpty(mainCategory)) {
            holder.types.setText(mainCategory);
        } else {
            holder.types.setText("");
        }
        return convertView;
    }

    /**
     * Caches the four views of a row so recycled rows can skip the lookups.
     */
    class ViewHolder {
        public ZQImageViewRoundOval img;
        public TextView name;
        public TextView intro;
        public TextView types;
    }
}
