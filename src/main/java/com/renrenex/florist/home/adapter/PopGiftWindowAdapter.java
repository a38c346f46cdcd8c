/*
 * Binds coupon-style gift entries into a popup list, reusing one row layout for two bean types.
 * The model passed to the constructor decides how each listData item is cast: 1 means
 * CouponListBean and 2 means TakeMemberGiftBean.DataBean.CouponListBean. The list given to the
 * superclass must hold that type, or the cast throws ClassCastException. Each row shows a title,
 * an amount, the validity days and a count.
 */
package com.renrenex.florist.home.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.adapter.AbstractAdapter;
import com.renrenex.florist.home.bean.CouponListBean;
import com.renrenex.florist.mine.bean.TakeMemberGiftBean;

import java.util.List;

//采购-弹窗 礼品列表适配器
public class PopGiftWindowAdapter<T> extends AbstractAdapter{
	/**
	 * Any model other than 1 or 2 sets no text, so the row keeps whatever its layout or its
	 * previous bind left.
	 */
	private int model;

	public PopGiftWindowAdapter(Activity act, int model, List<T> list){
		super(act, list);
		this.model = model;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(null == convertView){
			convertView  = View.inflate(act, R.layout.item_gift_pop_view, null);
			holder = new ViewHolder();
			holder.item_gift_list_price = (TextView) convertView.findViewById(R.id.item_gift_list_price);
			holder.item_gift_list_use_condition = (TextView) convertView.findViewById(R.id.item_gift_list_use_condition);
			// The layout's text size is captured in pixels at inflation, so a short title can
			// restore it on a recycled row.
			holder.default_condition_size = holder.item_gift_list_use_condition.getTextSize();
			holder.item_gift_list_use_time = (TextView) convertView.findViewById(R.id.item_gift_list_use_time);
			holder.item_gift_coupon_number = (TextView) convertView.findViewById(R.id.item_gift_coupon_number);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(model == 1){
			CouponListBean bean = (CouponListBean) listData.get(position);
			String title = bean.getCouponTitle();
			// Titles longer than three characters drop to 12, which setTextSize(float) reads as
			// sp. For example, a 5-character title gets 12sp, while a 3-character title keeps the
			// original size.
			if(title.length()>3){
				holder.item_gift_list_use_condition.setTextSize(12);
			}else{
				// getTextSize returns pixels, so the restore must pass COMPLEX_UNIT_PX. Otherwise
				// the number would be read as sp and scaled a second time.
				holder.item_gift_list_use_condition.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.default_condition_size);
			}
			holder.item_gift_list_use_condition.setText(title);
			holder.item_gift_list_price.setText(bean.getAmount()+"");
			int useTime = bean.getIndateDays();
			holder.item_gift_list_use_time.setText("有效期"+useTime+"天");
			int count = bean.getCount();
			holder.item_gift_coupon_number.setText(count+"");
		}else if(model == 2){
			// Binds the same way as model 1, but the title comes from getTitle on the member-gift
			// bean.
			TakeMemberGiftBean.DataBean.CouponListBean bean = (TakeMemberGiftBean.DataBean.CouponListBean) listData.get(position);
			String title = bean.getTitle();
			if(title.length()>3){
				holder.item_gift_list_use_condition.setTextSize(12);
			}else{
				holder.item_gift_list_use_condition.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.default_condition_size);
			}
			holder.item_gift_list_use_condition.setText(title);
			holder.item_gift_list_price.setText(bean.getAmount()+"");
			int useTime = bean.getIndateDays();
			holder.item_gift_list_use_time.setText("有效期"+useTime+"天");
			int count = bean.getCount();
			holder.item_gift_coupon_number.setText(count+"");
		}
		return convertView;
	}

	class ViewHolder{
		TextView item_gift_list_price;
		TextView item_gift_list_use_condition;
		TextView item_gift_list_use_time;
		TextView item_gift_coupon_number;
		float default_condition_size;
	}
}
