/*
 * Binds one cart pop-up row per ProductListBean: attribute, unit, price or selling-time text, a
 * stock label, and either quantity +/- buttons or an arrival-notice button. The +/- buttons write
 * the new count into the bean, report it through PopStateListener and redraw. The typed-quantity
 * dialog only reports the typed and previous counts, leaving any bean update to the listener. The
 * dialog keeps its views and the previous count in instance fields, so each opening overwrites the
 * last one's, and setNewData swaps data without redrawing.
 */
package com.renrenex.florist.shoplist.newversion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ShopListPopCartAdapter extends BaseAdapter {
	/**
	 * Text shown in place of the price block when isPriceTime is false.
	 */
	private String sellingTime;
	Activity act;
	private String type;
	/**
	 * True shows the price and the quantity controls; false hides both and shows sellingTime
	 * instead.
	 */
	private boolean isPriceTime = true;// 价格时间
	/**
	 * The adapter keeps the caller's list object and changes its beans in place through setCount,
	 * so the caller sees count changes.
	 */
	List<ProductListBean> productList;
	private RelativeLayout.LayoutParams paramsNotify;

	/**
	 * Always two decimals and at least one integer digit: 12.5 becomes "12.50" and 3 becomes
	 * "3.00".
	 */
	DecimalFormat decimalFormats = new DecimalFormat("######0.00");
	/**
	 * These fields hold the state of the most recently opened quantity dialog and are shared by
	 * setLotNumber and its listeners.
	 */
	AlertDialog alertDialog;
	EditText shop_dialog_et;
	TextView count_alredy_fill_;
	/**
	 * Row count text captured when the dialog opens, passed on as the previous value to
	 * LotNumberListener.
	 */
	String lastCount;
	private String text;

	public ShopListPopCartAdapter(Activity act, List<ProductListBean> pl,
			boolean isPriceTime, String selling, String type) {
		this.act = act;
		this.isPriceTime = isPriceTime;
		this.sellingTime = selling;
		productList = pl;
		this.type = type;
		paramsNotify = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public int getCount() {
		// The list must be non-null; the number of rows equals its size.
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Holder pattern: a new row inflates and caches its views in the tag, and a recycled row
		// reuses them, so each view state below is set on every bind to avoid showing an earlier
		// product's values.
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.pop_shop_to_goocart, null);
			vh = new ViewHolder();
			vh.item_pop_a = (TextView) convertView.findViewById(R.id.item_pop_a);
			vh.item_pop_price = (TextView) convertView.findViewById(R.id.item_pop_price);
			vh.item_popcart_price_txt = (TextView) convertView
					.findViewById(R.id.item_popcart_price_txt);
			vh.item_pop_sur = (TextView) convertView.findViewById(R.id.item_pop_sur);
			vh.pop_cart_notifcation = (TextView) convertView
					.findViewById(R.id.pop_cart_notifcation);
			vh.add_sub_rl = (LinearLayout) convertView.findViewById(R.id.add_sub_rl);
			vh.item_cart_number_sub = (TextView) convertView
					.findViewById(R.id.item_cart_number_sub);
			vh.item_cart_mer_number_ = (TextView) convertView
					.findViewById(R.id.item_cart_mer_number_);
			vh.item_cart_number_add = (TextView) convertView
					.findViewById(R.id.item_cart_number_add);
			vh.item_pop_add_sub_rl = (RelativeLayout) convertView
					.findViewById(R.id.item_pop_add_sub_rl);
			vh.item_pop_unit = (TextView) convertView.findViewById(R.id.item_pop_unit);
			vh.item_pop_cart_price_ll1 = (LinearLayout) convertView
					.findViewById(R.id.item_pop_cart_price_ll1);
			vh.item_pop_cart_price_ll2 = (TextView) convertView
					.findViewById(R.id.item_pop_cart_price_ll2);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		String mode = productList.get(position).getMode();
		String priceLebel = productList.get(position).getPriceLabel();
		// Only products whose mode is "浮动模式" show the price label; all others hide it.
		if ("浮动模式".equals(mode)) {
			vh.item_popcart_price_txt.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(priceLebel)) {
				vh.item_popcart_price_txt.setText(priceLebel + "");
			}
		} else {
			vh.item_popcart_price_txt.setVisibility(View.GONE);
		}

		String unit = productList.get(position).getUnit();
		if (!TextUtils.isEmpty(unit)) {
			vh.item_pop_unit.setVisibility(View.VISIBLE);
			vh.item_pop_unit.setText(unit);
		} else {
			vh.item_pop_unit.setText("--");
		}
		// The +/- listeners are rebound on every bind so they capture this row's position and not
		// that of the product the recycled view showed before.
		vh.item_cart_mer_number_.setText(productList.get(position).getCount() + "");
		setNumberSub(vh.item_cart_number_sub, vh.item_cart_mer_number_, position);
		setNumberAdd(vh.item_cart_number_add, vh.item_cart_mer_number_, position);
		vh.item_pop_a.setText(productList.get(position).getAttr());
		Integer available = productList.get(position).getAvailable();
		if (isPriceTime) {
			vh.item_pop_cart_price_ll1.setVisibility(View.VISIBLE);
			vh.item_pop_cart_price_ll2.setVisibility(View.GONE);
			vh.item_pop_add_sub_rl.setVisibility(View.VISIBLE);
			// A stock of zero shows "--" instead of the formatted price.
			if (available == 0) {
				vh.item_pop_price.setText("--");
			} else {
				String price = decimalFormats.format(productList.get(position).getPrice());
				vh.item_pop_price.setText(price);
			}
		} else {
			vh.item_pop_cart_price_ll1.setVisibility(View.GONE);
			vh.item_pop_cart_price_ll2.setVisibility(View.VISIBLE);

			vh.item_pop_add_sub_rl.setVisibility(View.GONE);
			vh.item_pop_cart_price_ll2.setText(sellingTime + "");
		}

		// 库存后缀
		if (available < 10 && available > 0) {
			vh.add_sub_rl.setVisibility(View.VISIBLE);
			vh.pop_cart_notifcation.setVisibility(View.GONE);
			int blackColor = ContextCompat.getColor(act,
					R.color.common_all_txt_color);
			vh.item_pop_sur.setTextColor(blackColor);
			vh.item_pop_sur.setText("库存紧张");
		} else if (available >= 10) {
			vh.add_sub_rl.setVisibility(View.VISIBLE);
			int blackColor = ContextCompat.getColor(act,
					R.color.common_all_txt_color);
			vh.item_pop_sur.setTextColor(blackColor);
			vh.item_pop_sur.setText("库存充足");
			vh.pop_cart_notifcation.setVisibility(View.GONE);
		} else if (available <= 0) {
			vh.add_sub_rl.setVisibility(View.GONE);
			int blackColor = ContextCompat.getColor(act,
					R.color.common_all_txt_color);
			vh.item_pop_sur.setTextColor(blackColor);
			vh.item_pop_sur.setText("暂时缺货");
			vh.pop_cart_notifcation.setVisibility(View.VISIBLE);
			// Already subscribed: grey style, and the listener is removed so a recycled view
			// cannot fire an old click; otherwise gold style and a click listener for this
			// position.
			if (productList.get(position).isProductNotify()) {
				vh.pop_cart_notifcation.setTextColor(act.getResources().getColor(
						R.color.flower_un_txt_color));
				vh.pop_cart_notifcation
						.setBackgroundResource(R.drawable.pop_cart_unnotification_bg_);
				vh.pop_cart_notifcation.setText("已关注");
				vh.pop_cart_notifcation.setOnClickListener(null);
			} else {
				vh.pop_cart_notifcation.setTextColor(act.getResources().getColor(
						R.color.select_color));
				vh.pop_cart_notifcation
						.setBackgroundResource(R.drawable.pop_cart_notification_bg_);
				vh.pop_cart_notifcation.setText("到货通知");
				setNotificationClick(vh.pop_cart_notifcation, position);
			}
		}

		return convertView;
	}

	/**
	 * Makes a tap on the count text open the typed-quantity dialog for this row.
	 */
	private void setNumberMutil(final TextView item_cart_mer_number_, final int position) {
		item_cart_mer_number_.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setLotNumber(item_cart_mer_number_, position);
			}
		});
	}

	protected void setLotNumber(final TextView item_cart_mer_number_, final int position) {
		lastCount = "0";
		// show() runs before setContentView because AlertDialog installs its own content when
		// first shown, which would replace a layout set earlier.
		alertDialog = new AlertDialog.Builder(act).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no focusable views of its own;
		// clearing it lets the EditText in the custom layout get the soft keyboard.
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		window.setContentView(R.layout.alertdialog_et_view);
		LinearLayout ll_layout = (LinearLayout) window.findViewById(R.id.commonlist_dialog_parent);
		android.view.ViewGroup.LayoutParams vgp = ll_layout.getLayoutParams();
        // Dialog width is the screen width minus 40dp; for example, 1080 px at density 3 gives
        // 1080 - 120 = 960 px.
        int width = DensityUtil.getWidth(act)
                - DensityUtil.dip2px(act, 40);
        vgp.width = width;
		shop_dialog_et = (EditText) window.findViewById(R.id.shop_dialog_et);
		count_alredy_fill_ = (TextView) window.findViewById(R.id.count_alredy_fill_);
		TextView shop_dialog_ok = (TextView) window.findViewById(R.id.shop_dialog_ok);
		TextView common_dialog_name = (TextView) window.findViewById(R.id.common_dialog_name);
		common_dialog_name.setText(productList.get(position).getProductName());

		// The field starts with the row's current count, and the same string is kept as lastCount
		// for the callback.
		lastCount = item_cart_mer_number_.getText().toString().trim();
		shop_dialog_et.setText(lastCount);
		shop_dialog_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Runs after each edit. Any text starting with "0" is cleared, and text of two or more
			// digits above available stock is cleared with a toast. With 12 in stock, "15" and
			// "05" are cleared and "9" stays. Clearing re-enters this method with empty text,
			// which matches neither branch.
			@Override
			public void afterTextChanged(Editable s) {
				String toString = s.toString();
				if (s.length() > 1) {
					if (toString.startsWith("0")) {
						// 以0开头
						count_alredy_fill_.setVisibility(View.VISIBLE);
						count_alredy_fill_.setText("不能已0开头");
						s.clear();
					} else {
						count_alredy_fill_.setVisibility(View.GONE);
					}
					if (s.toString().length() > 0) {
						Integer count = Integer.valueOf(s.toString());
						if (count > productList.get(position).getAvailable()) {
							Toast.makeText(act, "超出库存数量", Toast.LENGTH_SHORT).show();
							count_alredy_fill_.setVisibility(View.VISIBLE);
							count_alredy_fill_.setText("超出库存数量");
							s.clear();
						} else {
							count_alredy_fill_.setVisibility(View.GONE);
						}
					}
				} else if (s.length() == 1) {
					if (toString.startsWith("0")) {
						// 以0开头
						count_alredy_fill_.setVisibility(View.VISIBLE);
						count_alredy_fill_.setText("不能已0开头");
						s.clear();
					} else {
						count_alredy_fill_.setVisibility(View.GONE);
					}
				}

			}
		});

		shop_dialog_ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field is sent as 0; the count goes to toNetForCount, which reports it
				// instead of writing it into the bean.
				alertDialog.dismiss();
				String count = shop_dialog_et.getText().toString().trim();
				if (count.length() <= 0) {
					count = "0";
				}
				toNetForCount(position, Integer.valueOf(count), item_cart_mer_number_);
			}
		});
	}

	/**
	 * Passes the new and previous counts to the listener, which has to update the data for the
	 * redrawn row to show the new value; item_cart_mer_number_ is not changed here.
	 */
	protected void toNetForCount(final int position, final Integer count, TextView item_cart_mer_number_) {
		if (popStateListener != null) {
			popStateListener.LotNumberListener(position, count, lastCount);
		}
		notifyDataSetChanged();
	}

	protected void setCommonImageState(final int position) {
		toCommonList(position);
	}

	private void toCommonList(final int position) {
		addCommonList(position);
	}

	private void addCommonList(int position) {
		String product_id = productList.get(position).getProductId();

	}

	/**
	 * True means the product was removed from the frequent list and false means it was added;
	 * either way a toast is shown and the list is redrawn.
	 */
	protected void setImageIcon(boolean commonIcon, final int position) {
		if (commonIcon) {// 如果存在清除
			Toast.makeText(act, "已从常用清单清除", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(act, "已添加至常用清单", Toast.LENGTH_SHORT).show();
		}
		notifyDataSetChanged();
	}

	/**
	 * 到货提醒
	 */
	private void setNotificationClick(TextView pop_cart_notifcation, final int position) {
		LogUtil.i("-0--------------------- pop_cart_notifcation = "
				+ pop_cart_notifcation.getText().toString().trim());
		// A tap reports a subscribe request with true; the row only switches to the subscribed
		// style after the listener sets the bean's notify flag and the list is redrawn.
		pop_cart_notifcation.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popStateListener != null) {
					popStateListener.TakeNotification(position, true);
				}

			}
		});
	}

	protected void applyTakeNotification(final int position) {
	}

	/**
	 * "+"
	 */
	private void setNumberAdd(TextView item_cart_number_add, final TextView item_cart_mer_number_,
			final int position) {
		item_cart_number_add.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Increments only while below available stock, so with 5 in stock the count stops
				// at 5. The bean is updated before AddListener fires, so the listener sees the new
				// count, and the redraw runs even when capped.
				int count = productList.get(position).getCount();
				if (count < productList.get(position).getAvailable()) {
					count = count + 1;
					item_cart_mer_number_.setText(count + "");
					productList.get(position).setCount(count);
					if (popStateListener != null) {
						popStateListener.AddListener(position);
					}
				}
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * "-"
	 */
	private void setNumberSub(TextView item_cart_number_sub, final TextView item_cart_mer_number_,
			final int position) {
		item_cart_number_sub.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Decrements only above zero, so the count never goes negative; at zero nothing is
				// reported or redrawn.
				int count = productList.get(position).getCount();
				if (count > 0) {
					count = count - 1;
					item_cart_mer_number_.setText(count + "");
					productList.get(position).setCount(count);
					if (popStateListener != null) {
						popStateListener.SubListener(position);
					}
					notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Replaces the data and display mode without redrawing; call notifyDataSetChanged afterwards.
	 */
	public void setNewData(List<ProductListBean> productList, boolean isPriceTime,
			String sellingTime, String type) {
		this.productList = productList;
		this.sellingTime = sellingTime;
		this.isPriceTime = isPriceTime;
		this.type = type;
	}

	public List<ProductListBean> getProductList() {
		return this.productList;
	}

	class ViewHolder {
		TextView item_pop_a;
		TextView item_pop_price;
		TextView item_popcart_price_txt;
		TextView item_pop_sur;
		TextView pop_cart_notifcation;
		LinearLayout add_sub_rl;
		TextView item_cart_number_sub;
		TextView item_cart_mer_number_;
		TextView item_cart_number_add;
		RelativeLayout item_pop_add_sub_rl;
		TextView item_pop_unit;
		LinearLayout item_pop_cart_price_ll1;
		TextView item_pop_cart_price_ll2;

	}

	/**
	 * Callbacks to the hosting screen: Add and Sub fire after the bean's count changes,
	 * TakeNotification fires with true on a notice tap, and LotNumberListener fires after the
	 * dialog's OK with the new count and the count shown before.
	 */
	public interface PopStateListener {
		// 减
		void SubListener(int position);

		// 加
		void AddListener(int position);

		// 到货通知
		void TakeNotification(int position, boolean boo);

		// 整数选择
		void LotNumberListener(int position, int count, String lastCount);

	}

	// 回调方法
	PopStateListener popStateListener;

	public void setPopStateListener(PopStateListener popStateListener) {
		this.popStateListener = popStateListener;
	}

}
