/*
 * Runs the search screen. It loads saved history from SharedPrefHelper into SearchHot and shows it
 * as tags in mTagFlowLayoutHistory. It also requests hot terms with type 3 and shows them in
 * mTagFlowLayoutHotSearch. A typed search or a tag tap moves the term to the front of the history
 * and saves it (updataUI), then rebuilds the history tags (getMemSearchHot) and opens
 * ProductListActivity with the term. getMemSearchHot must run before any search, because updataUI
 * uses the lists it creates.
 */
package com.renrenex.florist.search.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenex.florist.MyApplication;
import com.renrenex.florist.R;
import com.renrenex.florist.base.BaseActivity;
import com.renrenex.florist.home.bean.HomeHotSellBean;
import com.renrenex.florist.http.Http;
import com.renrenex.florist.http.HttpCoreUrl;
import com.renrenex.florist.http.IsSuccess;
import com.renrenex.florist.search.adapter.SearchHistoryAdapter;
import com.renrenex.florist.shoplist.activity.ProductListActivity;
import com.renrenex.florist.utils.DensityUtil;
import com.renrenex.florist.utils.LogUtil;
import com.renrenex.florist.utils.SharedPrefHelper;
import com.renrenex.florist.view.FlowLayout;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 
 *  ------------- 搜索activity --------------
 * 
 *
 */

public class SearchStuffActivity extends BaseActivity {

	private RelativeLayout search_stuff_back;
	private RelativeLayout search_stuff_search;
	private EditText search_stuff_et;

	private FlowLayout search_comment_fl;

	/**
	 * In-memory search history, most recent first, without duplicates. It is replaced by a new
	 * list on every getMemSearchHot call and is null until the first call.
	 */
	private List<String> SearchHot;
	/**
	 * Scratch list that updataUI uses to rebuild SearchHot with the new term at index 0.
	 */
	private List<String> tempSearchHot;

	private LinearLayout search_clear_history;

	private LinearLayout search_comment_fy_ll;

	/**
	 * Array copy of SearchHot taken when the history tags were last built; the history tag click
	 * listener indexes into it by position.
	 */
	private String[] mVals; // 历史搜索的数组标签
	private TagFlowLayout mTagFlowLayoutHistory; // 历史搜索的标签容器

	/**
	 * Hot-term names from the latest successful response; the hot tag click listener indexes into
	 * it by position.
	 */
	private String[] mVals2;// 热门搜索的数组元素
	private TagFlowLayout mTagFlowLayoutHotSearch; // 热门搜索标签容器

