/*
 * Builds grid cells for hot-sell items. Each cell loads the item image with Glide into a rounded
 * view, and shows the name with an optional colored badge and presale marker, plus the price or a
 * placeholder. getView inflates a fresh cell on every call and never uses convertView, so no state
 * carries over between items. getItem returns the entry and getItemId returns its position.
 */
package com.renrenex.florist.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class ULikeGridAdapter extends BaseAdapter {

	private Context context;
    private List<HomeHotSellBean.DataBean.ItemBean> list;

	public ULikeGridAdapter(Context context, List<HomeHotSellBean.DataBean.ItemBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		// Inflating on every call skips recycling, so the rounded-corner settings below are
		// applied to each new image view.
		View view = View.inflate(context, R.layout.home_u_like_gv_item, null);
		ZQImageViewRoundOval imageView = (ZQImageViewRoundOval) view.findViewById(R.id.u_like_item_iv);
		TextView name = (TextView) view.findViewById(R.id.u_like_item_tv_name);
		TextView price = (TextView) view.findViewById(R.id.u_like_item_tv_price);
		imageView.setType(1); //设置圆角矩形效果
		imageView.setRoundRadius(10); //设置圆角矩形效果的圆角大小

		// The stored URL is appended to HttpCoreUrl.WEBIP before loading, and a failed load shows
		// img_bg. When the URL is empty, no load starts and the layout's own image stays.
		if (!TextUtils.isEmpty(list.get(position).getUrl())){
			Glide.with(context).load(HttpCoreUrl.WEBIP+list.get(position).getUrl()).error(R.mipmap.img_bg).into(imageView);
		}
		String floristName = list.get(position).getName();
		TextUtils.isEmpty(floristName);
		// With a business name, the badge is that name padded by one space on each side. One
		// specific name gets main_color and every other name gets gold_color. A single space
		// follows the badge.
		if (!TextUtils.isEmpty(list.get(position).getBusinessName())) {
			String barBlazon = list.get(position).getBusinessName();
			SpannableStringBuilder style = new SpannableStringBuilder();
			String text = " " + barBlazon + " ";
			if (barBlazon.equals("自营")) {

				style.append(text);
				style.setSpan(new RoundedBackgroundSpan(
                        ContextCompat.getColor(context, R.color.transparent),
                        ContextCompat.getColor(context, R.color.main_color),
                        ContextCompat.getColor(context, R.color.main_color)),
						style.length() - text.length(),
						style.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.append(" ");
			} else {
				style.append(text);
				style.setSpan(new RoundedBackgroundSpan(
                        ContextCompat.getColor(context, R.color.transparent),
                        ContextCompat.getColor(context, R.color.gold_color),
                        ContextCompat.getColor(context, R.color.gold_color)),
						style.length() - text.length(),
						style.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.append(" ");
			}

			// A presale item gets a bracketed marker after the badge. A space and the item name
			// always follow.
			if (!TextUtils.isEmpty(list.get(position).isPresell() + "")) {
				if (list.get(position).isPresell()) {
					style.append("【预售】");
				}
			}
			style.append(" ");
			style.append(floristName);
			name.setText(style);
		} else {
			// Without a business name, a presale item gets its own main_color badge in front of
			// the name. A non-presale item shows only the name.
			if (!TextUtils.isEmpty(list.get(position).isPresell() + "")) {
				if (list.get(position).isPresell()) {

					SpannableStringBuilder style = new SpannableStringBuilder();
					String text = "  预售 ";
					style.append(text);
					style.setSpan(new RoundedBackgroundSpan(
                            ContextCompat.getColor(context, R.color.transparent),
                            ContextCompat.getColor(context, R.color.main_color),
                            ContextCompat.getColor(context, R.color.main_color)),
							style.length() - text.length(),
							style.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.append(" ");
					style.append(floristName);
					name.setText(style);
				} else {
					name.setText(floristName);
				}
			} else {
				name.setText(floristName);
			}

		}
		String cost = list.get(position).getPrice();
		// An empty price shows a yen sign followed by dashes as a placeholder.
		if (!TextUtils.isEmpty(cost)) {
			price.setText(cost);
		} else {
			price.setText("\u00a5 - -");
		}
		return view;
	}

}
