/*
 * Shows the results of a keyword search as either a pull-to-refresh list or a swipe grid, fetching
 * them page by page from the server through Http.get_Search_result. Every fetch goes through
 * toSearch, which cancels the previous call. Each reply is parsed with Gson on the UI thread and
 * routed either to fillListData or to the error or empty view in setSearchNotResult.
 * CUR_SEARCH_TYPE is set by each caller before toSearch and decides whether a page replaces or
 * extends merchantList, while start, limit and sortType form the query. The sort tabs, the Enter
 * key, the retry text, pull gestures and onResume all reset these fields before searching again,
 * and onPause cancels a pending call so onResume can resend it.
 */
package com.renrenex.florist.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.R;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.http.Urls;
import com.renrenex.florist.search.adapter.SearchResultFiterAdapter1;
import com.renrenex.florist.search.adapter.SearchResultFiterAdapter2;
import com.renrenex.florist.search.adapter.SearchResultGridAdapter;
import com.renrenex.florist.search.adapter.SearchResultListAdapter;
import com.renrenex.florist.search.bean.SearchFilter1Bean;
import com.renrenex.florist.search.bean.SearchFilter2Bean;
import com.renrenex.florist.search.bean.SearchResultBean;
import com.renrenex.florist.search.view.SearchFilterMenuPop;
import com.renrenex.florist.shoplist.activity.ProductDetailActivity;
import com.renrenex.florist.swipetoloadlayout.OnRefreshListener;
import com.renrenex.florist.swipetoloadlayout.SwipeToLoadLayout;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.xlisetview.XListView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 *
 * 搜索结果界面
 */

public class SearchResultActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener, OnRefreshListener{
	/**
	 * Modes stored in CUR_SEARCH_TYPE. toSearch's curOp parameter takes the same constants, but
	 * there only SERACH_LOADING has an effect, which is recording the key in history.
	 */
	private static final int SERACH_REFLASH = 0;// 下拉刷新
	private static final int SERACH_LOADING = 1;// 上拉加载更多
	private static final int SERACH_NOMAL = 3;// 正常搜索

	private static final int SHOW_LIST=1;//列表状态
	private static final int SHOW_GRID=2;//网格状态

	/**
	 * Set by each caller right before toSearch and read when the reply arrives, so fillListData
	 * knows whether to replace the list (normal, refresh) or append a page (loading).
	 */
	private int CUR_SEARCH_TYPE = SERACH_NOMAL;

	private RelativeLayout search_result_back;//返回
	private RelativeLayout search_result_right;//右边按钮
	private RelativeLayout search_loading_;//加载界面
	private ImageView search_result_show_state;//网格和列表显示状态
	private ImageView search_result_clear_et;//清除EditTex中的保存数据按钮

	private EditText search_result_et;//搜索框

	private Gson gson;
	/**
	 * Kept so that a newer search, onPause or leaving the page can cancel it; the callbacks of a
	 * cancelled call return without touching the views.
	 */
	private Call call;//上一次的网络请求请求
	/**
	 * Set in toSearch and cleared only by a reply whose call was not cancelled, so it stays true
	 * after onPause cancels a request; onResume relies on this to resend.
	 */
	private boolean searching;//请求未返回

	private View data_state_view;//异常按钮视图
	private ImageView notdata_result_bg_img;//异常按钮提示图标
	private TextView notdata_result_bg_txt;//异常按钮提示文字
	//搜索item的点击事件和视图布局
	private RelativeLayout search_result_layout;
	private GridView search_filter_gv1;//筛选条件的一级列表
	private GridView search_filter_gv2;//筛选条件的二级列表
	private SwipeToLoadLayout search_list_swipe_layout;
	private GridView flower_swipe_gridview;//网格
	private XListView search_list;//列表
	private List<String> SearchHot;
	private List<String> tempSearchHot;

