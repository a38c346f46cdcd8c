/*
 * Shows a full-screen popup that lists the purchasable items for one product and lets the user add
 * the selected quantities to the shopping cart. The constructor inflates and sizes the views
 * first, then initData fetches the product list and paserData and fillData render it into the
 * header and list. Add and subtract callbacks from ConfigPopCartAdapter keep the running bundle
 * count and price totals. The add-cart button checks that something is selected, builds the JSON
 * payload and posts it. On success the host is told through OnPopAddCartClickListener and the
 * popup dismisses itself.
 */
package com.renrenex.florist.home.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrenex.florist.R;
import com.renrenex.florist.home.adapter.ConfigPopCartAdapter;
import com.renrenex.florist.home.bean.ConfigPopShopBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.shoplist.adapter.HorizontalListViewAdapter;
import com.renrenex.florist.shoplist.bean.AddCartDataBean;
import com.renrenex.florist.shoplist.bean.AddShoppingCartBean;
import com.renrenex.florist.shoplist.bean.PopHorizontalBean;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.GlideCircleTransform;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.XHorizontalListView;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigPopupShop extends PopupWindow implements OnClickListener {	
	
	Gson gson;
	private View mMenuView;
	private Activity act;
	private Context context;
	/**
	 * Request parameters for the list query; type is sent as given, then replaced by the server's
	 * product type once data arrives.
	 */
	private String Id;
	private String type;
	private String purchasingId;
	private RelativeLayout shop_pop_parent;
    private XHorizontalListView xHlistview;
    private HorizontalListViewAdapter xhAdapter;
    private Button btn_add_cart;
    private RelativeLayout pop_sum_ll;
    private LinearLayout pop_layout_lv;
    private RelativeLayout pop_progress;
    private TextView product_pop_spec;
    private RelativeLayout pop_icon_rl;
	private RelativeLayout pop_icon_back_rl;
    private LinearLayout pop_title_info_layout;
    private ImageView pop_icon;
    TextView pop_title_txt0;
    TextView pop_title_txt1;
    TextView pop_sum_gop;
    TextView pop_sum_price;
    private LinearLayout config_popup_price_layout;
    private ListView lv;
    
    /**
     * Both formatters always show two decimals, so 3.5 becomes "3.50" and 0.004 becomes "0.00".
     */
    DecimalFormat decimalFormats = new DecimalFormat("######0.00");
    /**
     * Running totals shown in the footer; fillData resets them to zero each time fresh data is
     * rendered.
     */
    private int sumGroup = 0;
    private double sumPrice = 0.00;
    DecimalFormat df = new DecimalFormat("######0.00");
    int selSum = 0;
    
    ConfigPopShopBean popShopBean;
    ConfigPopShopBean.DataBean data;
    List<ConfigPopShopBean.DataBean.ProductListBean> productList;
    private ConfigPopCartAdapter adapter;
    /**
     * Bundle count of one package item, used as the step size for sumGroup when the product type
     * is the package type.
     */
    private int countTotal;
    AddShoppingCartBean addShoppingCartBean;

    /**
     * Callbacks to the host screen; onToCartSuccess receives the success flag and the cart item
     * count from the add-cart response.
     */
    public interface OnPopAddCartClickListener {
        public void onClick(View v, List<AddCartDataBean> addCartList,
                               boolean isSelShop);

        public void onClosePop(boolean isClosePop);

        public void onToCartSuccess(boolean isToCartSuccess, int cartSum);
    }

    private OnPopAddCartClickListener mOnPopAddCartClickListener = null;
    
    @SuppressLint("NewApi") 
    public ConfigPopupShop(Context context, String Id, String type,
    		String purchasingId) {
	        super(context);
	        this.context = context;
	        this.act = (Activity) context;
	        this.Id = Id;
	        this.type = type;
	        this.purchasingId = purchasingId;
	        LayoutInflater mInflater = 
	        		(LayoutInflater) 
	        			context.getSystemService
	        				(Context.LAYOUT_INFLATER_SERVICE);
	        gson = new Gson();
	        // The order matters: setLvHeight needs the views found by initView, and paserData
	        // later sizes the Glide image with iconW, which setLvHeight computes.
	        initView(mInflater);
	        setLvHeight();
	        setContentView(mMenuView);
	        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	        // 设置弹出窗体可获得焦点
	        this.setFocusable(true);
	        // 设置弹出窗体动画效果
	        this.setAnimationStyle(R.style.popupAnimation);
	        // 实例化一个近乎透明的ColorDrawable
	        ColorDrawable dw = new ColorDrawable(0x01000000);
	        // 设置弹出窗体的背景
	        this.setBackgroundDrawable(dw);
	        
	        // Returning true consumes every touch that reaches the root view, so it doesn't fall
	        // through to the screen below; closing is left to the click handler on the parent
	        // layout.
	        mMenuView.setOnTouchListener(new OnTouchListener() {
	
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					LogUtil.i("----------------------  posdianji");
					int height = shop_pop_parent.getTop();
					int y = (int) event.getY();
					LogUtil.i("----------------------  posdianji "+height+"  "+y);
	                return true;
	            }
	    	});
	        
	        initData();
	}    
    
    /**
     * Loads the product list for this popup, showing the loading overlay until the request
     * finishes either way.
     */
    public void initData() {
    	String positionID = SharedPrefHelper.getInstance().getSelectPositionID();
		LogUtil.i(" ----------------------- flowerProductList areaId  "+ positionID);
		// With no saved area selection, "0" is sent as the position ID.
		if (TextUtils.isEmpty(positionID)) {
			positionID = "0";
		}
    	pop_progress.setVisibility(View.VISIBLE);
    	
		Http.get_Config_pop_Shop_list(HttpCoreUrl.Config_pop_shop_list, Id, type, purchasingId, positionID, new Callback() {
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read on the callback thread, and only the finished string is handed
				// to the UI thread, because views may only be touched there.
				final String json = response.body().string();
				LogUtil.i(" json === 弹出商品列表    "+ json);
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pop_progress.setVisibility(View.GONE);
						boolean isSuccess = IsSuccess.isSuccess(json, act);
						if (isSuccess) {
							popShopBean = gson.fromJson(json, ConfigPopShopBean.class);
							// When parsing yields no bean or no data, nothing is rendered and the
							// header and list stay as they were.
							if (popShopBean != null && popShopBean.getData()!= null) {
								data = popShopBean.getData();
								productList = data.getProductList();
								
								paserData();
							}
						}
					}
				});
			}
			
			@Override
			public void onFailure(Call call, IOException e) {
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
						LogUtil.i(" 弹出商品列表   请求失败 ");
						pop_progress.setVisibility(View.GONE);
					}
				});
			}
		});
	}
    
    /**
     * Fills the header from the response data, then hands off to fillData for the list; data and
     * productList must already be set.
     */
    private void paserData() {
    	countTotal = data.getCountTotal();
    	String name = data.getName();
    	type = data.getProductType();
    	if (!TextUtils.isEmpty(name)) {
    		pop_title_txt1.setText(name+"");
    	}
    	double priceHigh = data.getPriceHigh();
    	double priceLow = data.getPriceLow();
    	// An equal low and high price shows one value, such as "¥12.00"; otherwise a range is
    	// shown, such as low 10 and high 25.5 giving "¥10.00~¥25.50".
    	if (priceHigh == priceLow) {
    		pop_title_txt0.setText("¥"+decimalFormats.format(priceLow));
    	} else {
    		pop_title_txt0.setText("¥"+decimalFormats.format(priceLow)+"~"+"¥"+decimalFormats.format(priceHigh));
    	}
    	// Package products hide the price summary row; every other type shows it.
    	if ("优惠套餐".equals(data.getProductType())) {
    		config_popup_price_layout.setVisibility(View.GONE);
    	} else {
    		config_popup_price_layout.setVisibility(View.VISIBLE);
    	}
    	
    	String title = data.getTitle();
    	if (!TextUtils.isEmpty(title)) {
    		product_pop_spec.setVisibility(View.VISIBLE);
    		product_pop_spec.setText(title);
    	} else {
    		product_pop_spec.setVisibility(View.GONE);
    	}
    	
    	// The icon is drawn as a circle 10 pixels smaller than the iconW square, and both caches
    	// are skipped so the image is fetched fresh each time.
    	Glide.with(act)
			.load(HttpCoreUrl.WEBIP + data.getImage())
			.transform(new GlideCircleTransform(act))
			.error(R.drawable.flower_list_def)
			.override(iconW-10, iconW-10)
			.diskCacheStrategy(DiskCacheStrategy.NONE)
			.skipMemoryCache(true)
			.into(pop_icon);
    	
    	fillData();
    }

    /**
     * Inflates the layout and looks up every view the other methods use; the parent layout and the
     * add-cart button both route clicks to onClick.
     */
    private void initView(LayoutInflater mInflater) {
    	mMenuView = mInflater.inflate(R.layout.config_popup_add_shop, null);
    	shop_pop_parent = (RelativeLayout) mMenuView.findViewById(R.id.config_shop_pop_parent);
    	xHlistview = (XHorizontalListView) mMenuView.findViewById(R.id.xhlistview);
    	btn_add_cart = (Button) mMenuView.findViewById(R.id.btn_add_cart);
    	pop_sum_ll = (RelativeLayout) mMenuView.findViewById(R.id.pop_sum_ll);
        pop_layout_lv = (LinearLayout) mMenuView.findViewById(R.id.pop_layout_lv);
        pop_progress = (RelativeLayout) mMenuView.findViewById(R.id.rl_loading);
        product_pop_spec = (TextView) mMenuView.findViewById(R.id.product_pop_spec);
        pop_icon_rl = (RelativeLayout) mMenuView.findViewById(R.id.pop_icon_rl);
        pop_title_info_layout = (LinearLayout) mMenuView.findViewById(R.id.pop_title_info_layout);
        pop_icon = (ImageView) mMenuView.findViewById(R.id.pop_icon);
        pop_icon_back_rl = (RelativeLayout) mMenuView.findViewById(R.id.pop_icon_back_rl);
        pop_title_txt0 = (TextView) mMenuView.findViewById(R.id.pop_title_txt0);
        pop_title_txt1 = (TextView) mMenuView.findViewById(R.id.pop_title_txt1);
        
        pop_sum_gop = (TextView) mMenuView.findViewById(R.id.pop_sum_gop);
        pop_sum_price = (TextView) mMenuView.findViewById(R.id.pop_sum_price);
        config_popup_price_layout = (LinearLayout) mMenuView.findViewById(R.id.config_popup_price_layout);
        lv = (ListView) mMenuView.findViewById(R.id.pop_listview);
    	
    	shop_pop_parent.setOnClickListener(this);
    	btn_add_cart.setOnClickListener(this);
    }
    
    @SuppressWarnings("deprecation")
	private void fillData() {
    	sumGroup=0;
		sumPrice=0.00;
    	pop_sum_price.setText("0.0");
		pop_sum_gop.setText("共0扎");
    	// The first call creates the adapter, and later calls reuse it with the new list, type and
    	// bundle count.
    	if (adapter == null) {
    		adapter = new ConfigPopCartAdapter(act, productList, data.getProductType(), countTotal);
    		lv.setAdapter(adapter);
    	} else {
    		adapter.setNewData(productList, data.getProductType(), countTotal);
    	}
    	adapter.setConfigPopStateListener(new ConfigPopCartAdapter.ConfigPopStateListener() {
			@Override
			public void LotNumberListener(int pos, int count, String lotNumber) {
			}
			@Override
			public void SubListener(int pos, int count) {
				// The guard keeps the bundle count from dropping below zero when a subtract
				// arrives with nothing counted.
				if(sumGroup>0){

					// For the package type one step is a whole package, so with countTotal 3 each
					// subtract removes 3 bundles; other types remove one bundle and that item's
					// unit price.
					if ("优惠套餐".equals(type)) {
						sumGroup = sumGroup - countTotal;
					} else {
						sumPrice=sumPrice-productList.get(pos).getPrice();
						String format2 = df.format(sumPrice);
						pop_sum_price.setText(""+format2);
						sumGroup--;
					}
					pop_sum_gop.setText("共"+sumGroup+"扎");
				}
			}
			@Override
			public void AddListener(int pos, int count) {
				// Each add raises the price by the item's unit price; the bundle count rises by
				// countTotal for the package type and by 1 otherwise.
				sumPrice=sumPrice+productList.get(pos).getPrice();
				String format2 = df.format(sumPrice);
				pop_sum_price.setText(""+format2);
				if ("优惠套餐".equals(type)) {
					sumGroup = sumGroup + countTotal;
				} else {
					sumGroup++;
				}
				pop_sum_gop.setText("共"+sumGroup+"扎");
			}
		});
    	
    	// The horizontal selector always gets one fixed entry.
    	List<PopHorizontalBean> beanList = new ArrayList<>();
    	PopHorizontalBean popHorizontalBean = new PopHorizontalBean();
    	popHorizontalBean.setTitle("现货");
    	beanList.add(popHorizontalBean );
    	xhAdapter = new HorizontalListViewAdapter(act, beanList );
    	xHlistview.setAdapter(xhAdapter);
    }
    
    /**
	 * 跟随图片适配调整Listview区域的大小
	 */
	int iconW;
	/**
	 * Sizes the header and list from the screen size; with a 1080 pixel wide screen, 1080/3.05 is
	 * about 354.1, and adding 0.5 before truncating gives iconW 354.
	 */
	private void setLvHeight() {
    	double w = DensityUtil.getWidth(act)/3.05;
    	iconW = (int) (w+0.5);
    	RelativeLayout.LayoutParams params = 
				new RelativeLayout.LayoutParams(iconW, iconW);
    	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	params.setMargins(20, 0, 20, 0);
    	pop_icon.setLayoutParams(params);
    	// The title block takes the width the icon leaves free, less 20dp, and is pinned to the
    	// right so the two sit side by side.
    	int w2 = DensityUtil.getWidth(context)-iconW-DensityUtil.dip2px(context, 20);
    	int wrapContent = -2;
    	RelativeLayout.LayoutParams params2 = 
    			new RelativeLayout.LayoutParams(w2, wrapContent);
    	params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	pop_title_info_layout.setLayoutParams(params2);
    	
    	LinearLayout.LayoutParams rlParams = 
				new LinearLayout.LayoutParams(DensityUtil.getWidth(context), iconW);
    	pop_icon_rl.setLayoutParams(rlParams);
    	
		int listXHposHeight = DensityUtil.dip2px(act, 38);
		LinearLayout.LayoutParams lotsParmas = 
				new LinearLayout.LayoutParams(-1, listXHposHeight);
		lotsParmas.setMargins(0, 5, 0, 0);
		xHlistview.setLayoutParams(lotsParmas);
		
		LogUtil.i(" ------------- type = "+type);
		// This check sees the type passed to the constructor, since it runs before any response
		// arrives; non-package lists get a fixed fifth of the screen height, so 1920 gives 384.
		if (!"优惠套餐".equals(type)) {
			int listHeight = (int) (DensityUtil.getHeight(context)/5.0+0.5);
	    	LinearLayout.LayoutParams params3 = 
					new LinearLayout.LayoutParams(-1, listHeight);
	    	lv.setLayoutParams(params3);
	    	LogUtil.i(" ------------ height "+ listHeight);
		}
    }
    
    
	@Override
	public void onClick(View v) {
		// Tapping the parent layout dismisses the popup; the add-cart button starts validation and
		// submission.
		switch (v.getId()) {
		case R.id.config_shop_pop_parent:
			LogUtil.i(" -------------------------------  点击隐藏 ");
			dismiss();
			break;
		case R.id.btn_add_cart:
			toAddCartBefore();
			break;
		}
	}

	/**
	 * 添加购物车之前的处理，验证，再加入购物车
	 */
	private void toAddCartBefore() {
		// Nothing happens without a registered listener, so no request is sent.
		if (mOnPopAddCartClickListener!=null) {
			boolean hasSelPro = false;
			// Scans for the first item with a positive selected count; an empty or null list
			// counts as nothing selected.
			if (productList!=null && productList.size() > 0) {
				for (int i = 0; i < productList.size(); i++) {
					int selectItemCount = productList.get(i).getSelectItemCount();
					if (selectItemCount > 0) {
						hasSelPro = true;
						break;
					}
				}
			}
			if (hasSelPro) {
				JSONArray generateSubmitJson = generateSubmitJson();
				toCartInteface(generateSubmitJson );
			} else {
				Toast.makeText(act, "请选择商品", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	/**
	 * 生成加入购物车提交的数据
	 */
	private JSONArray generateSubmitJson() {
		// Builds a one-element array holding an object whose productList contains one entry per
		// selected item, with all values turned into strings, plus the delivery date.
		JSONArray jArray = new JSONArray();
        JSONObject jsonObj = new JSONObject();
        JSONArray jArray2 = new JSONArray();
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getSelectItemCount()>0) {
                JSONObject jsonObj2 = new JSONObject();
                // Each put has its own try, so a failure on one key only drops that key and the
                // entry is still added.
                try {
                    jsonObj2.put("count", "" + productList.get(i).getSelectItemCount());
                    jsonObj2.put("productId", "" + productList.get(i).getProductId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    jsonObj2.put("productType", "" + data.getProductType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    jsonObj2.put("priceModel", "" + data.getPriceModel());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    jsonObj2.put("activityId", "" + data.getActivityId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jArray2.put(jsonObj2);
            }
        }
        try {
            jsonObj.put("productList", jArray2);
            jsonObj.put("deliveryDate", data.getDeliveryDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jArray.put(jsonObj);
        return jArray;
	}
	
	private JSONArray generateJson() {
		JSONArray jsonArray = new JSONArray();
		return jsonArray;
	}
	
	/**
	 * 添加购物车接口
	 */
	private void toCartInteface(JSONArray array) {
		// Posts the payload as a string and keeps the loading overlay up until the response or
		// failure arrives.
		pop_progress.setVisibility(View.VISIBLE);
		
		LogUtil.i(" ------------------------------------------ "+ array.toString());
		pop_progress.setVisibility(View.VISIBLE);
		Http.add_GOODCART(HttpCoreUrl.add_GoodCart,array.toString(), new Callback() {
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String json = response.body().string();
				LogUtil.i(" json === 添加购物车    "+ json);
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pop_progress.setVisibility(View.GONE);
						boolean isSuccess = IsSuccess.isSuccess(json, act);
						if (isSuccess) {
							// A missing data block leaves totalCount at 0, which psaerData then
							// replaces with selSum.
							addShoppingCartBean = gson.fromJson(json, AddShoppingCartBean.class);
							int totalCount = 0;
							if (addShoppingCartBean.getData()!=null) {
								totalCount = addShoppingCartBean.getData().getTotalCount();	
							}
							
							psaerData(true, totalCount);
							// The host is notified before the popup closes, and only after a
							// response IsSuccess accepts.
							dismiss();
						}
					}
				});
			}
			
			@Override
			public void onFailure(Call call, IOException e) {
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(act, "网络连接失败", Toast.LENGTH_SHORT).show();
						LogUtil.i(" 添加购物车   请求失败 ");
						pop_progress.setVisibility(View.GONE);
					}
				});
			}
		});
	}
	
	/**
	 * Forwards the add-cart result to the host, substituting selSum whenever the server count is
	 * 0.
	 */
	protected void psaerData(boolean isSuccess, int sumCount) {
		if (sumCount == 0) {
			sumCount = selSum;
		}
		if (mOnPopAddCartClickListener!=null) {
			LogUtil.i(" 回调了没1  "+isSuccess + "======"+sumCount);
			mOnPopAddCartClickListener.onToCartSuccess(isSuccess, sumCount);
		}
	}

	public void setOnPopAddCartClickListener(OnPopAddCartClickListener l) {
		this.mOnPopAddCartClickListener = l;
	}
	
	/**
	 * Clears the header and footer text and restores the default icon; each view is null-checked
	 * before use.
	 */
	public void resetView() {
		if (product_pop_spec!=null) {
			product_pop_spec.setText("");
		}
		if (pop_icon!=null) {
			pop_icon.setImageDrawable(act.getResources().getDrawable(R.drawable.flower_list_def));
		}
		if (pop_title_txt0!=null) {
			pop_title_txt0.setText("");
		}
		if (pop_title_txt1!=null) {
			pop_title_txt1.setText("");
		}
		if (pop_sum_gop!=null) {
			pop_sum_gop.setText("");
		}
		if (pop_sum_price!=null) {
			pop_sum_price.setText("");
		}
	}
}
