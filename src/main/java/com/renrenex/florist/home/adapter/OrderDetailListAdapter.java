/*
 * Lists the products of one order detail. Each row has a circular image, the name, an
 * attribute:value pair, the unit, the count, the price and a customer-service button. How the
 * price is shown depends on the item's price-model string: the fixed model shows the unit price,
 * and the floating model shows a deposit plus either the balance amount or a pending label. The
 * button's visibility comes from saleJudge, or else from the item's state. Its click routes by
 * state to a toast or to one of two callbacks on the listener set through
 * setOrderDetailCoustomerServiceClick. Rows are capped at three until setShowAll(true) is called.
 */
package com.renrenex.florist.home.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.OrderDetailBean;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.GlideCircleTransform;
import com.renrenex.florist.utils.LogUtil;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailListAdapter extends BaseAdapter {
	private Activity act;
	private List<OrderDetailBean.DataBean.OrderItemListBean> orderItemList;
	private boolean showAll;

	private boolean saleJudge;
	private boolean isCanFinishAfter;
	private TextView coustomerServiceButtonClick;

	public OrderDetailListAdapter(Activity Act, List<OrderDetailBean.DataBean.OrderItemListBean> orderItemList, boolean showAll, boolean saleJudge, boolean isCanFinishAfter) {
		
		this.act = Act;
		this.orderItemList = orderItemList;
		this.showAll = showAll;


		this.saleJudge = saleJudge;
		this.isCanFinishAfter = isCanFinishAfter;


		// The image side is the width returned by DensityUtil.getWidth divided by 4.9 and rounded
		// by adding 0.5 before the truncating cast. For example, 1080 gives 220.4 + 0.5 = 220.9,
		// which becomes 220.
		itemWidth = (int) (DensityUtil.getWidth(Act) / 4.9 + 0.5);
		params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
		// This local width, width / 3.5 rounded the same way (1080 gives 309), sizes the service
		// button. The itemWidth field keeps the image width set above.
		int itemWidth = (int) (DensityUtil.getWidth(Act) / 3.5 + 0.5);
		textParams = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

	}

	@Override
	public int getCount() {
		if (showAll) {
			return orderItemList.size();
		} else {
			// In collapsed mode at most three rows are shown: 2 items give 2 rows, and 5 items
			// give 3.
			return orderItemList.size() <= 3 ? orderItemList.size() : 3;
		}
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	/**
	 * The pattern always prints two decimals and at least one integer digit: 12.5 becomes "12.50"
	 * and 0 becomes "0.00".
	 */
	DecimalFormat decimalFormats = new DecimalFormat("######0.00"); // 取两位小数的数据

	/**
	 * params and textParams are single instances shared by all rows.
	 */
	RelativeLayout.LayoutParams params;
	int itemWidth;
	RelativeLayout.LayoutParams textParams;


	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = View.inflate(act, R.layout.item_order_detail_list, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		OrderDetailBean.DataBean.OrderItemListBean orderItemListBean = orderItemList.get(i);

		// Every row's image gets the same params object, so all images share the square size
		// computed in the constructor.
		holder.image.setLayoutParams(params);

		LogUtil.i(" ----------------------------- orderItemListBean.getImageUrl() "+i + " "+orderItemListBean.getImageUrl());

		// Both the disk and memory caches are skipped, so each bind fetches the image again before
		// cropping it to a circle.
		Glide.with(act).load(HttpCoreUrl.WEBIP + orderItemListBean.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
				.transform(new GlideCircleTransform(act)).into(holder.image);

		holder.name.setText(orderItemListBean.getProductNmae());

		String priceModel = orderItemListBean.getPriceModel();

		// The models are matched by exact string. Any other value changes none of the price-layout
		// views, so they stay as this row view last had them.
		if ("固定模式".equals(priceModel)) {
			// 需要隐藏掉的两个控件
			holder.recvierPrice_txt.setVisibility(View.GONE);
			holder.item_orderdetail_tail_layout.setVisibility(View.GONE);
			double unitPrice = orderItemListBean.getUnitPrice();
			String format = decimalFormats.format(unitPrice);
			holder.price.setText("¥" + format);

		} else if ("浮动模式".equals(priceModel)) {
			holder.item_orderdetail_tail_layout.setVisibility(View.VISIBLE);
			// 定金价
			double unitEarnest = orderItemListBean.getUnitEarnest();
			String format = decimalFormats.format(unitEarnest);
			holder.price.setText("¥" + format);

			// 尾款价
			holder.recvierPrice_txt.setVisibility(View.VISIBLE);
			double unitRetainage = orderItemListBean.getUnitRetainage();

			// A balance of zero or less is treated as not yet known: the pending label is shown
			// and the amount layout is hidden.
			if (unitRetainage > 0) {
				holder.item_orderdetail_tail_price_layout.setVisibility(View.VISIBLE);
				holder.order_detail_tail_wait.setVisibility(View.GONE);
				String formatTail = decimalFormats.format(unitRetainage);
				holder.item_orderdetail_tail_price.setText("¥" + formatTail);
			} else {
				holder.item_orderdetail_tail_price_layout.setVisibility(View.GONE);
				holder.order_detail_tail_wait.setVisibility(View.VISIBLE);
			}

		}
		holder.color.setText(orderItemListBean.getAttribute() + ":" + orderItemListBean.getValue());
		holder.desc.setText("规格:" + orderItemListBean.getUnit());
		holder.count.setText("X" + orderItemListBean.getCount());

		int state = orderItemListBean.getState();
		int count = orderItemListBean.getCount();
		String productKey = orderItemListBean.getProductNmae();
		String buttonDesc = orderItemListBean.getTitle();
		String productId = orderItemListBean.getProductId() + "";


		// Adding the same rules again on each bind overwrites them with the same values, so every
		// button sits at the right, below the image.
		textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		textParams.addRule(RelativeLayout.BELOW, R.id.item_orderdetail_image);


		holder.item_orderdetail_customerservice.setLayoutParams(textParams);
		holder.item_orderdetail_customerservice.setGravity(Gravity.CENTER);
		holder.item_orderdetail_customerservice.setMaxLines(1);
		// The padding values are raw pixels, not dp.
		holder.item_orderdetail_customerservice.setPadding(10, 10, 10, 10);
		holder.item_orderdetail_customerservice.setText(buttonDesc);

		// With saleJudge the button is shown for every state, including 4. That is the only way a
		// state-4 click can reach orderDetailCoustomerServiceClick.
		if (saleJudge) {
			holder.item_orderdetail_customerservice.setVisibility(View.VISIBLE);

			setCoustomerServiceButtonClick(holder.item_orderdetail_customerservice,i,state,count,productId,productKey);

		} else {
			// Without saleJudge, states 0–3, 5 and 6 show the button and state 4 hides it. Any
			// other state leaves the visibility as the recycled view had it.
			switch (state) {
				case 0:
				case 1:
				case 2:
				case 3:
					holder.item_orderdetail_customerservice.setVisibility(View.VISIBLE);
					setCoustomerServiceButtonClick(holder.item_orderdetail_customerservice,i,state,count,productId,productKey);
					break;
				case 4: // 即将开始售后
					holder.item_orderdetail_customerservice.setVisibility(View.GONE);
					break;
				case 5:   //撤销售后的时候放置一个不可点击的控件
					holder.item_orderdetail_customerservice.setVisibility(View.VISIBLE);
					setCoustomerServiceButtonClick(holder.item_orderdetail_customerservice,i,state,count,productId,productKey);
					break;
				case 6:   // 调起售后详情
					holder.item_orderdetail_customerservice.setVisibility(View.VISIBLE);
					setCoustomerServiceButtonClick(holder.item_orderdetail_customerservice,i,state,count,productId,productKey);
					break;
				default:
					break;
			}

		}


		return view;
	}

	/**
	 * notifyDataSetChanged makes the list call getCount again, so the new showAll value expands or
	 * collapses it.
	 */
	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
		notifyDataSetChanged();
	}

	/**
	 * Each call replaces the button's click listener, so a recycled button acts on the current
	 * row's values, which are captured in these final parameters.
	 */
	public void setCoustomerServiceButtonClick(TextView coustomerServiceButtonClick, final int i, final int state, final int count, final String productId, final String productKey) {
		coustomerServiceButtonClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// State 4 passes all the row values to orderDetailCoustomerServiceClick. State 5
				// only shows a toast. State 6 and every other state open the detail for productId.
				if(state == 4){  // 即将开始售后
					if (coustomerServiceClick != null) {
						coustomerServiceClick.orderDetailCoustomerServiceClick(i, state, count,productId, productKey);
					}
				}else if(state == 5){  //撤销售后的时候放置一个不可点击的 Toast 对话框
					Toast.makeText(act, "您已撤销售后申请,花儿太脆弱,不能再次申请哦~", Toast.LENGTH_SHORT).show();
				}else if(state == 6){
					if (coustomerServiceClick != null) {
						coustomerServiceClick.IntoCoustomerServiceDetail(productId);
					}

				}else {
					if (coustomerServiceClick != null) {
						coustomerServiceClick.IntoCoustomerServiceDetail(productId);
					}

				}
			}
		});
	}
	
	/**
	 * Null until set, and while it is null every click except the state-5 toast does nothing.
	 */
	OrderDetailCoustomerServiceClick coustomerServiceClick;
	public void setOrderDetailCoustomerServiceClick(OrderDetailCoustomerServiceClick coustomerServiceClick) {
		this.coustomerServiceClick = coustomerServiceClick;
	}

	public interface OrderDetailCoustomerServiceClick{
			void orderDetailCoustomerServiceClick(int i, int state, int count, String productId, String productKey);
			void IntoCoustomerServiceDetail(String productId);
	}

	/**
	 * Finds the row's child views once at inflation, so later binds reuse them through the view
	 * tag.
	 */
	class ViewHolder {
		ImageView image;
		TextView name;
		TextView color;
		TextView desc;
		TextView price;
		TextView count;
		TextView recvierPrice_txt;
		TextView tailPrice;
		RelativeLayout item_orderdetail_tail_layout;
		TextView item_orderdetail_tail_price;
		TextView item_orderdetail_customerservice;
		LinearLayout item_orderdetail_tail_price_layout;
		TextView order_detail_tail_wait;

		public ViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.item_orderdetail_image);
			name = (TextView) view.findViewById(R.id.item_orderdetail_name);
			color = (TextView) view.findViewById(R.id.item_orderdetail_color);
			desc = (TextView) view.findViewById(R.id.item_orderdetail_desc);

			recvierPrice_txt = (TextView) view.findViewById(R.id.item_orderdetail_price_txt);
			price = (TextView) view.findViewById(R.id.item_orderdetail_price);
			count = (TextView) view.findViewById(R.id.item_orderdetail_count);

			item_orderdetail_tail_price_layout = (LinearLayout) view.findViewById(R.id.item_orderdetail_tail_price_layout); // 尾款layout
			item_orderdetail_tail_price = (TextView) view.findViewById(R.id.item_orderdetail_tail_price);
			order_detail_tail_wait = (TextView) view.findViewById(R.id.order_detail_tail_wait); // 尾款待定



			item_orderdetail_tail_layout  = (RelativeLayout) view.findViewById(R.id.item_orderdetail_tail_layout);

			item_orderdetail_customerservice = (TextView) view.findViewById(R.id.item_orderdetail_customerservice);


		}
	}
}
