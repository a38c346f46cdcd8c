/*
 * Binds a list of product variants to rows in a cart popup, each showing attribute, price, stock
 * status and plus/minus count controls. Selected counts live in mapNumber, which is the inner map
 * that selectList holds under curTagNumber. Count changes write to that inner map, put it back
 * into selectList, tell the optional PopStateListener and redraw the list. setNewData swaps the
 * product list and selection and re-points mapNumber, while getSelNumber and getAllSelNumber hand
 * callers the same map objects. A bulk-entry dialog (setLotNumber) checks typed input against
 * available stock before toNetForCount stores it.
 */
package com.renrenex.florist.shoplist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.renrenex.florist.shoplist.bean.FlowerProductDetailBean.DataBean.AllProductsBean.ProductListBean;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopCartAdapter extends BaseAdapter {

	Activity act;
	List<ProductListBean> productList;
	/**
	 * When false, the plus/minus block is hidden and the price shows "--" whatever the stock.
	 */
	private boolean isPriceTime = true;

	/**
	 * Row position to selected count for the current tag; it is the same object as
	 * selectList.get(curTagNumber), so writes here show up in selectList too.
	 */
	Map<Integer, Integer> mapNumber;
	DecimalFormat decimalFormats = new DecimalFormat("######0.00");
	/**
	 * Selected counts keyed first by tag number, then by row position.
	 */
	private Map<Integer, Map<Integer, Integer>> selectList;
	private int curTagNumber;
	private String type;

	public PopCartAdapter(Activity act,
			List<ProductListBean> productList, boolean isPriceTime,
			Map<Integer, Map<Integer, Integer>> selectList, int curTagNumber,
			String type) {
		this.act = act;
		this.isPriceTime = isPriceTime;
		this.productList = productList;
		this.selectList = selectList;
		this.curTagNumber = curTagNumber;
		this.type = type;
		paramsNotify = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		mapNumber = new HashMap<Integer, Integer>();

		// selectList must already hold a map for curTagNumber, and that map needs a count for each
		// row position, because the click handlers unbox these values.
		mapNumber = selectList.get(curTagNumber);
	};

	@Override
	public int getCount() {
		// The row count follows productList only; mapNumber is not consulted here.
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
		ViewHolder mHolder;

		// Inflates a row and looks up its views once, then reuses them through the view tag when
		// the row is recycled.
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.item_add_and_sub, null);
			mHolder = new ViewHolder();
			mHolder.item_pop_a = (TextView) convertView
					.findViewById(R.id.item_pop_a);
			mHolder.item_pop_price = (TextView) convertView
					.findViewById(R.id.item_pop_price);

			mHolder.item_popcart_price_txt = (TextView) convertView
					.findViewById(R.id.item_popcart_price_txt);
			mHolder.item_pop_sur = (TextView) convertView
					.findViewById(R.id.item_pop_sur);
			mHolder.pop_cart_notifcation = (TextView) convertView
					.findViewById(R.id.pop_cart_notifcation);
			mHolder.add_sub_rl = (LinearLayout) convertView
					.findViewById(R.id.add_sub_rl);
			mHolder.item_cart_number_sub = (TextView) convertView
					.findViewById(R.id.item_cart_number_sub);
			mHolder.item_cart_mer_number_ = (TextView) convertView
					.findViewById(R.id.item_cart_mer_number_);
			mHolder.item_cart_number_add = (TextView) convertView
					.findViewById(R.id.item_cart_number_add);
			mHolder.item_pop_add_sub_rl = (RelativeLayout) convertView
					.findViewById(R.id.item_pop_add_sub_rl);

			mHolder.item_pop_cart_price_ll2 = (LinearLayout) convertView.findViewById(R.id.item_pop_cart_price_ll2);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		String curmode = productList.get(position).getMode();
		String curPriceLabel = productList.get(position).getPriceLabel();
		// Only the 浮动模式 mode shows the second price line and its label; an empty or null label
		// gives empty text, and every other mode hides both views.
		if ("浮动模式".equals(curmode)) {
			mHolder.item_pop_cart_price_ll2.setVisibility(View.VISIBLE);
			mHolder.item_popcart_price_txt.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(curPriceLabel)) {
				mHolder.item_popcart_price_txt.setText("" + curPriceLabel);
			} else {
				mHolder.item_popcart_price_txt.setText("");
			}
		} else {
			mHolder.item_pop_cart_price_ll2.setVisibility(View.GONE);
			mHolder.item_popcart_price_txt.setVisibility(View.GONE);

		}
		// A position with no entry in mapNumber renders as the text "null".
		mHolder.item_cart_mer_number_
				.setText("" + String.valueOf(mapNumber.get(position)));

		// Listeners are bound again on each call, because a recycled row may now stand for a
		// different position.
		setNumberSub(mHolder.item_cart_number_sub,
				mHolder.item_cart_mer_number_, position);

		setNumberAdd(mHolder.item_cart_number_add,
				mHolder.item_cart_mer_number_, position);

		mHolder.item_pop_a.setText(productList.get(position).getAttr());

		// The pattern always gives two decimals and at least one integer digit, e.g. 5 becomes
		// "5.00" and 0.5 becomes "0.50".
		String price = decimalFormats.format(productList.get(position)
				.getPrice());

		mHolder.item_pop_price.setText(price);

		// Compared as an int below, so each product must report a non-null available value.
		Integer number = productList.get(position).getAvailable();

		// With pricing on, zero stock still shows "--" in place of the price; with pricing off,
		// the controls are hidden and "--" is shown for every row.
		if (isPriceTime) {

			mHolder.item_pop_add_sub_rl.setVisibility(View.VISIBLE);

			if (number == 0) {
				mHolder.item_pop_price.setText("--");
			} else {
				price = decimalFormats.format(productList.get(position)
						.getPrice());
				mHolder.item_pop_price.setText(price);
			}

		} else {

			mHolder.item_pop_add_sub_rl.setVisibility(View.GONE);

			mHolder.item_pop_price.setText("--");
		}

		// Stock bands: 1 to 9 and 10 or more keep the counter with different labels; 0 or below
		// hides the counter and shows the arrival-notice button.
		if (number < 10 && number > 0) {
			mHolder.add_sub_rl.setVisibility(View.VISIBLE);
			mHolder.pop_cart_notifcation.setVisibility(View.GONE);

			int colorOrange = ContextCompat.getColor(act,
					R.color.common_all_txt_color);
			mHolder.item_pop_sur.setTextColor(colorOrange);

			mHolder.item_pop_sur.setText("库存紧张");
		} else if (number >= 10) {
			mHolder.add_sub_rl.setVisibility(View.VISIBLE);
			int colorBlue = ContextCompat.getColor(act,
					R.color.common_all_txt_color);
			mHolder.item_pop_sur.setTextColor(colorBlue);

			mHolder.item_pop_sur.setText("库存充足");
			mHolder.pop_cart_notifcation.setVisibility(View.GONE);
		} else if (number <= 0) {
			mHolder.add_sub_rl.setVisibility(View.GONE);

			int colorRed = ContextCompat.getColor(act,
					R.color.common_all_txt_color);
			mHolder.item_pop_sur.setTextColor(colorRed);
			mHolder.item_pop_sur.setText("暂时缺货");

			mHolder.pop_cart_notifcation.setVisibility(View.VISIBLE);
			// A product already followed gets the followed style, and its click listener is
			// cleared so a recycled row drops a handler left from another position.
			if (productList.get(position).isProductNotify()) {
				mHolder.pop_cart_notifcation.setTextColor(act.getResources().getColor(R.color.flower_un_txt_color));
				mHolder.pop_cart_notifcation.setBackgroundResource(R.drawable.pop_cart_unnotification_bg_);
				mHolder.pop_cart_notifcation.setText("已关注");
				mHolder.pop_cart_notifcation.setOnClickListener(null);
			} else {
				mHolder.pop_cart_notifcation.setTextColor(act.getResources().getColor(R.color.flower_txt_color));
				mHolder.pop_cart_notifcation.setBackgroundResource(R.drawable.pop_cart_notification_bg_);
				mHolder.pop_cart_notifcation.setText("到货通知");
				setNotificationClick(mHolder.pop_cart_notifcation, position);
			}
		}

		return convertView;
	}

	/**
	 * Holds one row's views; it is stored as the row view's tag.
	 */
	class ViewHolder {
		TextView item_pop_a;
		TextView item_pop_price;
		TextView item_pop_sur;
		TextView pop_cart_notifcation;
		LinearLayout add_sub_rl;
		TextView item_cart_number_sub;
		TextView item_cart_mer_number_;
		TextView item_cart_number_add;
		RelativeLayout item_pop_add_sub_rl;

		TextView item_popcart_price_txt;
		LinearLayout item_pop_cart_price_ll2;

	}

	/**
	 * Increments are capped at available stock, e.g. with available 3 and count 3 a click leaves 3
	 * and skips AddListener, though the map is still written back and the list redrawn.
	 */
	private void setNumberAdd(TextView item_cart_number_add,
			final TextView item_cart_mer_number_, final int position) {
		item_cart_number_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Integer curNumber = mapNumber.get(position);

				if (curNumber < productList.get(position).getAvailable()) {
					curNumber++;
					if (popStateListener != null) {
						popStateListener.AddListener(position);
					}

				}

				item_cart_mer_number_.setText(curNumber + "");
				mapNumber.put(position, curNumber);
				// Puts the inner map back under the current tag so selectList holds it even if the
				// entry was replaced elsewhere.
				selectList.put(curTagNumber, mapNumber);
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Decrements stop at 0; at 0 a click changes nothing, skips SubListener and does not redraw.
	 */
	private void setNumberSub(TextView item_cart_number_sub,
			final TextView item_cart_mer_number_, final int position) {
		item_cart_number_sub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				int curNumber = mapNumber.get(position);
				if (curNumber > 0) {
					curNumber--;

					item_cart_mer_number_.setText(curNumber + "");

					mapNumber.put(position, curNumber);
					selectList.put(curTagNumber, mapNumber);
					if (popStateListener != null) {
						popStateListener.SubListener(position);
					}
					notifyDataSetChanged();
				}

			}
		});
	}

	/**
	 * Dialog views and state reassigned by each setLotNumber call and read by its callbacks.
	 */
	EditText shop_dialog_et;
	TextView count_alredy_fill_;
	/**
	 * The row's count text when the dialog opened; passed to LotNumberListener as the previous
	 * count.
	 */
	String lastCount;
	private String text;

	AlertDialog alertDialog;
	private RelativeLayout.LayoutParams paramsNotify;



	/**
	 * This method does not call notifyDataSetChanged, so rows show the new data only once that is
	 * called.
	 */
	public void setNewData(
			List<ProductListBean> productList,
			boolean isPriceTime, Map<Integer, Map<Integer, Integer>> selectList,
			int curTagNumber, String type) {
		this.productList = productList;
		this.selectList = selectList;
		this.curTagNumber = curTagNumber;
		this.isPriceTime = isPriceTime;
		this.type = type;
		mapNumber = selectList.get(curTagNumber);

		// Logs the counts stored under keys 0 through size minus one.
		for (int i = 0; i < mapNumber.size(); i++) {
			LogUtil.show(" --------------------------  mapNumber.get(i)  "
					+ String.valueOf(mapNumber.get(i)));

		}
	}

	/**
	 * Returns the live map, so changes made by the caller reach the adapter and selectList.
	 */
	public Map<Integer, Integer> getSelNumber() {
		return mapNumber;
	}

	public Map<Integer, Map<Integer, Integer>> getAllSelNumber() {
		return selectList;
	}

	/**
	 * Callbacks: AddListener after a successful increment, SubListener after a decrement,
	 * LotNumberListener after the bulk dialog is confirmed, TakeNotification when the arrival
	 * notice is tapped.
	 */
	public interface PopStateListener {
		void AddListener(int position);

		void SubListener(int position);

		// 大量添加监听
		void LotNumberListener(int position, int number, String currentCount);

		// 到货通知
		void TakeNotification(int position, boolean noticestate);
	}

	PopStateListener popStateListener;

	public void setPopStateListener(PopStateListener popStateListeners) {
		this.popStateListener = popStateListeners;
	}

	protected void applyTakeNotification(int position) {

	}

	/**
	 * Tapping reports TakeNotification with true for this position; no state changes here, so the
	 * row's look changes only once the product's notify flag does.
	 */
	private void setNotificationClick(TextView pop_cart_notifcation, final int position) {

		LogUtil.i("-0--------------------- pop_cart_notifcation = "
				+ pop_cart_notifcation.getText().toString().trim());

		pop_cart_notifcation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (popStateListener != null) {

					popStateListener.TakeNotification(position, true);

				}
			}
		});
	}

	protected void setCommonImageState(final int position) {
		toCommonList(position);
	}

	private void toCommonList(final int position) {
		addCommonList(position);
	}

	private void addCommonList(int position) {
		productList.get(position).getProductId();
	}

	/**
	 * Shows one of two toasts chosen by love and then redraws; no data is changed here.
	 */
	protected void setImageIcon(boolean love, final int position) {

		if (love) {
			// 移除收藏
			Toast.makeText(act, "已从常用清单清除", Toast.LENGTH_SHORT).show();
		} else {
			// 添加收藏
			Toast.makeText(act, "已添加至常用清单", Toast.LENGTH_SHORT).show();
		}

		notifyDataSetChanged();

	}

	/**
	 * Makes a tap on the count text open the bulk-entry dialog for that row.
	 */
	private void setNumberMutil(final TextView item_cart_mer_number_,
			final int position) {
		item_cart_mer_number_.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setLotNumber(item_cart_mer_number_, position);
			}
		});
	}

	protected void setLotNumber(final TextView item_cart_mer_number_,
			final int position) {
		lastCount = "0";
		// The dialog is shown before its content is set, so the layout set on its window replaces
		// the default dialog content.
		alertDialog = new AlertDialog.Builder(act).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in the custom layout bring up the soft
		// keyboard, and the input mode asks for it to stay visible.
		alertDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		window.setContentView(R.layout.alertdialog_et_view);
		LinearLayout parent = (LinearLayout) window
				.findViewById(R.id.commonlist_dialog_parent);

		ViewGroup.LayoutParams params = parent.getLayoutParams();
		// Width is the screen width from DensityUtil less 40dp converted to pixels.
		params.width = DensityUtil.getWidth(act)
				- DensityUtil.dip2px(act, 40);

		shop_dialog_et = (EditText) window.findViewById(R.id.shop_dialog_et);
		count_alredy_fill_ = (TextView) window
				.findViewById(R.id.count_alredy_fill_);
		TextView shop_dialog_ok = (TextView) window
				.findViewById(R.id.shop_dialog_ok);

		TextView common_dialog_name = (TextView) window
				.findViewById(R.id.common_dialog_name);
		common_dialog_name.setText(productList.get(position).getProductName());

		// Prefills the input with the row's current count.
		lastCount = item_cart_mer_number_.getText().toString().trim();

		shop_dialog_et.setText(lastCount);

		shop_dialog_et.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Rejects input with a leading zero by clearing it, and rejects multi-digit values
			// above available stock with a toast; clearing runs this watcher again with empty
			// text, which matches no branch.
			public void afterTextChanged(Editable s) {
				String editable = s.toString();

				if (s.length() > 1) {

					if (editable.startsWith("0")) {
						count_alredy_fill_.setVisibility(View.VISIBLE);
						count_alredy_fill_.setText("不能已0开头");
						s.clear();
					} else {
						count_alredy_fill_.setVisibility(View.GONE);
					}

					// Skipped when the leading-zero check has just cleared the text.
					if (s.toString().length() > 0) {
						if (Integer.valueOf(s.toString()) > (productList
								.get(position).getAvailable())) {
							Toast.makeText(act, "超出库存数量", Toast.LENGTH_SHORT)
									.show();
							count_alredy_fill_.setVisibility(View.VISIBLE);
							count_alredy_fill_.setText("超出库存数量");
							s.clear();
						} else {
							count_alredy_fill_.setVisibility(View.GONE);
						}
					}

				} else if (s.length() == 1) {
					if (editable.startsWith("0")) {
						count_alredy_fill_.setVisibility(View.VISIBLE);
						count_alredy_fill_.setText("不能已0开头");
						s.clear();
					} else {
						count_alredy_fill_.setVisibility(View.GONE);
					}

				}

			}
		});

		shop_dialog_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed first; empty input is taken as 0 before the value is
				// stored.
				alertDialog.dismiss();

				String mer_number = shop_dialog_et.getText().toString().trim();

				if (mer_number.length() <= 0) {
					mer_number = "0";
				}

				toNetForCount(position, Integer.valueOf(mer_number),
						item_cart_mer_number_);
			}
		});

	}

	/**
	 * Stores the count in mapNumber (the object selectList already holds), reports the new count
	 * and lastCount to the listener, and redraws.
	 */
	protected void toNetForCount(final int position, Integer mer_number,
			final TextView tv) {

		mapNumber.put(position, mer_number);

		if (popStateListener != null) {
			popStateListener.LotNumberListener(position, mer_number, lastCount);
		}

		notifyDataSetChanged();

	}

}
