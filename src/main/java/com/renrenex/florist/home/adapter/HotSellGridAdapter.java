/*
 * Binds home-page hot-sale items into grid cells. Each cell shows a rounded product image, a name
 * line that can carry coloured badges, and a price. getView reads the item at the position from
 * the list passed to the constructor. It loads the image with Glide from HttpCoreUrl.WEBIP plus
 * the item's relative URL, and it builds the name as spanned text. The adapter keeps that list by
 * reference, so after the caller changes it the caller must call notifyDataSetChanged.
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

//首页活动商品
public class HotSellGridAdapter extends BaseAdapter{
	
	private Context context;
	private List<HomeHotSellBean.DataBean.ItemBean> list;
	public HotSellGridAdapter(Context context,List<HomeHotSellBean.DataBean.ItemBean> list) {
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
		// A fresh row is inflated on every call and convertView is never read, so nothing from an
		// earlier position carries over into this cell.
		View view = View.inflate(context, R.layout.home_hot_gv_item, null);
		ZQImageViewRoundOval iv = (ZQImageViewRoundOval) view.findViewById(R.id.hot_item_iv);
		TextView name = (TextView) view.findViewById(R.id.hot_item_tv_name);
		TextView price = (TextView) view.findViewById(R.id.hot_item_tv_price);
		iv.setType(1);
		iv.setRoundRadius(10);
		// With a null or empty URL no load is started. If a load fails, the img_bg image is shown
		// instead.
		if(!TextUtils.isEmpty(list.get(position).getUrl())){
			Glide.with(context).load(HttpCoreUrl.WEBIP+list.get(position).getUrl()).error(R.mipmap.img_bg).into(iv);
		}

		String productName = list.get(position).getName();
		if(!TextUtils.isEmpty(list.get(position).getBusinessName())){
			String orgName = list.get(position).getBusinessName();
			SpannableStringBuilder info = new SpannableStringBuilder();
			// The business name gets one space of padding on each side inside the badge. For
			// example, a two-character name becomes a 4-character chunk, and the span runs from
			// info.length()-4 to info.length(), here 0 to 4.
			String orgInfo =  " " + orgName + " ";
			// Only the exact literal "自营" gets the main_color badge; every other business name
			// gets gold_color. Both badges pass transparent as the first colour.
			if(orgName.equals("自营")){
				info.append(orgInfo);
				info.setSpan(new RoundedBackgroundSpan(ContextCompat.getColor(context, R.color.transparent),
								ContextCompat.getColor(context, R.color.main_color), ContextCompat.getColor(context, R.color.main_color)),
						info.length()- orgInfo.length(), info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				info.append(" ");
			}else{
				info.append(orgInfo);
				info.setSpan(new RoundedBackgroundSpan(ContextCompat.getColor(context, R.color.transparent),
								ContextCompat.getColor(context, R.color.gold_color), ContextCompat.getColor(context, R.color.gold_color)),
						info.length()-orgInfo.length(), info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				info.append(" ");
			}
			// A boolean joined with "" gives "true" or "false", never an empty string, so this
			// test always passes and only isPresell() decides whether the presale marker is
			// appended.
			if(!TextUtils.isEmpty(list.get(position).isPresell()+"")){
				if(list.get(position).isPresell()){
					info.append("【预售】");
				}
			}
			info.append(" ");
			info.append(productName);
			name.setText(info);
		}else if(!TextUtils.isEmpty(list.get(position).isPresell()+"")){
			if(list.get(position).isPresell()){
				SpannableStringBuilder info = new SpannableStringBuilder();
				String preInfo =  "  " + "预售" + " ";
				info.append(preInfo);
				info.setSpan(new RoundedBackgroundSpan(ContextCompat.getColor(context, R.color.transparent),
								ContextCompat.getColor(context, R.color.main_color), ContextCompat.getColor(context, R.color.main_color)),
						info.length()-preInfo.length(), info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				info.append(" ");
				info.append(productName);
				name.setText(info);
			}else{
				name.setText(productName);
			}

		}else{
			name.setText(productName);
		}
		// A null or empty price shows the placeholder "¥ - -". Otherwise the server string is
		// shown exactly as received, with no formatting.
		String priceStr = list.get(position).getPrice();
		if(!TextUtils.isEmpty(priceStr)){
			price.setText(priceStr);
		}else{
			price.setText("¥ - -");
		}
		return view;
	}

}
