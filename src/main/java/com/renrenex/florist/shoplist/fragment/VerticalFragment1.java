/*
 * Fills the upper half of a product detail screen from a product data bean: a square
 * auto-scrolling picture pager, the name, unit, description, presale icon, promotion text, grade
 * line, price block and a member-price grid. The owning ProductDetailActivity, the bean and a
 * display name arrive through setters called by newInstance and are kept in fields. onCreateView
 * builds and looks up the views, then calls initData, which binds them through setData only when a
 * bean is present. Pager clicks go to the activity, grade-row clicks go to an OnClickForCartPop
 * listener, and auto-scroll stops on pause or hide.
 */
package com.renrenex.florist.shoplist.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrenex.florist.R;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.mine.activity.MemberActivity;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.shoplist.adapter.FlowerGridViewAdapter;
import com.renrenex.florist.shoplist.adapter.LoopAdapter;
import com.renrenex.florist.shoplist.adapter.ProductDetailMemberAdapter;
import com.renrenex.florist.shoplist.adapter.SalesProudctAdapter;
import com.renrenex.florist.shoplist.autoscrollview.AutoScrollViewPager;
import com.renrenex.florist.shoplist.bean.MemberPriceListBean;
import com.renrenex.florist.shoplist.newversion.NewFlowerProductDetailBean;
import com.renrenex.florist.shoplist.newversion.ProductListBean;
import com.renrenex.florist.shoplist.pageindicator.CirclePageIndicator;
import com.renrenex.florist.shoplist.view.NoSlideGridView;
import com.renrenex.florist.shoplist.view.PopAskDialog;
import com.renrenex.florist.utils.ActivityUtils;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.MyGridView;
import com.renrenex.florist.view.MyOrderListview;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnClickListener so that the ask icon, the member row and the grade row all share one
 * onClick.
 */
public class VerticalFragment1 extends Fragment implements View.OnClickListener{
	private TextView product_fragment1_detail_unit;
	private TextView product_fragment1_detail_desc;
	TextView product_detail_unit;
	TextView product_detail_desc;
	private  TextView product_fragment1_drag_hint;
	AutoScrollViewPager asvp;
	CirclePageIndicator mIndicator;
	LoopAdapter adapter;
	private ImageView arrow;
	NoSlideGridView gv;
	FlowerGridViewAdapter gvAdatper;
	NewFlowerProductDetailBean.DataBean pacb;
	private SalesProudctAdapter saleAdapter;
	private MyOrderListview saleListView;
	TextView fg1_txt_hint;
	ProductDetailActivity productDetailActivity;
	TextView flower_name;
	private ImageView flower_product_detail_icon;
	/**
	 * Fixed US symbols keep '.' as the decimal mark, which the split on '.' in setData relies on.
	 * The pattern gives at least one integer digit and exactly two decimals, so 12.5 becomes
	 * "12.50" and 0.5 becomes "0.50".
	 */
	DecimalFormat decimalFormats = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
	private TextView product_show_priceafter;
	private RelativeLayout product_lv_rl;
	private TextView product_level_s;
	/**
	 * Read only while initView builds the view, where it picks the drag hint text; changing it
	 * afterwards leaves an already built view unchanged.
	 */
	boolean isNotDetailInduct = false;
	/**
	 * Built at the end of setData, so it stays null while no bean has been bound, which
	 * popFullgAsk checks.
	 */
	PopAskDialog.Builder dialogBuild = null;
	private ImageView flowerdetail_fullg_ask;
	private TextView flowerdetail_fullg_txt;
	private RelativeLayout flowerdetail_top;
	private RelativeLayout fragment_pager_rl;

	/**
	 * State is handed over through setters rather than fragment arguments, so it lives only in
	 * fields and must be set here before onCreateView runs; a null bean is allowed and leaves the
	 * data views unfilled.
	 */
	public static final VerticalFragment1 newInstance(ProductDetailActivity productDetailActivity, NewFlowerProductDetailBean.DataBean pacb,String flowerName){
		VerticalFragment1 fragment = new VerticalFragment1();
		fragment.setActivity(productDetailActivity);
		fragment.setPacb(pacb);
		fragment.setFlowerName(flowerName);

		return fragment;
	}

	public void setActivity(ProductDetailActivity productDetailActivity) {
		this.productDetailActivity = productDetailActivity;
	}
	public void setPacb(NewFlowerProductDetailBean.DataBean pacb) {
		this.pacb = pacb;
	}
	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	/**
	 * A non-empty name here takes precedence over the bean's product name in setData.
	 */
	public void setFlowerName(String flowerName) {
		this.flowerName = flowerName;
	}