	private SearchHistoryAdapter adapter; // 适配器

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_search_stuff);
	}

	/**
	 * 事件
	 * 
	 * @param tv
	 * @param result
	 */
	private void initEvents(TextView tv, final String result) {

		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.show(" ------------------  " + result);

				search_stuff_et.setText(result);
				ToSearchBySelect(result);
			}
		});
	}

	@Override
	public void dealLogicBeforeInitView() {
		initTitle();
	}

	/**
	 * 初始化titl
	 */
	private void initTitle() {
		// These views are found here rather than in initView, and initView and ToSearch use
		// search_stuff_et, so this method has to run before them.
		search_stuff_back = (RelativeLayout) findViewById(R.id.search_stuff_back);
		search_stuff_search = (RelativeLayout) findViewById(R.id.search_stuff_search);
		search_stuff_et = (EditText) findViewById(R.id.search_stuff_et);

		search_stuff_back.setOnClickListener(this);
		search_stuff_search.setOnClickListener(this);
	}

	@Override
	public void initView() {

		int width = DensityUtil.getHeight(this);
		width = width / 2;

		search_clear_history = (LinearLayout) findViewById(R.id.search_clear_history);
		search_clear_history.setOnClickListener(this);

		mTagFlowLayoutHistory = (TagFlowLayout) findViewById(R.id.flowlayout_history);
		mTagFlowLayoutHotSearch = (TagFlowLayout) findViewById(R.id.flowlayout_hot_search);

		// A term passed in by the caller only prefills the input box; no search starts until the
		// user triggers one.
		String searchResult = getIntent().getStringExtra("searchResult"); // 搜索结果

		if (!TextUtils.isEmpty(searchResult)) {
			search_stuff_et.setText(searchResult);
		}
	}

	@Override
	public void dealLogicAfterInitView() {

		// History comes from local storage at once; the hot terms fill in later, when the network
		// callback returns.
		getMemSearchHot(); // 获取历史搜索

		getActivityData(3); // 大家都在搜请求
	}

	/**
	 * 热门搜索数据
	 * 
	 * @param number
	 */
	private void getActivityData(int number) {

		// The URL is the base address plus the device id, then "&type=" and the number. Both
		// callbacks arrive off the main thread, so all toasts and view changes are posted with
		// runOnUiThread.
		Http.home_GetData(HttpCoreUrl.Home_Activity
				+ MyApplication.getInstance().getDeviceId_2() + "&type="
				+ number, new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				if (SearchStuffActivity.this != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(SearchStuffActivity.this, "网络连接失败", Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
			}

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {

				// The body is read on the callback thread before posting. Only the resulting
				// string crosses to the UI thread.
				final String res = arg1.body().string();
				if (SearchStuffActivity.this != null) {
					runOnUiThread(new Runnable() {

						public void run() {
							// 提交数据成功的回调. 就当做是全成功了.
							if (IsSuccess.isSuccess(res, SearchStuffActivity.this)) {

								// Parsing happens only after IsSuccess accepts the response. A
								// null bean or null data returns quietly, so the hot tags stay as
								// they were.
								HomeHotSellBean data = new Gson().fromJson(res,
										HomeHotSellBean.class);
								// 数据设置好了.然后刷新.
								if (data == null || data.getData() == null) {

									return;
								}
								
								int size = data.getData().getItem().size();
								// An empty item list skips all updates, so the hot layout keeps
								// its earlier visibility and adapter.
								if(size>0){
									mVals2 = new String[size];
									for(int i=0;i<size;i++){
										mVals2[i]=data.getData().getItem().get(i).getName();
									}
									
									mTagFlowLayoutHotSearch.setVisibility(View.VISIBLE); // 让可见
									final LayoutInflater mInflater = LayoutInflater.from(SearchStuffActivity.this);
									mTagFlowLayoutHotSearch.setAdapter(new TagAdapter<String>(mVals2) {

										@Override
										public View getView(com.zhy.view.flowlayout.FlowLayout parent, int position, String s) {
											// The tag is inflated against the flow layout for its
											// layout params but not attached; the TagFlowLayout
											// adds the returned view itself.
											TextView tv = (TextView) mInflater.inflate(R.layout.tag_flow_tv, mTagFlowLayoutHotSearch, false);
											tv.setText(s);
											return tv;
										}
									});

									// 为热门搜索添加事件监听
									mTagFlowLayoutHotSearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

										@Override
										public boolean onTagClick(View view, int position, com.zhy.view.flowlayout.FlowLayout parent) {
											// The term is saved to the front of the history, the
											// product list is opened, and then the history tags
											// are rebuilt so the tapped term shows first on
											// return.
											updataUI(mVals2[position]); // 更新up
											ToSearchBySelect(mVals2[position]); // 进行搜索
											getMemSearchHot(); // 更新数据
											return false;
										}
									});
								}

							}

						};

					});
				}

			}
		});
	}

	/**
	 * 更新UI
	 * 
	 * @param result
	 */
	private void updataUI(String result) {

		// 在数据中取出searchhot 的数据 为searchhot赋值
		// 将edittext的值放置集合的第一个 并 去除重复值最多为1000
		if (SearchHot.size() == 1000) {
			// Caps the history at 1000. When it is full, the oldest (last) entry is dropped before
			// the new term is put in front, so the size stays at 1000.
			SearchHot.remove(SearchHot.size() - 1);
		}

		// Only the first match is removed and the loop stops at once. Because every insert passes
		// through here, the list never holds a term twice.
		for (int i = 0; i < SearchHot.size(); i++) { // 寻找重复的元素 去除
			if (result.equals(SearchHot.get(i))) {
				SearchHot.remove(i);
				break;
			}
		}

		// Rebuilds the list with the term first. For example, ["a","b","c"] with "b" becomes
		// ["b","a","c"], and with "d" it becomes ["d","a","b","c"].
		tempSearchHot.clear(); // 清空
		tempSearchHot.add(result); // 增加当前输入
		tempSearchHot.addAll(SearchHot); // 其他的都增加集合中

		SearchHot.clear(); // 再次清空SearchHot
		SearchHot.addAll(tempSearchHot); // 将重新设置好的IUP
											// 放置到searchhot中.

		LogUtil.i(" -------------- temp = " + tempSearchHot.toString());
		LogUtil.i(" -------------- SearchHot = " + SearchHot.toString());

		// The whole reordered list is saved; getMemSearchHot reads it back as the only source for
		// the history tags.
		SharedPrefHelper.getInstance().setHomeHistory(SearchHot); // 将集合放入sp中
	}

	/**
	 * 代码添加相关搜索
	 * 
	 * @param title
	 */
	private void addTextViewToHot(String title) {

		TextView tvTitle = new TextView(SearchStuffActivity.this);
		LinearLayout.LayoutParams mParamsMatch = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); // 整个结构体
		mParamsMatch.setMargins(10, 10, 10, 10); // 上下左右中间的间隔
		tvTitle.setPadding(15, 10, 15, 10); // 设置内容与border之间的间隔
		tvTitle.setLayoutParams(mParamsMatch); // 设置容器tvtilte的参数
		tvTitle.setBackgroundResource(R.drawable.common_bg_shape); // 设置selector

		tvTitle.setText(title);
		tvTitle.setTextColor(Color.BLACK);
		initEvents(tvTitle, title);
		search_comment_fl.addView(tvTitle);
		search_comment_fl.requestLayout(); // 重新布局
	}

	@Override
	public void onClickEvent(View v) {

		// The ids match the views that got this activity as their click listener in initTitle and
		// initView.
		switch (v.getId()) {
		case R.id.search_stuff_back:
			exitPage();
			break;

		case R.id.search_stuff_search: // 在后退或者输入框后的搜索
			ToSearch();
			break;

		case R.id.search_clear_history: // 清空全部记录

			clearHistory();
			break;
		}
	}

	/**
	 * 清空全部记录
	 */
	private void clearHistory() {
		// Storing null is enough: getMemSearchHot treats a null stored list as empty and hides the
		// history tags.
		mVals=null;
		SearchHot.clear();
		SharedPrefHelper.getInstance().setHomeHistory(null); // 将集合放入sp中
		Toast.makeText(SearchStuffActivity.this, "已清除所有历史记录", Toast.LENGTH_SHORT)
				.show();
		getMemSearchHot(); // 更新数据
	}

	/**
	 * 选择器搜索
	 * 
	 * @param result
	 */
	protected void ToSearchBySelect(String result) {
		goForSearch(result);
	}

	/**
	 * 搜索
	 */
	protected void ToSearch() {
		// Input is trimmed, so whitespace-only input counts as empty: it shows a toast and stores
		// nothing.
		String result = search_stuff_et.getText().toString().trim();
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(SearchStuffActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			return;
		}

		// Order: save the term, clear the box, redraw the history with the term first, then open
		// the result screen.
		updataUI(result); // 更新UI
		search_stuff_et.setText(""); // 点击完成就清空输入框
		getMemSearchHot(); // 更新数据
		goForSearch(result); // 进行搜索 跳转
	}

	/**
	 * 调转至对应的activity
	 * 
	 * @param result
	 */
	private void goForSearch(String result) {
		jumpActivity(result);
	}

	/**
	 * 检索所有数据
	 */
	private void getMemSearchHot() {

		// Both lists are created fresh on each call, and the history is always reloaded from
		// SharedPrefHelper, so the in-memory list matches what is stored.
		tempSearchHot = new ArrayList<>();
		SearchHot = new ArrayList<>();

		List<String> stringList = SharedPrefHelper.getInstance().getHomeHistory();

		SearchHot.clear(); // 一定要先clear 清空之前
		if (stringList != null) {
			SearchHot.addAll(stringList); // 加入一个集合 然后进行相应排版
			LogUtil.i(" --------------------- getMemSearchHot  searchhot "
					+ SearchHot.toString());
		}

		if (SearchHot.size() > 0) {

			// The tags show a fixed array, so later changes to SearchHot do not reach the adapter
			// until this method runs again.
			mVals = new String[SearchHot.size()];
			for (int i = 0; i < SearchHot.size(); i++) {
				mVals[i] = SearchHot.get(i);
				LogUtil.i("mVals==" + mVals.length);
			}

			mTagFlowLayoutHistory.setVisibility(View.VISIBLE); // 让可见
			final LayoutInflater mInflater = LayoutInflater.from(this);
			// The adapter and the click listener are rebuilt on every reload, so taps always index
			// the current mVals.
			mTagFlowLayoutHistory.setAdapter(new TagAdapter<String>(mVals) {

				@Override
				public View getView(com.zhy.view.flowlayout.FlowLayout parent, int position, String s) {
					TextView tv = (TextView) mInflater.inflate(R.layout.tag_flow_tv, mTagFlowLayoutHistory, false);
					tv.setText(s);
					return tv;
				}
			});

			// 为历史搜索添加事件监听
			mTagFlowLayoutHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

				@Override
				public boolean onTagClick(View view, int position, com.zhy.view.flowlayout.FlowLayout parent) {

					updataUI(mVals[position]); // 更新up
					ToSearchBySelect(mVals[position]); // 进行搜索
					getMemSearchHot(); // 更新数据

					return false;
				}
			});

		} else {
			// With no history, the tag layout is hidden and its old adapter is left in place.
			mTagFlowLayoutHistory.setVisibility(View.GONE); // 让不可见

		}
	}

	private void jumpActivity(String result) {

		// 跳转到搜索详情页.
		Intent intent = new Intent(this, ProductListActivity.class);
		// The term goes to the product list under the extra key "SEARCH_KEY".
		intent.putExtra("SEARCH_KEY", result);
		startActivity(intent);
	}

	private void exitPage() {
		finish(); // 关闭当前activity
	}

	protected void onResume() {
		super.onResume();
		// Page-start and resume here pair with the page-end and pause in onPause, which use the
		// same page name.
		MobclickAgent.onPageStart("SearchStuffActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchStuffActivity"); // 统计页面
		MobclickAgent.onPause(this);
	}
}