	private String serach_key;
	private int listShowState=SHOW_LIST;//当前的显示模式
	//数据信息
	private boolean priceTime;//立即购买
	private String sellingTime;//开售时间
	private int member;//会员
	//价格分页参数
	private int start=0;
	private int limit=20;
	/**
	 * 0 default, 1 price descending, 2 price ascending, 3 by sales, as set by the sort tab
	 * callbacks.
	 */
	private int sortType =0;
	/**
	 * Items bound to the adapters; a reply either replaces this list with its page or appends its
	 * page to it.
	 */
	private List<SearchResultBean.DataBean.MerchantListBean> merchantList=new ArrayList<>();
	SearchResultBean searchReslutbean;

	//列表和表格绑定的数据
	private SearchResultListAdapter listAdapter;
	private SearchResultGridAdapter gridAdapter;

	//筛选数据
	List<SearchFilter1Bean> filter1;
	List<SearchFilter2Bean> filter2;
	private SearchResultFiterAdapter1 filterAdapter1;
	private SearchResultFiterAdapter2 filterAdapter2;

	/**
	 * Screen height minus the result layout's height, measured when window focus changes and
	 * passed to the filter popup.
	 */
	int stateHight=0;

	SearchFilterMenuPop menuPop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		gson=new Gson();
		// If the extra is absent the key stays null and is passed that way to the first search.
		serach_key=getIntent().getStringExtra("SEARCH_KEY");
		initTitle();
		// Must run before setFilterData, whose adapter is built from filter1; views are looked up
		// before toSearch because toSearch and its callbacks use them.
		initFilterData();
		initView();
		setFilterData();//筛选数据填充
		// First load: CUR_SEARCH_TYPE is still normal, so the loading overlay shows and an empty
		// reply shows the no-result view; curOp refresh leaves history untouched.
		toSearch(SERACH_REFLASH);
	}
	//筛选条件数据初始化
	private void initFilterData() {
		filter1=new ArrayList<>();
		filter2=new ArrayList<>();
		// Sort tabs; their callbacks in setFilter1AdapterClick map them to sortType.
		SearchFilter1Bean filterData1 = new SearchFilter1Bean("默认");
		SearchFilter1Bean filterData2 = new SearchFilter1Bean("销量");
		SearchFilter1Bean filterData3 = new SearchFilter1Bean("价格");
		filter1.add(filterData1);
		filter1.add(filterData2);
		filter1.add(filterData3);

		SearchFilter2Bean typeData1 = new SearchFilter2Bean("宜花专供");
		SearchFilter2Bean typeData2 = new SearchFilter2Bean("预售");
		SearchFilter2Bean typeData3 = new SearchFilter2Bean("进口花");
		SearchFilter2Bean typeData4 = new SearchFilter2Bean("颜色");
		filter2.add(typeData1);
		filter2.add(typeData2);
		filter2.add(typeData3);
		filter2.add(typeData4);
	}
	/**
	 * 标题栏的初始化
	 */
	private void initTitle() {
		search_result_back= (RelativeLayout) findViewById(R.id.search_result_back);
		search_result_right= (RelativeLayout) findViewById(R.id.search_result_right);
		search_result_show_state= (ImageView) findViewById(R.id.search_result_show_state);
		search_result_clear_et= (ImageView) findViewById(R.id.search_result_clear_et);

		search_result_back.setOnClickListener(this);
		search_result_right.setOnClickListener(this);
		search_result_clear_et.setOnClickListener(this);

	}
	/**
	 * 布局的初始化
	 */
	public void initView(){
		search_result_layout=(RelativeLayout)findViewById(R.id.search_result_layout);
		search_filter_gv1= (GridView) findViewById(R.id.search_filter_gv1);
		search_filter_gv2=(GridView)findViewById(R.id.search_filter_gv2);
		search_list_swipe_layout=(SwipeToLoadLayout)findViewById(R.id.search_list_swipe_layout);
		flower_swipe_gridview=(GridView)findViewById(R.id.flower_swipe_gridview);
		search_list = (XListView) findViewById(R.id.search_list);//listview
		search_result_et = (EditText) findViewById(R.id.search_result_et);
		search_loading_ = (RelativeLayout) findViewById(R.id.rl_loading);
		data_state_view= findViewById(R.id.data_state_view);
		notdata_result_bg_txt = (TextView) findViewById(R.id.notdata_result_bg_txt);
		notdata_result_bg_img = (ImageView) findViewById(R.id.notdata_result_bg_img);
		// List pulls arrive in onRefresh and onLoadMore; load more starts disabled and is turned
		// on by fillListData when a normal search returns a full page.
		search_list.setXListViewListener(this);
		search_list.setPullRefreshEnable(true);
		search_list.setPullLoadEnable(false);
		// Pulls on the grid's swipe layout arrive in onSwipeRefresh.
		search_list_swipe_layout.setOnRefreshListener(this);
		//设置EditText内容
		if (!TextUtils.isEmpty(serach_key)) {
			search_result_et.setText(serach_key);
		}
		setListener();
	}
	/**
	 * 各种数据监听
	 */
	private void setListener() {
		// Single-line text with a search action key, so pressing Enter or search on the keyboard
		// reaches the key listener below.
		search_result_et.setInputType(InputType.TYPE_CLASS_TEXT);
		search_result_et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		search_result_et.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				LogUtil.i(" ------------------ keyCode = "+keyCode);
				// Acts on the release of Enter so one press starts one search; returning false
				// lets the EditText handle the key as usual.
				if (event.getAction() == KeyEvent.ACTION_UP
						&& (KeyEvent.KEYCODE_ENTER == keyCode || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					// The key is trimmed, so a blank entry only shows a toast and sends nothing.
					serach_key = search_result_et.getText().toString().trim();
					if (serach_key == null || serach_key.length() <= 0) {
						Toast.makeText(SearchResultActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
					} else {
						InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						// Normal mode makes the reply replace the shown list, and curOp
						// SERACH_LOADING makes toSearch add the key to history.
						CUR_SEARCH_TYPE = SERACH_NOMAL;
						toSearch(SERACH_LOADING);
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Example: with 1920 from DensityUtil.getHeight and a layout 1700 high, stateHight is 220.
		stateHight=DensityUtil.getHeight(this)-search_result_layout.getHeight();
	}

	/**
	 * 网络加载
	 * @param curOp 为1时把搜索关键字记入搜索历史
	 */
	private void toSearch(int curOp) {
		String areaId= SharedPrefHelper.getInstance().getSelectPositionID();
		if(areaId==null){
			// A missing area ID is sent as "0".
			areaId = "0";
		}
		
		LogUtil.i("---------------------- search_key "+serach_key+"  areaId = "+areaId+"  sortType == "+sortType+"  start == "+start+" limit = "+limit);
		// The error view is hidden on every attempt; the full-page loading overlay only appears
		// for normal searches, since refresh and load more show the list's own pull indicators.
		data_state_view.setVisibility(View.GONE);
		if (CUR_SEARCH_TYPE == SERACH_NOMAL) {
			search_loading_.setVisibility(View.VISIBLE);
		}
		// Only the latest request may deliver; the older call's callbacks see it as cancelled and
		// return early.
		if (call != null) {
			call.cancel();
		}
		searching = true;
		call = Http.get_Search_result(HttpCoreUrl.search_result, serach_key, areaId, sortType, start, limit,new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				// Returns without clearing searching, which is the state onResume checks for.
				if (call.isCanceled()) {
					return;
				}
				SearchResultActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						searching = false;
						search_loading_.setVisibility(View.GONE);
						Toast.makeText(SearchResultActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
						LogUtil.i(" 搜索结果  请求失败 ");
						setSearchNotResult(1);
					}
				});

			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				// The body is read on the callback's thread before switching to the UI thread.
				final String json=response.body().string();
				LogUtil.i(" json === 搜索结果   "+json);
				SearchResultActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A reply that came in as the request was cancelled is dropped too.
						if (call.isCanceled()) {
							return;
						}
						searching = false;
						search_loading_.setVisibility(View.GONE);
						// Replies that IsSuccess rejects show the network-error view.
						if(IsSuccess.isSuccess(json,SearchResultActivity.this)){
							searchReslutbean=gson.fromJson(json,SearchResultBean.class);
							SearchResultBean.DataBean merchantListData=searchReslutbean.getData();
							// An empty or missing list in normal mode shows the no-result view; in
							// refresh or load-more mode it still goes to fillListData so the pull
							// indicators stop and load more can be turned off.
							if(merchantListData==null||merchantListData.getMerchantList()==null||merchantListData.getMerchantList().size()<=0){
								if (CUR_SEARCH_TYPE == SERACH_NOMAL) {
									setSearchNotResult(2);
								} else {
									fillListData(merchantListData);
								}
							}else {
								fillListData(merchantListData);
							}
						}else{
							setSearchNotResult(1);
						}
					}
				});

			}

		});
		// History is written as the request is sent, whether or not it later succeeds.
		if (curOp == SERACH_LOADING) {
			setHistory();
		}
	}
	private void setHistory() {
		// Rebuilds the stored history with the current key placed first.
		SearchHot=new ArrayList<>();
		tempSearchHot=new ArrayList<>();
		List<String> searchHis = SharedPrefHelper.getInstance().getHomeHistory();
		SearchHot.clear();
		if (searchHis != null) {
			SearchHot.addAll(searchHis);
		}
		// At exactly 1000 entries the last one is dropped before the key is inserted, so 1000
		// stored entries become 999 and then 1000 again with the key first.
		if (SearchHot.size() == 1000) {
			SearchHot.remove(SearchHot.size() - 1);
		}
		// Removes the first matching entry so the key is not stored twice; for example [b, a, c]
		// with key a becomes [a, b, c].
		for (int i = 0; i < SearchHot.size(); i++) {
			if (serach_key.equals(SearchHot.get(i))) {
				SearchHot.remove(i);
				break;
			}
		}
		tempSearchHot.clear();
		tempSearchHot.add(serach_key);
		tempSearchHot.addAll(SearchHot);
		SearchHot.clear();
		SearchHot.addAll(tempSearchHot);
		SharedPrefHelper.getInstance().setHomeHistory(SearchHot);
	}


	/**
	 * 搜索无结果
	 * @param type
	 */
	private void setSearchNotResult(int type) {
		// Hides both result views and empties merchantList, so switching between list and grid
		// afterwards shows an empty view.
		search_list_swipe_layout.setVisibility(View.GONE);
		search_list.setVisibility(View.GONE);
		merchantList.clear();
		data_state_view.setVisibility(View.VISIBLE);
		Drawable dr=null;
		// Type 1 is a failed request, and its text becomes a retry button handled in onClick; type
		// 2 is an empty result. Any other type sets no drawable on the image.
		if(type==1){
			dr= ContextCompat.getDrawable(this,R.drawable.common_connect_fail);
			notdata_result_bg_txt.setVisibility(View.VISIBLE);
			notdata_result_bg_txt.setOnClickListener(this);
			notdata_result_bg_txt.setText("哎呀！网络走丢啦！");
		}else if(type==2){
			dr= ContextCompat.getDrawable(this,R.drawable.search_not_data1);
			notdata_result_bg_txt.setVisibility(View.VISIBLE);//无结果
			notdata_result_bg_txt.setText("换个名字可能会找到您想要的结果呦");
		}
		notdata_result_bg_img.setBackground(dr);
	}


	/**
	 * 填充数据
	 * @param merchantListData
	 */
	private void fillListData(SearchResultBean.DataBean merchantListData){
		if (merchantListData != null) {
			// These flags arrive with each page and are passed to the adapters in setListData.
			priceTime=merchantListData.isPriceTime();
			sellingTime=merchantListData.getSellingTime();
			member=merchantListData.getMember();
		}
		// 根据上次获取的信息数，以及设置的页面信息数，判断是否移除加载更多，显示无信息
		List<SearchResultBean.DataBean.MerchantListBean> tempMerchantList = (merchantListData == null || merchantListData.getMerchantList() == null)
				? new ArrayList<SearchResultBean.DataBean.MerchantListBean>() : merchantListData.getMerchantList();
		LogUtil.i(" ---------------- tempMerchantList "+tempMerchantList.size());
		if (CUR_SEARCH_TYPE == SERACH_LOADING) {
			// A short page ends paging: with limit 20 and 7 items returned, list load more is
			// disabled; a full page of 20 only stops the load indicator.
			if (tempMerchantList.size() < limit) {
				if (listShowState == SHOW_LIST) {
					search_list.stopLoadMore();
					search_list.setMNoLoading(true);
					search_list.setPullLoadEnable(false);
				} else if (listShowState == SHOW_GRID) {
					search_list_swipe_layout.setLoadingMore(false);
				}
			} else {
				if (listShowState == SHOW_LIST) {
					search_list.stopLoadMore();
				} else if (listShowState == SHOW_GRID) {
					search_list_swipe_layout.setLoadingMore(false);
				}
			}
			//集合加载更多
			merchantList.addAll(tempMerchantList);
		} else if (CUR_SEARCH_TYPE == SERACH_REFLASH) {
			if (listShowState == SHOW_LIST) {
				search_list.stopRefresh();
			} else if (listShowState == SHOW_GRID) {
				search_list_swipe_layout.setRefreshing(false);
			}
			// Refresh replaces the whole list with this page.
			merchantList=tempMerchantList;
		} else if (CUR_SEARCH_TYPE == SERACH_NOMAL) {
			merchantList = tempMerchantList;
			// In a normal search a full page turns load more on; a short page turns it off in list
			// mode.
			if (merchantList.size() < limit) {
				if (listShowState == SHOW_LIST) {
					search_list.stopLoadMore();
					search_list.setMNoLoading(true);
					search_list.setPullLoadEnable(false);
				}
			} else {
				search_list.setMNoLoading(false);
				search_list.setPullLoadEnable(true);
			}
		}
		//刷新数据
		setListData();
	}
	/**
	 * 填充列表或网格数据
	 */
	private void setListData() {
		// Each adapter is created the first time its view is shown and afterwards handed the new
		// data; the item click listener is set again on every call.
		data_state_view.setVisibility(View.GONE);
		if(listShowState==SHOW_LIST){
			search_list_swipe_layout.setVisibility(View.GONE);
			search_list.setVisibility(View.VISIBLE);
			if(listAdapter==null){
				// Login state is read from SharedPrefHelper on each fill, so it reflects the value
				// at the time of the latest result.
				listAdapter=new SearchResultListAdapter(this,merchantList,priceTime,sellingTime,SharedPrefHelper.getInstance().getNewLoginSuccess(),member);
				search_list.setAdapter(listAdapter);
			}else{
				listAdapter.setNewData(merchantList,priceTime,sellingTime,SharedPrefHelper.getInstance().getNewLoginSuccess(),member);
				listAdapter.notifyDataSetChanged();
			}
			setListViewListenter();
		}else if(listShowState==SHOW_GRID){
			search_list_swipe_layout.setVisibility(View.VISIBLE);
			search_list.setVisibility(View.GONE);
			if(gridAdapter==null){
				gridAdapter=	new SearchResultGridAdapter(this,merchantList,priceTime,sellingTime,SharedPrefHelper.getInstance().getNewLoginSuccess(),member);
				flower_swipe_gridview.setAdapter(gridAdapter);
			}else{
				gridAdapter.setNewData(merchantList,priceTime,sellingTime,SharedPrefHelper.getInstance().getNewLoginSuccess(),member);
				gridAdapter.notifyDataSetChanged();
			}
			setGridViewListenter();
		}
	}
	/**
	 * 对搜索结果列表的监听
	 */
	private void setGridViewListenter() {
		gridAdapter.setonSearchItemClickLayout(new SearchResultGridAdapter.onSearchItemClickLayout() {
			@Override
			public void onGridItemClick(SearchResultBean.DataBean.MerchantListBean merchantListBean) {
				intoProductDetailActivity(merchantListBean);
			}
		});
	}
	/**
	 * 对搜索结果列表的监听
	 */
	private void setListViewListenter() {
		listAdapter.setonItemClickLayout(new SearchResultListAdapter.onItemClickLayout() {
			@Override
			public void onItem(SearchResultBean.DataBean.MerchantListBean merchantListBean) {
				intoProductDetailActivity(merchantListBean);
			}
		});

	}

	/**
	 * 进入产品详情界面
	 */
	private void intoProductDetailActivity(SearchResultBean.DataBean.MerchantListBean merchantListBean) {
		// The pending search call is passed to Urls.CancelNetConnent before the detail screen
		// opens.
		Urls.CancelNetConnent(call);
		//进入商品详情界面
		LogUtil.i(" ----------------------- merchantListBean.getSpuMerchantId() "+merchantListBean.getSpuMerchantId());
		Intent mIntent = new Intent(SearchResultActivity.this, ProductDetailActivity.class);
		// The ID is converted to a string before it is put in the intent.
		mIntent.putExtra("select_spu_id", merchantListBean.getSpuMerchantId()+"");
		startActivity(mIntent);
	}
	/**
	 * 筛选数据填充
	 */
	private void setFilterData() {
		filterAdapter1=new SearchResultFiterAdapter1(this,filter1);
		search_filter_gv1.setAdapter(filterAdapter1);
		setFilter1AdapterClick();//一级列表点击事件
	}
	/**
	 * 二级列表点击事件
	 */
	private void setFilter2AdapterClick() {
		filterAdapter2.setonFilterTypeClick(new SearchResultFiterAdapter2.onFilterTypeClick() {
			@Override
			public void toTypePop() {//弹出
				LogUtil.show(" ------ 弹出 颜色  ------- ");
			}

			@Override
			public void onOtherItemClick(int position) {
				LogUtil.show("------ 弹出 其他选择  ------ -  ");
			}
		});
	}
	/**
	 * 一级列表点击事件
	 */
	private void setFilter1AdapterClick() {
		filterAdapter1.setOnFilterItemClick(new SearchResultFiterAdapter1.onFilterItemClick() {
			@Override
			public void onFilter() {
				LogUtil.show(" -------- 筛选 =-- ");
				popFilterMenu();//弹出筛选
			}

			@Override
			public void onOrderPrice(SearchFilter1Bean data) {
				// checkLevel is the price tab's state: 1 descending, 2 ascending, 0 default. Any
				// other value keeps the old sortType but still reloads.
				if(data.checkLevel==1){//降序
					sortType=1;
				}else if(data.checkLevel==2){//升序
					sortType=2;
				}else if(data.checkLevel==0){//默认
					sortType=0;
				}
				swapSearchSort();//列表排布改变
				LogUtil.show(" -------- 价格 =-- ");
			}

			@Override
			public void onOrderSale(boolean check) {
				// Sales sort is on or off: on sends 3, off goes back to 0.
				if(check){
					sortType=3;
				}else{
					sortType=0;
				}
				swapSearchSort();//列表排布改变
				LogUtil.show(" -------- 效率 =-- ");
			}

			@Override
			public void onOrderDefault() {
				sortType=0;
				swapSearchSort();//列表排布改变
				LogUtil.show(" -------- 默认 =-- ");
			}
		});
	}

    /**
     * 搜索参数改变，交换列表排布
     */
    private void swapSearchSort() {
		// A new sort restarts from the first page of 20 items, replacing the list, with the
		// overlay shown and no history written.
		start=0;
		limit=20;
		CUR_SEARCH_TYPE=SERACH_NOMAL;
		toSearch(SERACH_REFLASH);//重新加载
	}

	/**
     * 弹出筛选条件
     */
    protected void popFilterMenu() {
		// A new popup is built on each tap and placed at the top of the result layout; stateHight
		// is 0 until the first window focus change.
		menuPop=new SearchFilterMenuPop(this,stateHight);
		menuPop.showAtLocation(search_result_layout, Gravity.TOP,0,0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_result_back:// 回退
			quitPager();
			break;
		case R.id.search_result_right:// 切换列表样式
			// Toggles the display mode and re-shows the current merchantList in the other view
			// without a new request.
			if(listShowState==SHOW_LIST){//当前为列表然后改变视图并切换
				listShowState=SHOW_GRID;
			}else if(listShowState==SHOW_GRID){
				listShowState=SHOW_LIST;
			}
			swapShowListState(listShowState);
			setListData();
			break;
		case R.id.search_result_clear_et:// 清空输入框信息
			search_result_et.setText("");
			break;
			// Clickable after a failed request; see setSearchNotResult.
			case R.id.notdata_result_bg_txt:
				restartConnect();
				break;
		}
	}

	/**
	 * 退出本页
	 */
	private void quitPager() {
		LogUtil.i(" --------------------------  quitPager ");
		Urls.CancelNetConnent(call);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchResultActivity");
		MobclickAgent.onResume(this);
		// A search that onPause cancelled before its reply is sent again as it was.
		if (searching && call != null && call.isCanceled()) {
			toSearch(SERACH_REFLASH);
		} else {
			// Otherwise the mode goes back to normal, so the next reply replaces the list.
			CUR_SEARCH_TYPE=SERACH_NOMAL;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.i(" ------------------------------------  call onpause ");
		if (call != null) {
			// Only a call that has been started is cancelled; its callbacks then return without
			// clearing searching.
			if (call.isExecuted()) {
				call.cancel();
			}
		}
		MobclickAgent.onPageEnd("SearchResultActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 重新连接
	 */
	private void restartConnect() {
			data_state_view.setVisibility(View.GONE);
			// Retry restarts from the first page in normal mode, with the loading overlay.
			CUR_SEARCH_TYPE=SERACH_NOMAL;
		    start=0;
			toSearch(SERACH_REFLASH);
	}

	/**
	 * 交换排布样式
	 * @param type
	 */
	private void swapShowListState(int type){
		if(type==SHOW_LIST){
			search_result_show_state.setBackground(ContextCompat.getDrawable(SearchResultActivity.this,R.drawable.search_title_liststate));
		}else if(type==SHOW_GRID){
			search_result_show_state.setBackground(ContextCompat.getDrawable(SearchResultActivity.this,R.drawable.saarch_title_girdstate));
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		LogUtil.i(" ----------------------  刷新 ");
		// Pull refresh on the list: the first page is loaded again and replaces the list, without
		// the overlay.
		CUR_SEARCH_TYPE=SERACH_REFLASH;
		start=0;
		toSearch(SERACH_REFLASH);
	}
	/**
	 * 上拉刷新
	 */
	@Override
	public void onLoadMore() {
		CUR_SEARCH_TYPE=SERACH_LOADING;
		// Next page: start moves forward by one page, for example from 20 to 40; curOp
		// SERACH_REFLASH keeps the key out of history.
		start+=limit;
		toSearch(SERACH_REFLASH);
	}
	@Override
	public void onSwipeRefresh() {
		// Refresh from the grid's swipe layout, handled the same way as onRefresh.
		CUR_SEARCH_TYPE=SERACH_REFLASH;
		start=0;
		toSearch(SERACH_REFLASH);
	}
}