	private String flowerName;

	private String htmlUrl;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = initView(inflater);

		return rootView;
	}

	@SuppressLint("CutPasteId")
	private View initView(LayoutInflater inflater) {
		// Inflated without a parent, so no container supplies layout params for the root.
		View view = inflater.inflate(R.layout.vertical_fragment1,null);
		arrow = (ImageView)view.findViewById(R.id.product_detail_arrow);

		fg1_txt_hint = (TextView)view.findViewById(R.id.fg1_txt_hint);
		product_sales_txt = (TextView)view.findViewById(R.id.product_sales_txt);
		flower_name = (TextView)view.findViewById(R.id.flower_product_detail_name);
		product_detail_unit = (TextView)view.findViewById(R.id.product_detail_unit);
		product_detail_desc = (TextView)view.findViewById(R.id.product_detail_desc);
		product_show_priceafter = (TextView)view.findViewById(R.id.product_show_priceafter);
		product_fragment1_drag_hint = (TextView)view.findViewById(R.id.product_fragment1_drag_hint);
		flower_product_detail_icon = (ImageView)view.findViewById(R.id.flower_product_detail_icon);
		fragment_pager_rl = (RelativeLayout)view.findViewById(R.id.fragment_pager_rl);
		asvp = (AutoScrollViewPager)view.findViewById(R.id.fragment_pager);
		mIndicator = (CirclePageIndicator)view.findViewById(R.id.fragment_indicator);
		product_fragment1_detail_unit = (TextView)view.findViewById(R.id.product_fragment1_detail_unit);
		product_fragment1_detail_desc = (TextView)view.findViewById(R.id.product_fragment1_detail_desc);

		price_low1 = (TextView)view.findViewById(R.id.product_show_price_low1);
		price_low2 = (TextView)view.findViewById(R.id.product_show_price_low2);
		price_high1 = (TextView)view.findViewById(R.id.product_show_price_high1);
		price_high2 = (TextView)view.findViewById(R.id.product_show_price_high2);
		product_show_height_layout = (LinearLayout)view.findViewById(R.id.product_show_height_layout);
		proudct_price_ll = (LinearLayout)view.findViewById(R.id.proudct_price_ll);

		flowerdetail_top = (RelativeLayout)view.findViewById(R.id.flowerdetail_top);

		flowerdetail_fullg_ask = (ImageView)view.findViewById(R.id.flowerdetail_fullg_ask);
		flowerdetail_fullg_txt = (TextView)view.findViewById(R.id.flowerdetail_fullg_txt);

		flowerdetail_fullg_ask.setOnClickListener(this);

		product_level_s = (TextView)view.findViewById(R.id.product_level_s);

		// 品级
		product_lv_rl = (RelativeLayout)view.findViewById(R.id.product_lv_rl);
		product_lv_rl.setOnClickListener(this);
		int hei = (int) (DensityUtil.getHeight(getActivity())/2.2 + 0.5);
		// The pager and its container both get the screen width as width and height, giving a
		// square picture area: a 1080-wide screen yields 1080 by 1080.
		int wiw = DensityUtil.getWidth(getActivity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wiw,wiw);
		asvp.setLayoutParams(params);
		LinearLayout.LayoutParams slLayout = new LinearLayout.LayoutParams(wiw,wiw);
		fragment_pager_rl.setLayoutParams(slLayout);

		if (isNotDetailInduct) {
			product_fragment1_drag_hint.setText("暂无详情介绍");
		} else {
			product_fragment1_drag_hint.setText("继续拖动，查看图文详情");
		}

		// 会员gridview
		product_detail_gridview = (MyGridView)view.findViewById(R.id.product_detail_gridview);
		product_detail_more_member = (RelativeLayout)view.findViewById(R.id.product_detail_more_member);
		product_detail_more_member.setOnClickListener(this);

		product_detail_orgprice_layout = (LinearLayout)view.findViewById(R.id.product_detail_orgprice_layout);
		product_show_orgprice_ = (TextView)view.findViewById(R.id.product_show_orgprice_);
		product_show_orgprice_txt = (TextView)view.findViewById(R.id.product_show_orgprice_txt);

		/**
		 * pacb 可能为 null
		 */
		initData();

		return view;
	}

	/**
	 * Public so it can run again after setPacb supplies a new bean; a repeat call rebinds every
	 * view and refreshes the member adapter made on the first call instead of creating a new one.
	 */
	public void initData() {
		if (pacb != null) {
			setData();

		}
	}

	/**
	 * Binds in a fixed order: text and flags, the name, the grade line, the picture pager, the
	 * price block, the member grid, and last the ask dialog builder. isShowMemberPrice is decided
	 * in the price block and must be set before the member adapter is built or refreshed below,
	 * because its value is passed in there.
	 */
	private void setData() {
		/** 设置静态数据 unit  desc */
		if (pacb.getUnit() != null) {
			product_fragment1_detail_unit.setText(pacb.getUnit());
		}
		if (pacb.getDescribe() != null) {
			product_fragment1_detail_desc.setText(pacb.getDescribe());
		}
		if (pacb.isIsPresell()) {
			flower_product_detail_icon.setVisibility(View.VISIBLE);
		} else{
			flower_product_detail_icon.setVisibility(View.GONE);
		}
		/** 促销文案 */
		if (!TextUtils.isEmpty(pacb.getPromotionTitle())) {
			product_sales_txt.setVisibility(View.VISIBLE);
			product_sales_txt.setText(pacb.getPromotionTitle());

		} else {
			product_sales_txt.setVisibility(View.GONE);
		}
		/** 设置动态数据 */

		List<NewFlowerProductDetailBean.DataBean.ImageListBean> imgs = pacb.getImageList();


		/** 花 名  */
		if (!TextUtils.isEmpty(flowerName)) {
			flower_name.setText(flowerName);
		} else {
			flower_name.setText(pacb.getProductName());
		}
		List<NewFlowerProductDetailBean.DataBean.AllProductsBean> allProducts = pacb.getAllProducts();
		// Only the product list of the first entry in the first group feeds the grade line; with
		// no groups the grade text keeps its layout default.
		if (allProducts != null && allProducts.size() > 0) {
			List<ProductListBean> productList = allProducts.get(0).getList().get(0).getProductList();
			setProductListData(productList);
		}
		adapter = new LoopAdapter(getActivity(), imgs);


		// Looping and auto-scroll with interval 3000 are turned on only for two or more pictures,
		// so a single picture stays still.
		if(imgs.size() > 1){
			adapter.setInfiniteLoop(true);
			asvp.setInterval(3000);
			asvp.startAutoScroll();
		}

		asvp.setAdapter(adapter);
		mIndicator.setViewPager(asvp);
		// The indicator count is kept at one or more, so an empty picture list still shows one
		// dot.
		if (imgs.size() == 0) {
			mIndicator.setCount(1);
		} else {
			mIndicator.setCount(imgs.size());
		}
		adapter.setOnSubItemClickListener(new LoopAdapter.OnViewSubItemClickListener() {
			@Override
			public void onItemClick(View v, Integer pos) {
				LogUtil.i(" ----------------  pos = " + pos);
				productDetailActivity.setLoopItemClick(pos);
			}
		});

		// When isPriceTime is false, the price block is replaced by a text naming the hour prices
		// appear, built from sellingTime.
		boolean isMemberPrice = pacb.isPriceTime();

		int sellingTime = pacb.getSellingTime();

		int member = pacb.getMember();

		LogUtil.i(" --------------------- sellingTime123123 = "+sellingTime);

		NewFlowerProductDetailBean.DataBean.MemberPriceRedBean memberPriceRed = pacb.getMemberPriceRed();

		NewFlowerProductDetailBean.DataBean.MemberPriceBlackBean memberPriceBlack = pacb.getMemberPriceBlack();



		if (isMemberPrice) {
			product_show_priceafter.setVisibility(View.GONE);
			proudct_price_ll.setVisibility(View.VISIBLE);

			// The black-price row appears only for a logged-in user when the black price bean
			// exists and member is below 6. If both bounds are zero or less it prints ¥--;
			// otherwise, for example, 10 and 25.5 print ¥10.00 - ¥25.50.
			if (SharedPrefHelper.getInstance().getNewLoginSuccess()) {
				if (memberPriceBlack == null || member >= 6) {
					product_detail_orgprice_layout.setVisibility(View.GONE);
				} else {
					product_detail_orgprice_layout.setVisibility(View.VISIBLE);
					double minPrice = memberPriceBlack.getMinPrice();
					double maxPrice = memberPriceBlack.getMaxPrice();
					LogUtil.i(" --------------------- memberPriceBlack " + minPrice + " " + maxPrice);
					if (minPrice <= 0 && maxPrice <= 0) {
						product_show_orgprice_.setText("¥--");
					} else {
						product_show_orgprice_.setText("¥" + decimalFormats.format(minPrice) + " - ¥" + decimalFormats.format(maxPrice));
					}
					// Without a member name, the label keeps its previous text.
					if (!TextUtils.isEmpty(memberPriceBlack.getMemberName())) {
						product_show_orgprice_txt.setText(memberPriceBlack.getMemberName() + ":");
					}
				}
			} else {
				product_detail_orgprice_layout.setVisibility(View.GONE);
			}

			double lowPrice = memberPriceRed.getMinPrice();

			double heightPrice = memberPriceRed.getMaxPrice();
			LogUtil.i(" --------------------- memberPriceRed " + lowPrice + " " + heightPrice);

			// Red prices are split into an integer view and a fraction view: 128.5 formats to
			// "128.50", giving "128" and ".50". When both bounds are zero or less, only "--" shows
			// and isShowMemberPrice becomes false, and that value is passed on to the member grid.
			if (lowPrice <= 0 && heightPrice <= 0) {
				isShowMemberPrice = false;
				price_low2.setText("--");
				price_low1.setVisibility(View.GONE);
				product_show_height_layout.setVisibility(View.GONE);
			} else {
				isShowMemberPrice = true;
				product_show_height_layout.setVisibility(View.VISIBLE);
				price_low1.setVisibility(View.VISIBLE);
				price_high1.setVisibility(View.VISIBLE);
				String sLowPrice = decimalFormats.format(lowPrice);

				String sHeightPrice = decimalFormats.format(heightPrice);

				String[] splitLow = sLowPrice.split("\\.");
				String[] splitHeight = sHeightPrice.split("\\.");

				if (splitLow.length > 1) {
					price_low1.setText(splitLow[0]);
					price_low2.setText("." + splitLow[1]);
				} else {
					// This branch runs when the formatted text holds no '.'.
					price_low1.setText("0");
					price_low2.setText(".00");
				}

				if (splitHeight.length > 1) {
					price_high1.setText(splitHeight[0]);
					price_high2.setText("." + splitHeight[1]);
				} else {
					price_high1.setText("0");
					price_high2.setText(".00");
				}
			}


		} else {
			isShowMemberPrice = false;
			product_detail_orgprice_layout.setVisibility(View.VISIBLE);
			product_show_priceafter.setVisibility(View.VISIBLE);
			// Hours below 10 get a leading zero, so 9 reads 09:00 and 14 reads 14:00, followed by
			// the view-price-after text.
			if (sellingTime < 10) {
				product_show_priceafter.setText("0" + sellingTime + ":00点后查看价格");
			} else {
				product_show_priceafter.setText(sellingTime + ":00点后查看价格");
			}

			proudct_price_ll.setVisibility(View.GONE);
			product_detail_orgprice_layout.setVisibility(View.GONE);
		}


		/** 会员价格 */
		List<MemberPriceListBean> memlist = pacb.getMemberPriceList();
		// Created on the first bind and refreshed through setNewData on later binds, then set on
		// the grid each time.
		if (memberAdapter == null) {
			memberAdapter = new ProductDetailMemberAdapter(productDetailActivity, memlist,isShowMemberPrice);
		} else {
			memberAdapter.setNewData(productDetailActivity, memlist,isShowMemberPrice);

		}
		product_detail_gridview.setAdapter(memberAdapter);

		// The ask dialog (flowerdetail_fullg_ask) tells the product by its name, description, prices
		// and first picture, as ProductDetailActivity builds it; the product's data holds no gift.
		dialogBuild = new PopAskDialog.Builder(getActivity());
		dialogBuild.setTitleSplit(pacb.getProductName());
		dialogBuild.setContent(pacb.getDescribe());
		// Prices arrive as text that may carry a ¥ sign, which is removed before parsing, so
		// "¥12.5" becomes 12.5; an empty or null string leaves that builder price unset.
		if (!TextUtils.isEmpty(pacb.getRedPrice())) dialogBuild.setMaxPrice(Double.parseDouble(pacb.getRedPrice().replace("¥", "")));
		if (!TextUtils.isEmpty(pacb.getBlackPrice())) dialogBuild.setOldPrice(Double.parseDouble(pacb.getBlackPrice().replace("¥", "")));
		// Only the first picture is used, with its url appended to the WEBIP prefix.
		if (imgs != null && imgs.size() > 0) dialogBuild.setImageUrl(HttpCoreUrl.WEBIP + imgs.get(0).getUrl());
		dialogBuild.setTitlegift("");
	}
	private TextView product_sales_txt;
	private TextView price_high2;
	private TextView price_high1;

	private TextView price_low2;
	private TextView price_low1;
	private LinearLayout product_show_height_layout;
	private LinearLayout proudct_price_ll;
	private RelativeLayout product_detail_more_member;
	private ProductDetailMemberAdapter memberAdapter;
	private TextView product_show_orgprice_txt;
	private TextView product_show_orgprice_;
	private LinearLayout product_detail_orgprice_layout;
	private MyGridView product_detail_gridview;
	private boolean isShowMemberPrice;

	/**
	 * Builds the grade text by appending each entry's attr followed by 级; after a 品级: prefix, so
	 * attrs X and Y give 品级:X级;Y级;. A null or empty list hides the top grade row but still sets
	 * the bare prefix.
	 */
	private void setProductListData(List<ProductListBean> productList) {

		if (productList == null || productList.size() <=0) {
			flowerdetail_top.setVisibility(View.GONE);
		}
		String s = "";
		for (int i=0;productList != null && i<productList.size();i++) {

			s += productList.get(i).getAttr()+"级;";
		}

		s = "品级:"+ s;

		product_level_s.setText(s);

	}

	/**
	 * 根据拖动进度旋转箭头
	 * @param progresss
	 */
	public void setRotate(int progresss){
		// Progress strictly between -100 and 0 rotates by progress times 1.8, so -50 gives -90
		// degrees. Between 0 and 100 the angle is 180 minus that, so 50 gives 90. Below -100 it is
		// set to 180 and above 100 to 0. Exactly 0, -100 or 100 leave the rotation as it was.
		if (progresss > -100 && progresss < 0) {
			float rate = progresss * 1.8f;
			arrow.setRotation(rate);
		} else if (progresss > 0 && progresss <100) {
			float rate = progresss * 1.8f;
			arrow.setRotation(180f - rate);
		} else if (progresss < -100) {
			arrow.setRotation(180);
		} else if (progresss > 100) {
			arrow.setRotation(0);
		}
	}

	@Override
	public void onClick(View v) {
		// The ids match the three views that initView registers with this listener.
		switch (v.getId()) {

			case R.id.flowerdetail_fullg_ask:

				popFullgAsk();
				break;

			case R.id.product_detail_more_member:
				
				// The member page opens only when an activity is attached and
				// ActivityUtils.isLogin passes for the given page label; otherwise the click ends
				// without navigating.
				if(getActivity() != null){
					if(!ActivityUtils.isLogin(getActivity(),"商品详情")){
						return;
					}
					Intent intent = new Intent(getActivity(), MemberActivity.class);
					getActivity().startActivity(intent);
				}
				
				
				break;
			case R.id.product_lv_rl:
				// Grade-row clicks do nothing until setOnClickForCartPop has supplied a listener.
				if (cartPopClickListener != null) {
					cartPopClickListener.onClick();
				}
				break;
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtil.i(" -------------------============== fragment1 onHiddenChanged "+hidden);
		// Only hiding is handled here: a running auto-scroll is stopped.
		if (hidden) {
			if(asvp != null && asvp.getIsAutoScroll())
				asvp.stopAutoScroll();
		}
	}

	OnClickForCartPop cartPopClickListener;

	public interface OnClickForCartPop {
		void onClick();
	}
	public void setOnClickForCartPop(OnClickForCartPop click) {
		this.cartPopClickListener = click;
	}

	private void popFullgAsk() {
		// Without the product's data (pacb null) there is nothing to tell.
		if (dialogBuild == null) return;
		// Each tap creates a new dialog from the shared builder, and tapping outside the dialog
		// closes it.
		PopAskDialog dialog = dialogBuild.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd under the same page name in onPause for Umeng page statistics.
		MobclickAgent.onPageStart("VerticalFragment1"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.i(" -------------------============== fragment1 onPause ");
		// A running auto-scroll is stopped whenever the fragment pauses.
		if(asvp != null && asvp.getIsAutoScroll())
			asvp.stopAutoScroll();
		MobclickAgent.onPageEnd("VerticalFragment1"); // 统计页面

	}
}
